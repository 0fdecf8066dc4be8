// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.List;

public class ListOrderItemsByNextTokenResult extends ListOrderItemsResult {

    public ListOrderItemsByNextTokenResult(String amazonOrderId, String nextToken, List<OrderItem> orderItems) {
        super(amazonOrderId, nextToken, orderItems);
    }
}
