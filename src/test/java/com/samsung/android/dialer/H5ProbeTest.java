package com.samsung.android.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary probe (H5): starts each screen and prints what it shows or where it fails. */
@RunWith(RobolectricTestRunner.class)
public class H5ProbeTest {
    static void probe(Class<? extends Activity> cls, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(app).grantPermissions("android.permission.READ_SMS", "android.permission.READ_CALENDAR");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        StringBuilder out = new StringBuilder("=== PROBE " + cls.getSimpleName() + "\n");
        try {
            intent.setClass(app, cls);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            out.append("finishing=").append(a.isFinishing()).append(" next=").append(shadowOf(a).getNextStartedActivity()).append('\n');
            FirstScreenLauncher.print(a.getWindow().getDecorView(), 0, out);
        } catch (Throwable t) {
            out.append("FAILED: ").append(t).append('\n');
            Throwable c = t;
            while (c != null) {
                int n = 0;
                for (StackTraceElement e : c.getStackTrace()) {
                    if (n++ > 14) break;
                    out.append("   at ").append(e).append('\n');
                }
                c = c.getCause();
                if (c != null) out.append(" caused by ").append(c).append('\n');
            }
        } finally {
            RxJavaPlugins.reset();
        }
        System.out.println(out);
    }

    static String which() { return System.getProperty("probe", ""); }

    @Test public void jallera() { Intent i = new Intent(); i.putExtra("BLOCKED_CALL_LOG_FILTER", calllog4.CallLogGroup.BLOCKED_SPAM); probe(com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity.class, i); }
    @Test public void blockStat() { probe(com.samsung.android.dialer.blockstatistic.BlockStatisticActivity.class, new Intent()); }
    @Test public void speedDial() { probe(com.samsung.android.dialer.speeddial.SpeedDialActivity.class, new Intent()); }
    @Test public void drasaNor() { probe(com.samsung.android.dialer.tag.view.DrasaNorActivity.class, new Intent()); }
    @Test public void callHistory() { Intent i = new Intent(); i.putExtra("number", "01012345678"); probe(com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity.class, i); }
    @Test public void callDuration() { probe(com.samsung.android.dialer.calllog.view.CallDurationActivity.class, new Intent()); }
    @Test public void picker() { Intent i = new Intent(); i.putExtra("IS_MULTI_SELECTION", true); probe(com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity.class, i); }
    @Test public void searchSetting() { probe(com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity.class, new Intent()); }
    @Test public void image() { Intent i = new Intent(); i.putExtra("uri", "file:///nonexistent.png"); probe(com.samsung.android.dialer.detail.fenmevan.FenmeVanImageViewerActivity.class, i); }
    @Test public void permission() { probe(com.samsung.android.dialer.main.view.PermissionActivity.class, new Intent()); }
    @Test public void belveRo() { Intent i = new Intent("android.intent.action.SEARCH"); i.putExtra("query", "kim"); probe(com.samsung.android.dialer.search.activity.BelveRoActivity.class, i); }
    @Test public void callMessage() { Intent i = new Intent(); i.putExtra("dest_number", "01012345678"); probe(com.samsung.android.dialer.callmessage.view.CallMessageActivity.class, i); }
    @Test public void template() { probe(com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity.class, new Intent()); }
    @Test public void templateEdit() { Intent i = new Intent(); i.putExtra("type", 0); i.putExtra("position", 1); i.putExtra("message", "I'm driving"); probe(com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditActivity.class, i); }
}
