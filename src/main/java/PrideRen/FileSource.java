package PrideRen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of a local folder, as full paths; a folder's path ends with '/'. With recursive set
 * the files of every subfolder are listed in its place.
 */
public class FileSource {
  private final String uri;
  private final boolean recursive;
  private final ColumnInfo config;
  private String current;
  private final Map<String, String> remote = new HashMap<String, String>();

  public FileSource(String uri, boolean recursive, ColumnInfo config) {
    this.uri = uri.endsWith("/") || uri.endsWith("\\") ? uri : uri + "/";
    this.recursive = recursive;
    this.config = config;
  }

  public String[] listEntries() throws SchemaException {
    if (uri.toLowerCase().startsWith("ftp://") || uri.toLowerCase().startsWith("s3://"))
      return listRemote();
    File folder = new File(uri);
    if (!folder.isDirectory())
      throw new SchemaException("300", "The folder [" + uri + "] does not exist.");
    List<String> entries = new ArrayList<String>();
    list(folder, uri, entries);
    return entries.toArray(new String[0]);
  }

  /**
   * The entries of a folder on an FTP server or in S3, named as CsvDirectoryReader takes them: a
   * file by its path without the scheme, a subfolder by its name, which the reader enters.
   */
  private String[] listRemote() throws SchemaException {
    RemoteFile folder = RemoteFiles.open(uri, config);
    List<String> entries = new ArrayList<String>();
    try {
      for (int i = 0; folder.hasEntry(i); i++) {
        String name = folder.getEntryName(i);
        entries.add(name.endsWith("/") ? name : CsvDirectoryReader.stripScheme(uri) + name);
        remote.put(entries.get(i), uri + name);
      }
    } finally {
      folder.release();
    }
    return entries.toArray(new String[0]);
  }

  private void list(File folder, String path, List<String> entries) {
    File[] files = folder.listFiles();
    if (files == null)
      return;
    Arrays.sort(files);
    for (File file : files) {
      if (file.isDirectory() && recursive)
        list(file, path + file.getName() + "/", entries);
      else
        entries.add(path + file.getName() + (file.isDirectory() ? "/" : ""));
    }
  }

  /**
   * Makes an entry the current one; false when it is not in this folder.
   */
  public boolean select(String entry) {
    current = remote.get(entry);
    if (current != null)
      return true;
    if (!entry.startsWith(uri) && !new File(uri, entry).exists())
      return false;
    current = entry.startsWith(uri) ? entry : uri + entry;
    return true;
  }

  public String getCurrentUri() {
    return current;
  }

  public void deselect() {
    current = null;
  }

  public void close() {
    current = null;
  }
}
