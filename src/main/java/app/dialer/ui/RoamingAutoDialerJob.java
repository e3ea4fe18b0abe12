package app.dialer.ui;

import android.content.Context;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.calls.ui.DialogButtonClickListener;
import app.common.util.AppUtils;
import app.sim.contacts.SimContactDataSource;
import app.text.DebugLog;
import veldenor.AirplaneSettingsStore;
import roaming.RoamingAutoDialerModel;
import settings.ui.ContextView;

/**
 * Coroutine body with two variants chosen by switching. Variant 0 may show the roaming auto-dial
 * popup. Variant 1 reapplies updateRadBackground with the manager's pendingState.
 */
public final class RoamingAutoDialerJob extends v60.i implements d70.n_2 {
    public final int switching;
    public final RadViewManager presenter;

    public RoamingAutoDialerJob(RadViewManager radViewManager, t60.c_2 continuation, int i) {
        super(2, continuation);
        this.switching = i;
        this.presenter = radViewManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical. Each builds a fresh instance for the given continuation,
        // runs its body, and returns the same value it passed in.
        switch (this.switching) {
            case 0:
                RoamingAutoDialerJob roamingAutoDialerJob = (RoamingAutoDialerJob) create((y90.z) obj, (t60.c_2) obj2);
                kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
                roamingAutoDialerJob.invokeSuspend(unitValue);
                return unitValue;
            default:
                RoamingAutoDialerJob roamingAutoDialerJob2 = (RoamingAutoDialerJob) create((y90.z) obj, (t60.c_2) obj2);
                kotlin.Unit unitValue2 = kotlin.Unit.INSTANCE;
                roamingAutoDialerJob2.invokeSuspend(unitValue2);
                return unitValue2;
        }
    }

    @Override
    public final t60.c_2 create(Object obj, t60.c_2 continuation) {
        // The new instance keeps this variant, so create and invoke never switch branches.
        switch (this.switching) {
            case 0:
                return new RoamingAutoDialerJob(this.presenter, continuation, 0);
            default:
                return new RoamingAutoDialerJob(this.presenter, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.switching;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        RadViewManager radViewManager = this.presenter;
        switch (i) {
            case 0:
                u60.a_2 coroutineSingletons = u60.a_2.COROUTINE_SUSPENDED;
                // Fails first if obj carries a failure result, before any work is done.
                AppUtils.throwIfFailure(obj);
                SimContactDataSource dataSource = (SimContactDataSource) radViewManager.host.b;
                RoamingAutoDialerModel roamingAutoDialerModel = (RoamingAutoDialerModel) dataSource.roamingAutoDialer;
                // The popup is shown only while RAD is active and auto_popup_settings_pref reads
                // false; false is the default when the preference is unset.
                if (roamingAutoDialerModel.isRadActive()) {
                    boolean booleanValue = ((AirplaneSettingsStore) roamingAutoDialerModel.preferences).getBoolean("auto_popup_settings_pref", false);
                    DebugLog.logBoolean("autoPopupValue : ", "RoamingAutoDialerModel", booleanValue);
                    if (!booleanValue) {
                        com.google.android.gms.common.api.internal.s_2 viewHost = (com.google.android.gms.common.api.internal.s_2) dataSource.viewHost;
                        Logger2.info("RadViewManager", "launchRadDialog");
                        ContextView contextView = new ContextView((Context) viewHost.c);
                        contextView.s(R.string.new_RAD_call_auto_popup_dialog);
                        contextView.w(R.string.ok, new DialogButtonClickListener(16));
                        contextView.f().show();
                        // Runs only after show() returns, so if show() throws, setAutoPopup is not
                        // called.
                        roamingAutoDialerModel.setAutoPopup(true);
                    }
                }
                return unitValue;
            default:
                u60.a_2 coroutineSingletons2 = u60.a_2.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(obj);
                radViewManager.updateRadBackground(radViewManager.pendingState);
                return unitValue;
        }
    }
}
