package PrideRen;

/**
 * An attribute of a mobile push platform application. The type is the index of its key in KEYS;
 * a name set directly is sent as the key instead.
 */
public class PlatformAttribute {
  private static final String[] KEYS = { "PlatformCredential", "PlatformPrincipal",
      "EventEndpointCreated", "EventEndpointDeleted", "EventEndpointUpdated",
      "EventDeliveryFailure", "SuccessFeedbackRoleArn", "FailureFeedbackRoleArn",
      "SuccessFeedbackSampleRate" };

  private int type;
  private String name = "";
  private String value = "";

  /**
   * -1 for a key that is not listed.
   */
  public static int typeOf(String key) {
    return java.util.Arrays.asList(KEYS).indexOf(key);
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getName() {
    return name.isEmpty() && type >= 0 && type < KEYS.length ? KEYS[type] : name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getKey() {
    return getName();
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
