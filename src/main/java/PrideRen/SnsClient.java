/*
 * Wraps the SNS query API in a stateful client: each public call stores its inputs in fields, sets
 * an operation code and calls sendRequest, which builds parameters from those fields, sends a
 * request signed either by version 4 or by the legacy query signature, and parses the XML reply
 * back into result fields and lists. addActionParam and addActionParams turn the operation code
 * into the Action name and its parameters, and parseResponse uses the same code to choose which
 * reply paths to read. Mobile endpoint and platform application calls take all their inputs from
 * properties set through handleProperty, which also exposes results, paging cursors and indexed
 * attribute vectors. Topic and subscription listings are stored as TopicInfo and SubscriptionInfo
 * vectors and, when the owner is an SnsListener, reported item by item as they are parsed.
 */
package PrideRen;

import java.util.StringTokenizer;
import java.util.Vector;

/// Client for Amazon's Simple Notification Service (SNS).
///
public class SnsClient extends AwsBaseClient {
    /**
     * Holds the MessageId read from a Publish reply by operations 15 and 16; clearResults empties
     * it before every request.
     */
    private
    TextBuffer messageId = new TextBuffer();

    /**
     * TopicArn returned by CreateTopic, kept apart from topicArn so the reply never overwrites the
     * input used by later topic calls.
     */
    private
    TextBuffer createdTopicArn = new TextBuffer();

    /**
     * SubscriptionArn returned by Subscribe or ConfirmSubscription; the subscriptionArn input
     * field is left untouched by these replies.
     */
    private
    TextBuffer subscriptionArnResult = new TextBuffer();

    /**
     * Paging cursor for ListTopics: sent as NextToken when non-empty and reread from each reply,
     * so an empty value after a call means there was no further page.
     */
    private
    TextBuffer topicNextToken = new TextBuffer();

    /**
     * Paging cursor shared by ListSubscriptions and ListSubscriptionsByTopic, sent and reread the
     * same way as the topic cursor.
     */
    private
    TextBuffer subscriptionNextToken = new TextBuffer();

    /**
     * RequestId of the latest reply that carries one; it is exposed only through the RequestId
     * property.
     */
    private
    TextBuffer requestId = new TextBuffer();

    /**
     * Code of the pending action, 1 to 26 as mapped in addActionParam; every public call sets it
     * before sendRequest, and both parameter building and response parsing switch on it, so those
     * switches must stay in step.
     */
    private
    int operation;

    /**
     * Attribute selector: for topics 0, 1 and 2 stand for DisplayName, Policy and DeliveryPolicy;
     * for subscriptions only 0 produces a name, DeliveryPolicy.
     */
    private
    int attributeType;

    /**
     * Subscription protocol code 0 to 6, in the order email, email-json, http, https, sms, sqs,
     * application, shared by parseProtocol and addProtocolParam.
     */
    private
    int protocol;

    /**
     * Topic input shared by most topic calls and by Publish, where it is sent only when non-empty.
     */
    private
    TextBuffer topicArn = new TextBuffer();

    /**
     * Publish target that only the TargetArn property sets; publish does not reset it, so it goes
     * out with every Publish while non-empty.
     */
    private
    TextBuffer targetArn = new TextBuffer();

    private
    TextBuffer subscriptionArn = new TextBuffer();

    private
    TextBuffer label = new TextBuffer();

    private
    TextBuffer attributeValue = new TextBuffer();

    private
    TextBuffer endpoint = new TextBuffer();

    /**
     * Sent as Token by both ConfirmSubscription and CreatePlatformEndpoint.
     */
    private
    TextBuffer token = new TextBuffer();

    private
    TextBuffer name = new TextBuffer();

    private
    TextBuffer subject = new TextBuffer();

    /**
     * Plain message text: sent as Message by operation 15 and used as the default entry of the
     * built JSON message by operation 16.
     */
    private
    TextBuffer message = new TextBuffer();

    /**
     * First of the per-protocol variants for the built JSON message; each of these is written into
     * it only when non-empty.
     */
    private
    TextBuffer email = new TextBuffer();

    private
    TextBuffer emailJson = new TextBuffer();

    private
    TextBuffer http = new TextBuffer();

    private
    TextBuffer https = new TextBuffer();

    private
    TextBuffer sqs = new TextBuffer();

    private
    TextBuffer sms = new TextBuffer();

    /**
     * Scratch buffer filled by buildJsonMessage; its text is sent only when jsonMessage is empty.
     */
    private
    TextBuffer jsonMessageBuilder = new TextBuffer();

    /**
     * Comma-split inputs for AddPermission, sent numbered from 1 as AWSAccountId.member.N and
     * ActionName.member.N.
     */
    private
    StringList accountIds = new StringList();

    private
    StringList actionNames = new StringList();

    /**
     * Caller-supplied JSON body set through the JSONMessage property; when non-empty it is sent as
     * is and the per-protocol fields are not used.
     */
    private
    TextBuffer jsonMessage = new TextBuffer();

    /**
     * Payload hash computed by addPayloadHash, used both for the x-amz-content-sha256 header and
     * for setPayloadHash.
     */
    private
    TextBuffer payloadBuffer = new TextBuffer();

    /**
     * MessageAttribute entries edited through the indexed MessageAttribute properties and sent
     * with operation 15 under MessageAttributes.entry.
     */
    private
    Vector messageAttributes = new Vector();

    private
    TextBuffer customUserData = new TextBuffer();

    /**
     * Input of the platform application calls and also the place where CreatePlatformApplication
     * and application selection write their result, so a create or listing leaves it naming the
     * new or selected application.
     */
    private
    TextBuffer platformApplicationArn = new TextBuffer();

    private
    TextBuffer platformApplicationName = new TextBuffer();

    private
    TextBuffer platformName = new TextBuffer();

    /**
     * Input of the endpoint calls and also written by CreatePlatformEndpoint and by endpoint
     * selection, so later endpoint calls act on the endpoint last created or selected.
     */
    private
    TextBuffer endpointArn = new TextBuffer();

    /**
     * NextToken for ListEndpointsByPlatformApplication, cleared and reread from every listing
     * reply.
     */
    private
    TextBuffer endpointMarker = new TextBuffer();

    private
    TextBuffer platformApplicationMarker = new TextBuffer();

    /**
     * EndpointAttribute entries filled from GetEndpointAttributes replies or by endpoint
     * selection, and sent by CreatePlatformEndpoint and SetEndpointAttributes.
     */
    private
    Vector endpointAttributes = new Vector();

    private
    Vector platformApplicationAttributes = new Vector();

    /**
     * Number of member elements under Endpoints in the latest listing; setEndpointIndex accepts
     * only indices below it.
     */
    private
    int endpointCount;

    /**
     * Position of the selected endpoint in that listing; reset sets it to -1.
     */
    private
    int endpointIndex;

    private
    int platformApplicationCount;

    private
    int platformApplicationIndex;

    /**
     * Mirrors the scheme chosen by setSecure; reset sets it false together with the HTTP service
     * URL.
     */
    private
    boolean secure;

    /**
     * TopicInfo results: ListTopics appends one per member, and GetTopicAttributes leaves exactly
     * one with its attributes loaded.
     */
    private
    Vector topics = new Vector();

    /**
     * SubscriptionInfo results: each listing page replaces the contents, and
     * GetSubscriptionAttributes leaves exactly one entry.
     */
    private
    Vector subscriptions = new Vector();

    /**
     * Direct SMS destination for Publish, set through the PhoneNumber property and sent when
     * non-empty.
     */
    private
    TextBuffer phoneNumber = new TextBuffer();

    /**
     * Receives topic, subscription, error and data events when the owner implements SnsListener;
     * null otherwise, and every notify path checks for null.
     */
    private
    SnsListener listener = null;

    /**
     * True when the last ListTopics reply carried a NextToken; read through the IsTopicPaged
     * property.
     */
    private
    boolean topicPaged;

    private
    boolean subscriptionPaged;

    /// Constructs a client for Amazon's SNS web service.
    ///
    /// @param owner   Passed to the base client; if it is an
    ///                SnsListener it also receives notifications.
    /// @param login   Passed to the base client.
    ///
    public SnsClient(Object owner,Object login)
    {
        super(owner,login);

        // This handle will be a listener if the user wishes
        // to receive event notifications as a list of topics
        // and subscriptions are enumerated from responses to the
        // client's requests.

        if (owner instanceof SnsListener) {
            listener = (SnsListener)owner;
        } // End if

        // Version 4 is what sendRequest, addParam and sendVectorParams test for; any other value
        // makes them use the legacy query-signed request instead.
        signatureVersion.set("4");

        try {
            // reset sets the service name, API version, region, URL and error paths, so the client
            // can send requests right after construction.
            reset();
        } catch (ServiceException e) {
        } // End try
    }

    /// Gets a value indicating whether requests are
    /// sent over secure HTTPS connections instead of
    /// insecure HTTP connections.
    ///
    public boolean isSecure() { return secure; }

    public String getTopicNextToken() {
        return topicNextToken.getText();
    }

    public String getSubscriptionNextToken() {
        return subscriptionNextToken.getText();
    }

    public String getTargetArn() {
        return targetArn.getText();
    }

    /**
     * Chooses between the HTTPS and HTTP forms of the fixed us-east-1 service URL and records the
     * choice in secure.
     */
    public void setSecure(boolean value) {
        secure = value;

        setServiceUrl(secure ?
            "https://sns.us-east-1.amazonaws.com/" :
            "http://sns.us-east-1.amazonaws.com/");
    }

    /**
     * Setting a cursor makes the next ListTopics continue from that page; an empty cursor starts
     * from the first page and also empties topics.
     */
    public void setTopicNextToken(String value) {
        topicNextToken.setText(value);
    }

    public void setSubscriptionNextToken(String value) {
        subscriptionNextToken.setText(value);
    }

    public void setTargetArn(String value) {
        targetArn.setText(value);
    }

    /**
     * Selects one endpoint from the latest ListEndpointsByPlatformApplication reply and loads its
     * EndpointArn and attributes into the fields the endpoint calls send. The value -1 only clears
     * those fields; any other value outside 0 to endpointCount-1 throws ServiceException 609
     * before anything changes.
     */
    public void setEndpointIndex(int value) {
        if (value == -1) {
            endpointArn.clear();
            endpointAttributes.clear();
            return;
        } // End if
        if ((value < 0) || (value >= endpointCount)) {
            throw new ServiceException(
                609,
                "Invalid EndpointIndex.");
        } // End if
        this.endpointIndex = value;
        TextBuffer path = new TextBuffer();
        TextBuffer temp = new TextBuffer();
        this.endpointArn.clear();
        this.endpointAttributes.clear();
        // Member elements of the listing; readMemberValue picks the one at the requested index and
        // copies its EndpointArn.
        String nodePath =
            "/ListEndpointsByPlatformApplicationResponse" +
            "/ListEndpointsByPlatformApplicationResult" +
            "/Endpoints/member";
        readMemberValue(
            nodePath,
            value,
            "EndpointArn",
            this.endpointArn);
        // XPath positions start at 1, so index 0 becomes member[1]/Attributes; the bare Attributes
        // path is used to count children and the path with /entry to read each key and value.
        path.setText(nodePath);
        path.append("[");
        path.append(value+1);
        path.append("]/Attributes");
        temp.setText(path.getText());
        temp.append("/entry");
        this.parseEndpointAttributes(temp.getText(), path.getText());
    }

    /**
     * Does for the latest ListPlatformApplications reply what setEndpointIndex does for endpoints:
     * loads one member's PlatformApplicationArn and attributes, clears them for -1, and throws
     * ServiceException 608 for other indices outside 0 to platformApplicationCount-1.
     */
    public void setPlatformApplicationIndex(int value) {
        if (value == -1) {
            platformApplicationArn.clear();
            platformApplicationAttributes.clear();
            return;
        } // End if
        if ((value < 0) || (value >= platformApplicationCount)) {
            throw new ServiceException(
                608,
                "Invalid PlatformApplicationIndex.");
        } // End if
        String nodePath =
            "/ListPlatformApplicationsResponse" +
            "/ListPlatformApplicationsResult" +
            "/PlatformApplications/member";
        platformApplicationIndex = value;
        TextBuffer path = new TextBuffer();
        TextBuffer temp = new TextBuffer();
        this.platformApplicationArn.clear();
        this.platformApplicationAttributes.clear();
        readMemberValue(
            nodePath,
            value,
            "PlatformApplicationArn",
            this.platformApplicationArn);
        // Index value+1 again converts to the 1-based XPath position of the same member, e.g.
        // index 2 gives member[3]/Attributes.
        path.setText(nodePath);
        path.append("[");
        path.append(value+1);
        path.append("]/Attributes");
        temp.setText(path.getText());
        temp.append("/entry");
        this.parsePlatformApplicationAttributes(
            temp.getText(), path.getText());
    }

    /**
     * Replaces list with the pieces of s between delimiter characters. StringTokenizer skips empty
     * pieces and keeps spaces, so "a,,b" gives a and b, "a, b" gives a and " b", and an empty s
     * leaves the list empty.
     */
    private
    void splitInto(String s,StringList list,String token)
    {
        list.clear();

        StringTokenizer st = new StringTokenizer(s,token,false);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        } // End while
    }

    /**
     * Empties the four reply-only buffers at the start of each request, so a send that fails
     * leaves them empty rather than holding the previous call's values.
     */
    private
    void clearResults()
    {
        messageId.clear();
        createdTopicArn.clear();
        subscriptionArnResult.clear();
        requestId.clear();
    }

    private
    void useGetMethod()
    {
        setHttpMethod("GET");
    }

    /**
     * Starts the header set afresh and adds the API version header built from the service name,
     * x-amz-sns-version once reset has set the name to sns.
     */
    private
    void addVersionHeader()
    {
        TextBuffer key = new TextBuffer();

        resetHeaders();

        key.append("x-amz-");
        key.append(getServiceName());
        key.append("-version");
        addHeader(key.getText(),getApiVersion());
    }

    /**
     * Rebuilds the version 4 query from nothing with an empty path, adding Action first and the
     * operation's own parameters after it.
     */
    private
    void addQueryParameters()
    {
        clearQueryParams();

        setPath("");
        addActionParam();
        addActionParams();
    }

    /**
     * Hashes whatever readPayload returns and sends the result as x-amz-content-sha256, keeping a
     * copy in payloadBuffer for prepareRequest.
     */
    private
    void addPayloadHash()
    {
        TextBuffer temp = new TextBuffer();

        payloadBuffer.clear();
        readPayload(temp);
        hashPayload(temp,payloadBuffer);

        addHeader("x-amz-content-sha256",
            payloadBuffer.getText());
    }

    /**
     * Assembles the JSON object sent with MessageStructure json: a default entry holding message,
     * then one entry per non-empty protocol field in the fixed order email, email-json, http,
     * https, sms, sqs, each preceded by a comma and CRLF. With message hi and only sms set to yo
     * the text is an opening brace, "default" : "hi", then "sms" : "yo", and a closing brace, on
     * separate CRLF lines.
     */
    private
    void buildJsonMessage()
    {
        jsonMessageBuilder.clear();

        jsonMessageBuilder.append("{\r\n");
        jsonMessageBuilder.append("  \"default\" : \"");
        jsonMessageBuilder.append(message.getText());
        jsonMessageBuilder.append("\"");

        if (email.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"email\" : \"");
            jsonMessageBuilder.append(email.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        if (emailJson.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"email-json\" : \"");
            jsonMessageBuilder.append(emailJson.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        if (http.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"http\" : \"");
            jsonMessageBuilder.append(http.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        if (https.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"https\" : \"");
            jsonMessageBuilder.append(https.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        if (sms.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"sms\" : \"");
            jsonMessageBuilder.append(sms.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        if (sqs.length() > 0) {
            jsonMessageBuilder.append(",\r\n");
            jsonMessageBuilder.append("  \"sqs\" : \"");
            jsonMessageBuilder.append(sqs.getText());
            jsonMessageBuilder.append("\"");
        } // End if

        jsonMessageBuilder.append("\r\n}\r\n");
    }

    /**
     * Maps protocol text, trimmed and lower-cased, to the code addProtocolParam understands, so "
     * HTTPS " gives 3; any unrecognised text yields 0, the same code as email.
     */
    private
    int parseProtocol(String value)
    {
        TextBuffer temp = new TextBuffer();
        temp.setText(value);
        temp.trim();
        temp.toLowerCase();
        if (compare(temp.getText(),"email")==0) return 0;
        if (compare(temp.getText(),"email-json")==0) return 1;
        if (compare(temp.getText(),"http")==0) return 2;
        if (compare(temp.getText(),"https")==0) return 3;
        if (compare(temp.getText(),"sms")==0) return 4;
        if (compare(temp.getText(),"sqs")==0) return 5;
        if (compare(temp.getText(),"application")==0) return 6;
        return 0;
    }

    /**
     * Turns a GetSubscriptionAttributes reply into a single SubscriptionInfo appended to
     * subscriptions, which addActionParams emptied before the send; the loop runs once per child
     * of Attributes and reads the key and value of each entry.
     */
    private
    void parseSubscriptionAttributes()
    {
        String nodePath =
            "/GetSubscriptionAttributesResponse" +
            "/GetSubscriptionAttributesResult" +
            "/Attributes/entry";

        xml.setXPath("/GetSubscriptionAttributesResponse/GetSubscriptionAttributesResult/Attributes");

        int m = xml.childCount();

        TextBuffer key = new TextBuffer();
        TextBuffer value = new TextBuffer();

        SubscriptionInfo subInfo = new SubscriptionInfo();

        for (int i = 0; i < m; ++i) {

            readMemberValue(nodePath,i,"key",key);
            readMemberValue(nodePath,i,"value",value);

            // Keys are trimmed and lower-cased so matching ignores case and surrounding space;
            // keys not listed below are skipped.
            key.trim();
            key.toLowerCase();

            if (compare(key.getText(),"subscriptionarn")==0) {

                subInfo.setSubscriptionArn(value.getText());

            } else
            if (compare(key.getText(),"topicarn")==0) {

                subInfo.setTopicArn(value.getText());

            } else
            if (compare(key.getText(),"owner")==0) {

                subInfo.setOwner(value.getText());

            } else
            if (compare(key.getText(),"deliverypolicy")==0) {

                subInfo.setDeliveryPolicy(value.getText());

            } else
            if (compare(key.getText(),"effectivedeliverypolicy")==0) {

                subInfo.setEffectiveDeliveryPolicy(value.getText());

            } else
            if (compare(key.getText(),"confirmationwasauthenticated")==0) {

                // Only the text true, after trimming and in any case, counts as authenticated;
                // anything else, including an empty value, gives false.
                value.trim();
                value.toLowerCase();

                subInfo.setConfirmationWasAuthenticated( compare(value.getText(),"true")==0);

            } // End if
        } // End for

        // Marks the entry as carrying full attributes, which distinguishes it from the ARN-only
        // entries a listing creates.
        subInfo.setAttributesLoaded(true);
        subscriptions.add(subInfo);

        readValue(
            "/GetSubscriptionAttributesResponse" +
            "/ResponseMetadata/RequestId",
            requestId);
    }

    /**
     * Reads a ListSubscriptions or ListSubscriptionsByTopic reply; the two differ only in element
     * names, so the four paths default to ListSubscriptions and are swapped when operation is 12.
     */
    private
    void parseSubscriptions()
    {
        String nodePath =
            "/ListSubscriptionsResponse" +
            "/ListSubscriptionsResult" +
            "/Subscriptions/member";

        String path =
            "/ListSubscriptionsResponse" +
            "/ListSubscriptionsResult" +
            "/Subscriptions/";

        String rPath =
            "/ListSubscriptionsResponse" +
            "/ResponseMetadata" +
            "/RequestId";

        String sPath =
            "/ListSubscriptionsResponse" +
            "/ListSubscriptionsResult" +
            "/NextToken";

        // ListSubscriptionsByTopic
        if (operation == 12) {
            nodePath =
                "/ListSubscriptionsByTopicResponse" +
                "/ListSubscriptionsByTopicResult" +
                "/Subscriptions/member";
            path =
                "/ListSubscriptionsByTopicResponse" +
                "/ListSubscriptionsByTopicResult" +
                "/Subscriptions/";
            rPath =
                "/ListSubscriptionsByTopicResponse" +
                "/ResponseMetadata" +
                "/RequestId";
            sPath =
                "/ListSubscriptionsByTopicResponse" +
                "/ListSubscriptionsByTopicResult" +
                "/NextToken";
        } // End if

        // The member count is the number of children under Subscriptions.
        xml.setXPath(path);

        int m = xml.childCount();

        // These locals shadow the protocol, subscriptionArn and endpoint fields, so parsing a
        // listing leaves the inputs of Subscribe and Unsubscribe unchanged.
        TextBuffer topic = new TextBuffer();
        TextBuffer protocol = new TextBuffer();
        TextBuffer subscriptionArn = new TextBuffer();
        TextBuffer owner = new TextBuffer();
        TextBuffer endpoint = new TextBuffer();

        for (int i = 0; i < m; ++i) {

            SubscriptionInfo subInfo = new SubscriptionInfo();

            readMemberValue(nodePath,i,"TopicArn",topic);
            readMemberValue(nodePath,i,"Protocol",protocol);
            readMemberValue(nodePath,i,"SubscriptionArn",subscriptionArn);
            readMemberValue(nodePath,i,"Owner",owner);
            readMemberValue(nodePath,i,"Endpoint",endpoint);

            // The protocol text is stored as its code, e.g. sqs becomes 5.
            int p = this.parseProtocol(protocol.getText());

            subInfo.setTopicArn(topic.getText());
            subInfo.setProtocol(p);
            subInfo.setSubscriptionArn(subscriptionArn.getText());
            subInfo.setOwner(owner.getText());
            subInfo.setEndpoint(endpoint.getText());

            subscriptions.add(subInfo);

            // The listener hears about each subscription right after it is added, with the same
            // protocol code stored in the entry.
            notifySubscription(subscriptionArn.getText(),
                topic.getText(),owner.getText(),endpoint.getText(),p);
        } // End for
        readValue(sPath, subscriptionNextToken);
        readValue(rPath, requestId);

        // A non-empty cursor means another page can be fetched by calling the same listing again.
        subscriptionPaged = subscriptionNextToken.length() > 0;
    }

    /**
     * Builds one TopicInfo from a GetTopicAttributes reply and appends it to topics, emptied
     * beforehand by addActionParams; keys are matched after trimming and lower-casing, and unknown
     * keys are skipped.
     */
    private
    void parseTopicAttributes()
    {
        String nodePath =
            "/GetTopicAttributesResponse" +
            "/GetTopicAttributesResult" +
            "/Attributes/entry";

        xml.setXPath("/GetTopicAttributesResponse/GetTopicAttributesResult/Attributes");

        int m = xml.childCount();

        TextBuffer key = new TextBuffer();
        TextBuffer value = new TextBuffer();

        TopicInfo topInfo = new TopicInfo();

        for (int i = 0; i < m; ++i) {

            readMemberValue(nodePath,i,"key",key);
            readMemberValue(nodePath,i,"value",value);

            key.trim();
            key.toLowerCase();

            if (compare(key.getText(),"topicarn")==0) {

                topInfo.setTopicArn(value.getText());

            } else
            if (compare(key.getText(),"policy")==0) {

                topInfo.setPolicy(value.getText());

            } else
            if (compare(key.getText(),"owner")==0) {

                topInfo.setOwner(value.getText());

            } else
            if (compare(key.getText(),"displayname")==0) {

                topInfo.setDisplayName(value.getText());

            } else
            if (compare(key.getText(),"deliverypolicy")==0) {

                topInfo.setDeliveryPolicy(value.getText());

            } else
            if (compare(key.getText(),"effectivedeliverypolicy")==0) {

                topInfo.setEffectiveDeliveryPolicy(value.getText());

            } else
            if (compare(key.getText(),"subscriptionspending")==0) {

                // The three subscription counts are stored as numbers through toInt; the other
                // attributes keep their text.
                topInfo.setSubscriptionsPending(value.toInt());

            } else
            if (compare(key.getText(),"subscriptionsconfirmed")==0) {

                topInfo.setSubscriptionsConfirmed(value.toInt());

            } else
            if (compare(key.getText(),"subscriptionsdeleted")==0) {

                topInfo.setSubscriptionsDeleted(value.toInt());

            } // End if
        } // End for

        topInfo.setAttributesLoaded(true);
        topics.add(topInfo);

        readValue(
            "/GetTopicAttributesResponse" +
            "/ResponseMetadata/RequestId",
            requestId);
    }

    /**
     * Appends one TopicInfo per member of Topics, carrying only its TopicArn, and tells the
     * listener about each before reading the cursor and RequestId.
     */
    private
    void parseTopics()
    {
        String nodePath =
            "/ListTopicsResponse" +
            "/ListTopicsResult" +
            "/Topics/member";

        xml.setXPath("/ListTopicsResponse/ListTopicsResult/Topics/");

        int m = xml.childCount();

        TextBuffer topicArn = new TextBuffer();

        // The first "member" element is the first Topic.

        for (int i = 0; i < m; ++i) {
            TopicInfo topInfo = new TopicInfo();
            readMemberValue(nodePath,i,"TopicArn",topicArn);
            topInfo.setTopicArn(topicArn.getText());
            topics.add(topInfo);
            notifyTopic(topicArn.getText());
        } // End for

        readValue(
            "/ListTopicsResponse/ListTopicsResult/NextToken",
            topicNextToken);
        readValue(
            "/ListTopicsResponse/ResponseMetadata/RequestId",
            requestId);

        // IsTopicPaged reports this flag; while it is true, another listTopics call fetches the
        // next page and appends it to topics.
        topicPaged = topicNextToken.length() > 0;
    }

    /**
     * Replaces endpointAttributes with one EndpointAttribute per child of the Attributes element
     * at path, reading each key and value from the entry at nodePath; taking both paths as
     * parameters lets GetEndpointAttributes replies and endpoint selection share it.
     */
    private
    void parseEndpointAttributes(String nodePath,String path)
    {
        // Clear the vector in which data will be
        // stored.
        endpointAttributes.clear();

        // Determine the number of EndpointAttributes
        // currently enclosed within an "Attributes"
        // element.
        xml.setXPath(path);
        int m = xml.childCount();

        TextBuffer key = new TextBuffer();
        TextBuffer value = new TextBuffer();

        for (int i = 0; i < m; ++i) {
            EndpointAttribute ep = new EndpointAttribute();
            readMemberValue(nodePath,i,"key",key);
            readMemberValue(nodePath,i,"value",value);
            // The key text becomes a type code through EndpointAttribute.typeOf, and
            // addEndpointAttributeParams turns the code back into a name with nameOf when sending.
            ep.setType(
                EndpointAttribute.typeOf(
                    key.getText()));
            ep.setValue(value.getText());
            endpointAttributes.add(ep);
        } // End for
    }

    /**
     * Platform application counterpart of parseEndpointAttributes, used for
     * GetPlatformApplicationAttributes replies and for application selection.
     */
    private
    void parsePlatformApplicationAttributes(
        String nodePath,
        String path)
    {
        // Clear the vector in which data will be
        // stored.
        platformApplicationAttributes.clear();

        // Determine the number of PlatformApplicationAttributes
        // currently enclosed within an "Attributes"
        // element.
        xml.setXPath(path);
        int m = xml.childCount();

        TextBuffer key = new TextBuffer();
        TextBuffer value = new TextBuffer();

        for (int i = 0; i < m; ++i) {
            PlatformAttribute pa = new PlatformAttribute();
            readMemberValue(nodePath,i,"key",key);
            readMemberValue(nodePath,i,"value",value);
            pa.setType(
                pa.typeOf(
                    key.getText()));
            pa.setValue(value.getText());
            platformApplicationAttributes.add(pa);
        } // End for
    }

    /**
     * Handles a ListEndpointsByPlatformApplication reply: stores NextToken as the next marker,
     * counts the Endpoints children, and selects the first endpoint.
     */
    private
    void parseEndpoints()
    {
        endpointMarker.clear();
        readValue(
            "/ListEndpointsByPlatformApplicationResponse" +
            "/ListEndpointsByPlatformApplicationResult" +
            "/NextToken",
            this.endpointMarker);
        // A reply without an Endpoints element counts as zero endpoints instead of moving xml to a
        // missing path.
        if (xml.hasXPath(
            "/ListEndpointsByPlatformApplicationResponse" +
            "/ListEndpointsByPlatformApplicationResult" +
            "/Endpoints"))
        {
            xml.setXPath(
                "/ListEndpointsByPlatformApplicationResponse" +
                "/ListEndpointsByPlatformApplicationResult" +
                "/Endpoints");
            this.endpointCount = xml.childCount();
        } else {
            this.endpointCount = 0;
        } // End if
        // Selecting index 0 fills endpointArn and endpointAttributes from the first member, so a
        // following deleteEndpoint or getEndpointAttributes acts on it; with no endpoints, -1
        // clears them and avoids the range error of setEndpointIndex.
        this.setEndpointIndex(
            (this.endpointCount == 0) ? -1 : 0);
    }

    /**
     * Handles a ListPlatformApplications reply the same way: stores the marker, counts
     * PlatformApplications children and selects the first application or clears the selection.
     */
    private
    void parsePlatformApplications()
    {
        platformApplicationMarker.clear();
        readValue(
            "/ListPlatformApplicationsResponse" +
            "/ListPlatformApplicationsResult" +
            "/NextToken",
            this.platformApplicationMarker);
        if (xml.hasXPath(
            "/ListPlatformApplicationsResponse" +
            "/ListPlatformApplicationsResult" +
            "/PlatformApplications"))
        {
            xml.setXPath(
                "/ListPlatformApplicationsResponse" +
                "/ListPlatformApplicationsResult" +
                "/PlatformApplications");
            this.platformApplicationCount =
                xml.childCount();
        } else {
            this.platformApplicationCount = 0;
        } // End if
        this.setPlatformApplicationIndex(
            (this.platformApplicationCount == 0) ? -1 : 0);
    }

    /**
     * Writes the Protocol parameter for the code stored by subscribe; subscribe rejects codes
     * outside 0 to 6, so the default branch is not reached from there.
     */
    private
    void addProtocolParam()
    {
        switch (protocol) {
            case 0:
                addParam("Protocol","email");
                break;
            case 1:
                addParam("Protocol","email-json");
                break;
            case 2:
                addParam("Protocol","http");
                break;
            case 3:
                addParam("Protocol","https");
                break;
            case 4:
                addParam("Protocol","sms");
                break;
            case 5:
                addParam("Protocol","sqs");
                break;
            case 6:
                addParam("Protocol","application");
                break;
            default:
                break;
        } // End switch
    }

    /**
     * Only attributeType 0 produces an AttributeName for subscriptions, DeliveryPolicy; any other
     * value adds nothing.
     */
    private
    void addAttributeNameParam()
    {
        switch (attributeType) {
            case 0:
                addParam("AttributeName","DeliveryPolicy");
                break;
            default:
                break;
        } // End switch
    }

    /**
     * Sends endpointAttributes as numbered key and value pairs, the key being the name nameOf
     * gives for each stored type.
     */
    private
    void addEndpointAttributeParams()
    {
        for (int i = 0; i < endpointAttributes.size(); ++i) {
            int mi = i+1;
            TextBuffer sb = new TextBuffer();
            EndpointAttribute ep =
                (EndpointAttribute)endpointAttributes.get(i);
            sb.append("Attributes.entry.");
            sb.append(mi);
            sb.append(".key");
            addParam(
                sb.getText(),
                EndpointAttribute.nameOf(ep.getType()));
            // Dropping the last 4 characters removes .key, so Attributes.entry.1.key becomes
            // Attributes.entry.1 and then Attributes.entry.1.value.
            sb.setLength(sb.length()-4);
            sb.append(".value");
            addParam(
                sb.getText(),
                ep.getValue());
        } // End for
    }

    /**
     * Same numbering as the endpoint version, but each key comes from the attribute's own getKey
     * rather than a type lookup.
     */
    private
    void addPlatformAttributeParams()
    {
        for (int i = 0; i < platformApplicationAttributes.size(); ++i) {
            int mi = i+1;
            TextBuffer sb = new TextBuffer();
            PlatformAttribute pa =
                (PlatformAttribute)platformApplicationAttributes.get(i);
            sb.append("Attributes.entry.");
            sb.append(mi);
            sb.append(".key");
            addParam(
                sb.getText(),
                pa.getKey());
            sb.setLength(sb.length()-4);
            sb.append(".value");
            addParam(
                sb.getText(),
                pa.getValue());
        } // End for
    }

    /**
     * Values outside 0 to 2 add no AttributeName; setTopicAttributes rejects them before the
     * request is built.
     */
    private
    void addTopicAttributeNameParam()
    {
        switch (attributeType) {
            case 0:
                addParam("AttributeName","DisplayName");
                break;
            case 1:
                addParam("AttributeName","Policy");
                break;
            case 2:
                addParam("AttributeName","DeliveryPolicy");
                break;
            default:
                break;
        } // End switch
    }

    /**
     * Operations 15 and 16 both send Publish and differ only in their parameters; an operation
     * outside 1 to 26 still sends Action with an empty value.
     */
    private
    void addActionParam()
    {

        String
        action = "";

        switch (operation) {
            case 1:
                action = "AddPermission";
                break;
            case 2:
                action = "RemovePermission";
                break;
            case 3:
                action = "CreateTopic";
                break;
            case 4:
                action = "DeleteTopic";
                break;
            case 5:
                action = "ListTopics";
                break;
            case 6:
                action = "SetTopicAttributes";
                break;
            case 7:
                action = "GetTopicAttributes";
                break;
            case 8:
                action = "Subscribe";
                break;
            case 9:
                action = "Unsubscribe";
                break;
            case 10:
                action = "ConfirmSubscription";
                break;
            case 11:
                action = "ListSubscriptions";
                break;
            case 12:
                action = "ListSubscriptionsByTopic";
                break;
            case 13:
                action = "GetSubscriptionAttributes";
                break;
            case 14:
                action = "SetSubscriptionAttributes";
                break;
            case 15:
                action = "Publish";
                break;
            case 16:
                action = "Publish";
                break;
            case 17:
                action = "CreatePlatformEndpoint";
                break;
            case 18:
                action = "CreatePlatformApplication";
                break;
            case 19:
                action = "DeleteEndpoint";
                break;
            case 20:
                action = "DeletePlatformApplication";
                break;
            case 21:
                action = "GetEndpointAttributes";
                break;
            case 22:
                action = "GetPlatformApplicationAttributes";
                break;
            case 23:
                action = "ListEndpointsByPlatformApplication";
                break;
            case 24:
                action = "ListPlatformApplications";
                break;
            case 25:
                action = "SetEndpointAttributes";
                break;
            case 26:
                action = "SetPlatformApplicationAttributes";
                break;
            default:
                break;
        } // End switch

        addParam(
            "Action",
            action);
    }

    /**
     * Fills the legacy query with signature version 2 settings: HmacSHA256, a timestamp, the
     * access key, and the secret key the query object uses for signing.
     */
    private
    void addSignatureParams()
    {
        query.setMode(1);
        query.add(
            "SignatureVersion",
            "2");
            query.add(
                "SignatureMethod",
                "HmacSHA256");
        query.addTimestamp();
        query.add(
            "AWSAccessKeyId",
            getAccessKey());
        query.setSecretKey(getSecretKey());
    }

    /// Adds parameters that are passed by all action types.
    /// These parameters codify a specific used version and
    /// request signature.
    ///
    private
    void addCommonParams()
    {
        // Clearing first drops parameters left over from the previous request;
        // prepareLegacyRequest adds the action-specific ones afterwards.
        query.clear();
        addSignatureParams();
        addActionParam();
    }

    /// Adds a parameter key-value pair in the form required
    /// by the signature version in use.
    ///
    /// @param key The name of the parameter being added to
    ///            the current parameter list.
    /// @param value The value being added to the current
    ///              parameter list by the current key.
    ///
    private
    void addParam(String key, String value)
    {
        // Version 4 parameters go into the base client's query parameter list used by the signed
        // request; otherwise they join the legacy query object prepared by addSignatureParams.
        if (signatureVersion.matches("4")) {
            addQueryParam(key,value,"");
        } else {
            query.add(key,value);
        } // End if
    }

    /// Adds a list of attribute parameters in the form
    /// required by the signature version in use.
    ///
    /// @param key The base-key of the parameters being added
    ///            to the current parameter list.
    /// @param values A vector holding the attributes.
    ///
    /// @return The value returned by the underlying call.
    ///
    private
    int sendVectorParams(String key, Vector values)
    {
        // With version 4 the base class expands the vector into attribute parameters under key;
        // otherwise the query object adds the list. Operation 15 uses this for
        // MessageAttributes.entry.
        if (signatureVersion.matches("4"))
        {
            int ls = super.addAttributeParams(key,values,false);
            return ls;
        }
        int ls = query.addList(key,values);
        return ls;
    }

    /// Sends the current request, signed either with
    /// signature version 4 or with the legacy query
    /// signature.
    ///
    protected
    void sendRequest()
    {
        // Both branches clear results, build parameters from the current fields, send, and parse
        // the reply by operation; they differ only in how parameters are held and signed.
        if (signatureVersion.matches("4"))
            prepareRequest();
        else
            prepareLegacyRequest();
    }

    /// Implementation of version-4 support.
    ///
    private
    void prepareRequest()
    {
        // Clearing before anything is sent means a failed send leaves the result fields empty.
        clearResults();

        addQueryParameters();

        useGetMethod();             // Always use the GET method.
        // addVersionHeader calls resetHeaders, so it must run before addPayloadHash; the other way
        // round the x-amz-content-sha256 header would be removed again.
        addVersionHeader();

        // The hash kept in payloadBuffer is handed to setPayloadHash as well as to the header
        // added above.
        addPayloadHash();
        setPayloadHash(payloadBuffer.getText());

        sendSignedRequest();

        parseResponse();
    }

    /// Implementation of the legacy signature version 2 request.
    ///
    private
    void prepareLegacyRequest()
    {
        clearResults();

        // addCommonParams already adds Action, so only the action-specific parameters follow
        // before the GET request is executed.
        addCommonParams();
        addActionParams();

        executeRequest("GET",false,true);

        parseResponse();
    }

    /// Attaches parameters specific to the current
    /// action operation in either of its message-
    /// payload form or as one conveyed as part of
    /// a URL.
    ///
    private
    void addActionParams()
    {
        // Adds the parameters for operation, all through addParam so either signature path
        // receives them. Several cases also empty a result list here, before sending, so the parse
        // step appends to a known state.
        switch (operation) {
            case 1:
                // Account IDs and action names are numbered from 1: accountIds holding 1 and 2
                // give AWSAccountId.member.1 and AWSAccountId.member.2.
                for (int i = 0; i < accountIds.size(); ++i) {
                    TextBuffer sb = new TextBuffer();
                    sb.append("AWSAccountId.member.");
                    sb.append(i+1);
                    addParam(
                        sb.getText(),
                        accountIds.get(i));
                } // End for
                for (int i = 0; i < actionNames.size(); ++i) {
                    TextBuffer sb = new TextBuffer();
                    sb.append("ActionName.member.");
                    sb.append(i+1);
                    addParam(
                        sb.getText(),
                        actionNames.get(i));
                } // End for
                addParam("Label",label.getText());
                addParam("TopicArn",topicArn.getText());
                break;
            case 2:
                addParam("Label",label.getText());
                addParam("TopicArn",topicArn.getText());
                break;
            case 3:
                addParam("Name",name.getText());
                break;
            case 4:
                addParam("TopicArn",topicArn.getText());
                break;
            case 5:
                // A cursor continues the listing and keeps topics, so successive ListTopics pages
                // accumulate; without one the listing starts over and topics is emptied.
                if (topicNextToken.length() > 0) {
                    addParam("NextToken",topicNextToken.getText());
                } else {
                    topics.clear();
                } // End if
                break;
            case 6:
                addTopicAttributeNameParam();
                addParam("AttributeValue",attributeValue.getText());
                addParam("TopicArn",topicArn.getText());
                break;
            case 7:
                // Emptied so the single TopicInfo added by parseTopicAttributes is the only entry
                // after the call.
                topics.clear();
                addParam("TopicArn",topicArn.getText());
                break;
            case 8:
                addParam("Endpoint",endpoint.getText());
                addProtocolParam();
                addParam("TopicArn",topicArn.getText());
                break;
            case 9:
                addParam("SubscriptionArn",subscriptionArn.getText());
                break;
            case 10:
                addParam("Token",token.getText());
                addParam("TopicArn",topicArn.getText());
                break;
            case 11:
                // Unlike ListTopics, subscriptions is emptied on every page, so after each call it
                // holds only the latest page.
                if (subscriptionNextToken.length() > 0) {
                    addParam("NextToken",subscriptionNextToken.getText());
                } // End if
                subscriptions.clear();
                break;
            case 12:
                if (subscriptionNextToken.length() > 0) {
                    addParam("NextToken",subscriptionNextToken.getText());
                } // End if
                subscriptions.clear();
                addParam("TopicArn",topicArn.getText());
                break;
            case 13:
                // Emptied so the SubscriptionInfo built by parseSubscriptionAttributes is the only
                // entry after the call.
                subscriptions.clear();
                addParam("SubscriptionArn",subscriptionArn.getText());
                break;
            case 14:
                addAttributeNameParam();
                addParam("AttributeValue",attributeValue.getText());
                addParam("SubscriptionArn",subscriptionArn.getText());
                break;
            // Plain publish: TopicArn, Subject, TargetArn and PhoneNumber are sent only when
            // non-empty, followed by the message attribute entries.
            case 15:
                addParam("Message",message.getText());
                if (topicArn.length() > 0) {
                    addParam("TopicArn",topicArn.getText());
                } // End if
                if (subject.length() > 0) {
                    addParam("Subject",subject.getText());
                } // End if
                if (targetArn.length() > 0) {
                    addParam("TargetArn",targetArn.getText());
                } // End if
                if (phoneNumber.length() > 0) {
                    addParam("PhoneNumber",phoneNumber.getText());
                } // End if
                sendVectorParams("MessageAttributes.entry",messageAttributes);
                break;
            case 16:
                // A non-empty jsonMessage takes precedence; otherwise the structure is built from
                // message and the per-protocol fields, and MessageStructure json tells SNS to read
                // Message as a JSON object.
                if (jsonMessage.length() == 0) {
                    this.buildJsonMessage();
                } // End if
                addParam(
                    "Message",
                    (jsonMessage.length() == 0) ?
                    jsonMessageBuilder.getText() :
                    jsonMessage.getText());
                addParam("MessageStructure","json");
                if (topicArn.length() > 0) {
                    addParam("TopicArn",topicArn.getText());
                } // End if
                if (subject.length() > 0) {
                    addParam("Subject",subject.getText());
                } // End if
                if (targetArn.length() > 0) {
                    addParam("TargetArn",targetArn.getText());
                } // End if
                if (phoneNumber.length() > 0) {
                    addParam("PhoneNumber",phoneNumber.getText());
                } // End if
                break;
            // CreatePlatformEndpoint sends the endpoint attributes numbered from 1, then the
            // application ARN and token, all taken from properties rather than arguments.
            case 17:
                addEndpointAttributeParams();
                addParam("PlatformApplicationArn",platformApplicationArn.getText());
                addParam("Token",token.getText());
                if (customUserData.length() > 0) {
                    addParam("CustomUserData",customUserData.getText());
                } // End if
                break;
            case 18:
                addPlatformAttributeParams();
                addParam("Name",platformApplicationName.getText());
                addParam("Platform",platformName.getText());
                break;
            case 19:
                addParam("EndpointArn",endpointArn.getText());
                break;
            case 20:
                addParam("PlatformApplicationArn",platformApplicationArn.getText());
                break;
            case 21:
                addParam("EndpointArn",endpointArn.getText());
                break;
            case 22:
                addParam("PlatformApplicationArn",platformApplicationArn.getText());
                break;
            case 23:
                // parseEndpoints rereads the marker from each reply, so calling again fetches the
                // next page, and once a reply has no NextToken the empty marker makes the
                // following call start from the first page.
                if (endpointMarker.length() > 0) {
                    addParam("NextToken",endpointMarker.getText());
                } // End if
                addParam("PlatformApplicationArn",platformApplicationArn.getText());
                break;
            case 24:
                // Platform application listing pages the same way through
                // platformApplicationMarker.
                if (platformApplicationMarker.length() > 0) {
                    addParam("NextToken",platformApplicationMarker.getText());
                } // End if
                break;
            case 25:
                addParam("EndpointArn",endpointArn.getText());
                addEndpointAttributeParams();
                break;
            case 26:
                addParam("PlatformApplicationArn",platformApplicationArn.getText());
                addPlatformAttributeParams();
                break;
            default:
                break;
        } // End switch
    }

    private
    void parseResponse()
    {
        // Reads the reply for the operation just sent: simple actions only store RequestId, create
        // and subscribe actions store the returned ARN, and listing or attribute actions hand off
        // to the parse methods, which also read paging tokens.
        switch (operation) {
            case 1:
                readValue("/AddPermissionResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 2:
                readValue("/RemovePermissionResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 3:
                readValue("/CreateTopicResponse/CreateTopicResult/TopicArn",createdTopicArn);
                readValue("/CreateTopicResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 4:
                readValue("/DeleteTopicResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 5:
                parseTopics();
                break;
            case 6:
                readValue("/SetTopicAttributesResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 7:
                parseTopicAttributes();
                break;
            case 8:
                readValue("/SubscribeResponse/SubscribeResult/SubscriptionArn",subscriptionArnResult);
                readValue("/SubscribeResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 9:
                readValue("/UnsubscribeResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 10:
                readValue("/ConfirmSubscriptionResponse/ConfirmSubscriptionResult/SubscriptionArn",subscriptionArnResult);
                readValue("/ConfirmSubscriptionResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 11:
                parseSubscriptions();
                break;
            case 12:
                parseSubscriptions();
                break;
            case 13:
                parseSubscriptionAttributes();
                break;
            case 14:
                readValue("/SetSubscriptionAttributesResponse/ResponseMetadata/RequestId",requestId);
                break;
            case 15:
                readValue("/PublishResponse/PublishResult/MessageId",messageId);
                break;
            case 16:
                readValue("/PublishResponse/PublishResult/MessageId",messageId);
                break;
            case 17:
                // The new endpoint's ARN replaces the endpointArn input, so later endpoint calls
                // act on the endpoint just created.
                readValue(
                    "/CreatePlatformEndpointResponse" +
                    "/CreatePlatformEndpointResult/EndpointArn",
                    this.endpointArn);
                break;
            case 18:
                // Likewise the new application's ARN becomes the platformApplicationArn used by
                // later application calls.
                readValue(
                    "/CreatePlatformApplicationResponse" +
                    "/CreatePlatformApplicationResult/PlatformApplicationArn",
                    this.platformApplicationArn);
                break;
            case 19:
                readValue(
                    "/DeleteEndpointResponse/ResponseMetadata/RequestId",
                    this.requestId);
                break;
            case 20:
                readValue(
                    "/DeletePlatformApplicationResponse" +
                    "/ResponseMetadata/RequestId",
                    this.requestId);
                break;
            case 21:
                this.parseEndpointAttributes(
                    "/GetEndpointAttributesResponse" +
                    "/GetEndpointAttributesResult/Attributes/entry",
                    "/GetEndpointAttributesResponse" +
                    "/GetEndpointAttributesResult/Attributes");
                break;
            case 22:
                this.parsePlatformApplicationAttributes(
                    "/GetPlatformApplicationAttributesResponse" +
                    "/GetPlatformApplicationAttributesResult/Attributes/entry",
                    "/GetPlatformApplicationAttributesResponse" +
                    "/GetPlatformApplicationAttributesResult/Attributes");
                break;
            case 23:
                this.parseEndpoints();
                break;
            case 24:
                this.parsePlatformApplications();
                break;
            case 25:
                readValue(
                    "/SetEndpointAttributesResponse/ResponseMetadata/RequestId",
                    this.requestId);
                break;
            case 26:
                readValue(
                    "/SetPlatformApplicationAttributesResponse" +
                    "/ResponseMetadata/RequestId",
                    this.requestId);
                break;
            default:
                break;
        } // End switch
    }

    /**
     * Creates a topic named name and returns the TopicArn read from the reply into
     * createdTopicArn.
     */
    public String createTopic(String name)
    {
        String value = "";

        operation = 3;

        this.name.setText(name);

        sendRequest();

        value = createdTopicArn.getText();

        return value;
    }

    public void deleteTopic(String topicArn)
    {
        operation = 4;

        this.topicArn.setText(topicArn);

        sendRequest();
    }

    /**
     * Leaves subscriptions holding one SubscriptionInfo with its attributes loaded and updates
     * RequestId.
     */
    public void getSubscriptionAttributes(String subscriptionArn)
    {
        operation = 13;

        this.subscriptionArn.setText(subscriptionArn);

        sendRequest();
    }

    /**
     * Leaves topics holding one TopicInfo with its attributes loaded and updates RequestId.
     */
    public void getTopicAttributes(String topicArn)
    {
        operation = 7;

        this.topicArn.setText(topicArn);

        sendRequest();
    }

    /**
     * Fetches one page starting at SubscriptionNextToken when set, replaces subscriptions with it,
     * notifies the listener per entry and sets IsSubscriptionPaged when another page exists.
     */
    public void listSubscriptions()
    {
        operation = 11;

        sendRequest();
    }

    /**
     * Same as listSubscriptions but limited to topicArn, with the reply paths switched by
     * parseSubscriptions for operation 12.
     */
    public void listSubscriptionsByTopic(String topicArn)
    {
        operation = 12;

        this.topicArn.setText(topicArn);

        sendRequest();
    }

    /**
     * Fetches one page of topics; calling again while IsTopicPaged is true appends the following
     * pages to topics.
     */
    public void listTopics()
    {
        operation = 5;

        sendRequest();
    }

    /**
     * Publishes message as plain text and returns the MessageId; TargetArn, PhoneNumber and
     * message attributes set through properties go out with it.
     */
    public String publish(
        String topicArn,
        String subject,
        String message)
    {
        String value = "";

        operation = 15;

        this.topicArn.setText(topicArn);
        this.subject.setText(subject);
        this.message.setText(message);

        sendRequest();

        value = messageId.getText();

        return value;
    }

    /**
     * Publishes a per-protocol JSON message built from these arguments unless the JSONMessage
     * property is set; empty protocol arguments are left out of the built object. Returns the
     * MessageId.
     */
    public String publishJson(
        String topicArn,
        String subject,
        String message,
        String email,
        String emailJson,
        String http,
        String https,
        String sms,
        String sqs)
    {
        String value = "";

        operation = 16;

        this.topicArn.setText(topicArn);
        this.subject.setText(subject);
        this.message.setText(message);
        this.email.setText(email);
        this.emailJson.setText(emailJson);
        this.http.setText(http);
        this.https.setText(https);
        this.sms.setText(sms);
        this.sqs.setText(sqs);

        sendRequest();

        value = messageId.getText();

        return value;
    }

    /**
     * Sends SetSubscriptionAttributes for subscriptionArn with value; the AttributeName is chosen
     * by addAttributeNameParam from attributeType.
     */
    public void setSubscriptionAttribute(
        String subscriptionArn,
        String value)
    {
        operation = 14;

        this.subscriptionArn.setText(subscriptionArn);
        this.attributeValue.setText(value);

        sendRequest();
    }

    public void setTopicAttributes(
        String topicArn,
        int attributeType,
        String attributeValue)
    {
        // The check runs before any field changes, so an invalid type throws ServiceException 605
        // and leaves the client state as it was.
        if ((attributeType < 0) || (attributeType > 2)) {
            throw new ServiceException(
                605,
                "Invalid topic attribute type.");
        } // End if

        operation = 6;

        this.attributeType = attributeType;
        this.topicArn.setText(topicArn);
        this.attributeValue.setText(attributeValue);

        sendRequest();
    }

    public String subscribe(
        String topicArn,
        String endpoint,
        int protocol)
    {
        String value = "";

        // Validated before any field changes, so an out-of-range protocol throws ServiceException
        // 607 without sending; the returned value is the SubscriptionArn from the reply.
        if ((protocol < 0) || (protocol > 6)) {
            throw new ServiceException(
                607,
                "Invalid subscription protocol value.");
        } // End if

        operation = 8;

        this.protocol = protocol;
        this.topicArn.setText(topicArn);
        this.endpoint.setText(endpoint);

        sendRequest();

        value = subscriptionArnResult.getText();

        return value;
    }

    public void unsubscribe(String subscriptionArn)
    {
        operation = 9;

        this.subscriptionArn.setText(subscriptionArn);

        sendRequest();
    }

    /**
     * Confirms a pending subscription with its token and returns the SubscriptionArn from the
     * reply.
     */
    public String confirmSubscription(
        String topicArn,
        String token)
    {
        String value = "";

        operation = 10;

        this.topicArn.setText(topicArn);
        this.token.setText(token);

        sendRequest();

        value = subscriptionArnResult.getText();

        return value;
    }

    /**
     * Splits comma-separated accountIds and actions into the lists addActionParams numbers; empty
     * items between commas are dropped by splitInto.
     */
    public void addPermission(
        String topicArn,
        String label,
        String accountIds,
        String actions)
    {
        operation = 1;

        this.topicArn.setText(topicArn);
        this.label.setText(label);

        splitInto(accountIds,this.accountIds,",");
        splitInto(actions,this.actionNames,",");

        sendRequest();
    }

    public void removePermission(
        String topicArn,
        String label)
    {
        operation = 2;

        this.topicArn.setText(topicArn);
        this.label.setText(label);

        sendRequest();
    }

    /**
     * Creates an endpoint from the PlatformApplicationArn, Token, CustomUserData and endpoint
     * attribute properties and returns the new EndpointArn, which also stays in endpointArn for
     * later endpoint calls.
     */
    public String createPlatformEndpoint() {
        String value = "";
        operation = 17;
        sendRequest();
        value = this.endpointArn.getText();
        return value;
    }

    /**
     * Creates an application from the PlatformApplicationName, PlatformName and attribute
     * properties and returns its ARN, which also stays in platformApplicationArn.
     */
    public String createPlatformApplication() {
        String value = "";
        operation = 18;
        sendRequest();
        value = this.platformApplicationArn.getText();
        return value;
    }

    /**
     * Acts on endpointArn as left by the EndpointArn property, the last create, or endpoint
     * selection.
     */
    public void deleteEndpoint() {
        operation = 19;
        sendRequest();
    }

    public void deletePlatformApplication() {
        operation = 20;
        sendRequest();
    }

    /**
     * Replaces endpointAttributes with the attributes of endpointArn.
     */
    public void getEndpointAttributes() {
        operation = 21;
        sendRequest();
    }

    public void getPlatformApplicationAttributes() {
        operation = 22;
        sendRequest();
    }

    /**
     * Fetches one page of endpoints for platformApplicationArn and selects the first;
     * EndpointCount and EndpointIndex then describe the result.
     */
    public void listEndpointsByPlatformApplication() {
        operation = 23;
        sendRequest();
    }

    public void listPlatformApplications() {
        operation = 24;
        sendRequest();
    }

    /**
     * Sends the current endpointAttributes for endpointArn, so adjust them through the
     * EndpointAttribute properties first.
     */
    public void setEndpointAttributes() {
        operation = 25;
        sendRequest();
    }

    public void setPlatformApplicationAttributes() {
        operation = 26;
        sendRequest();
    }

    /// Initializes client properties, not including
    /// Access Key ID and Secret Key string objects.
    ///
    @Override
    public void reset()
    {
        // Lists and all input and result buffers are emptied first, so no value from an earlier
        // call is sent by the next one.
        topics.clear();
        subscriptions.clear();
        messageAttributes.clear();

        messageId.clear();
        createdTopicArn.clear();
        subscriptionArnResult.clear();
        topicNextToken.clear();
        subscriptionNextToken.clear();
        topicArn.clear();
        subscriptionArn.clear();
        label.clear();
        attributeValue.clear();
        endpoint.clear();
        token.clear();
        name.clear();
        subject.clear();
        message.clear();
        email.clear();
        emailJson.clear();
        http.clear();
        https.clear();
        sqs.clear();
        sms.clear();
        jsonMessageBuilder.clear();
        jsonMessage.clear();
        customUserData.clear();
        platformApplicationArn.clear();
        platformApplicationName.clear();
        platformName.clear();
        endpointArn.clear();
        endpointMarker.clear();
        platformApplicationMarker.clear();
        phoneNumber.clear();

        endpointAttributes.clear();
        platformApplicationAttributes.clear();

        // Service name, API version and region feed the base client; the service name also forms
        // the version header added by addVersionHeader.
        setServiceName("sns");
        setApiVersion("2009-02-01");
        setRegion("us-east-1");
        accountIds.clear();
        actionNames.clear();
        topicPaged = false;
        subscriptionPaged = false;
        operation = 0;
        attributeType = 0;
        protocol = 0;
        secure = false;
        this.endpointCount = 0;
        // Indices of -1 mean nothing is selected, matching counts of 0.
        this.endpointIndex = -1;
        this.platformApplicationCount = 0;
        this.platformApplicationIndex = -1;

        // The HTTP URL matches secure being false; call setSecure afterwards for HTTPS.
        setServiceUrl("http://sns.us-east-1.amazonaws.com/");

        setApiVersion("2009-02-01");

        // Point the base client at the code and message elements of an SNS ErrorResponse reply.
        setErrorCodePath("/ErrorResponse/Error/Code");
        setErrorMessagePath("/ErrorResponse/Error/Message");
    }

    /**
     * Returns the internal vector itself, so the next listing or attribute call changes what the
     * caller holds.
     */
    public Vector getTopics()
    {
        return topics;
    }

    public Vector getSubscriptions()
    {
        return subscriptions;
    }

    /**
     * Called once per topic as parseTopics adds it; without a listener nothing happens.
     */
    private void notifyTopic(String topicArn) {
        if (listener!=null)
            listener.onTopic(topicArn);
    }

    private void notifySubscription(
        String subscriptionArn,
        String topicArn,
        String ownerId,
        String endpoint,
        int protocol)
    {
        if (listener!=null)
            listener.onSubscription(
                subscriptionArn,
                topicArn,
                ownerId,
                endpoint,
                protocol);
    }

    /// Receives error messages from queries
    /// to the SNS server and passes them on
    /// to the listener.
    ///
    /// @param message Server error message.
    ///
    @Override
    public void fireError(String message)
    {
        // The base class handles the error first, then the listener receives the same message.
        super.fireError(message);

        if (listener != null) listener.onError(message);
    }


    @Override
    public
    void fireDataEvent(byte[] data,String first,String second,String third,
        boolean[] flags)
    {
        // Data events reach the base class first and then the listener with the same arguments.
        super.fireDataEvent(
        data,first,second,third,flags);
        if (listener!=null)
            listener.onDataEvent(data,first,second,third,flags);
    }


    @Override
    protected String handleProperty(RequestParams parms) throws ServiceException
    {
        // Property names are tested in turn and a match returns here; names not matched, including
        // sets of read-only names such as RequestId, fall through to the base class at the end.
        if ((parms.nameEquals("RequestId")) && (parms.isGet())) {
            return requestId.getText();
        } // End if
        // Paging flags are reported as the strings True and False.
        if ((parms.nameEquals("IsTopicPaged")) && (parms.isGet())) {
            return this.topicPaged ? "True" : "False";
        } // End if
        if ((parms.nameEquals("IsSubscriptionPaged")) &&
            (parms.isGet())) {
            return this.subscriptionPaged ? "True" : "False";
        } // End if

        if (parms.nameEquals("TargetArn")) {
            if (parms.isGet()) {
                return this.getTargetArn();
            } else {
                this.setTargetArn(parms.getString());
                return "";
            } // End if
        } // End if

        if (parms.nameEquals("MessageAttributeCount")) {
            if (parms.isGet()) {
                return (""+this.messageAttributes.size());
            } else {
                // A smaller count truncates the vector and a larger one appends new
                // MessageAttribute entries, so setting 1 and then 3 keeps the first entry and adds
                // two empty ones.
                int vs = this.messageAttributes.size();
                int m = parms.getInt();
                if (vs > m) {
                    this.messageAttributes.setSize(m);
                } else {
                    while (vs < m) {
                        MessageAttribute ma = new MessageAttribute();
                        this.messageAttributes.add(ma);
                        vs = this.messageAttributes.size();
                    } // End while
                } // End if
                return "";
            } // End if
        } // End if
        // Indices at or beyond the count read as empty and ignore sets, so resize with
        // MessageAttributeCount first.
        if (parms.nameEquals("MessageAttributeName")) {
            int j = parms.getIndex();
            if (j >= this.messageAttributes.size()) {
                return "";
            } // End if
            MessageAttribute ma = (MessageAttribute)this.messageAttributes.get(j);
            if (parms.isGet()) {
                return ma.getName();
            } else {
                ma.setName(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("MessageAttributeDataType")) {
            int j = parms.getIndex();
            if (j >= this.messageAttributes.size()) {
                return "";
            } // End if
            MessageAttribute ma = (MessageAttribute)this.messageAttributes.get(j);
            if (parms.isGet()) {
                return (""+ma.getDataType());
            } else {
                ma.setDataType(parms.getInt());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("MessageAttributeValue")) {
            int j = parms.getIndex();
            if (j >= this.messageAttributes.size()) {
                return "";
            } // End if
            MessageAttribute ma = (MessageAttribute)this.messageAttributes.get(j);
            if (parms.isGet()) {
                return ma.getValue();
            } else {
                ma.setValue(parms.getString());
                return "";
            } // End if
        } // End if
        // Setting JSONMessage makes publishJson send this text instead of building one; setting it
        // empty returns to the built message.
        if (parms.nameEquals("JSONMessage")) {
            if (parms.isGet()) {
                return this.jsonMessage.getText();
            } else {
                this.jsonMessage.setText(parms.getString());
                return "";
            } // End if
        } // End if

        // Mobile operation parameters.

        if (parms.nameEquals("CustomUserData")) {
            if (parms.isGet()) {
                return this.customUserData.getText();
            } else {
                this.customUserData.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationArn")) {
            if (parms.isGet()) {
                return this.platformApplicationArn.getText();
            } else {
                this.platformApplicationArn.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationName")) {
            if (parms.isGet()) {
                return this.platformApplicationName.getText();
            } else {
                this.platformApplicationName.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformName")) {
            if (parms.isGet()) {
                return this.platformName.getText();
            } else {
                this.platformName.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("EndpointArn")) {
            if (parms.isGet()) {
                return this.endpointArn.getText();
            } else {
                this.endpointArn.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("EndpointMarker")) {
            if (parms.isGet()) {
                return this.endpointMarker.getText();
            } else {
                this.endpointMarker.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationMarker")) {
            if (parms.isGet()) {
                return this.platformApplicationMarker.getText();
            } else {
                this.platformApplicationMarker.setText(parms.getString());
                return "";
            } // End if
        } // End if
        // EndpointCount is read-only: a set returns empty without changing it.
        if (parms.nameEquals("EndpointCount")) {
            if (parms.isGet()) {
                return (""+this.endpointCount);
            } else {
                return "";
            } // End if
        } // End if
        // Setting EndpointIndex goes through setEndpointIndex, so it loads that endpoint's ARN and
        // attributes from the last listing and throws for an out-of-range value.
        if (parms.nameEquals("EndpointIndex")) {
            if (parms.isGet()) {
                return (""+this.endpointIndex);
            } else {
                this.setEndpointIndex(
                    parms.getInt());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationCount")) {
            if (parms.isGet()) {
                return (""+this.platformApplicationCount);
            } else {
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationIndex")) {
            if (parms.isGet()) {
                return (""+this.platformApplicationIndex);
            } else {
                this.setPlatformApplicationIndex(
                    parms.getInt());
                return "";
            } // End if
        } // End if

        // The following routines are application property routines
        // that set and obtain internal property data using vectors
        // in which the property data are stored.

        if (parms.nameEquals("EndpointAttributeCount")) {
            if (parms.isGet()) {
                return (""+this.endpointAttributes.size());
            } else {
                int m = parms.getInt();
                // Negative counts are clamped to 0, so -2 empties the vector; growing appends
                // fresh EndpointAttribute entries.
                int vs = (m < 0) ? 0 : m;
                if (vs < this.endpointAttributes.size()) {
                    this.endpointAttributes.setSize(vs);
                } else {
                    while (this.endpointAttributes.size() < vs) {
                        this.endpointAttributes.add(
                            new EndpointAttribute());
                    } // End while
                } // End if
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PlatformApplicationAttributeCount")) {
            if (parms.isGet()) {
                return (""+this.platformApplicationAttributes.size());
            } else {
                int m = parms.getInt();
                // The same clamping applies to platform application attributes, growing with fresh
                // PlatformAttribute entries.
                int vs = (m < 0) ? 0 : m;
                if (vs < this.platformApplicationAttributes.size()) {
                    this.platformApplicationAttributes.setSize(vs);
                } else {
                    while (this.platformApplicationAttributes.size() < vs) {
                        this.platformApplicationAttributes.add(
                            new PlatformAttribute());
                    } // End while
                } // End if
                return "";
            } // End if
        } // End if
        // Indexed attribute access checks both bounds; an index outside the vector reads as empty
        // and ignores sets. The data type is the stored type code as a number.
        if (parms.nameEquals("EndpointAttribute.DataType")) {
            int j = parms.getIndex();
            if ((j >= 0) && (j < this.endpointAttributes.size())) {
                EndpointAttribute ep =
                    (EndpointAttribute)this.endpointAttributes.get(j);
                if (parms.isGet()) {
                    return (""+ep.getType());
                } else {
                    ep.setType(parms.getInt());
                    return "";
                } // End if
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("EndpointAttribute.Value")) {
            int j = parms.getIndex();
            if ((j >= 0) && (j < this.endpointAttributes.size())) {
                EndpointAttribute ep =
                    (EndpointAttribute)this.endpointAttributes.get(j);
                if (parms.isGet()) {
                    return (""+ep.getValue());
                } else {
                    ep.setValue(parms.getString());
                    return "";
                } // End if
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("PlatformApplicationAttribute.DataType")) {
            int j = parms.getIndex();
            if ((j >= 0) && (j < this.platformApplicationAttributes.size())) {
                PlatformAttribute pa =
                    (PlatformAttribute)this.platformApplicationAttributes.get(j);
                if (parms.isGet()) {
                    return (""+pa.getType());
                } else {
                    pa.setType(parms.getInt());
                    return "";
                } // End if
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("PlatformApplicationAttribute.Value")) {
            int j = parms.getIndex();
            if ((j >= 0) && (j < this.platformApplicationAttributes.size())) {
                PlatformAttribute pa =
                    (PlatformAttribute)this.platformApplicationAttributes.get(j);
                if (parms.isGet()) {
                    return (""+pa.getValue());
                } else {
                    pa.setValue(parms.getString());
                    return "";
                } // End if
            } // End if
            return "";
        } // End if
        // The name of a platform attribute is read and written separately from its type and value.
        if (parms.nameEquals("PlatformApplicationAttribute.Name")) {
            int j = parms.getIndex();
            if ((j >= 0) && (j < this.platformApplicationAttributes.size())) {
                PlatformAttribute pa =
                    (PlatformAttribute)this.platformApplicationAttributes.get(j);
                if (parms.isGet()) {
                    return (""+pa.getName());
                } else {
                    pa.setName(parms.getString());
                    return "";
                } // End if
            } // End if
            return "";
        } // End if

        // Properties that run the corresponding operation when read.

        if (parms.nameEquals("CreatePlatformEndpoint")) {
            // These names run an operation when read: CreatePlatformEndpoint and
            // CreatePlatformApplication return the new ARN, the others return empty, and sets do
            // nothing.
            if (parms.isGet()) {
                return this.createPlatformEndpoint();
            } else {
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("CreatePlatformApplication")) {
            if (parms.isGet()) {
                return this.createPlatformApplication();
            }
            return "";
        } // End if
        if (parms.nameEquals("DeleteEndpoint")) {
            if (parms.isGet()) {
                this.deleteEndpoint();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("DeletePlatformApplication")) {
            if (parms.isGet()) {
                this.deletePlatformApplication();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("GetEndpointAttributes")) {
            if (parms.isGet()) {
                this.getEndpointAttributes();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("GetPlatformApplicationAttributes")) {
            if (parms.isGet()) {
                this.getPlatformApplicationAttributes();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("ListEndpointsByPlatformApplication")) {
            if (parms.isGet()) {
                this.listEndpointsByPlatformApplication();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("ListPlatformApplications")) {
            if (parms.isGet()) {
                this.listPlatformApplications();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("SetEndpointAttributes")) {
            if (parms.isGet()) {
                this.setEndpointAttributes();
            } // End if
            return "";
        } // End if
        if (parms.nameEquals("SetPlatformApplicationAttributes")) {
            if (parms.isGet()) {
                this.setPlatformApplicationAttributes();
            } // End if
            return "";
        } // End if
        // Token is shared by ConfirmSubscription and CreatePlatformEndpoint, so setting it here
        // affects both.
        if (parms.nameEquals("Token")) {
            if (parms.isGet()) {
                return this.token.getText();
            } else {
                this.token.setText(parms.getString());
                return "";
            } // End if
        } // End if
        if (parms.nameEquals("PhoneNumber")) {
            if (parms.isGet()) {
                return this.phoneNumber.getText();
            } else {
                this.phoneNumber.setText(parms.getString());
                return "";
            } // End if
        } // End if

        // Every name not handled above, whether read or set, is passed on to the base client.
        return super.handleProperty(parms);
    }
}
