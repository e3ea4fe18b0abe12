package com.samsung.android.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.dialer.main.LazyValueSupplier;
import app.dispatch.LazyScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): `mvn -B test -Dtest=FirstScreenLauncher` starts DialerApplication and the first screen
 * under Robolectric with the phone permissions granted, and prints the screen's visible views and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenLauncher {
    /** Starts the first screen as a user with the permissions granted would; its init work runs on the calling thread. */
    public static DialtactsActivity start() {
        return start(null);
    }

    /** The same, started by the given intent (null: the launcher's). */
    public static DialtactsActivity start(Intent intent) {
        return launch(intent).get();
    }

    /** The same, its controller kept, to turn the device (configurationChange) as the platform does. */
    public static ActivityController<DialtactsActivity> launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        forgetLazySchedulers();
        ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class, intent);
        // As on a device, the activity's context is the one of its display (Robolectric leaves it unassociated).
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2); // ContextImpl.CONTEXT_TYPE_ACTIVITY
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setIoSchedulerHandler(null);
        return controller;
    }

    /**
     * The app's lazy schedulers (app.dispatch.Schedulers) keep the scheduler they are first built with for the whole JVM;
     * forgotten, they are built again from RxJava's schedulers (and the test's handlers) on their next use.
     */
    public static void forgetLazySchedulers() {
        for (LazyScheduler scheduler : new LazyScheduler[] {app.dispatch.Schedulers.computation,
                app.dispatch.Schedulers.ioScheduler}) {
            if (scheduler != null) {
                scheduler.delegate = null;
            }
        }
    }

    @Test
    public void launch() {
        DialtactsActivity activity = start();
        StringBuilder out = new StringBuilder("First screen: " + activity.getClass().getName() + "\n");
        print(activity.getWindow().getDecorView(), 0, out);
        System.out.println(out);
    }

    static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
