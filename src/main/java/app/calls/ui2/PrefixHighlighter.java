package app.calls.ui2;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.contact.update.Callee;

import java.util.Locale;

/**
 * Marks the part of a text that a search query starts, as a colored span (the plain form that
 * ChineseHighlighter extends with pinyin matching).
 *
 * <p>The class was merged with other small holders, so it keeps the merged shape: kind, target
 * and payload. Kind 8 is the highlighter (HighlightSelector); kind 1 holds one backup record
 * ({@code target} is the record's AppServices entry); the no-argument form is the activities'
 * shared tracker object.
 */
public class PrefixHighlighter {

    public final int kind;
    public final Object target;
    public final Object payload;

    /** The span of the last highlight, reused while the color stays the same. */
    private ForegroundColorSpan colorSpan;

    public PrefixHighlighter() {
        this(null, 0, null);
    }

    public PrefixHighlighter(int kind) {
        this(null, kind, null);
    }

    public PrefixHighlighter(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Returns the text unchanged when no word of it starts with the query, or a SpannableString
     * with the matched range in the given color. Letters compare without case; the match counts
     * only at the start of a word (a letter or digit after a non-letter-or-digit).
     */
    public CharSequence highlightPrefix(CharSequence text, String query, int color) {
        if (text == null || query == null) {
            return text;
        }
        int start = indexOfWordPrefix(text, query);
        if (start == -1) {
            return text;
        }
        if (colorSpan == null || colorSpan.getForegroundColor() != color) {
            colorSpan = new ForegroundColorSpan(color);
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(colorSpan, start, start + query.length(), 0);
        return spannable;
    }

    /**
     * The index of the first word of text that starts with query, or -1 (also for an empty query
     * or one longer than the text).
     */
    static int indexOfWordPrefix(CharSequence text, String query) {
        int length = text.length();
        int queryLength = query.length();
        if (queryLength == 0 || length < queryLength) {
            return -1;
        }
        int i = 0;
        while (i < length) {
            while (i < length && !Character.isLetterOrDigit(text.charAt(i))) {
                i++;
            }
            if (i + queryLength > length) {
                return -1;
            }
            int j = 0;
            while (j < queryLength
                    && Character.toUpperCase(text.charAt(i + j)) == Character.toUpperCase(query.charAt(j))) {
                j++;
            }
            if (j == queryLength) {
                return i;
            }
            while (i < length && Character.isLetterOrDigit(text.charAt(i))) {
                i++;
            }
        }
        return -1;
    }

    /**
     * Formats a voicemail position or length in milliseconds as minutes and seconds ("02:05").
     */
    public static String formatDuration(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * The callee of a click whose data was not saved (SimSelectionDialog uses code 6 when the
     * dialog is rebuilt without its "data"): an empty callee, with no number, contact or photo.
     */
    public static Callee fromCode(int code) {
        return Callee.of("", null, null, null);
    }
}
