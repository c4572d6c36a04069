package PrideRen;

/**
 * Where parameter values are written, each with its java.sql.Types type.
 */
public interface ParameterOutput {
  void writeValue(Object value, int dataType) throws ServiceException;
}
