// Stands in for Amazon's MWS client library (Feeds API); see README.md.
package com.amazonaws.mws;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import com.amazonaws.mws.model.ResponseHeaderMetadata;
import com.amazonaws.mws.model.SubmitFeedRequest;
import com.amazonaws.mws.model.SubmitFeedResponse;
import com.amazonservices.mws.orders._2013_09_01.MarketplaceStore;

/**
 * Takes feeds into the store folder (MarketplaceStore): each accepted feed is saved there as
 * feed-SUBMISSIONID.xml. A feed whose Content-MD5 does not match its content is refused.
 */
public class MarketplaceWebServiceClient implements MarketplaceWebService {

    private static final AtomicLong feedSubmissionIds = new AtomicLong(System.currentTimeMillis());

    private final ExecutorService executor;

    /**
     * The keys, app name and version are ignored here, unlike the library, which signs each
     * request with them.
     */
    public MarketplaceWebServiceClient(String accessKey, String secretKey, String appName, String appVersion,
            MarketplaceWebServiceConfig config) {
        executor = MarketplaceStore.daemonThreads(config.getMaxAsyncThreads());
    }

    @Override
    public Future<SubmitFeedResponse> submitFeedAsync(SubmitFeedRequest request) {
        return executor.submit(() -> {
            ResponseHeaderMetadata header = new ResponseHeaderMetadata(UUID.randomUUID().toString(), Instant.now().toString());
            byte[] feed;
            try (InputStream content = request.getFeedContent()) {
                feed = content.readAllBytes();
            }
            String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(feed));
            if (!md5.equals(request.getContentMD5())) {
                throw new MarketplaceWebServiceException("The Content-MD5 of the request does not match the feed content",
                        400, "ContentMD5DoesNotMatch", "Sender", header);
            }
            Files.write(new File(MarketplaceStore.folder(), "feed-" + feedSubmissionIds.incrementAndGet() + ".xml").toPath(), feed);
            return new SubmitFeedResponse(header);
        });
    }
}
