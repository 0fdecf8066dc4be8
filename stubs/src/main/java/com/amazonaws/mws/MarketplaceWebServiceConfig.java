// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws;

/** The stand-in saves feeds into the store folder (MarketplaceStore), whatever the URL. */
public class MarketplaceWebServiceConfig {

    private String serviceURL;
    private int maxAsyncThreads = 1;

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public int getMaxAsyncThreads() {
        return maxAsyncThreads;
    }

    public void setMaxAsyncThreads(int maxAsyncThreads) {
        this.maxAsyncThreads = maxAsyncThreads;
    }
}
