/*
 * Drives two call-message screens under one operator style, and a backup service, through
 * Robolectric. setUp grants the app's permission list and sends io and computation Rx work to the
 * trampoline, so that work runs on the calling thread. It also saves the shared feature source's
 * style and extra config, and tearDown writes both back and resets Rx. Because of that, a style
 * set by showMe does not reach later tests. The message tests type text ending in a character the
 * field strips, then check the field, the count label, the started call's subject and the stored
 * phrases. The backup test seeds a recording call-log provider with one call, starts the service
 * with a backup request, and polls for its response broadcast and its self-stop.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.callmessage.CallMessageStore;
import app.device.CscFeatures;
import app.dialer.main.LazyValueSupplier;
import callmessage.CallMessageViewManager;
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexService;
import com.samsung.android.dialer.backup.CallLogBackupTest;
import com.samsung.android.dialer.callmessage.view.CallMessageActivity;
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditActivity;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Call messages with the show-me service (a KT SIM): a character the field strips stays out of what is sent and
 * saved; and a Smart Switch backup: the service stops itself once it has answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CallMessageBackupTest {
    /**
     * The application that activities start from and whose broadcasts and started activities the
     * tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The feature values captured in setUp and restored in tearDown, because the data source
     * object outlives a single test.
     */
    private String style;
    private String extra;

    @Before
    public void setUp() {
        // Set before any activity is built, so Robolectric gives the activities built here their
        // own contexts. tearDown clears it again.
        System.setProperty("robolectric.createActivityContexts", "true");
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // With the trampoline in place, work subscribed on the io or computation scheduler runs in
        // the caller. Idling the main looper is then enough to see its results.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        CscFeatures features = (CscFeatures) CscFeatureUtil.getDataSource();
        style = features.opStyleVariation;
        extra = features.extraConfig;
    }

    @After
    public void tearDown() {
        CscFeatures features = (CscFeatures) CscFeatureUtil.getDataSource();
        features.opStyleVariation = style;
        features.extraConfig = extra;
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    /**
     * Changes the operator style that the message screens read. tearDown restores the value saved
     * in setUp.
     */
    private static void showMe() {
        ((CscFeatures) CscFeatureUtil.getDataSource()).opStyleVariation = "KTT";
    }

    @Test
    public void showMeCallMessageSendsAndCountsTheTextWithoutTheStrippedCharacter() {
        showMe();
        Intent intent = new Intent(app, CallMessageActivity.class).putExtra("dest_number", "01012345678").putExtra("call_type", 0);
        CallMessageActivity activity = Robolectric.buildActivity(CallMessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CallMessageViewManager viewManager = activity.callMessageViewManager;
        EditText field = viewManager.getMessageEditText();

        field.setText("See");
        // The first setText gives the base text, and the second appends the character that must be
        // stripped. The count label "(3/16)" shows three characters, so the stripped character is
        // not counted.
        field.setText("See<");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("See", field.getText().toString());
        assertEquals("(3/16)", viewManager.getTextCountView().getText().toString());

        // The positive button must both start the call activity, with the cleaned text as its
        // subject extra, and store that text in the message store.
        viewManager.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("See", shadowOf(activity).getNextStartedActivity().getStringExtra("android.telecom.extra.CALL_SUBJECT"));
        assertArrayEquals(new String[] {"See"}, new CallMessageStore(activity).getMessages());
    }

    @Test
    public void showMeTemplateEditorSavesTheTextWithoutTheStrippedCharacter() {
        showMe();
        Intent intent = new Intent(app, CallMessageTemplateEditActivity.class).putExtra("type", 1);
        CallMessageTemplateEditActivity editor = Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = editor.findViewById(R.id.message_text);

        field.setText("Late");
        // Same check with ">": the count label reads "(4/16)", which is the four letters of the
        // remaining text.
        field.setText("Late>");
        assertEquals("Late", field.getText().toString());
        assertEquals("(4/16)", ((TextView) editor.findViewById(R.id.number_of_char)).getText().toString());
        ((Button) editor.findViewById(R.id.btn_ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The editor saves into the "CallMessageData" preferences. After one save the phrase count
        // is 1 and phrase1 holds the text without the stripped character.
        android.content.SharedPreferences store = app.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE);
        assertEquals(1, store.getInt("phrase_count", 0));
        assertEquals("Late", store.getString("phrase1", null));
    }

    @Test
    public void smartSwitchBackupStopsTheServiceOnceAnswered() throws Exception {
        // A phone with its call log provider and a call in it, so the backup runs.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        // Registering the provider info lets the package manager resolve the call-log authority
        // for the backup service.
        info.authority = android.provider.CallLog.AUTHORITY;
        info.name = CallLogBackupTest.RecordingCallLogProvider.class.getName();
        info.packageName = "com.android.providers.contacts";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        // The recording provider is installed under both the call-log authority and "logs", so
        // queries against either one reach it.
        Robolectric.setupContentProvider(CallLogBackupTest.RecordingCallLogProvider.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(CallLogBackupTest.RecordingCallLogProvider.class, "logs");
        android.content.ContentValues call = new android.content.ContentValues();
        call.put("_id", 1);
        call.put("number", "01012345678");
        call.put("date", 1765843200000L);
        call.put("duration", 42L);
        call.put("type", 1);
        app.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
        // The save path handed to the service. The directory is created first, so it exists when
        // the service writes.
        java.io.File backup = new java.io.File(app.getCacheDir(), "calllog_backup");
        backup.mkdirs();
        Intent request = new Intent("com.sec.android.intent.action.REQUEST_BACKUP_CALLLOG")
                .setClass(app, CallLogBNRQuabeBexService.class)
                .putExtra("SAVE_PATH", backup.getAbsolutePath()).putExtra("SESSION_KEY", "key").putExtra("SOURCE", "SmartSwitch");
        CallLogBNRQuabeBexService service = Robolectric.buildService(CallLogBNRQuabeBexService.class, request).create().get();
        // onStartCommand is called directly after create with start id 1, as if the system had
        // delivered the request.
        service.onStartCommand(request, 0, 1);

        String answer = "com.samsung.android.intent.action.RESPONSE_BACKUP_CALLLOG";
        // The service works on the app's background scheduler: wait (at most 5 s) for its answer and its stop.
        for (int i = 0; i < 250 && !(lastBroadcast(answer) != null && shadowOf(service).isStoppedBySelf()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The default of -1 makes a response without a RESULT extra fail this check, just as a
        // non-zero result would.
        assertEquals(0, lastBroadcast(answer).getIntExtra("RESULT", -1));
        assertTrue("stopped", shadowOf(service).isStoppedBySelf());
    }

    /**
     * Scans every broadcast the app has sent and keeps the last one with the action, so a later
     * response wins over earlier ones. Null entries are skipped, and the method returns null when
     * nothing matches.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (sent != null && action.equals(sent.getAction())) {
                found = sent;
            }
        }
        return found;
    }
}
