package PrideRen;

import software.amazon.awssdk.auth.credentials.AnonymousCredentialsProvider;
import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.services.sts.StsClient;

/**
 * Trades the item's SamlAssertion for temporary credentials of its RoleArn through STS
 * AssumeRoleWithSAML, with the identity provider's PrincipalArn. The call is not signed: the
 * assertion is the proof.
 */
public class SamlRoleStep implements StepInterface {
  @Override
  public void execute(StepContext context) throws SchemaException {
    ColumnInfo c = context.getParameters();
    try (StsClient sts = StsClient.builder().region(S3ObjectStream.region(c)).credentialsProvider(AnonymousCredentialsProvider.create()).build()) {
      SessionTokenStep.emit(context, sts.assumeRoleWithSAML(b -> b.roleArn(c.get("RoleArn")).principalArn(c.get("PrincipalArn"))
          .samlAssertion(c.get("SamlAssertion")).durationSeconds(SessionTokenStep.duration(c))).credentials());
    } catch (SdkException ex) {
      throw new SchemaException("500", ex.getMessage());
    }
  }
}
