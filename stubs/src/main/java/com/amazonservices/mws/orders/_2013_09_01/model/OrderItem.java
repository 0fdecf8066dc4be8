// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import org.w3c.dom.Element;

import com.amazonservices.mws.orders._2013_09_01.MarketplaceStore;

public class OrderItem {

    private final Element item;

    public OrderItem(Element item) {
        this.item = item;
    }

    public String getASIN() {
        return MarketplaceStore.text(item, "ASIN");
    }

    public String getSellerSKU() {
        return MarketplaceStore.text(item, "SellerSKU");
    }

    public String getTitle() {
        return MarketplaceStore.text(item, "Title");
    }

    /**
     * Parses the text on each call, so non-integer text throws NumberFormatException; the MWS
     * class just returns a stored Integer.
     */
    public Integer getQuantityOrdered() {
        return Integer.valueOf(MarketplaceStore.text(item, "QuantityOrdered"));
    }

    public Money getItemPrice() {
        return new Money(MarketplaceStore.element(item, "ItemPrice"));
    }

    /** Null when the item has no ShippingPrice. */
    public Money getShippingPrice() {
        Element price = MarketplaceStore.element(item, "ShippingPrice");
        return price == null ? null : new Money(price);
    }

    public String getGiftMessageText() {
        return MarketplaceStore.text(item, "GiftMessageText");
    }
}
