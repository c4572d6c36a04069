/*
 * Sends one HTTP request per call through a connection taken from ConnectionPool, or checks the
 * request against a mock data file and replays its response instead. A verb method calls
 * executeMethod, which runs executeRequest and then releases any acquired connection.
 * ensureConnected or connect attaches the inner ListenerAdapter and applies the settings, the body
 * is built according to the method, and the client is called. The adapter turns client events into
 * status, header, cookie, log, recorder and error state on this object, and the mock replay feeds
 * the same hooks. Static counters hand out request ids and step through mock data sets.
 */
package PrideRen;

import java.io.FileInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds per-request input (body, form parameters, file parts) and per-response output (status,
 * headers, cookies, errors) in instance fields, so an instance serves one request at a time. Input
 * set before a call, such as the body and form parameters, stays set for later calls on the same
 * instance, while the listener is cleared after each call.
 */
public class HttpRequestClient {

    /**
     * Default User-Agent that applyDefaults sends when the settings give none; a non-empty
     * settings value replaces it entirely.
     */
    private static final String USER_AGENT = "Acme Data Provider Engine - www.vendor.example - Accepts: gzip";

    /**
     * Shared by every instance and changed only inside nextRequestId under counterLock, so
     * concurrent constructors never read the same value before it advances.
     */
    private static int requestCounter = 0;
    private static Object counterLock = new Object();
    /**
     * Index of the mock data set that the next validateResponse call uses. It is static, so
     * consecutive requests from any instance step through one file together. It rises by one after
     * a set that has a NextData pointer, and it falls back to 0 after the last set, after a
     * validation failure, or when applyConnectionName sees a different test data path.
     */
    private static int dataIndex = 0;
    /**
     * Path of the mock file that applyConnectionName saw last; a different path restarts dataIndex
     * at 0.
     */
    private static String lastTestDataPath = "";

    /**
     * Both are set by connect and are released and nulled at the end of each executeMethod,
     * getOption or disconnect, so each call acquires a connection again and reapplies the
     * settings. A null httpClient is what makes ensureConnected connect.
     */
    private PooledConnection connection = null;
    private HttpClient httpClient = null;

    /**
     * Created once per instance and attached to each acquired connection. It forwards every client
     * event to externalListener, which is cleared after each call, so setListener must be called
     * again before every request that needs it.
     */
    private ListenerAdapter listenerAdapter = null;
    private HttpListener externalListener = null;

    /**
     * Encodes the body, form data, boundaries and decoded log text. applyConnectionName overwrites
     * it with the settings charset on each connect, and ensureConnected puts the settings value
     * back only when it is non-empty.
     */
    private String charset = "utf-8";
    private String requestBody = null;
    private byte[] requestBodyBytes = null;
    /**
     * When true, onData passes request body text through redact with tokens before it reaches the
     * request log.
     */
    private boolean encodeLog = false;

    /**
     * File parts accumulated by addFileContent, each one a CRLF, the part headers, the file bytes,
     * a CRLF and the closing boundary; buildMultipartBody appends it after the form parts. Nothing
     * empties it, so parts added for one upload are still sent by the next upload on the same
     * instance.
     */
    private byte[] fileContent = new byte[0];
    /**
     * Created lazily by createBoundary and reused by every later part and body on this instance.
     * closingBoundary holds "--" plus the boundary in the charset current at creation, with no
     * trailing CRLF.
     */
    private String multipartBoundary = null;
    private byte[] closingBoundary = null;

    /**
     * Form fields keyed by name with String or byte[] values; a repeated name replaces the earlier
     * value, and Hashtable enumeration gives no fixed field order in the encoded form.
     */
    private Hashtable formParams = new Hashtable();
    /**
     * Header names from the settings that redact treats as sensitive; applyLogging sets them on
     * every connect regardless of the log level.
     */
    private ArrayList<String> extraHeaders = null;

    /**
     * Null means not set and is treated like false, so request or response data is logged and
     * recorded unless applyLogging or ensureConnected applies a settings value of true.
     */
    private Boolean suppressRequestLog = null;
    private Boolean suppressResponseLog = null;

    /**
     * Fixed for the life of the instance, so every request it sends carries the same id in log
     * lines.
     */
    private String requestId = null;
    private String connectionName = null;
    /**
     * Created only when the log level is 3 or more; onData buffers body bytes here and
     * transferEnded flushes them.
     */
    private LogBuffer requestLog = null;
    private LogBuffer responseLog = null;

    private boolean pooled = false;

    private RequestSettings settings = null;

    /**
     * Updated by the listener's onConnected, onError and onStatus, and read by getStatusLine, the
     * retry and error checks in transferStarted, and handleError. In mock mode statusCode comes
     * from the StatusCode option instead.
     */
    private String statusDescription = "";
    private String httpVersion = "1.1";
    private int statusCode = 0;

    /**
     * A cookie value is a String, or a Vector of Strings once the same name is set twice. A live
     * request replaces both tables with new ones, so tables fetched earlier keep the previous
     * response's values; the mock path does not replace them, so its headers and cookies
     * accumulate onto what is already there.
     */
    private Hashtable cookies = new Hashtable();
    private Hashtable responseHeaders = new Hashtable();
    /**
     * Raw certificate bytes last passed to onSslServerAuthentication.
     */
    private byte[] serverCertificate = null;
    /**
     * contentType is the media type before the first ';' of the Content-Type header, and
     * responseCharset is its charset parameter, or empty when there is none.
     */
    private String contentType = "";
    private String responseCharset = "";

    /**
     * Built once, the first time any instance enables logging, and shared from then on.
     */
    private static byte[] redactedMessage = null;

    /**
     * Error state for the current request, cleared at the start of executeRequest. transferStarted
     * sets hasError and responseError for a status of 400 or more and may set pendingException.
     * transferEnded copies the handler's message into errorMessage, and handleError sets it for a
     * failed call.
     */
    private String errorMessage;
    private ErrorResponseHandler responseError;
    private boolean hasError = false;
    private ServiceException pendingException = null;

    /**
     * Takes the pooling choice from the settings themselves.
     */
    public HttpRequestClient(RequestSettings requestSettings) throws SchemaException {
        this(requestSettings, requestSettings.isConnectionPooling());
    }

    /**
     * Only stores the settings and takes a request id; no connection is made until a request or
     * getOption needs one.
     */
    public HttpRequestClient(RequestSettings requestSettings, boolean connectionPool) {
        listenerAdapter = new ListenerAdapter(this);
        settings = requestSettings;
        pooled = connectionPool;
        requestId = nextRequestId();
    }

    /**
     * Has an effect only while a request is running, since httpClient is null before connect and
     * after the connection is released.
     */
    public void interrupt() {
        if (httpClient != null) {
            httpClient.interrupt();
        }
    }

    /**
     * Each verb passes its lowercase name to executeMethod, and executeRequest uses that name to
     * choose both how the body is built and which client call sends it.
     */
    public void get() throws SchemaException {
        executeMethod("get");
    }

    public void post() throws SchemaException {
        executeMethod("post");
    }

    public void put() throws SchemaException {
        executeMethod("put");
    }

    public void patch() throws SchemaException {
        executeMethod("patch");
    }

    public void delete() throws SchemaException {
        executeMethod("delete");
    }

    /**
     * No body or method is set for head here; it is sent with the client's head call.
     */
    public void head() throws SchemaException {
        executeMethod("head");
    }

    /**
     * Sends a multipart POST built from the form parameters and any file parts added with addFile
     * or addFileContent, ignoring any body given to setBody.
     */
    public void upload() throws SchemaException {
        executeMethod("upload");
    }

    /**
     * Matching is case-insensitive. Names other than get, post, put, patch, delete and upload,
     * head included, get no method or body set here; head and put are sent by their own client
     * calls, and every other name goes through the client's post call.
     */
    public void execute(String method) throws SchemaException {
        executeMethod(method);
    }

    /**
     * Reads the whole file into memory and adds it as one multipart part named by field, with the
     * path as the filename. Any failure to open or read it becomes a ValidationException with a
     * fixed message, and a failure while closing is ignored.
     */
    public void addFile(String field, String filePath) throws SchemaException {
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(filePath);
            addFileContent(field, filePath, FileUtil.readBytes(fileInputStream));
        } catch (Exception e) {
            throw new ValidationException("Unable to open the file.");
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Appends one part to fileContent in three grow-and-copy steps. For example, with fileContent
     * empty, 100 bytes of part headers, a 10-byte file and a 40-byte closing boundary, the array
     * grows to 102, then 112, then 154 bytes. The field and file names go into the header without
     * escaping.
     */
    public void addFileContent(String field, String fileName, byte[] fileContents) throws SchemaException {
        int fileOffset;
        int formLength;
        int boundaryLength;

        String fileSpecs = "Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";

        // The new part starts where the previous part's closing boundary ends.
        fileOffset = fileContent.length;

        // Must run before closingBoundary is read below, because closingBoundary stays null until
        // createBoundary runs.
        if (FileUtil.isNullOrEmpty(multipartBoundary)) {
            createBoundary();
        }

        byte[] fileSpecsBytes = FileUtil.getBytes(fileSpecs, charset);

        // The two extra bytes hold the CRLF that separates this part from the preceding boundary.
        formLength = fileContent.length + fileSpecsBytes.length + 2;
        fileContent = copyResized(fileContent, formLength);

        // 13 and 10 are the ASCII CR and LF bytes.
        fileContent[fileOffset] = 13;
        fileContent[fileOffset + 1] = 10;
        copyInto(fileSpecsBytes, fileContent, fileOffset + 2);

        fileOffset = fileContent.length;
        // Second step: grow by exactly the file length and copy the file bytes in unchanged.
        formLength = fileContent.length + fileContents.length;
        fileContent = copyResized(fileContent, formLength);
        copyInto(fileContents, fileContent, fileOffset);

        boundaryLength = fileContent.length;
        // Third step: a CRLF and the closing boundary end the part. The final "--" that ends the
        // whole body is added only by buildMultipartBody.
        formLength = fileContent.length + closingBoundary.length + 2;
        fileContent = copyResized(fileContent, formLength);

        fileContent[boundaryLength] = 13;
        fileContent[boundaryLength + 1] = 10;
        copyInto(closingBoundary, fileContent, boundaryLength + 2);
    }

    /**
     * A later call with the same name replaces the value. getRequestBody and encodeBody send these
     * fields as URL-encoded or multipart form data.
     */
    public void addParameter(String name, String value) {
        formParams.put(name, value);
    }

    /**
     * Byte values are sent base64-encoded, both in URL-encoded forms and, with a
     * Content-Transfer-Encoding header, in multipart parts.
     */
    public void addBinaryParameter(String name, byte[] value) {
        formParams.put(name, value);
    }

    /**
     * Reads a client configuration value. It connects first if needed and sets the URL and content
     * type, so the answer reflects this request. The connection is released in finally, so a later
     * request connects afresh, and the listener is cleared just as it is after a request.
     */
    public String getOption(String option) throws SchemaException {
        HttpClient client = null;

        try {
            ensureConnected();
            client = httpClient;
            client.setUrl(settings.getUrl());
            client.setContentType(settings.getContentType());

            return client.config(option);
        } finally {
            client = null;
            externalListener = null;

            if (connection != null) {
                ConnectionPool.getInstance().release(connection);
                httpClient = null;
                connection = null;
            }
        }
    }

    /**
     * Drops the client and returns any held connection to the pool. Calling it with nothing held
     * only clears the listener and client fields.
     */
    public void disconnect() {
        externalListener = null;
        httpClient = null;

        if (connection != null) {
            ConnectionPool.getInstance().release(connection);
            connection = null;
        }
    }

    //region Public Accessors

    public Hashtable getCookies() {
        // Returns the live table, not a copy; the cookies field describes when it is replaced.
        return cookies;
    }

    /**
     * Keys are lowercase header names. Set-Cookie headers go to the cookies table instead.
     */
    public Hashtable getResponseHeaders() {
        return responseHeaders;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return responseCharset;
    }

    /**
     * Looks up the lowercase key because onHeader and the mock path store names lowercased;
     * returns null when the header was not received.
     */
    public String getContentTypeHeader() {
        Object value = responseHeaders.get("content-type");

        if (value instanceof String) {
            return (String)value;
        }

        return null;
    }

    /**
     * Rebuilt from the fields on each call. Version 1.1, code 404 and description Not Found give
     * "HTTP/1.1 404 Not Found", and before any response the result is "HTTP/1.1 0 ".
     */
    public String getStatusLine() {
        StringBuffer statusLine = new StringBuffer();

        statusLine.append("HTTP/");
        statusLine.append(httpVersion);
        statusLine.append(" ");
        statusLine.append(statusCode);
        statusLine.append(" ");
        statusLine.append(statusDescription);

        return statusLine.toString();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Falls back to the URL-encoded form parameters when no string body is set; bytes set through
     * setBodyBytes are not reflected here.
     */
    public String getRequestBody() {
        if ((requestBody == null || requestBody.equals("")) && formParams.size() > 0) {
            return encodeForm(formParams);
        } else {
            return requestBody;
        }
    }

    public void setBody(String body) throws SchemaException {
        this.requestBody = body;

        if (!FileUtil.isNullOrEmpty(body)) {
            if (body.startsWith("file://")) {
                try (FileInputStream in = new FileInputStream(body.substring("file://".length()))) {
                    setBodyBytes(FileUtil.readBytes(in));
                } catch (Exception e) {
                    throw new ValidationException(e);
                } finally {
                    this.requestBody = "";
                }
            }
        }
    }

    /**
     * The array is kept as given and takes precedence over any string body when the request is
     * built; passing null falls back to the string body.
     */
    public void setBodyBytes(byte[] bodyBytes) throws SchemaException {
        this.requestBodyBytes = bodyBytes;
    }

    /**
     * Cleared after every request and after getOption, so a listener covers one call.
     */
    public void setListener(HttpListener listener) {
        this.externalListener = listener;
    }

    public boolean isPooled() {
        return pooled;
    }

    //endregion Public Accessors

    public static void resetDataIndex() {
        // Restarts every instance's mock playback at the first data set, since dataIndex is
        // static.
        dataIndex = 0;
    }


    // region Private Methods

    private void reset() {
        disconnect();
    }

    /**
     * The finally block returns the connection and nulls the client even when the request throws.
     * A failed request therefore does not hold a pooled connection, and the next call connects and
     * applies the settings again.
     */
    private void executeMethod(String method) throws SchemaException {
        try {
            executeRequest(method);
        } finally {
            externalListener = null;

            if (connection != null) {
                ConnectionPool.getInstance().release(connection);
                httpClient = null;
                connection = null;
            }
        }
    }

    /**
     * Maps the scheme name case-insensitively to the client's numeric scheme: basic 0, digest 1,
     * none 3, ntlm 4, negotiate 5. An unknown name leaves the client's scheme as it was. KDC and
     * realm are sent only for negotiate, while SPN, token and keytab are sent, quoted, whatever
     * the scheme.
     */
    private void applyAuth(RequestSettings requestSettings) throws SchemaException {
        if (!FileUtil.isNullOrEmpty(requestSettings.getAuthScheme())) {
            if (FileUtil.equalsIgnoreCase(requestSettings.getAuthScheme(), "basic")) {
                httpClient.setAuthScheme(0);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getAuthScheme(), "digest")) {
                httpClient.setAuthScheme(1);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getAuthScheme(), "none")) {
                httpClient.setAuthScheme(3);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getAuthScheme(), "ntlm")) {
                httpClient.setAuthScheme(4);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getAuthScheme(), "negotiate")) {
                httpClient.setAuthScheme(5);
                if (!FileUtil.isNullOrEmpty(requestSettings.getKerberosKdc())) {
                    httpClient.config("KerberosKDC=" + requestSettings.getKerberosKdc());
                }
                if (!FileUtil.isNullOrEmpty(requestSettings.getKerberosRealm())) {
                    httpClient.config("KerberosRealm=" + requestSettings.getKerberosRealm());
                }
            }
        }
        if (!FileUtil.isNullOrEmpty(requestSettings.getKerberosSpn())) {
            httpClient.config("KerberosSPN=\"" + requestSettings.getKerberosSpn() + "\"");
        }
        if (!FileUtil.isNullOrEmpty(requestSettings.getKerberosToken())) {
            httpClient.config("KerberosToken=\"" + requestSettings.getKerberosToken() + "\"");
        }
        if (!FileUtil.isNullOrEmpty(requestSettings.getKerberosKeytabFile())) {
            httpClient.config("KerberosKeytabFile=\"" + requestSettings.getKerberosKeytabFile() + "\"");
        }

        if (!FileUtil.isNullOrEmpty(requestSettings.getAuthToken())) {
            httpClient.setAuthToken(requestSettings.getAuthToken());
        }
        if (!FileUtil.isNullOrEmpty(requestSettings.getAuthDomain())) {
            httpClient.setAuthDomain(requestSettings.getAuthDomain());
        }
    }

    /**
     * Sets up logging for this request from the settings. The sensitive header names are taken
     * even with logging off, because redact reads them.
     */
    private void applyLogging(RequestSettings requestSettings) throws SchemaException {
        extraHeaders = requestSettings.getSensitiveHeaders();

        // A log level of -1 or lower leaves logging off. toClientLogLevel converts it for the
        // client, so 3 becomes LogLevel=2.
        if (requestSettings.getLogLevel() > -1) {
            connectionName = requestSettings.getConnectionName();
            int logLevel = toClientLogLevel(requestSettings.getLogLevel());
            httpClient.config("LogLevel=" + logLevel);
            // The shared redaction message is built on first use and kept for all later instances.
            if (redactedMessage == null) {
                redactedMessage = FileUtil.toBytes("Request may contain sensitive data and has been redacted.");
            }
            // On the ensureConnected path these flags are reapplied after connect when set, which
            // covers log levels that skip this block.
            suppressRequestLog = requestSettings.getSuppressRequestLog();
            suppressResponseLog = requestSettings.getSuppressResponseLog();

            // Per-direction log buffers exist only at level 3 or more. Their prefixes tag each
            // flushed block: a connection named Main and request id 7 give "[Connection:
            // Main]\t[Request: 7] ", and without a connection name the request prefix is just
            // "[Request: 7] ".
            if (requestSettings.getLogLevel() >= 3) {
                String connectionPrefix;
                StringBuilder connectionPrefixBuilder = new StringBuilder();

                requestLog = new LogBuffer();
                responseLog = new LogBuffer();

                if (!FileUtil.isNullOrEmpty(connectionName))
                    connectionPrefixBuilder.append("[Connection: ").append(connectionName).append("]\t");
                connectionPrefix = connectionPrefixBuilder.toString();
                StringBuilder requestPrefix = new StringBuilder();
                requestPrefix.append(connectionPrefix).append("[Request: ").append(requestId).append("] ");
                requestLog.prefix = FileUtil.toBytes(requestPrefix.toString());
                StringBuilder responsePrefix = new StringBuilder();
                responsePrefix.append(connectionPrefix).append("[Response: ").append(requestId).append("] ");
                responseLog.prefix = FileUtil.toBytes(responsePrefix.toString());
            }
        }
    }

    /**
     * Passes each configured option string to the client in list order. An entry exactly equal to
     * UsePlatformHTTPClient=true also turns keep-alive on.
     */
    private void applyHeaders(RequestSettings requestSettings) throws SchemaException {
        if (requestSettings.getConfigOptions() != null) {
            for (String value : requestSettings.getConfigOptions()) {
                httpClient.config(value);
            }
        }
        if (requestSettings.getConfigOptions() != null && requestSettings.getConfigOptions().contains("UsePlatformHTTPClient=true"))
            httpClient.config("KeepAlive=True");
    }

    /**
     * An explicit proxy is set up only when a proxy server is given and auto-detect is not "true"
     * in any letter case; a missing auto-detect value counts as "false". Auth scheme names map
     * case-insensitively as basic 0, digest 1, proprietary 2, none 3, ntlm 4 and negotiate 5, and
     * an unknown name sends nothing.
     */
    private void applyProxy(RequestSettings requestSettings) throws SchemaException {
        String lowerCaseProxyType;
        String proxyType = requestSettings.getProxyAutoDetect();

        if (FileUtil.isNullOrEmpty(proxyType)) {
            lowerCaseProxyType = "false";
        } else {
            lowerCaseProxyType = proxyType.toLowerCase();
        }

        if (!FileUtil.isNullOrEmpty(requestSettings.getProxyServer()) && !lowerCaseProxyType.equals("true")) {
            httpClient.setProxy(requestSettings.getProxyServer(), requestSettings.getProxyPort());

            if (!FileUtil.isNullOrEmpty(requestSettings.getProxyAuthScheme())) {
                if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "basic")) {
                    httpClient.setProxyAuthScheme(0);
                } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "digest")) {
                    httpClient.setProxyAuthScheme(1);
                } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "proprietary")) {
                    httpClient.setProxyAuthScheme(2);
                } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "none")) {
                    httpClient.setProxyAuthScheme(3);
                } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "ntlm")) {
                    httpClient.setProxyAuthScheme(4);
                } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxyAuthScheme(), "negotiate")) {
                    httpClient.setProxyAuthScheme(5);
                }
            }

            if (!FileUtil.isNullOrEmpty(requestSettings.getProxyUser())) {
                httpClient.setProxyUser(requestSettings.getProxyUser());
            }
            if (!FileUtil.isNullOrEmpty(requestSettings.getProxyPassword())) {
                httpClient.setProxyPassword(requestSettings.getProxyPassword());
            }
            if (!FileUtil.isNullOrEmpty(requestSettings.getProxyAuthorization())) {
                httpClient.config("ProxyAuthorization=" + requestSettings.getProxyAuthorization());
            }
            // SSL modes map as auto 0, always 1, never 2 and tunnel 3; any other value leaves the
            // client's proxy SSL mode unchanged.
            if (FileUtil.equalsIgnoreCase(requestSettings.getProxySslType(), "auto")) {
                httpClient.setProxySsl(0);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxySslType(), "always")) {
                httpClient.setProxySsl(1);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxySslType(), "never")) {
                httpClient.setProxySsl(2);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getProxySslType(), "tunnel")) {
                httpClient.setProxySsl(3);
            }
            if (!FileUtil.isNullOrEmpty(requestSettings.getProxyExceptions())) {
                httpClient.config("ProxyExceptionsList=" + requestSettings.getProxyExceptions());
            }
        }
    }

    /**
     * Runs only when a firewall server is given, and resetFirewall clears earlier firewall values
     * first. The password is set only together with a non-empty user, and the type maps as none 0,
     * tunnel 1, socks4 2 and socks5 3.
     */
    private void applyFirewall(RequestSettings requestSettings) throws SchemaException {
        if (!FileUtil.isNullOrEmpty(requestSettings.getFirewallServer())) {
            httpClient.resetFirewall();
            httpClient.setFirewallHost(requestSettings.getFirewallServer());
            httpClient.setFirewallPort(requestSettings.getFirewallPort());
            if (!FileUtil.isNullOrEmpty(requestSettings.getFirewallUser())) {
                httpClient.setFirewallUser(requestSettings.getFirewallUser());
                httpClient.setFirewallPassword(requestSettings.getFirewallPassword());
            }
            if (FileUtil.equalsIgnoreCase(requestSettings.getFirewallType(), "none")) {
                httpClient.setFirewallType(0);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getFirewallType(), "tunnel")) {
                httpClient.setFirewallType(1);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getFirewallType(), "socks4")) {
                httpClient.setFirewallType(2);
            } else if (FileUtil.equalsIgnoreCase(requestSettings.getFirewallType(), "socks5")) {
                httpClient.setFirewallType(3);
            }
        }
    }

    /**
     * Tracks the mock file path: a path different from the last one seen restarts dataIndex at 0,
     * while the same path keeps the current position. It also replaces charset with the settings
     * value.
     */
    private void applyConnectionName(RequestSettings requestSettings) throws SchemaException {
        if (!FileUtil.isNullOrEmpty(requestSettings.getTestDataPath())) {
            if (!requestSettings.getTestDataPath().equals(lastTestDataPath))
                resetDataIndex();
            lastTestDataPath = requestSettings.getTestDataPath();
        }

        charset = requestSettings.getCharset();
    }

    /**
     * The server-certificate flag is passed only when the settings hold one. A client certificate
     * is set only when a location is given, with an empty password and a "*" subject when those
     * are empty. A store type for which parseCertStoreType returns -1 raises ValidationException.
     */
    private void applySsl(RequestSettings requestSettings) throws SchemaException {
        if (requestSettings.getSslAcceptServerCert() != null) {
            httpClient.setSslAcceptServerCert(requestSettings.getSslAcceptServerCert());
        }

        if (!FileUtil.isNullOrEmpty(requestSettings.getSslClientCert())) {
            int certType = FileUtil.parseCertStoreType(requestSettings.getSslClientCertType());
            String certLocation = requestSettings.getSslClientCert();
            String certPassword = FileUtil.isNullOrEmpty(requestSettings.getSslClientCertPassword()) ? "" : requestSettings.getSslClientCertPassword();
            String certSubject = FileUtil.isNullOrEmpty(requestSettings.getSslClientCertSubject()) ? "*" : requestSettings.getSslClientCertSubject();

            if (certType == -1) {
                throw new ValidationException("The SSLClientCertType value '" + requestSettings.getSslClientCertType() +
                        "' is invalid.");
            }

            httpClient.setSslCert(certType, certLocation, certPassword, certSubject);
        }

        // Read on every connect, so the redaction choice follows the current settings.
        encodeLog = requestSettings.isRedactRequestData();
    }

    /**
     * The pool key is built from the URL, the pool key setting, and the client certificate
     * location and subject. With pooling on, an empty pool key setting is an error.
     */
    private PooledConnection createConnection(RequestSettings requestSettings) throws Exception {
        String poolingType = requestSettings.getConnectionPoolKey();
        String location = requestSettings.getSslClientCert();
        String subject = requestSettings.getSslClientCertSubject();

        String poolKey = ConnectionPool.buildKey(requestSettings.getUrl(), poolingType, location, subject);

        if (pooled && FileUtil.isNullOrEmpty(poolingType)) {
            throw new SchemaException("500", "Unable to retrieve a connection from the pool. The connection pool key is not set.");
        }

        return ConnectionPool.getInstance().acquire(poolKey, pooled);
    }

    /**
     * Baseline client settings, applied on every connect before any request settings. The 60
     * timeout is later replaced by connect with the settings timeout, and the redirect setting is
     * replaced by executeRequest on the live path.
     */
    private void applyDefaults(RequestSettings requestSettings) throws SchemaException {
        httpClient.setSendTimeout(0l);
        httpClient.config("SynchronizeEvents=false");
        httpClient.config("OutBufferSize=0x10100");
        httpClient.config("InBufferSize=0x10100");
        httpClient.config("SSLIncludeCertChain=True");

        if (FileUtil.isNullOrEmpty(requestSettings.getUserAgent()))
            httpClient.config("UserAgent=" + USER_AGENT);
        else
            httpClient.config("UserAgent=" + requestSettings.getUserAgent());

        // Use HTTP 1.1 by default.
        httpClient.config("HTTPVersion=1.1");

        httpClient.setAllowHttpCompression(true);
        httpClient.setFollowRedirects(1);
        httpClient.setTimeout(60);
        httpClient.config("AllowNTLMFallback=True");
    }

    /**
     * Acquires a connection and configures its client. Defaults go first so that the SSL, auth,
     * logging and timeout steps can override them. Any exception, including a ValidationException
     * from applySsl, is rethrown as a ValidationException that carries only its message.
     */
    private void connect(RequestSettings requestSettings) throws SchemaException {
        try {

            connection = createConnection(requestSettings);

            httpClient = connection.attach(listenerAdapter);
            applyDefaults(requestSettings);
            applySsl(requestSettings);
            applyAuth(requestSettings);
            applyLogging(requestSettings);
            applyConnectionName(requestSettings);

            // Replaces the 60 set by applyDefaults.
            httpClient.setTimeout(requestSettings.getTimeout());

            // A reused pooled connection keeps its proxy, firewall and config settings.
            if (!connection.isReused()) {
                applyProxy(requestSettings);
                applyFirewall(requestSettings);
                applyHeaders(requestSettings);
            }
        } catch (Exception ex) {
            throw new ValidationException(FileUtil.getErrorMessage(ex));
        }
    }

    /**
     * Connects only when no client is held. The charset and suppression flags are read before
     * connect and put back afterwards when set, because applyConnectionName overwrites charset
     * unconditionally and applyLogging sets the flags only when the log level is above -1.
     */
    private void ensureConnected() throws SchemaException {
        if (httpClient == null) {
            String requestCharset;
            Boolean suppressRequestLogLocal;
            Boolean suppressResponseLogLocal;

            requestCharset = settings.getCharset();
            suppressRequestLogLocal = settings.getSuppressRequestLog();
            suppressResponseLogLocal = settings.getSuppressResponseLog();

            connect(settings);

            if (!FileUtil.isNullOrEmpty(requestCharset)) {
                charset = requestCharset;
            }

            if (suppressRequestLogLocal != null) {
                suppressRequestLog = suppressRequestLogLocal;
            }
            if (suppressResponseLogLocal != null) {
                suppressResponseLog = suppressResponseLogLocal;
            }
        }
    }

    /**
     * Runs one request. With a test data path set, the mock file is checked and replayed and
     * nothing is sent; otherwise the live client is configured from the settings and called.
     */
    private void executeRequest(String method) throws SchemaException {
        // An earlier request's error does not fail this one.
        errorMessage = null;
        hasError = false;
        responseError = null;
        pendingException = null;
        if (!FileUtil.isNullOrEmpty(settings.getTestDataPath())) {
            String mockDataPath = settings.getTestDataPath();
            // Mock mode still acquires and configures a connection, because the replayed headers
            // are stored on the client and the transfer hooks read from it; executeMethod releases
            // it. A pending exception from a retry status or the error handler is thrown before
            // any error message, and handleError then chooses between a retry ServiceException and
            // a ValidationException.
            connect(settings);
            validateResponse(method, mockDataPath);
            if (pendingException != null) {
                throw pendingException;
            }
            if (!FileUtil.isNullOrEmpty(errorMessage)) {
                handleError(new SchemaException("CoreException", errorMessage));
            }
            return;
        } else {
            String headerValue;
            String credential;

            // reset for each request
            cookies = new Hashtable();
            responseHeaders = new Hashtable();

            ensureConnected();

            // setUrl gives the client the host and scheme parsed from the URL; a URL that does not
            // parse fails here as a SchemaException before anything is sent.
            setUrl(settings.getUrl());
            httpClient.setUrl(settings.getUrl());
            httpClient.setAccept(settings.getAccept());

            // The settings send timeout replaces the 0 from applyDefaults. Referer,
            // If-Modified-Since, user, password, authorization, content type and cookies below are
            // passed only when given, while the redirect flag is set on every live request.
            httpClient.setSendTimeout(settings.getSendTimeout());
            headerValue = settings.getReferer();
            if (!FileUtil.isNullOrEmpty(headerValue)) {
                httpClient.setReferer(headerValue);
            }

            if (settings.getIfModifiedSince() != null) {
                httpClient.setIfModifiedSince(settings.getIfModifiedSince());
            }

            if (settings.isFollowRedirects()) {
                httpClient.setFollowRedirects(1);
            } else {
                httpClient.setFollowRedirects(0);
            }

            credential = settings.getUser();
            if (!FileUtil.isNullOrEmpty(credential)) {
                httpClient.setUser(credential);
            }

            credential = settings.getPassword();
            if (!FileUtil.isNullOrEmpty(credential)) {
                httpClient.setPassword(credential);
            }

            credential = settings.getAuthorization();
            if (!FileUtil.isNullOrEmpty(credential)) {
                httpClient.setAuthorization(credential);
            }

            headerValue = settings.getContentType();
            if (!FileUtil.isNullOrEmpty(headerValue)) {
                httpClient.setContentType(headerValue);
            }

            // Each settings cookie is added by name, with its value cast to String.
            if (settings.getCookies() != null) {
                for (Enumeration pool = settings.getCookies().keys(); pool.hasMoreElements(); ) {
                    String key = (String) pool.nextElement();
                    httpClient.addCookie(key, (String) settings.getCookies().get(key));
                }
            }

            // buildHeaderString ends each header with CRLF, and the substring drops the last one,
            // so X-A 1 and X-B 2 become "X-A: 1\r\nX-B: 2" in table order. With no headers the
            // other-headers value is set to empty rather than left as it was.
            if (settings.getHeaders() != null && settings.getHeaders().size() > 0) {
                String headers = buildHeaderString();
                httpClient.setOtherHeaders(headers.substring(0, headers.length() - 2));
            } else {
                httpClient.setOtherHeaders("");
            }

            // The byte body comes first; otherwise the string body is encoded in charset.
            byte[] bodyBytes = requestBodyBytes;

            if (bodyBytes == null) {
                bodyBytes = FileUtil.getBytes(requestBody, charset);
            }

            // These methods send their name in uppercase with the body attached, even when it is
            // empty.
            if (FileUtil.equalsIgnoreCase(method, "patch") || FileUtil.equalsIgnoreCase(method, "put") || FileUtil.equalsIgnoreCase(method, "delete")) {
                httpClient.setHttpMethod(method.toUpperCase());
                httpClient.setPostData(bodyBytes);
            } else if (FileUtil.equalsIgnoreCase(method, "get")) {
                if (!FileUtil.isNullOrEmpty(settings.getRange())) {
                    httpClient.setRange(settings.getRange());
                }

                httpClient.setHttpMethod("GET");
                httpClient.setPostData(bodyBytes);

            } else if (method.equalsIgnoreCase("post")) {
                String postDataFormat = FileUtil.defaultIfEmpty(settings.getPostDataFormat(), "URL");

                if (postDataFormat.equalsIgnoreCase("querystring")) {
                    httpClient.setUrl(settings.getUrl() + "?" + encodeForm(formParams));
                    httpClient.setHttpMethod("GET");
                } else {
                    if (bodyBytes == null || bodyBytes.length == 0) {
                        bodyBytes = encodeBody(postDataFormat);
                    }

                    httpClient.setHttpMethod("POST");
                    httpClient.setPostData(bodyBytes);
                }
            } else if (method.equalsIgnoreCase("upload")) {
                // Upload builds a multipart body and sets the multipart content type on every
                // call, replacing any string or byte body.
                bodyBytes = buildMultipartBody();

                httpClient.setHttpMethod("POST");
                httpClient.setPostData(bodyBytes);
            }

            // Only get, head and put have their own client calls. Post, patch, delete, upload and
            // other names go through post and rely on the method set above.
            try {
                if (method.equalsIgnoreCase("get")) {
                  httpClient.get(httpClient.getUrl());
                } else if (method.equalsIgnoreCase("head")) {
                  httpClient.head(httpClient.getUrl());
                } else if (method.equalsIgnoreCase("put")) {
                  httpClient.put(httpClient.getUrl());
                } else {
                  httpClient.post(httpClient.getUrl());
                }
            } catch(Exception ex) {
                // A failed call is treated as the end of the response: the listener and
                // transferEnded(1) still run, so logs, the test recorder and the error message are
                // updated. A pending retry exception then takes priority; otherwise handleError
                // throws.
                if (externalListener != null) {
                    externalListener.onEndTransfer(1);
                }
                transferEnded(1);

                if (pendingException != null) {
                    throw pendingException;
                }

                handleError(ex);
            } finally {
                // A status error message recorded by transferEnded is thrown even after a transfer
                // that reported no failure. An exception thrown here replaces one already thrown
                // from the catch block.
                if (!FileUtil.isNullOrEmpty(errorMessage)) {
                    throw new SchemaException("CoreException", errorMessage);
                }
            }
        }
    }

    /**
     * Needs a client, and the URL must parse as a URI.
     */
    private void setUrl(String url) throws SchemaException {
        URI uri;

        try {
            uri = new URI(url);
            httpClient.setRemoteHost(uri.getHost());
            httpClient.setScheme(uri.getScheme());
        } catch (URISyntaxException e) {
            throw new SchemaException("CoreException", FileUtil.getErrorMessage(e));
        }
    }

    /**
     * The boundary embeds the current time in milliseconds, so instances that create one in the
     * same millisecond share it. closingBoundary is the boundary prefixed with "--" and encoded in
     * the current charset.
     */
    private void createBoundary() throws ValidationException {
        multipartBoundary = "####Vendor.IHttpService." + new Date().getTime() + ".Vendor.IHttpService####";
        closingBoundary = FileUtil.getBytes("--" + multipartBoundary, charset);
    }

    /**
     * Replays one data set from the mock file. It reads the set's pipe-separated options line,
     * checks the submitted URL, method, headers and body against the file, then feeds the file's
     * response headers, status and body through the hooks a live response uses. Range options such
     * as RequestLines=3,5 name 1-based, inclusive file lines.
     */
    private void validateResponse(String method, String mockDataPath) throws SchemaException {
        int reqHeadersStart;
        int reqHeadersEnd;
        int reqLinesStart;
        int reqLinesEnd;
        int respHeadersStart;
        int respHeadersEnd;
        int respLinesStart;
        int respLinesEnd;
        String expectedStatusCode;
        XmlCursor reqXml;
        XmlCursor expectedReqXml;
        JsonElement reqJson;
        JsonElement expectedReqJson;
        String[] testData;
        StringBuilder reqLines;
        StringBuilder respLines;
        String expectedUrl;
        String expectedMethod;
        boolean caseSensitive;
        boolean ignoreOrder;
        boolean encodeRequest;
        boolean encodeResponse;
        String validateRequest;

        // From here on the parameter holds the file's contents.
        mockDataPath = FileUtil.readFile(mockDataPath);
        String delim = "\r\n";
        reqLines = new StringBuilder();
        respLines = new StringBuilder();

        // CRLF is kept when line endings are preserved or the file contains CRLF; otherwise LF is
        // used if present. A file with neither is a single line, and with an empty delimiter no
        // options are read, so nothing is checked and an empty response is replayed.
        if (!settings.isPreserveLineEndings() && mockDataPath.indexOf(delim) <= -1) {
            if (mockDataPath.indexOf("\n") > -1) {
                delim = "\n";
            } else {
                delim = "";
            }
        }
        validateRequest = "xml";
        reqHeadersStart = -1;
        reqHeadersEnd = -1;
        reqLinesStart = -1;
        reqLinesEnd = -1;
        respHeadersStart = -1;
        respHeadersEnd = -1;
        respLinesStart = -1;
        respLinesEnd = -1;
        expectedStatusCode = "";
        expectedUrl = "";
        expectedMethod = "";
        caseSensitive = true;
        ignoreOrder = false;
        encodeRequest = false;
        encodeResponse = false;
        String[] lineArray = FileUtil.split(mockDataPath, false, delim, false);

        try {

            if (delim.length() > 0) {
                String[] fileData;
                int currentDataIndex = 0;
                int currentLineIndex = 0;

                // Follow the NextData pointers until the current data set is reached.
                while (true) {
                    if (currentLineIndex < lineArray.length) {
                        // Within each options field %7C is turned back into a literal '|',
                        // matching how writeTestFile escapes the URL.
                        fileData = FileUtil.splitString(lineArray[currentLineIndex], "|");

                        for (int i = 0; i < fileData.length; i++) {
                            fileData[i] = FileUtil.replace(fileData[i],"%7C", "|");
                        }

                        if (dataIndex > 0 && currentDataIndex != dataIndex && lineArray[currentLineIndex].toLowerCase().contains("nextdata=")) {
                            for (int i = 0; i < fileData.length; i++) {
                                if (fileData[i].toLowerCase().startsWith("nextdata=")) {
                                    // NextData values are 1-based line numbers, hence the -1.
                                    currentLineIndex = FileUtil.toInt(fileData[i].substring("nextdata=".length())) - 1;
                                    currentDataIndex++;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    } else {
                        throw new ValidationException("The working line: " + currentLineIndex + " is greater than file lines.");
                    }
                }

                // If the chosen set points onward, the next request uses the following set.
                // Otherwise, whether this was the last set or the walk stopped early, playback
                // restarts at set 0.
                if (currentDataIndex == dataIndex && lineArray[currentLineIndex].toLowerCase().contains("nextdata=")) {
                    dataIndex++;
                } else {
                    resetDataIndex();
                }

                testData = fileData;

                // Options are trimmed and matched case-insensitively; unknown options, NextData
                // included, are ignored here. A range needs a comma after at least one character,
                // so "RequestLines=3,5" gives start 3 and end 5, while "RequestLines=,5" leaves
                // both at -1.
                for (int i = 0; i < testData.length; i++) {
                    testData[i] = testData[i].trim();
                    if (testData[i].toLowerCase().startsWith("requestheaders=")) {
                        testData[i] = testData[i].substring("requestheaders=".length());
                        if (testData[i].indexOf(",") > 0 && testData[i].indexOf(",") < testData[i].length()) {
                            reqHeadersStart = FileUtil.toInt(testData[i].substring(0, testData[i].indexOf(",")));
                            reqHeadersEnd = FileUtil.toInt(testData[i].substring(testData[i].indexOf(",") + 1));
                        }
                    } else if (testData[i].toLowerCase().startsWith("requestlines=")) {
                        testData[i] = testData[i].substring("requestlines=".length());
                        if (testData[i].indexOf(",") > 0 && testData[i].indexOf(",") < testData[i].length()) {
                            reqLinesStart = FileUtil.toInt(testData[i].substring(0, testData[i].indexOf(",")));
                            reqLinesEnd = FileUtil.toInt(testData[i].substring(testData[i].indexOf(",") + 1));
                        }

                    } else if (testData[i].toLowerCase().startsWith("responselines=")) {
                        testData[i] = testData[i].substring("responselines=".length());
                        if (testData[i].indexOf(",") > 0 && testData[i].indexOf(",") < testData[i].length()) {
                            respLinesStart = FileUtil.toInt(testData[i].substring(0, testData[i].indexOf(",")));
                            respLinesEnd = FileUtil.toInt(testData[i].substring(testData[i].indexOf(",") + 1));
                        }

                    } else if (testData[i].toLowerCase().startsWith("responseheaders=")) {
                        testData[i] = testData[i].substring("responseheaders=".length());
                        if (testData[i].indexOf(",") > 0 && testData[i].indexOf(",") < testData[i].length()) {
                            respHeadersStart = FileUtil.toInt(testData[i].substring(0, testData[i].indexOf(",")));
                            respHeadersEnd = FileUtil.toInt(testData[i].substring(testData[i].indexOf(",") + 1));
                        }

                    } else if (testData[i].toLowerCase().startsWith("validaterequest=")) {
                        // The value keeps its letter case and is lowercased only when compared
                        // below; it defaults to xml.
                        validateRequest = testData[i].substring("validaterequest=".length());

                    } else if (testData[i].toLowerCase().equals("caseinsensitive")) {
                        caseSensitive = false;

                    } else if (testData[i].toLowerCase().equals("ignoreorder")) {
                        ignoreOrder = true;

                    } else if (testData[i].toLowerCase().equals("encoderequest")) {
                        encodeRequest = true;

                    } else if (testData[i].toLowerCase().equals("encoderesponse")) {
                        encodeResponse = true;

                    } else if (testData[i].toLowerCase().startsWith("statuscode=")) {
                        expectedStatusCode = testData[i].substring("statuscode=".length());

                    } else if (testData[i].toLowerCase().startsWith("validateurl=")) {
                        expectedUrl = testData[i].substring("validateurl=".length());

                    } else if (testData[i].toLowerCase().startsWith("validatehttpmethod=")) {
                        expectedMethod = testData[i].substring("validatehttpmethod=".length());
                    }
                }
            }

            reqXml = null;
            expectedReqXml = null;
            reqJson = null;
            expectedReqJson = null;

            boolean checkRequest = false;
            Vector submittedParams;
            Vector expectedParams;
            String expectedBaseUrl;
            String url;

            // URL check: each query is split on '&', each parameter is URL-decoded and empty ones
            // are dropped, and the decoded base URLs must be equal. The parameters then need the
            // same count, and each expected one must appear among the submitted ones in any order,
            // so "?b=2&a=1" matches "?a=1&b=2". The submitted URL is the settings URL.
            if (!FileUtil.isNullOrEmpty(expectedUrl)) {
                expectedBaseUrl = expectedUrl;
                url = settings.getUrl();
                submittedParams = new Vector();
                expectedParams = new Vector();
                int ct;

                if (expectedUrl.indexOf('?') > 0 && expectedUrl.length() > expectedUrl.indexOf('?')) {
                    expectedParams = FileUtil.toVector(FileUtil.splitString(expectedUrl.substring(expectedUrl.indexOf('?') + 1), "&"));

                    // Removing an empty entry steps ct back, so the element that slides into its
                    // place is still checked.
                    for (ct = 0; ct < expectedParams.size(); ct++) {
                        if (!FileUtil.isNullOrEmpty((String)expectedParams.get(ct))) {
                            expectedParams.set(ct, FileUtil.urlDecode((String)expectedParams.get(ct)));
                        } else
                            expectedParams.remove(ct--);
                    }
                    expectedBaseUrl = expectedUrl.substring(0,expectedUrl.indexOf('?'));
                }

                if (url.indexOf('?') > 0 && url.length() > url.indexOf('?')) {
                    submittedParams = FileUtil.toVector(FileUtil.splitString(url.substring(url.indexOf('?') + 1), "&"));

                    for (ct = 0; ct < submittedParams.size(); ct++) {
                        if (!FileUtil.isNullOrEmpty((String)submittedParams.get(ct))) {
                            submittedParams.set(ct, FileUtil.urlDecode((String)submittedParams.get(ct)));
                        } else
                            submittedParams.remove(ct--);
                    }
                    url = url.substring(0,url.indexOf('?'));
                }

                if (!FileUtil.urlDecode(url).equals(FileUtil.urlDecode(expectedBaseUrl)))
                {
                    throw new ValidationException("The submitted url does not match the expected url.\r\nSubmitted " + settings.getUrl() + 
                        ".\r\nExpected " + expectedUrl);
                }
                if (submittedParams.size() != expectedParams.size()) {
                    throw new ValidationException("The number of submitted parameters does not match the expected parameters.\r\nSubmitted " + settings.getUrl() + 
                        ".\r\nExpected " + expectedUrl);
                } else {
                    StringBuilder missingParams = new StringBuilder();
                    for(int i = 0; i < expectedParams.size(); i++) {

                        if (!submittedParams.contains(expectedParams.get(i))) {
                            missingParams.append((missingParams.length() > 0 ? "&" : "") + (String)expectedParams.get(i));
                        }
                    }

                    if (missingParams.length() > 0) {
                        throw new ValidationException("The submitted parameters do not match the expected parameters.\r\nMissing parameters include " + missingParams.toString() + ".");
                    }
                }
            }

            // Compared case-insensitively with the name passed to executeMethod, so a post that
            // the querystring format sends as GET still counts as post.
            if (!FileUtil.isNullOrEmpty(expectedMethod) && !expectedMethod.equalsIgnoreCase(method)) {
                throw new ValidationException("The submitted method does not match the expected method. Submitted " + method + ". Expected " + expectedMethod + ".");
            }

            Hashtable submittedHeaders;
            String expectedHeaderLine;

            // Header check: the range must start at 1 or later, end at or after its start and end
            // within the file, or the test itself is reported as wrong. Only headers present in
            // the settings are compared, so an expected header the request does not carry is
            // skipped. Names match case-sensitively, and the expected value is the trimmed text
            // after the first ':'.
            if ((reqHeadersStart > -1) || (reqHeadersEnd > -1)) {
                if ((reqHeadersEnd > (reqHeadersStart - 1)) && (reqHeadersStart - 1 > -1) &&
                        (reqHeadersEnd <= lineArray.length)) {
                    submittedHeaders = new Hashtable();

                    for (Enumeration e = settings.getHeaders().keys(); e.hasMoreElements(); ) {
                        String key = (String) e.nextElement();
                        submittedHeaders.put(key, (String)settings.getHeaders().get(key));
                    }
                } else {
                    throw new ValidationException("There is a problem with the test. Please make sure the RequestHeaders are set properly.");
                }

                for (int i = reqHeadersStart - 1; i < reqHeadersEnd; i++) {
                    expectedHeaderLine = lineArray[i];
                    String name = expectedHeaderLine.substring(0, expectedHeaderLine.indexOf(":"));
                    String value = expectedHeaderLine.substring(expectedHeaderLine.indexOf(":") + 1).trim();

                    if (submittedHeaders.containsKey(name)) {
                        if (!((String)submittedHeaders.get(name)).equals(value)) {
                            throw new ValidationException("The request header (" + name + ") value does not match: " + "\r\n" + "Expected: " + value + "\r\n" + "Actual: " + submittedHeaders.get(name));
                        }
                    }
                }
            }

            // Expected body lines are collected from the file. When line endings are not
            // preserved, each line gets a CRLF, and the text comparison below trims the expected
            // text to drop the last one.
            if (reqLinesEnd > -1 || reqLinesStart > -1) {
                checkRequest = true;
                if ((reqLinesEnd > (reqLinesStart - 1)) && (reqLinesStart - 1 > -1) &&
                        (reqLinesEnd <= lineArray.length)) {
                    for (int i = reqLinesStart - 1; i < reqLinesEnd; i++) {
                        reqLines.append(lineArray[i]);
                        if (!settings.isPreserveLineEndings()) {
                            reqLines.append("\r\n");
                        }
                    }
                } else {
                    throw new ValidationException("There is a problem with the test. Please make sure the RequestLines are set properly.");
                }
            }

            String responseHeaderLine;
            // Each response line is split at the first ": ". Set-Cookie lines go to the cookies
            // table, split at the first '='; others go to responseHeaders under a lowercase name.
            // All of them are also given to the client, so logs and the recorder read them as they
            // would a live response's headers. A line without ": " raises a test error.
            if (respHeadersEnd > -1 || respHeadersStart > -1) {
                if ((respHeadersEnd > (respHeadersStart - 1)) && (respHeadersStart - 1 > -1) &&
                        (respHeadersEnd <= lineArray.length)) {
                    int j = respHeadersStart - 1;

                    while (j < respHeadersEnd) {
                        responseHeaderLine = lineArray[j];
                        try {
                            String name = responseHeaderLine.substring(0, responseHeaderLine.indexOf(": "));
                            String value = responseHeaderLine.substring(responseHeaderLine.indexOf(": ") + 2);

                            if (!FileUtil.equalsIgnoreCase(name, "Set-Cookie")) {
                                responseHeaders.put(name.toLowerCase(), value);
                            } else {
                                int separatorIndex = value.indexOf("=");
                                addCookie(value.substring(0, separatorIndex), value.substring(separatorIndex + 1), null, null, null, false);
                            }

                            httpClient.addResponseHeader(name.toLowerCase(), value);

                            j++;
                        } catch (Exception ex) {
                            throw new ValidationException("There is a problem with the test. Please make sure the ResponseHeaders are specified properly.");
                        }
                    }
                } else {
                    throw new ValidationException("There is a problem with the test. Please make sure the ResponseHeaders are set properly.");
                }
            }

            // Without a StatusCode option statusCode is not changed and transferStarted is not
            // called, so no status-based retry or error handling happens.
            if (!FileUtil.isNullOrEmpty(expectedStatusCode)) {
                statusCode = FileUtil.toInt(expectedStatusCode, 200);
                // transferStarted(1) runs the retry-status and status >= 400 handling, just as the
                // response start of a live transfer does.
                transferStarted(1);
            }
            if (respLinesEnd > -1 || respLinesStart > -1) {
                if ((respLinesEnd > (respLinesStart - 1)) && (respLinesStart - 1 > -1) &&
                        (respLinesEnd <= lineArray.length)) {
                    for (int i = respLinesStart - 1; i < respLinesEnd; i++) {
                        respLines.append(lineArray[i]);

                        if (!settings.isPreserveLineEndings()) {
                            respLines.append("\r\n");
                        }
                    }
                } else {
                    throw new ValidationException("There is a problem with the test. Please make sure the ResponseLines are set properly.");
                }
            }

            String expectedLines = reqLines.toString();
            // A body is required when expected lines are given, and a byte body is turned into the
            // string body for the structured comparisons.
            if (checkRequest) {
                if (FileUtil.isNullOrEmpty(requestBody) && requestBodyBytes == null) {
                    throw new ValidationException("Component failed to submit postdata when postdata was expected.");
                }

                if (FileUtil.isNullOrEmpty(requestBody) && requestBodyBytes != null)
                    requestBody = ByteUtils.bytesToString(requestBodyBytes);

                // URL mode decodes both sides and then compares them as text.
                if (validateRequest.toLowerCase().equals("url")) {
                    expectedLines = FileUtil.urlDecode(expectedLines.trim());
                    requestBody = FileUtil.urlDecode(requestBody.trim());
                    validateRequest = "text";
                }

                // Both documents are parsed and positioned at their first root element before the
                // recursive comparison.
                if (validateRequest.toLowerCase().equals("xml")) {
                    reqXml = new XmlCursor();
                    expectedReqXml = new XmlCursor();

                    reqXml.config("ResolveXPathOnSet=false");
                    expectedReqXml.config("ResolveXPathOnSet=false");

                    reqXml.parse(requestBody);
                    expectedReqXml.parse(expectedLines);
                    
                    reqXml.setXPath("/[1]");
                    expectedReqXml.setXPath("/[1]");

                    compareXml(reqXml, expectedReqXml, caseSensitive, ignoreOrder);
                } else if (validateRequest.toLowerCase().equals("json")) {
                        reqJson = new JsonElement();
                        expectedReqJson = new JsonElement();

                        reqJson.parse(requestBody);
                        expectedReqJson.parse(expectedLines);

                        reqJson.setXPath("/");
                        expectedReqJson.setXPath("/");
                        
                        compareJson(reqJson, expectedReqJson, caseSensitive, ignoreOrder);
                } else if (validateRequest.toLowerCase().equals("ndjson")) {
                    // Each side is split into lines, and each line pair is compared as JSON;
                    // differing line counts fail before any parsing.
                    String[] requestLines = FileUtil.splitTokens(requestBody, true, "\n");
                    String[] expectedRequestLines = FileUtil.splitTokens(expectedLines, true, "\n");

                    if (requestLines.length != expectedRequestLines.length) {
                        throw new ValidationException("Unable to validate NDJSON request.  The number of submitted lines does not match the number of lines in the file.");
                    }

                    for (int i = 0; i < requestLines.length; i++) {
                        reqJson = new JsonElement();
                        expectedReqJson = new JsonElement();

                        reqJson.parse(requestLines[i]);
                        expectedReqJson.parse(expectedRequestLines[i]);

                        reqJson.setXPath("/");
                        expectedReqJson.setXPath("/");

                        compareJson(reqJson, expectedReqJson, caseSensitive, ignoreOrder);
                    }
                } else if (validateRequest.toLowerCase().equals("text")) {
                    // With EncodeRequest the submitted body is base64-encoded, from the bytes when
                    // present, before it is compared with the file text. Otherwise the bytes are
                    // decoded in charset, falling back to the trimmed string body when that gives
                    // nothing. Case-insensitive matching applies only with the CaseInsensitive
                    // option.
                    String encodedRequestBody = null;

                    if (encodeRequest) {
                        if (requestBodyBytes != null) {
                            encodedRequestBody = FileUtil.base64Encode(requestBodyBytes);
                        } else {
                            encodedRequestBody = FileUtil.base64EncodeText(requestBody.trim());
                        }
                    } else {
                        encodedRequestBody = FileUtil.decode(requestBodyBytes, charset);

                        if (FileUtil.isNullOrEmpty(encodedRequestBody)) {
                            encodedRequestBody = requestBody.trim();
                        }
                    }

                    String e = expectedLines;
                    if (!settings.isPreserveLineEndings()) {
                        e = e.trim();
                    }

                    if ((caseSensitive && e.equals(encodedRequestBody)) || (!caseSensitive && FileUtil.equalsIgnoreCase(e, encodedRequestBody))) {
                    } else {
                        throw new ValidationException("The submitted request text does not match the expected request text.\r\nSubmitted: " + encodedRequestBody + ".\r\nExpected: " + expectedLines.trim());
                    }
                } else {
                    throw new ValidationException("Unable to validate a request of type " + validateRequest + ". Only XML, JSON, NDJSON, URL and TEXT are currently supported.");
                }
            }

            byte[] responseStringBytes;
            String allRespLines = respLines.toString();
            // EncodeResponse means the file holds the response body as base64.
            if (encodeResponse) {
                responseStringBytes = FileUtil.base64Decode(allRespLines);
            } else {
                responseStringBytes = FileUtil.toBytes(allRespLines);
            }

            int chunkIndex = 0;

            int bytesRead = 0;

            // Deliver the response in chunks of up to 1024 bytes.
            while (bytesRead < responseStringBytes.length) {
                int i = bytesRead;

                // The last chunk takes whatever is left, so 2500 bytes go out as 1024, 1024 and
                // 452.
                if ((bytesRead + 1024) < responseStringBytes.length) {
                    bytesRead += 1024;
                } else {
                    bytesRead += (responseStringBytes.length - bytesRead);
                }

                byte[] tempBuffer = new byte[bytesRead - i];

                for (int j = 0; j < tempBuffer.length; j++) {
                    tempBuffer[j] = responseStringBytes[i + j];
                }

                // onData feeds the chunk to the recorder, the response log and the error handler,
                // as a live transfer would.
                onData(1, tempBuffer);

                if (externalListener != null) {
                    externalListener.onTransfer(
                            1,
                            bytesRead - i,
                            10,
                            tempBuffer);
                }
            }

            // transferEnded writes the recorder entry, flushes the logs and picks up any error
            // message for executeRequest to raise.
            transferEnded(1);

            if (externalListener != null) {
                externalListener.onEndTransfer(1);
            }

        } catch (ServiceException e) {
            // Exceptions of type ServiceException are rethrown as they are; every other exception
            // resets dataIndex and is rethrown as a SchemaException titled "Validate HTTP Request"
            // with the original message.
            throw e;
        } catch (Exception ex) {
            resetDataIndex();
            throw new SchemaException("Validate HTTP Request", ex.getMessage());
        }


    }

    /**
     * Both are cursors whose XPath is moved and then restored. Names, prefixes, child counts,
     * attribute count, order and values, and text are compared in that order.
     */
    private void compareXml(XmlCursor submitted, XmlCursor expected, boolean caseSensitive, boolean ignoreOrder) throws SchemaException
    {
        // Names and prefixes follow caseSensitive, while counts, attribute values and text are
        // compared exactly.
        if (!caseSensitive && !expected.getElementName().toLowerCase().equals(submitted.getElementName().toLowerCase()) || caseSensitive && !expected.getElementName().equals(submitted.getElementName()))
        {
            throw new ValidationException("Element names do not match. Expected " + expected.getElementName() +
                " but found " + submitted.getElementName());
        }

        if (!caseSensitive && !expected.getPrefix().toLowerCase().equals(submitted.getPrefix().toLowerCase()) || caseSensitive && !expected.getPrefix().equals(submitted.getPrefix()))
        {
            throw new ValidationException("Prefixes do not match. For element " + expected.getElementName() + " expected prefix " + expected.getPrefix() + 
                " but found " + submitted.getPrefix());
        }

        if (expected.childCount() != submitted.childCount())
        {
            throw new ValidationException("Children count does not match for element " + expected.getElementName() + ".");
        }

        if (expected.getAttributeCount() != submitted.getAttributeCount())
        {
            throw new ValidationException("Attribute count does not match for element " + expected.getElementName() + ".");
        }

        // Attributes are compared by position, so the same attributes in a different order fail
        // even with ignoreOrder.
        for(int i = 0; i < expected.getAttributeCount(); i++)
        {
            if (caseSensitive && !expected.getAttributeName(i).equals(submitted.getAttributeName(i)) || !caseSensitive && !expected.getAttributeName(i).toLowerCase().equals(submitted.getAttributeName(i).toLowerCase()))
            {
                throw new ValidationException("Attributes do not match for element " + expected.getElementName() + ". Expected attribute named " + 
                    expected.getAttributeName(i) + " but instead found " + submitted.getAttributeName(i) + ".");
            }

            if (caseSensitive && !expected.getAttributePrefix(i).equals(submitted.getAttributePrefix(i)) || !caseSensitive && !expected.getAttributePrefix(i).toLowerCase().equals(submitted.getAttributePrefix(i).toLowerCase()))
            {
                throw new ValidationException("Attribute prefixes do not match for element " + expected.getElementName() + " attribute " + expected.getAttributeName(i) + 
                    ". Expected prefix " + expected.getAttributePrefix(i) + " but instead found " + submitted.getAttributePrefix(i) + ".");
            }

            if (!expected.getAttributeValue(i).equals(submitted.getAttributeValue(i)))
            {
                throw new ValidationException("Attribute values do not match for element " + expected.getElementName() + " attribute " + expected.getAttributeName(i) + 
                    ". Expected value " + expected.getAttributeValue(i) + " but instead found " + submitted.getAttributeValue(i) + ".");
            }
        }

        // An expected text of "*" accepts any submitted text for this element.
        if (!expected.getText().equals("*")) {
            if (!expected.getText().equals(submitted.getText())) {
                throw new ValidationException("Element values do not match. Expected element " + expected.getElementName() + 
                        " to have value " + expected.getText() + ", but instead found " + submitted.getText() + ".");
            }
        }

        // For each child both cursors move down one level and are restored afterwards, so the
        // parent paths are intact for the next child.
        for(int i = 0; i < expected.childCount(); i++)
        {
            String expectedPath = expected.getXPath();
            String submittedPath = submitted.getXPath();

            expected.setXPath(expectedPath + "/[" + (i + 1) + "]");

            // Read before moving into the child, because afterwards childCount would report the
            // child's own children.
            int submittedChildCount = submitted.childCount();

            submitted.setXPath(submittedPath + "/[" + (i + 1) + "]");

            // With ignoreOrder, when the child at the same position has a different name, the
            // first submitted child with the expected name, ignoring letter case, is compared
            // instead. Expected <b/><a/> against submitted <a/><b/> pairs b with the second
            // submitted child.
            if (ignoreOrder && !FileUtil.equalsIgnoreCase(submitted.getElementName(), expected.getElementName()))
            {
                boolean found = false;
                for(int j = 0; j < submittedChildCount; j++)
                {
                    submitted.setXPath(submittedPath + "/[" + (j + 1) + "]");
                    if (FileUtil.equalsIgnoreCase(submitted.getElementName(), expected.getElementName()))
                    {
                        found = true;
                        break;
                    }
                }

                if (!found)
                {
                    throw new ValidationException("Element name not found in submitted xml. Expected " + expected.getElementName() + " but could not find it.");
                }
            }

            compareXml(submitted, expected, caseSensitive, ignoreOrder);

            expected.setXPath(expectedPath);
            submitted.setXPath(submittedPath);
        }
    }

    /**
     * This is the JSON counterpart of compareXml. Element values are compared exactly, with no "*"
     * wildcard.
     */
    private void compareJson(JsonElement submitted, JsonElement expected, boolean caseSensitive, boolean ignoreOrder) throws SchemaException
    {
        if (!caseSensitive && !expected.getElementName().toLowerCase().equals(submitted.getElementName().toLowerCase()) || caseSensitive && !expected.getElementName().equals(submitted.getElementName()))
        {
            throw new ValidationException("Element names do not match. Expected " + expected.getElementName() +
                    " but found " + submitted.getElementName());
        }

        // There are no prefixes or attributes to check here. Names follow caseSensitive, and
        // values are compared exactly.
        if (expected.getChildCount() != submitted.getChildCount())
        {
            throw new ValidationException("Children count does not match for element " + expected.getElementName() + ".");
        }

        if (!expected.getValue().equals(submitted.getValue())) {
            throw new ValidationException("Element values do not match. Expected element " + expected.getElementName() +
                    " to have value " + expected.getValue() + ", but instead found " + submitted.getValue() + ".");
        }

        for(int i = 0; i < expected.getChildCount(); i++)
        {
            // The expected cursor's path is used to move both cursors, so the two must stand on
            // paths that read the same.
            String childPath = expected.getXPath();

            expected.setXPath(childPath + "/[" + (i + 1) + "]");

            submitted.setXPath(childPath + "/[" + (i + 1) + "]");

            // With ignoreOrder a search runs when the names differ, or when both names are empty
            // and the values differ ignoring letter case. It takes the first submitted child with
            // the same name: equal values, ignoring letter case, select that child, and unequal
            // values fail at once.
            if (ignoreOrder && (!submitted.getElementName().equalsIgnoreCase(expected.getElementName()) || (submitted.getElementName().equals("") && expected.getElementName().equals("") && !FileUtil.equalsIgnoreCase(submitted.getValue(), expected.getValue())) ))
            {
                // The submitted cursor goes back to the parent so its child count can be read, and
                // goes back again after each child that does not match.
                submitted.setXPath(childPath);
                for(int j = 0; j < submitted.getChildCount(); j++)
                {
                    submitted.setXPath(childPath + "/[" + (j + 1) + "]");
                    if (submitted.getElementName().equalsIgnoreCase(expected.getElementName())) {
                        if (FileUtil.equalsIgnoreCase(submitted.getValue(), expected.getValue()))
                            break;
                        else
                            throw new ValidationException("Element values do not match. Expected element " + expected.getElementName() + " to have value " + expected.getValue() + ", but instead found " + submitted.getValue() + ".");
                    }
                    submitted.setXPath(childPath);
                }
            }

            compareJson(submitted, expected, caseSensitive, ignoreOrder);

            expected.setXPath(childPath);
            submitted.setXPath(childPath);
        }
    }

    /**
     * Builds one part per form parameter: a CRLF, the Content-Disposition header, a base64
     * transfer-encoding header for byte values, a blank line, the value, a CRLF and the closing
     * boundary. The caller writes the opening boundary, so each part follows the delimiter that
     * ends the one before it.
     */
    private String encodeMultipart(Hashtable params) throws SchemaException {
        StringBuffer results = new StringBuffer();

        for (Enumeration enu = params.keys(); enu.hasMoreElements(); ) {
            String name = (String) enu.nextElement();
            Object value = params.get(name);

            String contentDisposition = "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                    + (value instanceof byte[] ? "Content-Transfer-Encoding: base64\r\n" : "") + "\r\n";

            if (FileUtil.isNullOrEmpty(multipartBoundary)) {
                createBoundary();
            }

            results.append("\r\n");
            results.append(contentDisposition);

            if (value instanceof byte[]) {
                results.append(FileUtil.base64Encode((byte[])value));
            } else {
                results.append((String)value);
            }

            results.append("\r\n");
            // The boundary bytes are decoded back in charset so they can be appended to the text.
            results.append(FileUtil.decode(closingBoundary, charset));
        }

        return results.toString();
    }

    /**
     * "multipartformdata" builds a multipart body of the form parameters only. Anything else
     * gives an URL-encoded form.
     */
    private byte[] encodeBody(String postDataFormat) throws SchemaException {
        int encodedFormLength;
        byte[] formBytes = null;

        if (FileUtil.equalsIgnoreCase(postDataFormat, "multipartformdata")) {
            if (FileUtil.isNullOrEmpty(multipartBoundary)) {
                createBoundary();
            }

            // The body opens with "--" plus the boundary and ends with an extra "--". With
            // boundary B and one field it reads --B, the part, --B, then --. 45 is the ASCII code
            // for '-'.
            formBytes = copyResized(new byte[0], closingBoundary.length);
            copyInto(closingBoundary, formBytes, 0);

            // Append the encoded form parameters
            if (formParams != null && formParams.size() > 0) {
                byte[] formData = FileUtil.getBytes(encodeMultipart(formParams), charset);
                encodedFormLength = formBytes.length;
                formBytes = copyResized(formBytes, formBytes.length + formData.length);
                copyInto(formData, formBytes, encodedFormLength);
            }

            encodedFormLength = formBytes.length;
            formBytes = copyResized(formBytes, encodedFormLength + 2);
            copyInto(new byte[]{45, 45}, formBytes, encodedFormLength);
            // The content type becomes multipart with the quoted boundary, whatever the settings
            // gave.
            httpClient.setContentType("multipart/form-data; boundary=\"" + multipartBoundary + "\"");
        } else {
            formBytes = FileUtil.getBytes(encodeForm(formParams), charset);

            // For URL encoding a content type already on the client is kept; the form type is set
            // only when none is set.
            if (FileUtil.isNullOrEmpty(httpClient.getContentType())) {
                httpClient.setContentType("application/x-www-form-urlencoded");
            }
        }
        return formBytes;
    }

    /**
     * Same layout as the multipart branch of encodeBody, with the file parts from fileContent
     * placed after the form parts. Every part ends at a closing boundary, so only the final "--"
     * has to be added.
     */
    private byte[] buildMultipartBody() throws SchemaException {
        int encodedFormLength;
        if (FileUtil.isNullOrEmpty(multipartBoundary)) {
            createBoundary();
        }

        httpClient.setContentType("multipart/form-data; boundary=\"" + multipartBoundary + "\"");

        byte[] body = copyResized(new byte[0], closingBoundary.length);
        copyInto(closingBoundary, body, 0);

        // Append the encoded form parameters
        if (formParams != null && formParams.size() > 0) {
            byte[] formData = FileUtil.getBytes(encodeMultipart(formParams), charset);
            encodedFormLength = body.length;
            body = copyResized(body, body.length + formData.length);
            copyInto(formData, body, encodedFormLength);
        }

        if (fileContent != null && fileContent.length > 0) {
            encodedFormLength = body.length;
            body = copyResized(body, body.length + fileContent.length);
            copyInto(fileContent, body, encodedFormLength);
        }

        encodedFormLength = body.length;
        byte[] finalBody = copyResized(body, encodedFormLength + 2);
        copyInto(new byte[]{45, 45}, finalBody, encodedFormLength);

        return finalBody;
    }

    /**
     * Writes one "Name: value" line per settings header, each ending in CRLF, in Hashtable order;
     * an empty or null value is written as two double quotes.
     */
    private String buildHeaderString() {
        StringBuffer headerString = new StringBuffer();

        for(Enumeration headerNames = settings.getHeaders().keys(); headerNames.hasMoreElements(); ) {
            String name = (String) headerNames.nextElement();
            String value = (String) settings.getHeaders().get(name);

            headerString.append(name);
            headerString.append(": ");

            if (FileUtil.isNullOrEmpty(value)) {
                headerString.append("\"\"");
            } else {
                headerString.append(value);
            }

            headerString.append("\r\n");
        }

        return headerString.toString();
    }

    /**
     * Buffers log bytes and writes a block only when new data does not fit. With 8192 bytes of
     * room and 8000 in use, 500 more bytes flush the 8000 and start a new buffer holding the 500.
     * Data at least as large as the buffer is written straight through with the prefix, after the
     * flush.
     */
    private void appendToLog(LogBuffer log, byte[] data) {
        int dataLength = data.length;
        if (log.buffer.length - log.count < dataLength) {
            if (log.count > 0)
                log.writeLog(settings.getLogLevel(), settings.getLogFile());
            log.count = 0;
            log.buffer = new byte[log.buffer.length];
            if (dataLength < log.buffer.length) {
                System.arraycopy(data, 0, log.buffer, 0, dataLength);
                log.count+= dataLength;
            } else {
                log.writeLogData(settings.getLogLevel(), settings.getLogFile(), data);
            }
        } else {
            System.arraycopy(data, 0, log.buffer, log.count, dataLength);
            log.count+= dataLength;
        }
    }

    /**
     * Called when each direction's transfer starts, 0 for the request and 1 for the response, by
     * the listener and by the mock replay.
     */
    private void transferStarted(int direction) {
        // At response start the recorder takes the sent and received headers, converted to its
        // line ending, and the post data as base64 or decoded text. A failure to convert the post
        // data leaves the recorder's previous body.
        if (settings.getTestRecorder() != null && direction == 1) {
            String sentHeaders = httpClient.config("SentHeaders");
            String receivedHeaders = httpClient.getResponseHeaders();
            if (!settings.getTestRecorder().newline.equals("\r\n")) {
                sentHeaders = FileUtil.replace(sentHeaders, "\r\n", settings.getTestRecorder().newline);
                receivedHeaders = FileUtil.replace(receivedHeaders, "\r\n", settings.getTestRecorder().newline);
            }
            settings.getTestRecorder().requestHeaders = sentHeaders.trim();
            settings.getTestRecorder().responseHeaders = receivedHeaders.trim();
            try {
                if (settings.getTestRecorder().encodeRequest) {
                    settings.getTestRecorder().requestBody = FileUtil.base64Encode(httpClient.getPostData());
                } else {
                    settings.getTestRecorder().requestBody = FileUtil.decode(httpClient.getPostData(), charset);
                }
            } catch (SchemaException ex) {
                //do nothing
            }
        }
        if (!FileUtil.isNullOrEmpty(settings.getLogFile())) {
            // A one-line summary with the URL redacted is logged at level 2 when the request
            // starts, and again when the response starts for GET.
            if (direction == 0) {
                String urlQueryString = redactLog(httpClient.getUrl());
                if (!FileUtil.isNullOrEmpty(connectionName)) {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Connection: {0}]\t[Request: {1}] {2} {3}", new String[] {connectionName, requestId, httpClient.getHttpMethod().toUpperCase(), urlQueryString});
                } else {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Request: {0}] {1} {2}", new String[] {requestId, httpClient.getHttpMethod().toUpperCase(), urlQueryString});
                }
            } else if (direction == 1 && httpClient.getHttpMethod().equalsIgnoreCase("GET")) {
                String urlQueryString = redactLog(httpClient.getUrl());
                if (!FileUtil.isNullOrEmpty(connectionName)) {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Connection: {0}]\t[Request: {1}] {2} {3}", new String[] {connectionName, requestId, httpClient.getHttpMethod().toUpperCase(), urlQueryString});
                } else {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Request: {0}] {1} {2}", new String[] {requestId, httpClient.getHttpMethod().toUpperCase(), urlQueryString});
                }
            }
            // At level 3 or more the full headers are logged. The password is masked character by
            // character, so only its length shows, and the sent headers pass through redactLog.
            if (settings.getLogLevel() >=3) {
                StringBuffer messageInfo = new StringBuffer();

                if (direction == 0) {
                    if (!FileUtil.isNullOrEmpty(connectionName)) {
                        messageInfo.append("[Connection: ").append(connectionName).append("]\t");
                    }
                    messageInfo.append("[Request: ").append(requestId).append("]\r\n[HTTP Headers]\r\n");
                    messageInfo.append("HTTP Auth Scheme: ").append(httpClient.getAuthScheme());
                    messageInfo.append("\r\nUser: ").append(httpClient.getUser());
                    messageInfo.append("\r\nPassword: ").append(FileUtil.replaceAllRegex(httpClient.getPassword(), ".", "*")).append("\r\n");

                    // The NTLM notes are written only for scheme 4 with neither a user nor a
                    // password set.
                    if (httpClient.getAuthScheme() == 4 && FileUtil.isNullOrEmpty(httpClient.getUser()) && FileUtil.isNullOrEmpty(httpClient.getPassword())) {
                        messageInfo.append("NTLM: User and password were not specified, using credentials from the credential cache.\r\n");
                        if (statusCode == 401) {
                            messageInfo.append("NTLM: The server requested authentication but credentials were not specified and none were found in credential cache.\r\n");
                        }
                    }
                    if (httpClient.getAuthScheme() == 5) {
                        messageInfo.append("\r\nKerberos: ").append(httpClient.config("KerberosLog")).append("\r\n");
                    }
                    messageInfo.append(redactLog(FileUtil.formatHeaders(httpClient.config("SentHeaders"))));
                    messageInfo.append("\r\n");
                    FileLogger.getLogger(settings.getLogFile()).log(settings.getLogLevel(), messageInfo.toString());
                } else {
                    if (!FileUtil.isNullOrEmpty(connectionName)) {
                        messageInfo.append("[Connection: ").append(connectionName).append("]\t");
                    }
                    messageInfo.append("[Response: ").append(requestId).append("]\r\n[HTTP Headers]\r\n");
                    messageInfo.append(httpClient.getStatusLine()).append("\r\n").append(httpClient.getResponseHeaders());
                    FileLogger.getLogger(settings.getLogFile()).log(settings.getLogLevel(), messageInfo.toString());
                }
            }
        }
        // At response start a status listed in the retry codes becomes a pending ServiceException.
        // A status of 400 or more also creates the error handler, which supplies the pending
        // exception only when no retry exception is set. The error content type comes from the
        // settings when given, else from the response Content-Type.
        if (direction == 1) {
            if (settings.getRetryStatusCodes() != null && settings.getRetryStatusCodes().length > 0) {
                for (int i = 0; i < settings.getRetryStatusCodes().length; i++) {
                    if (statusCode == settings.getRetryStatusCodes()[i]) {
                        pendingException = new ServiceException(statusCode + "", statusDescription);
                    }
                }
            }
            if (statusCode >= 400) {
                try {
                    String contentType;
                    if (!FileUtil.isNullOrEmpty(settings.getErrorContentType())) {
                        contentType = settings.getErrorContentType();
                    } else {
                        contentType = getContentTypeHeader();
                    }
                    responseError = new ErrorResponseHandler(contentType, settings);
                    hasError = true;

                    if (pendingException == null) {
                        pendingException = responseError.handleStatus(statusCode);
                    }
                } catch (SchemaException ex) {
                    // If creating the handler fails, the failure is only written to the response
                    // log, and hasError stays false.
                    if (!FileUtil.isNullOrEmpty(settings.getLogFile()) && responseLog != null) {
                        appendToLog(responseLog, errorBody(ex));
                    }
                }
            }
        }
    }
    /**
     * Writes the recorder entry at response end, flushes the body bytes left in that direction's
     * buffer, and logs a summary with the status line and the bytes transferred. When a status
     * error was seen, the handler's message becomes errorMessage, which executeRequest turns into
     * an exception.
     */
    private void transferEnded(int direction) {
        if (settings.getTestRecorder() != null && direction == 1) {
            writeTestFile();
        }
        if (!FileUtil.isNullOrEmpty(settings.getLogFile())) {
            if (direction == 0) {
                if (settings.getLogLevel() >= 3) {
                    if (requestLog.count > 0) {
                        requestLog.writeLog(settings.getLogLevel(), settings.getLogFile());
                    }
                }
            } else if (direction == 1){
                if (settings.getLogLevel() >= 3)  {
                    if (responseLog.count > 0) {
                        responseLog.writeLog(settings.getLogLevel(), settings.getLogFile());
                    }
                }
                if (!FileUtil.isNullOrEmpty(connectionName)) {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Connection: {0}]\t[Response: {1}] {2}, {3} Bytes Transferred", new String[] {connectionName, requestId, httpClient.getStatusLine(), httpClient.config("BytesTransferred")});
                } else {
                    FileLogger.getLogger(settings.getLogFile()).logFormat(2, "[Response: {0}] {1}, {2} Bytes Transferred", new String[] {requestId, httpClient.getStatusLine(), httpClient.config("BytesTransferred")});
                }
            }
        }
        if (hasError) {
            errorMessage = responseError.getErrorMessage();
        }
    }

    /**
     * Handles each body chunk. The recorder keeps response bytes, and the log buffers take request
     * and response bytes unless suppressed, with request text redacted using tokens when encodeLog
     * is set. After a status error, the handler reads response chunks until it produces an
     * exception.
     */
    private void onData(int direction, byte[] data) {
        if (data.length == 0)
            return;
        if (settings.getTestRecorder() != null && direction == 1) {
            if (direction == 1) { // Response
                try {
                    settings.getTestRecorder().responseData.append(data);
                } catch (SchemaException ex) {
                    // ignored
                }
            }
        }
        if (!FileUtil.isNullOrEmpty(settings.getLogFile()) && settings.getLogLevel() >= 3) {
            if (direction == 0 && (this.suppressRequestLog == null || this.suppressRequestLog == false)) {
                if (encodeLog) {
                    // If the redacted text cannot be converted to bytes, an error line takes its
                    // place in the log.
                    String encoded = redact(ByteUtils.bytesToString(data), true);
                    try {
                        appendToLog(requestLog, FileUtil.toBytes(encoded));
                    } catch (SchemaException ex) {
                        appendToLog(requestLog, errorBody(ex));
                    }
                } else {
                    appendToLog(requestLog, data);
                }
            } else if (direction == 1 && (suppressResponseLog == null || suppressResponseLog == false)) {
                appendToLog(responseLog, data);
            }
        }

        if (direction == 1 && hasError) {
            if (pendingException == null) {
                pendingException = responseError.handleData(data);
            }
        }
    }

    /**
     * Appends one mock data set for the response just finished: an options line and the recorded
     * sections. Each section starts two lines after the previous one ends, with a blank line
     * written between them, and its range option names its first and last line. NextData and the
     * recorder's next line number are both set to three past the last range end.
     */
    private void writeTestFile() {
        final String NEWLINE = settings.getTestRecorder().newline;

        StringBuilder headers = new StringBuilder();
        StringBuilder data = new StringBuilder();
        int startLine = settings.getTestRecorder().lineNumber;
        int endLine = startLine;
        String encodedLog = "";

        if (settings.getTestRecorder().recordHttpMethod)
            headers.append("ValidateHTTPMethod=").append(httpClient.getHttpMethod().toUpperCase());

        // Request headers are recorded only when request logging is not suppressed. With
        // lineNumber 0 and three header lines, the option reads RequestHeaders=2,4.
        if (settings.getTestRecorder().recordRequestHeaders && (this.suppressRequestLog == null || this.suppressRequestLog == false)) {
            startLine = startLine + 2;
            int numLines = FileUtil.splitString(settings.getTestRecorder().requestHeaders, NEWLINE).length;
            if (headers.length() > 0)
                headers.append(" | ");

            endLine = (startLine + numLines) - 1;
            headers.append("RequestHeaders=").append(startLine).append(",").append(endLine);
            startLine = endLine;
            data.append(settings.getTestRecorder().requestHeaders).append(NEWLINE);
            appendLineEnding(data);
        }

        String reqStr;
        // The request body type is guessed from its first character: '<' gives XML, '{' or '['
        // gives JSON, and anything else gives TEXT. When the body is not recorded,
        // RequestLines=-1,-1 makes validateResponse skip the body check.
        if (settings.getTestRecorder().recordRequestLines && (this.suppressRequestLog == null || this.suppressRequestLog == false)) {
            startLine = startLine + 2;
            int numLines = FileUtil.splitString(settings.getTestRecorder().requestBody, NEWLINE).length;
            if (headers.length() > 0)
                headers.append(" | ");

            endLine = (startLine + numLines) - 1;
            headers.append("RequestLines=").append(startLine).append(",").append(endLine);
            startLine = endLine;
            reqStr = "TEXT";
            String compareStr = settings.getTestRecorder().requestBody.trim();
            if (compareStr.startsWith("<"))
                reqStr = "XML";
            else if (compareStr.startsWith("{") || compareStr.startsWith("["))
                reqStr = "JSON";

            headers.append(" | ").append("ValidateRequest=").append(reqStr);
            if (settings.getTestRecorder().encodeRequest) {
                if (headers.length() > 0)
                    headers.append(" | ");

                headers.append("EncodeRequest");
            }

            data.append(compareStr.trim()).append(NEWLINE);
            appendLineEnding(data);
        } else if (headers.length() > 1) {
            headers.append(" | ");
            headers.append("RequestLines=-1,-1");
        } else {
            headers.append("RequestLines=-1,-1");
        }

        // The status code is the second space-separated token of the status line, 404 for
        // "HTTP/1.1 404 Not Found", and it is left out when the line has fewer tokens.
        if (settings.getTestRecorder().recordStatusCode) {
            reqStr = httpClient.getStatusLine();
            String[] parts = FileUtil.splitTokens(reqStr, true, " ");

            if (parts.length >= 2) {
                if (headers.length() > 0)
                    headers.append(" | ");

                headers.append("StatusCode=").append(parts[1]);
            }
        }

        if (settings.getTestRecorder().recordResponseHeaders && (suppressResponseLog == null || suppressResponseLog == false)) {
            startLine = startLine + 2;
            int numLines = FileUtil.splitString(settings.getTestRecorder().responseHeaders, NEWLINE).length;
            if (headers.length() > 0)
                headers.append(" | ");

            endLine = (startLine + numLines) - 1;
            headers.append("ResponseHeaders=").append(startLine).append(",").append(endLine);
            startLine = endLine;
            data.append(settings.getTestRecorder().responseHeaders).append(NEWLINE);
            appendLineEnding(data);
        }
        if (settings.getTestRecorder().recordResponseLines && (suppressResponseLog == null || suppressResponseLog == false)) {
            startLine = startLine + 2;
            encodedLog = "";

            if (settings.getTestRecorder().encodeResponse) {
                try {
                    encodedLog = FileUtil.base64Encode(settings.getTestRecorder().responseData.getBytes());
                } catch (SchemaException ex) {
                    // ignored
                }
            } else {
                encodedLog = ByteUtils.bytesToString(settings.getTestRecorder().responseData.getBytes());
            }

            // Line endings are normalized to CRLF in two passes, CRLF to LF and then LF to CRLF,
            // so mixed endings come out uniform before the lines are counted.
            encodedLog = FileUtil.replace(FileUtil.replace(encodedLog, "\r\n", "\n"), "\n", "\r\n");
            int numLines = FileUtil.splitString(encodedLog, NEWLINE).length;

            if (headers.length() > 0)
                headers.append(" | ");

            endLine = (startLine + numLines) - 1;
            headers.append("ResponseLines=").append(startLine).append(",").append(endLine);
            data.append(encodedLog.trim()).append(NEWLINE);
            appendLineEnding(data);
        }

        if (settings.getTestRecorder().ignoreOrder) {
            if (headers.length() > 0)
                headers.append(" | ");
            headers.append("IgnoreOrder");
        }

        if (settings.getTestRecorder().caseInsensitive) {
            if (headers.length() > 0)
                headers.append(" | ");
            headers.append("CaseInsensitive");
        }

        if (settings.getTestRecorder().recordUrl) {
            if (headers.length() > 0)
                headers.append(" | ");
            // A '|' in the URL is written as %7C so it does not split the options line;
            // validateResponse turns it back.
            headers.append("ValidateURL=").append(FileUtil.replace(httpClient.getUrl(),"|", "%7C"));
        }

        if (headers.length() > 0)
            headers.append(" | ");

        headers.append("NextData=").append(endLine + 3);

        headers.append(NEWLINE);
        // Write failures are ignored, and lineNumber then does not advance.
        try {
            FileUtil.writeFile(headers.toString(), settings.getTestRecorder().filePath, true);
            FileUtil.writeFile(data.toString(), settings.getTestRecorder().filePath, true);
            settings.getTestRecorder().lineNumber = endLine + 3;
        } catch (SchemaException ex) {
            // ignored
        }
    }

    private void appendLineEnding(StringBuilder data) {
        data.append(settings.getTestRecorder().newline);
    }


    /**
     * Formats an exception as a log line tagged with the connection name and request id; an empty
     * array comes back if the text cannot be converted.
     */
    private byte[] errorBody(SchemaException exception) {
        String errMessage;
        if (!FileUtil.isNullOrEmpty(connectionName)) {
            errMessage = FileUtil.format("[Connection: {0}] [Request: {1}] Exception: {2}", new String[] {connectionName, requestId, FileUtil.getErrorMessage(exception)});
        } else {
            errMessage = FileUtil.format("[Request: {0}] Exception: {1}", new String[] {requestId, FileUtil.getErrorMessage(exception)});
        }

        byte[] errMessageBytes = new byte[0];

        try {
            errMessageBytes = FileUtil.toBytes(errMessage);
        } catch (SchemaException ex) {
            // ignored
        }

        return errMessageBytes;
    }

    /**
     * Throws on every path. The error handler's message is preferred over the exception's own.
     * With retry on connection error enabled, a not-connected error with status 32000, a timed-out
     * or reset connection, or a SocketErrorException with one of the listed codes becomes a
     * ServiceException carrying the status code. A message containing any configured retry text
     * also becomes one, and anything else is stored in errorMessage and thrown as a
     * ValidationException.
     */
    private void handleError(Exception e) throws SchemaException {
        String detailedError = null;

        if (responseError != null) {
            detailedError = responseError.getErrorMessage();
        }

        if (FileUtil.isNullOrEmpty(detailedError))
            detailedError = FileUtil.getErrorMessage(e);
        boolean retryable = false;

        if (settings.isRetryOnConnectionError()) {
            if (detailedError.equals("Action impossible while not connected.")
                    && statusDescription.equals("Could not establish connection.")
                    && statusCode == 32000) {
                retryable = true;
            } else if (detailedError.startsWith("System error: Connection timed out")) {
                retryable = true;
            } else if (detailedError.startsWith("System error: Connection reset")) {
                retryable = true;
            } else if (e != null && e instanceof SocketErrorException) {
                SocketErrorException ex = (SocketErrorException) e;
                if (ex.getCode() == 10035 || ex.getCode() == 10052 ||
                        ex.getCode() == 10054 || ex.getCode() == 10060 ||
                        ex.getCode() == 32000) {
                    retryable = true;
                    detailedError = !FileUtil.isNullOrEmpty(detailedError) ? detailedError : statusDescription;
                    detailedError = !FileUtil.isNullOrEmpty(detailedError) ? detailedError : FileUtil.getErrorMessage(e);
                }
            }

            if (retryable)
                detailedError = !FileUtil.isNullOrEmpty(detailedError) ? detailedError : statusDescription;

            if (retryable)
                throw new ServiceException(statusCode + "", detailedError);
        }

        for (String retryMessage : settings.getRetryErrorMessages()) {
            if (detailedError.contains(retryMessage)) {
                throw new ServiceException(statusCode + "", detailedError);
            }
        }

        errorMessage = detailedError;

        throw new ValidationException(!FileUtil.isNullOrEmpty(errorMessage) ? errorMessage : detailedError);
    }

    /**
     * Builds the stored cookie text from the value and its attributes, with the comment argument
     * written as the expires attribute. Value 1 with path / and secure gives "1; path=/; secure".
     * A name seen twice keeps both texts in a Vector, in arrival order.
     */
    private void addCookie(String name, String value, String comment, String domain, String path, boolean secure) {  
        String cookieString = value;

        if (!FileUtil.isNullOrEmpty(comment)) {
            cookieString += "; expires=" + comment;
        }

        if (!FileUtil.isNullOrEmpty(domain)) {
            cookieString += "; domain=" + domain;
        }

        if (!FileUtil.isNullOrEmpty(path)) {
            cookieString += "; path=" + path;
        }

        if (secure) {
            cookieString += "; secure";
        }

        if (cookies.containsKey(name)) {
            if (cookies.get(name) instanceof Vector) {
                ((Vector) cookies.get(name)).add(cookieString);
            }
            else {
                Vector cookieList = new Vector();
                cookieList.add((String) cookies.get(name));
                cookieList.add(cookieString);
                cookies.remove(name);
                cookies.put(name, cookieList);
            }
        } else {
            cookies.put(name, cookieString);
        }
    }

    //endregion Private Methods

    //region Private Class(es)
    class ListenerAdapter implements HttpListener {

        /**
         * Every event goes to the external listener first and then updates this owner's fields, so
         * the external listener sees each event before the owner's state changes.
         */
        private HttpRequestClient owner;

        public ListenerAdapter(HttpRequestClient owner) {
            this.owner = owner;
        }

        @Override
        public void onConnected(int errno, String errmsg) {
            if (owner.externalListener != null) {
                owner.externalListener.onConnected(errno, errmsg);
            }

            // A connection result's code and message are stored as the status, so a failed connect
            // shows in getStatusLine and handleError.
            owner.statusCode = errno;
            owner.statusDescription = errmsg;
        }

        @Override
        public void onConnectionStatus(String param, int status, String message) {
            if (owner.externalListener != null) {
                owner.externalListener.onConnectionStatus(param, status, message);
            }
        }

        @Override
        public void onDisconnected(int errno, String errmsg) {
            if (owner.externalListener != null) {
                owner.externalListener.onDisconnected(errno, errmsg);
            }
        }

        @Override
        public void onError(int errno, String errmsg) {
            if (owner.externalListener != null) {
                owner.externalListener.onError(errno, errmsg);
            }

            // Error codes overwrite the status unless FileUtil reports error statuses as ignored.
            if (!FileUtil.isErrorStatusIgnored()) {
                owner.statusCode = errno;
                owner.statusDescription = errmsg;
            }
        }

        @Override
        public void onHeader(String param, String value) {
            if (owner.externalListener != null) {
                owner.externalListener.onHeader(param, value);
            }

            // Names are stored lowercase, and Set-Cookie is skipped because onSetCookie stores
            // cookies. "text/html; charset=UTF-8" sets contentType to text/html and
            // responseCharset to UTF-8.
            if (!FileUtil.equalsIgnoreCase(param, "Set-Cookie")) {
                owner.responseHeaders.put(param.toLowerCase(), value);
            }
            if (FileUtil.equalsIgnoreCase(param, "Content-Type")) {
                owner.contentType = value.split(";")[0].trim();
                owner.responseCharset = parseCharset(value);
            }
        }

        @Override
        public void onRedirect(String location, boolean[] retry) {
            if (owner.externalListener != null) {
                owner.externalListener.onRedirect(location, retry);
            }

            // When redirects are followed, the redirect is retried even if the external listener
            // declined it, and headers and cookies are cleared so only the final response's values
            // remain.
            if (owner.httpClient.getFollowRedirects() == 1)
            {
                retry[0] = true;
                owner.responseHeaders.clear();
                owner.cookies.clear();
            }
        }

        @Override
        public void onSetCookie(String name, String value, String comment, String domain, String path, boolean secure) {
            if (owner.externalListener != null) {
                owner.externalListener.onSetCookie(name, value, comment, domain, path, secure);
            }

            owner.addCookie(name, value, comment, domain, path, secure);
        }

        @Override
        public void onStatus(String version, int code, String description) {
            if (owner.externalListener != null) {
                owner.externalListener.onStatus(version, code, description);
            }

            owner.httpVersion = version;
            owner.statusCode = code;
            owner.statusDescription = description;
        }

        @Override
        public void onStartTransfer(int dir) {
            if (owner.externalListener != null) {
                owner.externalListener.onStartTransfer(dir);
            }

            // transferStarted and transferEnded do the logging, recorder and error work; the mock
            // replay calls them directly.
            owner.transferStarted(dir);
        }

        @Override
        public void onEndTransfer(int dir) {
            if (owner.externalListener != null) {
                owner.externalListener.onEndTransfer(dir);
            }

            owner.transferEnded(dir);
        }

        @Override
        public void onTransfer(int dir, long totalRead, int total, byte[] buffer) {
            if (owner.externalListener != null) {
                owner.externalListener.onTransfer(dir, totalRead, total, buffer);
            }

            owner.onData(dir, buffer);
        }

        @Override
        public void onStatusMessage(String status) {
            if (owner.externalListener != null) {
                owner.externalListener.onStatusMessage(status);
            }
        }

        @Override
        public void onSslServerAuthentication(byte[] certificate, String issuer, String subject, String thumb, boolean[] accept) {
            try
            {
                // CertificateValidator decides, starting from the client's own verdict, and any
                // throwable rejects the certificate. The external listener runs afterwards and can
                // still change the verdict.
                accept[0] = CertificateValidator.validate(owner.settings.getSslServerCert(), owner.settings.getLogFile(), certificate, accept[0]);
            }
            catch(Throwable t)
            {
                accept[0] = false;
            }

            if (owner.externalListener != null) {
                owner.externalListener.onSslServerAuthentication(certificate, issuer, subject, thumb, accept);
            }
            owner.serverCertificate = certificate;
        }

        @Override
        public void onLog(int level, String message, String sourceID) {
            // Only Kerberos-sourced messages are logged here, at a level converted by
            // toDriverLogLevel.
            if (!FileUtil.isNullOrEmpty(owner.settings.getLogFile()) && sourceID != null && sourceID.equalsIgnoreCase("Kerberos")) {
                if (!FileUtil.isNullOrEmpty(owner.connectionName)) {
                    FileLogger.getLogger(owner.settings.getLogFile()).logFormat(toDriverLogLevel(level), "[Connection: {0}]\t{1}", new String[] {owner.connectionName, message});
                } else {
                    FileLogger.getLogger(owner.settings.getLogFile()).log(toDriverLogLevel(level), message);
                }
            }
        }
    }

    /**
     * A fixed 8192-byte buffer with a fill count and a prefix written before each block;
     * appendToLog manages the count.
     */
    class LogBuffer {
        public int count = 0;
        public byte[] prefix = null;
        public byte[] buffer = new byte[8192];

        public void writeLog(int logLevel, String filename) {
            StringBuilder formatString = new StringBuilder();
            // Only the first count bytes of the buffer are written.
            formatString.append(ByteUtils.bytesToString(prefix)).append(FileUtil.rangeToString(buffer, 0, count));
            FileLogger.getLogger(filename).log(logLevel, formatString.toString());
        }

        public void writeLogData(int logLevel, String filename, byte[] data) {
            StringBuilder formatString = new StringBuilder();
            formatString.append(ByteUtils.bytesToString(prefix)).append(ByteUtils.bytesToString(data));
            FileLogger.getLogger(filename).log(logLevel, formatString.toString());
        }
    }

    //endregion

    // region Private utility Methods


    private static String parseCharset(String contentType) {
        String charset = "";
        String[] parts;

        // Returns the trimmed value of the first charset part that splits into exactly two pieces
        // at '=': "text/plain; charset=utf-8" gives utf-8. A bare "charset=" is skipped, and an
        // empty string comes back when nothing matches.
        if ((contentType != null) && (contentType != "")) {
            parts = contentType.split(";");
            for(int i = 0; i < parts.length; i++) {
                String currentPart = parts[i].trim();
                if (currentPart.toLowerCase().startsWith("charset")) {
                    String[] charpair = currentPart.split("=");
                    if (charpair.length == 2) {
                        return charpair[1].trim();
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Joins key=value pairs with '&' in Hashtable order. Keys are not encoded, string values are
     * URL-encoded and byte values are base64-encoded. If encoding a value fails, the pair is left
     * as "key=".
     */
    private static String encodeForm(Hashtable params) {
        StringBuffer encodedForm = new StringBuffer();

        for(Enumeration formParams = params.keys(); formParams.hasMoreElements(); ) {
            String key = (String) formParams.nextElement();
            Object value = params.get(key);

            if (encodedForm.length() > 0) {
                encodedForm.append("&");
            }

            encodedForm.append(key).append("=");

            try {
                encodedForm.append((value instanceof byte[]) ? FileUtil.base64Encode((byte[])value) : FileUtil.urlEncode((String)value));
            } catch (ValidationException ex) {
                // ignored
            }

        }

        return encodedForm.toString();
    }

    /**
     * Returns a new array of newSize holding the leading bytes of src: {1,2,3} resized to 5 gives
     * {1,2,3,0,0}, and resized to 2 gives {1,2}.
     */
    private static byte[] copyResized(byte[] src, int newSize) {
        byte[] dst = new byte[newSize];
        int numToCopy = (newSize < src.length) ? newSize : src.length;

        for(int i = 0; i < numToCopy; i++) {
            dst[i] = src[i];
        }

        return dst;
    }

    /**
     * Copies as much of chunk as fits from dstStartIndex, so a 4-byte chunk at index 8 of a
     * 10-byte array copies only 2 bytes.
     */
    private static void copyInto(byte[] chunk, byte[] dst, int dstStartIndex) {
        int numToCopy = (dst.length - dstStartIndex) < chunk.length ? (dst.length - dstStartIndex) : chunk.length;
        for(int i = 0; i < numToCopy; i++) {
            dst[dstStartIndex + i] = chunk[i];
        }
    }

    /**
     * Maps levels down by one: 1 or below to 0, 2 to 1, 3 to 2, and anything higher to 3.
     */
    private static int toClientLogLevel(int level) {
        if (level <= 1)
            return 0;
        if (level == 2)
            return 1;
        if (level == 3)
            return 2;
        return 3;
    }

    /**
     * Maps Kerberos message levels the other way: 0 or below to 1, 1 to 2, 2 to 3, and anything
     * higher to 4.
     */
    private static int toDriverLogLevel(int level) {
        if (level <= 0)
            return 1;
        if (level == 1)
            return 2;
        if (level == 2)
            return 3;
        return 4;
    }


    private String redactLog(String message) {
        return redact(message, false);
    }

    /**
     * Combines the sensitive header names with the current request content type for
     * FileUtil.redactSensitiveData; useTokens is true only for request body text from onData.
     */
    private String redact(String message, boolean useTokens) {
        ArrayList allheaders = new ArrayList();
        allheaders.addAll(extraHeaders);

        return FileUtil.redactSensitiveData(allheaders, message, httpClient.getContentType(), useTokens);
    }

    /**
     * Returns the current counter and then advances it. At 32767 it returns "32767" and restarts
     * the count at 1, so 0 is returned only by the first call.
     */
    private static String nextRequestId() {
        synchronized(counterLock) {
            int id = requestCounter;

            if (requestCounter >= 32767) {
                requestCounter = 0;
            }

            requestCounter++;

            return id + "";
        }
    }

    // endregion

}
