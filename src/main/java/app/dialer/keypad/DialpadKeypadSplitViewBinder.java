/*
 * Sizes and styles the keypad keys for the horizontal split-view layout. It inflates its own
 * content view, chooses font sizes from hasSecondaryIcon and the sub-letter style, offsets each
 * key's text by letterWidth, and derives the button height as a quarter of the horizontal keypad
 * height. The positioning hooks used by vertical layouts are reduced to log calls here.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import app.calllog9.DialpadUtils;
import app.Logger2;
import app.text.DebugLog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keypad binder for the normal horizontal (split-view) layout.
 */
public class DialpadKeypadSplitViewBinder extends DialpadKeypadBaseBinder {

    public DialpadKeypadSplitViewBinder(Context context) {
        super(context);
    }

    /**
     * Returns an integer ratio resource rather than a layout id; the horizontal variant binder
     * overrides it for one variant.
     */
    @Override
    public int getLayoutResId() {
        return R.integer.keypad_width_ratio_normal;
    }

    @Override
    public final void inflateLayout() {
        // Inflates with container only for layout parameters and does not attach the result, so
        // the content view still has to be added elsewhere; keypadLayout is looked up inside it
        // and both fields are replaced on every call.
        LinearLayout keypadContentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialpad_layout_kustompack_content_horizontal, this.container, false);
        this.keypadContentView = keypadContentView;
        this.keypadLayout = keypadContentView.findViewById(R.id.keypad_layout);
    }

    @Override
    public void applyLetterSize(TextView textView) {
        // Font padding is turned off before sizing; the size then depends on whether the secondary
        // icon is present.
        textView.setIncludeFontPadding(false);
        if (this.hasSecondaryIcon) {
            setTextSizeRes(textView, R.dimen.horizontal_number_font_size_kustompack);
        } else {
            setTextSizeRes(textView, R.dimen.horizontal_letter_bold_size);
        }
    }

    @Override
    public void applySubLetterSize(TextView textView) {
        // The sub-letter style takes precedence over hasSecondaryIcon; only when it is off does
        // the icon flag choose between the two horizontal sizes.
        if (isSubletterStyle() == true) {
            applySubLetterTextSize(textView);
        } else if (this.hasSecondaryIcon) {
            setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_kustompack);
        } else {
            setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size1);
        }
    }

    @Override
    public void applySubLetterTextSize(TextView textView) {
        if (this.hasSecondaryIcon) {
            setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_kustompack);
        } else {
            setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal);
        }
    }

    @Override
    public void bindSymbolKey(TextView textView) {
        textView.setIncludeFontPadding(false);
        setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size2_kustompack);
    }

    @Override
    public final void bindText(TextView textView, int buttonIndex) {
        // After the base binding, shifts the text by letterWidth as a start margin, so letterWidth
        // must be current before keys are bound.
        super.bindText(textView, buttonIndex);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        layoutParams.setMarginStart(this.letterWidth);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void updatePlusVisibility(TextView textView) {
        // Visibility is only touched when sub-letters are hidden, following isPlusKeyEnabled; when
        // they are shown the label keeps its visibility. The plus size is applied in both cases.
        if (showSubLetters == false) {
            if (isPlusKeyEnabled() == true) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        if ("+".equals(getKeyLetter(0))) {
            setTextSizeRes(textView, R.dimen.horizontal_plus_font_size);
        }
    }

    @Override
    public void computeButtonHeight() {
        calculateButtonHeight();
        // The zero offset makes applyDefaultStyle place the number with no top margin.
        keyOffset = 0;
    }

    @Override
    public final void adjustIconLayout(ImageView icon) {
        // In this layout icons and letters keep their inflated positions; these three hooks only
        // log.
        Logger2.verbose("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public final void applySubLetterMargin(TextView textView) {
        Logger2.verbose("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public final void applyLetterMargin(TextView textView, boolean useSubletterMargin) {
        Logger2.verbose("DialpadKeypadNormalHorizontalBinder", "setLocationForHorizontal");
    }

    @Override
    public final void applyDefaultStyle(TextView textView) {
        // A null view is ignored; the top margin comes from keyOffset, which computeButtonHeight
        // sets, so that must run first for the intended offset.
        if (textView == null) {
            return;
        }
        int i = this.keyOffset;
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "setNumberMarginTop : " + i);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        marginLayoutParams.topMargin = i;
        textView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Quarter of the horizontal keypad height for four key rows, truncated: a height of 1003 gives
     * 250. The display metrics are read only for logging.
     */
    public void calculateButtonHeight() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Context context = this.context;
        int horizontalKeypadHeight = DialpadUtils.getKeypadHeightInHorizontal(context, displayType);
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "deviceHeight : " + displayMetrics.heightPixels);
        Logger2.debug("DialpadKeypadNormalHorizontalBinder", "calcButtonHeight : " + horizontalKeypadHeight);
        buttonHeight = horizontalKeypadHeight / 4;
        DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, "DialpadKeypadNormalHorizontalBinder");
    }
}
