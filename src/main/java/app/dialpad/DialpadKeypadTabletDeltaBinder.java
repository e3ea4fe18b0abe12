/*
 * Reuses the parent binder's key layout and number styling, then overrides the text sizes and the
 * number's left margin weight with tablet delta resources.
 */
package app.dialpad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.R;

public final class DialpadKeypadTabletDeltaBinder extends DialpadKeypadDexBinder {

    public DialpadKeypadTabletDeltaBinder(Context context) {
        super(context);
    }

    @Override
    public final void styleStarPoundText(TextView textStarPound) {
        // The star and pound keys start from the parent's number styling, not its star/pound
        // styling, and only the text size is replaced afterward.
        super.styleNumberText(textStarPound); // DexLayout
        setTextSizeFromDimen(textStarPound, R.dimen.dialpad_key_number_text_size_star_pound_tab_delta);
    }

    @Override
    public final void applyTabletLayout() {
        // Only recomputes letter margins through the inherited calcLetterMargins; no button height
        // is computed here.
        calcLetterMargins();
    }

    @Override
    public final void layoutKeyButton(View parent, int keyWidth) {
        super.layoutKeyButton(parent, keyWidth); // DexLayout

        // Runs after super, so it replaces whichever left margin weight the parent chose,
        // including the hasNumberMarginMw one; it relies on buttonWidth having been set by super.
        leftMarginWeight = scaleByWeight(buttonWidth, R.integer.dialpad_key_number_left_margin_weight_tab_delta);
    }

    @Override
    public final void styleLetterText(TextView tvLetters) {
        // Does not call super, so letters get only this size and no inherited styling.
        setTextSizeFromDimen(tvLetters, R.dimen.dialpad_key_letters_text_size_tab_delta);
    }

    @Override
    public final void styleNumberText(TextView tvNumber) {
        super.styleNumberText(tvNumber); // DexLayout
        setTextSizeFromDimen(tvNumber, R.dimen.dialpad_key_number_text_size_tab_delta);
    }

    @Override
    public final void styleSubLetterTextSize(TextView tvLetters) {
        setTextSizeFromDimen(tvLetters, R.dimen.dialpad_key_letters_sub_text_size_tab_delta);
    }
}
