package PrideRen;

import java.util.Hashtable;

/**
 * Namespace URIs by prefix.
 */
public class NamespaceMap extends Hashtable<String, String>
{
}
