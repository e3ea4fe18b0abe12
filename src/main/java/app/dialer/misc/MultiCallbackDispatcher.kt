/*
 * Bundles many small callbacks into one class, selected by kind. As a Consumer it mostly logs an
 * error or result under a fixed tag and message. As a Function it converts phone number items or
 * turns counts into Booleans. As an ActivityResultCallback it only logs the result, whatever the
 * kind. The same kind number means different things in accept and apply: kind 0, for example,
 * converts an item in apply but falls to the default log in accept.
 */
package app.dialer.misc
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.action.MultiNumberItem
import app.Logger2 as DialerLog
import app.text.DebugLog as AbstractSearchPresenter
import app.text.DebugLog as LogHelpers
import com.samsung.android.dialtacts.model.data.PhoneNumberItem

class MultiCallbackDispatcher(val kind: Int) :
    Function<Any, Any>, Consumer<Any>, ActivityResultCallback<ActivityResult>
    {
    // The J1.n_2 listener side (kinds 26-28, constructed by nothing) stands in
    // MultiCallbackDispatcherLegacyKinds.kt, out of the build.

    override fun accept(t: Any) {
        // The expected type of t depends on the kind: a Throwable for most kinds, a Boolean for
        // kind 1 and a Number for kinds 12 and 14, while kinds 11 and 16 ignore it. Any kind
        // without its own branch, including 0, 2, 18 and 19, takes the last branch and must
        // receive a Throwable.
        when (kind) {
            1 -> AbstractSearchPresenter.logBoolean(
                "setSuperPrimary : ",
                "BelveRoPresenter",
                t as Boolean?,
            )
            // Kind 3 prints the stack trace to standard error instead of going through the dialer
            // log.
            3 -> (t as Throwable).printStackTrace()
            4 -> DialerLog.warn(
                "BelveRoPresenter.PlaceSearchDataLoaderHelper",
                "getPlacesSearchLocationDisposable error : " +
                    (t as Throwable?),
            )
            5 -> DialerLog.error("ContactListPresenter", "onIceEmergencyContactsHeaderClick :${t as Throwable}")
            6 -> DialerLog.error(
                "ContactListPresenter",
                "addContactsToFavorite ${t as Throwable}",
            )
            7 -> LogHelpers.logMessage(
                "onLoadError : ",
                (t as Throwable).message,
                "ContactListPresenter",
            )
            8 -> DialerLog.error("ContactListUiModel", "clearAllRecentlyAdded ${t as Throwable}")
            9 -> AbstractSearchPresenter.logMessage(
                "getCallLogList: ",
                (t as Throwable).message,
                "RenlaToModel",
            )
            10 -> AbstractSearchPresenter.logMessage(
                "getLatestCallLog: ",
                (t as Throwable).message,
                "RenlaToModel",
            )
            11 -> DialerLog.verbose(
                "ContactListPresenter.ContactListDataLoader",
                "listenChangeForProfile error",
            )
            // Any Number is accepted and logged through toInt, so a Long result is reduced to its
            // Int value.
            12 -> DialerLog.debug(
                "ContactListPresenter.ContactListMenuPresenterHelper",
                "removeFromFrequentlyContacted() ... " +
                    (t as Number).toInt(),
            )
            13 -> DialerLog.error(
                "ContactListPresenter.ContactListMenuPresenterHelper",
                (t as Throwable)
                    .message,
            )
            14 -> DialerLog.debug(
                "ContactListPresenter.ContactListMenuPresenterHelper",
                "removeFromFavorites() ... " +
                    (t as Number).toInt(),
            )
            15 -> DialerLog.error(
                "ContactListPresenter.ContactListMenuPresenterHelper",
                (t as Throwable)
                    .message,
            )
            16 -> DialerLog.verbose(
                "ContactListPresenter.ContactListSocialUpdatesHelper",
                "getMobileServiceModel error",
            )
            17 -> DialerLog.warn(
                "ContactListPresenter.ContactListSocialUpdatesHelper",
                "requestUpdateSync onError : " +
                    (t as Throwable).message,
            )
            23 -> DialerLog.logException(
                t as Throwable?,
                "StoragePresenter",
                "getGroupModel error",
            )
            24 -> DialerLog.error(
                "ContactListModel",
                "getSweepActionData : " + (t as Throwable).message,
            )
            else -> DialerLog.verbose(
                "ContactListModel",
                "getPhoneNumber : " + (t as Throwable).message,
            )
        }
    }

    override fun apply(t: Any): Any {
        // Only kinds 0, 18 and 19 have their own result; every other kind returns Boolean TRUE
        // without looking at t.
        return when (kind) {
            0 -> {
                val phoneNumberItem = t as PhoneNumberItem
                val dataId = phoneNumberItem.dataId
                val number = phoneNumberItem.number
                val type = phoneNumberItem.type
                val formattedNumber = phoneNumberItem.formattedNumber
                // A null number, formatted number or type becomes an empty string, so
                // MultiNumberItem never receives null for those fields; dataId passes through
                // unchanged.
                MultiNumberItem(number ?: "", formattedNumber ?: "", type ?: "", dataId)
            }
            // Kind 18 checks for any positive count (3 gives true, 0 gives false), and kind 19
            // checks for exactly one (2 gives false).
            18 -> (t as Number).toInt() > 0
            19 -> (t as Number).toInt() == 1
            else -> java.lang.Boolean.TRUE
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        DialerLog.trace("PreferredGroupFragment", "onActivityResult = $result")
    }
}
