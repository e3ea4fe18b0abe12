/*
 * Drives the call-history screen's floating bottom bar. It decides whether the bar is shown, fills
 * a Menu with bar items and overflow items from the selected call item, and turns item clicks into
 * dialogs, intents and contact writes. The state fields are only read here, except visible, so
 * selectedCallItem, isFavorite, isBlocked, isHiddenNumber, tagText, phoneNumber and lastCallId
 * must be bound before addMenuItems or handleMenuClick runs. The init block wires the container,
 * the navigation view and their listeners, and it starts the bar hidden. Dialog buttons report
 * back through dialogHolder, which holds this controller and the context.
 */
package app.callhistory

import app.calls.ui.DialogButtonClickListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomState
import app.calllog.viewitem.MenuViewItem
import app.calls.CallMenuAction
import app.cache.CallHistoryUtils
import app.cache.DialerUtils
import app.delegate.ActionHelperCommon
import app.delegate.CallMessageController
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.DialogShowListener
import app.text.DebugLog
import app.ecid.EcidContacts as ContactLookup
import app.rallator.NewCallingMessageBoxUtil
import app.rallator.RallaTorUtil
import action.helper.ActionTextUtils
import app.ui.listeners.AddContactOptionClickListener
import app.ui.listeners.CheckBoxClickListener
import app.ui.listeners.ConfirmDialogListener
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import com.google.android.material.oneui.floatingactioncontainer.addLayoutStateListener
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.SaLogger
import app.Logger2
import app.factory3.CommonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.sem.semRequestAccessibilityFocus

/**
 * The view must contain both the floating container and the navigation view, or init fails on the
 * non-null assertions. isTablet is a var: while it is true, updateBottomLayout keeps the bar
 * hidden. host supplies the fragment and the block, share and update actions.
 */
class CallHistoryBottomNavController(
    view: View,
    @JvmField val context: Context,
    @JvmField var isTablet: Boolean,
    @JvmField val host: CallHistoryActionHelper,
) {

    /**
     * The floating layout that wraps bottomNavigation. Its visibility and visibleState decide
     * whether showBottomLayout can return early.
     */
    @JvmField
    val bottomContainer: FloatingBottomLayout
    /**
     * Hosts the items that addMenuItems creates. The per-item views are looked up in it by menu
     * id, to anchor dialogs and to set the favourite state.
     */
    @JvmField
    val bottomNavigation: BottomNavigationView
    /**
     * Carries the owner context and this controller into the dialog listeners. It also keeps the
     * open add-contact dialog (addDialog) and the open block dialog (state).
     */
    @JvmField
    val dialogHolder: ActionHelperCommon
    @JvmField
    val bottomMenuController: CallMessageController

    /**
     * The show state that showBottomLayout last requested. It is forced to false on large screens,
     * whatever the caller asked.
     */
    @JvmField
    var visible: Boolean = false
    /**
     * The source of both menus: its menuVisibilityList, indexed by CallMenuAction.code, decides
     * which items exist. While it is null, addMenuItems adds nothing and updateBottomLayout hides
     * the bar.
     */
    @JvmField
    var selectedCallItem: MenuViewItem? = null

    /**
     * Chooses the favourite icon and its description in addMenuItems and the activated state in
     * updateFavoriteView. Clicking favourite writes its negation to the contact but does not flip
     * this field.
     */
    @JvmField
    var isFavorite: Boolean = false
    /**
     * When true, a block click unblocks at once with no dialog. It also picks the analytics code
     * and the icon and title set in updateBlockMenuItem.
     */
    @JvmField
    var isBlocked: Boolean = false
    /**
     * While true, updateBottomLayout leaves the bar as it is, except on large screens.
     */
    @JvmField
    var isPaused: Boolean = false
    @JvmField
    var isEditing: Boolean = false
    /**
     * For a hidden number, the block click logs an empty string instead of phoneNumber. It can
     * also make the share flag true.
     */
    @JvmField
    var isHiddenNumber: Boolean = false

    /**
     * Passed unchanged as KEY_TAG to the tag dialog.
     */
    @JvmField
    var tagText: String = ""
    /**
     * Sent only with the delete and block analytics events. Dialogs and intents read the number
     * from selectedCallItem or the presenter instead.
     */
    @JvmField
    var phoneNumber: String = ""
    /**
     * With -1 as the default, it is tested only by isReliableTimestamp when a share is requested
     * for a hidden number.
     */
    @JvmField
    var lastCallId: Long = -1L

    /** The call log's spam level, for the screen logs of the menu actions (set with each bind). */
    @JvmField
    var spamLevelSaLogging: Int = -1

    /** Whether the two-pane detail pane was open when the menu was last bound. */
    @JvmField
    var isDetailPaneOpen: Boolean = false

    /**
     * Constructed around this controller and registered on bottomContainer in init. It receives
     * the container's layout-state changes.
     */
    @JvmField
    val layoutStateListener: DialogFragmentBase

    init {
        // Both lookups are asserted non-null, so a layout without these ids throws here rather
        // than later.
        bottomContainer = view.findViewById(R.id.call_history_floating_bottom_container)!!
        bottomNavigation = view.findViewById(R.id.bottom_navigation)!!
        // The owner and controller are set right after creation, before any listener built in
        // handleMenuClick can read them.
        dialogHolder = ActionHelperCommon(0)
        dialogHolder.owner = context
        dialogHolder.controller = this
        // Created after both views are resolved, because it takes the container and the navigation
        // view directly.
        bottomMenuController = CallMessageController(context, bottomContainer, bottomNavigation)

        // Item selections reach this controller through the dispatcher. It is built with this
        // instance, so handleMenuClick and the other controller methods stay reachable from it.
        val navListener = CallbackDispatcher(0, this)
        layoutStateListener = DialogFragmentBase(this)
        bottomNavigation.setOnItemSelectedListener(navListener)

        // Starts hidden, so no empty bar appears before the first showBottomLayout(true).
        bottomContainer.visibility = View.GONE

        // The registration is logged at debug level by the floating layout.
        bottomContainer.addLayoutStateListener(layoutStateListener)
    }

    /**
     * Re-evaluates visibility from the current state. Large screens always hide. A paused
     * controller changes nothing. Otherwise the bar shows only on a non-tablet with a selected
     * item that reports at least one enabled option, so with isTablet true or no selectedCallItem
     * it is hidden.
     */
    fun updateBottomLayout() {
        if (DebugLog.isLargeScreen()) {
            showBottomLayout(false)
            return
        }
        if (isPaused) {
            return
        }

        val menuItem = selectedCallItem
        // countEnabledOptions() is read only when an item exists. Zero enabled options counts the
        // same as no item at all.
        val shouldShow = menuItem != null && menuItem.countEnabledOptions() > 0
        showBottomLayout(!isTablet && shouldShow)
    }

    /**
     * Records the requested state in visible and passes it to the container along with an animate
     * flag. Large screens bypass the request and force a hidden, non-animated state with GONE
     * visibility.
     */
    fun showBottomLayout(show: Boolean) {
        if (DebugLog.isLargeScreen()) {
            visible = false
            bottomContainer.y(false, false, true)
            bottomContainer.visibility = View.GONE
            return
        }

        visible = show

        // A show request for a container that is already VISIBLE and in STATE_SHOW is a no-op, so
        // repeated binds do not restart the container call.
        if (bottomContainer.visibility == View.VISIBLE &&
            bottomContainer.visibleState == FloatingBottomState.STATE_SHOW &&
            show
        ) {
            return
        }

        // Animates a show, or a hide of a visible bar. Only hiding a bar that is already not
        // VISIBLE runs without animation. For example, show=false with visibility GONE gives
        // shouldAnimate false.
        val shouldAnimate = show || bottomContainer.visibility == View.VISIBLE
        if (show) {
            // Visibility is set to VISIBLE before the container call when showing, so the bar is
            // on screen during the transition. Hiding leaves the visibility as it is.
            bottomContainer.visibility = View.VISIBLE
        }

        bottomContainer.y(show, shouldAnimate, true)
    }

    /**
     * Fills the menu in two passes. The first adds the bottom-bar items (favourite, add, tag,
     * share, block, delete) that menuVisibilityList enables. The second adds text-only overflow
     * items, but only when more options are enabled than the first seven slots account for. Each
     * item's order is its CallMenuAction.code, so the menu sorts by code, not by list position.
     */
    fun addMenuItems(menu: Menu) {
        val item = selectedCallItem
        if (item != null) {
            val visibility = item.menuVisibilityList
            if (visibility.isNotEmpty()) {
                // The favourite icon and description follow isFavorite at build time.
                // updateFavoriteView later only toggles the view's activated state.
                val iconRes = if (isFavorite) {
                    R.drawable.phone_logs_detail_bottom_bar_favorite_on
                } else {
                    R.drawable.phone_logs_detail_bottom_bar_favorite_off
                }
                val descRes = if (isFavorite) {
                    R.string.menu_removeStar
                } else {
                    R.string.menu_addStar_tts
                }
                // The block entry starts with the unblock title and icon. updateBlockMenuItem then
                // replaces them right after the item is added, according to isBlocked.
                val list = listOf(
                    MenuConfig(
                        CallMenuAction.FAVORITE,
                        R.id.menu_favorite,
                        R.string.menu_favorites,
                        iconRes,
                        descRes
                    ),
                    MenuConfig(
                        CallMenuAction.ADD,
                        R.id.menu_add,
                        R.string.menu_add,
                        R.drawable.phone_logs_detail_bottom_bar_add,
                        R.string.non_phone_add_to_contacts
                    ),
                    MenuConfig(
                        CallMenuAction.TAG,
                        R.id.menu_tag,
                        R.string.tag,
                        R.drawable.phone_logs_detail_bottom_bar_tag,
                        R.string.tag
                    ),
                    MenuConfig(
                        CallMenuAction.SHARE,
                        R.id.menu_share,
                        R.string.menu_share,
                        R.drawable.phone_logs_detail_bottom_bar_share,
                        R.string.menu_share
                    ),
                    MenuConfig(
                        CallMenuAction.BLOCK,
                        R.id.menu_block,
                        R.string.menu_unblock,
                        R.drawable.phone_logs_detail_bottom_bar_unblock,
                        R.string.menu_unblock
                    ),
                    MenuConfig(
                        CallMenuAction.DELETE,
                        R.id.menu_delete,
                        R.string.menu_deleteContact,
                        R.drawable.phone_logs_detail_bottom_bar_delete,
                        R.string.menu_deleteContact
                    )
                )

                for (config in list) {
                    val callAction = config.type
                    // getOrNull keeps a visibility list shorter than a code from throwing: a
                    // missing index counts as hidden.
                    if (visibility.getOrNull(callAction.code) == true) {
                        // Group 0 for every item, with the action code as the order value, so the
                        // bar layout follows the codes.
                        menu.add(
                            0,
                            config.id,
                            callAction.code,
                            config.titleRes
                        )
                            .setIcon(config.iconRes)
                            .setShowAsActionFlags(2)
                            .setContentDescription(getLocalizedString(config.descRes))

                        // Must run after menu.add, because updateBlockMenuItem finds the item by
                        // R.id.menu_block and returns without effect if it is absent.
                        if (callAction == CallMenuAction.BLOCK) {
                            updateBlockMenuItem(menu, isBlocked)
                        }
                    }
                }
            }
        }

        val menuItem = selectedCallItem ?: return

        // An item marked doNotShowOption keeps its bar items but gets no overflow items.
        if (menuItem.doNotShowOption) {
            return
        }

        // Enabled options minus those already shown in the bottom bar (at most five)
        val total = menuItem.countEnabledOptions()
        // Counts the enabled flags among the first seven codes. Example: 9 enabled options with 6
        // flags set in codes 0 to 6 gives overflowCount 6, clamped to 5, so visibleCount is 4 and
        // the overflow items are added. With 5 enabled and 5 in the first seven, the result is 0
        // and the method returns.
        val overflowCount = menuItem.menuVisibilityList.subList(0, 7).count { it }

        val clampedCount = if (overflowCount > 5) 5 else overflowCount
        val visibleCount = total - clampedCount

        if (visibleCount == 0) {
            return
        }

        val visibility = menuItem.menuVisibilityList
        val options = listOf(
            OptionMenuConfig(
                CallMenuAction.ADD_TO_BLOCK_LIST,
                R.id.menu_context_add_to_block_list,
                R.string.menu_add_to_block_list
            ),
            OptionMenuConfig(
                CallMenuAction.ADD_TO_ALLOW_LIST,
                R.id.menu_context_add_to_allow_list,
                R.string.menu_add_to_allow_list
            ),
            OptionMenuConfig(
                CallMenuAction.CALL_PLUS_SHARED_CONTENTS,
                R.id.menu_shared_contents,
                R.string.shared_contents
            ),
            OptionMenuConfig(
                CallMenuAction.NEW_CALLING_MESSAGE_BOX,
                R.id.menu_new_calling_message_box,
                R.string.menu_new_calling_message_box
            )
        )

        for (option in options) {
            val callAction = option.type
            val code = callAction.code
            val id = option.id
            // The overflow entries use the same code lookup as the bar, but they get no icon and
            // the title doubles as the content description.
            if (visibility.getOrNull(code) == true) {
                menu.add(
                    0,
                    id,
                    code,
                    option.titleRes
                )
                    .setShowAsActionFlags(0)
                    .setContentDescription(getLocalizedString(option.titleRes))
            }
        }
    }

    /**
     * Switches the block item between its blocked form (unblock icon and title) and its unblocked
     * form (block icon and title). It does nothing when the menu has no block item.
     */
    fun updateBlockMenuItem(menu: Menu, isBlocked: Boolean) {
        val menuItem = menu.findItem(R.id.menu_block) ?: return

        if (isBlocked) {
            menuItem.setIcon(R.drawable.phone_logs_detail_bottom_bar_unblock)
                .setTitle(R.string.menu_unblock)
            menuItem.setContentDescription(getLocalizedString(R.string.menu_unblock))
        } else {
            menuItem.setIcon(R.drawable.phone_logs_detail_bottom_bar_block)
                .setTitle(R.string.menu_block)
            menuItem.setContentDescription(getLocalizedString(R.string.menu_block))
        }
    }

    /**
     * Reflects isFavorite on the favourite item's view. It optionally moves accessibility focus
     * there, for example so a screen reader announces the toggle. It does nothing before the item
     * view exists.
     */
    fun updateFavoriteView(requestAccessibilityFocus: Boolean) {
        val view = bottomNavigation.findViewById<View>(R.id.menu_favorite) ?: return
        view.isActivated = isFavorite
        if (requestAccessibilityFocus) {
            view.semRequestAccessibilityFocus()
        }
    }

    /**
     * Maps a clicked item id to its action and returns true when the id is one of the handled
     * ones. Branches that find nothing to do, such as add with a non-Activity owner, the message
     * box with no item or shared contents with no intent, leave the when and still return true.
     * Unknown ids return false.
     */
    fun handleMenuClick(item: MenuItem, anchor: View?): Boolean {
        val fragment = host.fragment

        when (item.itemId) {
            // The action-mode delete and the bar delete share the fragment's delete flow. Only the
            // bar delete sends the analytics event.
            R.id.menu_action_mode_delete,
            R.id.menu_delete -> {
                if (R.id.menu_delete == item.itemId) {
                    DialerUtils.logAnalyticsEvent("1786", phoneNumber)
                }
                fragment.onDeleteClicked()
                return true
            }

            R.id.menu_add -> {
                SaLogger.sendScreenLog("111", "1240")

                // On phones the dialog is anchored to the bar's own add item. In the tablet layout
                // it uses the caller's anchor, which may be null, and then the dialog is not
                // anchored at all.
                val targetView = if (!DeviceSpec.getInstance().isTabletLayout()) {
                    bottomNavigation.findViewById<View>(R.id.menu_add)
                } else {
                    anchor
                }

                val owner = dialogHolder.owner as Context
                // The dialog is built only when the owner is an Activity, because its view is
                // inflated with the activity's layoutInflater.
                val activity = owner as? Activity
                if (activity != null) {
                    val dialog = AlertDialog.Builder(owner, R.style.Dialer_Theme_DayNight_Dialog_Alert)
                    val params = dialog
                    val dialogView = activity.layoutInflater.inflate(R.layout.add_to_contact_dialog_layout, null)
                    val title = dialogView.findViewById<TextView>(R.id.dialog_title)!!
                    val addToContact = dialogView.findViewById<TextView>(R.id.add_to_contact)!!
                    val updateContact = dialogView.findViewById<TextView>(R.id.update_contact)!!
                    val items = activity.resources.getTextArray(R.array.unsaved_call_log_add_items)

                    title.text = params.context.resources.getString(R.string.non_phone_add_to_contacts)
                    // The two rows take the first two entries of the string array and report
                    // indexes 0 and 1 to AddContactOptionClickListener. This index matches the
                    // type handled by openContactEditor, where 0 inserts a new contact and 1
                    // inserts or edits.
                    addToContact.text = items[0]
                    addToContact.setOnClickListener(AddContactOptionClickListener(dialogHolder, 0))
                    updateContact.text = items[1]
                    updateContact.setOnClickListener(AddContactOptionClickListener(dialogHolder, 1))
                    params.setView(dialogView)

                    val alert = dialog.create()
                    alert.updateDialogState()

                    if (targetView != null) {
                        DialerUtils.setAnchorWithLayoutListener(alert, targetView)
                    }

                    alert.show()
                    // Kept on dialogHolder after show, so the open dialog stays reachable from it.
                    dialogHolder.addDialog = alert
                    return true
                }
            }

            R.id.menu_block -> {
                val analyticsMenuCode = if (isBlocked) "1788" else "1787"
                val number = if (isHiddenNumber) "" else phoneNumber
                DialerUtils.logAnalyticsEvent(analyticsMenuCode, number)

                // Unblocking skips the dialog entirely and goes straight to the host. Only
                // blocking asks for confirmation.
                if (isBlocked) {
                    host.updateBlockState(false, false)
                    return true
                }

                // Here the anchor choice uses the large-screen check, not the tablet-layout check
                // that the add branch uses.
                val isForTablet = DebugLog.isLargeScreen()
                val targetView = if (isForTablet) {
                    anchor
                } else {
                    bottomNavigation.findViewById<View>(R.id.menu_block)
                }

                // Snapshots of the block and hidden states are handed to the confirm listener, so
                // the positive button acts on the state at dialog creation.
                val blocked = isBlocked
                val hiddenNumber = isHiddenNumber

                val dialog = AlertDialog.Builder(
                    dialogHolder.owner as Context,
                    R.style.Dialer_Theme_DayNight_Dialog_Alert
                )
                val params = dialog
                val dialogView = LayoutInflater.from(params.context)
                    .inflate(R.layout.call_history_block_report_number_dialog, null)
                params.setView(dialogView)

                val message = dialogView.findViewById<TextView>(R.id.message_content)!!
                // Without that messaging package installed, the message says that only calls will
                // be blocked.
                val hasMessaging = Logger2.isPackageAvailable("com.samsung.android.messaging")
                message.setText(
                    if (hasMessaging) {
                        R.string.block_unsaved_number
                    } else {
                        R.string.block_unsaved_number_only_call
                    }
                )

                val checkBox = dialogView.findViewById<CheckBox>(R.id.checkbox)!!
                val checkboxContainer = dialogView.findViewById<LinearLayout>(R.id.delete_call_history_container)!!
                // Makes the whole row a tap target for the checkbox, which ConfirmDialogListener
                // reads when the block is confirmed.
                checkboxContainer.setOnClickListener(CheckBoxClickListener(checkBox, 0))

                dialog.setPositiveButton(
                    R.string.block_dialog_button_text,
                    ConfirmDialogListener(dialogHolder, checkBox, hiddenNumber, blocked)
                )
                dialog.setNegativeButton(R.string.cancel, DialogButtonClickListener(9))

                val alert = dialog.create()
                alert.setCanceledOnTouchOutside(true)
                // Registered before show so the listener sees this dialog's first show.
                alert.setOnShowListener(DialogShowListener(1, dialogHolder))
                alert.updateDialogState()

                if (targetView != null) {
                    DialerUtils.setAnchorWithLayoutListener(alert, targetView)
                }

                alert.show()
                // Kept on dialogHolder in the same way the add branch keeps its dialog in
                // addDialog.
                dialogHolder.state = alert
                return true
            }

            R.id.menu_context_add_to_block_list -> {
                SaLogger.sendScreenLog("111", "9012")
                // 7 selects the block list: addNumberToList treats only 8 as the allow list.
                addNumberToList(7)
                return true
            }

            R.id.menu_context_add_to_allow_list -> {
                SaLogger.sendScreenLog("111", "9013")
                addNumberToList(8)
                return true
            }

            R.id.menu_favorite -> {
                Logger2.logDebug(
                    "CallHistoryBottomNaviController",
                    "Favorite is clicked. current state: $isFavorite"
                )
                SaLogger.sendScreenLog("111", "1864")
                // Writes the negated state through the presenter's model. The write runs on the io
                // scheduler, and its disposable joins model.disposables, so it can be disposed
                // along with the model's other work. isFavorite itself is left unchanged here.
                val favorite = !isFavorite
                // Asserted non-null: a favourite click with no presenter throws.
                val presenter = fragment.callHistoryPresenter!!
                Logger2.logDebug("CallHistoryPresenter", "Update favorite state : isFavorite($favorite)")
                val model = presenter.model
                val scheduler = presenter.scheduler
                val contactUri = presenter.contactUri
                val disposable = model.contactRepository.setFavorite(contactUri, favorite, false)
                    .subscribeOn(scheduler.io())
                    .subscribe()
                model.disposables.add(disposable)
                return true
            }

            R.id.menu_new_calling_message_box -> {
                val callItem = selectedCallItem
                if (callItem != null) {
                    // Opens the message box for the selected item's number, with -1L as the third
                    // argument.
                    NewCallingMessageBoxUtil.openNewCallingMessageBox(
                        context,
                        callItem.number,
                        -1L
                    )
                    return true
                }
            }

            R.id.menu_share -> {
                SaLogger.sendScreenLog("111", "1781")
                // The flag is true only for a hidden number whose lastCallId fails the timestamp
                // check. Every other case passes false.
                host.launchShare(isHiddenNumber && !DialerUtils.isReliableTimestamp(lastCallId))
                return true
            }

            R.id.menu_shared_contents -> {
                SaLogger.sendScreenLog("111", "1898")
                val callItem = selectedCallItem
                if (callItem != null) {
                    // Shared contents start only when the item carries the intent. Otherwise the
                    // click is swallowed and still reported as handled.
                    val intent = callItem.fenmeVanSharedContentsIntent
                    if (intent != null) {
                        fragment.startActivitySafely(intent)
                        return true
                    }
                }
            }

            // Opens the tag dialog with the current tag, a prefill suggestion, the presenter's
            // number and a screen id. The dialog anchors to the toolbar, a view or nothing.
            R.id.menu_tag -> {
                SaLogger.sendScreenLog("111", "1794")

                val currentTag = tagText
                val anchorView = if (DebugLog.isLargeScreen()) {
                    anchor
                } else {
                    bottomNavigation.findViewById<View>(R.id.menu_tag)
                }

                val bundle = Bundle()
                bundle.putString("KEY_TAG", currentTag)

                val presenter = fragment.callHistoryPresenter
                // Picks the prefill in priority order. First a non-empty aiAnswerCaller. Then the
                // rallaTor caller name, when info exists, the spam reputation is 1 or lower, and
                // the name matches none of the numbers and names passed to isNotInList. Last, in
                // North America only, the call log's cnapName and then its assertedDisplayName.
                // With no presenter, or when nothing qualifies, the prefill is null.
                val prefillTag = run {
                    var resolved: String? = null
                    if (presenter == null) {
                        null
                    } else {
                        val trimmedPattern = ActionTextUtils.directionMarkPattern
                        val callLog = presenter.callLog
                        val rallaTorData = presenter.rallaTorData
                        val displayNumber = presenter.number
                        val cnapName = presenter.cnapName
                        val e164Number = presenter.e164Number
                        val aiAnswerCaller = presenter.aiAnswerCaller

                        if (aiAnswerCaller != null && aiAnswerCaller.length > 0) {
                            resolved = aiAnswerCaller
                        }

                        if (resolved == null) {
                            var callerName: String? = null
                            if (rallaTorData != null &&
                                rallaTorData.hasInfo() &&
                                rallaTorData.getSpamReputation() <= 1 &&
                                ActionTextUtils.isNotInList(
                                    rallaTorData.getCallerName().also { callerName = it },
                                    displayNumber,
                                    cnapName,
                                    e164Number,
                                    callLog?.number,
                                    callLog?.cachedFormattedNumber,
                                    callLog?.e164Number
                                )
                            ) {
                                resolved = callerName
                            }

                            if (resolved == null) {
                                // The local names are crossed: assertedDisplayName holds the log's
                                // cnapName, so cnapName wins over the log's assertedDisplayName.
                                val assertedDisplayName = callLog?.cnapName
                                val logAssertedName = callLog?.assertedDisplayName
                                if (ActionTextUtils.isNorthAmerica()) {
                                    val chosen = when {
                                        assertedDisplayName != null && assertedDisplayName.length > 0 -> assertedDisplayName
                                        logAssertedName != null && logAssertedName.length > 0 -> logAssertedName
                                        else -> null
                                    }
                                    resolved = chosen
                                }
                            }
                        }

                        resolved
                    }
                }

                bundle.putString("KEY_TAG_PREFILL", prefillTag)

                val presenter2 = fragment.callHistoryPresenter
                // A missing presenter or number becomes an empty string, so KEY_PHONE_NUMBER is
                // never null, unlike KEY_TAG_PREFILL.
                var displayNumber = presenter2?.number
                if (displayNumber == null) {
                    displayNumber = ""
                }
                bundle.putString("KEY_PHONE_NUMBER", displayNumber)
                bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true)
                bundle.putString("KEY_TAG_SCREEN_ID", "111")

                val fragmentManager = fragment.requireActivity().supportFragmentManager
                // The shared static tag is set before show, and show is called with a null tag.
                BaseDialogFragment.TAG = "AddTagDialog"
                AddTagDialogFragment().also { dialog ->
                    if (anchorView != null) {
                        // A Toolbar anchor is handed over as the dialog's toolbar, while any other
                        // view becomes its anchor view.
                        when (anchorView) {
                            is Toolbar -> dialog.toolbar = anchorView
                            else -> dialog.setAnchorView(anchorView)
                        }
                    }
                    dialog.arguments = bundle
                    dialog.isCancelable = true
                    // Results from the dialog come back to the fragment through this handler. The
                    // dialog is then kept on the fragment as its addTagDialog.
                    dialog.resultListener = CallHistoryResultHandler(fragment, 1)
                    dialog.show(fragmentManager, null)
                    fragment.dialogFragment = dialog
                }
                return true
            }

            else -> return false
        }

        return true
    }

    /**
     * With the firewall package installed, it opens that app's config dialog for the selected
     * number, sending "allowlist" for 8 and "blocklist" for any other value. Without the package,
     * it shows a dialog that cannot be cancelled, with a settings button. With no selected item it
     * does nothing.
     */
    fun addNumberToList(listType: Int) {
        val callItem = selectedCallItem ?: return

        val hasFirewall = Logger2.isPackageInstalled(0, "com.sec.android.app.firewall")

        if (hasFirewall) {
            val number = callItem.number
            val listName = if (listType == 8) "allowlist" else "blocklist"
            val intent = Intent("com.sec.android.app.firewall.action.CONFIG_DIALOG").apply {
                `package` = "com.sec.android.app.firewall"
                putExtra("number", number)
                putExtra("list", listName)
            }
            host.fragment.startActivitySafely(intent)
            return
        }

        val dialog = AlertDialog.Builder(context)
        val params = dialog
        // The title and body are format strings that take the app name as their argument.
        params.setTitle(getLocalizedString(R.string.callsettings_renlato_enable_dialog_title)
            .format(getLocalizedString(R.string.callsettings_renlato_app_name)))
        params.setMessage(getLocalizedString(R.string.callsettings_renlato_enable_dialog_body)
            .format(getLocalizedString(R.string.callsettings_renlato_app_name)))
        params.setCancelable(false)

        // The listener gets the builder and this controller, so the settings action runs from the
        // positive button.
        dialog.setPositiveButton(
            R.string.menu_detail_settings,
            RenlaToDialogListener(0, dialog, this)
        )
        dialog.setNegativeButton(R.string.cancel, DialogButtonClickListener(10))
        dialog.create().show()
    }

    fun getLocalizedString(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * Builds and launches a contact-editor intent for the presenter's number. Type 1 inserts or
     * edits a raw contact, type 0 inserts a new one, and other values leave the action unset.
     * Later name extras replace earlier ones, so the last matching source wins. For example, a
     * cached tag "Work" replaces a cnapName put in the postal step.
     */
    fun openContactEditor(type: Int) {
        val fragment = host.fragment
        // Asserted non-null: calling this with no presenter throws.
        val presenter = fragment.callHistoryPresenter!!

        val viewItemGen = presenter.communicationViewItemGenerator
        // The card's tag becomes the cached display name, unless it equals the generator's add-tag
        // label, which counts as no tag. The stored value is read back at once as
        // cachedDisplayName.
        val tagString = if (viewItemGen == null) {
            ""
        } else {
            val item = viewItemGen.item
            val tagValue = if (item == null) "" else item.tag
            val addTagLabel = viewItemGen.getString(R.string.add_tag)
            if (addTagLabel == tagValue) "" else tagValue
        }

        presenter.cachedDisplayName = tagString

        val intent = presenter.callIntent
        // Defaults to 1 when there is no launch intent or no EXTRA_TYPE. It is used only by
        // applyExtras.
        val extraType = intent?.getIntExtra("EXTRA_TYPE", 1) ?: 1
        val number = presenter.number
        val displayName: String = presenter.displayName
        val cachedDisplayName = presenter.cachedDisplayName
        val aiAnswerCaller = presenter.aiAnswerCaller
        val callLog = presenter.callLog
        val rallaTorData = presenter.rallaTorData

        val editorIntent = Intent().apply {
            flags = 603979776

            when (type) {
                1 -> {
                    action = "android.intent.action.INSERT_OR_EDIT"
                    setType("vnd.android.cursor.item/raw_contact")
                    putExtra("hideUpButton", true)
                }
                0 -> {
                    action = "android.intent.action.INSERT"
                    data = ContactsContract.RawContacts.CONTENT_URI
                    putExtra("from_external_samsung_contact", false)
                }
            }

            // Caller-name and postal extras apply only when operator calls are enabled or the CSC
            // code is "CAN", and the call log entry is found.
            val shouldAddPostal = if (CscFeatureUtil.isOpCallEnabled() ||
                "CAN" == CscFeatureUtil.getCscCode()
            ) {
                !callLog.isNotFound()
            } else {
                false
            }

            if (shouldAddPostal) {
                var cnapName = callLog.cnapName
                var callerNameP = callLog.cachedCityId
                if (CscFeatureUtil.isSupportedByCsc()) {
                    // A lookup result replaces cnapName only with a non-empty, non-placeholder
                    // name. The city id is re-read only when the result has postal info.
                    val lookupResult = ContactLookup.lookup(Logger2.getContext().applicationContext, number)
                    if (lookupResult != null) {
                        val lookupCnapName = lookupResult.cnapName
                        if (lookupCnapName != null &&
                            lookupCnapName.isNotEmpty() &&
                            !ContactLookup.isPlaceholder(lookupCnapName)
                        ) {
                            cnapName = lookupCnapName
                        }

                        if (lookupResult.hasPostalInfo()) {
                            callerNameP = ContactLookup.getCityId(number, true)
                        }
                    }
                }

                val callerNo = callLog.firstName
                val callLogId = callLog.lastName

                // Uses the log's first and last names when either is present or cnapName is empty.
                // In that case the first name goes in as name, but only if it differs from the
                // number, and the last name goes in as data3. Otherwise cnapName is the name.
                if (cnapName == null || cnapName.isEmpty() ||
                    (callerNo != null && callerNo.isNotEmpty()) ||
                    (callLogId != null && callLogId.isNotEmpty())
                ) {
                    if (callerNo != null &&
                        callerNo.isNotEmpty() &&
                        !TextUtils.equals(callerNo, number)
                    ) {
                        putExtra("name", callerNo)
                    }
                    if (callLogId != null && callLogId.isNotEmpty()) {
                        putExtra("data3", callLogId)
                    }
                } else {
                    putExtra("name", cnapName)
                }

                putExtra("cnam", true)
                // The postal extras are added only for a non-empty city id, with postal_type set
                // to 1.
                if (callerNameP != null && callerNameP.isNotEmpty()) {
                    Logger2.logInfo("CallHistoryIntentUtil", "CityId :$callerNameP")
                    putExtra("postal", callerNameP)
                    putExtra("postal_type", 1)
                }
            }

            if (CscFeatureUtil.isSupportedByCsc()) {
                ContactLookup.applyExtras(extraType, this, number)
            }

            when {
                !cachedDisplayName.isNullOrEmpty() -> {
                    putExtra("name", cachedDisplayName)
                }

                aiAnswerCaller.isNotEmpty() -> {
                    putExtra("name", aiAnswerCaller)
                    putExtra("isCallScreeningName", true)
                }

                displayName.isNotEmpty() && RallaTorUtil.isWhoWhoAgreed() && CallHistoryUtils.hasRallaTorInfo(
                    rallaTorData
                ) -> {
                    putExtra("name", displayName)
                }

                displayName.isNotEmpty() && CallHistoryUtils.hasRallaTorInfo(rallaTorData) &&
                        rallaTorData.getSpamReputation() <= 1 &&
                        rallaTorData.getCallerName().isNotEmpty() -> {
                    putExtra("name", displayName)
                }
            }

            // A number that passes the email check is sent as email, and anything else as phone.
            if (DialerUtils.isValidEmail(number)) {
                putExtra("email", number)
            } else {
                putExtra("phone", number)
            }

            putExtra("from_camera_icon", false)
            putExtra("finishActivityOnSaveCompleted", true)
            putExtra("finishActivityOnSaveCompleted", true)
        }

        val launcher = fragment.shareLauncher
        // The editor starts with the fragment's external launcher. The transition view is the
        // fragment's menu_add view, found from fragment.view.
        fragment.launchIntentWithTransition(launcher, editorIntent, fragment.view.findViewById<View>(R.id.menu_add))
    }
}

/** The bar's large-screen check, as DebugLog's callers name it: smallest width of 600 dp or more. */
private fun DebugLog.isLargeScreen(): Boolean = ui.ViewUtils.isLargeScreen()

/** Whether the app runs its tablet layout, judged for the application context. */
private fun DeviceSpec.isTabletLayout(): Boolean = isTabletUi(Logger2.getContext())

// openContactEditor reads the running presenter (callhistory.CallHistoryPresenter) under the older
// presenter's names: its contact-card generator (contactLoader), the card's tag (the call log's
// tag, which the generator shows in place of the number) and the generator's resource strings.
private val callhistory.CallHistoryPresenter.communicationViewItemGenerator: app.block.CommunicationViewItemGenerator?
    get() = contactLoader

private class CardTag(val tag: String)

/**
 * Builds a new CardTag on every read, with an empty tag when callLog.tag is null. Because of this,
 * tagValue in openContactEditor comes from the log's tag.
 */
private val app.block.CommunicationViewItemGenerator.item: CardTag get() = CardTag(callLog.tag ?: "")

private fun app.block.CommunicationViewItemGenerator.getString(res: Int): String = getString3(res)

/** The intent the screen was opened with. */
private val callhistory.CallHistoryPresenter.callIntent: Intent? get() = launchIntent

/** Schedulers' io scheduler, called on the presenter's instance. */
private fun app.dispatch.Schedulers.io(): io.reactivex.rxjava3.core.Scheduler = app.dispatch.Schedulers.io()

/**
 * The favourite switch of the screen's contact: Contacts.STARRED written through its contact uri.
 * The third argument's role shows at no call (the bar passes false); it changes nothing here.
 */
private class ContactFavoriteWriter(val context: Context) {
    // The update is deferred until the Completable is subscribed, and it runs on whichever
    // scheduler subscribeOn picks. flag is not read.
    fun setFavorite(contactUri: android.net.Uri, favorite: Boolean, flag: Boolean): io.reactivex.rxjava3.core.Completable =
        io.reactivex.rxjava3.core.Completable.fromAction {
            val values = android.content.ContentValues()
            // STARRED is written as 1 or 0.
            values.put(ContactsContract.Contacts.STARRED, if (favorite) 1 else 0)
            // The update uses no selection, so it targets exactly the row at contactUri. The count
            // of updated rows is discarded.
            context.contentResolver.update(contactUri, values, null, null)
        }
}

/**
 * Each access builds a new writer on the context returned by Logger2.getContext(), so the writer
 * keeps no state between favourite clicks.
 */
private val CallHistoryModelSet.contactRepository: ContactFavoriteWriter
    get() = ContactFavoriteWriter(Logger2.getContext())

/**
 * The launcher the bar starts the contact editor with: the fragment's launcher whose result is
 * not used (the editor saves on its own and the screen reloads on the contact change). This is a guess.
 */
private val CallHistoryFragment.shareLauncher get() = externalLauncher

/** Starts the intent from the given view: as a pop-over from it, or through the launcher. */
private fun CallHistoryFragment.launchIntentWithTransition(
    launcher: androidx.activity.result.ActivityResultLauncher<Intent>, intent: Intent, view: View?
) = launchIntent(launcher, intent, view)

/**
 * Whether the id falls in the ranges CallUtils.isValidTimestamp checks (the external / Knox id
 * ranges the presenters test before a quick-contact view): the same check under this name. This is a guess.
 */
private fun DialerUtils.isReliableTimestamp(id: Long): Boolean = app.place.review.CallUtils.isValidTimestamp(id)

/** The open tag dialog, kept on the fragment (its addTagDialog). */
private var CallHistoryFragment.dialogFragment: AddTagDialogFragment?
    get() = addTagDialog
    set(value) {
        // Writes straight through to the fragment's addTagDialog, so reads of dialogFragment and
        // addTagDialog always agree.
        addTagDialog = value
    }
