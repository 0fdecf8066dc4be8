// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws.model;

public class ResponseHeaderMetadata {

    private final String requestId;
    private final String timestamp;

    public ResponseHeaderMetadata(String requestId, String timestamp) {
        this.requestId = requestId;
        this.timestamp = timestamp;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "RequestId: " + requestId + ", Timestamp: " + timestamp;
    }
}
