/*
 * getInstance lazily makes one shared instance, and it is synchronized so that concurrent first
 * calls cannot make two; logError prints the Throwable's toString, with no stack trace.
 */
package pnp.services.util;

/**
 * The program's error log. Every error is written as one line with its message to standard error.
 */
public class ErrorsUtil {

    private static ErrorsUtil _instance;

    public static synchronized ErrorsUtil getInstance() {
        if (null == _instance) {
            _instance = new ErrorsUtil();
        }
        return _instance;
    }

    public void logError(Throwable ex) {
        System.err.println("Error: " + ex);
    }
}
