// Stand-in for the YouMe chat SDK's message: 1 text, 5 voice.
package com.youme.imsdk;

public class YIMMessage {
    private final int messageType;
    private final Object messageBody;
    private final long messageID;

    public YIMMessage(int messageType, Object messageBody, long messageID) {
        this.messageType = messageType;
        this.messageBody = messageBody;
        this.messageID = messageID;
    }

    public int getMessageType() { return messageType; }
    public Object getMessageBody() { return messageBody; }
    public long getMessageID() { return messageID; }
}
