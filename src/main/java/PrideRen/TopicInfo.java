/*
 * A plain holder. Every field has a getter and a setter that store and return the value unchanged,
 * with no checks or conversions between fields.
 */
package PrideRen;

/**
 * A topic listed or read by SnsClient.
 */
public class TopicInfo {
  /**
   * The text fields start as empty strings, not null, so their getters return "" until set. The
   * setters store whatever they are given, null included.
   */
  private String topicArn = "";
  private String policy = "";
  private String owner = "";
  private String displayName = "";
  private String deliveryPolicy = "";
  private String effectiveDeliveryPolicy = "";
  /**
   * The three counts start at 0 and are stored as given. Nothing here keeps them non-negative or
   * consistent with each other.
   */
  private int subscriptionsPending;
  private int subscriptionsConfirmed;
  private int subscriptionsDeleted;
  /**
   * Starts false and changes only through setAttributesLoaded. Nothing in this class ties it to
   * whether the other fields have been filled.
   */
  private boolean attributesLoaded;

  public String getTopicArn() {
    return topicArn;
  }

  public void setTopicArn(String topicArn) {
    this.topicArn = topicArn;
  }

  public String getPolicy() {
    return policy;
  }

  public void setPolicy(String policy) {
    this.policy = policy;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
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

  public int getSubscriptionsPending() {
    return subscriptionsPending;
  }

  public void setSubscriptionsPending(int subscriptionsPending) {
    this.subscriptionsPending = subscriptionsPending;
  }

  public int getSubscriptionsConfirmed() {
    return subscriptionsConfirmed;
  }

  public void setSubscriptionsConfirmed(int subscriptionsConfirmed) {
    this.subscriptionsConfirmed = subscriptionsConfirmed;
  }

  public int getSubscriptionsDeleted() {
    return subscriptionsDeleted;
  }

  public void setSubscriptionsDeleted(int subscriptionsDeleted) {
    this.subscriptionsDeleted = subscriptionsDeleted;
  }

  public boolean isAttributesLoaded() {
    return attributesLoaded;
  }

  public void setAttributesLoaded(boolean attributesLoaded) {
    this.attributesLoaded = attributesLoaded;
  }
}
