/*
 * Lays out the dialpad for the normal vertical style, placing letters, sub-letters and the one-key
 * icon below the digit with RelativeLayout rules. inflateLayout inflates the keypad layout and
 * loads every margin, so those values are ready before the key pass uses them. Button height comes
 * from the full screen height, status bar included, split over four rows. Each key child it
 * positions must have RelativeLayout.LayoutParams, since those params are cast directly.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import app.Logger2;
import app.text.DebugLog;
import app.util.ConstantNames;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialpadKeypadNormalVerticalBinder extends DialpadKeypadBaseBinder {

    private static final String TAG = "DialpadKeypadNormalVerticalBinder";

    /**
     * Icon top margin used when key 2's letters fail the check or key 2's second row is empty.
     */
    public int defaultTopMargin;
    /**
     * Icon top margin used when key 2 has a second row but key 1 has no letters.
     */
    public int emptyTopMargin;
    /**
     * Star and pound label top margin used when the plus key is disabled but key 0 has letters.
     */
    public int plusTopMargin;
    /**
     * Star and pound label top margin used whenever the plus key is enabled.
     */
    public int plusKeyTopMargin;

    public DialpadKeypadNormalVerticalBinder(Context context) {
        super(context);
    }

    @Override
    public final void inflateLayout() {
        // Not attached here because configureKeypad adds the view to the container after all keys
        // are bound.
        keypadContentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialer_dialpad_keypad, container, false);
        keypadLayout = keypadContentView.findViewById(R.id.dialpad_keypad);
        if (useCustomTypeface) {
            keypadLayout.setBackground(context.getDrawable(R.drawable.ac_dialpad_divider_rounded_corner_bg));
        }
        loadDimensions();
    }

    /**
     * Example: 2200 px of display plus an 80 px status bar gives 2280; a ratio of 400 gives 912, a
     * button ratio of 900 gives 820, and 820 / 4 rows gives 205, with truncation at every step.
     */
    @Override
    public void computeButtonHeight() {
        int screenHeight, rowCnt;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusbar_height = context.getResources().getDimensionPixelSize(resourceId);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels + statusbar_height;
        int keypadHeight = scaleByResource(screenHeight, R.integer.keypad_height_ratio);
        Logger2.log(TAG, "statusBarHeight : " + statusbar_height);
        Logger2.log(TAG, "deviceHeight : " + screenHeight);
        Logger2.log(TAG, "keypadHeight : " + keypadHeight);
        rowCnt = 4;
        keypadHeight = scaleByResource(keypadHeight, R.integer.keypad_button_height_ratio) / rowCnt;
        buttonHeight = keypadHeight;
        DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, TAG);
    }

    @Override
    public final void adjustIconLayout(ImageView icon) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.letter);
        String subLetter = getKeyLetter(2);
        if (ConstantNames.logAndCheckEmpty("texttext : ", subLetter, TAG, subLetter)) {
            layoutParams.topMargin = defaultTopMargin;
        } else {
            if (TextUtils.isEmpty(context.getResources().getString(KeypadConstants.digitLabelIdsSenary[2]))) {
                Logger2.log(TAG, "mSubLetterIds[2] empty");
                layoutParams.topMargin = defaultTopMargin;
            } else {
                String err = getKeyLetter(1);
                if (!TextUtils.isEmpty(err)) {
                    Logger2.log(TAG, "mLetterIds[1] not empty");
                    // Only when key 2 has both rows and key 1 has letters is the icon moved under
                    // the sub-letter row.
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.dialpad_subletter_letter);
                    layoutParams.topMargin = subLetterMargin;
                } else {
                    Logger2.log(TAG, "else");
                    layoutParams.topMargin = emptyTopMargin;
                }
            }
        }
        icon.setLayoutParams(layoutParams);
    }

    @Override
    public void bindSymbolKey(TextView digit) {
        setTextSizeRes(digit, R.dimen.dialpad_key_number_text_size_normal);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) digit.getLayoutParams();
        if (isPlusKeyEnabled()) {
            layoutParams.topMargin = plusKeyTopMargin;
        } else {
            if (!(TextUtils.isEmpty(getKeyLetter(0)))) {
                layoutParams.topMargin = plusTopMargin;
            }
        }
        digit.setLayoutParams(layoutParams);
    }

    @Override
    public void updatePlusVisibility(TextView subletter) {
        // Visibility is only toggled outside sub-letter style; in that style key 0's sub-letter
        // keeps the state set earlier.
        if (!(showSubLetters)) {
            if (isPlusKeyEnabled()) {
                subletter.setVisibility(View.VISIBLE);
            } else {
                subletter.setVisibility(View.GONE);
            }
        }
        // Only a letter that is exactly "+" gets the larger sub-letter size.
        if ("+".equals(getKeyLetter(0))) {
            setTextSizeRes(subletter, R.dimen.dialpad_subletter_text_size_normal);
        }
    }

    /**
     * Called from inflateLayout so these margins are set before any key is bound.
     */
    public void loadDimensions() {
        defaultLetterMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_letter_margin_normal_default);
        pressedLetterMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_letter_margin_normal_pressed);
        subLetterMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_subletter_margin_normal);
        defaultTopMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_subletter_letter_margin_normal_default_top_margin);
        emptyTopMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_subletter_letter_margin_normal_empty_top_margin);
        plusTopMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_subletter_letter_margin_normal_plus_top_margin);
        plusKeyTopMargin = context.getResources().getDimensionPixelSize(R.dimen
                .keypad_subletter_letter_margin_normal_plus_key_top_margin);
    }

    @Override
    public final void applyLetterMargin(TextView subletter, boolean isSubLettersVisible) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subletter.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.letter);

        if (isSubLettersVisible) {
            layoutParams.topMargin = pressedLetterMargin;
        } else {
            layoutParams.topMargin = defaultLetterMargin;
        }
        subletter.setLayoutParams(layoutParams);
    }

    @Override
    public final int getLayoutResId() {
        return R.integer.keypad_width_ratio_normal;
    }

    @Override
    public void applySubLetterSize(TextView tertiarytext) {
        // Re-evaluates the sub-letter style on each call rather than reading showSubLetters.
        if (isSubletterStyle()) {
            applySubLetterTextSize(tertiarytext);
        } else {
            setTextSizeRes(tertiarytext, R.dimen.dialpad_letter_text_size_normal);
        }
    }

    @Override
    public final void applySubLetterMargin(TextView tertiarytext) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tertiarytext.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dialpad_subletter_letter);
        layoutParams.topMargin = subLetterMargin;
        tertiarytext.setLayoutParams(layoutParams);
    }

    @Override
    public void applyDefaultStyle(TextView digit) {
    }

    @Override
    public void applySubLetterTextSize(TextView tertiaryText) {
        setTextSizeRes(tertiaryText, R.dimen.dialpad_subletter_text_size_base);
    }

    @Override
    public void applyLetterSize(TextView letterView) {
        setTextSizeRes(letterView, R.dimen.dialpad_letter_text_size_vertical);
    }
}
