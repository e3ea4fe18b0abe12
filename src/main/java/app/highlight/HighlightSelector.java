/*
 * Picks the highlighter once, at construction: ChineseHighlighter when
 * CscFeatureUtil.isOpStyleCHN() is true, PrefixHighlighter otherwise. Every highlight call passes
 * along the stored color.
 */
package app.highlight;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.calls.ui2.PrefixHighlighter;

public final class HighlightSelector {
    public final PrefixHighlighter highlighter;
    public int highlightColor;

    public HighlightSelector(int color) {
        highlightColor = color;
        if (CscFeatureUtil.isOpStyleCHN()) {
            highlighter = new ChineseHighlighter(8);
        } else {
            highlighter = new PrefixHighlighter(8);
        }
    }

    public final CharSequence highlight(String query, CharSequence text) {
        return highlighter.highlightPrefix(text, query, highlightColor);
    }
}
