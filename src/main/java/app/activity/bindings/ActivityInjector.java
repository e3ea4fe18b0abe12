/*
 * Performs one-time setup for several activities once their context is available. The
 * constructor's mode picks which concrete activity the owner is cast to, and onContextAvailable
 * tests and sets that activity's own flag so the work runs at most once per instance. Some modes
 * only fetch the activity's component and cast it, while others build an object from the component
 * and store it on the activity: a contact repository, app dependencies, or a widget settings model
 * built from a DAO holder. The owner must be the activity type that matches the mode, or the cast
 * throws ClassCastException.
 */
package app.activity.bindings;

import android.content.Context;

import app.dialer.provider.DialerDependencies;
import app.dialer.ui.PermissionState;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.model5.DaoHolder;

import com.samsung.android.dialer.blockstatistic.BlockStatisticActivity;
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity;
import com.samsung.android.dialer.main.view.PermissionActivity;
import com.samsung.android.dialer.search.activity.BelveRoActivity;
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity;
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;

import coverscreen.CoverScreenSearchInjector;
import belvero.ui.ActionItem;
import recentcalls.widget.settings.ContactListModel;
import widgetsettings.RecentCallsWidgetSettingsModel;

public final class ActivityInjector implements OnContextAvailableListener {
    public final AppCompatActivity owner;
    /**
     * The branches handle modes 0, 1, 3, 5 and 6 explicitly; any other value, including 2 and 4,
     * takes the default branch.
     */
    public final int mode;

    public ActivityInjector(final AppCompatActivity owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(final Context context) {
        // Each branch sets its flag before doing any work, so a repeated callback on the same
        // instance falls straight to break.
        switch (mode) {
            case 0:
                final LogsFindoSearchResultsActivity logsFindoSearchResultsActivity = (LogsFindoSearchResultsActivity) owner;
                if (!logsFindoSearchResultsActivity.handled) {
                    // The flag is set before the cast below, so if that cast throws, the flag
                    // stays true and later callbacks skip this activity.
                    logsFindoSearchResultsActivity.handled = true;
                    ((DialerDependencies) logsFindoSearchResultsActivity.generatedComponent()).getClass();
                    break;
                }
                break;
            case 1:
                final CoverScreenBelveRoActivity coverScreenBelveRoActivity = (CoverScreenBelveRoActivity) owner;
                if (!coverScreenBelveRoActivity.injected) {
                    coverScreenBelveRoActivity.injected = true;
                    // The component must pass both the CoverScreenSearchInjector and the
                    // DialerDependencies casts, and the result of buildAppDependencies becomes the
                    // activity's contact repository.
                    coverScreenBelveRoActivity.setContactRepository(((DialerDependencies) (CoverScreenSearchInjector) coverScreenBelveRoActivity.generatedComponent()).buildAppDependencies());
                    break;
                }
                break;
            case 3:
                final PermissionActivity permissionActivity = (PermissionActivity) owner;
                // PermissionActivity uses its own initialized flag and getGeneratedComponent, and
                // its component is cast to PermissionState rather than DialerDependencies.
                if (!permissionActivity.initialized) {
                    permissionActivity.initialized = true;
                    ((PermissionState) permissionActivity.getGeneratedComponent()).getClass();
                    break;
                }
                break;
            case 5:
                final RecentCallsWidgetSettingsActivity recentCallsWidgetSettingsActivity = (RecentCallsWidgetSettingsActivity) owner;
                if (!recentCallsWidgetSettingsActivity.injected) {
                    recentCallsWidgetSettingsActivity.injected = true;
                    // The chain runs component, then DialerDependencies, then factory module, then
                    // daoHolderProvider.get(); the result is cast to DaoHolder and wrapped in a
                    // new model that is assigned straight to the activity.
                    recentCallsWidgetSettingsActivity.recentCallsWidgetSettingsModel = new RecentCallsWidgetSettingsModel((DaoHolder)((DialerDependencies)(ContactListModel)recentCallsWidgetSettingsActivity.generatedComponent()).getFactoryModule().daoHolderProvider.get());
                    break;
                }
                break;
            case 6:
                final BlockStatisticActivity blockStatisticActivity = (BlockStatisticActivity) owner;
                if (!blockStatisticActivity.injected) {
                    blockStatisticActivity.injected = true;
                    ((DialerDependencies) blockStatisticActivity.generatedComponent()).getClass();
                    break;
                }
                break;
            // Every mode other than 0 to 6 lands here, so an unknown mode expects an
            // BelveRoActivity.
            default:
                final BelveRoActivity belveRoActivity = (BelveRoActivity) owner;
                if (!belveRoActivity.injected) {
                    belveRoActivity.injected = true;
                    // The default branch stores buildAppDependencies on the activity after the
                    // component passes the ActionItem and DialerDependencies casts.
                    belveRoActivity.appDependencies = ((DialerDependencies) (ActionItem) belveRoActivity.generatedComponent()).buildAppDependencies();
                    break;
                }
                break;
        }
    }
}
