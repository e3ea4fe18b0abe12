/*
 * Static helpers for search result rows. They map a failure type to an icon resource, highlight a
 * query in text, recognize placeholder row keys, center a row on wide screens and attach an
 * accessibility delegate. Each helper stands alone and keeps no state.
 */
package searchui;

import android.view.ViewGroup;
import app.callhistory.AccessibilityDelegate;

import app.calendar.ScreenUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.highlight.HighlightSelector;

import app.parcel4.StringFormatter;

import app.view.walk.ViewAccessibility;
import com.samsung.android.sem.SemTextUtils;

public abstract class SearchResultViews {

    /**
     * The type goes through StringFormatter.ordinal first. Ordinals 0 to 22 each map to one
     * drawable, and any other ordinal returns 0.
     */
    public static int iconForStatus(int failureType) {
        switch (StringFormatter.ordinal(failureType)) {
            case 0:
                return 2131231706;
            case 1:
                return 2131231707;
            case 2:
                return 2131231708;
            case 3:
                return 2131231709;
            case 4:
                return 2131231710;
            case 5:
                return 2131231711;
            case 6:
                return 2131231712;
            case 7:
                return 2131231713;
            case 8:
                return 2131231714;
            case 9:
                return 2131231715;
            case 10:
                return 2131231728;
            case 11:
                return 2131231716;
            case 12:
                return 2131231717;
            case 13:
                return 2131231719;
            case 14:
                return 2131231720;
            case 15:
                return 2131231721;
            case 16:
                return 2131231725;
            case 17:
                return 2131231722;
            case 18:
                return 2131231723;
            case 19:
                return 2131231724;
            case 20:
                return 2131231726;
            case 21:
                return 2131231727;
            case 22:
                return 2131231705;
            default:
                return 0;
        }
    }

    public static CharSequence buildHighlightedText(String text, String query, HighlightSelector highlighter, TextView textView) {
        CharSequence spanned = text;
        // Null or empty text is returned unchanged, without calling the highlighter.
        if (!TextUtils.isEmpty(text)) {
            char[] prefixPattern = null;
            if (query != null) {
                // When a query is given, the platform text utility is asked for a prefix pattern
                // using the view's paint. If it returns one, that pattern is highlighted in place
                // of the raw query; otherwise the query itself, which may be null, is passed on.
                prefixPattern = SemTextUtils.semGetPrefixCharForSpan(textView.getPaint(), text, query.toCharArray());
            }
            spanned = prefixPattern != null ? highlighter.highlight(new String(prefixPattern), text) : highlighter.highlight(query, text);
        }
        return spanned;
    }

    public static boolean isNoResultKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Only these five fixed keys count, and null or empty keys return false.
        return "no_result".equals(key) || "add_a_missing_place".equals(key)
                || "no_response_network".equals(key) || "no_response_server".equals(key)
                || "gal_search_show_more".equals(key);
    }

    public static void applyWeightLayout(View topView, ViewStub leftStub, ViewStub rightStub, Context context) {
        float widthRatio = ScreenUtils.getWidthRatio(context);
        // A ratio other than 1 centers the row: the row takes the ratio as its weight and each
        // side stub takes half of the remainder. For example, 0.8 gives sides of (1 - 0.8) / 2 =
        // 0.1, so weights 0.1, 0.8 and 0.1 fill the width.
        if (widthRatio != 1.0f) {
            // The casts require all three views to sit in a LinearLayout.
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            // A width of 0 lets the weight alone decide each view's share.
            topParams.width = 0;
            topParams.weight = widthRatio;
            topView.setLayoutParams(topParams);
            float sideWeight = (1.0f - widthRatio) / 2.0f;
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftStub.getLayoutParams();
            leftParams.width = 0;
            leftParams.weight = sideWeight;
            leftStub.setLayoutParams(leftParams);
            leftStub.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightStub.getLayoutParams();
            rightParams.width = 0;
            rightParams.weight = sideWeight;
            rightStub.setLayoutParams(rightParams);
            rightStub.setVisibility(View.VISIBLE);
            return;
        }
        // At ratio 1 the centering is undone only when the left stub is showing. The row goes back
        // to full width with weight 1, and both stubs are hidden.
        if (leftStub != null && leftStub.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topParams.weight = widthRatio;
            topView.setLayoutParams(topParams);
            leftStub.setVisibility(View.GONE);
            rightStub.setVisibility(View.GONE);
        }
    }

    public static void setAccessibilityText(View view, String contentDescription) {
        // The text is the node's role description (kind 0 of the call history delegate).
        ViewAccessibility.setDelegate(view, new AccessibilityDelegate(0, contentDescription));
    }
}
