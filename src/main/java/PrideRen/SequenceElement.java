package PrideRen;

/**
 * One element of a sequence: a step, which what runs the sequence skips while its enabled flag is
 * off (ResetWriter), or an ASN.1 element of an encoded sequence (SequenceBase and what it holds),
 * which runs nothing.
 */
public abstract class SequenceElement
{
	protected boolean enabled = true;

	protected void execute() {}

	/**
	 * Brings the step back to its start; the base holds no state.
	 */
	public void reset() {}
}
