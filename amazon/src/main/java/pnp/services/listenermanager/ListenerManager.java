/*
 * Process-wide registry of AmazonAccountListener subscribers, created lazily under a lock. notify
 * with AMAZON_ACCOUNT_LISTENER calls each subscriber in the order it subscribed.
 */
package pnp.services.listenermanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pnp.services.listener.AmazonAccountListener;

/**
 * Hands each notification to the subscribed listeners of its type.
 */
public class ListenerManager {

	public static final int AMAZON_ACCOUNT_LISTENER = 1;

	private static ListenerManager _instance;
	/**
	 * Copy-on-write, so a listener can subscribe during a notify without breaking the loop; the
	 * new listener is not called in that pass.
	 */
	private final List<AmazonAccountListener> amazonAccountListeners = new CopyOnWriteArrayList<>();

	public static synchronized ListenerManager getInstance() {
		if (null == _instance) {
			_instance = new ListenerManager();
		}
		return _instance;
	}

	public void subscribe(AmazonAccountListener listener) {
		amazonAccountListeners.add(listener);
	}

	/**
	 * Any other type number does nothing, and a listener subscribed twice is called twice.
	 */
	public void notify(int listenerType) {
		if (listenerType == AMAZON_ACCOUNT_LISTENER) {
			for (AmazonAccountListener listener : amazonAccountListeners) {
				listener.amazonAccountChange();
			}
		}
	}
}
