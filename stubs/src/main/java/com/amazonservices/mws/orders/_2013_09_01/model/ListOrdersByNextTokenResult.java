// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.List;

public class ListOrdersByNextTokenResult extends ListOrdersResult {

    public ListOrdersByNextTokenResult(String nextToken, List<Order> orders) {
        super(nextToken, orders);
    }
}
