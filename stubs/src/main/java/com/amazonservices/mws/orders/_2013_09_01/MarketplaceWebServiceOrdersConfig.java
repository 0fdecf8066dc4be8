// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01;

/** The stand-in answers from the store folder (MarketplaceStore), whatever the URL. */
public class MarketplaceWebServiceOrdersConfig {

    private String serviceURL;

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
