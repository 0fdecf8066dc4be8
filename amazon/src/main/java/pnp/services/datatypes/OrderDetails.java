/*
 * One stored OrderDetails row for a single unit, or, in the tracking command, one group of
 * tracking arguments.
 */
package pnp.services.datatypes;

/**
 * One unit of an order.
 */
public class OrderDetails {

	/**
	 * Key used to find orders already stored. The first unit carries the bare order id and later
	 * units add -1, -2, ..., so 111-2 with three units gives 111-2, 111-2-1 and 111-2-2.
	 */
	private String transactionID;
	/**
	 * The refresh stores the item's ASIN here, as the tests show.
	 */
	private String orderNumber;
	private String accountName;
	private String ebaySite;
	private float itemCost;
	private String itemID;
	private String orderDescription;
	/**
	 * Per unit: line price plus shipping, divided by quantity, so (20 + 4) / 3 = 8.
	 */
	private float salesPrice;
	/**
	 * Used, with carrier, only by the tracking feed; addAmazonOrders does not store it.
	 */
	private String trackingNumber;
	private String carrier;
	private float ebayWeight;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getEbaySite() {
		return ebaySite;
	}

	public void setEbaySite(String ebaySite) {
		this.ebaySite = ebaySite;
	}

	public float getItemCost() {
		return itemCost;
	}

	public void setItemCost(float itemCost) {
		this.itemCost = itemCost;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public float getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(float salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public float getEbayWeight() {
		return ebayWeight;
	}

	public void setEbayWeight(float ebayWeight) {
		this.ebayWeight = ebayWeight;
	}
}
