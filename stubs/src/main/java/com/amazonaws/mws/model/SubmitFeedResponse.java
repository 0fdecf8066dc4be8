// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws.model;

/**
 * Has no getSubmitFeedResult, unlike the library's response, so no FeedSubmissionInfo can be read
 * from it.
 */
public class SubmitFeedResponse {

    private final ResponseHeaderMetadata responseHeaderMetadata;

    public SubmitFeedResponse(ResponseHeaderMetadata responseHeaderMetadata) {
        this.responseHeaderMetadata = responseHeaderMetadata;
    }

    public ResponseMetadata getResponseMetadata() {
        return new ResponseMetadata(responseHeaderMetadata.getRequestId());
    }

    public ResponseHeaderMetadata getResponseHeaderMetadata() {
        return responseHeaderMetadata;
    }
}
