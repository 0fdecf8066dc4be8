/*
 * Runs SQLLoader.loadDatabase against a live database reached through DatabaseConnector, and every
 * test starts from an emptied database. One test loads once, then checks each table's column count
 * and the row counts of the lookup tables. The other test loads twice, dropping a column and
 * adding an AccountPreferences row between the loads, and checks that lookup rows are not doubled
 * and that exactly one row has GenVersion 1.
 */
package pnp.services.sqlconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pnp.services.util.DatabaseConnector;

class SQLLoaderTest {

    private Connection connection;
    private Statement stmt;

    @BeforeEach
    void emptyDatabase() throws Exception {
        connection = DatabaseConnector.getConnection();
        stmt = connection.createStatement();
        String database = connection.getCatalog();
        // Dropping and re-creating the database the connection points at removes every table an
        // earlier test built. USE is then needed because dropping the selected database leaves the
        // session with no database selected.
        stmt.execute("DROP DATABASE " + database);
        stmt.execute("CREATE DATABASE " + database);
        stmt.execute("USE " + database);
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
    }

    @Test
    void loadDatabaseBuildsEveryTableWithItsColumnsAndTheLookupRows() throws Exception {
        SQLLoader.loadDatabase(connection);

        StringBuilder columns = new StringBuilder();
        // Builds one "name=count " entry per table, in the server's table-name order. The expected
        // string is in case-insensitive order, which puts ETSYACCOUNTS between EbayTransactions
        // and ExpenseReasons.
        ResultSet rs = stmt.executeQuery("SELECT table_name, COUNT(*) FROM information_schema.columns"
                + " WHERE table_schema = DATABASE() GROUP BY table_name ORDER BY table_name");
        while (rs.next()) {
            columns.append(rs.getString(1)).append('=').append(rs.getInt(2)).append(' ');
        }
        assertEquals("AccountPreferences=68 AmazonAccount=4 Categories=2 CheckDetails=6 Companies=10 CompanyLinks=2"
                + " Customers=9 CustomFees=4 Distributors=6 EbayAccount=4 EbayTransactions=6 ETSYACCOUNTS=3"
                + " ExpenseReasons=2 Expenses=7 Inventory=6 Items=10 License=1 OrderDetails=17 Orders=10 OrderStatus=2"
                + " PaypalAccount=5 PayPalAccounts=1 PaypalTransactions=27 PrintDetails=36 Profiles=1 RMADetails=9"
                + " RMAReason=2 RMAStatus=2 SalesTax=4 ShippingMethods=3 Subscription=13 WebsiteCategories=3"
                + " WebsiteProducts=14 Websites=5 ", columns.toString());
        assertEquals(3, count("ShippingMethods"));
        assertEquals(12, count("OrderStatus"));
        assertEquals(5, count("RMAReason"));
        assertEquals(8, count("RMAStatus"));
        assertEquals(2, count("CustomFees"));
        assertEquals(1, count("Distributors WHERE DistributorName = 'Default'"));
        assertEquals(50, count("SalesTax"));
    }

    @Test
    void aSecondLoadAddsOnlyWhatIsMissingAndWritesTheVersion() throws Exception {
        SQLLoader.loadDatabase(connection);
        stmt.executeUpdate("ALTER TABLE Orders DROP COLUMN OrderComments");
        stmt.executeUpdate("INSERT INTO AccountPreferences (GenProfile) VALUES ('Default')");

        SQLLoader.loadDatabase(connection);

        assertEquals(1, count("information_schema.columns WHERE table_schema = DATABASE()"
                + " AND table_name = 'Orders' AND column_name = 'OrderComments'"));
        assertEquals(3, count("ShippingMethods"));
        assertEquals(12, count("OrderStatus"));
        assertEquals(1, count("Distributors"));
        assertEquals(2, count("CustomFees"));
        assertEquals(1, count("AccountPreferences WHERE GenVersion = 1"));
    }

    /**
     * The argument is pasted after FROM, so callers can add a WHERE clause; COUNT(*) always yields
     * one row, so a single next() is enough.
     */
    private int count(String from) throws Exception {
        ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + from);
        rs.next();
        return rs.getInt(1);
    }
}
