/*
 * Translates fixed English OAuth and network error messages through a lookup table filled once in
 * the constructor, with the English text itself as key. translate consults the table only for the
 * Messages.BUNDLE category and otherwise, or when no entry exists, returns the phrase unchanged.
 * format and exception hand the shared INSTANCE to the Messages helpers as their Translator.
 */
package PrideRen;

import java.util.Hashtable;

public class LocalizedMessages implements Translator {
    /**
     * Created when the class loads; the constructor is protected, and both static helpers below
     * pass this instance.
     */
    public static LocalizedMessages INSTANCE = new LocalizedMessages();
    
    /**
     * Each constant is both the message used when no translation applies and the key looked up in
     * translations, so changing its English text also changes which entry it finds.
     */
    public static final String TIMEOUT = "Timeout. Please try again.";
    public static final String VERIFIER_NOT_SET = "The verifier property must be set before calling this method.";
    public static final String UNKNOWN_SIGNATURE_METHOD = "Unknown signature method.";
    public static final String CRYPTO_UNAVAILABLE = "Cryptographic packages not available, unable to compute HMAC.";
    public static final String OAUTH_SIGNATURE_REQUIRED = "oauth signature must be specified.";
    /**
     * Same text as SET_OAUTH_SIGNATURE_ERROR, so the two constants are one key and share whichever
     * translation is stored last.
     */
    public static final String SET_OAUTH_SIGNATURE_FAILED = "Unable to set the oauth signature.";
    public static final String NO_ACCESS_TOKEN_URL = "No access token URL specified.";
    public static final String NO_CLIENT_ID = "No client Id specified in ClientId property.";
    public static final String NO_CLIENT_SECRET ="No client secret specified in ClientSecret property.";
    public static final String NO_AUTHORIZATION_CODE = "No AuthorizationCode specified.";
    public static final String INVALID_GRANT_TYPE = "Invalid authorization grant type.";
    public static final String REFRESH_TOKEN_REQUIRED = "RefreshToken is required to refresh the access token.";
    public static final String NO_REQUEST_TOKEN_URL = "No request token URL specified.";
    public static final String NO_AUTHORIZATION_URL = "No authorization URL specified.";
    public static final String NO_TOKEN = "No token specified in Token property.";
    public static final String INVALID_URL = "Invalid URL.";
    public static final String INVALID_CALLBACK_URL = "Invalid CallbackURL '{0}'. Protocol scheme must be specified.";
    public static final String UNKNOWN_JWT_ALGORITHM = "Unknown JWT signature algorithm.";
    public static final String JWT_ISSUER_REQUIRED = "The OAuth JWT Issuer, OAuth JWT Scope, OAuth JWT Audience properties must be specified.";
    public static final String JWT_STORE_REQUIRED = "The OAuth JWT Store Path, OAuth JWT Store Password, OAuth JWT Scope properties must be specified.";
    public static final String RSA_SIGNATURE_REQUIRED = "The RSA-SHA1 oauth signature must be specified.";
    public static final String SET_OAUTH_SIGNATURE_ERROR = "Unable to set the oauth signature.";
    
    /**
     * No entry is added for this constant or the three below, so translate returns their English
     * text.
     */
    public static final String TOKEN_INFO_FAILED = "Failed to retrieve OAuth token information.";
    
    public static final String REQUEST_TOKEN_URL_REQUIRED = "The OAuthRequestTokenURL must be specified when using OAuth version 1.0.";
    public static final String ACCESS_TOKEN_URL_REQUIRED = "The OAuthAccessTokenURL must be specified.";
    public static final String CLIENT_CREDENTIALS_REQUIRED = "The OAuthClientId and OAuthClientSecret values must be specified.";

    /**
     * Keyed by exact English text; Hashtable lookups are case-sensitive and a null key throws a
     * NullPointerException.
     */
    private Hashtable<String, String> translations = null;

    /**
     * Entries are put in sequence, and a later put with an equal key replaces the earlier value.
     */
    protected LocalizedMessages() {
        translations = new Hashtable<String, String>();
        translations.put(
            TIMEOUT, 
            "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u8a66\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
        );
        translations.put(
            VERIFIER_NOT_SET, 
            "\u3053\u306e\u30e1\u30bd\u30c3\u30c9\u3092\u547c\u3073\u51fa\u3059\u524d\u306bVerifier\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u8a2d\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        translations.put(
            UNKNOWN_SIGNATURE_METHOD, 
            "\u4e0d\u660e\u306a\u7f72\u540d\u65b9\u6cd5\u3002"
        );
        translations.put(
            CRYPTO_UNAVAILABLE, 
            "\u6697\u53f7\u30d1\u30c3\u30b1\u30fc\u30b8\u306f\u5229\u7528\u4e0d\u53ef\u80fd\u3067\u3059\u3002HMAC\u3092\u8a08\u7b97\u3067\u304d\u307e\u305b\u3093\u3002\u3002"
        );
        translations.put(
            OAUTH_SIGNATURE_REQUIRED, 
            "oauth_signature\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        translations.put(
            SET_OAUTH_SIGNATURE_FAILED, 
            "oauth_signature\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002"
        );
        translations.put(
            NO_ACCESS_TOKEN_URL, 
            "\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3URL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );     
        translations.put(
            NO_CLIENT_ID, 
            "ClientId\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30af\u30e9\u30a4\u30a2\u30f3\u30c8ID\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );
        translations.put(
            NO_CLIENT_SECRET, 
            "ClientSecret\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30af\u30e9\u30a4\u30a2\u30f3\u30c8\u30b3\u30fc\u30c9\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );
        translations.put(
            INVALID_GRANT_TYPE, 
            "\u7121\u52b9\u306a\u627f\u8a8d\u8a31\u53ef\u30bf\u30a4\u30d7\u3002"
        );
        translations.put(
            REFRESH_TOKEN_REQUIRED, 
            "\u30a2\u30af\u30bb\u30b9\u30c8\u30fc\u30af\u30f3\u3092\u66f4\u65b0\u3059\u308b\u306b\u306fRefreshToken\u304c\u5fc5\u8981\u3067\u3059\u3002"
        );
        translations.put(
            NO_REQUEST_TOKEN_URL, 
            "\u30ea\u30af\u30a8\u30b9\u30c8\u30c8\u30fc\u30af\u30f3URL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );
        translations.put(
            NO_AUTHORIZATION_URL, 
            "\u627f\u8a8dURL\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );
        translations.put(
            NO_TOKEN, 
            "Token\u30d7\u30ed\u30d1\u30c6\u30a3\u306b\u30c8\u30fc\u30af\u30f3\u306f\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
        );
        translations.put(
            INVALID_URL, 
            "\u7121\u52b9\u306aURL\u3002"
        );
        translations.put(
            INVALID_CALLBACK_URL, 
            "\u7121\u52b9\u306aCallbackURL '{0}'\u3002\u30d7\u30ed\u30c8\u30b3\u30eb\u30b9\u30ad\u30fc\u30e0\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        translations.put(
            UNKNOWN_JWT_ALGORITHM, 
            "\u4e0d\u660e\u306aJWT\u7f72\u540d\u30a2\u30eb\u30b4\u30ea\u30ba\u30e0\u3002"
        );
        translations.put(
            JWT_ISSUER_REQUIRED, 
            "OAuth JWT Issuer\u3001OAuth JWT Scope\u3001OAuth JWT Audience\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        translations.put(
            JWT_STORE_REQUIRED, 
            "OAuth JWT Store Path\u3001OAuth JWT Store Password\u3001OAuth JWT Scope\u30d7\u30ed\u30d1\u30c6\u30a3\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        // INVALID_URL is put a second time with the same value, so the table still holds a single
        // entry for it.
        translations.put(
            INVALID_URL, 
            "\u7121\u52b9\u306aURL\u3002"
        );
        translations.put(
            RSA_SIGNATURE_REQUIRED, 
            "RSA-SHA1 oauth_signature\u3092\u6307\u5b9a\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"
        );
        // Its key equals the text of SET_OAUTH_SIGNATURE_FAILED, so this value replaces the one
        // stored for that constant earlier and both constants translate to it.
        translations.put(
            SET_OAUTH_SIGNATURE_ERROR, 
            "OAuth\u7f72\u540d\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002"
        );
        // Maps the phrase to its own English text, so translate returns the same string it would
        // with no entry.
        translations.put(
            NO_AUTHORIZATION_CODE, 
            "No AuthorizationCode specified."
        );
    }

    @Override
    public String translate(String category, String phrase) {
        // category must be non-null, since equals is called on it; a phrase that is not a key
        // leaves result as the original phrase.
        String result = phrase;
        if (category.equals(Messages.BUNDLE)) {
            String tran = translations.get(phrase);
            if (tran != null) {
                result = tran;
            }
        }
        return result;
    }

    /**
     * Passes the shared INSTANCE to Messages.format as its Translator, along with the category and
     * arguments.
     */
    public static String format(String category, Object... args) {
        return Messages.format(INSTANCE, category, args);
    }

    /**
     * Builds a CodedException through Messages.createException with the given state and the same
     * shared translator.
     */
    public static CodedException exception(String state, String category, Object... args) {
        return Messages.createException(INSTANCE, state, category, args);
    }
}
