/*
 * Static helpers for the dialpad screen. They size and pad keypad views from an integer layout
 * mode, fit text to the screen width, place ripple hotspots, inflate view stubs, set window flags,
 * clean up phone numbers and run several checks backed by system settings. Most sizing methods
 * branch on a mode code such as 20, 60, 80 or 90, and the same codes feed getSidePadding,
 * getKeypadHeight and getHorizontalKeypadHeight. Those in turn feed fitTextSizeToWidth,
 * setKeypadPadding and applyTabletLayoutSize. Integer resources are read as per-mille factors
 * through scaleByIntegerPercent, except in the mode 110 branches, which divide by 100. The class
 * has no fields; the helpers read resources, display metrics or system settings on each call.
 */
package app.calllog2;
import com.samsung.android.dialer.R;

import app.calendar.ScreenUtils;
import app.common.DeviceSpecHolder;
import app.Logger2;

import feature.FeatureFlags;

import logging.LogFormatter;


import app.text.DebugLog;

import androidx.core.view.ViewCompat;

import device.config.DeviceConfigurationModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.Locale;
import com.samsung.android.sem.SemViewCompat;

public abstract class DialerUtil {

    /**
     * Installs an AccessibilityTextDelegate built from i on the button; a null button is only
     * logged, so callers need not check first.
     */
    public static void setVivaAccessibilityDelegate(Button button, int i) {
        if (button == null) {
            Logger2.warn("DialerUtil", "setVivaAccessibilityDelegate View is null");
        } else {
            ViewCompat.setAccessibilityDelegate(button, new AccessibilityTextDelegate(i));
        }
    }

    // Trims leading and trailing characters that are neither letters nor digits.
    public static String stripNonAlphanumeric(String str) {
        int iCodePointAt;
        int length = str.length();
        int iCharCount;
        // The forward scan steps by code point so a supplementary character is tested whole;
        // iCharCount stops at the first letter or digit, or at the length when there is none.
        for (iCharCount = 0; iCharCount < length; iCharCount += Character.charCount(iCodePointAt)) {
            iCodePointAt = str.codePointAt(iCharCount);
            if (Character.isLetterOrDigit(iCodePointAt)) {
                break;
            }
        }
        // No letter or digit anywhere, so everything is trimmed away; this also covers the empty
        // string.
        if (iCharCount == str.length()) {
            return "";
        }
        int length2;
        // The backward scan steps back one extra char on a low surrogate so codePointAt reads the
        // whole pair from its high surrogate. Example: "  (abc)!" gives start 3 and end index 5,
        // returning "abc".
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
     * Writes one or both dimensions of layoutParams from base size i for layout mode i2 and
     * returns the same object; a dimension a branch does not write keeps its previous value. z
     * turns on an extra 0.875 shrink in mode 20 on screens of 540 dpi or more.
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
                // Shrinks the new width and the existing height together; e.g. i = 200 at 560 dpi
                // gives width 175.
                if (z && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    layoutParams.width = (int) (layoutParams.width * 0.875f);
                    layoutParams.height = (int) (layoutParams.height * 0.875f);
                    break;
                }
                break;
            case 50:
                // The resource is a per-mille value, so a value of 720 with i = 100 gives 72;
                // integer division truncates.
                layoutParams.height = (context.getResources().getInteger(R.integer.dialpad_digits_text_size_percent_integer) * i) / 1000;
                break;
            case 60:
                layoutParams.width = (context.getResources().getInteger(R.integer.dialpad_digits_text_size_percent_integer) * i) / 1000;
                break;
            case 80:
                // Grows by 1.3 except on a small screen of at least 480 dpi, where i is used as
                // is; i = 100 gives 130 or 100.
                if (!isSmallScreen(context.getResources().getDisplayMetrics()) || context.getResources().getDisplayMetrics().densityDpi < 480) {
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
                // Unlike the neighbouring branches this resource is divided by 100, so it is read
                // as a percentage.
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
                // Any mode not matched above sets only the height, to 0.72 × i truncated.
                layoutParams.height = (int) (i * 0.72f);
                break;
        }
        return layoutParams;
    }

    /**
     * Modes 20, 60, 90 and 150, the compact modes of isCompactLayoutMode, get the video-call
     * dialpad layout; all others get the plain one.
     */
    public static int getKeypadLayoutRes(int i) {
        return (i == 20 || i == 60 || i == 90 || i == 150) ? R.layout.fragment_dialpad_with_video_call : R.layout.fragment_dialpad;
    }

    /**
     * Modes 80, 90, 100 and 110 use the tablet top margin; z adds the dialpad text height on top
     * of whichever margin applies.
     */
    public static int getKeypadTopPadding(int i, Context context, boolean z) {
        if (i == 80 || i == 90 || i == 100 || i == 110) {
            if (z) {
                return context.getResources().getDimensionPixelSize(R.dimen.keypad_view_top_margin_tablet) + context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_height);
            }
            return context.getResources().getDimensionPixelSize(R.dimen.keypad_view_top_margin_tablet);
        }
        if (z) {
            return context.getResources().getDimensionPixelSize(R.dimen.keypad_view_top_margin) + context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_height);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.keypad_view_top_margin);
    }

    /**
     * Multiplies i by an integer resource read as per mille and divides by 1000 with truncation,
     * so a resource of 720 and i = 1080 give 777; the product must fit in an int.
     */
    public static int scaleByIntegerPercent(int i, int i2, Context context) {
        return (context.getResources().getInteger(i2) * i) / 1000;
    }

    /**
     * Starts from a text size in pixels chosen by mode: 16 tiny, 80 and 90 special, compact modes
     * compact, else default. It then shrinks the size one pixel at a time until str, measured with
     * a TextView's paint, is narrower than the screen width less side padding on both sides. The
     * loop stops at 0 if the text never fits.
     */
    public static int fitTextSizeToWidth(Context context, String str, int i) {
        int dimensionPixelSize;
        if (i != 16) {
            if (i == 80 || i == 90) {
                dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_size_special_mode);
            } else if (isCompactLayoutMode(i)) {
                dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_size_compact_mode);
            } else {
                dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_size);
            }
        } else {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dialpad_text_size_tiny_text);
        }
        // Side padding depends on both screen width and mode; e.g. width 1080 with padding 60
        // leaves 960 pixels for the text.
        int sidePadding = DialerUtil.getSidePadding(((DeviceConfigurationModel) FeatureFlags.getDeviceConfiguration()).getScreenWidth(), i, context);
        int screenWidth = ((DeviceConfigurationModel) FeatureFlags.getDeviceConfiguration()).getScreenWidth() - sidePadding - sidePadding;
        // A throwaway TextView supplies the paint used for measuring; only its text size is
        // changed.
        Paint paint = new TextView(context).getPaint();
        paint.setTextSize(dimensionPixelSize);
        float fMeasureText = paint.measureText(str);
        Logger2.info("DialerUtil", "tv text paint pre widthText : " + fMeasureText);
        // The cast truncates the measured width before comparing, so 959.7 against 960 already
        // counts as fitting.
        while (((int) fMeasureText) >= screenWidth && dimensionPixelSize > 0) {
            dimensionPixelSize--;
            paint.setTextSize(dimensionPixelSize);
            fMeasureText = paint.measureText(str);
        }
        Logger2.info("DialerUtil", "widthText : " + fMeasureText);
        Logger2.info("DialerUtil", "digitWidth : " + screenWidth);
        return dimensionPixelSize;
    }

    /**
     * Scales base height i by a per-mille resource chosen by mode i2. Modes 60 and 90 share one
     * resource, mode 80 picks a small- or large-screen resource through isSmallScreen, and any
     * mode not listed falls to a default resource.
     */
    public static int getKeypadHeight(int i, int i2, Context context) {
        int iScaleByIntegerPercent;
        DebugLog.logValue(i2, "getKeypadHeightByPercent : ", "DialerUtil");
        if (i2 != 60) {
            if (i2 == 70) {
                iScaleByIntegerPercent = scaleByIntegerPercent(i, 2131427425, context);
            } else if (i2 == 80) {
                if (isSmallScreen(context.getResources().getDisplayMetrics())) {
                    iScaleByIntegerPercent = scaleByIntegerPercent(i, R.integer.dialpad_height_percent_integer_for_small_screen, context);
                } else {
                    iScaleByIntegerPercent = scaleByIntegerPercent(i, R.integer.dialpad_height_percent_integer_for_large_screen, context);
                }
            } else if (i2 != 90) {
                if (i2 != 140) {
                    iScaleByIntegerPercent = scaleByIntegerPercent(i, 2131427423, context);
                } else {
                    // Mode 140 adds the keypad display height to i before scaling, so that strip
                    // is included in the full-screen percentage.
                    iScaleByIntegerPercent = scaleByIntegerPercent(context.getResources().getDimensionPixelSize(R.dimen.keypad_display_height) + i, R.integer.dialpad_full_screen_height_percent_integer, context);
                }
            } else {
                iScaleByIntegerPercent = scaleByIntegerPercent(i, 2131427428, context);
            }
        } else {
            iScaleByIntegerPercent = scaleByIntegerPercent(i, 2131427428, context);
        }
        DebugLog.logValue(iScaleByIntegerPercent, "getKeypadHeightByPercent : ", "DialerUtil");
        return iScaleByIntegerPercent;
    }

    /**
     * Computes the keypad height available in landscape from the display height minus decor
     * heights. Mode 20 subtracts the mini jog and system UI heights. Mode 60 does the same unless
     * the display is shorter than a dimension threshold, in which case the whole height is
     * returned. Any other mode swaps the mini jog height for another dimension and also subtracts
     * the keypad display height.
     */
    public static int getHorizontalKeypadHeight(Context context, int i) {
        int i2 = context.getResources().getDisplayMetrics().heightPixels;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.mini_jog_height);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.system_ui_height);
        int dimensionPixelSize3 = context.getResources().getDimensionPixelSize(R.dimen.keypad_display_height);
        int keypadHeight;
        if (i != 20) {
            if (i != 60) {
                // The log below prints dimensionPixelSize, so for these modes it shows this
                // dimension rather than the mini jog height.
                dimensionPixelSize = context.getResources().getDimensionPixelSize(2131168151);
                keypadHeight = i2 - dimensionPixelSize - dimensionPixelSize2 - dimensionPixelSize3;
            } else if (context.getResources().getDisplayMetrics().heightPixels < context.getResources().getDimensionPixelSize(2131165857)) {
                keypadHeight = i2;
            } else {
                keypadHeight = i2 - dimensionPixelSize - dimensionPixelSize2;
            }
        } else {
            keypadHeight = i2 - dimensionPixelSize - dimensionPixelSize2;
        }
        DebugLog.logBuilder(LogFormatter.build("getKeypadHeightInHorizontal : ", i2, ", ", dimensionPixelSize, ", ").append(dimensionPixelSize2).append(", ").append(dimensionPixelSize3).append(", "), keypadHeight, "DialerUtil");
        return keypadHeight;
    }

    /**
     * Returns padding for one side of the dialpad in mode i2; i is the width to scale, the screen
     * width when called from fitTextSizeToWidth. Modes 12, 16, 30 and 40 use fixed dimensions, the
     * compact modes 20, 90 and 150 get none, and the rest scale i by a per-mille resource.
     */
    public static int getSidePadding(int i, int i2, Context context) {
        int iScaleByIntegerPercent;
        switch (i2) {
            case 12:
            case 16:
                iScaleByIntegerPercent = context.getResources().getDimensionPixelSize(R.dimen.dialpad_side_padding);
                break;
            case 20:
            case 90:
            case 150:
                iScaleByIntegerPercent = 0;
                break;
            case 30:
            case 40:
                iScaleByIntegerPercent = context.getResources().getDimensionPixelSize(R.dimen.dialpad_side_padding_50p);
                break;
            case 50:
            case 60:
                // Two chained per-mille scalings, a height share of i and then a padding share of
                // that; with resources 500 and 100, i = 1000 gives 500 and then 50.
                iScaleByIntegerPercent = scaleByIntegerPercent(scaleByIntegerPercent(i, R.integer.dialpad_height_percent_integer, context), R.integer.dialpad_side_padding_integer, context);
                break;
            case 80:
            case 100:
            case 110:
                iScaleByIntegerPercent = scaleByIntegerPercent(i, R.integer.dialpad_side_padding_percent_integer_for_tablet, context);
                break;
            case 120:
                iScaleByIntegerPercent = scaleByIntegerPercent(i, R.integer.dialpad_side_padding_percent_for_350dip_integer, context);
                break;
            default:
                iScaleByIntegerPercent = scaleByIntegerPercent(i, R.integer.dialpad_side_padding_percent_integer, context);
                break;
        }
        DebugLog.logValue(iScaleByIntegerPercent, "getSidePadding : ", "DialerUtil");
        return iScaleByIntegerPercent;
    }

    /**
     * Returns the view with id i2 if it already exists under view; otherwise it inflates the
     * ViewStub with id i using layout i3 and returns the result. It returns null when neither is
     * found. An inflated stub leaves the tree, so a later call with the same i2 finds the view
     * instead of inflating again.
     */
    public static View inflateViewStub(View view, int i, int i2, int i3) {
        View viewFindViewById = view.findViewById(i2);
        if (viewFindViewById == null) {
            ViewStub viewStub = (ViewStub) view.findViewById(i);
            if (viewStub != null) {
                if (i2 > 0) {
                    viewStub.setInflatedId(i2);
                }
                viewStub.setLayoutResource(i3);
                viewStub.setInflatedId(i2);
                return viewStub.inflate();
            }
        }
        return viewFindViewById;
    }

    /**
     * Returns true only when none of four conditions holds: CscFeatureUtil.isOpStyleKOR, a CTC
     * flag in system settings for slot i, the device spec's softphone flag, or z, which is logged
     * as Wi-Fi-only.
     */
    public static boolean isSoftphoneAllowed(int i, boolean z) {
        boolean zIsOpStyleKOR = CscFeatureUtil.isOpStyleKOR();
        int i2 = 0;
        // Slots 0 and 1 read their own setting. Slot -1 ANDs both values bitwise, so with 0/1
        // values it is 1 only when both are 1. Unset settings default to 0, and any other slot
        // leaves the value at 0.
        if (i == 0) {
            i2 = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC", 0);
        } else if (i == 1) {
            i2 = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC2", 0);
        } else if (i == -1) {
            i2 = Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC", 0)
                    & Settings.System.getInt(Logger2.getContext().getContentResolver(), "IS_CTC2", 0);
        }
        DebugLog.logPair("isCTCSIM isCtc:", i2, " slot:", i, "DialerUtil");
        boolean z2 = i2 == 1;
        boolean z3 = DeviceSpecHolder.spec.softphoneSupported;
        Logger2.info("DialerUtil", LogFormatter.build("isOpStyleKOR : ", zIsOpStyleKOR, " isCtcSim : ", z2, " isEnableAttSoftphoneSupported : ").append(z3).append(" isWifiOnly : ").append(z).toString());
        return (zIsOpStyleKOR || z2 || z3 || z) ? false : true;
    }

    /**
     * Compact modes are 20, 60, 90 and 150, the same set getKeypadLayoutRes tests.
     */
    public static boolean isCompactLayoutMode(int i) {
        return i == 20 || i == 60 || i == 90 || i == 150;
    }

    /**
     * Compares the default locale's layout direction with 1, the right-to-left constant of Android
     * layout direction.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * True only when the system setting reads exactly 1; a missing setting defaults to 0 and gives
     * false.
     */
    public static boolean isRcdEnabled() {
        boolean z = Settings.System.getInt(Logger2.getContext().getContentResolver(), "enriched_call_rcd", 0) == 1;
        DebugLog.logFlag("isRcdEnabled", "DialerUtil", z);
        return z;
    }

    /**
     * True when str, cleaned by stripPhoneFormatting, equals str3, or when str2 is non-empty and
     * equals str3 unchanged; e.g. "(02) 555-1234" matches "025551234".
     */
    public static boolean matchesNumber(String str, String str2, String str3) {
        if (stripPhoneFormatting(str).equals(str3)) {
            return true;
        }
        if (TextUtils.isEmpty(str2) || !str2.equals(str3)) {
            return false;
        }
        return true;
    }

    /**
     * Counts the screen as small when the squared diagonal in inches, truncated, is at most 65
     * (about an 8-inch diagonal), or when the estimated pixels per inch is at most 200.
     */
    public static boolean isSmallScreen(DisplayMetrics displayMetrics) {
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        float f = i / displayMetrics.xdpi;
        float f2 = i2 / displayMetrics.ydpi;
        // f3 is the sum of squares, which is why it is compared with 65. Example: 1080 × 2340 at
        // 400 dpi gives 2.7 and 5.85 inches and f3 ≈ 41.5, truncated to 41, so the screen counts
        // as small.
        float f3 = (f2 * f2) + (f * f);
        Logger2.info("DialerUtil", "getInch width : " + f + " height : " + f2 + " size : " + f3);
        int i3 = (int) f3;
        double dPow = Math.pow(displayMetrics.widthPixels, 2.0d);
        // Estimated pixels per inch is the pixel diagonal over sqrt(i3); for the example,
        // sqrt(6,642,000) ≈ 2577 over sqrt(41) ≈ 6.40 gives 402. If i3 is 0, the division yields
        // infinity, which casts to Integer.MAX_VALUE, but i3 <= 65 still returns true.
        int iSqrt = (int) (Math.sqrt((int) (Math.pow(displayMetrics.heightPixels, 2.0d) + dPow)) / Math.sqrt(i3));
        DebugLog.logValue(iSqrt, "PPI : ", "DialerUtil");
        return i3 <= 65 || iSqrt <= 200;
    }

    /**
     * Same 0/1 system-setting check as isRcdEnabled, on its own key.
     */
    public static boolean isTmbVbcEnabled() {
        boolean z = Settings.System.getInt(Logger2.getContext().getContentResolver(), "enriched_call_vbc", 0) == 1;
        DebugLog.logFlag("isTmbVbcEnabled", "DialerUtil", z);
        return z;
    }

    /**
     * Removes every '-', space, ')', '(' and '/' and then trims, so "(02) 555-1234" becomes
     * "025551234"; null or empty input gives "" rather than throwing.
     */
    public static String stripPhoneFormatting(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        while (str.indexOf('-') != -1) {
            str = str.replace("-", "");
        }
        while (str.indexOf(' ') != -1) {
            str = str.replace(" ", "");
        }
        while (str.indexOf(')') != -1) {
            str = str.replace(")", "");
        }
        while (str.indexOf('(') != -1) {
            str = str.replace("(", "");
        }
        while (str.indexOf('/') != -1) {
            str = str.replace("/", "");
        }
        return str.trim();
    }

    /**
     * Formats i with the default locale; zero alone is doubled, so 0 gives "00" while 5 gives "5".
     */
    public static String formatNumberForDisplay(int i) {
        String strValueOf = String.format(Locale.getDefault(), "%d", Integer.valueOf(i));
        return i == 0 ? strValueOf.concat(strValueOf) : strValueOf;
    }

    /**
     * Square variant of applyLayoutSize in which every branch ends with equal width and height. i3
     * is a second mode that matters only in mode 20, and z again gates the 0.875 shrink at 540 dpi
     * or more.
     */
    public static ViewGroup.LayoutParams applyKeypadLayoutSize(ViewGroup.LayoutParams layoutParams, Context context, int i, int i2, int i3, boolean z) {
        switch (i2) {
            case 10:
            case 16:
            case 120:
                layoutParams.width = i;
                layoutParams.height = i;
                break;
            case 20:
                // When i3 is also 20 the size drops to 0.846 × i; e.g. i = 200 gives 169, or 147
                // after the 0.875 shrink.
                layoutParams.width = i3 == 20 ? (int) (i * 0.846f) : i;
                layoutParams.height = i3 == 20 ? (int) (i * 0.846f) : i;
                if (z && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    layoutParams.width = (int) (layoutParams.width * 0.875f);
                    layoutParams.height = (int) (layoutParams.height * 0.875f);
                    break;
                }
                break;
            case 50:
            case 60:
                layoutParams.height = (context.getResources().getInteger(R.integer.dialpad_digits_text_size_percent_integer) * i) / 1000;
                layoutParams.width = layoutParams.height;
                break;
            case 80:
            case 90:
                if (!isSmallScreen(context.getResources().getDisplayMetrics()) || context.getResources().getDisplayMetrics().densityDpi < 480) {
                    layoutParams.height = (int) (i * 1.3f);
                    layoutParams.width = layoutParams.height;
                    break;
                } else {
                    layoutParams.width = i;
                    layoutParams.height = i;
                    break;
                }
            case 110:
                layoutParams.height = (context.getResources().getInteger(R.integer.max_dialpad_digits_number_size_percent_integer) * i) / 100;
                layoutParams.width = layoutParams.height;
                break;
            case 130:
                layoutParams.width = scaleByIntegerPercent(i, R.integer.dialpad_convert_text_size_percent_integer, context);
                layoutParams.height = scaleByIntegerPercent(i, R.integer.dialpad_convert_text_size_percent_integer, context);
                break;
            case 140:
                layoutParams.height = (int) (i * 0.9f);
                layoutParams.width = layoutParams.height;
                break;
            default:
                layoutParams.height = (int) (i * 0.72f);
                layoutParams.width = layoutParams.height;
                // The default 0.72 × i is replaced by 0.6 × i at 540 dpi or more, without needing
                // z; i = 200 gives 144 or 120.
                if (context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    layoutParams.height = (int) (i * 0.6f);
                    layoutParams.width = layoutParams.height;
                    break;
                }
                break;
        }
        return layoutParams;
    }

    /**
     * Like applyLayoutSize but with separate base width i and base height i2, both scaled by the
     * same factor for mode i3; only mode 140 ignores i2 and makes a square from i.
     */
    public static ViewGroup.LayoutParams applyScaledLayoutSize(ViewGroup.LayoutParams layoutParams, Context context, int i, int i2, int i3, boolean z) {
        if (i3 != 10 && i3 != 16) {
            if (i3 != 20) {
                if (i3 != 80 && i3 != 120) {
                    if (i3 != 130) {
                        if (i3 != 140) {
                            layoutParams.width = (int) (i * 0.72f);
                            layoutParams.height = (int) (i2 * 0.72f);
                        } else {
                            layoutParams.height = (int) (i * 0.9f);
                            layoutParams.width = layoutParams.height;
                        }
                    } else {
                        // Reads the per-mille resource as a float factor, so a value of 720 scales
                        // 300 × 200 to 216 × 144.
                        float integer = context.getResources().getInteger(R.integer.dialpad_convert_text_size_percent_integer) / 1000.0f;
                        layoutParams.width = (int) (i * integer);
                        layoutParams.height = (int) (i2 * integer);
                    }
                } else {
                    layoutParams.width = i;
                    layoutParams.height = i2;
                }
            } else {
                layoutParams.width = (int) (i * 0.72f);
                layoutParams.height = (int) (i2 * 0.72f);
                if (z && context.getResources().getDisplayMetrics().densityDpi >= 540) {
                    layoutParams.width = (int) (layoutParams.width * 0.875f);
                    layoutParams.height = (int) (layoutParams.height * 0.875f);
                }
            }
        } else {
            layoutParams.width = i;
            layoutParams.height = i2;
        }
        return layoutParams;
    }

    /**
     * Sets relative padding on the keypad container, with the side value at start and end and the
     * vertical values at top and bottom. Only modes 60 and 90 get padding; every other mode resets
     * all four to zero.
     */
    public static void setKeypadPadding(Context context, ConstraintLayout constraintLayout, int i) {
        int iScaleByIntegerPercent;
        int iScaleByIntegerPercent2 = 0;
        int iScaleByIntegerPercent3;
        if (i != 60) {
            if (i == 90) {
                // Top and bottom both come from a percentage of the landscape keypad height, and
                // the sides from a percentage of display width.
                iScaleByIntegerPercent = scaleByIntegerPercent(getHorizontalKeypadHeight(context, i), R.integer.keypad_height_percent_for_tablet, context);
                iScaleByIntegerPercent2 = scaleByIntegerPercent(context.getResources().getDisplayMetrics().widthPixels, R.integer.keypad_side_padding_percent_for_150dp_layout, context);
                iScaleByIntegerPercent3 = iScaleByIntegerPercent;
            } else {
                iScaleByIntegerPercent3 = 0;
                iScaleByIntegerPercent = 0;
            }
        } else {
            // On a display shorter than the dialpad layout height, mode 60 drops vertical padding
            // but still gets the side padding computed below.
            if (context.getResources().getDisplayMetrics().heightPixels < context.getResources().getDimensionPixelSize(R.dimen.dialpad_layout_height)) {
                iScaleByIntegerPercent3 = 0;
                iScaleByIntegerPercent = 0;
            } else {
                iScaleByIntegerPercent3 = scaleByIntegerPercent(getHorizontalKeypadHeight(context, i), R.integer.keypad_height_percent_for_tablet, context);
                iScaleByIntegerPercent = scaleByIntegerPercent(getHorizontalKeypadHeight(context, i), R.integer.keypad_height_percent_for_tablet, context);
            }
            iScaleByIntegerPercent2 = scaleByIntegerPercent(context.getResources().getDisplayMetrics().widthPixels, 2131427439, context);
        }
        constraintLayout.setPaddingRelative(iScaleByIntegerPercent2, iScaleByIntegerPercent3, iScaleByIntegerPercent2, iScaleByIntegerPercent);
    }

    /**
     * Centres an i × i2 hotspot box on the view's measured size when its current background is a
     * RippleDrawable; e.g. a 100 × 60 view with i = i2 = 40 gets bounds 30, 10, 70, 50.
     */
    public static void setRippleHotspot(View view, int i, int i2) {
        if (view == null) {
            return;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Returns early when either measured size is -1, leaving the hotspot as it was.
        if (measuredWidth == -1 || measuredHeight == -1) {
            return;
        }
        int i3 = measuredWidth / 2;
        int i4 = measuredHeight / 2;
        int i5 = i / 2;
        int i6 = i2 / 2;
        // getCurrent resolves a state-based background to the drawable now shown, and that
        // drawable is the one given the bounds.
        Drawable current = view.getBackground().getCurrent();
        if (current instanceof RippleDrawable) {
            current.setHotspotBounds(i3 - i5, i4 - i6, i3 + i5, i4 + i6);
        }
    }

    /**
     * Same box as setRippleHotspot, but centred on textView's bounds, which are in its parent's
     * coordinates; the box lines up with the text when view is that parent.
     */
    public static void setRippleHotspotForText(View view, TextView textView, int i, int i2) {
        if (view == null || textView == null) {
            return;
        }
        int iRight = (textView.getRight() + textView.getLeft()) / 2;
        int iTop = (textView.getTop() + textView.getBottom()) / 2;
        int i3 = i / 2;
        int i4 = i2 / 2;
        Drawable current = view.getBackground().getCurrent();
        DebugLog.logPair("centerX : ", iRight, " centerY : ", iTop, "DialerUtil");
        if (current instanceof RippleDrawable) {
            current.setHotspotBounds(iRight - i3, iTop - i4, iRight + i3, iTop + i4);
        }
    }

    /**
     * Square sizing for tablet modes. Mode 80 uses 1.3 × i. Modes 60 and 90 use 1.3 × i unless it
     * reaches a per-mille share of the landscape keypad height, in which case they use 0.9 of that
     * share. Other modes return layoutParams unchanged.
     */
    public static ViewGroup.LayoutParams applyTabletLayoutSize(ViewGroup.LayoutParams layoutParams, Context context, int i, int i2) {
        int height;
        if (i2 != 60) {
            if (i2 != 80) {
                if (i2 != 90) {
                    return layoutParams;
                }
                int i3 = (int) (i * 1.3f);
                int iScaleByIntegerPercent = scaleByIntegerPercent(getHorizontalKeypadHeight(context, i2), 2131427438, context);
                // Example: i = 100 gives 130; with a share of 120 the size becomes 108.
                if (i3 >= iScaleByIntegerPercent) {
                    i3 = (int) (iScaleByIntegerPercent * 0.9f);
                }
                layoutParams.width = i3;
                layoutParams.height = i3;
                return layoutParams;
            }
            layoutParams.width = (int) (i * 1.3f);
            height = layoutParams.width;
        } else {
            int i4 = (int) (i * 1.3f);
            int iScaleByIntegerPercent2 = scaleByIntegerPercent(getHorizontalKeypadHeight(context, i2), 2131427437, context);
            if (i4 >= iScaleByIntegerPercent2) {
                i4 = (int) (iScaleByIntegerPercent2 * 0.9f);
            }
            layoutParams.width = i4;
            height = layoutParams.width;
        }
        layoutParams.height = height;
        return layoutParams;
    }

    /**
     * In a small multi-window, sets bit 1024 in the window flags and extension flag 1 through
     * SemViewCompat; otherwise clears both. The changed attributes are then applied with
     * setAttributes.
     */
    public static void updateWindowFlags(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if (ScreenUtils.isInSmallMultiWindow(activity)) {
                    attributes.flags |= 1024;
                    SemViewCompat.semAddExtensionFlags(attributes, 1);
                } else {
                    // -1025 has every bit set except 1024, so only that flag is cleared.
                    attributes.flags &= -1025;
                    SemViewCompat.semClearExtensionFlags(attributes, 1);
                }
                activity.getWindow().setAttributes(attributes);
            } catch (NoSuchMethodError unused) {
                Logger2.warn("DialerUtil", "NoSuchMethodError semAddExtensionFlags");
            }
        }
    }
}
