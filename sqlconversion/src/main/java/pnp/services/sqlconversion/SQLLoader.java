/*
 * Builds or extends a relational schema through one JDBC Statement that loadDatabase creates and
 * passes to every helper. Each table is created with only its key column, and every other column
 * is added by its own ALTER TABLE. After that, indexes are created, lookup rows are seeded when
 * Distributors has no row, and the schema version is written into AccountPreferences. Each helper
 * that issues an update catches and logs its own failure, so a statement the database rejects,
 * such as adding a column that already exists, is recorded and the run goes on; this lets the same
 * sequence run against a fresh or an existing database. Tables must exist before their columns,
 * indexes and foreign-key references, so call order matters.
 */
package pnp.services.sqlconversion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import pnp.services.util.DatabaseConnector;
import pnp.services.util.ErrorsUtil;

/**
 * Only loadDatabase is public; the other members are static helpers that receive the caller's
 * Statement, so the class holds no connection or statement state beyond VERSION.
 */
public class SQLLoader {
    
    /**
     * The number updateDatabase writes into GenVersion of every AccountPreferences row at the end
     * of a load.
     */
    private static int VERSION = 1;
    
    /**
     * Entry point, given an open connection. Helper SQL failures never reach the catch below,
     * because the helpers swallow them. A failure in createStatement, in the Distributors query or
     * its result set, or in close does reach it, and it skips every later step, including the
     * version stamp.
     */
    public static void loadDatabase(Connection connection) {
     try {
         Statement stmt = connection.createStatement();
       
//Add Customers Table
        createTable(stmt, "Customers", "CustomerUserName", "VARCHAR(80)", "NOT NULL");
        // From here each column is added by a separate ALTER TABLE. Where the column already
        // exists, the database rejects it, the error is logged and the next call still runs. The
        // list can therefore only grow by appending calls, and editing a type here never changes
        // an existing column.
        addColumn(stmt, "Customers", "CustomerEmail", "VARCHAR(80)");
        addColumn(stmt, "Customers", "CustomerName", "VARCHAR(255)");
        addColumn(stmt, "Customers", "CustomerCountry", "VARCHAR(32)");
        addColumn(stmt, "Customers", "CustomerAddress", "VARCHAR(255)");
        addColumn(stmt, "Customers", "CustomerCity", "VARCHAR(80)");
        addColumn(stmt, "Customers", "CustomerState", "VARCHAR(32)");
        addColumn(stmt, "Customers", "CustomerZipCode", "VARCHAR(12)");
        addColumn(stmt, "Customers", "CustomerComments", "TEXT");
//End Customers Table
//Add Orders Table
        createTable(stmt, "Orders", "OrderID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        // Same name and VARCHAR(80) type as the Customers key, but no foreign key is declared, so
        // the database does not enforce the link.
        addColumn(stmt, "Orders", "CustomerUserName", "VARCHAR(80)");
        addColumn(stmt, "Orders", "OrderDate", "DATE");
        addColumn(stmt, "Orders", "OrderTotal", "FLOAT");
        addColumn(stmt, "Orders", "ShippingMethodID", "VARCHAR(50)");
        addColumn(stmt, "Orders", "ShippingCost", "FLOAT");
        addColumn(stmt, "Orders", "ShippingPaid", "FLOAT");
        addColumn(stmt, "Orders", "OrderStatusID", "INTEGER");
        addColumn(stmt, "Orders", "OrderComments", "MEDIUMTEXT");
//End Orders Table
//Add ShippingMethods Table
        createTable(stmt, "ShippingMethods", "ShippingMethodName", "VARCHAR(32)", "NOT NULL");
        addColumn(stmt, "ShippingMethods", "DeliveryTimeMin", "INTEGER");
        addColumn(stmt, "ShippingMethods", "DeliveryTimeMax", "INTEGER");
//End ShippingMethods Table
//Add OrderDetails Table
        createTable(stmt, "OrderDetails", "OrderDetailsID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "OrderDetails", "TransactionID", "VARCHAR(80)");
        // A plain INTEGER column; nothing declared here ties it to Orders.OrderID.
        addColumn(stmt, "OrderDetails", "OrderID", "INTEGER");
        addColumn(stmt, "OrderDetails", "OrderNumber", "VARCHAR(32)");
        addColumn(stmt, "OrderDetails", "AccountName", "VARCHAR(32)");
        addColumn(stmt, "OrderDetails", "Backordered", "BOOLEAN");
        addColumn(stmt, "OrderDetails", "EbaySite", "VARCHAR(32)");
        addColumn(stmt, "OrderDetails", "ItemCost", "FLOAT");
        addColumn(stmt, "OrderDetails", "ShipDate", "DATE");
        addColumn(stmt, "OrderDetails", "ItemID", "VARCHAR(80)");
        addColumn(stmt, "OrderDetails", "OrderDescription", "VARCHAR(255)");
        addColumn(stmt, "OrderDetails", "SalesPrice", "FLOAT");
        addColumn(stmt, "OrderDetails", "Inhouse", "BOOLEAN");
        addColumn(stmt, "OrderDetails", "Deleted", "BOOLEAN");
        // addColumn pastes the type text verbatim after the column name, so it can carry a DEFAULT
        // clause that rows inserted without a tracking number then take.
        addColumn(stmt, "OrderDetails", "TrackingNumber", "VARCHAR(32) DEFAULT ''");
        addColumn(stmt, "OrderDetails", "Carrier", "VARCHAR(32) DEFAULT ''");
        addColumn(stmt, "OrderDetails", "EbayWeight", "FLOAT");
//End OrderDetails Table
        createTable(stmt, "OrderStatus", "OrderStatusID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "OrderStatus", "OrderStatusType", "VARCHAR(32)");
				
//Add InventoryTable
        createTable(stmt, "Inventory", "InventoryID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "Inventory", "ItemID", "VARCHAR(80)");
        addColumn(stmt, "Inventory", "ItemCost", "FLOAT");
        addColumn(stmt, "Inventory", "ItemQuantity", "INTEGER");
        addColumn(stmt, "Inventory", "OOSItem", "BOOLEAN");
        addColumn(stmt, "Inventory", "StockDate", "DATE");
// End Inventory Table
//Add Expenses Table
        createTable(stmt, "Expenses", "ExpenseID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "Expenses", "ExpenseComment", "VARCHAR(255)");
        addColumn(stmt, "Expenses", "ExpenseCost", "FLOAT");
        addColumn(stmt, "Expenses", "ExpenseDate", "DATE");
        addColumn(stmt, "Expenses", "ExpenseReasonID", "INTEGER");
        addColumn(stmt, "Expenses", "ExpenseReason", "VARCHAR(32)");
        addColumn(stmt, "Expenses", "CompanyName", "VARCHAR(150) DEFAULT 'Default'");
//Add Items Table
        createTable(stmt, "Items", "ItemID", "VARCHAR(80)", "NOT NULL");
        addColumn(stmt, "Items", "ItemName", "VARCHAR(255)");
        addColumn(stmt, "Items", "ItemWeight", "FLOAT");
        addColumn(stmt, "Items", "ItemDescription", "VARCHAR(255)");
        addColumn(stmt, "Items", "DistributorID", "INTEGER");
        addColumn(stmt, "Items", "DropShipped", "BOOLEAN");
        addColumn(stmt, "Items", "Discontinued", "BOOLEAN");
        addColumn(stmt, "Items", "Location", "VARCHAR(20)");
        addColumn(stmt, "Items", "DistributorProductID", "VARCHAR(80)");
        addColumn(stmt, "Items", "PackedWeight", "FLOAT DEFAULT '0.0'");
//Add Distributors Table
        createTable(stmt, "Distributors", "DistributorID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "Distributors", "DistributorName", "VARCHAR(80)");
        addColumn(stmt, "Distributors", "DistributorContact", "VARCHAR(80)");
        addColumn(stmt, "Distributors", "DistributorPhone", "VARCHAR(32)");
        addColumn(stmt, "Distributors", "DistributorEmail", "VARCHAR(80)");
        addColumn(stmt, "Distributors", "DistributorWebsite", "VARCHAR(80)");
//Add WebSite Table
        createTable(stmt, "WebsiteProducts", "ItemID", "VARCHAR(80)", "NOT NULL");
        addColumn(stmt, "WebsiteProducts", "Oem", "VARCHAR(80)");
        addColumn(stmt, "WebsiteProducts", "Price", "FLOAT");
        addColumn(stmt, "WebsiteProducts", "PriceRetail", "FLOAT");
        addColumn(stmt, "WebsiteProducts", "BriefDescription", "TEXT");
        addColumn(stmt, "WebsiteProducts", "Description", "TEXT");
        addColumn(stmt, "WebsiteProducts", "Thumbnail", "VARCHAR(80)");
        addColumn(stmt, "WebsiteProducts", "Photo1", "VARCHAR(80)");
        addColumn(stmt, "WebsiteProducts", "Photo2", "VARCHAR(80)");
        addColumn(stmt, "WebsiteProducts", "Photo3", "VARCHAR(80)");
        addColumn(stmt, "WebsiteProducts", "CategoryID", "INTEGER");
        addColumn(stmt, "WebsiteProducts", "KeyWords", "TEXT");
        addColumn(stmt, "WebsiteProducts", "Enabled", "BOOLEAN");
        addColumn(stmt, "WebsiteProducts", "Featured", "BOOLEAN");
//end Website Table
        createTable(stmt, "WebsiteCategories", "WebsiteCategoriesID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "WebsiteCategories", "WebsiteID", "INTEGER");
        addColumn(stmt, "WebsiteCategories", "CategoryID", "INTEGER");
//Add Categories Table
        createTable(stmt, "Categories", "CategoryID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "Categories", "CategoryName", "VARCHAR(80)");
        //end Categories Table
//Add Websites Table
        createTable(stmt, "Websites", "WebsiteID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "Websites", "WebsiteName", "VARCHAR(80)");
        addColumn(stmt, "Websites", "WebsiteURI", "VARCHAR(255)");
        addColumn(stmt, "Websites", "WebsiteActive", "BOOLEAN");
        addColumn(stmt, "Websites", "LastUpdate", "LONG");
        //End Websites Table
//Add ExpenseReasons table
        createTable(stmt, "ExpenseReasons", "ExpenseReasonID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "ExpenseReasons", "Reason", "VARCHAR(80)");
        //End ExpenseReasons Table
//Add Sales Tax Table
        createTable(stmt, "SalesTax", "Abbreviation", "VARCHAR(2)", "NOT NULL");
        addColumn(stmt, "SalesTax", "Identifier", "VARCHAR(32)");
        addColumn(stmt, "SalesTax", "Cost", "FLOAT DEFAULT '0.0'");
        addColumn(stmt, "SalesTax", "Enabled", "BOOLEAN DEFAULT '0'");
        //End Sales Tax Table
//Add Custom Fees Table
        createTable(stmt, "CustomFees", "CustomFeeID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "CustomFees", "CustomFeeName", "VARCHAR(32)");
        addColumn(stmt, "CustomFees", "CustomFeePercentage", "DOUBLE");
        addColumn(stmt, "CustomFees", "CustomFeeFlatCost", "DOUBLE");
        //End Custom Fees Table
//Add RMA Table
        createTable(stmt, "RMADetails", "RmaNumberID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "RMADetails", "RMAComments", "TEXT");
        addColumn(stmt, "RMADetails", "RMADate", "DATE");
        addColumn(stmt, "RMADetails", "CustomerUserName", "VARCHAR(80)");
        addColumn(stmt, "RMADetails", "OrderDetailsID", "INTEGER");
        addColumn(stmt, "RMADetails", "ReplacementTracking", "VARCHAR(32)");
        addColumn(stmt, "RMADetails", "ReturnTracking", "VARCHAR(32)");
        addColumn(stmt, "RMADetails", "RmaReasonID", "INTEGER");
        addColumn(stmt, "RMADetails", "RmaStatusID", "INTEGER");
        //End RMA Table
//Add RMA Reasons Table
        createTable(stmt, "RMAReason", "RMAReasonID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "RMAReason", "RMAReasonType", "VARCHAR(32)");
        //End RMA Reasons Table
//Add RMA Statuses Table
        createTable(stmt, "RMAStatus", "RMAStatusID", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "RMAStatus", "RMAStatusType", "VARCHAR(32)");
//End RMA Statuses Table
//Add Paypal Transactions Table
        createTable(stmt, "PaypalTransactions", "PayPalTransactionID", "VARCHAR(80)", "NOT NULL");
        addColumn(stmt, "PaypalTransactions", "EmailAddress", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "FirstName", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "LastName", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "CountryCode", "VARCHAR(3)");
        addColumn(stmt, "PaypalTransactions", "CountryName", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "Street1", "VARCHAR(150)");
        addColumn(stmt, "PaypalTransactions", "Street2", "VARCHAR(150)");
        addColumn(stmt, "PaypalTransactions", "CityName", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "StateOrProvince", "VARCHAR(128)");
        addColumn(stmt, "PaypalTransactions", "PostalCode", "VARCHAR(20)");
        addColumn(stmt, "PaypalTransactions", "TransactionType", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "PaymentType", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "PaymentDate", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "GrossAmount", "FLOAT");
        addColumn(stmt, "PaypalTransactions", "PaymentStatus", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "ShippingMethod", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "Custom", "VARCHAR(128)");
        addColumn(stmt, "PaypalTransactions", "Memo", "TEXT");
        addColumn(stmt, "PaypalTransactions", "BuyerID", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "ClosingDate", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "MultiItem", "VARCHAR(80)");
        addColumn(stmt, "PaypalTransactions", "Linked", "BOOLEAN");
        addColumn(stmt, "PaypalTransactions", "Tax", "FLOAT");
        addColumn(stmt, "PaypalTransactions", "CurrencyCode", "VARCHAR(10)");
        addColumn(stmt, "PaypalTransactions", "ShippingAmount", "FLOAT");
        addColumn(stmt, "PaypalTransactions", "PayPalAccount", "VARCHAR(150)");
//End Paypal Transactions Table
//Add Ebay Transactions Table
        createTable(stmt, "EbayTransactions", "EbayTransactionID", "VARCHAR(80)", "NOT NULL", "PaypalTransactions", "PayPalTransactionID", "VARCHAR(80)");
        addColumn(stmt, "EbayTransactions", "AuctionName", "VARCHAR(256)");
        addColumn(stmt, "EbayTransactions", "Quantity", "INTEGER");
        addColumn(stmt, "EbayTransactions", "Cost", "FLOAT");
        addColumn(stmt, "EbayTransactions", "ReferenceNumber", "VARCHAR(32)");
//End Ebay Transactions Table
//Add Print Details Table
        createTable(stmt, "PrintDetails", "OrderID", "VARCHAR(32)", "NOT NULL");
        addColumn(stmt, "PrintDetails", "Customer", "VARCHAR(128)");
        addColumn(stmt, "PrintDetails", "Email", "VARCHAR(256)");
        addColumn(stmt, "PrintDetails", "FirstName", "VARCHAR(50)");
        addColumn(stmt, "PrintDetails", "LastName", "VARCHAR(50)");
        addColumn(stmt, "PrintDetails", "Street1", "VARCHAR(150)");
        addColumn(stmt, "PrintDetails", "Street2", "VARCHAR(150)");
        addColumn(stmt, "PrintDetails", "CountryCode", "VARCHAR(2)");
        addColumn(stmt, "PrintDetails", "City", "VARCHAR(32)");
        addColumn(stmt, "PrintDetails", "State", "VARCHAR(40)");
        addColumn(stmt, "PrintDetails", "PostalCode", "VARCHAR(20)");
        addColumn(stmt, "PrintDetails", "Weight", "DOUBLE");
        addColumn(stmt, "PrintDetails", "ShippingType", "VARCHAR(150)");
        addColumn(stmt, "PrintDetails", "PackageType", "VARCHAR(150)");
        addColumn(stmt, "PrintDetails", "IndiciumID", "TEXT");
        addColumn(stmt, "PrintDetails", "StampsID", "VARCHAR(80)");
        addColumn(stmt, "PrintDetails", "Tracking", "VARCHAR(80)");
        addColumn(stmt, "PrintDetails", "URL", "MEDIUMTEXT");
        addColumn(stmt, "PrintDetails", "Cost", "DOUBLE");
        addColumn(stmt, "PrintDetails", "Scan", "BOOLEAN");
        addColumn(stmt, "PrintDetails", "Error", "BOOLEAN");
        addColumn(stmt, "PrintDetails", "Canceled", "BOOLEAN");
        addColumn(stmt, "PrintDetails", "Printed", "BOOLEAN");
        addColumn(stmt, "PrintDetails", "LabelInstructions", "TEXT");
        addColumn(stmt, "PrintDetails", "DateEntered", "DATE");
        addColumn(stmt, "PrintDetails", "Copies", "INTEGER");
        addColumn(stmt, "PrintDetails", "ParentOrderID", "VARCHAR(32)");
        addColumn(stmt, "PrintDetails", "OrderTotal", "DOUBLE");
        addColumn(stmt, "PrintDetails", "ShipDate", "DATE");
        addColumn(stmt, "PrintDetails", "PackedWeight", "DOUBLE");
        addColumn(stmt, "PrintDetails", "ActualErrorDetails", "TEXT");
        addColumn(stmt, "PrintDetails", "DeclaredValue", "DOUBLE");
        addColumn(stmt, "PrintDetails", "PrintDate", "TIMESTAMP");
        addColumn(stmt, "PrintDetails", "PrintID", "INTEGER");
        addColumn(stmt, "PrintDetails", "PrintPage", "INTEGER");
        addColumn(stmt, "PrintDetails", "PayPalAccount", "VARCHAR(150)");
//End Print Details Table
        //Add Check Details Table
        createTable(stmt, "CheckDetails", "CheckID", "INTEGER", "NOT NULL AUTO_INCREMENT", "PrintDetails", "OrderID", "VARCHAR(32)");
        addColumn(stmt, "CheckDetails", "OrderDetailsID", "INTEGER");
        addColumn(stmt, "CheckDetails", "Weight", "FLOAT");
        addColumn(stmt, "CheckDetails", "PackedWeight", "FLOAT");
        addColumn(stmt, "CheckDetails", "PayPalAccount", "VARCHAR(150)");
        //END CHECK Details Table
//Add Settings
        createTable(stmt, "AccountPreferences", "GenProfile", "VARCHAR(128)", "NOT NULL");
        // Profiles gets only its Profile key; neither table references the other, so creating it
        // between the AccountPreferences calls changes nothing.
        createTable(stmt, "Profiles", "Profile", "VARCHAR(128)", "NOT NULL");
        addColumn(stmt, "AccountPreferences", "GenNegativeNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenRefreshBehavior", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenSalesPeriod", "INTEGER");
        addColumn(stmt, "AccountPreferences", "GenStockNotification", "INTEGER");
        addColumn(stmt, "AccountPreferences", "GenTrackingNotify", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenUnmergeNotify", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenBusinessName", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "GenInvoiceComments", "TEXT");
        addColumn(stmt, "AccountPreferences", "GenWebsiteAddress", "VARCHAR(128)");
        // updateDatabase overwrites this column with VERSION when a load reaches its last step.
        addColumn(stmt, "AccountPreferences", "GenVersion", "INTEGER");
        // Unlike the other BOOLEAN preferences, this one has a declared default of '1' for rows
        // inserted without it.
        addColumn(stmt, "AccountPreferences", "GenSyncNotification", "BOOLEAN DEFAULT '1'");
        addColumn(stmt, "AccountPreferences", "GenSplitRefresh", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenInventoryRefresh", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "GenBetaUpdates", "BOOLEAN");
        //SUBSCRIPTION PREFERENCES
        addColumn(stmt, "AccountPreferences", "SubOfflineMode", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "SubSaveCredentials", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "SubLicense", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "SubMessage", "TEXT");
        addColumn(stmt, "AccountPreferences", "SubPassword", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "SubUsername", "VARCHAR(128)");
        //EBAY PREFERENCES
        addColumn(stmt, "AccountPreferences", "EbayLastUpdate", "LONG");
        //PAYPAL PREFERENCES
        addColumn(stmt, "AccountPreferences", "PaypalAutoLink", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "PaypalDomesticAddon", "DOUBLE");
        addColumn(stmt, "AccountPreferences", "PaypalDomesticFee", "DOUBLE");
        addColumn(stmt, "AccountPreferences", "PaypalInternationalAddon", "DOUBLE");
        addColumn(stmt, "AccountPreferences", "PaypalInternationalFee", "DOUBLE");
        addColumn(stmt, "AccountPreferences", "PaypalLastUpdate", "LONG");
        //STAMPS PREFERENCES
        addColumn(stmt, "AccountPreferences", "StampsSaveCredentials", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsSignatureConfirm", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsAddress", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsCity", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsCountry", "VARCHAR(2)");
        addColumn(stmt, "AccountPreferences", "StampsFullName", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsImageLocation", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsPassword", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsPhoneNumber", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsPostalCode", "VARCHAR(5)");
        addColumn(stmt, "AccountPreferences", "StampsState", "VARCHAR(2)");
        addColumn(stmt, "AccountPreferences", "StampsUsername", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsLabelStatus", "VARCHAR(128)");
        addColumn(stmt, "AccountPreferences", "StampsPrintLabels", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsPurchaseLabels", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsSaveLabels", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsTracking", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsPrintOptions", "VARCHAR(20)");
        addColumn(stmt, "AccountPreferences", "StampsPageOptions", "VARCHAR(20)");
        addColumn(stmt, "AccountPreferences", "StampsHideNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsStorageDays", "INTEGER");
        addColumn(stmt, "AccountPreferences", "StampsDateNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsPackedWeight", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsAutoPurchase", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsAutoPurchaseLimit", "FLOAT");
        addColumn(stmt, "AccountPreferences", "StampsAutoPurchaseWarning", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsInvalidPackageNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsPurchaseDateNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsComments", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsNIAFilter", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsMixedInventoryNotification", "BOOLEAN");
        addColumn(stmt, "AccountPreferences", "StampsAccount", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsEndiciaUsername", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsEndiciaPassword", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsUPSUsername", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsUPSPassword", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsUPSAccessKey", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsUPSAccountNumber", "VARCHAR(80)");
        addColumn(stmt, "AccountPreferences", "StampsCommercialPlus", "BOOLEAN");
        // Uses the same 'Default' literal as the Expenses.CompanyName and Orders.OrderPaypal
        // defaults and the distributor that defaultValues inserts.
        addColumn(stmt, "AccountPreferences", "CompanyDefaultCompany", "VARCHAR(150) DEFAULT 'Default'");
        
        createTable(stmt, "PayPalAccounts", "PayPalAccount", "VARCHAR(128)", "NOT NULL");
        
        // Orders was created far above; a column can be added at any later point as long as its
        // table's createTable call came first.
        addColumn(stmt, "Orders", "OrderPaypal", "VARCHAR(128) DEFAULT 'Default'");
        
        createTable(stmt, "Companies", "CompanyName", "VARCHAR(128)", "NOT NULL");
        addColumn(stmt, "Companies", "CompanyWebsite", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyComments", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyAddress", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyCity", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyCountry", "VARCHAR(2)");
        addColumn(stmt, "Companies", "CompanyFullName", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyPhoneNumber", "VARCHAR(128)");
        addColumn(stmt, "Companies", "CompanyPostalCode", "VARCHAR(5)");
        addColumn(stmt, "Companies", "CompanyState", "VARCHAR(2)");
        
        createTable(stmt, "CompanyLinks", "PayPalLink", "VARCHAR(128)", "NOT NULL");
        addColumn(stmt, "CompanyLinks", "CompanyName", "VARCHAR(128)");
        
        createTable(stmt, "License", "License", "VARCHAR(80)", "NOT NULL");
        
        createTable(stmt, "EbayAccount", "EbayAccountNumber", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "EbayAccount", "EbayAccountID", "VARCHAR(80)");
        addColumn(stmt, "EbayAccount", "UserToken", "TEXT");
        // The NOT NULL constraint travels inside the type string, which addColumn appends
        // unchanged.
        addColumn(stmt, "EbayAccount", "UserName", "VARCHAR(80) NOT NULL");
        
        createTable(stmt, "PaypalAccount", "PaypalAccountNumber", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "PaypalAccount", "PaypalAccountID", "VARCHAR(80)");
        addColumn(stmt, "PaypalAccount", "AccessToken", "TEXT");
        addColumn(stmt, "PaypalAccount", "TokenSecret", "TEXT");
        addColumn(stmt, "PaypalAccount", "UserName", "VARCHAR(80) NOT NULL");
        
        createTable(stmt, "AmazonAccount", "AmazonAccountNumber", "INTEGER", "NOT NULL AUTO_INCREMENT");
        addColumn(stmt, "AmazonAccount", "AmazonAccountID", "VARCHAR(80)");
        addColumn(stmt, "AmazonAccount", "UserToken", "TEXT");
        addColumn(stmt, "AmazonAccount", "UserName", "VARCHAR(80) NOT NULL");
        
        createTable(stmt, "Subscription", "UserName", "VARCHAR(80)", "NOT NULL");
        addColumn(stmt, "Subscription", "Password", "VARCHAR(80)");
        addColumn(stmt, "Subscription", "Finance", "BOOLEAN");
        addColumn(stmt, "Subscription", "Inventory", "BOOLEAN");
        addColumn(stmt, "Subscription", "Website", "BOOLEAN");
        addColumn(stmt, "Subscription", "Multi", "BOOLEAN");
        addColumn(stmt, "Subscription", "Paypal", "BOOLEAN");
        addColumn(stmt, "Subscription", "Print", "BOOLEAN");
        addColumn(stmt, "Subscription", "Current", "BOOLEAN");
        addColumn(stmt, "Subscription", "Offline", "BOOLEAN");
        addColumn(stmt, "Subscription", "Expire", "DATE");
        addColumn(stmt, "Subscription", "Timer", "DATE");
        addColumn(stmt, "Subscription", "License", "VARCHAR(128)");
        
       createTable(stmt, "ETSYACCOUNTS", "EtsyStore", "VARCHAR(128)", "NOT NULL");
       addColumn(stmt, "ETSYACCOUNTS", "Token", "VARCHAR(128)");
       addColumn(stmt, "ETSYACCOUNTS", "TokenSecret", "VARCHAR(128)");
        
        // Runs after every table the indexes name has been created. createIndexes shares one try
        // across its statements, so once one is rejected, for example because that index already
        // exists, the later ones are not attempted on this call.
        createIndexes("", stmt);
        // defaultValues appends the distributor and the custom fees at each call, so the lookup
        // data is seeded only into a database that has no distributor yet.
        ResultSet distributors = executeQuery("SELECT DistributorID FROM Distributors", stmt);
        // next() must run before defaultValues reuses stmt, because executing the same Statement
        // again closes this result set. A null result is treated like an empty table and also
        // leads to seeding.
        if (distributors == null || !distributors.next()) {
            defaultValues("", stmt);
        }
//Records the schema version
        updateDatabase(stmt);
        stmt.close();
    }catch (Exception ex) {
     // Logs and drops the exception, so the caller gets no signal that the load stopped early.
     ErrorsUtil.getInstance().logError(ex);
    }
  }
  
  /**
   * Delegates to DatabaseConnector under the label "DBLoaderExecuteQuery". Both callers check for
   * null before reading the result.
   */
  private static ResultSet executeQuery(String sql, Statement stmt){
     return DatabaseConnector.createStatementResultSet(stmt, sql, "DBLoaderExecuteQuery");
  }
  /**
   * Logs and swallows any failure, so callers such as updateDatabase and alterTable cannot tell
   * whether the update ran.
   */
  private static void executeUpdate(String sql, Statement stmt){
     try{
          stmt.executeUpdate(sql);	
      } catch (Exception ex) {
       ErrorsUtil.getInstance().logError(ex);
      }
  }
    
  /**
   * Builds ALTER TABLE table ALTER COLUMN column type from the last three arguments and hands it
   * to executeUpdate, so a rejected change is logged, not thrown.
   */
  private static void alterTable(String sql, Statement stmt, String table, String column, String type) {
   sql="ALTER TABLE " + table + " ALTER COLUMN " + column + " " + type ;
   executeUpdate(sql, stmt);

  }
  
  /**
   * The UPDATE has no WHERE clause, so every AccountPreferences row receives VERSION. With no
   * rows, nothing is written and no error is raised.
   */
  private static void updateDatabase(Statement stmt) {
      try{
          int Version = 0;
          String sql = "SELECT GenVersion FROM AccountPreferences";
          ResultSet rs = executeQuery(sql, stmt);
          if(rs != null && rs.next()){
              Version =  rs.getInt("GenVersion");
          }
          Version = VERSION;
          
          sql = "UPDATE AccountPreferences SET GenVersion = " + Version;
          executeUpdate(sql, stmt);
      }catch (Exception ex) {
       ErrorsUtil.getInstance().logError(ex);
      }
  }
    
 /**
  * For ('Orders', 'OrderPaypal', "VARCHAR(128) DEFAULT 'Default'") the statement is ALTER TABLE
  * Orders ADD OrderPaypal VARCHAR(128) DEFAULT 'Default'. A rejected statement is logged and
  * otherwise ignored, which is what lets loadDatabase be run again on a populated database.
  */
 private static void addColumn(Statement stmt, String table, String column, String type) {
   try{
         String sql = "ALTER TABLE " + table + " ADD " + column + " " + type;
         
  	 stmt.executeUpdate(sql);
       } catch (Exception ex) {
        ErrorsUtil.getInstance().logError(ex);
      }
   
 }
 
  /**
   * For ('Customers', 'CustomerUserName', 'VARCHAR(80)', 'NOT NULL') the SQL is CREATE TABLE IF
   * NOT EXISTS Customers(CustomerUserName VARCHAR(80) NOT NULL, PRIMARY KEY(CustomerUserName)). IF
   * NOT EXISTS makes the call a no-op when the table is present, so a changed key type never
   * reaches an existing table.
   */
  private static void createTable(Statement stmt, String table, String column, String type, String addon){
   try{
         String sql = "CREATE TABLE IF NOT EXISTS " + table + "(" +
                      column + " " + type + " " + addon  + ", " + "PRIMARY KEY(" + 
           column + "))" ;
         
  	 stmt.executeUpdate(sql);
       } catch (Exception ex) {
        ErrorsUtil.getInstance().logError(ex);
      }
 }
  
  /**
   * Same as the other overload plus one column named foreignKey that references the column of the
   * same name in foreignTable. For CheckDetails it yields CREATE TABLE IF NOT EXISTS CheckDetails
   * (CheckID INTEGER NOT NULL AUTO_INCREMENT, OrderID VARCHAR(32), foreign key(OrderID) references
   * PrintDetails(OrderID), Primary key(CheckID)).
   */
  private static void createTable(Statement stmt, String table, 
          String primaryKey, String primaryKeyType, String addon, 
          String foreignTable, String foreignKey, String foreignType){
   try{
         String sql = "CREATE TABLE IF NOT EXISTS " + table + " (" + primaryKey + 
                 " " + primaryKeyType + " " + addon  + ", " + 
                 foreignKey + " " + foreignType + ", " + 
                 "foreign key(" + foreignKey + ") references " + 
           foreignTable + "(" + foreignKey + "), " + 
           "Primary key(" + primaryKey + "))";
  	 stmt.executeUpdate(sql);
       } catch (Exception ex) {
        ErrorsUtil.getInstance().logError(ex);
      }
 }
  
  /**
   * Upserts one shipping method by name: the UPDATE rewrites the delivery range of a row with that
   * name, and the INSERT runs only when no row was updated. For ('Expedited', '3', '6') on an
   * empty table the count is 0, so ('Expedited', 3, 6) is inserted; a later call updates it in
   * place. min and max go in unquoted, so they must be numeric text.
   */
  private static void createShipping(String sql, Statement stmt, String name, String min, String max){
    try{
        
        sql = "UPDATE ShippingMethods SET ShippingMethodName='" + name + 
          "', " +
          "DeliveryTimeMin=" + min + ", " +
          "DeliveryTimeMax=" +  max + " " + 
          " WHERE ShippingMethodName='" + name + "'";
  
        stmt.executeUpdate(sql);
        if (0 == stmt.getUpdateCount()) {
          sql = "INSERT INTO ShippingMethods  (ShippingMethodName, " +
            "DeliveryTimeMin, DeliveryTimeMax) Values " + 
            "('" + name + "', " + min + ", " + max + ")";  
          stmt.executeUpdate(sql);
        }

  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }  
  
  /**
   * The UPDATE writes back the value it matched on, so it acts only as an existence test. A zero
   * count inserts the status with a new generated OrderStatusID. This relies on getUpdateCount
   * counting matched rows even though their value is unchanged.
   */
  private static void createOrder(String sql, Statement stmt, String name){
    try{
        
        sql = "UPDATE OrderStatus SET OrderStatusType='" + name + "' " +
                " WHERE OrderStatusType='" + name + "'";
        
        stmt.executeUpdate(sql);
        if (0==stmt.getUpdateCount()) { 
          sql = "INSERT INTO OrderStatus  (OrderStatusType) Values ('" 
            + name + "')";  
          stmt.executeUpdate(sql);
        }
        
  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }  
  
  /**
   * Same existence-test pattern as createOrder, applied to RMAReason by its RMAReasonType text.
   */
  private static void createRMAReason(String sql, Statement stmt, String name){
    try{
        
        sql = "UPDATE RMAReason SET RMAReasonType='" + name + "' " +
                " WHERE RMAReasonType='" + name + "'";
        
        stmt.executeUpdate(sql);
        if (0==stmt.getUpdateCount()) { 
          sql = "INSERT INTO RMAReason (RMAReasonType) Values ('" 
            + name + "')";  
          stmt.executeUpdate(sql);
        }
        
  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }  
  
  /**
   * Same pattern for RMAStatus by RMAStatusType; on a fresh table the generated RMAStatusID values
   * follow the order of the calls.
   */
  private static void createRMAStatus(String sql, Statement stmt, String name){
    try{
        
        sql = "UPDATE RMAStatus SET RMAStatusType='" + name + "' " +
                " WHERE RMAStatusType='" + name + "'";
        
        stmt.executeUpdate(sql);
        if (0==stmt.getUpdateCount()) { 
          sql = "INSERT INTO RMAStatus (RMAStatusType) Values ('" 
            + name + "')";  
          stmt.executeUpdate(sql);
        }
        
  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }  
    
  /**
   * Plain INSERT with no existence check; DistributorID is generated, so each call adds a row even
   * for a repeated name.
   */
  private static void createDistributor(String sql, Statement stmt, String name){
    try{
        
        sql = "INSERT INTO Distributors (DistributorName) Values ('"
          + name + "')";

        stmt.executeUpdate(sql);

  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }
  
  /**
   * Plain INSERT, so two calls give two rows with the same name. percent and flatCost go in
   * unquoted: ('EBay Standard', '0.09', '0.00') yields VALUES ('EBay Standard', 0.09, 0.00).
   */
  private static void createCustomFee(String sql, Statement stmt, String name, String percent, String flatCost){
    try{
        
        sql = "INSERT INTO CustomFees (CustomFeeName, CustomFeePercentage, " +
          "CustomFeeFlatCost) Values ('"  + name + "', " + percent + ", " 
          + flatCost + ")";

        stmt.executeUpdate(sql);

  }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }
  
  /**
   * The shipping, order-status and RMA calls check for an existing row first, while the fee,
   * distributor and sales-tax inserts do not, which is why loadDatabase calls this only when
   * Distributors is empty. Each helper logs its own failure, so one rejected row does not stop the
   * next call.
   */
  private static void defaultValues(String sql, Statement stmt) {
    
    //Shipping Methods
    createShipping(sql, stmt, "Standard", "5", "12");
    createShipping(sql, stmt, "Expedited", "3", "6");
    createShipping(sql, stmt, "2-Day", "1", "3");
    
    //Order Status
    createOrder(sql, stmt, "New");
    createOrder(sql, stmt, "Pending");
    createOrder(sql, stmt, "Pending Print");
    createOrder(sql, stmt, "Print");
    createOrder(sql, stmt, "Export Labels");
    createOrder(sql, stmt, "Pending MO");
    createOrder(sql, stmt, "Pending E-Check");
    createOrder(sql, stmt, "OOS");
    createOrder(sql, stmt, "NPB");
    createOrder(sql, stmt, "Canceled");
    createOrder(sql, stmt, "Complete");
    createOrder(sql, stmt, "Admin Hold");
    
    //RMA Reasons
    createRMAReason(sql, stmt, "");
    createRMAReason(sql, stmt, "Defective");
    createRMAReason(sql, stmt, "Wrong Item");
    createRMAReason(sql, stmt, "Changed Mind");
    createRMAReason(sql, stmt, "Wrong Size");
    
    //RMA Status
    createRMAStatus(sql, stmt, "New RMA");
    createRMAStatus(sql, stmt, "Pending Response");
    createRMAStatus(sql, stmt, "Exchanging");
    createRMAStatus(sql, stmt, "Return Label Issued");
    createRMAStatus(sql, stmt, "Returning");
    createRMAStatus(sql, stmt, "Return Processed");
    createRMAStatus(sql, stmt, "Reshipped");
    createRMAStatus(sql, stmt, "Refunded");
    
    
    createCustomFee(sql, stmt, "EBay Standard", "0.09", "0.00");
    createCustomFee(sql, stmt, "EBay TRS 20%", "0.072", "0.00");
        
    // This row is what the Distributors check in loadDatabase finds on later runs; once it is
    // stored, later loads skip this method.
    createDistributor(sql, stmt, "Default");
    //Indexes
    createIndexes(sql, stmt);
    // Each insert sets only Abbreviation, so Cost and Enabled take their declared defaults.
    // Abbreviation is the primary key and the whole loop shares one try, so the first rejected
    // insert, such as a code already present, ends the loop and the later codes are not added.
    try {
      ArrayList<String> States = fillStates();
      for (String state : States) {
        sql = "INSERT INTO SalesTax(Abbreviation) Values ('" + state + "')";
        stmt.executeUpdate(sql);
      }
    }  catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    } 
  }
  
  /**
   * Creates eleven secondary indexes in a fixed order under one try; when any statement fails, the
   * ones after it are not attempted in that call.
   */
  private static void createIndexes(String sql, Statement stmt) {
    try{
        sql = "CREATE INDEX INDEX_TRANSACTIONIDIDX "
          + "ON OrderDetails(TransactionID)" ;
         stmt.executeUpdate(sql);
      
        // The composite index leads with ExpenseDate, so it can serve filters on ExpenseDate alone
        // or on both columns, but not on ExpenseReasonID alone.
        sql = "CREATE INDEX INDEX_EXPENSESIDX "
          + "ON Expenses(ExpenseDate, ExpenseReasonID)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_EbayTransactionsIDX "
          + "ON EbayTransactions(PaypalTransactionID)" ;
         stmt.executeUpdate(sql);
         
         // Leads with OrderStatusID, so lookups by status, optionally narrowed by OrderDate, can
         // use it.
         sql = "CREATE INDEX  INDEX_ORDERSIDX "
          + "ON Orders(OrderStatusID, OrderDate)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_CUSTOMERSIDX "
          + "ON Customers(CustomerEmail)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_DISTRIBUTORSIDX "
          + "ON Distributors(DistributorName)" ;
         stmt.executeUpdate(sql);
         
         //Inventory Indexes
         sql = "CREATE INDEX  INDEX_INVENTORY_ITEMID_IDX "
          + "ON Inventory(ItemID)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_INVENTORY_ITEMNAME_IDX "
          + "ON Items(ItemName)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_INVENTORY_ITEMDESCRIPTION_IDX "
          + "ON Items(ItemDescription)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_INVENTORY_ITEMLOCATION_IDX "
          + "ON Items(Location)" ;
         stmt.executeUpdate(sql);
         
         sql = "CREATE INDEX  INDEX_INVENTORY_ITEMDISTRIBUTOR_IDX "
          + "ON Items(DistributorProductID)" ;
         stmt.executeUpdate(sql);

    } catch (Exception ex) {
      ErrorsUtil.getInstance().logError(ex);
    }
  }
  
  /**
   * Returns a new list of fifty two-letter codes in the order listed; defaultValues inserts them
   * into SalesTax in that order.
   */
  private static ArrayList<String> fillStates() {
    ArrayList<String> States = new ArrayList<>();
    States.add("AL");States.add("AK");States.add("AZ");States.add("AR");
    States.add("CA");States.add("CO");States.add("CT");States.add("DE");
    States.add("FL");States.add("GA");States.add("HI");States.add("ID");
    States.add("IL");States.add("IN");States.add("IA");States.add("KS");
    States.add("KY");States.add("LA");States.add("ME");States.add("MD");
    States.add("MA");States.add("MI");States.add("MN");States.add("MS");
    States.add("MO");States.add("MT");States.add("NE");States.add("NV");
    States.add("NH");States.add("NJ");States.add("NM");States.add("NY");
    States.add("NC");States.add("ND");States.add("OH");States.add("OK");
    States.add("OR");States.add("PA");States.add("RI");States.add("SC");
    States.add("SD");States.add("TN");States.add("TX");States.add("UT");
    States.add("VT");States.add("VA");States.add("WA");States.add("WV");
    States.add("WI");States.add("WY"); 
    
    return States;
  }
 
}
