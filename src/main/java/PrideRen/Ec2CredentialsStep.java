package PrideRen;

import java.util.Date;

import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.InstanceProfileCredentialsProvider;
import software.amazon.awssdk.core.exception.SdkException;

/**
 * Fetches the credentials of the EC2 instance's role from the instance metadata service. The
 * SDK's setting aws.ec2MetadataServiceEndpoint points it at another host than the instance's.
 * The row has the fields of the metadata answer: AccessKeyId, SecretAccessKey, Token, Expiration;
 * where no role answers there is no row, which ConnectionCredentials reports.
 */
public class Ec2CredentialsStep implements StepInterface {
  @Override
  public void execute(StepContext context) throws SchemaException {
    try (InstanceProfileCredentialsProvider provider = InstanceProfileCredentialsProvider.create()) {
      AwsSessionCredentials credentials = (AwsSessionCredentials) provider.resolveCredentials();
      context.setOutput("AccessKeyId", credentials.accessKeyId());
      context.setOutput("SecretAccessKey", credentials.secretAccessKey());
      context.setOutput("Token", credentials.sessionToken());
      context.setOutput("Expiration", SessionTokenStep.expiration(Date.from(credentials.expirationTime().get())));
      context.emitRow();
    } catch (SdkException ex) {
      // No row.
    }
  }
}
