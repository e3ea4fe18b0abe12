/*
 * Vertical keypad binder whose variant, fixed at construction, switches text sizes, margins and
 * button measurements; any branch without its own case uses DialpadKeypadNormalVerticalBinder. The
 * parent's applyLayout calls calcLetterMargins, so the variant's margin overrides are in place
 * before keys are styled. For variant 2, applyTabletLayout sets buttonHeight and layoutKeyButton
 * sets buttonWidth. For variant 1, layoutKeyButton also resizes the keypad and sets
 * leftMarginWeight.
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

public class DialpadKeypadTabletVerticalBinder extends DialpadKeypadNormalVerticalBinder {

    // Selects which binder variant's behaviour applies (0 flip, 1 foldable vertical, 2 tablet vertical).
    public final int variant;

    /**
     * Variant 2 keeps the parent's size and top-margin logic, then replaces only the size with the
     * tab dimen.
     */
    @Override
    public void styleStarPoundText(TextView textView) {
        switch (this.variant) {
            case 2:
                super.styleStarPoundText(textView);
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound_tab);
                return;
            default:
                super.styleStarPoundText(textView);
                return;
        }
    }

    @Override
    public void styleSubLetterText(TextView textView) {
        switch (this.variant) {
            // The tab plus size is applied before visibility is decided, and the two steps don't
            // depend on each other. When sub-letters are enabled the visibility is left unchanged.
            case 2:
                if ("+".equals(getKeyLabel(0))) {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_tab);
                }
                if (!this.subLetterEnabled) {
                    if (isNotLucOrFlagged()) {
                        textView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        textView.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    return;
                }
            default:
                super.styleSubLetterText(textView);
                return;
        }
    }

    @Override
    public void applyTabletLayout() {
        switch (this.variant) {
            case 2:
                int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
                int scaleByWeight = scaleByWeight(heightPixels, R.integer.dialpad_keypadview_weight_percent_tab);
                Logger2.info("DialpadKeypadTabletVerticalBinder", "deviceHeight : " + heightPixels);
                Logger2.info("DialpadKeypadTabletVerticalBinder", "calcButtonHeight : " + scaleByWeight);
                this.buttonHeight = scaleByWeight(scaleByWeight, R.integer.dialpad_keypad_weight_tab) / 4;
                LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), this.buttonHeight, "DialpadKeypadTabletVerticalBinder");
                return;
            default:
                super.applyTabletLayout();
                return;
        }
    }

    @Override
    public void layoutKeyButton(View view, int viewWidth) {
        // Variant 1 skips the parent and ignores view. It needs keypadLayout to be set already,
        // which applyLayout does. It splits the width, minus padding on both sides, into three
        // columns; for example width 1080 and padding 60 give buttonWidth 320. The keypad is then
        // set to exactly three times that width, 960, so the remainder from integer division is
        // dropped.
        switch (this.variant) {
            case 1:
                Context context = this.context;
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                this.horizontalPadding = DialpadUtils.getSidePadding(context, widthPixels, viewWidth);
                Logger2.info("DialpadKeypadFoldableVerticalBinder", "width : " + widthPixels);
                LogFormatter.appendAndLog(new StringBuilder("phone width : "), this.horizontalPadding, "DialpadKeypadFoldableVerticalBinder");
                this.buttonWidth = (widthPixels - (this.horizontalPadding * 2)) / 3;
                ViewGroup.LayoutParams layoutParams = this.keypadLayout.getLayoutParams();
                layoutParams.width = this.buttonWidth * 3;
                this.keypadLayout.setLayoutParams(layoutParams);
                this.leftMarginWeight = scaleByWeight(this.buttonWidth, R.integer.dialpad_key_number_left_margin_mw_weight);
                LogFormatter.appendAndLog(new StringBuilder("mButtonWidth : "), this.buttonWidth, "DialpadKeypadFoldableVerticalBinder");
                return;
            case 2:
                // Variant 2 pads the view with the current horizontalPadding without recomputing
                // it, then splits the scaled display width, minus both paddings, into three
                // columns.
                this.displayMetrics = this.context.getResources().getDisplayMetrics();
                LogFormatter.appendAndLog(new StringBuilder("tablet width : "), this.horizontalPadding, "DialpadKeypadTabletVerticalBinder");
                view.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                this.buttonWidth = (scaleByWeight(this.displayMetrics.widthPixels, R.integer.dialpad_view_width_weight_tab) - (this.horizontalPadding * 2)) / 3;
                LogFormatter.appendAndLog(new StringBuilder("tablet width : "), this.buttonWidth, "DialpadKeypadTabletVerticalBinder");
                return;
            default:
                super.layoutKeyButton(view, viewWidth);
                return;
        }
    }

    @Override
    public void styleLetterText(TextView textView) {
        switch (this.variant) {
            case 2:
                // As in the parent, except that the plain letter size becomes the tab dimen.
                if (isSubLetterEnabled()) {
                    styleSubLetterTextSize(textView);
                    return;
                } else {
                    setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size_tab);
                    return;
                }
            default:
                super.styleLetterText(textView);
                return;
        }
    }

    @Override
    public void styleKeyText(TextView textView, int keyIndex) {
        switch (this.variant) {
            // The parent sets a top margin only when sub-letters are enabled. The flip margin then
            // replaces it in every case, so variant 0 always ends up with the flip margin.
            case 0:
                super.styleKeyText(textView, keyIndex);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                marginLayoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dialpad_number_topmargin_flip);
                textView.setLayoutParams(marginLayoutParams);
                return;
            default:
                super.styleKeyText(textView, keyIndex);
                return;
        }
    }

    @Override
    public void styleNumberText(TextView textView) {
        switch (this.variant) {
            case 2:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_tab);
                return;
            default:
                super.styleNumberText(textView);
                return;
        }
    }

    /**
     * No branch calls the parent, so the cover-display check never applies here. Variant 2, and
     * any variant other than 0 and 1, gets the tab size.
     */
    @Override
    public void styleSubLetterTextSize(TextView textView) {
        switch (this.variant) {
            case 0:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_flip);
                return;
            case 1:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_foldable_vertical);
                return;
            default:
                setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_tab);
                return;
        }
    }

    @Override
    public void calcLetterMargins() {
        switch (this.variant) {
            // Variant 0 keeps all seven parent margins except the two-line letter margin, which
            // gets the flip dimen.
            case 0:
                super.calcLetterMargins();
                this.twoLineTopMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_letter_topmargin_flip);
                return;
            case 2:
                // The parent loads all seven margins first, and all seven are then replaced with
                // tab dimens.
                super.calcLetterMargins();
                Context context = this.context;
                this.letterTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_letter_topmargin_tab);
                this.twoLineTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_letter_topmargin_tab);
                this.twoLineSubTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_subletter_topmargin_tab);
                this.oneLineVoiceCallTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_voicecall_topmargin_tab);
                this.twoLineVoiceCallTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_voicecall_topmargin_tab);
                this.oneLineStarPoundBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_starpound_bottommargin_tab);
                this.twoLineStarPoundBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_starpound_bottommargin_tab);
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
    public DialpadKeypadTabletVerticalBinder(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    /**
     * With no variant given, variant is 2, so each switch takes its case 2 or default branch.
     */
    public DialpadKeypadTabletVerticalBinder(Context context) {
        super(context);
        this.variant = 2;
        Logger2.info("DialpadKeypadTabletVerticalBinder", "DialpadKeypadTabletVerticalBinder");
    }
}
