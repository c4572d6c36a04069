package PrideRen;

/**
 * Events of an SnsClient, given as the first argument of its constructor.
 */
public interface SnsListener {
  void onTopic(String topicArn);

  void onSubscription(String subscriptionArn, String topicArn, String ownerId, String endpoint,
                      int protocol);

  void onError(String message);

  void onDataEvent(byte[] data, String method, String headers, String itemNames, boolean[] itemValues);
}
