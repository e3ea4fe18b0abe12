/*
 * Broadcast receiver used in two modes: mode 0 accepts only an allow-list-changed action, and any
 * other mode accepts package added, changed and removed actions. On an accepted action both modes
 * do the same thing. They take the ImsUiManager held in the helper's primary field, clear its
 * cachedAccounts and reread duoLabel from getDuoModel().getDuoAppName(). A null intent or any
 * other action is logged as invalid and ignored.
 */
package app.ims2;

import app.Logger2;

import calllog.ui.ServiceHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ims.ImsUiManager;

import app.contract.DuoModelImpl;
import app.search.result.ClickListener;

public final class ZenreRoReceiver extends BroadcastReceiver {
    public final ServiceHelper holder;
    public final int mode;

    public ZenreRoReceiver(ServiceHelper serviceHelper, int mode) {
        this.mode = mode;
        this.holder = serviceHelper;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String str = null;
        switch (this.mode) {
            case 0:
                Logger2.info("ImsZenreRoStateManger", "OcpAllowedListChangeReceiver intent : " + intent);
                String action = intent != null ? intent.getAction() : null;
                if (action == null || !action.equals("com.samsung.server.telecom.ACTION_OPEN_PLATFORM_ALLOW_LIST_CHANGED")) {
                    Logger2.warn("ImsZenreRoStateManger", "invalid action");
                    return;
                }
                // holder.primary must be an ImsUiManager; any other object makes this cast throw
                // ClassCastException.
                ImsUiManager manager = (ImsUiManager) ((ClickListener) this.holder.primary);
                manager.getClass();
                Logger2.info("RCS-ImsUiManager", "onZenreRoStateChanged");
                // Setting cachedAccounts to null drops the cached value so it is not reused after
                // the change.
                manager.cachedAccounts = null;
                manager.duoLabel = ((DuoModelImpl) manager.imsManagerDependency.getDuoModel()).getDuoAppName();
                return;
            default:
                Logger2.info("ImsZenreRoStateManger", "OcpPackageChangeReceiver intent : " + intent);
                if (intent != null) {
                    str = intent.getAction();
                }
                // The three package actions share one handler; a null intent leaves str null and
                // is rejected.
                if (str == null || !(str.equals("android.intent.action.PACKAGE_ADDED") || str.equals("android.intent.action.PACKAGE_CHANGED") || str.equals("android.intent.action.PACKAGE_REMOVED"))) {
                    Logger2.warn("ImsZenreRoStateManger", "invalid action");
                    return;
                }
                ImsUiManager imsUiManager = (ImsUiManager) ((ClickListener) this.holder.primary);
                imsUiManager.getClass();
                Logger2.info("RCS-ImsUiManager", "onZenreRoStateChanged");
                imsUiManager.cachedAccounts = null;
                imsUiManager.duoLabel = ((DuoModelImpl) imsUiManager.imsManagerDependency.getDuoModel()).getDuoAppName();
                return;
        }
    }
}
