package cz.evlevel.wsagent.comm;

/**
 * Class RadioClassRefreshAck: inherits from Message and is designed for receiving of acknowledge from a motes which is with a sensor connected to the computer through serial port
 */
 public class RadioClassRefreshAck extends net.tinyos.message.Message {

    /** The default size of this message type in bytes. */
    public static final int DEFAULT_MESSAGE_SIZE = 28;

    /** The Active Message type associated with this message. */
    public static final int AM_TYPE = 12;

    /** Create a new RadioClassRefreshAck of size 28. */
    public RadioClassRefreshAck() {
        // Every constructor sets the AM type, so a message built any way is tagged 12, the type
        // MoteIF uses to match received packets to this class.
        super(DEFAULT_MESSAGE_SIZE);
        amTypeSet(AM_TYPE);
    }

    /** Create a new RadioClassRefreshAck of the given data_length. */
    public RadioClassRefreshAck(final int data_length) {
        super(data_length);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck with the given data_length
     * and base offset.
     */
    public RadioClassRefreshAck(final int data_length, final int base_offset) {
        super(data_length, base_offset);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck using the given byte array
     * as backing store.
     */
    public RadioClassRefreshAck(final byte[] data) {
        super(data);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck using the given byte array
     * as backing store, with the given base offset.
     */
    public RadioClassRefreshAck(final byte[] data, final int base_offset) {
        super(data, base_offset);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck using the given byte array
     * as backing store, with the given base offset and data length.
     */
    public RadioClassRefreshAck(final byte[] data, final int base_offset, final int data_length) {
        super(data, base_offset, data_length);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck embedded in the given message
     * at the given base offset.
     */
    public RadioClassRefreshAck(final net.tinyos.message.Message msg, final int base_offset) {
        // The embedded view always spans 28 bytes, starting at base_offset inside msg.
        super(msg, base_offset, DEFAULT_MESSAGE_SIZE);
        amTypeSet(AM_TYPE);
    }

    /**
     * Create a new RadioClassRefreshAck embedded in the given message
     * at the given base offset and length.
     */
    public RadioClassRefreshAck(final net.tinyos.message.Message msg, final int base_offset, final int data_length) {
        super(msg, base_offset, data_length);
        amTypeSet(AM_TYPE);
    }

    /**
     * Return a String representation of this message. Includes the
     * message name and the non-indexed field values.
     */
    public String toString() {
        // The loop always tries 28 bytes. If a shorter data_length was given, the read past the
        // end throws and the catch keeps what was printed so far, without the closing bracket.
        String s = "Message <RadioClass> \n";
        try {
            s += "  [msg=";
            for (int i = 0; i < 28; i++) {
                // Elements are read unsigned, 0 to 255, so a byte 31 prints as 0x1f.
                s += "0x" + Long.toHexString(getElement_msg(i) & 0xff) + " ";
            }
            s += "]\n";
        } catch (final ArrayIndexOutOfBoundsException aioobe) {}; // Ignore;
        return s;
    }

    // Message-type-specific access methods appear below.

    /////////////////////////////////////////////////////////
    // Accessor methods for field: msg
    //   Field type: short[]
    //   Offset (bits): 0
    //   Size (bits): 8
    /////////////////////////////////////////////////////////

    /**
     * Return whether the field 'msg' is signed (false).
     */
    public static boolean isSigned_msg() {
        return false;
    }

    /**
     * Return whether the field 'msg' is an array (true).
     */
    public static boolean isArray_msg() {
        return true;
    }

    /**
     * Return the offset (in bytes) of the field 'msg'
     */
    public static int offset_msg(final int index1) {
        int offset = 0;
        // Only indexes 0 to 27 are valid. Each element is 8 bits wide, so index 5 is at bit 40,
        // which is byte 5.
        if (index1 < 0 || index1 >= 28) throw new ArrayIndexOutOfBoundsException();
         offset += 0 + index1 * 8;
        return (offset / 8);
    }

    /**
     * Return the offset (in bits) of the field 'msg'
     */
    public static int offsetBits_msg(final int index1) {
        int offset = 0;
        if (index1 < 0 || index1 >= 28) throw new ArrayIndexOutOfBoundsException();
         offset += 0 + index1 * 8;
        return offset;
    }

    /**
     * Return an array containing the values of the field 'msg'.
     */
    public short[] get_msg() {
        // The result always has 28 entries, whatever data_length the message was built with.
        short[] tmp = new short[28];
        for (int index0 = 0; index0 < numElements_msg(0); index0++) {
            tmp[index0] = getElement_msg(index0);
        }
        return tmp;
    }

    /**
     * Set the values of the field 'msg' to the given array.
     */
    public void set_msg(final short[] value) {
        // Writes exactly value.length elements. A shorter array leaves the remaining bytes as they
        // were. A longer one writes the first 28 bytes and then throws.
        for (int index0 = 0; index0 < value.length; index0++) {
            setElement_msg(index0, value[index0]);
        }
    }

    /**
     * Return an element of the field 'msg'.
     */
    public short getElement_msg(final int index1) {
        // Read as unsigned 8 bits, so the short always holds 0 to 255.
        return (short)getUIntBEElement(offsetBits_msg(index1), 8);
    }

    /**
     * Set an element of the field 'msg'
     */
    public void setElement_msg(final int index1, final short value) {
        setUIntBEElement(offsetBits_msg(index1), 8, value);
    }

    /**
     * Return the total size, in bytes, of the field 'msg'
     */
    public static int totalSize_msg() {
        return (28);
    }

    /**
     * Return the total size, in bits, of the field 'msg'
     */
    public static int totalSizeBits_msg() {
        return (28 * 8);
    }

    /**
     * Return the size, in bytes, of each element of the field 'msg'
     */
    public static int elementSize_msg() {
        return (8 / 8);
    }

    /**
     * Return the size, in bits, of each element of the field 'msg'
     */
    public static int elementSizeBits_msg() {
        return (8);
    }

    /**
     * Return the number of dimensions in the array 'msg'
     */
    public static int numDimensions_msg() {
        return 1;
    }

    /**
     * Return the number of elements in the array 'msg'
     */
    public static int numElements_msg() {
        return 28;
    }

    /**
     * Return the number of elements in the array 'msg'
     * for the given dimension.
     */
    public static int numElements_msg(final int dimension) {
      int array_dims[] = { 28,  };
        if (dimension < 0 || dimension >= 1) throw new ArrayIndexOutOfBoundsException();
        if (array_dims[dimension] == 0) throw new IllegalArgumentException("Array dimension "+dimension+" has unknown size");
        return array_dims[dimension];
    }

    /**
     * Fill in the array 'msg' with a String.
     */
    public void setString_msg(String s) { 
        int len = s.length();
        int i;
        for (i = 0; i < len; i++) {
            setElement_msg(i, (short)s.charAt(i));
        }
        // The zero goes in only if there is room. A 28-character string has no terminator, and
        // getString_msg then stops at the array end.
        if (i < 28) setElement_msg(i, (short)0); //null terminate
    }

    /**
     * Read the array 'msg' as a String.
     */
    public String getString_msg() { 
        char carr[] = new char[28];
        int i;
        for (i = 0; i < carr.length; i++) {
            // Reading stops at the first zero byte. That byte and everything after it are left out
            // of the String.
            if ((char)getElement_msg(i) == '\0') {
                break;
            }
            carr[i] = (char)getElement_msg(i);
        }
        return new String(carr, 0, i);
    }

}
