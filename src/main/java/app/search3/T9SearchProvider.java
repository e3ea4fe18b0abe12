/*
 * Matches a dialpad query against names and sets highlight bounds and section headers for T9
 * search. computeNameMatch tokenizes the name and grows candidate spellings as tokens with several
 * comma-separated readings appear. DataConsumer turns each spelling into a SearchCandidate, and
 * the first candidate whose short form or text holds the query sets the highlight. toKeypadDigits
 * maps letters to keypad digits.
 */
package app.search3;

import app.common.PackageManagerUtil;
import app.contacts.flow.ActionConsumer;
import app.dialpad.dsds.DialpadActionConsumer;
import app.dialpad.state.ContactRow;
import app.helper.MiscHelper;
import app.helper.PinyinToken;
import app.profile2.DataConsumer;
import app.widget.CoverScreenWidgetHelper;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class T9SearchProvider extends CoverScreenWidgetHelper {
    /**
     * Lowercases with the default locale, then replaces each letter a to z with its keypad digit;
     * digits and other chars are kept. Example: "Ann2" becomes "2662".
     */
    public static String toKeypadDigits(String str) {
        StringBuilder sb = new StringBuilder();
        String lowerCase = str.toLowerCase(Locale.getDefault());
        int length = lowerCase.length();
        for (int i = 0; i < length; i++) {
            char charAt = lowerCase.charAt(i);
            if (!(charAt == '2' || charAt == '3' || charAt == '4' || charAt == '5' || charAt == '6' || charAt == '7' || charAt == '8' || charAt == '9' || !((charAt >= 'a' && charAt <= 'c') || charAt == 'A' || charAt == 'B' || charAt == 'C'))) {
                sb.append('2');
            } else if ((charAt < 'd' || charAt > 'f') && charAt != 'D' && charAt != 'E' && charAt != 'F') {
                if ((charAt < 'g' || charAt > 'i') && charAt != 'G' && charAt != 'H' && charAt != 'I') {
                    if ((charAt < 'j' || charAt > 'l') && charAt != 'J' && charAt != 'K' && charAt != 'L') {
                        if ((charAt < 'm' || charAt > 'o') && charAt != 'M' && charAt != 'N' && charAt != 'O') {
                            if ((charAt < 'p' || charAt > 's') && charAt != 'P' && charAt != 'Q' && charAt != 'R' && charAt != 'S') {
                                if ((charAt < 't' || charAt > 'v') && charAt != 'T' && charAt != 'U' && charAt != 'V') {
                                    if ((charAt < 'w' || charAt > 'z') && charAt != 'W' && charAt != 'X' && charAt != 'Y' && charAt != 'Z') {
                                        sb.append(charAt);
                                    } else {
                                        sb.append('9');
                                    }
                                } else {
                                    sb.append('8');
                                }
                            } else {
                                sb.append('7');
                            }
                        } else {
                            sb.append('6');
                        }
                    } else {
                        sb.append('5');
                    }
                } else {
                    sb.append('4');
                }
            } else {
                sb.append('3');
            }
        }
        return sb.toString();
    }

    public T9SearchProvider(Context context) {
        super(context);
    }

    /**
     * Search types 4208 and 4224 get a fixed constant in place of the row's photo id.
     */
    @Override
    public final long getSortKey(DialpadSearchData dialpadSearchData) {
        int i = dialpadSearchData.searchType;
        return (i == 4208 || i == 4224) ? 2131231794 : dialpadSearchData.photoId;
    }

    @Override
    public final void computeNameMatch(DialpadSearchData dialpadSearchData, String str) {
        ArrayList arrayList = new ArrayList();
        String str2 = dialpadSearchData.name;
        if (str2 != null && str2.length() > 0) {
            // ASCII and full-width parentheses become spaces before tokenizing, and this cleaned
            // name is also what DataConsumer receives.
            String replaceAll = dialpadSearchData.name.replaceAll("[()（）]", " ");
            ArrayList tokens = MiscHelper.getInstance().getTokens(replaceAll);
            ArrayList arrayList2 = new ArrayList();
            // The spelling list starts as one empty spelling, and each token is then added to
            // every spelling.
            arrayList2.add(new ArrayList(tokens.size()));
            // counts how many tokens with several readings have been expanded so far
            int i = 0;
            for (int i2 = 0; i2 < tokens.size(); i2++) {
                PinyinToken pinyinToken = (PinyinToken) tokens.get(i2);
                if (2 == pinyinToken.type) {
                    // A single reading is appended to every spelling. Several readings on one of
                    // the first three such tokens build a new list sized spellings times readings
                    // through ActionConsumer. Later multi-reading tokens go to
                    // DialpadActionConsumer for each spelling, and the number of spellings stays
                    // the same.
                    String[] split = pinyinToken.target.split(",");
                    if (split.length <= 1) {
                        if (!TextUtils.isEmpty(pinyinToken.target)) {
                            arrayList2.forEach(new ListCollector(pinyinToken, 0));
                        }
                    } else if (3 > i) {
                        ArrayList arrayList3 = new ArrayList(arrayList2.size() * split.length);
                        Arrays.stream(split).forEach(new ActionConsumer(arrayList2, 8, arrayList3));
                        i++;
                        arrayList2 = arrayList3;
                    } else {
                        arrayList2.forEach(new DialpadActionConsumer(17, split));
                    }
                } else {
                    // Tokens other than type 2 add their non-zero chars one by one.
                    arrayList2.forEach(new ListCollector(pinyinToken, 1));
                }
            }
            arrayList2.forEach(new DataConsumer(this, arrayList, replaceAll, 3));
        }
        // the short form is tried first, then the full text
        for (SearchCandidate searchCandidate : (ArrayList<SearchCandidate>) arrayList) {
            int indexOf = searchCandidate.shortForm.indexOf(str);
            ArrayList positions;
            // A text match is accepted only at index 0, or where the position before it is lower
            // than its own; otherwise the next occurrence is tried. Example: text "zhangsan" with
            // positions 0,0,0,0,0,1,1,1. Query "san" at 5 passes (0 < 1) and highlights 1 to 2.
            // "ang" at 2 fails (0 >= 0) and has no later occurrence, so the next candidate is
            // tried.
            if (-1 == indexOf) {
                indexOf = -1;
                do {
                    indexOf = searchCandidate.text.indexOf(str, indexOf + 1);
                    positions = searchCandidate.textPositions;
                    if (indexOf < 0 || indexOf > positions.size()) {
                        indexOf = -1;
                        break;
                    }
                } while (indexOf != 0 && ((Integer) positions.get(indexOf - 1)).intValue() >= ((Integer) positions.get(indexOf)).intValue());
                if (-1 == indexOf) {
                    continue;
                }
            } else {
                positions = searchCandidate.shortFormPositions;
            }
            // The end is the position of the last matched char plus one.
            dialpadSearchData.highlightStartIndex = ((Integer) positions.get(indexOf)).intValue();
            dialpadSearchData.highlightEndIndex = ((Integer) positions.get((str.length() + indexOf) - 1)).intValue() + 1;
            break;
        }
    }

    /**
     * Sets a header only when headerEnabled. With no previous row, the text depends on the row's
     * search-type group: 4208/4224, 4288/4304, or any other type. Otherwise, only a row from one
     * of the first two groups that follows a row outside its own group gets that group's text.
     */
    @Override
    public final void mergeResult(ContactRow contactRow, ContactRow contactRow2) {
        String str;
        if (!contactRow.headerEnabled) {
            return;
        }
        if (contactRow2 == null) {
            int i = contactRow.searchType;
            if (i == 4208 || i == 4224) {
                str = getContext().getString(2131951616);
            } else {
                str = (i == 4288 || i == 4304) ? getContext().getString(2131951617) : getContext().getString(2131952002);
            }
            contactRow.headerText = str;
            return;
        }
        int i2 = contactRow.searchType;
        if (!((i2 == 4208 || i2 == 4224) && (contactRow2.searchType == 4208 || contactRow2.searchType == 4224))) {
            if ((i2 == 4288 || i2 == 4304) && (contactRow2.searchType == 4288 || contactRow2.searchType == 4304)) {
                return;
            }
            if ((i2 == 4208 || i2 == 4224) && contactRow2.searchType != 4208 && contactRow2.searchType != 4224) {
                contactRow.headerText = getContext().getString(2131951616);
            } else if ((i2 == 4288 || i2 == 4304) && contactRow2.searchType != 4288 && contactRow2.searchType != 4304) {
                contactRow.headerText = getContext().getString(2131951617);
            }
        }
    }

    /**
     * Highlighting is on only when PackageManagerUtil.isSystemApp reports true for the package
     * named here.
     */
    @Override
    public final boolean isHighlightEnabled() {
        return PackageManagerUtil.isSystemApp("com.sec.android.yellowpage");
    }
}
