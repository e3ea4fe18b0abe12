package com.samsung.android.dialer.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData;
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile card as the datasync service hands it back: each field is read under its own key. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardSyncTest {
    private static BackgroundSyncData read(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("json_string", json);
        return (BackgroundSyncData) new SyncDataEntry("rMnFaz1GB6", bundle).item;
    }

    /** A card with a custom background but no timestamp still gives its style. */
    @Test
    public void aCustomBackgroundWithoutTimestampKeepsTheCardStyle() {
        BackgroundSyncData card = read("{\"custom_bg_profile\":\"sunset\",\"bg_type\":\"image\",\"font_face\":\"serif\"}");
        assertEquals("sunset", card.customBgProfile);
        assertEquals(0L, card.customTimestamp);
        assertNotNull("the card's style is read", card.profile);
        assertEquals("serif", card.profile.fontFace);
    }

    /** A card with a timestamp but no custom background keeps the timestamp. */
    @Test
    public void aTimestampWithoutCustomBackgroundIsKept() {
        BackgroundSyncData card = read("{\"custom_timestamp\":1700000000000,\"bg_type\":\"color\"}");
        assertEquals(1700000000000L, card.customTimestamp);
        assertEquals("color", card.profile.bgType);
    }
}
