package PrideRen;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs steps. A step reads its parameters, and the connection's settings through getConfig, and
 * emits rows: each row collects the outputs set since the last one. The rows of a nested step are
 * part of the rows of the step that ran it.
 */
public class StepContext {
  private final ColumnInfo config;
  private final ColumnInfo parameters;
  private final List<ColumnInfo> rows = new ArrayList<ColumnInfo>();
  private ColumnInfo output = new ColumnInfo();
  private StepContext parent;

  public StepContext(ColumnInfo config, ColumnInfo parameters) {
    this.config = config;
    this.parameters = parameters;
  }

  public ColumnInfo getConfig() {
    return config;
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public ColumnInfo newParameters() {
    return ColumnInfoFactory.create();
  }

  public void setOutput(String name, String value) {
    output.set(name, value);
  }

  public void emitRow() {
    addRow(output);
    output = new ColumnInfo();
  }

  private void addRow(ColumnInfo row) {
    rows.add(row);
    if (parent != null)
      parent.addRow(row);
  }

  public ColumnInfo[] runStep(StepInterface step, ColumnInfo params) throws SchemaException {
    StepContext child = new StepContext(config, params);
    child.parent = this;
    step.execute(child);
    return child.rows.toArray(new ColumnInfo[0]);
  }

  /**
   * Runs the step on its own, apart from this context's rows, and returns what it emitted.
   */
  public ColumnInfo[] collectResults(StepInterface step, ColumnInfo params) throws SchemaException {
    StepContext child = new StepContext(config, params);
    step.execute(child);
    return child.rows.toArray(new ColumnInfo[0]);
  }
}
