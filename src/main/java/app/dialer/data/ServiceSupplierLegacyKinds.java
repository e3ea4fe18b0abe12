/*
 * Builds one value per call of invoke, and the branch is chosen by the kind fixed at construction.
 * The branches return INSTANCE command objects, helpers from factories, a main-looper Handler, a
 * Boolean condition or a SingletonCache lookup. The class holds no state except the kind, so every
 * call runs its branch again. A kind with no case of its own falls to the default branch.
 */
package app.dialer.data;

import android.os.Handler;
import android.os.Looper;

import app.Instances;
import app.Logger2;
import app.call.UseAsStateCallKeeper;
import app.command.CommitCommandFailed;
import app.command.DestructCommandNotExecutable;
import app.command.OnPaneRestoreCommand;
import app.command.StartingReportCommand;
import app.command.StoppingReportCommand;
import app.dependency.Dependencies;
import coverscreen.CoverScreenWidgetUtils;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.datausage.DataUsageHelper_Factory;
import app.feature.FeatureFlags;
import app.feature.FeatureHost;
import app.impl.AlternateImpl;
import app.impl.DefaultImpl;
import app.impl.ImplSelector;
import app.lazy.SingletonCache;
import app.provider.ValueSupplier;
import app.restrict.Restrictions;
import app.sim.SimStateController_Factory;
import app.state.DeviceState;
import app.window.WindowSizeClassHelper_Factory;

// ServiceSupplier's kinds that nothing builds (5, 10-14, 20-28, and the FeatureHost constructor), and those built only into
// lazies nothing reads (2 by CallDurationActivity, 4 by LifecycleConstants.scope, 19 by DialerComponentHolder), moved here
// unchanged; they name classes that exist nowhere in this tree. This file stays out of the build.
final class ServiceSupplierLegacyKinds {
    /**
     * Fixed when the object is built and read by every invoke call. The FeatureHost constructor
     * always sets it to 5.
     */
    public final int $kind;

    public ServiceSupplierLegacyKinds(int i) {
        this.$kind = i;
    }

    /**
     * A kind with no case, such as 0, 1 or 3, returns the default branch's value, so no kind
     * throws here for being unknown.
     */
    public final Object invoke() {
        switch (this.$kind) {
            case 2:
                return DataUsageHelper_Factory.createDecoratedHelper();
            case 4:
                // ImplSelector.useAlternate is read on each call, so the implementation follows
                // the flag's current value. Either implementation is built with
                // Dependencies.get().
                return ImplSelector.useAlternate ? new AlternateImpl(Dependencies.get()) : new DefaultImpl(Dependencies.get());
            case 5:
                // The result is true only when logging is off, the current DeviceState is not
                // active and Restrictions reports nothing. If Instances.current is not a
                // DeviceState, the cast throws ClassCastException.
                return Boolean.valueOf(!Logger2.isEnabled() && !((DeviceState) Instances.current).active
                        && !Restrictions.isRestricted());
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
            case 19:
                return DataUsageHelper_Factory.createDecoratedMonitor();
            case 20:
                // Each call makes a new Handler on the main looper, so anything posted to it runs
                // on the UI thread whatever thread called invoke.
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
                // The lookup goes through SingletonCache with a ValueSupplier of kind 15. If the
                // returned value is not a CscFeatureUtil, the cast throws.
                return (CscFeatureUtil) SingletonCache.get(new ValueSupplier(15));
            case 27:
                return CoverScreenWidgetUtils.get();
            case 28:
                return FeatureFlags.get();
            default:
                return com.bumptech.glide.e_2.h();
        }
    }

    /**
     * Leaves the object in the same state as constructing it with kind 5.
     */
    public ServiceSupplierLegacyKinds(FeatureHost featureHost) {
        this.$kind = 5;
    }
}
