// Stand-in for the YouMe chat SDK's voice message body.
package com.youme.imsdk;

public class YIMMessageBodyAudio {
    private final String text;
    private final String param;
    private final int audioTime;

    public YIMMessageBodyAudio(String text, String param, int audioTime) {
        this.text = text;
        this.param = param;
        this.audioTime = audioTime;
    }

    public String getText() { return text; }
    public String getParam() { return param; }
    public int getAudioTime() { return audioTime; }
}
