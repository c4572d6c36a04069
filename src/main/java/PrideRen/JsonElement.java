package PrideRen;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON document read through a cursor, as XmlElement reads XML: "/" is the document and each
 * "/[n]" steps to the n-th member of an object or item of an array (1-based). Array items have
 * no name.
 */
public class JsonElement {
  private JsonNode root;
  private JsonNode cursor;
  private String name = "";
  private String xpath = "/";

  public void parse(String json) throws SchemaException {
    try {
      root = new ObjectMapper().readTree(json);
      cursor = root;
      name = "";
      xpath = "/";
    } catch (Exception ex) {
      throw new SchemaException("JsonElement", "The JSON could not be parsed: " + FileUtil.getErrorMessage(ex));
    }
  }

  public void setXPath(String path) throws SchemaException {
    JsonNode node = root;
    String nodeName = "";
    for (String step : path.split("/")) {
      if (step.isEmpty())
        continue;
      int n = step.matches("\\[\\d+\\]") ? Integer.parseInt(step.substring(1, step.length() - 1)) : 0;
      if (n < 1 || n > node.size())
        throw new SchemaException("JsonElement", "The XPath " + path + " does not exist.");
      if (node.isObject()) {
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        Map.Entry<String, JsonNode> field = fields.next();
        while (--n > 0)
          field = fields.next();
        nodeName = field.getKey();
        node = field.getValue();
      } else {
        nodeName = "";
        node = node.get(n - 1);
      }
    }
    cursor = node;
    name = nodeName;
    xpath = path;
  }

  public String getXPath() {
    return xpath;
  }

  public String getElementName() {
    return name;
  }

  public int getChildCount() {
    return cursor.isContainerNode() ? cursor.size() : 0;
  }

  /**
   * The text of a value; an object or array has none.
   */
  public String getValue() {
    return cursor.isValueNode() ? cursor.asText() : "";
  }
}
