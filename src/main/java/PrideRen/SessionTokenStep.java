package PrideRen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.sts.StsClient;
import software.amazon.awssdk.services.sts.model.Credentials;

/**
 * Fetches temporary credentials for the item's keys through STS GetSessionToken, with its
 * MfaSerial and MfaToken when both are set, for Duration seconds (an hour by default).
 */
public class SessionTokenStep implements StepInterface {
  @Override
  public void execute(StepContext context) throws SchemaException {
    ColumnInfo c = context.getParameters();
    try (StsClient sts = client(c)) {
      emit(context, sts.getSessionToken(b -> b.durationSeconds(duration(c)).serialNumber(mfa(c, "MfaSerial")).tokenCode(mfa(c, "MfaToken")))
          .credentials());
    } catch (SdkException ex) {
      throw new SchemaException("500", ex.getMessage());
    }
  }

  /**
   * An STS client in the item's region with its credentials; the SDK's endpoint setting
   * (aws.endpointUrl) points it at another host than AWS.
   */
  static StsClient client(ColumnInfo c) {
    return StsClient.builder().region(S3ObjectStream.region(c)).credentialsProvider(S3ObjectStream.credentials(c)).build();
  }

  static int duration(ColumnInfo c) {
    return FileUtil.toInt(c.get("Duration"), 3600);
  }

  /**
   * The MFA setting, sent only when both MfaSerial and MfaToken are set.
   */
  static String mfa(ColumnInfo c, String name) {
    return FileUtil.isNullOrEmpty(c.get("MfaSerial")) || FileUtil.isNullOrEmpty(c.get("MfaToken")) ? null : c.get(name);
  }

  /**
   * One row: accesskeyid, secretaccesskey, sessiontoken and expiration, in the form that
   * ConnectionCredentials parses.
   */
  static void emit(StepContext context, Credentials credentials) {
    context.setOutput("accesskeyid", credentials.accessKeyId());
    context.setOutput("secretaccesskey", credentials.secretAccessKey());
    context.setOutput("sessiontoken", credentials.sessionToken());
    context.setOutput("expiration", expiration(Date.from(credentials.expiration())));
    context.emitRow();
  }

  static String expiration(Date date) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(date);
  }
}
