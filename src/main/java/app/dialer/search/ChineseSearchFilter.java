/*
 * Finds where a dialpad digit query matches a contact name and records the matched range as token
 * indices in the search data's highlightStartIndex and highlightEndIndex. expandPrefixKeys turns
 * the query into a key-marker sequence, one marker per digit. matchRange then tokenizes the name
 * in one of three ways, chosen by the locale. Tokens are converted to markers with toKeyString and
 * toKeyChar, either as full spellings or as initials. The name's markers are searched for the
 * query after each token is added, so the earliest-ending match wins.
 */
package app.dialer.search;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.model.data.HanziToken;

import app.dialpad.model.DialpadModel;
import app.helper.PinyinToken;
import app.helper.MiscHelper;
import search.SearchConfig;

import java.util.ArrayList;
import java.util.Locale;

public final class ChineseSearchFilter extends SearchConfig {
    /**
     * Supplies tokenizeKeyword for the zh-hk and zh-tw branches, so it must be assigned before
     * matchRange reaches them.
     */
    public DialpadModel dialpadModel;
    /**
     * Reset on each call to the query length, which equals the marker sequence length because each
     * digit adds exactly one marker; searches are skipped until the built strings are at least
     * this long.
     */
    public int queryLength;
    /**
     * Dereferenced in every matchRange call whose query fully expands, so it must be non-null by
     * then; its language and lower-cased country select the tokenizing branch.
     */
    public Locale locale;

    public ChineseSearchFilter(Context context) {
        super(context);
    }

    /**
     * Leaves the highlight fields untouched when nothing matches, when the query is empty, or when
     * the query holds a non-digit.
     */
    @Override
    public final void matchRange(DialpadSearchData dialpadSearchData, String str) {
        // Only the first 30 characters of the name are matched
        int nameLength = dialpadSearchData.name.length();
        if (nameLength > 30) {
            nameLength = 30;
        }
        this.queryLength = str.length();
        // Expand the query prefix by prefix into its key sequences
        ArrayList arrayList = new ArrayList();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                arrayList = expandPrefixKeys(str.substring(0, i + 1), null);
            } else {
                // A non-digit at an earlier position left the list empty, so no later prefix can
                // expand.
                if (arrayList.size() == 0) {
                    return;
                }
                arrayList = expandPrefixKeys(str.substring(0, i + 1), arrayList);
            }
        }
        // Catches an empty query, and a non-digit in the last position.
        if (arrayList.size() == 0) {
            return;
        }
        String language = this.locale.getLanguage();
        String lowerCase = this.locale.getCountry().toLowerCase(this.locale);
        if ("zh".equals(language)) {
            if ("hk".equals(lowerCase)) {
                // Only the first sequence is used; with one marker per digit, expandPrefixKeys
                // never yields more than one.
                String str5 = (String) arrayList.get(0);
                ArrayList tokenList = this.dialpadModel.tokenizeKeyword(1,
                        dialpadSearchData.name.substring(0, nameLength));
                int size2 = tokenList.size();
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // Slot k+1 holds the marker width of token k, and slot 0 is zero, so summing slots
                // 0..k gives token k's start offset in sb.
                int[] iArr = new int[size2 + 1];
                iArr[0] = 0;
                int i4 = 0;
                while (i4 <= size2 - 1) {
                    HanziToken hanziToken = (HanziToken) tokenList.get(i4);
                    if (2 == hanziToken.type) {
                        // Only the first token contributes its whole spelling; later tokens add
                        // just their first key, so sb and sb2 differ only in the first token's
                        // part.
                        if (i4 == 0) {
                            sb.append(toKeyString(hanziToken.target));
                            iArr[i4 + 1] = toKeyString(hanziToken.target).length();
                        } else {
                            sb.append(toKeyChar(hanziToken.target.charAt(0)));
                            iArr[i4 + 1] = 1;
                        }
                        sb2.append(toKeyChar(hanziToken.target.charAt(0)));
                    } else if (1 == hanziToken.type) {
                        if (Character.isLetterOrDigit(hanziToken.source.charAt(0))) {
                            if (i4 == 0) {
                                sb.append(toKeyString(hanziToken.source));
                                iArr[i4 + 1] = toKeyString(hanziToken.source).length();
                            } else {
                                sb.append(toKeyChar(hanziToken.source.charAt(0)));
                                iArr[i4 + 1] = 1;
                            }
                            sb2.append(toKeyChar(hanziToken.source.charAt(0)));
                        } else {
                            // Tokens starting with punctuation or space get zero width and append
                            // nothing, yet still take a token index.
                            iArr[i4 + 1] = 0;
                        }
                    } else {
                        iArr[i4 + 1] = 0;
                    }
                    int i5 = -1;
                    // Each occurrence is tried in turn (i5 + 1 resumes after the last hit),
                    // because an early hit may fall inside a token rather than at its start.
                    if (this.queryLength <= sb.length()) {
                        do {
                            i5 = sb.toString().indexOf(str5, i5 + 1);
                            if (-1 != i5) {
                                int i6 = 0;
                                // Walks start offsets until one equals the hit; e.g. tokens Li,
                                // space, Ming give widths 2, 0, 4 and offsets 0, 2, 2. A hit at 2
                                // skips the space (zero width) and starts the highlight at token
                                // 2.
                                for (int i7 = 0; i7 <= i4; i7++) {
                                    i6 += iArr[i7];
                                    if (i6 > i5) {
                                        break;
                                    }
                                    if (i6 == i5 && iArr[i7 + 1] > 0) {
                                        dialpadSearchData.highlightStartIndex = i7;
                                        // End is exclusive: the index just past the token whose
                                        // keys were appended last.
                                        dialpadSearchData.highlightEndIndex = i4 + 1;
                                        return;
                                    }
                                }
                            }
                        } while (-1 != i5);
                    }
                    if (this.queryLength <= sb2.length()) {
                        // Only the first occurrence among the initials is tried.
                        int indexOf = sb2.toString().indexOf(str5);
                        if (-1 != indexOf) {
                            int i8 = 0;
                            // i8 counts nonzero-width tokens before token i9, giving token i9's
                            // position in sb2. E.g. Li, Ming with query 56: sb2 holds markers 5,6
                            // and indexOf is 0. At i9 = 0 the count is 0 and token 0 has width 2,
                            // so the range is 0 to 2.
                            for (int i9 = 0; i9 <= i4; i9++) {
                                if (iArr[i9] > 0) {
                                    i8++;
                                }
                                if (i8 == indexOf && iArr[i9 + 1] > 0) {
                                    dialpadSearchData.highlightStartIndex = i9;
                                    dialpadSearchData.highlightEndIndex = i4 + 1;
                                    return;
                                }
                            }
                        }
                    }
                    i4++;
                }
                // An hk locale never falls through to the generic branch, even without a match.
                return;
            } else if ("tw".equals(lowerCase)) {
                String str6 = (String) arrayList.get(0);
                // Unlike the hk branch, every token here contributes its whole key string, not
                // just the first key.
                ArrayList tokenList2 = this.dialpadModel.tokenizeKeyword(2,
                        dialpadSearchData.name.substring(0, nameLength));
                int size3 = tokenList2.size();
                StringBuilder sb3 = new StringBuilder();
                StringBuilder sb4 = new StringBuilder();
                int[] iArr2 = new int[size3 + 1];
                iArr2[0] = 0;
                int i10 = 0;
                while (i10 <= size3 - 1) {
                    HanziToken hanziToken2 = (HanziToken) tokenList2.get(i10);
                    if (2 == hanziToken2.type) {
                        sb3.append(toKeyString(hanziToken2.target));
                        iArr2[i10 + 1] = toKeyString(hanziToken2.target).length();
                        sb4.append(toKeyChar(hanziToken2.target.charAt(0)));
                    } else if (1 == hanziToken2.type) {
                        if (Character.isLetterOrDigit(hanziToken2.source.charAt(0))) {
                            sb3.append(toKeyString(hanziToken2.source));
                            iArr2[i10 + 1] = toKeyString(hanziToken2.source).length();
                            sb4.append(toKeyChar(hanziToken2.source.charAt(0)));
                        } else {
                            iArr2[i10 + 1] = 0;
                        }
                    } else if (hanziToken2.source.charAt(0) < 12549 || hanziToken2.source.charAt(0) > 12585) {
                        iArr2[i10 + 1] = 0;
                    } else {
                        // Bopomofo symbols are matched as keys
                        sb3.append(toKeyString(hanziToken2.source));
                        iArr2[i10 + 1] = toKeyString(hanziToken2.source).length();
                        sb4.append(toKeyChar(hanziToken2.source.charAt(0)));
                    }
                    int i11 = -1;
                    if (this.queryLength <= sb3.length()) {
                        do {
                            i11 = sb3.toString().indexOf(str6, i11 + 1);
                            if (-1 != i11) {
                                int i12 = 0;
                                for (int i13 = 0; i13 <= i10; i13++) {
                                    i12 += iArr2[i13];
                                    if (i12 > i11) {
                                        break;
                                    }
                                    if (i12 == i11 && iArr2[i13 + 1] > 0) {
                                        dialpadSearchData.highlightStartIndex = i13;
                                        dialpadSearchData.highlightEndIndex = i10 + 1;
                                        return;
                                    }
                                }
                            }
                        } while (-1 != i11);
                    }
                    if (this.queryLength <= sb4.length()) {
                        int indexOf2 = sb4.toString().indexOf(str6);
                        if (-1 != indexOf2) {
                            int i14 = 0;
                            for (int i15 = 0; i15 <= i10; i15++) {
                                if (iArr2[i15] > 0) {
                                    i14++;
                                }
                                if (i14 == indexOf2 && iArr2[i15 + 1] > 0) {
                                    dialpadSearchData.highlightStartIndex = i15;
                                    dialpadSearchData.highlightEndIndex = i10 + 1;
                                    return;
                                }
                            }
                        }
                    }
                    i10++;
                }
                // As in the hk branch, no match simply ends the call.
                return;
            }
        }
        // Reached for any locale other than zh-hk and zh-tw, including other Chinese countries.
        String str7 = (String) arrayList.get(0);
        ArrayList arrayList5 = new ArrayList();
        for (int i16 = 0; i16 < nameLength; i16++) {
            // Each space becomes its own type 1 token; its non-alphanumeric source gives it zero
            // width later.
            if (dialpadSearchData.name.substring(i16, i16 + 1).equals(" ")) {
                PinyinToken searchToken = new PinyinToken();
                searchToken.source = " ";
                searchToken.target = " ";
                searchToken.type = 1;
                arrayList5.add(searchToken);
            } else {
                // Every other character adds whatever tokens getTokens returns for that
                // one-character string, so token indices need not equal character positions.
                arrayList5.addAll(MiscHelper.getInstance().getTokens(dialpadSearchData.name.substring(i16, i16 + 1)));
            }
        }
        int size4 = arrayList5.size();
        StringBuilder sb5 = new StringBuilder();
        StringBuilder sb6 = new StringBuilder();
        int[] iArr3 = new int[size4 + 1];
        iArr3[0] = 0;
        int i17 = 0;
        // The same two-pass search as the hk branch, with full key strings for every token.
        while (i17 <= size4 - 1) {
            PinyinToken searchToken2 = (PinyinToken) arrayList5.get(i17);
            if (2 == searchToken2.type) {
                sb5.append(toKeyString(searchToken2.target));
                iArr3[i17 + 1] = toKeyString(searchToken2.target).length();
                sb6.append(toKeyChar(searchToken2.target.charAt(0)));
            } else if (1 == searchToken2.type) {
                if (Character.isLetterOrDigit(searchToken2.source.charAt(0))) {
                    sb5.append(toKeyString(searchToken2.source));
                    iArr3[i17 + 1] = toKeyString(searchToken2.source).length();
                    sb6.append(toKeyChar(searchToken2.source.charAt(0)));
                } else {
                    iArr3[i17 + 1] = 0;
                }
            } else {
                iArr3[i17 + 1] = 0;
            }
            int i18 = -1;
            if (this.queryLength <= sb5.length()) {
                do {
                    // E.g. name Li with query 54: after token 0, sb holds markers 5,4 and the hit
                    // is at 0. Offset 0 matches and token 0 has width 2, so the highlight is 0 to
                    // 1.
                    i18 = sb5.toString().indexOf(str7, i18 + 1);
                    if (-1 != i18) {
                        int i19 = 0;
                        for (int i20 = 0; i20 <= i17; i20++) {
                            i19 += iArr3[i20];
                            if (i19 > i18) {
                                break;
                            }
                            if (i19 == i18 && iArr3[i20 + 1] > 0) {
                                dialpadSearchData.highlightStartIndex = i20;
                                dialpadSearchData.highlightEndIndex = i17 + 1;
                                return;
                            }
                        }
                    }
                } while (-1 != i18);
            }
            if (this.queryLength <= sb6.length()) {
                int indexOf3 = sb6.toString().indexOf(str7);
                if (-1 != indexOf3) {
                    int i21 = 0;
                    for (int i22 = 0; i22 <= i17; i22++) {
                        if (iArr3[i22] > 0) {
                            i21++;
                        }
                        if (i21 == indexOf3 && iArr3[i22 + 1] > 0) {
                            dialpadSearchData.highlightStartIndex = i22;
                            dialpadSearchData.highlightEndIndex = i17 + 1;
                            return;
                        }
                    }
                }
            }
            // When the loop ends without a return, nothing is highlighted.
            i17++;
        }
    }

    // Appends the key of the query's last digit to every previous key sequence
    public static ArrayList expandPrefixKeys(String q, ArrayList keys) {
        // Returns a new list and never modifies keys.
        ArrayList expanded = new ArrayList();
        String str = null;
        int ql = q.length();
        int size = keys == null ? 0 : keys.size();
        // Any character other than 0 to 9 leaves str null, and the method returns an empty list.
        switch (q.charAt(ql - 1)) {
            case '0':
                str = "\u042d";
                break;
            case '1':
                str = "\u0401";
                break;
            case '2':
                str = "\u0402";
                break;
            case '3':
                str = "\u0403";
                break;
            case '4':
                str = "\u0404";
                break;
            case '5':
                str = "\u0405";
                break;
            case '6':
                str = "\u0406";
                break;
            case '7':
                str = "\u0407";
                break;
            case '8':
                str = "\u0408";
                break;
            case '9':
                str = "\u0409";
                break;
        }
        if (str != null) {
            int len = str.length();
            // The first digit starts new sequences and ignores keys.
            if (ql == 1) {
                for (int j = 0; j < len; j++) {
                    expanded.add(String.valueOf(str.charAt(j)));
                }
            } else if (keys != null) {
                for (int i = 0; i < size; i++) {
                    String pk = (String) keys.get(i);
                    for (int j = 0; j < len; j++) {
                        expanded.add(pk.concat(String.valueOf(str.charAt(j))));
                    }
                }
            }
        }
        return expanded;
    }

    // Maps a digit, letter, bopomofo symbol or stroke to the marker of its dialpad key
    public static char toKeyChar(char ch) {
        // Letters map in both cases, so a query matches names regardless of capitalization.
        if (ch == '1' || ch == '\u3105' || ch == '\u3106' || ch == '\u3107' || ch == '\u3108' || ch == '\u4e00') {
            return '\u0401';
        }
        if (ch == '2' || ch == 'a' || ch == 'b' || ch == 'c' || ch == 'A' || ch == 'B' || ch == 'C' ||
                ch == '\u3109' || ch == '\u310a' || ch == '\u310b' || ch == '\u310c' || ch == '\u4e28') {
            return '\u0402';
        }
        if (ch == '3' || ch == 'd' || ch == 'e' || ch == 'f' || ch == 'D' || ch == 'E' || ch == 'F' ||
                ch == '\u310d' || ch == '\u310e' || ch == '\u310f' || ch == '\u4e3f') {
            return '\u0403';
        }
        if (ch == '4' || ch == 'g' || ch == 'h' || ch == 'i' || ch == 'G' || ch == 'H' || ch == 'I' ||
                ch == '\u3110' || ch == '\u3111' || ch == '\u3112' || ch == '\u4e36') {
            return '\u0404';
        }
        if (ch == '5' || ch == 'j' || ch == 'k' || ch == 'l' || ch == 'J' || ch == 'K' || ch == 'L' ||
                ch == '\u3113' || ch == '\u3114' || ch == '\u3115' || ch == '\u3116' || ch == '\u4e5b') {
            return '\u0405';
        }
        if (ch == '6' || ch == 'm' || ch == 'n' || ch == 'o' || ch == 'M' || ch == 'N' || ch == 'O' ||
                ch == '\u3117' || ch == '\u3118' || ch == '\u3119') {
            return '\u0406';
        }
        if (ch == '7' || ch == 'p' || ch == 'q' || ch == 'r' || ch == 's' || ch == 'P' || ch == 'Q' ||
                ch == 'R' || ch == 'S' || ch == '\u311a' || ch == '\u311b' || ch == '\u311c' || ch == '\u311d') {
            return '\u0407';
        }
        if (ch == '8' || ch == 't' || ch == 'u' || ch == 'v' || ch == 'T' || ch == 'U' || ch == 'V' ||
                ch == '\u311e' || ch == '\u311f' || ch == '\u3120' || ch == '\u3121') {
            return '\u0408';
        }
        if (ch == '9' || ch == 'w' || ch == 'x' || ch == 'y' || ch == 'z' || ch == 'W' || ch == 'X' ||
                ch == 'Y' || ch == 'Z' || ch == '\u3122' || ch == '\u3123' || ch == '\u3124' || ch == '\u3125'
                || ch == '\u3126') {
            return '\u0409';
        }
        // Key 0 has its own marker, which differs from the contiguous run used for keys 1 to 9.
        if (ch == '0' || ch == '\u3127' || ch == '\u3128' || ch == '\u3129') {
            return '\u042d';
        }
        // Unmapped characters pass through unchanged and can only match a query if they equal a
        // key marker.
        return ch;
    }

    /**
     * Output length always equals input length, because each character maps to exactly one char;
     * matchRange relies on this when it uses the result's length as a token's width.
     */
    public static String toKeyString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= str.length() - 1; i++) {
            sb.append(toKeyChar(str.charAt(i)));
        }
        return sb.toString();
    }
}
