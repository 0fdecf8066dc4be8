// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.w3c.dom.Element;

import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsByNextTokenRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsByNextTokenResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsByNextTokenResult;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsResult;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersByNextTokenRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersByNextTokenResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersByNextTokenResult;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersResult;
import com.amazonservices.mws.orders._2013_09_01.model.Order;
import com.amazonservices.mws.orders._2013_09_01.model.OrderItem;

/**
 * Answers the Orders API from the store folder (MarketplaceStore). A page that leaves more to answer
 * carries a NextToken under which the rest is kept until it is asked for.
 */
public class MarketplaceWebServiceOrdersAsyncClient {

    /** ListOrderItems answers with at most this many items a page. */
    public static final int ITEMS_PER_PAGE = 5;

    private final ExecutorService executor;
    /**
     * NextTokens are kept in this client's memory and removed when used, so a token works once and
     * only on the client that issued it; in the library the token comes from the service.
     */
    private final Map<String, Rest<Order>> orderTokens = new ConcurrentHashMap<>();
    private final Map<String, Rest<OrderItem>> itemTokens = new ConcurrentHashMap<>();

    /**
     * The keys, app name, version and config are ignored, unlike the library, which signs each
     * call and sends it to the configured service URL.
     */
    public MarketplaceWebServiceOrdersAsyncClient(String accessKey, String secretKey, String appName,
            String appVersion, MarketplaceWebServiceOrdersConfig config, ExecutorService executor) {
        this.executor = executor != null ? executor : MarketplaceStore.daemonThreads(4);
    }

    public Future<ListOrdersResponse> listOrdersAsync(ListOrdersRequest request) {
        return submit(() -> {
            long createdAfter = request.getCreatedAfter().toGregorianCalendar().getTimeInMillis();
            List<Order> orders = new ArrayList<>();
            for (Element element : MarketplaceStore.orders(request.getSellerId())) {
                Order order = new Order(element);
                if (request.getMarketplaceId().contains(order.getMarketplaceId())
                        && request.getOrderStatus().contains(order.getOrderStatus())
                        && order.getPurchaseDate().toGregorianCalendar().getTimeInMillis() > createdAfter) {
                    orders.add(order);
                }
            }
            Rest<Order> first = new Rest<>(null, orders, request.getMaxResultsPerPage());
            return new ListOrdersResponse(new ListOrdersResult(first.keepNext(orderTokens), first.page()));
        });
    }

    public Future<ListOrdersByNextTokenResponse> listOrdersByNextTokenAsync(ListOrdersByNextTokenRequest request) {
        return submit(() -> {
            Rest<Order> rest = take(orderTokens, request.getNextToken());
            return new ListOrdersByNextTokenResponse(new ListOrdersByNextTokenResult(rest.keepNext(orderTokens), rest.page()));
        });
    }

    public Future<ListOrderItemsResponse> listOrderItemsAsync(ListOrderItemsRequest request) {
        return submit(() -> {
            for (Element element : MarketplaceStore.orders(request.getSellerId())) {
                if (request.getAmazonOrderId().equals(MarketplaceStore.text(element, "AmazonOrderId"))) {
                    List<OrderItem> items = new ArrayList<>();
                    for (Element item : MarketplaceStore.elements(element, "OrderItem")) {
                        items.add(new OrderItem(item));
                    }
                    Rest<OrderItem> first = new Rest<>(request.getAmazonOrderId(), items, ITEMS_PER_PAGE);
                    return new ListOrderItemsResponse(new ListOrderItemsResult(first.amazonOrderId, first.keepNext(itemTokens), first.page()));
                }
            }
            throw new MarketplaceWebServiceOrdersException("Unknown AmazonOrderId " + request.getAmazonOrderId());
        });
    }

    public Future<ListOrderItemsByNextTokenResponse> listOrderItemsByNextTokenAsync(ListOrderItemsByNextTokenRequest request) {
        return submit(() -> {
            Rest<OrderItem> rest = take(itemTokens, request.getNextToken());
            return new ListOrderItemsByNextTokenResponse(new ListOrderItemsByNextTokenResult(rest.amazonOrderId, rest.keepNext(itemTokens), rest.page()));
        });
    }

    /** Every failure of a call reaches its caller as a MarketplaceWebServiceOrdersException. */
    private <T> Future<T> submit(Callable<T> call) {
        return executor.submit(() -> {
            try {
                return call.call();
            } catch (MarketplaceWebServiceOrdersException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new MarketplaceWebServiceOrdersException(ex.toString());
            }
        });
    }

    private static <T> Rest<T> take(Map<String, Rest<T>> tokens, String nextToken) throws MarketplaceWebServiceOrdersException {
        Rest<T> rest = nextToken == null ? null : tokens.remove(nextToken);
        if (rest == null) {
            throw new MarketplaceWebServiceOrdersException("Invalid NextToken " + nextToken);
        }
        return rest;
    }

    /** What is left to answer, from the next page on, for one order's items or for a list of orders. */
    private static final class Rest<T> {

        final String amazonOrderId;
        final List<T> left;
        final int pageSize;

        Rest(String amazonOrderId, List<T> left, int pageSize) {
            this.amazonOrderId = amazonOrderId;
            this.left = left;
            this.pageSize = pageSize;
        }

        List<T> page() {
            return new ArrayList<>(left.subList(0, Math.min(pageSize, left.size())));
        }

        /** Keeps what follows this page under a new token and returns it; null when nothing follows. */
        String keepNext(Map<String, Rest<T>> tokens) {
            if (left.size() <= pageSize) {
                return null;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, new Rest<>(amazonOrderId, left.subList(pageSize, left.size()), pageSize));
            return token;
        }
    }
}
