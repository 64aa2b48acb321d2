package io.rong.imlib.model;

import java.util.List;

/**
 * Stand-in of the IM SDK (not served): who a group message mentions.
 */
public class MentionedInfo {
    public enum MentionedType {
        ALL, PART
    }

    private final MentionedType type;
    private final List<String> userIds;
    private final String content;

    public MentionedInfo(MentionedType type, List<String> userIds, String content) {
        this.type = type;
        this.userIds = userIds;
        this.content = content;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIds;
    }

    public String getMentionedContent() {
        return content;
    }
}
