package PrideRen;

/**
 * One element of a sequence: a step that runs when enabled (ResetWriter), or an ASN.1 element of
 * an encoded sequence (SequenceBase and what it holds).
 */
abstract class SequenceElement {
	protected boolean enabled = true;

	protected void execute()
	{
	}

	/**
	 * Does nothing in this class.
	 */
	protected void reset()
	{
	}
}
