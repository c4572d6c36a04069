/*
 * Writes one namespaced document through XmlWriter to a byte buffer, a file and a stream. It
 * checks that the three outputs are identical and that a DOM parser reads back the same names,
 * namespaces, attributes, comment, escaped text and CDATA. It also checks that a failed flush at
 * finish becomes an XmlException wrapping the IOException, and that a bad name and misplaced
 * content each give their code.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XmlWriterTest {
  @TempDir
  Path dir;

  /**
   * Elements nest in order: feed sets urn:feed as the default namespace, p:entry binds p to urn:p,
   * title reuses the default, plain with an empty namespace ends up in none, and finish closes the
   * elements still open.
   */
  private static void write(XmlWriter w) {
    w.writeDeclaration("1.0", true, false);
    w.startElement("feed", "urn:feed");
    w.writeAttribute("id", "", "a&b");
    w.writeComment("made by a test");
    w.startElement("p:entry", "urn:p");
    w.writeAttribute("p:kind", "urn:p", "note");
    w.writeElement("title", "urn:feed", "1 < 2 \"quoted\"");
    w.startElement("plain", "");
    w.writeCData("<raw> & text");
    w.endElement();
    w.finish();
  }

  private static Document parse(byte[] xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    // Coalescing merges CDATA into the surrounding text, so getTextContent yields plain strings to
    // compare.
    f.setCoalescing(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
  }

  @Test
  void writesOneDocumentToFileStreamAndBytes() throws Exception {
    XmlWriter toBytes = new XmlWriter(null, null);
    write(toBytes);
    XmlWriter toFile = new XmlWriter(null, null);
    toFile.setFileName(dir.resolve("out.xml").toString());
    write(toFile);
    XmlWriter toStream = new XmlWriter(null, null);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    toStream.setOutputStream(stream);
    write(toStream);

    String text = new String(toBytes.getBytes(), "UTF-8");
    // The output uses CRLF line breaks and one tab per nesting level, as the entry line shows.
    assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<feed"), text);
    assertTrue(text.contains("\r\n\t<p:entry"), text);
    assertArrayEquals(toBytes.getBytes(), Files.readAllBytes(dir.resolve("out.xml")));
    assertArrayEquals(toBytes.getBytes(), stream.toByteArray());

    Element feed = parse(toBytes.getBytes()).getDocumentElement();
    assertEquals("urn:feed", feed.getNamespaceURI());
    assertEquals("a&b", feed.getAttribute("id"));
    // The writer pads the comment with a space on each side, and the comment is feed's second
    // child because indentation text comes first.
    assertEquals(" made by a test ", feed.getFirstChild().getNextSibling().getTextContent());
    Element entry = (Element) feed.getElementsByTagNameNS("urn:p", "entry").item(0);
    assertEquals("note", entry.getAttributeNS("urn:p", "kind"));
    Element title = (Element) entry.getElementsByTagNameNS("urn:feed", "title").item(0);
    assertEquals("1 < 2 \"quoted\"", title.getTextContent());
    Element plain = (Element) entry.getElementsByTagNameNS(null, "plain").item(0);
    assertNull(plain.getNamespaceURI());
    assertEquals("<raw> & text", plain.getTextContent());
  }

  @Test
  void fileThatCannotTakeTheOutputFailsTheFinish() {
    XmlWriter w = new XmlWriter(null, null);
    // The device takes the open but no bytes, so the buffered document fails at the closing flush.
    w.setFileName("/dev/full");
    w.writeElement("a", "", "text");
    // The test depends on the platform providing a /dev/full device.
    assertTrue(assertThrows(XmlException.class, w::finish).getCause() instanceof java.io.IOException);
  }

  @Test
  void badNamesAndMisplacedContentEndInTheirCodes() {
    XmlWriter w = new XmlWriter(null, null);
    assertEquals(402, assertThrows(XmlException.class, () -> w.startElement("1st", "")).getCode());
    // CData with no element open fails with the same code as the attribute below, whose prefix a
    // is bound to a different namespace than on its element.
    assertEquals(401, assertThrows(XmlException.class, () -> w.writeCData("x")).getCode());
    w.startElement("a:x", "urn:1");
    assertEquals(401, assertThrows(XmlException.class, () -> w.writeAttribute("a:y", "urn:2", "v")).getCode());
  }
}
