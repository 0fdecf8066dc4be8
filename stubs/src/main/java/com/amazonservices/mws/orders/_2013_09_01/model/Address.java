// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01.model;

import org.w3c.dom.Element;

import com.amazonservices.mws.orders._2013_09_01.MarketplaceStore;

public class Address {

    private final Element address;

    /**
     * Unlike the library's Address, which is filled through setters, this stub reads each field
     * from the store element on every call.
     */
    public Address(Element address) {
        this.address = address;
    }

    public String getName() {
        return MarketplaceStore.text(address, "Name");
    }

    public String getAddressLine1() {
        return MarketplaceStore.text(address, "AddressLine1");
    }

    public String getAddressLine2() {
        return MarketplaceStore.text(address, "AddressLine2");
    }

    public String getAddressLine3() {
        return MarketplaceStore.text(address, "AddressLine3");
    }

    public String getCity() {
        return MarketplaceStore.text(address, "City");
    }

    public String getStateOrRegion() {
        return MarketplaceStore.text(address, "StateOrRegion");
    }

    public String getPostalCode() {
        return MarketplaceStore.text(address, "PostalCode");
    }

    public String getCountryCode() {
        return MarketplaceStore.text(address, "CountryCode");
    }
}
