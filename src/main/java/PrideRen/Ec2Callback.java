package PrideRen;

/**
 * Events of an Ec2Client, given as the first argument of its constructor. Describe calls report
 * each item found here.
 */
public interface Ec2Callback {
  void onAddress(String instanceId, String publicIp);

  void onAvailabilityZone(String zone, String state);

  void onKeyPair(String name, String fingerprint);

  void onImage(String id, String location, String state, String owner, boolean isPublic,
               String arch, String type, String kernel, String ramdisk, String productCodes);

  void onInstance(String reservationId, String owner, String amiLaunchIndex, String instanceId,
                  String dnsName, String imageId, int stateCode, String stateName,
                  String instanceType, String keyName, String launchTime, String zone,
                  String privateDns, String reason, String kernel, String productCodes,
                  String ramdisk, String groupIds);

  void onSecurityGroup(String ownerId, String name, String description);

  void onError(int code, String message);
}
