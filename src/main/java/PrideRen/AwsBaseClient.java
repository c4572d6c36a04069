package PrideRen;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import software.amazon.awssdk.http.ContentStreamProvider;
import software.amazon.awssdk.http.SdkHttpMethod;
import software.amazon.awssdk.http.SdkHttpRequest;
import software.amazon.awssdk.http.auth.aws.signer.AwsV4HttpSigner;
import software.amazon.awssdk.identity.spi.AwsCredentialsIdentity;

/**
 * Base of the AWS query clients (SnsClient, SqsQueueClient, Ec2Client). It holds the credentials,
 * the endpoint and signing scope, one request (method, path, parameters, headers, body), sends it
 * signed with Signature Version 4 (or 2, or unsigned), and reads the XML reply into xml. An error
 * reply fires fireError and ends in a ServiceException with the service's code and message.
 *
 * The clients were written against several names for one request part (setServiceUrl,
 * setEndpointUrl and setUrl; resetParams, clearRequestParams and clearQueryParams; ...); each name
 * is kept and does the same thing. Properties are read and set through config().
 */
public class AwsBaseClient {
  private static final String FORM = "application/x-www-form-urlencoded";
  private static final HttpClient HTTP = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

  /** The last reply. */
  protected XmlCursor xml = new XmlCursor();

  /** "4" signs requests with Signature Version 4; any other value uses the query forms. */
  protected TextBuffer signatureVersion = new TextBuffer();

  /** The request parameters; query and queryParams are the names other clients give them. */
  protected QueryParameters params = new QueryParameters();
  protected QueryParameters query = params;
  protected QueryParameters queryParams = params;

  /** The signing region, such as "us-east-1". */
  protected String region = "";

  private String accessKey = "";
  private String secretKey = "";
  private String serviceName = "";
  private String apiVersion = "";
  private String url = "";
  private String path = "";
  private String method = "GET";
  private String contentType = "";
  private String payloadHash = "";
  private byte[] body = new byte[0];
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  private String errorCodePath = "";
  private String errorMessagePath = "";

  /**
   * The subclasses call reset or initialize themselves once their own fields exist.
   */
  public AwsBaseClient(Object owner, Object login) {
  }

  // ---- properties

  /**
   * Reads a property ("Name", "Name[i]") or sets it ("Name=Value"). Returns the value read, or "".
   */
  public String config(String setting) {
    return handleProperty(new RequestParams(setting));
  }

  protected String handleProperty(RequestParams p) throws ServiceException {
    return accessParam(p);
  }

  /**
   * The properties every client has: AccessKey, SecretKey, Url and SignatureVersion.
   */
  protected String accessParam(RequestParams p) throws ServiceException {
    if (p.nameIs("AccessKey")) {
      if (p.isGet()) return accessKey;
      accessKey = p.getString();
    } else if (p.nameIs("SecretKey")) {
      if (p.isGet()) return secretKey;
      secretKey = p.getString();
    } else if (p.nameIs("Url")) {
      if (p.isGet()) return url;
      setUrl(p.getString());
    } else if (p.nameIs("SignatureVersion")) {
      if (p.isGet()) return signatureVersion.text();
      signatureVersion.set(p.getString());
    } else {
      throw new ServiceException(202, "Unknown config property name \"" + p.getName() + "\".");
    }
    return "";
  }

  public String getAccessKey() {
    return accessKey;
  }

  public String getSecretKey() {
    return secretKey;
  }

  // ---- the request

  public void reset() throws ServiceException {
    initialize();
  }

  public void initialize() throws ServiceException {
    resetOptions();
    resetParams();
  }

  /**
   * Drops the headers, body and path of the previous request.
   */
  public void resetOptions() {
    headers.clear();
    body = new byte[0];
    payloadHash = "";
    contentType = "";
    path = "";
  }

  /**
   * An AWS host names the signing scope: service.region.amazonaws.com, or service.amazonaws.com
   * for us-east-1. A client that names no service takes it from there; any other host keeps the
   * scope, so a local server is signed for as the AWS host before it.
   */
  public void setUrl(String url) {
    this.url = url;
    String host = URI.create(url).getHost();
    if (host != null && host.endsWith(".amazonaws.com")) {
      String[] labels = host.split("\\.");
      if (serviceName.isEmpty()) serviceName = labels[0];
      region = labels.length > 3 ? labels[1] : "us-east-1";
    }
  }

  public void setServiceUrl(String url) {
    setUrl(url);
  }

  public void setEndpointUrl(String url) {
    setUrl(url);
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setRequestPath(String path) {
    setPath(path);
  }

  public void setHttpMethod(String method) {
    this.method = method;
  }

  public void setRequestMethod(String method) {
    setHttpMethod(method);
  }

  public void setSigningMethod(String method) {
    setHttpMethod(method);
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void resetHeaders() {
    headers.clear();
  }

  public void clearHeaders() {
    resetHeaders();
  }

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public String getServiceName() {
    return serviceName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setErrorCodePath(String path) {
    errorCodePath = path;
  }

  public void setErrorMessagePath(String path) {
    errorMessagePath = path;
  }

  protected void resetParams() {
    params.clear();
  }

  public void clearRequestParams() {
    params.clear();
  }

  public void clearQueryParams() {
    params.clear();
  }

  /**
   * The third argument is not used.
   */
  public void addQueryParam(String name, String value, String unused) {
    params.add(name, value);
  }

  public void addRequestParam(String name, String value, String unused) {
    params.add(name, value);
  }

  public void addIntRequestParam(String name, int value, int unused) {
    params.add(name, value);
  }

  protected int addAttributeParams(String key, Vector attributes, boolean namesOnly) {
    return params.addAttributes(key, attributes, namesOnly);
  }

  public int addAttributeRequestParams(String key, Vector attributes, boolean namesOnly) {
    return params.addAttributes(key, attributes, namesOnly);
  }

  /**
   * Appends the parameters form-encoded, as a request body.
   */
  public void writeParamsTo(TextBuffer out) {
    out.append(params.toQueryString());
  }

  public void setRequestBody(TextBuffer body) {
    this.body = body.text().getBytes(StandardCharsets.UTF_8);
  }

  public void readPayload(TextBuffer out) {
    out.setText(new String(body, StandardCharsets.UTF_8));
  }

  public void hashPayload(TextBuffer in, TextBuffer outHex) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(in.text().getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      outHex.setText(hex.toString());
    } catch (Exception e) {
      throw new ServiceException(e.toString());
    }
  }

  public void sha256Hex(TextBuffer in, TextBuffer outHex) {
    hashPayload(in, outHex);
  }

  /**
   * The SHA-256 hex of the body, sent as x-amz-content-sha256 and signed as the payload's hash.
   */
  public void setPayloadHash(String hexHash) {
    payloadHash = hexHash;
  }

  public void setContentHash(String hexHash) {
    setPayloadHash(hexHash);
  }

  // ---- sending

  /**
   * Sends the parameters with Version as a GET signed with Signature Version 4.
   */
  protected void sendRequest() {
    params.add("Version", apiVersion);
    setHttpMethod("GET");
    sendSignedRequest();
  }

  /**
   * Sends the request signed with Signature Version 4 for the service name and region; the
   * parameters go in the query string.
   */
  public void sendSignedRequest() throws ServiceException {
    SdkHttpRequest.Builder request = SdkHttpRequest.builder().method(SdkHttpMethod.fromValue(method))
        .uri(URI.create(requestUrl()));
    for (String[] p : params.items()) {
      request.appendRawQueryParameter(p[0], p[1]);
    }
    headers.forEach(request::putHeader);
    if (!payloadHash.isEmpty()) {
      request.putHeader("x-amz-content-sha256", payloadHash);
    }
    SdkHttpRequest signed = AwsV4HttpSigner.create().sign(r -> r
        .identity(AwsCredentialsIdentity.create(accessKey, secretKey))
        .request(request.build())
        .payload(ContentStreamProvider.fromByteArray(body))
        .putProperty(AwsV4HttpSigner.SERVICE_SIGNING_NAME, serviceName)
        .putProperty(AwsV4HttpSigner.REGION_NAME, region)).request();
    send(signed.getUri(), signed.headers());
  }

  /**
   * Sends the request with its parameters and no signature.
   */
  public void sendUnsignedRequest() throws ServiceException {
    String q = params.toQueryString();
    send(URI.create(requestUrl() + (q.isEmpty() ? "" : "?" + q)), Map.of());
  }

  /**
   * Sends the parameters in the query string with the given method. When the parameters are in
   * mode 1 they carry a Signature Version 2 signature. The two flags are not used here.
   */
  public void executeRequest(String method, boolean unusedFirst, boolean unusedSecond) throws ServiceException {
    setHttpMethod(method);
    URI target = URI.create(requestUrl());
    String p = target.getRawPath().isEmpty() ? "/" : target.getRawPath();
    send(URI.create(requestUrl() + "?" + params.toQueryString(method, target.getRawAuthority(), p)),
         Map.of());
  }

  private String requestUrl() {
    return url.endsWith("/") || path.isEmpty() ? url + path : url + "/" + path;
  }

  /**
   * Sends the request, fires the status, headers and body of the reply and loads it into xml. The
   * content type is the form type unless the client set another, as SQS needs it even on GET.
   */
  private void send(URI target, Map<String, List<String>> signedHeaders) throws ServiceException {
    HttpRequest.Builder request = HttpRequest.newBuilder(target).method(method,
        body.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
    Map<String, List<String>> all = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    headers.forEach((k, v) -> all.put(k, List.of(v)));
    all.putAll(signedHeaders);
    all.forEach((k, values) -> {
      if (!k.equalsIgnoreCase("host") && !k.equalsIgnoreCase("content-length")) {
        values.forEach(v -> request.header(k, v));
      }
    });
    request.header("Content-Type", contentType.isEmpty() ? FORM : contentType);
    HttpResponse<byte[]> reply;
    try {
      reply = HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    } catch (Exception e) {
      fireError(0, e.toString());
      throw new ServiceException(e.toString());
    }
    fireStatus(0, "HTTP/1.1 " + reply.statusCode());
    reply.headers().map().forEach((k, values) -> values.forEach(v -> fireHeader(k, v)));
    fireTransfer(0, reply.body().length, reply.body().length, reply.body());
    xml.parse(reply.body());
    if (reply.statusCode() >= 300) {
      String code = xml.hasXPath(errorCodePath) ? read(errorCodePath) : reply.statusCode() + "";
      String message = xml.hasXPath(errorMessagePath) ? read(errorMessagePath)
          : new String(reply.body(), StandardCharsets.UTF_8);
      fireError(reply.statusCode(), message);
      throw new ServiceException(code, message);
    }
  }

  private String read(String path) {
    xml.setXPath(path);
    return xml.getValue();
  }

  // ---- reading the reply

  /**
   * Copies the text at path into out; out keeps its text when the path is missing.
   */
  public void readValue(String path, TextBuffer out) {
    if (xml.hasXPath(path)) {
      out.setText(read(path));
    }
  }

  /**
   * Reads child of the member at index (from 0) of nodePath: nodePath[index+1]/child.
   */
  public void readMemberValue(String nodePath, int index, String child, TextBuffer out) {
    readValue(nodePath + "[" + (index + 1) + "]/" + child, out);
  }

  // ---- helpers

  public int compare(String a, String b) {
    return a.compareTo(b);
  }

  public int compareText(String a, String b) {
    return compare(a, b);
  }

  public int lengthOf(String s) {
    return s.length();
  }

  public int toInt(String s) {
    return Integer.parseInt(s.trim());
  }

  // ---- events: hooks the clients override to pass them on

  /**
   * Requests here are synchronous, so there are no queued events to run.
   */
  public void processEvents() throws ServiceException {
  }

  /**
   * Fires fireError(description) and onError(code, description) too, the forms the other
   * clients listen to.
   */
  public void fireError(int code, String description) {
    fireError(description);
    onError(code, description);
  }

  public void fireError(String message) {
  }

  public void onError(int code, String message) {
  }

  public void fireStatus(int connectionId, String statusLine) {
  }

  public void fireHeader(String field, String value) {
  }

  public void fireTransfer(int connectionId, long contentLength, int chunkSize, byte[] chunk) {
  }

  public void fireConnected(int connectionId, String description) {
  }

  public void fireConnectionOpened(int connectionId) {
  }

  public void fireConnectionClosed(int connectionId) {
  }

  public void fireDataPart(String dataPart, int dataLength, String callId) {
  }

  public void fireCallComplete(String callId) {
  }

  public void fireDataEvent(byte[] data, String method, String headers, String itemNames, boolean[] itemValues) {
  }

  public void fireRequestData(byte[] data, String method, String headers, String itemNames, boolean[] itemValues) {
  }
}
