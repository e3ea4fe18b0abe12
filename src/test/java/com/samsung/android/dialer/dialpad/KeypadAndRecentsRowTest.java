package com.samsung.android.dialer.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;
import com.samsung.android.dialer.calllog.view.widget.CallLogSecondaryLayout;
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keypad and a recents row as a user works them: a hardware key on the watch keypad before its permissions are
 * granted, Copy on digits selected backwards in a right-to-left language, and a scam call's row that shows its
 * secondary scam icon and then, expanded, its on-device scam icon.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadAndRecentsRowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private static DialpadActivity open() {
        ActivityController<DialpadActivity> controller = Robolectric.buildActivity(DialpadActivity.class);
        // As on a device, the activity's context is the one of its display (Robolectric leaves it unassociated).
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2); // ContextImpl.CONTEXT_TYPE_ACTIVITY
        DialpadActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static EllipsisEditText digitsField(View view) {
        if (view instanceof EllipsisEditText && view.getVisibility() == View.VISIBLE) {
            return (EllipsisEditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EllipsisEditText found = digitsField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round-watch")
    public void aHardwareKeyOnTheKeypadBeforeItsPermissionsAreGrantedIsTaken() {
        // No permissions: the screen asks for them and has no keypad yet; the user presses and releases a key.
        DialpadActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isDestroyed());
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round-watch")
    public void copyOnDigitsSelectedBackwardsInARightToLeftLanguageCopiesThem() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        DialpadActivity activity = open();
        EllipsisEditText digits = digitsField(activity.getWindow().getDecorView());
        assertNotNull(digits);
        Locale.setDefault(new Locale("ar"));
        digits.setText("01012345678");
        // Dragged from right to left: the selection starts after "1234" and ends before it.
        digits.setSelection(7, 3);
        digits.onTextContextMenuItem(android.R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\u200e1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aScamRowShowsItsSecondaryScamIconAndThenItsOnDeviceScamIcon() {
        CallLogItemLayout row = new CallLogItemLayout(new ContextThemeWrapper(app, R.style.DialerTheme), null);
        // Bound: the scam icon on the secondary line; expanded: the on-device scam icon beside it.
        row.setPhishingIcons(R.drawable.phone_recents_whowho_profile_ic_spam, 2);
        CallLogSecondaryLayout secondary = row.findViewById(R.id.call_log_secondary_layout);
        secondary.setOnDeviceScamVisible(true, v -> { });
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_call_log_on_device_scam_delete).getVisibility());
        assertEquals(View.VISIBLE, secondary.getSecondaryIcon().getVisibility());
    }
}
