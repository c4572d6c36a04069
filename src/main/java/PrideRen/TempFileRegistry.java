package PrideRen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * A step that keeps, per file key, the state of the file a connection writes: run with
 * Verb=BEGIN it makes the entry for the connection's current file key.
 */
public class TempFileRegistry implements StepInterface {
  private static final Hashtable<String, TempFileInfo> entries = new Hashtable<String, TempFileInfo>();
  private static int lastSuffix = 0;

  public static TempFileInfo get(String fileKey) {
    return entries.get(fileKey);
  }

  public static boolean contains(String fileKey) {
    return entries.containsKey(fileKey);
  }

  @Override
  public void execute(StepContext context) throws SchemaException {
    if (!"BEGIN".equalsIgnoreCase(context.getParameter("Verb")))
      throw new SchemaException("300", "Unknown verb: " + context.getParameter("Verb"));
    String key = ((JobContext) context.getObject("connection")).getCurrentFileKey();
    synchronized (entries) {
      if (!entries.containsKey(key)) {
        TempFileInfo info = new TempFileInfo();
        info.suffix = String.valueOf(++lastSuffix);
        entries.put(key, info);
      }
    }
  }

  public static class TempFileInfo {
    public boolean ddlWritten;
    public boolean ready;
    public long size = -1;
    public String fileName;
    public boolean lastTemp;
    public String path;
    public OutputStep stream = new OutputStep();
    public TimestampFormatter formatter = new TimestampFormatter();
    public String suffix;
  }

  /**
   * The step that writes a table's rows to the output the parameters name; it also keeps the
   * names of the results written.
   */
  public static class OutputStep implements StepInterface {
    private final List<String> results = new ArrayList<String>();

    public void add(String resultName) {
      results.add(resultName);
    }

    @Override
    public void execute(StepContext context) throws SchemaException {
      context.runStep(new BulkWriteCommand(), context.getParameters());
    }
  }

  public static class TimestampFormatter {
    public String format(String pattern) {
      return new SimpleDateFormat(pattern).format(new Date());
    }
  }
}
