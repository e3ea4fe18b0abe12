/*
 * Drives a detail screen's bottom action bar. It fills a BottomNavigationView from the flags in a
 * MenuViewItem, animates the bar container in and out, shows a spam detail line, and keeps the
 * list's bottom margin clear of both. The owner sets menuState and then calls updateMenu, which
 * rebuilds the menu and sets the favorite and block items. updateMenu then calls updateDetailText,
 * which calls updateMargins, and it may show an add-tag tip. Item clicks go through a
 * MenuItemHandler, whose dialogs are kept in selectionCallback and actionCallback. List actions go
 * to an external firewall app by intent, or to an explanatory dialog when that app is not enabled.
 */
package calllog.ui
import android.util.TypedValue
import io.reactivex.rxjava3.core.Completable

import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogChoiceClickListener
import app.clicks.DispatchingClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.detail.calllog.view.dialog.AddTagTip
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.common.PackageManagerUtil
import app.contacts.datasource.TaskRunnable
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams
import app.layoutlisteners.MultiLayoutListener
import profile.ProfileUtil
import app.dispatch.Schedulers as SchedulerProvider
import app.tags.MenuItemHandler
import app.viewitem.MenuViewItem
import java.util.concurrent.TimeUnit
import com.samsung.android.sem.semRequestAccessibilityFocus

class CallHistoryActionBar(view: View, val context: Context, var tabletMode: Boolean, val ownerId: Long, listener: CallHistoryBlockListener) {
    /**
     * The listener is kept under its CallLogJoiner interface. Methods that need the fragment cast
     * it back to CallHistoryBlockListener, so any other implementation would throw there.
     */
    val listener: CallLogJoiner = listener
    /**
     * Null until the owner sets it. updateMenu treats null as an empty bar, while updateDetailText
     * and showFirewallDialog require it to be set.
     */
    var menuState: MenuViewItem? = null
    var selectionCallback: AlertDialog? = null
    var actionCallback: AlertDialog? = null
    var tagTip: AddTagTip? = null

    /** The items dialog of the more button (MenuItemHandler stores it here), closed with the screen. */
    var optionsDialog: AlertDialog?
        get() = selectionCallback
        set(value) {
            selectionCallback = value
        }

    /**
     * Closes the items of the more button (this bar's overflow menu) if they are open, as the SESL bottom bar's
     * hideOverflowMenu did; the fragment calls it when the screen goes away.
     */
    fun hideOverflowMenu() {
        optionsDialog?.dismiss()
        optionsDialog = null
    }

    /** The block confirmation dialog (MenuItemHandler stores it as actionCallback), closed with the screen. */
    var confirmDialog: AlertDialog?
        get() = actionCallback
        set(value) {
            actionCallback = value
        }

    /** The add-tag tip over the tag item, under the name the fragment dismisses it by. */
    var addTagTip: AddTagTip?
        get() = tagTip
        set(value) {
            tagTip = value
        }
    var selectAllChecked = false
    var blocked = false
    var extraBottomMargin = 0
    /**
     * When true, updateMenu restarts the show animation even if the container is already visible.
     */
    var forceShow = false
    /**
     * detailHidden and detailVisible together decide whether updateMargins adds extraBottomMargin.
     * Only a detail line that is visible and not hidden adds it.
     */
    var detailHidden = false
    var detailVisible = false
    /**
     * Starts true so the tag tip can appear on the first suitable updateMenu. It is cleared once
     * the tip is built and set again by a true showTagTip argument.
     */
    var tagTipPending = true
    var pendingText = ""
    var title: String = ""
    /**
     * The contact's favorite state. updateMenu's first argument is the favorite flag (CallHistoryHandler kind 7 passes
     * callStats.isFavorite) and is kept in selectAllChecked for item 2131363001, the favorite item the bar's
     * MenuItemHandler toggles.
     */
    val favorite: Boolean
        get() = selectAllChecked
    /** The call's tag text: updateMenu's third argument (CallHistoryHandler kind 7 passes callLog.tag), kept in pendingText. */
    val tagText: String
        get() = pendingText
    /**
     * The views are looked up once from the given root. A missing view throws during construction.
     */
    val menuContainer: LinearLayout = view.findViewById<LinearLayout>(2131361987)!!
    val bottomNav: BottomNavigationView = view.findViewById<BottomNavigationView>(2131361958)!!
    val detailLayout: LinearLayout = view.findViewById<LinearLayout>(2131362351)!!
    val detailText: TextView = view.findViewById<TextView>(2131362348)!!
    val recyclerView: RoundedCornerRecyclerView = view.findViewById<RoundedCornerRecyclerView>(2131362773)!!
    val bottomMargin: Int = context.resources.getDimensionPixelSize(2131165316)
    val showAnimation: Animation = AnimationUtils.loadAnimation(context, 2130772147)
    val hideAnimation: Animation = AnimationUtils.loadAnimation(context, 2130772148)

    /**
     * The show animation gets a PanelAnimationListener with 1 and the hide animation one with 0.
     * The first updateMargins uses only bottomMargin because detailVisible starts false.
     */
    init {
        bottomNav.setOnItemSelectedListener(MenuItemHandler(3, this))
        showAnimation.setAnimationListener(PanelAnimationListener(this, 1))
        hideAnimation.setAnimationListener(PanelAnimationListener(this, 0))
        val vto = detailLayout.viewTreeObserver
        vto.addOnGlobalLayoutListener(MultiLayoutListener(1, this))
        bottomNav.visibility = View.VISIBLE
        updateMargins()
    }

    fun addMenuItem(itemId: Int, order: Int, title: Int, icon: Int, contentDesc: Int) {
        val item = bottomNav.menu.add(0, itemId, order, title)
        item.setIcon(icon)
        // Flag 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so these items take a slot on the bar.
        item.setShowAsActionFlags(2)
        item.contentDescription = getText(contentDesc)
    }

    fun addOverflowItem(itemId: Int, order: Int, title: Int) {
        val item = bottomNav.menu.add(0, itemId, order, title)
        // Flag 0 is SHOW_AS_ACTION_NEVER, and the content description reuses the title text.
        item.setShowAsActionFlags(0)
        item.contentDescription = getText(title)
    }

    /**
     * Rebuilds the bar from menuState. selectedMode is the favorite flag, blocked picks the block
     * item's look, and newTitle becomes pendingText. showTagTip re-arms the tag tip, forceHide
     * animates the container out while the items are still rebuilt, and hideDetail is passed to
     * updateDetailText.
     */
    fun updateMenu(selectedMode: Boolean, blocked: Boolean, newTitle: String?, showTagTip: Boolean, forceHide: Boolean, hideDetail: Boolean) {
        val menuViewItem = menuState
        val menuContainer = this.menuContainer
        // With no state or no visible items, the bar is only animated out if it is showing. The
        // menu, the detail line and the margins keep their last values.
        if (menuViewItem == null || menuViewItem.countVisible == 0) {
            if (menuContainer.visibility == View.VISIBLE) {
                menuContainer.startAnimation(hideAnimation)
            }
            return
        }
        if (!forceHide) {
            if (menuContainer.visibility != View.VISIBLE || forceShow) {
                menuContainer.startAnimation(showAnimation)
            }
        } else if (menuContainer.visibility == View.VISIBLE) {
            menuContainer.startAnimation(hideAnimation)
        }
        // A null or empty title gives an empty pendingText, which is one of the tag tip's
        // conditions.
        pendingText = if (newTitle != null && newTitle.isNotEmpty()) newTitle else ""
        if (showTagTip) {
            tagTipPending = true
        }
        val bottomNav = this.bottomNav
        // The favorite item's old view is read before menu.clear(). Its activated state shows
        // whether the favorite state changed (a missing view counts as changed), and its
        // accessibility focus is noted so it can be restored on the new view.
        val previousSelectAll: View? = bottomNav.findViewById(2131363001)
        val changedSelectedState = previousSelectAll == null || previousSelectAll.isActivated != selectedMode
        val hadFocus = previousSelectAll?.isAccessibilityFocused ?: false
        val selectAllButton: View? = bottomNav.findViewById(2131363001)
        if (selectAllButton != null) {
            selectAllButton.isActivated = false
        }
        bottomNav.menu.clear()
        val bundle = menuState
        if (bundle != null && bundle.menuVisibilityList.isNotEmpty()) {
            val visible = bundle.menuVisibilityList
            // Flags 0 to 6 map to bar items in order, and each item uses its flag index as its
            // menu order.
            if (visible[0]) {
                selectAllChecked = selectedMode
                val contentDesc = if (selectedMode) 2131952558 else 2131952526
                addMenuItem(2131363001, 0, 2131952547, if (selectedMode) 2131231606 else 2131231605, contentDesc)
            }
            if (visible[1]) {
                addMenuItem(2131362976, 1, 2131952525, 2131231601, 2131952744)
            }
            if (visible[2]) {
                addMenuItem(2131363058, 2, 2131953288, 2131231609, 2131953288)
            }
            if (visible[3]) {
                addMenuItem(2131363051, 3, 2131952568, 2131231608, 2131952568)
            }
            if (visible[4]) {
                addMenuItem(2131362981, 4, 2131952571, 2131231610, 2131952571)
                // The block item was just added with the blocked look, so updateBlockItem switches
                // it to the unblocked look when needed.
                updateBlockItem(blocked)
            }
            if (visible[5]) {
                addMenuItem(2131362996, 5, 2131952536, 2131231604, 2131952536)
            }
            if (visible[6]) {
                addMenuItem(2131363036, 6, 2131952561, 2131231607, 2131952561)
            }
        }
        // Number of visible items that do not fit into the five bottom bar slots
        var count = 0
        val bundle2 = menuState
        // When doNotShowOption is set, count stays 0 and no overflow items are added.
        if (bundle2 != null && !bundle2.doNotShowOption) {
            val total = bundle2.countVisible
            // menuVisibilityList needs at least 7 flags here, and 13 once overflow items are
            // added, or the indexing throws. Example: countVisible 8 with 6 of the first seven
            // flags on gives 8 - 5 = 3; with 4 on, it gives 8 - 4 = 4.
            val visCount = bundle2.menuVisibilityList.subList(0, 7).count { it }
            count = total - if (visCount > 5) 5 else visCount
        }
        if (count > 0) {
            val bundle3 = menuState!!
            val visible = bundle3.menuVisibilityList
            if (visible[7]) {
                addOverflowItem(2131362992, 7, 2131952529)
            }
            if (visible[8]) {
                addOverflowItem(2131362991, 8, 2131952528)
            }
            if (visible[9]) {
                addOverflowItem(2131363037, 9, 2131953017)
            }
            if (visible[10]) {
                addOverflowItem(2131363053, 10, 2131953180)
            }
            if (visible[11]) {
                addOverflowItem(2131363069, 11, 2131953542)
            }
            if (visible[12]) {
                addOverflowItem(2131363022, 12, 2131952554)
            }
        }
        // menuState is non-null at this point because of the early return, which updateDetailText
        // relies on.
        updateDetailText(hideDetail)
        val selectAllItem = bottomNav.findViewById<View>(2131363001)
        if (selectAllItem != null) {
            selectAllItem.isActivated = selectAllChecked
            // The announcement and the focus request happen only when the favorite state changed,
            // so a plain rebuild stays silent.
            if (changedSelectedState) {
                selectAllItem.announceForAccessibility(getText(if (selectAllChecked) 2131952545 else 2131952546))
                if (hadFocus) {
                    selectAllItem.semRequestAccessibilityFocus()
                }
            }
        }
        val tagTipTarget = bottomNav.findViewById<View>(2131363058)
        // The tip needs a visible tag item, no tag text, an armed flag and no forced hide.
        // Clearing tagTipPending means each arming builds at most one tip.
        if (tagTipTarget != null && tagTipPending && tagTipTarget.visibility == View.VISIBLE && pendingText.isEmpty() && !forceHide) {
            tagTipPending = false
            val tip = AddTagTip(tagTipTarget.context, tagTipTarget)
            tagTip = tip
            val seProfile = ProfileUtil.getSeDialerPreferenceModel()
            // The tip is scheduled only while the preference allows it and the count is at most 3.
            // Clearing its disposables first drops any earlier pending task. After a 300 ms delay
            // on the io scheduler, TaskRunnable(16, tip) runs on the ui scheduler.
            if (seProfile.preferences.getBoolean("need_to_show_tag_tip", true) && seProfile.getTagTipDisplayCount() <= 3) {
                tip.disposables.clear()
                val disposables = tip.disposables
                val delayed = Completable.complete().delay(300L, TimeUnit.MILLISECONDS)
                disposables.add(delayed.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui()).subscribe(TaskRunnable(16, tip)))
            }
            val presenter = (listener as CallHistoryBlockListener).fragment.presenter!!
            val dataModel = presenter.dataModel
            // The tip is dismissed once it has been counted more than three times
            val displayCount = dataModel.preferenceModel.getTagTipDisplayCount()
            // The count is raised every time the tip is built, even when it was not scheduled. For
            // example, a stored 3 is written back as 4, and dismissTagTip is called.
            dataModel.preferenceModel.preferences.putInt(displayCount + 1, "tag_tip_display_count")
            if (displayCount >= 3) {
                presenter.dismissTagTip()
            }
        }
    }

    /**
     * menuId 8 picks the allow list and any other id picks the block list. Without the enabled
     * firewall app, a non-cancelable dialog is built instead; its positive button goes to
     * DialogChoiceClickListener with code 2.
     */
    fun showFirewallDialog(menuId: Int) {
        val packageName = "com.sec.android.app.firewall"
        if (PackageManagerUtil.isAppEnabled(0, packageName)) {
            val list = if (menuId == 8) "allowlist" else "blocklist"
            val intent = Intent("com.sec.android.app.firewall.action.CONFIG_DIALOG")
            intent.setPackage(packageName)
            val menuItemData = menuState
            // menuState must be set here, or the !! throws.
            intent.putExtra("number", menuItemData!!.number)
            intent.putExtra("list", list)
            (listener as CallHistoryBlockListener).fragment.startActivitySafely(intent)
            return
        }
        val builder = DialogBuilder(context)
        val dialogTitle = String.format(getText(2131951855), getText(2131951853))
        val params = builder
        params.setTitleText(dialogTitle)
        val msg = String.format(getText(2131951854), getText(2131951853))
        params.setMessageText(msg)
        (params.target as AlertDialogParams).cancelable = false
        builder.setPositiveButtonRes(2131952540, DialogChoiceClickListener(builder, 2, this))
        builder.setNegativeButtonRes(2131951859, DialogButtonClickListener(10))
        builder.build().show()
    }

    fun getText(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * The overflow's list items (their menu codes, as app.calls.CallMenuAction): 7 adds the screen's
     * number to the block list, 8 to the allow list. As the bottom navigation controller's
     * addNumberToList, the number goes to the firewall app's list dialog; without that app (or
     * without a number) nothing is opened and the click is only logged.
     */
    fun updateBlockItem(listType: Int) {
        val fragment = (listener as CallHistoryBlockListener).fragment
        val number = fragment.presenter?.number
        if (number == null || !app.Logger2.isPackageInstalled(0, "com.sec.android.app.firewall")) {
            app.Logger2.log("CallHistoryActionBar", "add to list $listType: no firewall app or number")
            return
        }
        val intent = Intent("com.sec.android.app.firewall.action.CONFIG_DIALOG")
        intent.setPackage("com.sec.android.app.firewall")
        intent.putExtra("number", number)
        intent.putExtra("list", if (listType == 8) "allowlist" else "blocklist")
        fragment.startActivitySafely(intent)
    }

    /**
     * blocked is stored even when the item is absent, so it always reflects the last request. The
     * item gets one of two icon, title and description sets.
     */
    fun updateBlockItem(isBlocked: Boolean) {
        blocked = isBlocked
        val menu = bottomNav.menu
        val item = menu.findItem(2131362981)
        if (item != null) {
            if (isBlocked) {
                item.setIcon(2131231610)
                item.setTitle(2131952571)
                item.contentDescription = getText(2131952571)
            } else {
                item.setIcon(2131231602)
                item.setTitle(2131952530)
                item.contentDescription = getText(2131952530)
            }
        }
    }

    /**
     * Rebuilds the bar for the number's current state: the presenter loads the bottom navigation
     * again, and its result updates this bar's menu and spam detail line. Nothing happens while
     * the fragment has no presenter.
     */
    fun refresh() {
        (listener as CallHistoryBlockListener).fragment.presenter?.loadBottomNavigation()
    }

    /**
     * The list's bottom margin is bottomMargin, plus extraBottomMargin when the detail line is
     * shown and not hidden. For example, 56 + 20 gives 76 px, while a hidden line gives 56.
     */
    fun updateMargins() {
        var margin = bottomMargin
        if (detailVisible && !detailHidden) {
            margin += extraBottomMargin
        }
        val rv = recyclerView
        val lp = rv.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, margin)
        // Assigning the params again makes the list lay out with the new margin.
        rv.layoutParams = lp
    }

    /**
     * The spam line is shown only when menuState has spam info with non-empty text and hideDetail
     * is false. In every case detailHidden is stored and the margins are recomputed, so menuState
     * must not be null.
     */
    fun updateDetailText(hideDetail: Boolean) {
        detailHidden = hideDetail
        val menuItemData = menuState!!
        val spam = menuItemData.spamInfo
        val spamText = spam?.text
        if (spam != null && spamText != null && spamText.isNotEmpty() && !hideDetail) {
            detailVisible = true
            val provider = spam.provider
            detailLayout.visibility = View.VISIBLE
            detailText.text = spam.text
            // An empty provider leaves any earlier content description in place.
            if (provider.isNotEmpty()) {
                val desc = context.getString(2131952851, provider)
                detailText.contentDescription = desc
            }
            // For one provider the text size is set in pixels from a dimension. Other providers
            // keep whatever size was last set.
            if (provider == "whowho") {
                val textSize = context.resources.getDimensionPixelSize(2131165424)
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
            // Clicks on the line are dispatched with code 9 and the spam info.
            detailText.setOnClickListener(DispatchingClickListener(this, 9, spam))
        } else {
            detailVisible = false
            detailLayout.visibility = View.GONE
        }
        updateMargins()
    }

    /**
     * A compact screen height (under 300dp) hides the spam detail line, as updateMenu's hideDetail
     * does; the list margins follow. Before the first menu the flag is only kept for updateMargins.
     */
    fun setCompactHeight(compact: Boolean) {
        if (menuState != null) {
            updateDetailText(compact)
        } else {
            detailHidden = compact
            updateMargins()
        }
    }
}
