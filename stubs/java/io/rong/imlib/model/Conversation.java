package io.rong.imlib.model;

/**
 * Stand-in of the IM SDK (not served): the kinds of conversation a message belongs to.
 */
public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, GROUP, SYSTEM
    }
}
