/*
 * Styles the keys of the horizontal dialpad layout. applyLayout inflates that layout without
 * attaching it to the frame. applyTabletLayout then sets buttonHeight to a quarter of the
 * horizontal keypad height and sets keyTextSize to zero, and styleKeyText applies keyTextSize as
 * the number's top margin. Text sizes switch to foldable dimens when hasVoicemail is set.
 * styleIcon, styleTextFlag and styleNumberSubText only log, so icons, letter flags and number
 * sub-text keep their layout defaults in this orientation.
 */
package app.dialpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.Logger2;
import logging.LogFormatter;
import app.calllog9.DialpadUtils;

public class DialpadKeypadNormalHorizontalBinder extends DialpadKeypadViewBinder {
    @Override
    public final void styleIcon(ImageView imageView) {
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public final void bindKeyText(TextView textView, int keyIndex) {
        // The parent binds the text first; the start margin is then taken from leftMarginWeight,
        // which subclasses set in layoutKeyButton.
        super.bindKeyText(textView, keyIndex);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        marginLayoutParams.setMarginStart(this.leftMarginWeight);
        textView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void styleStarPoundText(TextView textView) {
        textView.setIncludeFontPadding(false);
        setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_star_pound);
    }

    @Override
    public void styleSubLetterText(TextView textView) {
        // Visibility is decided only when sub-letters are disabled; when they are enabled the view
        // keeps whatever visibility it already has.
        if (!this.subLetterEnabled) {
            if (isNotLucOrFlagged()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        if ("+".equals(getKeyLabel(0))) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_plus_text_size_mw);
        }
    }

    @Override
    public int getButtonColumns() {
        // Returns a resource id, not a number of columns.
        return R.integer.dialpad_view_width_weight_phone;
    }

    @Override
    public final void applyLayout() {
        // The inflated root is kept as voicemailRow, and the keypad is looked up inside it.
        // Because attachToRoot is false, the caller must add voicemailRow to keypadFrame itself.
        this.voicemailRow = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialpad_horizontal, this.keypadFrame, false);
        this.keypadLayout = (LinearLayout) this.voicemailRow.findViewById(R.id.dialpad);
    }

    @Override
    public void applyTabletLayout() {
        calcLetterMargins();
        // keyTextSize is reused by styleKeyText as a top margin, so setting it to 0 leaves the
        // number text with no top margin.
        this.keyTextSize = 0;
    }

    @Override
    public final void styleTextFlag(TextView textView, boolean twoLines) {
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public void styleLetterText(TextView textView) {
        // Sub-letter mode takes priority over the foldable size. Only when it is off does
        // hasVoicemail choose between the foldable and base letter sizes.
        if (isSubLetterEnabled()) {
            styleSubLetterTextSize(textView);
        } else if (this.hasVoicemail) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size_foldable);
        } else {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_text_size);
        }
    }

    @Override
    public final void styleKeyText(TextView textView, int keyIndex) {
        // A null view is skipped silently, so callers may pass a key without number text.
        if (textView != null) {
            int topMargin = this.keyTextSize;
            Logger2.info("DialpadKeypadNormalHorizontalBinder", "setNumberMarginTop : " + topMargin);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            marginLayoutParams.topMargin = topMargin;
            textView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void styleNumberText(TextView textView) {
        textView.setIncludeFontPadding(false);
        if (this.hasVoicemail) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size_foldable);
        } else {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_number_text_size);
        }
    }

    @Override
    public final void styleNumberSubText(TextView textView) {
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public void styleSubLetterTextSize(TextView textView) {
        if (this.hasVoicemail) {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size_foldable);
        } else {
            setTextSizeFromDimen(textView, R.dimen.dialpad_key_letters_sub_text_size);
        }
    }

    public void calcLetterMargins() {
        Context context = this.context;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int keypadHeightInHorizontal = DialpadUtils.getKeypadHeightInHorizontal(context, this.bottomMargin);
        Logger2.info("DialpadKeypadNormalHorizontalBinder", "deviceHeight : " + heightPixels);
        Logger2.info("DialpadKeypadNormalHorizontalBinder", "calcButtonHeight : " + keypadHeightInHorizontal);
        // The keypad height is split evenly over four key rows with integer division; for example
        // 1000 pixels gives 250.
        this.buttonHeight = keypadHeightInHorizontal / 4;
        LogFormatter.appendAndLog(new StringBuilder("mButtonHeight : "), this.buttonHeight, "DialpadKeypadNormalHorizontalBinder");
    }

    public DialpadKeypadNormalHorizontalBinder(Context context) {
        super(context);
    }
}
