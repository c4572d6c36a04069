/*
 * Wraps the EC2 Query API: each public request method clears the shared parameter list with
 * resetParams, adds an Action and its arguments, calls sendRequest, and then walks the parsed
 * response in xml using paths with 1-based bracketed child indices. Parsed records are not
 * returned but passed one at a time through the add* helpers to an Ec2Callback listener, which is
 * the owner object only when it implements that interface. Settings such as the ingress CIDR,
 * protocol, port range, id lists and launch flags arrive through handleProperty or the setters,
 * sit in fields, and are read by whichever request runs next. Where a response carries a return
 * element, a value other than "true" raises ServiceException with a code from 605 to 612, and 613
 * marks a bad port range.
 */
package PrideRen;

public class Ec2Client extends AwsBaseClient
{
  /**
   * Only the first entry is used, as the KeyName of RunInstances; an empty array means no key name
   * is sent.
   */
  private String[] keyNames;
  /**
   * Read by describeSecurityGroups as GroupName filters and by runInstances as SecurityGroup.N
   * values; describeSecurityGroups empties it once it has used it.
   */
  private String[] groupNames;
  /**
   * Text copy of the service URL, with the scheme from secure, the host and a trailing slash;
   * setRegion, initialize and the Url property also pass it to setEndpointUrl.
   */
  private TextBuffer endpoint;
  private TextBuffer availabilityZone;
  private TextBuffer scratch;
  /**
   * Comma-separated list that describeImages expands into numbered ImageId.N parameters; an empty
   * buffer sends no filter.
   */
  private TextBuffer imageIds;
  private TextBuffer ownerIds;
  /**
   * Comma-separated list that describeInstances expands into InstanceId.1, InstanceId.2 and so on.
   */
  private TextBuffer instanceIds;
  private TextBuffer instanceType;
  private TextBuffer kernelId;
  private TextBuffer ramdiskId;
  private TextBuffer cidrIp;
  private TextBuffer ipProtocol;
  private TextBuffer userData;
  /**
   * Parallel lists with tagValues: entry k of each is one tag of the instance that
   * describeInstances parsed last, because both are cleared at the start of every instance.
   */
  private StringList tagKeys;
  private StringList tagValues;
  /**
   * -1 means not set; createSecurityGroup authorizes ingress only when both ports are 0 or more.
   */
  private int    fromPort;
  private int    toPort;
  private boolean secure;
  private boolean ready;
  /**
   * true sends TerminateInstances from terminateInstances(), false sends StopInstances.
   */
  private boolean terminateInstances;
  /**
   * true makes launchInstances run a new instance from an image ID, false makes it start an
   * existing instance by its ID.
   */
  private boolean runInstance;
  /**
   * Read only by startInstances, which adds DryRun=true when it is set.
   */
  private boolean dryRun;

  private Ec2Callback listener;

  /**
   * Creates every buffer before initialize runs, because initialize and setSecure write into them.
   * A ServiceException from initialize is caught and discarded, so construction does not fail
   * because of it.
   */
  public Ec2Client( Object owner, Object login )
  {
    super( owner, login );
    keyNames  = new String[0];
    groupNames = new String[0];
    endpoint  = new TextBuffer();
    availabilityZone = new TextBuffer();
    scratch   = new TextBuffer();
    imageIds  = new TextBuffer();
    ownerIds  = new TextBuffer();
    instanceIds = new TextBuffer();
    instanceType = new TextBuffer();
    kernelId = new TextBuffer();
    ramdiskId = new TextBuffer();
    cidrIp = new TextBuffer();
    ipProtocol = new TextBuffer();
    userData = new TextBuffer();
    tagKeys = new StringList();
    tagValues = new StringList();
    listener  = null;
    // Without this cast every add* helper and onError forward nothing, so describe calls finish
    // without delivering any data.
    if( owner instanceof Ec2Callback )
      listener = (Ec2Callback)owner;
    ready     = false;
    try
    {
      initialize();
    } catch( ServiceException e ) {}
  }

  public String getAvailabilityZone() { return availabilityZone.asString(); }
  public String[] getKeyNames()
  {
    return keyNames;
  }
  public void    setKeyNames( String[] names )
  {
    keyNames = names;
  }
  int keyNameCount()
  {
    return keyNames.length;
  }

  String getKeyName( int no )
  {
    return keyNames[no];
  }

  public String[] getGroupNames()
  {
    return groupNames;
  }
  public void    setGroupNames( String[] names )
  {
    groupNames = names;
  }
  int groupNameCount()
  {
    return groupNames.length;
  }
  String getGroupName( int no ) { return groupNames[no]; }

  /**
   * Replaces the array with number null entries and always returns 0; describeSecurityGroups
   * passes 0 to empty the list after it has built its filters.
   */
  int allocateGroupNames( int number )
  {
    groupNames = new String[number];
    return 0;
  }

  public void setAvailabilityZone( String name )
  {
    availabilityZone.setTo( name );
  }

  /**
   * Rewrites the endpoint text to the default host with the chosen scheme but does not call
   * setEndpointUrl. setRegion reads secure to choose the scheme, so set this first; a later
   * setSecure puts the default host back into the text.
   */
  public void setSecure( boolean f ) throws ServiceException
  {
    secure = f;
    if( secure )
      endpoint.setTo( "https://ec2.amazonaws.com/" );
    else
      endpoint.setTo( "http://ec2.amazonaws.com/" );
  }

  public int getRegion()
  {
    TextBuffer s = new TextBuffer();
    s.setTo( endpoint.asString() );
    s.lowerCase();
    if( s.indexOf( "ec2.amazonaws.com" ) >= 0 )
      return 0;
    else
    if( s.indexOf( "ec2.us-east-1.amazonaws.com" ) >= 0 )
      return 1;
    else
    if( s.indexOf( "ec2.us-west-2.amazonaws.com" ) >= 0 )
      return 2;
    else
    if( s.indexOf( "ec2.us-west-1.amazonaws.com" ) >= 0 )
      return 3;
    else
    if( s.indexOf( "ec2.eu-west-1.amazonaws.com" ) >= 0 )
      return 4;
    else
    if( s.indexOf( "ec2.ap-southeast-1.amazonaws.com" ) >= 0 )
      return 5;
    else
    if( s.indexOf( "ec2.ap-northeast-1.amazonaws.com" ) >= 0 )
      return 6;
    else
    if( s.indexOf( "ec2.sa-east-1.amazonaws.com" ) >= 0 )
      return 7;
    return 0;
  }

  public void setRegion( int region )
  {
    String server = null;
    switch( region )
    {
      case 0: server = "ec2.amazonaws.com"; break;
      case 1: server = "ec2.us-east-1.amazonaws.com"; break;
      case 2: server = "ec2.us-west-2.amazonaws.com"; break;
      case 3: server = "ec2.us-west-1.amazonaws.com"; break;
      case 4: server = "ec2.eu-west-1.amazonaws.com"; break;
      case 5: server = "ec2.ap-southeast-1.amazonaws.com"; break;
      case 6: server = "ec2.ap-northeast-1.amazonaws.com"; break;
      case 7: server = "ec2.sa-east-1.amazonaws.com"; break;
    }
    if( server != null )
    {
      endpoint.setTo( secure ? "https://" : "http://" );
      endpoint.append( server );
      endpoint.append( "/" );
      setEndpointUrl( endpoint.asString() );
    }
  }

  /**
   * Sets the API version, the error paths for the Response/Errors layout and the default endpoint,
   * then resets options and parameters and restores the launch flags, ports and tags to their
   * defaults. Text settings such as cidrIp, ipProtocol, imageIds and instanceType are not cleared
   * here and keep their values on a repeat call.
   */
  @Override
  public void initialize() throws ServiceException
  {
    // The endpoint is passed to setEndpointUrl here because the setSecure call below only updates
    // the text buffer.
    endpoint.setTo( "https://ec2.amazonaws.com/" );
    setApiVersion( "2008-02-01" );
    setEndpointUrl( endpoint.asString() );
    setErrorCodePath( "/Response/Errors/Error/Code" );
    setErrorMessagePath( "/Response/Errors/Error/Message" );
    resetOptions();
    resetParams();
    setSecure( true );
    // -1 marks the ports as unset, so no ingress rule is sent until a SecurityGroupPortRange is
    // given.
    toPort  = -1;
    fromPort = -1;
    terminateInstances = true;

    runInstance = true;
    dryRun = false;
    tagKeys.clear();
    tagValues.clear();
  }

/**
 * @param  name is the name of the new key pair
 * @return the private key material
*/

  public String createKeyPair( String name ) throws ServiceException
  {
    // A CreateKeyPair call; the text under keyMaterial is returned as it is and no return flag is
    // checked.
    resetParams();
    params.add( "Action", "CreateKeyPair" );
    params.add( "KeyName", name );
    sendRequest();
    xml.select( "/CreateKeyPairResponse/keyMaterial" );
    return xml.text();
  }

/**
 * @param  name is the name of the security group
 * @param  description is the description of the group
 * @return zero on success
*/

  public int createSecurityGroup( String name, String description ) throws ServiceException
  {
    // Always returns 0. A return element other than "true" throws 605 before any ingress request
    // is made; newer API versions reply with the groupId and no return element.
    int result = 0;
    resetParams();
    params.add( "Action", "CreateSecurityGroup" );
    params.add( "GroupName", name );
    params.add( "GroupDescription", description );
    sendRequest();
    xml.select( "/CreateSecurityGroupResponse/return" );
    if( xml.exists( "/CreateSecurityGroupResponse/return" ) && compare( xml.text(), "true" ) != 0 )
    {
      throw new ServiceException( 605, "Could not create Security Group" );
    }
    // All four ingress settings must be present. An empty protocol or CIDR, or a port still at -1,
    // skips the second request, and the group is created with no rules.
    if( !ipProtocol.equals( "" ) && (fromPort >= 0) &&
        (toPort   >= 0) && !cidrIp.equals( "" ) )
    {
/**
 * Authorize ingress for the new group
*/
      TextBuffer fromPortText = new TextBuffer();
      TextBuffer toPortText = new TextBuffer();
      // The ports become decimal text here, so a range of "22-22" sends FromPort=22 and ToPort=22.
      fromPortText.append( fromPort );
      toPortText.append( toPort );
      // Clears the CreateSecurityGroup parameters so the ingress request carries only its own. Its
      // reply is not inspected, so only an error that sendRequest raises itself stops the method.
      resetParams();
      params.add( "Action", "AuthorizeSecurityGroupIngress" );
      params.add( "GroupName", name );
      params.add( "IpProtocol", ipProtocol.asString() );
      params.add( "FromPort", fromPortText.asString() );
      params.add( "ToPort", toPortText.asString() );
      params.add( "CidrIp", cidrIp.asString() );
      sendRequest();
    }
    return result;
  }

/**
 * @param  name is the name of the key pair
 * @return zero on success
*/

  public int deleteKeyPair( String name ) throws ServiceException
  {
    // Success requires the return element to read exactly "true"; any other text raises 606.
    int result = 0;
    resetParams();
    params.add( "Action", "DeleteKeyPair" );
    params.add( "KeyName", name );
    sendRequest();
    xml.select( "/DeleteKeyPairResponse/return" );
    if( compare( xml.text(), "true" ) != 0 )
    {
      throw new ServiceException( 606, "Failed to delete key pair." );
    }
    return result;
  }

/**
 * @param  name is the name of the security group
 * @return zero on success
*/

  public int deleteSecurityGroup( String name ) throws ServiceException
  {
    // Same pattern as deleteKeyPair: a return other than "true" raises 607.
    int result = 0;
    resetParams();
    params.add( "Action", "DeleteSecurityGroup" );
    params.add( "GroupName", name );
    sendRequest();
    xml.select( "/DeleteSecurityGroupResponse/return" );
    if( compare( xml.text(), "true" ) != 0 )
    {
      throw new ServiceException( 607, "Failed to delete security group." );
    }
    return result;
  }

/**
 * @param  image is the image ID to deregister
 * @return zero on success
*/

  public int deregisterImage( String image ) throws ServiceException
  {
    // Same pattern as deleteKeyPair: a return other than "true" raises 608.
    int result = 0;
    resetParams();
    params.add( "Action", "DeregisterImage" );
    params.add( "ImageId", image );
    sendRequest();
    xml.select( "/DeregisterImageResponse/return" );
    if( compare( "true", xml.text() ) != 0 )
    {
      throw new ServiceException( 608, "Failed to deregister image" );
    }
    return result;
  }

  /**
   * Sends a DescribeImages call, optionally filtered by the image and owner id lists, and calls
   * the listener once for each item under imagesSet, in document order.
   */
  public int describeImages() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeImages" );
    if( imageIds.length() > 0 )
    {
      Tokenizer t = new Tokenizer();
      t.setText( imageIds.asString(), "," );
      // Image filters are numbered from 1, so imageIds "a,b" becomes ImageId.1=a and ImageId.2=b.
      int i = 1;
      while( t.hasMoreTokens() )
      {
        String s = t.nextToken();
        TextBuffer n = new TextBuffer();
        n.append( "ImageId." );
        n.append( i++ );
        params.add( n.asString(), s );
      }
    }
    if( ownerIds.length() > 0 )
    {
      Tokenizer t = new Tokenizer();
      t.setText( ownerIds.asString(), "," );
      int i = 0;
      while( t.hasMoreTokens() )
      {
        String s = t.nextToken();
        TextBuffer n = new TextBuffer();
        n.append( "Owner." );
        n.append( i++ );
        params.add( n.asString(), s );
      }
    }
    sendRequest();
    xml.select( "/DescribeImagesResponse/imagesSet" );
    // The child count of imagesSet sets the loop bound; each image is then addressed as
    // imagesSet/[i] with i running from 1 to n.
    int n = xml.childCount();
    String id = "";
    String loc = "";
    String state = "";
    String owner = "";
    boolean isPublic = false;
    String architecture = "";
    String type = "";
    String kernel = "";
    String ramdisk = "";
    String product = "";
    TextBuffer sb = new TextBuffer();
    TextBuffer s = new TextBuffer();
    for( int i = 1; i <= n; i++ )
    {
      sb.clear();
      sb.append( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/imageId" );
      xml.select( sb.asString() );
      id = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/imageLocation" );
      xml.select( sb.asString() );
      loc = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/imageState" );
      xml.select( sb.asString() );
      state = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/imageOwnerId" );
      xml.select( sb.asString() );
      owner = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/isPublic" );
      xml.select( sb.asString() );
      // isPublic is true only when the text is exactly "true"; a missing or different value gives
      // false.
      isPublic = compare( "true", xml.text() ) == 0;
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/architecture" );
      xml.select( sb.asString() );
      architecture = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/imageType" );
      xml.select( sb.asString() );
      type = xml.text();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/productCodes" );
      // The product-code buffer is emptied for each image, so codes from one image never appear on
      // the next.
      s.clear();
      if( xml.exists( sb.asString() ) )
      {
        xml.select( sb.asString() );
        int count = xml.childCount();
        // Child codes are joined with commas and no trailing comma, so two codes X and Y give
        // "X,Y" and an absent productCodes element gives "".
        for( int j = 1; j <= count; j++ )
        {
          TextBuffer productCodePath = new TextBuffer();
          productCodePath.setTo( sb.asString() );
          productCodePath.append( "/[" );
          productCodePath.append( j );
          productCodePath.append( "]" );
          xml.select( productCodePath.asString() );
          s.append( xml.text() );
          if( j < count ) s.append( "," );
        }
      }
      product = s.asString();
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/kernelId" );
      // Reset on every pass because kernelId and ramdiskId are optional; otherwise an image
      // without them would report the previous image's values.
      kernel = "";
      ramdisk = "";
      if( xml.exists( sb.asString() ) )
      {
        xml.select( sb.asString() );
        kernel = xml.text();
      }
      sb.setTo( "/DescribeImagesResponse/imagesSet/[" );
      sb.append( i );
      sb.append( "]/ramdiskId" );
      if( xml.exists( sb.asString() ) )
      {
        xml.select( sb.asString() );
        ramdisk = xml.text();
      }
      addImage( id, loc, state, owner, isPublic, architecture, type, kernel,
                ramdisk, product );
    }
    return result;
  }

  /**
   * Sends a DescribeInstances call, optionally filtered by instanceIds, and calls the listener
   * once per instance across all reservations, repeating the reservation ID, owner and group list
   * for each instance in it.
   */
  public int describeInstances() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeInstances" );
    if( instanceIds.length() > 0 )
    {
      Tokenizer t = new Tokenizer();
      t.setText( instanceIds.asString(), "," );
      int i = 1;
      while( t.hasMoreTokens() )
      {
        String s = t.nextToken();
        TextBuffer n = new TextBuffer();
        n.append( "InstanceId." );
        n.append( i );
        params.add( n.asString(), s );
        i++;
      }
    }
    TextBuffer sb = new TextBuffer();
    sendRequest();
    sb.append( "/DescribeInstancesResponse/reservationSet/" );
    // If the reply has no reservationSet the method returns 0 without calling the listener.
    if( xml.exists( sb.asString() ) )
    {
      String resID = "";
      String owner = "";
      xml.select( sb.asString() );
      int n = xml.childCount();
      for( int i = 1; i <= n; i++ )
      {
        TextBuffer s = new TextBuffer();
        // Created once per reservation, so every instance in reservation i reports the same
        // comma-joined groupId list.
        TextBuffer groupIds = new TextBuffer();
        s.setTo( sb.asString() );
        s.append( "[" );
        s.append( i );
        s.append( "]/reservationId" );
        xml.select( s.asString() );
        resID = xml.text();
        s.setTo( sb.asString() );
        s.append( "[" );
        s.append( i );
        s.append( "]/ownerId" );
        xml.select( s.asString() );
        owner = xml.text();
        s.setTo( sb.asString() );
        s.append( "[" );
        s.append( i );
        s.append( "]/groupSet" );
        if( xml.exists( s.asString() ) )
        {
          xml.select( s.asString() );
          int count = xml.childCount();
          // Rebuilds the full path for each group because s is reused; for two groups the result
          // is "g1,g2".
          for( int j = 1; j <= count; j++ )
          {
            s.setTo( sb.asString() );
            s.append( "[" );
            s.append( i );
            s.append( "]/groupSet" );
            s.append( "/[" );
            s.append( j );
            s.append( "]/groupId" );
            xml.select( s.asString() );
            groupIds.append( xml.text() );
            if( j < count )
              groupIds.append( "," );
          }
        }
        s.setTo( sb.asString() );
        s.append( "[" );
        s.append( i );
        s.append( "]/instancesSet" );
        xml.select( s.asString() );
        int count = xml.childCount();
        String instanceType = "";
        String zone = "";
        String kernel = "";
        String ramdisk = "";
        // Inner loop over instancesSet/[j]; every field is reset first so optional elements left
        // out of one instance do not carry over from the one before.
        for( int j = 1; j <= count; j++ )
        {
          String amiLaunchIndex;
          String instanceID;
          String dnsName;
          String imageID;
          int    iState;
          String sState;
          TextBuffer product = new TextBuffer();
          String launchTime;
          String privateDns;
          String reason;
          String keyName;
          amiLaunchIndex = "";
          instanceID     = "";
          dnsName        = "";
          imageID        = "";
          iState         = 0;
          sState         = "";
          kernel         = "";
          instanceType   = "";
          launchTime     = "";
          zone           = "";
          privateDns     = "";
          reason         = "";
          ramdisk        = "";
          keyName        = "";
          // Tags are cleared per instance, so when the call returns the tag lists hold only the
          // last instance's tags, which the TagCount, TagKey and TagValue properties then expose.
          tagKeys.clear();
          tagValues.clear();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/instanceId" );
          xml.select( s.asString() );
          instanceID = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/amiLaunchIndex" );
          xml.select( s.asString() );
          amiLaunchIndex = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/dnsName" );
          xml.select( s.asString() );
          dnsName = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/imageId" );
          xml.select( s.asString() );
          imageID = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/instanceState/code" );
          xml.select( s.asString() );
          // The numeric state code goes through toInt, and the text name is read separately into
          // sState.
          iState = toInt( xml.text() );
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/instanceState/name" );
          xml.select( s.asString() );
          sState = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/instanceType" );
          xml.select( s.asString() );
          instanceType = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/keyName" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            keyName = xml.text();
          }
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/productCodesSet" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            int c = xml.childCount();
            for( int k = 1; k <= c; k++ )
            {
              TextBuffer tb = new TextBuffer();
              tb.setTo( s.asString() );
              tb.append( "/[" );
              tb.append( k );
              tb.append( "]/productCode" );
              xml.select( tb.asString() );
              product.append( xml.text() );
              if( k < c ) product.append( "," );
            }
          }
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/launchTime" );
          xml.select( s.asString() );
          launchTime = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/placement/availabilityZone" );
          xml.select( s.asString() );
          zone = xml.text();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/privateDnsName" );
          xml.select( s.asString() );
          privateDns = xml.text();
          s.clear();
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/reason" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            reason = xml.text();
          }
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/kernelId" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            kernel = xml.text();
          }
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/ramdiskId" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            ramdisk = xml.text();
          }
          s.setTo( sb.asString() );
          s.append( "[" );
          s.append( i );
          s.append( "]/instancesSet/[" );
          s.append( j );
          s.append( "]/tagSet" );
          if( xml.exists( s.asString() ) )
          {
            xml.select( s.asString() );
            // Remembers where the tagSet path ends so each item index can be appended to the same
            // base.
            int tagSetPathLength = s.length();
            int tagCount = xml.childCount();
            for( int k = 1; k <= tagCount; k++ )
            {
              // cut the path back to the tagSet node before adding the item index
              s.truncate( tagSetPathLength );
              s.append( "/[" );
              s.append( k );
              s.append( "]" );
              xml.select( s.asString() );
              int tagFieldCount = xml.childCount();
              XmlNode node;
              String key = "";
              String value = "";
              // Children of a tag item are scanned by 0-based position and matched by name, so key
              // and value may come in either order; a missing one stays "".
              for( int l = 0; l < tagFieldCount; l++ )
              {
                node = xml.children().get( l );
                if( compare( node.getName(), "key" ) == 0 )
                  key = node.getText();
                else if( compare( node.getName(), "value" ) == 0 )
                  value = node.getText();
              }
              // Added in pairs, so tagKeys and tagValues always grow to the same size.
              tagKeys.add( key );
              tagValues.add( value );
            }
          }
          // One callback per instance. The product codes come from the path built above and the
          // group list from the enclosing reservation.
          addInstance( resID, owner, amiLaunchIndex, instanceID, dnsName,
                       imageID, iState, sState, instanceType, keyName,
                       launchTime, zone, privateDns, reason, kernel,
                       product.asString(), ramdisk, groupIds.asString() );
        }
      }
    }
    return result;
  }

  public int describeKeyPairs() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeKeyPairs" );
    sendRequest();
    // With no keySet element no callbacks occur; otherwise each child gives a name and
    // fingerprint.
    if( xml.exists( "/DescribeKeyPairsResponse/keySet" ) )
    {
      xml.select( "/DescribeKeyPairsResponse/keySet" );
      int n = xml.childCount();
      String name = "";
      String print = "";
      TextBuffer t = new TextBuffer();
      for( int i = 1; i <= n; i++ )
      {
        t.clear();
        t.append( "/DescribeKeyPairsResponse/keySet/[" );
        t.append( i );
        t.append( "]/keyName" );
        xml.select( t.asString() );
        name = xml.text();
        t.clear();
        t.append( "/DescribeKeyPairsResponse/keySet/[" );
        t.append( i );
        t.append( "]/keyFingerprint" );
        xml.select( t.asString() );
        print = xml.text();
        addKeyPair( name, print );
      }
    }
    return result;
  }

  /**
   * Sends the current groupNames as filters, then empties them, so the filter applies to this one
   * call only. This also means a following launch sends no SecurityGroup parameters unless names
   * are set again.
   */
  public int describeSecurityGroups() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeSecurityGroups" );
    for( int i = 0; i < groupNameCount(); i++ )
    {
      TextBuffer name = new TextBuffer();
      TextBuffer s = new TextBuffer();
      name.setTo( "GroupName." );
      // Filters are numbered from 1, so groups {"web","db"} become GroupName.1=web and
      // GroupName.2=db.
      name.append( i+1 );
      s.setTo( getGroupName( i ) );
      params.add( name.asString(), s.asString() );
    }
    // Cleared before sendRequest, so the names are gone even when the request throws.
    allocateGroupNames( 0 );
    sendRequest();
    if( xml.exists( "/DescribeSecurityGroupsResponse/securityGroupInfo" ) )
    {
      xml.select( "/DescribeSecurityGroupsResponse/securityGroupInfo" );
      int n = xml.childCount();
      TextBuffer owner = new TextBuffer();
      TextBuffer name  = new TextBuffer();
      TextBuffer desc  = new TextBuffer();
      TextBuffer s = new TextBuffer();
      for( int i = 1; i <= n; i++ )
      {
        s.setTo( "/DescribeSecurityGroupsResponse/securityGroupInfo/[" );
        s.append( i );
        s.append( "]/ownerId" );
        xml.select( s.asString() );
        owner.setTo( xml.text() );
        s.setTo( "/DescribeSecurityGroupsResponse/securityGroupInfo/[" );
        s.append( i );
        s.append( "]/groupName" );
        xml.select( s.asString() );
        name.setTo( xml.text() );
        s.setTo( "/DescribeSecurityGroupsResponse/securityGroupInfo/[" );
        s.append( i );
        s.append( "]/groupDescription" );
        xml.select( s.asString() );
        desc.setTo( xml.text() );
        addSecurityGroup( owner.asString(), name.asString(),
                          desc.asString() );
      }
    }
    return result;
  }

  /**
   * Returns the text of the output element as received, with no return-flag check.
   */
  public String getConsoleOutput( String id ) throws ServiceException
  {
    resetParams();
    params.add( "Action", "GetConsoleOutput" );
    params.add( "InstanceId", id );
    sendRequest();
    xml.select( "/GetConsoleOutputResponse/output" );
    return xml.text();
  }

/**
 * Reboot one instance
 *
 * @param  id is the ID of the instance
 * @return zero if successful
*/

  public int rebootInstances( String id ) throws ServiceException
  {
    // Reboots a single instance as InstanceId.1; a return other than "true" raises 609.
    int result = 0;
    resetParams();
    params.add( "Action", "RebootInstances" );
    params.add( "InstanceId.1", id );
    sendRequest();
    xml.select( "/RebootInstancesResponse/return" );
    if( compare( "true", xml.text() ) != 0 )
    {
      throw new ServiceException( 609, "Failed to reboot instances" );
    }
    return result;
  }

  /**
   * Registers the image at the given location and returns the new imageId text from the reply.
   */
  public String registerImage( String name ) throws ServiceException
  {
    resetParams();
    params.add( "Action", "RegisterImage" );
    params.add( "ImageLocation", name );
    sendRequest();
    xml.select( "/RegisterImageResponse/imageId" );
    return xml.text();
  }

  /**
   * With runInstance set, id is an image ID and a new instance is run; otherwise id names an
   * existing instance to start. Either way the result holds the instance ID from the reply, or ""
   * if none was found.
   */
  public String launchInstances( String id ) throws ServiceException
  {
    TextBuffer result = new TextBuffer();
    if( runInstance )
      runInstances( id, result );
    else
      startInstances( id, result );
    return result.asString();
  }

  /**
   * Stops or terminates one instance as InstanceId.1 according to the terminateInstances flag. The
   * reply is not inspected, so the method returns 0 unless sendRequest throws.
   */
  public int terminateInstances( String id ) throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", terminateInstances ? "TerminateInstances" : "StopInstances" );
    params.add( "InstanceId.1", id );
    sendRequest();
    return result;
  }

  /**
   * Returns the allocated publicIp, or "" when the reply has no such element.
   */
  public String allocateAddress()  throws ServiceException
  {
    resetParams();
    params.add( "Action", "AllocateAddress" );
    sendRequest();
    TextBuffer t = new TextBuffer();
    t.setTo( "/AllocateAddressResponse/publicIp" );
    if( xml.exists( t.asString() ) )
    {
      xml.select( t.asString() );
      return xml.text();
    }
    return "";
  }

/**
 * @param  id is the ID of EC2 instance
 * @param  ip is the IP address
 * @return 0 on success
*/

  public int associateAddress( String id, String ip ) throws ServiceException
  {
    // Only an existing return element that is not "true" raises 610; a reply with no return
    // element counts as success.
    int result = 0;
    resetParams();
    params.add( "Action", "AssociateAddress" );
    params.add( "InstanceId", id );
    params.add( "PublicIp", ip );
    sendRequest();
    TextBuffer t = new TextBuffer();
    t.setTo( "/AssociateAddressResponse/return" );
    if( xml.exists( t.asString() ) )
    {
      xml.select( t.asString() );
      if( compare( "true", xml.text() ) != 0 )
        throw new ServiceException( 610, "Could not associate address" );
    }
    return result;
  }

  /**
   * Calls the listener once per addressesSet child with its instanceId and publicIp.
   */
  public int describeAddresses() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeAddresses" );
    sendRequest();
    xml.select( "/DescribeAddressesResponse/addressesSet" );
    int n = xml.childCount();
    TextBuffer id = new TextBuffer();
    TextBuffer ip = new TextBuffer();
    TextBuffer t = new TextBuffer();
    for( int i = 1; i <= n; i++ )
    {
      t.setTo( "/DescribeAddressesResponse/addressesSet/[" );
      t.append( i );
      t.append( "]/instanceId" );
      xml.select( t.asString() );
      id.setTo( xml.text() );
      t.setTo( "/DescribeAddressesResponse/addressesSet/[" );
      t.append( i );
      t.append( "]/publicIp" );
      xml.select( t.asString() );
      ip.setTo( xml.text() );
      addAddress( id.asString(), ip.asString() );
    }
    return result;
  }

  /**
   * Calls the listener once per availabilityZoneInfo child with its zone name and state.
   */
  public int describeAvailabilityZones() throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DescribeAvailabilityZones" );
    sendRequest();
    xml.select( "/DescribeAvailabilityZonesResponse/availabilityZoneInfo" );
    int n = xml.childCount();
    TextBuffer zone  = new TextBuffer();
    TextBuffer state = new TextBuffer();
    TextBuffer t = new TextBuffer();
    for( int i = 1; i <= n; i++ )
    {
      t.setTo( "/DescribeAvailabilityZonesResponse/availabilityZoneInfo/["  );
      t.append( i );
      t.append( "]/zoneName" );
      xml.select( t.asString() );
      zone.setTo( xml.text() );
      t.setTo( "/DescribeAvailabilityZonesResponse/availabilityZoneInfo/["  );
      t.append( i );
      t.append( "]/zoneState" );
      xml.select( t.asString() );
      state.setTo( xml.text() );
      addAvailabilityZone( zone.asString(), state.asString() );
    }
    return result;
  }

  /**
   * A return other than "true" raises 611.
   */
  public int disassociateAddress( String ip ) throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "DisassociateAddress" );
    params.add( "PublicIp", ip );
    sendRequest();
    xml.select( "/DisassociateAddressResponse/return" );
    if( compare( "true", xml.text() ) != 0 )
      throw new ServiceException( 611, "Could not disassociate address" );
    return result;
  }

  /**
   * A return other than "true" raises 612.
   */
  public int releaseAddress( String ip ) throws ServiceException
  {
    int result = 0;
    resetParams();
    params.add( "Action", "ReleaseAddress" );
    params.add( "PublicIp", ip );
    sendRequest();
    xml.select( "/ReleaseAddressResponse/return" );
    if( compare( "true", xml.text() ) != 0 )
      throw new ServiceException( 612, "Could not release address." );
    return result;
  }


/**
 * Launch one instance
 *
 * @param  id     is the id of the image to start
 * @param  instID is where the instance ID is returned
 * @return  0 if successful
*/

  private int runInstances( String id, TextBuffer instID )
  {
    // Runs exactly one instance, since MinCount and MaxCount are both 1. The settings the instance
    // needs are read from fields, and each optional parameter is sent only when its buffer is
    // non-empty.
    int result = 0;

    resetParams();
    params.add( "Action", "RunInstances" );
    params.add( "ImageId", id );
    params.add( "MinCount", "1" );
    params.add( "MaxCount", "1" );
    // Only keyNames[0] is used even when several names are set.
    if( keyNameCount() > 0 )
    {
      TextBuffer t = new TextBuffer();
      t.setTo( getKeyName( 0 ) );
      params.add( "KeyName", t.asString() );
    }
    TextBuffer p = new TextBuffer();
    // Groups are numbered from 1, so {"web"} becomes SecurityGroup.1=web.
    for( int i = 0; i < groupNameCount(); i++ )
    {
      TextBuffer g = new TextBuffer();
      g.setTo( getGroupName( i ) );
      p.setTo( "SecurityGroup." );
      p.append( i+1 );
      params.add( p.asString(), g.asString() );
    }
    if( instanceType.length() > 0 )
      params.add( "InstanceType", instanceType.asString() );
    if( availabilityZone.length() > 0 )
      params.add( "Placement.AvailabilityZone", availabilityZone.asString() );
    if( ramdiskId.length() > 0 )
      params.add( "RamdiskId", ramdiskId.asString() );
    if( kernelId.length() > 0 )
      params.add( "KernelId", kernelId.asString() );
    TextBuffer s = new TextBuffer();
    TextBuffer t = new TextBuffer();
    sendRequest();
    s.setTo( "/RunInstancesResponse/" );
    // If the response root is missing, instID is left unchanged; launchInstances passes a new
    // empty buffer, so the caller then gets "".
    if( xml.exists( s.asString() ) )
    {
      xml.select( s.asString() );
      t.setTo( s.asString() );
      t.append( "instancesSet" );
      xml.select( t.asString() );
      int count = xml.childCount();
      // Each pass overwrites instID, so the ID of the last listed instance is the one kept; with
      // MaxCount 1 that is the single new instance.
      for( int j = 1; j <= count; j++ )
      {
        t.setTo( s.asString() );
        t.append( "instancesSet/[" );
        t.append( j );
        t.append( "]/instanceId" );
        xml.select( t.asString() );
        instID.setTo( xml.text() );
      }
    }
    return result;
  }

/**
 * Start one instance
 *
 * @param  id     is the ID of the instance to start
 * @param  instID is where the instance ID is returned
 * @return  0 if successful
*/

  private int startInstances( String id, TextBuffer instID )
  {
    // Starts one existing instance; DryRun=true is added only when the dryRun flag is set.
    int result = 0;

    resetParams();
    params.add( "Action", "StartInstances" );
    params.add( "InstanceId.1", id );
    if( dryRun )
      params.add( "DryRun", "true" );
    TextBuffer s = new TextBuffer();
    sendRequest();
    // Reads the instanceId under the first item element by name; if it is missing instID stays as
    // it was.
    s.setTo( "/StartInstancesResponse/instancesSet/item/instanceId" );
    if( xml.exists( s.asString() ) )
    {
      xml.select( s.asString() );
      instID.setTo( xml.text() );
    }
    return result;
  }

  /**
   * Each add* helper forwards its record to the listener; with no listener the record is dropped.
   */
  public void addAddress( String id, String ip )
  {
    if( listener != null ) listener.onAddress( id, ip );
  }

  public void addAvailabilityZone( String zone, String state )
  {
    if( listener != null ) listener.onAvailabilityZone( zone, state );
  }

  private void addKeyPair( String name, String fingerPrint )
  {
    if( listener != null ) listener.onKeyPair( name, fingerPrint );
  }

  private void addImage( String id, String location, String state, String owner,
                         boolean isPublic, String arch, String type, String kernel,
                         String ramdisk, String product )
  {
    if( listener != null )
      listener.onImage( id, location, state, owner, isPublic, arch, type, kernel,
                        ramdisk, product );
  }

  private void addInstance( String reservationID, String owner, String amiLaunchIndex,
                            String instanceID, String dnsName, String imageID,
                            int iState, String sState, String instanceType, String keyName,
                            String launchTime, String zone, String privateDns,
                            String reason, String kernel, String productCodes,
                            String ramdisk, String groupIds )
  {
    if( listener != null )
      listener.onInstance( reservationID, owner, amiLaunchIndex, instanceID, dnsName,
                           imageID, iState, sState, instanceType, keyName, launchTime, zone,
                           privateDns, reason, kernel, productCodes, ramdisk, groupIds );
  }

  private void addSecurityGroup( String ownerID, String name, String description )
  {
    if( listener != null ) listener.onSecurityGroup( ownerID, name, description );
  }

  /**
   * The base handler runs first, then the listener, when present, is told the same code and text.
   */
  @Override
  public void onError( int code, String text )
  {
    super.onError( code, text );
    if( listener != null )
      listener.onError( code, text );
  }

  /**
   * Routes property gets and sets by name. The three security-group settings are set-only, so a
   * get returns "". The tag properties are get-only, so a set is ignored. Any unrecognised name
   * goes to the base class. Every completed set returns "".
   */
  @Override
  protected String handleProperty( RequestParams property ) throws ServiceException
  {
    if( property.nameIs( "SecurityGroupIpRange" ) )
    {
      if( !property.isGet() )
        cidrIp.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "SecurityGroupProtocol" ) )
    {
      if( !property.isGet() )
        ipProtocol.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "SecurityGroupPortRange" ) )
    {
      if( !property.isGet() )
        try
        {
          // The value must split on "-" into exactly two parts, so "8000-8080" gives fromPort 8000
          // and toPort 8080, while "22" gives one part and raises 613. The catch turns any
          // failure, including the 613 thrown here, into the same 613 error.
          String[] p = ByteUtils.split( property.stringValue(), "-" );
          if( p.length != 2 )
            throw new ServiceException( 613, "The port range you provided is not valid." );
          fromPort = ByteUtils.toInt( p[0] );
          toPort   = ByteUtils.toInt( p[1] );
        } catch( Exception e )
        {
          throw new ServiceException( 613, "The port range you provided is not valid." );
        }
    }
    else
    if( property.nameIs( "KernelId" ) )
    {
      if( property.isGet() )
        return kernelId.asString() + "";
      kernelId.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "RamdiskId" ) )
    {
      if( property.isGet() )
        return ramdiskId.asString() + "";
      ramdiskId.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "UserData" ) )
    {
      if( property.isGet() )
        return userData.asString() + "";
      userData.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "InstanceType" ) )
    {
      if( property.isGet() )
        return instanceType.asString() + "";
      instanceType.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "InstanceIdList" ) )
    {
      if( property.isGet() )
        return instanceIds.asString() + "";
      instanceIds.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "Url" ) )
    {
      // A get returns the endpoint text, which setSecure may have rewritten; a set updates both
      // the text and the URL the base client uses.
      if( property.isGet() )
        return endpoint.asString();
      endpoint.setTo( property.stringValue() );
      setEndpointUrl( endpoint.asString() );
    }
    else
    if( property.nameIs( "ImageIdList" ) )
    {
      if( property.isGet() )
        return imageIds.asString();
      imageIds.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "OwnerIdList" ) )
    {
      if( property.isGet() )
        return ownerIds.asString();
      ownerIds.setTo( property.stringValue() );
    }
    else
    if( property.nameIs( "Region" ) )
    {
      // A get reports the code from getRegion; a set passes intValue to setRegion, which ignores
      // codes outside 0..7.
      if( property.isGet() )
        return getRegion() + "";
      setRegion( property.intValue() );
    }
    else
    if( property.nameIs( "TerminateInstance" ) )
    {
      if( property.isGet() )
        return terminateInstances + "";
      terminateInstances = property.booleanValue();
    }
    else
    if( property.nameIs( "RunInstance" ) )
    {
      if( property.isGet() )
        return runInstance + "";
      runInstance = property.booleanValue();
    }
    else
    if( property.nameIs( "DryRun" ) )
    {
      if( property.isGet() )
        return dryRun + "";
      dryRun = property.booleanValue();
    }
    else
    if( property.nameIs( "TagCount" ) )
    {
      // Counts the tags of the last instance parsed by describeInstances.
      if( property.isGet() )
        return tagKeys.size() + "";
    }
    else
    if( property.nameIs( "TagKey" ) )
    {
      if( property.isGet() )
      {
        // An index at or past the end returns "" instead of failing; a later describeInstances
        // replaces what these indices refer to.
        int index = property.index();
        if( index >= tagKeys.size() )
          return "";
        return tagKeys.get( index );
      }
    }
    else
    if( property.nameIs( "TagValue" ) )
    {
      if( property.isGet() )
      {
        // Mirrors TagKey: the same index reads the matching value from the parallel list, and an
        // index past the end gives "".
        int index = property.index();
        if( index >= tagValues.size() )
          return "";
        return tagValues.get( index );
      }
    }
    else
      return super.handleProperty( property );
    // Reached after any set that completed, and after a get of a set-only or get-only property
    // that did not return earlier.
    return "";
  }
}
