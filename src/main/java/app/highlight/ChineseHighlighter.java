/*
 * Highlights the part of a display text that matches a search query, trying three searches in
 * order. First it looks for a word of the text that starts with the query. Next it runs a
 * buffer-based prefix search. Last, it matches the query against the pinyin readings of the text's
 * characters. The first two searches yield a start index, which applyHighlight turns into a bold,
 * colored span as long as the query. The pinyin search fills an index array and spans from its
 * first to its last matched position. If all three fail, indexOfQuery gets a final try; otherwise
 * the text comes back unchanged.
 */
package app.highlight;

import android.database.CharArrayBuffer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import app.calls.ui2.PrefixHighlighter;
import app.dispatch.ContactMapper;
import com.samsung.android.dialtacts.model.data.SimAccountInfo;
import app.helper.MiscHelper;
import app.helper.PinyinMatcher;
import app.helper.PinyinToken;
import app.util4.ModelNameUtils;
import app.parcel4.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public final class ChineseHighlighter extends PrefixHighlighter {
    /**
     * Created lazily by the first highlight, using the color passed then. Later calls with another
     * color still reuse this span, so one instance highlights in one color only.
     */
    public ForegroundColorSpan foregroundSpan;
    /**
     * StyleSpan(1) is Typeface.BOLD. It is created once and shared by every spannable this
     * instance returns.
     */
    public StyleSpan boldSpan;

    /**
     * Returns the text itself when either argument is null or nothing matches; otherwise it
     * returns a new SpannableString. i is the highlight color.
     */
    @Override
    public final CharSequence highlightPrefix(CharSequence charSequence, String str, int i) {
        if (str == null || charSequence == null) {
            return charSequence;
        }
        int startIndex;
        // Look for a word of the text that starts with the query
        if (charSequence != null) {
            int length = charSequence.length();
            int length2 = str.length();
            // An empty query, or one longer than the text, cannot match, so the word scan is
            // skipped.
            if (length2 == 0 || length < length2) {
                startIndex = -1;
            } else {
                startIndex = -1;
                int i2 = 0;
                while (i2 < length) {
                    while (i2 < length && !Character.isLetterOrDigit(charSequence.charAt(i2))) {
                        i2++;
                    }
                    // Stops once the rest of the text is shorter than the query, which keeps
                    // charAt in range.
                    if (i2 + length2 > length) {
                        break;
                    }
                    int i3 = 0;
                    // Only the text side is upper-cased, so a query letter matches only if it is
                    // already upper case; digits compare directly.
                    while (i3 < length2 && Character.toUpperCase(charSequence.charAt(i2 + i3)) == str.charAt(i3)) {
                        i3++;
                    }
                    if (i3 == length2) {
                        startIndex = i2;
                        break;
                    }
                    // On a mismatch the rest of the current word is skipped, so matches are tried
                    // only at word starts. Example: text "John Smith" with query "SM" fails at 0,
                    // skips "John" and the space, and matches at 5.
                    while (i2 < length && Character.isLetterOrDigit(charSequence.charAt(i2))) {
                        i2++;
                    }
                }
            }
        } else {
            startIndex = -1;
        }
        if (startIndex == -1) {
            // The text goes into a 128-char CharArrayBuffer through fillBuffer and is searched
            // with indexOfPrefix; -1 again means no match.
            CharArrayBuffer charArrayBuffer = new CharArrayBuffer(128);
            ClickListener.fillBuffer(charSequence.toString(), charArrayBuffer);
            startIndex = ClickListener.indexOfPrefix(charArrayBuffer, str.toCharArray());
        }
        if (startIndex == -1) {
            // Try to match the query against the pinyin of the Chinese characters
            String replaceAll = str.replaceAll(" ", "");
            int queryLength = replaceAll.length();
            int[] iArr = new int[queryLength];
            int lastIndex = queryLength - 1;
            if (lastIndex >= 0) {
                // The last slot starts at -1; the log and the span end read it after matching. An
                // empty query leaves lastIndex at -1 and skips this.
                iArr[lastIndex] = -1;
            }
            // Pinyin matching runs only for texts of at most 50 characters, or for queries made
            // only of ASCII characters. An empty query fails the ASCII pattern and also the length
            // check below.
            if (charSequence != null && (charSequence.length() <= 50 || replaceAll.matches("\\p{ASCII}+"))) {
                int length3 = charSequence.length();
                int length4 = replaceAll.length();
                if (length4 != 0) {
                    // The token split only decides whether the text holds a type-2 token. The body
                    // runs on the first such token and then either returns or breaks out, so it
                    // runs at most once.
                    for (PinyinToken pinyinToken : (ArrayList<PinyinToken>) MiscHelper.getPinyinInstance().splitForPinyin(charSequence.toString())) {
                        if (pinyinToken != null && 2 == pinyinToken.type) {
                            String lowerCase = replaceAll.toLowerCase(Locale.getDefault());
                            ArrayList<String> upperChars = new ArrayList<>();
                            ArrayList<String> queryChars = new ArrayList<>();
                            ArrayList fullPinyins = new ArrayList<>();
                            ArrayList initialPinyins = new ArrayList<>();
                            // upperChars holds one upper-cased string per text character, so index
                            // k in every list below is text position k. queryChars holds the
                            // lower-cased query characters.
                            for (int i3 = 0; i3 < length3; i3++) {
                                upperChars.add(String.valueOf(Character.toUpperCase(charSequence.charAt(i3))));
                            }
                            for (int i3 = 0; i3 < length4; i3++) {
                                if (replaceAll.charAt(i3) != ' ') {
                                    queryChars.add(String.valueOf(lowerCase.charAt(i3)));
                                }
                            }
                            for (int i3 = 0; i3 < upperChars.size(); i3++) {
                                String charText = upperChars.get(i3);
                                if (TextUtils.isEmpty(charText)) {
                                    initialPinyins.add(null);
                                    fullPinyins.add(null);
                                } else {
                                    // Two readings are kept per character. When the lookup yields
                                    // two or more candidates, the first two fill the slots.
                                    String[] pinyins = {"", ""};
                                    if (charText.length() > 1) {
                                        pinyins[0] = charText;
                                        pinyins[1] = charText;
                                    } else {
                                        ArrayList<PinyinToken> tokens = MiscHelper.getInstance().getTokens(charText);
                                        String[][] multiPinyins = new String[3][];
                                        ArrayList<String> candidates;
                                        if (tokens.size() > 0) {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            StringBuilder stringBuilder3 = new StringBuilder();
                                            int i5 = 0;
                                            // stringBuilder collects each token's first reading
                                            // followed by its source, joined by '|'.
                                            // stringBuilder3 collects only the readings since the
                                            // last kept polyphonic token.
                                            for (PinyinToken pinyinToken2 : tokens) {
                                                if (2 == pinyinToken2.type) {
                                                    if (stringBuilder.length() > 0) {
                                                        stringBuilder.append('|');
                                                        stringBuilder3.append('|');
                                                    }
                                                    String[] strArr = pinyinToken2.target.split(",");
                                                    if (strArr.length <= 1) {
                                                        stringBuilder.append(pinyinToken2.target);
                                                        stringBuilder3.append(pinyinToken2.target);
                                                    } else if (i5 < 3) {
                                                        // Keep up to three polyphonic characters with all their readings
                                                        stringBuilder.append(strArr[0]);
                                                        // Each reading gets the readings gathered since the
                                                        // previous kept polyphonic token as a prefix, and
                                                        // that gathering restarts. A fourth or later
                                                        // polyphonic token adds only its first reading.
                                                        String str2 = stringBuilder3.toString();
                                                        int length5 = strArr.length;
                                                        for (int i7 = 0; i7 < length5; i7++) {
                                                            strArr[i7] = str2 + "|" + strArr[i7];
                                                        }
                                                        multiPinyins[i5] = strArr;
                                                        stringBuilder3 = new StringBuilder();
                                                        i5++;
                                                    } else {
                                                        stringBuilder.append(strArr[0]);
                                                        stringBuilder3.append(strArr[0]);
                                                    }
                                                    stringBuilder.append('|');
                                                    stringBuilder.append(pinyinToken2.source);
                                                } else {
                                                    if (stringBuilder.length() > 0) {
                                                        stringBuilder.append('|');
                                                    }
                                                    stringBuilder.append(pinyinToken2.source);
                                                }
                                            }
                                            // Build every combination of the kept readings
                                            candidates = new ArrayList<>();
                                            // Combines the groups from the last kept one back to
                                            // the first, prepending each reading to every string
                                            // built so far. The count is the product of the group
                                            // sizes: groups of 2 and 3 readings give 6 candidates.
                                            for (i5 = i5 - 1; i5 >= 0; i5--) {
                                                ArrayList<String> previous = candidates;
                                                candidates = new ArrayList<>();
                                                String[] strArr = multiPinyins[i5];
                                                int i4 = strArr.length;
                                                int size = previous.size();
                                                if (i4 > 0) {
                                                    for (String reading : strArr) {
                                                        StringBuilder readingBuilder = new StringBuilder();
                                                        readingBuilder.append(reading).append('|');
                                                        if (size > 0) {
                                                            for (int i6 = 0; i6 < size; i6++) {
                                                                candidates.add(readingBuilder.toString() + previous.get(i6));
                                                            }
                                                        } else {
                                                            candidates.add(readingBuilder.toString());
                                                        }
                                                    }
                                                }
                                            }
                                            // The readings after the last kept polyphonic token
                                            // are appended to every candidate.
                                            String tail = stringBuilder3.toString();
                                            for (int i6 = 0; i6 < candidates.size(); i6++) {
                                                candidates.set(i6, candidates.get(i6) + tail);
                                            }
                                        } else {
                                            candidates = new ArrayList<>();
                                        }
                                        // The backward loop keeps overwriting, so each slot ends
                                        // with the first non-empty '|' segment. Example: one token
                                        // with target "a,b" gives candidates "|a|" and "|b|", so
                                        // the slots are "a" and "b".
                                        if (candidates.size() > 1) {
                                            for (int i7 = 0; i7 < 2; i7++) {
                                                String[] split = candidates.get(i7).split("\\|");
                                                for (int length6 = split.length - 1; length6 >= 0; length6--) {
                                                    if (!"".equals(split[length6])) {
                                                        pinyins[i7] = split[length6];
                                                    }
                                                }
                                            }
                                        } else {
                                            // With fewer than two candidates, both slots come from
                                            // PinyinMatcher.convert on the character using the
                                            // dictionary's two tables. The result's accountId is
                                            // upper-cased with the default locale.
                                            SimAccountInfo charConversionResult = new SimAccountInfo(0);
                                            MiscHelper dictionary = MiscHelper.getInstance();
                                            PinyinMatcher.convert(charText.charAt(0), charConversionResult, dictionary.getSecondaryTable(), dictionary.getPrimaryTable());
                                            pinyins[0] = charConversionResult.accountId.toUpperCase(Locale.getDefault());
                                            SimAccountInfo charConversionResult2 = new SimAccountInfo(0);
                                            MiscHelper dictionary2 = MiscHelper.getInstance();
                                            PinyinMatcher.convert(charText.charAt(0), charConversionResult2, dictionary2.getSecondaryTable(), dictionary2.getPrimaryTable());
                                            pinyins[1] = charConversionResult2.accountId.toUpperCase(Locale.getDefault());
                                        }
                                    }
                                    // Each character adds one two-element list to both lists,
                                    // mapped with ContactMapper(13) and ContactMapper(14).
                                    // Matching reads these lists by text position.
                                    initialPinyins.add(Arrays.stream(pinyins).map(new ContactMapper(13)).collect(Collectors.toList()));
                                    fullPinyins.add(Arrays.stream(pinyins).map(new ContactMapper(14)).collect(Collectors.toList()));
                                }
                            }
                            // Initials are tried first, and full pinyin only if they fail. Both
                            // start at position 0, and afterwards iArr is read as text positions.
                            int simpleStartIndex = ClickListener.matchInitials(initialPinyins, queryChars, iArr, 0);
                            ModelNameUtils.logInfoWithInt(simpleStartIndex, "==simpleIStartIndex==:", "ChineseHighlightHelper");
                            if (simpleStartIndex == -1) {
                                int fullStartIndex = ClickListener.matchFullPinyin(fullPinyins, queryChars, lowerCase, iArr, 0);
                                ModelNameUtils.appendIntAndLog(StringFormatter.concatInt(fullStartIndex, "==fullStartIndex==:", " endIndex:"), iArr[lastIndex], "ChineseHighlightHelper");
                                // A failed full match leaves the token loop, so the indexOfQuery
                                // search below still gets its try.
                                if (fullStartIndex == -1) {
                                    break;
                                }
                            }
                            if (this.foregroundSpan == null) {
                                this.foregroundSpan = new ForegroundColorSpan(i);
                            }
                            if (boldSpan == null) {
                                boldSpan = new StyleSpan(1);
                            }
                            SpannableString spannableString = new SpannableString(charSequence);
                            // The span runs from the position in iArr[0] through the one in
                            // iArr[lastIndex]: iArr [2, 3] highlights characters 2 and 3 (end 4).
                            // It is set only when the end is not before the start. Setting the
                            // same span objects again only moves them to the same range.
                            for (int i8 = 0; i8 < queryLength; i8++) {
                                if (i8 == 0 || iArr[i8] != 0) {
                                    int i9 = iArr[0];
                                    int length8 = iArr[lastIndex] + 1;
                                    if (length8 >= i9) {
                                        spannableString.setSpan(this.foregroundSpan, i9, length8, 0);
                                        spannableString.setSpan(boldSpan, i9, length8, 0);
                                    }
                                }
                            }
                            return spannableString;
                        }
                    }
                }
            }
            // Reached when the pinyin path is skipped or finds nothing. This search uses the
            // original query with its spaces, and -1 returns the text unchanged.
            int queryIndex = ClickListener.indexOfQuery(str, charSequence);
            if (queryIndex == -1) {
                return charSequence;
            }
            return applyHighlight(charSequence, str, queryIndex, i);
        }
        // Reached when the word scan or the buffer prefix search found a start.
        return applyHighlight(charSequence, str, startIndex, i);
    }

    /**
     * Spans [start, start + query length) on a copy of the text. The caller must keep that range
     * inside the text, or setSpan throws IndexOutOfBoundsException. Example: start 5 with query
     * "SM" covers characters 5 and 6.
     */
    public final SpannableString applyHighlight(CharSequence charSequence, String str, int start, int color) {
        if (foregroundSpan == null) {
            foregroundSpan = new ForegroundColorSpan(color);
        }
        if (boldSpan == null) {
            boldSpan = new StyleSpan(1);
        }
        SpannableString spannableString2 = new SpannableString(charSequence);
        spannableString2.setSpan(foregroundSpan, start, str.length() + start, 0);
        spannableString2.setSpan(boldSpan, start, str.length() + start, 0);
        return spannableString2;
    }

    public ChineseHighlighter(int i) {
        super(i);
    }
}
