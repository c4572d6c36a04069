package PrideRen;

import java.io.ByteArrayOutputStream;

/**
 * Turns a response of status 400 or above into an error message: the status, and the
 * "message" or "error" value of a JSON or XML error body.
 */
public class ErrorResponseHandler {
  private final String contentType;
  private final ByteArrayOutputStream body = new ByteArrayOutputStream();
  private int statusCode;

  public ErrorResponseHandler(String contentType, RequestSettings settings) throws SchemaException {
    this.contentType = FileUtil.nullToEmpty(contentType).toLowerCase();
  }

  /**
   * No status is retried by itself; RetryStatusCodes in the settings name those that are.
   */
  public ServiceException handleStatus(int statusCode) {
    this.statusCode = statusCode;
    return null;
  }

  public ServiceException handleData(byte[] chunk) {
    body.write(chunk, 0, chunk.length);
    return null;
  }

  public String getErrorMessage() {
    String detail = null;
    try {
      if (contentType.contains("json")) {
        com.fasterxml.jackson.databind.JsonNode node = new com.fasterxml.jackson.databind.ObjectMapper().readTree(body.toByteArray());
        detail = node.has("message") ? node.get("message").asText() : node.has("error") ? node.get("error").asText() : null;
      } else if (contentType.contains("xml")) {
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new java.io.ByteArrayInputStream(body.toByteArray()));
        for (String name : new String[] {"message", "Message", "error", "Error"})
          if (detail == null && doc.getElementsByTagName(name).getLength() > 0)
            detail = doc.getElementsByTagName(name).item(0).getTextContent().trim();
      }
    } catch (Exception ignore) {
      // A body that does not parse adds nothing to the status.
    }
    return "The server returned HTTP status " + statusCode + (FileUtil.isNullOrEmpty(detail) ? "." : ": " + detail);
  }
}
