// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

public class ListOrdersByNextTokenResponse {

    private final ListOrdersByNextTokenResult result;

    public ListOrdersByNextTokenResponse(ListOrdersByNextTokenResult result) {
        this.result = result;
    }

    public ListOrdersByNextTokenResult getListOrdersByNextTokenResult() {
        return result;
    }
}
