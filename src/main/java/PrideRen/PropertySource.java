package PrideRen;

/**
 * Settings read by name, such as a connection's.
 */
public interface PropertySource {
  String getProperty(String name);
}
