/*
 * Holds the metadata for one ZIP archive entry and the rules that derive header values from it.
 * Most members are plain getters and setters. The derived answers are the method to write
 * (AES_ENCRYPTED_METHOD whenever the type is AES), the version needed (VERSION_ZIP64 once zip64 is
 * on) and the timestamp, where a stored DOS time overrides the millisecond value. readAesExtraData
 * and parseEncryptionHeader read encryption details from raw bytes into the fields that
 * appendAesExtraData writes back into the extra field. clone copies every field into a new
 * instance of the runtime class.
 */
package PrideRen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ZipFileHeader {
	public static final int STORED = 0;
	public static final int DEFLATED = 8;
	public static final int DEFLATE64 = 9;
	public static final int AES_METHOD = 98;
	public static final int BZIP2 = 12;
	public static final int AES_ENCRYPTED_METHOD = 99;

	public static final int FLAG_ENCRYPTED = 1;
	public static final int FLAG_STRONG_ENCRYPTION = 2;
	public static final int FLAG_DATA_DESCRIPTOR = 4;
	public static final int FLAG_LOCAL_HEADER = 16;
	public static final int FLAG_ARCHIVE = 32;
	public static final int FLAG_ARCHIVE_ALT = 32;

	/**
	 * Marks versionMadeBy and fileAttributes as not set.
	 */
	public static final int NO_VALUE = -1;
	public static final int FORMAT_VERSION_1 = 10;
	public static final int VERSION_DEFAULT = 20;
	public static final int VERSION_ZIP64 = 45;

	public static final int AES_STRENGTH_128 = 1;
	public static final int AES_STRENGTH_192 = 2;
	public static final int AES_STRENGTH_256 = 3;

	public static final int ENCRYPTION_NONE = 0;
	public static final int ENCRYPTION_STANDARD = 1;
	public static final int ENCRYPTION_AES = 2;

	public static final int AES_VERSION_1 = 1;
	public static final int AES_VERSION_2 = 2;
	// state
	private String password = "";
	private String fileName;
	/**
	 * While empty, decodeData returns an empty array without calling DataCodec.
	 */
	private String encodedData = "";
	private int aesStrength = 0;
	private int flags = 0;
	/**
	 * Holds one of the ENCRYPTION_ constants; the AES checks read this rather than the encrypted
	 * flag.
	 */
	private int encryptionType = ENCRYPTION_NONE;
	private int compressionMethod = DEFLATED;
	private int compressionLevel = 4;
	private int diskNumberStart = 0;
	/**
	 * -1 until set, for the CRC and for both sizes.
	 */
	private long crc32 = -1L;
	private long compressedSize = -1L;
	private long uncompressedSize = -1L;
	private boolean headerLocked = false;
	private boolean encrypted = false;
	private boolean utf8 = false;
	private boolean directory = false;
	/**
	 * Two forms of one timestamp: a non-zero lastModifiedDosTime wins in both getters, and setting
	 * millis resets it to 0.
	 */
	private long lastModifiedMillis = 0L;
	private int lastModifiedDosTime = 0;
	private int versionMadeBy = NO_VALUE;
	private int versionNeeded = VERSION_DEFAULT;
	private boolean zip64 = false;
	private byte[] extraFieldBytes = new byte[0];
	private byte[] localExtraBytes = null;
	private String comment = "";
	/**
	 * A separate public value, linked to the rest only through its setter's zip64 side effect.
	 */
	public long lastModifiedTime = -1L;
	private int fileAttributes = NO_VALUE;
	private int aesVersion = 0;
	/**
	 * Starts as the shared default buffer from ByteConstants; setBuffer replaces the reference.
	 */
	private byte[] buffer = ByteConstants.DEFAULT_BUFFER;

	public ZipFileHeader() {
	}

	public ZipFileHeader(String fileName) {
		this.fileName = fileName;
	}

	public boolean isZip64Format() {
		return zip64;
	}

	public void setZip64Format(boolean flag) {
		zip64 = flag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String name) {
		fileName = name;
	}

	public int getCompressionMethod() {
		return compressionMethod;
	}

	public void setCompressionMethod(int method) {
		compressionMethod = method;
	}

	public int getCompressionLevel() {
		return compressionLevel;
	}

	public void setCompressionLevel(int level) {
		compressionLevel = level;
	}

	public int getEffectiveCompressionMethod() {
		// AES entries report AES_ENCRYPTED_METHOD while compressionMethod keeps the inner method.
		return !isAesEncrypted() ? compressionMethod : AES_ENCRYPTED_METHOD;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] data) {
		buffer = data;
	}

	public long getCrc32() {
		return crc32;
	}

	public void setCrc32(long value) {
		crc32 = value;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean flag) {
		directory = flag;
	}

	public long getCompressedSize() {
		return compressedSize;
	}

	public void setCompressedSize(long size) {
		compressedSize = size;
	}

	public long getUncompressedSize() {
		return uncompressedSize;
	}

	public void setUncompressedSize(long size) {
		uncompressedSize = size;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean flag) {
		encrypted = flag;
	}

	public boolean isAesEncrypted() {
		return encryptionType == ENCRYPTION_AES;
	}

	public boolean isAesVersion2() {
		// True only for the AES type with aesVersion 2, which only readAesExtraData sets.
		return encryptionType == ENCRYPTION_AES && aesVersion == AES_VERSION_2;
	}

	public boolean isLegacyEncrypted() {
		// The encrypted flag with no encryption type, e.g. after setEncrypted(true) alone.
		return encrypted && encryptionType == ENCRYPTION_NONE;
	}

	public void setAesEncrypted(boolean flag) {
		// Turning it off resets the type to NONE, even from STANDARD.
		encryptionType = flag ? ENCRYPTION_AES : ENCRYPTION_NONE;
	}

	public boolean isAnyEncryption() {
		// True for the AES type, or for STANDARD with a 128, 192 or 256 strength recorded.
		return isAesEncrypted() || isAesStrengthSet();
	}

	public boolean isAesStrengthSet() {
		return encryptionType == ENCRYPTION_STANDARD && (aesStrength == AES_STRENGTH_128 || aesStrength == AES_STRENGTH_192
				|| aesStrength == AES_STRENGTH_256);
	}

	public void enableAesEncryption(int strength) {
		// The type becomes AES for any argument; a strength that is none of the three leaves
		// aesStrength as it was.
		encryptionType = ENCRYPTION_AES;
		if (strength == AES_STRENGTH_128) {
			aesStrength = AES_STRENGTH_128;
		} else if (strength == AES_STRENGTH_192) {
			aesStrength = AES_STRENGTH_192;
		} else if (strength == AES_STRENGTH_256) {
			aesStrength = AES_STRENGTH_256;
		}
	}

	public int getAesStrength() {
		return aesStrength;
	}

	public void setAesStrength(int strength) {
		aesStrength = strength;
	}

	public boolean isHeaderLocked() {
		return headerLocked;
	}

	public void setHeaderLocked(boolean flag) {
		headerLocked = flag;
	}

	public byte[] getLocalExtraBytes() {
		return localExtraBytes;
	}

	public void setLocalExtraBytes(byte[] data) {
		localExtraBytes = data;
	}

	public void setPassword(String pwd) {
		password = pwd;
	}

	public void setEncodedData(String data) {
		encodedData = data;
	}

	public byte[] decodeData() throws ErrorConverter {
		// Empty data gives an empty array; otherwise an empty password picks plain decoding and
		// any other password picks decodeWithPassword.
		return encodedData.equals("") ? new byte[0] : password.equals("") ? DataCodec.decode(encodedData)
				: DataCodec.decodeWithPassword(encodedData, password);
	}

	public void setVersionMadeBy(int version) {
		versionMadeBy = version;
	}

	public int getVersionMadeBy() {
		return versionMadeBy;
	}

	public byte[] getExtraFieldBytes() {
		return extraFieldBytes;
	}

	public void setExtraFieldBytes(byte[] data) {
		extraFieldBytes = data;
	}

	public int getFileAttributes() {
		return fileAttributes;
	}

	public void setFileAttributes(int attrs) {
		fileAttributes = attrs;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long time) {
		lastModifiedTime = time;
		// Values past 4294967294 switch zip64 on; smaller ones never switch it off.
		if (lastModifiedTime > 4294967294L) {
			setZip64Format(true);
		}
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flgs) {
		flags = flgs;
	}

	public void addFlags(int flgs) {
		// ORs bits in without clearing any, unlike setFlags.
		flags |= flgs;
	}

	public boolean isUtf8() {
		return utf8;
	}

	public void setUtf8(boolean u) {
		utf8 = u;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String c) {
		comment = c;
	}

	public int getVersionToExtract() {
		// zip64 forces VERSION_ZIP64 whatever versionNeeded holds.
		return zip64 ? VERSION_ZIP64 : versionNeeded;
	}

	public void setVersionNeeded(int version) {
		versionNeeded = version;
	}

	public int getDiskNumberStart() {
		return diskNumberStart;
	}

	public void setDiskNumberStart(int diskNumber) {
		diskNumberStart = diskNumber;
	}

	public void readAesExtraData(byte[] extra) throws IOException {
		// Needs exactly 7 bytes: the version at 0, a 16-bit value at 2 read and discarded, the
		// strength byte at 4 and the inner compression method at 5, which replaces
		// compressionMethod.
		if (extra.length != 7)
			throw new IOException("AES: Unrecognized format for extra data.");
		aesVersion = ByteUtils.readUInt16(extra, 0);
		if (aesVersion != AES_VERSION_1 && aesVersion != AES_VERSION_2) {
			throw new IOException("AES: Unknown specification. [" + aesVersion + "]");
		}
		ByteUtils.readUInt16(extra, 2);
		aesStrength = extra[4];
		setCompressionMethod(ByteUtils.readUInt16(extra, 5));
	}

	public void parseEncryptionHeader(byte[] header) throws IOException {
		// Needs at least 8 bytes, read as four 16-bit values of which only the first two are used.
		int marker = ByteUtils.readUInt16(header, 0);
		int encFlags = ByteUtils.readUInt16(header, 2);
		ByteUtils.readUInt16(header, 4);
		ByteUtils.readUInt16(header, 6);
		// Only marker 2 changes state: the type becomes STANDARD and one of three codes sets the
		// strength, while any other code leaves aesStrength as it was.
		if (marker == 2) {
			encryptionType = ENCRYPTION_STANDARD;
			if (encFlags == 0x660e) {
				aesStrength = AES_STRENGTH_128;
			} else if (encFlags == 0x660f) {
				aesStrength = AES_STRENGTH_192;
			} else if (encFlags == 0x6610) {
				aesStrength = AES_STRENGTH_256;
			}
		}
	}

	public void appendAesExtraData() throws IOException {
		// 11 bytes: eight fixed bytes with AES_VERSION_2 at index 4, then the strength at 8 and
		// compressionMethod low byte then high byte at 9 and 10.
		byte[] aesExtra = new byte[11];
		aesExtra[0] = 1;
		aesExtra[1] = -103;
		aesExtra[2] = 7;
		aesExtra[3] = 0;
		aesExtra[4] = AES_VERSION_2;
		aesExtra[5] = 0;
		aesExtra[6] = 65;
		aesExtra[7] = 69;
		aesExtra[8] = (byte) aesStrength;
		aesExtra[9] = (byte) (compressionMethod & 255);
		aesExtra[10] = (byte) (compressionMethod >> 8 & 255);
		// A new array takes the old extra bytes followed by these 11, so a repeated call appends
		// them again.
		byte[] merged = new byte[extraFieldBytes.length + 11];
		System.arraycopy(extraFieldBytes, 0, merged, 0, extraFieldBytes.length);
		System.arraycopy(aesExtra, 0, merged, extraFieldBytes.length, 11);
		extraFieldBytes = merged;
	}

	public int getLastModifiedDosTime() {
		if (lastModifiedDosTime != 0) {
			return lastModifiedDosTime;
		}
		// Uses the default time zone; calendar months count from 0, hence the + 1 below.
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date(lastModifiedMillis));
		// DOS time cannot hold years before 1980, so 0 is returned.
		if (cal.get(Calendar.YEAR) < 1980) {
			return 0;
		}
		// Bits 25-31 hold years since 1980, 21-24 the month, 16-20 the day, 11-15 the hour, 5-10
		// the minute and 0-4 the seconds halved; 59 seconds are stored as 29 and read back as 58.
		return (cal.get(Calendar.YEAR) - 1980 & 127) << 25 | cal.get(Calendar.MONTH) + 1 << 21 | cal.get(Calendar.DAY_OF_MONTH) << 16
				| cal.get(Calendar.HOUR_OF_DAY) << 11 | cal.get(Calendar.MINUTE) << 5 | cal.get(Calendar.SECOND) >> 1;
	}

	public void setLastModifiedToNow() {
		lastModifiedDosTime = 0;
		lastModifiedMillis = new Date().getTime();
	}

	public void setLastModifiedMillis(long millis) {
		lastModifiedDosTime = 0;
		lastModifiedMillis = millis;
	}

	public void setLastModifiedDosTime(int dosTime) {
		lastModifiedDosTime = dosTime;
	}

	public long getLastModifiedMillis() {
		// A stored DOS time is converted back on every call, ahead of the millisecond field.
		if (lastModifiedDosTime != 0) {
			return dosTimeToMillis(lastModifiedDosTime);
		}
		return lastModifiedMillis;
	}

	public long dosTimeToMillis(int dosTime) {
		// Reverses the packing in the default time zone; the month goes back to 0-based and
		// seconds are doubled, so odd seconds do not survive.
		int sec = 2 * (dosTime & 31);
		int min = dosTime >>> 5 & 63;
		int hour = dosTime >>> 11 & 31;
		int day = dosTime >>> 16 & 31;
		int month = (dosTime >>> 21 & 15) - 1;
		int year = (dosTime >>> 25 & 127) + 1980;
		return new GregorianCalendar(year, month, day, hour, min, sec).getTime().getTime();
	}

	@Override
	public Object clone() {
		try {
			// newInstance builds the runtime class through its no-argument constructor; arrays are
			// assigned by reference, so the copy shares extraFieldBytes, localExtraBytes and
			// buffer with the original.
			ZipFileHeader copy = getClass().newInstance();
			copy.password = password;
			copy.fileName = fileName;
			copy.encodedData = encodedData;
			copy.aesStrength = aesStrength;
			copy.flags = flags;
			copy.encryptionType = encryptionType;
			copy.compressionMethod = compressionMethod;
			copy.compressionLevel = compressionLevel;
			copy.diskNumberStart = diskNumberStart;
			copy.crc32 = crc32;
			copy.compressedSize = compressedSize;
			copy.uncompressedSize = uncompressedSize;
			copy.headerLocked = headerLocked;
			copy.encrypted = encrypted;
			copy.utf8 = utf8;
			copy.directory = directory;
			copy.lastModifiedMillis = lastModifiedMillis;
			copy.lastModifiedDosTime = lastModifiedDosTime;
			copy.versionMadeBy = versionMadeBy;
			copy.versionNeeded = versionNeeded;
			copy.zip64 = zip64;
			copy.extraFieldBytes = extraFieldBytes;
			copy.localExtraBytes = localExtraBytes;
			copy.comment = comment;
			copy.lastModifiedTime = lastModifiedTime;
			copy.fileAttributes = fileAttributes;
			copy.aesVersion = aesVersion;
			copy.buffer = buffer;
			return copy;
		} catch (Exception ex) {
			// A failure to create the instance surfaces as ErrorConverter.
			throw new ErrorConverter(ex);
		}
	}
}
