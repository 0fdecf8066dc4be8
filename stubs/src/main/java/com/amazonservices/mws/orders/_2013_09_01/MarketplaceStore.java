// Stands in for Amazon's MWS client library (Orders API); see README.md.
package com.amazonservices.mws.orders._2013_09_01;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The seller's marketplace on this machine: the folder named by the system property mws.store. Its
 * orders.xml holds the seller's orders with their items; submitted feeds are saved beside it.
 */
public final class MarketplaceStore {

    private MarketplaceStore() {
    }

    public static File folder() {
        String folder = System.getProperty("mws.store");
        if (folder == null) {
            throw new IllegalStateException("No marketplace store: set the system property mws.store");
        }
        return new File(folder);
    }

    /** The Order elements of orders.xml, or none when its SellerId is another seller's. */
    public static List<Element> orders(String sellerId) throws Exception {
        Element store = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(folder(), "orders.xml")).getDocumentElement();
        return store.getAttribute("SellerId").equals(sellerId) ? elements(store, "Order") : new ArrayList<>();
    }

    /** Every element of that name below parent. */
    public static List<Element> elements(Element parent, String name) {
        List<Element> elements = new ArrayList<>();
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            elements.add((Element) list.item(i));
        }
        return elements;
    }

    /** The first element of that name below parent, or null. */
    public static Element element(Element parent, String name) {
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    /** The trimmed text of the first element of that name below parent, or null. */
    public static String text(Element parent, String name) {
        Element element = element(parent, name);
        return element == null ? null : element.getTextContent().trim();
    }

    /** Threads that never keep the program alive. */
    public static ExecutorService daemonThreads(int threads) {
        return Executors.newFixedThreadPool(threads, task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
    }
}
