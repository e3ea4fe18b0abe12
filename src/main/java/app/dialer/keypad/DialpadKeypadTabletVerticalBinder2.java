/*
 * Keeps the parent's layout and changes sizes only: p3 text sizes for letters and sub-letters, a
 * plus size for the star and pound labels, and a p3 width ratio for letters. The button height
 * comes from the inherited calculateButtonHeight.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialpadKeypadTabletVerticalBinder2 extends DialpadKeypadHorizontalVariantBinder {

    public DialpadKeypadTabletVerticalBinder2(Context context, int screenOrientation) {
        super(context, screenOrientation);
    }

    @Override
    public final void bindSymbolKey(TextView letterView) {
        // Applies the parent's letter sizing, then overrides the text size with the plus size.
        super.applyLetterSize(letterView);
        setTextSizeRes(letterView, R.dimen.dialpad_plus_letter_text_size_normal);
    }

    @Override
    public final void computeButtonHeight() {
        calculateButtonHeight();
    }

    @Override
    public final void configureLayout(LinearLayout keypadLayout, int orientation) {
        super.configureLayout(keypadLayout, orientation);
        // Recomputed after the parent's layout pass, so this ratio replaces the letterWidth set
        // there.
        letterWidth = scaleByResource(buttonWidth, R.integer.keypad_width_ratio_p3);
    }

    @Override
    public final void applySubLetterSize(TextView tertiarytext) {
        setTextSizeRes(tertiarytext, R.dimen.dialpad_subletter_text_size_p3);
    }

    @Override
    public final void applyLetterSize(TextView letterView) {
        // The parent runs first so the p3 size set next is the one that stays.
        super.applyLetterSize(letterView);
        setTextSizeRes(letterView, R.dimen.dialpad_letter_text_size_p3);
    }

    @Override
    public final void applySubLetterTextSize(TextView tertiaryText) {
        setTextSizeRes(tertiaryText, R.dimen.dialpad_subletter_text_size_p2_p3);
    }
}
