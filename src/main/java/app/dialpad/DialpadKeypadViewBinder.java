/*
 * Base for dialpad key binders: it holds measured layout values in shared mutable fields and
 * provides helpers that subclasses call from their abstract style and layout hooks.
 * layoutKeyButton fills buttonWidth, horizontalPadding and leftMarginWeight, which subclasses read
 * or overwrite after calling super. bindKeyText sets each key's label, typeface and color, then
 * hands off to styleKeyText and, for most keys, styleNumberText. isSubLetterEnabled both answers a
 * question and can set useSubLetterTypeface, which getKeyLabel reads, so the order of calls
 * matters.
 */
package app.dialpad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.dialer.keypad.KeypadConstants;
import app.calllog9.DialpadUtils;
import logging.LogFormatter;

public abstract class DialpadKeypadViewBinder {
    public final Context context;
    public final Resources resources;
    public Typeface typefaceRegular, typefaceLight;

    public boolean useSubLetterTypeface = false; // SubLetter 적용 여부 판단 가능 변수
    public boolean hasNumberMarginMw;
    public boolean subLetterEnabled;
    public int buttonWidth;
    public int buttonHeight;
    public int leftMarginWeight;
    public int keyTextSize;
    public int horizontalPadding;
    public int letterTopMargin;
    public int twoLineTopMargin;
    public int twoLineSubTopMargin;
    public int bottomMargin;
    public boolean hasVoicemail;
    public boolean isLucCarrier;
    public boolean sameLetterLayout;

    public LinearLayout voicemailRow;
    public LinearLayout keypadLayout;
    public FrameLayout keypadFrame;

    public DisplayMetrics displayMetrics;

    public DialpadKeypadViewBinder(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    // Resource weights are expressed per mille.
    public final int scaleByWeight(int baseValue, int weight) {
        // The multiply happens before the divide and the result truncates toward zero: weight 250
        // on base 1080 gives 250*1080/1000=270. The product must stay within int range, and the
        // weight argument is an integer resource id, not the value itself.
        return resources.getInteger(weight) * baseValue / 1000;
    }

    public final String getKeyLabel(int keyIndex) {
        // Depends on useSubLetterTypeface, which isSubLetterEnabled sets in this class; keyIndex
        // must be a valid index into whichever constants array is chosen.
        return useSubLetterTypeface ? KeypadConstants.keypadLetters[keyIndex] : context.getString(KeypadConstants.digitLabelIdsSecondary[keyIndex]);
    }

    public void bindKeyText(TextView tvKeyText, final int keyIndex) {
        if(tvKeyText == null) {
            return;
        }
        tvKeyText.setText(KeypadConstants.digitLabelIdsPrimary[keyIndex]);
        tvKeyText.setTypeface(typefaceRegular);
        tvKeyText.setTextColor(context.getColor(R.color.dial_button_main_text));
        // Subclass styling runs after the base label, typeface and color, so it can override any
        // of them.
        styleKeyText(tvKeyText, keyIndex);
        // Keys 10 and 11 keep the styling applied by styleKeyText only.
        if (keyIndex != 10 && keyIndex != 11) {
            styleNumberText(tvKeyText);
        }
    }

    public final boolean isSubLetterEnabled() {
        String subLetterFlag = context.getString(R.string.config_dialpad_sub_letter);
        Logger2.info("DialpadKeypadView", "subletterFlag : " + subLetterFlag);

        // Returns true only for flag CHN in CHN or HKTW operator styles, or for flag EUR
        // elsewhere. The opposite flag sets useSubLetterTypeface and returns false, and any other
        // flag changes nothing. The field is never reset to false here.
        if (CscFeatureUtil.isOpStyleCHN() || CscFeatureUtil.isOpStyleHKTW()) {
            if (subLetterFlag.equals("EUR")) {
                useSubLetterTypeface = true;
            } else if (subLetterFlag.equals("CHN")) {
                return true; // SubLetter 적용
            }
        } else {
            if (subLetterFlag.equals("EUR")) {
                return true;
            } else if (subLetterFlag.equals("CHN")){
                useSubLetterTypeface = true;
            }
        }
        return  false;
    }

    public final boolean isNotLucOrFlagged() {
        // True when the plus key is not disabled by the feature check, or when isLucCarrier is
        // set, which overrides the disable.
        return !CscFeatureUtil.isDisableDialpadPlusKey() || isLucCarrier;
    }

    public void layoutKeyButton(View parent, int keyWidth) {
        displayMetrics = context.getResources().getDisplayMetrics();
        int width = DialpadUtils.getDialpadWidth(context, keyWidth);
        horizontalPadding = DialpadUtils.getSidePadding(context, width, keyWidth);

        Logger2.info("DialpadKeypadView", "width : " + parent.getLayoutParams().width);
        LogFormatter.appendAndLog(new StringBuilder("phone width : "), horizontalPadding, "DialpadKeypadView");

        // The same padding is applied at the start and the end, so the three key columns are
        // centered.
        parent.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);

        // getButtonColumns supplies an integer resource id that is used as a per-mille weight on
        // the width. For example, width 1200, weight 750 and padding 30 give (900-60)/3=280. The
        // other branch divides the padded width directly: (1080-2*40)/3=333.
        if (DialpadUtils.isTabletStyle(keyWidth)) {
            buttonWidth = (scaleByWeight(width, getButtonColumns()) - horizontalPadding * 2) / 3;
        } else {
            buttonWidth = (width - horizontalPadding * 2) / 3;
        }
        // The value depends on the buttonWidth computed just above, and subclasses may replace
        // leftMarginWeight after calling super.
        if (hasNumberMarginMw) {
            leftMarginWeight = scaleByWeight(buttonWidth, R.integer.dialpad_key_number_left_margin_mw_weight_tab);
        } else {
            leftMarginWeight = scaleByWeight(buttonWidth, R.integer.dialpad_key_number_left_margin_weight);
        }
        LogFormatter.appendAndLog(new StringBuilder("mButtonWidth : "), buttonWidth, "DialpadKeypadView");
    }

    public final void setTextSizeFromDimen(TextView textView, int dimenResId) {
        if (textView != null) {
            // Uses pixel units so the resource's resolved pixel size is not scaled a second time
            // by the font scale; a null view is ignored.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(dimenResId));
        }
    }

    /**
     * The result is passed to scaleByWeight as a resource id, so implementations return an integer
     * resource id rather than a column count.
     */
    public abstract int getButtonColumns();

    public final void bindVoiceMailIcon(ImageView imageView, boolean visible) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(R.drawable.phone_keypad_ic_voice_mail);
        // Mutates the existing layout params in place, so the view must already have params.
        imageView.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.dialpad_key_number_image_width);
        imageView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_key_number_image_height);
        styleIcon(imageView);
        // INVISIBLE rather than GONE keeps the icon's space, so the key layout does not shift when
        // the icon is hidden.
        imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    //==================== Warning abstract method ====================//

    public abstract void applyLayout();
    public abstract void applyTabletLayout();
    public abstract void styleKeyText(TextView textView, int keyIndex);
    public abstract void styleStarPoundText(TextView textStarPound);
    public abstract void styleNumberText(TextView tvNumber);
    public abstract void styleSubLetterText(TextView tvLetters);
    public abstract void styleSubLetterTextSize(TextView tvLetters);
    public abstract void styleLetterText(TextView tvLetters);
    public abstract void styleIcon(ImageView imageView);
    public abstract void styleTextFlag(TextView textView, boolean visible);
    public abstract void styleNumberSubText(TextView textView);

}
