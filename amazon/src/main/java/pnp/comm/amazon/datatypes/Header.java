/*
 * JAXB binding for the feed header, bound from fields and written as DocumentVersion, then
 * MerchantIdentifier.
 */
package pnp.comm.amazon.datatypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "documentVersion", "merchantIdentifier" })
public class Header {

	@XmlElement(name = "DocumentVersion")
	private String documentVersion;
	// Holds the seller id; the tracking test reads it back as the stored AmazonAccountID.
	@XmlElement(name = "MerchantIdentifier")
	private String merchantIdentifier;

	public void setDocumentVersion(String documentVersion) {
		this.documentVersion = documentVersion;
	}

	public void setMerchantIdentifier(String merchantIdentifier) {
		this.merchantIdentifier = merchantIdentifier;
	}
}
