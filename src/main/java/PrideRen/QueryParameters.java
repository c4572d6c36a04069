package PrideRen;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The name-value parameters of an AWS query request, in the order they were added. In mode 1 the
 * encoded form carries a Signature Version 2 signature made with the secret key.
 */
public class QueryParameters {
  private final List<String[]> items = new ArrayList<String[]>();
  private int mode;
  private String secretKey = "";

  public void clear() {
    items.clear();
  }

  public void add(String name, String value) {
    items.add(new String[] { name, value });
  }

  public void add(String name, int value) {
    add(name, value + "");
  }

  List<String[]> items() {
    return items;
  }

  /**
   * 1 signs the query with Signature Version 2; 0 leaves it unsigned.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  public void addTimestamp() {
    add("Timestamp", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
  }

  public int addList(String key, Vector attributes) {
    return addAttributes(key, attributes, false);
  }

  /**
   * Adds each MessageAttribute as key.n.Name, key.n.Value.DataType and key.n.Value.StringValue
   * (BinaryValue for Binary), n from 1; with namesOnly, as key.n = name. Returns the count.
   */
  public int addAttributes(String key, Vector attributes, boolean namesOnly) {
    for (int i = 0; i < attributes.size(); i++) {
      MessageAttribute ma = (MessageAttribute)attributes.get(i);
      String prefix = key + "." + (i + 1);
      if (namesOnly) {
        add(prefix, ma.getName());
      } else {
        add(prefix + ".Name", ma.getName());
        add(prefix + ".Value.DataType", MessageAttribute.DATA_TYPES[ma.getDataType()]);
        add(prefix + ".Value." + (ma.getDataType() == 2 ? "BinaryValue" : "StringValue"), ma.getValue());
      }
    }
    return attributes.size();
  }

  /**
   * Percent-encoding as AWS signatures expect it: only A-Z, a-z, 0-9, '-', '_', '.' and '~' stay.
   */
  static String encode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A")
        .replace("%7E", "~");
  }

  /**
   * The parameters as "a=1&b=2", in the order added.
   */
  public String toQueryString() {
    StringBuilder sb = new StringBuilder();
    for (String[] item : items) {
      sb.append(sb.length() == 0 ? "" : "&").append(encode(item[0])).append('=').append(encode(item[1]));
    }
    return sb.toString();
  }

  /**
   * The query string to send. In mode 1 it is sorted by name and ends in the Signature of
   * "method\nhost\npath\nquery" (HmacSHA256, base64).
   */
  public String toQueryString(String method, String host, String path) {
    if (mode != 1) {
      return toQueryString();
    }
    TreeMap<String, String> sorted = new TreeMap<String, String>();
    for (String[] item : items) {
      sorted.put(encode(item[0]), encode(item[1]));
    }
    StringBuilder sb = new StringBuilder();
    sorted.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      byte[] signature = mac.doFinal((method + "\n" + host.toLowerCase() + "\n" + path + "\n" + sb)
          .getBytes(StandardCharsets.UTF_8));
      return sb + "&Signature=" + encode(Base64.getEncoder().encodeToString(signature));
    } catch (Exception e) {
      throw new ServiceException(e.toString());
    }
  }
}
