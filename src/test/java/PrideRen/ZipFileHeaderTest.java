/*
 * Builds a two-entry ZIP with java.util.zip, reads each central directory header by hand into a
 * ZipFileHeader, and checks that its getters agree with ZipFile, including a DOS time round-trip.
 * A second test writes an AES extra record and parses it back, and maps three strong-encryption
 * algorithm ids to strengths.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFileHeaderTest {
  @TempDir
  Path dir;

  private static int u16(byte[] b, int at) {
    return ByteUtils.readUInt16(b, at);
  }

  private static long u32(byte[] b, int at) {
    // The low half comes first because ZIP stores numbers little-endian; widening to long keeps a
    // CRC with its top bit set positive.
    return u16(b, at) | (long) u16(b, at + 2) << 16;
  }

  @Test
  void centralHeadersReadBackAsJavaUtilZipReportsThem() throws Exception {
    byte[] stored = "stored text".getBytes(StandardCharsets.UTF_8);
    CRC32 crc = new CRC32();
    crc.update(stored);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      ZipEntry a = new ZipEntry("a.txt");
      // A stored entry needs its size and CRC set before putNextEntry, because ZipOutputStream
      // writes them into the local header.
      a.setMethod(ZipEntry.STORED);
      a.setSize(stored.length);
      a.setCrc(crc.getValue());
      a.setTime(1700000000000L);
      zip.putNextEntry(a);
      zip.write(stored);
      ZipEntry b = new ZipEntry("b.txt");
      b.setComment("second entry");
      b.setExtra(new byte[] { (byte) 0xCA, (byte) 0xFE, 2, 0, 1, 2 });
      b.setTime(1600000000000L);
      zip.putNextEntry(b);
      zip.write("deflated deflated deflated deflated".getBytes(StandardCharsets.UTF_8));
    }
    Path file = dir.resolve("t.zip");
    Files.write(file, bytes.toByteArray());

    byte[] z = bytes.toByteArray();
    try (ZipFile zipFile = new ZipFile(file.toFile())) {
      // With no archive comment, the end-of-central-directory record is the last 22 bytes, and
      // offset 16 in it holds where the central directory starts.
      int at = (int) u32(z, z.length - 22 + 16);
      for (int n = 0; n < 2; n++) {
        // Central header layout: method at 10, DOS time and date at 12, CRC at 16, sizes at 20 and
        // 24, name, extra and comment lengths at 28, 30 and 32, and the name itself from 46.
        int nameLen = u16(z, at + 28), extraLen = u16(z, at + 30), commentLen = u16(z, at + 32);
        ZipFileHeader h = new ZipFileHeader(new String(z, at + 46, nameLen, StandardCharsets.UTF_8));
        h.setCompressionMethod(u16(z, at + 10));
        h.setLastModifiedDosTime((int) u32(z, at + 12));
        h.setCrc32(u32(z, at + 16));
        h.setCompressedSize(u32(z, at + 20));
        h.setUncompressedSize(u32(z, at + 24));
        h.setExtraFieldBytes(java.util.Arrays.copyOfRange(z, at + 46 + nameLen, at + 46 + nameLen + extraLen));
        h.setComment(new String(z, at + 46 + nameLen + extraLen, commentLen, StandardCharsets.UTF_8));

        ZipEntry e = zipFile.getEntry(h.getFileName());
        assertEquals(e.getMethod(), h.getCompressionMethod());
        assertEquals(e.getCrc(), h.getCrc32());
        assertEquals(e.getCompressedSize(), h.getCompressedSize());
        assertEquals(e.getSize(), h.getUncompressedSize());
        assertEquals(e.getTime(), h.getLastModifiedMillis());
        // ZipFile gives null for an absent comment or extra field, while the header gives an empty
        // string or empty array.
        assertEquals(e.getComment() == null ? "" : e.getComment(), h.getComment());
        assertArrayEquals(e.getExtra() == null ? new byte[0] : e.getExtra(), h.getExtraFieldBytes());

        ZipFileHeader back = new ZipFileHeader();
        back.setLastModifiedMillis(e.getTime());
        assertEquals((int) u32(z, at + 12), back.getLastModifiedDosTime());
        // The next header starts after the variable-length name, extra field and comment.
        at += 46 + nameLen + extraLen + commentLen;
      }
    }
  }

  @Test
  void aesRecordsAndStrongEncryptionHeadersReadBack() throws Exception {
    ZipFileHeader h = new ZipFileHeader();
    h.enableAesEncryption(ZipFileHeader.AES_STRENGTH_256);
    h.setCompressionMethod(ZipFileHeader.DEFLATED);
    h.appendAesExtraData();
    ZipFileHeader read = new ZipFileHeader();
    // Offsets 4 to 11 skip the record's 2-byte id and 2-byte length and take its 7-byte payload;
    // reading it restores both the strength and DEFLATED as the method.
    read.readAesExtraData(java.util.Arrays.copyOfRange(h.getExtraFieldBytes(), 4, 11));
    assertEquals(ZipFileHeader.AES_STRENGTH_256, read.getAesStrength());
    assertEquals(ZipFileHeader.DEFLATED, read.getCompressionMethod());

    int[][] ids = { { 0x660E, 1 }, { 0x660F, 2 }, { 0x6610, 3 } };
    for (int[] id : ids) {
      ZipFileHeader strong = new ZipFileHeader();
      // The algorithm id goes in low byte first at offset 2, so 0x660E is written as 0x0E, 0x66;
      // the other bytes are fixed.
      strong.parseEncryptionHeader(new byte[] { 2, 0, (byte) id[0], (byte) (id[0] >> 8), 0, 0, 0, 0 });
      assertEquals(id[1], strong.getAesStrength());
    }
  }
}
