/*
 * Opens the cover screen keypad activity on a fixed 360x740 dp screen and drives it through its
 * real views. It checks that all twelve keys are laid out and labelled and reads two keys' spoken
 * descriptions. It then taps a number in, deletes one digit and presses call. setUp grants the
 * app's permissions and makes RxJava io work run on the calling thread, and tearDown undoes that.
 * The result is read from the shadow telecom manager's outgoing calls.
 */
package com.samsung.android.dialer.widget.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.widget.EditText;
import app.dialer.main.LazyValueSupplier;
import app.dialer.ui2.SearchResultIdTables;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

/** The cover screen keypad that the recents widget's keypad button opens: keys touched, delete, then the call button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CoverScreenDialpadActionActivityTest {
    /**
     * Set fresh in setUp; used for the permissions, the system telecom service and the test
     * intent.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // Trampoline makes io work finish inside each tap or idle, before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Clears the io handler so that later tests get the normal scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void typedNumberIsCalledFromTheCallButton() {
        Intent open = new Intent(app, CoverScreenDialpadActionActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<CoverScreenDialpadActionActivity> controller =
            Robolectric.buildActivity(CoverScreenDialpadActionActivity.class, open);
        // An activity's context has its display (as FirstScreenLauncher marks it: ContextImpl's activity type).
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2);
        // setup() runs create, start, resume and visible, so the window is laid out before the
        // size checks.
        CoverScreenDialpadActionActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The window shows the twelve keys (0-9, *, #), each with its digit, with real size inside the window.
        android.view.View window = activity.getWindow().getDecorView();
        // The string is ordered like the id tables: index i of firstViewIds and secondViewIds is
        // the key for digits.charAt(i), e.g. index 10 is * and 11 is #.
        String digits = "0123456789*#";
        for (int i = 0; i < 12; i++) {
            // The first table gives the key view and the second gives the digit's text view inside
            // that key.
            android.view.View key = activity.findViewById(SearchResultIdTables.firstViewIds[i]);
            android.widget.TextView digit = key.findViewById(SearchResultIdTables.secondViewIds[i]);
            assertEquals(String.valueOf(digits.charAt(i)), digit.getText().toString());
            for (android.view.View shown : new android.view.View[] {key, digit}) {
                int[] at = new int[2];
                shown.getLocationInWindow(at);
                // Fails when a key or its digit has zero size or reaches past any edge of the
                // decor view.
                org.junit.Assert.assertTrue("key " + digits.charAt(i) + " has a size inside the window",
                    shown.getWidth() > 0 && shown.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                        && at[0] + shown.getWidth() <= window.getWidth() && at[1] + shown.getHeight() <= window.getHeight());
            }
        }

        // A screen reader on a key hears its digit, then each of its letters once.
        assertEquals("2\n,A,B,C", String.valueOf(activity.findViewById(SearchResultIdTables.firstViewIds[2]).getContentDescription()));
        // Key 7 has four letters, so its description lists four, each after a comma.
        assertEquals("7\n,P,Q,R,S", String.valueOf(activity.findViewById(SearchResultIdTables.firstViewIds[7]).getContentDescription()));

        // A finger on the keys types the number (one digit too many), delete takes the last one off, the call button dials.
        for (char digit : "010123456789".toCharArray()) {
            // indexOf turns each typed character into its key's index in the id tables.
            InWindow.tap(activity.findViewById(SearchResultIdTables.firstViewIds[digits.indexOf(digit)]));
        }
        EditText number = activity.findViewById(R.id.dialpad_edit_text);
        // Non-digits are stripped before comparing, since the field may format the number with
        // separators; twelve digits were typed.
        assertEquals("010123456789", number.getText().toString().replaceAll("[^0-9]", ""));
        InWindow.tap(activity.findViewById(R.id.dialpad_delete_button));
        // One delete removes only the last digit: 010123456789 becomes 01012345678.
        assertEquals("01012345678", number.getText().toString().replaceAll("[^0-9]", ""));

        InWindow.tap(activity.findViewById(R.id.dialpad_call_button));
        List<ShadowTelecomManager.OutgoingCallRecord> calls =
            shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls();
        // Exactly one call, placed with the eleven remaining digits.
        assertEquals(1, calls.size());
        assertEquals(Uri.parse("tel:01012345678"), calls.get(0).address);
    }
}
