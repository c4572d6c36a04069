package PrideRen;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A typed record of a binary protocol. A record made from bytes keeps them and reads its fields
 * only when one is first asked for; integers are big-endian and strings UTF-8.
 */
abstract class ProtocolRecord {
    private int type;
    private boolean critical;
    private byte[] body = null;
    private int position = 0;
    protected TextBuffer text = new TextBuffer();

    protected void setType(int type, boolean critical) {
        this.type = type;
        this.critical = critical;
    }

    /**
     * Takes the record's body, the bytes after its type; the fields are read from it later.
     */
    public void parse(byte[] body) {
        this.body = body;
        this.position = 0;
    }

    public byte[] toBytes() throws ProtocolException {
        this.ensureParsed();
        DataBuffer encoder = new DataBuffer();
        this.serializeFields(encoder);
        return encoder.getBytes();
    }

    protected abstract void serializeFields(DataBuffer encoder) throws ProtocolException;

    protected abstract void parseFields() throws ProtocolException;

    protected void ensureParsed() {
        if (this.body != null) {
            this.parseFields();
            this.body = null;
        }
    }

    protected static void writeString(DataBuffer encoder, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        encoder.append(bytes, bytes.length);
    }

    protected static void writeInt(DataBuffer encoder, int value, int byteCount) {
        for (int shift = 8 * (byteCount - 1); shift >= 0; shift -= 8) {
            encoder.append(new byte[] {(byte) (value >>> shift)}, 1);
        }
    }

    protected int readInt(int byteCount) throws ProtocolException {
        int value = 0;
        for (byte b : this.take(byteCount)) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    protected void readBytes(DataBuffer target, int length) throws ProtocolException {
        target.append(this.take(length), length);
    }

    private byte[] take(int length) throws ProtocolException {
        if (this.position + length > this.body.length) {
            throw new ProtocolException("Record type " + this.type + " ends before its fields do.");
        }
        this.position += length;
        return Arrays.copyOfRange(this.body, this.position - length, this.position);
    }

    /**
     * Starts the text with the record's type; a record type appends its fields.
     */
    @Override
    public String toString() {
        this.text.clear();
        this.text.append("\t\tType: ");
        this.text.append(this.type);
        this.text.append(this.critical ? " (critical)" : "");
        return this.text.asString();
    }
}
