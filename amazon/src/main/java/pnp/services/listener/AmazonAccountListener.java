/*
 * Callback for a change to the stored Amazon account, run by ListenerManager.
 */
package pnp.services.listener;

public interface AmazonAccountListener {

	void amazonAccountChange();
}
