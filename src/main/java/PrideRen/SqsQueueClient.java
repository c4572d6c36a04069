package PrideRen;

import java.util.Vector;

public class SqsQueueClient
extends AwsBaseClient
{

  // List of MessageEntry objects , one for each of the read messages from current queue
  private Vector receivedMessages = new Vector();
  // List of QueueUrlEntry objects , one for each of the available queues
  private Vector queueList = new Vector();
  // List of QueueAttribute objects filled by getQueueAttributes
  private Vector queueAttributes = new Vector();
  // List of message attributes to send along with the message body
  private Vector messageAttributes = new Vector();

  // buffer for common queue /  message operations related data 
  private TextBuffer scratchBuffer = new TextBuffer();
  private TextBuffer queueName = new TextBuffer();
  private TextBuffer queueUrl = new TextBuffer();
  private TextBuffer messageId = new TextBuffer();
  private TextBuffer endpoint = new TextBuffer();
  private TextBuffer messageBody = new TextBuffer();
  private TextBuffer messageGroupId = new TextBuffer();
  private TextBuffer requestBuffer = new TextBuffer();
  private int visibilityTimeout;
  private int maxNumberOfMessages;
  private boolean useFifoQueues;
  private boolean useSsl;
  // listener notified of the client's events
  private QueueListener listener = null;
  // request id returned by the last operation
  TextBuffer resultBuffer = new TextBuffer();

  /**
   * An owner that implements QueueListener also receives every event this client fires.
   */
  public SqsQueueClient(Object owner , Object login)
  {
    super(owner, login);

    if (owner instanceof QueueListener)
    {
      listener = (QueueListener)owner;
    }
    // Set before reset, because reset's prepareRequest chooses the parameter store by signature
    // version.
    signatureVersion.set("4");

    try
    {
      // Any failure while applying the defaults is ignored. The object is still returned.
      reset();
    } catch (ServiceException ex)
    {

    }
  }

  /**
   * Returns vector containing one instance of QueueAttribute class for each of the queue's
   * attributes. Used after functions: getQueueAttributes.
   *
   * @return Vector
   */
  public Vector getAttributes()
  {
    return queueAttributes;
  }

  /**
   * Selects the queue used for operations that require a QueueName parameter.
   *
   * @param queueName String
   * @return int
   */
  public int setQueueName(String queueName)
      throws ServiceException
  {
    return this.queueName.set(queueName);
  }

  /**
   * Specifies a default visibility timeout to be placed on messages when they are recieved and will
   * be applied to all gueue communication attempts. Set -1 to use the default.
   *
   * Sets -1  by default.
   *
   * @param visibilityTimeout int
   * @return int
   */
  public int setVisibilityTimeout(int visibilityTimeout)
      throws ServiceException
  {
    this.visibilityTimeout = visibilityTimeout;
    return 0;
  }

  /**
   * The maximum number of messages to return.
   *
   * Sets 1 by default.
   *
   * @param maxNumberOfMessages int
   * @return int
   */
  public int setMaxNumberOfMessages(int maxNumberOfMessages)
      throws ServiceException
  {
    this.maxNumberOfMessages = maxNumberOfMessages;
    return 0;
  }

  /**
   * Indicates whether the component should use SQS over a secure
   * connection (true) or not (false).
   * If set to true, the SQS Endpoint is set to https://queue.amazonaws.com/
   * If set to false, the SQS Endpoint is set to http://queue.amazonaws.com/
   *
   * Sets false by default.
   *
   * @param useSsl boolean
   * @return int
   */
  public int setUseSsl(boolean useSsl)
      throws ServiceException
  {
    // Overwrites any endpoint set through "Url" with the default host, keeping only the chosen
    // scheme.
    this.useSsl = useSsl;
    if (this.useSsl)
    {
      endpoint.set("https://queue.amazonaws.com/");

    } else
    {
      endpoint.set("http://queue.amazonaws.com/");
    }
    return 0;
  }

  /**
   * Returns the name of the queue as set by <i>setQueueName</i>.
   *
   * @return String
   */
  public String getQueueName()
  {
    return this.queueName.text();
  }

  /**
   * Returns the default visibility timeout for the current queue.
   *
   * @return int
   */
  public int getVisibilityTimeout()
  {
    return this.visibilityTimeout;
  }

  /**
   * Returns the maximum number of messages to return.
   *
   * @return int
   */
  public int getMaxNumberOfMessages()
  {
    return this.maxNumberOfMessages;
  }

  /**
   * Returns the value of the UseSSL parameter
   *
   * @return boolean
   */
  public boolean isUseSsl()
  {
    return useSsl;
  }

  

  /**
   * Returns vector containing one instance of MessageEntry class for each message
   * that will be received using the function <I> ReceiveMessage</I>
   *
   * @return Vector of MessageEntry instances
   */
  public Vector getReceivedMessages()
  {
    return receivedMessages;
  }

  /**
   * Returns vector containing one instance of QueueUrlEntry class for each queue retrieved 
   * using function <i>ListQueues</i>
   *
   * @return Vector of QueueUrlEntry instances
   */
  public Vector getQueueList()
  {
    return queueList;
  }

  

  //
  // implement Client methods
  //

  @Override
  public void reset()
      throws ServiceException
  {
       messageAttributes.clear();

    // default connection settings
    this.endpoint.set("http://queue.amazonaws.com/");
    this.setApiVersion("2009-02-01");
    this.setUrl(this.endpoint.text());
    this.setErrorCodePath("/ErrorResponse/Error/Code");
    this.setErrorMessagePath("/ErrorResponse/Error/Message");
    this.setServiceName("sqs");
    this.setApiVersion("2009-02-01");

    // initialize the object
    this.initialize();

    // set other attributes to their default values
    this.prepareRequest();
    this.useFifoQueues = false;
    this.useSsl = false;
    this.setUseSsl(false);
    this.maxNumberOfMessages = 1;
    this.visibilityTimeout = -1;
  }

  @Override
  public void processEvents()
      throws ServiceException
  {
    super.processEvents();
  }

  /**
   * Returns 0 on every path.
   */
  private int sendRequest(String dataStr)
      throws ServiceException
  {
    int opRes = 0;

    TextBuffer rurl = new TextBuffer();
    TextBuffer data = new TextBuffer();

    rurl.set(endpoint.text());

    // set payload mime type
    setContentType(requestBuffer.length() > 0 ? "application/x-www-form-urlencoded" : "");

    // A trailing slash is needed so that the appended path in the unsigned branch does not run
    // into the host.
    if (!rurl.endsWith("/"))
    {
      rurl.append("/");
    }

    // A null dataStr leaves the path empty, so the request goes to the endpoint root. listQueues
    // and createQueue pass null.
    if (dataStr != null)
    {
      data.set(dataStr);
    }

    // With signature version 4, dataStr becomes the request path and the host decides the signing
    // region. Otherwise dataStr, minus any scheme, is appended to the endpoint URL and sent
    // unsigned.
    if (signatureVersion.matches("4"))
    {
      setRequestPath(data.text());
      setUrl(rurl.text());
      setRegionFromEndpoint();
      setHttpMethod();
      addSignatureHeaders();
      signRequest();
      // messageBody holds the hash computed by signRequest just above, so this must stay after it.
      setContentHash(messageBody.text());
      sendSignedRequest();
    } else
    {
      rurl.append(data.withoutScheme());
      setUrl(rurl.text());

      sendUnsignedRequest();
    }

    return opRes;
  }

  /**
   * Clears the parameter store that matches the signature version, so each action starts from an
   * empty request.
   */
  private void prepareRequest()
  {
    if (signatureVersion.matches("4"))
    {
      this.resetParams();
    } else
    {
      this.clearQueryParams();
    }
  }

  /**
   * Routes the parameter to the signed-request store for version 4, or to the plain query
   * parameters otherwise.
   */
  private void addParam(String name,
                        String paramStr)
  {

    if (signatureVersion.matches("4"))
    {
      addRequestParam(name, paramStr, "");
    } else
    {
      this.queryParams.add(name, paramStr);
    }
  }

  /**
   * Same routing as addParam, for integer values.
   */
  private void addIntParam(String name,
                           int paramInt)
  {
    if (signatureVersion.matches("4"))
    {
      addIntRequestParam(name, paramInt, 0);
    } else
    {
      this.queryParams.add(name, paramInt);
    }
  }

  /**
   * Same routing as addParam, for a list of attributes. Returns the store's result.
   */
  protected int addAttributeParams(String parameterType,
                                Vector attributes, boolean attributeNamesOnly)
  {
    if (signatureVersion.matches("4"))
    {
      return super.addAttributeRequestParams(parameterType, attributes, attributeNamesOnly);
    } else
    {
      return queryParams.addAttributes(parameterType, attributes, attributeNamesOnly);
    }
  }

  protected void resetParams()
  {
    super.clearRequestParams();
    setRequestPath("");
  }

  /**
   * A pending body means POST. Otherwise the parameters travel in the query string with GET.
   */
  private void setHttpMethod()
  {
    setRequestMethod(requestBuffer.length() > 0 ? "POST" : "GET");
    setSigningMethod(requestBuffer.length() > 0 ? "POST" : "GET");
  }

  /**
   * Headers from the previous request are cleared. With service name "sqs" this sends the API
   * version as x-amz-sqs-version.
   */
  private void addSignatureHeaders()
  {
    TextBuffer versionHeader = new TextBuffer();

    clearHeaders();

    versionHeader.append("x-amz-");
    versionHeader.append(this.getServiceName());
    versionHeader.append("-version");


    addHeader(versionHeader.text(), getApiVersion());

  }

  /**
   * Moves the pending body out of requestBuffer into the request. The SHA-256 hex of that body
   * goes into messageBody, and the same value is sent as x-amz-content-sha256. requestBuffer is
   * empty afterwards, so each body is sent once.
   */
  private void signRequest()
  {
    TextBuffer body = new TextBuffer();
    body.append(requestBuffer);
    requestBuffer.clear();
    messageBody.clear();
    setRequestBody(body);
    sha256Hex(body, messageBody);
    addHeader("x-amz-content-sha256", messageBody.text());
  }

  /**
   * Only the host is compared, lower-cased and without scheme, against each regional prefix. The
   * first match wins.
   */
  private void setRegionFromEndpoint()
  {
    TextBuffer e = new TextBuffer();

    e.set(endpoint.withoutScheme());
    e.lowerCase();

    if (e.startsWith("queue.amazonaws.com"))
       {
      setRegion("us-east-1");
      return;
    }

    if (e.startsWith("sqs.us-east-1.amazonaws.com"))
    {
      setRegion("us-east-1");
      return;
    }

    if (e.startsWith("sqs.us-east-2.amazonaws.com"))
    {
      setRegion("us-east-2");
      return;
    }

    if (e.startsWith("sqs.us-west-1.amazonaws.com"))
    {
      setRegion("us-west-1");
      return;
    }

    if (e.startsWith("sqs.us-west-2.amazonaws.com"))
    {
      setRegion("us-west-2");
      return;
    }

    if (e.startsWith("sqs.ca-central-1.amazonaws.com"))
    {
      setRegion("ca-central-1");
      return;
    }

    if (e.startsWith("sqs.eu-west-1.amazonaws.com"))
    {
      setRegion("eu-west-1");
      return;
    }

    if (e.startsWith("sqs.eu-west-2.amazonaws.com"))
    {
      setRegion("eu-west-2");
      return;
    }

    if (e.startsWith("sqs.eu-central-1.amazonaws.com"))
    {
      setRegion("eu-central-1");
      return;
    }

    if (e.startsWith("sqs.ap-south-1.amazonaws.com"))
    {
      setRegion("ap-south-1");
      return;
    }

    if (e.startsWith("sqs.ap-southeast-1.amazonaws.com"))
    {
      setRegion("ap-southeast-1");
      return;
    }

    if (e.startsWith("sqs.ap-northeast-1.amazonaws.com"))
    {
      setRegion("ap-northeast-1");
      return;
    }

    if (e.startsWith("sqs.ap-southeast-2.amazonaws.com"))
    {
      setRegion("ap-southeast-2");
      return;
    }

    if (e.startsWith("sqs.ap-northeast-2.amazonaws.com"))
    {
      setRegion("ap-northeast-2");
      return;
    }

    if (e.startsWith("sqs.sa-east-1.amazonaws.com"))
    {
      setRegion("sa-east-1");
      return;
    }

    if (e.startsWith("sqs.cn-north-1.amazonaws.com"))
    {
      setRegion("cn-north-1");
      return;
    }

    // An unrecognised host keeps whatever region is already set. us-east-1 is used only when none
    // is set.
    if (lengthOf(region) == 0)
    {
      setRegion("us-east-1");
    }
  }

  ////////////////////////
  // SQS Client methods
  ////////////////////////

  /**
   * Lists available queues on the previously defined SQS endpoint.
   * If the <B>QueueName</B> value is not empty, only the names of the queues
   * that begin with it will be listed.
   * The resulting queue identifiers will be stored within a vector that will be
   * accessible through the <B>getQueueList</B> function.
   *
   * @return int
   */
  public int listQueues()
      throws ServiceException
  {
    int opRes = 0;

    prepareRequest();
    // Cleared before the request, so a failed call leaves the list empty. When a queue name is
    // set, it works as a name prefix filter.
    this.queueList.clear();
    addParam("Action", "ListQueues");
    if (queueName.length() > 0)
    {
      addParam("QueueNamePrefix", queueName.text());
    }

    sendRequest(null);

    xml.setXPath("/ListQueuesResponse/ListQueuesResult");
    int queueCount = xml.childCount();

    // XPath child indices start at 1, so i runs from 1 to queueCount inclusive.
    for (int i = 1; i <= queueCount; i++)
    {
      TextBuffer path = new TextBuffer();
      TextBuffer url = new TextBuffer();
      TextBuffer name = new TextBuffer();
      QueueUrlEntry qe = new QueueUrlEntry();

      path.set("/ListQueuesResponse/ListQueuesResult/[");
      path.append(i);
      path.append("]");

      xml.setXPath(path.text());
      url.set(xml.getValue());

      name.set(url.text());
      // Same host-stripping as in createQueue, so the name keeps every path segment after the
      // host, for example "123/q" rather than "q".
      name.deleteBefore(url.indexOf('/', 8) + 1);

      notifyQueue(name.text(), url.text());

      qe.setName(name.text());
      qe.setUrl(url.text());
      queueList.add(qe);
    }
    return opRes;
  }

  /**
   * Creates a new queue. The queue will inherit settings from the previously
   * defined Endpoint.
   *
   * If UseFIFOQueues is enabled and possible to apply it, then the
   * requested queue will be transparently created as FIFO.
   *
   * @param queueNameStr String
   * @return The identifier for the new queue
   */
  public String createQueue(String queueNameStr)
      throws ServiceException
  {
    TextBuffer queueName = new TextBuffer();
       queueName.set(queueNameStr);

    if (useFifoQueues && !queueName.endsWith(".fifo"))
    {
      // 75 characters plus the five of ".fifo" makes 80, the longest queue name SQS accepts. A
      // longer name is rejected here rather than sent with the suffix and failing at the service.
      if (queueName.length() > 75)
      {
        throw new ServiceException(202,
                                   "UseFIFOQueues is enabled, but given QueueName does not end in " +
                                   "(or is too long to append) the required \".fifo\" suffix.");
      }
      queueName.append(".fifo");

    }

    prepareRequest();
    addParam("Action", "CreateQueue");
    addParam("QueueName", queueName.text());
    // -1 or any negative value leaves the queue's default visibility timeout unset.
    if (visibilityTimeout > -1)
    {
      TextBuffer vis = new TextBuffer();
      vis.append(visibilityTimeout);
      addParam("DefaultVisibilityTimeout", vis.text());
    }

    // This tests the final name, so a name the caller already ended in ".fifo" gets FIFO
    // attributes even when useFifoQueues is false.
    if (queueName.endsWith(".fifo"))
    {
      addParam("Attribute.1.Name", "FifoQueue");
      addParam("Attribute.1.Value", "true");
      addParam("Attribute.2.Name", "ContentBasedDeduplication");
      addParam("Attribute.2.Value", "true");

      // The parameters move into requestBuffer as a body. A non-empty requestBuffer is what makes
      // sendRequest choose POST and the form-urlencoded content type. It is also why the request
      // parameters are cleared, so nothing goes out twice.
      writeParamsTo(requestBuffer);
      clearRequestParams();
    }


    sendRequest(null);

    xml.setXPath("/CreateQueueResponse/CreateQueueResult/QueueUrl");
    queueUrl.set(xml.getValue());

    int i = queueUrl.indexOf('/', 8);
    queueUrl.deleteBefore(i + 1);

    return queueUrl.text();
  }


  /**
   * Sends a single message to the specified queue. Returns
   * the message identifier.
   *
   * @param queueNameStr String The name of the queue to send the message to.
   * If the previously defined Queue Name does not match this parameter,
   * the one defined by this value will be used only for the current
   * queue communication.
   * @param messageBody String The message to be sent.
   * @return String
   */
  public String sendMessage(String queueNameStr, String messageBody)
      throws ServiceException
  {

    prepareRequest();
    addParam("Action", "SendMessage");
    addParam("MessageBody", messageBody);
    addAttributeParams("MessageAttribute", messageAttributes, false);

    TextBuffer qName = new TextBuffer();

    // FIFO handling depends only on the queue name or URL given here ending in ".fifo", not on
    // useFifoQueues.
    qName.set(queueNameStr);

    if (qName.endsWith(".fifo"))
    {
      // Parameters added above are left pending when this throws. The next call's prepareRequest
      // clears them.
      if (messageGroupId.length() == 0)
      {
        throw new ServiceException(601,
                                   "You must provide a non-empty MessageGroupId when sending messages to a FIFO queue.");
      }

      addParam("MessageGroupId", messageGroupId.text());

    }

    sendRequest(queueNameStr);

    this.xml.setXPath("/SendMessageResponse/SendMessageResult/MessageId");
    messageId.set(this.xml.getValue());

    return messageId.text();
  }

  /**
   * Changes a visibility timeout of a specific message in a queue to a new value.
   *
   * @param queueUrl String The URL of the message whose visibility is to be changed.
   * If the previously defined Queue Name does
   * not match this parameter, the one defined by this
   * value will be used for the communication of the
   * current queue only.
   * @param receiptHandle String The receipt handle associated with the message you
   * want to change the visibility of.
   * @param visibilityTimeout int
   * @return String
   */
  public String changeMessageVisibility(String queueUrl,
                                        String receiptHandle,
                                        int visibilityTimeout)
      throws ServiceException
  {

    prepareRequest();
    addParam("Action", "ChangeMessageVisibility");
    addIntParam("VisibilityTimeout", visibilityTimeout);
    addParam("ReceiptHandle", receiptHandle);

    sendRequest(queueUrl);

    xml.setXPath("/ChangeMessageVisibilityResponse/ResponseMetadata/RequestId");
    resultBuffer.set(xml.getValue());

    return resultBuffer.text();
  }

  /**
   * Sets or changes single-attribute of a specific queue.
   *
   * @param queueName String The URL of the queue that's being configured. Queue Name
   * does not match this parameter, the one defined by this
   * value will be used for the communication of the
   * current queue only
   * @param attribute String The name of the attribute to configure.
   * @param value String The value of the attribute to configure.
   * @return String
   */
  public String setQueueAttributes(String queueName,
                                   String attribute,
                                   String value)
  {

    prepareRequest();
    addParam("Action", "SetQueueAttributes");
    addParam("Attribute.1.Name", attribute);
    addParam("Attribute.1.Value", value);

    sendRequest(queueName);


    xml.setXPath("/SetQueueAttributesResponse/ResponseMetadata/RequestId");
    resultBuffer.set(xml.getValue());

    return resultBuffer.text();
  }

  /**
   * Returns a collection of queue attributes. Selects all queue attributes to return information on.
   *
   * The queue attributes will be stored within an vector list,
   * where an instance of <B>QueueAttribute</B> class for each attribute.
   *
   * The caller should use <B>getAttributes</B> function after this
   * function is called in order to get the attributes list.
   *
   * @param queueName The URL of the queue that's being retrieved.
   * @return String The request id.
   *
   */
  public String getQueueAttributes(String queueName)
  {

    prepareRequest();
    addParam("Action", "GetQueueAttributes");
    // The service reads this list parameter numbered, as AttributeName.n.
    addParam("AttributeName.1", "All");

    sendRequest(queueName);

    xml.setXPath("/GetQueueAttributesResponse/ResponseMetadata/RequestId");
    resultBuffer.set(xml.getValue());

    if (queueAttributes == null)
    {
      queueAttributes = new Vector();
    }

    // Cleared after the request, unlike receivedMessages and queueList.
    queueAttributes.clear();

    xml.setXPath("/GetQueueAttributesResponse/GetQueueAttributesResult");
    int attributeCount = xml.childCount();

    for (int i = 1; i <= attributeCount; i++)
    {

      String name = "[" + i + "]/Name";
      // XPath indices are 1-based. The paths are relative to the result node set just above, and
      // "../Value" and "../../" walk from Name to its sibling and back. These three steps depend
      // on each other's order.
      xml.setXPath(name);
      String attributeName = xml.getValue();

      xml.setXPath("../Value");
      String attributeValue = xml.getValue();
      xml.setXPath("../../");

      QueueAttribute qa = new QueueAttribute();
      qa.setName(attributeName);
      qa.setValue(attributeValue);
      queueAttributes.addElement(qa);
    }

    return resultBuffer.text();
  }

  /**
   * Assigns permission to perform an action to an IAM user or group of IAM users
   * by the queue owner to give access to other users.
   *
   * @param queueName String The URL of the queue with the permission that is to be added.
   * If the previously defined Queue Name does not match this
   * parameter, the one defined by this value will be used for
   * the communication of the current queue only.
   * @param label String The unique identification of the permission you are setting.
   * @param accountId String The AWS account number of the user stated in the expressions
   * to whom the permission is granted.
   * @param actionName String The specific action for the current permission.
   *
   *
   * @return String The request id.
   *
   */
  public String addPermission(String queueName,
                              String label,
                              String accountId,
                              String actionName)
      throws ServiceException
  {

    prepareRequest();
    addParam("Action", "AddPermission");
    addParam("Label", label);
    addParam("AWSAccountId.1", accountId);
    addParam("ActionName.1", actionName);

    sendRequest(queueName);

    xml.setXPath("/AddPermissionResponse/ResponseMetadata/RequestId");
    resultBuffer.set(xml.getValue());

    return resultBuffer.text();
  }

  /**
   * Revokes an IAM user's permission by the queue owner from a specified
   * IAM user or group of IAM users.
   *
   * @param queueName String The URL of the queue whose permission a user wants to remove.
   * If the previously defined Queue Name does not match
   * this parameter, the one defined by this value will be used
   * for the communication of the current queue only.
   * @param label String The identification of the permission you want to remove.
   * This is the label added by the <B>addPermission</B>function.
   * @return String The request id.
   */
  public String removePermission(String queueName,
                                 String label)
      throws ServiceException
  {

    prepareRequest();
    addParam("Action", "RemovePermission");
    addParam("Label", label);

    sendRequest(queueName);

    xml.setXPath("/RemovePermissionResponse/ResponseMetadata/RequestId");
    resultBuffer.set(xml.getValue());

    return resultBuffer.text();
  }

  /**
   * Receives one or more messages from the specified queue, up to a maxNumberOfMessages
   * from the specified queue.
   *
   * The messages will be stored within an vector list,
   * where an instance of <B>MessageEntry</B> class for each queued message.
   *
   * The caller should use <B>getReceivedMessages</B> function after this
   * function is called in order to get the message list.
   *
   * @param queueName String The URL of the queue to perform the action on.
   * If the previously defined Queue Name does not match this
   * parameter, the one defined by this value will be used for
   * the communication of the current queue only.
   *
   * @return int Operation result
   */
  public int receiveMessage(String queueName)
      throws ServiceException
  {
    int opRes = 0;
    TextBuffer maxMessagesText = new TextBuffer();

    prepareRequest();
    // Cleared before the request, so the list is empty if the call throws.
    receivedMessages.clear();
    addParam("Action", "ReceiveMessage");

    maxMessagesText.append(maxNumberOfMessages);

    addParam("MaxNumberOfMessages", maxMessagesText.text());

    // With names only, the request asks for the attributes whose names are listed, not their
    // values.
    addAttributeParams("MessageAttributeName", messageAttributes, true);
    

    // -1 or any negative value omits the parameter so the queue's default applies. 0 is sent as
    // is.
    if (visibilityTimeout > -1)
    {
      TextBuffer vis = new TextBuffer();
      vis.append(visibilityTimeout);
      addParam("VisibilityTimeout", vis.text());
    }
    // WaitTimeSeconds - optional not supported


    sendRequest(queueName);

    xml.setXPath("/ReceiveMessageResponse/ReceiveMessageResult");
    int messageCount = xml.childCount();

    for (int i = 1; i <= messageCount; i++)
    {
      TextBuffer messageId = new TextBuffer();
      TextBuffer receiptHandle = new TextBuffer();
      TextBuffer body = new TextBuffer();
      TextBuffer md5 = new TextBuffer();
      TextBuffer path = new TextBuffer();
      MessageEntry me = new MessageEntry();

      path.set("/ReceiveMessageResponse/ReceiveMessageResult/[");
      path.append(i);
      path.append("]/MessageId");

      xml.setXPath(path.text());
      messageId.set(xml.getValue());

      path.set("/ReceiveMessageResponse/ReceiveMessageResult/[");
      path.append(i);
      path.append("]/ReceiptHandle");

      xml.setXPath(path.text());
      receiptHandle.set(xml.getValue());

      path.set("/ReceiveMessageResponse/ReceiveMessageResult/[");
      path.append(i);
      path.append("]/Body");

      xml.setXPath(path.text());
      body.set(xml.getValue());

      path.set("/ReceiveMessageResponse/ReceiveMessageResult/[");
      path.append(i);
      path.append("]/MD5OfBody");

      xml.setXPath(path.text());
      md5.set(xml.getValue());

      path.set("/ReceiveMessageResponse/ReceiveMessageResult/[");
      path.append(i);
      path.append("]/MessageAttribute");

      if (xml.hasXPath(path.text()))
      {
        int j = 1;

        // prefixLength marks the position just after "MessageAttribute[". Cutting back to it and
        // appending the next index steps through attributes 1, 2, 3… until one is missing.
        path.append("[");
        int prefixLength = path.length();
        path.append(j);
        path.append("]");

        while (xml.hasXPath(path.text()))
        {
          TextBuffer name = new TextBuffer();
          TextBuffer type = new TextBuffer();
          TextBuffer value = new TextBuffer();
          int baseLength;
          int dataType;

          // baseLength marks the end of "…/MessageAttribute[j]". Each child path is built from
          // that point and cut back afterwards.
          baseLength = path.length();
          path.append("/Name");

          xml.setXPath(path.text());
          name.set(xml.getValue());

          path.setLength(baseLength);
          path.append("/Value/DataType");

          xml.setXPath(path.text());
          type.set(xml.getValue());
          path.setLength(baseLength);
          dataType = MessageAttribute.parseDataType(type.text());
          // Data type 2 reads BinaryValue. Every other type reads StringValue.
          if (dataType == 2)
          {
            path.append("/Value/BinaryValue");
          } else
          {
            path.append("/Value/StringValue");
          }

          xml.setXPath(path.text());
          value.set(xml.getValue());

          // Only attributes already listed in messageAttributes are filled in, matched by name.
          // Other attributes in the reply are ignored. Values overwrite the shared list, so with
          // several messages the last one read wins. They are not stored on the MessageEntry.
          for (int k = 0; k < messageAttributes.size(); k++)
          {
            MessageAttribute ma = (MessageAttribute)messageAttributes.get(k);

            if (compareText(ma.getName(), name.text()) == 0)
            {
              ma.setDataType(dataType);
              ma.setValue(value.text());
              break;
            }
          }

          j++;
          path.setLength(prefixLength);
          path.append(j);
          path.append("]");
        }
      }

      // The listener hears of each message before it is added to receivedMessages.
      notifyResult(messageId.text(), receiptHandle.text(), body.text(), md5.text());

      me.setBody(body.text());
      me.setMessageId(messageId.text());
      me.setMd5(md5.text());
      me.setReceiptHandle(receiptHandle.text());
      receivedMessages.add(me);

    }
    return opRes;
  }

  /**
   * Deletes the queue specified by the queueName parameter. 
   *
   * @param queueName String The URL of the queue to perform the action on.
   * If the previously defined Queue Name does not match this
   * parameter, the one defined by this value will be used for
   * the communication of the current queue only.
   * @return Operation result code
   */
  public int deleteQueue(String queueName)
      throws ServiceException
  {
    int opRes = 0;

    prepareRequest();
    addParam("Action", "DeleteQueue");

    sendRequest(queueName);

    return opRes;
  }

  /**
   * Deletes the specified message from the specified queue.
   *
   * @param receiptHandle String The receipt handle associated with the message to delete.
   * @param queueName String The URL of the queue to perform the action on.
   * If the previously defined Queue Name does not match this
   * parameter, the one defined by this value will be used for
   * the communication of the current queue only.
   *
   * @return Operation result code
   */
  public int deleteMessage(String queueName,
                           String receiptHandle)
      throws ServiceException
  {
    int opRes = 0;

    prepareRequest();
    addParam("Action", "DeleteMessage");
    addParam("ReceiptHandle", receiptHandle);

    sendRequest(queueName);

    return opRes;
  }

  /**
   * Deletes the messages in a queue specified by the queueName parameter. 
   *
   * @param queueName String The URL of the queue to perform the action on.
   * If the previously defined Queue Name does not match this
   * parameter, the one defined by this value will be used for
   * the communication of the current queue only.
   * @return Operation result code
   */
  public int purgeQueue(String queueName)
      throws ServiceException
  {
    int opRes = 0;

    prepareRequest();
    addParam("Action", "PurgeQueue");

    sendRequest(queueName);

    return opRes;
  }

  

  @Override
  protected String accessParam(RequestParams p)
      throws ServiceException
  {
    // compare the parameter name with all of this class's HTTP parameter fields
    // for each, return a value for getting and set it for setting

    if (p.nameIs("Url"))
    {
      if (p.isGetter())
      {
        return this.endpoint.text();
      } else
      {
        // Changes the endpoint only. The region and signing are derived from it on the next
        // request.
        endpoint.set(p.getText());
        return "";
      }
    }

    

    else if (p.nameIs("MessageAttributeCount"))
    {
      if (p.isGetter())
      {
        return messageAttributes.size() + "";
      } else
      {
        MessageAttribute ma;
        // Setting the count shrinks the list by truncation or grows it with blank MessageAttribute
        // entries. Existing entries below the new count are kept.
        int i = messageAttributes.size();
        int j = p.getInt();
        if (i > j)
        {
          messageAttributes.setSize(j);
        } else
        {
          while (i < j)
          {
            ma = new MessageAttribute();
            messageAttributes.add(ma);
            i = messageAttributes.size();
          }
        }
        return "";
      }
    }


    else if (p.nameIs("MessageAttributeName"))
    {
      int i = p.index();
      MessageAttribute ma;
      // An index past the end reads as "" and a write there is silently ignored.
      // MessageAttributeCount must be raised first.
      if (i >= messageAttributes.size())
      {
        return "";
      }
      ma = (MessageAttribute)messageAttributes.get(i);

      if (p.isGetter())
      {
        return ma.getName();
      } else
      {
        ma.setName(p.getString());
        return "";
      }
    }

    else if (p.nameIs("MessageAttributeDataType"))
    {
      int i = p.index();
      MessageAttribute ma;
      if (i >= messageAttributes.size())
      {
        return "";
      }
      ma = (MessageAttribute)messageAttributes.get(i);

      if (p.isGetter())
      {
        return ma.getDataType() + "";
      } else
      {
        ma.setDataType(p.getInt());
        return "";
      }
    }

    else if (p.nameIs("MessageAttributeValue"))
    {
      int i = p.index();
      MessageAttribute ma;
      if (i >= messageAttributes.size())
      {
        return "";
      }
      ma = (MessageAttribute)messageAttributes.get(i);

      if (p.isGetter())
      {
        return ma.getValue();
      } else
      {
        ma.setValue(p.getString());
        return "";
      }
    }

    else if (p.nameIs("PurgeQueue"))
    {
      // Writing the queue URL triggers a purge. A read falls through to the base class.
      if (!p.isGetter())
      {
        purgeQueue(p.getString());
        return "";
      }
    }

    else if (p.nameIs("MessageGroupId"))
    {
      if (p.isGetter())
      {
        return messageGroupId.text();
      } else
      {
        messageGroupId.set(p.getString());
        return "";
      }
    }

    else if (p.nameIs("UseFIFOQueues"))
    {
      if (p.isGetter())
      {
        // Returns "True"/"False", whereas UseSSL below returns lowercase "true"/"false".
        return (useFifoQueues ? "True" : "False");
      } else
      {
        useFifoQueues = p.getBoolean();
        return "";
      }
    }

    else if (p.nameIs("UseSSL"))
    {
      if (p.isGetter())
      {
        return this.isUseSsl() + "";
      } else
      {
        setUseSsl(p.getBoolean());
        return "";
      }
    }

    // the parameter wasn't found in this class's public properties, so treat it like a generic property
    return super.accessParam(p);
  }

  ////////////////////////
  // Custom Methods
  ////////////////////////

  // event overrides, also forwarded to the listener
  @Override
  public void fireError(int ErrorCode,
                String Description)
  {
    // The base class handles each event first, then the optional listener.
    super.fireError(ErrorCode, Description);
    if (listener != null)
    {
      listener.onError(ErrorCode, Description);
    }
  }

  /**
   * Does nothing without a listener.
   */
  private void notifyResult(String messageId, String receiptHandle, String body,
                            String md5)
  {
    if (listener != null)
    {
      listener.onMessage(messageId, receiptHandle, body, md5);
    }
  }

  /**
   * Does nothing without a listener.
   */
  private void notifyQueue(String name, String url)
  {
    if (listener != null)
    {
      listener.onQueue(name, url);
    }
  }

  @Override
  public void fireConnected(int ConnectionId,
                String Description)
  {
    super.fireConnected(ConnectionId, Description);
    if (listener != null)
    {
      listener.onConnected(ConnectionId, Description);
    }
  }

  @Override
  public void fireStatus(int ConnectionId,
                String StatusLine)
  {
    super.fireStatus(ConnectionId, StatusLine);
    if (listener != null)
    {
      listener.onStatus(ConnectionId, StatusLine);
    }
  }

  @Override
  public void fireHeader(String HeaderField,
                String HeaderValue)
  {
    super.fireHeader(HeaderField, HeaderValue);
    if (listener != null)
    {
      listener.onHeader(HeaderField, HeaderValue);
    }
  }

  @Override
  public void fireConnectionOpened(int ConnectionId)
  {
    super.fireConnectionOpened(ConnectionId);
    if (listener != null)
    {
      listener.onConnectionOpened(ConnectionId);
    }
  }

  @Override
  public void fireConnectionClosed(int ConnectionId) 
  {
    super.fireConnectionClosed(ConnectionId);
    if (listener != null)
    {
      listener.onConnectionClosed(ConnectionId);
    }
  }

  @Override
  public void fireTransfer(int ConnectionId,
                long ContentLength,
                int ChunkSize,
                byte[] Chunk)
  {
    super.fireTransfer(ConnectionId, ContentLength, ChunkSize, Chunk);
    if (listener != null)
    {
      listener.onTransfer(ConnectionId, ContentLength, ChunkSize, Chunk);
    }
  }

  @Override
  public void fireDataPart(String DataPart,
                int DataLength,
                String CallId)
  {
    super.fireDataPart(DataPart, DataLength, CallId);
    if (listener != null)
    {
      listener.onDataPart(DataPart, DataLength, CallId);
    }
  }

  @Override
  public void fireCallComplete(String CallId)
  {
    super.fireCallComplete(CallId);
    if (listener != null)
    {
      listener.onCallComplete(CallId);
    }
  }

  @Override
  public void fireRequestData(byte[] DataBuffer,
                String RequestMethod,
                String HeadersString,
                String ItemNames,
                boolean[] ItemValues)
  {
    super.fireRequestData(DataBuffer, RequestMethod, HeadersString, ItemNames, ItemValues);
    if (listener != null)
    {
      listener.onRequestData(DataBuffer, RequestMethod, HeadersString, ItemNames, ItemValues);
    }
  }
}
