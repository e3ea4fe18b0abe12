/*
 * Combines several keypad layouts in one horizontal binder. The integer variant, fixed at
 * construction, picks text sizes, margin weights and button-height formulas per method, and any
 * variant without its own case falls back to DialpadKeypadNormalHorizontalBinder. The parent's
 * hooks dispatch back here: applyTabletLayout reaches this class's calcLetterMargins, which sets
 * buttonHeight. layoutKeyButton sets leftMarginWeight, which the parent's bindKeyText applies as
 * margin start, and the keyTextSize set in applyTabletLayout becomes the number's top margin in
 * the parent's styleKeyText. Log tags in calcLetterMargins name variant 0 Dex horizontal and
 * variant 1 Dex vertical.
 */
package app.dialpad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.Logger2;
import logging.LogFormatter;
import app.calllog9.DialpadUtils;

public class DialpadKeypadDexBinder extends DialpadKeypadNormalHorizontalBinder {

    // Selects which binder variant's behaviour applies (4 is the tablet horizontal binder).
    public final int variant;

    /**
     * Variants 0 and 1 use the dex size and variants 2 and 3 the mw size, without touching font
     * padding. Any other variant runs the parent first, which turns off font padding and sets a
     * base size. It then stretches the view to full height and replaces that base size with the
     * tab dimen, so only the parent's font-padding change survives.
     */
    @Override
    public void styleStarPoundText(TextView textView) {
        switch (this.variant) {
            case 0:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_dex);
                return;
            case 1:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_dex);
                return;
            case 2:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_mw);
                return;
            case 3:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_mw);
                return;
            default:
                super.styleStarPoundText(textView);
                textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_tab);
                return;
        }
    }

    /**
     * Every variant runs the parent's logic, which sets visibility only when sub-letters are off
     * and applies the mw plus size when label 0 is "+". Variants 0 to 3 then apply the same mw
     * plus size under the same test.
     */
    @Override
    public void styleSubLetterText(TextView textView) {
        switch (this.variant) {
            case 0:
                super.styleSubLetterText(textView);
                if ("+".equals(getKeyLabel(0))) {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_mw);
                    return;
                }
                return;
            case 1:
                super.styleSubLetterText(textView);
                if ("+".equals(getKeyLabel(0))) {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_mw);
                    return;
                }
                return;
            case 2:
                super.styleSubLetterText(textView);
                if ("+".equals(getKeyLabel(0))) {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_mw);
                    return;
                }
                return;
            case 3:
                super.styleSubLetterText(textView);
                if ("+".equals(getKeyLabel(0))) {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_mw);
                    return;
                }
                return;
            default:
                super.styleSubLetterText(textView);
                return;
        }
    }

    /**
     * Returns an integer resource id, not a column count: variant 4 gives the tab weight id, and
     * every other variant gives the parent's phone width weight id.
     */
    @Override
    public int getButtonColumns() {
        switch (this.variant) {
            case 4:
                return R.integer.dialpad_keypad_weight_tab;
            default:
                return super.getButtonColumns();
        }
    }

    /**
     * Variant 0 only recomputes buttonHeight through this class's calcLetterMargins. Variant 1
     * also sets keyTextSize from the new buttonHeight, so calcLetterMargins must run first. Other
     * variants use the parent, which recomputes the height and sets keyTextSize to 0, so the
     * number text gets no top margin.
     */
    @Override
    public void applyTabletLayout() {
        switch (this.variant) {
            case 0:
                calcLetterMargins();
                return;
            case 1:
                calcLetterMargins();
                this.keyTextSize = scaleByWeight(this.buttonHeight, R.integer.dialpad_key_number_margin_top_mw_weight);
                return;
            default:
                super.applyTabletLayout();
                return;
        }
    }

    /**
     * The parent's layout runs first for every variant. Variants 0 and 4 then derive
     * leftMarginWeight from buttonWidth as it stands after that call, using the dex or tab weight
     * respectively.
     */
    @Override
    public void layoutKeyButton(View view, int viewWidth) {
        switch (this.variant) {
            case 0:
                super.layoutKeyButton(view, viewWidth);
                this.leftMarginWeight = scaleByWeight(this.buttonWidth, R.integer.dialpad_key_number_left_margin_weight_dex);
                return;
            case 4:
                super.layoutKeyButton(view, viewWidth);
                this.leftMarginWeight = scaleByWeight(this.buttonWidth, R.integer.dialpad_key_number_left_margin_weight_tab);
                return;
            default:
                super.layoutKeyButton(view, viewWidth);
                return;
        }
    }

    /**
     * Variant 0 always uses the dex sub-letter size, whatever the sub-letter flag. Variants 1 to 3
     * route to styleSubLetterTextSize when sub-letters are enabled, else use a plain size (variant
     * 1 the base dimen, 2 and 3 the mw one). Any other variant uses the tab size.
     */
    @Override
    public void styleLetterText(TextView textView) {
        switch (this.variant) {
            case 0:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_dex);
                return;
            case 1:
                if (isSubLetterEnabled()) {
                    styleSubLetterTextSize(textView);
                    return;
                } else {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size);
                    return;
                }
            case 2:
                if (isSubLetterEnabled()) {
                    styleSubLetterTextSize(textView);
                    return;
                } else {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size_mw);
                    return;
                }
            case 3:
                if (isSubLetterEnabled()) {
                    styleSubLetterTextSize(textView);
                    return;
                } else {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size_mw);
                    return;
                }
            default:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size_tab);
                return;
        }
    }

    /**
     * Only the default branch calls the parent, which disables font padding and picks a base or
     * foldable size. The tab dimen then overrides that size; variants 0 to 3 leave font padding as
     * it is.
     */
    @Override
    public void styleNumberText(TextView textView) {
        switch (this.variant) {
            case 0:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_dex);
                return;
            case 1:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_dex);
                return;
            case 2:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_mw);
                return;
            case 3:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_mw);
                return;
            default:
                super.styleNumberText(textView);
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_tab);
                return;
        }
    }

    /**
     * Variant 0 has no case here, so it gets the parent's choice between the foldable and base
     * sizes, decided by hasVoicemail.
     */
    @Override
    public void styleSubLetterTextSize(TextView textView) {
        switch (this.variant) {
            case 1:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_dex);
                return;
            case 2:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_mw);
                return;
            case 3:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_mw);
                return;
            case 4:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_tab);
                return;
            default:
                super.styleSubLetterTextSize(textView);
                return;
        }
    }

    /**
     * Both cases divide a keypad height by four rows using integer division, so a 1003-pixel
     * keypad gives buttonHeight 250. Variant 0 takes the height from DialpadUtils using
     * bottomMargin. Variant 1 scales the display height by the keypad-view percent weight, then by
     * the keypad weight, before dividing.
     */
    @Override
    public void calcLetterMargins() {
        switch (this.variant) {
            case 0:
                Context context = this.context;
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                int keypadHeightInHorizontal = DialpadUtils.getKeypadHeightInHorizontal(context, this.bottomMargin);
                Logger2.info("DialpadKeypadDexHorizontalBinder", "deviceHeight : " + heightPixels);
                Logger2.info("DialpadKeypadDexHorizontalBinder", "calcButtonHeight : " + keypadHeightInHorizontal);
                this.buttonHeight = keypadHeightInHorizontal / 4;
                LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), this.buttonHeight, "DialpadKeypadDexHorizontalBinder");
                return;
            case 1:
                int heightPixels2 = this.context.getResources().getDisplayMetrics().heightPixels;
                int scaleByWeight = scaleByWeight(heightPixels2, R.integer.dialpad_keypadview_weight_percent);
                Logger2.info("DialpadKeypadDexVerticalBinder", "deviceHeight : " + heightPixels2);
                Logger2.info("DialpadKeypadDexVerticalBinder", "calcButtonHeight : " + scaleByWeight);
                this.buttonHeight = scaleByWeight(scaleByWeight, R.integer.dialpad_keypad_weight) / 4;
                LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), this.buttonHeight, "DialpadKeypadDexVerticalBinder");
                return;
            default:
                super.calcLetterMargins();
                return;
        }
    }

    /**
     * variant is assigned right after super(context); the parent constructor calls no overridden
     * method, so nothing reads it before then.
     */
    public DialpadKeypadDexBinder(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    /**
     * With no variant given, variant is 4, so each switch takes its case 4 or default branch.
     */
    public DialpadKeypadDexBinder(Context context) {
        super(context);
        this.variant = 4;
        Logger2.info("DialpadKeypadTabletHorizontalBinder", "DialpadKeypadTabletHorizontalBinder");
    }
}
