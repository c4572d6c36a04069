/*
 * Chains XML processors so that the output of each feeds the next, and collects what comes from
 * the last one in a text buffer. Processors are numbered by position as they are added, and
 * addInput feeds the first. addInputTo and endInput take the index of the sending processor and
 * forward to the next one, or to the output after the last. emitReport traces each processor's
 * input log and the output, but only when a tracer is set.
 */
package PrideRen;

import java.util.Vector;

class XmlProcessorPipe extends TraceableComponent implements XmlPipeCallback
{
	protected Vector processors = new Vector();
	protected TextBuffer output = new TextBuffer();

	// Constructor
	XmlProcessorPipe()
	{
		initialize();
	}

	// Methods
	public int count()
	{
		return processors.size();
	}

	public void addProcessor(String reportId, int maxDepth)
	{
		processors.add(new XmlProcessor(null, new Object()));
		XmlProcessor p = (XmlProcessor)processors.get(processors.size()-1);
		p.setPipe(this);
		p.setTracer(getTracer());
		// The index is the processor's position, which addInputTo and endInput use to find its
		// successor.
		p.setIndex(processors.size()-1);
		p.setActive(false);
		p.setMaxDepth(maxDepth);
		p.setReportId(reportId);
		if (p.getTracer() != null) p.setTraceEnabled(true);
	}

	public void addTransformProcessor(String alg, String transformXml, boolean flattenNS, boolean rmEmptyNS, String rmPrefixes)
	{
		processors.add(new XmlTransformProcessor(this, new Object()));
		XmlTransformProcessor p = (XmlTransformProcessor)processors.get(processors.size()-1);
		p.setPipe(this);
		p.setTracer(getTracer());
		p.setIndex(processors.size()-1);
		p.setActive(false);
		p.setTransformXml(transformXml);
		// An unsupported algorithm name throws XmlException 602.
		p.setAlgorithm(algorithmCode(alg));
		p.setFlattenNamespaces(flattenNS);
		p.setRemoveEmptyNamespaces(rmEmptyNS);
		p.setRemovePrefixes(rmPrefixes);
		if (p.getTracer() != null) p.setTraceEnabled(true);
	}

	@Override
	public void reset()
	{
		processors.clear();
		output.clear();
	}

	public void addInput(String data, boolean endOfInput)
	{
		// With no processors the data is dropped, but the end of input still triggers the report.
		if (processors.size() > 0) ((XmlProcessor)processors.get(0)).addInput(data, endOfInput);
		if (endOfInput) emitReport();
	}

	public void setRoot(String path)
	{
		output.clear();
		if (processors.size() > 0)
		{
			XmlProcessor p = (XmlProcessor)processors.get(0);
			p.setRoot(path);
			// Output is cleared and the first processor is pointed at the new root and restarted,
			// so output is produced again from that path.
			p.restart();
		}
		emitReport();
	}

	public String getOutput()
	{
		return output.getText();
	}

	public void addInputTo(int processor, String data)
	{
		// For example, with three processors (0 to 2), data from 0 goes to 1, data from 1 goes to
		// 2, and data from 2 is appended to output.
		if (processor < count()-1)  ((XmlProcessor)processors.get(processor+1)).addInput(data, false);
		else output.append(data);
		
	}

	public void endInput(int processor)
	{
		// End of input from the last processor needs no forwarding, because its output is already
		// in the buffer.
		if (processor < count()-1) ((XmlProcessor)processors.get(processor+1)).addInput("", true);
	}
	
	// Private
	private int algorithmCode(String alg)
	{
		int rc = -1;
		TextBuffer sb = new TextBuffer();
		sb.setText(alg);
		// Maps names to codes: C14N 0, C14N_COMMENTS 1, EXC_C14N 2, EXC_C14N_COMMENTS 3, C14N11 4,
		// C14N11_COMMENTS 5; matching uses TextBuffer.isEqualTo.
		if (sb.isEqualTo("EXC_C14N"))			rc = 2;
		else if (sb.isEqualTo("EXC_C14N_COMMENTS"))	rc = 3;
		else if (sb.isEqualTo("C14N"))			rc = 0;
		else if (sb.isEqualTo("C14N_COMMENTS"))		rc = 1;
		else if (sb.isEqualTo("C14N11"))		rc = 4;
		else if (sb.isEqualTo("C14N11_COMMENTS"))	rc = 5;
		else
		{
			TextBuffer err = new TextBuffer();
			err.setText("The transform method '{0}' is not supported.");
			err.replace("{0}", alg);
			throw new XmlException(602, err.getText());
		}
		return rc;
	}

	protected void emitReport()
	{
		if (getTracer() == null) return;
		
		trace(format("The pipe contains {0} XML processors.", processors.size()));
		for (int i = 0; i < processors.size(); i++)
		{
			XmlProcessor p = (XmlProcessor)processors.get(i);
			
			trace(format("Input for processor {0}:", i));
			trace(p.getInputLog());
			// Clearing the log means each report shows only the input received since the previous
			// one.
			p.setInputLog("");
		}
		trace("Output for the last processor:");
		trace(output.getText());
	}
}
