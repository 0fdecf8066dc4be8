/*
 * Lists MWS base URLs; toString returns the URL itself, so an endpoint can stand wherever its
 * address string is needed.
 */
package pnp.comm.amazon;

public enum MWSEndpoint {

	NA_PROD("https://mws.amazonservices.com");

	private final String url;

	private MWSEndpoint(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
