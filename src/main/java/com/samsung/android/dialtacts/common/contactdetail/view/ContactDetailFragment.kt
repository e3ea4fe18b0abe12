/*
 * Shows one contact's detail screen and turns its taps, menus and result callbacks into calls on a
 * ContactDetailPresenter, which this code never creates and reaches only through the presenter
 * field. onCreate registers seven result launchers, onCreateView inflates the view and toolbar,
 * and onViewCreated finds the cards and builds the card controller. onResume reloads the contact
 * and starts a register thread, which onPause then joins. Launches pass through launchIntent,
 * where launchInProgress blocks repeats. Pop-over launches report back to onActivityResult by
 * request code, and other launches report to the registered launchers' callbacks.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import accessibility.AccessibilityChecker
import analytics.ScreenLogger
import android.app.ActivityOptions
import android.util.TypedValue
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SeslLinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import assistant.AssistantHandleImpl
import assistantview.AssistantMenuView
import callables.ModelCallable as RepositoryCallable
import app.card.ContentsData
import app.contactcard.CardItem
import app.contactcard.EmergencyInfoCardData
import app.contactcard.ThirdPartyMessengerCardData as MessengerInfo
import app.card.HeaderEntry as MessengerItem
import app.contactcard.QuantumContactsItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.dialtacts.model.data.ProfileCardData
import contract.ContactDetailModel
import app.di.ContactDetailContract.Presenter as ContactDetailPresenterContract
import app.di.ContactDetailContract.View as ContactDetailViewContract
import app.contact.data.DataItem
import app.contact.data.EmailDataItem as EmailData
import app.contact.data.EventDataItem as EventData
import app.contact.data.ImDataItem as ImData
import app.contact.data.NicknameDataItem as NicknameData
import app.contact.data.NoteDataItem as NoteData
import app.contact.data.OrganizationDataItem as OrganizationData
import app.contact.data.PhoneDataItem as PhoneData
import app.contact.data.StructuredNameDataItem as StructuredNameData
import app.contact.data.WebsiteDataItem as WebsiteData
import detail.ContactDetailDialogDelegator
import detail.DetailModel
import com.samsung.android.dialtacts.common.contactdetail.view.ShortcutHolder as FeatureHelper
import contact.detail.util.ContactDetailUtils
import app.calling.dialog.BaseDialogFragment as BaseDialog
import app.calling.dialog.BlockDialogFragment as BlockNumbersDialog
import app.dialer.TrashDetailDeleteDialogFragment as MoreOptionsDialog
import dialogs.RestoreProfileDialog
import dialogs.RestoreProfileItem
import app.intent.IntentCallbacks as ContactDetailHost
import launcher.ActivityLaunchers
import app.tracking.TaggedHandler as CommunicationCardListenerImpl
import app.parcel4.ActionPopupWindow as ListPopup
import notice.NoticePopupController
import app.parcel4.ActionPopupWindow as ContactDetailPopup
import contactdetail.presenter.ContactDetailPresenter
import contactdetail.presenter.PresenterTask
import contactdetail.DetailMenuController
import app.contacts.detail.BackupProfileData
import app.dispatch.Schedulers as AppSchedulers
import app.background.CallBackgroundMigrator as ProfileSharingHelper
import rxsource.DeferredSource as CallableSingle
import app.ringtone.RingtoneDataSource
import com.google.common.base.Splitter
import app.network.SearchTarget as CardControllerCallback
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController as ContactDetailCardController
import ui.LayoutUtils
import app.factory3.CommonUtils
import app.common.StatisticLogger as EventLogger
import utils.PopOverFeature
import utils.SystemState
import utils.UserState
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import java.util.stream.Stream
import com.samsung.android.sem.semIsPopOver
import com.samsung.android.sem.semSetButtonShapeEnabled
import com.samsung.android.sem.semSetPopOverOptions
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

/**
 * Most lifecycle steps skip presenter work while presenter is null, but startLoading,
 * updateIntentState and the dialog and ringtone helpers cast it unconditionally, so they require
 * it to be set first.
 */
class ContactDetailFragment : Fragment(), ContactDetailViewContract {
    /**
     * Built in onCreate and unregistered in onDestroy; launchIntent fetches one of its launchers
     * by kind number through getLauncher, and onStart hands the photo permission launcher to the
     * sharing helper.
     */
    @JvmField
    var activityLaunchers: ActivityLaunchers? = null

    /**
     * Where the photo permission request stands: Idle, Requesting(code) while a request is out,
     * PermissionResult(access) once answered.
     */
    var permissionState: app.call.model.ParcelableValue = app.call.model.Idle

    /** The photo permission is asked at most once per fragment. */
    var permissionRequested = false

    /** The launchers the permission requests go through (null before onCreate). */
    val permissionLaunchers: ActivityLaunchers?
        get() = activityLaunchers

    /** How much of the photos and videos the app may read now; full access wins over a partial grant. */
    fun photoAccessLevel(): app.call.model.MediaPermissionState {
        // requireContext throws when the fragment is not attached, so this may only be called
        // while attached.
        val context = requireContext()
        return when {
            // hasAllPermissions needs every entry of MEDIA_PERMISSIONS, so holding only some of
            // them falls through to the selected-photos check below.
            app.ui2.PermissionUtils.hasAllPermissions(context, app.ui2.PermissionUtils.MEDIA_PERMISSIONS) ->
                app.call.model.MediaPermissionState.FULL
            app.ui2.PermissionUtils.hasPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") ->
                app.call.model.MediaPermissionState.LIMITED
            else -> app.call.model.MediaPermissionState.DENIED
        }
    }

    /** The photo access changed: the contact is loaded again so its photo cards follow it. */
    fun refreshPhotoAccess() {
        // startLoading does nothing until both the view and the intent exist, so an access change
        // reported before onCreateView does not reload anything.
        startLoading()
    }

    /**
     * A permission request or the media settings screen came back: the media access is read again
     * into permissionState and the contact reloaded, as the permission dispatch resolves it.
     */
    fun updatePermissionState() {
        // The new level is stored before refreshPhotoAccess runs, so the reload starts with
        // permissionState already holding the answer.
        permissionState = app.call.model.PermissionResult(photoAccessLevel())
        refreshPhotoAccess()
    }

    /** A short toast of a string resource formatted with args (the friend/guild invite results). */
    fun showToastWithArgs(resId: Int, args: Array<Any?>) {
        // The array is spread into getString's format arguments; requireContext throws if the
        // fragment is detached when the result arrives.
        Toast.makeText(requireContext(), getString(resId, *args), Toast.LENGTH_SHORT).show()
    }

    /**
     * Created lazily in onStart, only inside the contacts package, around the photo permission
     * launcher; once built it is reused by later starts.
     */
    @JvmField
    var profileSharingHelper: ProfileSharingHelper? = null

    /**
     * Built in onViewCreated only when a presenter is set; onHiddenChanged, onPause, onStart,
     * onConfigurationChanged and onDestroyView use it with !!, so those callbacks require it to
     * exist.
     */
    @JvmField
    var cardController: ContactDetailCardController? = null

    /**
     * Starts with a null activity and is replaced in onViewCreated by one built on the host
     * activity, so before that it holds no activity.
     */
    @JvmField
    var featureHelper: FeatureHelper = FeatureHelper(null)

    /**
     * Set in onCreateView; carries contact_detail_menu, whose clicks go to ContactDetailCallbacks
     * kind 7, and the back arrow that updateNavigationIcon sets or clears.
     */
    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var scrollView: ScrollView? = null

    /**
     * The cards container whose rounded corners updateRoundedCorners sets and whose start and end
     * margins updateSideMargins sets.
     */
    @JvmField
    var contentContainer: FrameLayout? = null

    /**
     * The intent of the contact shown; updateIntentState copies its extras into the presenter, and
     * startLoading does nothing while it is null.
     */
    @JvmField
    var intent: Intent? = null

    /**
     * Consulted only while embedded: it receives onUriSelected after a linked-contact result and
     * onDone from finishOrReturn; when null, both calls are skipped.
     */
    @JvmField
    var contactDetailHost: ContactDetailHost? = null

    /**
     * Created in onCreate with screen id 501; startLoading switches its id between 501 and 508 by
     * whether the profile URI is shown.
     */
    lateinit var screenLogger: ScreenLogger
    lateinit var eventLogger: ScreenLogger

    /**
     * While set, launchIntent refuses new launches; it is set only when a handler exists, and
     * onCreateView and onResume clear it.
     */
    @JvmField
    var launchInProgress = false

    /**
     * Created in onCreateView on the thread running it; launchIntent posts dismissTask on it, and
     * onResume removes that post.
     */
    @JvmField
    var handler: Handler? = null

    /**
     * lateinit and created in onCreateView; launchIntent posts it 3000 ms after each gated launch
     * and onResume cancels it.
     */
    lateinit var dismissTask: ContactDetailRunnable

    /**
     * The inflated root; nearly every lookup here goes through it with !!, so those methods
     * require onCreateView to have run.
     */
    @JvmField
    var contactDetailView: ContactDetailView? = null

    /**
     * Typed as the contract but cast to ContactDetailPresenter wherever it is used, so a presenter
     * of any other class makes those casts throw ClassCastException.
     */
    @JvmField
    var presenter: ContactDetailPresenterContract? = null

    /**
     * The loader listeners of a restored fragment, which the search screen clears before it attaches a new
     * presenter (BelveRoActivity.restoreDetailFragment). This fragment loads through its presenter and sets
     * no listeners here, so it stays null unless a host sets it.
     */
    @JvmField
    var loaderCallbacks: ContactDetailLoaderCallbacks? = null

    /**
     * The presenter's action-mode flag under the name the search screen's two-pane controller reads
     * (DetailFragmentController): while set, the detail hides its bottom actions (actionsDisabled).
     */
    val presenter2: PresenterState
        get() = PresenterState((presenter as ContactDetailPresenter).actionsDisabled)

    /** The presenter state the two-pane controller sets. */
    class PresenterState(@JvmField val actionModeState: java.util.concurrent.atomic.AtomicBoolean)

    /**
     * Found in onViewCreated; onContextItemSelected reaches its listener for card type 1, and
     * onStop dismisses and forgets its popup window.
     */
    @JvmField
    var communicationCard: CommunicationCardView? = null

    /**
     * Stays null until bindQuantumContactsCard first receives data and inflates it from its stub.
     */
    @JvmField
    var quantumCard: QuantumContactsCardView? = null

    /**
     * lateinit: set in onViewCreated, so reading it earlier, as the context menu's contact info
     * branch does, throws.
     */
    lateinit var contactInfoCard: ContactInfoCardView

    /**
     * Inflated from emergency_info_stub by showEmergencyInfoCard the first time; once the stub is
     * gone, the inflated card is found by its own id.
     */
    @JvmField
    var emergencyInfoCard: EmergencyInfoCardView2? = null


    /**
     * lateinit like contactInfoCard; the context menu's places branch reads it for card type 3.
     */
    lateinit var placesCard: PlacesCardView

    @JvmField
    var thirdPartyCard: ThirdPartyCardView? = null

    /**
     * hideProfilePictureSharingCard reads it with !! once the profile sharing stub has been
     * inflated, so it must be set by then.
     */
    @JvmField
    var profileCardLayout: SeslLinearLayoutCompat? = null

    /**
     * Inflated from its stub, or found by id once inflated, by showMoveSimContactTipCard, which
     * then shows it.
     */
    @JvmField
    var moveSimTipCard: RoundedCornerRelativeLayout? = null

    /**
     * Found in onViewCreated; bindThirdPartyMessengerCards fills its rows and requires it to be
     * non-null.
     */
    @JvmField
    var thirdPartyMessengerCard: ThirdPartyMessengerCardView? = null

    /**
     * Its selections go through onOptionsItemSelected; it is hidden while the presenter's actions
     * are disabled and, after a configuration change, when the toolbar is the anchor.
     */
    @JvmField
    var bottomNavigation: BottomNavigationView? = null

    /**
     * The action popup currently open, if any; dismissPopupDialog closes and clears it on
     * configuration changes and view destruction.
     */
    @JvmField
    var popupDialog: ContactDetailPopup? = null

    /**
     * Constructed with this fragment; context-menu actions and the dialogs below act on its
     * targetFragment rather than on this reference directly.
     */
    @JvmField
    val dialogDelegator = ContactDetailDialogDelegator(this)

    /**
     * When true, finishOrReturn reports to the host instead of finishing the activity, pop-over
     * mode becomes possible, and canShowMenuItems tests hidden rather than resumed.
     */
    @JvmField
    var isEmbedded = false

    /**
     * Read once when the fragment is constructed; isPopOverMode uses it for embedded fragments
     * only.
     */
    @JvmField
    val isPopOverSupported: Boolean = PopOverFeature.INSTANCE.isSupported()

    @JvmField
    val eventListener = ContactDetailEventListener(this)

    /**
     * Set once the presenter has run its first card load for this view; later contact updates
     * only refresh the cards. A new view starts unloaded again (see onDestroyView).
     */
    @JvmField
    var isCardsLoaded = false

    /**
     * The option menu controller: the presenter's card callback creates it with the first menu of
     * this view and hands it each later one.
     */
    @JvmField
    var menuController: DetailMenuController? = null

    /** The toolbar's delete item, the delete dialog's anchor when the toolbar carries the menu. */
    val deleteButton: View?
        get() = contactDetailView?.findViewById(R.id.menu_delete)

    /** The host context while attached, null otherwise. */
    fun getHostContext(): android.content.Context? = context

    /**
     * Handles the cards' long-press menus: the item's intent carries the data row id and a card
     * type (3 places, 1 communication, anything else contact info), and itemId picks the action;
     * items without an intent return false.
     */
    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        val groupId = menuItem.groupId
        var handled = false
        // Returning false for group 100 tells the framework this fragment did not consume the
        // item, so normal processing continues elsewhere.
        if (groupId == 100) {
            return false
        }
        if (menuItem.intent != null) {
            // Both extras default to 0 when absent, so an intent lacking the card type falls
            // through to the contact info branch at the end.
            val longExtra = menuItem.intent!!.getLongExtra("menuItemDataId", 0L)
            val intValue = menuItem.intent!!.getIntExtra("menuItemCardType", 0)
            // The places card offers only item 0, which deletes the row; any other item id throws
            // IllegalArgumentException.
            if (intValue == 3) {
                val placesCardView = placesCard!!
                val itemId = menuItem.itemId
                if (itemId != 0) {
                    throw IllegalArgumentException("Unknown menu option $itemId")
                }
                ((dialogDelegator.targetFragment as ContactDetailFragment).presenter as ContactDetailPresenter)
                    .deleteData(3, longExtra, false)
                return true
            }
            // Communication card: item 0 deletes, 4 edits, and 5 and 6 open the action menu with
            // true or false; each goes through the card listener's target fragment, and a null
            // listener does nothing yet the item still counts as handled.
            if (intValue == 1) {
                val communicationCardView = communicationCard!!
                val itemId = menuItem.itemId
                when (itemId) {
                    0 -> {
                        val listener = communicationCardView.listener
                        if (listener != null) {
                            (((listener as CommunicationCardListenerImpl).target as ContactDetailFragment).presenter as ContactDetailPresenter)
                                .deleteData(1, longExtra, false)
                        }
                    }
                    4 -> {
                        val listener = communicationCardView.listener
                        if (listener != null) {
                            (((listener as CommunicationCardListenerImpl).target as ContactDetailFragment).presenter as ContactDetailPresenter)
                                .editData(1, longExtra)
                        }
                    }
                    5 -> {
                        val listener = communicationCardView.listener
                        if (listener != null) {
                            val fragment = (listener as CommunicationCardListenerImpl).target as ContactDetailFragment
                            val card = fragment.communicationCard
                            // The anchor is looked up on the target fragment's communication card
                            // and is null when that card is missing.
                            val view = card?.findViewById<View>(2131362561)
                            (fragment.presenter as ContactDetailPresenter).showActionMenu(longExtra, true, 1, view)
                        }
                    }
                    6 -> {
                        val listener = communicationCardView.listener
                        if (listener != null) {
                            val fragment = (listener as CommunicationCardListenerImpl).target as ContactDetailFragment
                            val card = fragment.communicationCard
                            val view = card?.findViewById<View>(2131362561)
                            (fragment.presenter as ContactDetailPresenter).showActionMenu(longExtra, false, 1, view)
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown menu option $itemId")
                }
                return true
            }
            // Every other card type: actions run only when the contact info card is editable; on a
            // read-only card the method falls through and returns false.
            val contactInfoCardView = contactInfoCard!!
            val itemId = menuItem.itemId
            if (!contactInfoCardView.isReadOnly) {
                when (itemId) {
                    // Items 0 and 1 both delete the row, differing only in the last flag; 2 and 3
                    // log an event and call setDataPrimary with false or true; 4 edits; 5 and 6
                    // set default data through the delegator.
                    0 -> ((dialogDelegator.targetFragment as ContactDetailFragment).presenter as ContactDetailPresenter)
                        .deleteData(2, longExtra, false)
                    1 -> ((dialogDelegator.targetFragment as ContactDetailFragment).presenter as ContactDetailPresenter)
                        .deleteData(2, longExtra, true)
                    2 -> {
                        val fragment = dialogDelegator.targetFragment as ContactDetailFragment
                        fragment.screenLogger.logEvent("5135")
                        (fragment.presenter as ContactDetailPresenter).setDataPrimary(longExtra, false)
                    }
                    3 -> {
                        val fragment = dialogDelegator.targetFragment as ContactDetailFragment
                        fragment.screenLogger.logEvent("5136")
                        (fragment.presenter as ContactDetailPresenter).setDataPrimary(longExtra, true)
                    }
                    4 -> ((dialogDelegator.targetFragment as ContactDetailFragment).presenter as ContactDetailPresenter)
                        .editData(1, longExtra)
                    5 -> dialogDelegator.setDefaultData(longExtra, true)
                    6 -> dialogDelegator.setDefaultData(longExtra, false)
                    else -> throw IllegalArgumentException("Unknown menu option $itemId")
                }
                handled = true
            }
        }
        return handled
    }

    /**
     * The toolbar's menu_favorite item when the toolbar is the anchor, otherwise bottom_nav_bar
     * inside the bottom navigation; both paths require the view to be built.
     */
    fun getAnchorView(): View? {
        if (shouldUseToolbarAnchor()) {
            return contactDetailView!!.findViewById(R.id.menu_favorite)
        }
        return bottomNavigation!!.findViewById(R.id.bottom_nav_bar)
    }

    override fun getViewLifecycleOwner(): LifecycleOwner {
        return super.getViewLifecycleOwner()
    }

    /**
     * Launchers are registered here because an ActivityResultRegistry only accepts registrations
     * for a lifecycle owner that has not yet reached STARTED; each callback receives its kind
     * number and the shared ActivityLaunchers.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        CommonUtils.logI("ContactDetailFragment", "onCreate")
        this.screenLogger = ScreenLogger("501")
        this.eventLogger = ScreenLogger("412")
        val activity = requireActivity()
        val callback = ContactDetailLaunchCallback(this)
        val registry = activity.activityResultRegistry
        val activityLaunchers = ActivityLaunchers()
        activityLaunchers.callback = callback
        // Kinds 0 to 4 start activities for a result; kinds 5 and 6 request permission arrays and
        // report a grant map.
        activityLaunchers.defaultLauncher = registry.register("default", this, androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactDetailCallbacks(0, activityLaunchers))
        activityLaunchers.editContactLauncher = registry.register("edit_contact", this, androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactDetailCallbacks(1, activityLaunchers))
        activityLaunchers.linkedContactLauncher = registry.register("show_linked_contact", this, androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactDetailCallbacks(2, activityLaunchers))
        activityLaunchers.ringtoneLauncher = registry.register("set_ringtone", this, androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactDetailCallbacks(3, activityLaunchers))
        activityLaunchers.callVibrationLauncher = registry.register("set_call_vibration", this, androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactDetailCallbacks(4, activityLaunchers))
        activityLaunchers.audioPermissionLauncher = registry.register("music_and_audio_permissions", this, androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), ContactDetailCallbacks(5, activityLaunchers))
        activityLaunchers.photoPermissionLauncher = registry.register("photo_and_video_permissions", this, androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), ContactDetailCallbacks(6, activityLaunchers))
        // Stored only after every launcher is set, so onDestroy finds all seven to unregister.
        this.activityLaunchers = activityLaunchers
    }

    /**
     * The full-screen window flag is applied before the layout is inflated, and only when
     * ScreenUtils reports a small landscape window.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (ScreenUtils.isInSmallMultiWindow(activity)) {
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        val inflate = layoutInflater.inflate(R.layout.contact_detail_fragment, viewGroup, false) as ContactDetailView
        this.contactDetailView = inflate
        this.toolbar = inflate.findViewById(R.id.favorite_toolbar_action_bar)
        this.scrollView = contactDetailView!!.findViewById(R.id.scroll_view)
        this.contentContainer = contactDetailView!!.findViewById(R.id.cards_container)
        // The menu is inflated before the group dividers are enabled, so the dividers apply to its
        // groups.
        toolbar!!.inflateMenu(R.menu.contact_detail_menu)
        toolbar!!.setOnMenuItemClickListener(ContactDetailCallbacks<Any?>(7, this))
        val menu: Menu = toolbar!!.menu
        MenuCompat.setGroupDividerEnabled(menu, true)
        // Both depend on pop-over and multi-window state, so they are applied here and again on
        // every configuration change.
        updateNavigationIcon()
        updateRoundedCorners()
        val contactDetailPresenter = this.presenter
        // The saved ringtone and vibration URIs, written by onSaveInstanceState, are restored into
        // savedUris only when a presenter already exists; otherwise they are dropped.
        if (contactDetailPresenter != null && bundle != null) {
            val detailPresenter = contactDetailPresenter as ContactDetailPresenter
            CommonUtils.logI("ContactDetailPresenter", "onRestoreInstanceState")
            val string = bundle.getString("vibration_uri")
            val savedUris = detailPresenter.savedUris
            savedUris.vibrationUri = string
            savedUris.ringtoneUri = bundle.getString("ringtone_uri")
        }
        // Each new view starts with the launch gate open and a fresh handler and dismissTask.
        this.launchInProgress = false
        this.handler = Handler()
        this.dismissTask = ContactDetailRunnable(this, 1)
        return this.contactDetailView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Refreshes for both hiding and showing, and requires the card controller to exist.
        cardController!!.refresh()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        CommonUtils.logI("ContactDetailFragment", "onViewCreated")
        this.communicationCard = contactDetailView!!.findViewById(R.id.communication_card)
        this.contactInfoCard = contactDetailView!!.findViewById<ContactInfoCardView>(R.id.contact_info_card)!!
        this.placesCard = contactDetailView!!.findViewById<PlacesCardView>(R.id.places_card)!!
        this.thirdPartyCard = contactDetailView!!.findViewById(R.id.third_party_card)
        this.thirdPartyMessengerCard = contactDetailView!!.findViewById(R.id.third_party_messenger_card)
        this.bottomNavigation = contactDetailView!!.findViewById(R.id.bottom_navigation)
        // Bottom navigation selections reuse onOptionsItemSelected, so both bars share the home
        // and menu controller handling.
        bottomNavigation!!.setOnNavigationItemSelectedListener { menuItem ->
            onOptionsItemSelected(menuItem)
        }
        updateLayoutForWindow()
        val contactDetailPresenter = presenter
        if (contactDetailPresenter != null) {
            // In action mode (actionsDisabled set) the bottom actions are hidden before the cards
            // are built.
            if ((contactDetailPresenter as ContactDetailPresenter).actionsDisabled.get()) {
                bottomNavigation!!.visibility = View.GONE
            }
            // The controller exists only when a presenter was set before the view was created; its
            // first refresh runs right away.
            this.cardController = ContactDetailCardController(context, contactDetailView!!, contactDetailPresenter, this.isEmbedded, CardControllerCallback(this))
            cardController!!.refresh()
        }
        // Cleared so a controller built for a previous view never handles this view's menus.
        this.menuController = null
        this.featureHelper = FeatureHelper(activity)
    }

    /**
     * Every resume reloads the contact; unless the raw contact is discarded, PresenterTask kind 3
     * runs on a new thread that onPause waits for.
     */
    override fun onResume() {
        super.onResume()
        CommonUtils.logI("ContactDetailFragment", "onResume")
        if (this.presenter != null) {
            startLoading()
            val contactDetailPresenter = presenter as ContactDetailPresenter
            contactDetailPresenter.isResumed = true
            if (!contactDetailPresenter.isDiscardedRawContact) {
                contactDetailPresenter.registerThread = Thread(PresenterTask(contactDetailPresenter, 3))
                contactDetailPresenter.registerThread!!.start()
            }
            val requireActivity = requireActivity()
            if (!contactDetailPresenter.isProfile) {
                // The notice popup is offered only for contacts that are not the profile.
                val noticePopup = contactDetailPresenter.uiModel.model.noticePopup
                val fragmentManager = requireActivity.supportFragmentManager
                noticePopup.show(requireActivity, fragmentManager)
            }
            // The assistant menu is built only outside pop-over mode, when the model reports it
            // available and the stub is still in the view.
            if (!isPopOverMode()) {
                val stub = contactDetailView!!.findViewById<ViewStub>(R.id.assistant_menu_stub)
                val model = contactDetailPresenter.uiModel.model as ContactDetailModel
                if (model.assistantState.isAvailable() && stub != null) {
                    val menuView = AssistantMenuView(contactDetailPresenter.context, stub)
                    val assistantModel = DetailModel(menuView, 6, AppSchedulers.mainThread())
                    contactDetailPresenter.assistantModel = assistantModel
                    menuView.model = assistantModel
                    assistantModel.start()
                    menuView.setVisible(true)
                    menuView.setEnabled(true)
                }
            }
            // Shows the primary profile card's thumbnail on the preview's video; without card
            // data, null is passed, and onStart repeats this.
            val controller = cardController!!
            val layout: PreviewLayout = controller.getPreviewLayout()
            val data: ProfileCardData? = (controller.presenter as ContactDetailPresenter).getPrimaryProfileCardData()
            layout.setThumbnailForVideo(data?.thumbnail)
        }
        // Cancels any pending dismissTask and reopens launches, since the screen is in front
        // again.
        handler?.removeCallbacks(dismissTask)
        launchInProgress = false
    }

    /**
     * Releases the assistant menu when not embedded and the accessibility checker is enabled,
     * waits for the register thread, pauses the task manager and stops any video preview.
     */
    override fun onPause() {
        super.onPause()
        CommonUtils.logI("ContactDetailFragment", "onPause")
        val contactDetailPresenter = this.presenter
        if (contactDetailPresenter != null) {
            if (!this.isEmbedded) {
                val detailPresenter = contactDetailPresenter as ContactDetailPresenter
                val name = detailPresenter.context.javaClass.name
                val model = detailPresenter.uiModel.model as ContactDetailModel
                if (model.accessibilityChecker.isEnabled()) {
                    CommonUtils.logD("ContactDetailUiModel", "releaseAssistantMenu")
                    model.assistantMenu.release(name)
                }
            }
            val detailPresenter = this.presenter as ContactDetailPresenter
            detailPresenter.isResumed = false
            val registerThread = detailPresenter.registerThread
            // join blocks the calling thread until the register thread ends; an interrupt is only
            // logged, and the thread field is cleared in both cases.
            if (registerThread != null && registerThread.isAlive) {
                try {
                    CommonUtils.logD("ContactDetailPresenter", "running registerThread")
                    detailPresenter.registerThread!!.join()
                } catch (e: InterruptedException) {
                    CommonUtils.logE("ContactDetailPresenter", "Interrupt occur on thread : $e")
                }
                CommonUtils.logD("ContactDetailPresenter", "finish thread")
                detailPresenter.registerThread = null
            }
            detailPresenter.taskManager.pause()
        }
        // Runs with or without a presenter, so the card controller must exist here.
        val layout: PreviewLayout = cardController!!.getPreviewLayout()
        val mediaView = layout.mediaView
        if (mediaView != null) {
            // Only a VideoView is paused after its prepared listener is removed; isPlaying is
            // cleared for any media view.
            val videoView = mediaView as? VideoView
            videoView?.setOnPreparedListener(null)
            videoView?.pause()
            layout.isPlaying = false
        }
    }

    /**
     * Clears the presenter's disposables and, when the communication card's popup is showing,
     * dismisses and forgets it; this requires that card to be found.
     */
    override fun onStop() {
        super.onStop()
        CommonUtils.logI("ContactDetailFragment", "onStop")
        val contactDetailPresenter = this.presenter
        if (contactDetailPresenter != null) {
            (contactDetailPresenter as ContactDetailPresenter).clearDisposables()
        }
        val communicationCardView = this.communicationCard!!
        val popup: ListPopup? = communicationCardView.popupWindow
        if (popup != null && popup.popupWindow.isShowing) {
            communicationCardView.popupWindow!!.dismiss()
            communicationCardView.popupWindow = null
        }
    }

    /**
     * Re-applies the video thumbnail; inside the contacts package only, it also creates the
     * sharing helper once and schedules ContactDetailRunnable kind 0.
     */
    override fun onStart() {
        super.onStart()
        CommonUtils.logI("ContactDetailFragment", "onStart")
        val controller = cardController!!
        val layout: PreviewLayout = controller.getPreviewLayout()
        val data: ProfileCardData? = (controller.presenter as ContactDetailPresenter).getPrimaryProfileCardData()
        layout.setThumbnailForVideo(data?.thumbnail)
        if (requireContext().packageName == "com.samsung.android.app.contacts") {
            if (this.profileSharingHelper == null) {
                this.profileSharingHelper = ProfileSharingHelper(
                    activity,
                    activityLaunchers!!.photoPermissionLauncher as ActivityResultLauncher<Array<String>>
                )
            }
            // delayedExecutor runs the task after 1000 ms on the default async pool, not on the
            // main thread.
            CompletableFuture.runAsync(ContactDetailRunnable(this, 0), CompletableFuture.delayedExecutor(1000L, TimeUnit.MILLISECONDS))
        }
    }

    /**
     * isCardsLoaded is reset so the next view gets a full card load; popups are closed, the
     * controller is released, and the presenter's observer, disposables, model, task manager and
     * assistant handle are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CommonUtils.logI("ContactDetailFragment", "onDestroyView")
        isCardsLoaded = false
        dismissPopupDialog()
        cardController!!.release()
        val contactDetailPresenter = presenter
        if (contactDetailPresenter != null) {
            val popup = (contactDetailPresenter as ContactDetailPresenter).uiModel.model.noticePopup.popup
            popup?.dismiss()
            val detailPresenter = this.presenter as ContactDetailPresenter
            detailPresenter.unregisterObserver(detailPresenter.contentObserver)
            detailPresenter.clearDisposables()
            detailPresenter.uiModel.dispose()
            detailPresenter.taskManager.release()
            val assistantModel = detailPresenter.assistantModel
            if (assistantModel != null) {
                assistantModel.handle.dispose()
            }
        }
    }

    /**
     * Unregisters all seven launchers before super.onDestroy; activityLaunchers is always set by
     * onCreate.
     */
    override fun onDestroy() {
        CommonUtils.logI("ContactDetailFragment", "onDestroy")
        val launchers = activityLaunchers!!
        (launchers.defaultLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.editContactLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.linkedContactLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.ringtoneLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.callVibrationLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.audioPermissionLauncher as ActivityResultLauncher<*>).unregister()
        (launchers.photoPermissionLauncher as ActivityResultLauncher<*>).unregister()
        super.onDestroy()
    }

    /**
     * Writes the two URIs only when the presenter has loaded ringtoneInfo; onCreateView reads
     * these same keys back into savedUris.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        val contactDetailPresenter = this.presenter
        if (contactDetailPresenter != null) {
            val ringtoneInfo = (contactDetailPresenter as ContactDetailPresenter).ringtoneInfo
            if (ringtoneInfo != null) {
                bundle.putString("vibration_uri", ringtoneInfo.vibrationUri)
                bundle.putString("ringtone_uri", ringtoneInfo.ringtoneUri)
                CommonUtils.logI("ContactDetailPresenter", "onSaveInstanceState : $bundle")
            }
        }
    }

    /**
     * The keyboard shortcuts (ContactKeyHandler: Ctrl+D / forward delete, Ctrl+E, Ctrl+M, Shift+S)
     * act as a click on the matching menu item, and only while that item is shown: delete (the
     * trash delete for a discarded raw contact, whose menu shows that item instead), edit, the
     * overflow menu and share.
     */
    fun deleteSelectedItems() {
        // Trash delete is tried only when the plain delete item is absent, hidden or disabled in
        // both bars.
        if (!performVisibleMenuItem(R.id.menu_delete)) {
            performVisibleMenuItem(R.id.menu_trash_delete)
        }
    }

    fun editContact() {
        performVisibleMenuItem(R.id.menu_edit)
    }

    fun openOverflowMenu() {
        // Opens the toolbar's overflow directly instead of clicking an item; with no toolbar
        // nothing happens.
        toolbar?.showOverflowMenu()
    }

    fun shareContact() {
        performVisibleMenuItem(R.id.menu_share)
    }

    /** Runs the item's own click (the bar's listener) when the bottom navigation or toolbar shows it. */
    private fun performVisibleMenuItem(id: Int): Boolean {
        // The bottom navigation menu is searched before the toolbar's; the first visible, enabled
        // match runs, and its handled result is returned.
        for (menu in listOfNotNull(bottomNavigation?.menu, toolbar?.menu)) {
            val item = menu.findItem(id)
            if (item != null && item.isVisible && item.isEnabled) {
                // Flag 0 runs the item's normal action, so the bar's own listener receives it just
                // as for a tap.
                return menu.performIdentifierAction(id, 0)
            }
        }
        return false
    }

    /**
     * Home logs its event and then acts as back. Other items go to the menu controller and return
     * false when there is none.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            screenLogger.logEvent("5101")
            requireActivity().onBackPressed()
            return true
        }
        val controller = menuController
        // With no controller, or a controller that does not handle the id, the item is reported as
        // unhandled.
        return controller != null && controller.onMenuItemClicked(menuItem.itemId)
    }

    /**
     * Re-lays out for the new window and refreshes the cards; the preview and sharing cards are
     * redrawn only while visible. Popups close, the menu is marked for invalidation, and the
     * contact reloads only when menu items may show.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        CommonUtils.logD("ContactDetailFragment", "onConfigurationChanged")
        updateLayoutForWindow()
        cardController!!.refresh()
        if (cardController!!.getPreviewLayout().visibility == View.VISIBLE) {
            cardController!!.updatePreview(shouldShowAssistantTip())
        }
        if (cardController!!.getSharingCard().visibility == View.VISIBLE) {
            cardController!!.updateSharingCard(shouldShowAssistantTip())
        }
        dismissPopupDialog()
        updateNavigationIcon()
        updateRoundedCorners()
        menuController?.needToInvalidate = true
        if (this.activity != null && canShowMenuItems()) {
            startLoading()
        }
        // With a presenter and the toolbar as anchor, the bottom actions are hidden.
        if (this.presenter != null && shouldUseToolbarAnchor()) {
            bottomNavigation?.visibility = View.GONE
        }
    }

    /**
     * Handles results of the pop-over launches, whose request codes launchIntent maps from kinds
     * 3, 11, 14 and 15, plus codes 118 and 119; any result code other than -1 (RESULT_OK) is
     * ignored.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        CommonUtils.logI("ContactDetailFragment", "onActivityResult : $i, $i2")
        if (i2 != -1) {
            return
        }
        when (i) {
            // Edit result: an intent without data means the contact was deleted while saving, so
            // the screen closes; a null intent does nothing.
            112 -> {
                if (intent != null && intent.data == null) {
                    CommonUtils.logD("ContactDetailFragment", "Contact was deleted on saving. Finish without toast pop-up.")
                    finishOrReturn()
                }
            }
            // Linked-contact result: with no data the screen closes; otherwise the new lookup URI
            // replaces this.intent's data, its extras are read into the presenter again, and an
            // embedded host is told. No reload is started here.
            113 -> {
                if (intent != null) {
                    val data = intent.data
                    if (data == null) {
                        finishOrReturn()
                        return
                    }
                    CommonUtils.logI("ContactDetailFragment", "onActivityResult : lookupUri is $data")
                    updateIntentState(this.intent!!.setData(data))
                    if (isEmbedded) {
                        contactDetailHost?.onUriSelected(data)
                    }
                }
            }
            // Ringtone result: a missing picked URI is replaced by Uri.parse(""). Default
            // ringtones are stored as picked, while others go through the repository first.
            114 -> {
                if (intent != null) {
                    var parcelableExtra: Uri? = intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI")
                    val booleanExtra = intent.getBooleanExtra("android.samsung.intent.extra.ringtone.ALWAYS_RING_ONOFF", false)
                    if (parcelableExtra == null) {
                        parcelableExtra = Uri.parse("")
                    }
                    val contactDetailPresenter = presenter as ContactDetailPresenter
                    CommonUtils.logI("ContactDetailPresenter", "updateRingtone : $parcelableExtra, $booleanExtra")
                    val ringtoneInfo = contactDetailPresenter.ringtoneInfo
                    // The current vibration comes from the loaded ringtoneInfo, or from the saved
                    // URIs when nothing is loaded; shouldDeleteVibration then decides whether it
                    // is kept or cleared.
                    val vibrationUri: String? = if (ringtoneInfo != null) {
                        ringtoneInfo.vibrationUri
                    } else {
                        contactDetailPresenter.savedUris.vibrationUri
                    }
                    val model = contactDetailPresenter.uiModel.model as ContactDetailModel
                    if (RingtoneManager.isDefault(parcelableExtra)) {
                        contactDetailPresenter.updateRingtone(
                            if (contactDetailPresenter.shouldDeleteVibration(parcelableExtra, vibrationUri)) null else vibrationUri,
                            if (booleanExtra) ContactDetailPresenter.appendForceParam(parcelableExtra).toString() else null
                        )
                        return
                    }
                    val repository = model.ringtoneRepository
                    // RepositoryCallable kind 18 is run with blockingGet, so the result callback
                    // waits on the main thread until the repository answers.
                    val callable = RepositoryCallable(repository, 18, parcelableExtra)
                    val result = CallableSingle(callable, 2).blockingGet()
                    val uri = result as Uri
                    // A ringtone the data source rejects is dropped without saving unless its
                    // string form is empty, in which case it is still saved.
                    if (!model.ringtoneRepository.dataSource.isRingtoneValid(uri)) {
                        val uriString = uri.toString()
                        if (uriString.length != 0) {
                            return
                        }
                    }
                    contactDetailPresenter.updateRingtone(
                        if (!contactDetailPresenter.shouldDeleteVibration(uri, vibrationUri)) vibrationUri else null,
                        (if (booleanExtra) ContactDetailPresenter.appendForceParam(uri) else uri).toString()
                    )
                }
            }
            // Vibration result: the picked URI, or null when the result has none, becomes the
            // vibration, while the ringtone URI is kept from ringtoneInfo or from the saved URIs.
            115 -> {
                if (intent != null) {
                    val data = intent.data
                    val contactDetailPresenter = presenter as ContactDetailPresenter
                    CommonUtils.logI("ContactDetailPresenter", "updateCallVibration : $data")
                    if (contactDetailPresenter.ringtoneInfo != null) {
                        val vibrationUri = data?.toString()
                        val ringtoneInfo = contactDetailPresenter.ringtoneInfo!!
                        contactDetailPresenter.updateRingtone(vibrationUri, ringtoneInfo.ringtoneUri)
                        return
                    }
                    contactDetailPresenter.updateRingtone(data?.toString(), contactDetailPresenter.savedUris.ringtoneUri)
                }
            }
            // The menu's ringtone and vibration choice: a ringtoneOrVibration value of 0 opens the
            // ringtone menu. Any other value opens the vibration menu.
            118 -> {
                // Does nothing while no menu controller exists. A null intent counts as 0, and the
                // overflow button is required, since both follow-up steps are anchored on it.
                val controller = menuController ?: return
                val supportedType = intent?.getIntExtra("ringtoneOrVibration", 0) ?: 0
                if (supportedType == 0) {
                    controller.listener.requestRingtonePermission(controller.findOverflowButton()!!)
                    return
                }
                eventLogger.logEvent("6134")
                controller.listener.launchRingtonePicker(controller.findOverflowButton()!!)
            }
            // The menu's Home screen shortcut choice: the chosen type of the listed shortcut types.
            119 -> ContactActionConsumer(ContactDetailActions(this), 2, intent!!.getIntegerArrayListExtra("supported_shortcut_types")!!).accept(intent.extras!!)
            else -> {
            }
        }
    }

    /**
     * Posts ContactDetailRunnable kind 3 with z after j milliseconds on a new Handler, which uses
     * the calling thread's looper, so the caller must be on a looper thread.
     */
    fun postDelayedAction(j: Long, z: Boolean) {
        Handler().postDelayed(ContactDetailRunnable(this, z, 3), j)
    }

    /**
     * Only a popup that is showing is dismissed and forgotten; one that exists but is not showing
     * stays referenced.
     */
    fun dismissPopupDialog() {
        val popup: ListPopup? = popupDialog
        if (popup != null && popup.popupWindow.isShowing) {
            popupDialog!!.dismiss()
            popupDialog = null
        }
    }

    /**
     * When embedded, tells the host it is done, or does nothing without a host; otherwise finishes
     * the activity, and requireActivity throws when detached.
     */
    fun finishOrReturn() {
        if (isEmbedded) {
            CommonUtils.logI("ContactDetailFragment", "finish: " + (contactDetailHost != null))
            val detailHost = contactDetailHost
            detailHost?.onDone()
        } else {
            CommonUtils.logD("ContactDetailFragment", "finish itself")
            requireActivity().finish()
        }
    }

    /**
     * The intent state reaches the presenter even before the view exists; only the load itself
     * waits for the view.
     */
    fun loadContact(intent: Intent) {
        CommonUtils.logD("ContactDetailFragment", "loadContact")
        updateIntentState(intent)
        startLoading()
    }

    /**
     * Copies every intent extra the presenter reads; the presenter must already be set.
     */
    fun updateIntentState(intent: Intent) {
        this.intent = intent
        val contactDetailPresenter = presenter as ContactDetailPresenter
        contactDetailPresenter.hasRawContactId = intent.getBooleanExtra("is_raw_contact_detail", false)
        // raw_contact_id defaults to 0 when the extra is absent.
        contactDetailPresenter.contactId = intent.getLongExtra("raw_contact_id", 0L)
        contactDetailPresenter.lookupUri = intent.data
        val stringArrayExtra = intent.getStringArrayExtra("android.provider.extra.EXCLUDE_MIMES")
        // A missing exclude list becomes an empty mutable list rather than null.
        contactDetailPresenter.excludeMimes = stringArrayExtra?.toMutableList() ?: ArrayList()
        contactDetailPresenter.readOnly = intent.getBooleanExtra("read_only", false)
        contactDetailPresenter.isDiscardedRawContact = intent.getBooleanExtra("is_discarded_raw_contact", false)
        contactDetailPresenter.isFromTip = intent.getBooleanExtra("is_from_tip", false)
        contactDetailPresenter.callerIsUsingContactFilter = intent.getBooleanExtra("caller_is_using_contact_filter", false)
        val lookupUri = contactDetailPresenter.lookupUri
        val path = lookupUri?.path
        contactDetailPresenter.isProfile = path?.startsWith("/contacts/lookup/profile") ?: false
        contactDetailPresenter.callerActivity = intent.getStringExtra("callerActivity")
        // Every new intent marks the load state as needing a reload.
        contactDetailPresenter.loadState.needsReload = true
        // The from-tip flag is consumed once: clearing it on the intent makes a later
        // updateIntentState with the same intent read false.
        if (contactDetailPresenter.isFromTip) {
            intent.putExtra("is_from_tip", false)
        }
    }

    /**
     * In pop-over mode the back arrow and its listener are removed; otherwise the arrow's clicks
     * go to ContactDetailClickListener kind 7.
     */
    fun updateNavigationIcon() {
        if (isPopOverMode()) {
            toolbar!!.navigationIcon = null
            toolbar!!.setNavigationOnClickListener(null)
            return
        }
        toolbar!!.setNavigationIcon(R.drawable.quantum_ic_arrow_back_vd_theme_24)
        toolbar!!.setNavigationContentDescription(R.string.navigation_back)
        toolbar!!.setNavigationOnClickListener(ContactDetailClickListener(this, 7))
    }

    /**
     * In multi-window the rounded corners are set to 0; otherwise the value 12 is set together
     * with a corner color from resources.
     */
    fun updateRoundedCorners() {
        if (requireActivity().isInMultiWindowMode) {
            contentContainer!!.semSetRoundedCorners(0)
        } else {
            contentContainer!!.semSetRoundedCorners(12)
            contentContainer!!.semSetRoundedCornerColor(12, resources.getColor(2131099659, null))
        }
    }

    /**
     * Narrow screens outside pop-over split the three views by ratio weights and drop the side
     * margins; any other window resets the weights and applies the landscape edge padding.
     */
    fun updateLayoutForWindow() {
        if (!isPopOverMode() && ScreenUtils.isNarrowScreen(context)) {
            ScreenUtils.applyRatioWeights(
                context,
                contactDetailView!!.findViewById<View>(2131362237),
                contactDetailView!!.findViewById<View>(2131363787),
                contactDetailView!!.findViewById<View>(2131362631)
            )
            updateSideMargins(false)
        } else {
            ScreenUtils.resetLayoutWeights(
                contactDetailView!!.findViewById<View>(2131362237),
                contactDetailView!!.findViewById<View>(2131363787),
                contactDetailView!!.findViewById<View>(2131362631),
                false
            )
            updateSideMargins(true)
        }
    }

    /**
     * z applies the landscape edge padding as equal start and end margins on the container, and
     * false sets both to 0; reassigning layoutParams makes the change take effect.
     */
    fun updateSideMargins(z: Boolean) {
        ScreenUtils.resetLayoutWeights(
            contactDetailView!!.findViewById<View>(2131362053),
            contactDetailView!!.findViewById<View>(2131363785),
            contactDetailView!!.findViewById<View>(2131362628),
            z
        )
        val dimensionPixelSize = if (z) {
            requireContext().resources.getDimensionPixelSize(R.dimen.contact_detail_card_edge_padding_in_landscape)
        } else 0
        val layoutParams = contentContainer!!.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = dimensionPixelSize
        layoutParams.marginStart = dimensionPixelSize
        contentContainer!!.layoutParams = layoutParams
    }

    /**
     * Caps a card button at a percentage of the detail view's width. For example, with a 1000 px
     * view and 40 percent the cap is 400; a 450 px minimum exceeds it, so the button is fixed at
     * 400, otherwise the minimum width is set.
     */
    fun setButtonMaxWidth(button: Button) {
        if (context == null) {
            return
        }
        val dimension =
            contactDetailView!!.width.toFloat() * resources.getInteger(R.integer.contact_detail_card_button_max_size_percentage) / 100.0f
        val maxWidth = dimension.toInt()
        button.maxWidth = maxWidth
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.contact_detail_card_button_min_size)
        if (dimensionPixelSize > dimension) {
            button.width = maxWidth
        } else {
            button.minWidth = dimensionPixelSize
        }
    }

    /**
     * Reports the bottom navigation, not the toolbar: true only when it exists and is VISIBLE.
     */
    fun isToolbarVisible(): Boolean {
        val bottomNavigationView: BottomNavigationView? = this.bottomNavigation
        return bottomNavigationView != null && bottomNavigationView.visibility == View.VISIBLE
    }

    /**
     * Needs both the view and the intent. The presenter loads the contact, the menu is marked for
     * invalidation, and the screen logger's id follows whether the data is the profile URI.
     */
    fun startLoading() {
        if (view != null && intent != null) {
            CommonUtils.logD("ContactDetailFragment", "startLoading")
            (presenter as ContactDetailPresenter).loadContact()
            menuController?.needToInvalidate = true
            val logger = screenLogger
            val data = this.intent!!.data
            // Only that exact string counts as the profile, so a lookup URI with further path
            // segments is logged as an ordinary contact.
            val equals: Boolean = if (data != null) {
                "content://com.android.contacts/contacts/lookup/profile" == data.toString()
            } else {
                false
            }
            logger.isProfile = equals
            if (equals) {
                // 501 switches to 508 for the profile and 508 back to 501 for others; any other
                // screen id is left as it is.
                if (logger.screenId === "501") {
                    logger.screenId = "508"
                }
            } else if (logger.screenId === "508") {
                logger.screenId = "501"
            }
        }
    }

    /**
     * True only on a large screen outside pop-over mode while anchoring on the toolbar is not
     * disabled.
     */
    fun shouldUseToolbarAnchor(): Boolean {
        if (LayoutUtils.isLargeScreen(context) && !isPopOverMode()) {
            if (!PopOverFeature.INSTANCE.anchorOnToolbarDisabled) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the dial screen with the number through the gated launch path, so a launch already in
     * progress drops it.
     */
    fun dialNumber(str: String) {
        val intent = Intent("android.intent.action.DIAL", Uri.fromParts("tel", str, null))
        intent.putExtra("withSpecialChar", true)
        launchIntent(intent)
    }

    /**
     * z selects an smsto URI, otherwise mailto; the new-task and clear-top flags go with the
     * launch.
     */
    fun sendEmailOrSms(str: String, z: Boolean) {
        val uri = if (z) Uri.fromParts("smsto", str, null) else Uri.fromParts("mailto", str, null)
        val intent = Intent("android.intent.action.SENDTO", uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        launchIntent(intent)
    }

    /**
     * A plain launch: no pop-over, no anchor and kind 0.
     */
    fun launchIntent(intent: Intent?) {
        launchIntent(intent, false, null, 0)
    }

    /**
     * Allows one launch at a time: a launch in progress, a detached fragment or a null intent is
     * only logged. With z, the kind picks a request code and a pop-over launch; without it, a
     * plain startActivity runs.
     */
    fun launchIntent(intent: Intent?, z: Boolean, view: View?, i: Int) {
        if (!launchInProgress && activity != null && isAdded && intent != null) {
            val postHandler = handler
            // The gate is set only when a handler exists, so launches made before onCreateView are
            // not throttled.
            if (postHandler != null) {
                postHandler.postDelayed(dismissTask, 3000L)
                launchInProgress = true
            }
            try {
                CommonUtils.logI("ContactDetailFragment", "launch intent : $intent with popover $z")
                if (z) {
                    // For example, kind 14 from launchRingtonePicker becomes 114, which
                    // onActivityResult handles as the ringtone result, while kinds 4 and 5 from
                    // relationship tags become 0.
                    val requestCode = when (i) {
                        3 -> 112
                        11 -> 113
                        14 -> 114
                        15 -> 115
                        else -> 0
                    }
                    CommonUtils.logI("ContactDetailFragment", "launch requestCode : $requestCode")
                    var isPopOver = false
                    // semIsPopOver may be missing from the platform; NoSuchMethodError then leaves
                    // isPopOver false.
                    try {
                        isPopOver = context != null && requireContext().resources.configuration.semIsPopOver()
                    } catch (e: NoSuchMethodError) {
                        CommonUtils.logW("ContactDetailFragment", "Doesn't support popover")
                    }
                    // When already shown as a pop-over, the registered launcher for kind i is
                    // used, so the result reaches that launcher's callback and not
                    // onActivityResult.
                    if (isPopOver) {
                        activityLaunchers!!.getLauncher(i).launch(intent)
                        return
                    }
                    // Opens as a pop-over anchored at the tapped view (the default position
                    // without one), with the result under requestCode.
                    val host = requireActivity() as AppCompatActivity
                    val options = if (view != null) PopOverOptions(ScreenUtils.getRealScreenRect(host), view) else PopOverOptions.createDefault()
                    PopOverUtils.startActivityForResultWithPopOver(host, intent, options, requestCode)
                    return
                }
            } catch (e: ActivityNotFoundException) {
                // Only the pop-over path's ActivityNotFoundException is caught here, and it shows
                // a toast.
                Toast.makeText(context, getString(R.string.activity_not_found), Toast.LENGTH_LONG).show()
                return
            }
            try {
                // Plain launches use startActivity with empty pop-over options. Any exception
                // falls back to the default launcher, and the toast appears only when that too
                // finds no activity.
                val options = ActivityOptions.makeBasic().semSetPopOverOptions(null, null, null, null)
                requireActivity().startActivity(intent, options.toBundle())
                return
            } catch (e: Exception) {
                try {
                    activityLaunchers!!.getLauncher(0).launch(intent)
                    return
                } catch (e2: ActivityNotFoundException) {
                }
            }
            Toast.makeText(context, getString(R.string.activity_not_found), Toast.LENGTH_LONG).show()
            return
        }
        // A skipped launch is logged together with the gate value.
        CommonUtils.logW("ContactDetailFragment", "Ignore to launch. clicked = $launchInProgress")
    }

    fun showMoreOptionsDialog() {
        // The anchor is the toolbar when it anchors menus, otherwise an item of the bottom
        // navigation found by id.
        val view: View? = if (shouldUseToolbarAnchor()) toolbar else bottomNavigation!!.findViewById(2131363061)
        val listener = DialogResultConsumer(this, 2)
        val delegator = dialogDelegator
        val targetFragment = delegator.targetFragment as Fragment
        // The trash delete dialog is an AnchoredDialogFragment, not a BaseDialog, so it is set up
        // here the way BaseDialog.showForResult sets up its own dialogs: one instance per tag, the
        // result under "<class>RequestKey", delivered to the target fragment.
        val tag = MoreOptionsDialog::class.java.simpleName
        val fragmentManager = targetFragment.parentFragmentManager
        (fragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dismiss()
        val dialog = MoreOptionsDialog()
        dialog.setTargetFragment(targetFragment, 0)
        dialog.arguments = Bundle()
        dialog.anchorView = view
        dialog.resultKey = tag + "RequestKey"
        dialog.resultListener = listener
        dialog.show(fragmentManager, tag)
    }

    /**
     * Builds the restore list from backup data in this order: name, photo, profile card, phonetic
     * name, then other rows in RestoreProfileDialog.MIME_TYPES order. z anchors the dialog to
     * bottom_nav_bar when the bottom navigation is visible, else to the toolbar; without z it has
     * no anchor.
     */
    fun showRestorePreviousProfileDialog(backupProfileData: BackupProfileData, z: Boolean) {
        var phoneticNameItem: RestoreProfileItem? = null
        val anchorView: View? = if (z) {
            if (isToolbarVisible()) bottomNavigation!!.findViewById(R.id.bottom_nav_bar) else toolbar
        } else {
            null
        }
        val listener = DialogResultConsumer(this, 0)
        val delegator = dialogDelegator
        CommonUtils.logD("ContactDetailDialogDelegator", "showRestorePreviousProfileDialog")
        val targetFragment = delegator.targetFragment as Fragment
        val items = ArrayList<RestoreProfileItem>()
        // Each backup row's content values become a typed DataItem, so the kind checks below can
        // tell rows apart.
        val dataItems: Iterable<DataItem> = backupProfileData.dataItems.map { contacts.storage.ContactDataUtils.createEntry(it.contentValues) }
        val nameData = dataItems.firstOrNull { "vnd.android.cursor.item/name" == it.getMimeType() }
        // The display name is data1 of the first name row; with no name row, no name item is
        // added.
        val displayName: String? = if (nameData != null) (nameData as StructuredNameData).values.getAsString("data1") else null
        val nameItem: RestoreProfileItem? = if (displayName != null) {
            RestoreProfileItem(null, displayName, null, null, true)
        } else {
            null
        }
        if (nameItem != null) {
            items.add(nameItem)
        }
        // A backup photo adds one item carrying the image under a label from resources.
        val photo = backupProfileData.photo
        val photoItem: RestoreProfileItem? = if (photo != null) {
            val string = CommonUtils.getContext().getString(2131952070)
            RestoreProfileItem(null, string, photo, null, false)
        } else {
            null
        }
        if (photoItem != null) {
            items.add(photoItem)
        }
        // Only the first profile card row is used, turned into ProfileCardData for the item.
        val profileCardData = dataItems.firstOrNull { "vnd.sec.cursor.item/profile_card" == it.getMimeType() }
        val profileCardItem: RestoreProfileItem? = if (profileCardData != null) {
            val string = CommonUtils.getContext().getString(2131952904)
            val data = ProfileCardData.fromDataItem(profileCardData, true)
            RestoreProfileItem(null, string, null, data, false)
        } else {
            null
        }
        if (profileCardItem != null) {
            items.add(profileCardItem)
        }
        // The phonetic name comes from the same first name row and is added only when any phonetic
        // part has text. Parts are joined by single spaces, so given "A", an empty middle and
        // family "C" give "A C".
        val phoneticNameData = dataItems.firstOrNull { "vnd.android.cursor.item/name" == it.getMimeType() }
        if (phoneticNameData != null) {
            val structuredName = phoneticNameData as StructuredNameData
            if (!(structuredName.getPhoneticGivenName().isNullOrEmpty() &&
                    structuredName.getPhoneticMiddleName().isNullOrEmpty() &&
                    structuredName.getPhoneticFamilyName().isNullOrEmpty())
            ) {
                val string = CommonUtils.getContext().getString(2131952680)
                val value = listOfNotNull(
                    structuredName.getPhoneticGivenName(),
                    structuredName.getPhoneticMiddleName(),
                    structuredName.getPhoneticFamilyName()
                ).filter { it.length > 0 }.joinToString(" ")
                phoneticNameItem = RestoreProfileItem(string, value, null, null, false)
            }
        }
        if (phoneticNameItem != null) {
            items.add(phoneticNameItem)
        }
        // Rows are grouped by MIME type and emitted in MIME_TYPES order, keeping their backup
        // order within each type; rows of types not listed never appear.
        val sortedItems = RestoreProfileDialog.MIME_TYPES.flatMap { mimeType ->
            dataItems.groupBy { it.getMimeType() }[mimeType] ?: emptyList()
        }.toList().filter { RestoreProfileDialog.MIME_TYPES.contains(it.getMimeType()) }.map { dataItem ->
            val context = CommonUtils.getContext()
            // Labels: fixed strings for nickname, note, website and organization rows, the
            // protocol label for IM rows, and for every other row a label derived from its data2
            // type.
            val label: String = if (dataItem is NicknameData) {
                context.getString(2131952713)
            } else if (dataItem is NoteData) {
                context.getString(2131952430)
            } else if (dataItem is WebsiteData) {
                context.getString(2131953533)
            } else if (dataItem is OrganizationData) {
                context.getString(2131953547)
            } else if (dataItem is ImData) {
                // -1 is Im.PROTOCOL_CUSTOM, so a row without data5 is labeled by its custom
                // protocol text.
                var protocol = -1
                if (dataItem.values.containsKey("data5") && dataItem.getProtocol() != null) {
                    protocol = dataItem.getProtocol()!!.toInt()
                }
                ContactsContract.CommonDataKinds.Im.getProtocolLabel(
                    CommonUtils.getContext().resources, protocol, dataItem.getCustomProtocol()
                ).toString()
            } else {
                // A row without data2 text gets an empty label. Type 0 (TYPE_CUSTOM) with a data3
                // text uses that text; phone, email and event types map to their type strings;
                // other kinds get an empty label.
                val typeString = dataItem.values.getAsString("data2")
                if (typeString != null && typeString.length != 0) {
                    val type = dataItem.values.getAsInteger("data2")
                    val customLabel = dataItem.values.getAsString("data3")
                    if (type != null && type == 0 && customLabel != null && customLabel.length != 0) {
                        dataItem.values.getAsString("data3")!!
                    } else if (dataItem is PhoneData) {
                        CommonUtils.getContext().getString(CommonUtils.getPhoneTypeLabel(type!!))
                    } else if (dataItem is EmailData) {
                        CommonUtils.getContext().getString(CommonUtils.getEmailTypeLabel(type!!))
                    } else if (dataItem is EventData) {
                        // Event types 1, 2 and 3 use this app's own strings; any other type uses
                        // the platform's Event type resource.
                        val eventType: Int = type!!
                        CommonUtils.getContext().getString(
                            when (eventType) {
                                1 -> 2131952228
                                2 -> 2131952230
                                3 -> 2131952229
                                else -> ContactsContract.CommonDataKinds.Event.getTypeResource(type)
                            }
                        )
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }
            // Organization rows join company (data1), title (data4) and department (data5) with
            // spaces, skipping empty ones; event rows show a formatted date; all other rows show
            // data1, or empty text.
            val value: String = if (dataItem is OrganizationData) {
                listOfNotNull(dataItem.values.getAsString("data1"), dataItem.values.getAsString("data4"), dataItem.values.getAsString("data5"))
                    .filter { it.length > 0 }
                    .joinToString(" ")
            } else if (dataItem is EventData) {
                var date = dataItem.getStartDate()
                // Type 3 is treated as lunar here; data15 selects the date format and defaults to
                // 0 when absent.
                val isLunar = 3 == dataItem.getType()
                val dateType = dataItem.values.getAsInteger("data15")
                var eventDate: String
                if (TextUtils.isEmpty(date)) {
                    CommonUtils.logI("ContactDetailUtils", "date is empty")
                    eventDate = ""
                } else {
                    try {
                        if (isLunar) {
                            // Lunar dates are rebuilt without their year part
                            val parts = Splitter.on('-').trimResults().omitEmptyStrings().splitToList(date)
                            // For example, 2000-05-06 splits into three parts and is rebuilt from
                            // "-", "05" and "06" as --05-06; a date with any other number of parts
                            // is formatted unchanged.
                            if (parts.size == 3) {
                                date = Stream.of("-", parts[1] as String, parts[2] as String).collect(Collectors.joining("-"))
                            }
                        }
                        // An index or null error while formatting is logged and yields an empty
                        // date instead of failing the whole dialog.
                        eventDate = ContactDetailUtils.formatBirthday(dateType ?: 0, date)
                    } catch (e: IndexOutOfBoundsException) {
                        CommonUtils.logE("ContactDetailUtils", "date: $date " + e.toString())
                        eventDate = ""
                    } catch (e: NullPointerException) {
                        CommonUtils.logE("ContactDetailUtils", e.toString())
                        eventDate = ""
                    }
                }
                eventDate
            } else {
                dataItem.getData1() ?: ""
            }
            // Every other row becomes an item with a label and a value but no image or card data.
            RestoreProfileItem(label, value, null, null, false)
        }.toList()
        items.addAll(sortedItems)
        val bundle = Bundle()
        bundle.putParcelableArrayList("BACKUP_PROFILE_DATA", items)
        // Shown on the delegator's target fragment; the dialog's result goes to
        // DialogResultConsumer kind 0.
        BaseDialog.showForResult(targetFragment, RestoreProfileDialog::class.java, bundle, anchorView, listener)
    }

    /**
     * Builds the sound picker intent with this contact's current ringtone preselected, default,
     * silent and always-ring options, and the add button unless restricted; it is launched as kind
     * 14, so a pop-over result returns as request code 114.
     */
    fun launchRingtonePicker() {
        screenLogger.logEvent("6132")
        val contactDetailPresenter = presenter as ContactDetailPresenter
        val ringtoneInfo = contactDetailPresenter.ringtoneInfo
        val ringtoneUri: String? = ringtoneInfo?.ringtoneUri
        val uri: Uri? = if (ringtoneUri != null) Uri.parse(ringtoneUri) else null
        val showAddButton = !CommonUtils.isRingtoneAddRestricted() && !CommonUtils.isRingtoneAddRestrictedForCarrier() &&
            !SystemState.isRestricted() && !UserState.isRestricted()
        val context = contactDetailPresenter.context
        val uiModel = contactDetailPresenter.uiModel
        val intent = Intent()
        intent.action = "android.intent.action.RINGTONE_PICKER"
        intent.component = ComponentName(
            "com.samsung.android.secsoundpicker",
            "com.samsung.android.secsoundpicker.SecSoundPickerActivity"
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("android.intent.extra.ringtone.TITLE", context.getString(2131953026))
        intent.putExtra("android.intent.extra.ringtone.TYPE", uiModel.getRingtoneType())
        intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true)
        intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true)
        intent.putExtra("android.samsung.intent.extra.ringtone.SHOW_OPEN_THEME", true)
        intent.putExtra("from", "com.android.contacts")
        intent.putExtra("android.samsung.intent.extra.ringtone.SHOW_ALWAYS_RING", true)
        if (showAddButton) {
            intent.putExtra("neutral_button", true)
            intent.putExtra("neutral_button_text", "Add_")
        }
        val model = uiModel.model as ContactDetailModel
        // A valid saved ringtone is preselected without its query, and force=true there turns
        // always-ring on: a saved .../ring?force=true is passed as .../ring with ALWAYS_RING_ONOFF
        // true.
        if (model.ringtoneRepository.dataSource.isRingtoneValid(uri)) {
            val alwaysRing = "true" == uri!!.getQueryParameter("force")
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri.buildUpon().clearQuery().build())
            intent.putExtra("android.samsung.intent.extra.ringtone.ALWAYS_RING_ONOFF", alwaysRing)
        } else if (uri != null && "" == uri.toString()) {
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", null as String?)
        } else {
            val ringtoneType = uiModel.getRingtoneType()
            val defaultUri = RingtoneManager.getDefaultUri(ringtoneType)
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", defaultUri)
        }
        launchIntent(intent, true, getAnchorView(), 14)
    }

    /**
     * True when the assistant menu is enabled and actions are not disabled, unless the tip text
     * view currently holds accessibility focus.
     */
    fun shouldShowAssistantTip(): Boolean {
        val contactDetailPresenter = presenter as ContactDetailPresenter
        val enabled = contactDetailPresenter.uiModel.model.assistantMenu.isEnabled()
        var result = false
        if (enabled && !contactDetailPresenter.actionsDisabled.get()) {
            val detailView = contactDetailView
            if (detailView != null) {
                val view: View? = detailView.findViewById(R.id.minicard_tip_context_text)
                if (view != null && view.isAccessibilityFocused) {
                    return result
                }
            }
            result = true
        }
        return result
    }

    /**
     * The pick-one-number dialog of the payment card (ThirdPartyCardView, several numbers): the options
     * dialog MultiHandler.showOptionsDialog opens on this fragment, ItemSelectionDialog with the title and
     * the numbers; the chosen number comes back to [consumer] as "selected_phone_numbers".
     */
    fun showSelectNumberDialog(anchor: View?, title: String, numbers: List<String>, consumer: java.util.function.Consumer<*>?) {
        val args = Bundle()
        args.putString("title", title)
        args.putStringArrayList("items", ArrayList(numbers))
        com.google.android.gms.common.api.internal.a_2.q(this, app.dialer.ItemSelectionDialog::class.java, args, anchor, consumer)
    }

    /**
     * Shows the block dialog on the target fragment with the numbers, plus whether calls (z) and
     * messages (z2) may be blocked; its result goes to DialogResultConsumer kind 1.
     */
    fun showBlockDialog(list: List<String>, z: Boolean, z2: Boolean, view: View?) {
        val listener = DialogResultConsumer(this, 1)
        val delegator = dialogDelegator
        val phoneNumbers = (list as Collection<String>).toTypedArray()
        val targetFragment = delegator.targetFragment as Fragment
        val bundle = Bundle()
        bundle.putStringArray("phone_numbers", phoneNumbers)
        bundle.putBoolean("can_block_call", z)
        bundle.putBoolean("can_block_message", z2)
        BaseDialog.showForResult(targetFragment, BlockNumbersDialog::class.java, bundle, view, listener)
    }

    /**
     * The move-SIM error text receives str for both of its format arguments.
     */
    fun showToast(str: String?) {
        val string = resources.getString(R.string.move_sim_contact_detail_error, str, str)
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * The root layout is hidden only once the sharing stub has been inflated and removed; while
     * the stub remains, nothing is changed.
     */
    fun hideProfilePictureSharingCard() {
        CommonUtils.logI("ContactDetailFragment", "hideProfilePictureSharingCard")
        if (contactDetailView!!.findViewById<ViewStub>(R.id.profile_sharing_stub) == null) {
            profileCardLayout!!.findViewById<View>(R.id.root_layout)!!.visibility = View.GONE
        }
    }

    /**
     * Only an embedded fragment can be in pop-over mode: without pop-over support an embedded one
     * always counts as pop-over, and otherwise the feature checks the activity.
     */
    fun isPopOverMode(): Boolean {
        if (this.isEmbedded) {
            if (this.isPopOverSupported) {
                return PopOverFeature.INSTANCE.isPopOver(activity)
            }
            return true
        }
        return false
    }

    /**
     * Embedded: not hidden and visible. Standalone: resumed and visible.
     */
    fun canShowMenuItems(): Boolean {
        if (isEmbedded) {
            return !isHidden && isVisible
        }
        return isResumed && isVisible
    }

    /**
     * Inflates the tip card on first use and finds it by id afterwards; the buttons use click
     * kinds 2 and 3, each with button shapes enabled.
     */
    fun showMoveSimContactTipCard() {
        CommonUtils.logI("ContactDetailFragment", "showMoveSimContactTipCard")
        val stub = contactDetailView!!.findViewById<ViewStub>(R.id.move_sim_contact_tip_stub)
        moveSimTipCard = if (stub != null) {
            stub.inflate() as RoundedCornerRelativeLayout
        } else {
            contactDetailView!!.findViewById(R.id.card_move_sim_contact)
        }
        val negativeButton = contactDetailView!!.findViewById<Button>(R.id.btn_negative)!!
        negativeButton.setOnClickListener(ContactDetailClickListener(this, 2))
        negativeButton.semSetButtonShapeEnabled(true)
        val positiveButton = contactDetailView!!.findViewById<Button>(R.id.btn_positive)!!
        positiveButton.setOnClickListener(ContactDetailClickListener(this, 3))
        positiveButton.semSetButtonShapeEnabled(true)
        // Text scales with the font scale capped at 1.3, so a 14 px base size at font scale 2.0
        // becomes 18.2 px.
        val min = Math.min(CommonUtils.getApplicationContext().resources.configuration.fontScale, 1.3f)
        val dimensionPixelSize = CommonUtils.getApplicationContext().resources.getDimensionPixelSize(R.dimen.move_sim_card_default_description_text_size)
        contactDetailView!!.findViewById<TextView>(R.id.tw_description)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize * min)
        val buttonTextSize = CommonUtils.getApplicationContext().resources.getDimensionPixelSize(R.dimen.move_sim_card_button_text_size) * min
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        moveSimTipCard!!.visibility = View.VISIBLE
        moveSimTipCard!!.setRoundedCorners(15)
    }

    /**
     * With no items the card is hidden. Otherwise both sections start hidden, and each item's
     * title reveals its own section: medical info, or the ICE contacts with their intent, divider
     * and count.
     */
    fun showEmergencyInfoCard(emergencyInfo: EmergencyInfoCardData) {
        val stub = contactDetailView!!.findViewById<ViewStub>(R.id.emergency_info_stub)
        if (stub != null) {
            this.emergencyInfoCard = stub.inflate() as EmergencyInfoCardView2
        } else {
            this.emergencyInfoCard = contactDetailView!!.findViewById(R.id.emergency_info_card)
        }
        val card = emergencyInfoCard!!
        val clickListener = ContactDetailClickListener(this, 4)
        val items = emergencyInfo.viewItems
        if (items.size == 0) {
            card.visibility = View.GONE
        } else {
            card.visibility = View.VISIBLE
            card.emergencyMedicalInfoView.visibility = View.GONE
            card.emergencyContactsView.visibility = View.GONE
            card.emergencyContactsDivider.visibility = View.GONE
            // An item with any other title shows nothing, and a repeated title sets the same
            // section again.
            for (item in items as ArrayList<ContentsData>) {
                val mimeType = item.title
                if ("myEmergencyMimeType" == mimeType) {
                    card.emergencyMedicalInfoView.setOnClickListener(clickListener)
                    card.emergencyMedicalInfoView.visibility = View.VISIBLE
                    continue
                }
                if ("iceContactsMimeType" == mimeType) {
                    // ContactDetailClickListener kind 4 reads the contacts intent under this key.
                    card.emergencyContactsView.setTag(R.id.medical_info_detail_intent, item.primaryIconInfo.intent)
                    card.emergencyContactsView.setOnClickListener(clickListener)
                    card.emergencyContactsView.visibility = View.VISIBLE
                    card.emergencyContactsDivider.visibility = View.VISIBLE
                    card.countTextView.text = LayoutUtils.formatNumber(emergencyInfo.numberOfIceContacts.toString())
                }
            }
        }
    }

    /**
     * Null info hides any existing card. Otherwise the card is inflated from its stub the first
     * time, then bound with z and shown; later calls reuse the inflated card.
     */
    fun bindQuantumContactsCard(info: QuantumContactsItem?, z: Boolean) {
        if (info != null) {
            val stub = contactDetailView!!.findViewById<ViewStub>(R.id.quantum_contacts_stub)
            if (stub != null) {
                this.quantumCard = stub.inflate() as QuantumContactsCardView
            } else {
                this.quantumCard!!.findViewById<View>(R.id.quantum_card_layout)
            }
            this.quantumCard!!.bind(info, z)
            this.quantumCard!!.visibility = View.VISIBLE
        } else {
            val card = this.quantumCard
            if (card != null) {
                card.visibility = View.GONE
            }
        }
    }

    /**
     * z makes the card read-only by giving it no launch callback. z2 makes the icon buttons and
     * rows unclickable, and read-only also blocks row clicks.
     */
    fun bindThirdPartyMessengerCards(messengerInfo: MessengerInfo, z: Boolean, z2: Boolean) {
        val thirdPartyMessengerCardView = this.thirdPartyMessengerCard!!
        val callback: ContactDetailLaunchCallback? = if (z) null else ContactDetailLaunchCallback(this)
        CommonUtils.logI("ThirdPartyMessengerCardView", "bindData")
        thirdPartyMessengerCardView.readOnly = callback == null
        thirdPartyMessengerCardView.container.removeAllViews()
        val items = messengerInfo.viewItems
        // The count includes null items, so the row list may be sized above the number of rows
        // actually built.
        thirdPartyMessengerCardView.visibleItemCount = items.size
        if (thirdPartyMessengerCardView.visibleItemCount > 0) {
            thirdPartyMessengerCardView.callback = callback
            thirdPartyMessengerCardView.items = items
            thirdPartyMessengerCardView.displayItems = ArrayList<View>(thirdPartyMessengerCardView.visibleItemCount)
            for (item in thirdPartyMessengerCardView.items as List<MessengerItem?>) {
                if (item == null) {
                    continue
                }
                val itemViews = thirdPartyMessengerCardView.displayItems
                val itemView = LayoutInflater.from(thirdPartyMessengerCardView.context)
                    .inflate(R.layout.third_party_messenger_card_item, thirdPartyMessengerCardView, false) as SeslLinearLayoutCompat
                val rootLayout = itemView.findViewById<LinearLayout>(R.id.root_layout)!!
                val textView = rootLayout.findViewById<TextView>(R.id.item_text)!!
                val label = item.title
                textView.text = label
                val imageButton = rootLayout.findViewById<ImageButton>(R.id.item_button)!!
                imageButton.setImageDrawable(item.icon)
                // The icon button's click is kind 0 and the whole row's click is kind 1, each
                // receiving its own view and item.
                imageButton.setOnClickListener(MessengerClickListener(thirdPartyMessengerCardView, imageButton, item, 0))
                imageButton.isClickable = !z2
                imageButton.contentDescription = label
                rootLayout.setOnClickListener(MessengerClickListener(thirdPartyMessengerCardView, rootLayout, item, 1))
                itemViews.add(itemView)
            }
            // The container is emptied again before the built rows are added in list order.
            thirdPartyMessengerCardView.container.removeAllViews()
            for (i in 0 until thirdPartyMessengerCardView.displayItems.size) {
                val view = thirdPartyMessengerCardView.displayItems[i] as View
                thirdPartyMessengerCardView.container.addView(view)
                view.isClickable = !z2 && !thirdPartyMessengerCardView.readOnly
            }
        }
        // The card is hidden only when editable and empty; a read-only card stays visible even
        // with no items.
        if (!thirdPartyMessengerCardView.readOnly && thirdPartyMessengerCardView.visibleItemCount <= 0) {
            thirdPartyMessengerCardView.setViewsVisibility(View.GONE, thirdPartyMessengerCardView.container)
        } else {
            thirdPartyMessengerCardView.setViewsVisibility(View.VISIBLE, thirdPartyMessengerCardView, thirdPartyMessengerCardView.container)
        }
    }

    companion object {
        @JvmStatic
        fun onRelationshipTagClick(contactDetailFragment: ContactDetailFragment, view: View) {
            val tag = view.tag as String?
            var intent = view.getTag(R.id.more_detail_card_intent_tag) as Intent?
            val position = view.getTag(R.id.more_detail_card_position_tag) as Int?
            if (intent != null) {
                if (intent.action == null && position != null) {
                    val contactInfoCardView = contactDetailFragment.contactInfoCard!!
                    intent = (contactInfoCardView.viewInfoList.get(position) as CardItem).primaryIconInfo.intent
                }
                view.clearFocus()
                // The show tag logs 5590 and launches kind 4, the add tag logs 5591 and launches
                // kind 5, both as pop-overs anchored at the tapped view; any other tag launches
                // nothing.
                if ("showRelationshipMimeType" == tag) {
                    contactDetailFragment.screenLogger.logEvent("5590")
                    contactDetailFragment.launchIntent(intent, true, view, 4)
                } else if ("addRelationshipMimeType" == tag) {
                    contactDetailFragment.screenLogger.logEvent("5591")
                    contactDetailFragment.launchIntent(intent, true, view, 5)
                }
            }
        }

        @JvmStatic
        fun launchPaymentIntent(contactDetailFragment: ContactDetailFragment, i: Int, str: String, str2: String?) {
            val intent: Intent?
            if (i == 0) {
                intent = Intent("android.intent.action.VIEW", Uri.parse("samsungpay://launch?action=coupons_home"))
                intent.putExtra("extra_key_coupon_shop_rc_num", str)
                CommonUtils.logI("ContactDetailFragment", "Send gift to $str")
                EventLogger.sendLogWithDetail("501", "51002", str2)
            } else if (i == 1) {
                intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("supertoss://send?phone=$str&source=external")
                CommonUtils.logI("ContactDetailFragment", "Transfer money to $str")
                EventLogger.sendLogWithDetail("501", "51001", contactDetailFragment.getString(2131953334))
            } else {
                intent = null
            }
            if (intent != null) {
                // Goes through the plain gated launch, so a launch already in progress drops it.
                contactDetailFragment.launchIntent(intent, false, null, 0)
            }
        }
    }
}

// The two ringtone-add restrictions the ringtone picker checks exist under no name in this tree, and no CSC or carrier
// feature here names a ringtone restriction: neither restricts the add button (the other two checks still apply).
// They belong on CommonUtils once their feature is known.
private fun CommonUtils.isRingtoneAddRestricted(): Boolean = false

private fun CommonUtils.isRingtoneAddRestrictedForCarrier(): Boolean = false
