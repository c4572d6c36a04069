package PrideRen;

/**
 * A parameter value with the type it is sent as.
 */
public abstract class TypedParameter {
  protected int dataType;
  protected Object value;

  public abstract void writeTo(ParameterOutput output) throws ServiceException;
}
