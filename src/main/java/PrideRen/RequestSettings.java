/*
 * Keeps the settings for an HttpRequestClient's requests in one table keyed by lower-cased name,
 * so "Url" and "url" are the same setting, plus separate tables for headers and cookies and lists
 * of sensitive headers and config options. Values go in through set, which returns the object for
 * chaining and removes a setting when given null. Each getter reads through text, number or flag,
 * so an unset setting yields null or the default that getter passes. The constructor that takes a
 * connection item copies that item's URL parameters, headers, credentials and logging columns into
 * these settings.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The settings of the requests an HttpRequestClient sends, by name. A setting never set reads as
 * null, 0 or false, except those whose getter names a default.
 */
public class RequestSettings {
  /**
   * Values are stored as objects and turned to text only on read, so a number and its string form
   * read the same.
   */
  private final Hashtable<String, Object> values = new Hashtable<String, Object>();
  /**
   * Filled from CustomHeaders by the connection constructor. getHeaders returns this same table,
   * so headers added by callers join these.
   */
  private final Hashtable<String, String> headers = new Hashtable<String, String>();
  private final Hashtable<String, String> cookies = new Hashtable<String, String>();
  private final ArrayList<String> sensitiveHeaders = new ArrayList<String>();
  private final List<String> configOptions = new ArrayList<String>();
  /**
   * Null until setTestRecorder is called.
   */
  private TestRecorder testRecorder = null;

  public RequestSettings(String url) {
    set("Url", url);
  }

  /**
   * The request for a file of a connection: CustomUrlParams go on the query string, CustomHeaders
   * ("Name: value" lines) become headers, User and Password basic authentication. With a Logfile
   * the client logs its requests, at most at Verbosity 2: the body is copied to the log by the
   * reader (TeeInputStream).
   */
  public RequestSettings(String url, ColumnInfo connection) {
    String params = connection.get("CustomUrlParams");
    set("Url", FileUtil.isNullOrEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params);
    // A raw Vector because HeaderParser.parse fills one. Each element is cast to HeaderEntry, and
    // a later header with the same name replaces an earlier one in the Hashtable.
    java.util.Vector fields = new java.util.Vector();
    // A null CustomHeaders is passed as empty text.
    HeaderParser.parse(fields, FileUtil.nullToEmpty(connection.get("CustomHeaders")));
    for (Object field : fields)
      headers.put(((HeaderEntry) field).name, ((HeaderEntry) field).getValue());
    set("User", connection.get("User"));
    set("Password", connection.get("Password"));
    // AuthScheme is set to basic only when User is non-empty; otherwise it stays unset. After
    // this, LogLevel is -1 without a Logfile, and otherwise Verbosity (default 1) capped at 2, so
    // Verbosity 3 gives 2.
    if (!FileUtil.isNullOrEmpty(connection.get("User")))
      set("AuthScheme", "basic");
    set("LogFile", connection.get("Logfile"));
    set("LogLevel", FileUtil.isNullOrEmpty(connection.get("Logfile")) ? -1 : Math.min(FileUtil.toInt(connection.get("Verbosity"), 1), 2));
  }

  /**
   * Removing on null lets the getter fall back to its default instead of reading a stored null.
   */
  public RequestSettings set(String name, Object value) {
    if (value == null)
      values.remove(name.toLowerCase());
    else
      values.put(name.toLowerCase(), value);
    return this;
  }

  /**
   * Lower-cases the name so lookups match how set stored it; null when never set.
   */
  private String text(String name) {
    Object value = values.get(name.toLowerCase());
    return (value == null) ? null : value.toString();
  }

  /**
   * Parses the stored text with FileUtil.toInt, passing defaultValue for it to fall back on.
   */
  private int number(String name, int defaultValue) {
    return FileUtil.toInt(text(name), defaultValue);
  }

  private boolean flag(String name, boolean defaultValue) {
    return FileUtil.toBoolean(text(name), defaultValue);
  }

  /**
   * Three-valued: null when unset, otherwise the flag read with a false default, so callers can
   * tell "not set" from false.
   */
  private Boolean optionalFlag(String name) {
    return (text(name) == null) ? null : flag(name, false);
  }

  public boolean isConnectionPooling() throws SchemaException { return flag("ConnectionPooling", false); }
  public String getUrl() { return text("Url"); }
  public String getContentType() { return text("ContentType"); }
  public String getAuthScheme() { return text("AuthScheme"); }
  public String getKerberosKdc() { return text("KerberosKdc"); }
  public String getKerberosRealm() { return text("KerberosRealm"); }
  public String getKerberosSpn() { return text("KerberosSpn"); }
  public String getKerberosToken() { return text("KerberosToken"); }
  public String getKerberosKeytabFile() { return text("KerberosKeytabFile"); }
  public String getAuthToken() { return text("AuthToken"); }
  public String getAuthDomain() { return text("AuthDomain"); }
  public String getConnectionName() { return text("ConnectionName"); }
  public String getProxyAutoDetect() { return text("ProxyAutoDetect"); }
  public String getProxyServer() { return text("ProxyServer"); }
  /**
   * ProxyPort defaults to 80 when unset.
   */
  public int getProxyPort() { return number("ProxyPort", 80); }
  public String getProxyAuthScheme() { return text("ProxyAuthScheme"); }
  public String getProxyUser() { return text("ProxyUser"); }
  public String getProxyPassword() { return text("ProxyPassword"); }
  public String getProxyAuthorization() { return text("ProxyAuthorization"); }
  public String getProxySslType() { return text("ProxySslType"); }
  public String getProxyExceptions() { return text("ProxyExceptions"); }
  public String getFirewallServer() { return text("FirewallServer"); }
  public int getFirewallPort() { return number("FirewallPort", 0); }
  public String getFirewallUser() { return text("FirewallUser"); }
  public String getFirewallPassword() { return text("FirewallPassword"); }
  public String getFirewallType() { return text("FirewallType"); }
  public String getTestDataPath() { return text("TestDataPath"); }
  /**
   * Falls back to utf-8 through FileUtil.defaultIfEmpty.
   */
  public String getCharset() { return FileUtil.defaultIfEmpty(text("Charset"), "utf-8"); }
  public String getSslAcceptServerCert() { return text("SslAcceptServerCert"); }
  public String getSslServerCert() { return text("SslServerCert"); }
  public String getSslClientCert() { return text("SslClientCert"); }
  public String getSslClientCertType() { return text("SslClientCertType"); }
  public String getSslClientCertPassword() { return text("SslClientCertPassword"); }
  public String getSslClientCertSubject() { return text("SslClientCertSubject"); }
  public String getConnectionPoolKey() { return text("ConnectionPoolKey"); }
  public String getUserAgent() { return text("UserAgent"); }
  public String getAccept() { return text("Accept"); }
  public String getReferer() { return text("Referer"); }
  public String getIfModifiedSince() { return text("IfModifiedSince"); }
  public String getUser() { return text("User"); }
  public String getPassword() { return text("Password"); }
  public String getAuthorization() { return text("Authorization"); }
  public String getRange() { return text("Range"); }
  public String getPostDataFormat() { return text("PostDataFormat"); }
  public String getLogFile() { return text("LogFile"); }
  public String getErrorContentType() { return text("ErrorContentType"); }
  /**
   * -1 when unset, which is also what the connection constructor stores when there is no Logfile.
   */
  public int getLogLevel() { return number("LogLevel", -1); }
  /**
   * Timeout defaults to 60; SendTimeout below defaults to 0.
   */
  public int getTimeout() { return number("Timeout", 60); }
  public int getSendTimeout() { return number("SendTimeout", 0); }
  /**
   * Redirects are followed unless FollowRedirects is set to a false value.
   */
  public boolean isFollowRedirects() { return flag("FollowRedirects", true); }
  public boolean isRedactRequestData() { return flag("RedactRequestData", false); }
  public boolean isPreserveLineEndings() { return flag("PreserveLineEndings", false); }
  public boolean isRetryOnConnectionError() { return flag("RetryOnConnectionError", false); }
  public Boolean getSuppressRequestLog() { return optionalFlag("SuppressRequestLog"); }
  public Boolean getSuppressResponseLog() { return optionalFlag("SuppressResponseLog"); }
  /**
   * These four return the live collections, not copies, so changes by callers are seen by later
   * requests.
   */
  public ArrayList<String> getSensitiveHeaders() { return sensitiveHeaders; }
  public List<String> getConfigOptions() { return configOptions; }
  public Hashtable getCookies() { return cookies; }
  public Hashtable getHeaders() { return headers; }

  /**
   * RetryStatusCodes and RetryErrorMessages are comma-separated lists.
   */
  public int[] getRetryStatusCodes() {
    // Each listed code is read with FileUtil.toInt and a default of 0. For example, "500,503"
    // gives {500, 503}.
    return java.util.Arrays.stream(getRetryList("RetryStatusCodes")).mapToInt(code -> FileUtil.toInt(code, 0)).toArray();
  }

  public String[] getRetryErrorMessages() {
    return getRetryList("RetryErrorMessages");
  }

  /**
   * Gives an empty array when the setting is unset or empty, so callers can loop without a null
   * check.
   */
  private String[] getRetryList(String name) {
    return FileUtil.isNullOrEmpty(text(name)) ? new String[0] : FileUtil.split(text(name), true, ",");
  }

  public TestRecorder getTestRecorder() { return testRecorder; }

  public void setTestRecorder(TestRecorder recorder) {
    testRecorder = recorder;
  }
}
