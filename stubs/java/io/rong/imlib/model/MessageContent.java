package io.rong.imlib.model;

/**
 * Stand-in of the IM SDK (not served): base of a message's content.
 */
public abstract class MessageContent {
    private MentionedInfo mentionedInfo;

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}
