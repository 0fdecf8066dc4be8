// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01;

/**
 * Carries only a message, unlike the library's exception, which also gives status and error codes.
 */
public class MarketplaceWebServiceOrdersException extends Exception {

    public MarketplaceWebServiceOrdersException(String message) {
        super(message);
    }
}
