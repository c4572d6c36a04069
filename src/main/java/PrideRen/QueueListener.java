/*
 * Declares twelve callbacks with no default bodies, so an implementer must supply every one.
 * Messages, queues, connection status and headers, transfers, data parts and finished calls each
 * get their own method, keyed by a connection id or call id where one applies.
 */
package PrideRen;

/**
 * Events of an SqsQueueClient, given as the first argument of its constructor.
 */
public interface QueueListener {
  void onError(int code, String description);

  void onMessage(String messageId, String receiptHandle, String body, String md5);

  void onQueue(String name, String url);

  void onConnected(int connectionId, String description);

  void onStatus(int connectionId, String statusLine);

  void onHeader(String field, String value);

  void onConnectionOpened(int connectionId);

  void onConnectionClosed(int connectionId);

  void onTransfer(int connectionId, long contentLength, int chunkSize, byte[] chunk);

  void onDataPart(String dataPart, int dataLength, String callId);

  void onCallComplete(String callId);

  void onRequestData(byte[] data, String method, String headers, String itemNames,
                     boolean[] itemValues);
}
