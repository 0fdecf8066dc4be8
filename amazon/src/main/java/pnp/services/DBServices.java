/*
 * Reads the seller account and preferences and stores refreshed orders, all over the one JDBC
 * connection it is given. Every SQLException is logged through ErrorsUtil instead of thrown. The
 * reads return null, or a default object, on failure. For each new order, the write inserts a
 * customer, an order and its detail rows, and uses the order's generated key to link the details.
 */
package pnp.services;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;

import pnp.services.datatypes.AccountPreferences;
import pnp.services.datatypes.AmazonAccount;
import pnp.services.datatypes.CompleteOrder;
import pnp.services.datatypes.Customer;
import pnp.services.datatypes.Order;
import pnp.services.datatypes.OrderDetails;
import pnp.services.util.ErrorsUtil;

/**
 * The program's database services, on the connection that the start opens.
 */
public class DBServices {

	// The US marketplace, the one of the endpoint that AmazonConnectionManager is fixed to
	// (MWSEndpoint.NA_PROD). The AmazonAccount table has no marketplace column.
	private static final String MARKETPLACE_ID = "ATVPDKIKX0DER";

	/**
	 * Shared by every call and never closed here; Main closes it.
	 */
	private final Connection connection;

	public DBServices(Connection connection) {
		this.connection = connection;
	}

	/**
	 * The first stored seller account, or null when there is none.
	 */
	public AmazonAccount getAmazonAccount() {
		// Only the first row by AmazonAccountNumber is read, and any further accounts are ignored.
		try (Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT AmazonAccountID, UserToken, UserName FROM AmazonAccount ORDER BY AmazonAccountNumber")) {
			if (!rs.next()) {
				return null;
			}
			AmazonAccount account = new AmazonAccount();
			account.setSellerID(rs.getString("AmazonAccountID"));
			account.setMwsAuthToken(rs.getString("UserToken"));
			account.setAccountName(rs.getString("UserName"));
			// The same for every account, whatever is stored.
			account.setMarketPlaceID(MARKETPLACE_ID);
			return account;
		} catch (SQLException ex) {
			ErrorsUtil.getInstance().logError(ex);
			return null;
		}
	}

	/**
	 * EbayLastUpdate is 0 when it is not set.
	 */
	public AccountPreferences getAccountPreferences() {
		// Made up front so the caller always gets an object, with EbayLastUpdate 0 when there is
		// no row or the query fails.
		AccountPreferences preferences = new AccountPreferences();
		try (Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT EbayLastUpdate FROM AccountPreferences")) {
			// Only the first row counts, and an SQL NULL also reads as 0 through getLong.
			if (rs.next()) {
				preferences.setEbayLastUpdate(rs.getLong("EbayLastUpdate"));
			}
		} catch (SQLException ex) {
			ErrorsUtil.getInstance().logError(ex);
		}
		return preferences;
	}

	/**
	 * Stores each order with its customer and one OrderDetails row per detail, under the status
	 * 'New'. An order whose transaction id is stored already is skipped, since refresh windows
	 * overlap; so is an order with no detail to carry one.
	 */
	public void addAmazonOrders(Collection<CompleteOrder> orders) {
		// All four statements are prepared once, reused for every order and closed together by the
		// try.
		try (PreparedStatement stored = connection.prepareStatement("SELECT 1 FROM OrderDetails WHERE TransactionID = ?");
				PreparedStatement addCustomer = connection.prepareStatement("INSERT INTO Customers (CustomerUserName, CustomerEmail, CustomerName, "
						+ "CustomerCountry, CustomerAddress, CustomerCity, CustomerState, CustomerZipCode) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				PreparedStatement addOrder = connection.prepareStatement("INSERT INTO Orders (CustomerUserName, OrderDate, OrderTotal, ShippingMethodID, "
						+ "ShippingCost, ShippingPaid, OrderComments, OrderStatusID) VALUES (?, ?, ?, ?, ?, ?, ?, "
						+ "(SELECT OrderStatusID FROM OrderStatus WHERE OrderStatusType = ?))", Statement.RETURN_GENERATED_KEYS);
				PreparedStatement addDetail = connection.prepareStatement("INSERT INTO OrderDetails (TransactionID, OrderID, OrderNumber, AccountName, "
						+ "EbaySite, ItemCost, ItemID, OrderDescription, SalesPrice, EbayWeight) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			for (CompleteOrder completeOrder : orders) {
				List<OrderDetails> details = completeOrder.getOrderDetails();
				if (details.isEmpty()) {
					continue;
				}
				// Only the first detail's id is checked, so it stands for the whole order.
				stored.setString(1, details.get(0).getTransactionID());
				try (ResultSet rs = stored.executeQuery()) {
					if (rs.next()) {
						continue;
					}
				}
				Order order = completeOrder.getOrder();
				Customer customer = order.getCustomer();
				// A customer row is added for every stored order, with no lookup of an existing
				// one first.
				addCustomer.setString(1, customer.getCustomerUserName());
				addCustomer.setString(2, customer.getCustomerEmail());
				addCustomer.setString(3, customer.getCustomerName());
				addCustomer.setString(4, customer.getCustomerCountry());
				addCustomer.setString(5, customer.getCustomerAddress());
				addCustomer.setString(6, customer.getCustomerCity());
				addCustomer.setString(7, customer.getCustomerState());
				addCustomer.setString(8, customer.getCustomerZipcode());
				addCustomer.executeUpdate();
				// The Orders row takes the Order's own customerUserName, not the one on the
				// Customer.
				addOrder.setString(1, order.getCustomerUserName());
				addOrder.setDate(2, order.getOrderDate());
				addOrder.setFloat(3, order.getOrderTotal());
				// The method name goes into ShippingMethodID as text.
				addOrder.setString(4, order.getShippingMethodName());
				addOrder.setFloat(5, order.getShippingCost());
				addOrder.setFloat(6, order.getShippingPaid());
				addOrder.setString(7, order.getOrderComments());
				// The status id comes from the subquery by name, and it is NULL when no 'New'
				// status row exists.
				addOrder.setString(8, "New");
				addOrder.executeUpdate();
				int orderID;
				try (ResultSet keys = addOrder.getGeneratedKeys()) {
					// One row was inserted, so one generated key is read; it links every detail
					// below.
					keys.next();
					orderID = keys.getInt(1);
				}
				// Tracking number and carrier are not written with the details.
				for (OrderDetails detail : details) {
					addDetail.setString(1, detail.getTransactionID());
					addDetail.setInt(2, orderID);
					addDetail.setString(3, detail.getOrderNumber());
					addDetail.setString(4, detail.getAccountName());
					addDetail.setString(5, detail.getEbaySite());
					addDetail.setFloat(6, detail.getItemCost());
					addDetail.setString(7, detail.getItemID());
					addDetail.setString(8, detail.getOrderDescription());
					addDetail.setFloat(9, detail.getSalesPrice());
					addDetail.setFloat(10, detail.getEbayWeight());
					addDetail.executeUpdate();
				}
			}
		} catch (SQLException ex) {
			// The first failure ends the loop for all remaining orders, and rows already inserted
			// are not removed here.
			ErrorsUtil.getInstance().logError(ex);
		}
	}
}
