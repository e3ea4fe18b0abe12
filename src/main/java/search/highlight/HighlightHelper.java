package search.highlight;

import com.google.android.gms.common.api.internal.a_2;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

public final class HighlightHelper {
    public int color;
    public final a_2 highlighter;

    public HighlightHelper(int i) {
        this.color = i;
        // The pinyin-aware highlighter is used only when isOpStyle2 holds. The colour is passed on
        // every call rather than fixed here.
        if (CscFeatureUtil.isOpStyle2()) {
            this.highlighter = new ChineseHighlighter(5);
        } else {
            this.highlighter = new a_2(5);
        }
    }

    public final CharSequence highlight(CharSequence charSequence, String str) {
        return this.highlighter.l(this.color, charSequence, str);
    }
}
