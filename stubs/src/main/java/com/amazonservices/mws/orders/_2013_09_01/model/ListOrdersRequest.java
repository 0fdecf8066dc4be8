// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class ListOrdersRequest extends SellerRequest {

    private XMLGregorianCalendar createdAfter;
    private List<String> orderStatus;
    private List<String> marketplaceId;
    private Integer maxResultsPerPage;

    public XMLGregorianCalendar getCreatedAfter() {
        return createdAfter;
    }

    public void setCreatedAfter(XMLGregorianCalendar createdAfter) {
        this.createdAfter = createdAfter;
    }

    /**
     * These list getters give null when never set, unlike the library, which makes an empty list;
     * listOrdersAsync then fails.
     */
    public List<String> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<String> orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<String> getMarketplaceId() {
        return marketplaceId;
    }

    public void setMarketplaceId(List<String> marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public Integer getMaxResultsPerPage() {
        return maxResultsPerPage;
    }

    public void setMaxResultsPerPage(Integer maxResultsPerPage) {
        this.maxResultsPerPage = maxResultsPerPage;
    }
}
