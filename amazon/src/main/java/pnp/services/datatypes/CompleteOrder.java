/*
 * Pairs one Order with the OrderDetails rows stored under it.
 */
package pnp.services.datatypes;

import java.util.ArrayList;
import java.util.List;

/**
 * An order with its details, one per unit.
 */
public class CompleteOrder {

	private Order order;
	/**
	 * Final and never replaced; callers such as Main add details through getOrderDetails.
	 */
	private final List<OrderDetails> orderDetails = new ArrayList<>();

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<OrderDetails> getOrderDetails() {
		return orderDetails;
	}
}
