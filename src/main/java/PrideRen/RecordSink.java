/*
 * Receives one ChangeRecord per writeRecord call, which may throw SchemaException.
 */
package PrideRen;

public interface RecordSink {
  void writeRecord(ChangeRecord record) throws SchemaException;
}
