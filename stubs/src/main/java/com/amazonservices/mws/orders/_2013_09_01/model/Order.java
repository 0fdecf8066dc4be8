// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import com.amazonservices.mws.orders._2013_09_01.MarketplaceStore;

public class Order {

    private final Element order;
    private final XMLGregorianCalendar purchaseDate;

    /**
     * The store's PurchaseDate is a date and time, or a negative duration that puts it that long
     * before now: -PT5H is five hours ago.
     */
    public Order(Element order) throws DatatypeConfigurationException {
        this.order = order;
        DatatypeFactory factory = DatatypeFactory.newInstance();
        String date = MarketplaceStore.text(order, "PurchaseDate");
        // A relative date is resolved once, here, against the current clock, so getPurchaseDate
        // returns the same instant on every later call.
        if (date.startsWith("-P")) {
            GregorianCalendar now = new GregorianCalendar();
            factory.newDuration(date).addTo(now);
            purchaseDate = factory.newXMLGregorianCalendar(now);
        } else {
            purchaseDate = factory.newXMLGregorianCalendar(date);
        }
    }

    public String getAmazonOrderId() {
        return MarketplaceStore.text(order, "AmazonOrderId");
    }

    public String getMarketplaceId() {
        return MarketplaceStore.text(order, "MarketplaceId");
    }

    public String getOrderStatus() {
        return MarketplaceStore.text(order, "OrderStatus");
    }

    public XMLGregorianCalendar getPurchaseDate() {
        return purchaseDate;
    }

    public String getBuyerEmail() {
        return MarketplaceStore.text(order, "BuyerEmail");
    }

    public String getShipServiceLevel() {
        return MarketplaceStore.text(order, "ShipServiceLevel");
    }

    public String getShipmentServiceLevelCategory() {
        return MarketplaceStore.text(order, "ShipmentServiceLevelCategory");
    }

    public Money getOrderTotal() {
        return new Money(MarketplaceStore.element(order, "OrderTotal"));
    }

    public Address getShippingAddress() {
        return new Address(MarketplaceStore.element(order, "ShippingAddress"));
    }
}
