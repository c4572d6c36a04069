package PrideRen;

/**
 * Records each exchange of an HttpRequestClient as a test data set appended to filePath, which
 * the client then replays with that file as its TestDataPath. The record flags pick the sections.
 */
public class TestRecorder {
  public String newline = "\r\n";
  public int lineNumber = 1;
  public String filePath;
  public String requestHeaders;
  public String responseHeaders;
  public String requestBody;
  public DataBuffer responseData = new DataBuffer();
  public boolean encodeRequest, encodeResponse, ignoreOrder, caseInsensitive;
  public boolean recordHttpMethod = true, recordRequestHeaders = true, recordRequestLines = true, recordResponseHeaders = true,
      recordResponseLines = true, recordStatusCode = true, recordUrl = true;

  public TestRecorder(String filePath) {
    this.filePath = filePath;
  }
}
