package PrideRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SNS, SQS and EC2 clients against a moto_server started on a free loopback port.
 */
class AwsClientsTest {
  static Process moto;
  static String url;

  @BeforeAll
  static void startMoto() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    moto = new ProcessBuilder("moto_server", "-H", "127.0.0.1", "-p", "" + port)
        .redirectErrorStream(true).redirectOutput(new File("target/moto.log")).start();
    url = "http://127.0.0.1:" + port + "/";
    for (int i = 0; ; i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (Exception e) {
        assertTrue(moto.isAlive() && i < 600, "moto_server did not start; see target/moto.log");
        Thread.sleep(100);
      }
    }
  }

  @AfterAll
  static void stopMoto() {
    moto.descendants().forEach(ProcessHandle::destroy);
    moto.destroy();
  }

  static <T extends AwsBaseClient> T connect(T client) {
    client.config("AccessKey=test");
    client.config("SecretKey=test");
    client.config("Url=" + url);
    return client;
  }

  /** A listener of the given interface that writes each event as "name[arg, ...]" into events. */
  static Object recorder(Class<?> type, List<String> events) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
        (proxy, method, args) -> events.add(method.getName() + Arrays.toString(args)) ? null : null);
  }

  static String attribute(SqsQueueClient sqs, String queue, String name) {
    sqs.getQueueAttributes(queue);
    for (Object o : sqs.getAttributes()) {
      if (((QueueAttribute)o).getName().equals(name)) return ((QueueAttribute)o).getValue();
    }
    return null;
  }

  static void setMessageAttribute(AwsBaseClient client, String name, String value) {
    client.config("MessageAttributeCount=1");
    client.config("MessageAttributeName[0]=" + name);
    client.config("MessageAttributeValue[0]=" + value);
  }

  @Test
  void sqsQueueLifecycle() {
    SqsQueueClient sqs = connect(new SqsQueueClient(null, null));
    String queue = sqs.createQueue("jobs");
    assertEquals("123456789012/jobs", queue);
    sqs.listQueues();
    assertTrue(sqs.getQueueList().stream().anyMatch(q -> ((QueueUrlEntry)q).getUrl().equals(url + queue)));

    sqs.setQueueAttributes(queue, "VisibilityTimeout", "45");
    assertEquals("45", attribute(sqs, queue, "VisibilityTimeout"));

    sqs.sendMessage(queue, "plain");
    setMessageAttribute(sqs, "color", "blue");
    sqs.sendMessage(queue, "tagged");
    sqs.config("MessageAttributeValue[0]=");
    sqs.setMaxNumberOfMessages(10);
    sqs.receiveMessage(queue);
    Vector messages = sqs.getReceivedMessages();
    assertEquals(2, messages.size());
    assertEquals("blue", sqs.config("MessageAttributeValue[0]"));
    MessageEntry first = (MessageEntry)messages.get(0);
    assertTrue(first.getBody().equals("plain") || first.getBody().equals("tagged"));
    sqs.deleteMessage(queue, first.getReceiptHandle());

    sqs.sendMessage(queue, "later");
    sqs.purgeQueue(queue);
    sqs.receiveMessage(queue);
    assertEquals(0, sqs.getReceivedMessages().size());

    sqs.deleteQueue(queue);
    sqs.listQueues();
    assertFalse(sqs.getQueueList().stream().anyMatch(q -> ((QueueUrlEntry)q).getUrl().equals(url + queue)));
  }

  @Test
  void snsTopicToQueue() {
    SqsQueueClient sqs = connect(new SqsQueueClient(null, null));
    String queue = sqs.createQueue("alerts");
    String queueArn = attribute(sqs, queue, "QueueArn");

    SnsClient sns = connect(new SnsClient(null, null));
    String topic = sns.createTopic("news");
    sns.listTopics();
    assertTrue(sns.getTopics().stream().anyMatch(t -> ((TopicInfo)t).getTopicArn().equals(topic)));

    sns.setTopicAttributes(topic, 0, "Daily News");
    sns.getTopicAttributes(topic);
    assertEquals("Daily News", ((TopicInfo)sns.getTopics().get(0)).getDisplayName());

    String subscription = sns.subscribe(topic, queueArn, 5);
    setMessageAttribute(sns, "color", "blue");
    assertFalse(sns.publish(topic, "Hello", "world").isEmpty());
    sqs.receiveMessage(queue);
    String body = ((MessageEntry)sqs.getReceivedMessages().get(0)).getBody();
    assertTrue(body.contains("\"world\"") && body.contains("\"blue\""), body);

    sns.listSubscriptions();
    SubscriptionInfo info = (SubscriptionInfo)sns.getSubscriptions().stream()
        .filter(s -> ((SubscriptionInfo)s).getSubscriptionArn().equals(subscription)).findFirst().get();
    assertEquals(5, info.getProtocol());
    assertEquals(queueArn, info.getEndpoint());

    sns.deleteTopic(topic);
    sns.listTopics();
    assertFalse(sns.getTopics().stream().anyMatch(t -> ((TopicInfo)t).getTopicArn().equals(topic)));
  }

  @Test
  void ec2KeysGroupsInstancesAndZones() {
    List<String> events = new ArrayList<String>();
    Ec2Client ec2 = connect(new Ec2Client(recorder(Ec2Callback.class, events), null));
    assertTrue(ec2.createKeyPair("build").contains("PRIVATE KEY"));
    ec2.describeKeyPairs();
    assertTrue(events.stream().anyMatch(e -> e.startsWith("onKeyPair[build, ")), events.toString());
    ec2.deleteKeyPair("build");
    events.clear();
    ec2.describeKeyPairs();
    assertFalse(events.stream().anyMatch(e -> e.startsWith("onKeyPair[build, ")));

    ec2.config("SecurityGroupProtocol=tcp");
    ec2.config("SecurityGroupPortRange=22-22");
    ec2.config("SecurityGroupIpRange=10.0.0.0/8");
    ec2.createSecurityGroup("web", "Web servers");
    ec2.setGroupNames(new String[] { "web" });
    ec2.describeSecurityGroups();
    assertTrue(events.stream().anyMatch(e -> e.endsWith(", web, Web servers]")), events.toString());

    String instance = ec2.launchInstances("ami-12c6146b");
    ec2.config("InstanceIdList=" + instance);
    events.clear();
    ec2.describeInstances();
    assertTrue(events.get(0).contains(", " + instance + ", ") && events.get(0).contains(", running, "), events.toString());
    ec2.terminateInstances(instance);
    events.clear();
    ec2.describeInstances();
    assertTrue(events.get(0).contains(", terminated, "), events.toString());

    ec2.setRegion(4);
    ec2.config("Url=" + url);
    events.clear();
    ec2.describeAvailabilityZones();
    assertTrue(events.contains("onAvailabilityZone[eu-west-1a, available]"), events.toString());
  }

  @Test
  void serviceErrorsCarryCodeAndMessage() {
    SnsClient sns = connect(new SnsClient(null, null));
    ServiceException e = assertThrows(ServiceException.class,
        () -> sns.publish("arn:aws:sns:us-east-1:123456789012:missing", "", "x"));
    assertEquals("NotFound", e.getCode());
    assertEquals("Endpoint does not exist", e.getMessage());

    List<String> events = new ArrayList<String>();
    SqsQueueClient sqs = connect(new SqsQueueClient(recorder(QueueListener.class, events), null));
    String queue = sqs.createQueue("gone");
    sqs.deleteQueue(queue);
    e = assertThrows(ServiceException.class, () -> sqs.receiveMessage(queue));
    assertEquals("AWS.SimpleQueueService.NonExistentQueue", e.getCode());
    assertEquals("The specified queue does not exist for this wsdl version.", e.getMessage());
    assertTrue(events.contains("onError[400, The specified queue does not exist for this wsdl version.]"), events.toString());
  }
}
