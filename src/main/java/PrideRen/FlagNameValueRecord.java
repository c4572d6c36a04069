/*
 * Protocol record of type 20 that carries a flags field, a name and a value. The getters parse
 * lazily through ensureParsed before reading. serializeFields and parseFields share one wire
 * layout, so a change to either must be mirrored in the other.
 */
package PrideRen;

class FlagNameValueRecord extends ProtocolRecord {
    private int flags;
    private DataBuffer name;
    private DataBuffer value;

    public FlagNameValueRecord() {
        this.name = new DataBuffer();
        this.value = new DataBuffer();
        this.setType(20, false);
        this.flags = 0;
    }

    public int getFlags() {
        this.ensureParsed();
        return this.flags;
    }

    public String getName() {
        this.ensureParsed();
        return this.name.asString();
    }

    public String getValue() {
        this.ensureParsed();
        return this.value.asString();
    }

    @Override
    protected void serializeFields(final DataBuffer encoder) throws ProtocolException {
        DataBuffer nameBuffer = new DataBuffer();
        DataBuffer valueBuffer = new DataBuffer();
        writeString(nameBuffer, this.name.asString());
        writeString(valueBuffer, this.value.asString());
        // Layout: flags in 4 bytes, then the name length and the value length in 2 bytes each,
        // then the name bytes and the value bytes. The lengths are those of the encoded buffers,
        // not of the strings.
        writeInt(encoder, this.flags, 4);
        writeInt(encoder, nameBuffer.length(), 2);
        writeInt(encoder, valueBuffer.length(), 2);
        encoder.append(nameBuffer.getBytes(), nameBuffer.length());
        encoder.append(valueBuffer.getBytes(), valueBuffer.length());
    }

    @Override
    protected void parseFields() throws ProtocolException {
        this.flags = this.readInt(4);
        int nameLength = this.readInt(2);
        int valueLength = this.readInt(2);
        this.name.clear();
        this.readBytes(this.name, nameLength);
        this.value.clear();
        this.readBytes(this.value, valueLength);
    }

    @Override
    public String toString() {
        // super.toString fills the shared text buffer first, and the fields are appended after it.
        super.toString();
        this.text.append("\r\n\t\t\tFlags: ");
        this.text.append(this.getFlags());
        this.text.append("\r\n\t\t\tName: ");
        this.text.append(this.getName());
        this.text.append("\r\n\t\t\tValue: ");
        this.text.append(this.getValue());
        return this.text.asString();
    }
}
