/*
 * Holds one subscription's fields as plain getters and setters that check nothing. Every string
 * field starts empty rather than null and each flag starts false, so code that fills only some
 * fields still reads empty text, not null, for the rest.
 */
package PrideRen;

/**
 * A subscription listed or read by SnsClient. The protocol is SnsClient's code, 0 email to 6
 * application.
 */
public class SubscriptionInfo {
  private String subscriptionArn = "";
  private String topicArn = "";
  private String owner = "";
  private String deliveryPolicy = "";
  private String effectiveDeliveryPolicy = "";
  /**
   * False until a setter changes it; nothing in this class sets it on its own.
   */
  private boolean confirmationWasAuthenticated;
  /**
   * Changes only through setAttributesLoaded; this class never sets it by itself.
   */
  private boolean attributesLoaded;
  /**
   * Starts at 0, which by SnsClient's numbering means email until a setter changes it.
   */
  private int protocol;
  /**
   * Empty by default; set as a whole through setEndpoint, with no check on its form.
   */
  private String endpoint = "";

  public String getSubscriptionArn() {
    return subscriptionArn;
  }

  public void setSubscriptionArn(String subscriptionArn) {
    this.subscriptionArn = subscriptionArn;
  }

  public String getTopicArn() {
    return topicArn;
  }

  public void setTopicArn(String topicArn) {
    this.topicArn = topicArn;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getDeliveryPolicy() {
    return deliveryPolicy;
  }

  public void setDeliveryPolicy(String deliveryPolicy) {
    this.deliveryPolicy = deliveryPolicy;
  }

  public String getEffectiveDeliveryPolicy() {
    return effectiveDeliveryPolicy;
  }

  public void setEffectiveDeliveryPolicy(String effectiveDeliveryPolicy) {
    this.effectiveDeliveryPolicy = effectiveDeliveryPolicy;
  }

  public boolean isConfirmationWasAuthenticated() {
    return confirmationWasAuthenticated;
  }

  public void setConfirmationWasAuthenticated(boolean confirmationWasAuthenticated) {
    this.confirmationWasAuthenticated = confirmationWasAuthenticated;
  }

  public boolean isAttributesLoaded() {
    return attributesLoaded;
  }

  public void setAttributesLoaded(boolean attributesLoaded) {
    this.attributesLoaded = attributesLoaded;
  }

  public int getProtocol() {
    return protocol;
  }

  public void setProtocol(int protocol) {
    this.protocol = protocol;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
  }
}
