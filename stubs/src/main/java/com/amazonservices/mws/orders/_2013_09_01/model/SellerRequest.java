// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

/** What every request carries: the seller and the seller's MWS auth token. */
public class SellerRequest {

    private String sellerId;
    /**
     * No getMWSAuthToken here, unlike the MWS request classes.
     */
    private String mwsAuthToken;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setMWSAuthToken(String mwsAuthToken) {
        this.mwsAuthToken = mwsAuthToken;
    }
}
