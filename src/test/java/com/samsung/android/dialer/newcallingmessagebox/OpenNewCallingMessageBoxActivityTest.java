package com.samsung.android.dialer.newcallingmessagebox;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * New calling message box: started with a number, it hands the number on to the message box app
 * when the IMS data channel is on and that app is the signed one, and always closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenNewCallingMessageBoxActivityTest {
    private static OpenNewCallingMessageBoxActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), OpenNewCallingMessageBoxActivity.class);
        return Robolectric.buildActivity(OpenNewCallingMessageBoxActivity.class, intent).create().get();
    }

    @Test
    public void dataChannelOffOpensNothing() {
        Intent intent = new Intent().putExtra("number", "01012345678").putExtra("timestamp", 1700000000000L);
        OpenNewCallingMessageBoxActivity activity = open(intent);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsignedMessageBoxAppIsNotOpened() {
        ShadowSystemProperties.override("persist.ims.datachannel.enable", "true");
        Intent intent = new Intent().putExtra("number", "01012345678");
        OpenNewCallingMessageBoxActivity activity = open(intent);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
