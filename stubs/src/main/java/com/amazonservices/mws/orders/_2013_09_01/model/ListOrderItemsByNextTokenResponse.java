// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

public class ListOrderItemsByNextTokenResponse {

    private final ListOrderItemsByNextTokenResult result;

    public ListOrderItemsByNextTokenResponse(ListOrderItemsByNextTokenResult result) {
        this.result = result;
    }

    public ListOrderItemsByNextTokenResult getListOrderItemsByNextTokenResult() {
        return result;
    }
}
