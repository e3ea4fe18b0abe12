package search.highlight;

import app.calls.ui2.PrefixHighlighter;
import app.highlight.ChineseHighlighter;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

/*
 * The highlighters are the app.highlight pair (search.highlight.ChineseHighlighter is the same
 * pinyin highlighter as app.highlight's, whose prefix base, PrefixHighlighter, is the merged holder this
 * helper's highlighter stood for: its l(color, text, query) is highlightPrefix(text, query, color)).
 */
public final class HighlightHelper {
    public int color;
    public final PrefixHighlighter highlighter;

    public HighlightHelper(int i) {
        this.color = i;
        // The pinyin-aware highlighter is used only when isOpStyle2 holds. The colour is passed on
        // every call rather than fixed here.
        if (CscFeatureUtil.isOpStyle2()) {
            this.highlighter = new ChineseHighlighter(5);
        } else {
            this.highlighter = new PrefixHighlighter(5);
        }
    }

    public final CharSequence highlight(CharSequence charSequence, String str) {
        return this.highlighter.highlightPrefix(charSequence, str, this.color);
    }
}
