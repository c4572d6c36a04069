/*
 * Callbacks for parse events. XmlParser calls the document, prefix-mapping, element, data (with
 * type "CDATA") and comment ones, each only when it holds a non-null handler.
 */
package PrideRen;

/**
 * Receives the events of an XmlParser.
 */
public interface XmlParserHandler
{
	void onDocumentStart(String s);
	void onDocumentEnd(String name);
	void onStartElement(String uri, String localName, String qName, boolean hasAttributes);
	void onEndElement(String qName, String localName, String uri, boolean subst);
	void onPrefixMapping(String prefix, String uri);
	void onData(String type, String data);
	void onComment(String name);
	void onGroup(int group, String groupname);
	void onExpression(String name, String expr[]);
	void onWhitespace(String s);
	void onEntity(String s);
	void onExternalReference(String url);
}
