/*
 * Static holder for the DBServices that Main registers.
 */
package pnp.services.util;

import pnp.services.DBServices;

/**
 * Where the program's services are found once the start has registered them.
 */
public class LookupServicesUtil {

	/**
	 * Null until setDBServices is called; a later call replaces it.
	 */
	private static DBServices dbServices;

	public static DBServices getDBServices() {
		return dbServices;
	}

	public static void setDBServices(DBServices services) {
		dbServices = services;
	}
}
