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
    child.objects = objects;
    step.execute(child);
    return child.rows.toArray(new ColumnInfo[0]);
  }

  /**
   * Runs the step on its own, apart from this context's rows, and returns what it emitted.
   */
  public ColumnInfo[] collectResults(StepInterface step, ColumnInfo params) throws SchemaException {
    StepContext child = new StepContext(config, params);
    child.objects = objects;
    step.execute(child);
    return child.rows.toArray(new ColumnInfo[0]);
  }

  private java.util.Map<String, Object> objects = new java.util.HashMap<String, Object>();

  /**
   * The objects a step works on, such as the connection and the statement; a nested step sees
   * those of the step that ran it.
   */
  public Object getObject(String name) {
    return objects.get(name.toLowerCase());
  }

  public void setObject(String name, Object value) {
    objects.put(name.toLowerCase(), value);
  }

  public ColumnInfo getParameters() {
    return parameters;
  }
}
