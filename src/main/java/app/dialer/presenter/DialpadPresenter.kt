/*
 * Runs the phone dialpad screen. It holds the typed number, builds the call button row and the
 * keypad, and handles key long presses, menu items and search completion. Calls and other requests
 * go to an action handler. The work is split into parts (button, keypad, search, menu, voicemail,
 * SIM, recents and others). Each part is built lazily from one shared inject object that carries
 * the view, activity, schedulers, this presenter and the model set. Digits live in the number
 * store and drive the fragment, bottom toggle, location lookup and buttons. Rx work runs on io
 * threads and returns on the main thread, and end() disposes every subscription group.
 */
package app.dialer.presenter

import android.view.View
import app.accessibility.AccessibilityDataSource
import app.action.ActionData
import app.action.ActionData as ActionRequest
import actionfactory.ActionHandlerFactory
import app.delegate.ActionHelperCommon
import actions.DialpadActionHandler
import app.dialer.ActionHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.Menu
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.dialpad.toggle.DialPadBottomToggleHelper
import buttonconfig.ButtonConfig
import buttonhelper.CallButtonHelper
import buttonlayout.ButtonLayout
import buttonlayouts.DualButtonLayout
import buttonstyles.AltButtonLayout
import buttonvariants.DualAltButtonLayout
import app.callmessage2.CallMessageMenu
import app.callmessage2.CallMessageMenuHolder
import app.dialer.carrier.CarrierFeatureModel
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.DialpadCallButtonLayout
import com.samsung.android.scloud.lib.setting.k_2
import app.factory3.CommonUtils
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty
import action.helper.IntentLauncher
import app.device2.DeviceCapabilityModel
import app.datasource2.DeviceProperties
import dialpad.DialRequestSource
import dialpad3.DialpadButtonPresenter
import dialpad3.DialpadKeypadPresenter
import dialpad3.DialpadMenuPresenter
import dialpad3.DialpadPresenterInjectData
import dialpad3.DialpadSearchImpl
import dialpad3.ToneEndCallback
import dialpad3.SearchResultTask
import dialpad3.DialpadSearchSwipeImpl
import dialpad3.DialpadSimDelegate
import app.dialpad3.DialpadCarrierMatchImpl
import app.dialer.impl.DialpadIntentHandler
import dialpad3.DialpadSearchBase as DialpadSpeedDialImpl
import dialpad3.DialpadFenmeVanPresenter as DialpadStateNotifier
import dialpadimpl.DialpadVoicemailImpl
import dialpadimpl.VoicemailBadge
import dialpad3.DialpadRecentsImpl
import app.calllog9.DialpadUtils
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.exceptions.Exceptions
import app.ims.ImsUiManager
import app.action.ListActionData
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.reflect.DialerHelper
import app.zenlarel.StartEndCallback
import app.location.NumberLocationModel
import logging.LogBuilder
import logging.LogFormat
import app.text.DebugLog
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFromCallable
import app.dialpad.menu.ChmDialpadMenuHelper as ChmMenuHelper
import app.dialpad.menu.SendMessageMenuHelper as ChmRcsMenuHelper
import app.dialpad.menu.CmfMenuHelper
import app.dialpad.menu.DialpadMenuHelper
import app.dialpad.menu.LgtMenuHelper as LguMenuHelper
import app.dialpad.menu.VoicemailDialpadMenuHelper as SprMenuHelper
import app.dialpad.menu.VvmMenuHelper
import query.QueryFactory
import decorator.Decorator
import app.base.service.NotificationManagerWrapper
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import app.phone.AppServices as PhoneCommonModelSet
import app.voicemail.observer.BadgeContentObserver
import app.calls.PhoneUtils
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.internal.functions.Functions
import app.dispatch.Schedulers as SchedulerProvider
import app.settings.SettingModel as SettingsModel
import app.sim2.SimModel
import io.reactivex.rxjava3.core.Single
import observer.CallbackObserver
import app.keystring.model.KeyStringModel as SpecialCharSequenceModel
import app.keystring.model.VelvoLiaData
import app.contacts.tasks.BackgroundTask
import app.loader2.ScParserDataSource
import app.util5.TaggedHolder as NumberStore
import io.reactivex.rxjava3.subjects.MaybeSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.telephony.TelephonyModel
import device.config.DeviceConfigurationModel as ThemeModel
import tone.ToneTypes
import urilog.UriLog
import util.ButtonTintUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import carrier.feature.CarrierFeatureDataSource as VoicemailSettings
import app.data.constants.VoicemailUris as VvmUris
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The constructor values go into the inject object and the action handler. variationType also
 * picks the menu helper and the group call checks. dialpadType reaches the parts only through
 * inject.
 */
class DialpadPresenter(
    view: DialpadFragment,
    val activity: androidx.appcompat.app.AppCompatActivity,
    schedulerProvider: SchedulerProvider,
    val variationType: Int,
    dialpadType: Int,
    val sharedPreferences: SharedPreferences,
    val modelSet: PhoneCommonModelSet
) : IntentLauncher, StartEndCallback {

    /**
     * The watch's keypad screen (DialpadActivity) builds its presenter from one holder of the values the phone's
     * first screen passes one by one (schedulers, dialpad mode and style, preferences, model set).
     */
    constructor(view: DialpadFragment, activity: androidx.appcompat.app.AppCompatActivity, dependencies: com.samsung.android.dialer.dependency.DialpadDependencies) :
        this(view, activity, dependencies.schedulers, dependencies.dialpadMode, dependencies.dialpadStyle,
            dependencies.preferences(activity), dependencies.modelSet)

    /**
     * Whether the typed digits survive a reset of the dialpad tab (DialpadTab's reset clears them
     * otherwise). Nothing in this tree turns it on, so the tab reset always clears them.
     */
    var isInputPreserved: Boolean = false

    companion object {

        /**
         * This flag is process-wide because it lives in the companion object.
         * showImsDialogIfNeeded sets it once the video call setting dialog has been offered, so no
         * later presenter offers the dialog again while it stays true. It is separate from
         * getIsResumed, which reads resultsAppliedOnce.
         */
        @JvmStatic
        var resumed = false

        /**
         * Error sink for the init preload and the tone model creation. It only logs the message,
         * so a failed step is not retried from here. playTone calls createToneModel again as long
         * as the tone model is still null.
         */
        @JvmStatic
        fun onLoadError(e1: Throwable) {
            LogFormat.logMessage("onLoadError : ", e1.message, "DialpadPresenter")
        }
    }

    /**
     * Built once by getMenuHelper and cached. While it is null, the group call, open-to-keypad,
     * send message and virtual number branches of onMenuItemSelected do nothing and report the
     * item as unhandled. dialpadListener reads and writes this same field.
     */
    var menuHelper: DialpadMenuHelper? = null

    /**
     * Passed to the menu helper's getGroupCallType. Its result (10, 20, 30 or another value) picks
     * what the group call menu item does.
     */
    var groupCallState = false

    /**
     * Set by start(). Nothing in this class sets it back to false, end() included.
     */
    var isStarted = false

    var pendingFlag = false

    /**
     * The same fragment the inject object carries as its view. Parts reach it through inject, and
     * this class reaches it through dialpadView or fragment.
     */
    val dialpadView: DialpadFragment = view

    val state = PresenterState()

    /**
     * Kotlin's lazy runs each body on first access. Each part is therefore built only when its
     * accessor is first called, and it reads inject, which is declared further down, only then.
     */
    private val stateNotifierLazy = lazy { DialpadStateNotifier(inject) }
    private val simDelegateLazy = lazy { DialpadSimDelegate(inject) }
    private val buttonImplLazy = lazy { DialpadButtonPresenter(inject) }
    private val keypadImplLazy = lazy { DialpadKeypadPresenter(inject) }
    private val searchImplLazy = lazy { DialpadSearchImpl(inject) }
    private val speedDialImplLazy = lazy { DialpadSpeedDialImpl(inject) }

    /** The speed dial part of the keypad, built on first use (DialpadTab reads it). */
    fun getSpeedDialImpl(): DialpadSpeedDialImpl = speedDialImplLazy.value

    private val voicemailImplLazy = lazy { DialpadVoicemailImpl(inject) }
    private val recentsImplLazy = lazy { DialpadRecentsImpl(inject) }
    private val searchSwipeImplLazy = lazy { DialpadSearchSwipeImpl(inject) }
    /** The search swipe impl under the name the search list's swipe callback reads it by. */
    val speedDialHelperLazy: Lazy<DialpadSearchSwipeImpl> get() = searchSwipeImplLazy
    private val menuImplLazy = lazy { DialpadMenuPresenter(inject) }
    private val callMessageMenuLazy = lazy { CallMessageMenu(inject) }
    /**
     * Only the action helper in this holder's inject is used, by the group call menu branch.
     */
    private val groupCallMenuLazy = lazy { CallMessageMenuHolder(inject) }

    /**
     * Created during construction with this presenter as its IntentLauncher, before inject exists.
     * inject then carries this same handler to the parts, so presenter and parts send actions
     * through one instance.
     */
    val actionHandler: ActionHelper = ActionHandlerFactory.create(variationType, activity, modelSet, this)

    /**
     * Subscription groups owned by the presenter. updateNumberLocation clears
     * numberLocationDisposables before each lookup, createToneModel clears toneDisposables, and
     * the init block clears initDisposables. end() disposes all six. A disposed RxJava
     * CompositeDisposable disposes anything added later at once, so subscriptions made after end()
     * never deliver.
     */
    val numberLocationDisposables = CompositeDisposable()
    val auxDisposables = CompositeDisposable()
    val pendingDisposables = CompositeDisposable()
    val toneDisposables = CompositeDisposable()
    val uiDisposables = CompositeDisposable()
    val initDisposables = CompositeDisposable()

    /**
     * first holds the dialpad number as a String and second holds its DialRequestSource. The store
     * starts as "" with source USER, and resetDigits returns it to that state. Every read casts
     * first to String. INTENT in second stops onCompleteSearch from running key string checks.
     */
    val numberStore: NumberStore = NumberStore(7, ignored = false).also {
        it.first = ""
        it.second = DialRequestSource.USER
    }

    /**
     * Fetched once from the model set. showImsDialogIfNeeded and resetDigits use this reference.
     */
    val imsUiManager: ImsUiManager = modelSet.getImsUiManager()

    /**
     * The digits the dialpad holds now: the number store's number.
     */
    val currentDigits: String
        get() = numberStore.first as String

    /**
     * The activity's current orientation, a Configuration.orientation value.
     */
    val orientationMode: Int
        get() = activity.resources.configuration.orientation

    /**
     * The single dependency bundle every part is built with. It carries this presenter, so parts
     * call back into it; for example, the search part calls onCompleteSearch through
     * inject.presenter.
     */
    val inject = DialpadPresenterInjectData(
        view,
        activity,
        schedulerProvider,
        variationType,
        dialpadType,
        this,
        modelSet,
        actionHandler
    )

    /** The carrier-match state the dialpad's frame, input field and carrier handler read (as ServiceFactory kind 6 builds it). */
    val dialpadPresenterLazy: Lazy<dialpad3.CarrierMatchState> = lazy { dialpad3.CarrierMatchState(inject) }

    /**
     * Receives numberStore itself, so the toggle and this presenter see the same digits. Its
     * getAccountHandleType is the SIM choice passed to actions, menus and the call buttons.
     */
    val bottomToggleHelper = DialPadBottomToggleHelper(view, sharedPreferences, schedulerProvider, modelSet, numberStore)

    /**
     * Read once at construction. A theme applied later is not seen by isThemeApplied until a new
     * presenter is built.
     */
    val themeApplied: Boolean = (modelSet.getThemeModel() as ThemeModel).hasActiveTheme()

    val isAttVvmCarrier: Boolean

    init {
        val salesCode = DeviceProperties.getSalesCode()
        // The match is exact and case-sensitive on "ATT", "APP" or "LLA". For example, "ATT" turns
        // on the voicemail badge watch in start() and creates voicemailBadge below; any other code
        // leaves both off. voicemailBadge is declared after this block, so it reads the value set
        // here.
        isAttVvmCarrier = "ATT" == salesCode || "APP" == salesCode || "LLA" == salesCode
        initDisposables.clear()
        // The empty completable completes at once on an io thread, so its completion handler runs
        // preloadModels off the calling thread, and errors go to onLoadError. The observer sits in
        // initDisposables, so end() can cancel a preload that has not run yet.
        val completable = CompletableEmpty.INSTANCE.subscribeOn(SchedulerProvider.io())
        val observer = CallbackObserver(5, ::onLoadError, { modelSet.preloadModels() })
        completable.subscribe(observer)
        initDisposables.add(observer)
    }

    /**
     * Builds or updates the call button row for the current number. It first fills the button
     * helper's state: multi-SIM, manual SIM choice, message, video and RTT flags, and layout type.
     * It then either updates the current layout or inflates a new one into the generator's
     * container. Last it wires the listeners and the right button and applies one-hand margins.
     * isInitializing is true only while the helper state is filled and is set back to false before
     * the view work.
     */
    fun initButtonView(isInitializing: Boolean) {
        val buttonImpl = buttonImpl()
        val number = numberStore.first as String
        val subId = bottomToggleHelper.getAccountHandleType()
        val resultCount = searchImpl().getTipPosition()
        Logger2.debug("DialpadButtonImpl", "initButtonView")
        val view = buttonImpl.injectData.view
        val helper = buttonImpl.helper
        helper.isInitializing = isInitializing
        helper.lastAccount = subId
        val helperModels = helper.injectData.modelSet
        // Multi-SIM counts only when telephony is available. A multi-SIM device whose telephony is
        // unavailable is treated as single SIM.
        helper.multiSim = (helperModels.getSimModel() as SimModel).isMultiSim() &&
            !(helperModels.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
        val manualSimSelectMode = (helperModels.getSimModel() as SimModel).isPreferredSimAlwaysAsk()
        DebugLog.logBoolean("isManualSimSelectMode : ", "DialpadButtonHelper", manualSimSelectMode)
        helper.manualMode = manualSimSelectMode
        val helperImsUiManager = helperModels.getImsUiManager()
        val slot = helper.getSlotIndex()
        val canSendMessage: Boolean
        // The message button is allowed only when the IMS manager reports messaging for the
        // helper's slot and the dialer is not in message-only mode. If either check fails,
        // canSendMessage is false.
        if (helperImsUiManager.isMessageAvailable(slot)) {
            val messageOnly = CscFeatureUtil.isMessageOnlyForDialer()
            DebugLog.logBoolean("isMessageOnlyForDialer : ", "DialpadButtonHelper", messageOnly)
            if (!messageOnly) {
                canSendMessage = true
            } else {
                canSendMessage = false
            }
        } else {
            canSendMessage = false
        }
        helper.canSendMessage = canSendMessage
        val previousLayoutType = helper.buttonLayoutType
        helper.buttonLayoutType = helper.getLayoutType()
        // A fresh ButtonConfig is made on each call; hasNumber is true for any non-empty number.
        helper.buttonViewItem = ButtonConfig(number.length > 0)
        val config = helper.buttonItem
        config.layoutType = helper.buttonLayoutType
        // The new layout type is compared with the one from the previous call. For example, 10
        // before and 20 now makes needChangeLayout true, so the container is rebuilt below. An
        // unchanged type only updates the current layout, unless the manager asked for a refresh.
        config.needChangeLayout = config.layoutType != previousLayoutType
        config.videoButton = helper.isVideoCallAvailable(number)
        config.messageButton = helper.canSendMessage
        config.rttButton = helper.isVolteEnabled
        config.tint = ButtonTintUtil.getTint(null)
        // On the flip cover screen only the default SIM and the left frame hiding are set. The
        // number info, right label, icon style and long-click flag are filled only on the main
        // screen.
        if (helper.isFlipCoverScreen) {
            config.coverState = helper.getDefaultSim(resultCount)
            config.coverMode = helper.isHideLeftFrame()
        } else {
            config.numberInfo = helper.getLeftFrameIcon(number, resultCount)
            config.callType = helper.getRightLabel()
            config.callIconStyle = helper.carrierType
            config.extraButton = helper.isLeftFrameLongClickable()
            config.coverMode = helper.isHideLeftFrame()
        }
        helper.updateState(number, resultCount)
        helper.isInitializing = false
        Logger2.debug("DialpadButtonHelper", "layoutType : " + helper.buttonLayoutType)
        val buttonConfig = helper.buttonItem
        // Records whether the button part holds a last call log number.
        buttonConfig.hasLastNumber = buttonImpl.lastLogNumber.isNotEmpty()
        val fragment = view as DialpadFragment
        val buttonManager = fragment.buttonManager
        // With no button manager yet, the helper state above is still updated but nothing is
        // drawn.
        if (buttonManager != null) {
            val rotation = fragment.getRotation()
            buttonConfig.openTheme = buttonManager.presenter.isThemeApplied()
            val generator = buttonManager.generator
            val needRefresh = buttonManager.needRefresh
            val longClickListener = generator.longClickListener
            val clickListener = generator.clickListener
            val container = generator.container
            val context = generator.context
            val hasNumber = buttonConfig.hasNumber
            DebugLog.logBoolean("generator isNeedChangeLayout: ", "DialpadButtonGenerator", buttonConfig.needChangeLayout)
            generator.config = buttonConfig
            val needChangeLayout = buttonConfig.needChangeLayout
            val invisible = View.INVISIBLE
            // The layout is rebuilt only when its type changed or the manager set needRefresh;
            // otherwise the current layout takes the new config in place.
            if (!needChangeLayout && !needRefresh) {
                generator.layout?.update(buttonConfig)
            } else {
                val layoutType = buttonConfig.layoutType
                val newLayout: ButtonLayout
                // Layout type 10 builds AltButtonLayout, 20 builds DualButtonLayout and 21 builds
                // DualAltButtonLayout. Type 0 and any other value build DialpadActionHandler. Each
                // new layout gets the generator's context and the new config.
                if (layoutType != 0) {
                    if (layoutType != 10) {
                        if (layoutType != 20) {
                            if (layoutType != 21) {
                                newLayout = DialpadActionHandler(context, buttonConfig)
                            } else {
                                val dualAltLayout = DualAltButtonLayout()
                                newLayout = dualAltLayout
                                dualAltLayout.context = context
                                dualAltLayout.config = buttonConfig
                            }
                        } else {
                            val dualLayout = DualButtonLayout()
                            newLayout = dualLayout
                            dualLayout.context = context
                            dualLayout.config = buttonConfig
                        }
                    } else {
                        val altLayout = AltButtonLayout(25)
                        newLayout = altLayout
                        altLayout.context = context
                        altLayout.config = buttonConfig
                    }
                } else {
                    newLayout = DialpadActionHandler(context, buttonConfig)
                }
                generator.layout = newLayout
                // The old buttons are removed before the new view is inflated and added, so the
                // previous row does not stay beside the new one.
                container.removeAllViews()
                generator.buttonView = generator.layout?.inflate(rotation)
                generator.layout?.setLandscape(DialpadUtils.isLandscape(rotation))
                // Both side frames are inflated from their stubs, using the landscape layout when
                // the rotation is landscape. The left frame starts invisible. The right frame's
                // visibility is set further down from hasNumber.
                DialpadUtils.inflateViewStub(
                    R.id.left_container_stub,
                    R.id.very_left_frame,
                    if (DialpadUtils.isLandscape(rotation)) R.layout.dialpad_button_left_land
                    else R.layout.dialpad_button_left,
                    generator.buttonView
                ).visibility = View.INVISIBLE
                DialpadUtils.inflateViewStub(
                    R.id.right_container_stub,
                    R.id.very_right_frame,
                    if (DialpadUtils.isLandscape(rotation)) R.layout.dialpad_button_right_land
                    else R.layout.dialpad_button_right,
                    generator.buttonView
                )
                container.addView(generator.buttonView)
            }
            DebugLog.logInt("container: ", container.childCount, "DialpadButtonGenerator")
            generator.layout?.setRotation(rotation)
            generator.layout?.setClickListener(clickListener)
            generator.layout?.setLongClickListener(longClickListener)
            // Listeners are set and buttons bound on every call, both after a rebuild and after an
            // in-place update.
            generator.bindButtons(generator.buttonView, buttonConfig)
            val buttonView = generator.buttonView
            if (buttonView != null) {
                val rightButton = buttonView.findViewById<DialpadCallButtonLayout>(R.id.very_right_frame)
                generator.rightButton = rightButton
                if (rightButton != null) {
                    // Focus moving down from the right button goes to the tab layout. The button
                    // shows only when there is a number, and its description and tooltip use the
                    // same delete string.
                    rightButton.nextFocusDownId = R.id.dialtacts_tab_layout
                    rightButton.setOnTouchListener(generator.touchListener)
                    rightButton.setOnClickListener(clickListener)
                    rightButton.setOnLongClickListener(longClickListener)
                    generator.deleteImage = rightButton.findViewById<ImageView>(R.id.delete_button_image)
                    rightButton.visibility = if (hasNumber) View.VISIBLE else invisible
                    val string = context.getString(R.string.description_delete_button)
                    rightButton.contentDescription = string
                    rightButton.tooltipText = string
                    PhoneUtils.applyButtonShape(rightButton.context, rightButton)
                    rightButton.setOpenTheme(buttonConfig.openTheme)
                }
            }
            generator.applyRotation(rotation)
            generator.layoutType = buttonConfig.layoutType
            // One-hand margins apply only at rotation 90. Both paddings are weighted from the
            // display width in pixels. Mode 1 puts the larger padding on the left and the smaller
            // on the right, and mode 2 does the reverse. Any other mode is stored as 0 and the
            // padding reset, and every other rotation also resets the padding.
            if (rotation == 90) {
                val oneHandMode = generator.oneHandMode
                val widthPixels = context.resources.displayMetrics.widthPixels
                val padding = DialpadUtils.getWeightedSize(
                    context, widthPixels,
                    R.integer.dialpad_padding_weight_foldable_one_hand_mode
                )
                val smallPadding = DialpadUtils.getWeightedSize(
                    context, widthPixels,
                    R.integer.dialpad_small_padding_weight_foldable_one_hand_mode
                )
                val layoutParams = generator.buttonView?.layoutParams
                val params = layoutParams as ViewGroup.MarginLayoutParams
                if (oneHandMode != 1) {
                    if (oneHandMode != 2) {
                        generator.oneHandMode = 0
                        generator.resetPadding(rotation)
                    } else {
                        generator.oneHandMode = 2
                        params.setMargins(smallPadding, 0, padding, 0)
                        generator.buttonView?.layoutParams = params
                        LogFormat.logPadding(padding, smallPadding, "DialpadButton padding : ", "  padding start : ", "DialpadButtonGenerator")
                    }
                } else {
                    generator.oneHandMode = 1
                    params.setMargins(padding, 0, smallPadding, 0)
                    generator.buttonView?.layoutParams = params
                    LogFormat.logPadding(padding, smallPadding, "DialpadButton padding :  ", "  padding end : ", "DialpadButtonGenerator")
                }
            } else {
                generator.resetPadding(rotation)
            }
            // Call button helpers are recreated for the buttons present now; a missing button
            // keeps its earlier helper.
            val leftButton = generator.leftButton
            if (leftButton != null) {
                generator.leftHelper = CallButtonHelper(leftButton)
            }
            val rightCallButton = generator.rightButton
            if (rightCallButton != null) {
                generator.rightHelper = CallButtonHelper(rightCallButton)
            }
            generator.buttonView?.visibility = View.VISIBLE
            // The manager's refresh request is consumed here. onGenerated runs only after the row
            // is fully bound.
            generator.layoutChanged = buttonConfig.needChangeLayout
            generator.isVisible = hasNumber
            buttonManager.needRefresh = false
            buttonManager.onGenerated()
        }
    }

    /**
     * Set once the first search results have been applied; SearchResultTask updates the list's
     * voice assistant state only before that.
     */
    private var resultsAppliedOnce = false

    /**
     * The keypad window is mirrored fit to the full screen (the display manager's "fit to active
     * display"); the fragment's display type depends on it.
     */
    fun isMirroringFitToFullScreen(): Boolean = DeviceStateUtils.isFitToActiveDisplay(activity)

    /**
     * Despite the name, this reads and writes resultsAppliedOnce, not the companion's resumed
     * flag.
     */
    fun getIsResumed(): Boolean = resultsAppliedOnce

    fun setIsResumed(resumed: Boolean) {
        resultsAppliedOnce = resumed
    }

    /**
     * True when any of three checks holds: voice control is enabled in settings, the accessibility
     * manager's isTalkBackOn() returns the string "Voice Assistant", or TalkBack is reported
     * enabled.
     */
    fun isVoiceAssistantActive(): Boolean {
        val models = modelSet
        return (models.getSettingModel() as SettingsModel).isVoiceControlEnabled() ||
            "Voice Assistant" == models.getAccessibilityModel().accessibilityManager.isTalkBackOn() ||
            models.getAccessibilityModel().isTalkBackEnabled()
    }

    /**
     * Three conditions must all hold. The multi-SIM config and the sub mode must both contain
     * lowercase "dsda", since contains is case-sensitive here. The country ISO must be "CN",
     * compared in any case. For example, "dsda", "dsda" and "cn" give true, while "DSDA" in either
     * property gives false.
     */
    fun isDsdaMode(): Boolean {
        val configValue = DeviceProperties.getMultiSimConfig()
        Logger2.debug("SimModel", "multisimConfigValue : $configValue")
        val dsdaConfig = configValue.contains("dsda", false)
        val subMode = DeviceProperties.getMultiSimSubMode()
        Logger2.debug("SimModel", "multisimSubMode : $subMode")
        val dsdaSubMode = subMode.contains("dsda", false)
        val isChina = DeviceProperties.getCountryIso().equals("CN", true)
        return dsdaConfig && dsdaSubMode && isChina
    }

    /**
     * Returns the value read at construction and logs it on each call.
     */
    fun isThemeApplied(): Boolean {
        val applied = themeApplied
        DebugLog.logBoolean("Theme Applied : ", "DialpadPresenter", applied)
        return applied
    }

    fun isFoldableUnfolded(): Boolean {
        val spec = DeviceSpec.getInstance()
        // Counts as unfolded only on a foldable that is not in flex mode and not in multi-window.
        // Flex mode is the fragment's fold state holder reporting the half-folded state.
        val isFlexMode = inject.view.foldDeviceStateManager?.isHalfFolded == true
        return spec.isFoldDevice() && !isFlexMode && !activity.isInMultiWindowMode
    }

    /**
     * Routes a keypad button press. Digit, star and pound ids become key events sent to the
     * fragment, and the two side buttons move a foldable keypad between the centre and the sides.
     * An id that matches none of these sends key code 0.
     */
    fun onKeypadSideButtonClicked(id: Int) {
        val keypad = keypadImpl()
        val inject = keypad.injectData
        val modelInject = keypad.injectData
        var leftSide = 2
        var rightSide = 1
        var keyCode = 0
        if (id != R.id.dialpad_keypad_side_left_button) {
            if (id != R.id.dialpad_keypad_side_right_button) {
                when (id) {
                    // The mapping runs zero to 7, one to 8 and so on up to nine to 16, with star
                    // 17 and pound 18.
                    R.id.eight -> keyCode = 15
                    R.id.five -> keyCode = 12
                    R.id.four -> keyCode = 11
                    R.id.nine -> keyCode = 16
                    R.id.one -> keyCode = 8
                    R.id.pound -> keyCode = 18
                    R.id.seven -> keyCode = 14
                    R.id.six -> keyCode = 13
                    R.id.star -> keyCode = 17
                    R.id.three -> keyCode = 10
                    R.id.two -> keyCode = 9
                    R.id.zero -> keyCode = 7
                    else -> {
                    }
                }
                Logger2.debug("DialpadKeypadImpl", "" + id + keyCode)
                inject.view.sendKeyEvent(keyCode)
                return
            }
            Logger2.info("DialpadKeypadImpl", "Right")
            SaLogger.sendScreenLog("113", "2012")
            val fragment = inject.view as DialpadFragment
            val foldState = fragment.foldDeviceStateManager
            // Side changes happen only when the fold state holder exists and is not half folded (flex). From centre
            // (0), Right moves the keypad to side 1. From side 2, Right returns it to 0. From side
            // 1, Right does nothing. The announcement is made in every case.
            if (foldState != null && !foldState.isHalfFolded) {
                val side = fragment.foldablePosition
                if (side != 0) {
                    if (side == 2) {
                        rightSide = 0
                        fragment.foldablePosition = rightSide
                        fragment.geneFoldableKeypad(true)
                    }
                } else {
                    fragment.foldablePosition = rightSide
                    fragment.geneFoldableKeypad(true)
                }
            }
            val accessibility = modelInject.modelSet.getAccessibilityModel()
            val string = inject.activity.getString(R.string.foldable_keypad_right_button)
            accessibility.sendContentDescription(string)
            return
        }
        // Left mirrors Right. From the centre (0) the keypad moves to side 2, from side 1 it
        // returns to 0, and from side 2 nothing moves. geneFoldableKeypad(true) runs only when the
        // position changes, while the announcement is always sent.
        Logger2.info("DialpadKeypadImpl", "Left")
        SaLogger.sendScreenLog("113", "2011")
        val fragment = inject.view as DialpadFragment
        val foldState = fragment.foldDeviceStateManager
        if (foldState != null && !foldState.isHalfFolded) {
            val side = fragment.foldablePosition
            if (side != 0) {
                if (side == 1) {
                    leftSide = 0
                    fragment.foldablePosition = leftSide
                    fragment.geneFoldableKeypad(true)
                }
            } else {
                fragment.foldablePosition = leftSide
                fragment.geneFoldableKeypad(true)
            }
        }
        val accessibility = modelInject.modelSet.getAccessibilityModel()
        val string = inject.activity.getString(R.string.foldable_keypad_left_button)
        accessibility.sendContentDescription(string)
    }

    /**
     * Handles one options menu id and returns whether it was consumed. Pause and wait insert ','
     * and ';' into the dial string and refresh the digit state. Most other items read the number
     * from numberStore and the SIM choice from the bottom toggle, then send an action code or open
     * a dialog or screen. Branches that need menuHelper fall through to false while it is null.
     */
    fun onMenuItemSelected(id: Int, toolbar: Toolbar?): Boolean {
        // The keypad's menu helper (DialpadMenuHelper) shows the pause, add-to-contacts and speed dial items under the
        // ids menu_two_sec_pause, menu_create_contact_like_pc and menu_speed_dial_number: each branch takes both names.
        val variation = variationType
        val handler = actionHandler
        val toggleHelper = bottomToggleHelper
        val view = dialpadView
        val store = numberStore
        var handled = false
        when (id) {
            R.id.menu_2s_pause, R.id.menu_two_sec_pause -> {
                SaLogger.sendScreenLog("113", "1326")
                view.updateDialString(',')
                updateDigitsState()
                return true
            }

            R.id.menu_add_wait -> {
                SaLogger.sendScreenLog("113", "1324")
                view.updateDialString(';')
                updateDigitsState()
                return true
            }

            R.id.menu_call_message -> {
                // Shows the call message menu for the current number with the toggle's SIM choice.
                callMessageMenuLazy.value.showMenu(store.first as String, true, true, toolbar, toggleHelper.getAccountHandleType())
                return true
            }

            R.id.menu_create_contact, R.id.menu_create_contact_like_pc -> {
                val menuImpl = menuImpl()
                val number = store.first as String
                val menuInject = menuImpl.injectData
                Logger2.info("DialpadMenuImpl", "Click create contact menu")
                // An empty number shows a toast and still counts as handled. Otherwise dialog 401
                // opens with the number and its tag in the bundle; the tag is read from the
                // resolver on the calling thread.
                if (number.length == 0) {
                    menuInject.view.showToast(R.string.enter_number)
                    return true
                }
                SaLogger.sendScreenLog("113", "1321")
                val tagModel = menuInject.modelSet.getTagModel()
                val tag = tagModel.resolver.getMemo(number)
                Logger2.debug("DialpadMenuImpl", "tag value : " + tag)
                val bundle = Bundle()
                bundle.putString("KEY_ADD_CONTACT_NUMBER", number)
                bundle.putString("KEY_ADD_CONTACT_TAG", tag)
                menuInject.view.showDialog(toolbar, 401, bundle)
                return true
            }

            R.id.menu_group_call -> {
                // With variation 23, if isLguCarrier is false for the toggle's SIM, a toast is
                // shown and the item reports unhandled.
                if (variation == 23 && !menuImpl().isLguCarrier(toggleHelper.getAccountHandleType())) {
                    view.showToast(R.string.lgu_group_call_is_not_available)
                    return false
                }
                val helper = menuHelper
                if (helper != null) {
                    val groupCall = groupCallState
                    // The group call help popup is marked as needed before anything else, even
                    // when the type matches no action.
                    modelSet.getPreferenceModel().putBoolean("need_groupcall_help_popup", true)
                    val groupCallType = helper.getGroupCallType(groupCall)
                    val value = groupCallMenuLazy.value
                    val number = store.first as String
                    val subId = toggleHelper.getAccountHandleType()
                    val groupInject = value.injectData
                    // Type 10 sends action 80 with the number, the toggle's SIM and the activity
                    // when it is a DialtactsActivity (null otherwise). Type 20 sends action 80
                    // with an empty number, and 30 sends action 81 with an empty number. Any other
                    // type does nothing but still reports handled.
                    if (groupCallType != 10) {
                        if (groupCallType != 20) {
                            if (groupCallType != 30) {
                                return true
                            }
                            groupInject.actionHelper.handleAction(81, ActionData(""))
                            return true
                        }
                        groupInject.actionHelper.handleAction(80, ActionData(""))
                        return true
                    }
                    val actionData = ActionData(number)
                    actionData.simSlot = subId
                    actionData.activity = groupInject.activity as? DialtactsActivity
                    groupInject.actionHelper.handleAction(80, actionData)
                    return true
                }
            }

            R.id.menu_group_video_call -> {
                if (variation == 23 && !menuImpl().isLguCarrier(toggleHelper.getAccountHandleType())) {
                    view.showToast(R.string.lgu_group_call_is_not_available)
                    return false
                }
                // Sends action 82 with the stored number and the toggle's SIM; an empty number is
                // not checked here.
                val actionData = ActionData(store.first as String)
                actionData.simSlot = toggleHelper.getAccountHandleType()
                handler.handleAction(82, actionData)
                return true
            }

            R.id.menu_lgu_rad_info -> {
                val bundle = Bundle()
                view.showDialog(toolbar, 400, bundle)
                return true
            }

            R.id.menu_open_to_keypad -> {
                val helper = menuHelper
                if (helper != null) {
                    menuImpl().setKeypadStartOption(helper, true)
                    return true
                }
            }

            R.id.menu_open_to_last_viewed_tab -> {
                val helper = menuHelper
                if (helper != null) {
                    menuImpl().setKeypadStartOption(helper, false)
                    return true
                }
            }

            R.id.menu_send_message -> {
                if (menuHelper != null) {
                    val menuImpl = menuImpl()
                    val number = store.first as String
                    val menuInject = menuImpl.injectData
                    // Only the log differs for sales code "CMCC"; both paths send action 21 with
                    // the current number.
                    if ("CMCC" == CscFeatureUtil.getSalesCode()) {
                        SaLogger.sendDetailLog("113", "1331", "CMCC")
                    } else {
                        SaLogger.sendScreenLog("113", "1325")
                    }
                    menuInject.actionHelper.handleAction(21, ActionData(number))
                    return true
                }
            }

            R.id.menu_skt_cmf_call -> {
                // The normalized number only decides whether to go on; if normalizing leaves
                // nothing, a help toast shows. The action gets "***" put before the raw stored
                // number, and the digits are reset afterwards.
                val madeNumber = DialpadUtils.normalizeNumber(store.first as String)
                if (madeNumber.length == 0) {
                    view.showToast(R.string.cmfcall_help_toast)
                    return true
                }
                handler.handleAction(10, ActionData("***" + (store.first as String)))
                resetDigits()
                return true
            }

            R.id.menu_speed_dial_setting, R.id.menu_speed_dial_number -> {
                SaLogger.sendScreenLog("113", "1323")
                // The speed dial screen opens through launch and so through the fragment's
                // launchIntent; the intent is limited to the dialer package.
                val intent = Intent("com.samsung.contacts.action.SPEED_DIAL")
                intent.setPackage("com.samsung.android.dialer")
                launch(intent)
                return true
            }

            R.id.menu_tag -> {
                val menuImpl = menuImpl()
                val number = store.first as String
                // Clearing the menu part's events first cancels a tag lookup still running from an
                // earlier tap, so only the latest tap opens a dialog. An empty number is filtered
                // out, so no dialog appears. Errors go to RxJava's missing-error handler.
                val disposables = menuImpl.dialpadEvents
                disposables.clear()
                val menuInject = menuImpl.injectData
                val tagModel = menuInject.modelSet.getTagModel()
                // The number's current tag (its newest call log memo, "" when it has none) fills
                // the tag dialog's field.
                val tagObservable = Observable.fromCallable { tagModel.resolver.getMemo(number) }
                val subscribed = tagObservable.subscribeOn(SchedulerProvider.io())
                val firstMatch = subscribed.filter { _: String -> number.isNotEmpty() }.take(1L)
                val observed = firstMatch.observeOn(SchedulerProvider.mainThread())
                disposables.add(
                    observed.subscribe(
                        { tag: String -> menuImpl.showTagDialog(number, tag, toolbar) },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION
                    )
                )
                return true
            }

            R.id.menu_virtual_number -> {
                val helper = menuHelper
                if (helper != null) {
                    // onHidden clears the virtual number badge and createIntent opens the virtual
                    // number screen (ChmDialpadMenuHelper overrides both).
                    helper.onHidden()
                    launch(helper.createIntent())
                    return true
                }
            }

            R.id.menu_vvm -> {
                // Sends action 50 with no data; onDigitLongClick sends the same action when its
                // checked package is installed.
                handler.handleAction(50, null)
                return true
            }

            else -> {
                // Only the preferred-SIM item is logged here. It and any other unknown id then go
                // to the menu handler when a toolbar exists.
                if (id == R.id.preferred_sim_for_calls) {
                    SaLogger.sendScreenLog("113", "1908")
                }
                if (toolbar != null) {
                    val menuImpl = menuImpl()
                    DeviceSpec.getInstance()
                    val menuActivity = menuImpl.injectData.activity
                    // Unknown items are handled only on the main display (not a foldable's cover
                    // screen). With no toolbar, they are reported as unhandled.
                    if (!app.DisplayDeviceUtil.isCoverDisplayDevice()) {
                        handled = menuImpl.menuHandler.onMenuItemSelected(id, toolbar, 0)
                    }
                    DebugLog.logBooleanInfo("onClickDefault : ", "DialpadMenuImpl", handled)
                    return handled
                }
            }
        }
        return false
    }

    /**
     * Runs after each dial search; requestDialSearch calls it directly for an empty keyword. For a
     * non-empty number it cancels earlier key string checks and starts one new check. A short code
     * ending in '#' queries a SIM contact, and any other number not filled by an intent is matched
     * against secret code prefixes. Then it refreshes the number location, checkFenmeVan, the call
     * buttons, the dialpad and toggle visibility and, for an empty number, the menu.
     */
    fun onCompleteSearch(contactId: Int, isCapabilityCheckNeeded: Boolean) {
        val startTime = SystemClock.uptimeMillis()
        val store = numberStore
        Logger2.debug(
            "DialpadPresenter",
            LogFormat.builder(
                (store.first as String).length, "onCompleteSearch start length : ",
                ", isCapabilityCheckNeeded : ", ", contactId : ", isCapabilityCheckNeeded
            ).append(contactId).toString()
        )
        val keypad = keypadImpl()
        val number = store.first as String
        val filledByIntent: Boolean
        if ((store.second as DialRequestSource) == DialRequestSource.INTENT) {
            filledByIntent = true
        } else {
            filledByIntent = false
        }
        val searchDisposables = keypad.keypadEvents
        if (number.length != 0) {
            searchDisposables.clear()
            // When isOpStyleKOR is false, a number of 2 to 4 characters made of digits followed by
            // '#' selects a SIM contact index one below those digits. For example, "12#" gives
            // index 11 and "1#" index 0. "#" alone is too short and "1a#" fails the digits test,
            // so both go to the key string path.
            if (!CscFeatureUtil.isOpStyleKOR() && number.length > 1 && number.length < 5 &&
                number.endsWith("#") && TextUtils.isDigitsOnly(number.substring(0, number.length - 1))
            ) {
                val sequenceModel = keypad.getKeyStringModel() as SpecialCharSequenceModel
                val simIndex = number.substring(0, number.length - 1).toInt() - 1
                val source = SingleOnSubscribe<VelvoLiaData> { emitter ->
                    emitter.onSuccess(sequenceModel.hasSimContact(simIndex))
                }
                val observer = CallbackObserver(
                    6,
                    { found: VelvoLiaData -> keypad.onVelvoLiaQueryResult(found) },
                    keypad::isVelvoLiaQueryNoItem
                )
                // Subscribes on the calling thread: errors from the source go to onError.
                Single.create(source).subscribe(observer)
                searchDisposables.add(observer)
            } else {
                // A number placed by a DIAL or VIEW intent is never run as a key string; numbers
                // from any other source are checked.
                DebugLog.logBooleanInfo("digitsFilledByIntent : ", "DialpadKeypadImpl", filledByIntent)
                if (!filledByIntent) {
                    val sequenceModel = keypad.getKeyStringModel() as SpecialCharSequenceModel
                    val secretCodes = sequenceModel.prefixes
                    var fallback: Maybe<*> = MaybeEmpty.INSTANCE
                    var parsed: Maybe<*>? = null
                    if (secretCodes != null) {
                        // Separators are stripped before the prefix test, and a prefix matches
                        // anywhere inside the stripped number, not only at its start.
                        val stripped = PhoneNumberUtils.stripSeparators(number)
                        var matched = false
                        val iterator = secretCodes.iterator()
                        while (iterator.hasNext()) {
                            if (stripped.contains(iterator.next() as String)) {
                                matched = true
                                break
                            }
                        }
                        if (matched) {
                            // One special form goes to a background task instead of the parser. It
                            // needs more than 8 characters, a "*#*#" start and "#*#*" end, no
                            // entry in SPECIAL_CODES, the checked package installed and carrier
                            // code "XAA". For example, "*#*#1234#*#*" has 12 characters and
                            // qualifies when the other checks hold.
                            if (number.length > 8 && number.startsWith("*#*#") && number.endsWith("#*#*") &&
                                !SpecialCharSequenceModel.SPECIAL_CODES.contains(number) &&
                                Logger2.isPackageInstalled("com.google.android.apps.tycho") &&
                                "XAA" == sequenceModel.carrierCode
                            ) {
                                fallback = MaybeFromCallable(BackgroundTask(7, sequenceModel, number))
                            } else {
                                val parserSource = sequenceModel.settings
                                Logger2.debug("ScParserDataSource", "process key string")
                                // A subject still waiting on the parser is completed with false
                                // before it is replaced, so no old subject is left pending. The
                                // service is bound on first use, where flag 1 is
                                // Context.BIND_AUTO_CREATE; once a service is held, the request
                                // goes straight to requestData.
                                val previous = parserSource.callback
                                if (previous != null) {
                                    previous.onSuccess(false)
                                }
                                parserSource.callback = MaybeSubject.create()
                                parserSource.number = number
                                if (parserSource.service == null) {
                                    val intent = Intent()
                                    intent.setClassName(
                                        "com.sec.android.app.parser",
                                        "com.sec.android.app.parser.ParseService"
                                    )
                                    Logger2.getAppContext().bindService(intent, parserSource.serviceConnection, 1)
                                } else {
                                    parserSource.requestData()
                                }
                                parsed = parserSource.callback
                            }
                        }
                    }
                    // With no prefix match, fallback stays MaybeEmpty, which completes with no
                    // value, so afterProcessKeyString is not called. The special form emits the
                    // task's result, and the parser path emits whatever its subject receives.
                    @Suppress("UNCHECKED_CAST")
                    val result = (parsed ?: fallback) as Maybe<Boolean>
                    val observer = MaybeCallbackObserver(
                        { processed: Boolean -> keypad.afterProcessKeyString(processed) },
                        { error: Throwable -> keypad.onLoadError(error) },
                        Functions.EMPTY_ACTION
                    )
                    result.subscribe(observer)
                    searchDisposables.add(observer)
                }
            }
        }
        // These steps run for every number, the empty one included.
        updateNumberLocation()
        val notifier = stateNotifier()
        val notifiedNumber = store.first as String
        val toggleHelper = bottomToggleHelper
        notifier.checkFenmeVan(notifiedNumber, 4, toggleHelper.getAccountHandleType())
        val refreshStartTime = SystemClock.uptimeMillis()
        val buttonImpl = buttonImpl()
        val subId = toggleHelper.getAccountHandleType()
        // buttonImpl() returns the same lazily built part each time, so refreshImpl below is this
        // part and already carries the account stored here.
        buttonImpl.helper.lastAccount = subId
        val refreshImpl = buttonImpl()
        val refreshNumber = store.first as String
        val buttonRefreshStart = SystemClock.uptimeMillis()
        k_2.u(
            LogFormat.builder(
                refreshNumber.length, "refreshButtonView start length=",
                ", isCapabilityCheckNeeded=", ", contactId=", isCapabilityCheckNeeded
            ), contactId, "DialpadButtonImpl"
        )
        val refreshView = refreshImpl.injectData.view
        val helper = refreshImpl.helper
        val helperStart = SystemClock.uptimeMillis()
        val flipCover = helper.isFlipCoverScreen
        val config: ButtonConfig
        // On the flip cover screen a small config is built, with contactId picking the default
        // SIM. Otherwise the helper builds the full config from the number,
        // isCapabilityCheckNeeded and contactId.
        if (flipCover) {
            config = ButtonConfig(refreshNumber.length > 0)
            config.coverState = helper.getDefaultSim(contactId)
            config.coverMode = helper.isHideLeftFrame()
        } else {
            config = helper.createButtonItem(refreshNumber, isCapabilityCheckNeeded, contactId)
        }
        config.hasLastNumber = refreshImpl.lastLogNumber.isNotEmpty()
        Logger2.debug(
            "DialpadButtonHelper",
            "refreshButton elapsed=" + (SystemClock.uptimeMillis() - helperStart) + "ms, isFlipCoverScreen=" +
                flipCover + ", numberLength=" + refreshNumber.length
        )
        val refreshFragment = refreshView as DialpadFragment
        val buttonManager = refreshFragment.buttonManager
        if (buttonManager != null) {
            val generator = buttonManager.generator
            generator.config = config
            val buttonView = generator.buttonView
            // Buttons are rebound only when the config has number info and a button view exists.
            // Otherwise the current layout takes the config, and with no layout nothing changes.
            if (config.numberInfo != null && buttonView != null) {
                generator.bindButtons(buttonView, config)
            } else {
                generator.layout?.update(config)
            }
        }
        Logger2.debug(
            "DialpadButtonImpl",
            "refreshButtonView elapsed=" + (SystemClock.uptimeMillis() - buttonRefreshStart) + "ms"
        )
        Logger2.debug(
            "DialpadPresenter",
            "onCompleteSearch refreshButtonView elapsed : " + (SystemClock.uptimeMillis() - refreshStartTime) + "ms"
        )
        val hasNumber = (store.first as String).length > 0
        val fragment = dialpadView as DialpadFragment
        fragment.changeDialpadVisibility(hasNumber, true)
        val toggleEnabled: Boolean
        // The bottom toggle is enabled only with a number, a visible keypad and a search view that
        // is absent or collapsed; any other case hides it.
        if ((store.first as String).length > 0 && fragment.keypadVisible) {
            val searchView = fragment.searchView
            if (if (searchView != null) !searchView.isExpanded else true) {
                toggleEnabled = true
            } else {
                toggleEnabled = false
            }
        } else {
            toggleEnabled = false
        }
        toggleHelper.changeVisibility(toggleEnabled)
        // The menu is refreshed only for an empty number, with a flag telling the helper whether
        // search results exist.
        if ((store.first as String).length == 0) {
            val helperMenu = menuHelper
            if (helperMenu != null) {
                helperMenu.updateMenu(store.first as String, searchImpl().searchResults.size > 0)
            }
        }
        Logger2.debug(
            "DialpadPresenter",
            "onCompleteSearch total elapsed : " + (SystemClock.uptimeMillis() - startTime) + "ms"
        )
    }

    /**
     * Long press handler for keypad keys; true means the press was consumed. One calls voicemail
     * or runs speed dial, and pound changes the ringer on folder devices. Star sends a key only
     * when a number is present. Zero inserts a national code or sends key 81, or runs speed dial.
     * Other keys run speed dial with the toggle's SIM.
     */
    fun onDigitLongClick(id: Int): Boolean {
        val keypad = keypadImpl()
        val number = numberStore.first as String
        val voicemail = voicemailImpl()
        val speedDial = speedDialImplLazy.value
        val subId = bottomToggleHelper.getAccountHandleType()
        val inject = keypad.injectData
        val modelInject = keypad.injectData
        val noSelection = 0
        when (id) {
            R.id.one -> {
                val voicemailInject = voicemail.injectData
                val voicemailModels = voicemailInject.modelSet
                val voicemailView = voicemailInject.view
                val simModel = voicemailModels.getSimModel() as SimModel
                val needSimSelectPopup: Boolean
                // The SIM chooser is needed on a dual-standby multi-SIM model when exactly one of
                // slots 0 and 1 is enabled. Slot 0 on and slot 1 off gives true; both on or both
                // off give false.
                if (simModel.isMultiSimModel() && simModel.isDualStandby()) {
                    val firstEnabled = simModel.isEnabledSim(0)
                    if (simModel.isEnabledSim(1) xor firstEnabled) {
                        needSimSelectPopup = true
                    } else {
                        needSimSelectPopup = false
                    }
                } else {
                    needSimSelectPopup = false
                }
                DebugLog.logBoolean("needSimSelectPopup ", "CallModelUiManager", needSimSelectPopup)
                // When the chooser is needed and there are no digits, the dial string is cleared
                // and dialog 300 offers the IMS manager's SIM call interfaces. The method then
                // returns false, so the long press is not reported as consumed.
                if (needSimSelectPopup && number.length == 0) {
                    val fragment = voicemailView as DialpadFragment
                    fragment.clearDialString()
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "sim_selection_dialog_item",
                        voicemailModels.getImsUiManager().simCallInterfaces
                    )
                    fragment.showDialog(null, 300, bundle)
                    return false
                }
                // Voicemail is called only with no digits and mobile calls allowed on the default
                // slot. A typed number, or calls not allowed, falls through to speed dial 1.
                if (number.length == 0 && DialpadUtils.isMobileCallAllowed(
                        (voicemailModels.getTelephonyModel() as TelephonyModel).getDefaultSlotIndex(),
                        (voicemailModels.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
                    )
                ) {
                    Logger2.debug("DialpadVoicemailImpl", "Call Voice Mail")
                    Logger2.debug("DialpadKeypadImpl", "Call Voice Mail")
                    val slot = (modelInject.modelSet.getTelephonyModel() as TelephonyModel).getDefaultSlotIndex()
                    // The voicemail number is checked only on a single-standby device with a SIM
                    // card. When these checks do not hold, or a number exists, callVoicemail(-1)
                    // runs.
                    if (!(modelInject.modelSet.getSimModel() as SimModel).isDualStandby() &&
                        (modelInject.modelSet.getSimModel() as SimModel).hasIccCard()
                    ) {
                        val voicemailNumber = (modelInject.modelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(slot)
                        if (voicemailNumber == null || voicemailNumber.length == 0) {
                            Logger2.debug(
                                "DialpadKeypadImpl",
                                "There is no voice mail number. Add number dialog will be launched"
                            )
                            // With no voicemail number, pendingVoicemailRequest is set to 1 first.
                            // If the checked package is installed, action 50 is sent. Otherwise
                            // the add-number dialog 1100 opens, unless editing the number is
                            // disabled for the slot. The press counts as consumed even when
                            // nothing opens.
                            val voicemailSubId = (modelInject.modelSet.getTelephonyModel() as TelephonyModel).getSlotSimState(slot)
                            val bundle = Bundle()
                            bundle.putInt("sub_id", voicemailSubId)
                            keypad.pendingVoicemailRequest = 1
                            if (Logger2.isPackageInstalled("com.coremobility.app.vnotes")) {
                                inject.actionHelper.handleAction(50, null)
                                return true
                            }
                            if (!((inject.modelSet.getCarrierModel() as CarrierFeatureModel).carrierFeatures as VoicemailSettings).isDisableEditingVmNumber(slot)) {
                                SaLogger.sendDetailLog("113", "1306", "a")
                                voicemailView.showDialogFragment(
                                    1100,
                                    "DialpadVoicemailNumberAddDialog",
                                    bundle
                                )
                            }
                            return true
                        }
                    }
                    voicemail.callVoicemail(-1)
                    return true
                }
                Logger2.debug("DialpadKeypadImpl", "execute speed dial 1")
                return keypad.doSpeedDial(R.id.one, -1, number, speedDial, subId)
            }

            R.id.pound -> {
                // Handled only on a folder-type device, meaning both the system feature and
                // PhoneUtils agree, and only with no digits. Otherwise the branch falls through
                // and the method returns false.
                if (Logger2.getPackageManager().hasSystemFeature("com.sec.feature.folder_type") &&
                    PhoneUtils.isFolderTypeDevice()
                ) {
                    val poundView = inject.view
                    val poundModels = inject.modelSet
                    if (poundView.getDigits().length == 0) {
                        val toneModel = modelInject.modelSet.subscriptionModel!!
                        val vibrateInSilent = if (Settings.System.getInt(
                                (poundModels.getSettingModel() as SettingsModel).store.contentResolver,
                                "vibrate_in_silent",
                                1
                            ) == 1
                        ) 1 else 0
                        // AudioManager ring modes are 0 silent, 1 vibrate and 2 normal. Silent or
                        // vibrate now becomes normal (2). Otherwise the ringer goes to vibrate
                        // when vibrate_in_silent is 1, which is also its default when unset, and
                        // to silent when it is not.
                        val ringerMode = if (toneModel.isSilentOrVibrate()) 2 else if (vibrateInSilent != 0) 1 else 0
                        ((toneModel.audioManagerSupplier as app.provider2.ScreenCallChecker).audioManager.value as AudioManager).ringerMode = ringerMode
                        val folderView = inject.view
                        val policyAccessGranted = (poundModels.getNotificationModel() as NotificationManagerWrapper).holder
                            .manager.isNotificationPolicyAccessGranted
                        // The silent state from before the ringer change picks the toast, so it
                        // names the new mode.
                        val silentMode = ringerMode == 2
                        val folderManager = folderView.folderViewManager
                        // The long click is marked handled before the toast. Without notification
                        // policy access, that settings screen opens instead. With no folder
                        // manager the ringer has still changed and true is returned.
                        if (folderManager != null) {
                            val folderActivity: Activity = folderManager.activity
                            folderManager.longClickHandled = true
                            if (policyAccessGranted) {
                                if (silentMode) {
                                    Logger2.info("DialpadFolderViewManager", "isSilentOrVibrateMode true")
                                    Toast.makeText(folderActivity, R.string.sound_mode_to_sound, Toast.LENGTH_SHORT).show()
                                    return true
                                }
                                Logger2.info("DialpadFolderViewManager", "isSilentOrVibrateMode false")
                                Toast.makeText(folderActivity, R.string.sound_mode_to_vibrate, Toast.LENGTH_SHORT).show()
                                return true
                            }
                            folderActivity.startActivity(Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"))
                            return true
                        }
                        return true
                    }
                }
            }

            R.id.star -> {
                SaLogger.sendScreenLog("113", "1309")
                // With digits, key 55 is sent; with none, the branch falls through and the method
                // returns false.
                if (number.length > 0) {
                    inject.view.sendKeyEvent(55)
                    return true
                }
            }

            R.id.zero -> {
                // When isOpStyleKOR is true, the national code is used unless digits exist and
                // both selection ends are away from 0; in that case the speed dial path below runs
                // instead. A "+" national code sends key 81. Any other code is joined to the
                // number by prependNationalCode and set as the dial string, with source USER.
                run nationalCode@{
                    if (CscFeatureUtil.isOpStyleKOR()) {
                        if (number.length != 0) {
                            val editor = inject.view.inputFieldViewManager?.inputField
                            if ((if (editor != null) editor.selectionStart else 0) != 0) {
                                val endEditor = inject.view.inputFieldViewManager?.inputField
                                if ((if (endEditor != null) endEditor.selectionEnd else noSelection) != 0) {
                                    // The cursor is inside the number, so the national code is not inserted
                                    return@nationalCode
                                }
                            }
                        }
                        val zeroModels = inject.modelSet
                        val zeroView = inject.view
                        val nationalCode = zeroModels.getDialpadModel().getNationalCode()
                        Logger2.info("DialpadKeypadImpl", "NationalCode : " + nationalCode)
                        SaLogger.sendScreenLog("113", "1310")
                        if ("+" == nationalCode) {
                            zeroView.sendKeyEvent(81)
                            return true
                        }
                        val digits = CommonUtils.prependNationalCode(nationalCode, number)
                        val source = DialRequestSource.USER
                        numberStore.markSource(source)
                        zeroView.setDialString(digits)
                        return true
                    }
                }
                // Key 81 is sent when there are no digits or speed dial fails; true is returned
                // either way.
                if (number.length == 0 || !keypad.doSpeedDial(R.id.zero, -1, number, speedDial, subId)) {
                    SaLogger.sendScreenLog("113", "1310")
                    inject.view.sendKeyEvent(81)
                    return true
                }
                return true
            }

            else -> return keypad.doSpeedDial(id, -1, number, speedDial, subId)
        }
        return false
    }

    /**
     * Plays the DTMF tone for a keypad id. Until the tone model exists, each call asks
     * createToneModel to build it and plays nothing for that press. The tone plays on an io thread
     * with a 2 second timeout. ToneEndCallback gets 0 on success and 1 with the error, a timeout
     * included. speedDialEnabled is set for every known key, and unknown ids play nothing.
     */
    fun playTone(id: Int) {
        if (modelSet.subscriptionModel == null) {
            Logger2.debug("DialpadPresenter", "DialpadTone is null")
            createToneModel()
            return
        }
        val keypad = keypadImpl()
        val toneName: String?
        when (id) {
            R.id.eight -> toneName = "TONE_DTMF_8"
            R.id.five -> toneName = "TONE_DTMF_5"
            R.id.four -> toneName = "TONE_DTMF_4"
            R.id.nine -> toneName = "TONE_DTMF_9"
            R.id.one -> toneName = "TONE_DTMF_1"
            R.id.pound -> toneName = "TONE_DTMF_P"
            R.id.seven -> toneName = "TONE_DTMF_7"
            R.id.six -> toneName = "TONE_DTMF_6"
            R.id.star -> toneName = "TONE_DTMF_S"
            R.id.three -> toneName = "TONE_DTMF_3"
            R.id.two -> toneName = "TONE_DTMF_2"
            R.id.zero -> toneName = "TONE_DTMF_0"
            else -> toneName = null
        }
        DebugLog.logString("tone : ", toneName, "DialpadKeypadImpl")
        if (toneName != null) {
            keypad.speedDialEnabled = true
            val toneModel = keypad.injectData.modelSet.subscriptionModel!!
            val toneId = ToneTypes.toToneId(toneName)
            DebugLog.logValue(toneId, "tone")
            val single = Single.fromCallable { toneModel.playTone(toneId) }.timeout(2L, TimeUnit.SECONDS)
            val scheduled = single.subscribeOn(SchedulerProvider.io())
            val observer = CallbackObserver(
                6,
                { _: Any? -> ToneEndCallback(keypad, toneName, 0).invoke(null) },
                { error: Throwable -> ToneEndCallback(keypad, toneName, 1).invoke(error) }
            )
            scheduled.subscribe(observer)
            val disposables = keypad.dialpadEvents
            disposables.add(observer)
        }
    }

    /**
     * Starts a dial search and cancels the previous query and results. An empty keyword clears
     * everything and reports completion at once through onCompleteSearch(0, ...), passing whether
     * the result list is empty. A keyword equal to the last one is ignored unless force is set,
     * because force first blanks the stored keyword. For example, typing "12" twice runs one
     * search, while refreshSearch(true) on "12" runs it again.
     */
    fun requestDialSearch(keyword: String, force: Boolean) {
        val search = searchImpl()
        val searchInject = search.injectData
        val results = search.searchResults
        val searchDisposables = search.searchDisposables
        val queryDisposables = search.loadDisposables
        CommonUtils.logSearch(keyword.length, "requestDialSearch length=", ", force=", "DialPadSearchImpl", force)
        // The last kept result is cleared even when the keyword turns out to be a duplicate.
        search.lastItem = null
        if (keyword.length == 0) {
            queryDisposables.clear()
            searchDisposables.clear()
            searchInject.view.clearSearchResult()
            search.isSearching = false
            searchInject.presenter.onCompleteSearch(0, results.isEmpty())
            search.keyword = ""
            return
        }
        if (force) {
            search.keyword = ""
        }
        if (search.keyword.length > 0 && search.keyword == keyword) {
            return
        }
        search.keyword = keyword
        search.isForced = force
        Logger2.debug("DialPadSearchImpl", "initDialerSearch")
        queryDisposables.clear()
        searchDisposables.clear()
        results.clear()
        // SearchResultTask(search, 0) receives the results, and keypad visibility goes along with
        // the keyword.
        search.loadSearch(keyword, searchInject.view.keypadVisible, SearchResultTask(search, 0))
    }

    /**
     * Every intent this presenter opens, such as speed dial, virtual number or the contacts
     * editor, goes to the fragment's launchIntent.
     */
    override fun launch(intent: Intent) {
        dialpadView.launchIntent(intent)
    }

    /**
     * Only receivers holding the named permission get the broadcast. The state string is read back
     * from the intent only for the log.
     */
    fun sendDialpadState(state: String) {
        val intent = Intent("com.samsung.android.dialer.ACTION_DIALPAD_STATE")
        intent.putExtra("DIALPAD_STATE", state)
        activity.sendBroadcast(intent, "com.samsung.android.dialer.permission.DIALPAD_STATE")
        val stringExtra = intent.getStringExtra("DIALPAD_STATE")
        Logger2.debug("DialpadPresenter", "intent : " + intent + " " + stringExtra)
    }

    /**
     * Passes true for any non-empty number and false for an empty one; for example, "" gives false
     * and "1" gives true.
     */
    fun changeDialpadVisibility(animate: Boolean) {
        val hasNumber: Boolean
        if ((numberStore.first as String).length > 0) {
            hasNumber = true
        } else {
            hasNumber = false
        }
        DebugLog.logBooleanInfo("changeDialpadVisibility : ", "DialpadPresenter", hasNumber)
        dialpadView.changeDialpadVisibility(hasNumber, animate)
    }

    fun setLocalName(local: String) {
        DebugLog.logString("local : ", local, "DialpadPresenter")
        dialpadView.setLocalName(local)
    }

    /**
     * Looks up the location of the current number and shows it as the local name. The previous
     * lookup is cleared first, so an older, slower result cannot overwrite a newer one. The
     * location model is created on first use and stored in the model set. A failed lookup sets the
     * name to "".
     */
    fun updateNumberLocation() {
        val disposables = numberLocationDisposables
        disposables.clear()
        val models = modelSet
        if (models.numberLocationModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getNumberLocationModel")
            models.numberLocationModel = Decorator.decorate(QueryFactory(24)) as NumberLocationModel
        }
        val single = models.numberLocationModel!!.lookupLocation(numberStore.first as String)
        val scheduled = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
        val observer = CallbackObserver(6, ::setLocalName, { _: Throwable -> setLocalName("") })
        scheduled.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Builds the tone model after a 200 ms delay on an io thread. Clearing toneDisposables first
     * means quick key presses restart the delay instead of queueing several builds. end() disposes
     * the group, so a pending build is dropped.
     */
    fun createToneModel() {
        val disposables = toneDisposables
        disposables.clear()
        Logger2.debug("DialpadPresenter", "DialpadToneModel created start")
        val unit = TimeUnit.MILLISECONDS
        val scheduler = SchedulerProvider.io()
        val delayed = CompletableEmpty.INSTANCE.delay(200L, unit, scheduler)
        val subscribed = delayed.subscribeOn(SchedulerProvider.io())
        val observer = CallbackObserver(5, ::onLoadError, { modelSet.createToneModel() })
        subscribed.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Closes the presenter by disposing the model set and every subscription group, each part's
     * included. Calling the part accessors here builds any part never used, only to dispose its
     * groups. The search part's groups are only cleared, so they still accept subscriptions. Every
     * disposed group disposes anything added to it later.
     */
    override fun end() {
        modelSet.dispose()
        numberLocationDisposables.dispose()
        pendingDisposables.dispose()
        auxDisposables.dispose()
        toneDisposables.dispose()
        uiDisposables.dispose()
        initDisposables.dispose()
        val buttonImpl = buttonImpl()
        buttonImpl.disposables.dispose()
        buttonImpl.callDisposables.dispose()
        buttonImpl.simDisposables.dispose()
        buttonImpl.stateDisposables.dispose()
        // Removing the IMS manager's popup listener keeps it from calling back after the presenter
        // ends.
        buttonImpl.injectData.modelSet.getImsUiManager().popupListener = null
        val keypad = keypadImpl()
        keypad.dialpadEvents.dispose()
        keypad.keypadEvents.dispose()
        stateNotifier().disposables.dispose()
        val simDelegate = simDelegateLazy.value
        simDelegate.disposables.dispose()
        simDelegate.subscriptionDisposables.dispose()
        speedDialImplLazy.value.disposables.dispose()
        val search = searchImpl()
        search.loadDisposables.clear()
        search.searchDisposables.clear()
        search.unusedDisposables.clear()
        searchSwipeImplLazy.value.disposables.dispose()
        val toggleHelper = bottomToggleHelper
        toggleHelper.toggleHelper2.dispose()
        toggleHelper.dialPadDisposables.dispose()
        toggleHelper.simStateDisposables.dispose()
        toggleHelper.startDisposables.dispose()
        toggleHelper.cmcStateDisposables.dispose()
        voicemailImpl().disposables.dispose()
    }

    /**
     * Returns the cached helper, or builds one from the operator style, dialpad style, sales code
     * and variation. The new helper is stored in menuHelper and given a RecyclerViewUpdater on
     * this presenter. The menu passed on later calls is ignored.
     */
    fun getMenuHelper(menu: Menu): DialpadMenuHelper {
        val existing = menuHelper
        if (existing != null) {
            return existing
        }
        val imsType = DialerHelper.getDialpadStyle()
        val models = modelSet
        val salesCode = CscFeatureUtil.getSalesCode()
        val variation = variationType
        Logger2.debug(
            "DialpadMenuHelperFactory",
            LogBuilder.build(variation, imsType, "create variationType(", ") imsType(", ") variation(")
                .append(salesCode).toString()
        )
        val usaModel = CscFeatureUtil.isOpStyleUSA()
        val context = activity
        val prefs = sharedPreferences
        val helper: DialpadMenuHelper
        // In USA style, dialpad style 11 gives SprMenuHelper in mode 2, and 12, 14 or 15 give mode
        // 0. For other styles, a variation other than 14 on a device whose upper-cased sales code
        // is not "DSH" gives mode 3 when the CSC sales code is "XAA", and VvmMenuHelper otherwise.
        // Variation 14 or "DSH" falls back to mode 0.
        if (usaModel) {
            when (imsType) {
                11 -> helper = SprMenuHelper(context, menu, prefs, models, 2)
                12, 15 -> helper = SprMenuHelper(context, menu, prefs, models, 0)
                14 -> helper = SprMenuHelper(context, menu, prefs, models, 0)
                else -> {
                    var created: DialpadMenuHelper? = null
                    if (variation != 14) {
                        val productCode = DeviceProperties.getSalesCode()
                        val upperCode: String?
                        if (productCode != null) {
                            upperCode = productCode.uppercase(Locale.ROOT)
                        } else {
                            upperCode = null
                        }
                        if ("DSH" != upperCode) {
                            if (salesCode == "XAA") {
                                created = SprMenuHelper(context, menu, prefs, models, 3)
                            } else {
                                created = VvmMenuHelper(context as Context, menu, prefs, models)
                            }
                        }
                    }
                    helper = created ?: SprMenuHelper(context, menu, prefs, models, 0)
                }
            }
        } else if (salesCode != "SPT" && salesCode != "XMT") {
            // Variation 30 gives ChmRcsMenuHelper and 31 ChmMenuHelper. 20 or 22 give
            // VvmMenuHelper, 21 the CMF helper and 23 the LGU helper; those last two bind their
            // menu items at once. Any other variation gets the base DialpadMenuHelper.
            if (variation != 30) {
                if (variation != 31) {
                    when (variation) {
                        20, 22 -> helper = VvmMenuHelper(context, menu, prefs, models)
                        21 -> {
                            val cmfHelper = CmfMenuHelper(context, menu, prefs, models)
                            helper = cmfHelper
                            cmfHelper.bindMenuItems()
                        }
                        23 -> {
                            val lguHelper = LguMenuHelper(context, menu, prefs, models)
                            helper = lguHelper
                            lguHelper.bindMenuItems()
                        }
                        else -> helper = DialpadMenuHelper(context, menu, prefs, models)
                    }
                } else {
                    helper = ChmMenuHelper(context, menu, prefs, models)
                }
            } else {
                helper = ChmRcsMenuHelper(context, menu, prefs, models)
            }
        } else {
            helper = VvmMenuHelper(context as Context, menu, prefs, models)
        }
        menuHelper = helper
        helper.callback = app.recyclerview.RecyclerViewUpdater(this)
        return helper
    }

    /**
     * Fills an empty dialpad with the stored area code, for sales code "DCM" only. The call
     * router's SIM slot picks the setting: slot 1 reads area_code_sim2_value and any other slot
     * reads area_code_value. An unset value leaves the prefix empty. The prefix is set only when
     * the fragment is visible and no digits exist, with source PREFIX, so typed digits are never
     * replaced.
     */
    fun applyInternationalPrefix() {
        val callModel = modelSet.getCallModel().callRouter
        val isDcm = "DCM" == CscFeatureUtil.getSalesCode()
        var prefix = ""
        if (isDcm) {
            val settingsModel = callModel.carrierProvider
            val slot = callModel.getSimSlot(-1)
            val settings = settingsModel.store
            val string: String?
            if (slot == 1) {
                string = Settings.System.getString(settings.contentResolver, "area_code_sim2_value")
                if (string != null) {
                    prefix = string
                }
            } else {
                string = Settings.System.getString(settings.contentResolver, "area_code_value")
                if (string != null) {
                    prefix = string
                }
            }
            DebugLog.logBooleanInfo(
                "DCM only supports InternationalCallPrefix. hasPrefixNum: ",
                "DialtactsCallModel",
                prefix.length > 0
            )
        }
        Logger2.info("DialtactsCallModel", "international call prefix : " + prefix)
        val fragment = dialpadView as DialpadFragment
        if (fragment.userVisibleHint && prefix.length > 0 && (numberStore.first as String).length == 0) {
            numberStore.markSource(DialRequestSource.PREFIX)
            fragment.setDialString(prefix)
        }
    }

    /**
     * Offers the video call setting dialog at most once while resumed stays true, and only when
     * the fragment is visible. An invisible fragment leaves the flag unset, so a later call can
     * still show the dialog.
     */
    fun showImsDialogIfNeeded() {
        if (!resumed) {
            val fragment = dialpadView as DialpadFragment
            if (fragment.userVisibleHint) {
                val manager = imsUiManager
                val context = fragment.requireContext()
                val host = fragment.parentFragmentManager
                // The video call initial-use popup of the current IMS slot.
                manager.showVideoCallSettingDialog(context, host)
                resumed = true
            }
        }
    }

    /**
     * Clears the number and its source before the view, so anything reacting to the view change
     * reads the empty store. It then refreshes visibility with animation and blanks the location
     * name. Last it runs checkFenmeVan with 50, hides the toggle, dismisses any IMS solution popup
     * and resets the toggle's second helper.
     */
    fun resetDigits() {
        val store = numberStore
        Logger2.debug("DialpadNumberStore", "reset")
        store.first = ""
        store.second = DialRequestSource.USER
        dialpadView.clearDialString()
        changeDialpadVisibility(true)
        setLocalName("")
        val notifier = stateNotifier()
        val number = store.first as String
        val toggleHelper = bottomToggleHelper
        notifier.checkFenmeVan(number, 50, toggleHelper.getAccountHandleType())
        updateDigitsState()
        imsUiManager.solutionPopup?.dismiss()
        toggleHelper.toggleHelper2.reset()
    }

    /**
     * The toggle follows the digits: shown for any non-empty number and hidden for an empty one.
     */
    fun updateDigitsState() {
        dialpadView.refreshDigits(true)
        val hasNumber = (numberStore.first as String).length > 0
        bottomToggleHelper.changeVisibility(hasNumber)
    }

    /**
     * Actions 10 and 16 go to the handler, then the digits are reset if the keypad is visible.
     * Actions 30, 33 and 34 are logged and passed to the button part with the toggle's SIM, the
     * search tip position and the tip name for the number; a null request does nothing more. Any
     * other action goes straight to the handler.
     */
    fun onAction(action: Int, request: ActionRequest?) {
        val handler = actionHandler
        if (action != 10 && action != 16) {
            if (action != 30 && action != 33 && action != 34) {
                handler.handleAction(action, request)
                return
            }
            SaLogger.sendDetailLog("113", "3310", CscFeatureUtil.getImsOpStyle())
            if (request != null) {
                buttonImpl().handleSpecialAction(
                    request,
                    bottomToggleHelper.getAccountHandleType(),
                    searchImpl().getTipPosition(),
                    searchImpl().getTipName(numberStore.first as String)
                )
                return
            }
        } else {
            handler.handleAction(action, request)
            if (dialpadView.keypadVisible) {
                resetDigits()
            }
        }
    }

    /**
     * Marks the presenter started, builds the call buttons, and builds the keypad for the
     * fragment's display type. It also turns on search list swiping and, for the carriers in
     * isAttVvmCarrier, subscribes to the visual voicemail unread count.
     */
    override fun start() {
        isStarted = true
        initButtonView(false)
        val keypad = keypadImpl()
        Logger2.debug("DialpadKeypadImpl", "initKeypadView")
        val keypadConfig = keypad.keypadInfo()
        val keypadFragment = keypad.injectData.view
        val keypadManager = keypadFragment.keypadGeneratorManager
        if (keypadManager != null) {
            // The keypad is built for the fragment's current display type, as in its
            // onViewCreated; configureKeypad empties the container first.
            val keypadContainer = keypadManager.keypadContainer as android.widget.FrameLayout
            DebugLog.logInt("generate : ", keypadContainer.height, "DialpadKeypadViewManager")
            keypadManager.configureKeypad(keypadFragment.isDisplayTypeAvailable(), keypadFragment.displayType, keypadConfig)
            keypadManager.onKeypadGenerated()
        }
        val searchManager = dialpadView.searchListViewManager
        if (searchManager != null) {
            searchManager.touchState.isSwipeEnabled = true
        }
        if (isAttVvmCarrier) {
            val voicemail = voicemailImpl()
            val voicemailInject = voicemail.injectData
            val voicemailModels = voicemailInject.modelSet
            val scheduler = voicemailInject.schedulerProvider
            // The voicemail model (AppServices.vibrationController) holds the VVM data source.
            val vvmSource = voicemailModels.getVibrationController()!!.voicemailSettings
            // The mailbox URI comes from whichever of the two VVM packages is enabled, the first
            // one winning when both are. With neither, the stream is empty and no observer is
            // registered.
            val uri: Uri? = if (Logger2.isPackageEnabled(0, "com.samsung.attvvm")) {
                VvmUris.ATT_VVM_MAILBOX_URI
            } else if (Logger2.isPackageEnabled(0, "com.samsung.vvm")) {
                VvmUris.VVM_MAILBOX_URI
            } else {
                null
            }
            UriLog.log(uri, "listenVvmBadgeCountChangeForAtt: uri = ", "VisualVoiceMailDataSource")
            val badgeCounts: Observable<*>
            if (uri == null) {
                badgeCounts = ObservableEmpty.INSTANCE
            } else {
                // The content observer is registered on subscribe and unregistered on dispose, so
                // it lives exactly as long as the subscription kept in the voicemail part's
                // disposables. Each item the observer pushes into changes is mapped to a fresh
                // unread count. On error, retry(5) resubscribes up to 5 more times, registering
                // the observer again, before the error reaches onBadgeCountError.
                val changes = PublishSubject.create<Any>()
                val observer = BadgeContentObserver(vvmSource, Handler(), changes)
                val registered = changes.doOnSubscribe { vvmSource.contentResolver.registerContentObserver(uri, true, observer) }
                val unregistering = registered.doOnDispose { vvmSource.contentResolver.unregisterContentObserver(observer) }
                badgeCounts = unregistering.map { _: Any? -> vvmSource.getUnreadVvmCount() }.retry(5)
            }
            @Suppress("UNCHECKED_CAST")
            val badgeSource = badgeCounts as Observable<Any>
            // Items pass through the voicemail part's scheduler and then reach the main thread,
            // where onBadgeCountChanged receives each count.
            val observed = CommonUtils.observeOnScheduler(scheduler, badgeSource).observeOn(SchedulerProvider.mainThread())
            val disposable = observed.subscribe(
                { count: Any? -> voicemail.onBadgeCountChanged(count) },
                { error: Throwable -> voicemail.onBadgeCountError(error) },
                Functions.EMPTY_ACTION
            )
            voicemail.disposables.add(disposable)
        }
    }

    /**
     * Accessors for the lazily built parts; each returns one instance per presenter, built on its
     * first call.
     */
    fun stateNotifier(): DialpadStateNotifier {
        return stateNotifierLazy.value
    }

    fun buttonImpl(): DialpadButtonPresenter {
        return buttonImplLazy.value
    }

    fun keypadImpl(): DialpadKeypadPresenter {
        return keypadImplLazy.value
    }

    fun menuImpl(): DialpadMenuPresenter {
        return menuImplLazy.value
    }

    fun searchImpl(): DialpadSearchImpl {
        return searchImplLazy.value
    }

    fun voicemailImpl(): DialpadVoicemailImpl {
        return voicemailImplLazy.value
    }

    fun simImpl(): DialpadSimDelegate {
        return simDelegateLazy.value
    }

    fun recentsImpl(): DialpadRecentsImpl {
        return recentsImplLazy.value
    }

    /**
     * Records the main tab the keypad was reached from in the recents part. On a resume the tab
     * switch work left from the last visit is dropped first.
     */
    fun updateRecentsManager(tab: Int, isResume: Boolean) {
        val recents = recentsImpl()
        if (isResume) {
            recents.tabDisposables.clear()
        }
        recents.prevTab = tab
    }

    /**
     * The call button part is the button presenter; the keypad fragment reaches it under this name.
     */
    fun callButtonImpl(): DialpadButtonPresenter {
        return buttonImplLazy.value
    }

    fun carrierMatchImpl(): DialpadCarrierMatchImpl {
        return carrierMatchImplLazy.value
    }

    /**
     * Built on first call with new subscription groups for the match state and the SIM state.
     */
    private val carrierMatchImplLazy = lazy {
        DialpadCarrierMatchImpl().also {
            it.dependencies = inject
            it.matchStateSubscription = CompositeDisposable()
            it.simStateSubscription = CompositeDisposable()
        }
    }

    /**
     * The parts share the inject object; the keypad fragment and menu helpers read it as host or
     * dialpadContext, and the model set as dependencies.
     */
    val host: DialpadPresenterInjectData
        get() = inject

    val dialpadContext: DialpadPresenterInjectData
        get() = inject

    val dependencies: PhoneCommonModelSet
        get() = modelSet

    val services: PhoneCommonModelSet
        get() = modelSet

    /**
     * The names the dialpad menu factory (menu/DialpadMenuHelperFactory) reads when it builds this
     * presenter's menu helper: the activity as context, the shared preferences, the model set and
     * the dialpad mode (the variation DialtactsActivity passes from DialerHelper.getDialpadMode()).
     */
    val context: Context
        get() = activity

    val preferences: SharedPreferences
        get() = sharedPreferences

    val dep: PhoneCommonModelSet
        get() = modelSet

    val dialpadMode: Int
        get() = variationType

    /**
     * The menu helper the menu factory built for this presenter.
     */
    var dialpadListener: DialpadMenuHelper? by this::menuHelper

    /**
     * Lookups the menu helper starts for the typed number; the fragment disposes them on destroy.
     */
    val numberDisposables = CompositeDisposable()

    var intentHandler: DialpadIntentHandler? = null

    /**
     * True when the digits came from a DIAL/VIEW intent rather than from the user.
     */
    var digitsFilledByIntent = false

    /**
     * Set once the fragment has started; the first start does not repeat the search resume does.
     */
    var isNotFirstEnterCall = false

    /**
     * Runs the dial search again for the digits the dialpad holds now.
     */
    fun refreshSearch(force: Boolean) {
        // Uses currentDigits, the store's number at the moment of the call.
        requestDialSearch(currentDigits, force)
    }

    /**
     * Easy mode is the system's simplified layout: its switch reads 0 while easy mode is on.
     */
    fun isEasyMode(): Boolean {
        // An unset switch defaults to 1, so easy mode then counts as off.
        return Settings.System.getInt(activity.contentResolver, "easy_mode_switch", 1) == 0
    }

    /**
     * The keypad fragment's resume delay and call-state subscriptions; the fragment clears them on
     * each resume and disposes them with its view.
     */
    val resumeDisposables = CompositeDisposable()
    val callStateDisposables = CompositeDisposable()

    /** The fragment's name for the view subscriptions (uiDisposables). */
    val viewDisposables: CompositeDisposable
        get() = uiDisposables

    /** The keypad fragment this presenter drives (its view). */
    val fragment: DialpadFragment
        get() = dialpadView

    /** The badge tracking of visual voicemail runs for the carriers checked in init. */
    val isVvmSupported: Boolean
        get() = isAttVvmCarrier

    /**
     * The voicemail tab's badge in the main tab bar, for the carriers whose badge count is tracked
     * (isAttVvmCarrier); the keypad's voicemail button count is mirrored there.
     */
    val voicemailBadge: VoicemailBadge? = if (isAttVvmCarrier && activity is DialtactsActivity) VoicemailBadge(activity) else null

    /**
     * A list row's action from the number dialog (61 for the first row, 62 for the second): like
     * every action onAction does not handle itself, it goes to the action handler with the row.
     */
    fun onListAction(action: Int, data: ListActionData?) {
        // The add-to-contacts dialog's choices (DialpadFragment result 401): 61 a new contact (INSERT), 62 an
        // existing one (INSERT_OR_EDIT), each with the typed number; the fragment's launchIntent opens the editor.
        if ((action == 61 || action == 62) && data != null) {
            // data.actionData.phoneNumber is used first, and getPhoneNumber() is asked only when
            // it is null. Any other action, or 61 or 62 without data, goes to the action handler
            // with the row.
            launch(addToContactsIntent(action == 61, data.actionData.phoneNumber ?: data.getPhoneNumber()))
            return
        }
        actionHandler.handleAction(action, data)
    }

    /**
     * The IMS state (messaging and video availability per slot) is read into the call buttons
     * when the button view is set up, so a refresh sets it up again.
     */
    fun updateImsState() {
        initButtonView(false)
    }
}

/** The contact editor for the typed number: a new contact, or the insert-or-edit picker of an existing one. */
internal fun addToContactsIntent(newContact: Boolean, number: String?): Intent =
    if (newContact) {
        // The insert intent targets the contacts URI and fills the phone field with the number.
        // The other branch leaves the existing-contact choice to IntentFactory.
        Intent(Intent.ACTION_INSERT, android.provider.ContactsContract.Contacts.CONTENT_URI)
            .putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, number)
    } else {
        basefragment.IntentFactory.createAddContactIntent(number)
    }
