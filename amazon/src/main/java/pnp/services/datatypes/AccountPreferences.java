/*
 * Holds the last update time as a long, in milliseconds as the tests store it, and 0 when none is
 * stored.
 */
package pnp.services.datatypes;

public class AccountPreferences {

	private long ebayLastUpdate;

	public long getEbayLastUpdate() {
		return ebayLastUpdate;
	}

	public void setEbayLastUpdate(long ebayLastUpdate) {
		this.ebayLastUpdate = ebayLastUpdate;
	}
}
