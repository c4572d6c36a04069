/*
 * Parses a record body, checks each field and the text form, and checks that toBytes rebuilds the
 * exact body.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FlagNameValueRecordTest {
  @Test
  void parsesAndPrintsItsFields() {
    byte[] body = {0, 0, 1, 2, 0, 3, 0, 5, 'k', 'e', 'y', 'v', 'a', 'l', 'u', 'e'};
    FlagNameValueRecord record = new FlagNameValueRecord();
    record.parse(body);
    // The body reads as four flag bytes, then two-byte name and value lengths: 0,0,1,2 gives 1*256
    // + 2 = 258, 0,3 gives "key", and 0,5 gives "value".
    assertEquals(258, record.getFlags());
    assertEquals("key", record.getName());
    assertEquals("value", record.getValue());
    assertEquals("\t\tType: 20\r\n\t\t\tFlags: 258\r\n\t\t\tName: key\r\n\t\t\tValue: value", record.toString());
    assertArrayEquals(body, record.toBytes());
  }
}
