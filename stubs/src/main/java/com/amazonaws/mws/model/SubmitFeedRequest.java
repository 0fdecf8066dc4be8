// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws.model;

import java.io.InputStream;

public class SubmitFeedRequest {

    /**
     * No getter reads these three fields, unlike the library, which sends them as request
     * parameters.
     */
    private String merchant;
    private String mwsAuthToken;
    private String feedType;
    private InputStream feedContent;
    private String contentMD5;

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMWSAuthToken(String mwsAuthToken) {
        this.mwsAuthToken = mwsAuthToken;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public InputStream getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(InputStream feedContent) {
        this.feedContent = feedContent;
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }
}
