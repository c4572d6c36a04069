/*
 * Sets the JDBC INTEGER type at construction and writes the held value under that type.
 */
package PrideRen;

import java.sql.Types;

class FixedTypeParameter extends
		TypedParameter {

	public FixedTypeParameter() {
		dataType = Types.INTEGER;
	}

	@Override
	public void writeTo(ParameterOutput output)
			throws ServiceException {

		output.writeValue(value, dataType);
	}
}
