/*
 * Runs the refresh and tracking commands end to end through Main.main against a freshly recreated
 * database. The mws.store system property names a per-test temporary directory, which holds the
 * orders.xml a refresh reads and the feed files tracking writes. Each test writes its orders, runs
 * a command, then checks stored rows or feed files through its own connection.
 */
package pnp.comm.amazon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.amazonaws.mws.MarketplaceWebServiceClient;
import com.amazonaws.mws.MarketplaceWebServiceConfig;
import com.amazonaws.mws.model.SubmitFeedRequest;
import com.amazonservices.mws.orders._2013_09_01.MarketplaceWebServiceOrdersAsyncClient;

import pnp.Main;
import pnp.services.util.DatabaseConnector;

class AmazonConnectionManagerTest {

	/**
	 * Written as SellerId in orders.xml and stored as AmazonAccountID; tracking expects it back as
	 * MerchantIdentifier.
	 */
	private static final String SELLER = "A1TESTSELLER";

	@TempDir
	Path store;
	private Connection connection;

	@BeforeEach
	void newDatabaseAndAccount() throws Exception {
		// Set first so that every Main.main call in this test uses this test's directory.
		System.setProperty("mws.store", store.toString());
		connection = DatabaseConnector.getConnection();
		Statement stmt = connection.createStatement();
		String database = connection.getCatalog();
		// Dropping and recreating the connection's own catalog gives each test an empty database,
		// and USE selects it again.
		stmt.execute("DROP DATABASE " + database);
		stmt.execute("CREATE DATABASE " + database);
		stmt.execute("USE " + database);
		// With no arguments Main only builds the schema; it closes its own connection, not this
		// one.
		Main.main(new String[0]);
		stmt.executeUpdate("INSERT INTO AmazonAccount (AmazonAccountID, UserToken, UserName) VALUES ('" + SELLER + "', 'token', 'Shop')");
	}

	@AfterEach
	void close() throws Exception {
		connection.close();
	}

	@Test
	void refreshStoresEachNewOrderOnceWithOneDetailPerUnit() throws Exception {
		// An existing detail under 111-5 makes the refresh skip that whole order, leaving only
		// this row, the null null null line below.
		connection.createStatement().executeUpdate("INSERT INTO OrderDetails (TransactionID) VALUES ('111-5')");
		// 111-6 is Shipped and never stored, while PartiallyShipped 111-2 and 111-3, which ships
		// to GB, are stored.
		writeStore(order("111-1", "-PT1H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "10.00", "2.00", "") + item("B2", 1, "5.00", "1.00", "")),
				order("111-2", "-PT2H", "PartiallyShipped", "US", "Standard", "Std", item("B3", 3, "20.00", "4.00", "")),
				order("111-3", "-PT3H", "Unshipped", "GB", "Standard", "Std", item("B4", 1, "7.00", "0.00", "")),
				order("111-4", "-PT4H", "Unshipped", "US", "Standard", "Std", item("B5", 1, "3.00", "0.00", "Happy birthday")),
				order("111-5", "-PT5H", "Unshipped", "US", "Standard", "Std", item("B6", 1, "3.00", "0.00", "")),
				order("111-6", "-PT6H", "Shipped", "US", "Standard", "Std", item("B7", 1, "3.00", "0.00", "")));

		Main.main(new String[] { "refresh", "2 Days" });

		// The columns are TransactionID, OrderNumber, SalesPrice and the smallest TransactionID of
		// the same order. 111-1's second item becomes 111-1-1 at (5 + 1) / 1 = 6.
		assertEquals(List.of("111-1 B1 12 111-1", "111-1-1 B2 6 111-1", "111-2 B3 8 111-2", "111-2-1 B3 8 111-2", "111-2-2 B3 8 111-2",
				"111-3 B4 7 111-3", "111-4 B5 3 111-4", "111-5 null null null"), rows("SELECT d.TransactionID, d.OrderNumber, d.SalesPrice, "
						+ "(SELECT MIN(TransactionID) FROM OrderDetails WHERE OrderID = o.OrderID) FROM OrderDetails d LEFT JOIN Orders o ON o.OrderID = d.OrderID ORDER BY d.TransactionID"));
		// The gift message follows the item's ASIN in the comments; the order is New and has one
		// detail.
		assertEquals(List.of("Amazon Order\n B5 : Happy birthday New 1"), rows("SELECT o.OrderComments, s.OrderStatusType, COUNT(*) FROM Orders o "
				+ "JOIN OrderStatus s ON s.OrderStatusID = o.OrderStatusID JOIN OrderDetails d ON d.OrderID = o.OrderID WHERE d.TransactionID = '111-4'"));
		// One customer per stored order: 111-1 to 111-4.
		assertEquals(List.of("4"), rows("SELECT COUNT(*) FROM Customers"));
	}

	@Test
	void refreshWindowFollowsTheLabelAndTheLastUpdate() throws Exception {
		// Purchase dates act as hours before now: the default window keeps 100 hours and drops
		// 160.
		writeStore(order("111-20", "-PT20H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "1.00", "0.00", "")),
				order("111-40", "-PT40H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "1.00", "0.00", "")),
				order("111-100", "-PT100H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "1.00", "0.00", "")),
				order("111-160", "-PT160H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "1.00", "0.00", "")),
				order("111-200", "-PT200H", "Unshipped", "US", "Standard", "Std", item("B1", 1, "1.00", "0.00", "")));

		// Without a last update the window is 5 days, whatever the label.
		assertEquals(List.of("111-100", "111-20", "111-40"), refreshed("1 Day"));
		// The preferences row must exist before its EbayLastUpdate can be set.
		connection.createStatement().executeUpdate("INSERT INTO AccountPreferences (GenProfile) VALUES ('Default')");
		PreparedStatement lastUpdate = connection.prepareStatement("UPDATE AccountPreferences SET EbayLastUpdate = ?");
		// 60 * 60 * 60 * 1000 ms puts the last update 60 hours ago.
		lastUpdate.setLong(1, System.currentTimeMillis() - 60 * 60 * 60 * 1000L);
		lastUpdate.executeUpdate();
		// With a last update, 1 Day covers 24 hours, 2 Days 48 and 7 Days 168, so 160 hours is
		// inside the last and 200 never is.
		assertEquals(List.of("111-20"), refreshed("1 Day"));
		assertEquals(List.of("111-20", "111-40"), refreshed("2 Days"));
		assertEquals(List.of("111-100", "111-160", "111-20", "111-40"), refreshed("7 Days"));
		// Any other label goes back to the last update less 2 hours: 62 hours.
		assertEquals(List.of("111-20", "111-40"), refreshed("Since last update"));
	}

	@Test
	void refreshMapsTheShipmentCategoryToAShippingMethod() throws Exception {
		writeStore(order("111-1", "-PT1H", "Unshipped", "US", "Standard", "Std US", item("B1", 1, "1.00", "0.00", "")),
				order("111-2", "-PT1H", "Unshipped", "US", "Expedited", "Exp US", item("B1", 1, "1.00", "0.00", "")),
				order("111-3", "-PT1H", "Unshipped", "US", "SecondDay", "2nd US", item("B1", 1, "1.00", "0.00", "")),
				order("111-4", "-PT1H", "Unshipped", "US", "NextDay", "Next US", item("B1", 1, "1.00", "0.00", "")),
				order("111-5", "-PT1H", "Unshipped", "DE", "Standard", "Std Intl", item("B1", 1, "1.00", "0.00", "")),
				order("111-6", "-PT1H", "Unshipped", "DE", "Expedited", "Exp Intl", item("B1", 1, "1.00", "0.00", "")));

		Main.main(new String[] { "refresh", "1 Day" });

		// ShippingMethodID holds the name. US Standard, Expedited and SecondDay map to USPS
		// methods, and international Standard maps to first-class international. NextDay and
		// international Expedited keep their ShipServiceLevel text.
		assertEquals(List.of("111-1 USPSFirstClass", "111-2 USPSPriority", "111-3 USPSExpressMail", "111-4 Next US",
				"111-5 USPSFirstClassMailInternational", "111-6 Exp Intl"),
				rows("SELECT d.TransactionID, o.ShippingMethodID FROM OrderDetails d JOIN Orders o ON o.OrderID = d.OrderID ORDER BY d.TransactionID"));
	}

	@Test
	void refreshFollowsTheNextTokenPastAFullPageOfItems() throws Exception {
		StringBuilder items = new StringBuilder();
		// Exactly one full page, so Z and Y are reached only through the next token.
		for (int i = 0; i < MarketplaceWebServiceOrdersAsyncClient.ITEMS_PER_PAGE; i++) {
			items.append(item("A" + i, 1, "1.00", "0.00", ""));
		}
		items.append(item("Z", 2, "10.00", "2.00", "")).append(item("Y", 1, "4.00", "0.00", "Gift on the next page"));
		writeStore(order("111-1", "-PT1H", "Unshipped", "US", "Standard", "Std", items.toString()));

		Main.main(new String[] { "refresh", "1 Day" });

		List<String> expected = new ArrayList<>();
		for (int i = 0; i < MarketplaceWebServiceOrdersAsyncClient.ITEMS_PER_PAGE; i++) {
			expected.add((i == 0 ? "111-1" : "111-1-" + i) + " A" + i + " 1");
		}
		// The fixed suffixes 5, 6 and 7 assume a page of five items; each of Z's two units gets
		// (10 + 2) / 2 = 6.
		expected.add("111-1-5 Z 6");
		expected.add("111-1-6 Z 6");
		expected.add("111-1-7 Y 4");
		assertEquals(expected, rows("SELECT TransactionID, OrderNumber, SalesPrice FROM OrderDetails ORDER BY OrderDetailsID"));
		// Only Y has a gift message, and it comes from the second page.
		assertEquals(List.of("Amazon Order\n Y : Gift on the next page"), rows("SELECT OrderComments FROM Orders"));
	}

	@Test
	void trackingSubmitsOneMessagePerAmazonOrder() throws Exception {
		// Stdout is captured because Main prints the feed result there, and it is restored in
		// finally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Three groups but two orders: the first id's -1 unit suffix is dropped, which makes
			// it equal to the second id.
			Main.main(new String[] { "tracking", "111-0000001-0000001-1", "USPS", "9400001", "USPSFirstClass", "111-0000001-0000001", "USPS", "9400001",
					"USPSFirstClass", "111-0000002-0000002", "UPS", "1Z002", "USPSPriority" });
		} finally {
			System.setOut(out);
		}

		// The last printed line is the result of createTrackingUpdateFeed.
		assertEquals("true", printed.toString().trim().lines().reduce((first, second) -> second).get());
		File[] feeds = store.toFile().listFiles();
		// Exactly one feed file is written into the store directory.
		assertEquals(1, feeds.length);
		Element envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(feeds[0]).getDocumentElement();
		assertEquals(SELLER, text(envelope, "MerchantIdentifier"));
		NodeList messages = envelope.getElementsByTagName("Message");
		assertEquals(2, messages.getLength());
		Element second = (Element) messages.item(1);
		assertEquals(List.of("2", "111-0000002-0000002", "UPS", "USPSPriority", "1Z002"), List.of(text(second, "MessageID"), text(second, "AmazonOrderID"),
				text(second, "CarrierCode"), text(second, "ShippingMethod"), text(second, "ShipperTrackingNumber")));
		assertEquals("111-0000001-0000001", text((Element) messages.item(0), "AmazonOrderID"));
	}

	@Test
	void feedIsRefusedWhenItsContentMD5DoesNotMatch() throws Exception {
		// The helper is checked against a fixed expected value for the file's bytes abc.
		File feed = store.resolve("abc.txt").toFile();
		Files.writeString(feed.toPath(), "abc");
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", AmazonConnectionManager.computeContentMD5HeaderValue(new FileInputStream(feed)));

		SubmitFeedRequest request = new SubmitFeedRequest();
		// The content is abd but the header value is the one for abc, so the two do not match.
		request.setFeedContent(new ByteArrayInputStream("abd".getBytes()));
		request.setContentMD5("kAFQmDzST7DWlj99KOF/cg==");
		AmazonConnectionManager.submitFeed(new MarketplaceWebServiceClient("key", "secret", "app", "1", new MarketplaceWebServiceConfig()), List.of(request));

		// Only abc.txt remains in the store directory, so the mismatched feed was not stored.
		assertEquals(List.of(feed), List.of(store.toFile().listFiles()));
	}

	/**
	 * Deleting the details lets the next refresh store the same orders again, since the skip check
	 * looks only there; Orders and Customers rows stay.
	 */
	private List<String> refreshed(String label) throws Exception {
		Main.main(new String[] { "refresh", label });
		List<String> stored = rows("SELECT TransactionID FROM OrderDetails ORDER BY TransactionID");
		connection.createStatement().executeUpdate("DELETE FROM OrderDetails");
		return stored;
	}

	/**
	 * Columns are joined by single spaces, and an SQL NULL shows as the word null.
	 */
	private List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		ResultSet rs = connection.createStatement().executeQuery(sql);
		while (rs.next()) {
			StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				row.append(' ').append(rs.getString(i));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * Text of the first descendant with that tag; a missing tag fails with a NullPointerException.
	 */
	private static String text(Element parent, String name) {
		return parent.getElementsByTagName(name).item(0).getTextContent();
	}

	/**
	 * Replaces orders.xml with one Orders element for SELLER that holds the given fragments.
	 */
	private void writeStore(String... orders) throws Exception {
		Files.writeString(store.resolve("orders.xml"), "<Orders SellerId=\"" + SELLER + "\">" + String.join("", orders) + "</Orders>");
	}

	/**
	 * The purchase date is written as given, and every order totals 24.00 and has the same buyer
	 * and street.
	 */
	private static String order(String id, String purchaseDate, String status, String country, String category, String level, String items) {
		return "<Order><AmazonOrderId>" + id + "</AmazonOrderId><MarketplaceId>ATVPDKIKX0DER</MarketplaceId><OrderStatus>" + status
				+ "</OrderStatus><PurchaseDate>" + purchaseDate + "</PurchaseDate><BuyerEmail>buyer@example.com</BuyerEmail><ShipServiceLevel>" + level
				+ "</ShipServiceLevel><ShipmentServiceLevelCategory>" + category + "</ShipmentServiceLevelCategory><OrderTotal><Amount>24.00</Amount>"
				+ "</OrderTotal><ShippingAddress><Name>Ann Buyer</Name><AddressLine1>1 Main St</AddressLine1><City>Springfield</City>"
				+ "<StateOrRegion>IL</StateOrRegion><PostalCode>62701</PostalCode><CountryCode>" + country + "</CountryCode></ShippingAddress>"
				+ "<OrderItems>" + items + "</OrderItems></Order>";
	}

	/**
	 * Price and shipping are amounts for the whole line, as the per-unit prices above show; an
	 * empty gift message gives an empty element.
	 */
	private static String item(String asin, int quantity, String price, String shipping, String giftMessage) {
		return "<OrderItem><ASIN>" + asin + "</ASIN><SellerSKU>SKU-" + asin + "</SellerSKU><Title>Item " + asin + "</Title><QuantityOrdered>" + quantity
				+ "</QuantityOrdered><ItemPrice><Amount>" + price + "</Amount></ItemPrice><ShippingPrice><Amount>" + shipping + "</Amount></ShippingPrice>"
				+ "<GiftMessageText>" + giftMessage + "</GiftMessageText></OrderItem>";
	}
}
