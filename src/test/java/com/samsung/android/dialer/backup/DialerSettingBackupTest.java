/*
 * Tests BackupDialerSetting as a receiver called directly with backup and restore requests built
 * by request(). The test reads each answer from the recorded broadcasts through lastResponse. A
 * backup writes meta_data.txt into the save path and broadcasts a result. A restore from that
 * directory writes the preference and Settings values back, broadcasts a result and removes the
 * directory. The preference model is shared app-wide, so values set before a call stay visible
 * after it.
 */
package com.samsung.android.dialer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import app.dialer.data.DialerPreferenceModel;
import app.phone.AppServices;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialer settings Smart Switch backs up and restores through BackupDialerSetting: the backup writes an encrypted
 * file of the settings into the save path and answers; a restore from that file puts the settings back.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerSettingBackupTest {
    private static final String BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_DIALER_SETTING";
    private static final String RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_DIALER_SETTING";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every recorded broadcast and keeps the last match, so the newest answer wins when a
     * test sends the same request more than once.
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

    private static Intent request(String action, File dir) {
        // Backup and restore share the session key "secret", security level 1 and the source
        // "SmartSwitch".
        return new Intent(action).putExtra("SAVE_PATH", dir.getAbsolutePath()).putExtra("SESSION_KEY", "secret")
                .putExtra("SECURITY_LEVEL", 1).putExtra("SOURCE", "SmartSwitch")
                .putExtra("EXPORT_SESSION_TIME", "20261216");
    }

    @Test
    public void settingsSurviveABackupAndRestoreRoundTrip() throws Exception {
        // The shared preference model, cast to its concrete class so isShowBlockedCalls can be
        // read below.
        DialerPreferenceModel prefs = (DialerPreferenceModel) AppServices.Companion.getShared().getDialerPreferenceModel();
        prefs.putBoolean("DialtactsActivity.is.open.to.keypad", true);
        prefs.putBoolean("show_blocked_call_pref", false);
        Settings.System.putInt(app.getContentResolver(), "show_message_logs", 1);
        Settings.Global.putInt(app.getContentResolver(), "unified_call_log_enabled", 0);

        File saved = new File(app.getCacheDir(), "dialer_setting_backup");
        saved.mkdirs();
        // No waiting follows this call: the response is looked up straight after onReceive
        // returns.
        new BackupDialerSetting().onReceive(app, request(BACKUP, saved));

        Intent backedUp = lastResponse("com.samsung.android.intent.action.RESPONSE_BACKUP_DIALER_SETTING");
        assertEquals(0, backedUp.getIntExtra("RESULT", -1));
        assertEquals(0, backedUp.getIntExtra("ERR_CODE", -1));
        assertEquals("SmartSwitch", backedUp.getStringExtra("SOURCE"));
        // The backup's single file in the save path.
        File file = new File(saved, "meta_data.txt");
        assertTrue(file.length() > 0);
        // Encrypted with the session key: the settings are not readable in the file.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("\"a\""));

        // Other values on this device, then the restore from the saved file.
        prefs.putBoolean("DialtactsActivity.is.open.to.keypad", false);
        // Each value is flipped from its backed-up state, so the restore must change every one of
        // them back.
        prefs.putBoolean("show_blocked_call_pref", true);
        Settings.System.putInt(app.getContentResolver(), "show_message_logs", 0);
        Settings.Global.putInt(app.getContentResolver(), "unified_call_log_enabled", 1);
        // The restore request reuses the same directory and key as the backup.
        new BackupDialerSetting().onReceive(app, request(RESTORE, saved));

        Intent restored = lastResponse("com.samsung.android.intent.action.RESPONSE_RESTORE_DIALER_SETTING");
        assertEquals(0, restored.getIntExtra("RESULT", -1));
        assertEquals(0, restored.getIntExtra("ERR_CODE", -1));
        // Unlike the request, the restore answer carries no export session time.
        assertFalse(restored.hasExtra("EXPORT_SESSION_TIME"));
        assertTrue(prefs.getBoolean("DialtactsActivity.is.open.to.keypad", false));
        // The backed-up false for show_blocked_call_pref is read back through isShowBlockedCalls.
        assertFalse(prefs.isShowBlockedCalls());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_message_logs", -1));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "unified_call_log_enabled", -1));
        // The restored files are removed afterwards.
        assertFalse(saved.exists());
    }

    @Test
    public void restoreWithoutABackupFileOrFromAnotherKeyFailsAndChangesNothing() throws Exception {
        DialerPreferenceModel prefs = (DialerPreferenceModel) AppServices.Companion.getShared().getDialerPreferenceModel();
        // Starts from false, so a restore that applied the plain JSON below would show up as true.
        prefs.putBoolean("DialtactsActivity.is.open.to.keypad", false);

        File empty = new File(app.getCacheDir(), "dialer_setting_none");
        empty.mkdirs();
        // An existing but empty directory has no meta_data.txt: the answer is result 1 with error
        // code 2.
        new BackupDialerSetting().onReceive(app, request(RESTORE, empty));
        Intent missing = lastResponse("com.samsung.android.intent.action.RESPONSE_RESTORE_DIALER_SETTING");
        assertEquals(1, missing.getIntExtra("RESULT", -1));
        assertEquals(2, missing.getIntExtra("ERR_CODE", -1));

        // A file that is not a backup made with this session key: nothing can be read back.
        File corrupt = new File(app.getCacheDir(), "dialer_setting_corrupt");
        corrupt.mkdirs();
        // Plain JSON that was not written by a backup with this session key.
        try (FileOutputStream out = new FileOutputStream(new File(corrupt, "meta_data.txt"))) {
            out.write("{\"a\":true,\"b\":true,\"c\":true,\"g\":true}".getBytes(StandardCharsets.UTF_8));
        }
        new BackupDialerSetting().onReceive(app, request(RESTORE, corrupt));
        Intent unreadable = lastResponse("com.samsung.android.intent.action.RESPONSE_RESTORE_DIALER_SETTING");
        assertEquals(1, unreadable.getIntExtra("RESULT", -1));
        // The value is still false, so the unreadable file changed nothing.
        assertFalse(prefs.getBoolean("DialtactsActivity.is.open.to.keypad", false));
    }
}
