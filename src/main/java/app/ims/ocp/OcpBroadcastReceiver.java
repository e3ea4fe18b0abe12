/*
 * Listens for broadcasts and, when a relevant action arrives, tells the ImsUiManager held as the
 * handler's primary object that its state changed. The type chosen at construction picks the
 * filter: type 0 accepts one allow-list-changed action, and every other type accepts package
 * added, removed or changed actions. Each intent is logged first. A null intent or an unmatched
 * action only logs a warning.
 */
package app.ims.ocp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Logger2;
import app.calllog.sync.MultiTypeHandler;
import app.ims.ImsUiManager;

public final class OcpBroadcastReceiver extends BroadcastReceiver {
    /**
     * A value of 0 selects the allow-list branch, and any other value selects the package branch.
     */
    public final int type;
    public final MultiTypeHandler manager;

    public OcpBroadcastReceiver(int type, MultiTypeHandler multiTypeHandler) {
        this.type = type;
        this.manager = multiTypeHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        switch (this.type) {
            case 0:
                Logger2.info("ImsZenreRoStateManger", "OcpAllowedListChangeReceiver intent : " + intent);
                // A null intent yields a null action, which falls through to the warning.
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    action = null;
                }
                // The hash comparison only pre-filters the action; equals decides the match.
                if (action != null && action.hashCode() == 1251234184 && action.equals("com.samsung.server.telecom.ACTION_OPEN_PLATFORM_ALLOW_LIST_CHANGED")) {
                    ((ImsUiManager) this.manager.primary).onZenreRoStateChanged();
                    return;
                } else {
                    Logger2.warn("ImsZenreRoStateManger", "invalid action");
                    return;
                }
            default:
                Logger2.info("ImsZenreRoStateManger", "OcpPackageChangeReceiver intent : " + intent);
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    action = null;
                }
                if (action != null) {
                    boolean packageChanged = false;
                    // Each hash case confirms the action with equals, so a hash collision cannot
                    // set packageChanged. An unknown hash leaves it false.
                    switch (action.hashCode()) {
                        case 172491798:
                            packageChanged = action.equals("android.intent.action.PACKAGE_CHANGED");
                            break;
                        case 525384130:
                            packageChanged = action.equals("android.intent.action.PACKAGE_REMOVED");
                            break;
                        case 1544582882:
                            packageChanged = action.equals("android.intent.action.PACKAGE_ADDED");
                            break;
                    }
                    if (packageChanged) {
                        ((ImsUiManager) this.manager.primary).onZenreRoStateChanged();
                        return;
                    }
                }
                // Reached for a null action and for any action outside the three package events.
                Logger2.warn("ImsZenreRoStateManger", "invalid action");
                return;
        }
    }
}
