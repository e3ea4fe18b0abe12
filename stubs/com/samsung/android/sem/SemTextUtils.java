package com.samsung.android.sem;

import android.text.TextPaint;

import androidx.annotation.Nullable;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

// Stands in for the vendor framework's TextUtils.semGetPrefixCharForSpan: finds the characters
// of a text that a typed search prefix stands for, so a search result can highlight them even
// where they are written differently: other case, accents ("e" finds "é"), full-width forms,
// and Korean initial consonants ("ㄱㄴ" finds "김나"). Java calls it as
// SemTextUtils.semGetPrefixCharForSpan(paint, text, prefix), Kotlin without the class (the
// top-level function of SemTextUtils.kt, which calls this one).
public final class SemTextUtils {

    private static final int HANGUL_FIRST = 0xAC00;
    private static final int HANGUL_LAST = 0xD7A3;
    private static final int HANGUL_SYLLABLES_PER_INITIAL = 588;
    private static final String HANGUL_INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    private static final Pattern MARKS = Pattern.compile("\\p{M}+");

    private SemTextUtils() {
    }

    /**
     * The characters of text that match prefix (the first match), or null when the text has
     * none. The paint of the view that shows the text is not needed to compare characters.
     */
    @Nullable
    public static char[] semGetPrefixCharForSpan(@Nullable TextPaint paint, @Nullable CharSequence text,
            @Nullable char[] prefix) {
        if (text == null || text.length() == 0 || prefix == null || prefix.length == 0) {
            return null;
        }
        String query = fold(new String(prefix));
        if (query.isEmpty()) {
            return null;
        }
        // The folded text, and for each of its characters the index of the text's character it
        // came from.
        StringBuilder folded = new StringBuilder();
        List<Integer> source = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            String piece = fold(String.valueOf(text.charAt(i)));
            folded.append(piece);
            for (int n = 0; n < piece.length(); n++) {
                source.add(i);
            }
        }
        for (int start = 0; start <= folded.length() - query.length(); start++) {
            boolean all = true;
            for (int k = 0; k < query.length(); k++) {
                if (!matches(query.charAt(k), folded.charAt(start + k))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                int from = source.get(start);
                int to = source.get(start + query.length() - 1) + 1;
                return text.subSequence(from, to).toString().toCharArray();
            }
        }
        return null;
    }

    /** Lower case, compatibility forms and accents removed; Hangul syllables kept whole. */
    private static String fold(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= HANGUL_FIRST && c <= HANGUL_LAST) {
                out.append(c);
            } else {
                out.append(MARKS.matcher(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFKD))
                        .replaceAll("")
                        .toLowerCase(Locale.ROOT));
            }
        }
        return out.toString();
    }

    /** Whether the typed q matches the text's t: the same, or t's Korean initial consonant. */
    private static boolean matches(char q, char t) {
        if (q == t) {
            return true;
        }
        if (t >= HANGUL_FIRST && t <= HANGUL_LAST) {
            return HANGUL_INITIALS.charAt((t - HANGUL_FIRST) / HANGUL_SYLLABLES_PER_INITIAL) == q;
        }
        return false;
    }
}
