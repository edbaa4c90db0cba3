/*
 * Chat message kinds, each printed as its own lowercase name.
 */
package com.fenbevia.jsq.set;

public enum ChatType {
    sys("sys"),
    txt("txt"),
    img("img"),
    voice("voice"),
    unknown("unknown"),
    ;

    private String type;

    ChatType(String type) {
        this.type = type;
    }

    public static ChatType getChatType(String type) {
        ChatType chatType;
        try {
            // Lower-casing first makes parsing case-insensitive: "TXT" yields txt, while "video"
            // falls back to unknown.
            chatType = ChatType.valueOf(type.toLowerCase());
        } catch (IllegalArgumentException e) {
            chatType = unknown;
        }
        return chatType;
    }

    @Override
    public String toString() {
        return type;
    }
}
