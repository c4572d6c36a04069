package PrideRen;

/**
 * One step of a sequence; a step whose enabled flag is off is skipped by what runs the sequence.
 */
public abstract class SequenceElement
{
	protected boolean enabled = true;

	protected abstract void execute();

	/**
	 * Brings the step back to its start; the base holds no state.
	 */
	public void reset() {}
}
