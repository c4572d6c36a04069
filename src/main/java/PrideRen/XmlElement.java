package PrideRen;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An XML document read through a cursor. setXPath moves the cursor from the document: "/[n]" is
 * the n-th element below it (1-based), so "/[1]" is the root element and "/[1]/[2]" its second
 * child element.
 */
public class XmlElement {
  private Document document;
  private Node cursor;
  private String xpath = "/";

  /**
   * Options such as "ResolveXPathOnSet=false" are accepted; the cursor always moves when set.
   */
  public String config(String option) {
    return "";
  }

  public void parse(String xml) throws SchemaException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
      cursor = document;
      xpath = "/";
    } catch (Exception ex) {
      throw new SchemaException("XmlElement", "The XML could not be parsed: " + FileUtil.getErrorMessage(ex));
    }
  }

  public void setXPath(String path) throws SchemaException {
    Node node = document;
    for (String step : path.split("/")) {
      if (step.isEmpty())
        continue;
      if (!step.matches("\\[\\d+\\]"))
        throw new SchemaException("XmlElement", "Unsupported XPath step " + step + ".");
      node = childElement(node, Integer.parseInt(step.substring(1, step.length() - 1)));
      if (node == null)
        throw new SchemaException("XmlElement", "The XPath " + path + " does not exist.");
    }
    cursor = node;
    xpath = path;
  }

  public String getXPath() {
    return xpath;
  }

  public String getElementName() {
    return (cursor instanceof Element) ? cursor.getLocalName() : "";
  }

  public String getPrefix() {
    return FileUtil.nullToEmpty(cursor.getPrefix());
  }

  public int getChildCount() {
    int count = 0;
    while (childElement(cursor, count + 1) != null)
      count++;
    return count;
  }

  public int getAttributeCount() {
    return attributes().getLength();
  }

  public String getAttributeName(int i) {
    return attributes().item(i).getLocalName();
  }

  public String getAttributePrefix(int i) {
    return FileUtil.nullToEmpty(attributes().item(i).getPrefix());
  }

  public String getAttributeValue(int i) {
    return attributes().item(i).getNodeValue();
  }

  /**
   * The element's own text, without that of its child elements.
   */
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (Node child = cursor.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append(child.getNodeValue());
    return text.toString().trim();
  }

  private NamedNodeMap attributes() {
    return cursor.getAttributes();
  }

  private static Node childElement(Node parent, int n) {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE && --n == 0)
        return child;
    return null;
  }
}
