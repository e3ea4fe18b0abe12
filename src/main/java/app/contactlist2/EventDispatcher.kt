package app.contactlist2

import androidx.lifecycle.b1_2
import app.contacts.list2.ContactListPresenter
// Id 11's helper: the list presenter's phone number lookup helper (ContactKeyHandler's call key hands it over).
import app.contacts.list2.ContactListPresenter.PhoneDisambiguationHelper as ContactListPhoneDisambiguationHelper
import app.contacts.list2.ResultMappingFunction
import app.contactdata.ContactCursorSource
import app.contactdata.CursorSupplier
import app.calllog.history.HistoryItemCollector
import model.service.SocialUpdateEvent as ProfileSharingEvent
import missedcall.notification.CallLogNotificationFilter
import app.dialer.dispatch.ErrorHandler as QueryResultCallback
import app.Logger2
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Routes callbacks by dispatchId. The target must have the type that id expects, or the cast
 * throws ClassCastException.
 */
class EventDispatcher(
    private val dispatchId: Int,
    private val target: Any
) : Consumer<Any>, FlowableOnSubscribe<Any>, Function<Any, Any> {
    override fun accept(p0: Any) {
        when (dispatchId) {
            0, 1, 2, 5, 9, 26, 27 -> (target as ResultMappingFunction).invoke(p0)

            3, 21 -> (target as app.dispatch2.b0_2).invoke(p0)

            6, 10, 13, 15 -> (target as HistoryItemCollector).invoke(p0)

            4, 7, 8 -> (target as ContactListMenuCallback).invoke(p0)

            // Load errors are only logged; nothing is retried.
            11 -> {
                (target as ContactListPhoneDisambiguationHelper).run {
                    Logger2.error(
                        "ContactListPresenter.ContactListPhoneDisambiguationHelper",
                        "onLoadError : ${(p0 as Throwable).message}"
                    )
                }
            }

            // Any profile-sharing event refreshes the whole list.
            12 -> {
                (target as b1_2).run {
                    val event = p0 as ProfileSharingEvent
                    Logger2.info(
                        "ContactListPresenter.ContactListSocialUpdatesHelper",
                        "Profile Sharing changed : " + event.toString()
                    )
                    val presenter = this.b as ContactListPresenter
                    Logger2.debug("ContactListPresenter", "onMobileServiceChanged eventType : $event")
                    presenter.contactListView.refreshList()
                }
            }

            // Ids 14-20, 23 and the rest are constructed by nothing here: moved aside.
            22 -> (target as QueryResultCallback).invoke(p0)

        }
    }

    /**
     * The filter result must be a List, or the cast throws.
     */
    override fun apply(p0: Any): Any {
        return (target as CallLogNotificationFilter).invoke(p0) as List<*>
    }

    /**
     * Emits the loaded value only when non-null, then always completes, so a null load completes
     * with no item. Id 24 loads a CursorSupplier (ContactListDataSource.loadAll); every other id a
     * ContactCursorSource (the loader's id 25).
     */
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        when (dispatchId) {
            24 -> {
                (target as CursorSupplier)
                    .load()
                    ?.also(emitter::onNext)

                emitter.onComplete()
            }

            else -> {
                (target as ContactCursorSource)
                    .loadContacts()
                    ?.also(emitter::onNext)

                emitter.onComplete()
            }
        }
    }
}

/** Id 27's filter takes the emitted call-log entries (a List of app.calllog4.ContactEntry, RenlaToQueryTask's map step). */
@Suppress("UNCHECKED_CAST")
private fun CallLogNotificationFilter.invoke(entries: Any): Any = invoke(entries as List<app.calllog4.ContactEntry>)
