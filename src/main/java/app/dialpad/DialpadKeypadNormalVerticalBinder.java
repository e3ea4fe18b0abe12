/*
 * Styles the keys of the vertical dialpad layout. applyLayout inflates the layout and then calls
 * calcLetterMargins, which loads seven pixel margins from dimens into fields. The style methods
 * then pick among those margins based on whether a key's labels take one line or two. Subclasses
 * override calcLetterMargins, and the size methods, to swap in their own dimens. applyTabletLayout
 * separately sets buttonHeight from the full screen height including the status bar. Until
 * calcLetterMargins runs, every margin field is 0.
 */
package app.dialpad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.DisplayDeviceUtil;
import app.Logger2;
import app.dialer.keypad.KeypadConstants;
import app.factory3.CommonUtils;
import logging.LogFormatter;

public class DialpadKeypadNormalVerticalBinder extends DialpadKeypadViewBinder {

    /**
     * Pixel value filled in by calcLetterMargins. Despite the name, styleStarPoundText applies it
     * as a top margin when the star or pound key has a one-line label.
     */
    public int oneLineStarPoundBottomMargin;

    /**
     * Pixel value applied as a top margin to star and pound when isNotLucOrFlagged is true.
     */
    public int twoLineStarPoundBottomMargin;

    /**
     * Icon top margin used when no earlier check in styleIcon matches.
     */
    public int twoLineVoiceCallTopMargin;

    /**
     * Icon top margin used when label 2 is empty, or when the string resource at
     * digitLabelIdsSenary[2] is empty.
     */
    public int oneLineVoiceCallTopMargin;

    @Override
    public final void styleIcon(ImageView imageView) {
        // The first matching check wins, in this order: logAndCheckEmpty reports true for label 2,
        // then an empty resource string at digitLabelIdsSenary[2] (both use the one-line
        // voice-call margin), then a non-empty label 1 (uses twoLineSubTopMargin). Otherwise the
        // two-line voice-call margin is used.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        String keyLabel = getKeyLabel(2);
        if (CommonUtils.logAndCheckEmpty("texttext : ", keyLabel, "DialpadKeypadNormalVerticalBinder", keyLabel)) {
            marginLayoutParams.topMargin = this.oneLineVoiceCallTopMargin;
        } else if (TextUtils.isEmpty(this.context.getResources().getString(KeypadConstants.digitLabelIdsSenary[2]))) {
            Logger2.info("DialpadKeypadNormalVerticalBinder", "mSubLetterIds[2] empty");
            marginLayoutParams.topMargin = this.oneLineVoiceCallTopMargin;
        } else if (!TextUtils.isEmpty(getKeyLabel(1))) {
            Logger2.info("DialpadKeypadNormalVerticalBinder", "mLetterIds[1] not empty");
            marginLayoutParams.topMargin = this.twoLineSubTopMargin;
        } else {
            Logger2.info("DialpadKeypadNormalVerticalBinder", "else");
            marginLayoutParams.topMargin = this.twoLineVoiceCallTopMargin;
        }
        imageView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void styleStarPoundText(TextView textView) {
        setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // If neither check matches (the flag is off and label 0 is empty), the top margin keeps
        // its current value and the params are written back unchanged.
        if (isNotLucOrFlagged()) {
            marginLayoutParams.topMargin = this.twoLineStarPoundBottomMargin;
        } else if (!TextUtils.isEmpty(getKeyLabel(0))) {
            marginLayoutParams.topMargin = this.oneLineStarPoundBottomMargin;
        }
        textView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void styleSubLetterText(TextView textView) {
        if (!this.subLetterEnabled) {
            if (isNotLucOrFlagged()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        // The same "+" test as the horizontal binder, but it applies the portrait plus size
        // instead of the mw one.
        if ("+".equals(getKeyLabel(0))) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size);
        }
    }

    @Override
    public final int getButtonColumns() {
        return R.integer.dialpad_view_width_portrait_weight_tab;
    }

    @Override
    public final void applyLayout() {
        this.voicemailRow = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialpad_vertical, this.keypadFrame, false);
        this.keypadLayout = (LinearLayout) this.voicemailRow.findViewById(R.id.dialpad_keypad_only);
        // The background drawable is added only in the same-letter layout; otherwise the inflated
        // background is left as it is.
        if (this.sameLetterLayout) {
            this.keypadLayout.setBackground(this.context.getDrawable(R.drawable.keypad_background));
        }
        // Runs last, so margins are loaded whenever a layout is inflated; because of dynamic
        // dispatch, a subclass's override runs here.
        calcLetterMargins();
    }

    @Override
    public void applyTabletLayout() {
        Context context = this.context;
        // The status bar height is added to heightPixels so that the full screen height is the
        // base. buttonHeight is that height scaled by the view percent, then by the keypad weight,
        // divided over four rows.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels + dimensionPixelSize;
        int scaleByWeight = scaleByWeight(deviceHeight, R.integer.dialpad_keypadview_weight_percent);
        Logger2.info("DialpadKeypadNormalVerticalBinder", "statusBarHeight : " + dimensionPixelSize);
        Logger2.info("DialpadKeypadNormalVerticalBinder", "deviceHeight : " + deviceHeight);
        Logger2.info("DialpadKeypadNormalVerticalBinder", "keypadHeight : " + scaleByWeight);
        this.buttonHeight = scaleByWeight(scaleByWeight, R.integer.dialpad_keypad_weight) / 4;
        LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), this.buttonHeight, "DialpadKeypadNormalVerticalBinder");
    }

    @Override
    public final void styleTextFlag(TextView textView, boolean twoLines) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // Two-line labels get twoLineTopMargin and one-line labels get letterTopMargin, both
        // loaded in calcLetterMargins.
        if (twoLines) {
            marginLayoutParams.topMargin = this.twoLineTopMargin;
        } else {
            marginLayoutParams.topMargin = this.letterTopMargin;
        }
        textView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void styleLetterText(TextView textView) {
        if (isSubLetterEnabled()) {
            styleSubLetterTextSize(textView);
        } else {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size);
        }
    }

    @Override
    public void styleKeyText(TextView textView, int keyIndex) {
        // When sub-letters are off, the number's layout params are not touched at all.
        if (this.subLetterEnabled) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            marginLayoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dialpad_number_topmargin);
            textView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void styleNumberText(TextView textView) {
        setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size);
    }

    @Override
    public final void styleNumberSubText(TextView textView) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        marginLayoutParams.topMargin = this.twoLineSubTopMargin;
        textView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void styleSubLetterTextSize(TextView textView) {
        // Cover display devices use the foldable vertical sub-letter size; every other device uses
        // the base size.
        if (DisplayDeviceUtil.isCoverDisplayDevice()) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_foldable_vertical);
        } else {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size);
        }
    }

    /**
     * Each call reloads all seven margins. Subclasses call this and then overwrite the fields they
     * need to change, so that order must be kept.
     */
    public void calcLetterMargins() {
        Context context = this.context;
        this.letterTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_letter_topmargin);
        this.twoLineTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_letter_topmargin);
        this.twoLineSubTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_subletter_topmargin);
        this.oneLineVoiceCallTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_voicecall_topmargin);
        this.twoLineVoiceCallTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_voicecall_topmargin);
        this.oneLineStarPoundBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_oneline_starpound_bottommargin);
        this.twoLineStarPoundBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dialpad_twoline_starpound_bottommargin);
    }

    public DialpadKeypadNormalVerticalBinder(Context context) {
        super(context);
    }
}
