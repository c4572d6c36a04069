/*
 * Produces XML text, checking each call against the previous one so that start tags are closed
 * lazily, indentation is added, and namespace declarations are emitted when a start tag closes.
 * Output goes to the file named by fileName, opened on the first write; otherwise to a supplied
 * OutputStream; otherwise to an in-memory buffer read by getBytes. A stack of ElementState entries
 * holds each open element's namespaces and whether it has text. finish closes every open element
 * and then the stream, while reset discards all state.
 */
package PrideRen;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XmlWriter extends BaseWriter
{
	/**
	 * Set only when the constructor argument is a LogListener; otherwise log does nothing.
	 */
	private LogListener listener;
	private String fileName;
	/**
	 * Holds one of the states listed above transition; values 1 and 3 mean a start tag is still
	 * open and awaiting its ">".
	 */
	private int lastState;
	private String indentString;
	private String newLine;
	private OutputStream outputStream;
	/**
	 * The stream currently written to. It is null until transition opens it and null again after
	 * closeStreams, and while it is null, bytes go to buffer.
	 */
	private OutputStream activeStream;
	private boolean closeStreamFlag;
	/**
	 * Decided when the stream is opened: true for a file, or a copy of closeStreamFlag for a
	 * stream supplied by the caller.
	 */
	private boolean closeOnFinish;
	private ByteOutputBuffer buffer;
	private ElementStack elementStack;
	private int indentLevel;
	private char quoteChar;
	/**
	 * Records whether any bytes went out since the stream was opened; writeIndent uses it so
	 * output never begins with a newline.
	 */
	private boolean hasWritten;

	public XmlWriter (Object listener, Object requestor)
	{
		super (requestor);
		this.fileName = "";
		this.indentString = "\t";
		this.newLine = "\r\n";
		this.outputStream = null;
		this.activeStream = null;
		this.closeStreamFlag = true;
		this.closeOnFinish = true;
		this.buffer = new ByteOutputBuffer();
		this.elementStack = new ElementStack();
		this.lastState = 0;
		this.indentLevel = 0;
		this.quoteChar = '\"';
		this.hasWritten = false;
		if (listener instanceof LogListener)
			this.listener = (LogListener) listener;
		setEncoding ("utf-8");
	}

	public String getFileName() {return fileName;}

	public void setFileName (String fileName) {
		// fileName and outputStream exclude each other, because setting one clears the other;
		// either change applies only once activeStream is null again.
		this.fileName = (fileName == null) ? "" : fileName;
		if (this.fileName.length() > 0)
			this.outputStream = null;
	}

	public String getIndentString() {return indentString;}
	public void setIndentString (String indentString) {this.indentString = (indentString == null) ? "" : indentString;}

	public String getNewLine() {return newLine;}
	public void setNewLine (String newLine) {this.newLine = (newLine == null) ? "" : newLine;}

	public boolean isCloseStream() {return this.closeStreamFlag;}
	public void setCloseStream (boolean closeStream) {this.closeStreamFlag = closeStream;}

	public char getQuoteChar() {return quoteChar;}
	public void setQuoteChar (char quoteChar) {this.quoteChar = quoteChar;}

	/**
	 * The buffer receives output only when neither a file nor a stream was configured; finish does
	 * not clear it.
	 */
	public byte[] getBytes() {return buffer.toByteArray();}

	@Override protected String getOption (Option option) throws XmlException
	{
		if (option.is ("CloseStream")) {
			if (option.isGet())
				return isCloseStream() + "";
			setCloseStream (option.getValue());
		}
		else if (option.is ("QuoteChar")) {
			if (option.isGet())
				return getQuoteChar() + "";
			// Uses only the first character, so an empty string throws
			// StringIndexOutOfBoundsException.
			setQuoteChar (option.getString().charAt (0));
		}
		else
			return super.getOption (option);
		return "";
	}

	public void reset()
	{
		// Errors while closing are ignored, so reset always clears the state.
		try {closeStreams();} catch (XmlException ex) {}
		buffer.clear();
		elementStack.clear();
		lastState = 0;
		indentLevel = 0;
		hasWritten = false;
	}

	public void finish()
	{
		XmlException ex = null;
		// The first error is kept and thrown only after the stream is closed and the state is
		// cleared.
		try {while (elementStack.size() > 0) endElement();} 
		catch (XmlException ex2) {ex = ex2;}
		try {closeStreams();}
		catch (XmlException ex2) {if (ex == null) ex = ex2;}
		elementStack.clear();
		lastState = 0;
		indentLevel = 0;
		if (ex != null)
			throw ex;
	}

	public void setOutputStream (OutputStream outputStream)
	{
		this.outputStream = outputStream;
		if (this.outputStream != null)
			this.fileName = "";
	}

	public void startElement (String qname, String uri)
	{
		String[] prefix = new String[1];
		String[] name = new String[1];
		splitQName (qname, prefix, name);
		transition (1);
		ElementState element = new ElementState (prefix[0], name[0], uri);
		if (elementStack.isEmpty())
			element.addNamespace ("", "").setWritten (true);
		elementStack.push (element);
		// With parent true, a conflicting mapping makes findNamespace return null instead of
		// throwing, so the element declares its own mapping, which then shadows the outer one.
		if (findNamespace (prefix[0], uri, true) == null)
			element.addNamespace (prefix[0], uri);
		// The ">" is left off; transition later writes it through closeStartTag, so attributes can
		// still follow.
		writeRawText ("<" + qname);
	}

	public void endElement()
	{
		transition (2);
		elementStack.pop();
	}

	public void writeElement (String qname, String uri, String value)
	{
		startElement (qname, uri);
		writeText (value);
		endElement();
	}

	public void writeAttribute (String qname, String uri, String value)
	{
		String[] prefix = new String[1];
		String[] name = new String[1];		
		splitQName (qname, prefix, name);
		transition (3);
		// Attributes with the "xml" prefix are written as they stand and never declared.
		if (isXmlPrefix (prefix[0], name[0])) {
			writeRawText (" " + qname + "=");
			writeAttributeValue (value);
		}
		else if (isNamespaceDecl (prefix, name)) {
			// xmlns and xmlns:p attributes are not written here. They become pending declarations
			// on the current element, printed when its start tag closes, unless an open element
			// already maps that prefix to the value.
			if (findNamespace (name[0], value, true) == null)
				((ElementState) elementStack.peek()).addNamespace (name[0], value);
		}
		else {
			writeRawText (" " + qname + "=");
			writeAttributeValue (value);
			if (! (isEmpty (prefix[0]) && isEmpty (uri))) {
				// An unprefixed attribute that has a URI is declared under the element's local
				// name. For example, attribute "id" with URI U on element "item" declares item
				// mapped to U.
				if (isEmpty (prefix[0]))
					prefix[0] = ((ElementState) elementStack.peek()).localName;
				if (findNamespace (prefix[0], uri, false) == null)
					((ElementState) elementStack.peek()).addNamespace (prefix[0], uri);
			}
		}
	}

	public void writeText (String text)
	{
		if (text != null && text.length() > 0) {
			transition (4);
			writeString (text, true);
		}
	}

	public void writeRaw (String text)
	{
		if (text != null && text.length() > 0) {
			// Raw text is not escaped and, unlike writeText, is allowed outside any element.
			transition (8);
			writeString (text, false);
		}
	}

	public void writeComment (String data)
	{
		if (data != null && data.length() > 0) {
			transition (5);
			writeRawText ("<!-- ");
			writeString (data, true);
			writeRawText (" -->");
		}
	}

	public void writeCData (String data)
	{
		if (data != null && data.length() > 0) {
			transition (6);
			// The content between the CDATA markers is not escaped.
			writeString ("<![CDATA[" + data + "]]>", false);
		}
	}

	public void writeDeclaration (String version, boolean writeEncoding, boolean standAlone)
	{
		// Allowed only before any other call or directly after an end tag; state 7 then permits
		// only element starts, comments or raw text.
		transition (7);
		writeRawText ("<?xml version=");
		writeAttributeValue (version);
		if (writeEncoding) {
			writeRawText (" encoding=");
			writeAttributeValue (encoder.getEncoding());
		}
		if (standAlone) {
			writeRawText (" standalone=");
			writeAttributeValue ("yes");
		}
		writeRawText ("?>");
	}

	private boolean isEmpty (String ns) {return ns == null || ns.length() == 0;}

	private void splitQName (String qname, String[] prefix, String[] name)
	{
		// For example, "a:b" gives prefix "a" and name "b", while "b" gives "" and "b". ":b", or
		// any part failing isValidName, leaves valid false and throws 402.
		prefix[0] = "";
		name[0] = qname;
		boolean valid = false;
		int pos = qname.indexOf (':');
		if (pos > 0) {
			prefix[0] = qname.substring (0, pos);
			name[0] = qname.substring (pos+1);
			valid = isValidName (prefix[0]) && isValidName (name[0]);
		}
		else if (pos < 0)
			valid = isValidName (name[0]);
		if (! valid)
			throw new XmlException (402, "Invalid XML name: \"" + qname + "\".");
	}

	private boolean isValidName (String name)
	{
		// The first character must be an ASCII letter or underscore; later ones may also be
		// digits, "-", ".", a middle dot or any Unicode letter. For example, "x1-y" passes and
		// "1x" fails.
		if (name.length() == 0)
			return false;
		if (! isNameStartChar (name.charAt (0)))
			return false;
		for (int i=1; i<name.length(); i++) {
			char ch = name.charAt (i);
			if (! (isNameStartChar(ch) || ch == '-' || ch == '.' || (ch >= '0' && ch <= '9') || ch == '\u00B7' || Character.isLetter (ch)))
				return false;
		}
		return true;
	}

	private boolean isNameStartChar (char ch)
	{
		if (ch >= 'A' && ch <= 'Z') return true;
		if (ch >= 'a' && ch <= 'z') return true;
		if (ch == '_') return true;
		return false;
	}

	private boolean isNamespaceDecl (String[] prefix, String[] name)
	{
		if (prefix[0].equals ("xmlns"))
			return true;
		else if (prefix[0].length() == 0 && name[0].equals("xmlns")) {
			// An unprefixed "xmlns" attribute declares the default namespace, so the name is reset
			// to the empty prefix.
			name[0] = "";
			return true;
		}
		return false;
	}

	private boolean isXmlPrefix (String prefix, String name) {return prefix.equals("xml");}

	/*
	 * States: 0 none, 1 start element, 2 end element, 3 attribute, 4 text,
	 * 5 comment, 6 CDATA, 7 declaration, 8 raw text
	 */
	private void transition (int newState)
	{
		// The stream is opened lazily, with the file name taking precedence over a supplied
		// stream; if neither is set, activeStream stays null and output is buffered.
		if (activeStream == null) {
			if (fileName.length() > 0) {
				try {
					this.activeStream = new BufferedOutputStream (new FileOutputStream (fileName));
					this.closeOnFinish = true;
					this.hasWritten = false;
				}
				catch (IOException ioex) {
					throw new XmlException (306, "Cannot open file \"" + fileName + "\".");
				}
			}
			else if (outputStream != null) {
				this.activeStream = outputStream;
				this.closeOnFinish = this.closeStreamFlag;
				this.hasWritten = false;
			}
		}

		ElementState element = elementStack.isEmpty() ? null : (ElementState) elementStack.peek();

		switch (newState) {
		case 1:
			if (lastState == 1 || lastState == 3)
				closeStartTag (false);
			writeIndent();
			indentLevel++;
			break;
		case 2:
			if (elementStack.isEmpty())
				throw new XmlException (401, "No elements are currently open.");
			// An end tag that directly follows its start tag or attributes collapses into an empty
			// tag.
			if (lastState == 1 || lastState == 3) {
				closeStartTag (true);
				indentLevel--;
			}
			else {
				indentLevel--;
				writeIndent();
				writeRawText ("</" + element.getQualifiedName() + ">");
			}
			break;
		case 4:
			if (elementStack.isEmpty())
				throw new XmlException (401, "Can't write content text here.");
			if (lastState == 1 || lastState == 3)
				closeStartTag (false);
			// Once an element has text, writeIndent adds no newlines or indentation inside it, so
			// the text is not padded with whitespace.
			element.hasText = true;
			break;
		case 8:
			if (lastState == 1 || lastState == 3)
				closeStartTag (false);
			if (element != null)
				element.hasText = true;
			break;
		case 3:
			if (lastState != 1 && lastState != 3)
				throw new XmlException (401, "Attributes cannot be written at this time.");
			break;
		case 5:
			if (lastState == 1 || lastState == 3)
				closeStartTag (false);
			writeIndent();
			break;
		case 6:
			if (elementStack.isEmpty())
				throw new XmlException (401, "Can't write content text here.");
			if (lastState == 1 || lastState == 3)
				closeStartTag (false);
			element.hasText = true;
			break;
		case 7:
			if (lastState != 0 && lastState != 2)
				throw new XmlException (401, "Cannot write an XML declaration at this time.");
			break;
		}

		// Reached only if no check threw, so a rejected call leaves the previous state in place.
		lastState = newState;
	}

	private void closeStartTag (boolean empty)
	{
		ElementState element = (ElementState) elementStack.peek();
		for (int i=0; i<element.namespaces.size(); i++) {
			NamespaceDecl ns = element.namespaces.get (i);
			// Each declaration is written once and then marked written, so it is never repeated.
			if (!ns.isWritten()) {
				ns.setWritten (true);
				writeRawText (" xmlns");
				if (ns.getPrefix().length() > 0)
					writeRawText (":" + ns.getPrefix());
				writeRawText ("=");
				writeAttributeValue (ns.getUri());		
			}
		}

		writeRawText (empty ? " />" : ">");
	}

	private NamespaceDecl findNamespace (String prefix, String uri, boolean parent)
	{
		// Returns the first declaration of the prefix found in stack order. A matching URI returns
		// that declaration; a mismatch returns null, except that with parent false a mismatch at
		// index 0 throws 401.
		for (int i=0; i<elementStack.size(); i++) {
			ElementState e = (ElementState) elementStack.get (i);
			NamespaceDecl ns = e.namespace (prefix);
			if (ns != null) {
				if (ns.matchesUri (uri))
					return ns;
				if (i == 0 && !parent) {
					throw new XmlException (401, "The prefix \"" + prefix + "\" cannot be mapped to namespace \"" + uri + "\" because it has already been mapped to \"" + ns.getUri() + "\".");
				}
				return null;
			}
		}
		return null;
	}

	private void writeIndent()
	{
		if (! hasWritten)
			return;
		// No indentation is added inside an element that already has text.
		if (! elementStack.isEmpty() && ((ElementState) elementStack.peek()).hasText)
			return;
		if (newLine.length() > 0)
			writeRawText (newLine);
		if (indentString.length() > 0)
			for (int i=0; i<indentLevel; i++)
				writeRawText (indentString);
	}

	private void writeAttributeValue (String value) {writeRawText (quoteChar + escape (value) + quoteChar);}
	private void writeRawText (String data) {writeString (data, false);}

	private void writeString (String data, boolean escape)
	{
		if (data != null && data.length() > 0) {
			if (escape)
				data = escape (data);
			writeBytes (encoder.encode (data));
		}
	}

	private void writeBytes (byte[] data)
	{
		// Set even when the bytes go to the buffer, so indentation also applies to buffered
		// output.
		this.hasWritten = true;
		if (activeStream != null) {
			try {activeStream.write (data, 0, data.length);}
			catch (IOException ioex) {throw new XmlException (ioex);}
		}
		else
			buffer.write (data);
	}

	private void closeStreams()
	{
		XmlException ex = null;
		// The stream is closed only when closeOnFinish allows it; the references are dropped
		// either way.
		if (closeOnFinish && activeStream != null) {
			try {activeStream.close();} catch (IOException ioex) {ex = new XmlException (ioex);}
		}
		activeStream = null;
		// A supplied stream has to be set again for the next document, while fileName is kept and
		// its file reopened.
		outputStream = null;
		hasWritten = false;
		if (ex != null)
			throw ex;
	}

	private String escape (String text)
	{
		// '&' is replaced first so the entities added later are not escaped twice: "<" becomes
		// "&lt;", not "&amp;lt;".
		return text.replaceAll ("&", "&amp;").replaceAll ("<", "&lt;").replaceAll (">", "&gt;").replaceAll ("\"", "&quot;").replaceAll ("\'", "&apos;");
	}

	@Override public void log (int level, String msg)
	{
		// Messages are dropped when no LogListener was given to the constructor.
		if (listener != null)
			listener.log (level, msg);
	}
}
