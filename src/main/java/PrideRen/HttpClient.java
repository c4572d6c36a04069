/*
 * Setters store plain fields or config options, and get, head, put and post all end in send. send
 * chooses a route with proxy, sets up the connection and its authenticator, copies requestHeaders
 * onto it and writes any body. It then hands off to receive, which reads the status, headers and
 * body and passes each to the listener. responseHeaders and statusLine hold only the latest
 * response and are cleared at the start of each send. current holds the live connection so that
 * interrupt, called from another thread, can close it.
 */
package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP engine under HttpRequestClient. The wire work (HTTP/1.1, TLS, redirects, proxies and
 * the authentication schemes a server asks for) is the JDK's HttpURLConnection; this class keeps
 * the settings, sends one request a call and raises the listener's events for it. Settings that
 * no JDK call takes (compression, buffer sizes, Kerberos options, client certificates) are kept
 * and read back only.
 */
public class HttpClient {
  /**
   * Keys are stored lowercased, so option names match in any case; send and receive also write the
   * read-only results "sentheaders" and "bytestransferred" here.
   */
  private final Hashtable<String, String> config = new Hashtable<String, String>();
  /**
   * Insertion order fixes the order in the Cookie header; adding a name again replaces its value
   * but keeps its place.
   */
  private final Map<String, String> cookies = new LinkedHashMap<String, String>();
  /**
   * Filled as "Name: value\r\n" lines by addResponseHeader during receive.
   */
  private final StringBuilder responseHeaders = new StringBuilder();
  /**
   * A no-op listener by default, so events can always be raised without null checks.
   */
  private HttpListener listener = new HttpListener() {};
  /**
   * Written by the thread running send and read by interrupt on another thread, hence volatile.
   */
  private volatile HttpURLConnection current;
  private String url, contentType, httpMethod = "GET", user, password, authorization, otherHeaders = "";
  private String accept, referer, ifModifiedSince, range, statusLine = "";
  private String proxyHost, proxyUser, proxyPassword, firewallHost, firewallUser, firewallPassword;
  /**
   * followRedirects is on only at 1; timeout is in seconds; authScheme 3 turns off the
   * authenticator; firewallType 1 picks an HTTP tunnel and any other positive value SOCKS.
   */
  private int authScheme, proxyAuthScheme, proxySsl, proxyPort, firewallType, firewallPort, followRedirects = 1, timeout = 60;
  private byte[] postData;

  void setListener(HttpListener listener) {
    // Null restores the no-op listener rather than leaving a null to dereference.
    this.listener = (listener == null) ? new HttpListener() {} : listener;
  }

  /**
   * "Key=Value" sets an option (quotes around the value are dropped) and returns ""; "Key" alone
   * reads one, such as SentHeaders or BytesTransferred.
   */
  public String config(String option) {
    // Example: config("UserAgent = \"x\"") stores "useragent" -> "x" and returns "", then
    // config("USERAGENT") returns "x". The regex strips one leading and one trailing quote
    // independently.
    int eq = option.indexOf('=');
    if (eq < 0)
      return config.getOrDefault(option.trim().toLowerCase(), "");
    config.put(option.substring(0, eq).trim().toLowerCase(), option.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
    return "";
  }

  public void interrupt() {
    // The volatile field is read once, so send clearing it between the check and the call cannot
    // cause a NullPointerException; disconnecting makes the pending I/O fail, which send reports
    // as an error.
    HttpURLConnection connection = current;
    if (connection != null)
      connection.disconnect();
  }

  public void setUrl(String url) { this.url = url; }
  public String getUrl() { return url; }
  public void setContentType(String contentType) { this.contentType = contentType; }
  public String getContentType() { return contentType; }
  public void setAuthScheme(int authScheme) { this.authScheme = authScheme; }
  public int getAuthScheme() { return authScheme; }
  /**
   * Several setters here only store a config option under a fixed name; for most of them, nothing
   * else in this class reads that option back.
   */
  public void setAuthToken(String token) { config("AuthToken=" + token); }
  public void setAuthDomain(String domain) { config("AuthDomain=" + domain); }
  public void setAuthorization(String authorization) { this.authorization = authorization; }
  public void setUser(String user) { this.user = user; }
  public String getUser() { return user; }
  public void setPassword(String password) { this.password = password; }
  public String getPassword() { return password; }
  public void setProxy(String host, int port) { proxyHost = host; proxyPort = port; }
  public void setProxyAuthScheme(int scheme) { proxyAuthScheme = scheme; }
  public void setProxyUser(String proxyUser) { this.proxyUser = proxyUser; }
  public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }
  public void setProxySsl(int proxySsl) { this.proxySsl = proxySsl; }
  /**
   * Clearing the host or zeroing the type makes proxy skip the firewall on the next request.
   */
  public void resetFirewall() { firewallHost = firewallUser = firewallPassword = null; firewallPort = firewallType = 0; }
  public void setFirewallHost(String host) { firewallHost = host; }
  public void setFirewallPort(int port) { firewallPort = port; }
  public void setFirewallUser(String firewallUser) { this.firewallUser = firewallUser; }
  public void setFirewallPassword(String firewallPassword) { this.firewallPassword = firewallPassword; }
  public void setFirewallType(int type) { firewallType = type; }
  public void setSslAcceptServerCert(String cert) { config("SSLAcceptServerCert=" + cert); }
  /**
   * Only the location is stored, under SSLCertStore; the other arguments are not kept.
   */
  public void setSslCert(int storeType, String location, String password, String subject) { config("SSLCertStore=" + location); }
  public void setSendTimeout(long sendTimeout) { config("SendTimeout=" + sendTimeout); }
  public void setTimeout(int timeout) { this.timeout = timeout; }
  public void setAllowHttpCompression(boolean allow) { config("AllowHTTPCompression=" + allow); }
  public void setFollowRedirects(int follow) { followRedirects = follow; }
  public int getFollowRedirects() { return followRedirects; }
  public void setRemoteHost(String host) { config("RemoteHost=" + host); }
  public void setScheme(String scheme) { config("Scheme=" + scheme); }
  public void setAccept(String accept) { this.accept = accept; }
  public void setReferer(String referer) { this.referer = referer; }
  public void setIfModifiedSince(String since) { ifModifiedSince = since; }
  public void setRange(String range) { this.range = range; }
  public void addCookie(String name, String value) { cookies.put(name, value); }
  public void setOtherHeaders(String headers) { otherHeaders = headers; }
  public void setHttpMethod(String method) { httpMethod = method; }
  public String getHttpMethod() { return httpMethod; }
  public void setPostData(byte[] data) { postData = data; }
  public byte[] getPostData() { return postData; }
  /**
   * Covers only the most recent request, since send clears the buffer first.
   */
  public String getResponseHeaders() { return responseHeaders.toString(); }
  public String getStatusLine() { return statusLine; }

  /**
   * receive calls this for each header; calls from outside append to the same buffer until the
   * next send.
   */
  public void addResponseHeader(String name, String value) {
    responseHeaders.append(name).append(": ").append(value).append("\r\n");
  }

  public void get(String target) throws SocketErrorException { send(target, "GET"); }
  public void head(String target) throws SocketErrorException { send(target, "HEAD"); }
  public void put(String target) throws SocketErrorException { send(target, "PUT"); }
  /**
   * Uses the configured method, so setHttpMethod("PATCH") followed by post sends a PATCH through
   * the override header.
   */
  public void post(String target) throws SocketErrorException { send(target, httpMethod); }

  private void send(String target, String method) throws SocketErrorException {
    // Reset before anything can fail, so a failed request leaves no status or headers from an
    // earlier one.
    responseHeaders.setLength(0);
    statusLine = "";
    try {
      // A malformed target raises MalformedURLException, an IOException, so it reaches the catch
      // below and surfaces as error 32000.
      HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection(proxy(target));
      // Published before any network work so that interrupt can reach a connect or read that is
      // blocking.
      current = connection;
      // HttpURLConnection knows no PATCH; it goes as a POST that names the method.
      connection.setRequestMethod(method.equals("PATCH") ? "POST" : method);
      // Only the value 1 enables following; any other value returns the redirect response itself.
      connection.setInstanceFollowRedirects(followRedirects == 1);
      // Seconds become milliseconds, for example 60 -> 60000; in the JDK a timeout of 0 means wait
      // indefinitely.
      connection.setConnectTimeout(timeout * 1000);
      connection.setReadTimeout(timeout * 1000);
      connection.setUseCaches(false);
      if (authScheme != 3)
        connection.setAuthenticator(new Authenticator() {
          // The JDK asks again after a refusal; the same credentials would only be refused again.
          private final EnumSet<RequestorType> asked = EnumSet.noneOf(RequestorType.class);

          @Override
          protected PasswordAuthentication getPasswordAuthentication() {
            // A null user name supplies no credentials, and so does a second request for the same
            // requestor type; a null password becomes empty.
            boolean toProxy = getRequestorType() == RequestorType.PROXY;
            String name = toProxy ? proxyUser : user;
            return (name == null || !asked.add(getRequestorType())) ? null : new PasswordAuthentication(name, FileUtil.nullToEmpty(toProxy ? proxyPassword : password).toCharArray());
          }
        });
      // Mirrors each header as "Name: value\r\n" so config("SentHeaders") can report exactly what
      // was set.
      StringBuilder sent = new StringBuilder();
      for (Map.Entry<String, String> header : requestHeaders(method).entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
        sent.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
      }
      config.put("sentheaders", sent.toString());
      // The request-side start and end events are raised even when there is no body.
      listener.onStartTransfer(0);
      // A body goes out only when postData is non-empty and the method is neither GET nor HEAD;
      // PATCH travels as POST.
      boolean withBody = postData != null && postData.length > 0 && !method.equals("GET") && !method.equals("HEAD");
      if (withBody) {
        connection.setDoOutput(true);
        // getOutputStream opens the connection, and try-with-resources closes the stream, which
        // finishes the body.
        try (OutputStream out = connection.getOutputStream()) {
          out.write(postData);
        }
        // The whole body is reported in one event at 100 percent, with postData.length as the
        // running total.
        listener.onTransfer(0, postData.length, 100, postData);
      }
      listener.onEndTransfer(0);
      receive(connection, method);
    } catch (IOException ex) {
      // Every I/O failure is mapped to a coded error, reported to the listener and then rethrown.
      SocketErrorException error = socketError(ex);
      listener.onError(error.getCode(), error.getMessage());
      throw error;
    } finally {
      // Cleared however send ends, so a later interrupt does nothing.
      current = null;
    }
  }

  private void receive(HttpURLConnection connection, String method) throws IOException {
    // This call drives the exchange and waits for the status line; network failures throw
    // IOException to send.
    int code = connection.getResponseCode();
    listener.onConnected(0, "");
    // In HttpURLConnection, header field 0 is the status line and has a null key.
    statusLine = FileUtil.nullToEmpty(connection.getHeaderField(0));
    // "HTTP/1.1 200 OK" gives substring(5, 8) = "1.1"; "HTTP/2" with no space gives "2"; a status
    // line without the "HTTP/" prefix falls back to "1.1".
    String version = statusLine.startsWith("HTTP/") ? statusLine.substring(5, statusLine.indexOf(' ') > 0 ? statusLine.indexOf(' ') : statusLine.length()) : "1.1";
    listener.onStatus(version, code, FileUtil.nullToEmpty(connection.getResponseMessage()));
    // Starts at 1 to skip the status line and stops at the first null key.
    for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
      String name = connection.getHeaderFieldKey(i), value = connection.getHeaderField(i);
      addResponseHeader(name, value);
      listener.onHeader(name, value);
      // HttpCookie.parse needs the header name prefix to recognise the cookie syntax; expires is
      // always passed as null.
      if (name.equalsIgnoreCase("Set-Cookie"))
        for (HttpCookie cookie : HttpCookie.parse(name + ": " + value))
          listener.onSetCookie(cookie.getName(), cookie.getValue(), null, cookie.getDomain(), cookie.getPath(), cookie.getSecure());
    }
    listener.onStartTransfer(1);
    long total = 0;
    // HEAD has no body; for status 400 and above the body is on the error stream, which can be
    // null, in which case nothing is read.
    InputStream in = method.equals("HEAD") ? null : (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
    if (in != null) {
      try (InputStream body = in) {
        byte[] buffer = new byte[8192];
        // total is advanced after each event, so the event gets total + n; reads of 8192 and then
        // 100 bytes report 8192 and then 8292. getContentLength returns -1 when the length is
        // unknown.
        for (int n; (n = body.read(buffer)) > 0; total += n)
          listener.onTransfer(1, total + n, connection.getContentLength(), java.util.Arrays.copyOf(buffer, n));
      }
    }
    // Counts only response body bytes, and 0 for HEAD or a missing error body.
    config.put("bytestransferred", String.valueOf(total));
    listener.onEndTransfer(1);
    listener.onDisconnected(0, "");
  }

  private Map<String, String> requestHeaders(String method) {
    // Insertion order is the order the headers are set and recorded; putting an existing key again
    // replaces its value but keeps its place.
    Map<String, String> headers = new LinkedHashMap<String, String>();
    // Always sent, and empty when no UserAgent option is set.
    headers.put("User-Agent", config("UserAgent"));
    if (method.equals("PATCH"))
      headers.put("X-HTTP-Method-Override", "PATCH");
    if (!FileUtil.isNullOrEmpty(accept))
      headers.put("Accept", accept);
    if (!FileUtil.isNullOrEmpty(referer))
      headers.put("Referer", referer);
    if (!FileUtil.isNullOrEmpty(ifModifiedSince))
      headers.put("If-Modified-Since", ifModifiedSince);
    if (!FileUtil.isNullOrEmpty(range))
      headers.put("Range", range.startsWith("bytes") ? range : "bytes=" + range);
    if (!FileUtil.isNullOrEmpty(contentType))
      headers.put("Content-Type", contentType);
    // An explicit Authorization value is sent as is, even when authScheme is 3.
    if (!FileUtil.isNullOrEmpty(authorization))
      headers.put("Authorization", authorization);
    if (!cookies.isEmpty()) {
      StringBuilder cookie = new StringBuilder();
      for (Map.Entry<String, String> c : cookies.entrySet())
        cookie.append(cookie.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
      headers.put("Cookie", cookie.toString());
    }
    java.util.Vector other = new java.util.Vector();
    // HeaderParser fills the vector with HeaderEntry items parsed from the OtherHeaders text.
    HeaderParser.parse(other, otherHeaders);
    for (Object header : other)
      headers.put(((HeaderEntry) header).name, ((HeaderEntry) header).getValue());
    return headers;
  }

  /**
   * SOCKS 4 and 5 firewalls, and tunnel firewalls and proxies as HTTP proxies; a host in
   * ProxyExceptionsList is reached directly.
   */
  private Proxy proxy(String target) throws IOException {
    // The firewall takes priority over both ProxyExceptionsList and the proxy, and needs a host
    // and a positive type.
    if (!FileUtil.isNullOrEmpty(firewallHost) && firewallType > 0)
      return new Proxy(firewallType == 1 ? Proxy.Type.HTTP : Proxy.Type.SOCKS, new InetSocketAddress(firewallHost, firewallPort));
    String host = new URL(target).getHost();
    // Entries are split on commas and semicolons, empty ones are skipped, and the first wildcard
    // match, such as "*.local" against the target host, bypasses the proxy.
    for (String exception : FileUtil.split(config("ProxyExceptionsList"), true, ",;"))
      if (!exception.isEmpty() && FileUtil.matchesWildcard(exception, host))
        return Proxy.NO_PROXY;
    // With no proxy host configured, the connection is direct.
    return FileUtil.isNullOrEmpty(proxyHost) ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
  }

  private static SocketErrorException socketError(IOException ex) {
    // Timeouts map to 10060, refused connections to 10061, messages containing "reset" to 10054,
    // and everything else to 32000; String.valueOf turns a null message into "null" so the check
    // cannot throw.
    if (ex instanceof java.net.SocketTimeoutException)
      return new SocketErrorException(10060, "System error: Connection timed out. " + FileUtil.getErrorMessage(ex));
    if (ex instanceof java.net.ConnectException)
      return new SocketErrorException(10061, "System error: Connection refused. " + FileUtil.getErrorMessage(ex));
    if (String.valueOf(ex.getMessage()).toLowerCase().contains("reset"))
      return new SocketErrorException(10054, "System error: Connection reset. " + FileUtil.getErrorMessage(ex));
    return new SocketErrorException(32000, FileUtil.getErrorMessage(ex));
  }
}
