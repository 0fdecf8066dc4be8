/*
 * Pulls unshipped and partially shipped orders from the Amazon MWS Orders API into the local
 * database, and sends shipment tracking back as an order-fulfillment feed. One lazily created
 * instance listens for account changes, and each change reloads the shared static account and
 * makes sure the shared async orders client exists. A refresh runs on a background thread in a
 * fixed order: list orders, follow next tokens, request items per order, follow item tokens, then
 * save every assembled order in one database call. The fetch helpers send requests asynchronously,
 * pause between sends when a batch is large, and then block on each future. Tracking upload
 * marshals an envelope to an XML file, computes its Base64 MD5 and submits it through a separate
 * feeds client.
 */
package pnp.comm.amazon;

import com.amazonaws.mws.MarketplaceWebService;
import com.amazonaws.mws.MarketplaceWebServiceClient;
import com.amazonaws.mws.MarketplaceWebServiceConfig;
import com.amazonaws.mws.MarketplaceWebServiceException;
import com.amazonaws.mws.model.SubmitFeedRequest;
import com.amazonaws.mws.model.SubmitFeedResponse;
import com.amazonservices.mws.orders._2013_09_01.MarketplaceWebServiceOrdersAsyncClient;
import com.amazonservices.mws.orders._2013_09_01.MarketplaceWebServiceOrdersConfig;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsByNextTokenRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsByNextTokenResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrderItemsResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersByNextTokenRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersByNextTokenResponse;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersRequest;
import com.amazonservices.mws.orders._2013_09_01.model.ListOrdersResponse;
import com.amazonservices.mws.orders._2013_09_01.model.Order;
import com.amazonservices.mws.orders._2013_09_01.model.OrderItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.codec.binary.Base64;

import pnp.comm.amazon.datatypes.AmazonEnvelope;
import pnp.comm.amazon.datatypes.Header;
import pnp.comm.amazon.datatypes.OrderFulfillment;
import pnp.services.datatypes.AmazonAccount;
import pnp.services.datatypes.CompleteOrder;
import pnp.services.datatypes.Customer;
import pnp.services.datatypes.OrderDetails;
import pnp.services.listener.AmazonAccountListener;
import pnp.services.listenermanager.ListenerManager;
import pnp.services.util.ErrorsUtil;
import pnp.services.util.LookupServicesUtil;

/**
 * Every request builder reads the static account directly, so an account must have been loaded
 * through amazonAccountChange before refreshTransactions or createTrackingUpdateFeed is called, or
 * those calls fail on a null account.
 */
public class AmazonConnectionManager implements AmazonAccountListener {

	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static AmazonConnectionManager _instance;
	private static final String accessKey = "YOUR_ACCESS_KEY";
	private static final String secretKey = "YOUR_SECRET_KEY";
	private static final String appName = "Gamut";
	private static final String appVersion = "01";
	/**
	 * Replaced on each account-change notification and read for seller ID, auth token, marketplace
	 * ID and account name when building requests and order details.
	 */
	private static AmazonAccount account;
	private static final String serviceURL = MWSEndpoint.NA_PROD.toString();
	/**
	 * Built once by getAsyncClient and reused for all order and item calls; an account change only
	 * alters the seller ID and token set on each request, not this client.
	 */
	private static MarketplaceWebServiceOrdersAsyncClient client = null;
	/**
	 * True while a refresh thread is running. It is volatile because the worker thread clears it
	 * while other threads read it through isUpdatePending.
	 */
	private volatile boolean updatePending = false;

	/**
	 * The instance subscribes before asking the listener manager to notify account listeners, so
	 * it is registered before that notification goes out.
	 */
	private AmazonConnectionManager() {
		ListenerManager.getInstance().subscribe(this);
		ListenerManager.getInstance().notify(ListenerManager.AMAZON_ACCOUNT_LISTENER);
	}

	public static AmazonConnectionManager getInstance() {
		if (null == _instance) {
			_instance = new AmazonConnectionManager();
		}
		return _instance;
	}

	@Override
	public void amazonAccountChange() {
		// Reloads the account from the database service; the getAsyncClient call only builds the
		// client if it does not exist yet.
		account = LookupServicesUtil.getDBServices().getAmazonAccount();
		getAsyncClient();
	}

	public boolean isUpdatePending() {
		return updatePending;
	}

	/**
	 * Synchronized so that checking and setting the flag happen as one step and two callers cannot
	 * both start a thread. A call made while a refresh is pending returns at once and its
	 * refreshTime is ignored. The worker clears the flag on both the normal and the exception
	 * path, so a failed run does not block later refreshes.
	 */
	public synchronized void refreshTransactions(final String refreshTime) {
		if (!updatePending) {
			updatePending = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						refreshAmazonTransactions(refreshTime);
						updatePending = false;
					} catch (Exception ex) {
						updatePending = false;
					}

				}
			}).start();
		}
	}

	/**
	 * Gathers all matching orders page by page, then all their items page by page, and attaches
	 * the items to orders held in newOrdersMap, keyed by Amazon order ID. Any exception that
	 * escapes ends the refresh before anything is saved.
	 */
	private void refreshAmazonTransactions(String refreshTime) {
		HashMap<String, CompleteOrder> newOrdersMap = new HashMap<>();
		List<ListOrdersRequest> orderRequestList = new ArrayList<>();
		ListOrdersRequest orderRequest = new ListOrdersRequest();
		orderRequest.setSellerId(account.getSellerID());
		orderRequest.setMWSAuthToken(account.getMwsAuthToken());
		// The start time comes from the stored last-update value in account preferences. It stays
		// 0 when no database service is available, and a value of 0 selects the five-day default.
		long timeStamp = 0;
		if (null != LookupServicesUtil.getDBServices()) {
			timeStamp = LookupServicesUtil.getDBServices().getAccountPreferences().getEbayLastUpdate();
		}
		// When a stored time exists, refreshTime is matched by substring. "1 Day", "2 Days" and "7
		// Days" count back from now, and any other text uses the stored time minus two hours. For
		// example, a stored 10,000,000 ms with other text gives 2,800,000 ms, and "7 Days" gives
		// now minus 604,800,000 ms. refreshTime is only read on this path.
		if (timeStamp != 0) {
			if (refreshTime.contains("1 Day")) {
				timeStamp = System.currentTimeMillis() - (24 * 60 * 60 * 1000);
			} else if (refreshTime.contains("2 Days")) {
				timeStamp = System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000);
			} else if (refreshTime.contains("7 Days")) {
				timeStamp = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
			} else {
				timeStamp = timeStamp - (2 * 60 * 60 * 1000);
			}
		} else {
			timeStamp = System.currentTimeMillis() - (5 * 24 * 60 * 60 * 1000);
		}
		// Add in date range
		XMLGregorianCalendar createdAfter = toXmlGregorianCalendar(timeStamp);
		orderRequest.setCreatedAfter(createdAfter);
		List<String> orderStatus = new ArrayList<String>();
		// Only orders still awaiting shipment are requested; shipped or cancelled orders are never
		// fetched here.
		orderStatus.add("Unshipped");
		orderStatus.add("PartiallyShipped");
		orderRequest.setOrderStatus(orderStatus);

		// Add in Marketplace IDs of Current Login
		List<String> marketplaceId = new ArrayList<String>();
		marketplaceId.add(account.getMarketPlaceID());
		orderRequest.setMarketplaceId(marketplaceId);

		// Add maximum orders to return
		Integer maxResultsPerPage = 100;
		// Each page holds at most 100 orders; further orders arrive through the next token handled
		// below.
		orderRequest.setMaxResultsPerPage(maxResultsPerPage);

		orderRequestList.add(orderRequest);
		// The result holds only the responses that succeeded. A failed request is logged and
		// simply missing, so its orders and any next token are lost for this run.
		List<Object> orderList = getOrderList(orderRequestList);
		List<ListOrderItemsRequest> requestItemsList = new ArrayList<>();
		Iterator objectIter = orderList.iterator();
		List<ListOrdersByNextTokenRequest> requestOrdersByTokensList = new ArrayList<>();
		while (objectIter.hasNext()) {
			ListOrdersResponse response = (ListOrdersResponse) objectIter.next();
			ListOrderItemsRequest itemsRequest = null;

			// A next token queues a by-token request for the following page. The orders on this
			// page are still handled in the same pass.
			if (response.getListOrdersResult().isSetNextToken()) {
				ListOrdersByNextTokenRequest orderRequestByToken = new ListOrdersByNextTokenRequest();
				orderRequestByToken.setSellerId(account.getSellerID());
				orderRequestByToken.setMWSAuthToken(account.getMwsAuthToken());
				orderRequestByToken.setNextToken(response.getListOrdersResult().getNextToken());
				requestOrdersByTokensList.add(orderRequestByToken);
			}
			List<Order> orders = response.getListOrdersResult().getOrders();
			Iterator<Order> orderIter = orders.iterator();
			while (orderIter.hasNext()) {
				Order amazonOrder = orderIter.next();
				CompleteOrder completeOrder = parseAmazonOrder(amazonOrder);
				// Each order is stored before any of its items are fetched, so the item passes
				// below can find it by ID. Each order also queues one item request.
				newOrdersMap.put(amazonOrder.getAmazonOrderId(), completeOrder);
				itemsRequest = new ListOrderItemsRequest();
				itemsRequest.setSellerId(account.getSellerID());
				itemsRequest.setMWSAuthToken(account.getMwsAuthToken());
				itemsRequest.setAmazonOrderId(amazonOrder.getAmazonOrderId());
				requestItemsList.add(itemsRequest);
			}
		}

		// Follows pages round by round. Each round sends every pending token request, clears the
		// list and refills it from the tokens in the new responses. The loop ends when no response
		// carries a token or when every request in a round fails.
		while (!requestOrdersByTokensList.isEmpty()) {
			orderList = getOrderListByToken(requestOrdersByTokensList);
			requestOrdersByTokensList.clear();
			objectIter = orderList.iterator();
			while (objectIter.hasNext()) {
				ListOrdersByNextTokenResponse response = (ListOrdersByNextTokenResponse) objectIter.next();
				ListOrderItemsRequest itemsRequest = null;

				if (response.getListOrdersByNextTokenResult().isSetNextToken()) {
					ListOrdersByNextTokenRequest orderRequestByToken = new ListOrdersByNextTokenRequest();
					orderRequestByToken.setSellerId(account.getSellerID());
					orderRequestByToken.setMWSAuthToken(account.getMwsAuthToken());
					orderRequestByToken.setNextToken(response.getListOrdersByNextTokenResult().getNextToken());
					requestOrdersByTokensList.add(orderRequestByToken);
				}
				List<Order> orders = response.getListOrdersByNextTokenResult().getOrders();
				Iterator<Order> orderIter = orders.iterator();
				while (orderIter.hasNext()) {
					Order amazonOrder = orderIter.next();
					CompleteOrder completeOrder = parseAmazonOrder(amazonOrder);
					newOrdersMap.put(amazonOrder.getAmazonOrderId(), completeOrder);
					itemsRequest = new ListOrderItemsRequest();
					itemsRequest.setSellerId(account.getSellerID());
					itemsRequest.setMWSAuthToken(account.getMwsAuthToken());
					itemsRequest.setAmazonOrderId(amazonOrder.getAmazonOrderId());
					requestItemsList.add(itemsRequest);
				}
			}
		}

		List<ListOrderItemsByNextTokenRequest> requestItemsByTokensList = new ArrayList<>();
		// Items are requested only after all order pages are done, so every order ID is already in
		// newOrdersMap when its items arrive.
		List<Object> itemList = getItemList(requestItemsList);
		requestItemsList.clear();
		objectIter = itemList.iterator();
		while (objectIter.hasNext()) {
			// The per-response try lets one bad response, such as an item without a price, be
			// printed and skipped while the remaining responses are still processed.
			try {
				ListOrderItemsResponse response = (ListOrderItemsResponse) objectIter.next();
				ListOrderItemsByNextTokenRequest itemsRequest = null;
				if (response.getListOrderItemsResult().isSetNextToken()) {
					itemsRequest = new ListOrderItemsByNextTokenRequest();
					itemsRequest.setSellerId(account.getSellerID());
					itemsRequest.setMWSAuthToken(account.getMwsAuthToken());
					itemsRequest.setNextToken(response.getListOrderItemsResult().getNextToken());
					requestItemsByTokensList.add(itemsRequest);
				}
				// Items whose order ID is not in the map are ignored.
				if (newOrdersMap.containsKey(response.getListOrderItemsResult().getAmazonOrderId())) {
					CompleteOrder order = newOrdersMap.get(response.getListOrderItemsResult().getAmazonOrderId());
					List<OrderItem> items = response.getListOrderItemsResult().getOrderItems();
					Iterator<OrderItem> itemIter = items.iterator();
					while (itemIter.hasNext()) {
						OrderItem amazonItem = itemIter.next();
						// Item price plus shipping price is split evenly over the ordered
						// quantity, one OrderDetails per unit. Example: 20.00 + 4.00 with quantity
						// 3 gives three details of 8.00. A quantity of 0 adds nothing and never
						// divides. An item without a shipping price adds no shipping.
						Float itemCost = Float.valueOf(amazonItem.getItemPrice().getAmount())
								+ (null == amazonItem.getShippingPrice() ? 0f : Float.valueOf(amazonItem.getShippingPrice().getAmount()));
						for (int i = 0; i < amazonItem.getQuantityOrdered(); i++) {
							OrderDetails orderDetail = new OrderDetails();
							orderDetail.setAccountName(account.getAccountName());
							orderDetail.setEbaySite("Amazon");
							orderDetail.setItemID(amazonItem.getSellerSKU());
							orderDetail.setOrderDescription(amazonItem.getTitle());
							orderDetail.setSalesPrice(itemCost / amazonItem.getQuantityOrdered());
							// The first detail of an order carries the bare order ID, and later
							// details get a dash and the current detail count appended. For an
							// order "111-222-333" with quantity 3, the IDs are "111-222-333",
							// "111-222-333-1" and "111-222-333-2". createTrackingUpdateFeed strips
							// that fourth part back off.
							if (order.getOrderDetails().isEmpty()) {
								orderDetail.setTransactionID(response.getListOrderItemsResult().getAmazonOrderId());
							} else {
								orderDetail.setTransactionID(response.getListOrderItemsResult().getAmazonOrderId() + "-" + order.getOrderDetails().size());
							}
							orderDetail.setOrderNumber(amazonItem.getASIN());
							// This runs inside the quantity loop, so the gift message is appended
							// once per unit. A quantity of 2 adds it twice.
							if (null != amazonItem.getGiftMessageText() && !amazonItem.getGiftMessageText().isEmpty()) {
								order.getOrder().setOrderComments(order.getOrder().getOrderComments() + "\n " + amazonItem.getASIN() + " : " + amazonItem.getGiftMessageText());
							}
							order.getOrderDetails().add(orderDetail);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Follows item next tokens with the same round-by-round scheme as the order pages.
		while (!requestItemsByTokensList.isEmpty()) {
			itemList = getItemListByToken(requestItemsByTokensList);
			requestItemsByTokensList.clear();
			objectIter = itemList.iterator();
			while (objectIter.hasNext()) {
				// This pass has no per-response try, so an exception here escapes
				// refreshAmazonTransactions and ends the run before saving.
				ListOrderItemsByNextTokenResponse response = (ListOrderItemsByNextTokenResponse) objectIter.next();
				ListOrderItemsByNextTokenRequest itemsRequest = null;
				if (response.getListOrderItemsByNextTokenResult().isSetNextToken()) {
					itemsRequest = new ListOrderItemsByNextTokenRequest();
					itemsRequest.setSellerId(account.getSellerID());
					itemsRequest.setMWSAuthToken(account.getMwsAuthToken());
					itemsRequest.setNextToken(response.getListOrderItemsByNextTokenResult().getNextToken());
					requestItemsByTokensList.add(itemsRequest);
				}
				if (newOrdersMap.containsKey(response.getListOrderItemsByNextTokenResult().getAmazonOrderId())) {
					CompleteOrder order = newOrdersMap.get(response.getListOrderItemsByNextTokenResult().getAmazonOrderId());
					List<OrderItem> items = response.getListOrderItemsByNextTokenResult().getOrderItems();
					Iterator<OrderItem> itemIter = items.iterator();
					while (itemIter.hasNext()) {
						OrderItem amazonItem = itemIter.next();
						Float itemCost = Float.valueOf(amazonItem.getItemPrice().getAmount())
								+ (null == amazonItem.getShippingPrice() ? 0f : Float.valueOf(amazonItem.getShippingPrice().getAmount()));
						for (int i = 0; i < amazonItem.getQuantityOrdered(); i++) {
							OrderDetails orderDetail = new OrderDetails();
							orderDetail.setAccountName(account.getAccountName());
							orderDetail.setEbaySite("Amazon");
							orderDetail.setItemID(amazonItem.getSellerSKU());
							orderDetail.setOrderDescription(amazonItem.getTitle());
							orderDetail.setSalesPrice(itemCost / amazonItem.getQuantityOrdered());
							if (order.getOrderDetails().isEmpty()) {
								orderDetail.setTransactionID(response.getListOrderItemsByNextTokenResult().getAmazonOrderId());
							} else {
								orderDetail.setTransactionID(response.getListOrderItemsByNextTokenResult().getAmazonOrderId() + "-" + order.getOrderDetails().size());
							}
							orderDetail.setOrderNumber(amazonItem.getASIN());
							// Only this token pass sets weight and item cost to 0 on the detail;
							// the first item pass leaves them unset.
							orderDetail.setEbayWeight(0f);
							orderDetail.setItemCost(0f);
							if (null != amazonItem.getGiftMessageText() && !amazonItem.getGiftMessageText().isEmpty()) {
								order.getOrder().setOrderComments(order.getOrder().getOrderComments() + "\n " + amazonItem.getASIN() + " : " + amazonItem.getGiftMessageText());
							}
							order.getOrderDetails().add(orderDetail);
						}
					}
				}
			}
		}
		// All orders are saved in one call once both passes finish. An order whose item request
		// failed is still saved, with fewer details or none.
		LookupServicesUtil.getDBServices().addAmazonOrders(newOrdersMap.values());
	}

	/**
	 * Blocks the calling thread. An interrupt or any other exception is logged and ends the pause
	 * early.
	 */
	private static void sleepThread(long duration) {
		try {
			Thread.sleep(duration);
		} catch (Exception ex) {
			ErrorsUtil.getInstance().logError(ex);
		}
	}

	/**
	 * All requests are sent before any result is awaited. With more than 20 requests, the method
	 * sleeps 2.5 s after every send, including the last, so 30 requests add 75 s of pauses. Failed
	 * futures are logged and left out, so positions in the result do not match positions in the
	 * request list. Callers therefore read the order ID from each result.
	 */
	public static List<Object> getItemList(List<ListOrderItemsRequest> requestList) {
		List<Future<ListOrderItemsResponse>> futureList = new ArrayList<>();
		for (ListOrderItemsRequest request : requestList) {
			Future<ListOrderItemsResponse> future = getAsyncClient().listOrderItemsAsync(request);
			futureList.add(future);
			if (requestList.size() > 20) {
				sleepThread(2500);
			}
		}
		List<Object> responseList = new ArrayList<Object>();
		for (Future<ListOrderItemsResponse> future : futureList) {
			try {
				responseList.add(future.get());
			} catch (ExecutionException ee) {
				ErrorsUtil.getInstance().logError(ee.getCause());
			} catch (Exception e) {
				ErrorsUtil.getInstance().logError(e);
			}
		}
		return responseList;
	}

	/**
	 * Same send-then-await pattern and 20-request pacing as getItemList, applied to item
	 * next-token requests.
	 */
	public static List<Object> getItemListByToken(List<ListOrderItemsByNextTokenRequest> requestList) {
		List<Future<ListOrderItemsByNextTokenResponse>> futureList = new ArrayList<>();
		for (ListOrderItemsByNextTokenRequest request : requestList) {
			Future<ListOrderItemsByNextTokenResponse> future = getAsyncClient().listOrderItemsByNextTokenAsync(request);
			futureList.add(future);
			if (requestList.size() > 20) {
				sleepThread(2500);
			}
		}
		List<Object> responseList = new ArrayList<>();
		for (Future<ListOrderItemsByNextTokenResponse> future : futureList) {
			try {
				responseList.add(future.get());
			} catch (ExecutionException ee) {
				ErrorsUtil.getInstance().logError(ee.getCause());
			} catch (Exception e) {
				ErrorsUtil.getInstance().logError(e);
			}
		}
		return responseList;
	}

	/**
	 * The pacing here is stricter: with more than 5 requests, the method waits 60 s after each
	 * send, so 6 requests take about six minutes before any result is read. Failures are logged
	 * and omitted from the result.
	 */
	public static List<Object> getOrderList(List<ListOrdersRequest> requestList) {
		List<Future<ListOrdersResponse>> futureList = new ArrayList<>();
		for (ListOrdersRequest request : requestList) {
			Future<ListOrdersResponse> future = getAsyncClient().listOrdersAsync(request);
			futureList.add(future);
			if (requestList.size() > 5) {
				sleepThread(60000);
			}
		}
		List<Object> responseList = new ArrayList<Object>();
		for (Future<ListOrdersResponse> future : futureList) {
			try {
				responseList.add(future.get());
			} catch (ExecutionException ee) {
				ErrorsUtil.getInstance().logError(ee.getCause());
			} catch (Exception e) {
				ErrorsUtil.getInstance().logError(e);
			}
		}
		return responseList;
	}

	/**
	 * Same pacing and failure handling as getOrderList, applied to order next-token requests.
	 */
	public static List<Object> getOrderListByToken(List<ListOrdersByNextTokenRequest> requestList) {
		List<Future<ListOrdersByNextTokenResponse>> futureList = new ArrayList<>();
		for (ListOrdersByNextTokenRequest request : requestList) {
			Future<ListOrdersByNextTokenResponse> future = getAsyncClient().listOrdersByNextTokenAsync(request);
			futureList.add(future);
			if (requestList.size() > 5) {
				sleepThread(60000);
			}
		}
		List<Object> responseList = new ArrayList<Object>();
		for (Future<ListOrdersByNextTokenResponse> future : futureList) {
			try {
				responseList.add(future.get());
			} catch (ExecutionException ee) {
				ErrorsUtil.getInstance().logError(ee.getCause());
			} catch (Exception e) {
				ErrorsUtil.getInstance().logError(e);
			}
		}
		return responseList;
	}

	/**
	 * The GregorianCalendar takes the JVM's default time zone, which the resulting XML value
	 * carries. The method returns null when no DatatypeFactory can be created.
	 */
	public static XMLGregorianCalendar toXmlGregorianCalendar(long date) {
		try {
			// 1: Create a GregorianCalendar and set it to the given time in milliseconds.
			GregorianCalendar c = new GregorianCalendar();
			c.setTimeInMillis(date);

			// 2. Create an XMLGregorianCalendar from the GregorianCalendar
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
		} catch (DatatypeConfigurationException ex) {
			System.out.println("Unable to convert date '%s' to an XMLGregorianCalendar object");
			return null;
		}

	}

	/**
	 * Synchronized so that concurrent first calls build only one client. Every later call returns
	 * the same instance.
	 */
	public static synchronized MarketplaceWebServiceOrdersAsyncClient getAsyncClient() {
		if (client == null) {
			MarketplaceWebServiceOrdersConfig config = new MarketplaceWebServiceOrdersConfig();

			config.setServiceURL(serviceURL);

			client = new MarketplaceWebServiceOrdersAsyncClient(accessKey, secretKey, appName, appVersion, config, null);

		}
		return client;
	}

	/**
	 * Maps one Amazon order to a CompleteOrder with a customer and an order header but no details;
	 * details are attached later by the item passes.
	 */
	private CompleteOrder parseAmazonOrder(Order amazonOrder) {
		CompleteOrder completeOrder = new CompleteOrder();
		Customer customer = new Customer();
		String address = "";
		// The last five characters of a random UUID prefix the customer user name, so the same
		// buyer email yields a different user name on each call.
		String uid = UUID.randomUUID().toString();
		uid = uid.substring(uid.length() - 5);
		// Address lines are trimmed, and blank or null lines are skipped, with single spaces
		// between the kept lines. For example, lines "A ", "" and " C" give "A C".
		if (null != amazonOrder.getShippingAddress().getAddressLine1() && !amazonOrder.getShippingAddress().getAddressLine1().trim().isEmpty()) {
			address = address + amazonOrder.getShippingAddress().getAddressLine1().trim() + " ";
		}
		if (null != amazonOrder.getShippingAddress().getAddressLine2() && !amazonOrder.getShippingAddress().getAddressLine2().trim().isEmpty()) {
			address = address + amazonOrder.getShippingAddress().getAddressLine2().trim() + " ";
		}
		if (null != amazonOrder.getShippingAddress().getAddressLine3() && !amazonOrder.getShippingAddress().getAddressLine3().trim().isEmpty()) {
			address = address + amazonOrder.getShippingAddress().getAddressLine3().trim();
		}
		customer.setCustomerAddress(address.trim());
		customer.setCustomerCity(amazonOrder.getShippingAddress().getCity());
		customer.setCustomerCountry(amazonOrder.getShippingAddress().getCountryCode());
		customer.setCustomerEmail(amazonOrder.getBuyerEmail());
		customer.setCustomerName(amazonOrder.getShippingAddress().getName());
		customer.setCustomerState(amazonOrder.getShippingAddress().getStateOrRegion());
		customer.setCustomerUserName(uid + "-" + amazonOrder.getBuyerEmail());
		customer.setCustomerZipcode(amazonOrder.getShippingAddress().getPostalCode());

		pnp.services.datatypes.Order order = new pnp.services.datatypes.Order();
		order.setCustomer(customer);
		order.setCustomerUserName(amazonOrder.getBuyerEmail());
		order.setOrderComments("Amazon Order");
		// The purchase date is carried over as epoch milliseconds into a java.sql.Date.
		order.setOrderDate(new java.sql.Date(amazonOrder.getPurchaseDate().toGregorianCalendar().getTime().getTime()));
		order.setOrderTotal(Float.valueOf(amazonOrder.getOrderTotal().getAmount()));
		order.setShippingCost(0f);
		// Any country code containing "US" after upper-casing counts as domestic. Domestic
		// "standard" and "expedited" map to fixed methods, and a category containing "second" or
		// "2" maps to express. Everything else, and every non-standard international order, keeps
		// Amazon's ship service level text.
		if (customer.getCustomerCountry().toUpperCase().contains("US")) {
			if (amazonOrder.getShipmentServiceLevelCategory().toLowerCase().equals("standard")) {
				order.setShippingMethodName("USPSFirstClass");
			} else if (amazonOrder.getShipmentServiceLevelCategory().toLowerCase().equals("expedited")) {
				order.setShippingMethodName("USPSPriority");
			} else if (amazonOrder.getShipmentServiceLevelCategory().toLowerCase().contains("second") || amazonOrder.getShipmentServiceLevelCategory().toLowerCase().contains("2")) {
				order.setShippingMethodName("USPSExpressMail");
			} else {
				order.setShippingMethodName(amazonOrder.getShipServiceLevel());
			}
		} else {
			if (amazonOrder.getShipmentServiceLevelCategory().toLowerCase().equals("standard")) {
				order.setShippingMethodName("USPSFirstClassMailInternational");
			} else {
				order.setShippingMethodName(amazonOrder.getShipServiceLevel());
			}
		}
		order.setShippingPaid(0F);
		completeOrder.setOrder(order);

		return completeOrder;
	}

	/**
	 * Reads the MWS endpoint page line by line. It takes the first line containing "timestamp"
	 * that splits on double quotes into exactly three pieces and parses the middle piece. For
	 * example, <x timestamp="T" /> splits into three pieces and yields T. It returns null at end
	 * of stream without a match or on any exception.
	 */
	public XMLGregorianCalendar getCurrentAmazonTime() {
		XMLGregorianCalendar currentTimeStamp = null;
		try {
			URL url = new URL("https://mws.amazonservices.com/");
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			boolean found = false;
			while (!found) {
				String responseString = rd.readLine();
				if (null != responseString && responseString.contains("timestamp")) {
					String[] token = responseString.split("\"");
					// A line ending right at the closing quote splits into only two pieces because
					// String.split drops trailing empty strings, so that line is skipped and
					// reading continues.
					if (token.length == 3) {
						currentTimeStamp = DatatypeFactory.newInstance().newXMLGregorianCalendar(token[1]);
						found = true;
					}
				} else if (null == responseString) {
					rd.close();
					return currentTimeStamp;
				}
			}
			rd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTimeStamp;
	}

	/**
	 * Builds one fulfillment message per distinct Amazon order ID. Carrier and tracking come from
	 * each order's first detail, and message IDs count up from 1. The method returns true once
	 * submitFeed returns; service errors are only printed there, so true does not mean the feed
	 * was accepted.
	 */
	public boolean createTrackingUpdateFeed(Collection<CompleteOrder> orderList) {
		AmazonEnvelope envelope = new AmazonEnvelope();
		Header header = new Header();
		envelope.setMessageType("OrderFulfillment");
		header.setMerchantIdentifier(account.getSellerID());
		header.setDocumentVersion("1.01");
		envelope.setHeader(header);
		Iterator<CompleteOrder> orderIter = orderList.iterator();
		HashMap<String, String> orderMap = new HashMap<>();
		int messageID = 1;
		while (orderIter.hasNext()) {
			CompleteOrder order = orderIter.next();
			// Each order must have at least one detail, because an empty list throws here, outside
			// the try, and the exception leaves the method.
			OrderDetails orderDetail = order.getOrderDetails().get(0);
			String amazonTransactionID = orderDetail.getTransactionID();
			// Suffixed IDs such as "111-222-333-1" split into four parts and are cut back to
			// "111-222-333". This lets several details of one order share a single message.
			String[] multiOrderCheck = amazonTransactionID.split("-");
			if (null != multiOrderCheck && multiOrderCheck.length == 4) {
				amazonTransactionID = multiOrderCheck[0] + "-" + multiOrderCheck[1] + "-" + multiOrderCheck[2];
			}
			if (!orderMap.containsKey(amazonTransactionID)) {
				orderMap.put(amazonTransactionID, amazonTransactionID);
				OrderFulfillment trackingObject = new OrderFulfillment();
				trackingObject.setAmazonOrderID(amazonTransactionID);
				// The Amazon time is fetched over HTTP once per distinct order.
				XMLGregorianCalendar currentTime = getCurrentAmazonTime();
				if (null == currentTime) {
					// When the Amazon time cannot be read, local current time is used with the
					// minute set to 7 and seconds and milliseconds cleared.
					Calendar date = new GregorianCalendar();
					date.set(Calendar.MINUTE, 7);
					date.set(Calendar.SECOND, 0);
					date.set(Calendar.MILLISECOND, 0);
					currentTime = AmazonConnectionManager.toXmlGregorianCalendar(date.getTime().getTime());
				}
				trackingObject.setFulfillmentDate(currentTime);
				OrderFulfillment.FulfillmentData carrierInfo = new OrderFulfillment.FulfillmentData();
				carrierInfo.setCarrierCode(orderDetail.getCarrier());
				carrierInfo.setShipperTrackingNumber(orderDetail.getTrackingNumber());
				carrierInfo.setShippingMethod(order.getOrder().getShippingMethodName());
				trackingObject.setFulfillmentData(carrierInfo);
				AmazonEnvelope.Message message = new AmazonEnvelope.Message();
				message.setMessageID(BigInteger.valueOf(messageID++));
				message.setOrderFulfillment(trackingObject);
				message.setOperationType("Update");
				envelope.getMessage().add(message);
			}
		}
		// A null file name means marshalling failed, so nothing is submitted and the method
		// returns false.
		String file = jaxbObjectToXML(envelope);
		System.out.println(envelope.toString());
		if (null != file) {
			try {

				SubmitFeedRequest request = new SubmitFeedRequest();

				request.setMerchant(account.getSellerID());
				request.setMWSAuthToken(account.getMwsAuthToken());
				request.setFeedType("_POST_ORDER_FULFILLMENT_DATA_");
				// Two separate streams on the same file are opened: this one is the feed body, and
				// the second is used up by the MD5 computation and closed. The feed stream is
				// closed after submission.
				request.setFeedContent(new FileInputStream(file));

				FileInputStream fis = new FileInputStream(file);
				request.setContentMD5(computeContentMD5HeaderValue(fis));
				fis.close();
				List<SubmitFeedRequest> requests = new ArrayList<>();
				requests.add(request);

				MarketplaceWebServiceConfig config = new MarketplaceWebServiceConfig();
				config.setServiceURL("https://mws.amazonservices.com");
				// A new feeds client is built for each call, separate from the shared orders
				// client.
				config.setMaxAsyncThreads(30);

				MarketplaceWebService service =
						new MarketplaceWebServiceClient(AmazonConnectionManager.accessKey, AmazonConnectionManager.secretKey, AmazonConnectionManager.appName, AmazonConnectionManager.appVersion, config);

				AmazonConnectionManager.submitFeed(service, requests);
				request.getFeedContent().close();
				return true;
			} catch (Exception e) {
				// Any failure while opening the file, computing the MD5, building the client or
				// submitting makes the method return false.
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Writes formatted XML to a file in the working directory, named with the current epoch
	 * milliseconds. It returns that name, or null on a JAXB failure.
	 */
	private static String jaxbObjectToXML(AmazonEnvelope envelope) {
		try {
			//Create JAXB Context
			JAXBContext jaxbContext = JAXBContext.newInstance(AmazonEnvelope.class);

			//Create Marshaller
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			String fileName = "AmazonXML-" + System.currentTimeMillis() + ".xml";

			//Write XML to file
			jaxbMarshaller.marshal(envelope, new File(fileName));
			return fileName;

		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every request is sent before any is awaited. Each future is then busy-waited with
	 * Thread.yield and read in order. A service exception prints its status, error code, type,
	 * request ID and XML, other failures print a stack trace, and the loop goes on to the next
	 * future.
	 */
	public static void submitFeed(MarketplaceWebService service, List<SubmitFeedRequest> requests) {
		// Make Concurrent calls to Amazon
		List<Future<SubmitFeedResponse>> responses = new ArrayList<>();
		for (SubmitFeedRequest request : requests) {
			responses.add(service.submitFeedAsync(request));
		}
		// Spin on futures
		for (Future<SubmitFeedResponse> future : responses) {
			while (!future.isDone()) {
				Thread.yield();
			}
			try {
				SubmitFeedResponse response = future.get();
				System.out.println("Response request id: " + response.getResponseMetadata().getRequestId());
				System.out.println(response.getResponseHeaderMetadata());
				System.out.println();
			} catch (Exception e) {
				if (e.getCause() instanceof MarketplaceWebServiceException) {
					MarketplaceWebServiceException ex = (MarketplaceWebServiceException) e.getCause();
					System.out.println("Caught Exception: " + ex.getMessage());
					System.out.println("Response Status Code: " + ex.getStatusCode());
					System.out.println("Error Code: " + ex.getErrorCode());
					System.out.println("Error Type: " + ex.getErrorType());
					System.out.println("Request ID: " + ex.getRequestId());
					System.out.print("XML: " + ex.getXML());
					System.out.println("ResponseHeaderMetadata: " + ex.getResponseHeaderMetadata());
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the whole stream through an MD5 digest and Base64-encodes the 16-byte result into a
	 * 24-character string. Closing the DigestInputStream also closes the stream that was passed
	 * in.
	 */
	public static String computeContentMD5HeaderValue(FileInputStream fis) throws IOException, NoSuchAlgorithmException {
		DigestInputStream dis = new DigestInputStream(fis, MessageDigest.getInstance("MD5"));
		byte[] buffer = new byte[8192];
		// read returns -1 at end of file; for a file with a non-empty buffer it otherwise returns
		// at least 1, so this loop consumes the whole file.
		while (dis.read(buffer) > 0)
			continue;

		String md5Content = new String(Base64.encodeBase64(dis.getMessageDigest().digest()));

		// Effectively resets the stream to be beginning of the file
		// via a FileChannel.
		fis.getChannel().position(0);
		dis.close();
		return md5Content;
	}

}
