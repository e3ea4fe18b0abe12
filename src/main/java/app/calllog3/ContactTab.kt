/*
 * Runs the contacts tab: it adds, shows and hides a contact list fragment and, on tablet layouts,
 * a contact detail fragment beside it with an empty placeholder view. contactDetailIntent is the
 * shared state that decides whether the detail is shown. reset clears it, saveState and
 * restoreState carry it across recreation, and onTabShown and onConfigurationChanged read it.
 * Activity results either reload the list, go to the detail fragment, or store a new contact's id
 * in createdContactId until handleCreatedContact manages to focus it. addToActivity must run
 * before showing or hiding does anything, and activity must be assigned before any method that
 * reads views.
 */
package app.calllog3

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import actions.IndexedAction
import app.calllog.ui.CallMessageHolder
import app.common.DeviceSpecHolder
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.MultiModeHolder
import app.dialer.main.DialtactsAppBarManager
import app.dialer.misc.MultiCallbackDispatcher
import app.phone.BaseFragmentActivity
import app.text.DebugLog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslSetCustomTitleView
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import contactdetail.presenter.ContactDetailPresenter
import app.contacts.list2.ContactListPresenter
import deferred.DeferredMapper
import detailshown.DetailShownHandler
import dialer.callmessage.ui.BundleParcelReader
import dialer.tabs.DialerTabPage
import java.util.Locale
import java.util.Objects
import observer.CallbackObserver
import app.settings.SettingModel as SettingModelImpl
import task.BackgroundTask

class ContactTab : DialerTabPage() {
    /**
     * onTabShown calls its updateAppBar every time. onConfigurationChanged dereferences it with
     * !!, so it must be set before a tablet switch loads a detail.
     */
    var appBarController: CallMessageHolder? = null
    var contactDetailFragment: ContactDetailFragment? = null
    /**
     * Non-null means a contact is chosen for the detail pane. It is written to the state bundle
     * under "contact_detail_intent", and restoreState may set it back to null when the bundle
     * holds none.
     */
    var contactDetailIntent: Intent? = null
    var contactListFragment: ContactListView? = null
    /**
     * Holds the id of a contact taken from a create-contact result. -9 means none is pending, and
     * handleCreatedContact sets it back to -9 once focusing succeeds. It starts at 0, not -9.
     */
    var createdContactId = 0L
    /**
     * Holds the tablet-UI flag from the previous onConfigurationChanged, so that method reacts
     * only when the layout class flips. It starts false, so the first check on a tablet counts as
     * a change.
     */
    var lastDeviceState = false
    /**
     * This class only reads it: each onTabShown passes it to getAppBarSubTitle as the count.
     */
    var pendingCount = 0
    var selectionModel: MultiModeHolder? = null
    /**
     * Must be assigned before setDetailEmptyViewVisible, showRecyclerView, handleCreatedContact,
     * onConfigurationChanged or getAppBarSubTitle run, because reading a lateinit property before
     * assignment throws.
     */
    lateinit var activity: BaseFragmentActivity

    /**
     * Creates the list fragment on the first call and hands the same instance to
     * addFragmentIfNotAdded on every later call.
     */
    override fun addToActivity(dialtactsActivity: DialtactsActivity) {
        if (contactListFragment == null) {
            contactListFragment = ContactListView()
        }
        dialtactsActivity.addFragmentIfNotAdded(2131362543, contactListFragment!!, "contactlist")
    }

    /**
     * Returns the tab to a no-selection state. It clears the presenter's selected item, clears the
     * fragment's selection and removes the detail fragment (remove, not hide), then refreshes the
     * placeholder text and shows the empty view. The contactDetailFragment field still points at
     * the removed instance afterwards.
     */
    override fun reset() {
        val contactListPresenter = contactListModel
        if (contactListPresenter != null) {
            val recyclerViewPresenterHelper = contactListPresenter.recyclerViewPresenterHelper
            recyclerViewPresenterHelper.setSelectedItem(null)
            // -9 is the same value this class uses as "none" for createdContactId.
            contactListPresenter.mListModel.mTwoPaneSelectedContactId = -9L
        }
        val contactListFragment = this.contactListFragment
        if (contactListFragment != null) {
            contactListFragment.clearSelection()
        }
        val contactDetailFragment = this.contactDetailFragment
        if (contactDetailFragment != null) {
            activity.removeFragment(contactDetailFragment)
        }
        // This changes only the placeholder text, and only while active is true.
        showRecyclerView()
        setDetailEmptyViewVisible(true)
        // This is cleared after the detail fragment is removed, so a later onTabShown takes the
        // empty-view branch instead of showing the detail again.
        contactDetailIntent = null
    }

    override val tabId: Int
        get() = 2131362281

    override val titleResId: Int
        get() = 2131952002

    override val tabIndex: Int
        get() = 2

    /**
     * Acts only when the list has loaded and its filter type is 2. If getCountWithTimeout returns
     * 0, the action the log calls clearAllRecentlyAddedContact is run against the list's data
     * source. Any other count is logged as busy or timed out, and nothing is scheduled.
     */
    override fun onPause() {
        val contactListPresenter = contactListModel
        if (contactListPresenter != null && contactListPresenter.mIsDataLoaded && contactListPresenter.contactListUiModel.getDataModel()?.filterType == 2) {
            val contactListUiModel = contactListPresenter.contactListUiModel
            Logger2.info("ContactListUiModel", "clearAllRecentlyAddedContact")
            val count = contactListUiModel.getCountWithTimeout()
            if (count == 0) {
                val recentlyAddedStore = contactListUiModel.contactsListHelper.getDataSource().recentlyAddedStore
                // Throws NullPointerException before any work is scheduled if the store is null.
                Objects.requireNonNull(recentlyAddedStore)
                val action = IndexedAction(8, recentlyAddedStore)
                val completable = DeferredMapper(2, action)
                // subscribeOn moves the deferred action onto the IO scheduler; nothing runs until
                // the subscribe call below.
                val scheduled = completable.subscribeOn(AppSchedulers.io())
                val backgroundTask = BackgroundTask(4)
                val dispatcher = MultiCallbackDispatcher(8)
                val observer = CallbackObserver(dispatcher, 0, backgroundTask)
                scheduled.subscribe(observer)
                // Adding the observer to the UI model's disposables lets that model dispose of the
                // pending work along with its other subscriptions.
                contactListUiModel.disposables.add(observer)
                return
            }
            Logger2.info("ContactListUiModel", "ProviderStatus STATUS_BUSY OR TIME_OUT")
        }
    }

    /**
     * Acts on the list only when it exists. It marks the tab inactive. In action mode it also ends
     * that mode and closes the delete dialog, the share dialog, the share warning dialog and the
     * share popup, nulling each reference so a later hide does not touch a stale one. It then
     * clears the app bar's custom title view and hides the list. The detail fragment is hidden
     * whether or not the list exists.
     */
    override fun hideTab(activity: DialtactsActivity) {
        val contactListFragment = this.contactListFragment
        if (contactListFragment != null) {
            active = false
            val contactListPresenter = contactListModel
            if (contactListPresenter != null && contactListPresenter.mListModel.mIsActionMode) {
                val contactListFragment1 = this.contactListFragment
                if (contactListFragment1 != null) {
                    contactListFragment1.finishActionMode()
                }
                val contactListFragment2 = this.contactListFragment
                if (contactListFragment2 != null) {
                    val contactListDeleteController = contactListFragment2.deleteController
                    if (contactListDeleteController != null) {
                        Logger2.info("ContactListDeleteController", "dismissDialog")
                        val alertDialog = contactListDeleteController.dialog
                        if (alertDialog != null) {
                            // Only a showing dialog is dismissed; the reference is dropped in both
                            // cases.
                            if (alertDialog.isShowing()) {
                                contactListDeleteController.dialog!!.dismiss()
                            }
                            contactListDeleteController.dialog = null
                        }
                    }
                    val contactListMenuActionManager = contactListFragment2.contextMenuController
                    if (contactListMenuActionManager != null) {
                        Logger2.info("ContactListMenuActionManager", "dismissShareContactDialog")
                        val alertDialog2 = contactListMenuActionManager.shareDialog
                        if (alertDialog2 != null) {
                            if (alertDialog2.isShowing()) {
                                contactListMenuActionManager.shareDialog!!.dismiss()
                            }
                            contactListMenuActionManager.shareDialog = null
                        }
                        val alertDialog3 = contactListMenuActionManager.shareWarningDialog
                        if (alertDialog3 != null) {
                            if (alertDialog3.isShowing()) {
                                contactListMenuActionManager.shareWarningDialog!!.dismiss()
                            }
                            contactListMenuActionManager.shareWarningDialog = null
                        }
                        val menuActionManager = contactListFragment2.contextMenuController
                        val sharePopup = menuActionManager?.sharePopup
                        if (sharePopup != null) {
                            sharePopup.dismiss()
                            menuActionManager?.sharePopup = null
                        }
                    }
                }
            }
            val appBarController = this.appBarController
            if (appBarController != null) {
                // first is cast to DialtactsAppBarManager, so a holder carrying any other type
                // throws ClassCastException here.
                val appBarManager = appBarController.first as DialtactsAppBarManager
                val subTitleManager = appBarManager.appbarCustomListSubTitleManager
                // Passing null removes whatever custom title view the collapsing toolbar currently
                // has.
                subTitleManager.context.c(null)
            }
            // The list is hidden, not removed, so onTabShown can show the same instance again.
            activity.hideFragment(contactListFragment)
        }
        val contactDetailFragment = this.contactDetailFragment
        if (contactDetailFragment != null) {
            activity.hideFragment(contactDetailFragment)
        }
    }

    override fun isInActionMode(): Boolean {
        val contactListFragment = this.contactListFragment
        return contactListFragment != null && contactListFragment.isActionMode()
    }

    /**
     * True only once the list fragment exists and is added; onConfigurationChanged returns at once
     * until then.
     */
    override fun isSelectable(): Boolean {
        val contactListFragment = this.contactListFragment
        return contactListFragment != null && contactListFragment.isAdded
    }

    /**
     * Routes results by request code. Codes 112 to 115 go to the detail fragment if one exists.
     * Code 6 logs and, with RESULT_OK (-1), reloads the list. Code 4 with RESULT_OK records the
     * created contact's id and tries to focus it. Every other code, and 4 with another result,
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 4) {
            if (requestCode != 6) {
                if (requestCode == 112 || requestCode == 113 || requestCode == 114 || requestCode == 115) {
                    val detailFragment = contactDetailFragment
                    if (detailFragment != null) {
                        detailFragment.onActivityResult(requestCode, resultCode, data)
                    }
                    return
                }
            } else {
                Logger2.debug("ContactTab", "REQUEST_CODE_CREATE_CONTACT ")
                if (resultCode == -1) {
                    val contactListPresenter = contactListModel
                    if (contactListPresenter != null) {
                        contactListPresenter.reload()
                    }
                }
            }
        } else if (resultCode == -1) {
            // With no data intent, createdContactId keeps its previous value and
            // handleCreatedContact still runs with it.
            if (data != null) {
                val uri = data.getData()
                val lastPathSegment = uri?.lastPathSegment
                // Parses the URI's last path segment as the id: a URI ending in segment 42 gives
                // 42, and no segment gives -9, which handleCreatedContact treats as nothing to
                // focus. A non-numeric segment makes parseLong throw NumberFormatException.
                val contactId: Long = if (lastPathSegment != null) java.lang.Long.parseLong(lastPathSegment) else -9L
                createdContactId = contactId
            }
            Logger2.info("ContactTab", "REQUEST_CODE_CREATE_CONTACT mCreatedContactId $createdContactId")
            handleCreatedContact()
        }
    }

    /**
     * Reopens the detail pane when the layout switches into tablet UI while the list is in action
     * mode and a detail intent is held. Example: lastDeviceState false, and the new check gives
     * isTablet true, so changed is true. With action mode on and an intent present, the detail
     * fragment is then added, shown or re-added and loaded. Any other combination only updates
     * lastDeviceState.
     */
    override fun onConfigurationChanged() {
        if (!isSelectable()) return
        val deviceSpec = DeviceSpecHolder.spec
        val isTablet = deviceSpec.isTabletUi(activity)
        val changed = (lastDeviceState != isTablet)
        lastDeviceState = isTablet
        if (!isInActionMode() || contactDetailIntent == null || !changed || !isTablet) {
            return
        }
        val contactDetailFragment = this.contactDetailFragment
        // There are three cases. With no fragment, a new one is added with tag "contact_detail". A
        // hidden fragment is shown. A fragment that is not added is added again.
        if (contactDetailFragment == null) {
            activity.addFragment(2131362402, ContactDetailFragment(), "contact_detail")
        } else if (contactDetailFragment.isHidden) {
            activity.showFragment(this.contactDetailFragment)
        } else if (!this.contactDetailFragment!!.isAdded) {
            activity.addFragment(2131362402, this.contactDetailFragment!!, "contact_detail")
        }
        val contactDetailFragment2 = this.contactDetailFragment
        if (contactDetailFragment2 != null) {
            contactDetailFragment2.loadContact(contactDetailIntent!!)
            setDetailEmptyViewVisible(false)
            // appBarController is dereferenced with !!, so a null controller throws here.
            appBarController!!.onAssistantMenuUpdate(selectedContacts)
        }
    }

    /**
     * Reads the detail intent back from the bundle: through BundleParcelReader from API 33, and
     * through the keyed getParcelable before that. If the detail fragment is already added, the
     * contact is reloaded at once. The empty view and assistant menu are updated only while the
     * tab is active, and the menu update is skipped in action mode.
     */
    override fun restoreState(savedState: Bundle) {
        this.contactDetailIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) BundleParcelReader.getParcelableIntent(savedState) else savedState.getParcelable<Intent>("contact_detail_intent")
        if (contactDetailIntent == null) return
        val contactDetailFragment = this.contactDetailFragment
        // Without a detail fragment, the restored intent is only kept for onTabShown or
        // onConfigurationChanged to use later.
        if (contactDetailFragment != null && contactDetailFragment.isAdded) {
            this.contactDetailFragment!!.loadContact(contactDetailIntent!!)
            if (active) {
                setDetailEmptyViewVisible(false)
                if (!isInActionMode()) appBarController?.onAssistantMenuUpdate(selectedContacts)
            }
        }
    }

    /**
     * With no intent the bundle is left unchanged, so restoreState reads null and returns early.
     */
    override fun saveState(outState: Bundle) {
        val intent = this.contactDetailIntent
        if (intent != null) {
            outState.putParcelable("contact_detail_intent", intent)
        }
    }

    /**
     * If the list exists, it is shown. The app bar is collapsed without animation when the list is
     * scrolled past its first row. Data is reloaded once after a fresh attach, and on tablets the
     * held detail intent is loaded again. Any pending search is cleared. Next, the detail is shown
     * when both the fragment and the intent exist; otherwise the empty view is shown. Last, the
     * app bar gets the subtitle and the empty-filter flag.
     */
    override fun onTabShown(dialtactsActivity: DialtactsActivity) {
        val contactListFragment = this.contactListFragment
        if (contactListFragment != null) {
            active = true
            dialtactsActivity.showFragment(contactListFragment)
            val contactListFragment2 = this.contactListFragment
            if (contactListFragment2 != null) {
                val contactRecyclerView = contactListFragment2.recyclerView
                // A first visible position of 0 (top of the list) or -1 (no linear layout) leaves
                // the app bar alone; any other row collapses it.
                if (contactRecyclerView != null && contactRecyclerView.getFirstVisiblePosition() != 0 && contactListFragment2.recyclerView.getFirstVisiblePosition() != -1) {
                    val appBarLayout = activity.findViewById<View>(2131361925) as AppBarLayout?
                    appBarLayout?.setExpanded(false, false)
                }
            }
            val contactListFragment3 = this.contactListFragment
            if (contactListFragment3 != null && contactListFragment3.wasAttached) {
                // The flag is cleared before loading, so the next show skips this reload unless it
                // is set true again.
                contactListFragment3.wasAttached = false
                val contactListPresenter = contactListModel
                if (contactListPresenter != null) {
                    contactListPresenter.loadData()
                }
                if (DeviceSpecHolder.spec.isTabletUi(activity)) {
                    val intent = contactDetailIntent
                    if (intent != null) {
                        val detailFragment = contactDetailFragment
                        if (detailFragment != null) {
                            detailFragment.loadContact(intent)
                        }
                    }
                }
            }
            val contactListPresenter2 = contactListModel
            if (contactListPresenter2 != null) {
                contactListPresenter2.clearPendingSearch()
            }
        }
        val contactDetailFragment = this.contactDetailFragment
        if (contactDetailFragment != null && contactDetailIntent != null) {
            dialtactsActivity.showFragment(contactDetailFragment)
            val contactDetailFragment2 = this.contactDetailFragment
            if (contactDetailFragment2 != null && contactDetailFragment2.presenter != null && contactDetailFragment2.canShowMenuItems()) {
                val contactDetailPresenter = contactDetailFragment2.presenter as ContactDetailPresenter
                // Only a profile contact gets the detail-shown handling.
                if (contactDetailPresenter.isProfile) {
                    Logger2.verbose("ContactDetailPresenter", "onContactTabChangedDetailIsShown")
                    DetailShownHandler.onDetailShown(contactDetailPresenter.schedulers, contactDetailPresenter.modelHolder, contactDetailPresenter.view)
                }
            }
        } else {
            setDetailEmptyViewVisible(true)
            showRecyclerView()
        }
        val appBarController = this.appBarController
        if (appBarController != null) {
            appBarController.updateAppBar(getAppBarSubTitle(pendingCount), isEmptyFilter, dialtactsActivity)
        }
    }

    fun setDetailEmptyViewVisible(visible: Boolean) {
        DebugLog.logValue("changeTwoPaneDetailEmptyViewVisibility : ", "ContactTab", visible)
        // requireViewById throws if the activity has no view with this id. Hiding uses GONE, so
        // the placeholder takes no space.
        val emptyView: View = activity.requireViewById(2131363982)
        emptyView.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    // -9 marks that no newly created contact is waiting to be focused
    fun handleCreatedContact() {
        val deviceSpec = DeviceSpecHolder.spec
        // Both branches end the same way. In action mode the id counts as handled without
        // focusing; otherwise focusCreatedContact decides. Only a true result resets
        // createdContactId to -9, so a failed focus leaves the id for a later call. Example: id
        // 42, no action mode, focus returns false, and the id stays 42.
        if (deviceSpec.isTabletUi(activity)) {
            if (createdContactId == -9L) {
                return
            }
            val contactListPresenter = contactListModel
            var focused: Boolean
            if (contactListPresenter != null) {
                val contactId = createdContactId
                val isTablet = deviceSpec.isTabletUi(activity)
                focused = contactListPresenter.mListModel.mIsActionMode ||
                    contactListPresenter.recyclerViewPresenterHelper.focusCreatedContact(contactId, isTablet)
            } else {
                // With no presenter nothing is focused, so the id stays pending.
                focused = false
            }
            if (focused) {
                createdContactId = -9L
            }
        } else {
            if (createdContactId == -9L) {
                return
            }
            val contactListPresenter2 = contactListModel
            var focused2: Boolean
            if (contactListPresenter2 != null) {
                val contactId = createdContactId
                val isTablet = deviceSpec.isTabletUi(activity)
                if (contactListPresenter2.mListModel.mIsActionMode) {
                    focused2 = true
                } else {
                    focused2 = contactListPresenter2.recyclerViewPresenterHelper.focusCreatedContact(contactId, isTablet)
                    // Only the phone branch refreshes the dialog helper, and only after a real
                    // focus attempt.
                    contactListPresenter2.getDialogManageHelper().refresh()
                }
            } else {
                focused2 = false
            }
            if (focused2) {
                createdContactId = -9L
            }
        }
    }

    /**
     * If the list's data model has a filter type other than -2, returns the presenter's account
     * title, or "" without a presenter. Otherwise, outside action mode and with a non-zero count,
     * returns a formatted plural string. Caller type 2 combined with the global
     * "only_contact_with_phone" setting on (default 1) picks one plural resource; anything else
     * picks the other.
     */
    fun getAppBarSubTitle(count: Int): String {
        val presenter1 = contactListFragment?.presenter
        val currentFilter = if (presenter1 != null) presenter1.contactListUiModel.getDataModel() else null
        Logger2.info("ContactTab", "getAppBarSubTitle : $currentFilter")
        val presenter2 = contactListFragment?.presenter
        val dataModel = if (presenter2 != null) presenter2.contactListUiModel.getDataModel() else null
        if (dataModel != null) {
            val presenter3 = contactListFragment?.presenter
            val filter = if (presenter3 != null) presenter3.contactListUiModel.getDataModel() else null
            if (filter!!.filterType != -2) {
                val presenter4 = contactListFragment?.presenter
                return presenter4?.accountTitle ?: ""
            }
        }
        // A single space, not an empty string, comes back in action mode, with no list, or when
        // count is 0.
        var str = " "
        val contactListFragment5 = contactListFragment
        if (contactListFragment5 != null && !contactListFragment5.isActionMode()) {
            val contactListPresenter = contactListModel
            val pluralsResId = if (contactListPresenter != null && contactListPresenter.callerActivityType == 2 &&
                SettingModelImpl.isOn(
                    Settings.Global.getInt(
                        (contactListPresenter.contactListUiModel.contactsListHelper.getSettingModel() as SettingModelImpl).store.contentResolver,
                        "only_contact_with_phone", 1)
                )) 2131820551 else 2131820552
            if (count != 0) {
                val quantityString: String = activity.resources.getQuantityString(pluralsResId, count)
                // getQuantityString picks the plural form for count and String.format fills it in.
                // For count 3, the form chosen for 3 gets 3 substituted.
                str = String.format(quantityString, count)
            }
        }
        return str
    }

    /**
     * Returns a new empty list when there is no detail intent, fragment, presenter or viewBridge.
     * Otherwise it asks the bridge owner's assistant menu provider for menus of the shown contact.
     * null comes back only if the fragment, presenter or bridge reads as null on the second check.
     * The owner and view casts throw ClassCastException for other types.
     */
    val selectedContacts: ArrayList<*>?
        get() {
            if (contactDetailIntent != null) {
                val contactDetailFragment1 = contactDetailFragment
                if (contactDetailFragment1 != null && contactDetailFragment1.presenter != null) {
                    if ((contactDetailFragment1.presenter as ContactDetailPresenter).viewBridge != null) {
                        val contactDetailFragment2 = contactDetailFragment
                        if (contactDetailFragment2 != null) {
                            val detailPresenter = contactDetailFragment2.presenter
                            if (detailPresenter != null) {
                                val viewBridge = (detailPresenter as ContactDetailPresenter).viewBridge
                                if (viewBridge != null) {
                                    val owner = viewBridge.owner as ContactDetailPresenter
                                    return owner.assistantMenuProvider.getMenus((owner.view as ContactDetailFragment).getContactData())
                                }
                            }
                        }
                        return null
                    }
                }
            }
            return ArrayList<Any?>()
        }

    val contactListModel: ContactListPresenter?
        get() {
            val contactListFragment = this.contactListFragment
            return if (contactListFragment != null) contactListFragment.presenter else null
        }

    /**
     * True only when the data model's filter type is -3; false with no list, presenter or data
     * model.
     */
    val isEmptyFilter: Boolean
        get() {
            val contactListFragment2 = contactListFragment ?: return false
            val contactListPresenter = contactListFragment2.presenter
            return contactListPresenter != null && contactListPresenter.contactListUiModel.getDataModel()?.filterType == -3
        }

    /**
     * Refreshes the empty detail pane's text after a data load or once the detail is removed
     * (MultiModeHolder's ContactTab kinds): the same step showRecyclerView takes.
     */
    fun updateEmptyView() = showRecyclerView()

    // Picks the empty detail text for right-to-left or left-to-right layouts
    fun showRecyclerView() {
        // Does nothing while the tab is inactive, so a reset on a hidden tab leaves the text as it
        // was. requireViewById throws if the view is missing.
        if (active) {
            val view: View = activity.requireViewById(2131363981)
            val textView = view as TextView
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) textView.setText(2131953057) else textView.setText(2131953056)
        }
    }
}

/**
 * The contact list's first visible row, as RoundedCornerRecyclerView.getFirstVisiblePosition gives it for the other
 * lists: -1 when there is no list or its layout manager is not a LinearLayoutManager.
 */
private fun ContactRecyclerView?.getFirstVisiblePosition(): Int =
    (this?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1

/*
 * The names the tab reads for things that exist:
 * - the recently-added store of the list's data source: the data source itself (no separate store exists in this tree;
 *   actions.IndexedAction kind 8 takes it as the store the marks belong to, as contactdata.RecentlyAddedCleaner does);
 * - the app bar's title part: CollapsingTitleController's collapsing toolbar, whose custom title view the hidden tab
 *   clears (c(view) = seslSetCustomTitleView, as ui.AppBarController names it).
 */
private val app.contactdata.ContactListDataSource.recentlyAddedStore: app.contactdata.ContactListDataSource
    get() = this

/**
 * Resolves the name hideTab reads to the controller's collapsing toolbar.
 */
private val title.CollapsingTitleController.context: CollapsingToolbarLayout
    get() = collapsingToolbarLayout

private fun CollapsingToolbarLayout.c(view: View?) = seslSetCustomTitleView(view)

/**
 * The contact detail's assistant menus for the app bar. No assistant menu provider exists in this
 * app, so the list is empty.
 */
private object AssistantMenuProvider {
    // Ignores its argument and builds a new list on each call, so changes a caller makes do not
    // reach later calls.
    fun getMenus(contactData: Any?): ArrayList<Any> = ArrayList()
}

/**
 * Every detail presenter maps to the one shared provider object.
 */
private val ContactDetailPresenter.assistantMenuProvider: AssistantMenuProvider
    get() = AssistantMenuProvider

/** The contact the detail shows (its presenter's contactData). */
private fun ContactDetailFragment.getContactData(): Any? = (presenter as? ContactDetailPresenter)?.contactData
