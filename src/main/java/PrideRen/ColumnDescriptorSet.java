package PrideRen;

/**
 * A column set given by descriptors rather than resolved from a statement.
 */
public class ColumnDescriptorSet extends ColumnSet {
  private final ColumnDescriptor[] descriptors;

  public ColumnDescriptorSet(ColumnDescriptor[] descriptors) {
    super(null);
    this.descriptors = descriptors;
    for (ColumnDescriptor descriptor : descriptors)
      columns.add(new Column(descriptor.getName(), descriptor.getName()));
  }

  public ColumnDescriptor[] getDescriptors() {
    return descriptors;
  }
}
