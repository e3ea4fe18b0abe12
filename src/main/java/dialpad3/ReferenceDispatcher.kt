package dialpad3

import android.content.Intent
import call.messages.CallMessagesData as CallMessageResult
import app.Logger2 as AppLog
import app.text.DebugLog
import dialpad.DialpadSearchViewItem
import missedcall.notification.AbstractMissedCallNotifier as GearNotifier
import missedcall.notification.AbstractMissedCallNotifier as ReferenceHolder
import app.dialer.support2.ProfileModel
import kotlin.jvm.internal.FunctionReferenceImpl
import app.calllog4.BaseCallLog
import app.callmessage3.CallMessagePresenter
import app.tabpresenter.TabViewPresenter
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.TagState

/**
 * Bound function reference; [kind] selects which target method is run on the receiver.
 */
class ReferenceDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * The kind fixed at construction picks the branch. A receiver or argument of the wrong type
     * fails the cast with ClassCastException, and any kind outside 0 to 28 falls through to the
     * IllegalStateException at the end (the unconstructed kinds stand in the two out-of-build files).
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val p0 = p1 as Throwable
                (receiver as DialpadSearchImpl).onLoadError(p0)
                return Unit
            }
            1 -> {
                val p0 = p1 as DialpadSearchViewItem
                (receiver as DialpadSearchImpl).run {
                    // onItemAdded runs before the add, so lastOrNull() is the item that came
                    // before p0, or null when p0 is the first result. Swapping these two lines
                    // would pass p0 as its own predecessor.
                    contactsCache.onItemAdded(p0, searchResults.lastOrNull())
                    searchResults.add(p0)
                }
                return Unit
            }
            2 -> {
                val p0 = p1 as Throwable
                (receiver as DialpadSearchImpl).onLoadError(p0)
                return Unit
            }
            3 -> {
                val p0 = p1 as CallMessageResult
                (receiver as CallMessagePresenter).run {
                    if (p0.success) {
                        AppLog.d("CallMessagePresenter", "onLoadComplete")
                        onLoadComplete(p0)
                    } else {
                        onLoadError(RuntimeException("not found"))
                    }
                }
                return Unit
            }
            4 -> {
                val p0 = p1 as Throwable
                (receiver as CallMessagePresenter).onLoadError(p0)
                return Unit
            }
            6 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            7 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            8 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            14 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onError while loading : ", p0.message, "ContactListPresenter")
                return Unit
            }
            15 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onError while loading : ", p0.message, "ContactListPresenter")
                return Unit
            }
            17 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onLoadError : ", p0.message, "CallDurationPresenter")
                return Unit
            }
            18 -> {
                val p0 = p1 as TagState
                (receiver as AddTagDialogFragment).updateState(p0)
                return Unit
            }
            19 -> {
                val p0 = p1 as Throwable
                AppLog.d("DrasaNorPresenter", "generateTagItems error : $p0")
                return Unit
            }
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val p0 = p1 as List<BaseCallLog>
                (receiver as ReferenceHolder).run {
                    // An empty list sends no broadcast. The list is returned unchanged either way.
                    if (p0.isNotEmpty()) {
                        val notifier = gearNotifier
                        AppLog.d(notifier.logTag(), "notifyToGear")
                        val context = notifier.context
                        val intent = Intent()
                        intent.action = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM"
                        intent.putExtra("NOTIFICATION_PACKAGE_NAME", context.packageName)
                        // Entries with id -1 are dropped. If every entry has id -1, the broadcast
                        // still goes out with an empty array.
                        val ids = p0.filter { it.id != -1L }.map { it.id }
                        intent.putExtra("NOTIFICATION_ITEM_ID", ids.toLongArray())
                        // Only receivers holding this permission get the broadcast.
                        context.sendBroadcast(intent, "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM")
                    }
                }
                return p0
            }
            24 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
            25 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).setSelected(p0)
                return Unit
            }
            // Kinds 24, 26 and 28 all save the profile-sharing pref (saveProfileSharingOnToPref);
            // kinds 25 and 27 save the birthday-sharing pref (setSelected, logged as
            // saveBirthdaySharingOnToPref). Receiver: the support2 MobileServiceModel.
            26 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
            27 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).setSelected(p0)
                return Unit
            }
            28 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
        }
        // Kinds 5, 9, 12, 13, 20, 22, 23 and those past 28 (the ContentSource branch) are
        // constructed by nothing here; they stand in ReferenceDispatcherLibraryCopy, out of the build.
        // Kinds 10, 11 and 16 stand in ReferenceDispatcherLegacyKinds, also out of the build.
        throw IllegalStateException("ReferenceDispatcher: kind $kind is not constructed here")
    }
}

// Kind 21's receiver is the missed-call notifier (AbstractMissedCallNotifier.sendIntentToGear): it
// notifies the Gear itself, under its own log tag, with the application context.
private val GearNotifier.gearNotifier: GearNotifier
    get() = this

private fun GearNotifier.logTag(): String = getTag()

private val GearNotifier.context: android.content.Context
    get() = AppLog.getContext()

// The entries the notifier sends to the Gear are keyed by contact id.
private val BaseCallLog.id: Long
    get() = contactId
