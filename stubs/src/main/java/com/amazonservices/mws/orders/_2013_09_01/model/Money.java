// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import org.w3c.dom.Element;

import com.amazonservices.mws.orders._2013_09_01.MarketplaceStore;

public class Money {

    private final String amount;

    public Money(Element money) {
        amount = MarketplaceStore.text(money, "Amount");
    }

    public String getAmount() {
        return amount;
    }
}
