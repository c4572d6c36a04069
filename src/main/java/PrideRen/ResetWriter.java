/*
 * Sequence element, created disabled, that only calls the inherited reset() when executed.
 */
package PrideRen;

class ResetWriter extends SequenceElement
{
    public ResetWriter()
    {
        enabled = false;
    }

    @Override
    protected void execute()
    {
        reset();
    }
}
