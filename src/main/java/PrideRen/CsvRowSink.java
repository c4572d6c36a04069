package PrideRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes a statement's rows to a table's CSV file through CsvWriter. The rows of an UPDATE or
 * DELETE are keyed by their RowNumber, the row's place in the file. Inserted rows are appended;
 * an UPDATE or DELETE writes the whole table. When the output is not the table's own file, it
 * takes the file's place once written.
 */
public class CsvRowSink implements RowSink {
  private final String uri;
  private JobContext connection;
  private ColumnInfo options;
  private final List<Map<String, String>> inserts = new ArrayList<Map<String, String>>();
  private final Set<String> deleteKeys = new HashSet<String>();
  private final Set<String> updateKeys = new HashSet<String>();
  private final Map<String, String> updateValues = new HashMap<String, String>();
  private boolean closed;
  private String[] insertNames;

  public CsvRowSink(String uri) {
    this.uri = uri;
  }

  public void setConnection(JobContext connection) {
    this.connection = connection;
  }

  public void setColumnIndexes(int[] indexes) {
  }

  public void configure(ColumnInfo options) {
    this.options = options;
  }

  public void writeRow(ArrayList<String> names, ArrayList<String> values) {
    if (insertNames == null)
      insertNames = names.toArray(new String[0]);
    Map<String, String> row = new HashMap<String, String>();
    for (int i = 0; i < names.size(); i++)
      row.put(names.get(i).toLowerCase(), values.get(i));
    inserts.add(row);
  }

  public void writeKeys(ArrayList<String> keys) {
    deleteKeys.addAll(keys);
  }

  public void writeValues(ArrayList<String> keys, HashMap<String, String> values) {
    updateKeys.addAll(keys);
    for (Map.Entry<String, String> e : values.entrySet())
      updateValues.put(e.getKey().toLowerCase(), e.getValue());
  }

  public void finish() throws SchemaException {
    close();
  }

  public void close() throws SchemaException {
    if (closed)
      return;
    closed = true;
    String table = options.get("table");
    boolean remote = uri.toLowerCase().startsWith("ftp://") || uri.toLowerCase().startsWith("s3://");
    if (connection.findTableFile(table) == null) {
      writePart(table, remote);
      return;
    }
    // The rows are read as text, so values that are not changed are written back as they were.
    CsvTable current = CsvTable.read(connection, table, false, false);
    File target = remote ? download() : new File(uri);
    File output = remote ? target : new File(resolve(options.get(BulkWriteCommand.OUTPUT_STREAM_URI), table));
    boolean inPlace = output.getAbsoluteFile().equals(target.getAbsoluteFile());
    String[] names = new String[current.getColumnCount()];
    for (int i = 0; i < names.length; i++)
      names[i] = current.getColumnName(i);
    try {
      if (deleteKeys.isEmpty() && updateKeys.isEmpty()) {
        // Inserted rows follow the file's bytes as they are, in the file or in a copy of it.
        if (!inPlace)
          Files.copy(target.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        append(output, current, names);
        if (!inPlace)
          Files.move(output.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (remote)
          upload(target, uri);
        return;
      }
      List<String[]> rows = new ArrayList<String[]>();
      int rowNumber = 0;
      for (Object[] row : current.getRows()) {
        String key = String.valueOf(++rowNumber);
        if (deleteKeys.contains(key))
          continue;
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
          Object value = row[i];
          String name = names[i].toLowerCase();
          values[i] = (updateKeys.contains(key) && updateValues.containsKey(name)) ? updateValues.get(name) : (value == null ? null : value.toString());
        }
        rows.add(values);
      }
      for (Map<String, String> insert : inserts)
        rows.add(valuesOf(insert, names));
      try (FileOutputStream out = new FileOutputStream(output)) {
        CsvWriter writer = new CsvWriter(targetOf(out), schemaOf(current, false));
        if (current.hasHeader())
          writer.writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, false, true, names, null, null));
        for (String[] values : rows)
          writer.writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, true, false, names, null, values));
      }
      if (!inPlace)
        Files.move(output.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      if (remote)
        upload(target, uri);
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not write " + target + ": " + FileUtil.getErrorMessage(ex));
    }
  }

  /**
   * A table on an FTP server or in S3 is changed in a local copy, which then takes the remote
   * file's place through the stream RemoteFiles opens.
   */
  private File download() throws SchemaException {
    RemoteFile remote = RemoteFiles.open(uri, connection.getConfig());
    try {
      File copy = File.createTempFile("table", ".csv");
      copy.deleteOnExit();
      try (FileOutputStream out = new FileOutputStream(copy)) {
        remote.writeTo(out);
      }
      return copy;
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not read " + uri + ": " + FileUtil.getErrorMessage(ex));
    } finally {
      remote.release();
    }
  }

  private void upload(File copy, String path) throws IOException, SchemaException {
    RemoteFile remote = RemoteFiles.open(path, connection.getConfig());
    try (FileInputStream in = new FileInputStream(copy)) {
      remote.setInputStream(in);
      if (!remote.isComplete())
        throw new SchemaException("300", "Could not write " + uri + ".");
    } finally {
      remote.release();
    }
    copy.delete();
  }

  /**
   * A part of a bulk insert (CsvBulkWriter) is no table: its rows make a new file at the output,
   * which for a remote table then goes beside it under the part's name.
   */
  private void writePart(String table, boolean remote) throws SchemaException {
    File output = new File(resolve(options.get(BulkWriteCommand.OUTPUT_STREAM_URI), table));
    try {
      try (FileOutputStream out = new FileOutputStream(output)) {
        CsvWriter writer = new CsvWriter(targetOf(out), schemaOf(new CsvTable(table), true));
        for (Map<String, String> insert : inserts)
          writer.writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, true, false, insertNames, null, valuesOf(insert, insertNames)));
      }
      if (remote)
        upload(output, FileUtil.getRemoteDirectory(uri, true) + table);
    } catch (IOException ex) {
      throw new SchemaException("300", "Could not write " + output + ": " + FileUtil.getErrorMessage(ex));
    }
  }

  /**
   * A table's stream is its file; the stream "<table>_target" is a file beside it that replaces
   * it once written. Any other value is a file path.
   */
  private String resolve(String stream, String table) {
    if (stream == null || stream.equalsIgnoreCase(QuerySupport.streamUri(table)))
      return uri;
    if (stream.equalsIgnoreCase(QuerySupport.streamUri(table + "_target")))
      return uri + "_target";
    return stream;
  }

  private void append(File target, CsvTable current, String[] names) throws IOException, SchemaException {
    long size = target.length();
    boolean newLine = false;
    if (size > 0) {
      try (RandomAccessFile file = new RandomAccessFile(target, "r")) {
        file.seek(size - 1);
        newLine = file.read() != '\n';
      }
    }
    try (FileOutputStream out = new FileOutputStream(target, true)) {
      ColumnInfo schema = schemaOf(current, size == 0 && current.hasHeader());
      schema.set("StartWithNewLine", String.valueOf(newLine));
      CsvWriter writer = new CsvWriter(targetOf(out), schema);
      for (Map<String, String> insert : inserts)
        writer.writeRecord(new ChangeRecord(ChangeRecord.Operation.INSERT, true, false, names, null, valuesOf(insert, names)));
    }
  }

  private static String[] valuesOf(Map<String, String> row, String[] names) {
    String[] values = new String[names.length];
    for (int i = 0; i < names.length; i++)
      values[i] = row.get(names[i].toLowerCase());
    return values;
  }

  private ColumnInfo schemaOf(CsvTable current, boolean header) {
    ColumnInfo schema = ColumnInfoFactory.create();
    schema.set("Encoding", current.getCharset());
    schema.set("Delimiter", FileUtil.defaultIfEmpty(options.get("Delimiter"), current.getDelimiter()));
    schema.set("HDR", String.valueOf(header));
    return schema;
  }

  private static OutputTarget targetOf(final FileOutputStream out) {
    return new OutputTarget() {
      public void write(byte[] bytes) throws IOException {
        out.write(bytes);
      }

      public void flush() throws IOException {
        out.flush();
      }
    };
  }
}
