package PrideRen;

import java.io.File;
import java.util.Locale;

/**
*************************************************************************
A base class for security components.
*************************************************************************
*/
public class SecurityBase {

  // -------------------------------------------------------------------------------------------------------
  // Constant fields 
  // -------------------------------------------------------------------------------------------------------

  /** Indicates is Dalvik virtual machine */
  private static boolean isDalvik = false;

  /** empty bytes array */
  public static final byte[] EMPTY_BYTES = new byte[0];

  /** empty chars array */
  public static final char[] EMPTY_CHARS = new char[0];

  /** CR byte array */
  public static final byte[] CR_BYTE = new byte[1];

  /** LF byte array */
  public static final byte[] LF_BYTE = new byte[1];

  /** CRLF bytes array */
  public static final byte[] CRLF_BYTES = new byte[2];

  /** Double CRLF bytes array */
  public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];

  /** Line separator */
  public static final String LINE_SEPARATOR;

  /** Line separator as bytes array */
  public static final byte[] LINE_SEPARATOR_BYTES;

  /** File separator */
  public static final String FILE_SEPARATOR;

  /** Indicates whether to use platform security API */
  public static boolean usePlatformSecurityAPI = !isDalvik();

  /** Indicates whether to use FIPS compliant API */
  public static boolean useFipsCompliantAPI = false;

  // -------------------------------------------------------------------------------------------------------
  // Static initializer
  // -------------------------------------------------------------------------------------------------------

  static {
    // These byte arrays are public and mutable; the values are written only here.
    CR_BYTE[0] = (byte)'\r';
    LF_BYTE[0] = (byte)'\n';
    CRLF_BYTES[0] = (byte)'\r';
    CRLF_BYTES[1] = (byte)'\n';
    DOUBLE_CRLF_BYTES[0] = (byte)'\r';
    DOUBLE_CRLF_BYTES[1] = (byte)'\n';
    DOUBLE_CRLF_BYTES[2] = (byte)'\r';
    DOUBLE_CRLF_BYTES[3] = (byte)'\n';

    // Falls back to "\r\n" when the property is absent.
    LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
    LINE_SEPARATOR_BYTES = ByteUtils.toBytes(LINE_SEPARATOR);
    FILE_SEPARATOR = File.separator;

    // Check if running under Dalvik (VM of Android)
    String vmName = System.getProperty("java.vm.name");

    // check for allowed value
    if ((vmName != null) && vmName.equalsIgnoreCase("Dalvik")) {	  
      // The field initializer above ran before this block, while isDalvik was still false, so
      // usePlatformSecurityAPI started as true. It has to be cleared here explicitly.
      isDalvik = true;
      usePlatformSecurityAPI = false; // platform security API is not used under Dalvik
    }

    // FIPS mode always starts off; see processConfigProperty, which rejects turning it on.
    useFipsCompliantAPI = false; 
  }

  // -------------------------------------------------------------------------------------------------------
  // Data fields
  // -------------------------------------------------------------------------------------------------------

  /** Indicates whether instance is enabled or not */
  public boolean enabled = false;

  /** Flag holder */
  protected FlagHolder options = new FlagHolder(false);

  /** Pending errors */
  protected ServiceException pendingError = null;
  protected ServiceException pendingSecondError = null;

  /** Disposed flag */
  protected boolean closed = false;

  /** Synchronization object */
  protected Object lock = null;

  /** Charset mode */
  protected int mode = 0;

  // -------------------------------------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------------------------------------

  /**
   *-----------------------------------------------------------------------------------------------------
   * Constructor of this class.
   *<br>
   * @param syncObject - Synchronization object (must be not null).
   *
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */
  protected SecurityBase(Object syncObject) {
    // The sync object must be set first, because setError and throwPendingErrors lock on it. A
    // null sync object throws error 202.
    setSyncObject(syncObject);

    // init charset mode depending on locale
    setCharsetMode(detectLanguageMode());
  }

  // -------------------------------------------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------------------------------------------

  /**
   *-----------------------------------------------------------------------------------------------------
   * Disposes all allocated internal resources and marks the object as disposed.
   *-----------------------------------------------------------------------------------------------------
   */
  public void dispose() {
    // disposeInternal receives true only on the first call. closed is set even if disposeInternal
    // throws.
    try {
      disposeInternal(!closed);
    }
    finally {
      closed = true;
    }
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Disposes all allocated internal resources.
   *<br>
   * @param disposing - true if the object was not disposed yet
   *-----------------------------------------------------------------------------------------------------
   */
  public void disposeInternal(boolean disposing) {
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns true if Dalvik virtual machine is used.
   *<br>
   * @return true if Dalvik virtual machine is used.
   *-----------------------------------------------------------------------------------------------------
   */
  public static boolean isDalvik() {
    return (isDalvik);
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Sets whether to use platform security API or not.
   *<br>
   * @param value - whether use of the platform security API is allowed or not.
   *
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */
  public static void setUsePlatformSecurityAPI(boolean value) {
    // Turning the option off is always allowed. The flag is static, so it affects every instance.
    if (value && isDalvik()) {
      throw new ServiceException(702, "The 'UsePlatformSecurityAPI' functionality is unavailable in current platform.");
    }

    usePlatformSecurityAPI = value;
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns true if the component has to use the internal security implementation, false if the
   * platform security subsystem should be used.
   *<br>
   * @return true if the internal implementation has to be used.
   *-----------------------------------------------------------------------------------------------------
   */
  public boolean usesInternalSecurity() {

    // A nonzero charset mode always selects the internal implementation, and so does Dalvik, where
    // the platform security API is unavailable.
    return ((mode != 0) || !usePlatformSecurityAPI || isDalvik());
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Sets new synchronization object.
   *<br>
   * @param syncObject - the synchronization object (must be not null).
   *
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */  
  public void setSyncObject(Object syncObject) {
    if (syncObject == null)
      throw new ServiceException(202, "Synchronization object cannot be null.");

    lock = syncObject;
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Detects language mode for the charset conversions.
   * Detection is based on current locale.
   *<br>
   * @return language mode.
   *-----------------------------------------------------------------------------------------------------
   */  
  protected int detectLanguageMode() {

    Locale locale = Locale.getDefault();
    // Only the default locales equal to Locale.JAPAN (ja_JP) or Locale.JAPANESE (ja) give mode 1;
    // every other locale gives 0.
    if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
      return 1;
    }

    return 0;
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Applies or clears the flag. Does nothing in this class.
   *<br>
   * @param value - Indicates whether the flag should be applied or cleared
   *-----------------------------------------------------------------------------------------------------
   */  
  public void applyFlag(boolean value) throws ServiceException {
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * True if flag is set by method 'applyFlag'.
   *<br>
   * @return always false in this class.
   *-----------------------------------------------------------------------------------------------------
   */  
  public boolean isFlagSet() {
    return false;
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Sets charset mode.
   *<br>
   * @param mode - CharsetMode value.
   *-----------------------------------------------------------------------------------------------------
   */  
  public void setCharsetMode(int mode) {
	  options.setCharsetMode(mode);
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns charset mode.
   *<br>
   * @return charsetMode value.
   *-----------------------------------------------------------------------------------------------------
   */  
  public int getCharsetMode() {
	  return options.getCharsetMode();
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Sets charset/character encoding of this object.
   *<br>
   * @param encoding
   *-----------------------------------------------------------------------------------------------------
   */  
  public void setEncoding(String encoding) {
    options.setEncoding(encoding);
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns charset/character encoding of this object.
   *<br>
   * @return charsetName
   *-----------------------------------------------------------------------------------------------------
   */  
  public String getEncoding() {
    return options.getEncoding();
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Sets the description of current error.
   *<br>
   * @param ex - exception
   *-----------------------------------------------------------------------------------------------------
   */  
  public void setError(Exception ex) {
    // Only the first error is kept; later ones are dropped until a null clears the slot. Other
    // exceptions are wrapped in ServiceException.
    synchronized(lock) {
      if (ex == null) {
        pendingError = null;
      }
      else if (pendingError == null) {
        pendingError = (ex instanceof ServiceException) ? (ServiceException)ex : new ServiceException(ex);
      }
    }
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns an pending error.
   *<br>
   * @return error or null
   *-----------------------------------------------------------------------------------------------------
   */  
  protected ServiceException getError() {
    return pendingError;
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Throws pending errors.
   *<br>
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */  
  protected void throwPendingErrors() throws ServiceException {
    synchronized(lock) {
      if (pendingError != null) {
        // The slot is cleared before the exception propagates. The first throw ends the call, so a
        // second error is thrown only on a later call.
        try { throw pendingError; }
        finally { pendingError = null; }
      }

      if (pendingSecondError != null) {
        try { throw pendingSecondError; }
        finally { pendingSecondError = null; }
      }
    }
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns/sets the value of a configuration option.
   *<br>
   * @param requestParams - configuration property request parameters
   *<br>
   * @return string that represents the configuration property.
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */
  protected String processConfigProperty(RequestParams requestParams) throws ServiceException {
    if (requestParams.nameEquals("UsePlatformSecurityAPI")) {
      if (requestParams.isQuery()) {
        return "" + usePlatformSecurityAPI;
      }

      // Set operations fall through and return "".
      setUsePlatformSecurityAPI(requestParams.getBoolean());				
    }
    else if (requestParams.nameEquals("UseInternalSecurityAPI") || 
    		requestParams.nameEquals("UseManagedSecurityAPI")) {
      if (requestParams.isQuery()) {
        // These two names are the inverse of UsePlatformSecurityAPI, both when read and when
        // written.
        return "" + !usePlatformSecurityAPI;
      }

      setUsePlatformSecurityAPI(!requestParams.getBoolean());				
    }
    else if (requestParams.nameEquals("UseFIPSCompliantAPI")) {
      if (requestParams.isQuery()) {
        return "" + useFipsCompliantAPI;
      }

      // Only false is accepted, so setFipsMode is only ever called with false here.
      if (requestParams.getBoolean()) {
        throw new ServiceException(702, 
        		"UseFIPSCompliantAPI is not supported in Java.");				
      }

      useFipsCompliantAPI = requestParams.getBoolean();
      CryptoProviders.setFipsMode(useFipsCompliantAPI);
    }
    else if (requestParams.nameEquals("CryptoProvider")) {
      if (requestParams.isQuery()) {
        return CryptoProviders.getDefault().getName();
      }

      CryptoProviders.setProvider(requestParams.getValue());
    }
    else if (requestParams.nameEquals("charset") || requestParams.nameEquals("encoding")) {
      if (requestParams.isQuery()) {					
        return getEncoding();
      }

      setEncoding(requestParams.getString());
    }
    else if (requestParams.nameEquals("charsetmode")) {
      if (requestParams.isQuery()) {
        return "" + getCharsetMode();
      }

      setCharsetMode(requestParams.getInt());
    }

    else {
      // Unrecognized names throw error 202 rather than being ignored.
      throw new ServiceException(202, "Unknown config property name \"" + 
          requestParams.getName() + "\".");
    }

    return ""; // default
  }				

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns/sets the value of a configuration option.
   *<br>
   * @param name 
   * @return string that represents the configuration property.
   * @throws ServiceException
   *-----------------------------------------------------------------------------------------------------
   */
  public String getConfigProperty(String name) throws ServiceException {
    // Whether this reads or writes depends on how RequestParams built from a name alone answers
    // isQuery.
    return processConfigProperty(new RequestParams(name));
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Reports about error.
   *<br>
   * @param ex - the error, or null for success
   *-----------------------------------------------------------------------------------------------------
   */
  public void reportError(ServiceException ex) {
    if (ex != null) {
      onError(ex.getErrorCode(), ex.getMessage());
    }
    else {
      // A null exception is reported as success, with code 0 and "OK".
      onError(0, "OK");
    }
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Reports about error.
   *<br>
   * @param errorCode
   * @param message
   *-----------------------------------------------------------------------------------------------------
   */
  public void onError(int errorCode, String message) {
  }

  /** ###### Helper methods ###### */

  /**
   *-----------------------------------------------------------------------------------------------------
   * Returns length of a string.
   *<br>
   * @param string 
   *-----------------------------------------------------------------------------------------------------
   */
  public int length(String string) {
    return string.length();
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Compares two strings.
   *<br>
   * @param string1
   * @param string2
   *-----------------------------------------------------------------------------------------------------
   */
  public int compare(String string1, String string2) {
    return string1.compareTo(string2);
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Compares first N characters of two strings.
   *<br>
   * @param string1
   * @param string2
   * @param length
   *-----------------------------------------------------------------------------------------------------
   */
  public int compareLimited(String string1, String string2, int length) {
    // Compares at most length characters of each string; shorter strings are compared whole. For
    // "abcdef", "abcxyz" and 3 the result is 0.
    int minLength1 = Math.min(string1.length(), length);
    int minLength2 = Math.min(string2.length(), length);

    return compare(ByteUtils.substring(string1, 0, minLength1), ByteUtils.substring(string2, 0, minLength2));
  }

  /**
   *-----------------------------------------------------------------------------------------------------
   * Tries to parse integer value from the beginning of given string.
   * The full string may not be used for conversion.
   *<br>
   * @param string 
   *<br>
   * @return integer value from the beginning of given string, or 0.
   *-----------------------------------------------------------------------------------------------------
   */
  public int parseLeadingInt(String string) {
    int intVal = 0;
    if ((string == null) || (string.length() == 0)) {
      return intVal;
    }

    int i = 0, pos = 0;

    // A leading sign is skipped while scanning digits.
    if ('-' == string.charAt(0)) {
      i++;
    } 
    else if ('+' == string.charAt(0)) {
      i++;
    }

    for (pos = i; pos < string.length(); pos++) {
      if ((string.charAt(pos) < '0') || (string.charAt(pos) > '9')) {
        break;
      }
    }		

    try {
      // keep the minus sign
      if ('-' == string.charAt(0)) {
        // Steps back so a minus sign is included, while a plus sign is left out. "-42abc" gives
        // -42 and "+7" gives 7.
        i--;
      }

      // A lone "-", no digits, or a value outside int range makes parseInt throw, so the result is
      // 0.
      intVal = Integer.parseInt(ByteUtils.substring(string, i, pos));
    }		
    catch (Exception ex) {
      // not a number, 0 is returned
    }

    return intVal;
  }
}
