/*
 * Carries one message's body, id, md5 and receipt handle as text. Each field starts as an empty
 * string, so a field never set reads as "" and not null.
 */
package PrideRen;

/**
 * A message received by SqsQueueClient.receiveMessage.
 */
public class MessageEntry {
  private String body = "";
  private String messageId = "";
  private String md5 = "";
  private String receiptHandle = "";

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getReceiptHandle() {
    return receiptHandle;
  }

  public void setReceiptHandle(String receiptHandle) {
    this.receiptHandle = receiptHandle;
  }
}
