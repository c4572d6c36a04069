package PrideRen;

/**
 * Receives the events of an XmlParser.
 */
public interface XmlParserHandler
{
	void onDocumentStart(String s);
	void onDocumentEnd(String name);
	void onStartElement(String nsURI, String sName, String qName, boolean userAtt);
	void onEndElement(String name, String expr, String eurl, boolean subst);
	void onPrefixMapping(String prefix, String uri);
	void onData(String type, String data);
	void onComment(String name);
	void onGroup(int group, String groupname);
	void onExpression(String name, String expr[]);
	void onWhitespace(String s);
	void onEntity(String s);
	void onExternalReference(String url);
}
