/*
 * A parsed CREATE TABLE: a mutable list of columns that callers fill through getDefinitions, and
 * an IF NOT EXISTS flag that stays false until it is set.
 */
package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * CREATE TABLE [IF NOT EXISTS] table (column type [(size)], ...).
 */
public class CreateTableRequest extends ParsedQuery {
  private final List<ColumnDefinition> definitions = new ArrayList<ColumnDefinition>();
  private boolean ifNotExists;

  public List<ColumnDefinition> getDefinitions() {
    return definitions;
  }

  public boolean isIfNotExists() {
    return ifNotExists;
  }

  public void setIfNotExists(boolean ifNotExists) {
    this.ifNotExists = ifNotExists;
  }
}
