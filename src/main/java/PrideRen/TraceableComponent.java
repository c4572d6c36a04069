package PrideRen;

import java.text.MessageFormat;

/**
 * A component that reports what it does to a tracer, when one is set.
 */
class TraceableComponent
{
	private LogListener tracer;

	protected void initialize()
	{
		reset();
	}

	public void reset() {}

	public LogListener getTracer() { return tracer; }
	public void setTracer(LogListener tracer) { this.tracer = tracer; }

	protected void trace(String message)
	{
		if (tracer != null) tracer.log(0, message);
	}

	protected String format(String pattern, Object... args)
	{
		return MessageFormat.format(pattern, args);
	}
}
