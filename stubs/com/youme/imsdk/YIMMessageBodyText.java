// Stand-in for the YouMe chat SDK's text message body.
package com.youme.imsdk;

public class YIMMessageBodyText {
    private final String messageContent;

    public YIMMessageBodyText(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageContent() { return messageContent; }
}
