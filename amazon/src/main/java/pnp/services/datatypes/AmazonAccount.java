/*
 * Plain holder that DBServices.getAmazonAccount fills from one AmazonAccount row.
 */
package pnp.services.datatypes;

/**
 * The seller's Amazon account: its seller id, MWS auth token, marketplace and account name.
 */
public class AmazonAccount {

	/**
	 * From the AmazonAccountID column.
	 */
	private String sellerID;
	/**
	 * From the UserToken column.
	 */
	private String mwsAuthToken;
	/**
	 * Not stored; DBServices always sets it to its fixed marketplace id.
	 */
	private String marketPlaceID;
	/**
	 * From the UserName column.
	 */
	private String accountName;

	public String getSellerID() {
		return sellerID;
	}

	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}

	public String getMwsAuthToken() {
		return mwsAuthToken;
	}

	public void setMwsAuthToken(String mwsAuthToken) {
		this.mwsAuthToken = mwsAuthToken;
	}

	public String getMarketPlaceID() {
		return marketPlaceID;
	}

	public void setMarketPlaceID(String marketPlaceID) {
		this.marketPlaceID = marketPlaceID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
