package PrideRen;

import java.util.Map;

/**
 * The settings a connection item takes from its job before the AWS-specific ones.
 */
public class ConnectionSettings {
  /**
   * Copies every setting of the job that the item does not hold yet, such as SSOProperties or
   * PrincipalARN, which the credential steps read from the item.
   */
  public static void apply(ColumnInfo connection, JobContext job) {
    for (Map.Entry<String, Object> setting : job.getSyncSettings().entrySet())
      if (connection.get(setting.getKey()) == null)
        connection.set(setting.getKey(), String.valueOf(setting.getValue()));
  }
}
