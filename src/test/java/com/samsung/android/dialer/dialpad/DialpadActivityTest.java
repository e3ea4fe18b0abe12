package com.samsung.android.dialer.dialpad;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
import app.dialpad5.DialpadFragment;
import com.samsung.android.dialer.KeypadDialTest;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The watch's keypad screen, in a round 227dp watch window: it opens with its keypad (DialpadFragment and its
 * presenter), laid out by its window with the digits field above the keys and the call button below them, and dials
 * what is typed by finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so the window lays the keys out at their real size
public class DialpadActivityTest {
    @After
    public void tearDown() {
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round-watch")
    public void opensWithTheKeypadAndDialsTheTypedNumber() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<DialpadActivity> controller = Robolectric.buildActivity(DialpadActivity.class);
        // As on a device, the activity's context is the one of its display (Robolectric leaves it unassociated).
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2); // ContextImpl.CONTEXT_TYPE_ACTIVITY
        DialpadActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialpadFragment keypad = (DialpadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dialpad);
        assertNotNull(keypad.getPresenter());
        KeypadDialTest.dialByTouch(activity, "201");
    }
}
