/*
 * Keeps the call history toolbar's mode flags and turns them into the toolbar's look and menu.
 * updateState writes the flags, then sets the toolbar width, navigation icon, title and title
 * margin, and ends with invalidateMenu. The menu provider registered at construction then rebuilds
 * the menu through inflateMenu, which reads the same flags. updateControl wraps updateState for
 * pane changes and rebuilds the menu at once after a configuration change. The flags must be
 * written before the menu is invalidated, because the menu is built only from them.
 */
package app.callhistory

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.addMenuProvider
import androidx.appcompat.widget.invalidateMenu
import contactselection.NavigationClickListener
import app.text.DebugLog
import app.delegate.DelegateHost
import com.samsung.android.dialer.R
import com.samsung.android.sem.semIsPopOver

/**
 * Holds the toolbar state flags that MenuActionHandlerLegacyKinds kind 0 reads to build and prepare the menu.
 */
class CallHistoryToolbar(
    val view: View,
    var host: DelegateHost?,
) {
    /** The fragment carrier; the fragment clears it when its view goes. */
    var listener: DelegateHost?
        get() = host
        set(value) {
            host = value
        }
    var isPrimary = false
    var isMultiSelect = false
    var isHidden = false
    var isSplit = false
    var hasDeleteAction = false
    var showInfo = false
    var selectedCount = 0
    var isDeleteAll = false
    /**
     * When set, inflateMenu adds this controller's items on large screens outside multi-select and
     * checks the favorite item from its isFavorite value.
     */
    var favoriteMenu: CallHistoryBottomNavController? = null

    val context: Context = view.context
    /**
     * The !! throws when the inflated view has no toolbar with this id, so construction fails
     * early rather than at the first update.
     */
    val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.call_history_one_pane_toolbar)!!

    init {
        // The provider gets this instance, so every later invalidateMenu rebuilds the menu from
        // the flags as they are at that moment.
        toolbar.addMenuProvider(MenuActionHandlerLegacyKinds(0, this))
    }

    /**
     * Updates the toolbar mode; [keepTitle] leaves the current title untouched.
     */
    fun updateState(primary: Boolean = isPrimary, multiSelect: Boolean = isMultiSelect, keepTitle: Boolean = false, split: Boolean = isSplit, deleteAction: Boolean = hasDeleteAction, info: Boolean = showInfo, hidden: Boolean = isHidden) {
        // Every parameter defaults to the current field, so a caller changes only what it passes;
        // selectedCount and isDeleteAll are not written here.
        isPrimary = primary
        isMultiSelect = multiSelect
        isHidden = hidden
        isSplit = split
        hasDeleteAction = deleteAction
        showInfo = info

        // Multi-select on a small screen shrinks the toolbar to its content; every other case
        // fills the parent width.
        val desiredWidth = if (multiSelect && !isLargeScreen()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        // The width is compared first so requestLayout runs only when the width really changes.
        if (toolbar.layoutParams.width != desiredWidth) {
            toolbar.layoutParams.width = desiredWidth
            toolbar.requestLayout()
        }

        // This is false when resources or the configuration are null, because the null-safe chain
        // then does not equal true.
        val popOverSplit = isSplit && context.resources?.configuration?.semIsPopOver() == true
        // The up arrow shows outside multi-select when the pane is not primary or the layout is
        // split, unless split runs in pop-over. For example, primary and not split gives no arrow,
        // while primary and split outside pop-over gives an arrow.
        if (!multiSelect && (!isPrimary || isSplit) && !popOverSplit) {
            toolbar.setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
            toolbar.setNavigationContentDescription(R.string.description_navigate_up)
            toolbar.setNavigationOnClickListener(NavigationClickListener(1, this))
        } else {
            toolbar.setNavigationIcon(null)
        }

        // Both checks read the fields assigned just above, so they match this call's arguments.
        val onePaneVisible = isPrimary && !isMultiSelect
        val splitNonPrimaryVisible = isSplit && !isMultiSelect && !isPrimary
        if (!keepTitle) {
            // Primary outside multi-select gets the call history title, split non-primary gets the
            // communication history title, and every other case clears the title.
            toolbar.title = when {
                onePaneVisible -> view.context.getString(R.string.call_history)
                splitNonPrimaryVisible -> view.context.getString(R.string.communication_history)
                else -> ""
            }
        }

        if (splitNonPrimaryVisible || onePaneVisible) {
            // Pop-over uses the action bar content inset in either visible case. Otherwise
            // one-pane uses its own title margin and split non-primary gets 0. When neither case
            // holds, the margin is left as it was.
            val inset = if (context.resources != null && context.resources?.configuration?.semIsPopOver() == true) {
                context.resources.getDimensionPixelSize(R.dimen.sesl_action_bar_content_inset)
            } else if (onePaneVisible) {
                context.resources.getDimensionPixelSize(R.dimen.call_history_title_margin_start)
            } else 0
            toolbar.setTitleMarginStart(inset)
        }
        // This runs last, so the provider's rebuild sees every flag set above.
        toolbar.invalidateMenu()
    }

    // The two-pane detail state the fragment last reported.
    var isDetailPaneOpen = false

    /**
     * Re-applies the toolbar for the fragment's pane state: [isTwoPane] is the split flag, and
     * while the detail pane is open in two-pane the detail pane's own menu stands in for this
     * one, so the menu items are hidden. A configuration change rebuilds the menu, whose overflow
     * depends on the screen size. Parameters that are not given keep the current state.
     */
    fun updateControl(
        isTwoPane: Boolean = isSplit,
        isConfigurationChanged: Boolean = false,
        isDetailPaneOpen: Boolean = this.isDetailPaneOpen
    ) {
        // The value is stored first, so later calls that leave this argument out reuse it.
        this.isDetailPaneOpen = isDetailPaneOpen
        // hidden is worked out again on every call. For example, two-pane with the detail open
        // gives true, and one-pane gives false even with the detail open.
        updateState(split = isTwoPane, hidden = isTwoPane && isDetailPaneOpen)
        if (isConfigurationChanged) {
            // The menu is rebuilt straight into the toolbar's current menu with a fresh inflater,
            // after updateState has already requested an invalidation.
            inflateMenu(this, toolbar.menu, MenuInflater(context))
        }
    }

    companion object {
        fun inflateMenu(state: CallHistoryToolbar, menu: Menu, inflater: MenuInflater) {
            // Clearing first keeps repeated builds from adding duplicate items.
            menu.clear()
            // && binds tighter than ||, so a hidden toolbar still gets a menu only on a large
            // screen in multi-select. Any other hidden state leaves the menu empty.
            if (!state.isHidden || isLargeScreen() && state.isMultiSelect) {
                if (isLargeScreen() && !state.isMultiSelect) {
                    // setShowAsActionFlags(2) is MenuItem.SHOW_AS_ACTION_ALWAYS.
                    if (!state.isPrimary && !state.isSplit && state.showInfo) {
                        menu.add(0, R.id.menu_contact_info, 0, R.string.more_info)
                            .setIcon(R.drawable.phone_logs_detail_action_bar_info_detail)
                            .setShowAsActionFlags(2)
                            .setContentDescription(state.context.getString(R.string.more_info))
                    }
                    state.favoriteMenu?.let { favoriteMenu ->
                        favoriteMenu.addMenuItems(menu)
                        menu.findItem(R.id.menu_favorite)?.isChecked = favoriteMenu.isFavorite
                    }

                    // Only items that are visible and have an icon are counted and re-flagged.
                    // Items without an icon keep their own show-as-action setting.
                    val visibleItems = ArrayList<MenuItem>(menu.size())
                    for (i in 0 until menu.size()) {
                        val item = menu.getItem(i)
                        if (item.isVisible && item.icon != null) {
                            visibleItems.add(item)
                        }
                    }

                    // With more than four icons, only the first three stay on the bar
                    val overflowing = visibleItems.size > 4
                    // Five icons put indices 0 to 2 on the bar and move 3 and 4 to overflow. Four
                    // icons all stay on the bar, because overflow starts only above four.
                    visibleItems.forEachIndexed { current, item ->
                        item.setShowAsAction(if (overflowing && current >= 3) MenuItem.SHOW_AS_ACTION_NEVER else MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                } else {
                    // Small screens, and large screens in multi-select, use the one-pane XML menu
                    // and then pin the info and delete items to the bar when the menu has them.
                    inflater.inflate(R.menu.call_history_one_pane_menu, menu)
                    menu.findItem(R.id.menu_contact_info)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    menu.findItem(R.id.menu_delete)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }
        }

        fun isLargeScreen(): Boolean = ui.ViewUtils.isLargeScreen()
    }
}
