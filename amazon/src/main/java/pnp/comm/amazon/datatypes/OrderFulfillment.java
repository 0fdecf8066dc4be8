/*
 * JAXB binding for one order's fulfillment inside a feed Message: the Amazon order id, when it was
 * fulfilled, and its carrier data.
 */
package pnp.comm.amazon.datatypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder must name the fields exactly, and it fixes the element order in the written XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "amazonOrderID", "fulfillmentDate", "fulfillmentData" })
public class OrderFulfillment {

	@XmlElement(name = "AmazonOrderID")
	private String amazonOrderID;
	// Marshalled as an XML Schema dateTime.
	@XmlElement(name = "FulfillmentDate")
	private XMLGregorianCalendar fulfillmentDate;
	@XmlElement(name = "FulfillmentData")
	private FulfillmentData fulfillmentData;

	public void setAmazonOrderID(String amazonOrderID) {
		this.amazonOrderID = amazonOrderID;
	}

	public void setFulfillmentDate(XMLGregorianCalendar fulfillmentDate) {
		this.fulfillmentDate = fulfillmentDate;
	}

	public void setFulfillmentData(FulfillmentData fulfillmentData) {
		this.fulfillmentData = fulfillmentData;
	}

	// Carrier code, shipping method and tracking number in that element order; the tracking test
	// finds them filled from the CARRIER, SHIPPINGMETHOD and TRACKINGNUMBER arguments.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = { "carrierCode", "shippingMethod", "shipperTrackingNumber" })
	public static class FulfillmentData {

		@XmlElement(name = "CarrierCode")
		private String carrierCode;
		@XmlElement(name = "ShippingMethod")
		private String shippingMethod;
		@XmlElement(name = "ShipperTrackingNumber")
		private String shipperTrackingNumber;

		public void setCarrierCode(String carrierCode) {
			this.carrierCode = carrierCode;
		}

		public void setShippingMethod(String shippingMethod) {
			this.shippingMethod = shippingMethod;
		}

		public void setShipperTrackingNumber(String shipperTrackingNumber) {
			this.shipperTrackingNumber = shipperTrackingNumber;
		}
	}
}
