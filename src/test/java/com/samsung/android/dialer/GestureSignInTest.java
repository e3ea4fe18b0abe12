package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.provider.Settings;

import app.device.PackageManagerHolder;
import elsanor.ElsaNorSignIn;
import gesture.directcall.DirectCallingManager;
import io.reactivex.rxjava3.core.Single;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pick-up-to-call gesture's pause, and the account step of the store update check. */
@RunWith(RobolectricTestRunner.class)
public class GestureSignInTest {
    /** Pick-up-to-call turned off while the screen waited for the unlock: the pause still stops listening. */
    @Test
    public void pauseStopsListeningForUnlockAfterTheSettingIsTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(PackageManagerHolder.packageManager).setSystemFeature("com.sec.feature.motionrecognition_service", true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Settings.System.putInt(app.getContentResolver(), "motion_pick_up_to_call_out", 1);
        DirectCallingManager manager = new DirectCallingManager(app);
        manager.resume();
        assertEquals(1, unlockReceivers(app));

        Settings.System.putInt(app.getContentResolver(), "motion_pick_up_to_call_out", 0);
        manager.pause();

        assertEquals(0, unlockReceivers(app));
    }

    /** No account service to bind: the update check's account step still answers (an empty country code). */
    @Test
    public void signInAnswersWhenTheAccountServiceCannotBeBound() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.msc.action.elsanor.REQUEST_SERVICE");

        Single.create(new ElsaNorSignIn(true)).test().assertValue("");
    }

    private static long unlockReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
            .filter(w -> w.intentFilter.hasAction(Intent.ACTION_USER_PRESENT)).count();
    }
}
