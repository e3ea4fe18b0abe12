package app.highlight;

import android.database.CharArrayBuffer;

import java.util.List;
import java.util.Locale;

/**
 * The matching steps ChineseHighlighter runs: a word-prefix search of the query in the text's characters, the query
 * matched against the initials or the full pinyin of consecutive text characters, and a plain search of the query.
 * The pinyin lists hold, per text character, its candidate readings (a list of strings) or null; they are index-aligned
 * with the text. A match writes the start character's index into slot 0 of the range array and the inclusive end
 * character's index into its last slot.
 */
final class ClickListener {

    private ClickListener() {
    }

    /** Copies the text's characters into the buffer (nothing for a null text). */
    static void fillBuffer(String text, CharArrayBuffer buffer) {
        if (text == null) {
            buffer.sizeCopied = 0;
            return;
        }
        int length = text.length();
        if (buffer.data == null || buffer.data.length < length) {
            buffer.data = new char[length];
        }
        text.getChars(0, length, buffer.data, 0);
        buffer.sizeCopied = length;
    }

    /**
     * The index of the first word (a run of letters or digits) of the buffer that starts with the prefix, ignoring
     * case; -1 when none does or the prefix is empty.
     */
    static int indexOfPrefix(CharArrayBuffer buffer, char[] prefix) {
        if (prefix == null || prefix.length == 0 || buffer.data == null) {
            return -1;
        }
        char[] text = buffer.data;
        int length = buffer.sizeCopied;
        int i = 0;
        while (i < length) {
            while (i < length && !Character.isLetterOrDigit(text[i])) {
                i++;
            }
            if (i + prefix.length > length) {
                return -1;
            }
            int j = 0;
            while (j < prefix.length
                    && Character.toUpperCase(text[i + j]) == Character.toUpperCase(prefix[j])) {
                j++;
            }
            if (j == prefix.length) {
                return i;
            }
            while (i < length && Character.isLetterOrDigit(text[i])) {
                i++;
            }
        }
        return -1;
    }

    /**
     * The query's characters matched one by one against the initials of consecutive text characters, from the first
     * text position at or after start where they all match; returns that position, or -1.
     */
    static int matchInitials(List initialPinyins, List<String> queryChars, int[] range, int start) {
        int queryLength = queryChars.size();
        if (queryLength == 0) {
            return -1;
        }
        for (int position = start; position + queryLength <= initialPinyins.size(); position++) {
            int k = 0;
            while (k < queryLength && hasReading(initialPinyins.get(position + k), queryChars.get(k))) {
                k++;
            }
            if (k == queryLength) {
                for (int slot = 0; slot < queryLength && slot < range.length; slot++) {
                    range[slot] = position + slot;
                }
                range[range.length - 1] = position + queryLength - 1;
                return position;
            }
        }
        return -1;
    }

    /**
     * The query spelled out by the full pinyin of consecutive text characters (the last one may be read only in part),
     * from the first text position at or after start where it is; returns that position, or -1.
     */
    static int matchFullPinyin(List fullPinyins, List<String> queryChars, String query, int[] range, int start) {
        if (query == null || query.isEmpty() || queryChars.isEmpty()) {
            return -1;
        }
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        for (int position = start; position < fullPinyins.size(); position++) {
            int end = matchFrom(fullPinyins, position, lowerQuery, 0);
            if (end != -1) {
                range[0] = position;
                range[range.length - 1] = end;
                return position;
            }
        }
        return -1;
    }

    /** The plain search: where the query stands in the text, ignoring case; -1 if it does not. */
    static int indexOfQuery(String query, CharSequence text) {
        if (query == null || text == null) {
            return -1;
        }
        return text.toString().toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
    }

    // The index of the text character that ends the query from queryIndex on, reading characters from position; -1.
    private static int matchFrom(List fullPinyins, int position, String query, int queryIndex) {
        if (position >= fullPinyins.size()) {
            return -1;
        }
        Object readings = fullPinyins.get(position);
        if (!(readings instanceof List)) {
            return -1;
        }
        String rest = query.substring(queryIndex);
        for (Object reading : (List) readings) {
            if (reading == null) {
                continue;
            }
            String pinyin = reading.toString().toLowerCase(Locale.getDefault());
            if (pinyin.isEmpty()) {
                continue;
            }
            if (pinyin.startsWith(rest)) {
                return position;
            }
            if (rest.startsWith(pinyin)) {
                int end = matchFrom(fullPinyins, position + 1, query, queryIndex + pinyin.length());
                if (end != -1) {
                    return end;
                }
            }
        }
        return -1;
    }

    private static boolean hasReading(Object readings, String queryChar) {
        if (!(readings instanceof List)) {
            return false;
        }
        for (Object reading : (List) readings) {
            if (reading != null && reading.toString().equalsIgnoreCase(queryChar)) {
                return true;
            }
        }
        return false;
    }
}
