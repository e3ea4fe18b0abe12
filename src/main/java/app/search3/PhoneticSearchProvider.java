/*
 * Works out which tokens of a contact name a dialpad query should highlight. expandKeypadLetters
 * turns the query, digit by digit, into a string of key codes; a non-digit ends the attempt with
 * nothing set. The name, capped at 30 chars, is tokenized by locale: zh-HK and zh-TW use the
 * segmenter, and any other locale uses PinyinConverter one char at a time. Each token adds its
 * reading, converted by toPhoneticKey into the same key codes, to a running key string, and adds
 * its first key to an initials string. The query is sought in both strings after every token.
 */
package app.search3;

import app.dialpad.model.DialpadModel;
import app.helper.PinyinConverter;
import app.helper.PinyinToken;
import app.widget.CoverScreenWidgetHelper;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.model.data.HanziToken;

import java.util.ArrayList;
import java.util.Locale;

public final class PhoneticSearchProvider extends CoverScreenWidgetHelper {
    /**
     * Tokenizer called only in the Hong Kong and Taiwan branches, so it must be set before
     * computeNameMatch runs under those locales.
     */
    public DialpadModel segmenter;
    /**
     * Query length from the latest computeNameMatch call. Every digit becomes one key code, so
     * this equals the key query's length, and it lets the searches skip strings still too short to
     * hold the query.
     */
    public int queryLength;
    /**
     * Chooses the tokenizing branch on each computeNameMatch call; the country is lowercased
     * before comparing, so "HK" and "hk" behave alike.
     */
    public Locale locale;

    public PhoneticSearchProvider(Context context) {
        super(context);
    }

    public static ArrayList expandKeypadLetters(String str, ArrayList arrayList) {
        String str2;
        ArrayList arrayList2 = new ArrayList();
        int length = str.length();
        // An empty str would throw here; computeNameMatch always passes at least one char.
        char charAt = str.charAt(length - 1);
        int i = 0;
        int size = arrayList != null ? arrayList.size() : 0;
        switch (charAt) {
            case '0':
                str2 = "\u042d";
                break;
            case '1':
                str2 = "\u0401";
                break;
            case '2':
                str2 = "\u0402";
                break;
            case '3':
                str2 = "\u0403";
                break;
            case '4':
                str2 = "\u0404";
                break;
            case '5':
                str2 = "\u0405";
                break;
            case '6':
                str2 = "\u0406";
                break;
            case '7':
                str2 = "\u0407";
                break;
            case '8':
                str2 = "\u0408";
                break;
            case '9':
                str2 = "\u0409";
                break;
            default:
                str2 = null;
                break;
        }
        if (str2 != null) {
            int length2 = str2.length();
            if (length == 1) {
                while (i < length2) {
                    arrayList2.add(String.valueOf(str2.charAt(i)));
                    i++;
                }
            } else if (arrayList != null) {
                for (int i2 = 0; i2 < size; i2++) {
                    while (i < length2) {
                        arrayList2.add(((String) arrayList.get(i2)).concat(String.valueOf(str2.charAt(i))));
                        i++;
                    }
                    i = 0;
                }
            }
        }
        return arrayList2;
    }

    public static String toPhoneticKeys(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= str.length() - 1; i++) {
            sb.append(toPhoneticKey(str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Maps a char to the key code of its keypad group. Each group is a digit, its letters in
     * either case where the keypad has them (a-c with 2 up to w-z with 9), some chars between
     * 12549 and 12585, and a few higher chars. Groups '1' to '9' give 1025 to 1033, and '0' gives
     * 1069. For example 'e', 'E' and '3' all give 1027. Chars outside every group come back
     * unchanged, so ' ' stays ' '.
     */
    public static char toPhoneticKey(char c) {
        if (!(c == '1' || c == 12549 || c == 12550 || c == 12551 || c == 12552 || c == 19968)) {
            if (c == '2' || c == 'a' || c == 'b' || c == 'c' || c == 'A' || c == 'B' || c == 'C' || c == 12553 || c == 12554 || c == 12555 || c == 12556 || c == 20008) {
                return 1026;
            }
            if (c != '3' && c != 'd' && c != 'e' && c != 'f' && c != 'D' && c != 'E' && c != 'F' && c != 12557 && c != 12558 && c != 12559 && c != 20031) {
                if (c != '4' && c != 'g' && c != 'h' && c != 'i' && c != 'G' && c != 'H' && c != 'I' && c != 12560 && c != 12561 && c != 12562 && c != 20022) {
                    if (c != '5' && c != 'j' && c != 'k' && c != 'l' && c != 'J' && c != 'K' && c != 'L' && c != 12563 && c != 12564 && c != 12565 && c != 12566 && c != 20059) {
                        if (c != '6' && c != 'm' && c != 'n' && c != 'o' && c != 'M' && c != 'N' && c != 'O' && c != 12567 && c != 12568 && c != 12569) {
                            if (c != '7' && c != 'p' && c != 'q' && c != 'r' && c != 's' && c != 'P' && c != 'Q' && c != 'R' && c != 'S' && c != 12570 && c != 12571 && c != 12572 && c != 12573) {
                                if (c != '8' && c != 't' && c != 'u' && c != 'v' && c != 'T' && c != 'U' && c != 'V' && c != 12574 && c != 12575 && c != 12576 && c != 12577) {
                                    if (c != '9' && c != 'w' && c != 'x' && c != 'y' && c != 'z' && c != 'W' && c != 'X' && c != 'Y' && c != 'Z' && c != 12578 && c != 12579 && c != 12580 && c != 12581 && c != 12582) {
                                        if (c == '0' || c == 12583 || c == 12584 || c == 12585) {
                                            return 1069;
                                        }
                                        return c;
                                    }
                                    return 1033;
                                }
                                return 1032;
                            }
                            return 1031;
                        }
                        return 1030;
                    }
                    return 1029;
                }
                return 1028;
            }
            return 1027;
        }
        return 1025;
    }

    /**
     * Stores indices into the token list: highlightStartIndex is the first matched token, and
     * highlightEndIndex is one past the token being added when a match first appears. A match that
     * ends partway into a token still covers that whole token. Full keys are checked before
     * initials after every token, so the shortest token prefix holding a match wins. With no
     * match, both fields keep their previous values.
     */
    @Override
    public final void computeNameMatch(DialpadSearchData dialpadSearchData, String str) {
        int length = dialpadSearchData.contactName.length();
        // Only the first 30 chars of the name are tokenized and searched.
        if (length > 30) {
            length = 30;
        }
        this.queryLength = str.length();
        ArrayList arrayList = new ArrayList();
        int length2 = str.length();
        // Each pass rebuilds the list from a prefix one digit longer. A non-digit empties the
        // list, which the next pass catches; the check after the loop catches a non-digit last
        // char, including a one-char query.
        for (int i = 0; i < length2; i++) {
            if (i == 0) {
                arrayList = expandKeypadLetters(str.substring(0, i + 1), null);
            } else {
                if (arrayList.size() == 0) {
                    return;
                }
                arrayList = expandKeypadLetters(str.substring(0, i + 1), arrayList);
            }
        }
        if (arrayList.size() == 0) {
            return;
        }
        Locale locale = this.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase(locale);
        // 1: Hong Kong, 2: Taiwan, 0: any other locale
        int region;
        // Only Chinese locales pick the segmenter; for example zh-TW gives region 2 and en-HK
        // gives region 0.
        if ("zh".equals(language)) {
            if ("hk".equals(country)) {
                region = 1;
            } else if ("tw".equals(country)) {
                region = 2;
            } else {
                region = 0;
            }
        } else {
            region = 0;
        }
        DialpadModel segmenter = this.segmenter;
        if (region != 1) {
            if (region != 2) {
                // Every digit expands to exactly one char, so this single entry is the whole query
                // in key form and its length equals queryLength. An empty list returned above.
                String query = (String) arrayList.get(0);
                ArrayList tokens = new ArrayList();
                int next;
                // Each char is tokenized on its own. A space becomes a type-1 token with source
                // and target " ", which adds no keys because ' ' is neither a letter nor a digit.
                for (int i = 0; i < length; i = next) {
                    String contactName = dialpadSearchData.contactName;
                    next = i + 1;
                    if (contactName.substring(i, next).equals(" ")) {
                        PinyinToken pinyinToken = new PinyinToken();
                        pinyinToken.source = " ";
                        pinyinToken.target = " ";
                        pinyinToken.type = 1;
                        tokens.add(pinyinToken);
                    } else {
                        tokens.addAll(PinyinConverter.getInstance().getTokens(dialpadSearchData.contactName.substring(i, next)));
                    }
                }
                int size = tokens.size();
                StringBuilder keys = new StringBuilder();
                StringBuilder initials = new StringBuilder();
                // keyLengths[k + 1] holds how many key codes token k added, and keyLengths[0]
                // stays 0. So the sum of the first s + 1 entries is the key offset where token s
                // starts. Tokens that add nothing keep 0.
                int[] keyLengths = new int[size + 1];
                keyLengths[0] = 0;
                for (int index = 0; index <= size - 1; index++) {
                    PinyinToken token = (PinyinToken) tokens.get(index);
                    int type = token.type;
                    // Type 2 adds its target and type 1 its source, but only when the source
                    // begins with a letter or digit; in both cases the first key also goes to
                    // initials. Other types add nothing.
                    if (2 == type) {
                        keys.append(toPhoneticKeys(token.target));
                        keyLengths[index + 1] = toPhoneticKeys(token.target).length();
                        initials.append(toPhoneticKey(token.target.charAt(0)));
                    } else if (1 == type) {
                        if (Character.isLetterOrDigit(token.source.charAt(0))) {
                            keys.append(toPhoneticKeys(token.source));
                            keyLengths[index + 1] = toPhoneticKeys(token.source).length();
                            initials.append(toPhoneticKey(token.source.charAt(0)));
                        } else {
                            keyLengths[index + 1] = 0;
                        }
                    } else {
                        keyLengths[index + 1] = 0;
                    }
                    // The do-while walks every occurrence of the query in the key string, because
                    // only an occurrence that begins exactly where a contributing token begins
                    // counts.
                    if (this.queryLength <= keys.length()) {
                        int found = -1;
                        do {
                            found = keys.toString().indexOf(query, found + 1);
                            if (-1 != found) {
                                int offset = 0;
                                // offset climbs through token start offsets; passing found means
                                // this occurrence starts inside a token, so the next occurrence is
                                // tried. Example: key lengths 2 and 3 give keyLengths {0, 2, 3}. A
                                // match at 2 meets offset 2 at start 1, which adds keys, so start
                                // is 1 and end is 2.
                                for (int start = 0; start <= index; start++) {
                                    offset += keyLengths[start];
                                    if (offset > found) {
                                        break;
                                    }
                                    // Checking keyLengths[start + 1] skips tokens that add no keys
                                    // but share the same offset, so the highlight begins on the
                                    // token that owns the matched keys.
                                    if (offset == found && keyLengths[start + 1] > 0) {
                                        dialpadSearchData.highlightStartIndex = start;
                                        dialpadSearchData.highlightEndIndex = index + 1;
                                        return;
                                    }
                                }
                            }
                        } while (-1 != found);
                    }
                    // Initials hold one key per contributing token, so a match position counts
                    // such tokens; only the first occurrence is tried.
                    if (this.queryLength <= initials.length()) {
                        int indexOf = initials.toString().indexOf(query);
                        if (-1 != indexOf) {
                            int count = 0;
                            // count is how many tokens before start added keys. start is accepted
                            // when it adds keys itself and exactly indexOf contributors precede
                            // it. Example: keyLengths {0, 2, 0, 3}, with a space between two
                            // tokens, and an initials match at 1 select start 2, not the space at
                            // 1.
                            for (int start = 0; start <= index; start++) {
                                if (keyLengths[start] > 0) {
                                    count++;
                                }
                                if (count == indexOf && keyLengths[start + 1] > 0) {
                                    dialpadSearchData.highlightStartIndex = start;
                                    dialpadSearchData.highlightEndIndex = index + 1;
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                String query = (String) arrayList.get(0);
                ArrayList tokens = segmenter.tokenizeKeyword(2, dialpadSearchData.contactName.substring(0, length));
                int size = tokens.size();
                StringBuilder keys = new StringBuilder();
                StringBuilder initials = new StringBuilder();
                int[] keyLengths = new int[size + 1];
                keyLengths[0] = 0;
                for (int index = 0; index <= size - 1; index++) {
                    HanziToken token = (HanziToken) tokens.get(index);
                    int type = token.type;
                    if (2 == type) {
                        keys.append(toPhoneticKeys(token.target));
                        keyLengths[index + 1] = toPhoneticKeys(token.target).length();
                        initials.append(toPhoneticKey(token.target.charAt(0)));
                    } else if (1 == type) {
                        if (Character.isLetterOrDigit(token.source.charAt(0))) {
                            keys.append(toPhoneticKeys(token.source));
                            keyLengths[index + 1] = toPhoneticKeys(token.source).length();
                            initials.append(toPhoneticKey(token.source.charAt(0)));
                        } else {
                            keyLengths[index + 1] = 0;
                        }
                    } else if (token.source.charAt(0) >= '\u3105' && token.source.charAt(0) <= '\u3129') {
                        // Bopomofo symbols are matched as they are
                        keys.append(toPhoneticKeys(token.source));
                        keyLengths[index + 1] = toPhoneticKeys(token.source).length();
                        initials.append(toPhoneticKey(token.source.charAt(0)));
                    } else {
                        keyLengths[index + 1] = 0;
                    }
                    if (this.queryLength <= keys.length()) {
                        int found = -1;
                        do {
                            found = keys.toString().indexOf(query, found + 1);
                            if (-1 != found) {
                                int offset = 0;
                                for (int start = 0; start <= index; start++) {
                                    offset += keyLengths[start];
                                    if (offset > found) {
                                        break;
                                    }
                                    if (offset == found && keyLengths[start + 1] > 0) {
                                        dialpadSearchData.highlightStartIndex = start;
                                        dialpadSearchData.highlightEndIndex = index + 1;
                                        return;
                                    }
                                }
                            }
                        } while (-1 != found);
                    }
                    if (this.queryLength <= initials.length()) {
                        int indexOf = initials.toString().indexOf(query);
                        if (-1 != indexOf) {
                            int count = 0;
                            for (int start = 0; start <= index; start++) {
                                if (keyLengths[start] > 0) {
                                    count++;
                                }
                                if (count == indexOf && keyLengths[start + 1] > 0) {
                                    dialpadSearchData.highlightStartIndex = start;
                                    dialpadSearchData.highlightEndIndex = index + 1;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            String query = (String) arrayList.get(0);
            // Mode 1 tokenizing: keys hold the first token's full reading and then one key for
            // each later token, so a query can spell the first reading followed by the initials of
            // the rest.
            ArrayList tokens = segmenter.tokenizeKeyword(1, dialpadSearchData.contactName.substring(0, length));
            int size = tokens.size();
            StringBuilder keys = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            int[] keyLengths = new int[size + 1];
            keyLengths[0] = 0;
            for (int index = 0; index <= size - 1; index++) {
                HanziToken token = (HanziToken) tokens.get(index);
                int type = token.type;
                // only the first token contributes its full reading, the others only their initial
                if (2 == type) {
                    // Later tokens record a key length of 1, which keeps the offset walk aligned
                    // with the shortened key string.
                    if (index == 0) {
                        keys.append(toPhoneticKeys(token.target));
                        keyLengths[index + 1] = toPhoneticKeys(token.target).length();
                    } else {
                        keys.append(toPhoneticKey(token.target.charAt(0)));
                        keyLengths[index + 1] = 1;
                    }
                    initials.append(toPhoneticKey(token.target.charAt(0)));
                } else if (1 == type) {
                    if (Character.isLetterOrDigit(token.source.charAt(0))) {
                        if (index == 0) {
                            keys.append(toPhoneticKeys(token.source));
                            keyLengths[index + 1] = toPhoneticKeys(token.source).length();
                        } else {
                            keys.append(toPhoneticKey(token.source.charAt(0)));
                            keyLengths[index + 1] = 1;
                        }
                        initials.append(toPhoneticKey(token.source.charAt(0)));
                    } else {
                        keyLengths[index + 1] = 0;
                    }
                } else {
                    keyLengths[index + 1] = 0;
                }
                if (this.queryLength <= keys.length()) {
                    int found = -1;
                    do {
                        found = keys.toString().indexOf(query, found + 1);
                        if (-1 != found) {
                            int offset = 0;
                            for (int start = 0; start <= index; start++) {
                                offset += keyLengths[start];
                                if (offset > found) {
                                    break;
                                }
                                if (offset == found && keyLengths[start + 1] > 0) {
                                    dialpadSearchData.highlightStartIndex = start;
                                    dialpadSearchData.highlightEndIndex = index + 1;
                                    return;
                                }
                            }
                        }
                    } while (-1 != found);
                }
                if (this.queryLength <= initials.length()) {
                    int indexOf = initials.toString().indexOf(query);
                    if (-1 != indexOf) {
                        int count = 0;
                        for (int start = 0; start <= index; start++) {
                            if (keyLengths[start] > 0) {
                                count++;
                            }
                            if (count == indexOf && keyLengths[start + 1] > 0) {
                                dialpadSearchData.highlightStartIndex = start;
                                dialpadSearchData.highlightEndIndex = index + 1;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
