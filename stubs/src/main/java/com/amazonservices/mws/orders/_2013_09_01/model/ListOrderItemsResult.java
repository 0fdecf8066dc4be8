// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.List;

public class ListOrderItemsResult {

    private final String amazonOrderId;
    private final String nextToken;
    private final List<OrderItem> orderItems;

    /**
     * Fixed at construction here; the library's class is filled through setters instead.
     */
    public ListOrderItemsResult(String amazonOrderId, String nextToken, List<OrderItem> orderItems) {
        this.amazonOrderId = amazonOrderId;
        this.nextToken = nextToken;
        this.orderItems = orderItems;
    }

    public String getAmazonOrderId() {
        return amazonOrderId;
    }

    public boolean isSetNextToken() {
        return nextToken != null;
    }

    public String getNextToken() {
        return nextToken;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }
}
