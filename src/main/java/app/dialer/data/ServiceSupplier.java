package app.dialer.data;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.EmptyList;
import app.dialer.contacts.DialerUtils;
import kotlin.jvm.functions.Function0;
import parcelio.ParcelWriter;
import app.phone.AppServices;

/**
 * Each $kind returns one fixed value, with 0 to 28 listed and every other int falling to the
 * default. Callers pick a value by number, so renumbering a case changes what they receive.
 */
// Kinds 5, 10-14 and 20-28 and the FeatureHost constructor are built by nothing here; kinds 2, 4 and 19 are built only into
// lazies nothing reads (CallDurationActivity, LifecycleConstants.scope, DialerComponentHolder): all stand in
// ServiceSupplierLegacyKinds.java, out of the build.
public final class ServiceSupplier implements Function0 {
    public final int $kind;

    public ServiceSupplier(int i) {
        this.$kind = i;
    }

    @Override // app.func.Supplier2
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                return DialerUtils.createDecoratedInstance();
            case 1:
                return com.bumptech.glide.d_2.t();
            case 3:
                return EmptyList.INSTANCE;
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
            // 15-18: DialerComponentHolder(1)'s tag model (getPresenter), device capability model, SIM model (getDataSource)
            // and telephony model, the models its readers and dispose() take.
            case 15:
                return AppServices.createTagModel();
            case 16:
                return AppServices.getShared().getDeviceCapabilityModel();
            case 17:
                return AppServices.getApiListener();
            case 18:
                return AppServices.getShared().getTelephonyModel();
            default:
                // The default's body (a value for kinds nothing builds) stands in ServiceSupplierLegacyKinds.java.
                throw new IllegalArgumentException("ServiceSupplier kind " + this.$kind);
        }
    }
}
