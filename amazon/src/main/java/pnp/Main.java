/*
 * Prepares the database, then runs at most one command against it. The connection opened first is
 * shared by everything later: SQLLoader changes its schema, and DBServices is registered over it
 * for later lookups. A refresh is asked of the AmazonConnectionManager singleton and then polled
 * until done, while tracking turns its arguments into CompleteOrder objects and prints the result
 * of building the feed. With no arguments only the database preparation happens, and the
 * connection is closed last in every case.
 */
package pnp;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import pnp.comm.amazon.AmazonConnectionManager;
import pnp.services.DBServices;
import pnp.services.datatypes.CompleteOrder;
import pnp.services.datatypes.Order;
import pnp.services.datatypes.OrderDetails;
import pnp.services.sqlconversion.SQLLoader;
import pnp.services.util.DatabaseConnector;
import pnp.services.util.LookupServicesUtil;

/**
 * Builds or upgrades the database and registers its services, then runs the command, if any:
 * refresh LABEL, or tracking ORDERID CARRIER TRACKINGNUMBER SHIPPINGMETHOD [...].
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Connection connection = DatabaseConnector.getConnection();
		SQLLoader.loadDatabase(connection);
		// Registered before either command runs, so code that looks up DBServices during a refresh
		// or feed finds this connection's instance.
		LookupServicesUtil.setDBServices(new DBServices(connection));
		if (args.length == 2 && args[0].equals("refresh")) {
			AmazonConnectionManager manager = AmazonConnectionManager.getInstance();
			manager.refreshTransactions(args[1]);
			// refreshTransactions can return while work is still pending; polling every 100 ms
			// holds main here until it is done, so the connection below is not closed mid-update.
			while (manager.isUpdatePending()) {
				Thread.sleep(100);
			}
		} else if (args.length > 1 && (args.length - 1) % 4 == 0 && args[0].equals("tracking")) {
			List<CompleteOrder> orders = new ArrayList<>();
			// i steps 1, 5, 9, ... so args[i] to args[i + 3] are one ORDERID CARRIER
			// TRACKINGNUMBER SHIPPINGMETHOD group.
			for (int i = 1; i < args.length; i += 4) {
				CompleteOrder completeOrder = new CompleteOrder();
				Order order = new Order();
				// The shipping method sits on the Order, while the id, carrier and tracking number
				// sit on its single OrderDetails.
				order.setShippingMethodName(args[i + 3]);
				completeOrder.setOrder(order);
				OrderDetails orderDetail = new OrderDetails();
				orderDetail.setTransactionID(args[i]);
				orderDetail.setCarrier(args[i + 1]);
				orderDetail.setTrackingNumber(args[i + 2]);
				completeOrder.getOrderDetails().add(orderDetail);
				orders.add(completeOrder);
			}
			System.out.println(AmazonConnectionManager.getInstance().createTrackingUpdateFeed(orders));
		} else if (args.length > 0) {
			System.err.println("Usage: [refresh LABEL | tracking ORDERID CARRIER TRACKINGNUMBER SHIPPINGMETHOD [...]]");
		}
		connection.close();
	}
}
