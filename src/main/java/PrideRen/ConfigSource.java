package PrideRen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigSource {
  /**
   * A path that names a file gives that file's text, so a config URL can point at a saved
   * connection string. Anything else is already the connection string and comes back as it is.
   */
  public static String readContent(String path) throws Exception {
    File file = new File(path);
    if (!path.isEmpty() && file.isFile())
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    return path;
  }
}
