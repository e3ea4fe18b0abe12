/*
 * Routes each sizing and styling hook of the split-view binder through the variant number chosen
 * at construction, either overriding the font size, margin or height computation for that variant
 * or deferring to the superclass. Since the split-view binder calls these hooks virtually, for
 * example computeButtonHeight calling calculateButtonHeight, a variant override also changes what
 * inherited methods produce. Variants not matched by a case, including any number outside zero to
 * four, fall through to the superclass or the default branch.
 */
package app.dialer.keypad;
import android.view.ViewGroup;
import com.samsung.android.dialer.R;

import app.calllog9.DialpadUtils;
import app.Logger2;
import app.text.DebugLog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal keypad binder whose sizes depend on the variant: DeX horizontal (0),
 * DeX vertical (1), split view (2, 3) and tablet horizontal (4).
 */
public class DialpadKeypadHorizontalVariantBinder extends DialpadKeypadSplitViewBinder {

    /**
     * Final, so a binder keeps one variant for its lifetime; every override below switches on it.
     */
    public final int variant;

    // Creates the binder without logging; the flag only selects this constructor
    public DialpadKeypadHorizontalVariantBinder(int variant, Context context, boolean noLog) {
        super(context);
        this.variant = variant;
    }

    /**
     * Same as the other constructor but logs which binder kind was created, using the tablet tag
     * for variant 4 and the split-view tag otherwise.
     */
    public DialpadKeypadHorizontalVariantBinder(Context context, int variant) {
        super(context);
        this.variant = variant;
        if (variant == 4)
            Logger2.debug("DialpadKeypadTabletHorizontalBinder", "DialpadKeypadTabletHorizontalBinder");
        else
            Logger2.debug("DialpadKeypadSplitViewBinder", "DialpadKeypadSplitViewBinder");
    }

    @Override
    public void applySubLetterTextSize(TextView textView) {
        // Variants 1 to 3 pick fixed dimensions; variant 0, 4 and unknown values use the
        // split-view choice based on hasSecondaryIcon. This method is also reached from
        // applySubLetterSize when the sub-letter style is on.
        switch (variant) {
            case 1:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal_phone);
                break;
            case 2:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal_tablet_land);
                break;
            case 3:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal_tablet_land);
                break;
            case 4:
                super.applySubLetterTextSize(textView);
                break;
            default:
                super.applySubLetterTextSize(textView);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        // Returns an integer resource id, not a layout: variant 4 uses the vertical top-margin
        // percent resource and every other variant the split-view width ratio.
        switch (variant) {
            case 4:
                return R.integer.available_margin_top_percent_vertical;
            default:
                return super.getLayoutResId();
        }
    }

    @Override
    public void applyLetterSize(TextView textView) {
        // Variants 0 to 3 only set the size, so unlike the split-view method they leave font
        // padding as it is. The default branch, which covers variant 4, runs the superclass first
        // to turn off font padding and then overwrites its size with the large tablet number size.
        switch (variant) {
            case 0:
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_normal_phone);
                break;
            case 1:
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_normal_phone);
                break;
            case 2:
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_normal_tablet);
                break;
            case 3:
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_normal_tablet);
                break;
            default:
                super.applyLetterSize(textView);
                setTextSizeRes(textView, R.dimen.horizontal_number_font_size_tablet_large);
                break;
        }
    }

    @Override
    public void applySubLetterSize(TextView textView) {
        // Variants 1 to 3 give the sub-letter style precedence and otherwise use a fixed
        // dimension, without the hasSecondaryIcon check of the superclass. Variant 0 always uses
        // the vertical phone size regardless of style.
        switch (variant) {
            case 1:
                if(isSubletterStyle() == true) {
                    applySubLetterTextSize(textView);
                } else {
                    setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size1);
                }
                break;
            case 2:
                if(isSubletterStyle() == true) {
                    applySubLetterTextSize(textView);
                } else {
                    setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_normal_tablet_kustompack);
                }
                break;
            case 3:
                if(isSubletterStyle() == true) {
                    applySubLetterTextSize(textView);
                } else {
                    setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_normal_tablet_kustompack);
                }
                break;
            case 0:
                setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_normal_phone);
                break;
            default:
                super.applySubLetterSize(textView);
                break;
        }
    }

    @Override
    public void configureLayout(LinearLayout keypadLayout, int keypadStyle) {
        // After the inherited layout pass, variants 0 and 4 replace letterWidth with their own
        // percent of the buttonWidth left by that pass; the rest keep the inherited value.
        switch (variant) {
            case 0:
                super.configureLayout(keypadLayout, keypadStyle);
                letterWidth = scaleByResource(this.buttonWidth, R.integer.pressed_img_size_percent_dex_horizontal);
                break;
            case 4:
                super.configureLayout(keypadLayout, keypadStyle);
                letterWidth = scaleByResource(this.buttonWidth, R.integer.pressed_img_size_percent_tablet_horizontal);
                break;
            default:
                super.configureLayout(keypadLayout, keypadStyle);
                break;
        }
    }

    @Override
    public void computeButtonHeight() {
        // Variant 0 only computes the height and leaves keyOffset unchanged, while the split-view
        // default also resets it to 0; variant 1 sets keyOffset from the new height via the dex
        // vertical offset percent. Variants 2 to 4 take the split-view path, whose virtual
        // calculateButtonHeight call comes back to the method below.
        switch (variant) {
            case 0: {
                calculateButtonHeight();
                break;
            }
            case 1: {
                calculateButtonHeight();
                keyOffset = scaleByResource(this.buttonHeight, R.integer.pressed_img_offset_percent_dex_vertical);
                break;
            }
            default:
                super.computeButtonHeight();
                break;
        }
    }

    @Override
    public void calculateButtonHeight() {
        DisplayMetrics displayMetrics;
        // Divides the available keypad height by four key rows. Variant 0 matches the split-view
        // formula, for example a keypad height of 1002 giving 250, and differs only in log tag;
        // variant 1 instead scales the screen height by the available-height percent and then by
        // the top-margin percent before dividing.
        switch (variant) {
            case 0: {
                Context context = this.context;
                int i = context.getResources().getDisplayMetrics().heightPixels;
                int i2 = DialpadUtils.getKeypadHeightInHorizontal(context, displayType);
                Logger2.debug("DialpadKeypadDexHorizontalBinder", "deviceHeight : " + i);
                Logger2.debug("DialpadKeypadDexHorizontalBinder", "calcButtonHeight : " + i2);
                buttonHeight = i2 / 4;
                DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, "DialpadKeypadDexHorizontalBinder");
                break;
            }
            case 1: {
                displayMetrics = context.getResources().getDisplayMetrics();
                int scaledHeight = scaleByResource(displayMetrics.heightPixels, R.integer.available_height_percent_dex_vertical);
                Logger2.debug("DialpadKeypadDexVerticalBinder", "deviceHeight : " + displayMetrics.heightPixels);
                Logger2.debug("DialpadKeypadDexVerticalBinder", "calcButtonHeight : " + scaledHeight);
                buttonHeight = scaleByResource(scaledHeight, R.integer.available_margin_top_percent_dex_vertical) / 4;
                DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, "DialpadKeypadDexVerticalBinder");
                break;
            }
            default:
                super.calculateButtonHeight();
                break;
        }
    }

    @Override
    public void bindSymbolKey(TextView textView) {
        // Variants 0 to 3 only set a size and so keep font padding, unlike the split-view method.
        // The default branch, which covers variant 4, also stretches the symbol key to the parent
        // height before setting the tablet size.
        switch (variant) {
            case 0:
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_phone);
                break;
            case 1:
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_phone);
                break;
            case 2:
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_tablet_land);
                break;
            case 3:
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_tablet_land);
                break;
            default:
                super.bindSymbolKey(textView);
                textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                setTextSizeRes(textView, R.dimen.horizontal_subletter_font_size_tablet);
                break;
        }
    }

    @Override
    public void updatePlusVisibility(TextView textView) {
        // Every branch first runs the split-view logic, which shows or hides the label when
        // sub-letters are off and sizes it when getKeyLetter(0) is "+"; variants 0 to 3 then apply
        // the same plus size again, so all variants end with the same result.
        switch (variant) {
            case 0:
                super.updatePlusVisibility(textView);
                if ("+".equals(getKeyLetter(0))) {
                    setTextSizeRes(textView, R.dimen.horizontal_plus_font_size);
                }
                break;
            case 1:
                super.updatePlusVisibility(textView);
                if ("+".equals(getKeyLetter(0))) {
                    setTextSizeRes(textView, R.dimen.horizontal_plus_font_size);
                }
                break;
            case 2:
                super.updatePlusVisibility(textView);
                if ("+".equals(getKeyLetter(0))) {
                    setTextSizeRes(textView, R.dimen.horizontal_plus_font_size);
                }
                break;
            case 3:
                super.updatePlusVisibility(textView);
                if ("+".equals(getKeyLetter(0))) {
                    setTextSizeRes(textView, R.dimen.horizontal_plus_font_size);
                }
                break;
            default:
                super.updatePlusVisibility(textView);
                break;
        }
    }
}
