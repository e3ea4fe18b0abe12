/*
 * Finds where a typed dialpad query sits inside a result's action code and stores that span as the
 * highlight bounds. A plain substring search runs first. Only when it fails is the query turned
 * into a regular expression for findMatchRange. When the global Korean keypad type setting is 1, a
 * direct match is shifted left by the '*', ',' and '#' chars before it. Those chars are also
 * stripped from the query before its length sets the end.
 */
package app.search3;

import app.Logger2;
import app.dialpad.model.DialpadModel;
import app.settings.SettingModel;
import app.function.MappingFunction;
import app.util4.ModelNameUtils;
import app.widget.CoverScreenWidgetHelper;
import text.charlist.CharArrayView;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class KoreanSearchProvider extends CoverScreenWidgetHelper {
    public DialpadModel host;

    public KoreanSearchProvider(Context context) {
        super(context);
    }

    /**
     * Returns the start and end-exclusive offsets of the first match of pattern str in str2. No
     * match and any exception from compiling or matching both give {-1, -1}, which the caller
     * stores as is.
     */
    @Override
    public final int[] findMatchRange(String str, String str2) {
        try {
            Matcher matcher = Pattern.compile(str).matcher(str2);
            if (matcher.find()) {
                return new int[]{matcher.start(), matcher.end()};
            }
            return new int[]{-1, -1};
        } catch (Exception e) {
            Logger2.v("DialpadSearchHelperKOR", e.getMessage());
            return new int[]{-1, -1};
        }
    }

    @Override
    public final void computeNameMatch(DialpadSearchData dialpadSearchData, String str) {
        String str2 = dialpadSearchData.actionCode;
        int indexOf = str2.indexOf(str);
        int i;
        if (indexOf == -1) {
            // no direct match: build a pattern that tolerates '^' between the typed characters
            char[] cs = str.toCharArray();
            // Escaping '*' after joining keeps a star typed in the query literal instead of
            // letting it act as a quantifier.
            int[] findMatchRange = findMatchRange(((String) (cs.length == 0 ? Collections.emptyList() : new CharArrayView(cs, 0, cs.length)).stream()
                    .map(new MappingFunction(16)).collect(Collectors.joining("\\^?"))).replace("*", "\\*"), str2);
            indexOf = findMatchRange[0];
            i = findMatchRange[1];
        } else {
            if (Settings.Global.getInt(((SettingModel) this.host.telephonyStateHolder).store.contentResolver, "dialpad_setting_korea_keypad_type", 0) == 1) {
                String substring = str2.substring(0, indexOf);
                String replaceAll = substring.replaceAll("[*,#]", "");
                // Example: code "1*2#3" and query "3" give indexOf 4 and prefix "1*2#"; two chars
                // are removed, so start becomes 2 and end becomes 3.
                indexOf -= substring.length() - replaceAll.length();
                str = str.replaceAll("[*,#]", "");
                ModelNameUtils.logConcat("subStringOfActionCode : ", substring, " modifiedSubString : ", replaceAll, "DialpadSearchHelperKOR");
            }
            i = str.length() + indexOf;
        }
        dialpadSearchData.highlightStartIndex = indexOf;
        dialpadSearchData.highlightEndIndex = i;
    }
}
