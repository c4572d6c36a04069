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
}
