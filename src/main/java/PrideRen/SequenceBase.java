package PrideRen;

import java.util.Vector;

/**
 * An ASN.1 SEQUENCE OF or SET OF; encode writes its elements under tagNumber.
 */
abstract class SequenceBase extends SequenceElement {
	protected int tagNumber;
	protected Vector<SequenceElement> elements = new Vector<SequenceElement>();

	public abstract void encode(EncodedBuffer buffer) throws EncodingException;

	/**
	 * A new, empty element of the type this sequence holds.
	 */
	protected abstract SequenceElement createElement();
}
