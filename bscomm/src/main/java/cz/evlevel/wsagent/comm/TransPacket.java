package cz.evlevel.wsagent.comm;

/**
 * State of one transfer to or from a mote: the content, how much of it is
 * still missing, its checksum and the number of the last part.
 */
public class TransPacket {

    private String content;
    private int missingLength;
    private int checkSum;
    private int packetNumber;
    private boolean isAgent;
    private boolean isTransferring;
    /**
     * Original message (String or AgentMessage), sent again on ACK_RESEND
     */
    private Object origMess;
    /**
     * Destination address of a received message
     */
    String destAddress;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMissingLength() {
        return missingLength;
    }

    public void setMissingLength(int missingLength) {
        this.missingLength = missingLength;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getPacketNumber() {
        return packetNumber;
    }

    public void setPacketNumber(int packetNumber) {
        this.packetNumber = packetNumber;
    }

    /**
     * Getter names follow the bean pattern for boolean fields named isAgent and isTransferring.
     */
    public boolean isIsAgent() {
        return isAgent;
    }

    public void setIsAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    public boolean isIsTransferring() {
        return isTransferring;
    }

    public void setIsTransferring(boolean isTransferring) {
        this.isTransferring = isTransferring;
    }

    public Object getOrigMess() {
        return origMess;
    }

    public void setOrigMess(Object origMess) {
        this.origMess = origMess;
    }

    /**
     * destAddress has a getter but no setter. Being package-private, it can be assigned only from
     * within this package.
     */
    public String getDestAddress() {
        return destAddress;
    }
}
