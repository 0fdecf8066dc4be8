// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws;

import com.amazonaws.mws.model.ResponseHeaderMetadata;

public class MarketplaceWebServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;
    private final String errorType;
    private final ResponseHeaderMetadata responseHeaderMetadata;

    public MarketplaceWebServiceException(String message, int statusCode, String errorCode, String errorType,
            ResponseHeaderMetadata responseHeaderMetadata) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.responseHeaderMetadata = responseHeaderMetadata;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getRequestId() {
        return responseHeaderMetadata.getRequestId();
    }

    /** The error response as the service writes it. */
    public String getXML() {
        // This stub builds the XML from its own fields and message, whereas the library's
        // exception keeps the text of the error response it received.
        return "<ErrorResponse><Error><Type>" + errorType + "</Type><Code>" + errorCode + "</Code><Message>"
                + getMessage() + "</Message></Error><RequestID>" + getRequestId() + "</RequestID></ErrorResponse>\n";
    }

    public ResponseHeaderMetadata getResponseHeaderMetadata() {
        return responseHeaderMetadata;
    }
}
