/*
 * Tests open RuntimeConfigActivity, let the main looper run, and then inspect the
 * RuntimeConfigFragment it places at android.R.id.content. State is set up beforehand through the
 * private "runtime_config" SharedPreferences that the screen reads and writes. The tests then
 * check both the switches' checked and enabled states and what opening the screen wrote back to
 * those preferences. One test also checks the toast shown once the activity is destroyed.
 */
package com.samsung.android.dialtacts.common.runtimeconfig.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.SwitchPreference;
import app.runtimeconfig.RuntimeConfigFragment;
import com.samsung.android.dialer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime config screen (more options and settings): switches over the "runtime_config" preferences, kept
 * consistent with each other as the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is the same preferences file the screen uses. The tests write to it with commit so the
     * values are stored before the activity is built.
     */
    private SharedPreferences config() {
        return app.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);
    }

    private RuntimeConfigFragment open(ActivityController<RuntimeConfigActivity> controller) {
        controller.setup();
        // Runs the main-looper tasks posted during setup, so the fragment and its preferences
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The platform getFragmentManager is used, not an androidx one, and the fragment is found
        // by the content container id.
        return (RuntimeConfigFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void opensDisabledAndAsksForARestartOnLeaving() {
        ActivityController<RuntimeConfigActivity> controller = Robolectric.buildActivity(RuntimeConfigActivity.class);
        RuntimeConfigFragment fragment = open(controller);

        SwitchPreference enabled = (SwitchPreference) fragment.findPreference(app.getString(R.string.key_runtime_config_enabled));
        assertFalse(enabled.isChecked());
        assertTrue(enabled.isEnabled());
        // While the master switch is off, the other switches are disabled, though the master
        // switch itself stays enabled.
        assertFalse(fragment.findPreference(app.getString(R.string.key_voicemail_tab)).isEnabled());
        assertFalse(fragment.findPreference(app.getString(R.string.key_sim1)).isEnabled());

        // The toast is read only after destroy, so the message belongs to leaving the screen, not
        // to opening it.
        controller.pause().stop().destroy();
        assertEquals("After configuration is complete, restart the application.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSharingPinsAccountAndSim1On() {
        config().edit().putBoolean(app.getString(R.string.key_runtime_config_enabled), true)
                .putBoolean(app.getString(R.string.key_profile_sharing), true).commit();
        RuntimeConfigFragment fragment = open(Robolectric.buildActivity(RuntimeConfigActivity.class));

        assertTrue(fragment.findPreference(app.getString(R.string.key_voicemail_tab)).isEnabled());
        // Both keys must end up checked, locked against change and stored as true. The default of
        // false makes the stored value count only if it was actually written.
        for (int key : new int[]{R.string.key_sim1, R.string.key_samsung_account}) {
            SwitchPreference pinned = (SwitchPreference) fragment.findPreference(app.getString(key));
            assertTrue(pinned.isChecked());
            assertFalse(pinned.isEnabled());
            assertTrue(config().getBoolean(app.getString(key), false));
        }
    }

    @Test
    public void recordingSwitchesRuntimeConfigOff() {
        config().edit().putBoolean(app.getString(R.string.key_runtime_config_enabled), true)
                .putBoolean(app.getString(R.string.key_recording), true).commit();
        RuntimeConfigFragment fragment = open(Robolectric.buildActivity(RuntimeConfigActivity.class));

        // The default of true means this passes only if opening the screen stored false.
        assertFalse(config().getBoolean(app.getString(R.string.key_runtime_config_enabled), true));
        assertFalse(((SwitchPreference) fragment.findPreference(app.getString(R.string.key_runtime_config_enabled))).isChecked());
        assertFalse(fragment.findPreference(app.getString(R.string.key_voicemail_tab)).isEnabled());
    }
}
