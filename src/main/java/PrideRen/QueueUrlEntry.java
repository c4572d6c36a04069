/*
 * Pairs a queue's name with its URL; both start as empty strings, so getters return "" until set.
 */
package PrideRen;

/**
 * A queue found by SqsQueueClient.listQueues.
 */
public class QueueUrlEntry {
  private String name = "";
  private String url = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
