/*
 * Round-trips DATA and PRIORITY frames through toBytes and parse. It also checks that a pad length
 * running past the payload raises Http2Exception.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Http2FrameTest {
  @Test
  void framesRoundTrip() {
    for (int padding : new int[] {0, 3}) {
      DataFrame data = new DataFrame();
      data.setStreamId(5);
      data.setEndStream();
      data.setPadLength(padding);
      data.setData("xhello".getBytes(), 1, 5);
      byte[] bytes = data.toBytes();
      // A frame is the 9-byte header plus 5 data bytes, plus one pad-length byte and the padding
      // when padded: 14 bytes with no padding, 18 with padding 3.
      assertEquals(9 + 5 + (padding > 0 ? 1 + padding : 0), bytes.length);

      DataFrame parsed = new DataFrame();
      parsed.parse(bytes);
      assertEquals(5, parsed.getStreamId());
      assertEquals(data.getFlags(), parsed.getFlags());
      assertTrue(parsed.isEndStream());
      assertEquals(padding, parsed.getPadLength());
      assertArrayEquals("hello".getBytes(), parsed.getData());
    }

    PriorityFrame priority = new PriorityFrame();
    priority.setStreamId(7);
    priority.setFlags(0x20);
    PriorityFrame parsed = new PriorityFrame();
    parsed.parse(priority.toBytes());
    assertEquals(7, parsed.getStreamId());
    assertEquals(0x20, parsed.getFlags());
    assertArrayEquals(priority.getPayload(), parsed.getPayload());
    // The PRIORITY payload is five bytes: the four-byte stream dependency and the one-byte weight.
    assertEquals(5, parsed.getLength());
  }

  @Test
  void padLengthPastTheFrameIsAProtocolError() {
    // Length 3, type 0, flag PADDED, stream 1, pad length 3: the padding leaves no room.
    byte[] frame = {0, 0, 3, 0, 0x08, 0, 0, 0, 1, 3, 0, 0};
    Http2Exception e = assertThrows(Http2Exception.class, () -> new DataFrame().parse(frame));
    // Code 1 is HTTP/2's PROTOCOL_ERROR, and the message begins with that name.
    assertEquals(1, e.getErrorCode());
    assertTrue(e.getMessage().startsWith("PROTOCOL_ERROR"));
  }
}
