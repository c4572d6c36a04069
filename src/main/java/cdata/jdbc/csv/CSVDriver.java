/*
 * Accepts JDBC URLs for CSV data, bare or wrapped by one of three outer prefixes, and turns a URL
 * plus a Properties object into a CSVConnection. connect normalizes each supplied key by dropping
 * spaces and underscores and lowercasing it. It fills a Hashtable with supplied values or
 * per-property defaults, then lays the name=value pairs parsed from the text after the prefix on
 * top, so URL values win over supplied ones. getPropertyInfo reports the settings as
 * DriverPropertyInfo entries, built from fixed blocks, or from a ConnectionPropertyIterator when a
 * wrapper prefix is present. Static initialization sets the locale and then registers an instance
 * with DriverManager, so loading the class makes the driver available.
 */
package cdata.jdbc.csv;

import PrideRen.BaseDriver;
import PrideRen.ConfigParser;
import PrideRen.ConfigRegistry;
import PrideRen.ConfigSource;
import PrideRen.ConnectionConfig;
import PrideRen.ConnectionPropertyIterator;
import PrideRen.CsvProviderInfo;
import PrideRen.DriverException;
import PrideRen.JobContext;
import PrideRen.LicenseChecker;
import PrideRen.LocaleSupport;

import java.io.InputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/*
 * JDBC Driver for CSV data.
 *
 * A Connection is obtained by passing a URL that starts with one of the
 * URL prefixes below, optionally preceded by "cloudhub:", "apiserver:" or
 * "datasync:", to the connect method.
 */
public class CSVDriver extends BaseDriver implements Driver {
	
  static {
	 // Static initializers run in textual order, so the locale is set before the registration
	 // block further down constructs a driver instance.
	 LocaleSupport.setLocale("en");
  }

  /**
   * Only indexes 1 to 3 act as wrappers, because every prefix loop in this class starts at 1; each
   * is joined with a colon to a base prefix, giving for example datasync: followed by
   * CSV_URL_PREFIX.
   */
  private static final String[] URL_PREFIXES    = new String[]{"jdbc", "cloudhub", "apiserver", "datasync"};
  /**
   * Prefix tests compare against the lowercased URL, so the case of the incoming URL does not
   * matter in acceptsURL or connect.
   */
  private static final String CDATA_URL_PREFIX = "jdbc:cdata:csv:";
  private static final String CSV_URL_PREFIX = "jdbc:csv:";
  /**
   * Name handed to ConfigRegistry.createConfig for every connect call except one made through
   * CONFIG_URL_PREFIX.
   */
  private static final String DRIVER_NAME = "JDBC Driver";
  /**
   * This prefix begins with CDATA_URL_PREFIX, so acceptsURL accepts it through its first test, and
   * connect must check it before the plain prefix or cPath would keep the leading "config:" text.
   */
  private static final String CONFIG_URL_PREFIX = "jdbc:cdata:csv:config:";

  static {
	// Registration happens once, when the class is first initialized, which is what a
	// Class.forName call on this driver triggers.
	registerDriver();
  }

  /**
  * Registers the driver with the DriverManager
  */
  private static void registerDriver() {
    // Any exception from registration is caught and dropped, so class initialization finishes even
    // when DriverManager rejects the instance.
    try {
      // The empty constructor does no registration of its own, so instances made elsewhere, such
      // as in getRTK, do not register again.
      DriverManager.registerDriver(new CSVDriver());
    } catch(Exception ex) {
      
    }
  }

  /**
  * Constructor for the CSVDriver class
  */
  public CSVDriver() throws SQLException {
	
  }

  /**
   * Returns the key reported by LicenseChecker.checkMachineKey, mapping a null result to an empty
   * string so callers never receive null.
   */
  public static String getRTK() throws Exception {
  	String oemKey = null;
	int[] validFeatures = new int[1];
	// A new instance is built only to obtain its Class object; a one-element int array is passed
	// along as the checker's third argument.
	oemKey = LicenseChecker.checkMachineKey(17, new CSVDriver().getClass(), validFeatures);
	return (oemKey == null) ? "" : oemKey;
  }

  /**
   * Returns true only when verifyRuntimeKey returns 0; every other return value gives false.
   */
  public static boolean checkRTK(String oemKey) {
  	if(LicenseChecker.verifyRuntimeKey(17, null, oemKey) == 0)
		return true;
	return false;
  }

  /**
  * Accepts the given JDBC URL and returns true if the driver can establish a connection
  *
  * @param url A JDBC URL to the provider
  */
  public boolean acceptsURL(String url) throws SQLException {
	// Null and empty URLs are rejected before lowercasing, which would throw on null.
	if(url == null || url.isEmpty())
		return false;

	// Lowercasing once makes every test below case-insensitive: "JDBC:CSV:Location=x" is accepted
	// the same as "jdbc:csv:Location=x".
	String lowerCaseUrl = url.toLowerCase();
	// A URL that is exactly one of the base prefixes with nothing after it is still accepted here.
	if(lowerCaseUrl.startsWith(CDATA_URL_PREFIX) || lowerCaseUrl.startsWith(CSV_URL_PREFIX))
		return true;

	// With i starting at 1, "cloudhub:jdbc:csv:Location=x" matches on the first pass; index 0
	// would only build a doubled "jdbc:jdbc:" prefix.
	for (int i = 1; i < URL_PREFIXES.length; i++)
		if(lowerCaseUrl.startsWith(URL_PREFIXES[i] + ":" + CDATA_URL_PREFIX) || lowerCaseUrl.startsWith(URL_PREFIXES[i] + ":" + CSV_URL_PREFIX))
			return true;
	
	// Anything else, such as a wrapper alone with no base prefix after it, is refused, and connect
	// then returns null for the same URL.
	return false;
  }

  /**
  * Connects to the given JDBC URL and returns a Connection object
  *
  * @param url The JDBC URL to the provider
  */
  public java.sql.Connection connect(String url) throws SQLException {
	// Delegates with an empty Properties object, so only defaults and values written in the URL
	// take effect.
	return connect(url, new Properties());
  }
  
  /**
   * Builds a fresh list on each call; connect adds every entry to the known-name set and seeds
   * each into the configuration table with an empty default, while getPropertyInfo has no block
   * for any of them.
   */
  private static ArrayList<String> getExtraPropertyNames() {
  	ArrayList<String> saved = new ArrayList<String>();
			// Entries must already be lowercase with no spaces or underscores, because connect
			// looks them up under entry.toLowerCase() among keys that were normalized that way.
			saved.add("allowreadonlycolumnsinupdate");
			saved.add("amazons3region");
			saved.add("booleanasbit");
			saved.add("cachecommandtimeout");
			saved.add("cacheoptions");
			saved.add("cacheprovider");
			saved.add("cachestatusconnection");
			saved.add("cachestatusprovider");
			saved.add("cachetransactionsize");
			saved.add("charset");
			saved.add("checkpromptmode");
			saved.add("class");
			saved.add("clientculture");
			saved.add("connecttimeout");
			saved.add("contentbidiformatstr");
			saved.add("convertdatetimetogmt");
			saved.add("culture");
			saved.add("defaultcolumnsize");
			saved.add("defaultdecimalprecision");
			saved.add("defaultdecimalscale");
			saved.add("defaultdomain");
			saved.add("defaulttimestampscale");
			saved.add("directquerylimit");
			saved.add("driver");
			saved.add("emptydatevalue");
			saved.add("enableforeignkeydetection");
			saved.add("enableloosecriteriaevaluation");
			saved.add("enablemultipesyncs");
			saved.add("enablepowerbicriteriamodifier");
			saved.add("encalgo");
			saved.add("enciv");
			saved.add("enckey");
			saved.add("enckeylen");
			saved.add("excludeembeddedschemas");
			saved.add("executestoredprocforschema");
			saved.add("hideconnectionstringinlog");
			saved.add("ignoretypeerrors");
			saved.add("ignoretypes");
			saved.add("includedualtable");
			saved.add("jar");
			saved.add("limitkeysize");
			saved.add("logprefix");
			saved.add("maptoint");
			saved.add("maptolongvarchar");
			saved.add("maptowvarchar");
			saved.add("maximumcolumnsize");
			saved.add("maxkeycolumnsize");
			saved.add("maxprecision");
			saved.add("maxthreads");
			saved.add("metadatabidiformatstr");
			saved.add("minimumdatetime");
			saved.add("oauthtokenleasetime");
			saved.add("odadriverclass");
			saved.add("odajndiname");
			saved.add("odapassword");
			saved.add("odapropertyconfigid");
			saved.add("odaurl");
			saved.add("odauser");
			saved.add("oemkey");
			saved.add("preferreddateformats");
			saved.add("preloaddatalocation");
			saved.add("prompt");
			saved.add("querycache");
			saved.add("replaceinvaliddateswithnull");
			saved.add("replaceinvalidtypeswithnull");
			saved.add("replicateignoredeletederrors");
			saved.add("replicateinterval");
			saved.add("replicatestartdate");
			saved.add("returncatalog");
			saved.add("returnschema");
			saved.add("returnviewsastables");
			saved.add("schemacacheduration");
			saved.add("selectmethod");
			saved.add("setbigstringtryclob");
			saved.add("sharepointurl");
			saved.add("sslcert");
			saved.add("supportaccesslinkedmode");
			saved.add("throwskeynotfound");
			saved.add("transactionasbatch");
			saved.add("uppercaseidentifiers");
			saved.add("url");
			saved.add("usecacheinaccesslinkedmode");
			saved.add("username");
			saved.add("validatestoredprocedureparameters");
			return saved;
  }

/**
* Connects to the given JDBC URL and returns a Connection object
*
* @param url The JDBC URL to the provider
* @param suppliedProperties Properties object containing ConnectionProperty fields.
*/
public java.sql.Connection connect(String url, java.util.Properties suppliedProperties) throws SQLException {
//Checks for url starting with CDATA_URL_PREFIX or CSV_URL_PREFIX and also all cloud prefixes
  if (!acceptsURL(url))
  return null;
//Known property names in lowercase
  java.util.HashSet<String> knownProps = new java.util.HashSet<String>();
  // Names are stored in the normalized form, lowercase with spaces and underscores removed, so a
  // supplied key "Row_Scan Depth" and the entry "rowscandepth" compare equal.
  knownProps.add("accesskey");
  knownProps.add("authscheme");
  knownProps.add("autocache");
  knownProps.add("batchsize");
  knownProps.add("cacheconnection");
  knownProps.add("cachedriver");
  knownProps.add("cachelocation");
  knownProps.add("cachemetadata");
  knownProps.add("cachequeryresult");
  knownProps.add("callbackurl");
  knownProps.add("connectionlifetime");
  knownProps.add("connectonopen");
  knownProps.add("customheaders");
  knownProps.add("customurlparams");
  knownProps.add("datasource");
  knownProps.add("directoryretrievaldepth");
  knownProps.add("excludefileextensions");
  knownProps.add("extendedproperties");
  knownProps.add("firewallpassword");
  knownProps.add("firewallport");
  knownProps.add("firewallserver");
  knownProps.add("firewalltype");
  knownProps.add("firewalluser");
  knownProps.add("fmt");
  knownProps.add("generatehiveddl");
  knownProps.add("generateschemafiles");
  knownProps.add("hdr");
  knownProps.add("includecolumnheaders");
  knownProps.add("includefiles");
  knownProps.add("includesubdirectories");
  knownProps.add("initiateoauth");
  knownProps.add("location");
  knownProps.add("logfile");
  knownProps.add("maxlogfilesize");
  knownProps.add("maxrows");
  knownProps.add("oauthaccesstoken");
  knownProps.add("oauthaccesstokensecret");
  knownProps.add("oauthclientid");
  knownProps.add("oauthclientsecret");
  knownProps.add("oauthjwtcert");
  knownProps.add("oauthjwtcertpassword");
  knownProps.add("oauthjwtcertsubject");
  knownProps.add("oauthjwtcerttype");
  knownProps.add("oauthjwtissuer");
  knownProps.add("oauthjwtsubject");
  knownProps.add("oauthrefreshtoken");
  knownProps.add("oauthsettingslocation");
  knownProps.add("oauthverifier");
  knownProps.add("oauthversion");
  knownProps.add("offline");
  knownProps.add("other");
  knownProps.add("password");
  knownProps.add("poolidletimeout");
  knownProps.add("poolmaxsize");
  knownProps.add("poolminsize");
  knownProps.add("poolwaittime");
  knownProps.add("proxyauthscheme");
  knownProps.add("proxyautodetect");
  knownProps.add("proxyexceptions");
  knownProps.add("proxypassword");
  knownProps.add("proxyport");
  knownProps.add("proxyserver");
  knownProps.add("proxyssltype");
  knownProps.add("proxyuser");
  knownProps.add("pseudocolumns");
  knownProps.add("readonly");
  knownProps.add("region");
  knownProps.add("rolearn");
  knownProps.add("rowscandepth");
  knownProps.add("rtk");
  knownProps.add("secretkey");
  knownProps.add("skipheadercomments");
  knownProps.add("skiptop");
  knownProps.add("sslclientcert");
  knownProps.add("sslclientcertpassword");
  knownProps.add("sslclientcertsubject");
  knownProps.add("sslclientcerttype");
  knownProps.add("sslmode");
  knownProps.add("sslservercert");
  knownProps.add("supportenhancedsql");
  knownProps.add("tables");
  knownProps.add("timeout");
  knownProps.add("truncateoninserts");
  knownProps.add("typedetectionscheme");
  knownProps.add("uri");
  knownProps.add("useconnectionpooling");
  knownProps.add("user");
  knownProps.add("userownumbers");
  knownProps.add("usetempfile");
  knownProps.add("verbosity");
  knownProps.add("views");

  // The extra names are merged into the same set, so the two lists act as one list of known names.
  ArrayList<String> extraKeys = getExtraPropertyNames();
  // The HashSet ignores duplicates, so a name present in both lists is held once.
  for(String entry:extraKeys)
  knownProps.add(entry);
//Set only when a cloud prefix is used
  ConnectionPropertyIterator propertiesIterator = null;
  // cPath stays empty when the URL is exactly a base prefix, because both prefix tests below
  // require text after the prefix; findConfig and readContent then receive "".
  String cPath = "";
  // Decides only which name createConfig receives further down.
  boolean isConfigUrl = false;

//Check for configuration prefix
if(url.toLowerCase().startsWith(CONFIG_URL_PREFIX))
{

    // Must stay the first test: a config URL also starts with CDATA_URL_PREFIX and would otherwise
    // fall into the next branch.
    isConfigUrl = true;
    // The prefix matched case-insensitively, but substring takes the original URL, so the
    // remainder keeps its case: the prefix followed by "MyConfig" leaves cPath "MyConfig".
    cPath = url.substring(CONFIG_URL_PREFIX.length());
}
//Check standard or cloud prefixes
else if(url.toLowerCase().startsWith(CDATA_URL_PREFIX) && url.length() > CDATA_URL_PREFIX.length())
  cPath = url.substring(CDATA_URL_PREFIX.length());
else if(url.toLowerCase().startsWith(CSV_URL_PREFIX) && url.length() > CSV_URL_PREFIX.length())
  cPath = url.substring(CSV_URL_PREFIX.length());
else {
  // Reached for wrapper URLs and also for a URL that is exactly a base prefix; in the second case
  // no wrapper matches and cPath stays "".
  String lowerCaseUrl = url.toLowerCase();
  for (int i = 1; i < URL_PREFIXES.length; i++) {
    // For i = 3 this builds "datasync:" followed by CSV_URL_PREFIX.
    String cloudPrefix = URL_PREFIXES[i] + ":" + CSV_URL_PREFIX;
    String cdataCloudPrefix = URL_PREFIXES[i] + ":" + CDATA_URL_PREFIX;
    if (lowerCaseUrl.startsWith(cloudPrefix)) {
      cPath = url.substring(cloudPrefix.length());
      // The iterator is keyed by the wrapper name alone, such as "apiserver", and later supplies
      // both the property names and their defaults.
      propertiesIterator = new ConnectionPropertyIterator(URL_PREFIXES[i]);
      // The first matching wrapper ends the loop, so at most one iterator is created.
      break;
    } else if (lowerCaseUrl.startsWith(cdataCloudPrefix)) {
      // Same handling as the other wrapped form, only with the longer base prefix, whose length is
      // cut off here.
      cPath = url.substring(cdataCloudPrefix.length());
      propertiesIterator = new ConnectionPropertyIterator(URL_PREFIXES[i]);
      break;
    }
  }
}
//Create a clean properties object
  Properties cProperties = new Properties();
//Connection property values
  Hashtable<String, String> h = new Hashtable<String, String>();
  // When a config is already registered under cPath this whole block is skipped: supplied
  // properties and defaults are never loaded, h ends up holding only the URL-parsed pairs, and
  // cProperties stays empty when handed to setDriver.
  if(ConfigRegistry.getInstance().findConfig(cPath) == null)
{
  //Load the supplied properties into a hashtable
  for(java.util.Iterator<?> i = suppliedProperties.keySet().iterator();i.hasNext();)
  {
    // Keys are cast to String; a non-String key throws ClassCastException here, outside the try
    // block that wraps later errors in DriverException.
    String key = (String)i.next();
    // Normalization removes spaces and underscores before lowercasing, so "Row Scan_Depth" becomes
    // "rowscandepth", the form every table here is keyed by.
    String stripKey = key.replace(" ", "").replace("_", "").toLowerCase();
    // Each normalized key is handed to registerKnownKey together with the set of known names
    // before its value is stored.
    registerKnownKey(knownProps, stripKey);
    // cProperties keeps normalized keys with the original values, Strings or InputStreams alike,
    // and is the object later handed to setDriver.
    cProperties.put(stripKey, suppliedProperties.get(key));
// Wrapper URLs only: every supplied value goes straight into h, including names the iterator never
// lists, so none of them are lost.
if(propertiesIterator != null)
putTableValue(h, stripKey, cProperties.get(stripKey));
  }
// A non-null iterator means a wrapper prefix matched, so the iterator, not the fixed list, decides
// which defaults are seeded.
if(propertiesIterator != null){
// next() is called until it returns null; each step makes getName and getDefaultValue describe the
// current property.
while (propertiesIterator.next() != null){
  // Names are lowercased to match the normalized keys; a value already supplied wins over the
  // iterator default, so h keeps the supplied value.
  putTableProperty(h, propertiesIterator.getName(), cProperties, propertiesIterator.getName().toLowerCase(), propertiesIterator.getDefaultValue());
}
} else {
  
  	// putTableProperty keys h by its lowercase fourth argument, so the mixed-case second argument
  	// never becomes a key; a supplied "timeout" of "30" gives h "timeout" = "30", while no
  	// supplied value gives the "60" default further down.
  	putTableProperty(h, "AccessKey", cProperties, "accesskey", "");
	putTableProperty(h, "AuthScheme", cProperties, "authscheme", "NONE");
	putTableProperty(h, "AutoCache", cProperties, "autocache", "false");
	putTableProperty(h, "BatchSize", cProperties, "batchsize", "0");
	putTableProperty(h, "CacheConnection", cProperties, "cacheconnection", "");
	putTableProperty(h, "CacheDriver", cProperties, "cachedriver", "");
	putTableProperty(h, "CacheLocation", cProperties, "cachelocation", "");
	putTableProperty(h, "CacheMetadata", cProperties, "cachemetadata", "false");
	putTableProperty(h, "CacheQueryResult", cProperties, "cachequeryresult", "false");
	putTableProperty(h, "CallbackURL", cProperties, "callbackurl", "");
	putTableProperty(h, "ConnectionLifeTime", cProperties, "connectionlifetime", "0");
	putTableProperty(h, "ConnectOnOpen", cProperties, "connectonopen", "false");
	putTableProperty(h, "CustomHeaders", cProperties, "customheaders", "");
	putTableProperty(h, "CustomUrlParams", cProperties, "customurlparams", "");
	// The default "./" is stored as plain text; no path resolution happens in this method.
	putTableProperty(h, "DataSource", cProperties, "datasource", "./");
	// A default of "-1" is kept as the string "-1"; whatever reads h does any numeric conversion.
	putTableProperty(h, "DirectoryRetrievalDepth", cProperties, "directoryretrievaldepth", "-1");
	putTableProperty(h, "ExcludeFileExtensions", cProperties, "excludefileextensions", "False");
	putTableProperty(h, "ExtendedProperties", cProperties, "extendedproperties", "");
	putTableProperty(h, "FirewallPassword", cProperties, "firewallpassword", "");
	putTableProperty(h, "FirewallPort", cProperties, "firewallport", "");
	putTableProperty(h, "FirewallServer", cProperties, "firewallserver", "");
	putTableProperty(h, "FirewallType", cProperties, "firewalltype", "NONE");
	putTableProperty(h, "FirewallUser", cProperties, "firewalluser", "");
	putTableProperty(h, "FMT", cProperties, "fmt", "CsvDelimited");
	putTableProperty(h, "GenerateHiveDDL", cProperties, "generatehiveddl", "");
	putTableProperty(h, "GenerateSchemaFiles", cProperties, "generateschemafiles", "Never");
	putTableProperty(h, "HDR", cProperties, "hdr", "Yes");
	putTableProperty(h, "IncludeColumnHeaders", cProperties, "includecolumnheaders", "True");
	// The comma list is stored as one string, "CSV,TXT,TAB", not split into parts.
	putTableProperty(h, "IncludeFiles", cProperties, "includefiles", "CSV,TXT,TAB");
	putTableProperty(h, "IncludeSubdirectories", cProperties, "includesubdirectories", "false");
	putTableProperty(h, "InitiateOAuth", cProperties, "initiateoauth", "OFF");
	putTableProperty(h, "Location", cProperties, "location", "");
	putTableProperty(h, "Logfile", cProperties, "logfile", "");
	putTableProperty(h, "MaxLogFileSize", cProperties, "maxlogfilesize", "100MB");
	putTableProperty(h, "MaxRows", cProperties, "maxrows", "-1");
	putTableProperty(h, "OAuthAccessToken", cProperties, "oauthaccesstoken", "");
	putTableProperty(h, "OAuthAccessTokenSecret", cProperties, "oauthaccesstokensecret", "");
	putTableProperty(h, "OAuthClientId", cProperties, "oauthclientid", "");
	putTableProperty(h, "OAuthClientSecret", cProperties, "oauthclientsecret", "");
	putTableProperty(h, "OAuthJWTCert", cProperties, "oauthjwtcert", "");
	putTableProperty(h, "OAuthJWTCertPassword", cProperties, "oauthjwtcertpassword", "");
	putTableProperty(h, "OAuthJWTCertSubject", cProperties, "oauthjwtcertsubject", "*");
	putTableProperty(h, "OAuthJWTCertType", cProperties, "oauthjwtcerttype", "");
	putTableProperty(h, "OAuthJWTIssuer", cProperties, "oauthjwtissuer", "");
	putTableProperty(h, "OAuthJWTSubject", cProperties, "oauthjwtsubject", "");
	putTableProperty(h, "OAuthRefreshToken", cProperties, "oauthrefreshtoken", "");
	// The doubled backslashes are Java escapes, so h holds single backslashes; %APPDATA% is stored
	// literally and not expanded here.
	putTableProperty(h, "OAuthSettingsLocation", cProperties, "oauthsettingslocation", "%APPDATA%\\CData\\CSV Data Provider\\OAuthSettings.txt");
	putTableProperty(h, "OAuthVerifier", cProperties, "oauthverifier", "");
	putTableProperty(h, "OAuthVersion", cProperties, "oauthversion", "Disabled");
	putTableProperty(h, "Offline", cProperties, "offline", "false");
	putTableProperty(h, "Other", cProperties, "other", "");
	putTableProperty(h, "Password", cProperties, "password", "");
	putTableProperty(h, "PoolIdleTimeout", cProperties, "poolidletimeout", "");
	putTableProperty(h, "PoolMaxSize", cProperties, "poolmaxsize", "100");
	putTableProperty(h, "PoolMinSize", cProperties, "poolminsize", "1");
	putTableProperty(h, "PoolWaitTime", cProperties, "poolwaittime", "");
	putTableProperty(h, "ProxyAuthScheme", cProperties, "proxyauthscheme", "BASIC");
	putTableProperty(h, "ProxyAutoDetect", cProperties, "proxyautodetect", "True");
	putTableProperty(h, "ProxyExceptions", cProperties, "proxyexceptions", "");
	putTableProperty(h, "ProxyPassword", cProperties, "proxypassword", "");
	putTableProperty(h, "ProxyPort", cProperties, "proxyport", "80");
	putTableProperty(h, "ProxyServer", cProperties, "proxyserver", "");
	putTableProperty(h, "ProxySSLType", cProperties, "proxyssltype", "AUTO");
	putTableProperty(h, "ProxyUser", cProperties, "proxyuser", "");
	putTableProperty(h, "PseudoColumns", cProperties, "pseudocolumns", "");
	putTableProperty(h, "Readonly", cProperties, "readonly", "false");
	// The region default here matches the default getPropertyInfo reports for Region.
	putTableProperty(h, "Region", cProperties, "region", "NORTHERNVIRGINIA");
	putTableProperty(h, "RoleARN", cProperties, "rolearn", "");
	putTableProperty(h, "RowScanDepth", cProperties, "rowscandepth", "100");
	putTableProperty(h, "RTK", cProperties, "rtk", "");
	putTableProperty(h, "SecretKey", cProperties, "secretkey", "");
	putTableProperty(h, "SkipHeaderComments", cProperties, "skipheadercomments", "False");
	putTableProperty(h, "SkipTop", cProperties, "skiptop", "0");
	putTableProperty(h, "SSLClientCert", cProperties, "sslclientcert", "");
	putTableProperty(h, "SSLClientCertPassword", cProperties, "sslclientcertpassword", "");
	putTableProperty(h, "SSLClientCertSubject", cProperties, "sslclientcertsubject", "*");
	putTableProperty(h, "SSLClientCertType", cProperties, "sslclientcerttype", "");
	putTableProperty(h, "SSLMode", cProperties, "sslmode", "");
	putTableProperty(h, "SSLServerCert", cProperties, "sslservercert", "");
	putTableProperty(h, "SupportEnhancedSQL", cProperties, "supportenhancedsql", "true");
	putTableProperty(h, "Tables", cProperties, "tables", "");
	putTableProperty(h, "Timeout", cProperties, "timeout", "60");
	putTableProperty(h, "TruncateOnInserts", cProperties, "truncateoninserts", "False");
	putTableProperty(h, "TypeDetectionScheme", cProperties, "typedetectionscheme", "RowScan");
	putTableProperty(h, "URI", cProperties, "uri", "");
	putTableProperty(h, "UseConnectionPooling", cProperties, "useconnectionpooling", "False");
	putTableProperty(h, "User", cProperties, "user", "");
	putTableProperty(h, "UseRowNumbers", cProperties, "userownumbers", "False");
	putTableProperty(h, "UseTempFile", cProperties, "usetempfile", "False");
	// Verbosity defaults to the string "1"; like all these defaults it applies only when no
	// supplied key normalized to "verbosity".
	putTableProperty(h, "Verbosity", cProperties, "verbosity", "1");
	putTableProperty(h, "Views", cProperties, "views", "");
}
  
   // Runs for both branches, so every extra name ends up in h with either a supplied value or "".
   for(String entry:extraKeys)
   putTableProperty(h, entry, cProperties, entry.toLowerCase(), "");
  }
  
//Parse the connection properties
try {
  // The text after the prefix is read through ConfigSource and parsed into name/value pairs; the
  // same text is later passed to createConfig as its query argument.
  String query = ConfigSource.readContent(cPath);
  // The parsed Hashtable's values are cast to String below, so the parser must return string
  // values.
  Hashtable map = ConfigParser.parse(query);
  // Hashtable enumeration order is unspecified, so if two raw keys normalize to the same name,
  // which one ends up in h is not fixed.
  for (Enumeration<String> e = map.keys(); e.hasMoreElements();) {
    String key = e.nextElement();
    // Values are trimmed, so "Timeout= 90 " stores "90".
    String value = ((String) map.get(key)).trim();
    // Uses the same normalization as supplied keys, so URL and supplied names land on the same
    // entries in h.
    String stripKey = key.replace(" ", "").replace("_", "").toLowerCase();
    registerKnownKey(knownProps, stripKey.toLowerCase());
    // Runs after all supplied values and defaults, so the URL wins: supplied Timeout "30" and URL
    // "Timeout=90" leave "90" in h.
    h.put(stripKey, value);
  }
  // The config-prefix path gets the name "Driver Config", every other path gets DRIVER_NAME; the
  // result is cast to ConnectionConfig.
  ConnectionConfig connectionConfig = (ConnectionConfig) ConfigRegistry.getInstance().createConfig((isConfigUrl) ? "Driver Config":DRIVER_NAME, query, h);
//Construct a new driver connection and pass the configuration
  CSVConnection connection = new CSVConnection(connectionConfig);
  // The connection receives this driver and cProperties, which holds normalized supplied keys only
  // and no defaults or URL values.
  connection.setDriver(this, cProperties);
  // The original URL is stored as given, case and prefix unchanged.
  connection.setUrl(url);
  // A non-null return tells DriverManager this driver handled the URL.
  return connection;
} catch(Exception ex) {
// Any failure from reading, parsing or building the connection becomes a DriverException carrying
// only the original message.
throw new DriverException(ex.getMessage());
}
}

  /**
  * Returns the major version number of the driver
  */
  public int getMajorVersion() {
    // Together with getMinorVersion this reports version 0.0 to callers.
    return 0;
  }

  /**
  * Returns the minor version number of the driver
  */
  public int getMinorVersion() {
    // Always 0, matching the major version above.
    return 0;
  }

/**
* Returns the Authentication and Connection properties supported by the JDBC driver.
*
* @param url The JDBC URL to the data provider
* @param suppliedProperties Supplied properties
*/
  public java.sql.DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties suppliedProperties) throws java.sql.SQLException {
  // A null Properties argument is replaced, so the getProperty calls in every block below need no
  // null check.
  if(suppliedProperties == null)
  suppliedProperties = new java.util.Properties();
  // Stays "" unless a base prefix with text after it matches; the config prefix is not tested
  // separately in this method.
  String cPath = "";
//Check standard or cloud prefixes
  if(url.toLowerCase().startsWith(CDATA_URL_PREFIX) && url.length() > CDATA_URL_PREFIX.length())
    cPath = url.substring(CDATA_URL_PREFIX.length());
  else if(url.toLowerCase().startsWith(CSV_URL_PREFIX) && url.length() > CSV_URL_PREFIX.length())
    cPath = url.substring(CSV_URL_PREFIX.length());
  else {
    // Only reached when neither base prefix matched with text after it.
    String lowerCaseUrl = url.toLowerCase();
    for (int i = 1; i < URL_PREFIXES.length; i++) {
      String cloudPrefix = URL_PREFIXES[i] + ":" + CSV_URL_PREFIX;
      String cdataCloudPrefix = URL_PREFIXES[i] + ":" + CDATA_URL_PREFIX;
      if (lowerCaseUrl.startsWith(cloudPrefix)) {
        // Wrapper URLs return at once with iterator-described entries; supplied properties and the
        // URL text are not consulted on this path.
        return buildPropertyInfo(new ConnectionPropertyIterator(URL_PREFIXES[i]));
      } else if (lowerCaseUrl.startsWith(cdataCloudPrefix)) {
        // Same result as the other wrapped form; the two differ only in which base prefix follows
        // the wrapper.
        return buildPropertyInfo(new ConnectionPropertyIterator(URL_PREFIXES[i]));
      }
    }
  }

  // Starts empty, so when no parsing happens the tmp loop below adds nothing and every block
  // builds a fresh entry.
  Hashtable urlProperties = new Hashtable<String, String>();
  
  // Unlike the tests above, these startsWith calls are case-sensitive, so only URLs beginning with
  // the exact lowercase base prefixes get their text parsed.
  if((url != null && (url.startsWith("jdbc:csv:") || url.startsWith("jdbc:cdata:csv:"))))
  {
    try {
     // Same read-and-parse pair connect uses, so both methods see the same name/value pairs for a
     // given cPath.
     urlProperties = ConfigParser.parse(ConfigSource.readContent(cPath));
  } catch(Exception ex) {
  	// Failures are rethrown as DriverException with the original message only.
  	throw new DriverException(ex.getMessage());
  }
  	
  }
  // Maps each normalized name to an entry holding the URL value; an entry whose name matches no
  // block below never reaches the result.
  Hashtable tmp = new Hashtable<String, ConnectionProperty>();
  for(Enumeration<String> e = urlProperties.keys();e.hasMoreElements();)
  {
    String key = e.nextElement();
    // Trimmed exactly as connect trims, so both methods agree on values such as " 90 ".
    String v = ((String)urlProperties.get(key)).trim();
    // Keys are normalized as connect does, so the lowercase lookups below find them. A parsed
    // entry starts as not required with no description, and the matching block below fills those
    // in.
    tmp.put(key.replace(" ", "").replace("_", "").toLowerCase(), new ConnectionProperty(key, v, false, null, null));
  }

  // Insertion order here is the order of the returned array.
  List<ConnectionProperty> properties = new ArrayList<ConnectionProperty>();
  // These scratch variables are reassigned at the top of every block, so no value carries over
  // from one block to the next.
  String key = "";
  String name = "";
  String def = "";
  String val = null;
  int ord = 0;
  // Holds a comma-separated list of allowed values; empty means the entry offers no choices.
  String suggest = "";
  
		// Every block follows one template: set the display key and default, read the supplied
		// value, split the suggestions, compute required, then either fill in the URL-parsed entry
		// or build a new one, and append it.
		key = "AccessKey";
		def = "";
		// Supplied values are looked up only under the all-lowercase name; getProperty is
		// case-sensitive, so a supplied "AccessKey" is not seen and val falls back to def.
		val = suppliedProperties.getProperty("accesskey", def).toString();
		suggest = "";
		String lblAccessKey = "AccessKey";
		String descAccessKey = "Your AWS account access key. This value is accessible from your AWS security credentials page.";
		// Splitting an empty string on a comma yields one empty element, so vals has length 1 and
		// the choices argument becomes null.
		String[] valsAccessKey = suggest.split(",");
		// The literal true marks this entry required; the clause after && clears it only for user,
		// username or password, none of which this key is, so reqAccessKey is true.
		boolean reqAccessKey = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		// Lowercased after the required test, which ignores case anyway, and before the lookup,
		// because tmp keys were normalized to lowercase.
		key = key.toLowerCase();
		ConnectionProperty cpAccessKey;
		// A URL value takes precedence: the parsed entry keeps its trimmed URL value and only its
		// label, description, required flag and choices are replaced, so val is discarded.
		if(tmp.containsKey(key))
		{
		  cpAccessKey = (ConnectionProperty)tmp.get(key);
		  cpAccessKey.description = descAccessKey;
		  // The label replaces the name as written in the URL, so "access_key" in the URL text is
		  // reported as AccessKey.
		  cpAccessKey.name = lblAccessKey;
		  cpAccessKey.required = reqAccessKey;
		  // One suggestion or none gives null choices; two or more give the whole split array.
		  cpAccessKey.choices = (valsAccessKey.length == 1) ? null : valsAccessKey;
		}
		else
		  cpAccessKey = new ConnectionProperty(lblAccessKey, val, reqAccessKey, descAccessKey, (valsAccessKey.length == 1) ? null : valsAccessKey);
		// Appending after the if/else means each block contributes exactly one entry whichever
		// path it took.
		properties.add(cpAccessKey);
 
		key = "SecretKey";
		def = "";
		// With no "secretkey" supplied and none in the URL, val is "" and a new entry with
		// required true is built.
		val = suppliedProperties.getProperty("secretkey", def).toString();
		suggest = "";
		String lblSecretKey = "SecretKey";
		String descSecretKey = "Your AWS account secret key. This value is accessible from your AWS security credentials page.";
		String[] valsSecretKey = suggest.split(",");
		boolean reqSecretKey = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSecretKey;
		if(tmp.containsKey(key))
		{
		  cpSecretKey = (ConnectionProperty)tmp.get(key);
		  cpSecretKey.description = descSecretKey;
		  cpSecretKey.name = lblSecretKey;
		  cpSecretKey.required = reqSecretKey;
		  cpSecretKey.choices = (valsSecretKey.length == 1) ? null : valsSecretKey;
		}
		else
		  cpSecretKey = new ConnectionProperty(lblSecretKey, val, reqSecretKey, descSecretKey, (valsSecretKey.length == 1) ? null : valsSecretKey);
		properties.add(cpSecretKey);
 
		key = "RoleARN";
		def = "";
		// A supplied "rolearn" of "arn-value" gives val "arn-value"; the literal true makes the
		// entry required.
		val = suppliedProperties.getProperty("rolearn", def).toString();
		suggest = "";
		String lblRoleARN = "RoleARN";
		String descRoleARN = "The optional Amazon Resource Name of the role to use when authenticating.";
		String[] valsRoleARN = suggest.split(",");
		boolean reqRoleARN = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpRoleARN;
		if(tmp.containsKey(key))
		{
		  cpRoleARN = (ConnectionProperty)tmp.get(key);
		  cpRoleARN.description = descRoleARN;
		  cpRoleARN.name = lblRoleARN;
		  cpRoleARN.required = reqRoleARN;
		  cpRoleARN.choices = (valsRoleARN.length == 1) ? null : valsRoleARN;
		}
		else
		  cpRoleARN = new ConnectionProperty(lblRoleARN, val, reqRoleARN, descRoleARN, (valsRoleARN.length == 1) ? null : valsRoleARN);
		properties.add(cpRoleARN);
 
		key = "Region";
		def = "NORTHERNVIRGINIA";
		val = suppliedProperties.getProperty("region", def).toString();
		// Splitting gives 19 region names as choices; the default NORTHERNVIRGINIA is the first of
		// them.
		suggest = "NORTHERNVIRGINIA,OHIO,NORTHERNCALIFORNIA,OREGON,CENTRAL,IRELAND,FRANKFURT,LONDON,PARIS,SINGAPORE,SYDNEY,SEOUL,TOKYO,OSAKA-LOCAL,MUMBAI,SAOPAULO,BEIJING,NINGXIA,GOVCLOUD";
		String lblRegion = "Region";
		String descRegion = "The hosting region for your Amazon Web Services.";
		String[] valsRegion = suggest.split(",");
		// Region is one of the entries whose required literal is true, so the report marks it
		// required.
		boolean reqRegion = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpRegion;
		if(tmp.containsKey(key))
		{
		  cpRegion = (ConnectionProperty)tmp.get(key);
		  cpRegion.description = descRegion;
		  cpRegion.name = lblRegion;
		  cpRegion.required = reqRegion;
		  cpRegion.choices = (valsRegion.length == 1) ? null : valsRegion;
		}
		else
		  cpRegion = new ConnectionProperty(lblRegion, val, reqRegion, descRegion, (valsRegion.length == 1) ? null : valsRegion);
		properties.add(cpRegion);
 
		key = "SSLMode";
		def = "";
		val = suppliedProperties.getProperty("sslmode", def).toString();
		// Four names, so choices becomes AUTOMATIC, NONE, IMPLICIT and EXPLICIT while def stays
		// ""; nothing in this method checks a value against its choices.
		suggest = "AUTOMATIC,NONE,IMPLICIT,EXPLICIT";
		String lblSSLMode = "SSLMode";
		String descSSLMode = "The authentication mechanism to be used when connecting to the FTP or SFTP server.";
		String[] valsSSLMode = suggest.split(",");
		// With the literal false, && short-circuits, so the name test is never evaluated and
		// reqSSLMode is false; every block starting with false behaves the same.
		boolean reqSSLMode = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLMode;
		if(tmp.containsKey(key))
		{
		  cpSSLMode = (ConnectionProperty)tmp.get(key);
		  cpSSLMode.description = descSSLMode;
		  cpSSLMode.name = lblSSLMode;
		  cpSSLMode.required = reqSSLMode;
		  cpSSLMode.choices = (valsSSLMode.length == 1) ? null : valsSSLMode;
		}
		else
		  cpSSLMode = new ConnectionProperty(lblSSLMode, val, reqSSLMode, descSSLMode, (valsSSLMode.length == 1) ? null : valsSSLMode);
		properties.add(cpSSLMode);
 
		key = "IncludeSubdirectories";
		def = "false";
		// A URL entry "Include Subdirectories=true" normalizes to "includesubdirectories", is
		// found in tmp, and its "true" replaces this default "false".
		val = suppliedProperties.getProperty("includesubdirectories", def).toString();
		suggest = "";
		String lblIncludeSubdirectories = "IncludeSubdirectories";
		String descIncludeSubdirectories = "Whether to read files and Schema.ini from nested folders. In the case of a name collision, table names are prefixed by the underscore-separated folder names.";
		String[] valsIncludeSubdirectories = suggest.split(",");
		boolean reqIncludeSubdirectories = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpIncludeSubdirectories;
		if(tmp.containsKey(key))
		{
		  cpIncludeSubdirectories = (ConnectionProperty)tmp.get(key);
		  cpIncludeSubdirectories.description = descIncludeSubdirectories;
		  cpIncludeSubdirectories.name = lblIncludeSubdirectories;
		  cpIncludeSubdirectories.required = reqIncludeSubdirectories;
		  cpIncludeSubdirectories.choices = (valsIncludeSubdirectories.length == 1) ? null : valsIncludeSubdirectories;
		}
		else
		  cpIncludeSubdirectories = new ConnectionProperty(lblIncludeSubdirectories, val, reqIncludeSubdirectories, descIncludeSubdirectories, (valsIncludeSubdirectories.length == 1) ? null : valsIncludeSubdirectories);
		properties.add(cpIncludeSubdirectories);
 
		key = "ExtendedProperties";
		def = "";
		// Only the supplied key "extendedproperties" is read; a Properties key written "Extended
		// Properties" is not normalized in this method and so is ignored.
		val = suppliedProperties.getProperty("extendedproperties", def).toString();
		suggest = "";
		String lblExtendedProperties = "ExtendedProperties";
		String descExtendedProperties = "The Microsoft Jet OLE DB 4.0-compatible extended properties for text files.";
		String[] valsExtendedProperties = suggest.split(",");
		boolean reqExtendedProperties = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpExtendedProperties;
		if(tmp.containsKey(key))
		{
		  cpExtendedProperties = (ConnectionProperty)tmp.get(key);
		  cpExtendedProperties.description = descExtendedProperties;
		  cpExtendedProperties.name = lblExtendedProperties;
		  cpExtendedProperties.required = reqExtendedProperties;
		  cpExtendedProperties.choices = (valsExtendedProperties.length == 1) ? null : valsExtendedProperties;
		}
		else
		  cpExtendedProperties = new ConnectionProperty(lblExtendedProperties, val, reqExtendedProperties, descExtendedProperties, (valsExtendedProperties.length == 1) ? null : valsExtendedProperties);
		properties.add(cpExtendedProperties);
 
		key = "FMT";
		def = "CsvDelimited";
		val = suppliedProperties.getProperty("fmt", def).toString();
		// Two suggestions, so choices is CsvDelimited and TabDelimited, with the default
		// CsvDelimited first.
		suggest = "CsvDelimited,TabDelimited";
		String lblFMT = "FMT";
		String descFMT = "The format to be used to parse all text files.";
		String[] valsFMT = suggest.split(",");
		boolean reqFMT = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFMT;
		if(tmp.containsKey(key))
		{
		  cpFMT = (ConnectionProperty)tmp.get(key);
		  cpFMT.description = descFMT;
		  cpFMT.name = lblFMT;
		  cpFMT.required = reqFMT;
		  cpFMT.choices = (valsFMT.length == 1) ? null : valsFMT;
		}
		else
		  cpFMT = new ConnectionProperty(lblFMT, val, reqFMT, descFMT, (valsFMT.length == 1) ? null : valsFMT);
		properties.add(cpFMT);
 
		key = "HDR";
		def = "Yes";
		val = suppliedProperties.getProperty("hdr", def).toString();
		// "Yes,No" splits into two choices; a URL "HDR=No" is reported as value No with both
		// choices attached.
		suggest = "Yes,No";
		String lblHDR = "HDR";
		String descHDR = "Whether to get column names from the first line of the specified files.";
		String[] valsHDR = suggest.split(",");
		boolean reqHDR = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpHDR;
		if(tmp.containsKey(key))
		{
		  cpHDR = (ConnectionProperty)tmp.get(key);
		  cpHDR.description = descHDR;
		  cpHDR.name = lblHDR;
		  cpHDR.required = reqHDR;
		  cpHDR.choices = (valsHDR.length == 1) ? null : valsHDR;
		}
		else
		  cpHDR = new ConnectionProperty(lblHDR, val, reqHDR, descHDR, (valsHDR.length == 1) ? null : valsHDR);
		properties.add(cpHDR);
 
		key = "IncludeColumnHeaders";
		def = "True";
		// Although the value is boolean-like, suggest is empty, so no choices are offered and any
		// text is passed through.
		val = suppliedProperties.getProperty("includecolumnheaders", def).toString();
		suggest = "";
		String lblIncludeColumnHeaders = "IncludeColumnHeaders";
		String descIncludeColumnHeaders = "Whether to get column names from the first line of the specified files.";
		String[] valsIncludeColumnHeaders = suggest.split(",");
		boolean reqIncludeColumnHeaders = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpIncludeColumnHeaders;
		if(tmp.containsKey(key))
		{
		  cpIncludeColumnHeaders = (ConnectionProperty)tmp.get(key);
		  cpIncludeColumnHeaders.description = descIncludeColumnHeaders;
		  cpIncludeColumnHeaders.name = lblIncludeColumnHeaders;
		  cpIncludeColumnHeaders.required = reqIncludeColumnHeaders;
		  cpIncludeColumnHeaders.choices = (valsIncludeColumnHeaders.length == 1) ? null : valsIncludeColumnHeaders;
		}
		else
		  cpIncludeColumnHeaders = new ConnectionProperty(lblIncludeColumnHeaders, val, reqIncludeColumnHeaders, descIncludeColumnHeaders, (valsIncludeColumnHeaders.length == 1) ? null : valsIncludeColumnHeaders);
		properties.add(cpIncludeColumnHeaders);
 
		key = "ExcludeFileExtensions";
		def = "False";
		// Default "False" is reported with its capital letter, since values are copied as strings
		// without conversion.
		val = suppliedProperties.getProperty("excludefileextensions", def).toString();
		suggest = "";
		String lblExcludeFileExtensions = "ExcludeFileExtensions";
		String descExcludeFileExtensions = "Set to true if file extensions should be excluded from table names.";
		String[] valsExcludeFileExtensions = suggest.split(",");
		boolean reqExcludeFileExtensions = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpExcludeFileExtensions;
		if(tmp.containsKey(key))
		{
		  cpExcludeFileExtensions = (ConnectionProperty)tmp.get(key);
		  cpExcludeFileExtensions.description = descExcludeFileExtensions;
		  cpExcludeFileExtensions.name = lblExcludeFileExtensions;
		  cpExcludeFileExtensions.required = reqExcludeFileExtensions;
		  cpExcludeFileExtensions.choices = (valsExcludeFileExtensions.length == 1) ? null : valsExcludeFileExtensions;
		}
		else
		  cpExcludeFileExtensions = new ConnectionProperty(lblExcludeFileExtensions, val, reqExcludeFileExtensions, descExcludeFileExtensions, (valsExcludeFileExtensions.length == 1) ? null : valsExcludeFileExtensions);
		properties.add(cpExcludeFileExtensions);
 
		key = "IncludeFiles";
		def = "CSV,TXT,TAB";
		// The default "CSV,TXT,TAB" contains commas, but only suggest is split; with suggest empty
		// the value stays one string and choices is null.
		val = suppliedProperties.getProperty("includefiles", def).toString();
		suggest = "";
		String lblIncludeFiles = "IncludeFiles";
		String descIncludeFiles = "Comma-separated list of file extensions to include into the set of the files modelled as tables.";
		String[] valsIncludeFiles = suggest.split(",");
		boolean reqIncludeFiles = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpIncludeFiles;
		if(tmp.containsKey(key))
		{
		  cpIncludeFiles = (ConnectionProperty)tmp.get(key);
		  cpIncludeFiles.description = descIncludeFiles;
		  cpIncludeFiles.name = lblIncludeFiles;
		  cpIncludeFiles.required = reqIncludeFiles;
		  cpIncludeFiles.choices = (valsIncludeFiles.length == 1) ? null : valsIncludeFiles;
		}
		else
		  cpIncludeFiles = new ConnectionProperty(lblIncludeFiles, val, reqIncludeFiles, descIncludeFiles, (valsIncludeFiles.length == 1) ? null : valsIncludeFiles);
		properties.add(cpIncludeFiles);
 
		key = "SkipTop";
		def = "0";
		// Supplied "skiptop" of "3" gives val "3"; if the URL also says SkipTop=5, the tmp entry
		// wins and the report shows 5.
		val = suppliedProperties.getProperty("skiptop", def).toString();
		suggest = "";
		String lblSkipTop = "SkipTop";
		String descSkipTop = "Skips the amount of rows specified starting from the top.";
		String[] valsSkipTop = suggest.split(",");
		boolean reqSkipTop = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSkipTop;
		if(tmp.containsKey(key))
		{
		  cpSkipTop = (ConnectionProperty)tmp.get(key);
		  cpSkipTop.description = descSkipTop;
		  cpSkipTop.name = lblSkipTop;
		  cpSkipTop.required = reqSkipTop;
		  cpSkipTop.choices = (valsSkipTop.length == 1) ? null : valsSkipTop;
		}
		else
		  cpSkipTop = new ConnectionProperty(lblSkipTop, val, reqSkipTop, descSkipTop, (valsSkipTop.length == 1) ? null : valsSkipTop);
		properties.add(cpSkipTop);
 
		key = "BatchSize";
		def = "0";
		// Default "0" is the same value connect seeds for batchsize.
		val = suppliedProperties.getProperty("batchsize", def).toString();
		suggest = "";
		String lblBatchSize = "BatchSize";
		String descBatchSize = "The maximum size of each batch operation to submit.";
		String[] valsBatchSize = suggest.split(",");
		boolean reqBatchSize = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpBatchSize;
		if(tmp.containsKey(key))
		{
		  cpBatchSize = (ConnectionProperty)tmp.get(key);
		  cpBatchSize.description = descBatchSize;
		  cpBatchSize.name = lblBatchSize;
		  cpBatchSize.required = reqBatchSize;
		  cpBatchSize.choices = (valsBatchSize.length == 1) ? null : valsBatchSize;
		}
		else
		  cpBatchSize = new ConnectionProperty(lblBatchSize, val, reqBatchSize, descBatchSize, (valsBatchSize.length == 1) ? null : valsBatchSize);
		properties.add(cpBatchSize);
 
		key = "ConnectionLifeTime";
		def = "0";
		// The value is reported as text; nothing here parses it, so a non-numeric value such as
		// "abc" is listed unchanged.
		val = suppliedProperties.getProperty("connectionlifetime", def).toString();
		suggest = "";
		String lblConnectionLifeTime = "ConnectionLifeTime";
		String descConnectionLifeTime = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
		String[] valsConnectionLifeTime = suggest.split(",");
		boolean reqConnectionLifeTime = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpConnectionLifeTime;
		if(tmp.containsKey(key))
		{
		  cpConnectionLifeTime = (ConnectionProperty)tmp.get(key);
		  cpConnectionLifeTime.description = descConnectionLifeTime;
		  cpConnectionLifeTime.name = lblConnectionLifeTime;
		  cpConnectionLifeTime.required = reqConnectionLifeTime;
		  cpConnectionLifeTime.choices = (valsConnectionLifeTime.length == 1) ? null : valsConnectionLifeTime;
		}
		else
		  cpConnectionLifeTime = new ConnectionProperty(lblConnectionLifeTime, val, reqConnectionLifeTime, descConnectionLifeTime, (valsConnectionLifeTime.length == 1) ? null : valsConnectionLifeTime);
		properties.add(cpConnectionLifeTime);
 
		key = "ConnectOnOpen";
		def = "false";
		// Properties.getProperty returns null for non-String values, so a supplied Boolean object
		// yields the "false" default rather than its own value.
		val = suppliedProperties.getProperty("connectonopen", def).toString();
		suggest = "";
		String lblConnectOnOpen = "ConnectOnOpen";
		String descConnectOnOpen = "Species whether to connect to the CSV when the connection is opened.";
		String[] valsConnectOnOpen = suggest.split(",");
		boolean reqConnectOnOpen = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpConnectOnOpen;
		if(tmp.containsKey(key))
		{
		  cpConnectOnOpen = (ConnectionProperty)tmp.get(key);
		  cpConnectOnOpen.description = descConnectOnOpen;
		  cpConnectOnOpen.name = lblConnectOnOpen;
		  cpConnectOnOpen.required = reqConnectOnOpen;
		  cpConnectOnOpen.choices = (valsConnectOnOpen.length == 1) ? null : valsConnectOnOpen;
		}
		else
		  cpConnectOnOpen = new ConnectionProperty(lblConnectOnOpen, val, reqConnectOnOpen, descConnectOnOpen, (valsConnectOnOpen.length == 1) ? null : valsConnectOnOpen);
		properties.add(cpConnectOnOpen);
 
		key = "DirectoryRetrievalDepth";
		def = "-1";
		// The default "-1" is the same one connect seeds for directoryretrievaldepth.
		val = suppliedProperties.getProperty("directoryretrievaldepth", def).toString();
		suggest = "";
		String lblDirectoryRetrievalDepth = "DirectoryRetrievalDepth";
		String descDirectoryRetrievalDepth = "Limit the subfolders recursively scanned when IncludeSubdirectories is enabled.";
		String[] valsDirectoryRetrievalDepth = suggest.split(",");
		boolean reqDirectoryRetrievalDepth = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpDirectoryRetrievalDepth;
		if(tmp.containsKey(key))
		{
		  cpDirectoryRetrievalDepth = (ConnectionProperty)tmp.get(key);
		  cpDirectoryRetrievalDepth.description = descDirectoryRetrievalDepth;
		  cpDirectoryRetrievalDepth.name = lblDirectoryRetrievalDepth;
		  cpDirectoryRetrievalDepth.required = reqDirectoryRetrievalDepth;
		  cpDirectoryRetrievalDepth.choices = (valsDirectoryRetrievalDepth.length == 1) ? null : valsDirectoryRetrievalDepth;
		}
		else
		  cpDirectoryRetrievalDepth = new ConnectionProperty(lblDirectoryRetrievalDepth, val, reqDirectoryRetrievalDepth, descDirectoryRetrievalDepth, (valsDirectoryRetrievalDepth.length == 1) ? null : valsDirectoryRetrievalDepth);
		properties.add(cpDirectoryRetrievalDepth);
 
		key = "GenerateHiveDDL";
		def = "";
		// An empty default with no choices: a new entry reports "" unless a String value is
		// supplied or the URL names the key.
		val = suppliedProperties.getProperty("generatehiveddl", def).toString();
		suggest = "";
		String lblGenerateHiveDDL = "GenerateHiveDDL";
		String descGenerateHiveDDL = "Specifies a directory in which the provider will store the DDL statements required to query the data generated by INSERT queries. This is only valid for the S3 target.";
		String[] valsGenerateHiveDDL = suggest.split(",");
		boolean reqGenerateHiveDDL = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpGenerateHiveDDL;
		if(tmp.containsKey(key))
		{
		  cpGenerateHiveDDL = (ConnectionProperty)tmp.get(key);
		  cpGenerateHiveDDL.description = descGenerateHiveDDL;
		  cpGenerateHiveDDL.name = lblGenerateHiveDDL;
		  cpGenerateHiveDDL.required = reqGenerateHiveDDL;
		  cpGenerateHiveDDL.choices = (valsGenerateHiveDDL.length == 1) ? null : valsGenerateHiveDDL;
		}
		else
		  cpGenerateHiveDDL = new ConnectionProperty(lblGenerateHiveDDL, val, reqGenerateHiveDDL, descGenerateHiveDDL, (valsGenerateHiveDDL.length == 1) ? null : valsGenerateHiveDDL);
		properties.add(cpGenerateHiveDDL);
 
		key = "MaxRows";
		def = "-1";
		// Default "-1", the same string connect seeds for maxrows.
		val = suppliedProperties.getProperty("maxrows", def).toString();
		suggest = "";
		String lblMaxRows = "MaxRows";
		String descMaxRows = "Limits the number of rows returned rows when no aggregation or group by is used in the query.  This helps avoid performance issues at design time.";
		String[] valsMaxRows = suggest.split(",");
		boolean reqMaxRows = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpMaxRows;
		if(tmp.containsKey(key))
		{
		  cpMaxRows = (ConnectionProperty)tmp.get(key);
		  cpMaxRows.description = descMaxRows;
		  cpMaxRows.name = lblMaxRows;
		  cpMaxRows.required = reqMaxRows;
		  cpMaxRows.choices = (valsMaxRows.length == 1) ? null : valsMaxRows;
		}
		else
		  cpMaxRows = new ConnectionProperty(lblMaxRows, val, reqMaxRows, descMaxRows, (valsMaxRows.length == 1) ? null : valsMaxRows);
		properties.add(cpMaxRows);
 
		key = "Other";
		def = "";
		// Reported as a single string with no choices, whatever text the caller supplies.
		val = suppliedProperties.getProperty("other", def).toString();
		suggest = "";
		String lblOther = "Other";
		String descOther = "Hidden properties needed only in specific use cases.";
		String[] valsOther = suggest.split(",");
		boolean reqOther = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOther;
		if(tmp.containsKey(key))
		{
		  cpOther = (ConnectionProperty)tmp.get(key);
		  cpOther.description = descOther;
		  cpOther.name = lblOther;
		  cpOther.required = reqOther;
		  cpOther.choices = (valsOther.length == 1) ? null : valsOther;
		}
		else
		  cpOther = new ConnectionProperty(lblOther, val, reqOther, descOther, (valsOther.length == 1) ? null : valsOther);
		properties.add(cpOther);
 
		key = "PoolIdleTimeout";
		def = "";
		// Default "" here and in connect; the entry is not required.
		val = suppliedProperties.getProperty("poolidletimeout", def).toString();
		suggest = "";
		String lblPoolIdleTimeout = "PoolIdleTimeout";
		String descPoolIdleTimeout = "The allowed idle time for a connection before it is closed.";
		String[] valsPoolIdleTimeout = suggest.split(",");
		boolean reqPoolIdleTimeout = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPoolIdleTimeout;
		if(tmp.containsKey(key))
		{
		  cpPoolIdleTimeout = (ConnectionProperty)tmp.get(key);
		  cpPoolIdleTimeout.description = descPoolIdleTimeout;
		  cpPoolIdleTimeout.name = lblPoolIdleTimeout;
		  cpPoolIdleTimeout.required = reqPoolIdleTimeout;
		  cpPoolIdleTimeout.choices = (valsPoolIdleTimeout.length == 1) ? null : valsPoolIdleTimeout;
		}
		else
		  cpPoolIdleTimeout = new ConnectionProperty(lblPoolIdleTimeout, val, reqPoolIdleTimeout, descPoolIdleTimeout, (valsPoolIdleTimeout.length == 1) ? null : valsPoolIdleTimeout);
		properties.add(cpPoolIdleTimeout);
 
		key = "PoolMaxSize";
		def = "100";
		// Default "100" matches the pool size connect seeds.
		val = suppliedProperties.getProperty("poolmaxsize", def).toString();
		suggest = "";
		String lblPoolMaxSize = "PoolMaxSize";
		String descPoolMaxSize = "The maximum connections in the pool.";
		String[] valsPoolMaxSize = suggest.split(",");
		boolean reqPoolMaxSize = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPoolMaxSize;
		if(tmp.containsKey(key))
		{
		  cpPoolMaxSize = (ConnectionProperty)tmp.get(key);
		  cpPoolMaxSize.description = descPoolMaxSize;
		  cpPoolMaxSize.name = lblPoolMaxSize;
		  cpPoolMaxSize.required = reqPoolMaxSize;
		  cpPoolMaxSize.choices = (valsPoolMaxSize.length == 1) ? null : valsPoolMaxSize;
		}
		else
		  cpPoolMaxSize = new ConnectionProperty(lblPoolMaxSize, val, reqPoolMaxSize, descPoolMaxSize, (valsPoolMaxSize.length == 1) ? null : valsPoolMaxSize);
		properties.add(cpPoolMaxSize);
 
		key = "PoolMinSize";
		def = "1";
		// Default "1"; like the other pool entries it is built only from supplied or URL text.
		val = suppliedProperties.getProperty("poolminsize", def).toString();
		suggest = "";
		String lblPoolMinSize = "PoolMinSize";
		String descPoolMinSize = "The minimum number of connections in the pool.";
		String[] valsPoolMinSize = suggest.split(",");
		boolean reqPoolMinSize = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPoolMinSize;
		if(tmp.containsKey(key))
		{
		  cpPoolMinSize = (ConnectionProperty)tmp.get(key);
		  cpPoolMinSize.description = descPoolMinSize;
		  cpPoolMinSize.name = lblPoolMinSize;
		  cpPoolMinSize.required = reqPoolMinSize;
		  cpPoolMinSize.choices = (valsPoolMinSize.length == 1) ? null : valsPoolMinSize;
		}
		else
		  cpPoolMinSize = new ConnectionProperty(lblPoolMinSize, val, reqPoolMinSize, descPoolMinSize, (valsPoolMinSize.length == 1) ? null : valsPoolMinSize);
		properties.add(cpPoolMinSize);
 
		key = "PoolWaitTime";
		def = "";
		// With nothing supplied the entry reports "", the same default connect uses.
		val = suppliedProperties.getProperty("poolwaittime", def).toString();
		suggest = "";
		String lblPoolWaitTime = "PoolWaitTime";
		String descPoolWaitTime = "The max seconds to wait for an available connection.";
		String[] valsPoolWaitTime = suggest.split(",");
		boolean reqPoolWaitTime = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPoolWaitTime;
		if(tmp.containsKey(key))
		{
		  cpPoolWaitTime = (ConnectionProperty)tmp.get(key);
		  cpPoolWaitTime.description = descPoolWaitTime;
		  cpPoolWaitTime.name = lblPoolWaitTime;
		  cpPoolWaitTime.required = reqPoolWaitTime;
		  cpPoolWaitTime.choices = (valsPoolWaitTime.length == 1) ? null : valsPoolWaitTime;
		}
		else
		  cpPoolWaitTime = new ConnectionProperty(lblPoolWaitTime, val, reqPoolWaitTime, descPoolWaitTime, (valsPoolWaitTime.length == 1) ? null : valsPoolWaitTime);
		properties.add(cpPoolWaitTime);
 
		key = "PseudoColumns";
		def = "";
		// No choices and not required; a URL "Pseudo_Columns=x" normalizes to "pseudocolumns" and
		// fills this entry.
		val = suppliedProperties.getProperty("pseudocolumns", def).toString();
		suggest = "";
		String lblPseudoColumns = "PseudoColumns";
		String descPseudoColumns = "Indicates whether or not to include pseudo columns as columns to the table.";
		String[] valsPseudoColumns = suggest.split(",");
		boolean reqPseudoColumns = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPseudoColumns;
		if(tmp.containsKey(key))
		{
		  cpPseudoColumns = (ConnectionProperty)tmp.get(key);
		  cpPseudoColumns.description = descPseudoColumns;
		  cpPseudoColumns.name = lblPseudoColumns;
		  cpPseudoColumns.required = reqPseudoColumns;
		  cpPseudoColumns.choices = (valsPseudoColumns.length == 1) ? null : valsPseudoColumns;
		}
		else
		  cpPseudoColumns = new ConnectionProperty(lblPseudoColumns, val, reqPseudoColumns, descPseudoColumns, (valsPseudoColumns.length == 1) ? null : valsPseudoColumns);
		properties.add(cpPseudoColumns);
 
		key = "Readonly";
		def = "false";
		// Default "false" in lowercase, matching connect's default for readonly.
		val = suppliedProperties.getProperty("readonly", def).toString();
		suggest = "";
		String lblReadonly = "Readonly";
		String descReadonly = "You can use this property to enforce read-only access to CSV from the provider.";
		String[] valsReadonly = suggest.split(",");
		boolean reqReadonly = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpReadonly;
		if(tmp.containsKey(key))
		{
		  cpReadonly = (ConnectionProperty)tmp.get(key);
		  cpReadonly.description = descReadonly;
		  cpReadonly.name = lblReadonly;
		  cpReadonly.required = reqReadonly;
		  cpReadonly.choices = (valsReadonly.length == 1) ? null : valsReadonly;
		}
		else
		  cpReadonly = new ConnectionProperty(lblReadonly, val, reqReadonly, descReadonly, (valsReadonly.length == 1) ? null : valsReadonly);
		properties.add(cpReadonly);
 
		key = "RowScanDepth";
		def = "100";
		// Default "100", the same value connect seeds for rowscandepth.
		val = suppliedProperties.getProperty("rowscandepth", def).toString();
		suggest = "";
		String lblRowScanDepth = "RowScanDepth";
		String descRowScanDepth = "The number of rows to scan when dynamically determining columns for the table.";
		String[] valsRowScanDepth = suggest.split(",");
		boolean reqRowScanDepth = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpRowScanDepth;
		if(tmp.containsKey(key))
		{
		  cpRowScanDepth = (ConnectionProperty)tmp.get(key);
		  cpRowScanDepth.description = descRowScanDepth;
		  cpRowScanDepth.name = lblRowScanDepth;
		  cpRowScanDepth.required = reqRowScanDepth;
		  cpRowScanDepth.choices = (valsRowScanDepth.length == 1) ? null : valsRowScanDepth;
		}
		else
		  cpRowScanDepth = new ConnectionProperty(lblRowScanDepth, val, reqRowScanDepth, descRowScanDepth, (valsRowScanDepth.length == 1) ? null : valsRowScanDepth);
		properties.add(cpRowScanDepth);
 
		key = "RTK";
		def = "";
		// Reports whatever String is supplied under "rtk"; checkRTK is not called while listing,
		// so no key is verified here.
		val = suppliedProperties.getProperty("rtk", def).toString();
		suggest = "";
		String lblRTK = "RTK";
		String descRTK = "The runtime key used for licensing.";
		String[] valsRTK = suggest.split(",");
		boolean reqRTK = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpRTK;
		if(tmp.containsKey(key))
		{
		  cpRTK = (ConnectionProperty)tmp.get(key);
		  cpRTK.description = descRTK;
		  cpRTK.name = lblRTK;
		  cpRTK.required = reqRTK;
		  cpRTK.choices = (valsRTK.length == 1) ? null : valsRTK;
		}
		else
		  cpRTK = new ConnectionProperty(lblRTK, val, reqRTK, descRTK, (valsRTK.length == 1) ? null : valsRTK);
		properties.add(cpRTK);
 
		key = "SkipHeaderComments";
		def = "False";
		// Default "False"; the required literal is false, so the report never marks it required.
		val = suppliedProperties.getProperty("skipheadercomments", def).toString();
		suggest = "";
		String lblSkipHeaderComments = "SkipHeaderComments";
		String descSkipHeaderComments = "If set to true, skips rows at the top of the file beginning with #.";
		String[] valsSkipHeaderComments = suggest.split(",");
		boolean reqSkipHeaderComments = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSkipHeaderComments;
		if(tmp.containsKey(key))
		{
		  cpSkipHeaderComments = (ConnectionProperty)tmp.get(key);
		  cpSkipHeaderComments.description = descSkipHeaderComments;
		  cpSkipHeaderComments.name = lblSkipHeaderComments;
		  cpSkipHeaderComments.required = reqSkipHeaderComments;
		  cpSkipHeaderComments.choices = (valsSkipHeaderComments.length == 1) ? null : valsSkipHeaderComments;
		}
		else
		  cpSkipHeaderComments = new ConnectionProperty(lblSkipHeaderComments, val, reqSkipHeaderComments, descSkipHeaderComments, (valsSkipHeaderComments.length == 1) ? null : valsSkipHeaderComments);
		properties.add(cpSkipHeaderComments);
 
		key = "SSLServerCert";
		def = "";
		// A supplied String under "sslservercert" is reported as is; a non-String value gives the
		// "" default.
		val = suppliedProperties.getProperty("sslservercert", def).toString();
		suggest = "";
		String lblSSLServerCert = "SSLServerCert";
		String descSSLServerCert = "The certificate to be accepted from the server when connecting using TLS/SSL.";
		String[] valsSSLServerCert = suggest.split(",");
		boolean reqSSLServerCert = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLServerCert;
		if(tmp.containsKey(key))
		{
		  cpSSLServerCert = (ConnectionProperty)tmp.get(key);
		  cpSSLServerCert.description = descSSLServerCert;
		  cpSSLServerCert.name = lblSSLServerCert;
		  cpSSLServerCert.required = reqSSLServerCert;
		  cpSSLServerCert.choices = (valsSSLServerCert.length == 1) ? null : valsSSLServerCert;
		}
		else
		  cpSSLServerCert = new ConnectionProperty(lblSSLServerCert, val, reqSSLServerCert, descSSLServerCert, (valsSSLServerCert.length == 1) ? null : valsSSLServerCert);
		properties.add(cpSSLServerCert);
 
		key = "SupportEnhancedSQL";
		def = "true";
		// Default "true" in lowercase; values keep exactly the case written, since nothing here
		// normalizes them.
		val = suppliedProperties.getProperty("supportenhancedsql", def).toString();
		suggest = "";
		String lblSupportEnhancedSQL = "SupportEnhancedSQL";
		String descSupportEnhancedSQL = "Enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.";
		String[] valsSupportEnhancedSQL = suggest.split(",");
		boolean reqSupportEnhancedSQL = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSupportEnhancedSQL;
		if(tmp.containsKey(key))
		{
		  cpSupportEnhancedSQL = (ConnectionProperty)tmp.get(key);
		  cpSupportEnhancedSQL.description = descSupportEnhancedSQL;
		  cpSupportEnhancedSQL.name = lblSupportEnhancedSQL;
		  cpSupportEnhancedSQL.required = reqSupportEnhancedSQL;
		  cpSupportEnhancedSQL.choices = (valsSupportEnhancedSQL.length == 1) ? null : valsSupportEnhancedSQL;
		}
		else
		  cpSupportEnhancedSQL = new ConnectionProperty(lblSupportEnhancedSQL, val, reqSupportEnhancedSQL, descSupportEnhancedSQL, (valsSupportEnhancedSQL.length == 1) ? null : valsSupportEnhancedSQL);
		properties.add(cpSupportEnhancedSQL);
 
		key = "Timeout";
		def = "60";
		// Default "60", matching connect; a URL "Timeout=90" would replace it in this report too.
		val = suppliedProperties.getProperty("timeout", def).toString();
		suggest = "";
		String lblTimeout = "Timeout";
		String descTimeout = "The value in seconds until the timeout error is thrown, canceling the operation.";
		String[] valsTimeout = suggest.split(",");
		boolean reqTimeout = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpTimeout;
		if(tmp.containsKey(key))
		{
		  cpTimeout = (ConnectionProperty)tmp.get(key);
		  cpTimeout.description = descTimeout;
		  cpTimeout.name = lblTimeout;
		  cpTimeout.required = reqTimeout;
		  cpTimeout.choices = (valsTimeout.length == 1) ? null : valsTimeout;
		}
		else
		  cpTimeout = new ConnectionProperty(lblTimeout, val, reqTimeout, descTimeout, (valsTimeout.length == 1) ? null : valsTimeout);
		properties.add(cpTimeout);
 
		key = "TruncateOnInserts";
		def = "False";
		// Default "False" with no choices, though the value is boolean-like.
		val = suppliedProperties.getProperty("truncateoninserts", def).toString();
		suggest = "";
		String lblTruncateOnInserts = "TruncateOnInserts";
		String descTruncateOnInserts = "Set to True if you want the provider to truncate on every (batch) insert.";
		String[] valsTruncateOnInserts = suggest.split(",");
		boolean reqTruncateOnInserts = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpTruncateOnInserts;
		if(tmp.containsKey(key))
		{
		  cpTruncateOnInserts = (ConnectionProperty)tmp.get(key);
		  cpTruncateOnInserts.description = descTruncateOnInserts;
		  cpTruncateOnInserts.name = lblTruncateOnInserts;
		  cpTruncateOnInserts.required = reqTruncateOnInserts;
		  cpTruncateOnInserts.choices = (valsTruncateOnInserts.length == 1) ? null : valsTruncateOnInserts;
		}
		else
		  cpTruncateOnInserts = new ConnectionProperty(lblTruncateOnInserts, val, reqTruncateOnInserts, descTruncateOnInserts, (valsTruncateOnInserts.length == 1) ? null : valsTruncateOnInserts);
		properties.add(cpTruncateOnInserts);
 
		key = "TypeDetectionScheme";
		def = "RowScan";
		val = suppliedProperties.getProperty("typedetectionscheme", def).toString();
		// Two choices, None and RowScan; the default RowScan is the second.
		suggest = "None,RowScan";
		String lblTypeDetectionScheme = "TypeDetectionScheme";
		String descTypeDetectionScheme = "Determines how to determine the data types of columns.";
		String[] valsTypeDetectionScheme = suggest.split(",");
		boolean reqTypeDetectionScheme = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpTypeDetectionScheme;
		if(tmp.containsKey(key))
		{
		  cpTypeDetectionScheme = (ConnectionProperty)tmp.get(key);
		  cpTypeDetectionScheme.description = descTypeDetectionScheme;
		  cpTypeDetectionScheme.name = lblTypeDetectionScheme;
		  cpTypeDetectionScheme.required = reqTypeDetectionScheme;
		  cpTypeDetectionScheme.choices = (valsTypeDetectionScheme.length == 1) ? null : valsTypeDetectionScheme;
		}
		else
		  cpTypeDetectionScheme = new ConnectionProperty(lblTypeDetectionScheme, val, reqTypeDetectionScheme, descTypeDetectionScheme, (valsTypeDetectionScheme.length == 1) ? null : valsTypeDetectionScheme);
		properties.add(cpTypeDetectionScheme);
 
		key = "UseConnectionPooling";
		def = "False";
		// Default "False", the same string connect seeds for useconnectionpooling.
		val = suppliedProperties.getProperty("useconnectionpooling", def).toString();
		suggest = "";
		String lblUseConnectionPooling = "UseConnectionPooling";
		String descUseConnectionPooling = "Enables connection pooling.";
		String[] valsUseConnectionPooling = suggest.split(",");
		boolean reqUseConnectionPooling = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpUseConnectionPooling;
		if(tmp.containsKey(key))
		{
		  cpUseConnectionPooling = (ConnectionProperty)tmp.get(key);
		  cpUseConnectionPooling.description = descUseConnectionPooling;
		  cpUseConnectionPooling.name = lblUseConnectionPooling;
		  cpUseConnectionPooling.required = reqUseConnectionPooling;
		  cpUseConnectionPooling.choices = (valsUseConnectionPooling.length == 1) ? null : valsUseConnectionPooling;
		}
		else
		  cpUseConnectionPooling = new ConnectionProperty(lblUseConnectionPooling, val, reqUseConnectionPooling, descUseConnectionPooling, (valsUseConnectionPooling.length == 1) ? null : valsUseConnectionPooling);
		properties.add(cpUseConnectionPooling);
 
		key = "UseRowNumbers";
		def = "False";
		// Not required and without choices; the value reported is the supplied "userownumbers"
		// string or "False".
		val = suppliedProperties.getProperty("userownumbers", def).toString();
		suggest = "";
		String lblUseRowNumbers = "UseRowNumbers";
		String descUseRowNumbers = "Set this to true if you are deleting or updating in CSV. This will create a new column with the name RowNumber which will be used as key for that table.";
		String[] valsUseRowNumbers = suggest.split(",");
		boolean reqUseRowNumbers = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpUseRowNumbers;
		if(tmp.containsKey(key))
		{
		  cpUseRowNumbers = (ConnectionProperty)tmp.get(key);
		  cpUseRowNumbers.description = descUseRowNumbers;
		  cpUseRowNumbers.name = lblUseRowNumbers;
		  cpUseRowNumbers.required = reqUseRowNumbers;
		  cpUseRowNumbers.choices = (valsUseRowNumbers.length == 1) ? null : valsUseRowNumbers;
		}
		else
		  cpUseRowNumbers = new ConnectionProperty(lblUseRowNumbers, val, reqUseRowNumbers, descUseRowNumbers, (valsUseRowNumbers.length == 1) ? null : valsUseRowNumbers);
		properties.add(cpUseRowNumbers);
 
		key = "UseTempFile";
		def = "False";
		// Default "False"; this block adds the entry just before the OAuth entries in the returned
		// order.
		val = suppliedProperties.getProperty("usetempfile", def).toString();
		suggest = "";
		String lblUseTempFile = "UseTempFile";
		String descUseTempFile = "Set to True if you want to use temp files when inserting in a CSV file.";
		String[] valsUseTempFile = suggest.split(",");
		boolean reqUseTempFile = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpUseTempFile;
		if(tmp.containsKey(key))
		{
		  cpUseTempFile = (ConnectionProperty)tmp.get(key);
		  cpUseTempFile.description = descUseTempFile;
		  cpUseTempFile.name = lblUseTempFile;
		  cpUseTempFile.required = reqUseTempFile;
		  cpUseTempFile.choices = (valsUseTempFile.length == 1) ? null : valsUseTempFile;
		}
		else
		  cpUseTempFile = new ConnectionProperty(lblUseTempFile, val, reqUseTempFile, descUseTempFile, (valsUseTempFile.length == 1) ? null : valsUseTempFile);
		properties.add(cpUseTempFile);
 
		key = "OAuthVersion";
		def = "Disabled";
		val = suppliedProperties.getProperty("oauthversion", def).toString();
		// Splits into three choices, "Disabled", "1.0" and "2.0"; the default is the first.
		suggest = "Disabled,1.0,2.0";
		String lblOAuthVersion = "OAuthVersion";
		String descOAuthVersion = "The version of OAuth being used. Enter Disabled, 1.0 or 2.0.";
		String[] valsOAuthVersion = suggest.split(",");
		boolean reqOAuthVersion = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthVersion;
		if(tmp.containsKey(key))
		{
		  cpOAuthVersion = (ConnectionProperty)tmp.get(key);
		  cpOAuthVersion.description = descOAuthVersion;
		  cpOAuthVersion.name = lblOAuthVersion;
		  cpOAuthVersion.required = reqOAuthVersion;
		  cpOAuthVersion.choices = (valsOAuthVersion.length == 1) ? null : valsOAuthVersion;
		}
		else
		  cpOAuthVersion = new ConnectionProperty(lblOAuthVersion, val, reqOAuthVersion, descOAuthVersion, (valsOAuthVersion.length == 1) ? null : valsOAuthVersion);
		properties.add(cpOAuthVersion);
 
		key = "CallbackURL";
		def = "";
		// An empty default; the entry appears in the output even when no OAuth setting is
		// supplied.
		val = suppliedProperties.getProperty("callbackurl", def).toString();
		suggest = "";
		String lblCallbackURL = "CallbackURL";
		String descCallbackURL = "The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.";
		String[] valsCallbackURL = suggest.split(",");
		boolean reqCallbackURL = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCallbackURL;
		if(tmp.containsKey(key))
		{
		  cpCallbackURL = (ConnectionProperty)tmp.get(key);
		  cpCallbackURL.description = descCallbackURL;
		  cpCallbackURL.name = lblCallbackURL;
		  cpCallbackURL.required = reqCallbackURL;
		  cpCallbackURL.choices = (valsCallbackURL.length == 1) ? null : valsCallbackURL;
		}
		else
		  cpCallbackURL = new ConnectionProperty(lblCallbackURL, val, reqCallbackURL, descCallbackURL, (valsCallbackURL.length == 1) ? null : valsCallbackURL);
		properties.add(cpCallbackURL);
 
		key = "InitiateOAuth";
		def = "OFF";
		val = suppliedProperties.getProperty("initiateoauth", def).toString();
		// Three choices, OFF, GETANDREFRESH and REFRESH, with OFF as default.
		suggest = "OFF,GETANDREFRESH,REFRESH";
		String lblInitiateOAuth = "InitiateOAuth";
		String descInitiateOAuth = "Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.";
		String[] valsInitiateOAuth = suggest.split(",");
		boolean reqInitiateOAuth = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpInitiateOAuth;
		if(tmp.containsKey(key))
		{
		  cpInitiateOAuth = (ConnectionProperty)tmp.get(key);
		  cpInitiateOAuth.description = descInitiateOAuth;
		  cpInitiateOAuth.name = lblInitiateOAuth;
		  cpInitiateOAuth.required = reqInitiateOAuth;
		  cpInitiateOAuth.choices = (valsInitiateOAuth.length == 1) ? null : valsInitiateOAuth;
		}
		else
		  cpInitiateOAuth = new ConnectionProperty(lblInitiateOAuth, val, reqInitiateOAuth, descInitiateOAuth, (valsInitiateOAuth.length == 1) ? null : valsInitiateOAuth);
		properties.add(cpInitiateOAuth);
 
		key = "OAuthAccessToken";
		def = "";
		// A supplied "oauthaccesstoken" String is copied into the value; the entry is never
		// required.
		val = suppliedProperties.getProperty("oauthaccesstoken", def).toString();
		suggest = "";
		String lblOAuthAccessToken = "OAuthAccessToken";
		String descOAuthAccessToken = "The access token for connecting using OAuth.";
		String[] valsOAuthAccessToken = suggest.split(",");
		boolean reqOAuthAccessToken = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthAccessToken;
		if(tmp.containsKey(key))
		{
		  cpOAuthAccessToken = (ConnectionProperty)tmp.get(key);
		  cpOAuthAccessToken.description = descOAuthAccessToken;
		  cpOAuthAccessToken.name = lblOAuthAccessToken;
		  cpOAuthAccessToken.required = reqOAuthAccessToken;
		  cpOAuthAccessToken.choices = (valsOAuthAccessToken.length == 1) ? null : valsOAuthAccessToken;
		}
		else
		  cpOAuthAccessToken = new ConnectionProperty(lblOAuthAccessToken, val, reqOAuthAccessToken, descOAuthAccessToken, (valsOAuthAccessToken.length == 1) ? null : valsOAuthAccessToken);
		properties.add(cpOAuthAccessToken);
 
		key = "OAuthAccessTokenSecret";
		def = "";
		// Follows the same lookup as the access token, under the key "oauthaccesstokensecret".
		val = suppliedProperties.getProperty("oauthaccesstokensecret", def).toString();
		suggest = "";
		String lblOAuthAccessTokenSecret = "OAuthAccessTokenSecret";
		String descOAuthAccessTokenSecret = "The OAuth access token secret for connecting using OAuth.";
		String[] valsOAuthAccessTokenSecret = suggest.split(",");
		boolean reqOAuthAccessTokenSecret = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthAccessTokenSecret;
		if(tmp.containsKey(key))
		{
		  cpOAuthAccessTokenSecret = (ConnectionProperty)tmp.get(key);
		  cpOAuthAccessTokenSecret.description = descOAuthAccessTokenSecret;
		  cpOAuthAccessTokenSecret.name = lblOAuthAccessTokenSecret;
		  cpOAuthAccessTokenSecret.required = reqOAuthAccessTokenSecret;
		  cpOAuthAccessTokenSecret.choices = (valsOAuthAccessTokenSecret.length == 1) ? null : valsOAuthAccessTokenSecret;
		}
		else
		  cpOAuthAccessTokenSecret = new ConnectionProperty(lblOAuthAccessTokenSecret, val, reqOAuthAccessTokenSecret, descOAuthAccessTokenSecret, (valsOAuthAccessTokenSecret.length == 1) ? null : valsOAuthAccessTokenSecret);
		properties.add(cpOAuthAccessTokenSecret);
 
		key = "OAuthClientId";
		def = "";
		// A URL "OAuth_Client_Id=abc" normalizes to "oauthclientid", so the report shows abc.
		val = suppliedProperties.getProperty("oauthclientid", def).toString();
		suggest = "";
		String lblOAuthClientId = "OAuthClientId";
		String descOAuthClientId = "The client Id assigned when you register your application with an OAuth authorization server.";
		String[] valsOAuthClientId = suggest.split(",");
		boolean reqOAuthClientId = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthClientId;
		if(tmp.containsKey(key))
		{
		  cpOAuthClientId = (ConnectionProperty)tmp.get(key);
		  cpOAuthClientId.description = descOAuthClientId;
		  cpOAuthClientId.name = lblOAuthClientId;
		  cpOAuthClientId.required = reqOAuthClientId;
		  cpOAuthClientId.choices = (valsOAuthClientId.length == 1) ? null : valsOAuthClientId;
		}
		else
		  cpOAuthClientId = new ConnectionProperty(lblOAuthClientId, val, reqOAuthClientId, descOAuthClientId, (valsOAuthClientId.length == 1) ? null : valsOAuthClientId);
		properties.add(cpOAuthClientId);
 
		key = "OAuthClientSecret";
		def = "";
		// Empty default, no choices, not required.
		val = suppliedProperties.getProperty("oauthclientsecret", def).toString();
		suggest = "";
		String lblOAuthClientSecret = "OAuthClientSecret";
		String descOAuthClientSecret = "The client secret assigned when you register your application with an OAuth authorization server.";
		String[] valsOAuthClientSecret = suggest.split(",");
		boolean reqOAuthClientSecret = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthClientSecret;
		if(tmp.containsKey(key))
		{
		  cpOAuthClientSecret = (ConnectionProperty)tmp.get(key);
		  cpOAuthClientSecret.description = descOAuthClientSecret;
		  cpOAuthClientSecret.name = lblOAuthClientSecret;
		  cpOAuthClientSecret.required = reqOAuthClientSecret;
		  cpOAuthClientSecret.choices = (valsOAuthClientSecret.length == 1) ? null : valsOAuthClientSecret;
		}
		else
		  cpOAuthClientSecret = new ConnectionProperty(lblOAuthClientSecret, val, reqOAuthClientSecret, descOAuthClientSecret, (valsOAuthClientSecret.length == 1) ? null : valsOAuthClientSecret);
		properties.add(cpOAuthClientSecret);
 
		key = "OAuthRefreshToken";
		def = "";
		// Reported as the supplied String or "", with no dependency on the other OAuth entries.
		val = suppliedProperties.getProperty("oauthrefreshtoken", def).toString();
		suggest = "";
		String lblOAuthRefreshToken = "OAuthRefreshToken";
		String descOAuthRefreshToken = "The OAuth refresh token for the corresponding OAuth access token.";
		String[] valsOAuthRefreshToken = suggest.split(",");
		boolean reqOAuthRefreshToken = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthRefreshToken;
		if(tmp.containsKey(key))
		{
		  cpOAuthRefreshToken = (ConnectionProperty)tmp.get(key);
		  cpOAuthRefreshToken.description = descOAuthRefreshToken;
		  cpOAuthRefreshToken.name = lblOAuthRefreshToken;
		  cpOAuthRefreshToken.required = reqOAuthRefreshToken;
		  cpOAuthRefreshToken.choices = (valsOAuthRefreshToken.length == 1) ? null : valsOAuthRefreshToken;
		}
		else
		  cpOAuthRefreshToken = new ConnectionProperty(lblOAuthRefreshToken, val, reqOAuthRefreshToken, descOAuthRefreshToken, (valsOAuthRefreshToken.length == 1) ? null : valsOAuthRefreshToken);
		properties.add(cpOAuthRefreshToken);
 
		key = "OAuthSettingsLocation";
		// The doubled backslashes are Java escapes, so the reported default has single
		// backslashes; %APPDATA% is left unexpanded.
		def = "%APPDATA%\\CData\\CSV Data Provider\\OAuthSettings.txt";
		val = suppliedProperties.getProperty("oauthsettingslocation", def).toString();
		suggest = "";
		String lblOAuthSettingsLocation = "OAuthSettingsLocation";
		String descOAuthSettingsLocation = "The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH. Alternatively, this can be held in memory by specifying a value starting with memory://.";
		String[] valsOAuthSettingsLocation = suggest.split(",");
		boolean reqOAuthSettingsLocation = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthSettingsLocation;
		if(tmp.containsKey(key))
		{
		  cpOAuthSettingsLocation = (ConnectionProperty)tmp.get(key);
		  cpOAuthSettingsLocation.description = descOAuthSettingsLocation;
		  cpOAuthSettingsLocation.name = lblOAuthSettingsLocation;
		  cpOAuthSettingsLocation.required = reqOAuthSettingsLocation;
		  cpOAuthSettingsLocation.choices = (valsOAuthSettingsLocation.length == 1) ? null : valsOAuthSettingsLocation;
		}
		else
		  cpOAuthSettingsLocation = new ConnectionProperty(lblOAuthSettingsLocation, val, reqOAuthSettingsLocation, descOAuthSettingsLocation, (valsOAuthSettingsLocation.length == 1) ? null : valsOAuthSettingsLocation);
		properties.add(cpOAuthSettingsLocation);
 
		key = "OAuthVerifier";
		def = "";
		// A new entry built from the supplied "oauthverifier" String or "".
		val = suppliedProperties.getProperty("oauthverifier", def).toString();
		suggest = "";
		String lblOAuthVerifier = "OAuthVerifier";
		String descOAuthVerifier = "The verifier code returned from the OAuth authorization URL.";
		String[] valsOAuthVerifier = suggest.split(",");
		boolean reqOAuthVerifier = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthVerifier;
		if(tmp.containsKey(key))
		{
		  cpOAuthVerifier = (ConnectionProperty)tmp.get(key);
		  cpOAuthVerifier.description = descOAuthVerifier;
		  cpOAuthVerifier.name = lblOAuthVerifier;
		  cpOAuthVerifier.required = reqOAuthVerifier;
		  cpOAuthVerifier.choices = (valsOAuthVerifier.length == 1) ? null : valsOAuthVerifier;
		}
		else
		  cpOAuthVerifier = new ConnectionProperty(lblOAuthVerifier, val, reqOAuthVerifier, descOAuthVerifier, (valsOAuthVerifier.length == 1) ? null : valsOAuthVerifier);
		properties.add(cpOAuthVerifier);
 
		key = "OAuthJWTCert";
		def = "";
		// An InputStream supplied under "oauthjwtcert" is not a String, so getProperty returns the
		// "" default and the stream is not reported.
		val = suppliedProperties.getProperty("oauthjwtcert", def).toString();
		suggest = "";
		String lblOAuthJWTCert = "OAuthJWTCert";
		String descOAuthJWTCert = "The JWT Certificate store.";
		String[] valsOAuthJWTCert = suggest.split(",");
		boolean reqOAuthJWTCert = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTCert;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTCert = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTCert.description = descOAuthJWTCert;
		  cpOAuthJWTCert.name = lblOAuthJWTCert;
		  cpOAuthJWTCert.required = reqOAuthJWTCert;
		  cpOAuthJWTCert.choices = (valsOAuthJWTCert.length == 1) ? null : valsOAuthJWTCert;
		}
		else
		  cpOAuthJWTCert = new ConnectionProperty(lblOAuthJWTCert, val, reqOAuthJWTCert, descOAuthJWTCert, (valsOAuthJWTCert.length == 1) ? null : valsOAuthJWTCert);
		properties.add(cpOAuthJWTCert);
 
		key = "OAuthJWTCertType";
		def = "";
		val = suppliedProperties.getProperty("oauthjwtcerttype", def).toString();
		// Splits into 16 certificate store types as choices, while the default stays "".
		suggest = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB";
		String lblOAuthJWTCertType = "OAuthJWTCertType";
		String descOAuthJWTCertType = "The type of key store containing the JWT Certificate.";
		String[] valsOAuthJWTCertType = suggest.split(",");
		boolean reqOAuthJWTCertType = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTCertType;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTCertType = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTCertType.description = descOAuthJWTCertType;
		  cpOAuthJWTCertType.name = lblOAuthJWTCertType;
		  cpOAuthJWTCertType.required = reqOAuthJWTCertType;
		  cpOAuthJWTCertType.choices = (valsOAuthJWTCertType.length == 1) ? null : valsOAuthJWTCertType;
		}
		else
		  cpOAuthJWTCertType = new ConnectionProperty(lblOAuthJWTCertType, val, reqOAuthJWTCertType, descOAuthJWTCertType, (valsOAuthJWTCertType.length == 1) ? null : valsOAuthJWTCertType);
		properties.add(cpOAuthJWTCertType);
 
		key = "OAuthJWTCertPassword";
		def = "";
		// Not required; the value is the supplied "oauthjwtcertpassword" String or "".
		val = suppliedProperties.getProperty("oauthjwtcertpassword", def).toString();
		suggest = "";
		String lblOAuthJWTCertPassword = "OAuthJWTCertPassword";
		String descOAuthJWTCertPassword = "The password for the OAuth JWT certificate.";
		String[] valsOAuthJWTCertPassword = suggest.split(",");
		boolean reqOAuthJWTCertPassword = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTCertPassword;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTCertPassword = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTCertPassword.description = descOAuthJWTCertPassword;
		  cpOAuthJWTCertPassword.name = lblOAuthJWTCertPassword;
		  cpOAuthJWTCertPassword.required = reqOAuthJWTCertPassword;
		  cpOAuthJWTCertPassword.choices = (valsOAuthJWTCertPassword.length == 1) ? null : valsOAuthJWTCertPassword;
		}
		else
		  cpOAuthJWTCertPassword = new ConnectionProperty(lblOAuthJWTCertPassword, val, reqOAuthJWTCertPassword, descOAuthJWTCertPassword, (valsOAuthJWTCertPassword.length == 1) ? null : valsOAuthJWTCertPassword);
		properties.add(cpOAuthJWTCertPassword);
 
		key = "OAuthJWTCertSubject";
		// Default "*", the same value connect seeds for oauthjwtcertsubject.
		def = "*";
		val = suppliedProperties.getProperty("oauthjwtcertsubject", def).toString();
		suggest = "";
		String lblOAuthJWTCertSubject = "OAuthJWTCertSubject";
		String descOAuthJWTCertSubject = "The subject of the OAuth JWT certificate.";
		String[] valsOAuthJWTCertSubject = suggest.split(",");
		boolean reqOAuthJWTCertSubject = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTCertSubject;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTCertSubject = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTCertSubject.description = descOAuthJWTCertSubject;
		  cpOAuthJWTCertSubject.name = lblOAuthJWTCertSubject;
		  cpOAuthJWTCertSubject.required = reqOAuthJWTCertSubject;
		  cpOAuthJWTCertSubject.choices = (valsOAuthJWTCertSubject.length == 1) ? null : valsOAuthJWTCertSubject;
		}
		else
		  cpOAuthJWTCertSubject = new ConnectionProperty(lblOAuthJWTCertSubject, val, reqOAuthJWTCertSubject, descOAuthJWTCertSubject, (valsOAuthJWTCertSubject.length == 1) ? null : valsOAuthJWTCertSubject);
		properties.add(cpOAuthJWTCertSubject);
 
		key = "OAuthJWTIssuer";
		def = "";
		// An empty default and no choices; a URL entry named "oauthjwtissuer" in any spacing or
		// case replaces it.
		val = suppliedProperties.getProperty("oauthjwtissuer", def).toString();
		suggest = "";
		String lblOAuthJWTIssuer = "OAuthJWTIssuer";
		String descOAuthJWTIssuer = "The issuer of the Java Web Token.";
		String[] valsOAuthJWTIssuer = suggest.split(",");
		boolean reqOAuthJWTIssuer = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTIssuer;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTIssuer = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTIssuer.description = descOAuthJWTIssuer;
		  cpOAuthJWTIssuer.name = lblOAuthJWTIssuer;
		  cpOAuthJWTIssuer.required = reqOAuthJWTIssuer;
		  cpOAuthJWTIssuer.choices = (valsOAuthJWTIssuer.length == 1) ? null : valsOAuthJWTIssuer;
		}
		else
		  cpOAuthJWTIssuer = new ConnectionProperty(lblOAuthJWTIssuer, val, reqOAuthJWTIssuer, descOAuthJWTIssuer, (valsOAuthJWTIssuer.length == 1) ? null : valsOAuthJWTIssuer);
		properties.add(cpOAuthJWTIssuer);
 
		key = "OAuthJWTSubject";
		def = "";
		// Reported as supplied or "", never required.
		val = suppliedProperties.getProperty("oauthjwtsubject", def).toString();
		suggest = "";
		String lblOAuthJWTSubject = "OAuthJWTSubject";
		String descOAuthJWTSubject = "The user subject for which the application is requesting delegated access.";
		String[] valsOAuthJWTSubject = suggest.split(",");
		boolean reqOAuthJWTSubject = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOAuthJWTSubject;
		if(tmp.containsKey(key))
		{
		  cpOAuthJWTSubject = (ConnectionProperty)tmp.get(key);
		  cpOAuthJWTSubject.description = descOAuthJWTSubject;
		  cpOAuthJWTSubject.name = lblOAuthJWTSubject;
		  cpOAuthJWTSubject.required = reqOAuthJWTSubject;
		  cpOAuthJWTSubject.choices = (valsOAuthJWTSubject.length == 1) ? null : valsOAuthJWTSubject;
		}
		else
		  cpOAuthJWTSubject = new ConnectionProperty(lblOAuthJWTSubject, val, reqOAuthJWTSubject, descOAuthJWTSubject, (valsOAuthJWTSubject.length == 1) ? null : valsOAuthJWTSubject);
		properties.add(cpOAuthJWTSubject);
 
		key = "SSLClientCert";
		def = "";
		// As with other entries, only String values are seen; a stream supplied under
		// "sslclientcert" is reported as the "" default.
		val = suppliedProperties.getProperty("sslclientcert", def).toString();
		suggest = "";
		String lblSSLClientCert = "SSLClientCert";
		String descSSLClientCert = "The TLS/SSL client certificate store for SSL Client Authentication (2-way SSL).";
		String[] valsSSLClientCert = suggest.split(",");
		boolean reqSSLClientCert = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLClientCert;
		if(tmp.containsKey(key))
		{
		  cpSSLClientCert = (ConnectionProperty)tmp.get(key);
		  cpSSLClientCert.description = descSSLClientCert;
		  cpSSLClientCert.name = lblSSLClientCert;
		  cpSSLClientCert.required = reqSSLClientCert;
		  cpSSLClientCert.choices = (valsSSLClientCert.length == 1) ? null : valsSSLClientCert;
		}
		else
		  cpSSLClientCert = new ConnectionProperty(lblSSLClientCert, val, reqSSLClientCert, descSSLClientCert, (valsSSLClientCert.length == 1) ? null : valsSSLClientCert);
		properties.add(cpSSLClientCert);
 
		key = "SSLClientCertType";
		def = "";
		val = suppliedProperties.getProperty("sslclientcerttype", def).toString();
		// Same 16-item store type list as OAuthJWTCertType, so choices has 16 entries.
		suggest = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB";
		String lblSSLClientCertType = "SSLClientCertType";
		String descSSLClientCertType = "The type of key store containing the TLS/SSL client certificate.";
		String[] valsSSLClientCertType = suggest.split(",");
		boolean reqSSLClientCertType = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLClientCertType;
		if(tmp.containsKey(key))
		{
		  cpSSLClientCertType = (ConnectionProperty)tmp.get(key);
		  cpSSLClientCertType.description = descSSLClientCertType;
		  cpSSLClientCertType.name = lblSSLClientCertType;
		  cpSSLClientCertType.required = reqSSLClientCertType;
		  cpSSLClientCertType.choices = (valsSSLClientCertType.length == 1) ? null : valsSSLClientCertType;
		}
		else
		  cpSSLClientCertType = new ConnectionProperty(lblSSLClientCertType, val, reqSSLClientCertType, descSSLClientCertType, (valsSSLClientCertType.length == 1) ? null : valsSSLClientCertType);
		properties.add(cpSSLClientCertType);
 
		key = "SSLClientCertPassword";
		def = "";
		// Not required; supplied String or "".
		val = suppliedProperties.getProperty("sslclientcertpassword", def).toString();
		suggest = "";
		String lblSSLClientCertPassword = "SSLClientCertPassword";
		String descSSLClientCertPassword = "The password for the TLS/SSL client certificate.";
		String[] valsSSLClientCertPassword = suggest.split(",");
		boolean reqSSLClientCertPassword = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLClientCertPassword;
		if(tmp.containsKey(key))
		{
		  cpSSLClientCertPassword = (ConnectionProperty)tmp.get(key);
		  cpSSLClientCertPassword.description = descSSLClientCertPassword;
		  cpSSLClientCertPassword.name = lblSSLClientCertPassword;
		  cpSSLClientCertPassword.required = reqSSLClientCertPassword;
		  cpSSLClientCertPassword.choices = (valsSSLClientCertPassword.length == 1) ? null : valsSSLClientCertPassword;
		}
		else
		  cpSSLClientCertPassword = new ConnectionProperty(lblSSLClientCertPassword, val, reqSSLClientCertPassword, descSSLClientCertPassword, (valsSSLClientCertPassword.length == 1) ? null : valsSSLClientCertPassword);
		properties.add(cpSSLClientCertPassword);
 
		key = "SSLClientCertSubject";
		def = "*";
		// Default "*", matching connect's default for sslclientcertsubject.
		val = suppliedProperties.getProperty("sslclientcertsubject", def).toString();
		suggest = "";
		String lblSSLClientCertSubject = "SSLClientCertSubject";
		String descSSLClientCertSubject = "The subject of the TLS/SSL client certificate.";
		String[] valsSSLClientCertSubject = suggest.split(",");
		boolean reqSSLClientCertSubject = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpSSLClientCertSubject;
		if(tmp.containsKey(key))
		{
		  cpSSLClientCertSubject = (ConnectionProperty)tmp.get(key);
		  cpSSLClientCertSubject.description = descSSLClientCertSubject;
		  cpSSLClientCertSubject.name = lblSSLClientCertSubject;
		  cpSSLClientCertSubject.required = reqSSLClientCertSubject;
		  cpSSLClientCertSubject.choices = (valsSSLClientCertSubject.length == 1) ? null : valsSSLClientCertSubject;
		}
		else
		  cpSSLClientCertSubject = new ConnectionProperty(lblSSLClientCertSubject, val, reqSSLClientCertSubject, descSSLClientCertSubject, (valsSSLClientCertSubject.length == 1) ? null : valsSSLClientCertSubject);
		properties.add(cpSSLClientCertSubject);
 
		key = "AutoCache";
		def = "false";
		// Default "false"; the related cache entries follow in the order of the blocks below.
		val = suppliedProperties.getProperty("autocache", def).toString();
		suggest = "";
		String lblAutoCache = "AutoCache";
		String descAutoCache = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider . Configured with CacheQueryResult .";
		String[] valsAutoCache = suggest.split(",");
		boolean reqAutoCache = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpAutoCache;
		if(tmp.containsKey(key))
		{
		  cpAutoCache = (ConnectionProperty)tmp.get(key);
		  cpAutoCache.description = descAutoCache;
		  cpAutoCache.name = lblAutoCache;
		  cpAutoCache.required = reqAutoCache;
		  cpAutoCache.choices = (valsAutoCache.length == 1) ? null : valsAutoCache;
		}
		else
		  cpAutoCache = new ConnectionProperty(lblAutoCache, val, reqAutoCache, descAutoCache, (valsAutoCache.length == 1) ? null : valsAutoCache);
		properties.add(cpAutoCache);
 
		key = "CacheConnection";
		def = "";
		// Empty default; connect also seeds "" for cacheconnection.
		val = suppliedProperties.getProperty("cacheconnection", def).toString();
		suggest = "";
		String lblCacheConnection = "CacheConnection";
		String descCacheConnection = "The connection string for the cache database. Always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
		String[] valsCacheConnection = suggest.split(",");
		boolean reqCacheConnection = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCacheConnection;
		if(tmp.containsKey(key))
		{
		  cpCacheConnection = (ConnectionProperty)tmp.get(key);
		  cpCacheConnection.description = descCacheConnection;
		  cpCacheConnection.name = lblCacheConnection;
		  cpCacheConnection.required = reqCacheConnection;
		  cpCacheConnection.choices = (valsCacheConnection.length == 1) ? null : valsCacheConnection;
		}
		else
		  cpCacheConnection = new ConnectionProperty(lblCacheConnection, val, reqCacheConnection, descCacheConnection, (valsCacheConnection.length == 1) ? null : valsCacheConnection);
		properties.add(cpCacheConnection);
 
		key = "CacheDriver";
		def = "";
		// Reported as supplied or "", no choices.
		val = suppliedProperties.getProperty("cachedriver", def).toString();
		suggest = "";
		String lblCacheDriver = "CacheDriver";
		String descCacheDriver = "The database driver to be used to cache data.";
		String[] valsCacheDriver = suggest.split(",");
		boolean reqCacheDriver = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCacheDriver;
		if(tmp.containsKey(key))
		{
		  cpCacheDriver = (ConnectionProperty)tmp.get(key);
		  cpCacheDriver.description = descCacheDriver;
		  cpCacheDriver.name = lblCacheDriver;
		  cpCacheDriver.required = reqCacheDriver;
		  cpCacheDriver.choices = (valsCacheDriver.length == 1) ? null : valsCacheDriver;
		}
		else
		  cpCacheDriver = new ConnectionProperty(lblCacheDriver, val, reqCacheDriver, descCacheDriver, (valsCacheDriver.length == 1) ? null : valsCacheDriver);
		properties.add(cpCacheDriver);
 
		key = "CacheLocation";
		def = "";
		// A URL "Cache Location=/tmp/c" normalizes to "cachelocation" and the report shows /tmp/c.
		val = suppliedProperties.getProperty("cachelocation", def).toString();
		suggest = "";
		String lblCacheLocation = "CacheLocation";
		String descCacheLocation = "Specifies the path to the cache when caching to a file.";
		String[] valsCacheLocation = suggest.split(",");
		boolean reqCacheLocation = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCacheLocation;
		if(tmp.containsKey(key))
		{
		  cpCacheLocation = (ConnectionProperty)tmp.get(key);
		  cpCacheLocation.description = descCacheLocation;
		  cpCacheLocation.name = lblCacheLocation;
		  cpCacheLocation.required = reqCacheLocation;
		  cpCacheLocation.choices = (valsCacheLocation.length == 1) ? null : valsCacheLocation;
		}
		else
		  cpCacheLocation = new ConnectionProperty(lblCacheLocation, val, reqCacheLocation, descCacheLocation, (valsCacheLocation.length == 1) ? null : valsCacheLocation);
		properties.add(cpCacheLocation);
 
		key = "CacheMetadata";
		def = "false";
		// Default "false" matching connect.
		val = suppliedProperties.getProperty("cachemetadata", def).toString();
		suggest = "";
		String lblCacheMetadata = "CacheMetadata";
		String descCacheMetadata = "Whether or not to cache the table metadata to a file store.";
		String[] valsCacheMetadata = suggest.split(",");
		boolean reqCacheMetadata = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCacheMetadata;
		if(tmp.containsKey(key))
		{
		  cpCacheMetadata = (ConnectionProperty)tmp.get(key);
		  cpCacheMetadata.description = descCacheMetadata;
		  cpCacheMetadata.name = lblCacheMetadata;
		  cpCacheMetadata.required = reqCacheMetadata;
		  cpCacheMetadata.choices = (valsCacheMetadata.length == 1) ? null : valsCacheMetadata;
		}
		else
		  cpCacheMetadata = new ConnectionProperty(lblCacheMetadata, val, reqCacheMetadata, descCacheMetadata, (valsCacheMetadata.length == 1) ? null : valsCacheMetadata);
		properties.add(cpCacheMetadata);
 
		key = "CacheQueryResult";
		def = "false";
		// Default "false"; not required.
		val = suppliedProperties.getProperty("cachequeryresult", def).toString();
		suggest = "";
		String lblCacheQueryResult = "CacheQueryResult";
		String descCacheQueryResult = "With AutoCache set, caches each row read from a SELECT query's results. Without this, the provider will attempt to fully replicate the table before executing the actual query against the replication database.";
		String[] valsCacheQueryResult = suggest.split(",");
		boolean reqCacheQueryResult = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCacheQueryResult;
		if(tmp.containsKey(key))
		{
		  cpCacheQueryResult = (ConnectionProperty)tmp.get(key);
		  cpCacheQueryResult.description = descCacheQueryResult;
		  cpCacheQueryResult.name = lblCacheQueryResult;
		  cpCacheQueryResult.required = reqCacheQueryResult;
		  cpCacheQueryResult.choices = (valsCacheQueryResult.length == 1) ? null : valsCacheQueryResult;
		}
		else
		  cpCacheQueryResult = new ConnectionProperty(lblCacheQueryResult, val, reqCacheQueryResult, descCacheQueryResult, (valsCacheQueryResult.length == 1) ? null : valsCacheQueryResult);
		properties.add(cpCacheQueryResult);
 
		key = "Offline";
		def = "false";
		// Default "false", the same string connect seeds for offline.
		val = suppliedProperties.getProperty("offline", def).toString();
		suggest = "";
		String lblOffline = "Offline";
		String descOffline = "Use offline mode to get the data from the cache instead of the live source.";
		String[] valsOffline = suggest.split(",");
		boolean reqOffline = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpOffline;
		if(tmp.containsKey(key))
		{
		  cpOffline = (ConnectionProperty)tmp.get(key);
		  cpOffline.description = descOffline;
		  cpOffline.name = lblOffline;
		  cpOffline.required = reqOffline;
		  cpOffline.choices = (valsOffline.length == 1) ? null : valsOffline;
		}
		else
		  cpOffline = new ConnectionProperty(lblOffline, val, reqOffline, descOffline, (valsOffline.length == 1) ? null : valsOffline);
		properties.add(cpOffline);
 
		key = "AuthScheme";
		def = "NONE";
		val = suppliedProperties.getProperty("authscheme", def).toString();
		// The accepted values appear only in the description text; suggest is empty, so no choices
		// array is offered and any value is listed as given.
		suggest = "";
		String lblAuthScheme = "AuthScheme";
		String descAuthScheme = "The scheme used for authentication. Accepted entries are NTLM, BASIC, DIGEST, NONE, or KERBEROSDELEGATION.";
		String[] valsAuthScheme = suggest.split(",");
		boolean reqAuthScheme = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpAuthScheme;
		if(tmp.containsKey(key))
		{
		  cpAuthScheme = (ConnectionProperty)tmp.get(key);
		  cpAuthScheme.description = descAuthScheme;
		  cpAuthScheme.name = lblAuthScheme;
		  cpAuthScheme.required = reqAuthScheme;
		  cpAuthScheme.choices = (valsAuthScheme.length == 1) ? null : valsAuthScheme;
		}
		else
		  cpAuthScheme = new ConnectionProperty(lblAuthScheme, val, reqAuthScheme, descAuthScheme, (valsAuthScheme.length == 1) ? null : valsAuthScheme);
		properties.add(cpAuthScheme);
 
		key = "GenerateSchemaFiles";
		def = "Never";
		val = suppliedProperties.getProperty("generateschemafiles", def).toString();
		// Three choices, Never, OnUse and OnStart, with Never as default.
		suggest = "Never,OnUse,OnStart";
		String lblGenerateSchemaFiles = "GenerateSchemaFiles";
		String descGenerateSchemaFiles = "Specifies whether to generate a schema file (RSD) from the parsed CSV document.";
		String[] valsGenerateSchemaFiles = suggest.split(",");
		boolean reqGenerateSchemaFiles = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpGenerateSchemaFiles;
		if(tmp.containsKey(key))
		{
		  cpGenerateSchemaFiles = (ConnectionProperty)tmp.get(key);
		  cpGenerateSchemaFiles.description = descGenerateSchemaFiles;
		  cpGenerateSchemaFiles.name = lblGenerateSchemaFiles;
		  cpGenerateSchemaFiles.required = reqGenerateSchemaFiles;
		  cpGenerateSchemaFiles.choices = (valsGenerateSchemaFiles.length == 1) ? null : valsGenerateSchemaFiles;
		}
		else
		  cpGenerateSchemaFiles = new ConnectionProperty(lblGenerateSchemaFiles, val, reqGenerateSchemaFiles, descGenerateSchemaFiles, (valsGenerateSchemaFiles.length == 1) ? null : valsGenerateSchemaFiles);
		properties.add(cpGenerateSchemaFiles);
 
		key = "Password";
		def = "";
		val = suppliedProperties.getProperty("password", def).toString();
		suggest = "";
		String lblPassword = "Password";
		String descPassword = "The password used to connect to a remote data source using HTTP.";
		String[] valsPassword = suggest.split(",");
		// The literal is true, but the clause after && is false for "Password", so reqPassword
		// ends up false.
		boolean reqPassword = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpPassword;
		if(tmp.containsKey(key))
		{
		  cpPassword = (ConnectionProperty)tmp.get(key);
		  cpPassword.description = descPassword;
		  cpPassword.name = lblPassword;
		  cpPassword.required = reqPassword;
		  cpPassword.choices = (valsPassword.length == 1) ? null : valsPassword;
		}
		else
		  cpPassword = new ConnectionProperty(lblPassword, val, reqPassword, descPassword, (valsPassword.length == 1) ? null : valsPassword);
		properties.add(cpPassword);
 
		key = "URI";
		def = "";
		// Empty default, not required, no choices.
		val = suppliedProperties.getProperty("uri", def).toString();
		suggest = "";
		String lblURI = "URI";
		String descURI = "This property specifies a URI for the CSV resource location.";
		String[] valsURI = suggest.split(",");
		boolean reqURI = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpURI;
		if(tmp.containsKey(key))
		{
		  cpURI = (ConnectionProperty)tmp.get(key);
		  cpURI.description = descURI;
		  cpURI.name = lblURI;
		  cpURI.required = reqURI;
		  cpURI.choices = (valsURI.length == 1) ? null : valsURI;
		}
		else
		  cpURI = new ConnectionProperty(lblURI, val, reqURI, descURI, (valsURI.length == 1) ? null : valsURI);
		properties.add(cpURI);
 
		key = "User";
		def = "";
		val = suppliedProperties.getProperty("user", def).toString();
		suggest = "";
		String lblUser = "User";
		String descUser = "The username that will be used to connect to a remote data source using HTTP.";
		String[] valsUser = suggest.split(",");
		// Same outcome as Password: "User" matches the exempt names, so reqUser is false despite
		// the true literal.
		boolean reqUser = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpUser;
		if(tmp.containsKey(key))
		{
		  cpUser = (ConnectionProperty)tmp.get(key);
		  cpUser.description = descUser;
		  cpUser.name = lblUser;
		  cpUser.required = reqUser;
		  cpUser.choices = (valsUser.length == 1) ? null : valsUser;
		}
		else
		  cpUser = new ConnectionProperty(lblUser, val, reqUser, descUser, (valsUser.length == 1) ? null : valsUser);
		properties.add(cpUser);
 
		key = "DataSource";
		def = "./";
		// Default "./"; the required literal is true and DataSource is not exempt, so the entry is
		// marked required.
		val = suppliedProperties.getProperty("datasource", def).toString();
		suggest = "";
		String lblDataSource = "DataSource";
		String descDataSource = "This property specifies a URI for the CSV resource location.";
		String[] valsDataSource = suggest.split(",");
		boolean reqDataSource = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpDataSource;
		if(tmp.containsKey(key))
		{
		  cpDataSource = (ConnectionProperty)tmp.get(key);
		  cpDataSource.description = descDataSource;
		  cpDataSource.name = lblDataSource;
		  cpDataSource.required = reqDataSource;
		  cpDataSource.choices = (valsDataSource.length == 1) ? null : valsDataSource;
		}
		else
		  cpDataSource = new ConnectionProperty(lblDataSource, val, reqDataSource, descDataSource, (valsDataSource.length == 1) ? null : valsDataSource);
		properties.add(cpDataSource);
 
		key = "FirewallType";
		def = "NONE";
		val = suppliedProperties.getProperty("firewalltype", def).toString();
		// Four choices, NONE, TUNNEL, SOCKS4 and SOCKS5, with NONE as default.
		suggest = "NONE,TUNNEL,SOCKS4,SOCKS5";
		String lblFirewallType = "FirewallType";
		String descFirewallType = "The protocol used by a proxy-based firewall.";
		String[] valsFirewallType = suggest.split(",");
		boolean reqFirewallType = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFirewallType;
		if(tmp.containsKey(key))
		{
		  cpFirewallType = (ConnectionProperty)tmp.get(key);
		  cpFirewallType.description = descFirewallType;
		  cpFirewallType.name = lblFirewallType;
		  cpFirewallType.required = reqFirewallType;
		  cpFirewallType.choices = (valsFirewallType.length == 1) ? null : valsFirewallType;
		}
		else
		  cpFirewallType = new ConnectionProperty(lblFirewallType, val, reqFirewallType, descFirewallType, (valsFirewallType.length == 1) ? null : valsFirewallType);
		properties.add(cpFirewallType);
 
		key = "FirewallServer";
		def = "";
		// Empty default; not required.
		val = suppliedProperties.getProperty("firewallserver", def).toString();
		suggest = "";
		String lblFirewallServer = "FirewallServer";
		String descFirewallServer = "The name or IP address of a proxy-based firewall.";
		String[] valsFirewallServer = suggest.split(",");
		boolean reqFirewallServer = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFirewallServer;
		if(tmp.containsKey(key))
		{
		  cpFirewallServer = (ConnectionProperty)tmp.get(key);
		  cpFirewallServer.description = descFirewallServer;
		  cpFirewallServer.name = lblFirewallServer;
		  cpFirewallServer.required = reqFirewallServer;
		  cpFirewallServer.choices = (valsFirewallServer.length == 1) ? null : valsFirewallServer;
		}
		else
		  cpFirewallServer = new ConnectionProperty(lblFirewallServer, val, reqFirewallServer, descFirewallServer, (valsFirewallServer.length == 1) ? null : valsFirewallServer);
		properties.add(cpFirewallServer);
 
		key = "FirewallUser";
		def = "";
		// The key contains "user" but is not equal to it, and the required literal is false
		// anyway, so the entry is not required.
		val = suppliedProperties.getProperty("firewalluser", def).toString();
		suggest = "";
		String lblFirewallUser = "FirewallUser";
		String descFirewallUser = "The user name to use to authenticate with a proxy-based firewall.";
		String[] valsFirewallUser = suggest.split(",");
		boolean reqFirewallUser = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFirewallUser;
		if(tmp.containsKey(key))
		{
		  cpFirewallUser = (ConnectionProperty)tmp.get(key);
		  cpFirewallUser.description = descFirewallUser;
		  cpFirewallUser.name = lblFirewallUser;
		  cpFirewallUser.required = reqFirewallUser;
		  cpFirewallUser.choices = (valsFirewallUser.length == 1) ? null : valsFirewallUser;
		}
		else
		  cpFirewallUser = new ConnectionProperty(lblFirewallUser, val, reqFirewallUser, descFirewallUser, (valsFirewallUser.length == 1) ? null : valsFirewallUser);
		properties.add(cpFirewallUser);
 
		key = "FirewallPassword";
		def = "";
		// Reported as supplied or ""; the exempt-name test is not evaluated because of the false
		// literal.
		val = suppliedProperties.getProperty("firewallpassword", def).toString();
		suggest = "";
		String lblFirewallPassword = "FirewallPassword";
		String descFirewallPassword = "A password used to authenticate to a proxy-based firewall.";
		String[] valsFirewallPassword = suggest.split(",");
		boolean reqFirewallPassword = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFirewallPassword;
		if(tmp.containsKey(key))
		{
		  cpFirewallPassword = (ConnectionProperty)tmp.get(key);
		  cpFirewallPassword.description = descFirewallPassword;
		  cpFirewallPassword.name = lblFirewallPassword;
		  cpFirewallPassword.required = reqFirewallPassword;
		  cpFirewallPassword.choices = (valsFirewallPassword.length == 1) ? null : valsFirewallPassword;
		}
		else
		  cpFirewallPassword = new ConnectionProperty(lblFirewallPassword, val, reqFirewallPassword, descFirewallPassword, (valsFirewallPassword.length == 1) ? null : valsFirewallPassword);
		properties.add(cpFirewallPassword);
 
		key = "FirewallPort";
		def = "";
		// Default "" here and in connect, with no numeric check.
		val = suppliedProperties.getProperty("firewallport", def).toString();
		suggest = "";
		String lblFirewallPort = "FirewallPort";
		String descFirewallPort = "The TCP port for a proxy-based firewall.";
		String[] valsFirewallPort = suggest.split(",");
		boolean reqFirewallPort = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpFirewallPort;
		if(tmp.containsKey(key))
		{
		  cpFirewallPort = (ConnectionProperty)tmp.get(key);
		  cpFirewallPort.description = descFirewallPort;
		  cpFirewallPort.name = lblFirewallPort;
		  cpFirewallPort.required = reqFirewallPort;
		  cpFirewallPort.choices = (valsFirewallPort.length == 1) ? null : valsFirewallPort;
		}
		else
		  cpFirewallPort = new ConnectionProperty(lblFirewallPort, val, reqFirewallPort, descFirewallPort, (valsFirewallPort.length == 1) ? null : valsFirewallPort);
		properties.add(cpFirewallPort);
 
		key = "Logfile";
		def = "";
		// A path string passed through unchanged.
		val = suppliedProperties.getProperty("logfile", def).toString();
		suggest = "";
		String lblLogfile = "Logfile";
		String descLogfile = "A path to the log file.";
		String[] valsLogfile = suggest.split(",");
		boolean reqLogfile = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpLogfile;
		if(tmp.containsKey(key))
		{
		  cpLogfile = (ConnectionProperty)tmp.get(key);
		  cpLogfile.description = descLogfile;
		  cpLogfile.name = lblLogfile;
		  cpLogfile.required = reqLogfile;
		  cpLogfile.choices = (valsLogfile.length == 1) ? null : valsLogfile;
		}
		else
		  cpLogfile = new ConnectionProperty(lblLogfile, val, reqLogfile, descLogfile, (valsLogfile.length == 1) ? null : valsLogfile);
		properties.add(cpLogfile);
 
		key = "MaxLogFileSize";
		def = "100MB";
		// Default "100MB" kept as text, matching connect.
		val = suppliedProperties.getProperty("maxlogfilesize", def).toString();
		suggest = "";
		String lblMaxLogFileSize = "MaxLogFileSize";
		String descMaxLogFileSize = "A string specifying the maximum size in bytes for a log file (ex: 10MB).  When the limit is hit, a new log is created in the same folder with the date and time appended to the end.";
		String[] valsMaxLogFileSize = suggest.split(",");
		boolean reqMaxLogFileSize = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpMaxLogFileSize;
		if(tmp.containsKey(key))
		{
		  cpMaxLogFileSize = (ConnectionProperty)tmp.get(key);
		  cpMaxLogFileSize.description = descMaxLogFileSize;
		  cpMaxLogFileSize.name = lblMaxLogFileSize;
		  cpMaxLogFileSize.required = reqMaxLogFileSize;
		  cpMaxLogFileSize.choices = (valsMaxLogFileSize.length == 1) ? null : valsMaxLogFileSize;
		}
		else
		  cpMaxLogFileSize = new ConnectionProperty(lblMaxLogFileSize, val, reqMaxLogFileSize, descMaxLogFileSize, (valsMaxLogFileSize.length == 1) ? null : valsMaxLogFileSize);
		properties.add(cpMaxLogFileSize);
 
		key = "Verbosity";
		def = "1";
		// Default "1", matching connect's verbosity default.
		val = suppliedProperties.getProperty("verbosity", def).toString();
		suggest = "";
		String lblVerbosity = "Verbosity";
		String descVerbosity = "The verbosity level that determines the amount of detail included in the log file.";
		String[] valsVerbosity = suggest.split(",");
		boolean reqVerbosity = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpVerbosity;
		if(tmp.containsKey(key))
		{
		  cpVerbosity = (ConnectionProperty)tmp.get(key);
		  cpVerbosity.description = descVerbosity;
		  cpVerbosity.name = lblVerbosity;
		  cpVerbosity.required = reqVerbosity;
		  cpVerbosity.choices = (valsVerbosity.length == 1) ? null : valsVerbosity;
		}
		else
		  cpVerbosity = new ConnectionProperty(lblVerbosity, val, reqVerbosity, descVerbosity, (valsVerbosity.length == 1) ? null : valsVerbosity);
		properties.add(cpVerbosity);
 
		key = "CustomHeaders";
		def = "";
		// Reported as one string with no choices.
		val = suppliedProperties.getProperty("customheaders", def).toString();
		suggest = "";
		String lblCustomHeaders = "CustomHeaders";
		String descCustomHeaders = "Other headers as determined by the user (optional).";
		String[] valsCustomHeaders = suggest.split(",");
		boolean reqCustomHeaders = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCustomHeaders;
		if(tmp.containsKey(key))
		{
		  cpCustomHeaders = (ConnectionProperty)tmp.get(key);
		  cpCustomHeaders.description = descCustomHeaders;
		  cpCustomHeaders.name = lblCustomHeaders;
		  cpCustomHeaders.required = reqCustomHeaders;
		  cpCustomHeaders.choices = (valsCustomHeaders.length == 1) ? null : valsCustomHeaders;
		}
		else
		  cpCustomHeaders = new ConnectionProperty(lblCustomHeaders, val, reqCustomHeaders, descCustomHeaders, (valsCustomHeaders.length == 1) ? null : valsCustomHeaders);
		properties.add(cpCustomHeaders);
 
		key = "CustomUrlParams";
		def = "";
		// Empty default; not required.
		val = suppliedProperties.getProperty("customurlparams", def).toString();
		suggest = "";
		String lblCustomUrlParams = "CustomUrlParams";
		String descCustomUrlParams = "The custom query string to be included in the request.";
		String[] valsCustomUrlParams = suggest.split(",");
		boolean reqCustomUrlParams = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpCustomUrlParams;
		if(tmp.containsKey(key))
		{
		  cpCustomUrlParams = (ConnectionProperty)tmp.get(key);
		  cpCustomUrlParams.description = descCustomUrlParams;
		  cpCustomUrlParams.name = lblCustomUrlParams;
		  cpCustomUrlParams.required = reqCustomUrlParams;
		  cpCustomUrlParams.choices = (valsCustomUrlParams.length == 1) ? null : valsCustomUrlParams;
		}
		else
		  cpCustomUrlParams = new ConnectionProperty(lblCustomUrlParams, val, reqCustomUrlParams, descCustomUrlParams, (valsCustomUrlParams.length == 1) ? null : valsCustomUrlParams);
		properties.add(cpCustomUrlParams);
 
		key = "ProxyAutoDetect";
		def = "True";
		// Default "True" with a capital letter, as connect seeds it.
		val = suppliedProperties.getProperty("proxyautodetect", def).toString();
		suggest = "";
		String lblProxyAutoDetect = "ProxyAutoDetect";
		String descProxyAutoDetect = "This indicates whether to use the system proxy settings or not. Set ProxyAutoDetect to FALSE to use custom proxy settings. This  takes precedence over other proxy settings.";
		String[] valsProxyAutoDetect = suggest.split(",");
		boolean reqProxyAutoDetect = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyAutoDetect;
		if(tmp.containsKey(key))
		{
		  cpProxyAutoDetect = (ConnectionProperty)tmp.get(key);
		  cpProxyAutoDetect.description = descProxyAutoDetect;
		  cpProxyAutoDetect.name = lblProxyAutoDetect;
		  cpProxyAutoDetect.required = reqProxyAutoDetect;
		  cpProxyAutoDetect.choices = (valsProxyAutoDetect.length == 1) ? null : valsProxyAutoDetect;
		}
		else
		  cpProxyAutoDetect = new ConnectionProperty(lblProxyAutoDetect, val, reqProxyAutoDetect, descProxyAutoDetect, (valsProxyAutoDetect.length == 1) ? null : valsProxyAutoDetect);
		properties.add(cpProxyAutoDetect);
 
		key = "ProxyServer";
		def = "";
		// Supplied "proxyserver" String or "".
		val = suppliedProperties.getProperty("proxyserver", def).toString();
		suggest = "";
		String lblProxyServer = "ProxyServer";
		String descProxyServer = "The hostname or IP address of a proxy to route HTTP traffic through.";
		String[] valsProxyServer = suggest.split(",");
		boolean reqProxyServer = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyServer;
		if(tmp.containsKey(key))
		{
		  cpProxyServer = (ConnectionProperty)tmp.get(key);
		  cpProxyServer.description = descProxyServer;
		  cpProxyServer.name = lblProxyServer;
		  cpProxyServer.required = reqProxyServer;
		  cpProxyServer.choices = (valsProxyServer.length == 1) ? null : valsProxyServer;
		}
		else
		  cpProxyServer = new ConnectionProperty(lblProxyServer, val, reqProxyServer, descProxyServer, (valsProxyServer.length == 1) ? null : valsProxyServer);
		properties.add(cpProxyServer);
 
		key = "ProxyAuthScheme";
		def = "BASIC";
		val = suppliedProperties.getProperty("proxyauthscheme", def).toString();
		// Six choices from BASIC to PROPRIETARY, with BASIC as default.
		suggest = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY";
		String lblProxyAuthScheme = "ProxyAuthScheme";
		String descProxyAuthScheme = "The authentication type to use to authenticate to the ProxyServer proxy.";
		String[] valsProxyAuthScheme = suggest.split(",");
		boolean reqProxyAuthScheme = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyAuthScheme;
		if(tmp.containsKey(key))
		{
		  cpProxyAuthScheme = (ConnectionProperty)tmp.get(key);
		  cpProxyAuthScheme.description = descProxyAuthScheme;
		  cpProxyAuthScheme.name = lblProxyAuthScheme;
		  cpProxyAuthScheme.required = reqProxyAuthScheme;
		  cpProxyAuthScheme.choices = (valsProxyAuthScheme.length == 1) ? null : valsProxyAuthScheme;
		}
		else
		  cpProxyAuthScheme = new ConnectionProperty(lblProxyAuthScheme, val, reqProxyAuthScheme, descProxyAuthScheme, (valsProxyAuthScheme.length == 1) ? null : valsProxyAuthScheme);
		properties.add(cpProxyAuthScheme);
 
		key = "ProxyUser";
		def = "";
		// Not required; supplied String or "".
		val = suppliedProperties.getProperty("proxyuser", def).toString();
		suggest = "";
		String lblProxyUser = "ProxyUser";
		String descProxyUser = "A user name to be used to authenticate to the ProxyServer proxy.";
		String[] valsProxyUser = suggest.split(",");
		boolean reqProxyUser = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyUser;
		if(tmp.containsKey(key))
		{
		  cpProxyUser = (ConnectionProperty)tmp.get(key);
		  cpProxyUser.description = descProxyUser;
		  cpProxyUser.name = lblProxyUser;
		  cpProxyUser.required = reqProxyUser;
		  cpProxyUser.choices = (valsProxyUser.length == 1) ? null : valsProxyUser;
		}
		else
		  cpProxyUser = new ConnectionProperty(lblProxyUser, val, reqProxyUser, descProxyUser, (valsProxyUser.length == 1) ? null : valsProxyUser);
		properties.add(cpProxyUser);
 
		key = "ProxyPassword";
		def = "";
		// Same lookup pattern under "proxypassword"; only an exact "password" name would trigger
		// the exemption, and it is not required anyway.
		val = suppliedProperties.getProperty("proxypassword", def).toString();
		suggest = "";
		String lblProxyPassword = "ProxyPassword";
		String descProxyPassword = "A password to be used to authenticate to the ProxyServer proxy.";
		String[] valsProxyPassword = suggest.split(",");
		boolean reqProxyPassword = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyPassword;
		if(tmp.containsKey(key))
		{
		  cpProxyPassword = (ConnectionProperty)tmp.get(key);
		  cpProxyPassword.description = descProxyPassword;
		  cpProxyPassword.name = lblProxyPassword;
		  cpProxyPassword.required = reqProxyPassword;
		  cpProxyPassword.choices = (valsProxyPassword.length == 1) ? null : valsProxyPassword;
		}
		else
		  cpProxyPassword = new ConnectionProperty(lblProxyPassword, val, reqProxyPassword, descProxyPassword, (valsProxyPassword.length == 1) ? null : valsProxyPassword);
		properties.add(cpProxyPassword);
 
		key = "ProxyPort";
		def = "80";
		// Default "80", the same port string connect seeds.
		val = suppliedProperties.getProperty("proxyport", def).toString();
		suggest = "";
		String lblProxyPort = "ProxyPort";
		String descProxyPort = "The TCP port the ProxyServer proxy is running on.";
		String[] valsProxyPort = suggest.split(",");
		boolean reqProxyPort = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyPort;
		if(tmp.containsKey(key))
		{
		  cpProxyPort = (ConnectionProperty)tmp.get(key);
		  cpProxyPort.description = descProxyPort;
		  cpProxyPort.name = lblProxyPort;
		  cpProxyPort.required = reqProxyPort;
		  cpProxyPort.choices = (valsProxyPort.length == 1) ? null : valsProxyPort;
		}
		else
		  cpProxyPort = new ConnectionProperty(lblProxyPort, val, reqProxyPort, descProxyPort, (valsProxyPort.length == 1) ? null : valsProxyPort);
		properties.add(cpProxyPort);
 
		key = "ProxySSLType";
		def = "AUTO";
		val = suppliedProperties.getProperty("proxyssltype", def).toString();
		// Four choices, AUTO, ALWAYS, NEVER and TUNNEL, with AUTO as default.
		suggest = "AUTO,ALWAYS,NEVER,TUNNEL";
		String lblProxySSLType = "ProxySSLType";
		String descProxySSLType = "The SSL type to use when connecting to the ProxyServer proxy.";
		String[] valsProxySSLType = suggest.split(",");
		boolean reqProxySSLType = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxySSLType;
		if(tmp.containsKey(key))
		{
		  cpProxySSLType = (ConnectionProperty)tmp.get(key);
		  cpProxySSLType.description = descProxySSLType;
		  cpProxySSLType.name = lblProxySSLType;
		  cpProxySSLType.required = reqProxySSLType;
		  cpProxySSLType.choices = (valsProxySSLType.length == 1) ? null : valsProxySSLType;
		}
		else
		  cpProxySSLType = new ConnectionProperty(lblProxySSLType, val, reqProxySSLType, descProxySSLType, (valsProxySSLType.length == 1) ? null : valsProxySSLType);
		properties.add(cpProxySSLType);
 
		key = "ProxyExceptions";
		def = "";
		// A semicolon list is kept as one string; only suggest is split on commas, and suggest is
		// empty.
		val = suppliedProperties.getProperty("proxyexceptions", def).toString();
		suggest = "";
		String lblProxyExceptions = "ProxyExceptions";
		String descProxyExceptions = "A semicolon separated list of hosts or IPs that will be exempt from connecting through the ProxyServer .";
		String[] valsProxyExceptions = suggest.split(",");
		boolean reqProxyExceptions = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpProxyExceptions;
		if(tmp.containsKey(key))
		{
		  cpProxyExceptions = (ConnectionProperty)tmp.get(key);
		  cpProxyExceptions.description = descProxyExceptions;
		  cpProxyExceptions.name = lblProxyExceptions;
		  cpProxyExceptions.required = reqProxyExceptions;
		  cpProxyExceptions.choices = (valsProxyExceptions.length == 1) ? null : valsProxyExceptions;
		}
		else
		  cpProxyExceptions = new ConnectionProperty(lblProxyExceptions, val, reqProxyExceptions, descProxyExceptions, (valsProxyExceptions.length == 1) ? null : valsProxyExceptions);
		properties.add(cpProxyExceptions);
 
		key = "Location";
		def = "";
		// The required literal is true and Location is not exempt, so this entry is marked
		// required with an empty default.
		val = suppliedProperties.getProperty("location", def).toString();
		suggest = "";
		String lblLocation = "Location";
		String descLocation = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
		String[] valsLocation = suggest.split(",");
		boolean reqLocation = true && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpLocation;
		if(tmp.containsKey(key))
		{
		  cpLocation = (ConnectionProperty)tmp.get(key);
		  cpLocation.description = descLocation;
		  cpLocation.name = lblLocation;
		  cpLocation.required = reqLocation;
		  cpLocation.choices = (valsLocation.length == 1) ? null : valsLocation;
		}
		else
		  cpLocation = new ConnectionProperty(lblLocation, val, reqLocation, descLocation, (valsLocation.length == 1) ? null : valsLocation);
		properties.add(cpLocation);
 
		key = "Tables";
		def = "";
		// A value like "TableA,TableB" is not split; with suggest empty the entry has no choices.
		val = suppliedProperties.getProperty("tables", def).toString();
		suggest = "";
		String lblTables = "Tables";
		String descTables = "Restrict the tables reported to a subset of the available tables. For example: Tables=TableA,TableB,TableC.";
		String[] valsTables = suggest.split(",");
		boolean reqTables = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpTables;
		if(tmp.containsKey(key))
		{
		  cpTables = (ConnectionProperty)tmp.get(key);
		  cpTables.description = descTables;
		  cpTables.name = lblTables;
		  cpTables.required = reqTables;
		  cpTables.choices = (valsTables.length == 1) ? null : valsTables;
		}
		else
		  cpTables = new ConnectionProperty(lblTables, val, reqTables, descTables, (valsTables.length == 1) ? null : valsTables);
		properties.add(cpTables);
 
		key = "Views";
		def = "";
		// The last block, so Views is the last element of the returned array.
		val = suppliedProperties.getProperty("views", def).toString();
		suggest = "";
		String lblViews = "Views";
		String descViews = "Restrict the views reported to a subset of the available tables. For example: Views=ViewsA,ViewsB,ViewsC.";
		String[] valsViews = suggest.split(",");
		boolean reqViews = false && !(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"));
		key = key.toLowerCase();
		ConnectionProperty cpViews;
		if(tmp.containsKey(key))
		{
		  cpViews = (ConnectionProperty)tmp.get(key);
		  cpViews.description = descViews;
		  cpViews.name = lblViews;
		  cpViews.required = reqViews;
		  cpViews.choices = (valsViews.length == 1) ? null : valsViews;
		}
		else
		  cpViews = new ConnectionProperty(lblViews, val, reqViews, descViews, (valsViews.length == 1) ? null : valsViews);
		properties.add(cpViews);
 
//Append a space to the names of the User and Password properties
  java.util.List<DriverPropertyInfo> propertyInfos = new  java.util.ArrayList<DriverPropertyInfo>();
  // Walks properties in insertion order, so the output follows block order, from AccessKey to
  // Views.
  for(int i = 0;i < properties.size();i++)
  {
    ConnectionProperty cp = properties.get(i);
    String propertyName = cp.name;
    // The whole name must match, so "User" becomes "User " while "ProxyUser" and
    // "FirewallPassword" pass through unchanged.
    if(propertyName.equalsIgnoreCase("user")) {propertyName+=" ";} else if(propertyName.equalsIgnoreCase("password")) {propertyName+=" ";}
    // Values, flags, descriptions and choices are copied from each entry.
    propertyInfos.add(createPropertyInfo(propertyName, cp.value, cp.required, cp.description, cp.choices));
  }
  // Passing a zero-length array lets toArray allocate one of the right size.
  return propertyInfos.toArray(new DriverPropertyInfo[0]);
}

  /**
   * Reports each iterator property with its default as the value; supplied properties play no part
   * here.
   */
  private DriverPropertyInfo[] buildPropertyInfo(ConnectionPropertyIterator ci){
    java.util.List<DriverPropertyInfo> properties = new  java.util.ArrayList<DriverPropertyInfo>();
    // next() returning null ends the walk, after which the getters are no longer read.
    while (ci.next() != null)
      properties.add(createPropertyInfo(ci.getName(), ci.getDefaultValue(), ci.getRequired().equals("true"), ci.getDescription(), (ci.getAllowedValues().indexOf(",") > -1) ? ci.getAllowedValues().split(",") : null));
    
  // The list is converted in iteration order, so entries keep the iterator's sequence.
  return properties.toArray(new DriverPropertyInfo[properties.size()]);
  }

  /**
   * Mutable holder with public fields so getPropertyInfo can fill in a URL-parsed entry in place;
   * as an inner class, each instance keeps a reference to the enclosing driver.
   */
  private class ConnectionProperty {
    public String name;
    public String value;
    public boolean required;
    public String description;
    /**
     * Null when a property offers fewer than two suggestions.
     */
    public String[] choices;

    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }

  /**
   * InputStream values pass through as objects, since toString would lose their contents. Other
   * values are stored as strings, or as defaultValue when the key is absent.
   */
  private static void setConfigProperty(JobContext ctx, String sourceKey, Properties p, String strippedKey, String defaultValue){
  	// An absent key gives null, which is not an InputStream, so the else branch runs and
  	// containsKey picks the default.
  	Object strippedValue = p.get(strippedKey);
	if (strippedValue instanceof InputStream) {
		ctx.setProperty(sourceKey, strippedValue);
	} else {
  	// A Properties object cannot hold null values, so containsKey being true means toString has a
  	// value to call on.
  	String value = (p.containsKey(strippedKey)) ? p.get(strippedKey).toString() : defaultValue;
	ctx.setProperty(sourceKey, value);
  }
  }

/**
 * Same rule as setConfigProperty, but h is keyed by strippedKey, the normalized name. A present
 * key always wins over defaultValue.
 */
private static void putTableProperty(Hashtable h, String sourceKey, Properties p, String strippedKey, String defaultValue) {
		// Every call stores something for strippedKey: the supplied value, or defaultValue when
		// the key is absent.
		Object strippedValue = p.get(strippedKey);
		if (strippedValue instanceof InputStream) {
			h.put(strippedKey, strippedValue);
		} else {
		// When the key is absent, defaultValue must not be null, since Hashtable.put rejects null
		// values.
		String value = (p.containsKey(strippedKey)) ? p.get(strippedKey).toString() : defaultValue;
		h.put(strippedKey, value);
	}
}

  /**
   * Stores streams as objects and everything else as its string form; value must not be null.
   */
  private static void putTableValue(Hashtable h, String key, Object value) {
		if (value instanceof InputStream) {
			h.put(key, value);
		} else {
		// connect passes the value just stored under the same key, so it is present here.
		h.put(key, value.toString());
	}
  }

    private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
      // Built with a null value first; the value field is then set below.
      DriverPropertyInfo info = new DriverPropertyInfo(name,null);
      // A null value stays null; any other value is stored as its string form.
      info.value = (value != null) ? value.toString() : null;
      info.required = required;
      info.description = description;
      info.choices = choices;
      return info;
    }

  /**
   * Always reports false, so callers are told the driver does not claim full JDBC compliance.
   */
  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    // Always throws, so callers asking for a parent logger must handle
    // SQLFeatureNotSupportedException.
    throw new java.sql.SQLFeatureNotSupportedException("Not supported yet.");
  }

	/**
	 * Builds a new table on each call from eleven metadata lookups, each stored under the same
	 * name used for the lookup.
	 */
	public static Hashtable getInformation(String kind) {
    	Hashtable info = new Hashtable();
		// Each lookup must return non-null, since Hashtable.put rejects null values.
		info.put("Product", CsvProviderInfo.getMetaValue("Product"));
		info.put("Version", CsvProviderInfo.getMetaValue("Version"));
		info.put("Datasource", CsvProviderInfo.getMetaValue("Datasource"));
		info.put("NodeId", CsvProviderInfo.getMetaValue("NodeId"));
		info.put("HelpURL", CsvProviderInfo.getMetaValue("HelpURL"));
		info.put("License", CsvProviderInfo.getMetaValue("License"));
		info.put("Location", CsvProviderInfo.getMetaValue("Location"));
		info.put("Environment", CsvProviderInfo.getMetaValue("Environment"));
		info.put("DataSyncVersion", CsvProviderInfo.getMetaValue("DataSyncVersion"));
		info.put("DataSyncCategory", CsvProviderInfo.getMetaValue("DataSyncCategory"));
		info.put("AppCfg", CsvProviderInfo.getMetaValue("AppCfg"));
		return info;
	}

	/**
	 * A static overload returning raw rows rather than DriverPropertyInfo objects; the iterator is
	 * built from both arguments.
	 */
	public static List<String[]> getPropertyInfo(String kind, boolean showAdvancedFlags) {
	  ConnectionPropertyIterator ci = new ConnectionPropertyIterator(kind, showAdvancedFlags);
	  List<String[]> md = new ArrayList<String[]>();
                  // Each row holds nine strings in a fixed order: name, type, default, allowed
                  // values, description, required, category, visible and label, so readers must
                  // index by position.
                  while (ci.next() != null)
                      md.add(new String[]{ci.getName(), ci.getType(), ci.getDefaultValue(), ci.getAllowedValues(), ci.getDescription(), ci.getRequired(), ci.getCategory(), ci.getVisible(), ci.getLabel()});
	  // Rows keep the iterator's order, one per property it yields.
	  return md;
	}
}
