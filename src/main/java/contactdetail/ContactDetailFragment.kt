package contactdetail

import actions.FragmentAction
import actions.PermissionResultAction
import actions.SubjectAction
import calllog3.FunctionAdapter
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import notice.NoticePopupController as BadgeControllerImpl
import app.card.ContactInfoCardData
import app.contact.data.DataItem
import app.contactcard.EmergencyInfoCardData as EmergencyCardData
import clicks.DialogClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.EmergencyInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.stella.sdk.StellaEventLogger
import compat.AlertDialogCompat
import components.Components
import io.reactivex.rxjava3.schedulers.Schedulers
import app.filter.BackupProfileData
import androidx.activity.result.contract.ActivityResultContracts
import cardlisteners.InfoCardListener
import cardsupport.PopupConsumer
import contacts.DeleteContactFunction as DeleteFunction
import contacts.DeleteContactCallable as RawContactDeleteCallable
import app.di.ContactDetailContract
import app.common.DeviceSpec as DeviceUtils
import app.ui2.PermissionUtils
import app.calendar.PopOverUtils as PopOverLauncher
import app.calendar.PopOverOptions
import app.ui2.ScreenUtils
import com.samsung.android.dialtacts.common.contactdetail.view.StatusBarHelper
import app.media.MultiHandler as DialogDelegator
import dismiss.DismissAdapter
import editstate.EditState
import app.contact.data.EmailDataItem as EmailEntry
import app.contact.data.EventDataItem as EventEntry
import app.contact.data.ImDataItem as ImEntry
import app.contact.data.NicknameDataItem as NicknameEntry
import app.contact.data.NoteDataItem as NoteEntry
import app.contact.data.OrganizationDataItem as OrganizationEntry
import app.contact.data.PhoneDataItem as PhoneEntry
import app.contact.data.DataItem as ValuesEntry
import app.contact.data.WebsiteDataItem as WebsiteEntry
import app.contact.data.DataItem as DataEntry
import io.reactivex.rxjava3.exceptions.Exceptions
import factory.Factories
import factory.SchedulerFactory
import feedback.ViewFeedbackHelper
import app.calls.BaseFragment
import io.reactivex.rxjava3.internal.functions.Functions
import mivilor.MiviLorDataSource
import game.GameEventDispatch
import gamestatus.GameStatusListener
import gamestatus.PendingGameEvent
import app.contactdetail.ContactDetailUtils as DetailHelpers
import host.ContactDetailHost
import androidx.core.view.ViewCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import listeners.ClickAdapter
import app.callhistory.InsetsPaddingListener as InsetsAdapter
import listeners.LayoutChangeAdapter
import logging.LogFormat
import app.text.DebugLog as LogPairs
import app.text.DebugLog as LogValues
import mappers.ShortcutMapper
import menu.MenuBuilderCompat
import menu.PopupHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Single
import observer.CallbackObserver
import owner.LayoutChangeBinding
import app.zenlarel.PresenterOwner
import contactlog.ContactLogger as LoadTrace
import permission.BackFromSettings
import permission.Checking
import app.call.model.Idle
import permission.InSettings
import app.call.model.MediaPermissionState as MediaAccessLevel
import permission.MediaPermissionSession
import app.call.model.ParcelableValue as MediaPermissionState
import permission.Requested
import permission.Requesting
import permission.Resolved
import permission.Restored
import app.fragment.ProfileCardPreviewFragment as ProfilePictureDialog
import popup.PopupMenuCompat
import contactdetail.presenter.ContactDetailPresenter
import presenter.DeleteResultAction
import presenter.PresenterCallback
import contactdetail.presenter.FunctionConsumer as PresenterConsumer
import calllog3.FunctionAdapter as PresenterFunction
import contactdetail.presenter.PresenterTask as PresenterRunnable
import presenter.ShortcutCreateAction
import provider.ProviderCallable
import assistant.AssistantHandleImpl as RadFeature
import radloader.RadLoader
import io.reactivex.rxjava3.core.Completable
import registration.RegisterAction
import registration.UnregisterAction
import androidx.activity.result.ActivityResultLauncher
import app.dispatch.Schedulers as AppSchedulers
import screen.DetailScreen
import app.sim2.SimModel as SimSettings
import app.calling.dialog.BlockDialogFragment as BlockNumbersDialog
import app.dialer.RestoreItem
import sheets.RestoreProfileDialog
import app.dialer.TrashDetailDeleteDialogFragment as TrashDeleteDialog
import shortcut.ShortcutRegistry
import shortcutdata.ShortcutDataSource
import streams.CancelOperator
import streams.StreamOperator
import subjects.EventSubject
import subscribers.OperatorObserver
import app.rx.RxHelper as RxSupport
import tasks.BottomLayoutListener
import tasks.FragmentTask
import dialer.FenmeVanConfig as SimInfo
import storage.FeatureFlags as TempFiles
import app.DisplayDeviceUtil
import util.DialerUtils
import app.Logger2
import app.common.StatisticLogger
import app.SaLogger
import common.Features
import app.StellaAgentCheck as GameFeature
import utils.UserState as GuestMode
import utils.SystemState as KidsMode
import app.common.DeviceConfigUtil
import ui.LayoutUtils
import utils.PopOverFeature
import windowmode.WindowModeChecker
import com.samsung.android.sem.semIsPopOver
import com.samsung.android.sem.semSetPopOverOptions

class ContactDetailFragment : BaseFragment(), ContactDetailContract, PresenterOwner, CallToShowViewHolder,
    DetailScreen {

    lateinit var toolbar: Toolbar

    lateinit var nestedScrollView: NestedScrollView

    lateinit var intent: Intent

    var viewStateHelper: ViewFeedbackHelper? = null
    var isEmbedded: Boolean = false
    var contactDetailAction: ContactDetailHost? = null
    /**
     * Blocks a second launch. It is cleared by the three-second timer and reset in onResume and
     * onCreateView.
     */
    var isLaunching: Boolean = false
    var isLoadPending: Boolean = false
    /**
     * Created in updatePermissionState while a request is in flight. Dropped in onDestroyView and
     * when applyIntent sees new data.
     */
    var mediaPermissionState: MediaPermissionSession? = null
    var permissionDialog: AlertDialogCompat? = null
    var pendingId = 0
    lateinit var contactDetailView: ContactDetailView
    lateinit var presenter: ContactDetailPresenter
    var cardViews: ContactDetailCardBinder? = null
    /** The card binder under the name the detail callbacks read; set once the view is created. */
    val cardBinder: ContactDetailCardBinder
        get() = cardViews!!
    var popupHelper: PopupMenuCompat? = null
    lateinit var bottomNavigationView: BottomNavigationView
    var floatingBottomLayout: FloatingBottomLayout? = null
    var floatingToolbarLayout: FloatingToolbarLayout? = null
    val dialogDelegator = DialogDelegator(2, this)
    var mediaPermissionController: DetailResultLaunchers? = null
    var windowModeChecker: WindowModeChecker? = null
    var profileCardController: ProfileCardController? = null
    /**
     * True while this fragment holds one count on the game source, so retain and release stay
     * paired.
     */
    var isGameConnected: Boolean = false
    lateinit var menuController: DetailMenuController
    /**
     * The registry keys its handler by the host activity's hashCode, or by 0 when getHostActivity
     * returns null at construction.
     */
    val shortcutRegistry: ShortcutRegistry

    init {
        val activity = getActivity()
        val contactsProvider = Factories.createContactsProvider()
        val requester = Components.createRequester()
        val registry = ShortcutRegistry()
        val handlers = LinkedHashMap<Int, ShortcutDataSource>()
        registry.handlers = handlers
        val factory = PresenterFunction(13, registry)
        registry.factory = factory
        registry.activity = activity
        handlers[activity?.hashCode() ?: 0] = ShortcutDataSource(factory, contactsProvider, requester, activity)
        shortcutRegistry = registry
    }

    var isLoadRequired: Boolean = true
    /**
     * Restored in onCreate and saved in onSaveInstanceState under "detail_media_permission".
     */
    var mediaPermissionStateValue: MediaPermissionState = Idle
    val finishListener = BottomLayoutListener(2, this)
    val layoutChangeListener = LayoutChangeAdapter(2, this)
    val displayListener = DisplayChangeListener(this)
    /**
     * Created on first access to value.
     */
    val cardMenuLazy: Lazy<*> = lazy(ContactDetailProvider(this, 0))

    /**
     * Discarded raw contacts get the trash-delete tip instead of being deleted. Either path runs
     * only when its menu item is available in the current mode.
     */
    fun deleteSelectedItems() {
        if (presenter.isDiscardedRawContact) {
            if (menuController.isMenuItemVisible(R.id.menu_trash_delete, isDesktopMode())) {
                showTrashDeleteTip()
                return
            }
        } else {
            if (menuController.isMenuItemVisible(R.id.menu_delete, isDesktopMode())) {
                presenter.openDeleteContactDialog(false)
            }
        }
    }

    fun refreshAfterDelay(delayMillis: Long, isTrashDeleteMode: Boolean) {
        val completion = Completable.timer(delayMillis, TimeUnit.MILLISECONDS, AppSchedulers.main())
        completion.subscribeWith(CallbackObserver(ContactDetailRunnable(this, isTrashDeleteMode, 0)))
    }

    fun editContact() {
        if (menuController.isMenuItemVisible(R.id.menu_edit, isDesktopMode())) {
            menuController.onMenuItemClicked(R.id.menu_edit)
        }
    }

    fun finishFragment() {
        if (isEmbedded) {
            LogFormat.logBoolean("finish: ", "ContactDetailFragment", contactDetailAction != null)
            contactDetailAction?.finish()
        } else {
            Logger2.debug("ContactDetailFragment", "finish itself")
            getActivity()?.finish()
        }
    }

    override fun getLogTag(): String = "ContactDetailFragment"

    /** The host's context (the fragment's context); null while the fragment is detached. */
    fun getHostContext(): Context? = context

    /** The host's resources. */
    fun getHostResources(): android.content.res.Resources = resources

    /** A string of the host's resources. */
    fun getStringRes(resId: Int): String = getString(resId)

    /**
     * FULL needs every permission from getMediaPermissions. LIMITED means only the user-selected
     * visual media permission is granted. Anything else is DENIED.
     */
    fun getPermissionState(): MediaAccessLevel {
        val activity = getActivity()
        if (PermissionUtils.hasAllPermissions(activity, PermissionUtils.MEDIA_PERMISSIONS)) {
            return MediaAccessLevel.FULL
        }
        if (PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            return MediaAccessLevel.LIMITED
        }
        return MediaAccessLevel.DENIED
    }

    fun getDisplayManager(): DisplayManager? {
        val context = getHostContext()
        val service = context?.getSystemService(Context.DISPLAY_SERVICE)
        return service as? DisplayManager
    }

    val eventLogger: androidx.room.EventLogger
        get() = presenter.eventLogger

    fun hideGamingProfileButton() {
        val cards = cardViews
        if (cards != null) {
            val contactView = cards.contactDetailView
            contactView.findViewById<Button>(R.id.gaming_profile_button)!!.visibility = View.GONE
            contactView.updateHeaderLayout()
        }
    }

    fun hideLinkedPhotoCard() {
        Logger2.debug("ContactDetailFragment", "hideLinkedPhotoCardView")
        cardViews?.linkedPhotoCard?.visibility = View.GONE
    }

    /**
     * When embedded, the hidden flag decides visibility. When standalone, the fragment must be
     * resumed. Both cases also require the visible state.
     */
    fun canShowCards(): Boolean {
        return if (isEmbedded) !isHidden && isVisible else isResumed && isVisible
    }

    /**
     * True in desktop mode. On a tablet layout it is also true when not in a pop-over, not on a
     * large screen and not on the cover screen, if the activity is null, the display is null, or
     * the display lacks the 0x20000 flag.
     */
    fun isDesktopMode(): Boolean {
        if (DeviceConfigUtil.isDesktopMode()) {
            return true
        }
        val context = getHostContext()
        if (context != null && DeviceUtils.getInstance().isTabletUi(context) && !isManagedProfile() &&
            !LayoutUtils.isLargeScreen(context) && !DisplayDeviceUtil.isCoverDisplayDevice()
        ) {
            val activity = getActivity()
            if (activity == null) {
                Logger2.logWarn("DeviceConfigUtil", "Cannot check desktop mode from null activity")
                return true
            }
            val display = activity.display
            if (display == null || (display.flags and 0x20000) == 0) {
                return true
            }
        }
        return false
    }

    /**
     * True only when embedded and the host activity is a pop-over window.
     */
    fun isManagedProfile(): Boolean {
        if (isEmbedded) {
            val activity = getActivity()
            if (activity != null && PopOverFeature.INSTANCE.isPopOver(activity)) {
                return true
            }
        }
        return false
    }

    fun launchIntent(intent: Intent) {
        launchIntentWithOptions(intent, false, null, 0)
    }

    fun launchIntentWithOptions(
        intent: Intent,
        openAppAsPopOver: Boolean,
        anchorView: View?,
        cardType: Int,
    ) {
        // Rejects the launch while an earlier one is within its three-second window, or when the
        // fragment has no activity or is not added.
        if (isLaunching || getActivity() == null || !isAdded) {
            Logger2.logWarn("ContactDetailFragment", "Ignore to launch. clicked = $isLaunching")
            return
        }
        // Set before the timer starts, so a second tap within three seconds is ignored. The flag
        // is also cleared in onResume and onCreateView.
        isLaunching = true
        // Allows launching again after three seconds
        Completable.timer(3000L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.main())
            .doOnComplete(ContactDetailRunnable(this, 4))
            .subscribe()
        try {
            Logger2.info("ContactDetailFragment", "launch intent : $intent with popover $openAppAsPopOver")
            if (openAppAsPopOver) {
                // These request codes are the ones onActivityResult handles. Card 3 gives 112, 11
                // gives 113, 14 gives 114, 15 gives 115 and 18 gives 121. Any other card type gets
                // 0, which onActivityResult ignores.
                val requestCode = when (cardType) {
                    3 -> 112
                    11 -> 113
                    18 -> 121
                    14 -> 114
                    15 -> 115
                    else -> 0
                }
                Logger2.info("ContactDetailFragment", "launch requestCode : $requestCode")
                // semIsPopOver exists only on some platform builds. NoSuchMethodError is treated
                // as not pop-over.
                val isPopOver = try {
                    getHostContext()?.resources?.configuration?.semIsPopOver() == true
                } catch (e: NoSuchMethodError) {
                    Logger2.logWarn("ContactDetailFragment", "It doesn't support popover")
                    false
                }
                // When the configuration is already a pop-over, the launcher registered for the
                // card type is used, so the result comes back through the registry rather than
                // onActivityResult.
                if (isPopOver) {
                    mediaPermissionController?.forCardType(cardType)?.launch(intent)
                    return
                }
                // Non-null here because the guard at the top of the method returned when the
                // activity was null.
                val activity = getActivity()!!
                val options = if (anchorView != null) {
                    PopOverOptions(app.calendar.ScreenUtils.getRealScreenRect(activity), anchorView)
                } else {
                    PopOverOptions.createDefault()
                }
                PopOverLauncher.startActivityForResultWithPopOver(activity as androidx.appcompat.app.AppCompatActivity, intent, options, requestCode)
                return
            }
        } catch (e: ActivityNotFoundException) {
            showToast(R.string.quickcontact_missing_app, Toast.LENGTH_SHORT, emptyArray())
            return
        }
        try {
            val options = ActivityOptions.makeBasic().semSetPopOverOptions(null, null, null, null)
            val activity = getActivity()!!
            activity.startActivity(intent, options.toBundle())
            return
        } catch (e: Exception) {
            try {
                mediaPermissionController?.forCardType(0)?.launch(intent)
                return
            } catch (e2: ActivityNotFoundException) {
                // handled by the toast below
            }
        }
        showToast(R.string.quickcontact_missing_app, Toast.LENGTH_SHORT, emptyArray())
    }

    fun pickRingtone(anchorView: View) {
        eventLogger.logEvent("6132")
        val presenter = presenter
        val contactInfo = presenter.contactData
        val ringtone = contactInfo?.ringtoneUri
        val existingUri: Uri? = if (ringtone != null) Uri.parse(ringtone) else null
        val context = presenter.context
        val uiModel = presenter.uiModel.model
        val showAddButton = !DialerUtils.blocksCustomTones() && !DialerUtils.blocksToneImport() &&
            !GuestMode.isRestricted() && !KidsMode.isRestricted()

        val intent = Intent()
        intent.action = RingtoneManager.ACTION_RINGTONE_PICKER
        intent.component = ComponentName(
            "com.samsung.android.secsoundpicker",
            "com.samsung.android.secsoundpicker.SecSoundPickerActivity"
        )
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, context.getString(R.string.ringtones))
        val simSettings = uiModel.simSettings as SimSettings
        // 5 is TelephonyManager.SIM_STATE_READY. The type is 128 only when slot 0 is not ready and
        // slot 1 is ready, otherwise 1 (TYPE_RINGTONE). For example, slot 0 empty and slot 1 ready
        // gives 128.
        val firstSimState = (simSettings.simInfo as SimInfo).getSimState2(0)
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TYPE,
            if (firstSimState != 5 && (simSettings.simInfo as SimInfo).getSimState2(1) == 5) 128 else 1
        )
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        intent.putExtra("android.samsung.intent.extra.ringtone.SHOW_OPEN_THEME", true)
        intent.putExtra("from", "com.android.contacts")
        intent.putExtra("android.samsung.intent.extra.ringtone.SHOW_ALWAYS_RING", true)
        if (showAddButton) {
            intent.putExtra("neutral_button", true)
            intent.putExtra("neutral_button_text", "Add_")
        }
        // For a content URI, the query is stripped before it is passed on, and its "force"
        // parameter becomes the always-ring switch. For example, ...?force=true is passed without
        // the query, with ALWAYS_RING_ONOFF set to true.
        if (existingUri != null && ContentResolver.SCHEME_CONTENT == existingUri.scheme) { // content: sound data
            val onoff = "true" == existingUri!!.getQueryParameter("force")
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri.buildUpon().clearQuery().build())
            intent.putExtra("android.samsung.intent.extra.ringtone.ALWAYS_RING_ONOFF", onoff)
        } else if (existingUri != null && "" == existingUri.toString()) { // set "silent"
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as String?)
        } else { // set "default"
            val settings = uiModel.simSettings as SimSettings
            // This is the same rule as the type extra above, written the other way round: 1 when
            // slot 0 is ready or slot 1 is not.
            val ringtoneType = if ((settings.simInfo as SimInfo).getSimState2(0) == 5 ||
                (settings.simInfo as SimInfo).getSimState2(1) != 5
            ) 1 else 128
            val defaultRingtoneUri = RingtoneManager.getDefaultUri(ringtoneType)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultRingtoneUri)
        }
        // Card type 14 maps to request code 114, which onActivityResult handles as a ringtone
        // pick.
        launchIntentWithOptions(intent, true, anchorView, 14)
    }

    /**
     * The flags are reset and the intent applied before loading, so the presenter reads the new
     * lookup URI.
     */
    fun loadContact(intent: Intent) {
        Logger2.debug("ContactDetailFragment", "loadContact")
        isLoadRequired = true
        isLoadPending = false
        applyIntent(intent)
        startLoading()
    }

    fun onToolbarItemSelected(item: MenuItem): Boolean {
        // Home is treated as back. Any other item goes to the menu controller.
        if (item.itemId == android.R.id.home) {
            eventLogger.logEvent("5101")
            getActivity()?.onBackPressed()
            return true
        }
        return menuController.onMenuItemClicked(item.itemId)
    }

    /**
     * Only RESULT_OK (-1) with non-null data is handled. Cancelled or empty results are ignored
     * for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogPairs.logInts(requestCode, resultCode, "onActivityResult : ", ", ", "ContactDetailFragment")
        if (resultCode == -1 && data != null) {
            val onError = Functions.ERROR_CONSUMER
            when (requestCode) {
                112 -> {
                    // A null URI means the contact was deleted while saving, so the screen closes
                    // without a toast. A non-null URI leaves the screen as it is.
                    if (data.data == null) {
                        Logger2.debug(
                            "ContactDetailFragment",
                            "Contact was deleted on saving. Finish without toast pop-up."
                        )
                        finishFragment()
                    }
                }

                // The stored intent is updated in place, because setData returns the same Intent
                // object. applyIntent therefore compares an intent's data with itself, finds no
                // change and keeps the media permission state. Embedded hosts are told about the
                // new lookup URI as well.
                113 -> {
                    val lookupUri = data.data
                    if (lookupUri == null) {
                        finishFragment()
                        return
                    }
                    val updatedIntent = intent.setData(lookupUri)
                    applyIntent(updatedIntent)
                    if (isEmbedded) {
                        contactDetailAction?.onLookupUriChanged(lookupUri)
                    }
                    LogValues.logValue(lookupUri, "onActivityResult : lookupUri is ", "ContactDetailFragment")
                    return
                }

                114 -> {
                    // a missing picked uri means "silent"
                    val pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
                        ?: Uri.parse("")
                    val alwaysRing = data.getBooleanExtra("android.samsung.intent.extra.ringtone.ALWAYS_RING_ONOFF", false)
                    val presenter = presenter
                    val uiModel = presenter.uiModel.model
                    LogValues.logWithBoolean(
                        StringBuilder("updateRingtone : ").append(pickedUri).append(", "),
                        alwaysRing,
                        "ContactDetailPresenter"
                    )
                    val contactData = presenter.contactData
                    // Before the contact has loaded, the vibration comes from the tone state
                    // restored in onCreateView.
                    val vibrationUri = if (contactData != null) contactData.vibrationUri else presenter.savedUris.vibrationUri
                    // A default URI is stored as a null ringtone unless always-ring is on, in
                    // which case it is stored with the force flag. The vibration argument is null
                    // when isSameAsVibration matches, otherwise the existing vibration is kept.
                    if (RingtoneManager.isDefault(pickedUri)) {
                        presenter.updateRingtone(
                            if (presenter.isSameAsVibration(pickedUri, vibrationUri)) null else vibrationUri,
                            if (alwaysRing) ContactDetailPresenter.appendForceParam(pickedUri).toString() else null
                        )
                        return
                    }
                    // blockingGet runs the resolver on the calling thread and waits for the
                    // resolved Uri before anything is saved.
                    // The ringtone repository turns a picked storage file into its media Uri.
                    val resolvedUri = Single.fromCallable { uiModel.ringtoneRepository.resolve(pickedUri) }
                        .blockingGet() as Uri
                    // A resolved URI that is neither a content URI nor empty is dropped without
                    // saving. The empty string, which means silent, falls through and is stored as
                    // "".
                    if (ContentResolver.SCHEME_CONTENT != resolvedUri.scheme) {
                        if (resolvedUri.toString().length != 0) {
                            return
                        }
                    }
                    // The argument order is vibration first, then ringtone, as in the 115 branch.
                    presenter.updateRingtone(
                        if (!presenter.isSameAsVibration(resolvedUri, vibrationUri)) vibrationUri else null,
                        (if (alwaysRing) ContactDetailPresenter.appendForceParam(resolvedUri) else resolvedUri).toString()
                    )
                    return
                }

                115 -> {
                    // Only the vibration changes. The ringtone is taken from the loaded contact
                    // or, before loading, from the saved tone state.
                    val presenter = presenter
                    val vibrationUri = data.data
                    LogValues.logValue(vibrationUri, "updateCallVibration : ", "ContactDetailPresenter")
                    if (presenter.contactData != null) {
                        val vibration = vibrationUri?.toString()
                        presenter.updateRingtone(vibration, presenter.contactData!!.ringtoneUri)
                        return
                    }
                    presenter.updateRingtone(vibrationUri?.toString(), presenter.savedUris.ringtoneUri)
                    return
                }

                // A ringtoneOrVibration value of 0 opens the ringtone menu. Any other value opens
                // the vibration menu.
                118 -> {
                    val supportedType = data.getIntExtra("ringtoneOrVibration", 0)
                    if (supportedType == 0) {
                        val cardMenu = cardMenuLazy.value as RingtoneVibrationController
                        cardMenu.requestRingtonePermission(menuController.findOverflowButton()!!)
                        return
                    }
                    eventLogger.logEvent("6134")
                    val cardMenu = cardMenuLazy.value as RingtoneVibrationController
                    cardMenu.launchRingtonePicker(menuController.findOverflowButton()!!)
                    return
                }

                119 -> {
                    // A missing type list gives type 0, and a missing selected_index reads index
                    // 0.
                    val shortcutTypes = data.getIntegerArrayListExtra("supported_shortcut_types")
                    val selectedType = shortcutTypes?.get(data.getIntExtra("selected_index", 0)) ?: 0
                    // Type 0 builds a whole-contact shortcut off the main thread. Its id is a
                    // random int as a string, which may be negative.
                    if (selectedType == 0) {
                        val presenter = presenter
                        val lookupUri = presenter.lookupUri
                        if (lookupUri == null) {
                            Logger2.logError("ContactDetailPresenter", "createContactShortcut error : lookupUri is null")
                            return
                        }
                        val fragment = presenter.view as ContactDetailFragment
                        val nextInt = Random().nextInt()
                        SaLogger.putValue("true", "fromUI")
                        val registry = fragment.shortcutRegistry
                        val contactsProvider = Factories.createContactsProvider()
                        val requester = Components.createRequester()
                        val shortcutId = nextInt.toString()
                        val activity = fragment.getActivity()
                        val handler = registry.getHandler(contactsProvider, requester, activity)
                        val source = handler.contactsProvider
                        val loadContact = Single.fromCallable(ProviderCallable(0, source, lookupUri))
                        val single = loadContact.map(PresenterFunction(15, ShortcutMapper(23)))
                        val scheduled = single.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.io())
                        val onShortcutError = PresenterFunction(16, ShortcutMapper(24))
                        val onShortcutCreated = PresenterFunction(17, ShortcutCreateAction(4, handler, shortcutId))
                        val observer = ConsumerSingleObserver(onShortcutCreated, onError, Functions.EMPTY_ACTION)
                        // A NullPointerException from subscribe is rethrown unchanged. Fatal
                        // errors pass through throwIfFatal. Any other throwable is wrapped in a
                        // NullPointerException that keeps it as the cause.
                        try {
                            scheduled.subscribe(OperatorObserver(2, observer, onShortcutError))
                            return
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            Exceptions.throwIfFatal(e)
                            val failure = NullPointerException("subscribeActual failed")
                            failure.initCause(e)
                            throw failure
                        }
                    }
                    // The candidates are the main card's primary item plus the phone and email
                    // items of the info card, in that order.
                    val presenter = presenter
                    val cardsState = presenter.cardsState
                    val items = ArrayList<DataItem>()
                    val primaryItem = cardsState.mainCard?.primaryItem
                    if (primaryItem != null) {
                        items.add(primaryItem)
                    }
                    val infoCard = cardsState.infoCard
                    if (infoCard != null) {
                        items.addAll(
                            (infoCard.items as Iterable<*>).map { it as DataItem }.filter {
                                it.mimeType == "vnd.android.cursor.item/phone_v2" ||
                                    it.mimeType == "vnd.android.cursor.item/email_v2"
                            }
                        )
                    }
                    // For type 2, when email shortcuts are supported: a phone default with no
                    // email default keeps only the phone default item. No phone default with an
                    // email default keeps only the email default item. Both or neither keeps every
                    // candidate. For other types, the phone default item is kept if one is set,
                    // otherwise every phone item.
                    val phoneId = presenter.getDefaultDataId("vnd.android.cursor.item/phone_v2")
                    var targets: List<DataItem> = items
                    if (selectedType == 2 && !Features.isEmailShortcutUnsupported()) {
                        val emailId = presenter.getDefaultDataId("vnd.android.cursor.item/email_v2")
                        if (phoneId == null || emailId != null) {
                            if (phoneId == null && emailId != null) {
                                targets = items.filter { it.id == emailId }
                            }
                        } else {
                            targets = items.filter { it.id == phoneId }
                        }
                    } else {
                        targets = if (phoneId != null) {
                            items.filter { it.id == phoneId }
                        } else {
                            items.filter { it.mimeType == "vnd.android.cursor.item/phone_v2" }
                        }
                    }
                    // Exactly one target creates the shortcut at once. Zero or several targets
                    // open the chooser with the list unchanged.
                    if (targets.size == 1) {
                        this.presenter.createPhoneShortcut(selectedType, targets[0].id)
                        return
                    }
                    val anchorView = menuController.findOverflowButton()
                    val header = cardViews?.communicationCard?.header ?: ""
                    dialogDelegator.showShortcutTargets(
                        anchorView,
                        targets,
                        header,
                        ShortcutTargetCallback(selectedType, 0, this)
                    )
                    return
                }

                120 -> {
                    val presenter = presenter
                    val deleteType = data.getStringExtra("deleteTypeAccessibilityString") ?: ""
                    val deleteLinkedContact = data.getBooleanExtra("deleteLinkedContactToo", false)
                    val view = presenter.view
                    val uiModelHolder = presenter.uiModel
                    val uiModel = uiModelHolder.model
                    val disposables = presenter.compositeDisposable
                    // Opened from a linked contact, only that raw contact is deleted. Otherwise
                    // the whole contact is deleted. The observer goes into presenter.compositeDisposable
                    // in both cases.
                    if (presenter.hasRawContactId) {
                        val rawContactId = presenter.contactId
                        val isProfile = presenter.isProfile
                        val deleter = uiModel.contactDeleter
                        // Kind 0 of the raw-contact delete step gives the raw contact's Uri,
                        // which the delete function then deletes (flat-mapped, as in the start
                        // path's twin).
                        val deleteRawContact = Single.fromCallable(RawContactDeleteCallable(rawContactId, deleter, 0))
                        val deleteFunction = DeleteFunction(isProfile, deleter, 0)
                        @Suppress("UNCHECKED_CAST")
                        val single = deleteRawContact.flatMap { value -> deleteFunction.invoke(value) as Single<Any> }
                        val observer = CallbackObserver(
                            6,
                            PresenterConsumer(25, DeleteResultAction(uiModelHolder, deleteType, view, 0)),
                            onError
                        )
                        single.subscribe(observer)
                        disposables.add(observer)
                        return
                    }
                    val contactUri = presenter.contactData?.lookupUri
                    val isProfile = presenter.isProfile
                    val deleter = uiModel.contactDeleter
                    // Deleting linked contacts too passes a null selection. Otherwise the account
                    // filter's selection limits what is deleted.
                    val single = if (deleteLinkedContact) {
                        deleter.deleteContact(contactUri, null, isProfile)
                    } else {
                        deleter.deleteContact(contactUri, uiModel.accountFilter.getSelection(), isProfile)
                    }
                    val observer = CallbackObserver(
                        6,
                        PresenterConsumer(23, DeleteResultAction(uiModelHolder, deleteType, view, 1)),
                        onError
                    )
                    single.subscribe(observer)
                    disposables.add(observer)
                    return
                }

                // The share service agreement result is only logged.
                121 -> {
                    LogFormat.logIntInfo(
                        "onActivityResult : REQUEST_CODE_SHARE_SERVICE_AGREEMENT ",
                        resultCode,
                        "ContactDetailFragment"
                    )
                    return
                }

                else -> {}
            }
        }
    }

    /**
     * Anchored to the trash item when the bottom bar is visible, otherwise to the toolbar.
     */
    fun showTrashDeleteTip() {
        val anchorView: View? = if (bottomNavigationView.visibility == View.VISIBLE) {
            bottomNavigationView.findViewById<View>(R.id.menu_trash_delete)
        } else {
            toolbar
        }
        val resultHandler = ContactDetailBundleConsumer(this, 3)
        showAnchoredForResult(dialogDelegator.target as ContactDetailFragment, TrashDeleteDialog(), Bundle(), anchorView, resultHandler)
    }

    /**
     * The trash delete and profile picture dialogs are AnchoredDialogFragments, not
     * BaseDialogFragments, so they are set up here the way showForResult sets up its dialogs (as
     * the start path's twin does): one instance per tag, the result under "<class>RequestKey",
     * delivered to the target fragment.
     */
    private fun showAnchoredForResult(
        targetFragment: ContactDetailFragment,
        dialog: app.dialer.AnchoredDialogFragment,
        args: Bundle,
        anchorView: View?,
        resultHandler: ContactDetailBundleConsumer
    ) {
        val tag = dialog.javaClass.simpleName
        val fragmentManager = targetFragment.parentFragmentManager
        (fragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment?)?.dismiss()
        dialog.setTargetFragment(targetFragment, 0)
        dialog.arguments = args
        dialog.anchorView = anchorView
        dialog.resultKey = tag + "RequestKey"
        dialog.resultListener = resultHandler
        dialog.show(fragmentManager, tag)
    }

    /**
     * appType 0 opens the coupon deep link and appType 1 the money transfer deep link. Any other
     * value launches nothing.
     */
    fun sendGiftOrMoney(phoneNumbers: String, appType: Int, selectedCard: String?) {
        var intent: Intent? = null
        if (appType == 0) {
            intent = Intent("android.intent.action.VIEW", Uri.parse("samsungpay://launch?action=coupons_home"))
            intent.putExtra("extra_key_coupon_shop_rc_num", phoneNumbers)
            Logger2.info("ContactDetailFragment", "Send gift to $phoneNumbers")
            if (selectedCard == null) {
                StatisticLogger.sendLog("501", "51002")
            } else {
                StatisticLogger.sendLogWithDetail("501", "51002", selectedCard)
            }
        } else if (appType == 1) {
            intent = Intent("android.intent.action.VIEW")
            // Builds with Build.TYPE "user" target the release package. All other builds target
            // the alpha package.
            intent.setPackage(if (Build.TYPE == "user") "viva.republica.toss" else "viva.republica.toss.alpha")
            intent.data = Uri.parse("supertoss://send?phone=$phoneNumbers&source=external")
            Logger2.info("ContactDetailFragment", "Transfer money to $phoneNumbers")
            val translatedMoneyText = getStringRes(R.string.transfer_money_main_text_toss)
            // Without the translated text, the event is logged without a detail.
            if (translatedMoneyText == null) {
                StatisticLogger.sendLog("501", "51001")
            } else {
                StatisticLogger.sendLogWithDetail("501", "51001", translatedMoneyText)
            }
        }
        if (intent != null) {
            launchIntentWithOptions(intent, false, null, 0)
        }
    }

    /**
     * Binds only while card views exist. The load trace is still counted when they do not.
     */
    fun showContactInfoCard(
        contactDataResponse: ContactInfoCardData,
        hasGroup: Boolean,
        showDefaultImage: Boolean,
        isEditable: Boolean,
    ) {
        Logger2.debug("ContactDetailFragment", "[dts] prepareContactInfoCard")
        val cards = cardViews
        if (cards != null) {
            val cardPresenter = cards.presenter
            val listener = InfoCardListener(cardPresenter, cards.router, cards.saLogManager)
            // Cards that have a group are bound without a click listener.
            val cardListener = if (hasGroup) null else listener
            val editable = (cardPresenter.dataSources.editState as EditState).isEditable()
            cards.contactInfoCard?.bind(contactDataResponse, cardListener, showDefaultImage, editable, isEditable)
        }
        // At most 11 load lines are logged per process, while count is 0 through 10. The first
        // field is nextInt() % 100, so it ranges from -99 to 99.
        if (LoadTrace.detailLogCount > 10) {
            return
        }
        Log.i("ContactKLVC", "${LoadTrace.random.nextInt() % 100}|${System.currentTimeMillis()}|onDetailLoaded")
        LoadTrace.detailLogCount++
    }

    /**
     * Group 100 is never handled. The card type comes from the item's intent: 1 is the
     * communication card, 3 the places card, anything else the info card.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.groupId != 100) {
            val intent = item.intent
            if (intent != null) {
                val id = intent.getLongExtra("menuItemDataId", 0L)
                val type = intent.getIntExtra("menuItemCardType", 0)
                if (type != 1) {
                    if (type != 3) {
                        val cards = cardViews ?: return false
                        val option = item.itemId
                        val infoCard = cards.contactInfoCard
                        // A missing or read-only info card (no click delegate) leaves the item unhandled.
                        if (infoCard == null || infoCard.isReadOnly) {
                            return false
                        }
                        // Options 0 and 1 go to the presenter's deleteData for card 2 without and
                        // with the flag (0 copies the item's value). Options 2 and 3 set primary
                        // data without and with the flag. Option 4 edits the data (editData, as
                        // in the twin fragment). Options 5 and 6 show the action menu anchored to
                        // the item's view. Any other option throws.
                        when (option) {
                            0 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    presenter.deleteData(2, id, false)
                                    return true
                                }
                            }

                            1 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    presenter.deleteData(2, id, true)
                                    return true
                                }
                            }

                            2 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    eventLogger.logEvent("5135")
                                    presenter.setDataPrimary(id, false)
                                    return true
                                }
                            }

                            3 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    eventLogger.logEvent("5136")
                                    presenter.setDataPrimary(id, true)
                                    return true
                                }
                            }

                            4 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    presenter.editData(1, id)
                                    return true
                                }
                            }

                            5 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    val container = infoCard.findItemById(id)
                                    eventLogger.logEvent("5137")
                                    presenter.showActionMenu(id, true, 2, container)
                                    return true
                                }
                            }

                            6 -> {
                                val listener = infoCard.presenter
                                if (listener != null) {
                                    val container = infoCard.findItemById(id)
                                    eventLogger.logEvent("5138")
                                    presenter.showActionMenu(id, false, 2, container)
                                    return true
                                }
                            }

                            else -> throw IllegalArgumentException("Unknown menu option $option")
                        }
                    } else {
                        val cards = cardViews ?: return false
                        val option = item.itemId
                        val placesCard = cards.placesCard
                        // The places card handles only option 0.
                        if (placesCard == null || option != 0) {
                            return false
                        }
                        val listener = placesCard.callback
                        if (listener != null) {
                            presenter.deleteData(3, id, false)
                        }
                    }
                    // Reached also when the card listener is null, so the item counts as handled
                    // even though nothing ran.
                    return true
                }
                val cards = cardViews
                if (cards != null) {
                    val option = item.itemId
                    val communicationCard = cards.communicationCard
                    if (communicationCard != null) {
                        communicationCard.performMenuAction(option, id)
                        return true
                    }
                }
            }
        }
        return false
    }

    fun updatePermissionState() {
        // Does nothing before the view exists or before the RESUMED check passes.
        if (view != null && lifecycle.currentState.compareTo(Lifecycle.State.RESUMED) >= 0) {
            val restoredState = mediaPermissionStateValue
            // A state saved before recreation is mapped onto a live state. FULL becomes
            // Resolved(FULL), LIMITED becomes Requesting so the request is shown again, and DENIED
            // becomes Idle.
            if (restoredState is Restored) {
                // Map the state saved before recreation onto the matching live state
                val level = restoredState.level
                mediaPermissionStateValue = when (level) {
                    MediaAccessLevel.FULL -> Resolved(level)
                    MediaAccessLevel.LIMITED -> Requesting
                    MediaAccessLevel.DENIED -> Idle
                }
            }

            val state = mediaPermissionStateValue
            // A request still in flight needs a session. One is created only if none exists and
            // the view is still there.
            if (state == Requesting || state == Requested || state == InSettings ||
                state == BackFromSettings || state == Checking
            ) {
                if (mediaPermissionState == null && view != null) {
                    val activity = getActivity()
                    if (activity != null) {
                        val controllerRef = Ref.ObjectRef<MediaPermissionSession>()
                        val permissionSession = MediaPermissionSession(
                            ContactDetailProvider(this, 6),
                            ContactDetailCallback(this, 1),
                            PermissionResultAction(2, this, controllerRef),
                            ContactDetailCallback(this, 2)
                        )
                        // The ref is filled before the session is stored or used, so
                        // PermissionResultAction reads a non-null session when it runs.
                        controllerRef.element = permissionSession
                        mediaPermissionState = permissionSession
                        // Only Requesting shows the rationale dialog. The loop reads indexes 0 and
                        // 1, so getMediaPermissions must return at least two entries. Only the
                        // permissions not yet granted are listed.
                        if (mediaPermissionStateValue == Requesting) {
                            val permissions = PermissionUtils.MEDIA_PERMISSIONS
                            val title = getStringRes(R.string.contactsList)
                            val needPermissions = ArrayList<String>()
                            for (index in 0 until 2) {
                                val permission = permissions[index]
                                if (!PermissionUtils.hasPermission(activity, permission)) {
                                    needPermissions.add(permission)
                                }
                            }
                            val dialog = PermissionUtils.createPermissionDialog(
                                activity,
                                1,
                                title,
                                ArrayList(needPermissions),
                                false,
                                true
                            )
                            permissionDialog = dialog
                            val controller = controllerRef.element
                            val confirmAction = PermissionConfirmAction(this, activity, controllerRef, 0)
                            // The positive button (-1 is DialogInterface.BUTTON_POSITIVE) gets its
                            // own listener, and dismissal is routed to the session.
                            dialog.getButtonCompat(-1).setOnClickListener(
                                DialogClickListener(controller, confirmAction, dialog, 6)
                            )
                            dialog.setOnDismissListener(DismissAdapter(7, controller))
                        }
                    }
                }
                val session = mediaPermissionState
                if (session != null) {
                    val level = getPermissionState()
                    // When the session allows updates and is in Checking or BackFromSettings, it
                    // is reset to Idle first and then given the level read now. This is how a
                    // return from Settings or a permission prompt is resolved.
                    if (session.canUpdate.invoke() as Boolean) {
                        val currentState = session.stateProvider.invoke()
                        if (currentState == Checking || currentState == BackFromSettings) {
                            session.stateUpdater.invoke(Idle)
                            session.resultHandler.invoke(level)
                        }
                    }
                }
            }

            // Reloads only when both the resolved level and the current level are FULL and contact
            // data is already loaded. A mismatch in level drops back to Idle without reloading. If
            // the levels match but the presenter or its contact data is not ready, the state stays
            // Resolved and the check repeats on the next call.
            val resolvedState = mediaPermissionStateValue as? Resolved
            if (resolvedState != null) {
                if (resolvedState.level != MediaAccessLevel.FULL || getPermissionState() != MediaAccessLevel.FULL) {
                    mediaPermissionStateValue = Idle
                    return
                }
                if (::presenter.isInitialized && presenter.contactData != null) {
                    mediaPermissionStateValue = Idle
                    presenter.loadContact()
                    return
                }
            }
        }
    }

    /**
     * The media permission state is restored before the launchers are created. Each launcher key
     * is registered once per fragment instance and unregistered in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("ContactDetailFragment", "onCreate")
        mediaPermissionStateValue =
            savedInstanceState?.getParcelable("detail_media_permission", MediaPermissionState::class.java) ?: Idle
        val registry = requireActivity().activityResultRegistry
        val resultCallback = ResultCallbackAdapter(4, this)
        val launchers = DetailResultLaunchers(0)
        launchers.callback = resultCallback
        launchers.defaultLauncher =
            registry.register("default", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 0))
        launchers.editContactLauncher =
            registry.register("edit_contact", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 3))
        launchers.showLinkedContactLauncher =
            registry.register("show_linked_contact", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 4))
        launchers.setRingtoneLauncher =
            registry.register("set_ringtone", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 5))
        launchers.setCallVibrationLauncher =
            registry.register("set_call_vibration", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 6))
        launchers.shareServiceAgreementLauncher =
            registry.register("share_service_agreement", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 7))
        launchers.musicAndAudioPermissionsLauncher =
            registry.register("music_and_audio_permissions", this, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(launchers, 8))
        launchers.photoAndVideoPermissionsLauncher =
            registry.register("photo_and_video_permissions", this, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(launchers, 9))
        launchers.photoAndVideoPermissionsForPdeLauncher = registry.register(
            "photo_and_video_permissions_for_pde", this, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(launchers, 10)
        )
        launchers.photoAndVideoPermissionsForLinkedPhotoLauncher = registry.register(
            "photo_and_video_permissions_for_linked_photo", this, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(launchers, 1)
        )
        launchers.detailMediaPermissionSettingsLauncher = registry.register(
            "detail_media_permission_settings", this, ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(launchers, 2)
        )
        mediaPermissionController = launchers
        // The presenter may be set before onCreate. retainGameConnection is also called from
        // onStart and does nothing once isGameConnected is set.
        if (::presenter.isInitialized) {
            retainGameConnection()
        }
    }

    fun retainGameConnection() {
        if (::presenter.isInitialized && !isGameConnected) {
            val presenter = presenter
            if (GameFeature.isAgentInstalled(presenter.context)) {
                val source = mivilor.CallHistoryServiceHolder.instance.value as MiviLorDataSource
                var generation: Long? = null
                var holders = 0
                // Each retain adds one holder. While the source is not connected a
                // PendingGameEvent(7) is queued. Only the caller that finds it neither connected
                // nor connecting bumps the generation and starts a connect.
                synchronized(source.lock) {
                    source.holderCount++
                    if (!source.isConnected) {
                        source.pendingEvents.add(PendingGameEvent(7))
                        if (!source.isConnecting) {
                            source.isConnecting = true
                            source.generation += 1L
                            generation = source.generation
                        }
                    }
                    holders = source.holderCount
                }
                LogFormat.logIntDebug("retainConnection : ", holders, "MiviLorDataSource")
                // connect runs outside the lock, with the generation captured inside it.
                val connectGeneration = generation
                if (connectGeneration != null) {
                    source.connect(connectGeneration)
                }
            }
            // Set even when the game feature is unsupported, so retain and release each run at
            // most once per fragment.
            isGameConnected = true
        }
    }

    fun sendEmailOrSms(address: String, isSms: Boolean) {
        val uri = if (isSms) Uri.fromParts("smsto", address, null) else Uri.fromParts("mailto", address, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        launchIntent(intent)
    }

    /**
     * Does nothing after detach or when no controller is registered for the decor view.
     */
    fun setStatusBarLight(isLight: Boolean) {
        if (!isDetached) {
            val activity = getActivity()
            if (activity != null) {
                val controller: StatusBarHelper? = StatusBarHelper(activity)
                controller?.setLightStatusBar(isLight)
            }
        }
    }

    /**
     * Tone restore runs only when the presenter has already been set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = getActivity()
        // Full screen while the landscape indicator is shown (landscape on a small screen, not
        // multi-window), as DialpadUtils.updateWindowExtensionFlags sets FLAG_FULLSCREEN.
        if (activity != null && ScreenUtils.isLandscapeIndicatorShown(activity)) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        val view = inflater.inflate(R.layout.contact_detail_fragment, container, false)
        contactDetailView = view as ContactDetailView
        toolbar = contactDetailView.findViewById(R.id.toolbar)
        val scrollView = contactDetailView.findViewById<NestedScrollView>(R.id.content_scroller)!!
        scrollView.seslSetFadingEdgeEnabled(true)
        scrollView.seslSetFadingEdgeColor(scrollView.resources.getColor(R.color.dialtacts_background_color, null))
        nestedScrollView = scrollView
        toolbar.inflateMenu(R.menu.contact_detail_toolbar_options)
        toolbar.setOnMenuItemClickListener(ContactDetailListener(this, 1))
        toolbar.menu.setGroupDividerEnabled(true)

        if (::presenter.isInitialized) {
            // Tone URIs saved in onSaveInstanceState go back into savedToneState. They are only
            // used while contactData is still null.
            if (savedInstanceState != null) {
                val presenter = presenter
                Logger2.info("ContactDetailPresenter", "onRestoreInstanceState")
                val toneState = presenter.savedUris
                toneState.vibrationUri = savedInstanceState.getString("vibration_uri")
                toneState.ringtoneUri = savedInstanceState.getString("ringtone_uri")
                presenter.isGameProfileViewLogged = savedInstanceState.getBoolean("game_profile_view_logged", false)
            }
            // A recreated view starts with launching allowed, even if a timer from the old view
            // has not finished.
            isLaunching = false
        }
        return contactDetailView
    }

    fun applyIntent(intent: Intent) {
        // The permission flow is reset only when an existing intent is replaced by one with
        // different data. The first call keeps the state restored in onCreate.
        if (::intent.isInitialized && this.intent.data != intent.data) {
            mediaPermissionStateValue = Idle
            mediaPermissionState = null
            permissionDialog?.dismiss()
            permissionDialog = null
        }
        this.intent = intent

        val presenter = presenter
        val current = this.intent
        presenter.hasRawContactId = current.getBooleanExtra("is_raw_contact_detail", false)
        presenter.contactId = current.getLongExtra("raw_contact_id", 0L)
        presenter.lookupUri = current.data
        val excludeMimes = current.getStringArrayExtra("android.provider.extra.EXCLUDE_MIMES")
        presenter.excludeMimes = excludeMimes?.toMutableList() ?: ArrayList()
        presenter.readOnly = current.getBooleanExtra("read_only", false)
        presenter.isDiscardedRawContact = current.getBooleanExtra("is_discarded_raw_contact", false)
        presenter.isFromTip = current.getBooleanExtra("is_from_tip", false)
        presenter.callerIsUsingContactFilter = current.getBooleanExtra("caller_is_using_contact_filter", false)
        val path = presenter.lookupUri?.path
        // The contact counts as the user's own profile only when the lookup path matches
        // "/contacts/lookup/profile". A null lookup URI gives false.
        presenter.isProfile = if (path != null) path.startsWith("/contacts/lookup/profile") else false
        presenter.callerActivity = current.getStringExtra("callerActivity")
        // Forces the next load to fetch again, even if the data requester has this contact cached.
        presenter.mContactDataRequester.forceReload = true
        // is_from_tip is consumed: it is cleared on the stored intent after reading, so applying
        // the same intent again no longer reports it.
        if (presenter.isFromTip) {
            current.putExtra("is_from_tip", false)
        }
        presenter.isGameProfile = current.getBooleanExtra("is_game_profile", false)
        presenter.isFromContactsApp = current.getBooleanExtra("is_from_contacts_app", false)
        val isFromContactsApp = presenter.isFromContactsApp
        presenter.isGameProfileViewLogged = false
        LogValues.logValues(
            "isGameProfileOrContact : ",
            presenter.isGameProfile,
            ", isFromContactsApp : ",
            isFromContactsApp,
            "ContactDetailPresenter"
        )
        val logger = presenter.eventLogger
        val isUser = presenter.isProfile
        val isDiscarded = presenter.isDiscardedRawContact
        val isGameProfile = presenter.isGameProfile
        logger.onLog = isUser
        // screen id used for event logging
        logger.logFeature = if (isDiscarded) {
            "412"
        } else if (isUser && isGameProfile) {
            "520"
        } else if (isUser) {
            "508"
        } else if (isGameProfile) {
            "521"
        } else {
            "501"
        }
    }

    /**
     * Every launcher registered in onCreate is unregistered here. The game holder taken in
     * onCreate or onStart is released before super.onDestroy.
     */
    override fun onDestroy() {
        Logger2.debug("ContactDetailFragment", "onDestroy")
        val launchers = mediaPermissionController
        if (launchers != null) {
            (launchers.defaultLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.editContactLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.showLinkedContactLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.setRingtoneLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.setCallVibrationLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.musicAndAudioPermissionsLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.photoAndVideoPermissionsLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.photoAndVideoPermissionsForPdeLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.photoAndVideoPermissionsForLinkedPhotoLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.shareServiceAgreementLauncher as ActivityResultLauncher<*>).unregister()
            (launchers.detailMediaPermissionSettingsLauncher as ActivityResultLauncher<*>).unregister()
        }
        if (::presenter.isInitialized && isGameConnected) {
            val presenter = presenter
            if (GameFeature.isAgentInstalled(presenter.context)) {
                val source = mivilor.CallHistoryServiceHolder.instance.value as MiviLorDataSource
                var holders: Int
                var isLastHolder: Boolean
                synchronized(source.lock) {
                    holders = source.holderCount
                    // A release with no holder is ignored, so releasing twice cannot drive the
                    // count below zero. For example, with two holders the first release leaves 1
                    // and keeps the connection, and the second leaves 0 and disconnects.
                    if (holders == 0) {
                        Logger2.debug("MiviLorDataSource", "releaseConnection ignored: no active holder")
                        holders = 0
                        isLastHolder = false
                    } else {
                        holders--
                        source.holderCount = holders
                        isLastHolder = holders == 0
                    }
                }
                LogFormat.logIntDebug("releaseConnection : ", holders, "MiviLorDataSource")
                if (isLastHolder) {
                    var released = false
                    var generation = 0L
                    var pendingEvents: List<Any?> = emptyList()
                    // Checked again under a fresh lock, because another holder may have retained
                    // between the two blocks. In that case nothing is released.
                    synchronized(source.lock) {
                        // another holder may have connected meanwhile
                        if (source.holderCount == 0) {
                            released = true
                            val wasActive = source.isConnected || source.isConnecting
                            // Bumping the generation marks any connect started under the old
                            // generation as outdated. The flags are cleared, and pending events
                            // are moved out of the source before it disconnects.
                            source.generation += 1L
                            generation = source.generation
                            source.isConnected = false
                            source.isConnecting = false
                            pendingEvents = source.pendingEvents.toList()
                            source.pendingEvents.clear()
                            // Disconnects only if a connection existed or was being made. A
                            // failure to disconnect is logged and not rethrown.
                            if (wasActive) {
                                try {
                                    source.getAgentClient().disconnect()
                                    Logger2.debug("MiviLorDataSource", "Disconnected from Stella Agent")
                                } catch (e: Exception) {
                                    Logger2.logError(
                                        "MiviLorDataSource",
                                        "Error while disconnecting - " + e.message
                                    )
                                }
                            }
                        }
                    }
                    // Events queued before the release are handed to an io thread together with
                    // the new generation.
                    if (released && pendingEvents.isNotEmpty()) {
                        AppSchedulers.io().scheduleDirect(GameEventDispatch(false, source, pendingEvents, generation))
                    }
                }
            }
            isGameConnected = false
        }
        super.onDestroy()
    }

    fun shareContact() {
        if (menuController.isMenuItemVisible(R.id.menu_share, isDesktopMode())) {
            menuController.onMenuItemClicked(R.id.menu_share)
        }
    }

    /**
     * Popups are dismissed and the presenter ended before the card references are cleared. After
     * that, cardViews is null, so card callbacks find no cards.
     */
    override fun onDestroyView() {
        mediaPermissionState = null
        permissionDialog?.dismiss()
        permissionDialog = null
        contactDetailView.clear()
        contactDetailView.setOnToolbarFloatingChangedListener(null)
        setStatusBarLight(false)
        super.onDestroyView()
        Logger2.info("ContactDetailFragment", "onDestroyView")
        // Reading the lazy value creates the menu if it was never used.
        val cardMenu = cardMenuLazy.value as RingtoneVibrationController
        val cardPopup = cardMenu.sharePopup
        if (cardPopup != null && cardPopup.isShowing) {
            cardMenu.sharePopup?.dismiss()
            cardMenu.sharePopup = null
        }
        val previousPopup = popupHelper
        if (previousPopup != null) {
            val helper = previousPopup.helper as PopupHelper
            if (helper.isShowing()) {
                helper.popup.dismiss()
            }
        }
        popupHelper = null
        profileCardController?.stop(true)
        profileCardController?.release()
        profileCardController = null
        (presenter.uiModel.model.noticePopup as BadgeControllerImpl).popup?.dismiss()
        presenter.clearDisposables()
        val cards = cardViews
        if (cards != null) {
            cards.communicationCard = null
            cards.contactInfoCard = null
            cards.placesCard = null
            cards.thirdPartyCard = null
            cards.thirdPartyMessengerCard = null
        }
        cardViews = null
    }

    fun showBlockNumbersDialog(
        phoneNumbers: List<String>,
        canBlockCallNumber: Boolean,
        canBlockCallText: Boolean,
        anchorView: View?,
    ) {
        val resultHandler = ContactDetailBundleConsumer(this, 0)
        val numbers = phoneNumbers.toTypedArray()
        val fragment = dialogDelegator.target as ContactDetailFragment
        val bundle = Bundle()
        bundle.putStringArray("phone_numbers", numbers)
        bundle.putBoolean("can_block_call", canBlockCallNumber)
        bundle.putBoolean("can_block_message", canBlockCallText)
        app.calling.dialog.BaseDialogFragment.showForResult(
            fragment,
            BlockNumbersDialog::class.java,
            bundle,
            anchorView,
            resultHandler
        )
    }

    /**
     * The card popup is dismissed because its anchor moves. The menus and the profile card layout
     * are then rebuilt for the new mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.debug("ContactDetailFragment", "onConfigurationChanged")
        val cardMenu = cardMenuLazy.value as RingtoneVibrationController
        val cardPopup = cardMenu.sharePopup
        if (cardPopup != null && cardPopup.isShowing) {
            cardMenu.sharePopup?.dismiss()
            cardMenu.sharePopup = null
        }
        val desktopMode = isDesktopMode()
        val hideBottomBar = presenter.actionsDisabled.get()
        menuController.updateMenuVisibility(desktopMode, hideBottomBar, DisplayDeviceUtil.isCoverDisplayDevice())
        profileCardController?.updateLayout(true)
        val controller = profileCardController
        // The profile card is shown when it has an image, card data or a photo uri (the same test
        // DelayedUpdateTask uses for the large preview), and only outside photo mode.
        val hasProfileCard = controller != null &&
            (controller.hasImage || controller.profileCardData != null || controller.photoUri != null) &&
            !controller.isPhotoMode()
        val cards = cardViews
        if (cards != null) {
            val currentController = profileCardController
            val isPhotoMode = currentController != null && currentController.isPhotoMode()
            cards.communicationCard?.updateProfileCardLayout(hasProfileCard, isPhotoMode)
        }
        val currentCards = cardViews
        if (currentCards != null) {
            if (hasProfileCard) {
                currentCards.profilePictureCard?.showProfileCard()
            } else {
                currentCards.profilePictureCard?.hideProfileCard()
            }
        }
        contactDetailView.updateLayout()
        contactDetailView.updateInsets()
    }

    fun showDataPopupMenu(rawContactId: Long, dataId: Int, anchorView: View) {
        // Shown only while added and while the anchor is attached. Any previous data popup is
        // closed first.
        if (isAdded && anchorView.isAttachedToWindow) {
            val previousPopup = popupHelper
            if (previousPopup != null) {
                val previousHelper = previousPopup.helper as PopupHelper
                if (previousHelper.isShowing()) {
                    previousHelper.popup.dismiss()
                }
            }
            val popupMenu = PopupMenuCompat(requireContext(), anchorView)
            val helper = popupMenu.helper as PopupHelper
            val menu = popupMenu.menu as MenuBuilderCompat
            helper.forceShowIcon = true
            val popup = helper.popup
            popup?.setForceShowIcon(true)
            val header = presenter.buildDataMenu(rawContactId, menu, dataId)
            // Nothing is shown if the presenter adds no items. A header is set only when it is
            // non-empty.
            if (menu.items.size != 0) {
                if (header != null && header.length != 0) {
                    menu.setHeader(0, header, 0, null, null)
                    helper.hasHeader = true
                }
                popupMenu.itemClickListener = ContactDetailListener(this, 3)
                popupMenu.dismissListener = ContactDetailListener(this, 4)
                this.popupHelper = popupMenu
                popupMenu.show()
            }
        }
    }

    fun dialNumber(number: String) {
        val dial = Intent("android.intent.action.DIAL", Uri.fromParts("tel", number, null))
        dial.putExtra("withSpecialChar", true)
        launchIntent(dial)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (::contactDetailView.isInitialized) {
            val activity = getActivity()
            if (activity != null) {
                // The status bar is light only while the fragment is shown and the toolbar is
                // floating.
                val isLight = !hidden && contactDetailView.isToolbarFloating()
                val controller: StatusBarHelper? = StatusBarHelper(activity)
                controller?.setLightStatusBar(isLight)
            }
        }
    }

    fun showEmergencyInfoCard(cardData: EmergencyCardData) {
        val cards = cardViews
        if (cards != null) {
            val clickHandler = cards::onEmergencyInfoCardClick
            val root = cards.contactDetailView
            val stub = root.findViewById<ViewStub>(R.id.my_emergency_card_stub)
            // The stub inflates the card the first time. After that the stub is gone and the
            // inflated view is found by its id.
            val view = if (stub != null) {
                stub.inflate() as EmergencyInfoCardView
            } else {
                root.findViewById<EmergencyInfoCardView>(R.id.my_emergency_card)
            }
            view?.bind(cardData, ClickAdapter(5, clickHandler))
        }
    }

    /**
     * Desktop mode goes through the toolbar. Otherwise a tap on the bottom overflow item is
     * simulated.
     */
    fun showOverflowMenu() {
        val controller = menuController
        if (isDesktopMode()) {
            controller.toolbar?.y()
        } else {
            controller.bottomBar?.findViewById<View>(R.id.bottom_overflow)?.performClick()
        }
    }

    override fun onPause() {
        val state = mediaPermissionStateValue
        // This must run before the result comes back. updatePermissionState only delivers a result
        // from Checking or BackFromSettings, so leaving Settings is recorded here as
        // BackFromSettings.
        mediaPermissionStateValue = if (state == InSettings) BackFromSettings else state
        super.onPause()
        Logger2.info("ContactDetailFragment", "onPause")
        // The assistant menu is released only when standalone and only if it is enabled in
        // accessibility settings.
        if (!isEmbedded) {
            val presenter = presenter
            presenter.mUiRefresher = null
            val uiModelHolder = presenter.uiModel
            val name = presenter.context.javaClass.name
            val uiModel = uiModelHolder.model
            if (uiModel.accessibilityChecker.isEnabled()) {
                Logger2.debug("ContactDetailUiModel", "releaseAssistantMenu")
                uiModel.assistantMenu.release(name)
            }
        }
        presenter.isResumed = false
        val presenter = presenter
        val thread = presenter.registerThread
        if (thread != null && thread.isAlive) {
            try {
                Logger2.debug("ContactDetailPresenter", "running registerThread")
                // Blocks this thread until the registration thread started in onResume has
                // finished. An interrupt is logged and the thread reference is still cleared.
                presenter.registerThread!!.join()
            } catch (e: InterruptedException) {
                Logger2.logError("ContactDetailPresenter", "Interrupt occur on thread : $e")
            }
            Logger2.debug("ContactDetailPresenter", "finish thread")
            presenter.registerThread = null
        }
        presenter.contactLoader.pause()
        val controller = profileCardController
        if (controller != null) {
            val preview = controller.getProfileCardPreview()
            if (preview.videoSource != null) {
                val player = preview.mediaPlayer
                if (player != null && player.isPlaying) {
                    preview.mediaPlayer?.pause()
                    preview.videoPlaying = false
                }
            }
        }
        // Pairs with registerDisplayListener in onResume.
        getDisplayManager()?.unregisterDisplayListener(displayListener)
    }

    fun showProfilePictureDialog(hasCapturedImage: Boolean) {
        // A playing video preview is paused before the dialog opens.
        val controller = profileCardController
        if (controller != null) {
            val preview = controller.getProfileCardPreview()
            if (preview.videoSource != null) {
                val player = preview.mediaPlayer
                if (player != null && player.isPlaying) {
                    preview.mediaPlayer?.pause()
                    preview.videoPlaying = false
                }
            }
        }
        val presenter = presenter
        val uiModelHolder = presenter.uiModel
        val contactData = presenter.contactData
        val displayName = uiModelHolder.getDisplayName(
            contactData?.displayName,
            contactData?.displayNameSource ?: 0,
            contactData?.displayNameAlt
        )
        val lookupUri = presenter.lookupUri
        val rawContactId = presenter.contactId
        val fromLinkedContact = presenter.hasRawContactId
        val profileCardData = presenter.getPrimaryProfileCardData()
        val thumbnail = presenter.contactData?.cachedPhotoBytes
        val args = Bundle()
        // raw_contact_id is set only when opened from a linked contact.
        if (fromLinkedContact) {
            args.putLong("raw_contact_id", rawContactId)
        }
        args.putParcelable("KEY_LOOK_UP_URI", lookupUri)
        // The profile card JSON and the thumbnail go into temp files, and only their URIs are put
        // in the arguments. A missing thumbnail leaves the URI null.
        val profileCardUri = if (profileCardData != null) {
            TempFiles.writeCacheFile("profile_card", profileCardData.toJson().toByteArray(Charsets.UTF_8))
        } else {
            null
        }
        args.putParcelable("KEY_PROFILE_CARD_DATA_URI", profileCardUri)
        args.putString("KEY_DISPLAYED_NAME", displayName)
        var thumbnailUri: String? = null
        if (thumbnail != null) {
            thumbnailUri = TempFiles.writeCacheFile("profile_picture_thumbnail", thumbnail)?.toString()
        }
        args.putString("KEY_PICTURE_THUMBNAIL_URI", thumbnailUri)
        args.putBoolean("KEY_SHOW_PHOTO_FIRST", hasCapturedImage)
        val resultHandler = ContactDetailBundleConsumer(this, 2)
        showAnchoredForResult(dialogDelegator.target as ContactDetailFragment, ProfilePictureDialog(), args, null, resultHandler)
    }

    fun launchProfileCardPicker() {
        val controller = profileCardController
        if (controller != null) {
            val preview = controller.getProfileCardPreview()
            if (preview.videoSource != null) {
                val player = preview.mediaPlayer
                if (player != null && player.isPlaying) {
                    preview.mediaPlayer?.pause()
                    preview.videoPlaying = false
                }
            }
        }
        val presenter = presenter
        val uiModelHolder = presenter.uiModel
        val contactData = presenter.contactData
        val displayName = uiModelHolder.getDisplayName(
            contactData?.displayName,
            contactData?.displayNameSource ?: 0,
            contactData?.displayNameAlt
        )
        val shouldSuppressChooser = presenter.getPrimaryProfileCardData() != null
        val lookupUri = presenter.lookupUri
        val rawContactId = presenter.contactId
        val fromLinkedContact = presenter.hasRawContactId
        val isUser = presenter.isProfile
        val intent = Intent()
        intent.setClassName(
            "com.samsung.android.app.contacts",
            "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity"
        )
        intent.data = lookupUri
        if (fromLinkedContact) {
            intent.putExtra("raw_contact_id", rawContactId)
        }
        intent.putExtra("from_external_samsung_contact", false)
        intent.putExtra("KEY_DISPLAYED_NAME", displayName)
        intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
        intent.putExtra("isUserProfile", isUser)
        // The chooser is suppressed when the contact already has profile card data.
        intent.putExtra("no_chooser", shouldSuppressChooser)
        intent.putExtra("content_type", 1)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        launchIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Logger2.info("ContactDetailFragment", "onResume")
        startLoading()
        presenter.isResumed = true
        val presenter = presenter
        if (!presenter.isDiscardedRawContact) {
            // Registration runs on its own thread and is joined in onPause. Discarded raw contacts
            // skip it.
            val registerThread = Thread(PresenterRunnable(presenter, 3))
            presenter.registerThread = registerThread
            registerThread.start()
        }
        val activity = getActivity()
        if (activity != null) {
            val currentPresenter = this.presenter
            if (!currentPresenter.isProfile) {
                val badgeController = currentPresenter.uiModel.model.noticePopup
                val fragmentManager = activity.supportFragmentManager
                (badgeController as BadgeControllerImpl).show(activity, fragmentManager)
            }
        }
        // The RAD layout is inflated only when not in an embedded pop-over, only when the feature
        // is on, and only while the stub is still in the layout.
        if (!isManagedProfile()) {
            val currentPresenter = this.presenter
            val stub = contactDetailView.findViewById<ViewStub>(R.id.rad_layout_stub)
            if ((currentPresenter.uiModel.model.assistantState as RadFeature).isAvailable() && stub != null) {
                val radView = com.google.android.gms.common.api.internal.s_2(currentPresenter.context, stub)
                val loader = RadLoader(14, radView, SchedulerFactory.create())
                currentPresenter.radLoader = loader
                radView.b = loader
                loader.start()
                radView.g(true)
                val inflated = radView.e as View?
                if (inflated != null) {
                    val layout = inflated.findViewById<RoundedCornerLinearLayout>(R.id.rad_container)
                    if (layout != null) {
                        DetailHelpers.applyRoundedStyle(layout)
                        layout.setRoundedCorners(15)
                    }
                }
            }
        }
        val controller = profileCardController
        if (controller != null) {
            controller.getProfileCardPreview().post(ProfileCardRunnable(controller, 0))
        }
        isLaunching = false
        // Pairs with unregisterDisplayListener in onPause.
        getDisplayManager()?.registerDisplayListener(displayListener, null)
        // Runs after loading has started, so a Resolved FULL state can reload once contact data
        // exists.
        updatePermissionState()
        setStatusBarLight(contactDetailView.isToolbarFloating())
    }

    /**
     * Items are ordered as name, photo, profile card and phonetic name, followed by the supported
     * entries in SUPPORTED_MIMETYPES order.
     */
    fun showRestoreProfileDialog(backupProfileData: BackupProfileData, showBottomSheet: Boolean) {
        var phoneticItem: RestoreItem? = null
        // The dialog is anchored only for the bottom sheet: the overflow item when the bottom bar
        // is visible, otherwise the toolbar.
        val anchorView: View? = if (showBottomSheet) {
            if (bottomNavigationView.visibility == View.VISIBLE) {
                bottomNavigationView.findViewById<View>(R.id.bottom_overflow)
            } else {
                toolbar
            }
        } else {
            null
        }
        // Animations count as removed only when the "remove_animations" system setting is exactly
        // 1.
        val showRemoveAnimation = Settings.System.getInt(
            presenter.context.contentResolver,
            "remove_animations",
            0
        ) == 1
        val resultHandler = ContactDetailBundleConsumer(this, 1)
        Logger2.debug("ContactDetailDialogDelegator", "showRestorePreviousProfileDialog")
        val fragment = dialogDelegator.target as ContactDetailFragment
        val bottomSheetData = ArrayList<RestoreItem>()
        // The backup rows become typed data items, picked by mimetype.
        val entries = backupProfileData.dataItems.map { contacts.storage.ContactDataUtils.createEntry(it.contentValues) }

        val nameEntity = entries.firstOrNull { "vnd.android.cursor.item/name" == it.getMimeType() }
        val displayName = if (nameEntity != null) (nameEntity as ValuesEntry).values.getAsString("data1") else null
        val nameItem = if (displayName != null) RestoreItem(text = displayName, icon = null) else null
        if (nameItem != null) {
            bottomSheetData.add(nameItem)
        }

        val binaryPhoto = backupProfileData.photo
        val photoItem = if (binaryPhoto != null) {
            val cacheDir = Logger2.getAppContext().cacheDir
            val path = cacheDir?.toString() ?: ""
            val directory = File(path)
            // The photo always goes to the same cache file, overwriting any earlier one. A failed
            // write is printed, and no photo item is added.
            directory.mkdirs()
            val file = File(directory, "my_profile_restored_photo")
            var written = false
            try {
                FileOutputStream(file).use { stream ->
                    stream.write(binaryPhoto)
                }
                written = true
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val uri = Uri.fromFile(file)
            if (written) RestoreItem(
                text = Logger2.getAppContext().getString(R.string.profile_picture_header_text),
                photoUri = uri.toString(),
                icon = R.drawable.ic_account_person_crop_circle,
            ) else null
        } else {
            null
        }
        if (photoItem != null) {
            bottomSheetData.add(photoItem)
        }

        val cardDataEntity = entries.firstOrNull { "vnd.sec.cursor.item/profile_card" == it.getMimeType() }
        val cardItem = if (cardDataEntity != null) {
            RestoreItem(
                text = Logger2.getAppContext().getString(R.string.profile_card_header_text),
                cardData = ProfileCardData.fromContentValue(cardDataEntity.values, true),
                icon = R.drawable.ic_profile_card_person_crop_rectangle_portrait,
            )
        } else {
            null
        }
        if (cardItem != null) {
            bottomSheetData.add(cardItem)
        }

        val phoneticNameEntity = entries.firstOrNull { "vnd.android.cursor.item/name" == it.getMimeType() }
        if (phoneticNameEntity != null) {
            val values = (phoneticNameEntity as ValuesEntry).values
            // The phonetic name is added if any of data9, data8 or data7 is non-empty. Empty parts
            // are dropped, so "A", "" and "B" give "A B".
            val hasPhoneticName = !values.getAsString("data9").isNullOrEmpty() ||
                !values.getAsString("data8").isNullOrEmpty() ||
                !values.getAsString("data7").isNullOrEmpty()
            if (hasPhoneticName) {
                val title = Logger2.getAppContext().getString(R.string.phonetic_name)
                val phoneticName = arrayOf(
                    values.getAsString("data9"),
                    values.getAsString("data8"),
                    values.getAsString("data7")
                ).filterNotNull().filter { it.length > 0 }.joinToString(" ")
                phoneticItem = RestoreItem(label = title, text = phoneticName)
            }
        }
        if (phoneticItem != null) {
            bottomSheetData.add(phoneticItem)
        }

        // keep the order of the supported mime types
        val orderedEntries = ArrayList<DataEntry>()
        // Entries are grouped again for each supported mime type. Types without entries add
        // nothing, and unsupported types never appear.
        for (mimeType in RestoreProfileDialog.SUPPORTED_MIMETYPES) {
            orderedEntries.addAll(entries.groupBy { it.getMimeType() }[mimeType].orEmpty())
        }
        val supportedEntries = orderedEntries.filter { RestoreProfileDialog.SUPPORTED_MIMETYPES.contains(it.getMimeType()) }
        val entryItems = supportedEntries.map { contactEntity ->
            val context = Logger2.getAppContext()
            val cardType: String = when (contactEntity) {
                is NicknameEntry -> context.getString(R.string.nicknameLabelsGroup)
                is NoteEntry -> context.getString(R.string.label_notes)
                is WebsiteEntry -> context.getString(R.string.website)
                is OrganizationEntry -> context.getString(R.string.work_info)
                is ImEntry -> {
                    var protocol = -1
                    if (contactEntity.values.containsKey("data5") && contactEntity.getProtocol() != null) {
                        protocol = contactEntity.getProtocol()!!.toInt()
                    }
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(
                        Logger2.getAppContext().resources,
                        protocol,
                        contactEntity.getCustomProtocol()
                    ).toString()
                }

                else -> {
                    val contentValues = contactEntity.values
                    val typeString = contentValues.getAsString("data2")
                    var label = ""
                    if (typeString != null && typeString.length != 0) {
                        val type = contentValues.getAsInteger("data2")
                        val customLabel = contentValues.getAsString("data3")
                        // Type 0 (BaseTypes.TYPE_CUSTOM) with a non-empty data3 uses that custom
                        // label. Otherwise phone, email and event entries get their type label,
                        // and any other entry gets "". The type must be present when data2 is
                        // non-empty.
                        if (type != null && type == 0 && customLabel != null && customLabel.length != 0) {
                            label = contentValues.getAsString("data3")!!
                        } else if (contactEntity is PhoneEntry) {
                            label = Logger2.getAppContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type!!))
                        } else if (contactEntity is EmailEntry) {
                            label = Logger2.getAppContext().getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type!!))
                        } else if (contactEntity is EventEntry) {
                            val eventType = type!!
                            label = Logger2.getAppContext().getString(
                                when (eventType) {
                                    // 1, 2 and 3 are the ContactsContract Event types for
                                    // anniversary, other and birthday. Other types fall back to
                                    // the platform label.
                                    1 -> R.string.event_type_label_anniversary
                                    2 -> R.string.event_type_label_other
                                    3 -> R.string.event_type_label_birthday
                                    else -> ContactsContract.CommonDataKinds.Event.getTypeResource(type)
                                }
                            )
                        }
                    }
                    label
                }
            }
            val info: String = when (contactEntity) {
                is OrganizationEntry -> {
                    // Company, data5 and title, joined by single spaces, with null or empty parts
                    // skipped.
                    arrayOf(
                        contactEntity.getCompany(),
                        contactEntity.values.getAsString("data5"),
                        contactEntity.getTitle()
                    ).filterNotNull().filter { it.length > 0 }.joinToString(" ")
                }

                is EventEntry -> {
                    var startDate = contactEntity.getStartDate()
                    val withoutYear = 3 == contactEntity.getType()
                    val startYear = contactEntity.values.getAsInteger("data15")
                    if (TextUtils.isEmpty(startDate)) {
                        Logger2.info("ContactDetailUtils", "date is empty")
                        ""
                    } else {
                        try {
                            if (withoutYear) {
                                // Guava's Splitter on '-', trimmed, empty parts left out (as
                                // the start path's twin splits the same date).
                                val tokens = com.google.common.base.Splitter.on('-').trimResults().omitEmptyStrings().splitToList(startDate)
                                // A year-less date with three tokens becomes "-" joined with the
                                // second and third tokens. For example, tokens x, "05" and "17"
                                // give "--05-17".
                                if (tokens.size == 3) {
                                    startDate = listOf("-", tokens[1] as String, tokens[2] as String).joinToString("-")
                                }
                            }
                            // A missing year is passed as 0. Index or null failures while
                            // formatting give an empty description.
                            DetailHelpers.formatLunarDate(startYear ?: 0, startDate)
                        } catch (e: IndexOutOfBoundsException) {
                            Logger2.logError("ContactDetailUtils", "date: $startDate $e")
                            ""
                        } catch (e: NullPointerException) {
                            Logger2.logError("ContactDetailUtils", e.toString())
                            ""
                        }
                    }
                }

                else -> contactEntity.getData1() ?: ""
            }
            RestoreItem(label = cardType, text = info)
        }
        bottomSheetData.addAll(entryItems)
        val argument = Bundle()
        argument.putParcelableArrayList("BACKUP_PROFILE_DATA", bottomSheetData)
        argument.putBoolean("REMOVE_ANIMATIONS_ENABLED", showRemoveAnimation)
        app.calling.dialog.BaseDialogFragment.showForResult(
            fragment,
            RestoreProfileDialog::class.java,
            argument,
            anchorView,
            resultHandler
        )
    }

    /**
     * No layout change binding inside an embedded pop-over.
     */
    override fun getLayoutChangeBinding(): LayoutChangeBinding? {
        return if (!isManagedProfile()) LayoutChangeBinding(0, layoutChangeListener) else null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("detail_media_permission", mediaPermissionStateValue)
        if (::presenter.isInitialized) {
            val presenter = presenter
            val presentedContactData = presenter.contactData
            // Tones are saved only when contact data is loaded. The permission state is always
            // saved, and the game view flag whenever the presenter exists.
            if (presentedContactData != null) {
                outState.putString("vibration_uri", presentedContactData.vibrationUri)
                outState.putString("ringtone_uri", presentedContactData.ringtoneUri)
                Logger2.info("ContactDetailPresenter", "onSaveInstanceState : $outState")
            }
            outState.putBoolean("game_profile_view_logged", presenter.isGameProfileViewLogged)
        }
    }

    /**
     * Does nothing without a context. Empty format arguments use the plain string.
     */
    fun showToast(resId: Int, duration: Int, formatArgs: Array<Any?> = emptyArray()) {
        val context = getHostContext()
        if (context != null) {
            val text = if (formatArgs.isEmpty()) {
                getStringRes(resId)
            } else {
                getHostResources().getString(resId, *formatArgs)
            }
            Toast.makeText(context, text, duration).show()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger2.info("ContactDetailFragment", "onStart")
        retainGameConnection()
        // The game status stream is subscribed on each start, because onStop clears the
        // presenter's disposables.
        if (::presenter.isInitialized && view != null) {
            val presenter = presenter
            val disposables = presenter.compositeDisposable
            val statusSource = presenter.dataSources.gameStatus.source
            val subject = EventSubject()
            val statusListener = GameStatusListener(statusSource, subject)
            val registerAction = RegisterAction(18, statusSource, statusListener)
            val registered = StreamOperator(subject, FunctionAdapter(4, registerAction), 1)
            val unregisterAction = UnregisterAction(18, statusSource, statusListener)
            val withUnregister = CancelOperator(registered, unregisterAction, 0)
            val subjectAction = SubjectAction(subject, 6)
            // The status listener is registered when the stream is subscribed and unregistered
            // when it is cancelled. The subscription is added to presenter.compositeDisposable.
            val statusStream = StreamOperator(withUnregister, FunctionAdapter(5, subjectAction), 0).withPrefetch(5)
            val scheduled = RxSupport.applySchedulers(presenter.schedulers, statusStream)
                .observeOn(AppSchedulers.main())
            val onStatus = PresenterConsumer(13, PresenterCallback(presenter, 8))
            val onStatusError = PresenterCallback(presenter, 15)
            disposables.add(scheduled.subscribe(onStatus, PresenterConsumer(20, onStatusError), Functions.EMPTY_ACTION))
        }
        val context = getHostContext()
        if (context?.packageName == "com.samsung.android.app.contacts") {
            // Created once per fragment instance and only when running inside the contacts app
            // package.
            if (windowModeChecker == null) {
                windowModeChecker = WindowModeChecker(
                    getActivity(),
                    mediaPermissionController?.photoAndVideoPermissionsLauncher as ActivityResultLauncher<*>?
                )
            }
            // The task runs one second later on a non-main thread, because
            // CompletableFuture.delayedExecutor uses the common pool.
            CompletableFuture.runAsync(
                ContactDetailRunnable(this, 5),
                CompletableFuture.delayedExecutor(1000L, TimeUnit.MILLISECONDS)
            )
        }
    }

    fun showToastFormatted(resId: Int, vararg formatArgs: Any?) {
        val context = getHostContext()
        if (context != null) {
            Toast.makeText(context, context.getString(resId, *formatArgs), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Game events are flushed on stop. A failed flush is logged and not rethrown.
     */
    override fun onStop() {
        super.onStop()
        Logger2.info("ContactDetailFragment", "onStop")
        presenter.clearDisposables()
        val presenter = presenter
        if (GameFeature.isAgentInstalled(presenter.context)) {
            val source = mivilor.CallHistoryServiceHolder.instance.value as MiviLorDataSource
            Logger2.debug("MiviLorDataSource", "flushEvents")
            try {
                (source.eventLogger.value as StellaEventLogger).flush()
            } catch (e: Exception) {
                LogPairs.logError("flushEvents failed - ", e.message, "MiviLorDataSource")
            }
        }
        val communicationCard = cardViews?.communicationCard
        if (communicationCard != null) {
            val popup = communicationCard.popupWindow
            if (popup != null && popup.isShowing) {
                communicationCard.popupWindow!!.dismiss()
                communicationCard.popupWindow = null
            }
        }
    }

    /**
     * Does nothing before the view exists. A request also marks the menus for refresh.
     */
    fun startLoading() {
        if (view != null) {
            Logger2.debug("ContactDetailFragment", "startLoading")
            presenter.loadContact()
            menuController.needToInvalidate = true
        }
    }

    /**
     * The card views are built before the menu controller, and the menu controller before the
     * profile card controller.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.info("ContactDetailFragment", "onViewCreated")
        cardViews = ContactDetailCardBinder(contactDetailView, presenter, this, dialogDelegator, eventLogger)

        bottomNavigationView = contactDetailView.findViewById(R.id.bottom_bar)
        bottomNavigationView.setOnItemSelectedListener(ContactDetailListener(this, 0))

        val appBarLayout = contactDetailView.findViewById<AppBarLayout>(R.id.appbar_layout)
        appBarLayout.seslSetAllowStateToHide(true, true)

        val bottomLayout = contactDetailView.findViewById<FloatingBottomLayout>(R.id.floating_bottom_layout)!!
        bottomLayout.setNestedScrollView(nestedScrollView)
        // Removing before adding keeps exactly one registration of the listener.
        bottomLayout.removeOnLayoutChangeListener(finishListener)
        bottomLayout.addOnLayoutChangeListener(finishListener)
        floatingBottomLayout = bottomLayout

        val toolbarLayout = contactDetailView.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        toolbarLayout.setNestedScrollView(nestedScrollView)
        floatingToolbarLayout = toolbarLayout

        // ContactDetailCallback kind 0 sets the status bar light from the floating flag; the view
        // takes a (Boolean) -> Unit.
        val floatingCallback = ContactDetailCallback(this, 0)
        contactDetailView.setOnToolbarFloatingChangedListener { floating -> floatingCallback.invoke(floating) }
        if (presenter.actionsDisabled.get()) {
            bottomNavigationView.visibility = View.GONE
        }

        val context = getHostContext()
        val cardMenu = cardMenuLazy.value as RingtoneVibrationController
        menuController = DetailMenuController(context, dialogDelegator, cardMenu, eventLogger)

        val hostActivity = getActivity()
        if (hostActivity != null) {
            profileCardController = ProfileCardController(
                hostActivity as androidx.appcompat.app.AppCompatActivity,
                contactDetailView,
                presenter,
                isEmbedded,
                PopupConsumer(this),
            )
        }

        val feedbackHelper = ViewFeedbackHelper()
        feedbackHelper.context = getHostContext()
        feedbackHelper.isEnabled = true
        feedbackHelper.isVisible = true
        feedbackHelper.callback = FeedbackCallback(0, feedbackHelper)
        viewStateHelper = feedbackHelper

        val activity = getActivity()
        if (activity != null) {
            if (!isEmbedded) {
                val window = activity.window
                val currentActivity = getActivity()
                // The decor fits the system windows only in multi-window mode, and only when
                // standalone.
                window.setDecorFitsSystemWindows(currentActivity != null && currentActivity.isInMultiWindowMode)
                val actionBarRoot = activity.findViewById<View>(R.id.action_bar_root)
                actionBarRoot?.setOnApplyWindowInsetsListener(InsetsAdapter(3))
                activity.window.isNavigationBarContrastEnforced = false
            }
            ViewCompat.setOnApplyWindowInsetsListener(contactDetailView, ContactDetailListener(this, 2))
        }
        profileCardController?.updateLayout(false)

        val presenter = presenter
        val titleRes = if (presenter.isProfile) {
            R.string.my_profile_talkback_title
        } else {
            R.string.contact_detail_talkback_title
        }
        val detailFragment = presenter.view as ContactDetailFragment
        if (detailFragment.view != null && detailFragment.getActivity() != null) {
            val localClassName = detailFragment.getActivity()!!.localClassName
            Logger2.info("ContactDetailFragment", "setAccessibilityTitle $localClassName")
            // Inside the detail activity the activity title is set. Otherwise the fragment view's
            // pane title is set.
            if (detailFragment.getActivity()!!.localClassName ==
                "com.samsung.android.contacts.detail.ContactDetailActivity"
            ) {
                detailFragment.getActivity()!!.title = detailFragment.getStringRes(titleRes)
            } else {
                detailFragment.view!!.accessibilityPaneTitle = detailFragment.getStringRes(titleRes)
            }
        }
        contactDetailView.onViewReady()
    }
}
