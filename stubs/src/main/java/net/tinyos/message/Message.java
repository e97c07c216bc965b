package net.tinyos.message;

/**
 * Stand-in for the TinyOS Java SDK's Message: a window (base offset, data length) on a
 * backing byte array, with an AM type and big-endian unsigned bit fields.
 */
public class Message {

    private final byte[] data;
    private final int baseOffset;
    private final int dataLength;
    private int amType;
    private final SerialPacket serialPacket = new SerialPacket();

    public Message(int data_length) {
        this(new byte[data_length], 0, data_length);
    }

    public Message(int data_length, int base_offset) {
        this(new byte[base_offset + data_length], base_offset, data_length);
    }

    public Message(byte[] data) {
        this(data, 0, data.length);
    }

    public Message(byte[] data, int base_offset) {
        this(data, base_offset, data.length - base_offset);
    }

    public Message(byte[] data, int base_offset, int data_length) {
        if (base_offset < 0 || data_length < 0 || base_offset + data_length > data.length) {
            throw new IllegalArgumentException("window " + base_offset + "+" + data_length
                    + " outside " + data.length + " bytes");
        }
        this.data = data;
        this.baseOffset = base_offset;
        this.dataLength = data_length;
    }

    /** A message sharing msg's bytes, starting base_offset bytes after msg's own start. */
    public Message(Message msg, int base_offset, int data_length) {
        this(msg.data, msg.baseOffset + base_offset, data_length);
    }

    public int amType() {
        return amType;
    }

    public void amTypeSet(int type) {
        amType = type;
    }

    /** The addresses of the packet this message arrived in (set by MoteIF). */
    public SerialPacket getSerialPacket() {
        return serialPacket;
    }

    /** Reads lengthBits bits (1..64) at offsetBits, most significant bit first. */
    public long getUIntBEElement(int offsetBits, int lengthBits) {
        int start = checkBits(offsetBits, lengthBits);
        long value = 0;
        for (int i = 0; i < lengthBits; i++) {
            int bit = start + i;
            value = (value << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
        return value;
    }

    /** Writes the low lengthBits bits (1..64) of value at offsetBits, most significant bit first. */
    public void setUIntBEElement(int offsetBits, int lengthBits, long value) {
        int start = checkBits(offsetBits, lengthBits);
        for (int i = 0; i < lengthBits; i++) {
            int bit = start + i;
            int mask = 1 << (7 - (bit & 7));
            if (((value >>> (lengthBits - 1 - i)) & 1) != 0) {
                data[bit >> 3] |= mask;
            } else {
                data[bit >> 3] &= ~mask;
            }
        }
    }

    /** A copy of the message's bytes, for MoteIF. */
    byte[] dataGet() {
        byte[] copy = new byte[dataLength];
        System.arraycopy(data, baseOffset, copy, 0, dataLength);
        return copy;
    }

    /** Checks the field lies in the data and returns its first bit in the backing array. */
    private int checkBits(int offsetBits, int lengthBits) {
        if (lengthBits < 1 || lengthBits > 64) {
            throw new IllegalArgumentException("bit length " + lengthBits);
        }
        if (offsetBits < 0 || (long) offsetBits + lengthBits > 8L * dataLength) {
            throw new ArrayIndexOutOfBoundsException("bits " + offsetBits + "+" + lengthBits
                    + " outside " + dataLength + " bytes");
        }
        return baseOffset * 8 + offsetBits;
    }
}
