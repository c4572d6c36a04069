package PrideRen;

/**
 * Declares no members; all behaviour is that of BaseWriter.
 */
public class XmlDocumentWriter extends BaseWriter
{
}
