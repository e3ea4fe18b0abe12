/*
 * ImsUiManager gives the dialer one object that answers every IMS video and voice call UI
 * question: which icon to draw, whether the video button is usable, and what happens when it is
 * clicked or long-pressed. For each SIM slot it builds a call icon provider, a message icon
 * provider and a video call interface from a factory chosen by that slot's IMS op style. These are
 * rebuilt together by initialize(), which the constructor runs first, so every lateinit field is
 * set before any other member is used. Most entry points turn slot -1 into a real slot through
 * resolveSlotId. Each then picks one path: a self-managed third-party account from the cached
 * account list, the Duo helper, the SIM-mobility provider, or the per-slot video interface. State
 * changes reach listeners through 1000 ms debounced processors, so a burst of updates produces a
 * single UI refresh.
 */
package app.ims
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Insets
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.work.CallActionTask as GroupVideoCallAction
import app.dialer.carrier.CarrierFeatureModel
import carrier.feature.CarrierFeatureDataSource as CarrierConfig
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.connection.ModelSupplier
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.contacts5.ContactsHelper
import app.contract.DuoModelImpl
import app.text.DebugLog as DebugLogHelper
import decorator.Decorator
import app.device2.DeviceCapabilityModel
import app.dialer.util.ColorUtils
import dialer.callmessage.ui.DismissListener as DismissHandler
import app.beldenia.DuoUiVideoCall
import app.settings.SettingModel as SettingModelImpl
import app.ims.model.ImsClickVtButtonData
import app.ims.model.ImsSimSelectionData
import app.ims.model.ImsVideoCallData
import app.ims.factory.ImsUiFactory
import app.ims.factory.ImsUiFactory2
import rcs.icon.ImsMessageIconHelper
import app.ims.zenrero.ZenreRoStateListener
import app.ims.ocp.OcpBroadcastReceiver as PackageChangedReceiver
import app.calllog.sync.MultiTypeHandler
import ims.callicon.CallIconProvider
import logging.LogHelper
import logging.LogFormatter
import app.telvoria.ZenreRoModel
import app.common.util.SharedUtils as PlatformUtil
import app.rcs.capability.CapabilityListenerFactory
import androidx.appcompat.widget.u
import androidx.appcompat.widget.v
import androidx.appcompat.widget.x
import app.rcs.capability.CapabilityManager
import rcs.capability.CapabilityChecker
import app.rcs.manager.RcsMessageManager as CapabilityCallback
import app.reflect.DialerHelper
import app.rtt.RttModel
import app.consumers.ConsumerWrapper
import app.dispatch.Schedulers as SchedulerProvider
import app.sim2.SimModel
import app.softphone.model.SoftPhoneModel
import app.telephony.TelephonyModel
import app.util3.AppUtils
import app.util4.ModelNameUtils
import ims.videocall.VideoCallIconProvider
import app.videocall.dialog.SimSelectionDialog
import app.videocall.dialog.VideoCallSelectionDialogFragment
import app.videocall.dialog.VideoSolutionAdapter
import app.videocall.dialog.VideoSolutionDismissListener
import app.videocall.dialog.VideoSolutionItemClickListener
import calllog.ui.ServiceHelper
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.ImsManagerDependencyFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.telecom.account.AccountBundle
import app.telecom.account.PhoneAccountWrapper
import dialer.presenter.OrientationListener
import ims.videocall.ImsVideoCallCommon
import java.util.concurrent.CopyOnWriteArrayList
import dialpad4.VoWifiChangedListener
import java.util.concurrent.TimeUnit

/**
 * The constructor argument is the object that places ordinary and account-based calls for this
 * manager. The three listener interfaces let the IMS dependency and the state models call back
 * into this object, for example onFenmeVanStateChanged and onZenreRoStateChanged below.
 */
class ImsUiManager(val callModelUiManager: CallModelUiManager) : ImsUiEntryPoint,
    FenmeVanModelInterface.FenmeVanStateChangedListener, ZenreRoStateListener {
    /**
     * The six per-slot lateinit providers and the two shared helpers below them are assigned only
     * in initUiFactories. Reading one before the init block has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sim1ImsUiFactory: ImsUiFactory
    lateinit var sim1CallInterface: CallIconProvider
    lateinit var sim1MessageInterface: ImsMessageIconHelper
    lateinit var sim2ImsUiFactory: ImsUiFactory
    lateinit var sim2CallInterface: CallIconProvider
    lateinit var sim2MessageInterface: ImsMessageIconHelper
    /**
     * The Duo video call helper is shared by both slots. It builds the Duo icons and places Duo
     * calls, including group calls.
     */
    lateinit var duoUiVideoCall: DuoUiVideoCall
    /**
     * Any slot for which imsModel.isSimMobility(slot) is true is served by this provider instead
     * of that slot's own video interface. This holds for icons, button availability, capability
     * and clicks.
     */
    lateinit var imsUiSimMobility: VideoCallIconProvider
    /**
     * This is the Duo app name. It is compared case-insensitively with account labels in
     * onClickVtButton to decide whether a chosen account means a Duo call. It is re-read in
     * initialize, registerPackageReceiver and onZenreRoStateChanged.
     */
    lateinit var duoLabel: String
    /**
     * A null value means the self-managed account list must be rebuilt on the next
     * getSelfManagedAccounts call. Package changes and ZenreRo state changes set it back to null.
     */
    var cachedAccounts: ArrayList<PhoneAccountWrapper>? = null
    /**
     * These nullable backing fields sit behind sim1VideoInterface and sim2VideoInterface. If
     * either is null when read, the whole initialize() runs again rather than only one slot being
     * rebuilt.
     */
    var sim1VideoCallInterface: ImsVideoCallCommon? = null
    var sim2VideoCallInterface: ImsVideoCallCommon? = null
    /**
     * The op style of each slot is cached on first read by sim1OpStyle or sim2OpStyle. Nothing in
     * this class resets it, so later carrier changes do not alter the factories that initialize()
     * picks.
     */
    var sim1ImsOpStyle: String? = null
    var sim2ImsOpStyle: String? = null
    /**
     * This listener may be null. If set, its onCreate is called just before a self-managed popup
     * is shown, and it is handed to the popup's item click listener.
     */
    var popupListener: LifecycleListener? = null
    /**
     * This holds the most recent self-managed account popup. It is replaced on each
     * showSelfManagedPopup call and set to null when the package receiver is unregistered.
     */
    var solutionPopup: VideoSolutionPopup? = null
    /**
     * This holds the SIM selection dialog fragment from the last showVideoCallDialog call.
     */
    var videoCallDialog: SimSelectionDialog? = null
    val context: Context = Logger2.getAppContext()
    /**
     * The list is copy-on-write, so code that walks it sees a fixed snapshot even while
     * registerUiUpdateListener or unregisterUiUpdateListener run on another thread.
     */
    val uiUpdateListeners = CopyOnWriteArrayList<IdChangeListener>()

    /** Told of VoWi-Fi state changes (ImsUiStateCallback action 2); each listener once. */
    val voWifiChangedListeners = CopyOnWriteArrayList<VoWifiChangedListener>()
    /**
     * Both CSC Duo flags are read once, at construction. isDuoVideoCallOnly makes
     * isVideoCallAvailable true and keeps the long-press selection dialog hidden.
     */
    val isSupportDuoVideoCall: Boolean = CscFeatureUtil.isDuoVideoCallSupported()
    val isDuoVideoCallOnly: Boolean = CscFeatureUtil.isDuoVideoCallOnly()
    val packageReceiver: MultiTypeHandler = MultiTypeHandler(this)
    /**
     * updateUi feeds this processor. A PublishProcessor does not replay, so values pushed before
     * startUpdateTimers subscribes are lost.
     */
    val uiUpdateSubject = PublishProcessor.create<Int>()
    /**
     * The two per-SIM state processors are only subscribed (debounced) in startUpdateTimers.
     * Nothing in this class emits to them.
     */
    val sim1StateSubject = PublishProcessor.create<Int>()
    val sim2StateSubject = PublishProcessor.create<Pair<Int, Boolean>>()
    /**
     * This container holds only the carrier-feature subscription. observeCarrierFeature clears it
     * before adding, and dispose clears it.
     */
    val disposables = CompositeDisposable()
    /**
     * The slot of the data SIM, with -1 meaning none was found. findDataSim sets it inside
     * initialize. resolveSlotId uses it in place of the default voice slot while the soft phone is
     * available.
     */
    var preferredDataSim: Int = -1
    var pendingSlotId: Int = -1
    val softPhoneEnabled: Boolean = DeviceSpecHolder.spec.softphoneSupported
    /**
     * The sales code is read lazily on first use, by isEuxCarrier or by the log line in
     * getImsOpStyleForSlot.
     */
    val salesCode = lazy { CscFeatureUtil.getSalesCode() }
    /**
     * This telephony callback is registered in initialize only when the soft phone feature is on.
     */
    val dataSimListener: DataSubscriptionCallback = DataSubscriptionCallback(0, this)
    /**
     * The IMS dependency is built with three ImsUiListener instances told apart by index 0 to 2,
     * plus this manager as the last argument. It is the source of every model cast to a concrete
     * type throughout the class.
     */
    val imsManagerDependency: ImsManagerDependency = ImsManagerDependencyFactory.create(
        ImsUiListener(this, 0),
        ImsUiListener(this, 1),
        ImsUiListener(this, 2),
        this
    )
    /**
     * The capability callback wraps a CapabilityListenerFactory built on ImsUiListener index 3.
     * The same proxy object is passed to createRcsProvider for both slots' message interfaces.
     */
    val callbackProxy: CapabilityCallback =
        Decorator.decorate(CapabilityListenerFactory(ImsUiListener(this, 3), 1)) as CapabilityCallback

    /**
     * Every field initializer above runs before this block. initialize() reads salesCode,
     * imsManagerDependency, callbackProxy and dataSimListener, so moving any of them below this
     * block would leave them null during construction. setTask is called only after the factories
     * exist.
     */
    init {
        initialize()
        imsManagerDependency.imsManager.imsModel.setTask()
    }

    /**
     * On first read this calls getImsOpStyleForSlot(0) and caches the result. The !! assumes that
     * method does not return null.
     */
    val sim1OpStyle: String
        get() {
            if (sim1ImsOpStyle == null) sim1ImsOpStyle = getImsOpStyleForSlot(0)
            return sim1ImsOpStyle!!
        }

    val sim2OpStyle: String
        get() {
            if (sim2ImsOpStyle == null) sim2ImsOpStyle = getImsOpStyleForSlot(1)
            return sim2ImsOpStyle!!
        }

    val sim1VideoInterface: ImsVideoCallCommon
        get() {
            if (sim1VideoCallInterface == null) {
                synchronized(this) {
                    Logger2.debug("RCS-ImsUiManager", "_videoCallInterface is re-generated")
                    initialize()
                }
            }
            return sim1VideoCallInterface!!
        }

    val sim2VideoInterface: ImsVideoCallCommon
        get() {
            if (sim2VideoCallInterface == null) {
                synchronized(this) {
                    Logger2.debug("RCS-ImsUiManager", "_videoCallInterface is re-generated")
                    initialize()
                }
            }
            return sim2VideoCallInterface!!
        }

    /**
     * The list is built through the default slot's call interface, but that interface is asked for
     * both slots' SIM info. With two SIMs, the order depends on isSimInMnc2Or8Slot. If only SIM1
     * is flagged, the order is [SIM2, SIM1]. If both are flagged, the slot with the lower
     * getSlotSimState value comes first. In every other case the order is [SIM1, SIM2]. With one
     * SIM, the list holds a single entry for the preferred voice slot.
     */
    val simCallInterfaces: ArrayList<ImsSimSelectionData>
        get() {
            val callInterface: CallIconProvider = getCallInterface(resolveSlotId(-1))
            val arrayList = ArrayList<ImsSimSelectionData>()
            val dependency = callInterface.imsManagerDependency
            if ((dependency.simModel as SimModel).isMultiSimInserted()) {
                val isSim1In2Or8Slot = dependency.simModel.isSimInMnc2Or8Slot(0)
                val isSim2In2or8Slot = dependency.simModel.isSimInMnc2Or8Slot(1)
                val first: ImsSimSelectionData
                val second: ImsSimSelectionData
                if (isSim1In2Or8Slot && !isSim2In2or8Slot) {
                    first = callInterface.getSimInfo(1)
                    second = callInterface.getSimInfo(0)
                } else if (isSim1In2Or8Slot && isSim2In2or8Slot) {
                    if ((dependency.telephonyModel as TelephonyModel).getSlotSimState(0) < dependency.telephonyModel.getSlotSimState(1)) {
                        first = callInterface.getSimInfo(0)
                        second = callInterface.getSimInfo(1)
                    } else {
                        first = callInterface.getSimInfo(1)
                        second = callInterface.getSimInfo(0)
                    }
                } else {
                    first = callInterface.getSimInfo(0)
                    second = callInterface.getSimInfo(1)
                }
                arrayList.add(first)
                arrayList.add(second)
            } else {
                arrayList.add(callInterface.getSimInfo(dependency.simModel.getPreferredVoiceSimSlot()))
            }
            return arrayList
        }

    /** The SIM call options of the SIM selection dialogs (simCallInterfaces under its callers' name). */
    fun getCallOptions(): ArrayList<ImsSimSelectionData> = simCallInterfaces

    /**
     * The icon comes from the SIM-mobility provider when the slot is in SIM mobility, otherwise
     * from the slot's video interface. The slot is passed to the icon call unresolved, while
     * getVideoInterface resolves -1 when it picks the interface.
     */
    fun getNumberVideoIcon(number: String, imsUiType: Int, slotId: Int): VideoCallIconData {
        val videoCallIcon: VideoCallIconData
        if (imsManagerDependency.imsModel.isSimMobility(slotId)) {
            videoCallIcon = imsUiSimMobility.getVideoCallIconByNumber(number, imsUiType, slotId)
        } else {
            videoCallIcon = getVideoInterface(slotId).getVideoCallIconByNumber(number, imsUiType, slotId)
        }
        return videoCallIcon
    }

    /**
     * When data.enabled is set, the result is the Duo default icon if Duo is installed, otherwise
     * an empty icon. After that come three paths in order: the self-managed account icon, the Duo
     * icon, and the LTE icon. If accounts exist but their icon is not selectable, the Duo branch
     * is skipped and control falls to the CMC check and the LTE icon.
     */
    fun getVideoCallIcon(data: ImsVideoCallData): VideoCallIconData {
        Logger2.debug("RCS-ImsUiManager", "getVideoCallIcon slotId : " + data.slotId)
        var videoCallIcon = VideoCallIconData()
        if (data.enabled) {
            if ((imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled) {
                videoCallIcon = duoUiVideoCall.getDefaultIcon(false)
            }
            return videoCallIcon
        }
        val slotId = resolveSlotId(data.slotId)
        val accounts = getSelfManagedAccounts()
        if (accounts.isNotEmpty()) {
            val icon = getCommunicationIcon(data.slotId, slotId, data.imsUiType, false, data.label, accounts)
            if (isSelectableIcon(icon)) return icon
        } else if (isDuoAvailable() && isVideoCallAvailable(slotId)) {
            val duo = duoUiVideoCall
            val icon: VideoCallIconData
            // In Duo video calling mode 0 an ALWAYS_ASK icon with a fixed subtext is built. In any
            // other mode the Duo default icon is used, with Duo's own subtext.
            if ((duo.dependency.duoModel as DuoModelImpl).videoCallingMode == 0) {
                icon = VideoCallIconData()
                icon.icon = TintedIcon(2131231637, 2131100036)
                icon.iconStyle = CallAppChoice.ALWAYS_ASK
                icon.subText = duo.context.getString(2131953485)
            } else {
                icon = duo.getDefaultIcon(false)
                icon.subText = duo.getSubText(false)
            }
            return icon
        }
        // On a CMC secondary device without phone support, an empty icon is returned and no LTE
        // icon is looked up.
        if (isCmcSdWifiDisabled()) {
            Logger2.debug("RCS-ImsUiManager", "Video call is disabled on CMC SD in wifi model")
            return videoCallIcon
        }
        return getLteVideoCallIcon(data)
    }

    /**
     * The icon depends on the package name that getCommunicationIcon (or the caller's label)
     * selected. An empty name or the dialer's own package gives an empty icon. The Duo package
     * gives a Duo icon labelled with duoLabel, the dialer-style icon when isDialer is true and the
     * default icon otherwise. The chooser name gives a chooser icon. Any other name is looked up
     * among the accounts.
     */
    fun getVideoCallIconForAccount(
        accounts: List<PhoneAccountWrapper>,
        packageName: String?,
        imsUiType: Int,
        isDialer: Boolean
    ): VideoCallIconData {
        val videoCallIcon: VideoCallIconData
        if (TextUtils.isEmpty(packageName)) {
            videoCallIcon = VideoCallIconData()
        } else {
            // This when has no else branch, so package names it does not list continue past it to
            // the op-style check below.
            when (packageName) {
                "com.samsung.android.dialer" -> return VideoCallIconData()
                "com.google.android.apps.tachyon" -> {
                    val duoIcon = if (isDialer) {
                        duoUiVideoCall.getVideoIcon(imsUiType)
                    } else {
                        duoUiVideoCall.getDefaultIcon(false)
                    }
                    duoIcon.label = duoLabel
                    return duoIcon
                }
                "com.samsung.android.dialer.chooser" -> {
                    return if (imsUiType == 5) {
                        VideoCallIconData(TintedIcon(2131230980, -1), CallAppChoice.CHOOSER)
                    } else {
                        getChooserIcon(imsUiType, isDialer)
                    }
                }
            }
            val isOpStyle = isVideoCallOpStyle()
            // For the four video op styles with UI type 5, a fixed THIRD_PARTY_VIDEO icon is
            // returned without looking up any account.
            if (isOpStyle && imsUiType == 5) {
                videoCallIcon = VideoCallIconData(TintedIcon(2131101408, -1), CallAppChoice.THIRD_PARTY_VIDEO)
            } else {
                // findPhoneAccountById matches on the account's package name. A package missing
                // from the list gives an empty icon.
                val account = findPhoneAccountById(packageName ?: "", accounts)
                if (account == null) {
                    videoCallIcon = VideoCallIconData()
                } else {
                    val drawable: Drawable = ColorUtils.getAccountIconDrawable(context, account, !isDialer)
                    videoCallIcon = VideoCallIconData(TintedIcon(drawable, 0), CallAppChoice.THIRD_PARTY_VIDEO)
                    val accountLabel = account.label
                    if (accountLabel != null) {
                        videoCallIcon.label = accountLabel
                        // The subtext puts the account label into a string resource, and only when
                        // the account has a label.
                        videoCallIcon.subText = String.format(context.getString(2131953300), accountLabel)
                    }
                }
            }
        }
        return videoCallIcon
    }

    /**
     * Slot 1 after resolution selects SIM2. Every other value, including 0 and any slot above 1,
     * selects SIM1.
     */
    fun getVideoInterface(slotId: Int): ImsVideoCallCommon {
        return if (resolveSlotId(slotId) == 1) sim2VideoInterface else sim1VideoInterface
    }

    /**
     * The per-SIM IMS UI for a slot: the same video interface getVideoInterface picks.
     */
    fun getImsUi(slotId: Int): ImsVideoCallCommon {
        return getVideoInterface(slotId)
    }

    /**
     * Makes sure both per-SIM video interfaces exist before a caller resolves a slot and asks them.
     * An interface that was dropped (set to null) makes initialize() run again, as the getters do.
     */
    fun ensureReady() {
        // Besides rebuilding the interfaces, initialize() also re-reads the Duo label, runs
        // findDataSim again, calls registerPlatformReceiver, subscribes the update timers and the
        // carrier-feature stream, and, with soft phone, registers the telephony callback.
        if (sim1VideoCallInterface == null || sim2VideoCallInterface == null) {
            synchronized(this) {
                Logger2.debug("RCS-ImsUiManager", "ensureReady: video interfaces re-generated")
                initialize()
            }
        }
    }

    fun getDefaultCallIcon(): TintedIcon {
        // Type 1 with slot -1 gives the call icon of the default slot.
        return getCallIcon(1, -1)
    }

    /**
     * The call interface is always chosen by the resolved slot. Under the KOR op style, however,
     * the icon is asked for with the caller's original slot, which may be -1. Any type other than
     * 2 is sent as type 1, so a type 3 request gets the type 1 icon.
     */
    fun getCallIcon(type: Int, slotId: Int): TintedIcon {
        var slot = slotId
        val resolvedSlotId = resolveSlotId(slot)
        val isOpStyleKOR = CscFeatureUtil.isOpStyleKOR()
        val callInterface: CallIconProvider = getCallInterface(resolvedSlotId)
        if (!isOpStyleKOR) {
            slot = resolvedSlotId
        }
        return if (type == 2) {
            callInterface.getCallIcon(2, slot)
        } else {
            callInterface.getCallIcon(1, slot)
        }
    }

    @Synchronized
    fun initialize() {
        // The factories are built first, because the log line below and every later step read the
        // per-slot providers and op styles.
        initUiFactories()
        Logger2.debug("RCS-ImsUiManager", "initialize sim1ImsOpStyle : " + sim1OpStyle + " , sim2ImsOpStyle : " + sim2OpStyle +
                " isSupportDuoVideoCall : " + isSupportDuoVideoCall +
                " preferredSimSlot : " + (imsManagerDependency.simModel as SimModel).getPreferredVoiceSimSlot())
        duoLabel = (imsManagerDependency.duoModel as DuoModelImpl).duoAppName
        // The data SIM is worked out before the soft-phone telephony callback is registered, so
        // resolveSlotId has a value even before any callback arrives.
        preferredDataSim = findDataSim()
        packageReceiver.registerPlatformReceiver()
        startUpdateTimers()
        observeCarrierFeature()
        // The callback runs on the main executor. Registering it here means each later
        // initialize() call registers dataSimListener again.
        if (softPhoneEnabled) {
            val telephonyModel = imsManagerDependency.telephonyModel
            val mainExecutor = Logger2.getAppContext().mainExecutor
            (telephonyModel as TelephonyModel).registerTelephonyCallback(mainExecutor, dataSimListener)
        }
        Logger2.debug("RCS-ImsUiManager", "preferredDataSim : $preferredDataSim initialize end")
    }

    /**
     * All three conditions must hold: the device spec supports the soft phone, and the soft phone
     * model reports itself both registered and active.
     */
    fun isSoftPhoneAvailable(): Boolean {
        if (softPhoneEnabled) {
            val dependency = imsManagerDependency
            if ((dependency.softPhoneModel as SoftPhoneModel).isSoftPhoneRegistered() &&
                (dependency.softPhoneModel as SoftPhoneModel).isSoftPhoneActive()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The method adds dialer pseudo-accounts, with subId 500 for SIM1 and 501 for SIM2, for each
     * SIM that can make a video call. It returns whether the list is usable. When phone accounts
     * are not telephony accounts, a click on a specific slot from outside the dialer adds only
     * that slot's entry. Otherwise both capable SIMs are added. A dialer click on a slot that
     * cannot make video calls returns false and adds nothing: for example, slot 1 with only SIM1
     * capable.
     */
    fun addSimAccounts(phoneAccounts: ArrayList<PhoneAccountWrapper>, clickData: ImsClickVtButtonData): Boolean {
        val dependency = imsManagerDependency
        val isPhoneAccountNotTelephony = (dependency.simModel as SimModel).isPhoneAccountNotTelephony()
        if (isPhoneAccountNotTelephony) {
            val slotId = clickData.slotId
            if (slotId != -1 && !clickData.isFromDialer) {
                if (slotId == 0 && isVideoCallCapable(0)) {
                    addSelfManagedEntry(phoneAccounts, 500)
                } else if (clickData.slotId == 1 && isVideoCallCapable(1)) {
                    addSelfManagedEntry(phoneAccounts, 501)
                }
            } else {
                val add500 = isVideoCallCapable(0)
                val add501 = isVideoCallCapable(1)
                if (clickData.isFromDialer) {
                    val slot = clickData.slotId
                    if (slot == 0 && !add500 || slot == 1 && !add501) {
                        return false
                    }
                }
                if (add500) {
                    addSelfManagedEntry(phoneAccounts, 500)
                }
                if (add501) {
                    addSelfManagedEntry(phoneAccounts, 501)
                }
            }
            // The method returns true whenever the list is non-empty, including entries the caller
            // put in before the call.
            if (phoneAccounts.size > 0) {
                return true
            }
        } else if (dependency.simModel.isPreferredSimAlwaysAsk() && clickData.slotId == -1) {
            if (isAnySimVideoCapable()) {
                addSelfManagedEntry(phoneAccounts, 500)
                return true
            }
        } else if (isVideoCallCapable(clickData.clickPosition)) {
            addSelfManagedEntry(phoneAccounts, 500)
            return true
        }
        return false
    }

    /**
     * This is true only for the ATT, AIO, TMB and TMK IMS op styles, on a device without soft
     * phone support and with RTT calling off. These op styles change the chooser icon's tint and
     * force a fixed third-party icon for UI type 5.
     */
    fun isVideoCallOpStyle(): Boolean {
        val opStyle: String? = CscFeatureUtil.getImsOpStyle()
        return (opStyle == "ATT" || opStyle == "AIO" || opStyle == "TMB" || opStyle == "TMK") &&
                !DeviceSpecHolder.spec.softphoneSupported &&
                !(imsManagerDependency.rttModel as RttModel).isRttCallEnabled()
    }

    /**
     * The keypad's button helpers ask without a list of numbers: the typed number alone, with an
     * empty list.
     */
    fun isDialerVideoButtonAvailable(phoneNumber: String?, imsUiType: Int, slotId: Int): Boolean =
        isDialerVideoButtonAvailable(phoneNumber, ArrayList<Any>(), imsUiType, slotId)

    /**
     * In always-ask mode both SIMs are checked and the slotId argument is ignored. The button is
     * available if either SIM allows it. In every other mode only the resolved slot is checked.
     */
    fun isDialerVideoButtonAvailable(
        phoneNumber: String?,
        searchList: ArrayList<*>,
        imsUiType: Int,
        slotId: Int
    ): Boolean {
        Logger2.info("RCS-ImsUiManager", "isDialerVideoButtonAvailable, slotId : $slotId")
        val available: Boolean
        if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
            var z = false
            val z3 = isVideoButtonAvailable(phoneNumber, searchList, imsUiType, 0)
            val z4 = isVideoButtonAvailable(phoneNumber, searchList, imsUiType, 1)
            DebugLogHelper.logTwoBooleans(
                "isSim1DialerVideoButtonAvailable : ", z3,
                ", isSim2DialerVideoButtonAvailable : ", z4, "RCS-ImsUiManager"
            )
            if (z3 || z4) {
                z = true
            }
            available = z
        } else {
            available = isVideoButtonAvailable(phoneNumber, searchList, imsUiType, resolveSlotId(slotId))
        }
        return available
    }

    fun isDuoAvailable(): Boolean {
        // This uses the Duo enabled flag, while several click paths check isDuoInstalled instead,
        // so the two can disagree.
        return (imsManagerDependency.duoModel as DuoModelImpl).isDuoEnabled
    }

    /** The keypad button helpers' name for isDuoAvailable (the Duo video call app can be used). */
    fun isDuoSupported(): Boolean = isDuoAvailable()

    fun hasSelfManagedAccounts(): Boolean {
        // This may build the account list through ZenreRoModel on first use, because
        // getSelfManagedAccounts fills the cache lazily.
        return getSelfManagedAccounts().isNotEmpty()
    }

    /**
     * The result is false only in Duo video calling mode 2, and only when Duo-only is off, the
     * slot's video calling is not always disabled, and some SIM has IMS video calling enabled. For
     * example, in mode 2 with one SIM whose slot 0 has video enabled, it returns false and the
     * caller goes to the SIM path. Any mode other than 2 returns true. The first
     * isVideoCallEnabled call receives the slot unresolved.
     */
    fun isVideoCallAvailable(slotId: Int): Boolean {
        val dependency = imsManagerDependency
        val isVideoCallEnabled = dependency.imsManager.isVideoCallEnabled(slotId)
        val isAnySimVideoCallEnabled = (dependency.simModel as SimModel).isMultiSimInserted() &&
                (dependency.imsManager.isVideoCallEnabled(0) || dependency.imsManager.isVideoCallEnabled(1))
        return (dependency.duoModel as DuoModelImpl).videoCallingMode == 2 && !isAnySimVideoCallEnabled && !isVideoCallEnabled ||
                isDuoVideoCallOnly ||
                isVideoCallAlwaysDisabled(resolveSlotId(slotId)) ||
                (dependency.duoModel as DuoModelImpl).videoCallingMode != 2
    }

    /**
     * For a SIM-mobility slot, the capability check is done here. If RCS capability and the VT
     * setting are both on, the number's capability is looked up and the button shows only for
     * result 6 or 7; a 9-digit number is never looked up and gives false. If only video calling
     * and the VT setting are on, capability is fixed at 6 and the button shows. Any other slot
     * asks its own video interface.
     */
    fun isVideoButtonAvailable(
        phoneNumber: String?,
        phoneAccounts: ArrayList<*>,
        imsUiType: Int,
        slotId: Int
    ): Boolean {
        val available: Boolean
        if (imsManagerDependency.imsModel.isSimMobility(slotId)) {
            val simMobility = imsUiSimMobility
            LogHelper.logWithInt(
                ModelNameUtils.buildStringWithInt(imsUiType, "getCapabilityWithDigit num : ", phoneNumber, " , imsUiType : ", ", slotId : "),
                slotId,
                "RCS-ImsUiVideoCallSimMobility"
            )
            val dependency = imsManagerDependency
            val isCapabilityEnabled = dependency.imsManager.isCapabilityEnabled(slotId)
            var result = false
            val capability: Int
            if (isCapabilityEnabled && dependency.imsManager.isVtSettingEnabled(slotId)) {
                if (phoneNumber == null || phoneNumber.length == 0) {
                    Logger2.debug("RCS-ImsUiVideoCallSimMobility", "getCapabilityWithDigit false")
                    capability = 0
                } else {
                    val length = phoneNumber.length
                    // Only numbers of 7 digits or 10 to 20 digits are looked up
                    capability = if (length == 7 || 10 <= length && length < 21) {
                        (dependency.capabilityManager as CapabilityChecker).checkVideoCallCapability(phoneNumber, imsUiType, slotId)
                    } else {
                        0
                    }
                    ModelNameUtils.logInfoWithInt(capability, "getCapabilityWithDigit capability : ", "RCS-ImsUiVideoCallSimMobility")
                }
            } else if (dependency.imsManager.isVideoCallEnabled(slotId) && dependency.imsManager.isVtSettingEnabled(slotId)) {
                capability = 6
            } else {
                capability = 0
                ModelNameUtils.logInfoWithInt(capability, "getCapabilityWithDigit capability : ", "RCS-ImsUiVideoCallSimMobility")
            }
            if (capability == 6 || capability == 7) {
                result = true
            }
            LogHelper.logWithBoolean("isDialerVideoButtonAvailable rev : ", "RCS-ImsUiVideoCallSimMobility", result)
            available = result
        } else {
            available = getVideoInterface(slotId).isDialerVideoButtonAvailable2(phoneNumber, phoneAccounts, imsUiType, slotId)
        }
        return available
    }

    /**
     * SIM-mobility slots use the shared SIM-mobility provider. All other slots ask the interface
     * of their resolved slot.
     */
    fun isVideoCallCapable(slotId: Int): Boolean {
        return if (imsManagerDependency.imsModel.isSimMobility(slotId)) {
            imsUiSimMobility.isVideoCallCapable()
        } else {
            getVideoInterface(slotId).isVideoCallCapable()
        }
    }

    fun isEuxCarrier(): Boolean {
        val value = salesCode
        // The sales code must be EUX or EUY and the carrier feature model must report its feature
        // enabled. Only then does getImsOpStyleForSlot take per-slot op styles from the carrier
        // features, and only then does observeCarrierFeature subscribe.
        return ("EUX" == (value.value as String) || "EUY" == (value.value as String)) &&
                (imsManagerDependency.carrierFeatureModel as CarrierFeatureModel).isCarrierFeatureEnabled()
    }

    /**
     * This returns the slot interface's isVideoCallDisabled flag. The one exception is a
     * SIM-mobility slot with video calling enabled, which is never reported as always disabled.
     */
    fun isVideoCallAlwaysDisabled(slotId: Int): Boolean {
        val dependency = imsManagerDependency
        return (!dependency.imsModel.isSimMobility(slotId) || !dependency.imsManager.isVideoCallEnabled(slotId)) &&
                getVideoInterface(slotId).isVideoCallDisabled()
    }

    /**
     * Status 0 means no video call menu. It results from self-managed accounts, from Duo not being
     * enabled, or from the Duo-only flag. Status 1 means the default slot (or, in always-ask mode
     * on a multi-SIM model, both slots) has video calling enabled and is not always disabled. It
     * also results from always-ask mode when either slot is enabled and not always disabled.
     * Status 2 means two SIMs are inserted, either one has video calling, and the default slot is
     * not always disabled.
     */
    fun getVideoCallMenuStatus(): Int {
        val hasSelfManaged = hasSelfManagedAccounts()
        var status = 0
        if (hasSelfManaged) {
            return 0
        }
        val isAlwaysDisabled = isVideoCallAlwaysDisabled(resolveSlotId(-1))
        if (isDuoAvailable() && !isDuoVideoCallOnly) {
            val dependency = imsManagerDependency
            val im = dependency.imsManager
            val simModel = im.simModel as SimModel
            val isMultiSim = simModel.isMultiSimModel()
            val im3 = im.imsModel
            // The first check reads the enabled flags stored on the IMS manager's model, while the
            // checks further down ask the IMS manager itself. The two sources can differ until
            // updateImsDefaultConfig2 copies one into the other.
            val isVideoCallEnabledForAnySlot = if (isMultiSim) {
                if (simModel.isPreferredSimAlwaysAsk()) {
                    im3.isVideoCallEnabled(0) && im3.isVideoCallEnabled(1)
                } else {
                    im3.isVideoCallEnabled(im.defaultVideoSlot())
                }
            } else {
                im3.isVideoCallEnabled(0)
            }
            if (isVideoCallEnabledForAnySlot && !isAlwaysDisabled ||
                (dependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                (imsManagerDependency.imsManager.isVideoCallEnabled(0) && !isVideoCallAlwaysDisabled(0) ||
                        imsManagerDependency.imsManager.isVideoCallEnabled(1) && !isVideoCallAlwaysDisabled(1))
            ) {
                status = 1
            } else if (dependency.simModel.isMultiSimInserted() &&
                (dependency.imsManager.isVideoCallEnabled(0) || dependency.imsManager.isVideoCallEnabled(1)) &&
                !isAlwaysDisabled
            ) {
                status = 2
            }
            Logger2.debug(
                "RCS-ImsUiManager",
                "isVideoCallMenuShow isAlwaysDisabled : $isAlwaysDisabled, status : $status"
            )
        }
        return status
    }

    fun isAnySimVideoCapable(): Boolean {
        // Both slots are always queried, so both video interfaces are touched, and possibly
        // rebuilt, even when SIM1 alone would decide the answer.
        val isVideoCallCapableSim1: Boolean = isVideoCallCapable(0)
        val isVideoCallCapableSim2: Boolean = isVideoCallCapable(1)
        return isVideoCallCapableSim1 || isVideoCallCapableSim2
    }

    /**
     * With self-managed accounts the result is true without asking IMS. Otherwise the VT state of
     * both slots is set up first. The result then stays true if Duo covers the call, becomes false
     * on a CMC secondary device in Wi-Fi mode, and otherwise follows the capability of the default
     * slot (or of either SIM in always-ask mode with Duo mode 2).
     */
    fun isVtCallEnabled(): Boolean {
        Logger2.debug("RCS-ImsUiManager", "isVtCallEnabled")
        val hasSelfManaged = hasSelfManagedAccounts()
        var enabled = true
        if (!hasSelfManaged) {
            initVideoInterfaces()
            if (isDuoAvailable() && isVideoCallAvailable(-1)) {
                Logger2.info("RCS-ImsUiManager", "Duo is expected to support video call")
            } else if (isCmcSdWifiDisabled()) {
                Logger2.debug("RCS-ImsUiManager", "Currently CMC SD in wifi tablet so that video call is disabled.")
                enabled = false
            } else {
                val dependency = imsManagerDependency
                if ((dependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                    (dependency.duoModel as DuoModelImpl).videoCallingMode == 2
                ) {
                    enabled = isAnySimVideoCapable()
                } else {
                    enabled = isVideoCallCapable(resolveSlotId(-1))
                    LogHelper.logWithBoolean("isVtCallEnabled : ", "RCS-ImsUiManager", enabled)
                }
            }
        }
        return enabled
    }

    /**
     * The checks run in this order: reserve battery mode returns false before self-managed
     * accounts can return true. Duo returns true in modes 0 and 1, in Duo-only mode, or when the
     * menu status is 0. A CMC secondary device in Wi-Fi mode returns false. Always-ask mode with
     * Duo mode 2 returns true if either SIM is capable. Only after all of these is the resolved
     * slot's VT state set up and its capability checked.
     */
    fun isVtCallEnabledForSlot(slotId: Int): Boolean {
        Logger2.info("RCS-ImsUiManager", "isVtCallEnabled slotId : $slotId")
        if (ReserveBatteryUtil.isReserveBatteryOn()) {
            Logger2.info("RCS-ImsUiManager", "isVtCallEnabled : isReserveBatteryMode")
            return false
        }
        if (hasSelfManagedAccounts()) {
            return true
        }
        initVideoInterfaces()
        val duoAvailable = isDuoAvailable()
        val dependency = imsManagerDependency
        if (duoAvailable && ((dependency.duoModel as DuoModelImpl).videoCallingMode == 1 ||
                    (dependency.duoModel as DuoModelImpl).videoCallingMode == 0 ||
                    isDuoVideoCallOnly || getVideoCallMenuStatus() == 0)
        ) {
            LogFormatter.logIntBetween(slotId, "isVtCallEnabled slotId_", " is true as Duo status", "RCS-ImsUiManager")
            return true
        }
        if (isCmcSdWifiDisabled()) {
            Logger2.debug("RCS-ImsUiManager", "Currently CMC SD in wifi tablet so that video call is disabled.")
            return false
        }
        if ((dependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
            (dependency.duoModel as DuoModelImpl).videoCallingMode == 2
        ) {
            return isAnySimVideoCapable()
        }
        val mActualSlotId = resolveSlotId(slotId)
        // initVtCallState must run before isVideoCallCapable, so the capability answer reflects
        // the slot's current VT state.
        getVideoInterface(mActualSlotId).initVtCallState(mActualSlotId)
        return isVideoCallCapable(mActualSlotId)
    }

    /**
     * All three must hold: continuity is active, this device is the secondary device, and it does
     * not support phone calls. Callers then treat video calling as off.
     */
    fun isCmcSdWifiDisabled(): Boolean {
        val dependency = imsManagerDependency
        return (dependency.continuityModel as CmcSettingManager).isCmcActive() &&
                dependency.continuityModel.isSecondaryDevice() &&
                !dependency.deviceCapabilityModel.isPhoneSupported()
    }

    /**
     * An emergency number never reaches Duo: a toast is shown and an ordinary call is placed
     * instead. Only non-emergency numbers are counted by reportCallFrom and handed to Duo.
     */
    fun placeVideoCall(activity: Activity, callee: Callee, callFromType: EntryPoint) {
        val telephonyModel = imsManagerDependency.telephonyModel as TelephonyModel
        val geniusNumber = callee.phoneNumber
        if (telephonyModel.isEmergencyNumber(geniusNumber)) {
            showEmergencyNumberToast(activity, callee, duoLabel)
            return
        }
        DialerHelper.reportCallFrom(callFromType)
        duoUiVideoCall.placeCall(activity, geniusNumber)
    }

    /**
     * Besides showing the toast with the app label placed into the string, this method places the
     * call through callModelUiManager.placeCall. Every emergency branch therefore still dials,
     * just not as a video call.
     */
    fun showEmergencyNumberToast(activity: Activity, callee: Callee, label: String?) {
        Logger2.info("RCS-ImsUiManager", callee.phoneNumber + " is emergency number!")
        val toastString = String.format(ModelNameUtils.getResourceString(context, "getString(...)", 2131953275), label)
        Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show()
        callModelUiManager.placeCall(callee)
    }

    /**
     * The pseudo-account has an empty id, no icon, a fixed label and the dialer's own package
     * name, with the SIM's subId (500 or 501) carried last. getVideoCallIconForAccount returns an
     * empty icon for that package, and onClickVtButton compares phoneAccountId against the same
     * package string.
     */
    fun addSelfManagedEntry(phoneAccounts: ArrayList<PhoneAccountWrapper>, subId: Int) {
        phoneAccounts.add(
            PhoneAccountWrapper(
                "",
                null,
                context.getString(2131953489),
                "com.samsung.android.dialer",
                AccountBundle(1),
                subId
            )
        )
    }

    /**
     * The account label is counted first, even when the number turns out to be an emergency
     * number. The toast names the label, or the package name when the label is empty. An account
     * with no video call intent action is placed by account id through the call model. Otherwise
     * ZenreRoModel starts the account's own video call with the caller's bundle.
     */
    fun placeCallWithAccount(
        activity: Activity,
        account: PhoneAccountWrapper,
        callee: Callee,
        bundle: Bundle?,
        callFromType: EntryPoint
    ) {
        val str = account.label
        DialerHelper.reportCallFromWithDetail(callFromType, str)
        val dependency = imsManagerDependency
        val telephonyModel = dependency.telephonyModel as TelephonyModel
        val geniusNumber = callee.phoneNumber
        if (telephonyModel.isEmergencyNumber(geniusNumber)) {
            showEmergencyNumberToast(activity, callee, if (TextUtils.isEmpty(str)) account.packageName else str)
            return
        }
        if (TextUtils.isEmpty(account.accountBundle.intentActionVideoCall)) {
            callModelUiManager.placeVideoCallByAccountId(callee, account.id)
        } else {
            (dependency.zenreRoModel as ZenreRoModel).startVideoCall(activity, account, geniusNumber, bundle)
        }
    }

    /**
     * Reading each getter first may run initialize() again if that slot's interface was dropped.
     * Then SIM1 and SIM2 each set up their VT call state.
     */
    fun initVideoInterfaces() {
        sim1VideoInterface.initVtCallState(0)
        sim2VideoInterface.initVtCallState(1)
    }

    /**
     * The entry point's ordinal is mapped to a screen id and a detail id for StatisticLogger, and
     * ordinals not listed send empty strings. The click is then handled by the SIM-mobility
     * provider or by the slot's video interface. Either one is passed both as the receiver and as
     * the argument.
     */
    fun dispatchVideoCall(data: ImsClickVtButtonData, slotPosition: Int) {
        val callFromType = data.entryPoint
        val screenId = when (callFromType.ordinal) {
            1, 2 -> "501"
            3 -> "113"
            4 -> "101"
            5 -> "111"
            6, 7 -> "104"
            8 -> "120"
            9 -> "121"
            10 -> "508"
            else -> ""
        }
        val detailId = when (callFromType.ordinal) {
            10 -> "8308"
            1 -> "5302"
            2 -> "5110"
            3 -> "1311"
            4, 7 -> "1126"
            5 -> "1784"
            6 -> "1204"
            else -> ""
        }
        StatisticLogger.sendLog(screenId, detailId)
        if (imsManagerDependency.imsModel.isSimMobility(slotPosition)) {
            imsUiSimMobility.setOnClickVtButton(data, imsUiSimMobility)
        } else {
            val videoInterface = getVideoInterface(slotPosition)
            videoInterface.setOnClickVtButton(data, videoInterface)
        }
    }

    fun registerVoWifiChangedListener(listener: VoWifiChangedListener) {
        voWifiChangedListeners.addIfAbsent(listener)
    }

    fun unregisterVoWifiChangedListener(listener: VoWifiChangedListener) {
        voWifiChangedListeners.remove(listener)
    }

    /**
     * Each slot's factory is chosen by that slot's op style. It builds the call interface through
     * createSettings, the message interface with the shared callbackProxy, and the video
     * interface. The Duo helper, the SIM-mobility provider and one DelegatingHolder are shared by
     * both slots. Each run replaces every object, so dialogs that captured the old interfaces keep
     * using those.
     */
    fun initUiFactories() {
        val p = ImsUiFactory2.create(sim1OpStyle)
        this.sim1ImsUiFactory = p
        val opStyle1 = sim1OpStyle
        val dependency = this.imsManagerDependency
        val context = this.context
        this.sim1CallInterface = p.createSettings(context, opStyle1, dependency)
        val callbackProxy = this.callbackProxy
        this.sim1MessageInterface = sim1ImsUiFactory.createRcsProvider(dependency, callbackProxy)
        val p2 = ImsUiFactory2.create(sim2OpStyle)
        this.sim2ImsUiFactory = p2
        this.sim2CallInterface = p2.createSettings(context, sim2OpStyle, dependency)
        this.sim2MessageInterface = sim2ImsUiFactory.createRcsProvider(dependency, callbackProxy)
        this.duoUiVideoCall = DuoUiVideoCall(dependency, context)
        // The SIM-mobility provider is a ModelSupplier with argument 3, wrapped by
        // Decorator.decorate and cast to VideoCallIconProvider.
        this.imsUiSimMobility = Decorator.decorate(ModelSupplier(dependency, 3, this.callModelUiManager)) as VideoCallIconProvider
        val settingChecker = app.delegate.DelegatingHolder(dependency.telephonyModel, dependency.imsManager, dependency.imsModel, 20)
        val sim1Style = sim1OpStyle
        this.sim1VideoCallInterface = sim1ImsUiFactory.createUi(this.context, this.imsManagerDependency, sim1Style, this.callModelUiManager, settingChecker)
        val sim2Style = sim2OpStyle
        this.sim2VideoCallInterface = sim2ImsUiFactory.createUi(this.context, this.imsManagerDependency, sim2Style, this.callModelUiManager, settingChecker)
    }

    /**
     * The account cache is always dropped, but the receiver is created only when none is
     * registered. A second call therefore does not register a second receiver. The filter covers
     * package added, removed and changed broadcasts with the package data scheme.
     */
    fun registerPackageReceiver() {
        cachedAccounts = null
        val helper = packageReceiver
        if (helper.receiver == null) {
            helper.receiver = PackageChangedReceiver(1, helper)
            val filter = IntentFilter("android.intent.action.PACKAGE_ADDED")
            filter.addAction("android.intent.action.PACKAGE_REMOVED")
            filter.addAction("android.intent.action.PACKAGE_CHANGED")
            filter.addDataScheme("package")
            // On Android 13 and later, registerReceiver must be given an export flag.
            // RECEIVER_EXPORTED lets the system's package broadcasts reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger2.getAppContext().registerReceiver(helper.receiver as PackageChangedReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                Logger2.getAppContext().registerReceiver(helper.receiver as PackageChangedReceiver, filter)
            }
        }
        duoLabel = (imsManagerDependency.duoModel as DuoModelImpl).duoAppName
    }

    /**
     * The account list is dropped so the next getSelfManagedAccounts() queries it again, and the
     * Duo app name is read again so duoLabel follows the new state.
     */
    override fun onZenreRoStateChanged() {
        Logger2.info("RCS-ImsUiManager", "onZenreRoStateChanged")
        cachedAccounts = null
        duoLabel = (imsManagerDependency.duoModel as DuoModelImpl).duoAppName
    }

    /**
     * The list is built once through ZenreRoModel.buildAccounts, then shared. Every caller gets
     * the same list object until cachedAccounts is set back to null.
     */
    fun getSelfManagedAccounts(): List<PhoneAccountWrapper> {
        if (cachedAccounts == null) {
            cachedAccounts = (imsManagerDependency.zenreRoModel as ZenreRoModel).buildAccounts()
        }
        return cachedAccounts!!
    }

    /** The IMS dependencies under the name other callers read them by. */
    val imsDependency: ImsManagerDependency
        get() = imsManagerDependency

    /**
     * The keypad's resume hook: like the other screens on resume, it follows video call app
     * (package) changes again and drops the cached accounts. The manager shows its popups from the
     * click data's activity, so the host's context and fragment manager are not kept.
     */
    fun register(context: Context?, fragmentManager: FragmentManager?) {
        Logger2.debug("RCS-ImsUiManager", "register : $context")
        registerPackageReceiver()
    }

    /** Same as registerPackageReceiver. */
    fun registerPackageChangedReceiver() {
        registerPackageReceiver()
    }

    /** Same as unregisterPackageReceiver. */
    fun unregisterPackageChangedReceiver() {
        unregisterPackageReceiver()
    }

    /**
     * This uses add, not addIfAbsent, so a listener registered twice is held twice. Each
     * unregister call removes only one copy.
     */
    fun registerUiUpdateListener(imsUiListener: IdChangeListener) {
        Logger2.debug("RCS-ImsUiManager", "registerUiUpdateListener : $imsUiListener")
        uiUpdateListeners.add(imsUiListener)
    }

    fun getCallInterface(slotId: Int): CallIconProvider {
        // As with getVideoInterface, only a resolved slot 1 maps to SIM2. Everything else maps to
        // SIM1.
        return if (resolveSlotId(slotId) == 1) sim2CallInterface else sim1CallInterface
    }

    /**
     * The method returns early for carriers other than EUX. Clearing first leaves exactly one
     * carrier-feature subscription, even though initialize() calls this method on every run.
     * Values are read on the IO scheduler and handled on the main thread by ImsUiCallback 0.
     * Errors go to Functions.ON_ERROR_MISSING, which passes them to RxJavaPlugins.onError.
     */
    fun observeCarrierFeature() {
        if (!isEuxCarrier()) return
        val disposables = this.disposables
        disposables.clear()
        val carrierFeatures = (imsManagerDependency.carrierFeatureModel as CarrierFeatureModel).observeCarrierFeatures()
        val observable = carrierFeatures.subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
        val handler = ImsUiCallback(this, 0)
        disposables.add(observable.subscribe(ConsumerWrapper(21, handler), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
    }

    /**
     * Called when a model set that holds this manager is torn down. Only the carrier-feature
     * subscription is dropped (clear, not dispose), so a later observeCarrierFeature() works again.
     */
    fun dispose() {
        disposables.clear()
    }

    fun getCallLabel(slotId: Int, label: String?): String {
        val callInterface = getCallInterface(slotId)
        // When the device cannot make voice calls, the call interface is asked for the swipe text
        // with slot -1 instead of the caller's slot.
        val mSlotId = if (!imsManagerDependency.deviceCapabilityModel.isVoiceCallAvailable()) -1 else slotId
        return callInterface.getCallSwipeText(this.context, label, mSlotId)
    }

    /**
     * The keypad search list's swipe reads the call label under this name: the same text the call
     * interface of the slot gives for a swipe (getCallLabel).
     */
    fun getVideoCallLabel(slotId: Int, label: String?): String = getCallLabel(slotId, label)

    /**
     * Each processor is debounced by 1000 ms, so only the last value of a burst is delivered, one
     * second after the burst ends. For example, updateUi(101) followed 300 ms later by
     * updateUi(104) delivers only 104. Results are handled on the main thread by ImsUiCallback 1,
     * 2 and 3. The UI stream's debounce runs on the computation scheduler, as RxJava's timed
     * debounce does by default.
     */
    fun startUpdateTimers() {
        val unit = TimeUnit.MILLISECONDS
        val uiSubject = uiUpdateSubject
        val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
        java.util.Objects.requireNonNull(unit, "unit is null")
        java.util.Objects.requireNonNull(scheduler, "scheduler is null")
        val uiUpdates = uiSubject.debounce(1000L, unit, scheduler)
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        uiUpdates
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(ConsumerWrapper(22, ImsUiCallback(this, 1)), onError, onComplete)
        sim1StateSubject
            .debounce(1000L, unit)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(ConsumerWrapper(23, ImsUiCallback(this, 2)), onError, onComplete)
        sim2StateSubject
            .debounce(1000L, unit)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(ConsumerWrapper(24, ImsUiCallback(this, 3)), onError, onComplete)
    }

    /**
     * Three fixed icons are possible: one for the dialer, one for UI type 8, and one for
     * everything else. The tint is fixed outside the dialer. In the dialer, the tint depends on
     * isVideoCallOpStyle. The result is always a CHOOSER icon with the common video call subtext.
     */
    fun getChooserIcon(imsUiType: Int, isDialer: Boolean): VideoCallIconData {
        val isOpStyle: Boolean = isVideoCallOpStyle()
        val iconRes: Int = if (isDialer) {
            2131231577
        } else if (imsUiType == 8) {
            2131231547
        } else {
            2131231637
        }
        val tintRes: Int = if (isDialer) {
            if (isOpStyle) 2131100029 else 2131100028
        } else {
            2131100036
        }
        val p2 = VideoCallIconData(TintedIcon(iconRes, tintRes), CallAppChoice.CHOOSER)
        p2.subText = ModelNameUtils.getStringResource(2131953485, "getString(...)")
        return p2
    }

    /**
     * clickPosition and the callee's name are set first, because every branch below reads them. SIM
     * entries are added before the self-managed accounts, so they lead the popup list.
     */
    fun onClickVtButton(data: ImsClickVtButtonData) {
        Logger2.debug("RCS-ImsUiManager", "setOnClickVtButton() slot : " + data.slotId)
        Logger2.info("RCS-ImsUiManager", "setOnClickVtButton() data $data")
        data.clickPosition = resolveSlotId(data.slotId)
        val callee = data.dialerCallInfo
        callee.contactName = data.name
        val dependency = imsManagerDependency
        // A click from a call receipt goes to the Duo handling whenever Duo is installed, before
        // self-managed accounts are considered.
        if (data.isCallReceipt && (dependency.duoModel as DuoModelImpl).isDuoInstalled) {
            handleVideoButtonClick(data)
            return
        }
        if (hasSelfManagedAccounts()) {
            val phoneAccounts = ArrayList<PhoneAccountWrapper>()
            // The SIM pseudo-accounts are put into the list before the self-managed accounts. The
            // return value records whether any SIM entry made the click usable.
            val isAnySimVideoCapable: Boolean = addSimAccounts(phoneAccounts, data)
            phoneAccounts.addAll(getSelfManagedAccounts())
            val isEmpty = TextUtils.isEmpty(data.simOperator)
            val activity = data.activity
            // When simOperator is set, it is matched by prefix against each account's package
            // name, and the first match wins. The Duo package means a Duo call; any other match
            // places a call through that account.
            if (!isEmpty) {
                Logger2.debug("RCS-ImsUiManager", "setOnClickVtButtonWithPhoneAccount")
                val it = phoneAccounts.iterator()
                while (true) {
                    // When no account matched, the fallbacks run in order: an account whose
                    // package equals phoneAccountId, then the default SIM video call if a SIM was
                    // usable, then Duo for the telephony or messaging component when Duo is
                    // installed. If none applies, only a log line is written.
                    if (!it.hasNext()) {
                        val findPhoneAccountById = findPhoneAccountById(data.phoneAccountId, phoneAccounts)
                        if (!TextUtils.isEmpty(data.phoneAccountId) && findPhoneAccountById != null) {
                            placeCallWithAccount(data.activity, findPhoneAccountById, data.dialerCallInfo, data.callerId, data.entryPoint)
                            break
                        }
                        if (isAnySimVideoCapable) {
                            placeDefaultVideoCall(data)
                            break
                        }
                        if (isSelfManagedComponent(data.simOperator) && (dependency.duoModel as DuoModelImpl).isDuoInstalled) {
                            placeVideoCall(activity, callee, data.entryPoint)
                            break
                        }
                        Logger2.info("RCS-ImsUiManager", "setOnClickVtButton " + data.simOperator + " not in selfManagedAccount")
                        break
                    }
                    val next = it.next()
                    if (!TextUtils.isEmpty(next.packageName)) {
                        val simOperator = data.simOperator
                        val packageName = next.packageName!!
                        if (simOperator.startsWith(packageName)) {
                            if (data.simOperator.startsWith("com.google.android.apps.tachyon")) {
                                placeVideoCall(activity, callee, data.entryPoint)
                                break
                            }
                            placeCallWithAccount(data.activity, next, data.dialerCallInfo, data.callerId, data.entryPoint)
                            break
                        }
                    }
                }
            } else {
                val label = data.phoneAccountId
                // When simOperator is empty, a phoneAccountId naming the dialer's own package
                // leads to the SIM video call, provided a SIM was usable.
                if (!TextUtils.isEmpty(label) && "com.samsung.android.dialer" == label && isAnySimVideoCapable) {
                    placeDefaultVideoCall(data)
                } else if (!TextUtils.isEmpty(data.phoneAccountId) && findPhoneAccountById(data.phoneAccountId, phoneAccounts) != null) {
                    Logger2.debug("RCS-ImsUiManager", "placeVideoCallWithVideoMethod")
                    val account = findPhoneAccountById(data.phoneAccountId, phoneAccounts)
                    if (account != null) {
                        // A chosen account whose label equals duoLabel, ignoring case, is placed
                        // through Duo. Any other chosen account is placed through
                        // placeCallWithAccount.
                        if (this.duoLabel.equals(account.label, ignoreCase = true)) {
                            this.placeVideoCall(activity, callee, data.entryPoint)
                        } else {
                            this.placeCallWithAccount(data.activity, account, data.dialerCallInfo, data.callerId, data.entryPoint)
                        }
                    }
                } else if (phoneAccounts.size == 1) {
                    Logger2.debug("RCS-ImsUiManager", "placeWithSinglePhoneAccount")
                    val phoneAccountWrapper = phoneAccounts[0]
                    if (duoLabel.equals(phoneAccountWrapper.label, ignoreCase = true)) {
                        placeVideoCall(activity, callee, data.entryPoint)
                    } else {
                        placeCallWithAccount(data.activity, phoneAccountWrapper, data.dialerCallInfo, data.callerId, data.entryPoint)
                    }
                } else if (phoneAccounts.size > 1) {
                    showSelfManagedPopup(data, phoneAccounts)
                }
            }
            LogHelper.logWithCount(phoneAccounts.size, "setOnClickVtButton selfManagedAccount size ", "RCS-ImsUiManager")
            return
        }
        // Without self-managed accounts, an enabled Duo decides through handleVideoButtonClick.
        // Otherwise the SIM video call path runs.
        if (isDuoAvailable()) {
            handleVideoButtonClick(data)
        } else {
            placeDefaultVideoCall(data)
        }
    }

    /**
     * Telephony's data SIM slot is used as is. Only when it is -1 and the soft phone is available
     * is the first IMS-registered slot taken instead. If SIM1 is not registered but SIM2 is, the
     * result is 1. If neither is registered, the result is -1.
     */
    fun findDataSim(): Int {
        val dependency = imsManagerDependency
        var active: Int = (dependency.telephonyModel as TelephonyModel).getDataSimSlot()
        if (active == -1 && isSoftPhoneAvailable()) {
            val imsManager = dependency.imsManager
            active = 0
            val sim1 = imsManager.isImsRegistered(0)
            val sim2 = dependency.imsManager.isImsRegistered(1)
            if (!sim1) {
                if (sim2) {
                    active = 1
                } else {
                    Logger2.debug("RCS-ImsUiManager", "wrong data sim. nothing registered")
                    active = -1
                }
            }
            ModelNameUtils.logInfoWithInt(active, "softPhone data sim slot : ", "RCS-ImsUiManager")
        }
        return active
    }

    /**
     * If Duo can serve the clicked slot, Duo mode 0 logs the event and shows the selection dialog,
     * and the other modes call through Duo straight away. If not, Duo mode 2 in always-ask mode
     * with no slot opens the SIM selection dialog when some SIM is capable. Every other case falls
     * back to the default SIM video call.
     */
    fun handleVideoButtonClick(data: ImsClickVtButtonData) {
        val available = isVideoCallAvailable(data.clickPosition)
        val dependency = imsManagerDependency
        if (available) {
            if ((dependency.duoModel as DuoModelImpl).videoCallingMode == 0) {
                val callFromType = data.entryPoint
                // This uses the same screen id table as dispatchVideoCall, but its own detail ids.
                // Entry points outside ordinals 1, 2 and 10 send an empty detail id.
                val screenId = when (callFromType.ordinal) {
                    1, 2 -> "501"
                    3 -> "113"
                    4 -> "101"
                    5 -> "111"
                    6, 7 -> "104"
                    8 -> "120"
                    9 -> "121"
                    10 -> "508"
                    else -> ""
                }
                val detailId = when (callFromType.ordinal) {
                    1 -> "5305"
                    2 -> "5120"
                    10 -> "5601"
                    else -> ""
                }
                StatisticLogger.sendLog(screenId, detailId)
                showSelectionDialog(data)
            } else {
                placeVideoCall(data.activity, data.dialerCallInfo, data.entryPoint)
            }
        } else {
            if ((dependency.duoModel as DuoModelImpl).videoCallingMode == 2 &&
                (dependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                data.slotId == -1 && isAnySimVideoCapable()
            ) {
                showVideoCallDialog(data)
                return
            }
            placeDefaultVideoCall(data)
        }
    }

    fun getImsVideoCallIcon(data: ImsVideoCallData, slotId: Int): VideoCallIconData {
        // The !! on the per-slot branch assumes the video interface always returns an icon. The
        // SIM-mobility provider's result is used directly.
        return if (imsManagerDependency.imsModel.isSimMobility(slotId)) {
            imsUiSimMobility.getDialerVideoCallIconResId(data.imsUiType, data.ringing, data.muted, data.held, slotId)
        } else {
            getVideoInterface(slotId).getDialerVideoCallIconResId(data.imsUiType, data.ringing, data.muted, data.held, slotId)!!
        }
    }

    /**
     * clickPosition and the callee's name are written into the click data even when self-managed
     * accounts end the method early. The selection dialog needs four conditions: a non-zero menu
     * status, the long-touch popup not disabled by CSC, Duo-only off, and the clicked slot not
     * always disabled.
     */
    fun onLongClickVtButton(clickData: ImsClickVtButtonData) {
        val callee: Callee = clickData.dialerCallInfo
        Logger2.info(
            "RCS-ImsUiManager",
            "setOnLongClickVtButton userNumber : " + callee.phoneNumber + ", fromDialer : " + clickData.isFromDialer +
                    ", accountHandle : " + clickData.simSlot + ", slotId : " + clickData.slotId
        )
        clickData.clickPosition = resolveSlotId(clickData.slotId)
        callee.contactName = clickData.name
        if (hasSelfManagedAccounts()) {
            return
        }
        if (getVideoCallMenuStatus() != 0 && !CscFeatureUtil.isDuoVideoCallLongTouchPopupDisabled() &&
            !isDuoVideoCallOnly && !isVideoCallAlwaysDisabled(clickData.clickPosition)
        ) {
            showSelectionDialog(clickData)
        } else {
            Logger2.debug("RCS-ImsUiManager", "VideoCall selection dialog is disabled")
        }
    }

    /**
     * This is the dialer version of getVideoCallIcon, with the same order: self-managed account
     * icon, then Duo, then the SIM icons. Unlike getLteVideoCallIcon, its always-ask branch
     * applies whatever slot the data carries.
     */
    fun getDialerVideoCallIcon(data: ImsVideoCallData): VideoCallIconData {
        ModelNameUtils.logInfoWithInt(data.slotId, "getDialerVideoCallIcon slotId : ", "RCS-ImsUiManager")
        val slotId = resolveSlotId(data.slotId)
        val accounts = getSelfManagedAccounts()
        val hasAccounts = accounts.isNotEmpty()
        val imsUiType = data.imsUiType
        val invalid = CallAppChoice.INVALID
        if (hasAccounts) {
            val p = getCommunicationIcon(data.slotId, slotId, imsUiType, true, data.label, accounts)
            if (isSelectableIcon(p)) return p
        } else if (isDuoAvailable() && isVideoCallAvailable(slotId)) {
            val duo = duoUiVideoCall
            Logger2.debug("RCS-DuoUiVideoCall", "getDialerVideoCallIcon")
            var duoIcon = VideoCallIconData()
            val duoDependency = duo.dependency
            if ((duoDependency.duoModel as DuoModelImpl).videoCallingMode == 0) {
                // In Duo mode 0, UI type 5 gets a fixed INVALID-style icon. Other types get an
                // ALWAYS_ASK icon whose tint follows RTT only when the Duo helper has an RTT icon
                // style.
                if (imsUiType == 5) {
                    duoIcon.icon = TintedIcon(2131230980, -1)
                    duoIcon.iconStyle = invalid
                } else {
                    if (duo.hasRttIconStyle()) {
                        val tint = if ((duoDependency.rttModel as RttModel).isRttCallEnabled()) 2131100028 else 2131100029
                        duoIcon.icon = TintedIcon(2131231577, tint)
                    } else {
                        duoIcon.icon = TintedIcon(2131231577, 2131100028)
                    }
                    duoIcon.iconStyle = CallAppChoice.ALWAYS_ASK
                    duoIcon.subText = duo.context.getString(2131953485)
                }
            } else {
                duoIcon = duo.getVideoIcon(imsUiType)
            }
            return duoIcon
        }

        val dependency = imsManagerDependency
        if ((dependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
            var simSlot = 0
            val isSim1Capable: Boolean = isVideoCallCapable(0)
            val isSim2Capable: Boolean = isVideoCallCapable(1)
            // With non-telephony phone accounts, two capable SIMs give the dialer chooser icon.
            // One capable SIM gives that SIM's own icon, badged by setSimSlot. The result is
            // returned only when its style is not INVALID.
            if (dependency.simModel.isPhoneAccountNotTelephony()) {
                var videoCallIcon = VideoCallIconData()
                val p3: VideoCallIconData = getImsVideoCallIcon(data, 0)
                val p4: VideoCallIconData = getImsVideoCallIcon(data, 1)
                if (isSim1Capable && isSim2Capable) {
                    videoCallIcon = getChooserIcon(imsUiType, true)
                } else {
                    if (isSim1Capable) {
                        videoCallIcon = p3
                    } else if (isSim2Capable) {
                        simSlot = 1
                        videoCallIcon = p4
                    } else {
                        simSlot = -1
                    }
                    if (simSlot != -1) {
                        setSimSlot(videoCallIcon, simSlot)
                    }
                }
                if (videoCallIcon.iconStyle != invalid) {
                    return videoCallIcon
                }
            }

            val isRttMode: Boolean = (dependency.rttModel as RttModel).isRttCallEnabled()
            val p2: VideoCallIconData
            // With no capable SIM, the icon is INVALID. With the ATT op style, UI type 5 gets a
            // fixed INVALID icon. Other types get a DEFAULT_PHONE icon whose tint depends on RTT.
            // All other op styles get a fixed DEFAULT_PHONE icon.
            if (!isSim1Capable && !isSim2Capable) {
                p2 = VideoCallIconData(TintedIcon(-1, -1), invalid)
            } else {
                val isOpStyleATT = "ATT" == CscFeatureUtil.getImsOpStyle()
                val defaultPhone = CallAppChoice.DEFAULT_PHONE
                if (isOpStyleATT) {
                    if (imsUiType == 5) {
                        p2 = VideoCallIconData(TintedIcon(2131230980, -1), invalid)
                    } else {
                        p2 = VideoCallIconData(TintedIcon(-1, -1), invalid)
                        p2.icon = if (isRttMode) TintedIcon(2131231586, 2131100038) else TintedIcon(2131231586, 2131100029)
                        p2.iconStyle = defaultPhone
                        p2.subText = ModelNameUtils.getStringResource(2131953485, "getString(...)")
                    }
                } else {
                    p2 = VideoCallIconData(TintedIcon(2131231586, 2131100028), defaultPhone)
                    p2.subText = ModelNameUtils.getStringResource(2131953485, "getString(...)")
                }
            }
            return p2
        }

        // Outside always-ask mode, the resolved slot gives the icon. The common video call subtext
        // is set only on icons that are not INVALID.
        val p5: VideoCallIconData
        if (dependency.imsModel.isSimMobility(slotId)) {
            p5 = imsUiSimMobility.getDialerVideoCallIconResId(imsUiType, data.ringing, data.muted, data.held, slotId)
        } else {
            p5 = getVideoInterface(slotId).getDialerVideoCallIconResId(data.imsUiType, data.ringing, data.muted, data.held, slotId)!!
        }
        if (p5.iconStyle != invalid) {
            p5.subText = context.getString(2131953485)
        }
        return p5
    }

    fun showVideoCallSettingDialog(context: Context, fragmentManager: FragmentManager) {
        // Both slots' VT state is set up before the default slot's interface prepares its popup
        // with the caller's fragment manager.
        initVideoInterfaces()
        getVideoInterface(resolveSlotId(-1)).prepareVideoCallPopup(context, fragmentManager)
    }

    fun getVideoIcon(slotId: Int, type: Int): TintedIcon {
        val resolvedSlotId = resolveSlotId(slotId)
        val isOpStyleKOR = CscFeatureUtil.isOpStyleKOR()
        // The same KOR rule as in getCallIcon applies: the interface comes from the resolved slot,
        // but the caller's slot is passed through unchanged when the op style is KOR.
        return getCallInterface(resolvedSlotId).getDialerVoiceCallIcon(if (!isOpStyleKOR) resolvedSlotId else slotId, type)
    }

    /**
     * The keypad's call button icon for a slot, under the name the keypad button helpers use: the
     * dialer voice call icon of getVideoIcon (with its Wi-Fi calling variant).
     */
    fun getCarrierIcon(slotId: Int, type: Int): TintedIcon = getVideoIcon(slotId, type)

    /**
     * The icon of one SIM's call button when the keypad shows a button per SIM: the multi-SIM call
     * icon with that SIM's badge (type 4 = the keypad's drawables).
     */
    fun getDialerCallIcon(slotId: Int, type: Int): TintedIcon = getSimCallIcon(slotId, type)

    fun showVideoCallDialog(data: ImsClickVtButtonData) {
        // Nothing happens unless the click came from an AppCompatActivity. The dialog receives
        // both SIM interfaces, the SIM-mobility provider and each slot's SIM-mobility flag as they
        // are at this moment.
        if (data.activity is AppCompatActivity) {
            val sim1Interface = sim1VideoInterface
            val sim2Interface = sim2VideoInterface
            val videoCallUiSimMobility = imsUiSimMobility
            val dependency = imsManagerDependency
            val simMobilitySim1 = dependency.imsModel.isSimMobility(0)
            val simMobilitySim2 = dependency.imsModel.isSimMobility(1)
            val imsModel = dependency.imsModel
            val dialogFragment = SimSelectionDialog.showDialog(
                data, sim1Interface, sim2Interface, videoCallUiSimMobility,
                simMobilitySim1, simMobilitySim2, imsModel
            )
            videoCallDialog = dialogFragment
            val dialog = dialogFragment.dialog
            // A DialogFragment may not have created its Dialog yet right after being shown. When
            // it has not, no dismiss listener is attached.
            if (dialog != null) {
                dialog.setOnDismissListener(DismissHandler(3, this))
            }
        }
    }

    /**
     * The CSC IMS op style is used for every slot. The exception is EUX carriers, where each
     * slot's op style comes from the carrier features, or is empty if the feature is off. A null
     * CSC value becomes an empty string.
     */
    fun getImsOpStyleForSlot(slotId: Int): String? {
        var opStyle: String? = CscFeatureUtil.getImsOpStyle()
        Logger2.debug("RCS-ImsUiManager", "getImsOpStyle() opStyle : " + opStyle + ", salesCode : " + (salesCode.value as String) + " slotId : " + slotId)
        if (isEuxCarrier()) {
            val carrierFeatureModel: CarrierFeatureModel = imsManagerDependency.carrierFeatureModel as CarrierFeatureModel
            opStyle = if (carrierFeatureModel.isCarrierFeatureEnabled()) {
                (carrierFeatureModel.carrierFeatures as CarrierConfig).getImsOpStyle(slotId)
            } else {
                ""
            }
            Logger2.debug("RCS-ImsUiManager", "getImsOpStyle() CarrierFeature imsOpStyle[$slotId] : $opStyle")
        } else if (opStyle == null) {
            opStyle = ""
        }
        return opStyle
    }

    /**
     * Serializable click data and the SIM-mobility flags go into the arguments. The interfaces and
     * the model cannot be put in a Bundle, so they are set straight on the fragment, and
     * retainInstance keeps that fragment across configuration changes. A dialog already shown
     * under the same tag is dismissed first, so only one is visible.
     */
    fun showSelectionDialog(clickData: ImsClickVtButtonData) {
        val activity = clickData.activity
        if (activity is AppCompatActivity) {
            val sim1Interface: ImsVideoCallCommon = sim1VideoInterface
            val sim2Interface: ImsVideoCallCommon = sim2VideoInterface
            val simMobility = imsUiSimMobility
            val dependency = imsManagerDependency
            val simMobilitySim1: Boolean = dependency.imsModel.isSimMobility(0)
            val simMobilitySim2: Boolean = dependency.imsModel.isSimMobility(1)
            val imsModel = dependency.imsModel
            val bundle = Bundle()
            bundle.putSerializable("data", clickData)
            bundle.putBoolean("sim1_sim_mobility", simMobilitySim1)
            bundle.putBoolean("sim2_sim_mobility", simMobilitySim2)
            val dialogFragment = VideoCallSelectionDialogFragment()
            dialogFragment.retainInstance = true
            try {
                dialogFragment.arguments = bundle
                dialogFragment.imsVideoCallPrimary = sim1Interface
                dialogFragment.imsVideoCallSecondary = sim2Interface
                dialogFragment.videoCallIconProvider = simMobility
                dialogFragment.selectionData = clickData
                dialogFragment.imsModelInterface = imsModel
                val fragmentManager = activity.supportFragmentManager
                val fragment = fragmentManager.findFragmentByTag("VideoCallSelectionDialog")
                if (fragment != null) {
                    (fragment as DialogFragment).dismiss()
                }
                dialogFragment.show(fragmentManager, "VideoCallSelectionDialog")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Whether IMS messaging is enabled for the slot. The dialpad offers its message button only
     * then.
     */
    fun isMessageAvailable(slotId: Int): Boolean =
        imsManagerDependency.imsManager.isImsMessageEnabled(slotId)

    fun getMessageIcon(number: String?, type: Int, slotId: Int): TintedIcon {
        // The message interface is chosen by the resolved slot. The icon request itself gets the
        // caller's original slot, which may be -1.
        val messageInterface = if (resolveSlotId(slotId) == 1) sim2MessageInterface else sim1MessageInterface
        return messageInterface.getImsMsgIcon(number, type, slotId)
    }

    /**
     * The popup is built from the click data, the account list and whether the number is an
     * emergency number. It is then wired to the activity's orientation, lifecycle and layout, and
     * dismissed on SIM or airplane mode changes. Finally it is sized from its measured rows,
     * placed beside its anchor, and shown.
     */
    fun showSelfManagedPopup(data: ImsClickVtButtonData, list: List<PhoneAccountWrapper>) {
        LogHelper.logWithCount(list.size, "SelfManagedPhoneAccount Size ", "RCS-ImsUiManager")
        val dependency = imsManagerDependency
        val telephonyModel = dependency.telephonyModel
        val geniusNumber = data.dialerCallInfo.phoneNumber
        val isEmergencyNumber = (telephonyModel as TelephonyModel).isEmergencyNumber(geniusNumber)
        // The adapter is given the default slot's op style, with null turned into an empty string.
        val opStyle = getImsOpStyleForSlot(resolveSlotId(-1))
        val callFromType = data.entryPoint
        // This uses the same screen id table as dispatchVideoCall. The detail ids are specific to
        // this popup, and ordinals not listed send an empty string.
        val screenId = when (callFromType.ordinal) {
            1, 2 -> "501"
            3 -> "113"
            4 -> "101"
            5 -> "111"
            6, 7 -> "104"
            8 -> "120"
            9 -> "121"
            10 -> "508"
            else -> ""
        }
        val detailId = when (callFromType.ordinal) {
            1 -> "5306"
            2 -> "5121"
            3 -> "1816"
            5 -> "1811"
            6 -> "1806"
            8 -> "1821"
            9 -> "1831"
            10 -> "5602"
            else -> ""
        }
        StatisticLogger.sendLog(screenId, detailId)
        solutionPopup = null
        val popup = VideoSolutionPopup(data, list, isEmergencyNumber, dependency)
        solutionPopup = popup
        val sim1Interface = sim1VideoInterface
        val sim2Interface = sim2VideoInterface
        val simMobility = imsUiSimMobility
        val popupData = popup.clickData
        val adapter = VideoSolutionAdapter(popup, simMobility, sim1Interface, sim2Interface, opStyle ?: "", popupData.activity)
        popup.setAdapter(adapter)
        popup.setDropDownGravity(8388611)
        var isSemPlatform: Boolean
        // If the platform method is missing, NoSuchMethodError is caught and the build is treated
        // as non-SEM.
        try {
            // A Samsung (SEM) platform build declares Build.VERSION.SEM_PLATFORM_INT.
            isSemPlatform = PlatformUtil.getSemPlatformInt() > 0
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            isSemPlatform = false
        }
        popup.v(!isSemPlatform)
        val activity = popupData.activity
        // The popup stores the orientation listener, so it can be stopped later, and watches the
        // activity's lifecycle and global layout. The cast assumes the click data's activity is an
        // AppCompatActivity.
        val orientationListener = OrientationListener(popup, activity, 2)
        popup.orientationEventListener = orientationListener
        orientationListener.enable()
        popup.setOnDismissListener(VideoSolutionDismissListener(popup))
        (activity as AppCompatActivity).lifecycle.addObserver(popup)
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(popup.updateListener)

        val simStateDisposables = popup.primaryCallback
        // Each of the popup's two disposable containers is cleared before use, so each holds
        // exactly one subscription.
        simStateDisposables.clear()
        val popupDependency = popup.imsDependency
        val simState = (popupDependency.simModel as SimModel).observeSimState()
        val simStateObservable = simState
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        // Any SIM state change dismisses the popup, whose entries depend on the SIMs.
        simStateDisposables.add(simStateObservable.subscribe({ popup.dismiss() }, onError, onComplete))
        val airplaneModeDisposables = popup.secondaryCallback
        airplaneModeDisposables.clear()
        val airplaneModeObservable = (popupDependency.settingModel as SettingModelImpl)
            .loadByName("AIRPLANE_MODE_ON")
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
        // The popup is dismissed only when the airplane mode value reports a change.
        airplaneModeDisposables.add(airplaneModeObservable.subscribe({ isChanged ->
            val changed = isChanged as Boolean
            DebugLogHelper.logBool("isChanged : ", "VideoSolutionPopup", changed)
            if (changed) {
                popup.dismiss()
            }
        }, onError, onComplete))

        // Anchor location is shifted to the icon inside the anchor view
        val anchorView = popup.anchorView
        val location = popup.locationOnScreen
        if (anchorView != null) {
            anchorView.getLocationInWindow(location)
            if (anchorView is ImageView) {
                anchorView.height
            } else if (anchorView is ViewGroup) {
                val childCount = anchorView.childCount
                for (i in 0 until childCount) {
                    val childAt = anchorView.getChildAt(i)
                    if (childAt is ImageView) {
                        val rect = Rect()
                        childAt.getDrawingRect(rect)
                        // The anchor is offset by half the space around the first ImageView child.
                        // For example, an anchor 120 px wide whose icon's drawing rect ends at 48
                        // gives anchorX (120 − 48) / 2 = 36, and the screen location is moved by
                        // the same amounts. An ImageView anchor gets no offset.
                        popup.anchorX = (anchorView.width - rect.right) shr 1
                        popup.anchorY = (anchorView.height - rect.bottom) shr 1
                        anchorView.height
                        location[0] += popup.anchorX
                        location[1] += popup.anchorY
                        break
                    }
                }
            }
        }
        val background = popup.background
        val padding = popup.backgroundPadding
        if (background != null) {
            // The background's padding is added to the height below, but not to the width.
            background.getPadding(padding)
        }
        val heightParent = FrameLayout(activity)
        // A spec of size 0 and mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
        // size. The previous row view is passed back to getView for reuse. For example, three 144
        // px rows with 16 px top and bottom padding give a height of 464.
        val heightWidthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val heightHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val count = adapter.count
        var totalHeight = 0
        var heightItemView: View? = null
        for (i in 0 until count) {
            val itemView = adapter.getView(i, heightItemView, heightParent)
            itemView.measure(heightWidthSpec, heightHeightSpec)
            totalHeight = itemView.measuredHeight + totalHeight
            heightItemView = itemView
        }
        val popupHeight = totalHeight + padding.top + padding.bottom
        // This check accepts the MATCH_PARENT and WRAP_CONTENT values, -1 and -2. A sum of
        // measured heights and paddings is not negative.
        if (popupHeight < 0 && -2 != popupHeight && -1 != popupHeight) {
            throw IllegalArgumentException("Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.")
        }
        popup.height = popupHeight
        var display: Display
        try {
            // activity.display can be null or throw on some API levels. The window manager's
            // default display is then used. Real metrics cover the full display, including system
            // bars.
            display = activity.display!!
        } catch (e: Throwable) {
            Logger2.error("ImsUiUtil", e.message)
            display = activity.windowManager.defaultDisplay
        }
        val metrics = popup.displayMetrics
        display.getRealMetrics(metrics)
        val widthParent = FrameLayout(activity)
        val widthWidthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val widthHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val count1 = adapter.count
        var maxWidth = 0
        var viewType = 0
        var widthItemView: View? = null
        for (i in 0 until count1) {
            // The reused view is dropped whenever the row type changes, so no row is bound into
            // another type's view. The popup's width is that of its widest row.
            val itemViewType = adapter.getItemViewType(i)
            if (itemViewType != viewType) {
                viewType = itemViewType
                widthItemView = null
            }
            val itemView = adapter.getView(i, widthItemView, widthParent)
            itemView.measure(widthWidthSpec, widthHeightSpec)
            val measuredWidth = itemView.measuredWidth
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth
            }
            widthItemView = itemView
        }
        popup.width = maxWidth
        val margin = activity.resources.getDimensionPixelSize(2131166813)
        popup.u()
        // From the contact menu, the popup is moved left by its own width plus the margin, and
        // only when the anchor's window y is 0.
        if (popupData.entryPoint == EntryPoint.CONTACT_MENU) {
            if (location[1] == 0) {
                popup.horizontalOffset = -popup.width - margin
            }
        } else {
            val anchor = popup.anchorView!!
            // The popup starts at the anchor's top plus the icon's vertical offset. If the
            // anchor's y plus the popup height is more than the window height minus the top and
            // bottom insets, the popup opens upward. For example, 2000 px available, an anchor at
            // 1800 and a 464 px popup give 2264 > 2000, so it flips.
            popup.verticalOffset = -anchor.height + popup.anchorY
            val windowInsets = activity.windowManager.currentWindowMetrics.windowInsets
            var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
            val displayCutout = windowInsets.displayCutout
            if (displayCutout != null) {
                // For each side, the larger of the navigation bar inset and the display cutout's
                // safe inset is used.
                insets = Insets.max(
                    insets,
                    Insets.of(
                        displayCutout.safeInsetLeft, displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight, displayCutout.safeInsetBottom
                    )
                )
            }
            val insetHeight = insets.top + insets.bottom
            val availableHeight = activity.windowManager.currentWindowMetrics.bounds.height() - insetHeight
            val anchorY = location[1]
            val currentHeight = popup.height
            if (availableHeight < anchorY + currentHeight) {
                popup.verticalOffset = -currentHeight - popup.anchorY
            }
            val horizontalOffset = popup.anchorX
            popup.horizontalOffset = horizontalOffset
            val widthPixels = metrics.widthPixels
            val anchorX = location[0]
            val popupWidth = popup.width
            // If the popup would run past the screen's right edge less the margin, it is moved
            // left so that its right edge sits a margin from that edge. For example, width 1080,
            // anchor x 800, popup width 400, margin 24 and anchorX 36 give an offset of 1080 − 24
            // − 400 − 800 + 36 = −108. If that moves the popup's right end left of the anchor's
            // width, the popup is aligned to the anchor's right side instead.
            if (widthPixels < anchorX + popupWidth + margin) {
                popup.horizontalOffset = widthPixels - margin - popupWidth - anchorX + horizontalOffset
                val right = popup.horizontalOffset + popupWidth
                if (right < popup.anchorView!!.width) {
                    popup.horizontalOffset = popup.anchorView!!.width - popup.width - popup.anchorX
                }
            }
        }
        val listener = popupListener
        // The optional listener hears onCreate before the popup is shown.
        listener?.onCreate()
        val itemSimMobility = imsUiSimMobility
        val itemSim1Interface = sim1VideoInterface
        val itemSim2Interface = sim2VideoInterface
        val duo = duoUiVideoCall
        val itemListener = popupListener
        val callModel = callModelUiManager
        // Clicks on popup items use the interfaces captured here. If initialize() runs later, the
        // popup keeps the old ones.
        popup.setOnItemClickListener(VideoSolutionItemClickListener(popup, itemSimMobility, itemSim1Interface, itemSim2Interface, callModel, duo, itemListener))
        popup.show()
        popup.x(0)
    }

    fun getSimCallIcon(slotId: Int, type: Int): TintedIcon {
        // Only the choice of call interface resolves the slot. getMultiSimCallIcon receives the
        // caller's slot as given.
        return getCallInterface(slotId).getMultiSimCallIcon(slotId, type)
    }

    /**
     * Calls run only when the Duo package is installed; otherwise only a log line is written. A
     * single number is placed as an ordinary Duo call, and two or more as a Duo group call.
     */
    fun placeGroupVideoCall(activity: Activity, numbers: ArrayList<String>, callFromType: EntryPoint) {
        DialerHelper.reportCallFrom(callFromType)
        if ((imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled) {
            if (numbers.size == 1) {
                duoUiVideoCall.placeCall(activity, numbers[0])
            } else {
                duoUiVideoCall.placeGroupCall(activity, numbers)
            }
        } else {
            Logger2.debug("RCS-ImsUiManager", "Duo package is not available")
        }
    }

    override fun onFenmeVanStateChanged() {
        Logger2.debug("RCS-ImsUiManager", "onFenmeVanStateChanged")
        // Code 104 goes through the 1000 ms debounced UI stream, so quick repeats give one
        // refresh.
        updateUi(104)
    }

    /**
     * The icon keeps its image and tint and gains the SIM's badge resource. index is set to the
     * slot, which stops getLteVideoCallIcon from overwriting the subtext with the unbadged form.
     * The subtext reads as the SIM name, a comma, then the common video call string.
     */
    fun setSimSlot(videoCallIcon: VideoCallIconData, simSlot: Int) {
        val dependency = imsManagerDependency
        val simIconResId = (dependency.simModel as SimModel).getSimIconResId(simSlot)
        val icon = videoCallIcon.icon
        val iconRes = icon.icon
        val tintColor = icon.tintColor
        videoCallIcon.icon = TintedIcon(iconRes, simIconResId, tintColor)
        videoCallIcon.index = simSlot
        videoCallIcon.subText = dependency.simModel.getSimName(simSlot) + ", " + context.getString(2131953485)
    }

    /**
     * The first self-managed account whose package name begins phoneAccountName decides. The Duo
     * package leads to a Duo group call. Accounts that support group calls go through the call
     * model with the first number as the main recipient. Accounts with a group intent action are
     * started through ZenreRoModel. If no account matches, nothing is placed. With no self-managed
     * accounts, the call goes to Duo.
     */
    fun placeGroupVideoCallWithAccount(
        activity: Activity,
        phoneAccountName: String,
        numbers: ArrayList<String>,
        bundle: Bundle?,
        callFromType: EntryPoint
    ) {
        if (hasSelfManagedAccounts()) {
            for (account in getSelfManagedAccounts()) {
                if (!TextUtils.isEmpty(account.packageName)) {
                    val packageName = account.packageName!!
                    if (phoneAccountName.startsWith(packageName)) {
                        if (TextUtils.equals("com.google.android.apps.tachyon", packageName)) {
                            placeGroupVideoCall(activity, numbers, callFromType)
                            return
                        }
                        DialerHelper.reportCallFromWithDetail(callFromType, account.label)
                        val accountBundle = account.accountBundle
                        if (accountBundle.isCapabilitySupportGroupCall) {
                            val phoneNumber = numbers[0]
                            val callModel = callModelUiManager
                            val phoneAccountId = account.id
                            Logger2.info(
                                "CallModelUiManager",
                                "placeVideoGroupCallWithRecipients phoneAccountId : " + phoneAccountId + " recipient : " +
                                        numbers.size + "phoneNumber : " + phoneNumber
                            )
                            // runIfNotSatCall receives the group call task, which carries the
                            // account id and all recipients, along with the first number.
                            callModel.runIfNotSatCall(null, null, phoneNumber, GroupVideoCallAction(callModel, phoneNumber, phoneAccountId, numbers, 5))
                            return
                        }
                        if (!TextUtils.isEmpty(accountBundle.intentActionVideoGroupCall)) {
                            (imsManagerDependency.zenreRoModel as ZenreRoModel).startGroupVideoCall(activity, account, ArrayList<String?>(numbers), bundle)
                            return
                        }
                        Logger2.info("RCS-ImsUiManager", "startGroupVideoCall empty IntentGroupAction")
                        return
                    }
                }
            }
            return
        }
        placeGroupVideoCall(activity, numbers, callFromType)
    }

    /**
     * A SIM counts as video capable when always-ask mode has some capable SIM and no slot was
     * given, or when the resolved slot is capable. ZenreRoModel then turns the account name, the
     * account list and that flag into a package name, which getVideoCallIconForAccount draws.
     */
    fun getCommunicationIcon(
        slotId: Int,
        resolvedSlotId: Int,
        imsUiType: Int,
        isDialer: Boolean,
        phoneAccountName: String?,
        accounts: List<PhoneAccountWrapper>
    ): VideoCallIconData {
        val dependency = imsManagerDependency
        val isVideoCallCapable = (dependency.simModel as SimModel).isPreferredSimAlwaysAsk() && isAnySimVideoCapable() && slotId == -1 ||
                isVideoCallCapable(resolvedSlotId)
        val zenreRoModel = dependency.zenreRoModel
        val accountName = phoneAccountName ?: ""
        return getVideoCallIconForAccount(
            accounts,
            (zenreRoModel as ZenreRoModel).getVideoCallType2(accountName, accounts, isVideoCallCapable),
            imsUiType,
            isDialer
        )
    }

    /**
     * In always-ask mode, when no slot was given or the click came from the dialer, non-telephony
     * accounts lead to a popup of both SIM entries when both SIMs are capable. Otherwise the call
     * is dispatched on slot 0 if SIM1 is capable, or slot 1 if not. With telephony accounts, a
     * dialer click on a given slot dispatches at once, and all other clicks open the SIM selection
     * dialog. Outside always-ask mode, the clicked position is dispatched.
     */
    fun placeDefaultVideoCall(data: ImsClickVtButtonData) {
        val dependency = imsManagerDependency
        if ((dependency.simModel as SimModel).isPreferredSimAlwaysAsk() && (data.slotId == -1 || data.isFromDialer)) {
            if (dependency.simModel.isPhoneAccountNotTelephony()) {
                val isSim1Capable = isVideoCallCapable(0)
                val isSim2Capable = isVideoCallCapable(1)
                if (isSim1Capable && isSim2Capable) {
                    val phoneAccounts = ArrayList<PhoneAccountWrapper>()
                    addSimAccounts(phoneAccounts, data)
                    showSelfManagedPopup(data, phoneAccounts)
                } else {
                    // The chosen slot is written back into the click data, so the handler reached
                    // through dispatchVideoCall sees the same slot.
                    data.simSlot = if (isSim1Capable) 0 else 1
                    dispatchVideoCall(data, data.simSlot)
                }
            } else if (data.isFromDialer && data.slotId != -1) {
                dispatchVideoCall(data, data.clickPosition)
            } else {
                showVideoCallDialog(data)
            }
            return
        }
        dispatchVideoCall(data, data.clickPosition)
    }

    fun unregisterPackageReceiver() {
        // The popup reference is always dropped, even when no receiver is registered.
        solutionPopup = null
        val helper = packageReceiver
        if (helper.receiver != null) {
            try {
                Logger2.getAppContext().unregisterReceiver(helper.receiver as PackageChangedReceiver)
            } catch (e: IllegalArgumentException) {
                Logger2.info("ImsZenreRoStateManger", "unregisterPackageChangedListener error : $e")
            } finally {
                helper.receiver = null
            }
        }
    }

    /**
     * Only -1 is resolved. It becomes the data SIM while the soft phone is available, otherwise
     * the default voice slot. If that is still -1, the result is 0, so the method never returns
     * -1. For example, -1 with no soft phone and default voice slot 1 gives 1, and any other input
     * is returned as is.
     */
    fun resolveSlotId(slotId: Int): Int {
        var slot = slotId
        if (slot == -1) {
            slot = if (isSoftPhoneAvailable()) {
                preferredDataSim
            } else {
                (imsManagerDependency.telephonyModel as TelephonyModel).getDefaultVoiceSlot()
            }
        }
        return if (slot == -1) 0 else slot
    }

    fun unregisterUiUpdateListener(imsUiListener: IdChangeListener) {
        Logger2.debug("RCS-ImsUiManager", "unregisterUiUpdateListener : $imsUiListener")
        uiUpdateListeners.remove(imsUiListener)
    }

    /**
     * For a call log entry whose account name is set and is neither the telephony nor the
     * messaging component, the first account whose package name begins that name gives the icon.
     * Duo gets its default icon for the entry's enabled state. Other accounts get their drawable
     * and a subtext chosen by that state. No match gives an empty icon.
     */
    fun getRecentVideoCallIcon(data: ImsVideoCallData): VideoCallIconData {
        ModelNameUtils.logInfoWithInt(data.slotId, "getRecentVideoCallIcon slotId : ", "RCS-ImsUiManager")
        val phoneAccountName = data.phoneAccountName
        Logger2.info("RCS-ImsUiManager", "getRecentVideoCallIcon " + data.number + " phoneAccountName " + phoneAccountName)
        val phoneAccounts = getSelfManagedAccounts()
        if (!isSelfManagedComponent(data.phoneAccountName) && !TextUtils.isEmpty(data.phoneAccountName)) {
            var videoIcon = VideoCallIconData()
            for (account in phoneAccounts) {
                if (TextUtils.isEmpty(account.packageName)) continue
                val accountName = data.phoneAccountName
                val packageName = account.packageName!!
                if (!accountName.startsWith(packageName)) continue
                if ("com.google.android.apps.tachyon" == packageName) {
                    videoIcon = duoUiVideoCall.getDefaultIcon(data.enabled)
                } else {
                    val drawable: Drawable = ColorUtils.getAccountIconDrawable(context, account, true)
                    videoIcon = VideoCallIconData(TintedIcon(drawable, 0), CallAppChoice.THIRD_PARTY_VIDEO)
                    var label = account.label
                    if (label == null) label = ""
                    if (!TextUtils.isEmpty(label)) {
                        val string = context.getString(if (data.enabled) 2131953299 else 2131953300)
                        videoIcon.subText = String.format(string, label)
                    }
                }
                break
            }
            return videoIcon
        }
        // Otherwise the entry's label is tried as a package name. Then the LTE icon is used,
        // replaced by the Duo default icon when it is INVALID, Duo is installed and the account is
        // one of the two components.
        if (!TextUtils.isEmpty(data.label)) {
            val icon = getVideoCallIconForAccount(phoneAccounts, data.label, data.imsUiType, false)
            if (isSelectableIcon(icon)) return icon
        }
        var videoIcon = getLteVideoCallIcon(data)
        if ((imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled &&
            videoIcon.iconStyle == CallAppChoice.INVALID && isSelfManagedComponent(data.phoneAccountName)
        ) {
            videoIcon = duoUiVideoCall.getDefaultIcon(false)
        }
        return videoIcon
    }

    /**
     * When vtOnly is false, every IMS flag of the slot is copied from the IMS manager into the IMS
     * model first. In either case the VT and video call enabled flags are written last.
     * isVtCallEnabledForSlot may set up that slot's VT state as a side effect.
     */
    fun updateImsDefaultConfig2(slotId: Int, vtOnly: Boolean) {
        val dependency = imsManagerDependency
        val im = dependency.imsManager
        val imsModel = dependency.imsModel
        if (!vtOnly) {
            LogFormatter.logIntBetween(slotId, "updateImsDefaultConfig(", ") : all", "RCS-ImsUiManager")
            imsModel.setVolte(slotId, im.isVoLteAvailable(slotId))
            imsModel.setVolteSetting(slotId, im.isVoLteSettingOn(slotId))
            imsModel.setVoWiFi(slotId, im.isVowifiEnabled(slotId))
            imsModel.setImsRegistration(slotId, im.isImsRegistered(slotId))
            val managerImsModel = im.imsModel
            // The RCS registration and UP support of slots 0 and 1 are read for that slot. Any
            // other slot number reads the default RCS slot.
            imsModel.setRcsRegistration(
                slotId,
                when (slotId) {
                    0 -> managerImsModel.isRcsRegistered(0)
                    1 -> managerImsModel.isRcsRegistered(1)
                    else -> managerImsModel.isRcsRegistered(im.defaultRcsSlot())
                }
            )
            imsModel.setRcsUpSupported(
                slotId,
                when (slotId) {
                    0 -> managerImsModel.isRcsUpSupported(0)
                    1 -> managerImsModel.isRcsUpSupported(1)
                    else -> managerImsModel.isRcsUpSupported(im.defaultRcsSlot())
                }
            )
            imsModel.setEabMenuShow(slotId, im.isEabMenuShown(slotId))
            imsModel.setLvcSetting(slotId, im.isLvcSettingOn(slotId))
        } else {
            LogFormatter.logIntBetween(slotId, "updateImsDefaultConfig(", ") : vt_call_enabled", "RCS-ImsUiManager")
        }
        imsModel.setVtCallEnabled(slotId, isVtCallEnabledForSlot(slotId))
        imsModel.setVideoCallEnabled(slotId, im.isVideoCallEnabled(slotId))
    }

    fun updateUi(type: Int) {
        Logger2.debug("RCS-ImsUiManager", "updateUi : $type")
        // The value reaches the UI callback only after 1000 ms with no newer value.
        uiUpdateSubject.onNext(type)
    }

    /**
     * In always-ask mode with no slot given, the number's icon is read for both SIMs. Two capable
     * SIMs give the chooser icon, one gives that SIM's badged icon, and the result is returned
     * unless INVALID. Otherwise a generic DEFAULT_PHONE icon is returned if any SIM is capable,
     * INVALID if none is.
     */
    fun getLteVideoCallIcon(data: ImsVideoCallData): VideoCallIconData {
        LogHelper.logWithTwoInts("getViLteVideoCallIcon imsUiType : ", data.imsUiType, ", slotId : ", data.slotId, "RCS-ImsUiManager")
        val dependency = imsManagerDependency
        val isAlwaysAsk = (dependency.simModel as SimModel).isPreferredSimAlwaysAsk()
        val imsUiType = data.imsUiType
        val number = data.number
        val invalid = CallAppChoice.INVALID
        if (isAlwaysAsk && data.slotId == -1) {
            var simSlot = 0
            val isSim1Capable: Boolean = isVideoCallCapable(0)
            val isSim2Capable: Boolean = isVideoCallCapable(1)
            if (dependency.simModel.isPhoneAccountNotTelephony()) {
                var videoCallIcon = VideoCallIconData()
                val sim1Icon: VideoCallIconData = getNumberVideoIcon(number, imsUiType, 0)
                val sim2Icon: VideoCallIconData = getNumberVideoIcon(number, imsUiType, 1)
                if (isSim1Capable && isSim2Capable) {
                    videoCallIcon = getChooserIcon(imsUiType, false)
                } else {
                    if (isSim1Capable) {
                        videoCallIcon = sim1Icon
                    } else if (isSim2Capable) {
                        videoCallIcon = sim2Icon
                        simSlot = 1
                    } else {
                        simSlot = -1
                    }
                    if (simSlot != -1) {
                        setSimSlot(videoCallIcon, simSlot)
                    }
                }
                if (videoCallIcon.iconStyle != invalid) {
                    return videoCallIcon
                }
            }
            val videoCallIcon = VideoCallIconData(TintedIcon(-1, -1), invalid)
            if (isSim1Capable || isSim2Capable) {
                videoCallIcon.icon = TintedIcon(2131231643, 2131100036)
                videoCallIcon.iconStyle = CallAppChoice.DEFAULT_PHONE
                videoCallIcon.subText = ModelNameUtils.getStringResource(2131953485, "getString(...)")
            }
            Logger2.debug("RCS-ImsIconUtil", "isPreferredSimAlwaysAsk videoCallIcon : $videoCallIcon")
            Logger2.debug("RCS-ImsUiManager", "isPreferredSimAlwaysAsk videoCallIcon : $videoCallIcon")
            return videoCallIcon
        }
        val resolvedSlotId = resolveSlotId(data.slotId)
        val p2 = getNumberVideoIcon(number, imsUiType, resolvedSlotId)
        // A SIM badge is added only when two SIMs are inserted, the caller named a slot, and
        // skipSimIcon is off. The common subtext is set only on icons that are not INVALID and not
        // already badged.
        if (dependency.simModel.isMultiSimInserted() && data.slotId != -1 && !data.skipSimIcon) {
            setSimSlot(p2, resolvedSlotId)
        }
        if (p2.iconStyle != invalid && p2.index == -1) {
            p2.subText = context.getString(2131953485)
        }
        Logger2.debug("RCS-ImsUiManager", "getViLteVideoCallIcon videoCallIcon : $p2")
        return p2
    }

    companion object {
        @JvmStatic
        fun isSelfManagedComponent(component: String?): Boolean {
            return "com.android.phone/com.android.services.telephony.TelephonyConnectionService" == component ||
                    "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" == component
        }

        @JvmStatic
        fun isSelectableIcon(icon: VideoCallIconData): Boolean {
            val iconStyle = icon.iconStyle
            return iconStyle != CallAppChoice.INVALID && iconStyle != CallAppChoice.DEFAULT_PHONE
        }

        @JvmStatic
        fun refreshUiState(manager: ImsUiManager, slotId: Int, explicit: Boolean) {
            val current1 = manager.sim1OpStyle
            val current2 = manager.sim2OpStyle
            val curSlot = (manager.imsManagerDependency.simModel as SimModel).getPreferredVoiceSimSlot()
            Logger2.debug("RCS-ImsUiManager", "refresh sim1ImsOpStyle : $current1 , sim2ImsOpStyle : $current2 isSupportDuoVideoCall : ${manager.isSupportDuoVideoCall} preferredSimSlot : $curSlot")
            manager.initVideoInterfaces()
            manager.updateUi(101)
            if (slotId == -1) {
                manager.updateImsDefaultConfig2(0, explicit)
                manager.updateImsDefaultConfig2(1, explicit)
            } else {
                manager.updateImsDefaultConfig2(slotId, explicit)
            }
        }

        @JvmStatic
        fun findPhoneAccountById(packageName: String?, accounts: List<PhoneAccountWrapper>): PhoneAccountWrapper? {
            for (account in accounts) {
                if (packageName == account.packageName) {
                    return account
                }
            }
            return null
        }
    }
}
