/*
 * Bundles small dialer actions into one Consumer, with each action chosen by the kind fixed at
 * construction and run on the value passed to accept. The kinds checksum contact data items, block
 * numbers from a dialog result and share contacts from a menu choice. Others close a resource,
 * start a share intent for the shown contact, edit string lists, or place a call on a SIM slot
 * picked in a dialog. Nothing is kept between calls beyond what the target holds, and an unknown
 * kind throws IllegalStateException.
 */
package app.dialpad.dsds
import com.samsung.android.dialer.R

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListHost
import app.contact.data.DataItem
import calllog.ui.CallHistoryFragment as ContactDetailFragment
import app.contacts.list3.RxLoader as ResourceCloser
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import java.util.function.Consumer
import java.util.zip.CRC32
import app.common.StatisticLogger as Analytics
import app.Logger2 as Logger
import observer.CallbackObserver
import app.dispatch.Schedulers as SchedulerProvider
import app.calls.ui.ContactMenuActionManager as ShareMenuPopup
import app.search2.MenuDisplayMode as ShareMenuType
import android.text.TextWatcher

/**
 * This Consumer dispatches on kind. target is the receiver fixed at creation, and obj is the value
 * passed to accept. Wrong types throw ClassCastException. The kinds nothing here constructs are in
 * DialpadActionConsumerUnconstructedKinds; any of them fails here.
 */
class DialpadActionConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        when (kind) {
            7 -> {
                val dataItem = obj as DataItem
                val crC32 = target as CRC32
                // A profile card with a data14 value is checksummed by that value alone; every
                // other item, and a profile card without it, by the text of all its content
                // values. CRC32 depends on order, so the same items give equal sums only when fed
                // in the same order.
                val isProfileCard = "vnd.sec.cursor.item/profile_card" == dataItem.getMimeType()
                val contentValues = dataItem.values
                if (isProfileCard && contentValues.getAsString("data14") != null) {
                    val asString: String = contentValues.getAsString("data14")
                    val bytes = asString.toByteArray(Charsets.UTF_8)
                    crC32.update(bytes)
                } else {
                    val contentValuesText: String = contentValues.toString()
                    val bytes = contentValuesText.toByteArray(Charsets.UTF_8)
                    crC32.update(bytes)
                }
                return
            }

            8 -> {
                val bundle = obj as Bundle
                val viewModel = (target as ContactListHost).viewModel
                // Bundle returns null for a missing key, and that null is passed to block
                // unchanged.
                val stringArrayList = bundle.getStringArrayList("block_dialog_phone_numbers")
                viewModel.blockHelper.block(true, stringArrayList, viewModel.state.accountName)
                return
            }

            9 -> {
                val menuType = obj as ShareMenuType
                val popup = target as ShareMenuPopup
                val viewModel = popup.presenter
                val launchSource = popup.callerType
                // Only the file and text choices share, and only a caller type of 1 also logs; any
                // other menu type just closes the popup.
                if (menuType == ShareMenuType.MENU_AS_FILE) {
                    if (launchSource == 1) {
                        Analytics.sendLog("409", "5139")
                    }
                    viewModel.shareContacts(null, false)
                } else if (menuType == ShareMenuType.MENU_AS_TEXT) {
                    if (launchSource == 1) {
                        Analytics.sendLog("409", "5140")
                    }
                    viewModel.shareContacts(null, true)
                }
                val popupMenu = popup.sharePopup
                // Cleared after dismissal, so a later call finds no popup to dismiss again.
                if (popupMenu != null) {
                    popupMenu.dismiss()
                    popup.sharePopup = null
                }
                return
            }

            10 -> {
                // The cast only checks the target's class, since the work is done by the static
                // closeQuietly; a value that is not Closeable is ignored.
                target as ResourceCloser<*>
                if (obj is Closeable) {
                    ResourceCloser.closeQuietly(obj)
                }
                return
            }

            // Kind 11 (built only by the older dialer.recentsearch.RecentSearchListFragment:186) moved to
            // DialpadActionConsumerUnconstructedKinds.kt.

            13 -> {
                val menuType = obj as ShareMenuType
                val fragment = target as ContactDetailFragment
                // The call history's presenter holds the shown contact's lookup uri and id.
                val contactDetail = fragment.presenter
                // A null presenter throws here, before any intent is built.
                contactDetail!!
                // Any menu type other than text shares as a file.
                val isShareText: Boolean = menuType == ShareMenuType.MENU_AS_TEXT
                val lookupUri = contactDetail.lookupUri
                val id: Long = contactDetail.contactId
                val intent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF")
                // An empty lookup uri is sent as a null extra rather than as empty text.
                intent.putExtra(
                    "LookupUri",
                    if (lookupUri == Uri.EMPTY) null else lookupUri.toString()
                )
                intent.putExtra("contactId", id)
                intent.putExtra("isShareText", isShareText)
                fragment.startActivity(intent)
                return
            }

            14 -> {
                (target as ArrayList<String>).remove(obj as String)
                return
            }

            17 -> {
                (obj as ArrayList<String>).add((target as Array<String>)[0])
                return
            }

            18 -> {
                // The slot picked in the dialpad's SIM choice dialog (SimSelectionCallback kind
                // 11): the call goes out on it for the number the dialog was opened with, then the
                // listener is removed and the dialpad reset, as after a call placed directly.
                val slot = obj as Int
                val presenter = target as dialpad3.DialpadButtonPresenter
                val injectData = presenter.injectData
                // A missing number argument becomes an empty string instead of stopping the call.
                val number = presenter.args.getString("number") ?: ""
                injectData.view
                    .placeCall(number, "sim_selection", slot, slot, injectData.activity.intent)
                injectData.modelSet.getCallModel().simSelectionListener = null
                presenter.resetDialpad()
                return
            }

            else -> throw IllegalStateException("DialpadActionConsumer kind $kind")
        }
    }
}
