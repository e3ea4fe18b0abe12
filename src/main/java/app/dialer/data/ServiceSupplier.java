package app.dialer.data;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.Instances;
import app.Logger2;
import app.call.UseAsStateCallKeeper;
import app.collections.EmptyList;
import app.command.CommitCommandFailed;
import app.command.DestructCommandNotExecutable;
import app.command.OnPaneRestoreCommand;
import app.command.StartingReportCommand;
import app.command.StoppingReportCommand;
import app.dependency.Dependencies;
import coverscreen.CoverScreenWidgetUtils;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.datausage.DataUsageHelper_Factory;
import app.dialerutils.DialerUtils_Factory;
import app.feature.FeatureFlags;
import app.feature.FeatureHost;
import kotlin.jvm.functions.Function0;
import app.impl.AlternateImpl;
import app.impl.DefaultImpl;
import app.impl.ImplSelector;
import app.lazy.SingletonCache;
import parcelio.ParcelWriter;
import app.provider.ValueSupplier;
import app.restrict.Restrictions;
import app.phone.AppServices;
import app.sim.SimStateController_Factory;
import app.state.DeviceState;
import app.window.WindowSizeClassHelper_Factory;

/**
 * Each $kind returns one fixed value, with 0 to 28 listed and every other int falling to the
 * default. Callers pick a value by number, so renumbering a case changes what they receive.
 */
public final class ServiceSupplier implements Function0 {
    public final int $kind;

    public ServiceSupplier(int i) {
        this.$kind = i;
    }

    @Override // app.func.Supplier2
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                return DialerUtils_Factory.createDecoratedInstance();
            case 1:
                return com.bumptech.glide.d_2.t();
            case 2:
                return DataUsageHelper_Factory.createDecoratedHelper();
            case 3:
                return EmptyList.INSTANCE;
            case 4:
                // useAlternate is read on every call, and nothing here caches the choice.
                return ImplSelector.useAlternate ? new AlternateImpl(Dependencies.get()) : new DefaultImpl(Dependencies.get());
            case 5:
                // This is true only when logging is off, the current DeviceState is not active and
                // no restriction applies. Instances.current must be a DeviceState or the cast
                // throws.
                return Boolean.valueOf(!Logger2.isEnabled() && !((DeviceState) Instances.current).active
                        && !Restrictions.isRestricted());
            case 6:
                {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.PACKAGE_ADDED");
                    filter.addAction("android.intent.action.PACKAGE_REMOVED");
                    filter.addAction("android.intent.action.PACKAGE_CHANGED");
                    // Package broadcasts carry a package: data URI. A filter with actions but no
                    // matching scheme would not match them.
                    filter.addDataScheme("package");
                    return filter;
                }
            case 7:
                {
                    // These broadcasts carry no data URI, so no scheme is added.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
                    filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
                    return filter;
                }
            case 8:
                return new IntentFilter("android.intent.action.LOCALE_CHANGED");
            case 9:
                // Matching uses this exact action string, so the sender must use the same
                // spelling.
                return new IntentFilter("android.intent.action.SIM_STATE_LISTENCAHNGE");
            case 10:
                return OnPaneRestoreCommand.INSTANCE;
            case 11:
                return CommitCommandFailed.INSTANCE;
            case 12:
                return DestructCommandNotExecutable.INSTANCE;
            case 13:
                return StartingReportCommand.INSTANCE;
            case 14:
                return StoppingReportCommand.INSTANCE;
            case 15:
                return AppServices.get();
            case 16:
                return ParcelWriter.get();
            case 17:
                return com.bumptech.glide.e_2.j();
            case 18:
                return com.bumptech.glide.e_2.i();
            case 19:
                return DataUsageHelper_Factory.createDecoratedMonitor();
            case 20:
                // A new Handler is made on every call. It is bound to the main looper, so its
                // posts run on the UI thread.
                return new Handler(Looper.getMainLooper());
            case 21:
                return com.bumptech.glide.d_2.u();
            case 22:
                return DataUsageHelper_Factory.createDecoratedTracker();
            case 23:
                return SimStateController_Factory.createDecoratedProvider();
            case 24:
                return UseAsStateCallKeeper.get();
            case 25:
                return WindowSizeClassHelper_Factory.createDecorated();
            case 26:
                return (CscFeatureUtil) SingletonCache.get(new ValueSupplier(15));
            case 27:
                return CoverScreenWidgetUtils.get();
            case 28:
                return FeatureFlags.get();
            default:
                return com.bumptech.glide.e_2.h();
        }
    }

    public ServiceSupplier(FeatureHost featureHost) {
        // The argument is not kept, so this always builds the kind-5 supplier.
        this.$kind = 5;
    }
}
