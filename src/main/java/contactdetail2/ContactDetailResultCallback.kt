/*
 * Routes the results of the contact detail presenter's asynchronous work back to that presenter
 * and its fragment, picking one reaction by the integer type fixed at construction. Each instance
 * is a one-argument function, so it can be passed wherever such a callback is expected. The
 * argument is cast to whatever the chosen type expects: a Throwable on error paths, a save result,
 * an Intent, an assistant action String, a Boolean or a PendingIntent. Several success types end
 * by reloading the contact through the presenter, and every path that does not throw returns Unit.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.Logger2
import app.calllog.TaskDispatcher
import contacts.delta.ContactSaveResult as SaveResult
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import contactdetail.ContactDetailFragment
import app.text.DebugLog

/**
 * The type chooses the branch in invoke, and the presenter supplies the view, context and ui model
 * each branch uses. Any value outside 0 to 15 falls into the relationship-save branch at the end.
 */
class ContactDetailResultCallback(
    val presenter: ContactDetailPresenter,
    val type: Int,
) : (Any?) -> Any {

    /**
     * Casts param without checking it first, so a value of the wrong type, or null where a
     * non-null cast is made, throws instead of being ignored. Branches that do not return on their
     * own leave the when and return Unit at the bottom.
     */
    override operator fun invoke(param: Any?): Any {
        val b1 = presenter

        // Types 0, 4, 5, 7 and 15 all pass a Throwable to onError3; type 9 sends its Throwable to
        // onRequestUpdateSyncError instead.
        when (type) {
            0 -> {
                val e = param as Throwable
                presenter.onError3(e)
            }
            1 -> {
                b1.loadContact()
            }
            2 -> {
                val intent = param as Intent?
                val fragment = b1.view as ContactDetailFragment
                Logger2.verbose("ContactDetailPresenter", "checkMobileServiceCondition " + fragment.canShowCards() + ", " + intent)
                if (fragment.canShowCards() && b1.needMobileServiceCheck) {
                    // The flag is cleared before the null check, so a null intent still uses up
                    // the one-time mobile service check without starting anything. When cards
                    // cannot show yet, the flag stays set and a later call can still act.
                    b1.needMobileServiceCheck = false
                    if (intent != null) {
                        fragment.startIntentWithDecoration(intent, true, null, 18)
                    }
                }
                return Unit
            }
            3 -> {
                val saveResult = param as SaveResult
                val context = b1.context
                val view = b1.view
                val rawContactUri: Uri? = saveResult.uri
                // A save result without a uri does nothing, and the detail screen stays open.
                if (rawContactUri != null) {
                    // The intent is limited to this app's package and typed as a single raw
                    // contact item. The fragment launches it and then finishes itself.
                    val intent = Intent("com.samsung.contacts.detail.FORWARD_TO_INTERMEDIATE")
                    intent.setPackage(context.packageName)
                    intent.setDataAndType(rawContactUri, "vnd.android.cursor.item/raw_contact")
                    val fragment = view as ContactDetailFragment
                    fragment.launchIntent(intent)
                    fragment.finishFragment()
                }
                return Unit
            }
            4 -> {
                val e = param as Throwable
                presenter.onError3(e)
            }
            5 -> {
                val e = param as Throwable
                presenter.onError3(e)
            }
            6 -> {
                Logger2.info("ContactDetailPresenter", "saveVibrationRingtone complete.")
                // This is the same reload as types 1 and 8, done after logging that the save
                // completed.
                b1.loadContact()
            }
            7 -> {
                val e = param as Throwable
                presenter.onError3(e)
            }
            8 -> {
                b1.loadContact()
            }
            9 -> {
                val e = param as Throwable
                presenter.onRequestUpdateSyncError(e)
            }
            10 -> {
                val str = param as String
                Logger2.info("ContactDetailPresenter", "onActionAssistantMenu : $str")
                // Each known assistant action maps to one presenter call. Edit needs both the menu
                // generator and an edit intent, and does nothing if either is null.
                when (str) {
                    "android.intent.assistant.contactdetail.edit" -> {
                        val generator = b1.uiModel.menuDataGenerator
                        val intent = generator?.createEditIntent()
                        if (intent != null) {
                            val fragment = b1.view as ContactDetailFragment
                            fragment.startIntentWithDecoration(intent, true, null, 3)
                        }
                        return Unit
                    }
                    "android.intent.assistant.contactdetail.delete" -> {
                        b1.openDeleteContactDialog(false)
                        return Unit
                    }
                    "android.intent.assistant.contactdetail.addfavorite" -> {
                        b1.loadContactDetail(true)
                        return Unit
                    }
                    "android.intent.assistant.contactdetail.removefavorite" -> {
                        b1.loadContactDetail(false)
                        return Unit
                    }
                    else -> {
                        // Any other action string throws, so senders may use only the four actions
                        // listed above.
                        throw UnsupportedOperationException("unknown action : $str")
                    }
                }
            }
            11 -> {
                val e = param as Throwable
                Logger2.error("ContactDetailPresenter", "refresh game character info failed : " + e.message)
                // When handleGameCharacterDeleted returns false, another refresh is scheduled.
                // When it returns true, no refresh is scheduled.
                if (!b1.handleGameCharacterDeleted(e)) {
                    b1.scheduleRefresh()
                }
                return Unit
            }
            12 -> {
                val z = param as Boolean
                // Types 12 and 13 behave the same way: they reload only on true, and false leaves
                // the screen as it is.
                if (z) {
                    b1.loadContact()
                }
                return Unit
            }
            13 -> {
                val z = param as Boolean
                if (z) {
                    b1.loadContact()
                }
                return Unit
            }
            14 -> {
                val pendingIntent = param as PendingIntent?
                Logger2.info("ContactDetailPresenter", "requestToTrustedContact pendingIntent : $pendingIntent")
                // A null PendingIntent is only logged. A cancelled one throws CanceledException on
                // send, which is logged under the fragment tag and not rethrown.
                if (pendingIntent != null) {
                    try {
                        pendingIntent.send(
                            ActivityOptions.makeBasic()
                                .setPendingIntentBackgroundActivityStartMode(3)
                                .toBundle(),
                        )
                    } catch (e2: PendingIntent.CanceledException) {
                        Logger2.error("ContactDetailFragment", e2.toString())
                    }
                }
                return Unit
            }
            15 -> {
                val e = param as Throwable
                presenter.onError3(e)
            }
            else -> {
                val contactSaveUiModel = param as SaveResult
                // On success the contact is reloaded, and a TaskDispatcher holding the fragment
                // and the relationship tip card runs once that card has been laid out. The outcome
                // is logged in both cases.
                if (contactSaveUiModel.isSuccess) {
                    b1.loadContact()
                    val fragment = b1.view as ContactDetailFragment
                    val detailView: View = fragment.contactDetailView
                    val tipCard = detailView.findViewById<CoordinatorLayout>(R.id.relationship_suggest_tip_card)
                    DialerUiUtils.runAfterLayout(tipCard, TaskDispatcher(6, fragment, tipCard))
                }
                DebugLog.debugWithBoolean("add relationship: ", "ContactDetailPresenter", contactSaveUiModel.isSuccess)
                return Unit
            }
        }
        return Unit
    }
}
