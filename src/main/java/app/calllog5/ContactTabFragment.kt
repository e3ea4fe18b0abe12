/*
 * Manages the contacts tab of a dialer activity: a contact list fragment in the left container
 * and, on tablet UI, an optional contact detail fragment in a second pane. The host calls bindView
 * to add the list. attachPresenter disables the tab and hides both fragments. detachPresenter
 * enables the tab, shows the fragments again and refreshes the app bar title. The fields
 * contactDetailIntent, detailFragment, wasInTwoPane and createdContactId carry state between these
 * callbacks. onPause and onStart use wasInTwoPane to react when the device moves between tablet
 * and single-pane UI. Contacts created through an intent or an activity result are focused by
 * focusCreatedContact.
 */
package app.calllog5

import android.content.Intent
import android.graphics.Insets
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import contactdetail.ContactDetailFragment
import contactdetail.LayoutChangeListener

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment

import appbar.AppBarHolder
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListRunnable2
import app.text.DebugLog
import contactdetail.presenter.ContactDetailPresenter
import dialtacts.DialtactsTabHost
import app.dialer.ui.PagerStateHolder
import app.dialer.ui.TwoPaneManager
import app.calls.FragmentHostActivity
import app.util5.TaggedHolder
import lazyutil.Utility
import listcontract.ListPresenter
import navigationrail.NavigationRailManager
import pending.PendingActionList
import app.settings.SettingModel
import app.storage.StorageFragment
import activity2.ActivityHook
import app.common.DeviceSpec
import app.Logger2

class ContactTabFragment : ActivityHook() {

    /**
     * Must be assigned before most callbacks run. Many methods call findViewById or DeviceSpec on
     * it without checking, and reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException; only detachPresenter, onDestroyView and onStart check
     * ::activity.isInitialized first.
     */
    lateinit var activity: DialtactsActivity

    val lazyHolder = Utility.createLazy(AppBarObserver(this, 0))

    /**
     * Returned by getMenuId.
     */
    val tabType = 2
    /**
     * Returned by getLayoutId.
     */
    val titleResId = R.string.contactsList

    /**
     * Created once in bindView and reused afterwards; almost every callback does nothing useful
     * while it is null.
     */
    var contactListFragment: ContactListFragment? = null
    var tabController: AppBarHolder? = null

    /**
     * The detail pane is shown by detachPresenter only when both this fragment and
     * contactDetailIntent are non-null; onStart clears both together.
     */
    var detailFragment: ContactDetailFragment? = null
    var contactDetailIntent: Intent? = null

    /**
     * Passed to getAppBarSubTitle when the title is refreshed; a value of 0 yields a single-space
     * subtitle instead of a count.
     */
    var contactCount = 0

    var searchHelper: TaggedHolder? = null

    /**
     * Holds the tablet-UI result seen at the last onPause, so that the next onPause can detect a
     * switch between pane modes and onStart can detect leaving two-pane layout.
     */
    var wasInTwoPane = false

    // -9 means that no newly created contact waits to be focused
    var createdContactId = -9L

    // Actions to run once the activity is available
    val pendingActions = PendingActionList(1)

    /**
     * Only constructs the list fragment when none exists yet, so repeated binding hands the same
     * instance to the host under the tag "contactlist".
     */
    override fun bindView(host: FragmentHostActivity) {
        if (contactListFragment == null) {
            contactListFragment = ContactListFragment()
        }
        host.addFragmentIfNotAdded(R.id.dialtacts_left_container, contactListFragment!!, "contactlist")
    }

    /**
     * Runs when the tab is left. When the list is filtered, it first closes action mode and
     * dismisses any open delete or share dialogs and the share menu, and only then hides the list
     * and detail fragments.
     */
    override fun attachPresenter(host: FragmentHostActivity) {
        contactListFragment?.let { listFragment ->
            isEnabled = false

            val presenter = getContactListPresenter()
            // The presenter is cast to ContactListPresenter here and throughout the class; any
            // other ListPresenter implementation would throw ClassCastException.
            if (presenter != null && (presenter as ContactListPresenter).contactRepository.isFiltered) {
                activity.findViewById<View>(R.id.action_mode_bar)?.visibility = View.GONE
                contactListFragment?.setBottomNavigationVisibility(false, true)
                contactListFragment?.finishActionMode()
                contactListFragment?.let { fragment ->
                    fragment.deleteController?.let { controller ->
                        Logger2.info("ContactListDeleteController", "dismissDialog")
                        // Each dialog is dismissed only when it is showing, but its reference is
                        // cleared in both cases, so a stale dialog is not reused when the tab
                        // returns.
                        controller.deleteContactsDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            controller.deleteContactsDialog = null
                        }
                    }
                    fragment.shareViaController?.let { manager ->
                        Logger2.info("ContactListMenuActionManager", "dismissShareContactDialog")
                        manager.shareDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            manager.shareDialog = null
                        }
                        manager.shareWarningDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            manager.shareWarningDialog = null
                        }
                    }
                    // A second pass over the same controller handles the popup share menu, which
                    // is dismissed without a showing check.
                    fragment.shareViaController?.let { manager ->
                        manager.shareMenu?.let { menu ->
                            menu.dismiss()
                            manager.shareMenu = null
                        }
                    }
                }
            }
            tabController?.let {
                val titleManager = (it.tabHost as DialtactsTabHost).contactTabAppbarTitleManager
                (titleManager.toolbarLayout as CollapsingToolbarLayout).c(null)
            }
            // Hidden only after the cleanup above, so the dialogs are dismissed while the fragment
            // is still attached and visible.
            host.hideFragment(listFragment)
        }
        detailFragment?.let {
            host.hideFragment(it)
        }
    }

    /**
     * Runs when the tab is shown. It re-enables the tab, shows the list, refreshes the list state
     * and then picks one of three outcomes for the detail pane before updating the app bar title.
     */
    override fun detachPresenter(host: FragmentHostActivity) {
        contactListFragment?.let { listFragment ->
            isEnabled = true
            host.showFragment(listFragment)
            // The app bar call runs when the list has no recycler view yet, or when it is scrolled
            // away from its first row; a first visible position of 0 or -1 counts as being at the
            // top.
            if (listFragment.recyclerView == null || (listFragment.getContactRecyclerView().firstVisiblePosition != 0 && listFragment.getContactRecyclerView().firstVisiblePosition != -1)) {
                activity.findViewById<AppBarLayout>(R.id.appbar_layout)?.x(
                    false,
                    false,
                    true
                )
            }

            if (listFragment.recyclerView != null) {
                // Posted to the recycler view's message queue, so the runnable runs after the
                // current UI work instead of inline.
                listFragment.getContactRecyclerView().post(ContactListRunnable2(listFragment, 1))
            }

            // The flag is cleared before the list resumes so that it is acted on once. On tablet
            // UI, the stored detail intent is then shown again in the detail fragment.
            if (listFragment.wasListEmpty) {
                listFragment.wasListEmpty = false
                getContactListPresenter()?.let { (it as ContactListPresenter).resumeList() }

                if (DeviceSpec.getInstance().isTabletUi(activity)) {
                    contactDetailIntent?.let { intent ->
                        detailFragment?.showContactDetail(intent)
                    }
                }
            }
            if (listFragment.listAdapter != null) {
                val adapter = listFragment.getAdapter()
                if (listFragment.O1()) {
                    adapter.refreshItems()
                }
            }
            if (listFragment.recyclerViewManager != null) {
                listFragment.getContactRecyclerView().post(ContactListRunnable2(listFragment, 0))
            }
            getContactListPresenter()?.let {
                val presenter = it as ContactListPresenter
                // The refresh flag is cleared only once the list view is visible and its data is
                // loaded; otherwise it stays set for a later pass.
                if (presenter.needsRefreshOnShow) {
                    if (!presenter.contactListView.isHidden && presenter.listData != null) {
                        presenter.needsRefreshOnShow = false
                    }
                }
            }
        }
        // Three cases: with both a detail fragment and an intent, the detail is shown and its
        // presenter notified; without them but with the activity set, the empty-detail view is
        // shown; before the activity exists, the work is queued in pendingActions.
        val shownDetailFragment = detailFragment
        if (shownDetailFragment != null && contactDetailIntent != null) {
            host.showFragment(shownDetailFragment)
            detailFragment?.let { fragment ->
                if (fragment.hasPresenter()) {
                    fragment.getPresenter().let {
                        // The detail-shown notification is sent only in two-pane mode and while
                        // the detail presenter is not finishing.
                        if (it.isShownInTwoPane) {
                            if (!it.isFinishing) {
                                Logger2.notice("ContactDetailPresenter", "onContactTabChangedDetailIsShown")
                                it.detailShownNotifier.notifyDetailShown(it.model, it.contactData, it.view)
                            }
                        }
                    }
                }
            }
        } else if (::activity.isInitialized) {
            setDetailEmptyViewVisible(true)
            updateEmptyDetailText()
        } else {
            pendingActions.actions.add(o4.d0_2(3, this))
        }
        // The subtitle comes from contactCount. The filter type and the app bar title are null
        // when there is no list presenter.
        tabController?.let { tabController ->
            val subTitle = getAppBarSubTitle(contactCount)
            val filterPresenter = getContactListPresenter()
            val filterType = if (filterPresenter != null) {
                (filterPresenter as ContactListPresenter).filterManager.getCurrentFilter().type
            } else {
                null
            }
            val titlePresenter = getContactListPresenter()
            tabController.updateTitle(
                subTitle,
                filterType,
                host,
                if (titlePresenter != null) (titlePresenter as ContactListPresenter).getAppBarTitle() else null
            )
        }
    }

    /**
     * Ends any selection action mode on the list when the host stops.
     */
    override fun onStop() {
        contactListFragment?.finishActionMode()
    }

    /**
     * On tablet UI, if this tab is ready and enabled and the layout was not already two-pane at
     * the last pause, an expanded list row is collapsed and shown as the selected contact in the
     * detail pane. Example: expanded contact 42 at index 5 leads to setSelectedPosition(5) and
     * showContactAt(5).
     */
    override fun onDestroyView() {
        if (isReady() && isEnabled && ::activity.isInitialized && !wasInTwoPane) {
            if (DeviceSpec.getInstance().isTabletUi(activity)) {
                val presenter = getContactListPresenter()
                if (presenter != null) {
                    val contactListPresenter = presenter as ContactListPresenter
                    if (!contactListPresenter.contactRepository.isFiltered) {
                        val expandedContact = contactListPresenter.getExpandViewHelper().expandState.expandedItem
                        if (expandedContact != null) {
                            val expandViewHelper = contactListPresenter.getExpandViewHelper()
                            expandViewHelper.updateExpandView2(-1, null)
                            expandViewHelper.listAdapter.notifyExpandChanged()
                            val repository = contactListPresenter.contactRepository
                            val selectContactId = repository.focusedContactId
                            // A focused id of -10 or any positive id keeps the existing focus;
                            // this returns after the collapse above has already been applied.
                            if (selectContactId == -10L || selectContactId > 0L) {
                                return
                            }
                            val position = repository.indexOfContactId(expandedContact.contactId)
                            // A position of -9 from indexOfContactId is skipped, so nothing is
                            // selected.
                            if (position != -9) {
                                DebugLog.logValue(
                                    "showExpandedContactInTwoPane position : ",
                                    position,
                                    "ContactListPresenter"
                                )
                                contactListPresenter.contactListView.setSelectedPosition(position)
                                contactListPresenter.showContactAt(position)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates wasInTwoPane on every call while ready, so a mode change is seen by exactly one
     * onPause.
     */
    override fun onPause() {
        if (isReady()) {
            val isTwoPane = DeviceSpec.getInstance().isTabletUi(activity)
            val wasTwoPaneChanged = wasInTwoPane != isTwoPane
            wasInTwoPane = isTwoPane

            // onBackPressed here only reports search mode. The detail is restored only when the
            // list is searching, a detail intent is held and the device has just entered tablet
            // UI.
            if (onBackPressed() && contactDetailIntent != null) {
                if (wasTwoPaneChanged && isTwoPane) {
                    if (detailFragment == null) {
                        activity.addFragment(
                            R.id.detail_container,
                            ContactDetailFragment(),
                            "contact_detail"
                        )
                    } else {
                        // An existing detail fragment is shown if it is hidden, or added to the
                        // detail container if it is not attached; one that is already visible is
                        // left alone.
                        if (detailFragment!!.isHidden) {
                            activity.showFragment(detailFragment!!)
                        } else if (!detailFragment!!.isAdded) {
                            activity.addFragment(
                                R.id.detail_container,
                                detailFragment!!,
                                "contact_detail"
                            )
                        }
                    }
                    detailFragment?.let {
                        it.showContactDetail(contactDetailIntent!!)
                        setDetailEmptyViewVisible(false)
                        tabController!!.showDetailContacts(getSelectedContactIds(), true)
                    }
                }
            }
            // When leaving tablet UI with a detail intent held, the method calls into the
            // StorageFragment if one is registered and returns right after.
            if (wasTwoPaneChanged && !isTwoPane) {
                contactDetailIntent?.let {
                    activity.supportFragmentManager.findFragmentByTag("StorageFragment")?.let { fragment ->
                        (fragment as StorageFragment).N1()
                        return
                    }
                }
            }
        }
    }

    /**
     * When the last pause saw two-pane layout and the device is no longer on tablet UI, the
     * contact focused in the unfiltered list is expanded and selected in the single-pane list.
     * After that, the selection is always cleared, the list reset and any detail fragment removed.
     */
    override fun onStart() {
        if (::activity.isInitialized && wasInTwoPane) {
            if (!DeviceSpec.getInstance().isTabletUi(activity)) {
                getContactListPresenter()?.let {
                    val presenter = it as ContactListPresenter
                    val contactRepository = presenter.contactRepository
                    if (!contactRepository.isFiltered) {
                        val focusedContactId = contactRepository.focusedContactId
                        if (focusedContactId == -10L || focusedContactId > 0L) {
                            val position = contactRepository.indexOfContactId(focusedContactId)
                            if (position != -9) {
                                DebugLog.logValue(
                                    "expandTwoPaneSelectedContact position : ",
                                    position,
                                    "ContactListPresenter"
                                )
                                presenter.searchController.clearSelection()
                                // Expands only when a different row is expanded, so the current
                                // expansion is not rebuilt.
                                if (presenter.getExpandViewHelper().expandPosition != position) {
                                    presenter.getExpandViewHelper().updateExpandView2(position, null)
                                }
                                presenter.contactListView.setSelectedPosition(position)
                            }
                        }
                    }
                }
            }
        }

        getContactListPresenter()?.let { (it as ContactListPresenter).searchController.clearSelection() }
        contactListFragment?.reset()

        // Clearing both detailFragment and contactDetailIntent makes the next detachPresenter take
        // the empty-detail branch; the empty view and pager state are refreshed right away.
        detailFragment?.let { fragment ->
            activity.removeFragment(fragment, true)
            detailFragment = null
            contactDetailIntent = null
            updateEmptyDetailText()
            setDetailEmptyViewVisible(true)
            tabController?.let {
                (it.pagerStateHolder as PagerStateHolder).notifyStateChanged()
                // In pane mode 2, the two-pane manager's detail is also cleared and a navigation
                // rail layout update is scheduled.
                if ((it.paneModeSource as JsonMapper).getPaneMode() == 2) {
                    (it.twoPaneManager as TwoPaneManager).clearDetail()
                    (it.navigationRailManager as NavigationRailManager).scheduleLayoutUpdate()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // The contact id is the last path segment of the intent data, for example a URI ending in
        // /123 gives 123. Missing data gives -9; a non-numeric segment makes toLong throw
        // NumberFormatException.
        if (intent.getBooleanExtra("is_should_split_detail_view_dialtacts", false)) {
            createdContactId = intent.data?.lastPathSegment?.toLong() ?: -9L
            Logger2.info("ContactTab", "REQUEST_CODE_CREATE_CONTACT mCreatedContactId $createdContactId")
            focusCreatedContact()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // -1 is Activity.RESULT_OK. A null result intent keeps the previous createdContactId,
            // and focusCreatedContact still runs.
            4 -> {
                if (resultCode == -1) {
                    if (intent != null) {
                        createdContactId = intent.data?.lastPathSegment?.toLong() ?: -9L
                    }
                    Logger2.info("ContactTab", "REQUEST_CODE_CREATE_CONTACT mCreatedContactId $createdContactId")
                    focusCreatedContact()
                }
            }

            6 -> {
                Logger2.debug("ContactTab", "REQUEST_CODE_CREATE_CONTACT ")
                if (resultCode == -1) {
                    // On a successful result for request 6, the contact list is reloaded.
                    getContactListPresenter()?.let { (it as ContactListPresenter).reloadContacts() }
                }
            }

            // These request codes are forwarded to the detail fragment, and the call is skipped
            // when none exists; all other codes are ignored.
            112, 113, 114, 115, 121 -> detailFragment?.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Applies only while the list fragment is visible. It binds the floating bottom container and
     * floating toolbar to the list's recycler view and sets the list's bottom padding.
     */
    override fun onApplyInsets(insets: Insets) {
        contactListFragment?.let { listFragment ->
            if (!listFragment.isVisible) return

            listFragment.activity?.let { activity ->
                activity.findViewById<FloatingBottomLayout>(R.id.floating_bottom_container)?.let {
                    // The old listener is removed from the previously stored layout before a new
                    // one is attached, so repeated inset passes do not stack listeners.
                    listFragment.bottomLayoutChangeListener?.let { listener ->
                        listFragment.floatingBottomLayout?.removeOnLayoutChangeListener(
                            listener
                        )
                    }
                    val layoutChangeListener = LayoutChangeListener(4, listFragment, it)
                    listFragment.floatingBottomLayout = it
                    listFragment.bottomLayoutChangeListener = layoutChangeListener
                    it.addOnLayoutChangeListener(layoutChangeListener)

                    // Padding is the container height plus the list bottom margin, for example 120
                    // + 24 = 144 px, and it is skipped while the recycler view manager has locked
                    // bottom padding.
                    if (it.isLaidOut) {
                        if (listFragment.recyclerViewManager == null) {
                            listFragment.setBottomPadding(it.height + listFragment.resources
                                .getDimensionPixelSize(R.dimen.contact_list_margin_bottom))
                        } else if (!listFragment.getRecyclerViewManager().isBottomPaddingLocked) {
                            listFragment.setBottomPadding(it.height + listFragment.resources
                                .getDimensionPixelSize(R.dimen.contact_list_margin_bottom))
                        }
                    }

                    it.setRecyclerView(listFragment.getContactRecyclerView())
                }
            }

            // In two-pane mode, the padding becomes the larger of the bottom inset and the margin,
            // for example max(48, 24) = 48. Because this runs after the block above, it overrides
            // it when both apply.
            if (listFragment.isTwoPaneMode) {
                if (listFragment.recyclerViewManager == null) {
                    listFragment.setBottomPadding(Math.max(insets.bottom, listFragment.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom)))
                } else if (!listFragment.getRecyclerViewManager().isBottomPaddingLocked) {
                    listFragment.setBottomPadding(Math.max(insets.bottom, listFragment.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom)))
                }
            }

            listFragment.activity?.let { activity ->
                activity.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)?.let {
                    it.setRecyclerView(listFragment.getContactRecyclerView())
                }
            }
        }
    }

    /**
     * Stores the current detail intent in the bundle under "contact_detail_intent", only when one
     * is held.
     */
    override fun onRestoreState(bundle: Bundle) {
        if (contactDetailIntent != null) {
            bundle.putParcelable("contact_detail_intent", contactDetailIntent)
        }
    }

    /**
     * Reads the detail intent back from the bundle, replacing the field even with null. When the
     * detail fragment is attached, the detail is shown, and while enabled the empty view is hidden
     * and, outside search mode, the selected ids are passed to the tab controller.
     */
    override fun onSaveState(bundle: Bundle) {
        contactDetailIntent = bundle.getParcelable("contact_detail_intent", Intent::class.java)
        if (contactDetailIntent != null && detailFragment?.isAdded == true) {
            detailFragment!!.showContactDetail(contactDetailIntent!!)
            if (isEnabled) {
                setDetailEmptyViewVisible(false)
                if (!onBackPressed()) {
                    tabController?.showDetailContacts(getSelectedContactIds(), false)
                }
            }
        }
    }

    /**
     * Ready means the list fragment exists and is attached to its host.
     */
    override fun isReady(): Boolean {
        return (contactListFragment?.isAdded == true)
    }
    override fun onFinish() {
        // Releases the recycler view manager only when the list fragment and its manager both
        // exist.
        contactListFragment.let {
            if (it?.recyclerViewManager != null) {
                it.getRecyclerViewManager().release()
            }
        }
    }
    /**
     * Returns the list's search-mode state. onPause and the bundle reader use it as that check,
     * not as back handling.
     */
    override fun onBackPressed(): Boolean {
        return contactListFragment?.isSearchMode() == true
    }

    override fun getLayoutId() = titleResId
    override fun getMenuId() = tabType

    /**
     * Returns null when no list fragment exists; callers cast the result to ContactListPresenter.
     */
    fun getContactListPresenter(): ListPresenter? {
        return contactListFragment?.getPresenter()
    }

    /**
     * With an active filter whose type is not -2, this returns the presenter's sub title, or an
     * empty string when that is null. Outside search mode, it returns a pluralised total whose
     * resource depends on the global setting only_contact_with_phone being 1. In every other case
     * it returns a single space.
     */
    fun getAppBarSubTitle(count: Int): String {
        Logger2.info("ContactTab", "getAppBarSubTitle : " + (getContactListPresenter() as ContactListPresenter?)?.filterManager?.getCurrentFilter())
        if ((getContactListPresenter() as ContactListPresenter?)?.filterManager?.getCurrentFilter() != null &&
            (getContactListPresenter() as ContactListPresenter?)?.filterManager?.getCurrentFilter()!!.type != -2
        ) {
            var res = (getContactListPresenter() as ContactListPresenter?)?.getSubAppBarTitle()
            if (res == null) {
                res = ""
            }
            return res
        } else if (contactListFragment != null && !contactListFragment!!.isSearchMode()) {
            val presenter = getContactListPresenter()
            val integer =
                if (presenter != null && Settings.Global.getInt(
                        ((presenter as ContactListPresenter).filterManager.dataSource.getSettingModel() as SettingModel).store.contentResolver,
                        "only_contact_with_phone",
                        0
                    ) == 1
                ) {
                    R.plurals.listNumberOfTotalPhoneContacts
                } else {
                    R.plurals.listTotalAllContacts
                }
            // For a count such as 250, the quantity string for 250 is fetched and 250 is
            // substituted into it; a count of 0 returns a single space instead.
            return if (count != 0) {
                String.format(activity.resources.getQuantityString(integer, count), count)
            } else " "
        } else {
            return " "
        }
    }

    /**
     * Returns an empty list when no detail intent or detail fragment is held, null when the detail
     * presenter has no linked-contacts holder, and otherwise the ids resolved from the shown
     * detail data.
     */
    fun getSelectedContactIds(): ArrayList<*>? {
        if (contactDetailIntent != null && detailFragment != null) {
            val holder = detailFragment!!.getPresenter().linkedContactsHolder
            if (holder != null) {
                val presenter = holder.presenter as ContactDetailPresenter
                return presenter.contactIdResolver.resolveIds((presenter.view as ContactDetailFragment).getDetailData())
            }
            return null
        }
        return ArrayList<Any>()
    }

    /**
     * Does nothing while the tab is disabled. Otherwise it sets the two-pane empty text.
     */
    fun updateEmptyDetailText() {
        if (isEnabled) {
            activity.findViewById<View>(R.id.two_pane_detail_empty_text_view).let { view ->
                (view as TextView).also {
                    it.setText(R.string.no_contacts_selected)
                }
            }
        }
    }

    fun setDetailEmptyViewVisible(isVisible: Boolean) {
        DebugLog.logFlag("changeTwoPaneDetailEmptyViewVisibility : ", "ContactTab", isVisible)
        // The activity layout must contain this view; the !! throws NullPointerException when it
        // is absent.
        val view = activity.findViewById<View>(R.id.two_pane_detail_empty_view)!!
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Both branches look up the created contact in the unfiltered list and show it. The tablet
     * branch also moves the list to that position through the search controller.
     */
    fun focusCreatedContact() {
        if (DeviceSpec.getInstance().isTabletUi(activity)) {
            if (createdContactId != -9L) {
                val listPresenter = getContactListPresenter()
                if (listPresenter != null) {
                    val contactId = createdContactId
                    val isTwoPane = DeviceSpec.getInstance().isTabletUi(activity)
                    val presenter = listPresenter as ContactListPresenter
                    if (!presenter.contactRepository.isFiltered) {
                        val helper = presenter.searchController
                        Logger2.info(
                            "ContactListPresenter.ContactListRecyclerViewPresenterHelper",
                            "focusCreatedContact : $contactId"
                        )
                        val repository = helper.contactRepository
                        val position = repository.indexOfContactId(contactId)
                        // A contact not yet in the list returns before the reset, so
                        // createdContactId stays set and a later call can retry once the list has
                        // it.
                        if (position == -9) {
                            return
                        }
                        if (isTwoPane) {
                            helper.contactListView.setSelectedPosition(position)
                        }
                        helper.moveToPosition(position, repository.isFiltered, false, null)
                        presenter.showContactAt(position)
                    }
                    // Cleared after a successful focus, and also when the list is filtered. It is
                    // not cleared when there is no presenter.
                    createdContactId = -9L
                    return
                }
            }
        } else if (createdContactId != -9L) {
            val listPresenter = getContactListPresenter()
            if (listPresenter != null) {
                val contactId = createdContactId
                val isTwoPane = DeviceSpec.getInstance().isTabletUi(activity)
                val presenter = listPresenter as ContactListPresenter
                val repository = presenter.contactRepository
                if (!repository.isFiltered) {
                    val position = repository.indexOfContactId(contactId)
                    if (position == -9) {
                        return
                    }
                    if (isTwoPane) {
                        presenter.contactListView.setSelectedPosition(position)
                    }
                    presenter.showContactAt(position)
                }
                // Same reset rule as the tablet branch: cleared after focusing or when filtered,
                // kept when the contact is not found.
                createdContactId = -9L
                return
            }
        }
    }
}
