package PrideRen;

import java.io.IOException;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * An attribute type (an OID such as 2.5.4.3 for CN) with its value: the SEQUENCE of the two, the
 * value a PrintableString where it can be one and a UTF8String otherwise.
 */
class AttributeValue extends SequenceElement {
	String type;
	String value;

	void encode(EncodedBuffer buffer) throws EncodingException
	{
		EncodedBuffer pair = new EncodedBuffer();
		try {
			pair.writeBytes(new ASN1ObjectIdentifier(type).getEncoded());
			pair.writeBytes(DERPrintableString.isPrintableString(value) ? new DERPrintableString(value).getEncoded() : new DERUTF8String(value).getEncoded());
		} catch (IOException | IllegalArgumentException e) {
			throw new EncodingException(222, "Type validation error in AttributeTypeAndValue.");
		}
		pair.writeTag(48);
		buffer.writeBytes(pair.toBytes());
	}
}
