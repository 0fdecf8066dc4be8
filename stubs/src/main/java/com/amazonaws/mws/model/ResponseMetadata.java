// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws.model;

public class ResponseMetadata {

    private final String requestId;

    public ResponseMetadata(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
