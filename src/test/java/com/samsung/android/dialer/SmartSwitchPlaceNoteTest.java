/*
 * Three tests. One maps a JSON place detail through Gson into a PlaceDetail and checks its note
 * text. The other two call BackupDialerSetting.onReceive directly with a backup or restore
 * request. Each then finds the receiver's reply among the broadcasts Robolectric recorded for the
 * application and reads its RESULT and ERR_CODE extras.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import app.place.model.PlaceDetail;
import com.google.gson.Gson;
import com.samsung.android.dialer.backup.BackupDialerSetting;
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiDetailInfo;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The KT place detail's note lines, and the answers Smart Switch gets from BackupDialerSetting when the save
 * location cannot be written or the uris file of a restore is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchPlaceNoteTest {
    /**
     * The receiver answers each request action with the matching RESPONSE_ action, which
     * lastResponse looks up.
     */
    private static final String BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_DIALER_SETTING";
    private static final String RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_DIALER_SETTING";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the last matching broadcast, so a reply sent later in a test wins over an earlier one.
     * It throws an AssertionError that names the action instead of returning null, so a missing
     * reply fails clearly.
     */
    private Intent lastResponse(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        if (found == null) {
            throw new AssertionError("no broadcast " + action);
        }
        return found;
    }

    /**
     * Every request carries the same four session extras; each test adds only its own path or
     * uris-file extra.
     */
    private static Intent request(String action) {
        return new Intent(action).putExtra("SESSION_KEY", "secret").putExtra("SECURITY_LEVEL", 1)
                .putExtra("SOURCE", "SmartSwitch").putExtra("EXPORT_SESSION_TIME", "20261216");
    }

    @Test
    public void placeNoteShowsTheParkingAnswerOnTheParkingLine() {
        String json = "{\"data\":{\"shopInfo\":{\"poiId\":\"P0001\",\"shopName\":\"Blue Cafe\","
                + "\"parking\":\"Free parking for 10 cars\",\"packing\":\"Takeout available\"}}}";
        // Gson fills PoiDetailInfo from the nested data.shopInfo object; the receiver-free mapping
        // starts from getData().
        PoiDetailInfo info = new Gson().fromJson(json, PoiDetailInfo.class);

        PlaceDetail detail = poi.PoiDetailMapperKt.buildPlaceDetail(info.getData(), app, "KR", 1);

        // Expected form: one line per answered field, a label, " : " and the value. The parking
        // value comes first and the packing value second, joined by a single newline with none at
        // the end.
        assertEquals("[주차여부] : Free parking for 10 cars\n[포장여부] : Takeout available", detail.getNote());
    }

    @Test
    public void backupToASaveLocationThatCannotBeWrittenAnswersAFailure() {
        ArrayList<String> uris = new ArrayList<>();
        // The only save location given is a document-tree uri that the receiver cannot write to in
        // this environment.
        uris.add("content://com.android.externalstorage.documents/tree/primary%3ASmartSwitch");
        new BackupDialerSetting().onReceive(app, request(BACKUP).putStringArrayListExtra("SAVE_PATH_URIS", uris));

        Intent answer = lastResponse("com.samsung.android.intent.action.RESPONSE_BACKUP_DIALER_SETTING");
        // A -1 default tells a missing RESULT extra apart from the failure value 1.
        assertEquals(1, answer.getIntExtra("RESULT", -1));
        // The working folder is still cleared after the answer.
        assertFalse(new File(app.getDir("DialerSetting", 0), "meta_data.txt").exists());
    }

    @Test
    public void restoreFromAnEmptyUrisFileAnswersThatNothingWasFound() throws Exception {
        File urisFile = new File(app.getCacheDir(), "smart_switch_uris.json");
        // createNewFile returns false when the file is already there, so the check passes either
        // way.
        assertTrue(urisFile.createNewFile() || urisFile.exists());
        new BackupDialerSetting().onReceive(app,
                request(RESTORE).putExtra("SAVE_URIS_FILE", Uri.fromFile(urisFile).toString()));

        Intent answer = lastResponse("com.samsung.android.intent.action.RESPONSE_RESTORE_DIALER_SETTING");
        assertEquals(1, answer.getIntExtra("RESULT", -1));
        // RESULT 1 together with ERR_CODE 2 is the answer this test expects when the uris file
        // lists nothing.
        assertEquals(2, answer.getIntExtra("ERR_CODE", -1));
    }
}
