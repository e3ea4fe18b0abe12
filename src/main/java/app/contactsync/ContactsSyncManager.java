/*
 * Builds a sync schedule object on demand and keeps it in the schedule field. initSchedule wires a
 * LibSyncScheduleManager to a SyncPerformancePolicyManager, which itself holds an ActionHelper;
 * all three receive the same context, the contacts authority Uri and the "com.android.contacts"
 * authority string. The policy manager is also told whether the contacts provider belongs to this
 * app's package. The finished manager is wrapped in a SearchTarget and stored.
 */
package app.contactsync;

import com.samsung.android.scloud.lib.setting.LibSyncScheduleManager;
import app.dialer.ActionHelper;
import app.network.SearchTarget;
import syncpolicy.SyncPerformancePolicyManager;
import android.provider.ContactsContract;
import core.lifecycle.Disposable;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.CompletableFuture;

public final class ContactsSyncManager implements Disposable {
    /**
     * Shared by every helper created in initSchedule and used for the package and provider
     * lookups.
     */
    public final Context context;
    /**
     * Stays null until initSchedule completes.
     */
    public SearchTarget schedule;

    public ContactsSyncManager(Context context) {
        new CompletableFuture<>();
        this.context = context;
    }

    public final void initSchedule() {
        // Guard makes repeated calls do nothing once a schedule exists; because the field is
        // assigned only at the end, an exception partway through leaves it null and the next call
        // rebuilds from scratch.
        if (this.schedule == null) {
            SearchTarget searchTarget = new SearchTarget();
            Uri contactsUri = ContactsContract.AUTHORITY_URI;
            LibSyncScheduleManager dialerHelper = new LibSyncScheduleManager();
            Context context = this.context;
            dialerHelper.context = context;
            dialerHelper.uri = contactsUri;
            dialerHelper.authority = "com.android.contacts";
            SyncPerformancePolicyManager controller = new SyncPerformancePolicyManager();
            controller.context = context;
            controller.uri = contactsUri;
            controller.authority = "com.android.contacts";
            ActionHelper actionHelper = new ActionHelper();
            actionHelper.context = context;
            actionHelper.uri = contactsUri;
            actionHelper.authority = "com.android.contacts";
            actionHelper.baseUri = Uri.parse("content://com.android.contacts");
            controller.actionHelper = actionHelper;
            // Checks whether the contacts provider belongs to this package.
            String packageName = context.getPackageName();
            boolean isDataOwner = false;
            try {
                // Flags 0 means no extra resolution options; a null result, a different owning
                // package or any thrown error all leave isDataOwner false.
                ProviderInfo info = context.getPackageManager().resolveContentProvider("com.android.contacts", 0);
                if (info != null && packageName.equals(info.packageName)) {
                    isDataOwner = true;
                }
            } catch (Throwable ignored) {
            }
            Log.i("LibSyncScheduleManager", "verifyDataOwner - " + packageName + "," + isDataOwner);
            // The ownership result is stored on the policy manager only.
            controller.isDataOwner = isDataOwner;
            dialerHelper.policyManager = controller;
            // Static field, so this value applies to every LibSyncScheduleManager, not just the
            // one built here.
            LibSyncScheduleManager.lastLogPath = "[scsettingv2][2.0.35.0]";
            searchTarget.target = dialerHelper;
            this.schedule = searchTarget;
        }
    }
}
