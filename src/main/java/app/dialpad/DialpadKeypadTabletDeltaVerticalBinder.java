/*
 * Derives the key button height from the screen height and two per-mille weights. It also swaps in
 * tablet delta text sizes, and replaces the two-line letter margins after the parent's values are
 * computed.
 */
package app.dialpad;

import android.content.Context;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.Logger2;
import logging.LogFormatter;

public final class DialpadKeypadTabletDeltaVerticalBinder extends DialpadKeypadTabletVerticalBinder {

    public DialpadKeypadTabletDeltaVerticalBinder(Context context) {
        super(context);
    }

    @Override
    public final void styleStarPoundText(TextView textStarPound) {
        super.styleStarPoundText(textStarPound);
        setTextSizeFromDimen(textStarPound, R.dimen.dialpad_key_number_text_size_star_pound_tab_delta);
    }

    @Override
    public final void applyTabletLayout() {
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        int calcButtonHeight = scaleByWeight(deviceHeight, R.integer.dialpad_keypadview_weight_percent_tab_delta);
        Logger2.info("DialpadKeypadTabletDeltaVerticalBinder", "deviceHeight : " + deviceHeight);
        Logger2.info("DialpadKeypadTabletDeltaVerticalBinder", "calcButtonHeight : " + calcButtonHeight);

        // Both weights are per mille and the result is divided by 4. For example, heightPixels
        // 2000 with example weights 500 and 800 gives 2000*500/1000=1000, then 1000*800/1000=800,
        // then 800/4=200 pixels.
        buttonHeight = scaleByWeight(calcButtonHeight, R.integer.dialpad_keypad_weight_tab) / 4;
        LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, "DialpadKeypadTabletDeltaVerticalBinder");
    }

    @Override
    public final void styleLetterText(TextView tvLetters) {
        // isSubLetterEnabled can also set useSubLetterTypeface as a side effect, so calling this
        // changes what getKeyLabel returns afterward.
        if (isSubLetterEnabled()) {
            styleSubLetterTextSize(tvLetters);
            return;
        }
        setTextSizeFromDimen(tvLetters, R.dimen.dialpad_key_letters_text_size_tab_delta);
    }

    // Number
    @Override
    public final void styleNumberText(TextView tvNumber) {
        // Does not call super, so only the delta text size is applied, with no inherited number
        // styling.
        setTextSizeFromDimen(tvNumber, R.dimen.dialpad_key_number_text_size_tab_delta);
    }

    @Override
    public final void styleSubLetterTextSize(TextView tvLetters) {
        setTextSizeFromDimen(tvLetters, R.dimen.dialpad_key_letters_sub_text_size_tab_delta);
    }

    @Override
    public final void calcLetterMargins() {
        // super must run first because it sets the base margins. The two assignments below then
        // overwrite the two-line values; reversing the order would let the parent's values win.
        super.calcLetterMargins();

        twoLineTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_letter_topmargin_tab_delta);
        twoLineSubTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_subletter_topmargin_tab_delta);
    }
}
