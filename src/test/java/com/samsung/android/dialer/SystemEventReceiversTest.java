package com.samsung.android.dialer;

import static app.dispatch.Schedulers.hook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.util.Base64;
import cmc.CmcConnection;
import app.continuity.MessageSetting;
import app.dispatch.LazyScheduler;
import app.holder.CmcDataSource;
import app.ims.ImsUiManagerFactory;
import app.dialer.data.PreferenceModel;
import com.samsung.android.dialer.emergency.EmergencyModeUpdatedReceiver;
import com.samsung.android.dialer.main.receiver.NonPhoneReceiver;
import com.samsung.android.dialer.notification.view.CallLogNotificationService;
import com.samsung.android.dialer.setting.DialerSettingResetReceiver;
import com.samsung.android.dialtacts.model.component.receiver.simbroadcastreceiver.SimBroadcastReceiver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import registry.ObserverRegistry;

/** The system broadcasts the app answers: emergency mode, settings reset, network permission, non-phone. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nonPhoneReceiverEnablesExactlyOneEntryActivity() {
        new NonPhoneReceiver().onReceive(app, new Intent("android.intent.action.PRE_BOOT_COMPLETED"));
        PackageManager pm = app.getPackageManager();
        int dialer = pm.getComponentEnabledSetting(new ComponentName(app, DialtactsActivity.class));
        int nonPhone = pm.getComponentEnabledSetting(new ComponentName(app, NonPhoneActivity.class));
        int finder = pm.getComponentEnabledSetting(new ComponentName(app.getPackageName(),
                "com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity"));
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, dialer);
        assertEquals(dialer, finder);
        assertEquals(dialer == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, nonPhone);
    }

    @Test
    public void emergencyModeChangeUpdatesMissedCallsOnlyForReasonsThreeAndFive() {
        EmergencyModeUpdatedReceiver receiver = new EmergencyModeUpdatedReceiver();
        receiver.onReceive(app, new Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED").putExtra("reason", 1));
        assertNull(shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED").putExtra("reason", 5));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallLogNotificationService.class.getName(), started.getComponent().getClassName());
        Bundle bundle = started.getBundleExtra("NOTIFICATION_BUNDLE");
        assertEquals("ACTION_UPDATE_MISSED_CALLS", bundle.getString("notification_action"));
    }

    @Test
    public void settingsSoftResetClearsDialerPreferences() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("some_dialer_option", true).commit();
        Settings.System.putInt(app.getContentResolver(), "show_message_logs", 1);

        new DialerSettingResetReceiver().onReceive(app, new Intent("com.samsung.intent.action.SETTINGS_SOFT_RESET"));

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("some_dialer_option"));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_message_logs", -1));
    }

    @Test
    public void accountBroadcastsReachTheAccountReloadListener() throws InterruptedException {
        java.util.ArrayList<String> heard = new java.util.ArrayList<>();
        account2.AccountReloadObserver observer = new account2.AccountReloadObserver(new app.knox.AccountRepository() {});
        observer.setReloadListener(new app.dialer.search.CharAppender(0, heard));
        observer.startListenerThread();
        app.api.ActionReceiver receiver = new app.api.ActionReceiver(5, observer);
        receiver.onReceive(app, new Intent("android.intent.action.SIM_STATE_LISTENCAHNGE"));
        receiver.onReceive(app, new Intent("android.intent.action.PACKAGE_ADDED"));
        for (int i = 0; i < 50 && heard.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(java.util.Arrays.asList("\u0007", "\u0003"), heard);
    }

    @Test
    public void otherBroadcastLeavesPreferencesAlone() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("some_dialer_option", true).commit();
        new DialerSettingResetReceiver().onReceive(app, new Intent("com.samsung.intent.action.OTHER"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("some_dialer_option"));
    }

    /** Whether the receiver asked the missed call delete receiver to drop the voicemail notification. */
    private boolean voicemailNotificationDropped(Intent simChange) {
        shadowOf(app).clearBroadcastIntents();
        new SimBroadcastReceiver().onReceive(app, simChange);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION".equals(sent.getAction())) {
                assertEquals("com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver",
                        sent.getComponent().getClassName());
                return true;
            }
        }
        return false;
    }

    @Test
    public void simStateChangeDropsTheVoicemailNotificationOnlyWhenNoSimIsPresent() {
        String action = "android.intent.action.SIM_STATE_CHANGED";
        // The state name is read case-blind; an absent SIM overrides a REASON that says present.
        assertTrue(voicemailNotificationDropped(new Intent(action).putExtra("ss", "absent").putExtra("phone", 0)
                .putExtra("REASON", true)));
        assertFalse(voicemailNotificationDropped(new Intent(action).putExtra("ss", "LOADED").putExtra("phone", 0)));
        // A state the receiver does not know falls back to the REASON extra, absent meaning no SIM.
        assertTrue(voicemailNotificationDropped(new Intent(action).putExtra("ss", "NOT_READY")));
        assertFalse(voicemailNotificationDropped(new Intent(action).putExtra("ss", "NOT_READY").putExtra("REASON", true)));
        // Other SIM broadcasts never drop it.
        assertFalse(voicemailNotificationDropped(new Intent("com.samsung.intent.action.SIMHOTSWAP").putExtra("SIMSLOT", 0)));
    }

    @Test
    public void bootEnablesCallScreeningOnlyWhenOneOfTheFirstTwoCallerIdServicesSupportsIt() throws Exception {
        app.device.CscFeatures csc = (app.device.CscFeatures) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.samsung.android.dialtacts.util.CscFeatureUtil.class, "sCscFeatureDataSource");
        ComponentName screening = new ComponentName(app,
                com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl.class);
        PackageManager pm = app.getPackageManager();
        String before = csc.unknownNumberSvcProvider;
        try {
            csc.unknownNumberSvcProvider = "foo,kt_optional,whitepages";
            new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(screening));

            csc.unknownNumberSvcProvider = "foo,bar,whitepages";
            new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(screening));
        } finally {
            csc.unknownNumberSvcProvider = before;
        }
    }

    @Test
    public void networkPermissionIsStoredOnlyWhenGranted() {
        String action = "com.samsung.android.app.telephonyui.action.NETWORK_PERMISSION_STATE_CHANGED";
        PreferenceModel store = ObserverRegistry.getStore();
        NetworkPermissionStateReceiver receiver = new NetworkPermissionStateReceiver();
        receiver.onReceive(app, new Intent(action).putExtra("net_status", false));
        assertEquals(-1, store.getInt(-1, "network_permission_status_chn"));
        receiver.onReceive(app, new Intent(action).putExtra("net_status", true));
        assertEquals(1, store.getInt(-1, "network_permission_status_chn"));
    }

    /** A CMC message settings broadcast as its receiver reads it: Base64 of a gzip of a marshalled Bundle. */
    private void sendCmcSettings(String maxRecipients) throws Exception {
        HashMap<String, String> csc = new HashMap<>();
        csc.put("CscFeature_Message_MaxRecipientLengthAs", maxRecipients);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETTING", new HashMap<String, String>());
        bundle.putSerializable("CSC", csc);
        bundle.putString("PD_RCS_OWN_CAPA", "true");
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(parcel.marshall());
        }
        parcel.recycle();
        app.sendBroadcast(new Intent("com.samsung.android.mdecservice.CMC_MSG_SETTING_RECEIVED")
                .putExtra("message_settings", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The continuity service's setting provider of a secondary device whose primary device is on and allows it messages. */
    public static class CmcSettingProvider extends android.content.ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putInt("result", 1);
            answer.putInt("device_type", 2);
            answer.putString("device_id", "pd");
            answer.putInt("activation", 1);
            answer.putInt("message_allowed_sd_by_pd", 1);
            return answer;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** On a CMC secondary device the settings are stored where the CMC model reads them and give the app its RCS mode; a repeat is ignored. */
    @Test
    public void cmcMessageSettingsAreStoredWhereTheCmcModelReadsThemAndARepeatIsIgnored() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        LazyScheduler traced = hook; // an earlier start's traced schedulers
        hook = null;
        org.robolectric.Robolectric.setupContentProvider(CmcSettingProvider.class, "com.samsung.android.mdec.provider.setting");
        Settings.Global.putInt(app.getContentResolver(), "cmc_activation", 1);
        Settings.Global.putInt(app.getContentResolver(), "cmc_message_activation", 1);
        CmcConnection connection = (CmcConnection) CmcDataSource.settingManager.getValue();
        Context connected = connection.context; // the process's connection, as an earlier test left it
        connection.context = app;
        try {
            CmcDataSource cmc = new CmcDataSource(app);
            for (String max : new String[] {"50", "60"}) {
                sendCmcSettings(max);
                String json = cmc.getPreferences().getValue().getString3("instance", null);
                assertEquals(Integer.parseInt(max),
                        cmc.getGson().getValue().fromJson(json, MessageSetting.class).getMaxPhoneNumberLength());
            }
            // The mode the call-log picker and the message icon ask for: RCS chat (1) with its capability (4).
            android.util.Pair<Integer, Integer> mode = ImsUiManagerFactory.instance.getCallbackProxy().queryRcsMode();
            assertEquals(1, (int) mode.first);
            assertEquals(4, (int) mode.second);
            cmc.getPreferences().getValue().remove2("instance");
            sendCmcSettings("60");
            assertNull(cmc.getPreferences().getValue().getString3("instance", null));
        } finally {
            connection.context = connected;
            hook = traced;
            RxJavaPlugins.reset();
        }
    }
}
