/*
 * Each stage buffers one document's text. Once the input ends, it parses the text into a DOM,
 * selects nodes by an XPath, prunes deep elements and serializes the result. The result goes to
 * the pipe under this stage's index. transform is the hook that subclasses replace. process sends
 * the whole result in one addInputTo call, followed by endInput.
 */
package PrideRen;

import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One stage of an XmlProcessorPipe. It keeps its input until the input ends, then hands the
 * elements at its root path (the document element by default), cut below maxDepth levels when
 * that is above 0, to the pipe. restart runs the kept input again, as for a new root.
 */
class XmlProcessor extends TraceableComponent
{
	protected XmlPipeCallback pipe;
	protected int index;
	protected boolean active;
	/**
	 * Values of 0 or below turn pruning off. With 1, a selected element loses all its child
	 * elements. With 2, its children stay but lose their own child elements.
	 */
	protected int maxDepth;
	protected String reportId = "";
	protected String root = "";
	protected boolean traceEnabled;
	private TextBuffer input = new TextBuffer();
	private String inputLog = "";
	/**
	 * Set once a document's input ends. The next addInput clears the buffer first, and restart
	 * reprocesses only while this is set.
	 */
	private boolean ended;

	XmlProcessor(Object listener, Object requestor)
	{
		initialize();
	}

	public void setPipe(XmlPipeCallback pipe) { this.pipe = pipe; }
	public void setIndex(int index) { this.index = index; }
	public void setActive(boolean active) { this.active = active; }
	public void setMaxDepth(int maxDepth) { this.maxDepth = maxDepth; }
	public void setReportId(String reportId) { this.reportId = reportId; }
	public void setTraceEnabled(boolean traceEnabled) { this.traceEnabled = traceEnabled; }
	public void setRoot(String path) { this.root = path; }
	public String getInputLog() { return inputLog; }
	public void setInputLog(String inputLog) { this.inputLog = inputLog; }

	/**
	 * Input after an ended document starts a new one. A processor is active while a document
	 * comes in.
	 */
	public void addInput(String data, boolean endOfInput)
	{
		if (ended)
		{
			input.clear();
			ended = false;
		}
		// The log keeps growing across documents. Only setInputLog resets it.
		if (traceEnabled) inputLog += data;
		input.append(data);
		active = !endOfInput;
		if (endOfInput)
		{
			ended = true;
			process();
		}
	}

	public void restart()
	{
		if (ended) process();
	}

	private void process()
	{
		// Runtime exceptions pass through unchanged. Only checked ones are wrapped in
		// XmlException.
		String result;
		try
		{
			result = transform(input.getText());
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new XmlException(ex);
		}
		trace(format("Processor {0} ({1}) hands on {2} characters.", index, reportId, result.length()));
		// Both calls carry this stage's own index, so pipe must be set before any input ends.
		pipe.addInputTo(index, result);
		pipe.endInput(index);
	}

	protected static Document parse(String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	protected String transform(String xml) throws Exception
	{
		Document doc = parse(xml);
		String path = (root == null || root.length() == 0 || root.equals("/")) ? "/*" : root;
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, doc, XPathConstants.NODESET);
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		// Without this, each serialized node would start with its own XML declaration in the
		// joined output.
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			// Pruning changes the parsed document in place, before that node is serialized.
			cut(nodes.item(i), 1);
			serializer.transform(new DOMSource(nodes.item(i)), new StreamResult(out));
		}
		return out.toString();
	}

	private void cut(Node node, int depth)
	{
		for (Node child = node.getFirstChild(); child != null; )
		{
			// The next sibling is read before the child may be removed, because a removed node's
			// sibling link no longer leads through this list.
			Node next = child.getNextSibling();
			// Only element nodes are pruned. Text, comments and processing instructions at that
			// depth stay.
			if (maxDepth > 0 && depth >= maxDepth && child.getNodeType() == Node.ELEMENT_NODE) node.removeChild(child);
			else cut(child, depth + 1);
			child = next;
		}
	}
}
