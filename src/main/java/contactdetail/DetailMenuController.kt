/*
 * Builds the contact detail screen's action menus and turns taps on them into launches, dialogs
 * and contact actions. Menu content comes from menuItems, a table of ContactDetailMenuData filled
 * outside this class under fixed integer keys. updateMenuVisibility turns that table into either
 * toolbar items or a rebuilt bottom navigation menu. onMenuItemClicked reads the same keys to find
 * the intent, numbers or flags for the tapped item, then passes the work to the listener's binder
 * and view or to the dialog helpers. The toolbar and bottom views must be assigned to the fields
 * before either method can show anything. Favourite state lives in the menu data and is written
 * back to it on each toggle.
 */
package contactdetail

import account3.AccountInfo
import accounttype.model.AccountTypeModel
import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.SparseArray
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.room.EventLogger
import app.Logger2
import app.common.DeviceSpec
import app.SaLogger
import app.calls.ui.DialogButtonClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.contact.data.MiscDataItem as GameInfoDataItem
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer
import app.media.MultiHandler
import app.dialer.AccountChooserDialogFragment
import app.dialer.ItemSelectionDialog
import app.dialer.RingtoneAndVibrationDialogFragment
import app.dialer.ui2.ConsumerDispatcher
import io.reactivex.rxjava3.internal.functions.Functions
import app.calllog3.ResultMapper
import app.contactcard.ContactDetailMenuData
import com.google.android.material.navigation.NavigationBarView
import callbacks.ConsumerAdapter
import contactdetail2.FriendInviteResultHandler as GameActionCallback
import observer.CallbackObserver
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap
import rxsource.DeferredSource as SingleSourceObservable
import app.dispatch.Schedulers as SchedulerProvider
import app.search2.TextOrFilePopup as ShareAppPopup
import app.rallator.NewCallingMessageBoxUtil
import sync.SyncRequestJob
import app.telephony.TelephonyModel
import contactdetail.presenter.restoreFromTrash
import contactdetail.presenter.remainingSimCapacity
import contactdetail.presenter.accountState
import app.sim2.SimModel
import android.provider.Settings
import com.samsung.android.sem.semGetVibrationIndex
import com.samsung.android.sem.semRequestAccessibilityFocus

/**
 * Holds the screen's collaborators. listener supplies the contact binder, detail view, root view,
 * share popup slot and dialog target. dialogDelegator shows the number-choice dialog, and
 * saLogManager records events. Any method that needs context does nothing, or stops early, when
 * context is null.
 */
class DetailMenuController(
    @JvmField val context: Context?,
    @JvmField val dialogDelegator: MultiHandler,
    @JvmField val listener: RingtoneVibrationController,
    @JvmField val saLogManager: EventLogger
) {

    /**
     * When this view is non-null and VISIBLE, lookups for anchors, the overflow button and the
     * favourite item use it; otherwise they use the toolbar.
     */
    @JvmField
    var bottomNavigationView: BottomNavigationView? = null

    /**
     * Shown and hidden together with the bottom navigation in bottom mode, and hidden in toolbar
     * mode.
     */
    @JvmField
    var floatingBottomLayout: FloatingBottomLayout? = null

    /**
     * Hosts the menu in toolbar mode, and is the fallback for anchors when the bottom bar is
     * missing or not visible.
     */
    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var isMenuReady: Boolean = false

    /**
     * Set when the screen starts a load: the next menu result rebuilds the menus even if its
     * entries equal the current ones, and clears the flag.
     */
    @JvmField
    var needToInvalidate: Boolean = false

    /**
     * Keys used here: 0 QR code, 1 edit, 2 share, 3 delete, 6 restore profile, 7 block, 8 unblock,
     * 10 block list, 11 allow list, 17 save, 18 trash restore, 19 trash delete, 20 favourite,
     * 21–24 ringtone and vibration items, 25 profile card, 26 home screen shortcut, 27 calling
     * message box, 28–31 chat, guild and friend items. A missing key, or data whose isShow is
     * false, leaves that item out of the menu.
     */
    @JvmField
    var menuItems: SparseArray<ContactDetailMenuData> = SparseArray()

    /**
     * Shows an anchored dialog whose choice comes back through the host's onActivityResult under
     * requestCode (no result listener: AnchoredDialogFragment.sendResult then calls the target
     * fragment's onActivityResult). One instance per class tag; an earlier one is dismissed.
     */
    private fun showAnchoredDialog(
        host: ContactDetailFragment,
        dialog: app.dialer.AnchoredDialogFragment,
        args: Bundle,
        anchor: View?,
        requestCode: Int
    ) {
        val tag = dialog.javaClass.simpleName
        val fragmentManager = host.parentFragmentManager
        (fragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment?)?.dismiss()
        dialog.setTargetFragment(host, requestCode)
        dialog.requestCode = requestCode
        dialog.arguments = args
        dialog.anchorView = anchor
        dialog.show(fragmentManager, tag)
    }

    /**
     * Adds numbers to the allow list or block list. With exactly one number it skips the chooser
     * and goes straight to launchVipSettings with a firewall intent for that number. With two or
     * more numbers, and also with an empty list, it shows an options dialog titled for the chosen
     * list. PhoneNumbersResultConsumer receives the choice together with both flags.
     */
    fun addNumbersToList(isRenlaToEnabled: Boolean, isAllowList: Boolean, phoneNumbers: List<String>) {
        val context = this.context
        if (context == null) {
            return
        }
        if (phoneNumbers.size == 1) {
            launchVipSettings(context, createFirewallIntent(phoneNumbers[0], isAllowList), isRenlaToEnabled)
            return
        }
        val title = context.getString(if (isAllowList) R.string.menu_add_to_allow_list else R.string.menu_add_to_block_list)
        dialogDelegator.showOptionsDialog(null, title, phoneNumbers, PhoneNumbersResultConsumer(this, isAllowList, isRenlaToEnabled))
    }

    /**
     * Returns the overflow button used as a dialog anchor. The bottom bar's overflow is used only
     * while that bar is VISIBLE; otherwise the toolbar's overflow button is used. The result is
     * null when the chosen container is missing or has no such view.
     */
    fun findOverflowButton(): View? {
        val bottomNavigation = this.bottomNavigationView
        if (bottomNavigation != null && bottomNavigation.visibility == View.VISIBLE) {
            return bottomNavigationView?.findViewById(R.id.bottom_overflow)
        }
        val toolbar = this.toolbar
        if (toolbar == null) {
            return null
        }
        return toolbar.findViewById(R.id.sesl_action_bar_overflow_button)
    }

    /**
     * Checks one menu, never both: isToolbar picks the toolbar menu, otherwise the bottom menu is
     * used. A missing view, menu or item counts as not visible.
     */
    fun isMenuItemVisible(menuId: Int, isToolbar: Boolean): Boolean {
        var item: MenuItem? = null
        if (isToolbar) {
            val toolbar = this.toolbar
            if (toolbar != null) {
                val menu = toolbar.menu
                if (menu != null) {
                    item = menu.findItem(menuId)
                }
            }
        } else {
            val bottomNavigation = this.bottomNavigationView
            if (bottomNavigation != null) {
                val menu = bottomNavigation.menu
                if (menu != null) {
                    item = menu.findItem(menuId)
                }
            }
        }
        return item != null && item.isVisible
    }

    /**
     * Handles a tap by item id. Each branch reads its own menuItems key, logs an event, and then
     * launches or delegates. Only ids outside this list return false. A listed id whose data or
     * intent is missing falls through to the final return true, so it still counts as handled.
     */
    fun onMenuItemClicked(itemId: Int): Boolean {
        if (itemId == R.id.menu_favourite) {
            val contactDetailMenuData = menuItems.get(20)
            if (contactDetailMenuData != null) {
                // isSecondary holds the favourite state. If it was false, the log value is "1",
                // the data is flipped to true, and the star-on icon is shown.
                val wasFavourite = contactDetailMenuData.isSecondary
                SaLogger.sendDetailLog(saLogManager.logFeature!!, "5105", if (wasFavourite) "0" else "1")
                val bottomNavigation = bottomNavigationView
                // Finds the favourite item's view in whichever container is showing, for haptic
                // feedback and for the activated state that updateFavouriteIcon sets.
                val favouriteView: View? = if (bottomNavigation != null && bottomNavigation.visibility == View.VISIBLE) {
                    bottomNavigationView?.findViewById<View>(R.id.menu_favourite)
                } else {
                    toolbar?.findViewById<View>(R.id.menu_favourite)
                }
                favouriteView?.performHapticFeedback(semGetVibrationIndex(1))
                val bottomNavigation2 = bottomNavigationView
                var item: MenuItem? = null
                if (bottomNavigation2 != null && bottomNavigation2.visibility == View.VISIBLE) {
                    val menu = bottomNavigationView?.menu
                    if (menu != null) {
                        item = menu.findItem(R.id.menu_favourite)
                    }
                } else {
                    val menu = toolbar?.menu
                    if (menu != null) {
                        item = menu.findItem(R.id.menu_favourite)
                    }
                }
                val isFavourite = !wasFavourite
                // Updates the menu data before the icon is refreshed, so a later rebuild from
                // menuItems shows the same state.
                contactDetailMenuData.isSecondary = isFavourite
                updateFavouriteIcon(item, contactDetailMenuData, favouriteView)
                // Sends the new favourite state to the contact binder so the stored contact is
                // updated.
                listener.contactBinder.requestUpdate(isFavourite)
                return true
            }
        } else if (itemId == R.id.menu_qrcode) {
            val contactDetailMenuData = menuItems.get(0)
            if (contactDetailMenuData != null) {
                saLogManager.logEventByFlag("5210", "5104")
                // A primary QR item is added to the bottom bar as its own action (see
                // addMenuItem), so it can be the anchor. Otherwise the item sits in the overflow,
                // and the overflow button is the anchor.
                val anchor: View? = if (contactDetailMenuData.isPrimary) {
                    bottomNavigationView?.findViewById(R.id.menu_qrcode)
                } else {
                    bottomNavigationView?.findViewById(R.id.bottom_overflow)
                }
                val intent = contactDetailMenuData.intent
                if (intent != null) {
                    // The intent launches through the detail view with anchor and request code 2;
                    // edit uses 3 and the profile card uses 16.
                    listener.detailView.launchIntent(intent, true, anchor, 2)
                    return true
                }
            }
        } else if (itemId == R.id.menu_edit) {
            val contactDetailMenuData = menuItems.get(1)
            if (contactDetailMenuData != null) {
                saLogManager.logEventByFlag("5211", "5102")
                // Editing is marked before the editor launches: the contact may change while the
                // editor is open.
                listener.contactBinder.hasPendingUpdate = true
                val bottomNavigation = bottomNavigationView
                val anchor: View? = if (bottomNavigation != null && bottomNavigation.visibility == View.VISIBLE) {
                    bottomNavigationView?.findViewById(R.id.menu_edit)
                } else {
                    toolbar?.findViewById(R.id.menu_edit)
                }
                val intent = contactDetailMenuData.intent
                if (intent != null) {
                    listener.detailView.launchIntent(intent, true, anchor, 3)
                    return true
                }
            }
        } else if (itemId == R.id.menu_share) {
            // Sharing needs the share slot to exist, the listener's context, and a contact with
            // both a lookup URI and a display name. contactData is asserted non-null here.
            if (menuItems.get(2) != null) {
                saLogManager.logEventByFlag("5212", "5103")
                val rootView = listener.rootView
                val listenerContext = listener.context
                if (listenerContext != null) {
                    val contactData = listener.contactBinder.contactData
                    if (contactData!!.lookupUri != null && contactData.displayName != null) {
                        // Only one share popup is kept: a popup that is still showing is dismissed
                        // and dropped before a new one is created.
                        val oldPopup = listener.sharePopup
                        if (oldPopup != null && oldPopup.isShowing) {
                            listener.sharePopup?.dismiss()
                            listener.sharePopup = null
                        }
                        listener.sharePopup = ShareAppPopup(listenerContext)
                        // The popup anchors to the share item in the root view, or to the toolbar
                        // overflow button when share is not shown as its own view.
                        var anchor: View? = rootView.findViewById(R.id.menu_share)
                        if (anchor == null) {
                            anchor = rootView.findViewById(R.id.sesl_action_bar_overflow_button)
                        }
                        var offset = 0
                        if (anchor != null) {
                            // Offsets the popup by half the anchor's measured width; for a 120 px
                            // anchor the offset is 60.
                            offset = (anchor.measuredWidth * 0.5f).toInt()
                        }
                        val sharePopup = listener.sharePopup
                        if (sharePopup != null) {
                            // Passes a SyncRequestJob tagged 2, holding the listener and the
                            // anchor, as the popup's selection callback.
                            sharePopup.showMenu(anchor!!, offset, SyncRequestJob(2, listener, anchor)::accept)
                            return true
                        }
                    }
                }
            }
        } else if (itemId == R.id.menu_delete) {
            saLogManager.logEvent("5127")
            listener.contactBinder.openDeleteContactDialog(true)
            return true
        } else if (itemId == R.id.menu_set_profile_card_and_picture) {
            val contactDetailMenuData = menuItems.get(25)
            if (contactDetailMenuData != null) {
                saLogManager.logEvent("5152")
                val bottomNavigation = bottomNavigationView
                val anchor: View? = if (bottomNavigation != null && bottomNavigation.visibility == View.VISIBLE) {
                    // When the bottom bar is showing, the whole bar is the anchor, not the profile
                    // card item.
                    bottomNavigationView
                } else {
                    toolbar?.findViewById(R.id.menu_set_profile_card_and_picture)
                }
                val intent = contactDetailMenuData.intent
                if (intent != null) {
                    listener.detailView.launchIntent(intent, true, anchor, 16)
                    return true
                }
            }
        } else if (itemId == R.id.menu_restore_profile) {
            val contactBinder = listener.contactBinder
            val disposables = contactBinder.compositeDisposable
            val detailView = contactBinder.view
            Logger2.debug("ContactDetailPresenterDelegator", "openRestorePreviousProfileDialog")
            // The previous profile loads on the io scheduler, and the result arrives on the main
            // thread, where the restore dialog opens anchored to the menu. The subscription joins
            // the binder's disposables, so it is disposed with them.
            val single = contactBinder.modelHolder.getBackupProfileData()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
            disposables.add(single.subscribe({ (detailView as ContactDetailFragment).showRestorePreviousProfileDialog(it, true) }, Functions.ERROR_CONSUMER))
            return true
        } else if (itemId == R.id.menu_block_settings) {
            val contactDetailMenuData = menuItems.get(7)
            if (contactDetailMenuData != null) {
                SaLogger.sendDetailLog(saLogManager.logFeature!!, "5131", "1")
                val numbers = contactDetailMenuData.numbers
                // The block dialog's call and message options come from two pairs of the menu
                // data's flags: both isEditable and isFavorite enable call blocking, and both
                // isShareable and isDeletable enable message blocking.
                val blockCall = contactDetailMenuData.isEditable && contactDetailMenuData.isFavorite
                val blockMessage = contactDetailMenuData.isShareable && contactDetailMenuData.isDeletable
                val anchor = findOverflowButton()
                listener.detailView.showBlockDialog(numbers as List<String>, blockCall, blockMessage, anchor)
                return true
            }
        } else if (itemId == R.id.menu_unblock_settings) {
            val contactDetailMenuData = menuItems.get(8)
            if (contactDetailMenuData != null) {
                SaLogger.sendDetailLog(saLogManager.logFeature!!, "5131", "2")
                val intent = contactDetailMenuData.intent
                // Without an intent, the numbers are unblocked through the binder, anchored to the
                // overflow button, and numbers must be non-null. With an intent, the intent is
                // started from this controller's context instead, and nothing happens if that
                // context is null.
                if (intent == null) {
                    val numbers = contactDetailMenuData.numbers!!
                    val anchor = findOverflowButton()
                    listener.contactBinder.unblockNumbers(numbers, anchor)
                    return true
                }
                val context = this.context
                if (context != null) {
                    context.startActivity(intent)
                    return true
                }
            }
        } else if (itemId == R.id.menu_block_list_settings) {
            val contactDetailMenuData = menuItems.get(10)
            if (contactDetailMenuData != null) {
                saLogManager.logEvent("9812")
                // The slot's isCallable flag becomes addNumbersToList's isRenlaToEnabled argument,
                // which decides whether the firewall intent starts directly or a dialog is shown
                // first.
                addNumbersToList(contactDetailMenuData.isCallable, false, contactDetailMenuData.numbers as List<String>)
                return true
            }
        } else if (itemId == R.id.menu_allow_list_settings) {
            val contactDetailMenuData = menuItems.get(11)
            if (contactDetailMenuData != null) {
                saLogManager.logEvent("9813")
                addNumbersToList(contactDetailMenuData.isCallable, true, contactDetailMenuData.numbers as List<String>)
                return true
            }
        } else if (itemId == R.id.menu_new_calling_message_box) {
            val contactDetailMenuData = menuItems.get(27)
            if (contactDetailMenuData != null) {
                // numbers must be non-null. Only the first number is used, and an empty list
                // leaves the tap without an action.
                if (!contactDetailMenuData.numbers!!.isEmpty()) {
                    val listenerContext = listener.context
                    if (listenerContext != null) {
                        val numbers = contactDetailMenuData.numbers as MutableList<String>
                        NewCallingMessageBoxUtil.openNewCallingMessageBox(listenerContext, numbers[0], -1L)
                        return true
                    }
                }
            }
        } else if (itemId == R.id.menu_save_contact) {
            val contactBinder = listener.contactBinder
            val contact = contactBinder.contactData
            if (contact != null) {
                // accountState is a presenter extension. A value of 1 saves to the contact's own
                // account name and type. A value of 2 needs an account choice. Any other value
                // does nothing but still returns true.
                val accountState = contact.accountState
                if (accountState == 1) {
                    contactBinder.saveContactToAccount(contact, AccountInfo(contact.accountName, contact.accountType, null))
                    return true
                }
                if (accountState == 2) {
                    val accounts = (contactBinder.modelSet.accountTypeModel as AccountTypeModel).getWritableAccounts()
                    // When exactly one writable account exists, the contact is saved there without
                    // asking.
                    if (accounts.size == 1) {
                        contactBinder.saveContactToAccount(contact, accounts[0])
                        return true
                    }
                    val detailView = contactBinder.view
                    // With zero or several writable accounts, a chooser dialog opens on the
                    // fragment that is the dialog delegator's target. The chosen account comes
                    // back through the SyncRequestJob tagged 15, which holds the binder and the
                    // contact.
                    val callback = SyncRequestJob(15, contactBinder, contact)
                    val fragment = detailView as ContactDetailFragment
                    val fragmentDelegator = fragment.dialogDelegator
                    val host = fragmentDelegator.targetFragment as ContactDetailFragment
                    val dialog = AccountChooserDialogFragment()
                    try {
                        dialog.resultConsumer = callback
                        dialog.setTargetFragment(host, 0)
                        dialog.show(host.parentFragmentManager, "SaveContactAccountDialogFragment")
                    } catch (e: IllegalStateException) {
                        Logger2.logError("SaveContactAccountDialogFragment", "show.IllegalStateException : " + e.toString())
                    }
                }
            }
        } else if (itemId == R.id.menu_trash_restore) {
            saLogManager.logEvent("4144")
            val contactBinder = listener.contactBinder
            val detailView = contactBinder.view
            val binderContext = contactBinder.context
            val simModel = contactBinder.modelSet.simModel as SimModel
            val contact = contactBinder.contactData
            if (contact != null) {
                val rawContacts = contact.getRawContacts()
                if (rawContacts != null && !rawContacts.isEmpty()) {
                    // Reads the remaining capacity of SIM slots 0 and 1 before restoring, because
                    // a contact whose account belongs to a full SIM cannot be restored to it.
                    val sim1Remaining = simModel.remainingSimCapacity(0)
                    val sim2Remaining = simModel.remainingSimCapacity(1)
                    // Only the first raw contact's account type is checked; it also becomes the
                    // restoreFromTrash argument.
                    val accountType = contactBinder.contactData?.getRawContacts()?.get(0)?.accountType
                    // A full slot 1 blocks restores whose account type matches the first SIM
                    // string, ignoring case. The toast gets the slot name for both of its format
                    // arguments; slot 2 works the same way with the second string.
                    if (sim1Remaining <= 0 && "vnd.sec.contact.sim".equals(accountType, ignoreCase = true)) {
                        val slotName = binderContext.getString(R.string.name_slot1)
                        (detailView as ContactDetailFragment).showToastWithArgs(R.string.sim_limit_exceeds_msg_detail, arrayOf<Any?>(slotName, slotName))
                    } else if (sim2Remaining <= 0 && "vnd.sec.contact.sim2".equals(accountType, ignoreCase = true)) {
                        val slotName = binderContext.getString(R.string.name_slot2)
                        (detailView as ContactDetailFragment).showToastWithArgs(R.string.sim_limit_exceeds_msg_detail, arrayOf<Any?>(slotName, slotName))
                    } else {
                        // The restore result goes to the presenter's trash subject (the one the
                        // trash delete emits to), and the restore is joined to the binder's
                        // disposables.
                        contactBinder.compositeDisposable.add(contactBinder.restoreFromTrash(accountType))
                    }
                }
            }
            // Returns true even when there is no contact or it has no raw contacts, in which case
            // nothing is restored.
            return true
        } else if (itemId == R.id.menu_trash_delete) {
            saLogManager.logEvent("4145")
            listener.detailView.showMoreOptionsDialog()
            return true
        } else if (itemId == R.id.menu_add_contact_to_home_screen) {
            val anchor = findOverflowButton()
            val listenerContext = listener.context
            if (listenerContext != null) {
                val contactBinder = listener.contactBinder
                // Shortcut type codes match the labels below: 0 view contact info, 1 direct dial,
                // 2 direct message, 3 direct video call. Types are added in the order dial,
                // message, video, view.
                val messageType: Int = 2
                val dataModel = contactBinder.modelSet
                val shortcutTypes = ArrayList<Int>()
                // mimeDataMap is checked for phone and email rows. A phone number enables the
                // dial, message and video shortcuts, and an email only enables message.
                val hasPhone = contactBinder.mimeDataMap.get("vnd.android.cursor.item/phone_v2") != null
                val hasEmail = contactBinder.mimeDataMap.get("vnd.android.cursor.item/email_v2") != null
                val voiceCapable = (dataModel.telephonyModel as TelephonyModel).isVoiceCapable()
                // Calls and messages may also go through another device of the account (the
                // global cmc_activation setting).
                val remoteCallingEnabled = Settings.Global.getInt(listenerContext.contentResolver, "cmc_activation", 0) == 1
                val messageCapable = (dataModel.telephonyModel as TelephonyModel).isSmsCapable()
                if (hasPhone) {
                    // Example: a voice-capable device, messaging enabled and no video-capable SIM
                    // gives [1, 2, 0]. A contact with only an email gives [2, 0] when messaging is
                    // available, or [0] when it is not. A contact with neither gives an empty
                    // list.
                    if (voiceCapable || remoteCallingEnabled) {
                        shortcutTypes.add(1)
                    }
                    if (messageCapable && (Logger2.isMessagingEnabled() || remoteCallingEnabled)) {
                        shortcutTypes.add(messageType)
                    }
                    // Video needs the same calling ability as dial, plus a SIM that can make video
                    // calls.
                    if ((voiceCapable || remoteCallingEnabled) && (dataModel.imsModel).isAnySimVideoCapable()) {
                        shortcutTypes.add(3)
                    }
                } else if (hasEmail && messageCapable && (Logger2.isMessagingEnabled() || remoteCallingEnabled)) {
                    shortcutTypes.add(messageType)
                }
                if (hasPhone || hasEmail) {
                    shortcutTypes.add(0)
                }
                // Labels are built in the same order as the types, so position i in "items"
                // describes type i in "supported_shortcut_types".
                val shortcutLabels = shortcutTypes.map { type ->
                    when (type) {
                        0 -> listenerContext.getString(R.string.shortcut_view_contact_info)
                        1 -> listenerContext.getString(R.string.shortcut_direct_dial)
                        2 -> listenerContext.getString(R.string.shortcut_direct_message)
                        3 -> listenerContext.getString(R.string.shortcut_direct_video_call)
                        else -> ""
                    }
                }
                val bundle = Bundle()
                bundle.putIntegerArrayList("supported_shortcut_types", ArrayList(shortcutTypes))
                val listenerDelegator = listener.dialogDelegator
                val title = listenerContext.getString(R.string.select_shortcut)
                val host = listenerDelegator.target as ContactDetailFragment
                bundle.putString("title", title)
                bundle.putStringArrayList("items", ArrayList(shortcutLabels))
                // Request code 119 marks the shortcut choice when it returns through the
                // fragment's onActivityResult; the ringtone and vibration dialog below uses 118.
                showAnchoredDialog(host, ItemSelectionDialog(), bundle, anchor, 119)
                return true
            }
        } else if (itemId == R.id.menu_ringtone_and_vibration) {
            val anchor = findOverflowButton()
            showAnchoredDialog(listener.dialogDelegator.target as ContactDetailFragment, RingtoneAndVibrationDialogFragment(), Bundle(), anchor, 118)
            return true
        } else if (itemId == R.id.menu_ringtone) {
            // Both ringtone actions anchor to the overflow button, which is asserted non-null.
            listener.requestRingtonePermission(findOverflowButton()!!)
            return true
        } else if (itemId == R.id.menu_call_vibration) {
            saLogManager.logEvent("6134")
            listener.launchRingtonePicker(findOverflowButton()!!)
            return true
        } else if (itemId == R.id.menu_video_call_method) {
            saLogManager.logEvent("5145")
            listener.contactBinder.showSelfManagedAccountDialog()
            return true
        } else {
            return false
        }
        return true
    }

    /**
     * Rebuilds the visible menu from menuItems in one of two modes. Toolbar mode hides every
     * toolbar item, empties and hides the bottom bar, and then re-shows items through
     * updateMenuItem. Bottom mode hides every toolbar item and rebuilds the bottom menu through
     * addMenuItem. hideBottomMenu and showLabels only matter in bottom mode.
     */
    fun updateMenuVisibility(useToolbar: Boolean, hideBottomMenu: Boolean, showLabels: Boolean) {
        var showBottomMenu = true
        if (useToolbar) {
            val toolbar = this.toolbar
            if (toolbar != null) {
                val menu = toolbar.menu
                if (menu != null) {
                    val size = menu.size()
                    for (i in 0 until size) {
                        // Hiding every item first is needed because updateMenuItem only ever shows
                        // items. Without this step, items from an earlier state would stay
                        // visible.
                        menu.getItem(i).isVisible = false
                    }
                }
            }
            val bottomNavigation = this.bottomNavigationView
            if (bottomNavigation != null) {
                val menu = bottomNavigation.menu
                if (menu != null) {
                    menu.clear()
                }
            }
            this.bottomNavigationView?.visibility = View.GONE
            this.floatingBottomLayout?.visibility = View.GONE
            this.toolbar?.visibility = View.VISIBLE
            val toolbar3 = this.toolbar
            if (toolbar3 != null) {
                val menu = toolbar3.menu
                if (menu != null) {
                    // Each toolbar item is mapped to its menuItems key in the same pairing that
                    // onMenuItemClicked uses.
                    updateMenuItem(menu.findItem(R.id.menu_favourite), menuItems.get(20))
                    updateMenuItem(menu.findItem(R.id.menu_qrcode), menuItems.get(0))
                    updateMenuItem(menu.findItem(R.id.menu_edit), menuItems.get(1))
                    updateMenuItem(menu.findItem(R.id.menu_share), menuItems.get(2))
                    updateMenuItem(menu.findItem(R.id.menu_delete), menuItems.get(3))
                    updateMenuItem(menu.findItem(R.id.menu_set_profile_card_and_picture), menuItems.get(25))
                    updateMenuItem(menu.findItem(R.id.menu_restore_profile), menuItems.get(6))
                    updateMenuItem(menu.findItem(R.id.menu_block_settings), menuItems.get(7))
                    updateMenuItem(menu.findItem(R.id.menu_unblock_settings), menuItems.get(8))
                    updateMenuItem(menu.findItem(R.id.menu_block_list_settings), menuItems.get(10))
                    updateMenuItem(menu.findItem(R.id.menu_allow_list_settings), menuItems.get(11))
                    updateMenuItem(menu.findItem(R.id.menu_new_calling_message_box), menuItems.get(27))
                    updateMenuItem(menu.findItem(R.id.menu_save_contact), menuItems.get(17))
                    updateMenuItem(menu.findItem(R.id.menu_trash_restore), menuItems.get(18))
                    updateMenuItem(menu.findItem(R.id.menu_trash_delete), menuItems.get(19))
                    updateMenuItem(menu.findItem(R.id.menu_add_contact_to_home_screen), menuItems.get(26))
                    updateMenuItem(menu.findItem(R.id.menu_direct_chat), menuItems.get(28))
                    updateMenuItem(menu.findItem(R.id.menu_guild_chat), menuItems.get(29))
                    updateMenuItem(menu.findItem(R.id.menu_invite_to_guild), menuItems.get(30))
                    updateMenuItem(menu.findItem(R.id.menu_add_to_friend), menuItems.get(31))
                    updateMenuItem(menu.findItem(R.id.menu_ringtone_and_vibration), menuItems.get(21))
                    updateMenuItem(menu.findItem(R.id.menu_ringtone), menuItems.get(22))
                    updateMenuItem(menu.findItem(R.id.menu_call_vibration), menuItems.get(23))
                    updateMenuItem(menu.findItem(R.id.menu_video_call_method), menuItems.get(24))
                    val favouriteItem = menu.findItem(R.id.menu_favourite)
                    val contactDetailMenuData = menuItems.get(20)
                    val toolbar4 = this.toolbar
                    var iconTintList: ColorStateList? = null
                    // Sets the star icon after visibility, using the toolbar's favourite view for
                    // the activated state.
                    updateFavouriteIcon(favouriteItem, contactDetailMenuData, toolbar4?.findViewById(R.id.menu_favourite))
                    DeviceSpec.getInstance()
                    // Only on desktop models, listed overflow items get icons and the action bar
                    // tint; the three ringtone items share one icon. A null context leaves the
                    // tint list null.
                    if (DeviceSpec.isDesktopModel()) {
                        val ringtoneIcon = R.drawable.contacts_details_ringtone_menu_modified
                        val toolbar5 = this.toolbar
                        // Force the overflow menu to show item icons (AppCompat's optional icons of
                        // the toolbar's menu).
                        val toolbarMenu = toolbar5?.menu
                        if (toolbarMenu is androidx.appcompat.view.menu.MenuBuilder) {
                            toolbarMenu.setOptionalIconsVisible(true)
                        }
                        val context = this.context
                        if (context != null) {
                            iconTintList = context.getColorStateList(R.color.action_bar_action_button_color)
                        }
                        val menuIcons = mapOf(
                            R.id.menu_delete to R.drawable.ic_delete_uninstall_remove_trash,
                            R.id.menu_qrcode to R.drawable.tw_ic_bb_qr_code,
                            R.id.menu_set_profile_card_and_picture to R.drawable.contacts_details_profile_card_menu_modified,
                            R.id.menu_block_settings to R.drawable.contacts_details_block_menu_modified,
                            R.id.menu_unblock_settings to R.drawable.ic_unblock_contact_reject_block_spam_nosign_dashed,
                            R.id.menu_add_contact_to_home_screen to R.drawable.ic_add_shortcut_to_home_plus_house,
                            R.id.menu_ringtone_and_vibration to ringtoneIcon,
                            R.id.menu_ringtone to ringtoneIcon,
                            R.id.menu_call_vibration to ringtoneIcon,
                            R.id.menu_video_call_method to R.drawable.ic_video_camcoder
                        )
                        for ((menuId, iconRes) in menuIcons) {
                            val item = menu.findItem(menuId)
                            if (item != null) {
                                item.setIcon(iconRes)
                                item.iconTintList = iconTintList
                            }
                        }
                    }
                }
            }
        } else {
            val toolbar = this.toolbar
            if (toolbar != null) {
                val menu = toolbar.menu
                if (menu != null) {
                    val size = menu.size()
                    for (i in 0 until size) {
                        menu.getItem(i).isVisible = false
                    }
                }
            }
            val bottomNavigation = this.bottomNavigationView
            if (bottomNavigation != null) {
                // The favourite view is about to be replaced by menu.clear(). So it is
                // deactivated, and its accessibility focus is recorded first, so the focus can be
                // moved to the new view after the rebuild.
                val favouriteView = bottomNavigation.findViewById<View>(R.id.menu_favourite)
                val accessibilityFocused: Boolean
                if (favouriteView != null) {
                    favouriteView.isActivated = false
                    accessibilityFocused = favouriteView.isAccessibilityFocused
                } else {
                    accessibilityFocused = false
                }
                val navigationBar: NavigationBarView? = this.bottomNavigationView
                if (navigationBar != null && showLabels) {
                    navigationBar.setLabelVisibilityMode(2)
                }
                bottomNavigation.menu.clear()
                // Group dividers separate menu_group1 from menu_group2, which holds the ringtone,
                // vibration and video call method items.
                bottomNavigation.menu.setGroupDividerEnabled(true)
                val itemIconTintList = bottomNavigation.itemIconTintList
                // Keeps the bar's current default tint. It falls back to a theme color only when
                // the bar has no tint list.
                val defaultColor = itemIconTintList?.defaultColor
                    ?: bottomNavigation.context.getColor(R.color.basic_token_sys_on_surface_container_highest)
                // Activated icons, which means a favourited star, take the favourite tint, and all
                // other states keep the default color. updateFavouriteIcon sets the activated
                // flag.
                bottomNavigation.itemIconTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_activated), IntArray(0)),
                    intArrayOf(bottomNavigation.context.getColor(R.color.detail_favorite_on_icon_tint_color), defaultColor)
                )
                val menu = bottomNavigation.menu
                // Items are added in this fixed order. addMenuItem gives each one its sort order
                // and show-as-action setting, and skips any slot whose data is missing or not
                // shown.
                addMenuItem(menu, R.id.menu_group1, R.id.menu_favourite, menuItems.get(20))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_qrcode, menuItems.get(0))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_edit, menuItems.get(1))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_share, menuItems.get(2))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_delete, menuItems.get(3))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_set_profile_card_and_picture, menuItems.get(25))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_restore_profile, menuItems.get(6))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_block_settings, menuItems.get(7))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_unblock_settings, menuItems.get(8))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_block_list_settings, menuItems.get(10))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_allow_list_settings, menuItems.get(11))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_new_calling_message_box, menuItems.get(27))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_save_contact, menuItems.get(17))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_trash_restore, menuItems.get(18))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_trash_delete, menuItems.get(19))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_add_contact_to_home_screen, menuItems.get(26))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_direct_chat, menuItems.get(28))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_guild_chat, menuItems.get(29))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_invite_to_guild, menuItems.get(30))
                addMenuItem(menu, R.id.menu_group1, R.id.menu_add_to_friend, menuItems.get(31))
                addMenuItem(menu, R.id.menu_group2, R.id.menu_ringtone_and_vibration, menuItems.get(21))
                addMenuItem(menu, R.id.menu_group2, R.id.menu_ringtone, menuItems.get(22))
                addMenuItem(menu, R.id.menu_group2, R.id.menu_call_vibration, menuItems.get(23))
                addMenuItem(menu, R.id.menu_group2, R.id.menu_video_call_method, menuItems.get(24))
                // The favourite view is looked up again after rebuilding, so the icon state goes
                // onto the new view.
                updateFavouriteIcon(menu.findItem(R.id.menu_favourite), menuItems.get(20), bottomNavigation.findViewById(R.id.menu_favourite))
                if (accessibilityFocused) {
                    val focusView = bottomNavigation.findViewById<View>(R.id.menu_favourite)
                    if (focusView != null) {
                        focusView.semRequestAccessibilityFocus()
                    }
                }
                // The bar, and the floating layout with it, are hidden when the caller asks or
                // when no slot added an item. For example, if every slot is missing or has isShow
                // false, the menu size is 0 and both views become GONE.
                if (hideBottomMenu || menu.size() == 0) {
                    showBottomMenu = false
                }
                bottomNavigation.visibility = if (showBottomMenu) View.VISIBLE else View.GONE
                this.floatingBottomLayout?.visibility = if (showBottomMenu) View.VISIBLE else View.GONE
                this.floatingBottomLayout?.A(showBottomMenu, false)
                this.floatingBottomLayout?.p()
            }
        }
    }

    /**
     * Updates the favourite star from the data's isSecondary flag. Nothing changes when the data
     * is missing, not shown, or the item is null. view may be null, in which case only the icon
     * and description change.
     */
    fun updateFavouriteIcon(item: MenuItem?, contactDetailMenuData: ContactDetailMenuData?, view: View?) {
        if (contactDetailMenuData == null || !contactDetailMenuData.isShow || item == null) {
            return
        }
        val isFavourite = contactDetailMenuData.isSecondary
        item.setIcon(if (isFavourite) R.drawable.contacts_details_star_on_modified else R.drawable.contacts_details_star_off_modified)
        if (view != null) {
            // The activated state selects the favourite tint in the bottom bar's icon tint list.
            view.isActivated = isFavourite
        }
        val descriptionRes = if (isFavourite) R.string.menu_removeStar else R.string.menu_addStar_tts
        val context = this.context
        if (context == null) {
            return
        }
        // The spoken description switches between the remove and add wording, and it is set only
        // when a context is available.
        item.contentDescription = context.getString(descriptionRes)
    }

    companion object {

        @JvmStatic
        fun launchVipSettings(context: Context, intent: Intent, isRenlaToEnabled: Boolean) {
            if (isRenlaToEnabled) {
                context.startActivity(intent)
                return
            }
            val alertDialogBuilder = AlertDialog.Builder(context)
            val alertParams = alertDialogBuilder
            alertParams.setTitle(String.format(
                context.getString(R.string.callsettings_renlato_enable_dialog_title),
                context.resources.getString(R.string.callsettings_renlato_app_name)
            ))
            alertParams.setMessage(String.format(
                context.getString(R.string.callsettings_renlato_enable_dialog_body),
                context.resources.getString(R.string.callsettings_renlato_app_name)
            ))
            alertParams.setCancelable(false)
            alertDialogBuilder.setPositiveButton(R.string.menu_detail_settings, FirewallSettingsDialogListener(context, 0))
            alertDialogBuilder.setNegativeButton(R.string.cancel, DialogButtonClickListener(0))
            alertDialogBuilder.create().show()
        }

        @JvmStatic
        fun addMenuItem(menu: Menu, groupId: Int, itemId: Int, contactDetailMenuData: ContactDetailMenuData?) {
            if (contactDetailMenuData == null || !contactDetailMenuData.isShow) {
                return
            }
            val name = contactDetailMenuData.label
            if (itemId == R.id.menu_favourite) {
                // The favourite item gets no icon here; updateFavouriteIcon sets the star
                // afterward.
                menu.add(groupId, itemId, 0, name).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_qrcode) {
                // A primary QR code is always shown as an action at the front. A non-primary one
                // gets order 2 and is never shown as an action, so it stays in the overflow.
                menu.add(groupId, itemId, if (contactDetailMenuData.isPrimary) 0 else 2, name).setIcon(R.drawable.tw_ic_bb_qr_code).setShowAsActionFlags(if (contactDetailMenuData.isPrimary) 2 else 0)
                return
            }
            if (itemId == R.id.menu_edit) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.tw_ic_bb_edit).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_share) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.tw_ic_bb_share_mtrl).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_save_contact) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.phone_logs_detail_bottom_bar_add).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_trash_restore) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.ic_reset_restore_arrow_counterclockwise).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_trash_delete) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.tw_ic_bb_delete_mtrl).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_delete) {
                // Delete always gets order 1. It gets an icon and is always shown as an action
                // only when isPrimary is set; otherwise it stays a text entry.
                val add = menu.add(groupId, itemId, 1, name)
                if (contactDetailMenuData.isPrimary) {
                    add.setIcon(R.drawable.tw_ic_bb_delete_mtrl).setShowAsAction(2)
                    return
                }
                return
            }
            if (itemId == R.id.menu_direct_chat) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.contact_detail_game_ic_message).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_guild_chat) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.ic_group_message_on_message).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_invite_to_guild) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.ic_group_person_2).setShowAsActionFlags(2)
                return
            }
            if (itemId == R.id.menu_add_to_friend) {
                menu.add(groupId, itemId, 0, name).setIcon(R.drawable.ic_add_contact_person_plus).setShowAsActionFlags(2)
                return
            }
            // Any other id becomes a text-only entry with order 99, after all the actions.
            menu.add(groupId, itemId, 99, name)
        }

        @JvmStatic
        fun updateMenuItem(item: MenuItem, contactDetailMenuData: ContactDetailMenuData?) {
            if (contactDetailMenuData == null || !contactDetailMenuData.isShow) {
                return
            }
            item.isVisible = true
            if (contactDetailMenuData.isPrimary) {
                item.setShowAsAction(1)
            }
            val name = contactDetailMenuData.label
            if (!(name == null || name.length == 0)) {
                item.title = contactDetailMenuData.label
            }
            if (item.itemId == R.id.menu_qrcode) {
                // The QR code item is set to never show as an action in the toolbar, even when its
                // data is primary.
                item.setShowAsActionFlags(0)
            }
        }

        @JvmStatic
        fun createFirewallIntent(number: String?, isAllowList: Boolean): Intent {
            val intent = Intent()
            intent.setPackage("com.sec.android.app.firewall")
            intent.action = "com.sec.android.app.firewall.action.CONFIG_DIALOG"
            intent.putExtra("number", number)
            if (isAllowList) {
                intent.putExtra("list", "allowlist")
                return intent
            }
            intent.putExtra("list", "blocklist")
            return intent
        }
    }
}
