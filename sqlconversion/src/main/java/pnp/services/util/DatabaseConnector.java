/*
 * Opens the program's JDBC connection through DriverManager, using db.url, db.user and
 * db.password. It also runs a single query for callers that want a null result instead of a
 * checked exception.
 */
package pnp.services.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Opens the program's database connection from database.properties. A system property of the same
 * name overrides each setting.
 */
public class DatabaseConnector {

    public static Connection getConnection() throws IOException, SQLException {
        Properties settings = new Properties();
        // Absolute path, so the file is read from the classpath root; the stream is closed once
        // loaded.
        try (InputStream in = DatabaseConnector.class.getResourceAsStream("/database.properties")) {
            settings.load(in);
        }
        return DriverManager.getConnection(setting(settings, "db.url"), setting(settings, "db.user"),
                setting(settings, "db.password"));
    }

    private static String setting(Properties settings, String name) {
        // The file's value is only the default, so a -Ddb.url setting replaces it.
        return System.getProperty(name, settings.getProperty(name));
    }

    /**
     * Runs the query and returns its ResultSet. A failure is logged under the label and null is
     * returned.
     */
    public static ResultSet createStatementResultSet(Statement stmt, String sql, String label) {
        try {
            return stmt.executeQuery(sql);
        } catch (SQLException ex) {
            // The label goes in front of the message and the original exception is kept as the
            // cause; callers must handle the null return.
            ErrorsUtil.getInstance().logError(new SQLException(label + ": " + ex.getMessage(), ex));
            return null;
        }
    }
}
