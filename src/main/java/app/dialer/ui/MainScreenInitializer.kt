/*
 * Runs or builds one step of main-screen setup chosen by initType and returns either Unit or a new
 * listener object. Type 0 resets the contact list's account filter through the presenter of the
 * second app bar observer's fragment. Type 1 wraps the main layout view in a WindowFrameHolder
 * whose listener refreshes contacts on selection changes. Any other type returns an
 * AppBarOffsetListener of kind 1. The private extensions above the class give existing getters the
 * names the invoke body reads.
 */
package app.dialer.ui

import android.view.View
import app.calllog.picker.AppBarOffsetListener
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.AccountFilter
import app.contactdata.ContactListFilterModel
import app.contacts.list2.ContactsRepository
import app.dialer.ui.ContactListAppBarListener as ContactAppBarObserver
import app.profile.AppModelSet
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

// The names this file reads, on the classes they stand for: the manager's observer list and activity, the list
// fragment's presenter, and the list's account-filter model (the one ContactsRepository.account reads).
private val AppBarManager.observers: List<AppBarObserver>
    get() = getObservers()
private val AppBarManager.activity
    get() = mActivity
private val ContactListView.presenterOrNull
    get() = getPresenter()
private val ContactsRepository.contactListFilterModel: AppModelSet
    get() = app.profilecard.holder.StorageFragment.dependencies
private val AppModelSet.filter: Lazy<ContactListFilterModel>
    get() = filterLazy
/** Stores [accountFilter] as the list's filter (ContactListFilterModel.setFilter). */
private fun ContactListFilterModel.saveFilter(accountFilter: AccountFilter) = setFilter(accountFilter)

class MainScreenInitializer(
    private val initType: Int,
    private val appBarManager: AppBarManager
) : () -> Any {

    override fun invoke(): Any {
        return when (initType) {
            0 -> {
                // The observer at index 1 must be a ContactListAppBarListener; a shorter list or
                // another type throws here.
                val email = appBarManager.observers[1] as ContactAppBarObserver
                // With no fragment or no presenter, nothing changes, and the filter is saved only
                // when the lazy model yields a non-null value.
                email.contactListFragment?.presenterOrNull?.let { presenter ->
                    val j = presenter.contactsRepository
                        .contactListFilterModel.filter.value
                    j?.saveFilter(AccountFilter(-2, null, null, null))
                }
                Unit
            }
            1 -> {
                // findViewById can return null, and the View? type lets that null pass into
                // WindowFrameHolder.
                val appBarLayout = appBarManager.activity.findViewById<View?>(R.id.dialtacts_main_layout)
                WindowFrameHolder(
                    appBarLayout,
                    SelectionChangeListener(appBarManager)
                )
            }
            else -> {
                AppBarOffsetListener(1, appBarManager)
            }
        }
    }
}
