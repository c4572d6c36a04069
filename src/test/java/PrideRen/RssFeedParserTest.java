/*
 * Feeds RSS and Atom documents to RssFeedParser and checks the CacheContext it fills. Each item or
 * entry becomes one record, keyed by namespace prefix and element name, with attributes as
 * name@attribute, and channel or feed elements go on the operation record. Further checks cover an
 * item limit that caps the records, and malformed XML that leaves an error code and a message
 * naming the line.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class RssFeedParserTest {
  private static final String RSS = "<?xml version=\"1.0\"?>\n<rss version=\"2.0\"><channel>"
      + "<title>News</title><link>http://localhost/news</link>"
      + "<item><title>One</title><link>http://localhost/1</link><pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate></item>"
      + "<item><title><![CDATA[Two & more]]></title><link>http://localhost/2</link><pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate></item>"
      + "<item><title>Three</title><link>http://localhost/3</link><pubDate>Wed, 03 Jan 2024 10:00:00 GMT</pubDate></item>"
      + "</channel></rss>";

  private static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Log</title>"
      + "<entry><title>A</title><link href=\"http://localhost/a\"/><updated>2024-01-01T10:00:00Z</updated></entry>"
      + "<entry><title>B</title><link href=\"http://localhost/b\"/><updated>2024-01-02T10:00:00Z</updated></entry>"
      + "<entry><title>C</title><link href=\"http://localhost/c\"/><updated>2024-01-03T10:00:00Z</updated></entry>"
      + "</feed>";

  @Test
  void rssAndAtomFeedsGiveOneRecordAnItem() {
    CacheContext rss = new CacheContext();
    RssFeedParser parser = new RssFeedParser(rss);
    // The feed comes in two chunks, split inside an item.
    parser.parse(RSS.substring(0, 250));
    // Offset 250 falls inside the second item's closing title tag, just after "</", so the parser
    // must keep partial markup between calls; the second chunk also arrives as bytes rather than a
    // String.
    parser.parse(RSS.substring(250).getBytes());
    // A null error code means success; the message is passed only so that a failure shows it.
    assertNull(parser.getErrorCode(), parser.getErrorMessage());
    Vector<DataRecord> items = rss.getRecords();
    assertEquals(3, items.size());
    // The CDATA wrapper is removed and the ampersand inside it is kept as written.
    assertEquals("Two & more", items.get(1).getValue("rss:title"));
    assertEquals("http://localhost/3", items.get(2).getValue("rss:link"));
    assertEquals("Mon, 01 Jan 2024 10:00:00 GMT", items.get(0).getValue("rss:pubDate"));
    assertEquals("News", rss.getOperationRecord().getValue("rss:title"));

    CacheContext atom = new CacheContext();
    new RssFeedParser(atom).parse(ATOM);
    items = atom.getRecords();
    assertEquals(3, items.size());
    assertEquals("C", items.get(2).getValue("atom:title"));
    // An Atom link holds its URL in an attribute, so the value sits under atom:link@href rather
    // than atom:link.
    assertEquals("http://localhost/b", items.get(1).getValue("atom:link@href"));
    assertEquals("2024-01-01T10:00:00Z", items.get(0).getValue("atom:updated"));
    assertEquals("Log", atom.getOperationRecord().getValue("atom:title"));

    CacheContext limited = new CacheContext();
    RssFeedParser two = new RssFeedParser(limited);
    two.setItemLimit(2);
    two.parse(ATOM);
    assertEquals(2, limited.getRecords().size());
  }

  @Test
  void brokenFeedRecordsAParseErrorWithItsLine() {
    RssFeedParser parser = new RssFeedParser(new CacheContext());
    // The item is never closed, so the mismatch surfaces at </channel> on the second line.
    parser.parse("<rss>\n<channel><item></channel></rss>");
    assertEquals("rsb:parse", parser.getErrorCode());
    assertTrue(parser.getErrorMessage().contains("line :2"), parser.getErrorMessage());
  }
}
