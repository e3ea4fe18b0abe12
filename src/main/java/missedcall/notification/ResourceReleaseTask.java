/*
 * RxJava Action that runs one of seven unrelated steps on target, chosen by mode. The steps end a
 * missed-call delete-all run, signal a dispatcher, refresh contact list state, register a
 * battery-setting observer, unregister a receiver or log a loader reset. The target's runtime type
 * must match its mode, or the cast throws ClassCastException.
 */
package missedcall.notification;

import android.os.Handler;
import android.provider.Settings;

import app.Logger2;
import app.contactlist2.ContactListMenuPresenter;
import app.contactlist.ContactListController;
import app.datasource2.BatteryDataSource;
import app.dialer.controller.ForwardingDelegate;
import app.dialer.dispatch.EventReceiver;
import app.factory.ChangeObserver;

import app.calls.ui.ContactListRecyclerViewManager;
import app.contacts.list2.ContactListPresenter;

import dialpad3.ReferenceDispatcher;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Action;

public final class ResourceReleaseTask implements Action {
    public final int mode;
    public final Object target;

    public ResourceReleaseTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 ends a delete-all run. It empties the shared delete queue and then clears
                // isDeletingAll.
                AbstractMissedCallNotifier notifier = (AbstractMissedCallNotifier) this.target;
                ((ArrayList) AbstractMissedCallNotifier.deleteQueue.items).clear();
                AbstractMissedCallNotifier.isDeletingAll.set(false);
                Logger2.info(notifier.getTag(), "finish delete all");
                return;
            case 1:
                ((ReferenceDispatcher) this.target).invoke(Boolean.FALSE);
                return;
            case 2:
                // Mode 2 refreshes the CMC badge, then switches the presenter to its short delay.
                ContactListMenuPresenter contactListMenuPresenter = (ContactListMenuPresenter) this.target;
                contactListMenuPresenter.updateCmcBadgeVisibility();
                contactListMenuPresenter.setUseShortDelay(true);
                return;
            case 3:
                ((ContactListPresenter) ((ContactListRecyclerViewManager) this.target).getListController()).onViewModeChanged(0);
                return;
            case 4:
                BatteryDataSource batteryDataSource = (BatteryDataSource) this.target;
                // new Handler() binds to the calling thread's Looper and throws if that thread has
                // none. The observer is registered with notifyForDescendants set to true.
                batteryDataSource.observer = new ChangeObserver(batteryDataSource, new Handler(), 5);
                batteryDataSource.context.getContentResolver()
                        .registerContentObserver(Settings.System.getUriFor("minimal_battery_use"), true, batteryDataSource.observer);
                return;
            case 5:
                EventReceiver eventReceiver = (EventReceiver) this.target;
                Logger2.info("CarrierFeatureModel", "Somebody is unregistering");
                // unregisterReceiver throws IllegalArgumentException if this receiver is not
                // registered.
                Logger2.getAppContext().unregisterReceiver(eventReceiver);
                return;
            default:
                // The default case, mode 6 or any other value, only reads the delegate's target
                // and logs the loader reset.
                Object contactList = ((ForwardingDelegate) this.target).target;
                Logger2.info("ContactListPresenter", "onLoaderReset ");
                return;
        }
    }
}
