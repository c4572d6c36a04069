/*
 * Parses a header block into a raw Vector and checks the lookup rules. A line starting with a
 * space continues the field before it. A line without a colon is skipped and reported in error[0].
 * Names match regardless of case, and a missing name gives "" from getValue but null from find.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class HeaderParserTest {
  @Test
  void parsesFoldedAndBadLinesThenFinds() {
    Vector fields = new Vector();
    String[] error = new String[1];
    HeaderParser.parse(fields, "Content-Type: text/csv\r\nX-Long: a\r\n b\r\nbad line\r\nX-Quoted\":\": c\r\n\r\n", error);
    assertEquals(3, fields.size());
    assertEquals("Invalid header line 'bad line'.", error[0]);
    assertEquals("text/csv", HeaderParser.find(fields, "content-type").getValue());
    assertEquals("a\r\n b", HeaderParser.getValue(fields, "X-LONG"));
    assertEquals("c", HeaderParser.getValue(fields, "X-Quoted\":\""));
    assertEquals("", HeaderParser.getValue(fields, "Missing"));
    assertNull(HeaderParser.find(fields, "Missing"));
  }
}
