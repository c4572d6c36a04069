/*
 * Supplies fixed metadata for a CSV JDBC driver through static members only, so no instance is
 * ever needed. getConnectionProperties packs every connection property into one flat string array,
 * ten entries per property, and wraps it in a PropertyDefinitions. getSensitiveProperties names
 * the property keys, taken from the tenth entry of those blocks, whose values hold passwords.
 * getMetaValue answers case-insensitive lookups, partly from the static fields and partly from
 * LicenseFunctions, LicenseInfo and the JVM. The only state that changes after class loading is
 * two lazily filled caches, keywordList and emptyArray, each set on the first call to its getter.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers read driver metadata straight from the class without creating
 * an object.
 */
public class CsvProviderInfo {
  /**
   * Public, static and not final, so any code can reassign it; the version string in getMetaValue
   * repeats 6997 as a literal and does not follow changes to this field.
   */
  public static String buildNumber = "6997";
  public static String driverId = "cdata.jdbc.csv";
  public static String productCode = "RVRDV";
  /**
   * getMetaValue returns this field for the Datasource key, so reassigning it changes that answer.
   */
  public static String dataSourceType = "CSV";
  /**
   * Builds a new list and a new PropertyDefinitions on every call, so nothing is cached and each
   * caller gets its own copy of the table.
   */
  public static PropertyDefinitions getConnectionProperties() {
    // A raw List holding only strings; the cast on toArray at the end relies on every element
    // being a String.
    List list = new ArrayList();
    // Each connection property takes ten consecutive entries, starting with its display name and description and ending with its key.
    list.add("Access Key");
    // Slot layout within each ten-entry block: 0 display name, 1 description, 2 type (String,
    // Boolean or Integer), 3 comma-separated allowed values or empty, 4 default value, 5 category
    // or empty, 6 a "true"/"false" flag, 7 always empty here, 8 always "false" here, 9 the
    // property key.
    list.add("Your AWS account access key. This value is accessible from your AWS security credentials page.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Authentication");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("AccessKey");
    // The allowed-values slot is empty even though the description names accepted entries, so no
    // enumerated list is attached to this property; its default is NONE.
    list.add("Auth Scheme");
    list.add("The scheme used for authentication. Accepted entries are NTLM, BASIC, DIGEST, NONE, or KERBEROSDELEGATION.");
    list.add("String");
    list.add("");
    list.add("NONE");
    list.add("Connection");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("AuthScheme");
    list.add("Auto Cache");
    list.add("Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider . Configured with CacheQueryResult .");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("AutoCache");
    // Integer type with default "0" and an empty category slot; defaults are stored as text
    // regardless of type, so the number 0 travels as the string "0".
    list.add("Batch Size");
    list.add("The maximum size of each batch operation to submit.");
    list.add("Integer");
    list.add("");
    list.add("0");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("BatchSize");
    list.add("Cache Connection");
    list.add("The connection string for the cache database. Always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CacheConnection");
    list.add("Cache Driver");
    list.add("The database driver to be used to cache data.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CacheDriver");
    list.add("Cache Location");
    list.add("Specifies the path to the cache when caching to a file.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CacheLocation");
    list.add("Cache Metadata");
    list.add("Whether or not to cache the table metadata to a file store.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CacheMetadata");
    list.add("Cache Query Result");
    list.add("With AutoCache set, caches each row read from a SELECT query's results. Without this, the provider will attempt to fully replicate the table before executing the actual query against the replication database.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CacheQueryResult");
    // Category OAuth; the OAuth-related blocks that follow fall under either OAuth or JWTOAuth in
    // slot 5.
    list.add("Callback URL");
    list.add("The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CallbackURL");
    list.add("Connection Life Time");
    list.add("The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.");
    list.add("String");
    list.add("");
    list.add("0");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ConnectionLifeTime");
    list.add("Connect On Open");
    list.add("Species whether to connect to the CSV when the connection is opened.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ConnectOnOpen");
    list.add("Custom Headers");
    list.add("Other headers as determined by the user (optional).");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Misc");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CustomHeaders");
    list.add("Custom Url Params");
    list.add("The custom query string to be included in the request.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Misc");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("CustomUrlParams");
    // One of the few blocks with the slot-6 flag set to "true"; its default "./" is a relative
    // path text, and its category is Database.
    list.add("Data Source");
    list.add("This property specifies a URI for the CSV resource location.");
    list.add("String");
    list.add("");
    list.add("./");
    list.add("Database");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("DataSource");
    // A default of "-1" stored as a String type, not Integer, so any numeric meaning comes from
    // whoever reads the value.
    list.add("Directory Retrieval Depth");
    list.add("Limit the subfolders recursively scanned when IncludeSubdirectories is enabled.");
    list.add("String");
    list.add("");
    list.add("-1");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("DirectoryRetrievalDepth");
    // Boolean defaults appear in the table as written, both "false" and "False" (and "True"
    // elsewhere), so code that compares defaults as text has to ignore case to treat them alike.
    list.add("Exclude File Extensions");
    list.add("Set to true if file extensions should be excluded from table names.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ExcludeFileExtensions");
    // Both category and allowed-values slots are empty, so this property carries no grouping and
    // no enumerated values.
    list.add("Extended Properties");
    list.add("The Microsoft Jet OLE DB 4.0-compatible extended properties for text files.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ExtendedProperties");
    list.add("Firewall Password");
    list.add("A password used to authenticate to a proxy-based firewall.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Firewall");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FirewallPassword");
    list.add("Firewall Port");
    list.add("The TCP port for a proxy-based firewall.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Firewall");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FirewallPort");
    list.add("Firewall Server");
    list.add("The name or IP address of a proxy-based firewall.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Firewall");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FirewallServer");
    // Worked block: name "Firewall Type", type String, allowed values NONE, TUNNEL, SOCKS4 and
    // SOCKS5, default NONE, category Firewall, flag "false", key FirewallType; the default is one
    // of its own allowed values.
    list.add("Firewall Type");
    list.add("The protocol used by a proxy-based firewall.");
    list.add("String");
    list.add("NONE,TUNNEL,SOCKS4,SOCKS5");
    list.add("NONE");
    list.add("Firewall");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FirewallType");
    list.add("Firewall User");
    list.add("The user name to use to authenticate with a proxy-based firewall.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Firewall");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FirewallUser");
    // Display name and key are identical here (FMT), as they also are for HDR, Logfile, Offline,
    // Other, Password and others.
    list.add("FMT");
    list.add("The format to be used to parse all text files.");
    list.add("String");
    list.add("CsvDelimited,TabDelimited");
    list.add("CsvDelimited");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("FMT");
    list.add("Generate Hive DDL");
    list.add("Specifies a directory in which the provider will store the DDL statements required to query the data generated by INSERT queries. This is only valid for the S3 target.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("GenerateHiveDDL");
    list.add("Generate Schema Files");
    list.add("Specifies whether to generate a schema file (RSD) from the parsed CSV document.");
    list.add("String");
    list.add("Never,OnUse,OnStart");
    list.add("Never");
    list.add("Connection");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("GenerateSchemaFiles");
    // Same description text as the Include Column Headers block below, but typed String with
    // allowed values Yes and No, while that block is Boolean with default True.
    list.add("HDR");
    list.add("Whether to get column names from the first line of the specified files.");
    list.add("String");
    list.add("Yes,No");
    list.add("Yes");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("HDR");
    list.add("Include Column Headers");
    list.add("Whether to get column names from the first line of the specified files.");
    list.add("Boolean");
    list.add("");
    list.add("True");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("IncludeColumnHeaders");
    // Its default "CSV,TXT,TAB" is a comma-separated value in the default slot, not an
    // allowed-values list, since slot 3 is empty.
    list.add("Include Files");
    list.add("Comma-separated list of file extensions to include into the set of the files modelled as tables.");
    list.add("String");
    list.add("");
    list.add("CSV,TXT,TAB");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("IncludeFiles");
    list.add("Include Subdirectories");
    list.add("Whether to read files and Schema.ini from nested folders. In the case of a name collision, table names are prefixed by the underscore-separated folder names.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("IncludeSubdirectories");
    // Enumerated String: allowed OFF, GETANDREFRESH and REFRESH, default OFF; the OAuth Settings
    // Location description refers to the last two values.
    list.add("Initiate OAuth");
    list.add("Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.");
    list.add("String");
    list.add("OFF,GETANDREFRESH,REFRESH");
    list.add("OFF");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("InitiateOAuth");
    list.add("Location");
    list.add("A path to the directory that contains the schema files defining tables, views, and stored procedures.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Schema");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("Location");
    list.add("Logfile");
    list.add("A path to the log file.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Logging");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Logfile");
    // The default "100MB" is text with a unit suffix, so the type slot stays String rather than
    // Integer.
    list.add("Max Log File Size");
    list.add("A string specifying the maximum size in bytes for a log file (ex: 10MB).  When the limit is hit, a new log is created in the same folder with the date and time appended to the end.");
    list.add("String");
    list.add("");
    list.add("100MB");
    list.add("Logging");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("MaxLogFileSize");
    list.add("Max Rows");
    list.add("Limits the number of rows returned rows when no aggregation or group by is used in the query.  This helps avoid performance issues at design time.");
    list.add("String");
    list.add("");
    list.add("-1");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("MaxRows");
    list.add("OAuth Access Token");
    list.add("The access token for connecting using OAuth.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthAccessToken");
    list.add("OAuth Access Token Secret");
    list.add("The OAuth access token secret for connecting using OAuth.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthAccessTokenSecret");
    list.add("OAuth Client Id");
    list.add("The client Id assigned when you register your application with an OAuth authorization server.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthClientId");
    list.add("OAuth Client Secret");
    list.add("The client secret assigned when you register your application with an OAuth authorization server.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthClientSecret");
    // JWTOAuth blocks keep their own category, separate from the plain OAuth group.
    list.add("OAuth JWT Cert");
    list.add("The JWT Certificate store.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTCert");
    list.add("OAuth JWT Cert Password");
    list.add("The password for the OAuth JWT certificate.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTCertPassword");
    list.add("OAuth JWT Cert Subject");
    list.add("The subject of the OAuth JWT certificate.");
    list.add("String");
    list.add("");
    list.add("*");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTCertSubject");
    // Has a long allowed-values list but an empty default slot, so no certificate store type is
    // preset.
    list.add("OAuth JWT Cert Type");
    list.add("The type of key store containing the JWT Certificate.");
    list.add("String");
    list.add("USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB");
    list.add("");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTCertType");
    list.add("OAuth JWT Issuer");
    list.add("The issuer of the Java Web Token.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTIssuer");
    list.add("OAuth JWT Subject");
    list.add("The user subject for which the application is requesting delegated access.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("JWTOAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthJWTSubject");
    list.add("OAuth Refresh Token");
    list.add("The OAuth refresh token for the corresponding OAuth access token.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthRefreshToken");
    // The Java escape "\\" yields a single backslash in the stored default, and %APPDATA% stays as
    // literal text here; nothing in this class expands it.
    list.add("OAuth Settings Location");
    list.add("The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH. Alternatively, this can be held in memory by specifying a value starting with memory://.");
    list.add("String");
    list.add("");
    list.add("%APPDATA%\\Examplesoft\\CSV Data Provider\\OAuthSettings.txt");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthSettingsLocation");
    list.add("OAuth Verifier");
    list.add("The verifier code returned from the OAuth authorization URL.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthVerifier");
    list.add("OAuth Version");
    list.add("The version of OAuth being used. Enter Disabled, 1.0 or 2.0.");
    list.add("String");
    list.add("Disabled,1.0,2.0");
    list.add("Disabled");
    list.add("OAuth");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("OAuthVersion");
    list.add("Offline");
    list.add("Use offline mode to get the data from the cache instead of the live source.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("Caching");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Offline");
    // Name and key both "Other", with empty category and default.
    list.add("Other");
    list.add("Hidden properties needed only in specific use cases.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Other");
    list.add("Password");
    list.add("The password used to connect to a remote data source using HTTP.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Connection");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Password");
    list.add("Pool Idle Timeout");
    list.add("The allowed idle time for a connection before it is closed.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("PoolIdleTimeout");
    // Pool sizes are typed String with numeric-looking defaults, "100" for max and "1" for min.
    list.add("Pool Max Size");
    list.add("The maximum connections in the pool.");
    list.add("String");
    list.add("");
    list.add("100");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("PoolMaxSize");
    list.add("Pool Min Size");
    list.add("The minimum number of connections in the pool.");
    list.add("String");
    list.add("");
    list.add("1");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("PoolMinSize");
    list.add("Pool Wait Time");
    list.add("The max seconds to wait for an available connection.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("PoolWaitTime");
    // Allowed values listed in slot 3 and default BASIC, which is one of them.
    list.add("Proxy Auth Scheme");
    list.add("The authentication type to use to authenticate to the ProxyServer proxy.");
    list.add("String");
    list.add("BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY");
    list.add("BASIC");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyAuthScheme");
    list.add("Proxy Auto Detect");
    list.add("This indicates whether to use the system proxy settings or not. Set ProxyAutoDetect to FALSE to use custom proxy settings. This  takes precedence over other proxy settings.");
    list.add("Boolean");
    list.add("");
    list.add("True");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyAutoDetect");
    list.add("Proxy Exceptions");
    list.add("A semicolon separated list of hosts or IPs that will be exempt from connecting through the ProxyServer .");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyExceptions");
    list.add("Proxy Password");
    list.add("A password to be used to authenticate to the ProxyServer proxy.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyPassword");
    list.add("Proxy Port");
    list.add("The TCP port the ProxyServer proxy is running on.");
    list.add("String");
    list.add("");
    list.add("80");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyPort");
    list.add("Proxy Server");
    list.add("The hostname or IP address of a proxy to route HTTP traffic through.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyServer");
    list.add("Proxy SSL Type");
    list.add("The SSL type to use when connecting to the ProxyServer proxy.");
    list.add("String");
    list.add("AUTO,ALWAYS,NEVER,TUNNEL");
    list.add("AUTO");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxySSLType");
    list.add("Proxy User");
    list.add("A user name to be used to authenticate to the ProxyServer proxy.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Proxy");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("ProxyUser");
    list.add("Pseudo Columns");
    list.add("Indicates whether or not to include pseudo columns as columns to the table.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("PseudoColumns");
    list.add("Readonly");
    list.add("You can use this property to enforce read-only access to CSV from the provider.");
    list.add("Boolean");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Readonly");
    // Enumerated region names with NORTHERNVIRGINIA as default; slot 6 is "true", as for the other
    // Authentication-category blocks AccessKey, RoleARN, SecretKey and SSLMode.
    list.add("Region");
    list.add("The hosting region for your Amazon Web Services.");
    list.add("String");
    list.add("NORTHERNVIRGINIA,OHIO,NORTHERNCALIFORNIA,OREGON,CENTRAL,IRELAND,FRANKFURT,LONDON,PARIS,SINGAPORE,SYDNEY,SEOUL,TOKYO,OSAKA-LOCAL,MUMBAI,SAOPAULO,BEIJING,NINGXIA,GOVCLOUD");
    list.add("NORTHERNVIRGINIA");
    list.add("Authentication");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("Region");
    list.add("Role ARN");
    list.add("The optional Amazon Resource Name of the role to use when authenticating.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Authentication");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("RoleARN");
    list.add("Row Scan Depth");
    list.add("The number of rows to scan when dynamically determining columns for the table.");
    list.add("String");
    list.add("");
    list.add("100");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("RowScanDepth");
    list.add("RTK");
    list.add("The runtime key used for licensing.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("RTK");
    list.add("Secret Key");
    list.add("Your AWS account secret key. This value is accessible from your AWS security credentials page.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Authentication");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("SecretKey");
    list.add("Skip Header Comments");
    list.add("If set to true, skips rows at the top of the file beginning with #.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SkipHeaderComments");
    list.add("Skip Top");
    list.add("Skips the amount of rows specified starting from the top.");
    list.add("Integer");
    list.add("");
    list.add("0");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SkipTop");
    // SSL client certificate blocks mirror the JWTOAuth certificate blocks: same allowed store
    // types for the cert type, and "*" as default subject.
    list.add("SSL Client Cert");
    list.add("The TLS/SSL client certificate store for SSL Client Authentication (2-way SSL).");
    list.add("String");
    list.add("");
    list.add("");
    list.add("SSL");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SSLClientCert");
    list.add("SSL Client Cert Password");
    list.add("The password for the TLS/SSL client certificate.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("SSL");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SSLClientCertPassword");
    list.add("SSL Client Cert Subject");
    list.add("The subject of the TLS/SSL client certificate.");
    list.add("String");
    list.add("");
    list.add("*");
    list.add("SSL");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SSLClientCertSubject");
    list.add("SSL Client Cert Type");
    list.add("The type of key store containing the TLS/SSL client certificate.");
    list.add("String");
    list.add("USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB");
    list.add("");
    list.add("SSL");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SSLClientCertType");
    // Allowed values AUTOMATIC, NONE, IMPLICIT and EXPLICIT but an empty default, with slot-6 flag
    // "true".
    list.add("SSL Mode");
    list.add("The authentication mechanism to be used when connecting to the FTP or SFTP server.");
    list.add("String");
    list.add("AUTOMATIC,NONE,IMPLICIT,EXPLICIT");
    list.add("");
    list.add("Authentication");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("SSLMode");
    list.add("SSL Server Cert");
    list.add("The certificate to be accepted from the server when connecting using TLS/SSL.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SSLServerCert");
    list.add("Support Enhanced SQL");
    list.add("Enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.");
    list.add("Boolean");
    list.add("");
    list.add("true");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("SupportEnhancedSQL");
    list.add("Tables");
    list.add("Restrict the tables reported to a subset of the available tables. For example: Tables=TableA,TableB,TableC.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Schema");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Tables");
    list.add("Timeout");
    list.add("The value in seconds until the timeout error is thrown, canceling the operation.");
    list.add("String");
    list.add("");
    list.add("60");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Timeout");
    list.add("Truncate On Inserts");
    list.add("Set to True if you want the provider to truncate on every (batch) insert.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("TruncateOnInserts");
    // Default RowScan is one of the two allowed values None and RowScan.
    list.add("Type Detection Scheme");
    list.add("Determines how to determine the data types of columns.");
    list.add("String");
    list.add("None,RowScan");
    list.add("RowScan");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("TypeDetectionScheme");
    // Shares its description with the Data Source block, but has an empty default, category
    // Connection and flag "false".
    list.add("URI");
    list.add("This property specifies a URI for the CSV resource location.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Connection");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("URI");
    list.add("Use Connection Pooling");
    list.add("Enables connection pooling.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("UseConnectionPooling");
    list.add("User");
    list.add("The username that will be used to connect to a remote data source using HTTP.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Connection");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("User");
    list.add("Use Row Numbers");
    list.add("Set this to true if you are deleting or updating in CSV. This will create a new column with the name RowNumber which will be used as key for that table.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("UseRowNumbers");
    list.add("Use Temp File");
    list.add("Set to True if you want to use temp files when inserting in a CSV file.");
    list.add("Boolean");
    list.add("");
    list.add("False");
    list.add("");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("UseTempFile");
    list.add("Verbosity");
    list.add("The verbosity level that determines the amount of detail included in the log file.");
    list.add("String");
    list.add("");
    list.add("1");
    list.add("Logging");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Verbosity");
    // Last block: the table ends at the key Views, giving 91 blocks and 910 strings in all.
    list.add("Views");
    list.add("Restrict the views reported to a subset of the available tables. For example: Views=ViewsA,ViewsB,ViewsC.");
    list.add("String");
    list.add("");
    list.add("");
    list.add("Schema");
    list.add("false");
    list.add("");
    list.add("false");
    list.add("Views");

    // toArray with a presized array returns exactly list.size() strings, so PropertyDefinitions
    // receives the whole flat table, a multiple of ten long.
    return new PropertyDefinitions((String[])list.toArray(new String[list.size()]));
  }

  /**
   * Stays null until getEmptyArray first runs, which then stores a zero-length array here for
   * reuse.
   */
  private static String[] emptyArray = null;
  /**
   * Returns a new array on each call, so a caller that changes it does not affect later calls; the
   * five entries match keys in slot 9 of the property table.
   */
  public static String[] getSensitiveProperties() {
    List list = new ArrayList();
    list.add("FirewallPassword");
    list.add("OAuthJWTCertPassword");
    list.add("Password");
    list.add("ProxyPassword");
    list.add("SSLClientCertPassword");

    // Passing a zero-length array lets toArray allocate a String array of the right size, here
    // five.
    return (String[])list.toArray(new String[0]);
  }

  /**
   * Filled on the first call to getKeywords and then returned unchanged.
   */
  private static String keywordList = null;
  /**
   * Returns the same string after the first call; the list is comma-separated and ends with a
   * trailing comma, so splitting on commas with a trailing-empty-aware splitter yields an empty
   * last element.
   */
  public static String getKeywords() {
    if (keywordList == null)
      keywordList = "oauth,transactions,assignedid,select,";
    return keywordList;
  }
  /**
   * Lazily creates one zero-length String array and hands back that same instance on every later
   * call; a zero-length array has no elements to change, so sharing it is harmless.
   */
  public static String[] getEmptyArray() {
    if(emptyArray == null){
      List list = new ArrayList();
      emptyArray = (String[])list.toArray(new String[0]);
    }
    return emptyArray;
  }

  /**
   * Matches the key case-insensitively against a fixed set of names; a null key matches none of
   * them, because equalsIgnoreCase returns false for null, so it falls through to null.
   */
  public static String getMetaValue(String key) {
    if ("Product".equalsIgnoreCase(key)) {
      return "Examplesoft JDBC Driver for CSV 2018";
    }
    else if ("Version".equalsIgnoreCase(key)) {
      // Version literal whose third part equals buildNumber; it is typed in, not built from that
      // field.
      return "18.0.6997.0";
    }
    else if ("Datasource".equalsIgnoreCase(key)) {
      // Reads the public field at call time, so a reassigned dataSourceType is what is returned.
      return dataSourceType;
    }
    else if ("NodeId".equalsIgnoreCase(key)) {
      // Delegated to LicenseFunctions; whatever it returns is passed on unchanged.
      return LicenseFunctions.LIC_GETNODEID();
    }
    else if ("HelpURL".equalsIgnoreCase(key)) {
      return "https://cdn.examplesoft.example/help/RVD/jdbc/default.htm";
    }
    else if ("License".equalsIgnoreCase(key)) {
      return LicenseInfo.getLicenseDesc();
    }
    else if ("Location".equalsIgnoreCase(key)) {
      // Path of the code source location, a jar or class directory, as URL.getPath returns it, so
      // it stays URL-encoded, for example a space appears as %20.
      return CsvProviderInfo.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    }
    else if ("Environment".equalsIgnoreCase(key)) {
      // The running JVM's java.version system property.
      return System.getProperty("java.version");
    }
    else if ("DataSyncVersion".equalsIgnoreCase(key)) {
      return "Starter";
    }
    else if ("DataSyncCategory".equalsIgnoreCase(key)) {
      return "Source";
    }
    else if ("AppCfg".equalsIgnoreCase(key)) {
      // Known key with an empty value, which differs from the null returned for an unknown key.
      return "";
    }
    // Reached for any key not matched above, including null.
    return null;
  }

  /**
   * The SQL features that the driver runs itself, as SqlCapabilityChecker names them.
   */
  public static String getSqlCapabilities() {
    // A single comma-separated string with no trailing comma, unlike the keyword list.
    return "count,orderby,limit,offset";
  }

  /**
   * Returns null for every index, including negative or out-of-range ones.
   */
  public static String getIndexedValue(int index) {
    return null;
  }

  /**
   * The operators a WHERE clause may use.
   */
  public static String[] getSupportedOperators() {
    // Builds a new array on each call; multiword operators such as IS NULL and IS NOT NULL are
    // single entries, and the logical connectives AND, OR and NOT are listed alongside the
    // comparison operators.
    return new String[] {"=", "<>", "<", ">", "<=", ">=", "LIKE", "IN", "IS NULL", "IS NOT NULL", "AND", "OR", "NOT"};
  }
}
