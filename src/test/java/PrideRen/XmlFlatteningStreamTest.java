/*
 * Runs XmlFlatteningStream over a small catalog and turns each node matched by the xpath parameter
 * into one flat row. Its columns are absolute paths, with attributes as path@name and nested
 * elements as deeper paths. Rows are handed on in batches, so the known columns grow as each batch
 * completes, and close flushes whatever is left.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlFlatteningStreamTest {
  @TempDir
  Path dir;

  @Test
  void repeatedAndNestedElementsComeOutAsFlatRowsInBatches() throws Exception {
    Path xml = dir.resolve("books.xml");
    Files.writeString(xml, "<catalog>\n"
        + " <book id=\"1\"><title>A</title><author><name>X</name><born>1900</born></author><tag>t1</tag><tag>t2</tag></book>\n"
        + " <book id=\"2\"><title>B &amp; C</title><author><name>Y</name></author><tag>t3</tag></book>\n"
        + " <book id=\"3\" lang=\"en\"><title>D</title></book>\n"
        + "</catalog>");
    ColumnInfo params = new ColumnInfo();
    params.set("xpath", "/catalog/book");
    // collectResults runs the lambda with a context built from params and returns the rows the
    // stream produced.
    ColumnInfo[] rows = new StepContext(new ColumnInfo(), new ColumnInfo()).collectResults(context -> {
      XmlFlatteningStream stream = new XmlFlatteningStream(context);
      stream.setBatchSize(2);
      stream.setElementLimit(-1);
      stream.read(xml.toString());
      // The first two rows make a batch; the third waits for close.
      assertTrue(stream.getColumns().containsKey("/catalog/book@id"));
      // lang occurs only on the third book, whose row has not been flushed yet.
      assertFalse(stream.getColumns().containsKey("/catalog/book@lang"));
      stream.close();
      assertTrue(stream.getColumns().containsKey("/catalog/book@lang"));
      assertTrue(stream.getMapElements().containsKey("/catalog/book/tag"));
    }, params);

    assertEquals(3, rows.length);
    assertEquals("1", rows[0].get("/catalog/book@id"));
    assertEquals("A", rows[0].get("/catalog/book/title"));
    assertEquals("X", rows[0].get("/catalog/book/author/name"));
    assertEquals("1900", rows[0].get("/catalog/book/author/born"));
    // Repeated tag elements are joined with CRLF under the plain path, and each is also kept under
    // its own index counted from zero.
    assertEquals("t1\r\nt2", rows[0].get("/catalog/book/tag"));
    assertEquals("t1", rows[0].get("/catalog/book/tag[0]"));
    assertEquals("t2", rows[0].get("/catalog/book/tag[1]"));
    assertEquals("B & C", rows[1].get("/catalog/book/title"));
    assertEquals("t3", rows[1].get("/catalog/book/tag"));
    assertEquals("en", rows[2].get("/catalog/book@lang"));
    // The third book has no tag, so that column is absent from its row rather than empty.
    assertNull(rows[2].get("/catalog/book/tag"));
  }
}
