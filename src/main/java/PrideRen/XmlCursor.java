package PrideRen;

import java.io.ByteArrayInputStream;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A parsed XML reply with a cursor on one of its elements. Paths are absolute ("/A/B") or relative
 * to the cursor ("[2]/Name", "../Value"); a step is a name, "name[n]" for the n-th child of that
 * name, "[n]" for the n-th child of any name (n from 1), or "..". Names are matched without their
 * namespace prefix. A path that matches nothing leaves the cursor on no element, which has no
 * text and no children.
 */
public class XmlCursor {
  private Document document;
  private Node current;
  private String xpath = "/";

  /**
   * A reply that is empty or not XML leaves the cursor with no document.
   */
  public void parse(byte[] data) {
    document = null;
    current = null;
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(data));
      current = document;
    } catch (Exception e) {
    }
  }

  public void setXPath(String path) {
    current = find(path);
    xpath = path;
  }

  public void select(String path) {
    setXPath(path);
  }

  public boolean hasXPath(String path) {
    return find(path) != null;
  }

  public boolean exists(String path) {
    return hasXPath(path);
  }

  public String getValue() {
    return current == null ? "" : current.getTextContent();
  }

  public String text() {
    return getValue();
  }

  public int childCount() {
    return children().size();
  }

  public Vector<XmlNode> children() {
    Vector<XmlNode> list = new Vector<XmlNode>();
    for (Node n = current == null ? null : current.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        XmlNode node = new XmlNode(pathOf(n), nameOf(n), false);
        node.addValue(n.getTextContent());
        list.add(node);
      }
    }
    return list;
  }

  private static String nameOf(Node n) {
    String name = n.getNodeName();
    return name.substring(name.indexOf(':') + 1);
  }

  /**
   * "/A/B/C" for element C under B under the document element A.
   */
  private static String pathOf(Node n) {
    return (n.getParentNode() instanceof Element ? pathOf(n.getParentNode()) : "") + "/" + nameOf(n);
  }

  private Node find(String path) {
    Node node = path.startsWith("/") ? document : current;
    for (String step : path.split("/")) {
      if (node == null) {
        return null;
      }
      if (step.equals("..")) {
        node = node.getParentNode();
      } else if (!step.isEmpty()) {
        int open = step.indexOf('[');
        String name = open < 0 ? step : step.substring(0, open);
        int position = open < 0 ? 1 : Integer.parseInt(step.substring(open + 1, step.indexOf(']')));
        Node found = null;
        for (Node n = node.getFirstChild(); n != null && found == null; n = n.getNextSibling()) {
          if (n instanceof Element && (name.isEmpty() || name.equals(nameOf(n))) && --position == 0) {
            found = n;
          }
        }
        node = found;
      }
    }
    return node;
  }

  // HttpRequestClient compares a request body with its test data through these.

  /**
   * Options such as "ResolveXPathOnSet=false" are taken; the cursor always moves when set.
   */
  public String config(String option) {
    return "";
  }

  public void parse(String xml) throws SchemaException {
    parse(ByteUtils.toBytes(xml));
    if (document == null)
      throw new SchemaException("XmlCursor", "The text is not XML.");
  }

  public String getXPath() {
    return xpath;
  }

  public String getElementName() {
    return (current instanceof Element) ? nameOf(current) : "";
  }

  public String getPrefix() {
    return prefixOf(current);
  }

  public int getAttributeCount() {
    return (current instanceof Element) ? current.getAttributes().getLength() : 0;
  }

  public String getAttributeName(int i) {
    return nameOf(current.getAttributes().item(i));
  }

  public String getAttributePrefix(int i) {
    return prefixOf(current.getAttributes().item(i));
  }

  public String getAttributeValue(int i) {
    return current.getAttributes().item(i).getNodeValue();
  }

  /**
   * The element's own text, without that of its child elements.
   */
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (Node n = current == null ? null : current.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append(n.getNodeValue());
    return text.toString().trim();
  }

  private static String prefixOf(Node n) {
    String name = (n == null) ? "" : n.getNodeName();
    return (name.indexOf(':') < 0) ? "" : name.substring(0, name.indexOf(':'));
  }
}
