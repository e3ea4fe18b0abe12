package strategy

import actionmode.ActionModeDelegate
import android.app.Activity
import app.contacts.list2.ContactListPresenter
import feature.FeatureHelper
import helper.ActionModeSearch
import indexscroll.ContactListIndexScroll
import listlayout.ListLayoutHelper
import swipe.SweepActionController

/**
 * The parts of the contact list that depend on how the list is used: its action mode, the action
 * mode's search field, the index scroll bar, row sweeping and the row layout. The list fragment
 * builds one per view and binds the parts to its views.
 */
class ContactListStrategy(
    @JvmField val activity: Activity?,
    @JvmField val presenter: ContactListPresenter?,
    @JvmField val featureHelper: FeatureHelper?
) {
    @JvmField val actionModeDelegate = ActionModeDelegate()
    @JvmField val actionModeSearch = ActionModeSearch(0, false)
    @JvmField val indexScroll = ContactListIndexScroll()
    @JvmField val sweepActionController = SweepActionController()
    @JvmField val listLayoutHelper = ListLayoutHelper()

    /** The list's empty view (the EMPTY footer and its height); ContactListView builds it with the strategy. */
    @JvmField var emptyViewHelper: contactlist.empty.ContactListEmptyViewHelper? = null

    /** Whether the list searches in its own app bar (large screens) rather than in a search screen. */
    fun supportsInlineSearch(): Boolean = featureHelper?.supportsInlineSearch() ?: false

    /**
     * The app bar moved: the index scroll bar is fitted to the part of the list below it. visible
     * is the app bar's remaining height.
     */
    fun onListVisibleHeightChanged(listHeight: Int, visibleHeight: Int) {
        indexScroll.updateHeight(listHeight - visibleHeight)
        if (listLayoutHelper.recyclerView == null) {
            listLayoutHelper.recyclerView = indexScroll.recyclerView
        }
    }
}
