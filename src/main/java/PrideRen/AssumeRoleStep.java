package PrideRen;

import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.sts.StsClient;

/**
 * Fetches temporary credentials of the item's RoleArn through STS AssumeRole, with its MfaSerial
 * and MfaToken when both are set.
 */
public class AssumeRoleStep implements StepInterface {
  @Override
  public void execute(StepContext context) throws SchemaException {
    ColumnInfo c = context.getParameters();
    try (StsClient sts = SessionTokenStep.client(c)) {
      SessionTokenStep.emit(context, sts.assumeRole(b -> b.roleArn(c.get("RoleArn")).roleSessionName("csv-jdbc")
          .durationSeconds(SessionTokenStep.duration(c)).serialNumber(SessionTokenStep.mfa(c, "MfaSerial"))
          .tokenCode(SessionTokenStep.mfa(c, "MfaToken"))).credentials());
    } catch (SdkException ex) {
      throw new SchemaException("500", ex.getMessage());
    }
  }
}
