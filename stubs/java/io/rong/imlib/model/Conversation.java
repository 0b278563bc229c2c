package io.rong.imlib.model;

import java.util.Locale;

/** Stand-in for a RongCloud conversation: its type, the peer (target) id and the title it was opened with. */
public class Conversation {
    public final ConversationType type;
    public final String targetId;
    public final String title;

    public Conversation(ConversationType type, String targetId, String title) {
        this.type = type;
        this.targetId = targetId;
        this.title = title;
    }

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE;

        /** The name used in conversation-list URIs, e.g. "private", "customer_service". */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
