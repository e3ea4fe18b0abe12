/*
 * Starts activities with pop-over placement attached to their ActivityOptions. The options come
 * either from a PopOverOptions, with defaults from createDefault when null is passed to the first
 * two launch methods, or from a position computed around an anchor view. Intents naming an
 * explicit component go through ExplicitIntentLauncher; others start directly.
 */
package app.calendar;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import app.Logger2;
import app.launcher.ExplicitIntentLauncher;
import fragment.BaseFragment;
import com.samsung.android.sem.SemActivityOptionsCompat;

public abstract class PopOverUtils {

    /**
     * Finds the view's on-screen centre, as PopOverOptions does, and stores its position within
     * screenRect as the chooser pop-over position.
     */
    public static Bundle toPopOverBundle(Rect screenRect, View view) {
        Point point = new Point();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        point.x = view.getWidth() / 2 + loc[0];
        point.y = view.getHeight() / 2 + loc[1];
        int position = CalendarLayoutUtils.getPositionInBounds(screenRect, point);
        ActivityOptions options = ActivityOptions.makeBasic();
        SemActivityOptionsCompat.semSetChooserPopOverPosition(options, position);
        return options.toBundle();
    }

    public static void startActivityWithPopOver(androidx.appcompat.app.AppCompatActivity context, Intent intent, PopOverOptions options) {
        if (options == null) {
            // The recursion runs once, since createDefault never returns null.
            startActivityWithPopOver(context, intent, PopOverOptions.createDefault());
            return;
        }
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        // Catching NoSuchMethodError means that where the framework lacks the call nothing is
        // launched and only a stack trace is printed; ActivityNotFoundException is caught only on
        // the direct-start path.
        try {
            SemActivityOptionsCompat.semSetPopOverOptions(activityOptions, options.smallSize, options.largeSize, options.points, options.popOverPosition);
            if (ExplicitIntentLauncher.hasComponent(intent)) {
                ExplicitIntentLauncher.launchActivity(context, intent, activityOptions.toBundle());
            } else {
                try {
                    context.startActivity(intent, activityOptions.toBundle());
                } catch (ActivityNotFoundException e) {
                    Logger2.verbose("PopOverUtils", e.toString());
                }
            }
        } catch (NoSuchMethodError e2) {
            e2.printStackTrace();
        }
    }

    public static void startActivityForResultWithPopOver(androidx.appcompat.app.AppCompatActivity context, Intent intent, PopOverOptions options, int requestCode) {
        if (options == null) {
            startActivityForResultWithPopOver(context, intent, PopOverOptions.createDefault(), requestCode);
            return;
        }
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        // Nothing is caught here, so a missing framework method or an unresolved intent reaches
        // the caller.
        SemActivityOptionsCompat.semSetPopOverOptions(activityOptions, options.smallSize, options.largeSize, options.points, options.popOverPosition);
        if (ExplicitIntentLauncher.hasComponent(intent)) {
            ExplicitIntentLauncher.launchActivityForResult(context, intent, requestCode, activityOptions.toBundle());
        } else {
            context.startActivityForResult(intent, requestCode, activityOptions.toBundle());
        }
    }

    public static void startFragmentActivityWithPopOver(BaseFragment fragment, Intent intent, PopOverOptions popOverOptions) {
        ActivityOptions options = ActivityOptions.makeBasic();
        // No default is substituted here, so popOverOptions must not be null.
        SemActivityOptionsCompat.semSetPopOverOptions(options, popOverOptions.smallSize, popOverOptions.largeSize, popOverOptions.points, popOverOptions.popOverPosition);
        if (ExplicitIntentLauncher.hasComponent(intent)) {
            ExplicitIntentLauncher.launchFromFragment(fragment, intent, options.toBundle());
        } else {
            // Fragment launches without an explicit component always use request code 5.
            fragment.startActivityForResult(intent, 5, options.toBundle());
        }
    }

    public static void startChooserWithPopOver(Context context, Intent intent, View popOverTargetView) {
        Rect screenRect = ScreenUtils.getRealScreenRect(context);
        try {
            // Without an anchor view or screen bounds the intent starts with basic options and no
            // pop-over position.
            if (popOverTargetView == null || screenRect == null) {
                context.startActivity(intent, ActivityOptions.makeBasic().toBundle());
            } else {
                context.startActivity(intent, toPopOverBundle(screenRect, popOverTargetView));
            }
        } catch (IllegalStateException e) {
            Logger2.warn("PopOverUtils", "Cannot launch chooser activity: " + e.toString());
        }
    }
}
