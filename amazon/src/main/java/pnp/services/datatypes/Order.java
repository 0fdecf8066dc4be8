/*
 * Order-level values for one Orders row; in the tracking command only the shipping method is set.
 */
package pnp.services.datatypes;

import java.sql.Date;

public class Order {

	/**
	 * Written as its own Customers row before the order row.
	 */
	private Customer customer;
	/**
	 * Goes to the Orders row and is independent of the customer's own user name.
	 */
	private String customerUserName;
	/**
	 * java.sql.Date, bound as is with setDate.
	 */
	private Date orderDate;
	private float orderTotal;
	/**
	 * Stored as text in ShippingMethodID; in the tracking command it carries the SHIPPINGMETHOD
	 * argument into the feed.
	 */
	private String shippingMethodName;
	private float shippingCost;
	private float shippingPaid;
	/**
	 * A refresh fills this with the Amazon Order prefix and each item's gift message, as the tests
	 * show.
	 */
	private String orderComments;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCustomerUserName() {
		return customerUserName;
	}

	public void setCustomerUserName(String customerUserName) {
		this.customerUserName = customerUserName;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public float getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(float orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getShippingMethodName() {
		return shippingMethodName;
	}

	public void setShippingMethodName(String shippingMethodName) {
		this.shippingMethodName = shippingMethodName;
	}

	public float getShippingCost() {
		return shippingCost;
	}

	public void setShippingCost(float shippingCost) {
		this.shippingCost = shippingCost;
	}

	public float getShippingPaid() {
		return shippingPaid;
	}

	public void setShippingPaid(float shippingPaid) {
		this.shippingPaid = shippingPaid;
	}

	public String getOrderComments() {
		return orderComments;
	}

	public void setOrderComments(String orderComments) {
		this.orderComments = orderComments;
	}
}
