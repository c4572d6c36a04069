/*
 * Writes change records as CSV rows to an output target, encoding all text with the charset named
 * in the schema. writeRecord picks old or new values by operation and image. writeRow then writes
 * an optional leading line break and a one-time header before the data. Data values go through
 * writeField, which quotes them. Header names go through writeCell, which counts cells to know
 * where the header row ends. Every write is flushed at once, and I/O failures surface as
 * SchemaException.
 */
package PrideRen;

import java.io.IOException;

public class CsvWriter implements RecordSink {

	private static final String quote = "\"";
	private OutputTarget output;
	private byte[] delimiterBytes;
	private byte[] newlineBytes;
	private boolean writeHeader;
	private boolean startWithNewLine;
	private TextEncoder encoder;
	/**
	 * Position within the header row; it persists across writeCell calls until the row is
	 * complete.
	 */
	private int columnIndex;
	/**
	 * Reset from the record's column names on each row, then reduced by skipped columns while the
	 * header is written.
	 */
	private int columnCount;

	/**
	 * Schema keys and their defaults are Encoding "UTF-8", HDR false, StartWithNewLine false and
	 * Delimiter ",". Line breaks are always CRLF, encoded with the same encoder.
	 */
	public CsvWriter(OutputTarget output, ColumnInfo schema) throws SchemaException {

		encoder = new TextEncoder(FileUtil.valueOrDefault(
				schema.get("Encoding"), "UTF-8"));
		writeHeader = FileUtil.toBoolean(schema
				.get("HDR"), false);
		startWithNewLine = FileUtil.toBoolean(schema
				.get("StartWithNewLine"), false);
		this.output = output;
		delimiterBytes = encoder.encode(FileUtil.valueOrDefault(schema
				.get("Delimiter"), ","));
		newlineBytes = encoder.encode("\r\n");
	}

	@Override
	public void writeRecord(ChangeRecord record) throws SchemaException {

		// && binds tighter than ||. So new values are written for an insert or for the after image
		// of an update, and old values for the before image of a delete or an update.
		if (record.getOperation() == ChangeRecord.Operation.INSERT
				|| record.isAfterImage()
				&& record.getOperation() == ChangeRecord.Operation.UPDATE)
			writeRow(record, false);
		if (! record.isAfterImage()
				&& record.getOperation() == ChangeRecord.Operation.DELETE || ! record.isAfterImage()
				&& record.getOperation() == ChangeRecord.Operation.UPDATE)
			writeRow(record, true);
	}

	private void writeRow(ChangeRecord record, boolean old) throws SchemaException {
		columnCount = record.getColumnNames().length;
		// The leading line break is written only before an insert row and then cleared, so it
		// appears at most once.
		if (startWithNewLine
				&& record.getOperation() == ChangeRecord.Operation.INSERT) {
			writeBytes(output, newlineBytes);
			startWithNewLine = false;
		}

		// HDR yields one header, because the flag is cleared here. A record marked as a header
		// writes its names each time and produces no data row.
		if (writeHeader
				|| record.isHeader()) {

			writeHeaderRow(record);
			writeHeader = false;
		}
		if (! record.isHeader())
			writeFields(output, record, old);
	}

	/**
	 * Lowering columnCount by the skipped count makes writeCell end the row after the last written
	 * name. For example, 5 names with 2 skipped gives columnCount 3, so the third written name is
	 * followed by CRLF. Header names are written unquoted.
	 */
	private void writeHeaderRow(ChangeRecord record) throws SchemaException {
		int index = 0;
		// skipped leading columns are left out of the header
		for (String s : record.getColumnNames())
			if (index++ < record.getSkippedColumnCount())
				columnCount--;
			else
				writeCell(output, s);
	}

	private void writeFields(OutputTarget target, ChangeRecord record, boolean old) throws SchemaException {
		int index = 0;
		boolean first = true;

		if (old)
			for (String s : record.getOldValues()) {
				// The skipped leading values are dropped, and the first value actually written
				// gets no delimiter before it.
				if (index >= record.getSkippedColumnCount()) {

					writeField(target, s, first);
					first = false;
				}
				index++;
			}
		else
			for (String s : record.getNewValues()) {
				if (index >= record.getSkippedColumnCount()) {

					writeField(target, s, first);
					first = false;
				}
				index++;
			}
		// The row is ended even if every value was skipped.
		writeBytes(target, newlineBytes);
	}

	private void writeField(OutputTarget target, String value,
			boolean first) throws SchemaException {

		// Every field but the first is preceded by a delimiter, so null fields still keep their
		// column position.
		if (! first)
			writeBytes(target, delimiterBytes);
		if (value != null) {
			// Non-null values are quoted, so an empty string writes "" while null writes nothing
			// between the delimiters. For example, a"b is written as "a""b".
			// quotes inside a value are doubled; the value is encoded whole, so surrogate pairs stay intact
			writeString(target, quote + value.replace(quote, quote + quote) + quote);
		}
	}

	public void writeCell(OutputTarget target, String value) throws SchemaException {
		writeString(target, value);
		// With columnCount 3, the first two cells are each followed by a delimiter and the third
		// by CRLF, which also resets the index for the next row.
		if (++ columnIndex >= columnCount) {
			columnIndex = 0;
			writeBytes(target, newlineBytes);
		} else
			writeBytes(target, delimiterBytes);
	}

	private void writeString(OutputTarget target, String value) throws SchemaException {
		try {
			target.write(encoder.encode(value));
			target.flush();
		} catch (IOException ex) {
			// Any I/O failure is reported as a SchemaException with code "300" and the cause's
			// message.
			throw new SchemaException("300", "An Input/Output exception has happened : " + FileUtil.getErrorMessage(ex));
		}
	}

	private void writeBytes(OutputTarget target, byte[] bytes) throws SchemaException {
		try {
			target.write(bytes);
			target.flush();
		} catch (IOException ex) {
			throw new SchemaException("300", "An Input/Output exception has happened : " + FileUtil.getErrorMessage(ex));
		}
	}

	public String getDescription() {
		return null;
	}
}
