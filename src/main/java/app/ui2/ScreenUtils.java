/*
 * Static helpers that read display and window metrics and turn them into layout decisions. They
 * cover dp conversion, display size and real bounds, secondary-display and tablet checks,
 * inset-aware window size, and side weights that center a capped-width list. applyWeightLayout
 * drives getWidthRatio, which relies on getWindowSizeWithInsets and dpToPx. getDisplayWidth and
 * getDisplayHeight both write into the one static displaySize point.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import app.common.DeviceSpec;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.util.ContextUtils;
import app.text.DebugLog;
import androidx.appcompat.app.AppCompatActivity;
import logging.LogBuilder;
import com.samsung.android.dialer.R;
import com.samsung.android.scloud.lib.setting.k_2;

/**
 * Display/window metric helpers (px conversion, paddings, tablet/landscape layout
 * detection).
 */
public final class ScreenUtils {
    /**
     * Scratch point reused by getDisplayWidth and getDisplayHeight. Each call overwrites both
     * coordinates before returning one of them.
     */
    public static final Point displaySize = new Point();

    public static float getDpWidth2(Activity activity) {
        // Touching the holder only makes the shared instance load; the result is discarded, here
        // and in the other methods that do the same.
        ScreenUtilsHolder.instance.getClass();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Gives the width in dp from the default display's metrics, e.g. 1080 px at density 3.0
        // gives 360.
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * Converts an offset in dp to pixels based on the screen density.
     */
    public static int dpToPx(float offsetDp, Context context) {
        ScreenUtilsHolder.instance.getClass();
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.625 is 26.25, which rounds to 26
        // px.
        return Math.round(context.getResources().getDisplayMetrics().density * offsetDp);
    }

    public static float getDpHeight2(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    public static int getDisplayHeight(Context context) {
        ScreenUtilsHolder.instance.getClass();
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = displaySize;
        // Display.getSize gives the app-usable size, which can leave out system decoration areas
        // that getRealSize in getDisplayRect includes.
        display.getSize(point);
        return point.y;
    }

    /**
     * The cover keypad's hide/show slide distance: the display height, so the hidden keypad sits
     * fully below the screen.
     */
    public static float getKeypadTranslationY(Context context) {
        return getDisplayHeight(context);
    }

    /**
     * The screen width in pixels, under the name the contact row strategies call it by; the same
     * size as getDisplayWidth.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        ScreenUtilsHolder.instance.getClass();
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = displaySize;
        display.getSize(point);
        return point.x;
    }

    public static boolean isMinHeight320(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A null activity counts as too short. For example, 700 px high at density 2.0 is 350 dp
        // and passes.
        return getDpHeight2(activity) >= 320.0f;
    }

    /**
     * Whether the screen shows the bottom bar (the lists then keep room for it): the bar shows on
     * screens at least 320dp high, the same check as isMinHeight320.
     */
    public static boolean hasBottomBar(Activity activity) {
        return isMinHeight320(activity);
    }

    public static boolean isLandscapeIndicatorShown(Activity activity) {
        // Applies only in landscape and never in multi-window mode. The indicator then shows when
        // the shorter screen side in dp is under a resource threshold.
        if (!DialerUiUtils.isLandscape(activity) || activity.isInMultiWindowMode()) {
            return false;
        }
        Resources resources = activity.getResources();
        int screenInDp = Math.min(resources.getConfiguration().screenWidthDp,
                resources.getConfiguration().screenHeightDp);
        return screenInDp < resources.getInteger(R.integer.show_indicator_threshold_in_landscape);
    }

    public static boolean isTabletWidth960(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Compares the raw pixel width against a dimension resource already converted to pixels,
        // so both sides use the same density; isTabletWidth790 does the same with another
        // threshold.
        return displayMetrics.widthPixels
                >= context.getResources().getDimensionPixelSize(R.dimen.tablet_large_width_960dp);
    }

    public static boolean isTabletWidth790(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels
                >= context.getResources().getDimensionPixelSize(R.dimen.tablet_large_width_790dp);
    }

    public static Rect getDisplayRect(Context context) {
        // A null context yields an empty rect rather than null; null comes back only when the
        // window service is missing.
        Rect outBounds = new Rect();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return null;
            }
            Point point = new Point();
            // getRealSize includes system decoration areas, so the rect covers the full physical
            // display at the current rotation.
            windowManager.getDefaultDisplay().getRealSize(point);
            outBounds.top = 0;
            outBounds.left = 0;
            outBounds.right = point.x;
            outBounds.bottom = point.y;
        }
        return outBounds;
    }

    public static boolean isOnSecondaryDisplay(Context context) {
        if (context == null) {
            return false;
        }
        // Only a UI context on a display other than the default display (id 0) can qualify.
        if (context.isUiContext() && context.getDisplay().getDisplayId() != 0) {
            Context baseContext = ContextUtils.unwrapContext(context);
            if (baseContext != null) {
                Display display = baseContext.getDisplay();
                // A display carrying this flag bit on a flip device is never treated as secondary;
                // every other case depends on large-cover-screen support.
                if (display != null && (display.getFlags() & 0x20000) != 0) {
                    DeviceSpec deviceSpec = DeviceSpec.getInstance();
                    if (deviceSpec.isFlip) {
                        return false;
                    }
                }
            }
            if (FloatingFeatureUtil.isSupportLargeCoverScreen()) {
                return true;
            }
        }
        return false;
    }

    public static Point getWindowSizeWithInsets(Context context, int includedWindowInsetType) {
        // Without a window manager the result is (0, 0).
        WindowManager windowManager = (WindowManager) context.getSystemService(WindowManager.class);
        Rect insetRect;
        int windowSizeWidth;
        int windowSizeHeight;
        int windowWidth;
        if (windowManager != null) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            insetRect = new Rect(windowMetrics.getBounds());
            DebugLog.debugInt("includedWindowInsetType: ", includedWindowInsetType, "ScreenUtils");
            // A positive type subtracts the insets of that type, whether or not they are visible,
            // from each side. For example, bounds of 1080x2340 with 100 top and 60 bottom insets
            // give a height of 2180.
            if (includedWindowInsetType > 0) {
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(includedWindowInsetType);
                int windowHeight = insetRect.height() - insets.top;
                int windowHeight2 = windowHeight - insets.bottom;
                windowWidth = insetRect.width() - insets.left - insets.right;
                Logger2.log("ScreenUtils", "inset value top bottom: " + insets.top + " " + insets.bottom);
                k_2.u(new StringBuilder("inset value left right: ").append(insets.left).append(" "),
                        insets.right, "ScreenUtils");
                windowSizeHeight = windowHeight2;
            } else {
                windowSizeHeight = insetRect.height();
                windowWidth = insetRect.width();
            }
            windowSizeWidth = windowWidth;
        } else {
            windowSizeWidth = 0;
            windowSizeHeight = 0;
        }
        return new Point(windowSizeWidth, windowSizeHeight);
    }

    public static void applyPaddingWidth(Context context, View leftView, View rightView,
                                         Boolean show) {
        if (context != null) {
            // When show is true, both side spacers get the list padding width, and otherwise zero.
            // The existing layout params are changed in place.
            int paddingBorder = show ? context.getResources().getDimensionPixelOffset(R.dimen.list_default_padding) : 0;
            leftView.getLayoutParams().width = paddingBorder;
            rightView.getLayoutParams().width = paddingBorder;
        }
    }

    public static void setLayoutWeight(View view, float layoutWeight) {
        // The view must sit in a LinearLayout for this cast. setLayoutParams is called so the new
        // weight takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = layoutWeight;
        view.setLayoutParams(layoutParams);
    }

    public static void applyWeightLayout(Context context, View listView, View leftView, View rightView) {
        if (listView == null || leftView == null || rightView == null) {
            Logger2.log("ScreenUtils", "target view is null");
            return;
        }
        // The spacers are zeroed first so the weights alone divide the width. The two sides split
        // whatever the list leaves, e.g. a ratio of 0.6 gives 0.2 each.
        applyPaddingWidth(context, leftView, rightView, Boolean.FALSE);
        float getWidthRatio = getWidthRatio(context);
        float f = (1.0f - getWidthRatio) / 2.0f;
        setLayoutWeight(leftView, f);
        setLayoutWeight(rightView, f);
        setLayoutWeight(listView, getWidthRatio);
    }

    public static float getWidthRatio(Context context) {
        // The width here excludes the listed insets, so bars or a cutout at the sides narrow it.
        int windowSizeWidth = getWindowSizeWithInsets(context, 647/* system bars | display cutout */).x;
        float maxListWidth = dpToPx(860.0f, context);
        float dashboardMaxWidth = dpToPx(840.0f, context);
        float widthRatio = 1.0f;
        // Windows up to 860 dp keep the full width, and wider ones cap the list near 840 dp. For
        // example, 2400 px at density 2.0: 2400 exceeds 1720, so the ratio is 1680 / 2400 = 0.7.
        if (windowSizeWidth > maxListWidth) {
            widthRatio = dashboardMaxWidth / windowSizeWidth;
        }
        float displayMetrics = context.getResources().getDisplayMetrics().density;
        float screenWidth = windowSizeWidth / displayMetrics;
        Logger2.logVerbose("ScreenUtils", "getWidthRatio screenWidth(dp) " + screenWidth + "listItemWidth " + ((windowSizeWidth * widthRatio) / displayMetrics) + " widthSideRatio : " + widthRatio);
        Logger2.log("ScreenUtils", "getWidthRatio screenWidth " + windowSizeWidth + " widthSideRatio : " + widthRatio);
        return widthRatio;
    }

    public static boolean isSuggestAppbarLayout(AppCompatActivity activity, boolean hasSuggestAppbar) {
        boolean isSAL = false;
        if (activity != null) {
            LogBuilder.appendFlagAndLog(new StringBuilder(" getDpHeight(activity) ").append(getDpHeight2(activity))
                    .append("getDpWidth(activity) ").append(getDpWidth2(activity)).append("hasSuggestAppbar"),
                    hasSuggestAppbar, "ScreenUtils");
            // With the suggest app bar, the layout applies on screens at least 619 dp high or
            // whose shorter side is at least 600 dp. Without it, the layout applies only on tall
            // narrow screens, at least 780 dp high and under 600 dp wide. A null activity gives
            // false.
            if (hasSuggestAppbar) {
                isSAL = getDpHeight2(activity) >= 619.0f;
                if (!isSAL) {
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    float whichWidth = displayMetrics.widthPixels / displayMetrics.density;
                    float whichHeight = displayMetrics.heightPixels / displayMetrics.density;
                    isSAL = Math.min(whichWidth, whichHeight) >= 600.0f;
                }
            } else {
                isSAL = getDpHeight2(activity) >= 780.0f &&
                        getDpWidth2(activity) < 600.0f;
            }
        }
        return isSAL;
    }
}
