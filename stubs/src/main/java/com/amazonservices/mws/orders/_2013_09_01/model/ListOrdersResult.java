// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.List;

public class ListOrdersResult {

    private final String nextToken;
    private final List<Order> orders;

    /**
     * Fixed here; the library's class takes these through setters.
     */
    public ListOrdersResult(String nextToken, List<Order> orders) {
        this.nextToken = nextToken;
        this.orders = orders;
    }

    public boolean isSetNextToken() {
        return nextToken != null;
    }

    public String getNextToken() {
        return nextToken;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
