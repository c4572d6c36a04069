/*
 * A table source, built from a name, that holds a TargetName set separately.
 */
package PrideRen;

public class RenameTable extends TableSource {
  private TargetName target;

  public RenameTable(String name) {
    super(name);
  }

  public TargetName getTarget() {
    return target;
  }

  public void setTarget(TargetName target) {
    this.target = target;
  }
}
