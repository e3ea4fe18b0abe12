/*
 * Adjusts the normal vertical binder for tablets, with the variant passed at construction
 * selecting between two sets of overrides. Variant 0 changes a few dimensions and the number's top
 * margin, while variant 1 uses larger tablet fonts, its own margins, a padded keypad width and a
 * button height scaled from the screen height. Other values mostly take the superclass path,
 * except in loadDimensions, applyDefaultStyle and applySubLetterTextSize. Several overrides skip
 * the superclass entirely for one variant, so changes to the normal vertical binder do not reach
 * that path.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import app.calllog9.DialpadUtils;
import app.Logger2;
import app.text.DebugLog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialpadKeypadTabletVerticalBinder extends DialpadKeypadNormalVerticalBinder {

    /**
     * Final; 0 and 1 are the values with their own branches.
     */
    public final int variant;

    public DialpadKeypadTabletVerticalBinder(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 logs on construction.
        switch (variant) {
            case 1:
                Logger2.debug("DialpadKeypadTabletVerticalBinder", "DialpadKeypadTabletVerticalBinder");
                break;
        }
    }

    private final void applyLabelStyle(TextView textView) {
    }

    @Override
    public final void loadDimensions() {
        // Both branches load the superclass dimensions first and then overwrite some: variant 0
        // only the pressed letter margin, every other variant seven margin fields from phone,
        // tablet, folder and split-view dimension resources.
        switch (variant) {
            case 0:
                super.loadDimensions();
                Resources res = context.getResources();
                pressedLetterMargin = res.getDimensionPixelSize(R.dimen.dialpad_zero_key_margin_end_tablet);
                break;
            default:
                super.loadDimensions();
                Resources resources = context.getResources();
                defaultLetterMargin = resources.getDimensionPixelSize(R.dimen.horizontal_key_letter_margin_phone);
                pressedLetterMargin = resources.getDimensionPixelSize(R.dimen.horizontal_key_kustompack_letter_margin_phone);
                subLetterMargin = resources.getDimensionPixelSize(R.dimen.dialpad_keypad_sub_letter_margin);
                defaultTopMargin = resources.getDimensionPixelSize(R.dimen.horizontal_key_letter_margin_tablet);
                emptyTopMargin = resources.getDimensionPixelSize(R.dimen.dialpad_split_view_empty_top_margin);
                plusTopMargin = resources.getDimensionPixelSize(R.dimen.horizontal_key_letter_margin_folder);
                plusKeyTopMargin = resources.getDimensionPixelSize(R.dimen.horizontal_key_kustompack_letter_margin_folder);
                break;
        }
    }

    @Override
    public final void applyDefaultStyle(TextView textView) {
        // Variant 0 sets the number's top margin from a tablet dimension and requires the view's
        // layout params to be RelativeLayout params, or the cast fails; other variants change
        // nothing and do not call the superclass.
        switch (variant) {
            case 0: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.number_margin_top_tablet_vertical);
                textView.setLayoutParams(layoutParams);
                break;
            }
        }
    }

    @Override
    public void applyLetterSize(TextView textView) {
        // Variant 1 sets only the size and skips whatever else the superclass does here.
        switch (variant) {
            case 1:
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_tablet_large);
                break;
            default:
                super.applyLetterSize(textView);
                break;
        }
    }

    @Override
    public void applySubLetterSize(TextView textView) {
        // For variant 1 the sub-letter style wins; otherwise the tablet letter size is used.
        switch (variant) {
            case 1:
                if(isSubletterStyle() == true) {
                    applySubLetterTextSize(textView);
                } else {
                    setTextSizeRes(textView, R.dimen.horizontal_letter_font_size_tablet);
                }
                break;
            default:
                super.applySubLetterSize(textView);
                break;
        }
    }

    @Override
    public void applySubLetterTextSize(TextView textView) {
        // Never defers to the superclass: variant 0 gets the normal tablet size and every other
        // value the kustompack tablet size.
        switch (variant) {
            case 0:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal_tablet);
                break;
            default:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_kustompack_tablet);
                break;
        }
    }

    @Override
    public void configureLayout(LinearLayout keypadLayout, int keypadStyle) {
        // Variant 1 pads the given keypadLayout by the side padding on both sides and divides the
        // scaled screen width, less that padding twice, into three buttons; a scaled width of 1200
        // with padding 60 gives (1200 - 120) / 3 = 360. This branch sets neither the layout width
        // nor letterWidth.
        switch (variant) {
            case 1:
                Context context = this.context;
                this.displayMetrics = context.getResources().getDisplayMetrics();
                this.horizontalPadding = DialpadUtils.getSidePadding(context, displayMetrics.widthPixels, keypadStyle);
                DebugLog.appendAndLog(new StringBuilder("tablet width : "), this.horizontalPadding, "DialpadKeypadTabletVerticalBinder");
                int padding = this.horizontalPadding;
                keypadLayout.setPadding(padding, 0, padding, 0);
                int scaledWidth2 = scaleByResource(displayMetrics.widthPixels, R.integer.dialpad_keypad_length_percent_vertical);
                int padding2 = this.horizontalPadding;
                this.buttonWidth = (scaledWidth2 - padding2 - padding2) / 3;
                DebugLog.appendAndLog(new StringBuilder("tablet width : "), this.buttonWidth, "DialpadKeypadTabletVerticalBinder");
                break;
            default:
                super.configureLayout(keypadLayout, keypadStyle);
                break;
        }
    }

    @Override
    public void computeButtonHeight() {
        DisplayMetrics displayMetrics;
        // Variant 1 scales the screen height by the available-height percent, then by the
        // top-margin percent, and splits the result over four rows; it leaves keyOffset unchanged.
        switch (variant) {
            case 1: {
                displayMetrics = context.getResources().getDisplayMetrics();
                int scaledHeight = scaleByResource(displayMetrics.heightPixels, R.integer.available_height_percent_vertical);
                Logger2.debug("DialpadKeypadTabletVerticalBinder", "deviceHeight : " + displayMetrics.heightPixels);
                Logger2.debug("DialpadKeypadTabletVerticalBinder", "calcButtonHeight : " + scaledHeight);
                buttonHeight = scaleByResource(scaledHeight, R.integer.available_margin_top_percent_vertical) / 4;
                DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, "DialpadKeypadTabletVerticalBinder");
                break;
            }
            default:
                super.computeButtonHeight();
                break;
        }
    }

    @Override
    public void bindSymbolKey(TextView textView) {
        // Variant 1 keeps the superclass styling and replaces only the text size.
        switch (variant) {
            case 1:
                super.bindSymbolKey(textView);
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_tablet);
                break;
            default:
                super.bindSymbolKey(textView);
                break;
        }
    }

    @Override
    public void updatePlusVisibility(TextView textView) {
        // Variant 1 does not call the superclass: a "+" label gets the tablet number size, and
        // visibility follows isPlusKeyEnabled only while sub-letters are hidden.
        switch (variant) {
            case 1:
                if ("+".equals(getKeyLetter(0))) {
                    setTextSizeRes(textView, R.dimen.horizontal_number_font_size_tablet);
                }
                if (showSubLetters == false) {
                    if (isPlusKeyEnabled() == true) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                super.updatePlusVisibility(textView);
                break;
        }
    }
}
