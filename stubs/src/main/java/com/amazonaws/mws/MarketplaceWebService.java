// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws;

import java.util.concurrent.Future;

import com.amazonaws.mws.model.SubmitFeedRequest;
import com.amazonaws.mws.model.SubmitFeedResponse;

public interface MarketplaceWebService {

    Future<SubmitFeedResponse> submitFeedAsync(SubmitFeedRequest request);
}
