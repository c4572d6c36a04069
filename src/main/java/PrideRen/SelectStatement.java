/*
 * Holds one parsed SELECT: its select list, first FROM source, joins, GROUP BY, ORDER BY, LIMIT,
 * OFFSET and the statement's own text, which toString returns.
 */
package PrideRen;

public class SelectStatement extends ParsedQuery {
  /**
   * Created empty and final, so callers fill it through getSelectItems; the other fields stay null
   * until set.
   */
  private final ItemList<SelectItem> selectItems = new ItemList<SelectItem>();
  private FromItem fromItem;
  private ItemList<Join> joins;
  private ItemList<Expression> groupBy;
  private ItemList<OrderItem> orderBy;
  private Expression limit;
  private Expression offset;
  private String text;

  public ItemList<SelectItem> getSelectItems() {
    return selectItems;
  }

  public FromItem getFromItem() {
    return fromItem;
  }

  public void setFromItem(FromItem fromItem) {
    this.fromItem = fromItem;
    // Keeps the inherited table name in step with the FROM item; a null item clears it.
    setTableName((fromItem == null) ? null : fromItem.getTableName());
  }

  public ItemList getJoins() {
    return joins;
  }

  public void setJoins(ItemList<Join> joins) {
    this.joins = joins;
  }

  public ItemList<Expression> getGroupBy() {
    return groupBy;
  }

  public void setGroupBy(ItemList<Expression> groupBy) {
    this.groupBy = groupBy;
  }

  public ItemList<OrderItem> getOrderBy() {
    return orderBy;
  }

  public void setOrderBy(ItemList<OrderItem> orderBy) {
    this.orderBy = orderBy;
  }

  public Expression getLimit() {
    return limit;
  }

  public void setLimit(Expression limit) {
    this.limit = limit;
  }

  public Expression getOffset() {
    return offset;
  }

  public void setOffset(Expression offset) {
    this.offset = offset;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    // Null until setText has been called.
    return text;
  }

  @Override
  public String getTableAlias() {
    // The FROM item's alias when it has one, else the inherited alias.
    return (fromItem != null && fromItem.getAlias() != null) ? fromItem.getAlias() : super.getTableAlias();
  }
}
