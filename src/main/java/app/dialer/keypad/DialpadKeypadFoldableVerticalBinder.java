/*
 * Lays out the dialpad keypad for a foldable in vertical orientation, building on the normal
 * vertical binder. configureKeypad runs the base setup, adds primary-only and secondary-only icon
 * buttons around the keypad content when the activity is not in multi-window mode, applies centred
 * margins and computes the small and large side margins from the screen width. onLayoutChanged
 * later switches between a centred full-width layout and two layouts that push the keypad to the
 * end or the start, toggling one icon, the content gravity, the margins and the button width
 * together. If configureKeypad did not create the icons, onLayoutChanged returns early whenever
 * either icon is null.
 */
package app.dialer.keypad;
import android.view.Gravity;
import com.samsung.android.dialer.R;

import app.Logger2;
import app.calllog9.DialpadUtils;
import app.dialpad.dsds.DialpadLongClickListener;
import app.dialpad.state.KeypadButtonViewItem;
import app.speeddial.ViewClickListener;
import app.text.DebugLog;
import selection.MultiModeTouchListener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialpadKeypadFoldableVerticalBinder extends DialpadKeypadNormalVerticalBinder {
    /**
     * Margin on the side the keypad is pushed toward in the one-sided layouts; a screen-width
     * weighted size computed at the end of configureKeypad, so it is 0 before that.
     */
    public int smallMargin;
    /**
     * Larger weighted margin that applyMargins combines with the top padding dimension to size the
     * opposite side; also 0 until configureKeypad has run.
     */
    public int largeMargin;

    public DialpadKeypadFoldableVerticalBinder(Context context) {
        super(context);
    }

    /**
     * Must run before onLayoutChanged and updateHalfWidths, because it creates the icons they
     * check and fills both margin fields.
     */
    @Override
    public final void configureKeypad(FrameLayout container, MultiModeTouchListener longClickListener, android.view.View.OnClickListener onClickListener, DialpadLongClickListener touchListener, boolean isTablet, int orientation, KeypadButtonViewItem swipeMode) {
        super.configureKeypad(container, longClickListener, onClickListener, touchListener, isTablet, orientation, swipeMode);
        container.setOnClickListener(new ViewClickListener(4));
        // The side icons are only added outside multi-window mode
        if (!((Activity) this.context).isInMultiWindowMode()) {
            // The secondary icon is inserted as the first child of the content view and the
            // primary icon appended as the last, so the two flank the keypad; both use the same
            // square size dimension and background.
            ImageView imageView = new ImageView(this.context);
            this.secondaryIcon = imageView;
            imageView.setId(R.id.secondary_only_icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.key_right_up_icon_size), this.context.getResources().getDimensionPixelSize(R.dimen.key_right_up_icon_size));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            this.secondaryIcon.setLayoutParams(layoutParams);
            this.secondaryIcon.setImageResource(R.drawable.multi_dialpad_bg_ic_secondary_only);
            this.secondaryIcon.setImageTintList(this.context.getColorStateList(R.color.dialer_default_dialpad_text_color));
            this.secondaryIcon.setBackground(this.context.getResources().getDrawable(R.drawable.multi_dialpad_keypad_secondary_icon_bg, null));
            ((ViewGroup) this.keypadContentView).addView(this.secondaryIcon, 0);
            this.secondaryIcon.setContentDescription(this.context.getResources().getString(R.string.multi_dialpad_secondary_only_button));
            this.secondaryIcon.setTooltipText(this.context.getResources().getString(R.string.multi_dialpad_secondary_only_button));
            ImageView imageView2 = new ImageView(this.context);
            this.primaryIcon = imageView2;
            imageView2.setId(R.id.primary_only_icon);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.key_right_up_icon_size), this.context.getResources().getDimensionPixelSize(R.dimen.key_right_up_icon_size));
            layoutParams2.gravity = Gravity.CENTER_VERTICAL;
            this.primaryIcon.setLayoutParams(layoutParams2);
            this.primaryIcon.setImageResource(R.drawable.multi_dialpad_bg_ic_primary_only);
            this.primaryIcon.setImageTintList(this.context.getColorStateList(R.color.dialer_default_dialpad_text_color));
            this.primaryIcon.setBackground(this.context.getResources().getDrawable(R.drawable.multi_dialpad_keypad_secondary_icon_bg, null));
            ViewGroup viewGroup = (ViewGroup) this.keypadContentView;
            viewGroup.addView(this.primaryIcon, viewGroup.getChildCount());
            this.primaryIcon.setContentDescription(this.context.getResources().getString(R.string.multi_dialpad_primary_only_button));
            this.primaryIcon.setTooltipText(this.context.getResources().getString(R.string.multi_dialpad_primary_only_button));
            this.primaryIcon.setVisibility(View.VISIBLE);
            // Both icons share the click listener passed in for the keys; the ids set above are
            // what tell them apart.
            this.primaryIcon.setOnClickListener(onClickListener);
            this.secondaryIcon.setVisibility(View.VISIBLE);
            this.secondaryIcon.setOnClickListener(onClickListener);
        }
        // The centred branch of applyMargins reads only the padding dimension, so calling it
        // before the margin fields are computed gives the same layout; only its debug log shows
        // the old margin values.
        applyMargins(0);
        Context context = this.context;
        this.largeMargin = DialpadUtils.getWeightedSize(context, context.getResources().getDisplayMetrics().widthPixels, R.attr.subletter_margin_size_folder_vertical);
        this.smallMargin = DialpadUtils.getWeightedSize(this.context, this.context.getResources().getDisplayMetrics().widthPixels, R.attr.number_margin_size_folder_vertical);
    }

    /**
     * Narrows the keypad for the one-sided layouts: the start padding and the small margin are
     * subtracted from the screen width instead of padding on both sides. With a width of 1081,
     * padding 100 and small margin 20 this gives (1081 - 120) / 3 = 320 per button and a keypad
     * 960 wide, the leftover pixel lost to integer division. It reads displayMetrics, which
     * configureLayout assigns.
     */
    public final void updateHalfWidths() {
        Context context = this.context;
        this.horizontalPadding = DialpadUtils.getWeightedSize(context, context.getResources().getDisplayMetrics().widthPixels, R.attr.folder_keypad_left_padding_percent);
        Logger2.debug("DialpadKeypadFoldableVerticalBinder", "width : " + this.displayMetrics.widthPixels);
        DebugLog.appendAndLog(new StringBuilder("phone width : "), this.horizontalPadding, "DialpadKeypadFoldableVerticalBinder");
        this.buttonWidth = (this.displayMetrics.widthPixels - this.horizontalPadding - this.smallMargin) / 3;
        ViewGroup.LayoutParams layoutParams = this.keypadLayout.getLayoutParams();
        layoutParams.width = this.buttonWidth * 3;
        this.keypadLayout.setLayoutParams(layoutParams);
        DebugLog.appendAndLog(new StringBuilder("mButtonWidth : "), this.buttonWidth, "DialpadKeypadFoldableVerticalBinder");
    }

    /**
     * Gravity 1 pushes the keypad to the end and 2 to the start; any other value centres it with
     * the padding dimension on both sides and zero top and bottom margins.
     */
    public final void applyMargins(int gravity) {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.dailpad_vertical_key_padding_top);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.keypadLayout.getLayoutParams();
        Logger2.debug("DialpadKeypadFoldableVerticalBinder", "DialpadKeypad Foldable padding : " + dimensionPixelSize);
        DebugLog.appendAndLog(new StringBuilder("DialpadKeypad Foldable mSmallMargin : ").append(this.smallMargin).append(" mLargeMargin : "), this.largeMargin, "DialpadKeypadFoldableVerticalBinder");
        if (gravity == 1) {
            marginLayoutParams.rightMargin = this.smallMargin;
            // The far side absorbs the rest: with padding 40, large margin 30 and small margin 10
            // the right margin is 10 and the left is 40 + 30 - 10 = 60.
            marginLayoutParams.leftMargin = (dimensionPixelSize + this.largeMargin) - this.smallMargin;
            this.keypadLayout.setLayoutParams(marginLayoutParams);
        } else if (gravity != 2) {
            // Equal left and right padding, and zero top and bottom.
            marginLayoutParams.setMargins(dimensionPixelSize, 0, dimensionPixelSize, 0);
            this.keypadLayout.setLayoutParams(marginLayoutParams);
        } else {
            // Mirror of gravity 1: the small margin goes on the left and the computed larger
            // margin on the right.
            marginLayoutParams.leftMargin = this.smallMargin;
            marginLayoutParams.rightMargin = (dimensionPixelSize + this.largeMargin) - this.smallMargin;
            this.keypadLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Recomputes the full-width sizing: screen width minus the side padding on both sides, divided
     * among three columns, with the keypad layout set to exactly three button widths. letterWidth
     * is then scaled from the button width via the vertical pressed-image percent resource. It
     * also caches displayMetrics for updateHalfWidths.
     */
    @Override
    public final void configureLayout(LinearLayout keypadLayout, int keypadStyle) {
        Context context = this.context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.horizontalPadding = DialpadUtils.getSidePadding(context, this.displayMetrics.widthPixels, keypadStyle);
        Logger2.debug("DialpadKeypadFoldableVerticalBinder", "width : " + this.displayMetrics.widthPixels);
        DebugLog.appendAndLog(new StringBuilder("phone width : "), this.horizontalPadding, "DialpadKeypadFoldableVerticalBinder");
        this.buttonWidth = (this.displayMetrics.widthPixels - this.horizontalPadding - this.horizontalPadding) / 3;
        ViewGroup.LayoutParams layoutParams = this.keypadLayout.getLayoutParams();
        layoutParams.width = this.buttonWidth * 3;
        this.keypadLayout.setLayoutParams(layoutParams);
        this.letterWidth = scaleByResource(this.buttonWidth, R.integer.pressed_img_size_percent_vertical);
        DebugLog.appendAndLog(new StringBuilder("mButtonWidth : "), this.buttonWidth, "DialpadKeypadFoldableVerticalBinder");
    }

    @Override
    public final void applySubLetterTextSize(TextView textView) {
        // Uses the foldable-specific sub-letter dimension instead of the superclass choice.
        setTextSizeRes(textView, R.dimen.vertical_sublatter_font_size_folder);
    }

    @Override
    public final void onLayoutChanged(int layoutDirection, int keypadStyle) {
        // Direction 1 hides the primary icon and aligns the content to the end, direction 2 hides
        // the secondary icon and aligns to the start, and any other value shows both, centres the
        // content and restores the full-width sizing. Each branch returns without changes unless
        // both icons and the content view exist.
        if (layoutDirection != 1) {
            if (layoutDirection != 2) {
                ImageView imageView = this.primaryIcon;
                if (imageView != null && this.secondaryIcon != null && this.keypadContentView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    this.secondaryIcon.setVisibility(View.VISIBLE);
                    this.keypadContentView.setGravity(Gravity.CENTER);
                    // The full-width size must be recomputed here because updateHalfWidths
                    // narrowed the keypad in the one-sided cases.
                    configureLayout(this.keypadLayout, keypadStyle);
                    applyMargins(0);
                    return;
                }
                return;
            }
            ImageView imageView2 = this.primaryIcon;
            if (imageView2 == null || this.secondaryIcon == null || this.keypadContentView == null) {
                return;
            }
            imageView2.setVisibility(View.VISIBLE);
            this.secondaryIcon.setVisibility(View.GONE);
            applyMargins(2);
            this.keypadContentView.setGravity(Gravity.START);
            updateHalfWidths();
            return;
        }
        ImageView imageView3 = this.primaryIcon;
        if (imageView3 == null || this.secondaryIcon == null || this.keypadContentView == null) {
            return;
        }
        imageView3.setVisibility(View.GONE);
        this.secondaryIcon.setVisibility(View.VISIBLE);
        applyMargins(1);
        this.keypadContentView.setGravity(Gravity.END);
        updateHalfWidths();
    }
}
