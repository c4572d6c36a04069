package PrideRen;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON request of a step, sent through HttpRequestClient with the settings of the step's
 * connection (User, Password, CustomHeaders ...). The reply's top-level values become one result,
 * handed to each handler. The connection's ServiceURL, such as http://127.0.0.1:8080, sends the
 * request to that host instead of the URL's, with the same path.
 */
public class RestRequest {
  public List<ResultHandler> handlers = new ArrayList<ResultHandler>();
  private StepContext context;
  private String body;
  private String url;

  public void init(StepContext context, String body, String url) {
    this.context = context;
    this.body = body;
    this.url = url;
  }

  public void send(String method) throws SchemaException {
    ColumnInfo connection = context.getConfig();
    String host = connection.get("ServiceURL");
    String target = FileUtil.isNullOrEmpty(host) ? url : host + URI.create(url).getRawPath();
    HttpRequestClient client = new HttpRequestClient(new RequestSettings(target, connection).set("ContentType", "application/json"));
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    client.setListener(new HttpListener() {
      @Override
      public void onTransfer(int dir, long totalRead, int total, byte[] buffer) {
        if (dir == 1)
          reply.write(buffer, 0, buffer.length);
      }
    });
    client.setBody(body);
    client.execute(method);

    JsonElement json = new JsonElement();
    json.parse(ByteUtils.bytesToString(reply.toByteArray()));
    ColumnInfo result = new ColumnInfo();
    int count = json.getChildCount();
    for (int n = 1; n <= count; n++) {
      json.setXPath("/[" + n + "]");
      result.set(json.getElementName(), json.getValue());
    }
    ArrayList<ColumnInfo> results = new ArrayList<ColumnInfo>();
    results.add(result);
    for (ResultHandler handler : handlers)
      handler.handleResult(results);
  }
}
