/*
 * Buyer record that DBServices.addAmazonOrders writes as a new Customers row for each stored
 * order, each field going to the column of matching name. In a refresh the buyer name, address,
 * city, state, postal code and country come from the order's shipping address.
 */
package pnp.services.datatypes;

public class Customer {

	/**
	 * Written to CustomerUserName; the Orders row takes its user name from Order, not from here.
	 */
	private String customerUserName;
	private String customerEmail;
	private String customerName;
	private String customerCountry;
	private String customerAddress;
	private String customerCity;
	private String customerState;
	/**
	 * Spelled Zipcode here but written to the CustomerZipCode column.
	 */
	private String customerZipcode;

	public String getCustomerUserName() {
		return customerUserName;
	}

	public void setCustomerUserName(String customerUserName) {
		this.customerUserName = customerUserName;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCountry() {
		return customerCountry;
	}

	public void setCustomerCountry(String customerCountry) {
		this.customerCountry = customerCountry;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public String getCustomerZipcode() {
		return customerZipcode;
	}

	public void setCustomerZipcode(String customerZipcode) {
		this.customerZipcode = customerZipcode;
	}
}
