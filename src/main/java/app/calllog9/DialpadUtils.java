/*
 * Static helpers for sizing and configuring a dialpad screen: most methods switch on an integer
 * display type and turn window, display and resource values into pixel sizes, paddings, layout
 * choices and text sizes. The sizes build on each other. getKeypadHeightInHorizontal feeds
 * getWeightedSize, which scales by thousandths, and the results cap button sizes in setButtonSize
 * and pad the container in setDialpadPadding. getSidePadding feeds fitDigitsTextSize. Other
 * helpers read system settings and sales codes to decide call features, normalize phone numbers
 * for matching, and apply ripple hotspots, window flags and accessibility delegates to views.
 * Nothing is kept between calls apart from the constant log tag.
 */
package app.calllog9;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.ui2.ScreenUtils;
import app.calls.PhoneUtils;

import device.config.DeviceConfigurationModel;

import com.samsung.android.dialer.R;

import feature.FeatureFlags;

import logging.LogFormatter;


import app.text.DebugLog;

import java.util.Locale;

import androidx.core.view.ViewCompat;
import com.samsung.android.sem.SemViewCompat;

/**
 * Declared abstract and holding only static members, so it is used without instances.
 */
public abstract class DialpadUtils {
    private static final String TAG = "DialerUtil";

    /**
     * Centers a width-by-height ripple hotspot on the view's measured size, with radius half of
     * width. For example, a 200x100 view with width 80 and height 60 gets bounds (60, 20, 140, 80)
     * and radius 40. A null view does nothing, but the view must have a background because
     * getBackground() is dereferenced without a check.
     */
    public static void setRippleHotspot(View view, int width, int height) {
        if(view != null) {
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // Stops only when a measured dimension is exactly -1; any other value, including 0
            // before a measure pass, goes ahead.
            if(w == -1 || h == -1) {
                return;
            }

            int centerX = w / 2;
            int centerY = h / 2;
            int hotspotSizeW = width / 2;
            int hotspotSizeH = height / 2;
            // getCurrent() reaches the drawable that a state-list background currently shows, so a
            // ripple inside states is still found; drawables of any other type are left untouched.
            Drawable bg = view.getBackground().getCurrent();
            if(bg instanceof RippleDrawable) {
                bg.setHotspotBounds(centerX - hotspotSizeW, centerY - hotspotSizeH, centerX + hotspotSizeW, centerY + hotspotSizeH);
                ((RippleDrawable)bg).setRadius(hotspotSizeW);
            }
        }

    }

    /**
     * Same hotspot and radius as setRippleHotspot, but centered on holder's left/right/top/bottom
     * box, which are positions within holder's parent rather than within holder. Nothing happens
     * unless both views are non-null, and view must have a background.
     */
    public static void setRippleHotspotCentered(View view, View holder, int width, int height) {
        if(view != null && holder != null) {
            int centerX = (holder.getLeft() + holder.getRight()) / 2;
            int centerY = (holder.getTop() + holder.getBottom()) / 2;
            int hotspotSizeW = width / 2;
            int hotspotSizeH = height / 2;
            Drawable bg = view.getBackground().getCurrent();
            LogFormatter.logPair(centerX, centerY, "centerX : ", " centerY : ", TAG);
            if(bg instanceof RippleDrawable) {
                bg.setHotspotBounds(centerX - hotspotSizeW, centerY - hotspotSizeH, centerX + hotspotSizeW, centerY + hotspotSizeH);
                ((RippleDrawable)bg).setRadius(hotspotSizeW);
            }
        }
    }

    /**
     * Makes the params square from width, scaled and capped per layout type, and returns the same
     * object it was given. For 20, 60 and 80, a width at or above the weighted landscape keypad
     * height is cut to 90% of that height: with limit 500, width 520 becomes 450 while 480 stays
     * 480.
     */
    public static ViewGroup.LayoutParams setButtonSize(ViewGroup.LayoutParams holder, Context context, int width, int layoutType) {
        switch (layoutType) {
            case 20:
                int limit20 = getWeightedSize(context, getKeypadHeightInHorizontal(context, layoutType), R.integer.dialpad_side_button_weight_land_full_length);
                if(width >= limit20) {
                    width = (int)((float)limit20 * 0.9F);
                }

                holder.width = width;
                holder.height = width;
                break;
            case 60:
                // Type 60 enlarges first by 1.3, so 400 becomes 520, before the cap below is
                // checked.
                width = (int)((float)width * 1.3F);
                int height60 = 0;
                // Only on displays taller than the dex tablet-style height is the top and bottom
                // padding removed. It uses the same weight that setDialpadPadding applies to type
                // 60's top and bottom, which is why it is subtracted twice.
                if(context.getResources().getDisplayMetrics().heightPixels > context.getResources().getDimensionPixelSize(R.dimen.dialpad_tablet_style_height_dex)) {
                    height60 = getWeightedSize(context, getKeypadHeightInHorizontal(context, layoutType), R.integer.dialpad_keypad_topbottom_padding_weight_tab);
                }

                // height80 is declared here but also assigned in case 80. Switch cases share one
                // scope, so renaming or moving this declaration breaks case 80.
                int height80 = getWeightedSize(context, getKeypadHeightInHorizontal(context, layoutType) - height60 * 2, R.integer.dialpad_side_button_weight_land_full_length);
                if(width >= height80) {
                    width = (int)((float)height80 * 0.9F);
                }

                holder.width = width;
                holder.height = width;
                break;
            case 70:
                width = (int)((float)width * 1.3F);
                holder.width = width;
                holder.height = width;
                break;
            case 80:
                width = (int)((float)width * 1.3F);
                // Unlike 60, type 80 measures against the full keypad height with a tablet weight
                // and removes no padding.
                height80 = getWeightedSize(context, getKeypadHeightInHorizontal(context, layoutType), R.integer.dialpad_side_button_weight_land_full_length_tablet);
                if(width >= height80) {
                    width = (int)((float)height80 * 0.9F);
                }

                holder.width = width;
                holder.height = width;
                break;
            case 130:
                // Type 130 shrinks rather than grows: a width of 200 becomes 144.
                width = (int)((float)width * 0.72F);
                holder.width = width;
                holder.height = width;
                break;
            default:
                holder.width = width;
                holder.height = width;
        }

        return holder;
    }

    /**
     * Sets or clears bit 1024 of the window flags together with extension flag 1 through
     * SemViewCompat, depending on whether ScreenUtils reports the landscape indicator as shown. It
     * then writes the params back with setAttributes so the window picks up the change.
     */
    public static void updateWindowExtensionFlags(Activity activity) {
        if(activity != null && activity.getWindow() != null) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if(ScreenUtils.isLandscapeIndicatorShown(activity)) {
                    attributes.flags|= 1024;
                    SemViewCompat.semAddExtensionFlags(attributes, 1);
                } else {
                    // -1025 is the bitwise complement of 1024, so only that one bit is cleared.
                    attributes.flags&= -1025;
                    SemViewCompat.semClearExtensionFlags(attributes, 1);
                }

                activity.getWindow().setAttributes(attributes);
            } catch (NoSuchMethodError e) {
                Logger2.logError(TAG, "NoSuchMethodError semAddExtensionFlags");
            }
        }

    }

    /**
     * Attaches an AccessibilityTextDelegate built from resId; a null button only logs an error.
     */
    public static void applyVivaAccessibility(int resId, Button button) {
        if(button == null) {
            Logger2.logError(TAG, "setVivaAccessibilityDelegate View is null");
        } else {
            ViewCompat.setAccessibilityDelegate(button, new AccessibilityTextDelegate(resId));
        }
    }

    /**
     * The tablet-style types (see isTabletStyle) plus 130 use the landscape button stub, and every
     * other type uses the default stub.
     */
    public static int getDialpadButtonLayout(int displayType) {
        int layoutId = R.layout.dialpad_button_stub;
        switch (displayType) {
            case 20:
            case 60:
            case 80:
            case 120:
            case 130:
                layoutId = R.layout.dialpad_button_stub_land;
                break;
            default:
                layoutId = R.layout.dialpad_button_stub;
        }

        return layoutId;
    }

    /**
     * The height is the tablet dimension for types 70 and 80 and the regular dimension otherwise,
     * plus the section divider header height when the dialpad is open. The default label is
     * written first, but 70 and 80 still reach their own branch.
     */
    public static int getSearchListHeight(int displayType, Context context, boolean isDialpadOpen) {
        int height = 0;
        switch (displayType) {
            default:
                if(!isDialpadOpen) {
                    height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_list_height);
                } else {
                    int searchHolderHeight = context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_list_height);
                    height = context.getResources().getDimensionPixelSize(R.dimen.w_section_divider_header_height) + searchHolderHeight;
                }
                break;
            case 70:
            case 80:
                if(!isDialpadOpen) {
                    height = context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_list_height_tab);
                } else {
                    int searchHolderHeight = context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_list_height_tab);
                    height = context.getResources().getDimensionPixelSize(R.dimen.w_section_divider_header_height) + searchHolderHeight;
                }
        }

        return height;
    }

    /**
     * Types 10 and 20 derive width from display metrics or dimensions. Every other type takes the
     * x size from ScreenUtils.getWindowSizeWithInsets with the getSystemBarInsetsType mask.
     */
    public static int getDialpadWidth(Context context, int displayType) {
        int dialpadWidth;
        switch (displayType) {
            case 10:
            case 20:
                // Of 10 and 20 only 20 is tablet style, so this branch serves 10: the floating
                // dialpad width when PhoneUtils.isFeatureEnabled is true, else the full display
                // width.
                if(!isTabletStyle(displayType)) {
                    if(PhoneUtils.isFeatureEnabled(context)) {
                        dialpadWidth = context.getResources().getDimensionPixelSize(R.dimen.floating_dialpad_width);
                    } else {
                        dialpadWidth = context.getResources().getDisplayMetrics().widthPixels;
                    }
                } else {
                    // Type 20 takes the display width, minus the bottom navigation height unless
                    // navigation_mode is 2, minus the status bar height. For example, 2400 - 144 -
                    // 72 = 2184.
                    int navSize;
                    int statusSize;
                    // Navigation mode 2 is gesture navigation, which has no bottom navigation bar
                    if(Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2) {
                        navSize = context.getResources().getDisplayMetrics().widthPixels;
                        statusSize = context.getResources().getDimensionPixelSize(R.dimen.w_status_bar_height);
                    } else {
                        navSize = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height);
                        statusSize = context.getResources().getDimensionPixelSize(R.dimen.w_status_bar_height);
                    }

                    dialpadWidth = navSize - statusSize;
                }
                break;
            default:
                dialpadWidth = ScreenUtils.getWindowSizeWithInsets(context, getSystemBarInsetsType()).x;
        }

        DebugLog.printInt("getDialpadWidth : ", dialpadWidth, TAG);
        return dialpadWidth;
    }

    /**
     * Mask of inset types passed to ScreenUtils.getWindowSizeWithInsets wherever this class asks
     * for the usable window size.
     */
    public static int getSystemBarInsetsType() {
        return WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.navigationBars();
    }

    // Scales size by an integer resource given in thousandths
    public static int getWeightedSize(Context context, int size, int resId) {
        // Multiplies before dividing, so ratio 850 and size 1200 give 1020, truncated toward zero.
        // A product beyond int range overflows, for example ratio 1000 with a size above about 2.1
        // million.
        int ratio = context.getResources().getInteger(resId);
        return ratio * size / 1000;
    }

    /**
     * Side padding is a weighted share of dialpadWidth, a fixed dimension, or 0 for types 20, 80,
     * 120 and 130.
     */
    public static int getSidePadding(Context context, int dialpadWidth, int displayType) {
        int sidePadding;
        switch (displayType) {
            case 10:
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_padding_weight);
                break;
            case 12:
            case 16:
                sidePadding = context.getResources().getDimensionPixelSize(R.dimen.dialpad_view_margin_side_folder);
                break;
            case 20:
                sidePadding = 0;
                break;
            case 30:
            case 40:
                sidePadding = context.getResources().getDimensionPixelSize(R.dimen.dialpad_view_margin_side_mw);
                break;
            case 50:
            case 60:
                // Types 50 and 60 weight twice: first down to the keypad view's share, then the
                // dex padding weight of that. For example, 1920 with weights 500 and 100 gives
                // 960, then 96.
                dialpadWidth = getWeightedSize(context, dialpadWidth, R.integer.dialpad_keypadview_weight_percent);
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_padding_weight_dex);
                break;
            case 70:
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_padding_weight_tab);
                break;
            case 80:
                sidePadding = 0;
                break;
            case 90:
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_padding_weight_foldable);
                break;
            case 120:
                sidePadding = 0;
                break;
            case 130:
                sidePadding = 0;
                break;
            default:
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_padding_weight);
        }

        DebugLog.logInt("getSidePadding : ", sidePadding, TAG);
        return sidePadding;
    }

    /**
     * Returns the view with inflatedId if it already exists, so repeated calls reuse it. Otherwise
     * it inflates the stubId stub with layoutId and returns the new view, or null when neither is
     * found. A ViewStub leaves the hierarchy once inflated, so later calls rely on inflatedId to
     * find the result.
     */
    public static View inflateViewStub(int stubId, int inflatedId, int layoutId, View view) {
        View result = view.findViewById(inflatedId);
        if(result == null) {
            ViewStub stub = (ViewStub)view.findViewById(stubId);
            if(stub != null) {
                if(inflatedId > 0) {
                    stub.setInflatedId(inflatedId);
                }

                stub.setLayoutResource(layoutId);
                stub.setInflatedId(inflatedId);
                result = stub.inflate();
            }
        }

        return result;
    }

    /**
     * Usable keypad height in landscape is the inset-adjusted window height minus the action bar
     * height and the search list bottom margin, for example 1600 - 150 - 20 = 1430. The status bar
     * and navigation bar heights are only logged.
     */
    public static int getKeypadHeightInHorizontal(Context context, int displayType) {
        int height = ScreenUtils.getWindowSizeWithInsets(context, getSystemBarInsetsType()).y;
        int defaultActionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.w_action_bar_height);
        int actionBarHeight = defaultActionBarHeight;
        int searchListMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_list_margin_bottom);
        int statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.w_status_bar_height);
        Resources resources = context.getResources();
        // getIdentifier looks the dimen up by name in the android package; a result of 0 means not
        // found, and the navigation height then counts as 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int naviHeight = resourceId > 0?resources.getDimensionPixelSize(resourceId):0;
        int result;
        switch (displayType) {
            case 20:
                result = height - actionBarHeight - searchListMarginBottom;
                break;
            case 60:
                // For 60, a window shorter than the dex search-bar threshold keeps its full height
                // with nothing subtracted.
                result = height < context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_bar_shown_height_dex)?height:height - actionBarHeight - searchListMarginBottom;
                break;
            case 130:
                result = height - actionBarHeight - searchListMarginBottom;
                break;
            default:
                // Any other type swaps in the tablet action bar height, and the log shows this
                // value because actionBarHeight is overwritten.
                actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.w_action_bar_height_tab);
                result = height - actionBarHeight - searchListMarginBottom;
        }

        StringBuilder tmp = new StringBuilder();
        tmp.append("getKeypadHeightInHorizontal : ").append(height).append(", ").append(actionBarHeight).append(", ").append(searchListMarginBottom).append(", ").append(statusBarHeight).append(", ").append(result).append(" ,").append(naviHeight);
        Logger2.logDebug(TAG, tmp.toString());
        return result;
    }

    /**
     * Scales keypadHeight by a per-type weight in thousandths through getWeightedSize.
     */
    public static int getKeypadHeightByPercent(int keypadHeight, Context activity, int displayType) {
        int height = 0;
        DebugLog.logInt("getKeypadHeightByPercent : ", displayType, TAG);
        switch (displayType) {
            case 30:
            case 50:
                height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_full);
                break;
            case 60:
                height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_tab_land);
                break;
            case 70:
                // Type 70 chooses between two tablet weights based on isLargeScreen's result.
                if(isLargeScreen(activity.getResources().getDisplayMetrics())) {
                    height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_tab_delta);
                } else {
                    height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_tab);
                }
                break;
            case 80:
                height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_tab_land);
                break;
            case 110:
                // Type 110 adds the status bar height to keypadHeight before weighting.
                int statusBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.w_status_bar_height);
                height = getWeightedSize(activity, keypadHeight + statusBarHeight, R.integer.dialpad_keypadview_weight_percent_flip);
                break;
            case 130:
                height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent_flip_cover_screen);
                break;
            default:
                height = getWeightedSize(activity, keypadHeight, R.integer.dialpad_keypadview_weight_percent);
        }

        DebugLog.logInt("getKeypadHeightByPercent : ", height, TAG);
        return height;
    }

    /**
     * Sizes a square dialpad button from width per display type and returns holder, mutated.
     * Unlike setButtonSize, nothing caps it by keypad height; the factors are fixed or come from
     * integer resources.
     */
    public static ViewGroup.LayoutParams getDialpadButtonParams(ViewGroup.LayoutParams holder, Context context, int width, int displayType, int lastDisplayType, boolean isDialpadOpen) {
        switch (displayType) {
            case 10:
            case 16:
            case 90:
                holder.width = width;
                holder.height = width;
                break;
            case 20:
                // The 0.846 factor applies only when lastDisplayType is also 20. Width 200 gives
                // 169, then 147 if the dialpad is open on a screen of 540 dpi or more.
                holder.width = lastDisplayType == 20?(int)((float)width * 0.846F):width;
                holder.height = lastDisplayType == 20?(int)((float)width * 0.846F):width;
                if(isDialpadOpen && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    holder.width = (int)(holder.width * 0.875F);
                    holder.height = (int)(holder.height * 0.875F);
                }
                break;
            case 50:
            case 60:
                // The ratio is in thousandths, so 800 turns a width of 200 into 160.
                width = context.getResources().getInteger(R.integer.dialpad_button_size_ratio_dex) * width / 1000;
                holder.width = width;
                holder.height = width;
                break;
            case 70:
            case 80:
                if(!isLargeScreen(context.getResources().getDisplayMetrics())) {
                    // context is cast to Activity here, so when the screen is not large, types 70
                    // and 80 need an Activity context or a ClassCastException is thrown.
                    // Multi-window mode keeps width; otherwise it grows by 1.3.
                    if(((Activity)context).isInMultiWindowMode()) {
                        holder.width = width;
                        holder.height = width;
                        break;
                    } else {
                        holder.width = (int)((float)width * 1.3F);
                        holder.height = (int)((float)width * 1.3F);
                        break;
                    }
                } else {
                    // Large screens shrink to 0.9 at 480 dpi and above and grow to 1.1 below that.
                    if(context.getResources().getDisplayMetrics().densityDpi >= 480) {
                        holder.width = (int)((float)width * 0.9F);
                        holder.height = (int)((float)width * 0.9F);
                    } else {
                        holder.width = (int)((float)width * 1.1F);
                        holder.height = (int)((float)width * 1.1F);
                    }
                    break;
                }
            // Every branch of 70 and 80 breaks, so nothing falls through into case 100.
            case 100:
                holder.width = getWeightedSize(context, width, R.integer.dialpad_buttons_ratio_foldable_2pane);
                holder.height = getWeightedSize(context, width, R.integer.dialpad_buttons_ratio_foldable_2pane);
                break;
            case 110:
                holder.width = (int)((float)width * 0.9F);
                holder.height = (int)((float)width * 0.9F);
                break;
            case 130:
                holder.width = (int)((float)width * 0.72F);
                holder.height = (int)((float)width * 0.72F);
                break;
            default:
                holder.width = (int)((float)width * 0.72F);
                holder.height = holder.width;
                // The default is 72% of width, dropping to 60% on screens of 540 dpi or more or
                // when the usable window height is below the multi-window search-bar threshold.
                // Width 200 gives 144 or 120.
                if(context.getResources().getDisplayMetrics().densityDpi >= 540 || ScreenUtils.getWindowSizeWithInsets(context, getSystemBarInsetsType()).y < context.getResources().getDimensionPixelSize(R.dimen.dialpad_search_bar_shown_height_mw)) {
                    holder.width = (int)((float)width * 0.6F);
                    holder.height = holder.width;
                }
        }

        return holder;
    }

    /**
     * Picks a base text size per display type, then lowers it one pixel at a time until the given
     * digits measure narrower than the screen width less twice the side padding, never going below
     * 1. For example, screen width 1080 with padding 54 leaves 972, so text measuring 1000 at the
     * base size keeps shrinking until it is under 972.
     */
    public static int fitDigitsTextSize(Context context, int displayType, String digitsOriginalCharSequence) {
        int textSize = 1;
        switch (displayType) {
            case 16:
                textSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_text_size_folder);
                // Clamped to at least 1 so a zero dimension still yields a positive size.
                textSize = Math.max(1, textSize);
                break;
            case 70:
            case 80:
                textSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_add_call_text_size_tab);
                textSize = Math.max(1, textSize);
                break;
            default:
                if(isTabletStyle(displayType)) {
                    textSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_add_call_text_size_landscape);
                    textSize = Math.max(1, textSize);
                } else {
                    textSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_digits_add_call_text_size);
                    textSize = Math.max(1, textSize);
                }
        }

        // Both the padding and the available width come from the device configuration's screen
        // width, cast to DeviceConfigurationModel, not from getDialpadWidth.
        int sidePadding = getSidePadding(context, ((DeviceConfigurationModel) FeatureFlags.getDeviceConfiguration()).getScreenWidth(), displayType);
        int dialpadWidth = ((DeviceConfigurationModel) FeatureFlags.getDeviceConfiguration()).getScreenWidth();
        int digitWidth = dialpadWidth - 2 * sidePadding;
        // With no room left, the base size is returned without measuring.
        if(digitWidth <= 0) {
            return textSize;
        } else {
            // A new TextView is created only to borrow its Paint for measuring; it is never added
            // to a layout.
            TextView tv = new TextView(context);
            Paint textPaint = tv.getPaint();
            textPaint.setTextSize((float)textSize);
            float widthText = textPaint.measureText(digitsOriginalCharSequence);
            Logger2.logDebug(TAG, "tv text paint pre widthText : " + widthText);

            while((int)widthText >= digitWidth && textSize > 1) {
                --textSize;
                textPaint.setTextSize((float)textSize);
                widthText = textPaint.measureText(digitsOriginalCharSequence);
            }

            Logger2.logDebug(TAG, "widthText : " + widthText);
            Logger2.logDebug(TAG, "digitWidth : " + digitWidth);
            return textSize;
        }
    }

    /**
     * intent must be non-null. Only DIAL and VIEW actions read the add_call_mode extra, which
     * defaults to false; any other action, including null, gives false.
     */
    public static boolean isAddCallMode(Intent intent) {
        String action = intent.getAction();
        Logger2.logDebug(TAG, "action : " + action);
        boolean addCallMode;
        if(!"android.intent.action.DIAL".equals(action) && !"android.intent.action.VIEW".equals(action)) {
            addCallMode = false;
        } else {
            addCallMode = intent.getBooleanExtra("add_call_mode", false);
        }

        DebugLog.logBoolean("isAddCallMode : ", TAG, addCallMode);
        return addCallMode;
    }

    /**
     * Returns true only when the operator style is not KOR, the slot's CTC flag is not 1, and
     * blockVideoCallCondition is false.
     */
    public static boolean isMobileCallAllowed(int slot, boolean blockVideoCallCondition) {
        boolean isOpStyleKOR = CscFeatureUtil.isOpStyleKOR();
        boolean isCtcSim = false;
        int isCtc;
        if(slot == 0) {
            isCtc = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC", 0);
        } else if(slot == 1) {
            isCtc = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC2", 0);
        } else if(slot == -1) {
            // Slot -1 ANDs both slot flags, so with values 0 or 1 it counts as CTC only when both
            // slots are; any other slot reads as 0.
            isCtc = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC", 0) & Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC2", 0);
        } else {
            isCtc = 0;
        }

        LogFormatter.logPair(isCtc, slot, "isCTCSIM isCtc:", " slot:", TAG);
        if(isCtc == 1) {
            isCtcSim = true;
        }

        StringBuilder tmp = new StringBuilder();
        tmp.append("isOpStyleKOR : ").append(isOpStyleKOR).append(" isCtcSim : ").append(isCtcSim).append(" isWifiOnly : ").append(blockVideoCallCondition);
        Logger2.logDebug(TAG, tmp.toString());
        return !isOpStyleKOR && !isCtcSim && !blockVideoCallCondition;
    }

    public static boolean isLandscape(int rotation) {
        // Surface.ROTATION_90 (1) and Surface.ROTATION_270 (3) turn the screen sideways.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * Exactly four display types count as tablet style. getDialpadWidth and fitDigitsTextSize
     * branch on this, and getDialpadButtonLayout's landscape list adds 130 to them.
     */
    public static boolean isTabletStyle(int displayType) {
        return displayType == 20 || displayType == 60 || displayType == 80 || displayType == 120;
    }

    /**
     * 1 is View.LAYOUT_DIRECTION_RTL, the value getLayoutDirectionFromLocale returns for
     * right-to-left locales.
     */
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    public static boolean isRcdSupported() {
        // Sales codes here come from CscFeatureUtil and are compared ignoring case, while
        // isSpecialSalesCode reads SemSystemProperties and compares exactly.
        String salesCode = CscFeatureUtil.getSalesCode();
        // The operator and sales code checks count only when the enriched_call_rcd setting is also
        // 1. IMS op style "AIO" is operator style 15.
        return (CscFeatureUtil.isOpStyleBrazil() || CscFeatureUtil.isOpStyleCAN() || "AIO".equals(CscFeatureUtil.getImsOpStyle()) || "ATT".equalsIgnoreCase(salesCode) || "DSG".equalsIgnoreCase(salesCode) || "DSA".equalsIgnoreCase(salesCode) || "XAR".equalsIgnoreCase(salesCode) || isSpecialSalesCode()) && isRcdEnabled();
    }

    /**
     * Reads the enriched_call_rcd system setting; only the value 1 counts as enabled, and a
     * missing setting reads as 0.
     */
    public static boolean isRcdEnabled() {
        ContentResolver resolver = Logger2.getContext().getContentResolver();
        boolean isRcdEnabled = Settings.System.getInt(resolver, "enriched_call_rcd", 0) == 1;
        DebugLog.logBoolean("isRcdEnabled : ", TAG, isRcdEnabled);
        return isRcdEnabled;
    }

    /**
     * && binds tighter than ||, so the country ISO must be PT only for EUX; the other four codes
     * match on their own.
     */
    public static boolean isSpecialSalesCode() {
        String salesCode = SemSystemProperties.getSalesCode();
        return "ATT".equals(salesCode) || "AIO".equals(salesCode) || "APP".equals(salesCode) || "DSG".equals(salesCode) || "DSA".equals(salesCode) || "EUX".equals(salesCode) && "PT".equals(SemSystemProperties.getCountryIso());
    }

    /**
     * True when either the VBC setting or RCD support holds. Unlike isVbcAllowed, no video-call
     * block is checked.
     */
    public static boolean isVbcOrRcdEnabled() {
        return isTmbVbcEnabled() || isRcdSupported();
    }

    /**
     * originalNumber is normalized before comparing, so number must already be in
     * normalizeNumber's form to match. formattedNumber is compared as given, and only when
     * non-empty. A null originalNumber normalizes to an empty result rather than throwing.
     */
    public static boolean matchesNumber(String originalNumber, String formattedNumber, String number) {
        return normalizeNumber(originalNumber).equals(number) || !TextUtils.isEmpty(formattedNumber) && formattedNumber.equals(number);
    }

    /**
     * Parses as (VBC enabled and not blocked) or RCD supported, so blockVideoCallCondition only
     * suppresses the VBC path.
     */
    public static boolean isVbcAllowed(boolean blockVideoCallCondition) {
        return isTmbVbcEnabled() && !blockVideoCallCondition || isRcdSupported();
    }

    /**
     * Returns true when the squared diagonal truncates to 65 or less (a diagonal under about 8.1
     * inches) or the pixel density is at most 200. For example, 1080x2400 at 400 dpi gives 2.7 and
     * 6 inches, so 43.29 and size 43, which makes the result true. Its PPI is about 2632 / 6.56,
     * or 401.
     */
    public static boolean isLargeScreen(DisplayMetrics displayMetrics) {
        int pixelDensityX = displayMetrics.widthPixels;
        int pixelDensityY = displayMetrics.heightPixels;
        float inchDensityX = (float)pixelDensityX / displayMetrics.xdpi;
        float inchDensityY = (float)pixelDensityY / displayMetrics.ydpi;
        // Squared diagonal in inches
        float inch = inchDensityY * inchDensityY + inchDensityX * inchDensityX;
        StringBuilder tmp = new StringBuilder();
        tmp.append("getInch width : ").append(inchDensityX).append(" height : ").append(inchDensityY).append(" size : ").append(inch);
        Logger2.logDebug(TAG, tmp.toString());
        // Truncation drops the fraction before the square root is taken. A size of 0 divides by
        // zero, but size <= 65 already makes the result true.
        int size = (int)inch;
        double widthSquared = Math.pow((double)displayMetrics.widthPixels, 2.0D);
        int ppi = (int)(Math.sqrt((double)((int)(Math.pow((double)displayMetrics.heightPixels, 2.0D) + widthSquared))) / Math.sqrt((double)size));
        StringBuilder tmp2 = new StringBuilder();
        tmp2.append("PPI : ").append(ppi);
        Logger2.logDebug(TAG, tmp2.toString());
        StringBuilder tmp3 = new StringBuilder();
        tmp3.append("size : ").append(size).append(" ppi : ").append(ppi);
        Logger2.logInfo(TAG, tmp3.toString());
        return size <= 65 || ppi <= 200;
    }

    /**
     * Reads the enriched_call_vbc system setting; only the value 1 counts as enabled, and a
     * missing setting reads as 0.
     */
    public static boolean isTmbVbcEnabled() {
        ContentResolver resolver = Logger2.getContext().getContentResolver();
        boolean isTmbVbcEnabled = Settings.System.getInt(resolver, "enriched_call_vbc", 0) == 1;
        DebugLog.logBoolean("isTmbVbcEnabled : ", TAG, isTmbVbcEnabled);
        return isTmbVbcEnabled;
    }

    /**
     * Removes every '-', space, ')', '(' and '/', then trims, so "(02) 123-4567" becomes
     * "021234567". Each replace removes all occurrences, so each loop body runs at most once. The
     * final trim can then only drop other leading or trailing characters up to U+0020, such as
     * tabs.
     */
    public static String normalizeNumber(String number) {
        if(TextUtils.isEmpty(number)) {
            return "";
        } else {
            while(number.indexOf(45) != -1) {
                number = number.replace("-", "");
            }

            while(number.indexOf(' ') != -1) {
                number = number.replace(" ", "");
            }

            while(number.indexOf(41) != -1) {
                number = number.replace(")", "");
            }

            while(number.indexOf(40) != -1) {
                number = number.replace("(", "");
            }

            while(number.indexOf(47) != -1) {
                number = number.replace("/", "");
            }

            return number.trim();
        }
    }

    /**
     * The typed dial string as the number used for calls and dial search: normalizeNumber's
     * stripped form, so applying it twice gives the same result. Null or empty gives "".
     */
    public static String makeNumber(String number) {
        return normalizeNumber(number);
    }

    /**
     * Formats with the default locale, so digits may come out in that locale's numeral characters.
     * A digit of 0 is returned doubled, for example "00" where digits are ASCII.
     */
    public static String formatDigits(int digit) {
        String formatted = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(digit)});
        if(digit == 0) {
            formatted = formatted.concat(formatted);
        }

        return formatted;
    }

    /**
     * Scales both dimensions by one per-type factor; under the default 0.72, width 200 and height
     * 180 become 144 and 129 because the casts truncate.
     */
    public static ViewGroup.LayoutParams setScaledButtonParams(ViewGroup.LayoutParams buttonParams, Context context, int width, int height, int displayType, boolean isDialpadOpen) {
        switch (displayType) {
            case 10:
            case 16:
                buttonParams.width = width;
                buttonParams.height = height;
                break;
            case 20:
            case 130:
                buttonParams.width = (int)((float)width * 0.72F);
                buttonParams.height = (int)((float)height * 0.72F);
                // As in getDialpadButtonParams for type 20, an open dialpad on a screen of 540 dpi
                // or more shrinks by a further 0.875.
                if(isDialpadOpen && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    buttonParams.width = (int)(buttonParams.width * 0.875F);
                    buttonParams.height = (int)(buttonParams.height * 0.875F);
                }
                break;
            case 70:
            case 90:
                buttonParams.width = width;
                buttonParams.height = height;
                break;
            case 100:
                // Float division turns the thousandths ratio into a factor, so 900 gives 0.9.
                float scale = (float)context.getResources().getInteger(R.integer.dialpad_buttons_ratio_foldable_2pane) / 1000.0F;
                buttonParams.width = (int)((float)width * scale);
                buttonParams.height = (int)((float)height * scale);
                break;
            case 110:
                buttonParams.width = (int)((float)width * 0.9F);
                buttonParams.height = (int)((float)height * 0.9F);
                break;
            default:
                buttonParams.width = (int)((float)width * 0.72F);
                buttonParams.height = (int)((float)height * 0.72F);
        }

        return buttonParams;
    }

    /**
     * Applies start, end, top and bottom padding per display type. Start and end always get the
     * same value, so RTL layouts come out the same. Only 60 and 80 can produce non-zero padding.
     */
    public static void setDialpadPadding(Context context, ConstraintLayout padContainer, int displayType) {
        int topPadding = 0;
        int bottomPadding = 0;
        int sidePadding = 0;
        int dialpadWidth = context.getResources().getDisplayMetrics().widthPixels;
        switch(displayType) {
            case 60:
                bottomPadding = 0;
                topPadding = 0;
                int tabletStyleHeight = context.getResources().getDimensionPixelSize(R.dimen.dialpad_tablet_style_height_dex);
                int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
                // Windows shorter than the dex tablet-style height get no top or bottom padding.
                // At or above it, both take the tablet padding weight of the landscape keypad
                // height.
                if(windowHeight < tabletStyleHeight) {
                    topPadding = 0;
                    bottomPadding = 0;
                } else {
                    topPadding = getWeightedSize(context, getKeypadHeightInHorizontal(context, displayType), R.integer.dialpad_keypad_topbottom_padding_weight_tab);
                    bottomPadding = getWeightedSize(context, getKeypadHeightInHorizontal(context, displayType), R.integer.dialpad_keypad_topbottom_padding_weight_tab);
                }
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_sidepadding_dex);
                break;
            case 70:
                bottomPadding = 0;
                topPadding = 0;
                break;
            case 80:
                bottomPadding = getWeightedSize(context, getKeypadHeightInHorizontal(context, displayType), R.integer.dialpad_keypad_topbottom_padding_weight_tab);
                // Type 80 pads top and bottom equally and uses the tablet side weight of the
                // display width.
                sidePadding = getWeightedSize(context, dialpadWidth, R.integer.dialpad_sidepadding_tab);
                topPadding = bottomPadding;
                break;
            default:
                bottomPadding = 0;
                topPadding = 0;
                sidePadding = 0;
        }

        padContainer.setPaddingRelative(sidePadding, topPadding, sidePadding, bottomPadding);
    }

    // Trims leading and trailing characters that are neither letters nor digits.
    public static String stripNonAlphanumeric(String str) {
        int iCodePointAt;
        int length = str.length();
        int iCharCount;
        // The forward scan walks code points, so a supplementary letter or digit counts as one
        // unit. If none is found, including for an empty string, the result is empty; str must be
        // non-null.
        for (iCharCount = 0; iCharCount < length; iCharCount += Character.charCount(iCodePointAt)) {
            iCodePointAt = str.codePointAt(iCharCount);
            if (Character.isLetterOrDigit(iCodePointAt)) {
                break;
            }
        }
        if (iCharCount == str.length()) {
            return "";
        }
        int length2;
        // The backward scan starts at the last char and, on a low surrogate, steps back one so
        // codePointAt reads the pair from its high surrogate. For example, "  +82-10 " becomes
        // "82-10".
        for (length2 = str.length() - 1; length2 > -1; length2--) {
            if (Character.isLowSurrogate(str.charAt(length2))) {
                length2--;
            }
            if (Character.isLetterOrDigit(str.codePointAt(length2))) {
                break;
            }
        }
        return str.substring(iCharCount, length2 + 1);
    }

    /**
     * Sets one dimension of layoutParams from i according to display type i2 and returns the same
     * object; the other dimension keeps whatever it already held. Type 20 is the exception: it
     * sets width, and when z is true on a screen of 540 dpi or more it scales both width and the
     * existing height by 0.875.
     */
    public static ViewGroup.LayoutParams applyLayoutSize(ViewGroup.LayoutParams layoutParams, Context context, int i, int i2, boolean z) {
        switch (i2) {
            case 10:
            case 16:
            case 120:
                layoutParams.height = i;
                break;
            case 20:
                layoutParams.width = i;
                if (z && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    layoutParams.width = (int) (layoutParams.width * 0.875f);
                    layoutParams.height = (int) (layoutParams.height * 0.875f);
                    break;
                }
                break;
            case 50:
                // Types 50, 60 and 130 use integer resources in thousandths, so 800 turns 300 into
                // 240.
                layoutParams.height = (context.getResources().getInteger(R.integer.dialpad_digits_text_size_percent_integer) * i) / 1000;
                break;
            case 60:
                layoutParams.width = (context.getResources().getInteger(R.integer.dialpad_digits_text_size_percent_integer) * i) / 1000;
                break;
            case 80:
                // Type 80 grows height by 1.3 unless the screen is large by isLargeScreen and also
                // at least 480 dpi.
                if (!isLargeScreen(context.getResources().getDisplayMetrics()) || context.getResources().getDisplayMetrics().densityDpi < 480) {
                    layoutParams.height = (int) (i * 1.3f);
                    break;
                } else {
                    layoutParams.height = i;
                    break;
                }
            case 90:
                layoutParams.width = (int) (i * 1.3f);
                break;
            case 110:
                // Type 110 divides by 100, so its resource is a whole percent rather than
                // thousandths; 90 turns 300 into 270.
                layoutParams.height = (context.getResources().getInteger(R.integer.max_dialpad_digits_number_size_percent_integer) * i) / 100;
                break;
            case 130:
                layoutParams.height = (context.getResources().getInteger(R.integer.dialpad_convert_text_size_percent_integer) * i) / 1000;
                break;
            case 140:
                layoutParams.height = (int) (i * 0.9f);
                break;
            case 150:
                layoutParams.width = (int) (i * 0.72f);
                break;
            default:
                layoutParams.height = (int) (i * 0.72f);
                break;
        }
        return layoutParams;
    }
}
