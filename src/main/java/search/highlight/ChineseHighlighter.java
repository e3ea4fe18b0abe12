/*
 * Highlights where a search query occurs in a piece of text by returning a SpannableString that
 * carries a color span and a bold span. The l method tries its matchers in a fixed order: the
 * query at the start of a word, a buffer-based search, a match against readings from
 * PinyinDictionary for each character, then a final index search. The first matcher that succeeds
 * sets the range; if none does, the original text comes back. Both span objects are fields created
 * on first use and then shared by l and applyHighlight, so the color given on the first
 * highlighting call stays for later ones.
 */
package search.highlight;

import android.database.CharArrayBuffer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.android.gms.common.api.internal.a_2;
import com.samsung.android.dialtacts.model.data.SimAccountInfo;
import com.samsung.android.scloud.lib.setting.HashCombiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.dispatch.ContactMapper;
import app.parcel4.StringFormatter;
import app.sim.contacts.PinyinDictionary;
import app.sim.contacts.PinyinTable;
import app.sim.contacts.SearchToken;
import app.helper.MiscHelper;
import app.helper.PinyinToken;
import app.text.DebugLog;

public final class ChineseHighlighter extends a_2 {
    public ForegroundColorSpan colorSpan;
    public StyleSpan boldSpan;

    @Override
    public final CharSequence l(int i, CharSequence charSequence, String str) {
        if (str != null && charSequence != null) {
            int i2;
            wordStart: {
                // Look for the query at the start of a word
                if (charSequence != null) {
                    int length = charSequence.length();
                    int length2 = str.length();
                    // The scan compares Character.toUpperCase of each text character with the
                    // query character as given, so only an upper-case query can match here. An
                    // empty query, or one longer than the text, skips straight to -1. Example:
                    // text "Anna Lee" with query "LE": "AN" fails at 0, the word and then the
                    // space are skipped, and the match at 5 breaks out with i2 = 5.
                    if (length2 != 0 && length >= length2) {
                        i2 = 0;
                        while (i2 < length) {
                            // Skips separators to reach the next word start, and gives up if the
                            // query would run past the end.
                            for (; i2 < length && !Character.isLetterOrDigit(charSequence.charAt(i2)); i2++) {}
                            if (i2 + length2 > length) {
                                break;
                            }
                            int j;
                            for (j = 0; j < length2 && Character.toUpperCase(charSequence.charAt(i2 + j)) == str.charAt(j); j++) {}
                            if (j == length2) {
                                break wordStart;
                            }
                            // On a mismatch the rest of the current word is skipped, so matches
                            // inside a word are not found by this scan.
                            for (; i2 < length && Character.isLetterOrDigit(charSequence.charAt(i2)); i2++) {}
                        }
                    }
                }
                // Reached only when the scan ends without a match.
                i2 = -1;
            }
            if (i2 == -1) {
                // Second attempt: the text is copied into a CharArrayBuffer and
                // HighlightUtils.findBufferMatch searches it for the query characters; -1 still
                // means no match.
                CharArrayBuffer charArrayBuffer = new CharArrayBuffer(128);
                HighlightUtils.fillBuffer(charSequence.toString(), charArrayBuffer);
                i2 = HighlightUtils.findBufferMatch(charArrayBuffer, str.toCharArray());
            }
            if (i2 != -1) {
                // A match from either attempt highlights exactly as many characters as the query
                // has, starting at i2.
                return applyHighlight(charSequence, str, i2, i);
            }
            // From here on the query has its spaces removed. iArr gets one slot per remaining
            // character for the matchers to fill, and its last slot is preset to -1 so the range
            // check below can tell when the end was never written.
            String query = str.replaceAll(" ", "");
            int length = query.length();
            int[] iArr = new int[length];
            int lastIndex = length - 1;
            if (lastIndex >= 0) {
                iArr[lastIndex] = -1;
            }
            // This path runs only for a non-empty query, with a text of at most 50 characters or a
            // query made entirely of ASCII characters.
            if (charSequence != null && (charSequence.length() <= 50 || query.matches("\\p{ASCII}+"))) {
                int length3 = charSequence.length();
                int length4 = query.length();
                if (length4 != 0) {
                    // Only the first token of type 2 is used, because its body either returns a
                    // result or breaks out of this loop to the final fallback.
                    for (PinyinToken searchToken : MiscHelper.getInstance().getTokens(charSequence.toString())) {
                        if (searchToken != null && 2 == searchToken.type) {
                            String toLowerCase = query.toLowerCase(Locale.getDefault());
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList = new ArrayList();
                            // Text characters are uppercased for the dictionary lookup, and query
                            // characters are lowercased for the matchers.
                            for (int i3 = 0; i3 < length3; i3++) {
                                arrayList3.add(String.valueOf(Character.toUpperCase(charSequence.charAt(i3))));
                            }
                            for (int i3 = 0; i3 < length4; i3++) {
                                if (query.charAt(i3) != ' ') {
                                    arrayList4.add(String.valueOf(toLowerCase.charAt(i3)));
                                }
                            }
                            // Collect two spellings of each character of the text
                            for (int i3 = 0; i3 < arrayList3.size(); i3++) {
                                String str3 = (String) arrayList3.get(i3);
                                if (TextUtils.isEmpty(str3)) {
                                    arrayList.add(null);
                                    arrayList2.add(null);
                                } else {
                                    String[] strArr = new String[]{"", ""};
                                    if (str3.length() > 1) {
                                        strArr[0] = str3;
                                        strArr[1] = str3;
                                    } else {
                                        ArrayList lookup = PinyinDictionary.getInstance().lookup(str3);
                                        String[][] readings = new String[3][];
                                        ArrayList arrayList5;
                                        if (lookup.size() > 0) {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            StringBuilder stringBuilder2 = new StringBuilder();
                                            int i4 = 0;
                                            for (SearchToken searchToken2 : (ArrayList<SearchToken>) lookup) {
                                                if (2 == searchToken2.type) {
                                                    if (stringBuilder.length() > 0) {
                                                        stringBuilder.append('|');
                                                        stringBuilder2.append('|');
                                                    }
                                                    String[] split = searchToken2.alternatives.split(",");
                                                    // A single reading is appended as it is. For the
                                                    // first three tokens with several comma-separated
                                                    // readings, each reading is prefixed with the text
                                                    // pending in stringBuilder2, the set is stored in
                                                    // readings, and the pending text restarts. Later
                                                    // tokens with several readings contribute only their
                                                    // first one.
                                                    if (split.length <= 1) {
                                                        stringBuilder.append(searchToken2.alternatives);
                                                        stringBuilder2.append(searchToken2.alternatives);
                                                    } else if (i4 < 3) {
                                                        stringBuilder.append(split[0]);
                                                        String str2 = stringBuilder2.toString();
                                                        int length5 = split.length;
                                                        for (int i5 = 0; i5 < length5; i5++) {
                                                            split[i5] = str2 + "|" + split[i5];
                                                        }
                                                        readings[i4] = split;
                                                        stringBuilder2 = new StringBuilder();
                                                        i4++;
                                                    } else {
                                                        stringBuilder.append(split[0]);
                                                        stringBuilder2.append(split[0]);
                                                    }
                                                    stringBuilder.append('|');
                                                    stringBuilder.append(searchToken2.text);
                                                } else {
                                                    if (stringBuilder.length() > 0) {
                                                        stringBuilder.append('|');
                                                    }
                                                    stringBuilder.append(searchToken2.text);
                                                }
                                            }
                                            // Build every combination of the collected readings
                                            arrayList5 = new ArrayList();
                                            // i4 now points at the last filled slot of readings.
                                            // Walking back to slot 0 prepends each slot's readings
                                            // to every combination built so far, forming every
                                            // combination. Example: slot 0 = {P, Q} and slot 1 =
                                            // {R, S} give P|R|, P|S|, Q|R| and Q|S|, and the
                                            // pending stringBuilder2 text is then appended to each
                                            // one.
                                            i4--;
                                            while (i4 >= 0) {
                                                String[] list = readings[i4];
                                                int length5 = list.length;
                                                int size = arrayList5.size();
                                                ArrayList arrayList9 = new ArrayList();
                                                if (length5 > 0) {
                                                    for (String str2 : list) {
                                                        StringBuilder stringBuilder4 = new StringBuilder();
                                                        stringBuilder4.append(str2);
                                                        stringBuilder4.append('|');
                                                        if (size > 0) {
                                                            for (int i5 = 0; i5 < size; i5++) {
                                                                arrayList9.add(stringBuilder4.toString() + ((String) arrayList5.get(i5)));
                                                            }
                                                        } else {
                                                            arrayList9.add(stringBuilder4.toString());
                                                        }
                                                    }
                                                }
                                                i4--;
                                                arrayList5 = arrayList9;
                                            }
                                            String stringBuilder6 = stringBuilder2.toString();
                                            for (int i5 = 0; i5 < arrayList5.size(); i5++) {
                                                arrayList5.set(i5, ((String) arrayList5.get(i5)) + stringBuilder6);
                                            }
                                        } else {
                                            arrayList5 = new ArrayList();
                                        }
                                        // With two or more combinations, each of the two spellings
                                        // comes from one of the first two combinations: its first
                                        // non-empty '|' segment, since the backward loop keeps
                                        // overwriting down to index 0.
                                        if (arrayList5.size() > 1) {
                                            for (int i4 = 0; i4 < 2; i4++) {
                                                String[] split2 = ((String) arrayList5.get(i4)).split("\\|");
                                                for (int i5 = split2.length - 1; i5 >= 0; i5--) {
                                                    if (!"".equals(split2[i5])) {
                                                        strArr[i4] = split2[i5];
                                                    }
                                                }
                                            }
                                        } else {
                                            // Otherwise both spellings come from PinyinTable.fill
                                            // for the character, uppercased, and both calls get
                                            // the same input.
                                            SimAccountInfo simAccountInfo = new SimAccountInfo(3);
                                            PinyinDictionary instance = PinyinDictionary.getInstance();
                                            PinyinTable.fill(str3.charAt(0), simAccountInfo, instance.charTable, instance.phraseTable);
                                            strArr[0] = simAccountInfo.accountId.toUpperCase(Locale.getDefault());
                                            SimAccountInfo simAccountInfo2 = new SimAccountInfo(3);
                                            PinyinDictionary instance2 = PinyinDictionary.getInstance();
                                            PinyinTable.fill(str3.charAt(0), simAccountInfo2, instance2.charTable, instance2.phraseTable);
                                            strArr[1] = simAccountInfo2.accountId.toUpperCase(Locale.getDefault());
                                        }
                                    }
                                    // Each character gets two lists built from its two spellings,
                                    // one through ContactMapper(13) and one through
                                    // ContactMapper(14). The first set feeds the simple match and
                                    // the second the full match.
                                    arrayList.add((List) Arrays.stream(strArr).map(new ContactMapper(13)).collect(Collectors.toList()));
                                    arrayList2.add((List) Arrays.stream(strArr).map(new ContactMapper(14)).collect(Collectors.toList()));
                                }
                            }
                            // findSimpleMatch runs first, and findFullMatch runs only when it
                            // returns -1; both write match positions into iArr. If both fail, the
                            // loop is left and the final fallback runs.
                            int g = HighlightUtils.findSimpleMatch(arrayList, arrayList4, iArr, 0);
                            DebugLog.logValue("==simpleIStartIndex==:", g, "ChineseHighlightHelper");
                            if (g == -1) {
                                int fullStart = HighlightUtils.findFullMatch(arrayList2, arrayList4, toLowerCase, iArr, 0);
                                HashCombiner.logValue(StringFormatter.concat("==fullStartIndex==:", fullStart, " endIndex:"), iArr[lastIndex], "ChineseHighlightHelper");
                                if (fullStart == -1) {
                                    break;
                                }
                            }
                            if (this.colorSpan == null) {
                                this.colorSpan = new ForegroundColorSpan(i);
                            }
                            if (this.boldSpan == null) {
                                this.boldSpan = new StyleSpan(1);
                            }
                            SpannableString spannableString = new SpannableString(charSequence);
                            // The range is iArr[0] through iArr[lastIndex] inclusive and is the
                            // same on every pass, so setting the shared spans again leaves a
                            // single range. If the last slot kept its -1 preset, end is 0 and the
                            // check skips the span unless start is also 0.
                            for (int i3 = 0; i3 < length; i3++) {
                                if (i3 == 0 || iArr[i3] != 0) {
                                    int start = iArr[0];
                                    int end = iArr[lastIndex] + 1;
                                    if (end >= start) {
                                        spannableString.setSpan(this.colorSpan, start, end, 0);
                                        spannableString.setSpan(this.boldSpan, start, end, 0);
                                    }
                                }
                            }
                            return spannableString;
                        }
                    }
                }
            }
            // Final attempt with HighlightUtils.findMatchIndex; if nothing matches anywhere, the
            // text is returned without styling.
            int h = HighlightUtils.findMatchIndex(charSequence, str);
            if (h != -1) {
                return applyHighlight(charSequence, str, h, i);
            }
        }
        return charSequence;
    }

    /**
     * Colors and bolds a query-length range starting at i in a new SpannableString (StyleSpan
     * style 1 is bold). i plus the query length must not exceed the text length, or setSpan
     * throws.
     */
    public final SpannableString applyHighlight(CharSequence charSequence, String str, int i, int i2) {
        if (this.colorSpan == null) {
            this.colorSpan = new ForegroundColorSpan(i2);
        }
        if (this.boldSpan == null) {
            this.boldSpan = new StyleSpan(1);
        }
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(this.colorSpan, i, str.length() + i, 0);
        spannableString.setSpan(this.boldSpan, i, str.length() + i, 0);
        return spannableString;
    }

    public ChineseHighlighter(int i) {
        super(i);
    }
}
