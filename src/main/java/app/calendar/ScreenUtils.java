/*
 * Reads display size and density to work out pixel sizes and a content-width ratio, then applies
 * that ratio as LinearLayout weights to a centre view between two side views. getWidthRatio does
 * the core work by comparing the current width against fixed dp thresholds. applyRatioWeights and
 * isNarrowScreen build on it. The static screenSize point is shared scratch space that every width
 * or height query overwrites.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.Logger2;

// [화면 정보] 화면 크기와 비율 계산, 레이아웃 가중치 설정
public final class ScreenUtils {

    public static final Point screenSize = new Point();

    /**
     * Rounds dp times density: 479 dp at density 2.5 is 1197.5, which rounds to 1198.
     */
    public static int dpToPx(Context context, float dp) {
        ScreenUtilsHolder.utils.getClass();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.density * dp);
    }

    /**
     * Divides the default display's height in pixels by its density: 2200 px at density 2.75 gives
     * 800 dp.
     */
    public static float getHeightDp(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);

        float heightDpi = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        return heightDpi / density;
    }

    public static int getScreenHeight(Context context) {
        ScreenUtilsHolder.utils.getClass();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSize reports the app-usable size, not the full physical size that getRealScreenRect
        // uses.
        windowManager.getDefaultDisplay().getSize(screenSize);
        return screenSize.y;
    }

    public static int getScreenWidth(Context context) {
        ScreenUtilsHolder.utils.getClass();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);
        return screenSize.x;
    }

    /**
     * The ratio stays 1 up to 588 dp wide, and the 479 dp test is implied by that one. From above
     * 588 dp to 959 dp it is 0.86, but only if the height is above 411 dp. Above 959 dp it is 840
     * dp divided by the width. For example, at density 2 a width of 2400 px is above 1918, so the
     * ratio is 1680/2400 = 0.7.
     */
    public static float getWidthRatio(Context context) {
        int screenWidth = getScreenWidth(context);

        int smallestScreenLandEdge = dpToPx(context, 479.0f);
        int smallestScreenPortEdge = dpToPx(context, 588.0f);
        int largestScreenEdge = dpToPx(context, 959.0f);
        int smallerSmallestScreenEdge = dpToPx(context, 840.0f);

        int screenHeight = getScreenHeight(context);
        int smallestScreenHeightEdge = dpToPx(context, 411.0f);

        float widthSideRatio = 1.0f;
        if (screenWidth > smallestScreenLandEdge && screenWidth > smallestScreenPortEdge) {
            if (screenWidth <= largestScreenEdge ) {
                if(screenHeight > smallestScreenHeightEdge) widthSideRatio = 0.86F;
            } else {
                // This keeps the centre at a fixed 840 dp, so the ratio is always below 1 here and
                // falls as the screen widens.
                widthSideRatio = ((float) smallerSmallestScreenEdge) / screenWidth;
            }
        }
        Logger2.info("ScreenUtils", "getWidthRatio screenWidth " + screenWidth + " widthSideRatio : "+ widthSideRatio);
                return widthSideRatio;
    }

    // 화면 크기
    public static Rect getRealScreenRect(Context context) {
        // A null context gives an empty rect, but a missing window manager gives null.
        Rect dummyRect = new Rect();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return null;
            }
            Point point = new Point();
            // The real size includes the system bars.
            windowManager.getDefaultDisplay().getRealSize(point);
            dummyRect.set(0, 0, point.x, point.y);
        }
        return dummyRect;
    }

    /**
     * True when the window is at least 320 dp tall. A null activity gives false.
     */
    public static boolean isTallScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        float heightDp = getHeightDp(activity);
        if (heightDp >= 320.0f) {
            return true;
        }

        return false;
    }

    /**
     * True whenever getWidthRatio returns less than 1. That happens for a width above 588 dp with
     * a height above 411 dp, or for a width above 959 dp.
     */
    public static boolean isNarrowScreen(Context context) {
        return getWidthRatio(context) < 1.0f;
    }

    /**
     * True only in landscape, outside multi-window mode, when the smaller of the configuration's
     * width and height in dp is below an integer resource.
     */
    public static boolean isInSmallMultiWindow(Activity activity) {
        if (CalendarLayoutUtils.isLandscape(activity)) {
            if (!activity.isInMultiWindowMode()) {
                Resources resources = activity.getResources();
                if (Math.min(resources.getConfiguration().screenWidthDp, resources.getConfiguration().screenHeightDp) < resources.getInteger(2131427563)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the active view all the weight and zeroes the side weights. It then sets the side
     * widths through setPanelWidths, using the active view's context.
     */
    public static void resetLayoutWeights(View activeView, View leftView, View rightView, Boolean isWideScreen) {
        if (activeView == null || leftView == null || rightView == null) {
            Logger2.info("ScreenUtils", "target view is null");
            return;
        }
        setLinearWeight(leftView, 0.0f);
        setLinearWeight(rightView, 0.0f);
        setLinearWeight(activeView, 1.0f);

        setPanelWidths(activeView.getContext(), leftView, rightView, isWideScreen);
    }

    /**
     * The side views get a fixed dimension resource as their width on wide screens, and width 0
     * otherwise. The params are changed in place, with no layout requested here.
     */
    public static void setPanelWidths(Context context, View leftView, View rightView, Boolean isWideScreen) {
        if (context == null) {
            return;
        }

        int newWidth = 0;
        if (isWideScreen) {
            newWidth = context.getResources().getDimensionPixelOffset(2131166144);
        }

        leftView.getLayoutParams().width = newWidth;
        rightView.getLayoutParams().width = newWidth;
    }

    /**
     * Zeroes the side widths first so the weights alone divide the space. Each side then gets half
     * of what the centre ratio leaves: a ratio of 0.86 gives 0.07 to each side.
     */
    public static void applyRatioWeights(Context context, View activeView, View leftView, View rightView) {
        if (activeView == null || leftView == null || rightView == null) {
            Logger2.info("ScreenUtils", "target view is null");
            return;
        }

        setPanelWidths(context, leftView, rightView, false);

        float ratioWidth = getWidthRatio(context);
        float sideRatio = (1.0F - ratioWidth) / 2.0F;

        setLinearWeight(leftView, sideRatio);
        setLinearWeight(rightView, sideRatio);
        setLinearWeight(activeView, ratioWidth);
    }

    /**
     * The cast requires the view to sit in a LinearLayout. setLayoutParams applies the new weight
     * and requests a layout.
     */
    public static void setLinearWeight(View view, float factor) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = factor;
        view.setLayoutParams(params);
    }

}
