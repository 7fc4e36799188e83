package com.norvinex.android.distribution.edit.emoji;

import android.content.Context;

/** Turns emoticon codes (hex code points, several joined by '_' or '-') into their characters. */
public class EmojiParser {
    private static EmojiParser instance;

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    /** "1f600" gives the grinning face; a code that is not hex comes back unchanged. */
    public String convertToUnicode(String code) {
        if (code == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (String part : code.split("[_-]")) {
                sb.appendCodePoint(Integer.parseInt(part.trim(), 16));
            }
        } catch (IllegalArgumentException e) {
            return code;
        }
        return sb.toString();
    }
}
