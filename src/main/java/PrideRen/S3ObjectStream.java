package PrideRen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import software.amazon.awssdk.auth.credentials.AnonymousCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.CommonPrefix;
import software.amazon.awssdk.services.s3.model.GetObjectResponse;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Response;
import software.amazon.awssdk.services.s3.model.S3Object;

/**
 * A file or folder in S3, s3://bucket/key, reached with the AWS settings of a connection item
 * (AccessKey, SecretKey, SecurityToken, Region): setting an output stream reads the object into it,
 * setting an input stream writes the stream to it, and a folder, a key ending in '/', lists its
 * objects and subfolders. The SDK's own endpoint setting (aws.endpointUrl) points it at another
 * host than AWS.
 */
public class S3ObjectStream implements RemoteFile {
  /**
   * The catalogue's region names, each followed by its AWS code; other names are taken as codes.
   */
  private static final String[] regions = {"NORTHERNVIRGINIA", "us-east-1", "OHIO", "us-east-2", "NORTHERNCALIFORNIA", "us-west-1",
      "OREGON", "us-west-2", "CENTRAL", "ca-central-1", "IRELAND", "eu-west-1", "FRANKFURT", "eu-central-1", "LONDON", "eu-west-2",
      "PARIS", "eu-west-3", "SINGAPORE", "ap-southeast-1", "SYDNEY", "ap-southeast-2", "SEOUL", "ap-northeast-2", "TOKYO",
      "ap-northeast-1", "OSAKA-LOCAL", "ap-northeast-3", "MUMBAI", "ap-south-1", "SAOPAULO", "sa-east-1", "BEIJING", "cn-north-1",
      "NINGXIA", "cn-northwest-1", "GOVCLOUD", "us-gov-west-1"};
  private final S3Client client;
  private final String bucket;
  private String key;
  private final List<String> entries = new ArrayList<String>();
  private boolean complete;
  private long size;

  public S3ObjectStream(String path, ColumnInfo connection) throws SchemaException {
    String rest = path.substring("s3://".length());
    bucket = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
    key = rest.substring(bucket.length()).replaceFirst("^/", "");
    client = S3Client.builder().region(region(connection)).credentialsProvider(credentials(connection)).build();
    // An empty key or a trailing '/' means a folder, listed here once; an object key leaves
    // entries empty.
    if (key.isEmpty() || key.endsWith("/")) {
      try {
        // The paginator walks every page. The "/" delimiter keeps the listing to one level, with
        // subfolders returned as common prefixes. Names are kept relative to the key: under
        // "dir/", "dir/a.csv" becomes "a.csv" and "dir/sub/" becomes "sub/".
        for (ListObjectsV2Response page : client.listObjectsV2Paginator(b -> b.bucket(bucket).prefix(key).delimiter("/"))) {
          for (CommonPrefix folder : page.commonPrefixes())
            entries.add(folder.prefix().substring(key.length()));
          // The folder's own placeholder object, whose key equals the prefix, is skipped.
          for (S3Object file : page.contents())
            if (!file.key().equals(key))
              entries.add(file.key().substring(key.length()));
        }
      } catch (SdkException ex) {
        throw new SchemaException("300", "Could not list " + path + ": " + ex.getMessage());
      }
    }
  }

  public static Region region(ColumnInfo connection) {
    // Region names are matched case-insensitively by stepping over the name and code pairs; the
    // default NORTHERNVIRGINIA gives us-east-1. "Frankfurt" gives eu-central-1, and an unmatched
    // name such as "EU-NORTH-1" is lower-cased and used as the code.
    String name = FileUtil.defaultIfEmpty(connection.get("Region"), "NORTHERNVIRGINIA");
    for (int i = 0; i < regions.length; i += 2)
      if (regions[i].equalsIgnoreCase(name))
        return Region.of(regions[i + 1]);
    return Region.of(name.toLowerCase());
  }

  /**
   * The item's keys, with its SecurityToken when it holds temporary credentials; none when it has
   * no AccessKey.
   */
  public static AwsCredentialsProvider credentials(ColumnInfo connection) {
    if (FileUtil.isNullOrEmpty(connection.get("AccessKey")))
      return AnonymousCredentialsProvider.create();
    String token = connection.get("SecurityToken");
    return StaticCredentialsProvider.create(FileUtil.isNullOrEmpty(token)
        ? AwsBasicCredentials.create(connection.get("AccessKey"), connection.get("SecretKey"))
        : AwsSessionCredentials.create(connection.get("AccessKey"), connection.get("SecretKey"), token));
  }

  public void setOutputStream(OutputStream output) {
    // The response stream is closed by try-with-resources. size is taken from the content length
    // before copying.
    try (ResponseInputStream<GetObjectResponse> input = client.getObject(b -> b.bucket(bucket).key(key))) {
      size = input.response().contentLength();
      input.transferTo(output);
      output.flush();
      complete = true;
    } catch (IOException | SdkException ex) {
      complete = false;
    }
  }

  public void setInputStream(InputStream input) {
    try {
      // The whole input is read into a byte array before the put.
      client.putObject(b -> b.bucket(bucket).key(key), RequestBody.fromBytes(input.readAllBytes()));
      complete = true;
    } catch (IOException | SdkException ex) {
      complete = false;
    }
  }

  public boolean isComplete() {
    return complete;
  }

  /**
   * directoryID is an index into the listing, so this is false past its end.
   */
  public boolean hasEntry(int directoryID) {
    return directoryID < entries.size();
  }

  public String getEntryName(int directoryID) {
    return entries.get(directoryID);
  }

  public long getSize() {
    return size;
  }

  public String getRemotePath() {
    return "s3://" + bucket + "/" + key;
  }

  /**
   * Replaces only the key, stored exactly as given; the bucket and the listing made at
   * construction stay the same.
   */
  public void setRemotePath(String remotePath) {
    key = remotePath;
  }

  /**
   * abort calls this too.
   */
  public void close() {
    client.close();
  }

  public void abort() { close(); }
  public String getLocalPath() { return null; }
  public void setLocalPath(String localPath) { }
  public void setBinaryMode(boolean binary) { }
  public void pause() { }
  public void setHost(String host) { }
  public void setUserName(String userName) { }
  public void setPassword(String password) { }
}
