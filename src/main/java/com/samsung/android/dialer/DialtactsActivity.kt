/*
 * Hosts the dialer's tabbed main screen and routes every activity callback to a set of helper
 * managers that are each built lazily on first access. onCreate checks permissions, either starts
 * the background start-up chain or launches the permission request screen, then wires views, tab
 * selection listeners and toolbar listeners in a fixed order. Each fragment attached by tag is
 * joined to its tab, its activity and IMS listeners, an options-menu factory and an app bar
 * observer, using slots 0 to 5 for dialpad, call log, contacts, voicemail, places and yellow page.
 * Start-up, resume and pause work run as coroutines on Dispatchers.Default, and onDestroy releases
 * the listeners, subscriptions and receivers that onCreate and the tabs set up.
 */
package com.samsung.android.dialer

import app.dialer.DispatchHolder as CallLogJoiner
import app.dialer.DispatchHolder
import app.dialer.MultiModeHolder as TwoPaneInteraction
import app.dialer.ViewModelAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.settings.SettingModel as AssistantMenuModel
import contactlist.presenter.SwitchingCallback
import app.calllog6.CallLogFragment
import gesture.directcall.DirectCallingManager as ThirdPartyCardHandler
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialer.common.view.DialerAppBarLayout
import com.samsung.android.dialer.tab.view.TabLayout
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.ui.callback.ActivityKeyListener as ActivityListener
import app.dialpad.listener.DialpadView as MutablePaneState
import app.ui.callback.TitleListener as ToolbarListener
import contacts.ContactsUris
import app.phone.BaseFragmentActivity
import app.phone.AppServices as ModelSet
import app.phone.PhoneUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import deferred.DeferredMapper
import app.di2.ServiceContainer
import contactdetail.presenter.ContactDetailPresenter
import app.common.DeviceConfigUtil
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.StatisticLogger
import app.common.UserStateUtil
import app.dialpad5.DialpadFragment
import app.reflect.DialerHelper
import app.dialer.presenter.DialpadPresenter
import dialtacts.ui.ComponentProvider
import dialtacts.ui.NewStateSupplier
import app.dialer.provider.PaneState
import dialtacts.PauseTask
import dialtacts.ResumeTask
import dialtacts.ui.StartupSequence
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import features.ContactsFeatures
import analytics.tracker.NetworkHelper as ImsHelper
import calllog.ui.BackPressHandler
import calllog.ui.CallHistoryFragment
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.calllog.ui.CallMessageHolder as ActivityInteraction
import listeners.YellowPageCallback
import app.contacts.list2.ContactListPresenter
import app.places2.PlacesLocationModel
import app.text.DebugLog
import app.places2.ListDataLoader as ContactLookup
import mainview.ActivityListenerManager
import app.dialer.main.CallLogKeyHandler as CallLogActivityListener
import app.dialer.ui.AppBarOffsetListener as CallLogAppBarObserver
import app.dialer.ui.CallLogExpandListener as CallLogImsEventListener
import app.dialer.main.ContactActivityListener
import app.dialer.ui.ContactListAppBarListener as ContactAppBarObserver
import app.dialer.ui.ContactImsEventListener
import app.dialer.main.DialPadActivityListener
import app.dialer.ui.DialpadImsEventListener as DialPadImsEventListener
import app.dialer.main.DialogManager
import mainview.DialpadInteraction
import app.dialer.main.DialtactsAppBarManager
import app.dialer.main.AppBarOffsetListener
import app.dialer.main.DialtactsMenuHandler
import app.dialer.main.LaunchCheckPresenter
import app.dialer.main.ListScrollBinder
import app.dialer.main.PlacesPaneCallback as PlaceActivityListener
import app.dialer.ui.RadViewManager as ScrollController
import app.dialer.main.TwoPaneManager
import app.dialer.main.BlankStateFragment as VoiceMailActivityListener
import app.dialer.DispatchHolder as VoiceMailJoiner
import app.dialer.main.YellowPageScrollController as YellowPageActivityListener
import render.MediaLoader
import menu.CallLogVoicemailMenuFactory
import menu.DefaultMenuFactory
import menu.DialpadMenuHelperFactory
import menu.MenuHelperFactory
import app.menu.BaseMenuHelper
import androidx.appcompat.view.menu.MenuBuilder
import observer.CallbackObserver
import app.calendar.PermissionsUtil
import app.places2.PlacesManagerModel
import app.places.PlacesPermissions
import app.dialer.listeners3.PlacesFragment
import profile.Delegate
import dialer.placedetail.RecommendedPlacesPresenter
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout as RoundedCornerLayout
import app.dialer.dispatch.DispatchRunnable
import app.dispatch.Schedulers as AppSchedulers
import app.common.util.SharedUtils
import app.dispatch.SchedulerSetup
import org.reactivestreams.Subscription
import activity2.IntListener as TabStateListener
import app.tabpresenter.TabPresenter
import app.tabpresenter.TabViewPresenter
import app.calllog3.CallLogTabStartInfo as Args
import app.calllog3.CallLogTab
import app.calllog3.ContactTab
import app.calllog3.DialpadTab
import app.calllog3.PendingTabAction
import app.calllog3.PlacesTab
import app.calllog3.TabManager
import app.calllog3.VoicemailTab as VoiceMailTab
import app.calllog3.YellowPageTab
import app.contacts.datasource.TaskRunnable
import title.CollapsingTitleController
import window.WindowUtils
import yellowpage.YellowPageInteraction
import yellowpage.fragment.YellowPageFragment

/**
 * The index passed to ComponentProvider selects which manager it builds, and Kotlin's lazy runs
 * that builder once, on first read. Reading a manager anywhere, even from onAttachFragment before
 * onCreate has finished, creates it with this activity. The casts below fix the slot layout that
 * tabManager, activityListenerManager and the menu factories share: 0 dialpad, 1 call log, 2
 * contacts, 3 voicemail, 4 places, 5 yellow page.
 */
class DialtactsActivity : BaseFragmentActivity() {
    /**
     * Holds the subscriber of the start-up chain. onCreate disposes any earlier one before it
     * subscribes again, and onDestroy disposes it so that a result arriving after destruction is
     * dropped.
     */
    var initObserver: CallbackObserver? = null
    /**
     * One shared instance is passed into the call log, voicemail and dialpad tab setup. onPause,
     * onResume and onDestroy cast its getBitmapPool() result to ImsUiManagerImpl to register,
     * unregister and detach listeners.
     */
    val modelSet: ModelSet = ModelSet()
    /**
     * Supplies the activity and requiredPermissions that onCreate checks, and gets each new
     * intent's action in onNewIntent.
     */
    val permissionManager: LaunchCheckPresenter by lazy(ComponentProvider(this, 3))
    /**
     * Owns the tab list and the selected tab. getTabForType(n) is cast to a fixed tab class per
     * slot, so a tab of a different kind in a slot would throw ClassCastException at the cast.
     */
    val tabManager: TabManager by lazy(ComponentProvider(this, 6))

    /** Set by the start-up step (DispatchRunnable kind 20) while the bottom tab buttons are pre-inflated. */
    @JvmField
    var pendingTabRefresh: Boolean = false
    /**
     * Built from NewStateSupplier, so unlike the other managers it needs no activity. Its
     * activityListeners list uses the same slots as the tabs. A currentIndex of -1 means that no
     * listener gets key events or new intents.
     */
    val activityListenerManager: ActivityListenerManager by lazy(NewStateSupplier)
    /**
     * Its views are looked up in onCreate. getObservers()[0] is the call log observer, shared by
     * the call log and voicemail tabs, and [1] is the contact list observer.
     */
    val appBarManager: DialtactsAppBarManager by lazy(ComponentProvider(this, 0))
    /**
     * Keeps up to three pane states indexed by position, the current position and the split
     * controller whose pane weights are saved and restored with the instance state.
     */
    val twoPaneManager: TwoPaneManager by lazy(ComponentProvider(this, 7))
    /**
     * Holds the toolbar listeners added in onCreate and, through its host, the assistant
     * subscription that onDestroy cancels.
     */
    val assistantMenuManager: ListScrollBinder by lazy(ComponentProvider(this, 1))
    /**
     * The provider may yield null, so every use checks for null, and the tab selection listener
     * array in onCreate skips it.
     */
    val imsEventManager: ScrollController? by lazy(ComponentProvider(this, 5))
    /**
     * Holds the flag saved as "isDialogShowing" and a pending popup type that onResume shows when
     * it is nonzero and onStop resets to 0.
     */
    val dialogState: DialogManager by lazy(ComponentProvider(this, 2))
    /**
     * pendingHandlers maps a tab type to the menu factory that onAttachFragment stores.
     * onPrepareOptionsMenu looks it up by the selected tab type to build the menu helper.
     */
    val optionMenuManager: DialtactsMenuHandler by lazy(ComponentProvider(this, 4))
    /**
     * Assigned before super.onCreate runs, so any onAttachFragment call made from within it hands
     * this bundle, not null, to the call log and voicemail tab setup.
     */
    var savedState: Bundle? = null
    /**
     * When true, onResume registers again the package receiver that onPause always unregisters.
     */
    var notifyImsOnResume: Boolean = false
    /**
     * Created at the end of onCreate and registered with this activity as lifecycle owner, so the
     * dispatcher drops it when the activity is destroyed.
     */
    lateinit var onBackPressedCallback: BackPressHandler
    /**
     * True while the search tab's list is in selection (action) mode. The search tab host sets it
     * on entering and leaving that mode and then invalidates the options menu.
     */
    var searchActionMode: Boolean = false

    fun setActionModeEnabled(enabled: Boolean) {
        searchActionMode = enabled
    }

    /**
     * Closes the detail pane that the search tab opened, when one is shown. clearDetail needs the
     * current slot to hold the expandable detail state, so other slots are left as they are.
     */
    fun clearDetailView() {
        if (twoPaneManager.isMutableDetailShown()) {
            twoPaneManager.clearDetail()
        }
    }

    /** The call history detail the activity listeners hold (the "call_history" fragment), if attached. */
    val callHistoryFragment: CallHistoryFragment?
        get() = (activityListenerManager.activityListeners[1] as CallLogActivityListener).dialpadFragment

    /**
     * The call log tab's kept call history intent, if its pane is set up: request 2's returned data URI is copied onto
     * it and the call history reloads from it (as CallLogTab.onActivityResult does).
     */
    val pendingIntent: Intent?
        get() = (tabManager.getTabForType(1) as CallLogTab).paneInteraction?.callHistoryIntent

    /** The contact detail the activity listeners hold (the "contact_detail" fragment), if attached. */
    val contactDetailFragment: ContactDetailFragment?
        get() = (activityListenerManager.activityListeners[2] as ContactActivityListener).contactDetailFragment

    /**
     * Runs four passes over the fragment's tag, each reading the tag again. A "calllog" fragment,
     * for example, initializes tab 1, is set on activity listener 1 and IMS listener 1, stores
     * CallLogVoicemailMenuFactory(fragment, 0) under key 1 and becomes observer 0's fragment. An
     * untagged fragment skips the tag-based passes but can still store a plain factory under key
     * -1.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Bind the attached fragment to its tab by tag
        val tag = fragment.tag
        if (tag != null) {
            val modelSet = this.modelSet
            when (tag) {
                "voicemail" -> {
                    val tabManager = this.tabManager
                    val interaction = VoiceMailJoiner(this.appBarManager, this.tabManager, this.twoPaneManager)
                    val isAppBarExtended = this.appBarManager.isAppBarExtended()
                    val state = this.savedState
                    // The voicemail tab may not exist yet. An earlier voicemail tab is reused if
                    // the tab manager kept one, otherwise a new one is made, and either is
                    // inserted at list position 3. That call needs the list to already hold at
                    // least three tabs.
                    var tab = tabManager.getTabForType(3)
                    if (tab == null) {
                        tab = tabManager.previousVvmTab ?: VoiceMailTab()
                        tabManager.tabs.add(3, tab)
                    }
                    val voiceMailTab = tab as VoiceMailTab
                    val callLogFragment = fragment as CallLogFragment
                    // tabDataSource must be a TabPresenter. Its voicemail flag, the current app
                    // bar extension and the saved bundle all go into the tab's start info.
                    val isVvmTabEnabled = (tabManager.tabDataSource as TabPresenter).isVvmTabEnabled()
                    voiceMailTab.initialize(
                        Args(
                            tabManager.activity,
                            callLogFragment,
                            modelSet,
                            interaction,
                            isVvmTabEnabled,
                            isAppBarExtended,
                            state
                        )
                    )
                }

                "call_history" -> {
                    (this.tabManager.getTabForType(1) as CallLogTab).attachCallHistoryFragment(fragment)
                }

                "places" -> {
                    val tabManager = this.tabManager
                    val appBarHelper = this.appBarManager
                    // Unlike voicemail, a missing places tab is appended to the end of the list,
                    // again reusing any earlier places tab.
                    var tab = tabManager.getTabForType(4)
                    if (tab == null) {
                        tab = tabManager.previousPlacesTab ?: PlacesTab()
                        tabManager.tabs.add(tab)
                    }
                    val placesTab = tab as PlacesTab
                    val placesFragment = fragment as PlacesFragment
                    placesTab.placesFragment = placesFragment
                    val schedulers = SchedulerSetup.schedulers
                    val contactsFeatures = ContactsFeatures.get()
                    val locationModel = PlacesLocationModel.get()
                    val placesManager = PlacesManagerModel.get()
                    val contactLookup = ContactLookup.get()
                    // The presenter gets the fragment plus the shared schedulers and the places,
                    // location, features and lookup singletons, so a re-attached fragment is given
                    // a fresh presenter.
                    placesTab.placesFragment.presenter = RecommendedPlacesPresenter(
                        placesFragment,
                        schedulers,
                        contactsFeatures,
                        locationModel,
                        placesManager,
                        contactLookup
                    )
                    // The app bar is made non-extendable if the places service is off or any
                    // location permission is missing. With the service on but one permission
                    // denied, hasAllPermissions is false and extendable becomes false. Nothing
                    // here sets it back to true.
                    if (!placesManager.isServiceEnabled()
                        || !PermissionsUtil.hasAllPermissions(
                            Logger2.appContext(),
                            PlacesPermissions.LOCATION_PERMISSIONS
                        )
                    ) {
                        appBarHelper.extendable = false
                    }
                }

                "contact_detail" -> {
                    // The cast to ContactTab runs before the type check, so tab 2 must exist and
                    // be a ContactTab even when the fragment turns out to be of another type.
                    val contactTab = this.tabManager.getTabForType(2) as ContactTab
                    if (fragment is ContactDetailFragment) {
                        contactTab.contactDetailFragment = fragment
                        val serviceContainer = ServiceContainer()
                        contactTab.contactDetailFragment?.let {
                            // The detail is embedded and hosted by the tab's selection model,
                            // which the "contactlist" branch sets. If the list attaches later, the
                            // host here is whatever the tab held at this point.
                            it.presenter = ContactDetailPresenter(
                                it,
                                SchedulerSetup.schedulers,
                                contactTab.activity,
                                ViewModelAdapter(serviceContainer),
                                ThirdPartyCardHandler(contactTab.activity.applicationContext),
                                ImsHelper(serviceContainer.resourceLoader)
                            )
                            it.isEmbedded = true
                            it.contactDetailHost = contactTab.selectionModel
                        }
                        // A contact intent the tab kept before the fragment existed is loaded now,
                        // so the detail shows the same contact after re-creation.
                        contactTab.contactDetailIntent?.let {
                            contactTab.contactDetailFragment?.loadContact(it)
                        }
                        val contactListFragment = contactTab.contactListFragment
                        // When the list is already in selection mode, the detail gets
                        // postDelayedAction with a zero delay and true.
                        if (contactListFragment != null && contactListFragment.isActionMode()) {
                            contactTab.contactDetailFragment?.postDelayedAction(0L, true)
                        }
                    } else {
                        Logger2.debug("ContactTab", "fragment instanceof ContactDetailFragment : false")
                    }
                }

                "yellowpage" -> {
                    val tabManager = this.tabManager
                    val interaction = YellowPageInteraction()
                    interaction.tabManager = this.tabManager
                    var tab = tabManager.getTabForType(5)
                    if (tab == null) {
                        tab = YellowPageTab()
                        tabManager.tabs.add(tab)
                    }
                    val yellowPageTab = tab as YellowPageTab
                    val yellowPageFragment = fragment as YellowPageFragment
                    yellowPageTab.yellowPageFragment = yellowPageFragment
                    // The yellow page fragment's listener is built around an interaction that only
                    // knows the tab manager. A missing yellow page tab is created fresh and
                    // appended, with no earlier tab reused.
                    yellowPageFragment.listener = YellowPageCallback(24, interaction)
                }

                "contactlist" -> {
                    val tabManager = this.tabManager
                    // The contact list's app bar controller works through the app bar, two-pane,
                    // list scroll, tab and IMS managers. The IMS manager may be null here.
                    val interaction = ActivityInteraction(
                        this.appBarManager,
                        this.twoPaneManager,
                        this.assistantMenuManager,
                        this.tabManager,
                        this.imsEventManager
                    )
                    val contactTab = tabManager.getTabForType(2) as ContactTab
                    val activity = tabManager.activity
                    contactTab.activity = activity
                    contactTab.contactListFragment = fragment as ContactListView
                    contactTab.appBarController = interaction
                    // lastDeviceState records whether the tablet UI is in use. It sets the list's
                    // first-start flag, decides whether an existing list model is re-bound, and
                    // decides whether a kept detail intent is loaded below.
                    contactTab.lastDeviceState = DeviceSpecHolder.spec.isTabletUi(activity)
                    DebugLog.logBoolean("start : ", "ContactTab", contactTab.lastDeviceState)
                    val contactListFragment = contactTab.contactListFragment
                    if (contactListFragment != null) {
                        contactListFragment.isFirstStart = contactTab.lastDeviceState
                    }
                    if (contactListFragment != null) {
                        contactListFragment.listPresenterHelper = MediaLoader(24)
                    }
                    // The helper is given a count of 10 and enabled before it is passed to the new
                    // presenter.
                    val helper = ContactsUris()
                    helper.count = 10
                    helper.enabled = true
                    contactTab.selectionModel = TwoPaneInteraction(contactTab, 9, interaction)
                    // A presenter is only built when the tab has no list model yet. Otherwise, on
                    // a tablet layout, the existing model is pointed at the new selection model.
                    // On a phone layout the model keeps its earlier two-pane interaction.
                    if (contactTab.contactListModel == null) {
                        val listFragment = contactTab.contactListFragment
                        if (listFragment != null) {
                            val presenter = ContactListPresenter(
                                activity,
                                listFragment,
                                SchedulerSetup.schedulers,
                                helper,
                                contactTab.selectionModel,
                                contactTab.contactListFragment!!
                            )
                            listFragment.presenter = presenter
                            listFragment.isEmbedded = presenter.isDialerCaller()
                        }
                    } else if (contactTab.lastDeviceState) {
                        contactTab.contactListModel?.twoPaneInteraction = contactTab.selectionModel
                    }
                    // isSearchPending is set on whichever list model the tab already holds. The
                    // list fragment must be non-null here; it was assigned from the cast above.
                    contactTab.contactListModel?.isSearchPending = true
                    contactTab.contactListFragment!!.isEnabled = true
                    val contactListFragment2 = contactTab.contactListFragment!!
                    // The search view is shown only when the CSC additional group equals the fixed
                    // string, the device is in neither restricted nor limited mode, and the user
                    // state is not ready. If any one of these fails, the search view is hidden.
                    val z = "SprintICE" == CscFeatureUtil.getConfigAdditionalGroup()
                            && !Logger2.isRestrictedMode()
                            && !UserStateUtil.isReady()
                            && !Logger2.isLimitedMode()
                    contactListFragment2.listConfig.isSearchViewShown = z
                    contactTab.contactListFragment!!.contactListListener =
                        SwitchingCallback(contactTab, interaction, activity, 2)
                    // On a tablet layout, if both the detail fragment and a kept intent exist, the
                    // contact loads again because the list can attach after the detail.
                    if (contactTab.lastDeviceState) {
                        contactTab.contactDetailFragment?.let {
                            contactTab.contactDetailIntent?.let { intent ->
                                it.loadContact(intent)
                            }
                        }
                    }
                    contactTab.contactListFragment?.let {
                        it.profileCardLayout = Delegate(contactTab)
                    }
                }

                "calllog" -> {
                    // Unlike voicemail, the call log tab is not created here. Slot 1 must already
                    // hold a CallLogTab or the cast throws.
                    val tabManager = this.tabManager
                    val interaction = CallLogJoiner(this.appBarManager, this.tabManager, this.twoPaneManager)
                    val isAppBarExtended = this.appBarManager.isAppBarExtended()
                    val state = this.savedState
                    val callLogTab = tabManager.getTabForType(1) as CallLogTab
                    val callLogFragment = fragment as CallLogFragment
                    val isVvmTabEnabled = (tabManager.tabDataSource as TabPresenter).isVvmTabEnabled()
                    callLogTab.initialize(
                        Args(
                            tabManager.activity,
                            callLogFragment,
                            modelSet,
                            interaction,
                            isVvmTabEnabled,
                            isAppBarExtended,
                            state
                        )
                    )
                }

                "dialpad" -> {
                    val tabManager = this.tabManager
                    // Starts with both the app bar and the dialpad marked visible.
                    val dialpadInteraction = DialpadInteraction()
                    dialpadInteraction.appBarManager = this.appBarManager
                    dialpadInteraction.tabManager = this.tabManager
                    dialpadInteraction.appBarVisible = true
                    dialpadInteraction.dialpadVisible = true
                    val dialpadTab = tabManager.getTabForType(0) as DialpadTab
                    val activity = tabManager.activity
                    val dialpadFragment = fragment as DialpadFragment
                    dialpadTab.dialpadFragment = dialpadFragment
                    val schedulers = SchedulerSetup.schedulers
                    val dialpadMode = DialerHelper.getDialpadMode()
                    val dialpadStyle = DialerHelper.getDialpadStyle()
                    // The presenter reads the dialpad mode and style from DialerHelper and gets
                    // the default shared preferences and the shared model set, and the same
                    // presenter is stored on both the tab and the fragment.
                    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val presenter = DialpadPresenter(
                        dialpadFragment,
                        activity,
                        schedulers,
                        dialpadMode,
                        dialpadStyle,
                        preferences,
                        modelSet
                    )
                    dialpadTab.dialpadPresenter = presenter
                    val attachedFragment = dialpadTab.dialpadFragment
                    attachedFragment.presenter = presenter
                    // An event handler the fragment already has is kept, and the new one is only
                    // installed when the field is null.
                    val handler = ViewModelAdapter(dialpadTab, 9, dialpadInteraction)
                    if (attachedFragment.dialpadEventHandler == null) {
                        attachedFragment.dialpadEventHandler = handler
                    }
                }

                "voicemail_history" -> {
                    (this.tabManager.getTabForType(3) as VoiceMailTab).attachCallHistoryFragment(fragment)
                }
            }
        }
        // Second pass: hands the fragment to the activity listener in the same slot, and for
        // dialpad, call log and contact list also to the IMS event listener with that index.
        // Voicemail and its history share slot 3, and call history shares slot 1 with the call
        // log.
        val activityManager = this.activityListenerManager
        val tag2 = fragment.tag
        if (tag2 != null) {
            val imsEventListeners = activityManager.imsEventListeners
            val activityListeners = activityManager.activityListeners
            when (tag2) {
                "voicemail" -> {
                    (activityListeners[3] as VoiceMailActivityListener).callLogFragment = fragment as CallLogFragment
                }

                "call_history" -> {
                    (activityListeners[1] as CallLogActivityListener).dialpadFragment = fragment as CallHistoryFragment
                }

                "places" -> {
                    (activityListeners[4] as PlaceActivityListener).placesFragment = fragment as PlacesFragment
                }

                "contact_detail" -> {
                    (activityListeners[2] as ContactActivityListener).contactDetailFragment =
                        fragment as ContactDetailFragment
                }

                "yellowpage" -> {
                    (activityListeners[5] as YellowPageActivityListener).yellowPageFragment =
                        fragment as YellowPageFragment
                }

                "contactlist" -> {
                    // The contact list is stored twice, once for IMS events and once for the
                    // activity listener that handles its keys and intents.
                    val imsEventListener = imsEventListeners[2] as ContactImsEventListener
                    val contactListFragment = fragment as ContactListView
                    imsEventListener.contactListFragment = contactListFragment
                    (activityListeners[2] as ContactActivityListener).contactListFragment = contactListFragment
                }

                "calllog" -> {
                    val imsEventListener = imsEventListeners[1] as CallLogImsEventListener
                    val callLogFragment = fragment as CallLogFragment
                    imsEventListener.callLogModel = callLogFragment
                    (activityListeners[1] as CallLogActivityListener).callLogFragment = callLogFragment
                }

                "dialpad" -> {
                    val imsEventListener = imsEventListeners[0] as DialPadImsEventListener
                    val dialpadFragment = fragment as DialpadFragment
                    imsEventListener.dialpadFragment = dialpadFragment
                    (activityListeners[0] as DialPadActivityListener).dialpadFragment = dialpadFragment
                }

                "voicemail_history" -> {
                    (activityListeners[3] as VoiceMailActivityListener).dialpadFragment =
                        fragment as CallHistoryFragment
                }
            }
        }
        // Third pass: maps the tag to a tab type, with "call_history", "voicemail_history",
        // "contact_detail" and untagged fragments giving -1.
        val menuHandler = this.optionMenuManager
        val tag3 = fragment.tag
        val tabType: Int = when (tag3) {
            "voicemail" -> 3
            "places" -> 4
            "yellowpage" -> 5
            "contactlist" -> 2
            "calllog" -> 1
            "dialpad" -> 0
            else -> -1
        }
        // An existing entry is never replaced, so each type's factory stays bound to the first
        // fragment seen for that type. Call log and voicemail share the factory class but pass 0
        // and 1, and dialpad, contacts and yellow page pass 1, 0 and 2.
        val menuFactories = menuHandler.pendingHandlers
        if (!menuFactories.containsKey(tabType)) {
            menuFactories[tabType] = when (tabType) {
                0 -> DialpadMenuHelperFactory(1, fragment as DialpadFragment)
                1 -> CallLogVoicemailMenuFactory(fragment as CallLogFragment, 0)
                2 -> DialpadMenuHelperFactory(0, fragment as ContactListView)
                3 -> CallLogVoicemailMenuFactory(fragment as CallLogFragment, 1)
                4 -> DefaultMenuFactory()
                5 -> DialpadMenuHelperFactory(2, fragment as YellowPageFragment)
                else -> MenuHelperFactory()
            }
        }
        // Fourth pass: call log and voicemail both set observer 0, so whichever of the two
        // attaches last is the one the observer follows.
        val appBarHelper = this.appBarManager
        val tag4 = fragment.tag
        when (tag4) {
            "voicemail", "calllog" -> {
                (appBarHelper.getObservers()[0] as CallLogAppBarObserver).callLogFragment = fragment as CallLogFragment
            }

            "contactlist" -> {
                (appBarHelper.getObservers()[1] as ContactAppBarObserver).contactListFragment =
                    fragment as ContactListView
            }
        }
    }

    override fun getLogTag(): String {
        return "DialtactsActivity"
    }

    /**
     * The current tab's listener gets the event first. When it returns true, super is not called
     * and the event stops here.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val activityManager = this.activityListenerManager
        val index = activityManager.currentIndex
        return (index != -1 && activityManager.activityListeners[index]
            .dispatchKeyEvent(keyEvent)) || super.dispatchKeyEvent(keyEvent)
    }

    /**
     * Request 150 with result 0 finishes the activity, while any other result for 150 only reaches
     * super. Request 3000 clears the dialog-showing flag, and 4000 refreshes the current menu
     * helper's visibility. Every other request goes to the selected tab, and super runs last in
     * all cases.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        DebugLog.logInts("onActivityResult : ", i, ", ", i2, getLogTag())
        if (i == 150) {
            if (i2 == 0) {
                Logger2.info(
                    getLogTag(),
                    "requestCode : REQUEST_NUMBER_SYNC, resultCode : RESULT_CANCELED"
                )
                finish()
            }
        } else if (i == 3000) {
            this.dialogState.isDialogShowing = false
        } else if (i == 4000) {
            val menuHelper = this.optionMenuManager.menuCallback
            if (menuHelper != null) {
                (menuHelper as BaseMenuHelper).updateMenuVisibility()
            }
        } else {
            this.tabManager.getSelectedTab().onActivityResult(i, i2, intent)
        }
        super.onActivityResult(i, i2, intent)
    }

    /**
     * Checks the tablet UI again. Folding or unfolding flips useLargeLayout, and each non-null
     * slot among the first three panes is replaced by setMode(currentPos). If currentPos is -1
     * only a log is written and layout and background are not applied. Otherwise the current pane
     * is invalidated and handed to every pane listener first.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        Logger2.verbose(getLogTag(), "onConfigurationChanged : " + configuration)
        val twoPaneManager = this.twoPaneManager
        val currentTabType = this.tabManager.getSelectedTabType()
        val isFitToActiveDisplay = DeviceSpecHolder.spec.isTabletUi(twoPaneManager.activity)
        if (isFitToActiveDisplay != twoPaneManager.useLargeLayout) {
            twoPaneManager.useLargeLayout = isFitToActiveDisplay
            val paneStates = twoPaneManager.panes
            for (i in 0 until 3) {
                if (paneStates[i] != null) {
                    paneStates[i] = (paneStates[i] as MutablePaneState).setMode(twoPaneManager.currentPos)
                }
            }
            val currentPosition = twoPaneManager.currentPos
            if (currentPosition == -1) {
                Logger2.info("TwoPaneManager", "currentPos is invalid")
            } else {
                // The pane at the current position must be non-null, or the !! throws.
                val paneState = paneStates[currentPosition]!!
                paneState.invalidate()
                for (paneListener in twoPaneManager.listeners) {
                    paneListener.setCallback(paneState)
                }
                twoPaneManager.applyTabletLayout(currentTabType)
                twoPaneManager.updateBackground(currentTabType)
            }
        } else {
            twoPaneManager.applyTabletLayout(currentTabType)
            twoPaneManager.updateBackground(currentTabType)
        }
        WindowUtils.applyWindowSettings(this)
        // Same orientation rule as in onCreate: -1 on a primary-display device, and 1 on a fold
        // device showing on its secondary display.
        if (DeviceConfigUtil.isPrimaryDisplayDevice(null)) {
            setRequestedOrientation(-1)
        } else if (DeviceConfigUtil.isSecondaryDisplayDevice() && DeviceSpecHolder.spec.isFold) {
            setRequestedOrientation(1)
        }
        val roundedCornerLayout = findViewById<View>(R.id.coordinator_layout) as RoundedCornerLayout
        val tabType = this.tabManager.getSelectedTabType()
        // On a phone layout with any tab but the dialpad (type 0), the corners get radius 12 and
        // the keypad background color. The call log tab (type 1) on a phone gets 12, and the
        // dialpad or any tablet layout gets 0.
        if (!DeviceSpecHolder.spec.isTabletUi(this) && tabType != 0) {
            roundedCornerLayout.setRoundedCornerColor(12, getColor(R.color.keypad_rounded_background))
            roundedCornerLayout.setRoundedCorners(12)
        } else {
            roundedCornerLayout.setRoundedCorners(0)
        }
        // Every tab is told about the change, not only the selected one.
        for (tab in this.tabManager.tabs) {
            tab.onConfigurationChanged()
        }
        val appBarHelper = this.appBarManager
        val extendPercent = appBarHelper.extendPercent
        // The saved extension is reapplied only when its integer part is nonzero. A value of 40 is
        // expanded to again, and 0 or null is skipped. The app bar is refreshed either way.
        if (extendPercent != null && extendPercent.toInt() != 0) {
            appBarHelper.expandTo(appBarHelper.extendPercent!!)
            appBarHelper.updateExpand()
        }
        appBarHelper.refreshAppBar()
    }

    override fun onCreate(bundle: Bundle?) {
        Logger2.info("VerificationLog", "onCreate")
        PhoneUtils.beginAsyncTrace("1.onCreate")
        // Stored before super.onCreate, see savedState.
        this.savedState = bundle
        super.onCreate(bundle)
        val permissionManager = this.permissionManager
        PhoneUtils.beginAsyncTrace("1-1.hasRequiredPermissions")
        val hasAllPermissions =
            PermissionsUtil.hasAllPermissions(permissionManager.activity, permissionManager.requiredPermissions)
        PhoneUtils.endAsyncTrace("1-1.hasRequiredPermissions")
        // With all permissions granted, the previous start-up chain is disposed and a new one
        // started. Its work runs on the io scheduler, and its result is delivered to TaskRunnable
        // 21 on the main thread.
        if (hasAllPermissions) {
            val disposable = this.initObserver
            if (disposable != null) {
                disposable.dispose()
            }
            val initSource = DeferredMapper(2, DispatchRunnable(this, 20, bundle))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            val observer = CallbackObserver(TaskRunnable(21, this))
            initSource.subscribe(observer)
            this.initObserver = observer
        } else {
            // Without permissions the request screen is started. The view setup below still runs,
            // so the layout exists when the user comes back.
            val launchCheckPresenter = this.permissionManager
            val activity = launchCheckPresenter.activity
            if (bundle != null) {
                val intentAction = activity.intent.action
                // When the activity is re-created with a missed-call or search action and a saved
                // call log filter type of 0, the action is reset to MAIN so it is not handled
                // again.
                if (("com.samsung.dialer.action.SHOW_MISSEDCALL" == intentAction
                            || "com.samsung.dialer.action.SEARCH" == intentAction)
                    && bundle.getInt("key_call_log_filter_type") == 0
                ) {
                    activity.intent.action = "android.intent.action.MAIN"
                }
            }
            RequestPermissionsActivity.startIfNeeded(
                activity,
                launchCheckPresenter.requiredPermissions,
                activity.getString(R.string.permission_dialer_app_desc)
            )
        }
        val permissionManager2 = this.permissionManager
        val intentAction2 = intent.action
        // A search action opens search for tab type 0 whether or not permissions were granted.
        if (intentAction2 == "com.samsung.dialer.action.SEARCH") {
            SharedUtils.startSearch(permissionManager2.activity, 0)
        }
        PhoneUtils.beginAsyncTrace("1-2.setContentView")
        // The layout must be set before any findViewById below. Every later lookup depends on it.
        setContentView(R.layout.main_activity)
        PhoneUtils.endAsyncTrace("1-2.setContentView")
        PhoneUtils.beginAsyncTrace("1-5.setUpViews")
        val appBarHelper = this.appBarManager
        PhoneUtils.beginAsyncTrace("1-5-1.initializeViews")
        // Looks up the toolbar, app bar, coordinator and collapsing toolbar, then hands the app
        // bar and coordinator to the observers.
        val appBarActivity = appBarHelper.activity
        appBarHelper.toolbar = appBarActivity.findViewById<View>(R.id.toolbar) as Toolbar
        appBarHelper.appBarLayout = appBarActivity.findViewById<View>(2131361925) as DialerAppBarLayout
        appBarHelper.coordinatorLayout =
            appBarActivity.findViewById<View>(R.id.coordinator_layout) as RoundedCornerCoordinatorLayout
        val collapsingToolbarLayout = appBarActivity.findViewById<View>(2131362214) as CollapsingToolbarLayout
        appBarHelper.collapsingToolbarLayout = collapsingToolbarLayout
        appBarHelper.appbarCustomListSubTitleManager = CollapsingTitleController(collapsingToolbarLayout, appBarActivity)
        (appBarHelper.getObservers()[0] as CallLogAppBarObserver).appBarLayout = appBarHelper.appBarLayout
        (appBarHelper.getObservers()[1] as ContactAppBarObserver).appBarLayout = appBarHelper.appBarLayout
        (appBarHelper.getObservers()[1] as ContactAppBarObserver).coordinatorLayout = appBarHelper.coordinatorLayout
        // The toolbar becomes the action bar before the collapsed subtitle is restored from the
        // bundle. With no bundle the title is null.
        appBarActivity.setSupportActionBar(appBarHelper.toolbar)
        appBarHelper.setCollapsedTitle(bundle?.getString("key_app_bar_sub_title"))
        // Both listeners are removed in onDestroy. offsetListener is a lazy holder, and reading
        // its value builds the listener.
        appBarHelper.appBarLayout.addOnOffsetChangedListener(appBarHelper.offsetListener.value as AppBarOffsetListener)
        appBarHelper.toolbar.viewTreeObserver.addOnGlobalLayoutListener(appBarHelper.layoutListener)
        PhoneUtils.endAsyncTrace("1-5-1.initializeViews")
        // Joins the tab layout, its listener and the tab host presenter, then finds the content
        // row that the tab buttons go into.
        val tabLayout = findViewById<View>(2131362546) as TabLayout
        val tabViewManager = this.tabManager.getViewManager()
        tabViewManager.tabScrollView = tabLayout
        tabLayout.setTabLayoutListener(tabViewManager.tabListener)
        tabViewManager.tabScrollView.tabViewPresenter = tabViewManager.tabHost
        tabViewManager.tabContentLayout =
            tabViewManager.tabScrollView.findViewById<View>(2131362531) as LinearLayout
        // Large screens bind the split controller to three views that must exist in the layout, or
        // the !! throws.
        if (DeviceSpecHolder.spec.isLargeScreen()) {
            val twoPaneManager = this.twoPaneManager
            val activity = twoPaneManager.activity
            twoPaneManager.parentView = activity.findViewById<View>(R.id.parent_content)!!
            val coordinatorLayout = activity.findViewById<View>(R.id.coordinator_layout)!!
            val rootLayout = activity.findViewById<View>(R.id.list_root_layout)!!
            twoPaneManager.splitController.bindPanes(twoPaneManager.parentView, coordinatorLayout, rootLayout)
        }
        val tabManager = this.tabManager
        // These managers get tab selection events in this order, and a null IMS manager is left
        // out.
        val tabStateListeners = arrayOf<TabStateListener?>(
            this.appBarManager,
            this.twoPaneManager,
            this.assistantMenuManager,
            this.activityListenerManager,
            this.imsEventManager
        )
        for (listener in tabStateListeners) {
            if (listener != null) {
                tabManager.tabSelectionListeners.add(listener)
            }
        }
        val listScrollBinder = this.assistantMenuManager
        // The tab manager and the menu handler are told about toolbar changes through the list
        // scroll binder.
        val toolbarListeners = arrayOf<ToolbarListener>(this.tabManager, this.optionMenuManager)
        for (listener in toolbarListeners) {
            listScrollBinder.toolbarListeners.add(listener)
        }
        val binder = this.imsEventManager
        if (binder != null) {
            // The IMS manager's host gets the stub for the keypad voicemail tab, and only when the
            // manager exists.
            binder.host.viewStub = findViewById<View>(R.id.vs_keypad_voicemail_tab) as ViewStub
        }
        PhoneUtils.endAsyncTrace("1-5.setUpViews")
        val tabManager2 = this.tabManager
        // Locking the tab manager makes the empty check and the add or queue one step. If tabs
        // exist, the bottom tab views are added now. If not, a PendingTabAction with type 0 is
        // queued so the buttons can be added once the tabs exist.
        synchronized(tabManager2) {
            if (!tabManager2.tabs.isEmpty()) {
                Logger2.info("TabManager", "tabs is initialized. addBottomTabViews right now")
                tabManager2.getViewManager().addTabs(tabManager2.tabs)
            } else {
                Logger2.info(
                    "TabManager",
                    "tabs is not initialized. put 'addBottomTabViews' to pending list"
                )
                tabManager2.pendingActions.actions.add(PendingTabAction(tabManager2, 0))
            }
        }
        // Showing the selected tab before marking its bottom button keeps the content and the tab
        // bar in step.
        this.tabManager.showSelectedTab()
        this.tabManager.selectBottomTabView()
        WindowUtils.applyWindowSettings(this)
        if (DeviceConfigUtil.isPrimaryDisplayDevice(null)) {
            setRequestedOrientation(-1)
        } else if (DeviceConfigUtil.isSecondaryDisplayDevice() && DeviceSpecHolder.spec.isFold) {
            setRequestedOrientation(1)
        }
        this.onBackPressedCallback = BackPressHandler(2, this)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        PhoneUtils.endAsyncTrace("1.onCreate")
    }

    /**
     * Inflates only once a tab is selected. It always returns true, so the menu is shown, and the
     * menu must be a MenuBuilder for the callback to be set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        PhoneUtils.beginAsyncTrace("onCreateOptionsMenu")
        if (this.tabManager.selectedTab != null) {
            val menuHandler = this.optionMenuManager
            menuHandler.menu = menu
            menuHandler.activity.menuInflater.inflate(R.menu.dialer_options, menu)
            (menu as MenuBuilder).setCallback(DispatchHolder(menuHandler))
        }
        PhoneUtils.endAsyncTrace("onCreateOptionsMenu")
        return true
    }

    /**
     * Undoes the onCreate and tab setup. It removes the IMS UI listener, the app bar listeners and
     * the assistant subscription, and clears toolbar and tab selection listeners. It also disposes
     * presenter and tab view subscriptions, unregisters both receivers and nulls their fields,
     * destroys the async inflater, and disposes the start-up observer and the dialog host's
     * disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        val activityManager = this.activityListenerManager
        val imsUiManager = this.modelSet.getBitmapPool()
        (imsUiManager as ImsUiManagerImpl).unregisterUiUpdateListener(activityManager.imsListener)
        val appBarHelper = this.appBarManager
        appBarHelper.appBarLayout.removeOnOffsetChangedListener(appBarHelper.offsetListener.value as AppBarOffsetListener)
        appBarHelper.toolbar.viewTreeObserver.removeOnGlobalLayoutListener(appBarHelper.layoutListener)
        val listScrollBinder = this.assistantMenuManager
        val interaction = listScrollBinder.host
        val subscription = interaction.assistantSubscription
        if (subscription != null) {
            subscription.cancel()
        }
        interaction.assistantSubscription = null
        listScrollBinder.toolbarListeners.clear()
        val binder = this.imsEventManager
        if (binder != null) {
            (binder.host.dataSource as ViewModelAdapter).disposable
                .dispose()
        }
        val tabManager = this.tabManager
        val tabPresenter = tabManager.tabDataSource as TabPresenter
        tabPresenter.modelDisposable?.dispose()
        tabPresenter.modelDisposable = null
        tabPresenter.accountDisposable?.dispose()
        tabPresenter.accountDisposable = null
        // Both receivers were registered on the application context, so they are unregistered
        // there, and the nulled fields keep this from running twice.
        tabPresenter.vvmReceiver?.let {
            Logger2.appContext().unregisterReceiver(it)
        }
        tabPresenter.vvmReceiver = null
        tabPresenter.yellowPageReceiver?.let {
            Logger2.appContext().unregisterReceiver(it)
        }
        tabPresenter.yellowPageReceiver = null
        tabManager.tabSelectionListeners.clear()
        val viewManager = tabManager.getViewManager()
        viewManager.asyncLayoutInflateManager?.destroy()
        val tabViewPresenter = viewManager.tabHost
        tabViewPresenter.missedCallSubscription?.let {
            it.dispose()
        }
        tabViewPresenter.notificationSubscription?.let {
            it.dispose()
        }
        tabViewPresenter.voiceMailSubscription?.let {
            it.dispose()
        }
        tabViewPresenter.callLogSubscription?.let {
            it.dispose()
        }
        tabViewPresenter.checkSubscription?.let {
            it.dispose()
        }
        tabViewPresenter.checkSubscription = null
        viewManager.tabListener = null
        val disposable = this.initObserver
        disposable?.let {
            it.dispose()
        }
        val disposableContainer = this.dialogState.dialogHost.disposables
        disposableContainer.dispose()
    }

    /**
     * The current tab's listener gets the key first. If it does not take it, key code 84 always
     * opens search for the selected tab. Key code 0x22 is always consumed but opens search only
     * while Ctrl is held, so 0x22 alone returns true and does nothing. Other keys go to super.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent): Boolean {
        Logger2.info(getLogTag(), "onKeyDown : $keyEvent")
        val keyHandlerManager = this.activityListenerManager
        val index = keyHandlerManager.currentIndex
        return if (index != -1 && keyHandlerManager.activityListeners[index]
                .onKeyDown(i, keyEvent)
        ) {
            true
        } else if (i != 84) {
            if (i != 0x22) {
                super.onKeyDown(i, keyEvent)
            } else {
                if (keyEvent.isCtrlPressed) {
                    SharedUtils.startSearch(this, this.tabManager.getSelectedTabType())
                }
                true
            }
        } else {
            SharedUtils.startSearch(this, this.tabManager.getSelectedTabType())
            true
        }
    }

    /**
     * Same routing as onKeyDown without the search keys: super runs only when no listener is
     * current or it does not handle the key.
     */
    override fun onKeyUp(i: Int, keyEvent: KeyEvent): Boolean {
        Logger2.info(getLogTag(), "onKeyUp : " + keyEvent)
        val keyHandlerManager = this.activityListenerManager
        val index = keyHandlerManager.currentIndex
        if (index == -1 || !keyHandlerManager.activityListeners[index].onKeyUp(i, keyEvent)) return super.onKeyUp(
            i,
            keyEvent
        )

        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent for later reads. The intent must be
        // non-null, or the !! below throws.
        setIntent(intent)
        this.permissionManager.handleLaunchIntent(intent!!.getAction())
        this.tabManager.handleIntent(intent)
        val keyHandlerManager = this.activityListenerManager
        val index = keyHandlerManager.currentIndex
        // The new intent reaches the permission presenter and the tab manager, then the current
        // tab's listener, and finally the detail pane is collapsed.
        if (index != -1) {
            keyHandlerManager.activityListeners[index].handleIntent(intent)
        }
        this.twoPaneManager.collapseDetail()
        val menuHandler = this.optionMenuManager
        // Closes an open menu that was prepared for a different tab than the one now selected.
        if (this.tabManager.getSelectedTabType() != menuHandler.currentTab) {
            val menu = menuHandler.menu
            menu?.close()
        }
        // The new intent makes dialogs allowed again.
        this.dialogState.canShowDialog = true
        DebugLog.logString("action : ", intent.getAction(), getLogTag())
    }

    override fun onPause() {
        super.onPause()
        // PauseTask is started without waiting, so onPause returns before it finishes.
        CoroutineScope(Dispatchers.Default).launch {
            PauseTask(this@DialtactsActivity).run()
        }
        // The package receiver registered by the start-up work is dropped while paused.
        val binder = this.modelSet.getBitmapPool() as ImsUiManagerImpl
        binder.unregisterPackageReceiver()
    }

    /**
     * Lazily inflates the menu if onCreateOptionsMenu did not, and a null menu with none stored
     * only logs. The helper comes from the factory stored for the selected tab type. When there is
     * none, menuCallback becomes null and the request-4000 refresh does nothing.
     */
    override fun onPrepareOptionsMenu(actionToBeTakenByActivity: Menu?): Boolean {
        Logger2.info(getLogTag(), "onPrepareOptionsMenu()")
        if (this.tabManager.selectedTab != null) {
            val menuHandler = this.optionMenuManager
            menuHandler.currentTab = this.tabManager.getSelectedTabType()
            val menu = menuHandler.menu
            val activity = menuHandler.activity
            if (menu == null) {
                if (actionToBeTakenByActivity == null) {
                    Logger2.info("OptionMenuManager", "abnormal menu")
                    return true
                }
                menuHandler.menu = actionToBeTakenByActivity
                activity.menuInflater.inflate(
                    R.menu.dialer_options,
                    actionToBeTakenByActivity
                )
                (actionToBeTakenByActivity as MenuBuilder).setCallback(DispatchHolder(
                    menuHandler
                ))
            }
            val preparedMenu = menuHandler.menu!!
            val orNull = menuHandler.pendingHandlers[menuHandler.currentTab]
            val createMenuHandler = orNull?.createMenuHelper(preparedMenu, activity, menuHandler.modelSet)
            menuHandler.menuCallback = createMenuHandler

            if (createMenuHandler != null) {
                val baseMenuHelper = createMenuHandler as BaseMenuHelper
                val helperMenu = baseMenuHelper.menu as Menu
                val count = helperMenu.size()

                // Hides every item first, so an item stays visible only if bindMenuItems or
                // updateVisibility turns it back on.
                for (index in 0 until count) {
                    helperMenu.getItem(index).isVisible = false
                }

                baseMenuHelper.bindMenuItems()
                baseMenuHelper.updateVisibility()
                val context = baseMenuHelper.context as Context
                // When the toolbar's overflow is already open, the helper is told it is hidden.
                if (context is Activity && (context.findViewById<View>(R.id.toolbar) as Toolbar).isOverflowMenuShowing()) {
                    baseMenuHelper.onHidden()
                }
            }
        }
        return true
    }

    /**
     * Each tab restores its own keys before the pane weights are read. Missing weight keys read as
     * 0. The weights are applied only if panes are bound and at least one is nonzero, so a saved
     * pair of 0.4 and 0.6 is applied and a missing pair is not.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        val tabManager = this.tabManager
        for (tab in tabManager.tabs) {
            tab.restoreState(bundle)
        }
        val twoPaneManager = this.twoPaneManager
        val splitController = twoPaneManager.splitController
        splitController.rightWeight = bundle.getFloat("key_two_pane_right_weight")
        val float = bundle.getFloat("key_two_pane_left_weight")
        splitController.leftWeight = float
        if (splitController.hasPanes()
            && (float != 0.0f || splitController.rightWeight != 0.0f)
        ) {
            splitController.setPaneWeights(float, splitController.rightWeight)
        }
    }

    override fun onResume() {
        super.onResume()
        val tabManager = this.tabManager
        // Tab indexes 0, 1 and 2 send a screen and event pair. Any other selected tab sends
        // nothing.
        if (tabManager.selectedTab != null) {
            val value = tabManager.getSelectedTab().tabIndex
            val screenId: String?
            val eventId: String?
            when (value) {
                0 -> {
                    screenId = "113"
                    eventId = "9000"
                }

                1 -> {
                    screenId = "101"
                    eventId = "9001"
                }

                2 -> {
                    screenId = "120"
                    eventId = "9002"
                }

                else -> {
                    screenId = null
                    eventId = null
                }
            }
            if (screenId != null) {
                StatisticLogger.sendLog(screenId, eventId)
            }
        }
        val dialogState = this.dialogState
        val bundle = dialogState.pendingPopupType
        // A popup type that was kept while not resumed is shown now.
        if (bundle != 0) {
            dialogState.showDialog(bundle)
        }
        // ResumeTask is started without waiting. The package receiver is registered again only
        // when notifyImsOnResume is set.
        CoroutineScope(Dispatchers.Default).launch {
            ResumeTask(this@DialtactsActivity).run()
        }
        if (this.notifyImsOnResume) {
            val binder = this.modelSet.getBitmapPool() as ImsUiManagerImpl
            binder.registerPackageReceiver()
        }
    }

    /**
     * Writes the selected tab index, each tab's state, each listener's state, the dialog flag and
     * both pane weights, and super runs last.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        val tabManager = this.tabManager
        if (tabManager.selectedTab != null) {
            bundle.putInt("key_last_tab_type", tabManager.getSelectedTab().tabIndex)
        }
        for (tab in tabManager.tabs) {
            tab.saveState(bundle)
        }
        val keyHandlerManager = this.activityListenerManager
        for (keyHandler in keyHandlerManager.activityListeners) {
            keyHandler.restoreState(bundle)
        }
        val dialogState = this.dialogState
        bundle.putBoolean("isDialogShowing", dialogState.isDialogShowing)
        val twoPaneManager = this.twoPaneManager
        val splitController = twoPaneManager.splitController
        bundle.putFloat("key_two_pane_right_weight", splitController.rightWeight)
        bundle.putFloat("key_two_pane_left_weight", splitController.leftWeight)
        super.onSaveInstanceState(bundle)
    }

    override fun onStart() {
        Logger2.info("VerificationLog", "onStart")
        super.onStart()
        // The start-up sequence runs on Dispatchers.Default, and the following "Executed" log runs
        // right after the launch, before the sequence need finish.
        CoroutineScope(Dispatchers.Default).launch {
            StartupSequence(this@DialtactsActivity, this@DialtactsActivity).run()
        }
        Logger2.info("VerificationLog", "Executed")
    }

    override fun onStop() {
        super.onStop()
        val dialogState = this.dialogState
        // A popup type set before the stop is dropped, so onResume does not show it.
        dialogState.pendingPopupType = 0
    }

    override fun onTopResumedActivityChanged(z: Boolean) {
        super.onTopResumedActivityChanged(z)
        // Gaining top focus only sends a scroll change. Losing it releases the assistant menu,
        // named by the host context's class, if the menu is enabled.
        if (z) {
            this.assistantMenuManager.notifyScrollChanged()
        } else {
            val interaction = this.assistantMenuManager.host
            val models = interaction.modelSet as ModelSet
            if ((models.getThemeProvider() as AssistantMenuModel).isAssistantMenuEnabled()) {
                Logger2.info("AssistantMenuPresenter", "releaseAssistantMenu")
                models.getDialerPreferences()!!.releaseAssistantMenu((interaction.context as Context).javaClass.name)
            }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val tabManager = this.tabManager
        // Leaving while the call log tab (index 1) is shown resets the missed-call count to 0 and
        // pushes that to the tab badge.
        if (tabManager.selectedTab != null && tabManager.getSelectedTab().tabIndex == 1) {
            val tabViewPresenter = tabManager.getViewManager().tabHost
            tabViewPresenter.unCheckMissedCallCount = 0
            tabViewPresenter.tabViewManager.setBadgeCount(tabViewPresenter.unCheckMissedCallCount)
        }
    }

    override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        // The split guide view is hidden on every focus change, whether focus is gained or lost.
        val guideView = this.twoPaneManager.splitController.guideView
        if (guideView != null) {
            guideView.visibility = View.GONE
        }
    }

    companion object {
        const val defaultTabIndex: Int = 0
    }
}
