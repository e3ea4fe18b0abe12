package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobService;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.widget.RemoteViewsService;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The manifest as the system reads it: every registered activity, service, receiver and provider is found by name
 * through the app's PackageManager and its class is one the system can create (the right base class, concrete, with
 * the public no-argument constructor it calls). Then, per kind, the entries the system and the app's callers rely on:
 * the actions they start components with resolve to them, job and widget-list services carry the bind permission,
 * widget providers point at their widget description, and the providers answer under the authorities callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {
    private static final int ALL = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS | PackageManager.MATCH_DISABLED_COMPONENTS;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private PackageInfo registered() throws Exception {
        return pm.getPackageInfo(app.getPackageName(), ALL);
    }

    private ComponentName component(ComponentInfo info) {
        return new ComponentName(app.getPackageName(), info.name);
    }

    /** Loads the class the system would create for the entry; it must be a concrete public subclass of kind. */
    private static Class<?> loadComponent(String name, Class<?> kind) throws Exception {
        Class<?> type = Class.forName(name, false, ManifestComponentsTest.class.getClassLoader());
        assertTrue(name + " is not a " + kind.getSimpleName(), kind.isAssignableFrom(type));
        assertFalse(name + " is abstract", Modifier.isAbstract(type.getModifiers()));
        assertTrue(name + " is not public", Modifier.isPublic(type.getModifiers()));
        assertNotNull(name + " has no public no-argument constructor", type.getConstructor());
        return type;
    }

    private String resolvedActivity(Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent.setPackage(app.getPackageName()), 0);
        return info == null ? null : info.activityInfo.name;
    }

    private List<String> broadcastReceivers(Intent intent) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void activitiesResolveByNameAndByTheActionsTheirCallersUse() throws Exception {
        ActivityInfo[] activities = registered().activities;
        assertTrue(activities.length >= 30);
        for (ActivityInfo entry : activities) {
            ActivityInfo info = pm.getActivityInfo(component(entry), PackageManager.MATCH_DISABLED_COMPONENTS);
            assertEquals(entry.name, info.name);
            loadComponent(info.name, Activity.class);
        }

        // The missed-call notification and the widgets open the recents tab; the system's dialer intents the keypad.
        assertEquals(DialtactsActivity.class.getName(), resolvedActivity(new Intent("com.android.phone.action.RECENT_CALLS")));
        assertEquals(DialtactsActivity.class.getName(),
                resolvedActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123456789"))));
        // The call history of a number, as the contacts screens and the Finder results open it.
        assertEquals("com.samsung.android.dialer.detail.calllog.CallLogDetailActivity",
                resolvedActivity(new Intent("com.samsung.contacts.action.VIEW_CALL_LOG")));
        assertEquals("com.samsung.android.dialer.speeddial.SpeedDialActivity",
                resolvedActivity(new Intent("com.samsung.contacts.action.SPEED_DIAL")));
        assertEquals("com.samsung.android.dialer.places.component.activities.PlaceDetailActivity",
                resolvedActivity(new Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")));
        assertEquals("com.samsung.android.dialer.newcallingmessagebox.OpenNewCallingMessageBoxActivity",
                resolvedActivity(new Intent("com.samsung.android.dialer.ACTION_OPEN_NEW_CALLING_MESSAGE_BOX")));

        // Screens other apps open are exported; the app's own by-class screens are not.
        assertTrue(pm.getActivityInfo(new ComponentName(app, "com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity"), 0).exported);
        assertFalse(pm.getActivityInfo(new ComponentName(app, "com.samsung.android.dialer.notification.view.NotificationActionActivity"), 0).exported);
        // The non-phone entry stays off until NonPhoneReceiver switches it on.
        assertFalse(pm.getActivityInfo(new ComponentName(app, NonPhoneActivity.class), PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
    }

    @Test
    public void servicesResolveByNameAndJobAndWidgetServicesCarryTheirBindPermission() throws Exception {
        ServiceInfo[] services = registered().services;
        assertTrue(services.length >= 15);
        int jobs = 0;
        int lists = 0;
        for (ServiceInfo entry : services) {
            ServiceInfo info = pm.getServiceInfo(component(entry), PackageManager.MATCH_DISABLED_COMPONENTS);
            assertEquals(entry.name, info.name);
            Class<?> type = loadComponent(info.name, Service.class);
            // JobScheduler refuses a job whose service lacks BIND_JOB_SERVICE; RemoteViews adapters need BIND_REMOTEVIEWS.
            if (JobService.class.isAssignableFrom(type)) {
                assertEquals(info.name, "android.permission.BIND_JOB_SERVICE", info.permission);
                jobs++;
            }
            if (RemoteViewsService.class.isAssignableFrom(type)) {
                assertEquals(info.name, "android.permission.BIND_REMOTEVIEWS", info.permission);
                assertFalse(info.exported);
                lists++;
            }
        }
        assertEquals(5, jobs);
        assertEquals(3, lists);
        // Caller-ID screening starts off; BootCompleteReceiver switches it on when the CSC names a provider.
        ServiceInfo screening = pm.getServiceInfo(new ComponentName(app,
                "com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl"),
                PackageManager.MATCH_DISABLED_COMPONENTS);
        assertFalse(screening.enabled);
        assertEquals("android.permission.BIND_SCREENING_SERVICE", screening.permission);
    }

    @Test
    public void receiversResolveByNameAndTakeTheBroadcastsTheyCheck() throws Exception {
        ActivityInfo[] receivers = registered().receivers;
        assertTrue("receivers: " + (receivers == null ? "none" : receivers.length), receivers != null && receivers.length >= 17);
        int widgets = 0;
        for (ActivityInfo entry : receivers) {
            ActivityInfo info = pm.getReceiverInfo(component(entry), PackageManager.GET_META_DATA);
            assertEquals(entry.name, info.name);
            Class<?> type = loadComponent(info.name, BroadcastReceiver.class);
            // Glance's receiver is an AppWidgetProvider too.
            if (AppWidgetProvider.class.isAssignableFrom(type)) {
                // The widget description the launcher reads: an appwidget-provider whose first layout exists.
                try (XmlResourceParser xml = info.loadXmlMetaData(pm, "android.appwidget.provider")) {
                    assertNotNull(info.name + " has no widget description", xml);
                    int event = xml.next();
                    while (event != XmlPullParser.START_TAG) {
                        event = xml.next();
                    }
                    assertEquals("appwidget-provider", xml.getName());
                    int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                    assertEquals("layout", app.getResources().getResourceTypeName(layout));
                }
                assertTrue(info.exported);
                widgets++;
            }
        }
        assertEquals(4, widgets);

        assertTrue(broadcastReceivers(new Intent("android.telecom.action.SHOW_MISSED_CALLS_NOTIFICATION"))
                .contains("com.samsung.android.dialer.notification.view.CallLogNotificationReceiver"));
        assertTrue(broadcastReceivers(new Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED"))
                .contains("com.samsung.android.dialer.emergency.EmergencyModeUpdatedReceiver"));
        assertTrue(broadcastReceivers(new Intent("com.sec.android.intent.action.REQUEST_BACKUP_CALLLOG"))
                .contains("com.samsung.android.dialer.backup.CallLogBNRQuabeBexReceiver"));
        assertTrue(broadcastReceivers(new Intent("com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION"))
                .contains("com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"));
        assertEquals(4, broadcastReceivers(new Intent("android.appwidget.action.APPWIDGET_UPDATE")).size());
    }

    @Test
    public void providersResolveByTheAuthoritiesTheirCallersBuild() throws Exception {
        ProviderInfo[] providers = registered().providers;
        assertTrue(providers.length >= 4);
        for (ProviderInfo entry : providers) {
            ProviderInfo info = pm.resolveContentProvider(entry.authority, 0);
            assertNotNull(entry.authority, info);
            assertEquals(entry.name, info.name);
            loadComponent(info.name, ContentProvider.class);
        }
        // Callers build the file authority as packageName + ".contact_files"; its paths come from the entry's meta-data.
        // FileProvider keeps its roots per authority for the process; each test has its own data dir.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Uri shared = FileProvider.getUriForFile(app, app.getPackageName() + ".contact_files",
                new File(app.getCacheDir(), "contact.vcf"));
        assertEquals("content://com.samsung.android.dialer.contact_files/cache/contact.vcf", shared.toString());
        assertEquals("com.samsung.android.dialtacts.model.internal.provider.RecentSearchProvider",
                pm.resolveContentProvider("com.samsung.android.dialer.recentsearch", 0).name);
    }
}
