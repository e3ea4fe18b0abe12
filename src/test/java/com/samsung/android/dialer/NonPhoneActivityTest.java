/*
 * Builds NonPhoneActivity from a launching intent, then checks through Robolectric's activity
 * shadow which activity it started and that it finished itself. The tests run under the plain
 * platform Application instead of the app's own one.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a device without voice, a tel: link opens the contact editor for the number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NonPhoneActivityTest {
    @Test
    public void telLinkOpensContactEditorAndFinishes() {
        Intent link = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01012345678"));
        NonPhoneActivity activity = Robolectric.buildActivity(NonPhoneActivity.class, link).create().get();
        // Only create() is driven, so the editor request must be started during onCreate for
        // getNextStartedActivity to return it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, started.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, started.getType());
        // The expected number is the tel: URI's scheme-specific part, with the digits unchanged.
        assertEquals("01012345678", started.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSchemeOnlyFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@example.com"));
        NonPhoneActivity activity = Robolectric.buildActivity(NonPhoneActivity.class, link).create().get();
        // A mailto: link starts nothing, so no intent is queued and the shadow returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
