package PrideRen;

/**
 * Declares no members; all behaviour is that of WriterBase.
 */
public class XmlDocumentWriter extends WriterBase
{
}
