package com.caldelix.retail.util;

/**
 * Tells whether a text holds an emoji.
 */
public class EmojiUtil {

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF) // symbols and dingbats
                || (cp >= 0x2300 && cp <= 0x23FF) // technical symbols such as the watch
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3; // joiner, emoji style, keycap
    }
}
