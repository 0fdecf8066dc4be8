/*
 * JAXB binding for the root of the tracking feed. Field access binds each private field straight
 * to the element named in its annotation, and propOrder fixes the element order, so no getters are
 * needed for marshalling.
 */
package pnp.comm.amazon.datatypes;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The feed document that createTrackingUpdateFeed marshals: a Header, the MessageType, then one
 * Message per order.
 */
@XmlRootElement(name = "AmazonEnvelope")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "header", "messageType", "message" })
public class AmazonEnvelope {

	@XmlElement(name = "Header")
	private Header header;
	@XmlElement(name = "MessageType")
	private String messageType;
	// Each entry is written as its own Message element with no wrapper; callers fill the live list
	// returned by getMessage.
	@XmlElement(name = "Message")
	private List<Message> message = new ArrayList<>();

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public List<Message> getMessage() {
		return message;
	}

	// One feed message, written as MessageID, OperationType, then OrderFulfillment.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = { "messageID", "operationType", "orderFulfillment" })
	public static class Message {

		// The tracking feed numbers messages 1, 2, ... in order, as the tracking test expects.
		@XmlElement(name = "MessageID")
		private BigInteger messageID;
		@XmlElement(name = "OperationType")
		private String operationType;
		@XmlElement(name = "OrderFulfillment")
		private OrderFulfillment orderFulfillment;

		public void setMessageID(BigInteger messageID) {
			this.messageID = messageID;
		}

		public void setOperationType(String operationType) {
			this.operationType = operationType;
		}

		public void setOrderFulfillment(OrderFulfillment orderFulfillment) {
			this.orderFulfillment = orderFulfillment;
		}
	}
}
