package app.contactlist2

import androidx.lifecycle.b1_2
import callrecordsync.SyncResultCallback
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ResultMappingFunction
import app.contactdata.ContactCursorSource
import app.contactdata.CursorSupplier
import app.calllog.history.HistoryItemCollector
import message.MessageContactListDataBrowserDialogHelper
import mobileservice.ProfileSharingEvent
import missedcall.notification.CallLogNotificationFilter
import app.dialer.dispatch.ErrorHandler as QueryResultCallback
import tasks.TaskResultCallback
import app.Logger2
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.callback.SelectionListener

// EventDispatcher ids nothing in this tree constructs (the live ones are 7, 8, 11, 12, 21, 22, 24, 25 and 27; 20 only
// from MessageContactHelper, which left reach): their targets (SelectionListener, the data-browser dialog helper,
// TaskResultCallback, SyncResultCallback) exist nowhere here. Moved aside unchanged.
internal class EventDispatcherLegacyKinds(private val dispatchId: Int, private val target: Any) {
    fun accept(p0: Any) {
        when (dispatchId) {
            // Id 11 stands in EventDispatcher again (ContactKeyHandler's call key constructs it).

            14, 16, 17, 18 -> (target as SelectionListener).invoke(p0)

            19 -> (target as MessageContactListDataBrowserDialogHelper).run {
                Logger2.warning(
                    "ContactListPresenter.MessageContactListDataBrowserDialogHelper",
                    "sendDataQuery is error: " + (p0 as Throwable)
                )
            }

            // Drops the cached items.
            20 -> (target as MessageContactListDataBrowserDialogHelper).run {
                _items = null
            }

            23 -> (target as TaskResultCallback).invoke(p0)

            else -> (target as SyncResultCallback).invoke(p0)
        }
    }
}
