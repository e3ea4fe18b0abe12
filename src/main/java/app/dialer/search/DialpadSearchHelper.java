/*
 * Search configuration whose overrides are selected by the mode fixed at construction. Mode 0
 * supplies photo ids, a package check, section headers and name-based highlighting built through
 * SearchIndexCollector; mode 1 supplies regex matching; other modes defer to SearchConfig, except
 * that updateSectionHeader does nothing for them. In every mode but 0, setHighlightRange matches
 * against actionCode and falls back on findMatchRange, so mode 1 highlighting relies on its regex
 * override.
 */
package app.dialer.search;

import android.content.Context;
import android.text.TextUtils;

import app.Logger2;
import app.callhistory.ActionConsumer;
import app.helper.PinyinToken;
import app.helper.MiscHelper;
import text.charlist.CharArrayView;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import dialpad.DialpadSearchViewItem;
import app.sync.FieldMapper;
import search.SearchConfig;
import sync.SyncRequestJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class DialpadSearchHelper extends SearchConfig {
    public final int mode;

    public DialpadSearchHelper(Context context, int i) {
        super(context);
        this.mode = i;
    }

    /**
     * Lowercases with the default locale, then maps each letter a to z to its keypad digit and
     * keeps every other char, so 0, 1, 2 to 9, spaces and non-Latin letters pass through and there
     * is one output char per lowercased char. Example: "Bob 1" becomes "262 1".
     */
    public static String toDialpadDigits(String str) {
        StringBuilder sb2 = new StringBuilder();
        String lowerCase = str.toLowerCase(Locale.getDefault());
        int length = lowerCase.length();
        for (int i = 0; i < length; i++) {
            switch (lowerCase.charAt(i)) {
                case '2':
                case 'a':
                case 'b':
                case 'c':
                    sb2.append('2');
                    break;
                case '3':
                case 'd':
                case 'e':
                case 'f':
                    sb2.append('3');
                    break;
                case '4':
                case 'g':
                case 'h':
                case 'i':
                    sb2.append('4');
                    break;
                case '5':
                case 'j':
                case 'k':
                case 'l':
                    sb2.append('5');
                    break;
                case '6':
                case 'm':
                case 'n':
                case 'o':
                    sb2.append('6');
                    break;
                case '7':
                case 'p':
                case 'q':
                case 'r':
                case 's':
                    sb2.append('7');
                    break;
                case '8':
                case 't':
                case 'u':
                case 'v':
                    sb2.append('8');
                    break;
                case '9':
                case 'w':
                case 'x':
                case 'y':
                case 'z':
                    sb2.append('9');
                    break;
                default:
                    sb2.append(lowerCase.charAt(i));
                    break;
            }
        }
        return sb2.toString();
    }

    @Override // search.SearchConfig
    public final int[] findMatchRange(String str, String str2) {
        // Mode 1 compiles str as a regular expression and returns the first match in str2 as
        // {start, end} with end exclusive; any exception is logged, and it and a miss both yield
        // {-1, -1}.
        switch (this.mode) {
            case 1:
                try {
                    Matcher matcher = Pattern.compile(str).matcher(str2);
                    if (matcher.find()) {
                        return new int[]{matcher.start(), matcher.end()};
                    }
                } catch (Exception e10) {
                    Logger2.logError("DialpadSearchHelperKOR", e10.getMessage());
                }
                return new int[]{-1, -1};
            default:
                return super.findMatchRange(str, str2);
        }
    }

    @Override // search.SearchConfig
    public final long getPhotoId(DialpadSearchData dialpadSearchData) {
        // Mode 0 returns one fixed photo id for search types 4208 and 4224 and the item's own
        // photoId for any other type.
        switch (this.mode) {
            case 0:
                int i = dialpadSearchData.searchType;
                if (i != 4208 && i != 4224) {
                    return dialpadSearchData.photoId;
                }
                return 2131231894L;
            default:
                return super.getPhotoId(dialpadSearchData);
        }
    }

    @Override // search.SearchConfig
    public final boolean isYellowPageSupported() {
        // Mode 0 returns Logger2.isPackageInstalled for one fixed package name.
        switch (this.mode) {
            case 0:
                return Logger2.isPackageInstalled("com.sec.android.yellowpage");
            default:
                return super.isYellowPageSupported();
        }
    }

    @Override // search.SearchConfig
    public void updateSectionHeader(DialpadSearchViewItem dialpadSearchViewItem, DialpadSearchViewItem dialpadSearchViewItem2) {
        // Only mode 0 sets headerText, and only on items with showHeader set; other modes leave it
        // untouched.
        switch (this.mode) {
            case 0:
                if (dialpadSearchViewItem.showHeader) {
                    Context context = this.context;
                    // Without a second item the header follows this item's type group: 4208 or
                    // 4224 gets ContactsYellowpage, 4288 or 4304 gets QuantumContacts, any other
                    // type gets contactsList.
                    if (dialpadSearchViewItem2 == null) {
                        int i = dialpadSearchViewItem.searchType;
                        if (i != 4208 && i != 4224) {
                            if (i != 4288 && i != 4304) {
                                dialpadSearchViewItem.headerText = context.getString(R.string.contactsList);
                                return;
                            }
                            dialpadSearchViewItem.headerText = context.getString(R.string.QuantumContacts);
                            return;
                        }
                        dialpadSearchViewItem.headerText = context.getString(R.string.ContactsYellowpage);
                        return;
                    }
                    // With a second item a header is set only when this item's group differs from
                    // the second item's group, e.g. 4224 paired with 4208 keeps its headerText
                    // while 4224 paired with a type outside that pair gets ContactsYellowpage;
                    // types outside both groups are never changed here.
                    int i3 = dialpadSearchViewItem.searchType;
                    if (i3 == 4208 || i3 == 4224) {
                        int i6 = dialpadSearchViewItem2.searchType;
                        if (i6 != 4208 && i6 != 4224) {
                            dialpadSearchViewItem.headerText = context.getString(R.string.ContactsYellowpage);
                            return;
                        }
                    }
                    if (i3 == 4288 || i3 == 4304) {
                        int i10 = dialpadSearchViewItem2.searchType;
                        if (i10 != 4288 && i10 != 4304) {
                            dialpadSearchViewItem.headerText = context.getString(R.string.QuantumContacts);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // search.SearchConfig
    public final void setHighlightRange(DialpadSearchData dialpadSearchData, String str) {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = new ArrayList();
                String name = dialpadSearchData.name;
                if (name != null && name.length() > 0) {
                    // ASCII and full-width parentheses become spaces one for one, so the text
                    // keeps its length and positions still line up with the name.
                    String replaceAll = dialpadSearchData.name.replaceAll("[（()）]", " ");
                    ArrayList a10 = MiscHelper.getInstance().getTokens(replaceAll);
                    int i3 = 0;
                    ArrayList arrayList2 = new ArrayList();
                    // Candidates start as one empty token list and each token extends every
                    // candidate; a multi-reading expansion swaps arrayList2 for a new list
                    // presized for one candidate per reading per old candidate.
                    arrayList2.add(new ArrayList(a10.size()));
                    for (int i6 = 0; i6 < a10.size(); i6++) {
                        PinyinToken searchToken = (PinyinToken) a10.get(i6);
                        if (searchToken.type == 2) {
                            String[] split = searchToken.target.split(",");
                            // A target without commas is added whole to each candidate; an empty
                            // target adds nothing.
                            if (split.length <= 1) {
                                if (!TextUtils.isEmpty(searchToken.target)) {
                                    arrayList2.forEach(new TextCollector(searchToken, 0));
                                }
                            } else if (3 > i3) {
                                // expands every candidate reading, at most three times
                                ArrayList arrayList3 = new ArrayList(split.length * arrayList2.size());
                                Arrays.stream(split).forEach(new SyncRequestJob(6, arrayList2, arrayList3));
                                i3++;
                                arrayList2 = arrayList3;
                            } else {
                                // After three expansions the candidate list is no longer replaced,
                                // so its size stays fixed and each candidate gets the readings
                                // through ActionConsumer instead.
                                arrayList2.forEach(new ActionConsumer(7, split));
                            }
                        } else {
                            // Tokens of any other type add one element per non-zero character of
                            // their target.
                            arrayList2.forEach(new TextCollector(searchToken, 1));
                        }
                    }
                    arrayList2.forEach(new SearchIndexCollector(this, arrayList, replaceAll));
                }
                // Entries are tried in order and the first match sets the range; a null or empty
                // name leaves no entries, so the highlight fields stay as they were.
                for (SearchIndexEntry searchIndexEntry : (ArrayList<SearchIndexEntry>) arrayList) {
                    String str2 = searchIndexEntry.initials;
                    ArrayList arrayList4 = searchIndexEntry.charIndices;
                    // A hit in the initials wins and maps through wordIndices; otherwise fullText
                    // is searched and maps through charIndices. Example: elements [ab, cd] with no
                    // spaces give fullText 2223, initials 22, charIndices [0,0,1,1], wordIndices
                    // [0,1]; query 22 hits the initials at 0 and highlights [0,2), while query 23
                    // misses them, matches fullText at 2 and highlights [1,2).
                    int indexOf = str2.indexOf(str);
                    if (-1 == indexOf) {
                        indexOf = -1;
                        // skip matches that start in the middle of a word
                        do {
                            indexOf = searchIndexEntry.fullText.indexOf(str, indexOf + 1);
                            if (indexOf < 0 || indexOf > arrayList4.size()) {
                                indexOf = -1;
                                break;
                            }
                        } while (indexOf != 0 && ((Integer) arrayList4.get(indexOf - 1)).intValue()
                                >= ((Integer) arrayList4.get(indexOf)).intValue());
                        if (-1 == indexOf) {
                            continue;
                        }
                    } else {
                        arrayList4 = searchIndexEntry.wordIndices;
                    }
                    dialpadSearchData.highlightStartIndex = (Integer) arrayList4.get(indexOf);
                    // The end is one past the position of the match's last character, making the
                    // range half-open.
                    dialpadSearchData.highlightEndIndex = ((Integer) arrayList4.get(str.length() + indexOf - 1)).intValue() + 1;
                    break;
                }
                return;
            default:
                // Other modes match against actionCode; a plain substring hit gives [start, start
                // + query length).
                String actionCode = dialpadSearchData.actionCode;
                int indexOf3 = actionCode.indexOf(str);
                int i;
                if (indexOf3 == -1) {
                    // On a miss the query is rebuilt as a regex, each character passed through
                    // FieldMapper(16) and joined with \^? so an optional literal caret may sit
                    // between characters, asterisks then escaped; findMatchRange supplies the
                    // range, and in mode 1 a miss writes -1 to both fields.
                    char[] charArray = str.toCharArray();
                    Collection collection;
                    if (charArray.length == 0) {
                        collection = Collections.EMPTY_LIST;
                    } else {
                        collection = new CharArrayView(charArray, 0, charArray.length);
                    }
                    int[] range = findMatchRange(((String) collection.stream().map(new FieldMapper(16))
                            .collect(Collectors.joining("\\^?"))).replace("*", "\\*"), actionCode);
                    indexOf3 = range[0];
                    i = range[1];
                } else {
                    i = str.length() + indexOf3;
                }
                dialpadSearchData.highlightStartIndex = indexOf3;
                dialpadSearchData.highlightEndIndex = i;
                return;
        }
    }
}
