package PrideRen;

/**
 * The document a signature is written for; the files use none of its members.
 */
public class XmlDocument {
}
