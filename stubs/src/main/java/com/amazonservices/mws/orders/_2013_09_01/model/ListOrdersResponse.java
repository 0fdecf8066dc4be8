// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

public class ListOrdersResponse {

    private final ListOrdersResult result;

    public ListOrdersResponse(ListOrdersResult result) {
        this.result = result;
    }

    public ListOrdersResult getListOrdersResult() {
        return result;
    }
}
