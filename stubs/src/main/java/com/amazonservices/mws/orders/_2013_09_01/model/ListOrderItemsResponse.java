// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

public class ListOrderItemsResponse {

    private final ListOrderItemsResult result;

    public ListOrderItemsResponse(ListOrderItemsResult result) {
        this.result = result;
    }

    public ListOrderItemsResult getListOrderItemsResult() {
        return result;
    }
}
