/*
 * Drives the dialpad screen. It takes key taps, key actions, call-button taps and finished
 * searches, keeps the typed number in mCurrentNumber and passes work to helpers that all share the
 * one DialpadBinding built in init. Each get... method builds its helper lazily and keeps it for
 * the presenter's life, so every path sees the same search, keypad and button state. Contact
 * search, number lookup, special-code checks and tone loading run on the io scheduler and report
 * on the ui scheduler. Each of these subscriptions sits in a CompositeDisposable that is cleared
 * before the next request, so only the newest one can deliver. completeSearch is the hub after a
 * search: it checks codes, reloads number data, refreshes the call buttons and sets the bottom
 * toggle.
 */
package dialpad

import actions.IntentHandler
import app.dispatch.Schedulers as AppSchedulers

import accessibility.AccessibilityStateSource

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import animation.ButtonAnimator

import audio.AudioSource

import dialer.presenter.DialPadBottomToggleHelper

import app.dialpad.button.DialpadButtonHelper

import callbacks.Callbacks

import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager

import app.device2.DeviceCapabilityModel

import app.contacts.sync.CmcSetting as CmcSettingManager

import cmcstate.CmcStateConsumer

import app.contacts.ContactBackgroundTask
import app.contacts.ContactTaskRunner
import codes.SecretCodeCallable

import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CarrierMatchData
import com.samsung.android.dialtacts.util.CscFeatureUtil

import app.Logger2 as AppLog
import app.common.DeviceConfigUtil
import app.common.DeviceSpecHolder
import app.common.PackageManagerUtil
import common.PhoneNumberPatterns
import app.common.StatisticLogger

import device.config.DeviceConfigurationModel

import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract

import app.selection2.DialpadBinding

import csc.SalesCodeUtil

import app.text.DebugLog

import dialogs.GroupCallDialog
import dialogs.SimSelectionDialog
import dialogs.VoicemailNumberAddDialog

import dispatch.DispatchHolderFactory

import display.DisplayModeUtils

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.dialer.util.ColorUtils

import folder.DialpadFolderViewManager

import calllog3.FunctionAdapter as ConsumerAdapter
import functions.SearchFunction

import app.contacts5.ContactsHelper

import app.dialpad3.CallMessageMenuPresenter
import app.dialpad3.FenmeVanPresenter
import app.dialpad3.DialPadSearchTask
import dialpad3.DialpadButtonPresenter
import app.dialpad3.DialpadCarrierMatchImpl
import app.dialpad3.DialpadSearchImpl
import app.dialpad3.DialpadSearchSwipeImpl
import app.dialpad3.KeypadResultHandler
import app.dialpad3.SearchResultConsumer
import app.dialpad3.SpeedDialController
import impl.ToneResultHandler

import app.dialer.types.DialerItemInfo
import items.NumberItemInfo

import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

import layouts.ButtonLayout
import layouts.DualButtonAltLayout
import layouts.DualButtonLayout
import layouts.WideButtonLayout

import logging.LogBuilder

import observer.CallbackObserver

import params.ButtonGeneratorParams

import phonenumber.PhoneNumberRepository

import providers.RepositoryProvider

import proxy.ProxyFactory

import reactive.ResultStream

import results.CallableResult
import results.ResultEmitter

import app.dialer.data.ChainedSearchSingle

import search.SearchResultListener

import searchmode.SearchModeController

import app.phone.AppServices
import services.DeviceFlags

import app.settings.SettingModel as SettingModelImpl

import app.sim2.SimModel

import sound.SoundHelpers

import streams.CallableStream
import streams.EmptyStream
import streams.StreamObserver

import subjects.ResultSubject

import system.SystemServices

import app.contacts.list.DataLoadCallable

import app.telephony.TelephonyModel

import toggle.ToggleButtonView
import toggle.ToggleTask

import app.dialpad5.DialpadFragment

import widgets.CompactButtonLayout
import widgets.DefaultButtonLayout
import app.dialer.DispatchHolder
import com.samsung.android.sem.semIsFitToActiveDisplay

/**
 * Implements the dialpad contract, forwards intents and listens for search results. dialpadMode
 * selects the dispatch holder the factory builds and is also handed to the binding.
 */
class DialpadPresenter(
    val fragment: DialpadFragment,
    activity: DialtactsActivity,
    contactsHelper: ContactsHelper,
    val dialpadMode: Int,
    displayType: Int,
    val preferences: SharedPreferences,
    val dependencies: AppServices
) : DialpadPresenterContract, IntentHandler, SearchResultListener {
    /**
     * Optional; when set, completeSearch turns it off once the number is empty.
     */
    var searchModeController: SearchModeController? = null
    var isPendingSearch: Boolean = false
    /**
     * While true, completeSearch skips the special-code check on the current digits. Any tap
     * handled by onKeypadButtonClicked sets it back to false.
     */
    var digitsFilledByIntent: Boolean = false
    var isSearchInProgress: Boolean = false
    var isSearchRequested: Boolean = false
    var mSearchImpl: FenmeVanPresenter? = null
    var mSearchState: DialpadCarrierMatchImpl? = null
    var mDialpadCallImpl: CallMessageMenuPresenter? = null
    var mDialpadKeypadHelper: SpeedDialController? = null
    var mDialpadOptionImpl: DialpadButtonPresenter? = null
    var mDialSearchImpl: DialpadSearchImpl? = null
    var mSpeedDialImpl: FenmeVanPresenter? = null
    var mVoiceMailPresenter: FenmeVanPresenter? = null
    var mSearchContactImpl: DialpadSearchSwipeImpl? = null
    var mDialpadKeyImpl: DialpadButtonPresenter? = null
    var mDialpadPopupImpl: DialpadButtonPresenter? = null
    var mDialButtonPresenter: DialpadButtonPresenter? = null
    /**
     * Digits the presenter acts on for calls, searches, code checks and button state. clearDialpad
     * resets it to empty.
     */
    var mCurrentNumber: String = ""
    val mContext: Context
    /**
     * Holds only the phone number lookup from loadSearchItems, and is cleared at the start of each
     * call to it.
     */
    val searchDisposables: CompositeDisposable
    val mDisposable_number: CompositeDisposable
    val mDisposable_dialog: CompositeDisposable
    val mDisposable_key: CompositeDisposable
    val mDisposable_vm: CompositeDisposable
    /**
     * Receives action codes from onDialpadAction and the call buttons. It is also passed into the
     * binding, so the helpers dispatch through the same holder.
     */
    val mDialpadActionHelper: DispatchHolder
    val callHost: CallHost
    /**
     * Shared context for every lazily made helper: the fragment, context, services, dispatch
     * holder and this presenter as search listener.
     */
    val dialpadBinding: DialpadBinding
    val mDialpadSettings: DialPadBottomToggleHelper
    /**
     * Read once in init. isThemeApplied logs and returns it, and initButtonView copies it into the
     * generator params.
     */
    val themeApplied: Boolean
    /**
     * True only when the sales code equals one of the three codes checked in init, and it is fixed
     * for the presenter's life.
     */
    val isSpecialCarrier: Boolean

    init {
        this.mContext = activity
        this.searchDisposables = CompositeDisposable()
        this.mDisposable_number = CompositeDisposable()
        this.mDisposable_dialog = CompositeDisposable()
        this.mDisposable_key = CompositeDisposable()
        this.mDisposable_vm = CompositeDisposable()
        // The factory picks the holder from dialpadMode. It must exist before the binding, which
        // takes it as its last argument.
        this.mDialpadActionHelper = DispatchHolderFactory.create(dialpadMode, dependencies, this, activity)
        this.callHost = dependencies.getCallHost()
        this.dialpadBinding = DialpadBinding(
            fragment, activity, contactsHelper, dialpadMode, displayType, this, dependencies, mDialpadActionHelper
        )
        this.mDialpadSettings = DialPadBottomToggleHelper(fragment, preferences, contactsHelper, dependencies)
        this.themeApplied = (dependencies.getDeviceConfigurationModel() as DeviceConfigurationModel).isThemeApplied()
        val salesCode = SalesCodeUtil.getSalesCode()
        this.isSpecialCarrier = "ATT" == salesCode || "APP" == salesCode || "LLA" == salesCode
    }

    override fun handleIntent(intent: Intent) {
        fragment.handleIntent(intent)
    }

    /**
     * Tells the fragment whether a number is present, along with the requested visibility. An
     * empty mCurrentNumber always passes false as the first argument.
     */
    fun changeDialpadVisibility(visible: Boolean) {
        val hasVisibleNumber = !TextUtils.isEmpty(mCurrentNumber) && mCurrentNumber.length > 0
        DebugLog.logState("changeDialpadVisibility : ", "DialpadPresenter", hasVisibleNumber)
        fragment.changeDialpadVisibility(hasVisibleNumber, visible)
    }

    /**
     * Resets the number in both the presenter and the fragment, then brings the dependent views in
     * line. The search helper hears the empty number with code 50 and the selected SIM slot,
     * refreshDialpadVisibility hides the bottom toggle, any open IMS popup menu is dismissed and
     * the toggle view collapses. mCurrentNumber must be cleared first, because notifyNumberChanged
     * and refreshDialpadVisibility both read it.
     */
    fun clearDialpad() {
        mCurrentNumber = ""
        fragment.clearDigits()
        changeDialpadVisibility(true)
        AppLog.info("DialpadPresenter", "local : ")
        fragment.setDigits("")
        val searchImpl = getSearchImpl()
        val currentNumber = mCurrentNumber
        val settings = this.mDialpadSettings
        searchImpl.notifyNumberChanged(currentNumber, 50, settings.getSelectedSlot())
        refreshDialpadVisibility()
        val popupMenu = (callHost as ImsUiManager).popupMenu
        if (popupMenu != null) {
            popupMenu.dismiss()
        }
        (settings.toggleView as ToggleButtonView).setExpanded(false)
    }

    /**
     * Routes an action code. Codes 10 and 16 go to the dispatch holder, and then the dialpad is
     * cleared if it is showing. Codes 30, 33 and 34 are logged and handed to the call/message menu
     * presenter with the selected slot, the current search type and the search item that matches
     * mCurrentNumber. Every other code goes straight to the dispatch holder, so code 33, for
     * example, never reaches it here.
     */
    fun onDialpadAction(actionType: Int, dialerItemInfo: DialerItemInfo?) {
        val actionHelper = this.mDialpadActionHelper
        if (actionType != 10 && actionType != 16) {
            if (actionType != 30 && actionType != 33 && actionType != 34) {
                actionHelper.dispatch(actionType, dialerItemInfo)
            } else {
                StatisticLogger.insertLogWithDetail("113", "3310", CscFeatureUtil.getImsOpStyle())
                getDialpadCallImpl().handleAction(
                    dialerItemInfo,
                    mDialpadSettings.getSelectedSlot(),
                    getDialSearchImpl().getSearchType(),
                    getDialSearchImpl().findItem(mCurrentNumber)
                )
            }
        } else {
            actionHelper.dispatch(actionType, dialerItemInfo)
            if (fragment.isDialpadVisible()) {
                clearDialpad()
            }
        }
    }

    /**
     * Handles the call buttons. A video request first opens a launch URI in another app when a
     * certain package is installed. If no activity takes the URI, the method calls itself again
     * with isVideoCall false, so the tap falls through to the normal path. On that path callType
     * picks the action: 10 dispatches 80 with mCurrentNumber, the selected slot and the binding
     * context; 20 dispatches 80 and 30 dispatches 81, each with an empty number; 40 opens the
     * group call dialog with request code 101 back to the fragment. Any other value does nothing.
     */
    fun onCallButtonClicked(
        callType: Int,
        isVideoCall: Boolean
    ) {
        if (isVideoCall && PackageManagerUtil.isAppInstalled("com.lguplus.conference")) {
            val dialpadFragment = this.fragment
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("crewcall://launch")
                dialpadFragment.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppLog.error("DialpadFragment", "CrewCall app not found exception : $e")
                (dialpadFragment.presenter as DialpadPresenter).onCallButtonClicked(callType, false)
            }
        } else {
            // This button presenter is built here on first use rather than through a getter, and
            // only its binding is set.
            if (this.mDialButtonPresenter == null) {
                val buttonPresenter = DialpadButtonPresenter()
                buttonPresenter.binding = dialpadBinding
                mDialButtonPresenter = buttonPresenter
            }
            val dialButtonPresenter = this.mDialButtonPresenter!!
            val currentNumber = mCurrentNumber
            val selectedSlot = mDialpadSettings.getSelectedSlot()
            val binding = dialButtonPresenter.binding
            if (callType != 10) {
                if (callType != 20) {
                    if (callType != 30) {
                        if (callType == 40) {
                            val dialpadFragment = binding.fragment as DialpadFragment
                            val dialogManager = dialpadFragment.dialogManager
                            val dialog = GroupCallDialog()
                            dialog.setResultTarget(101, dialpadFragment)
                            AppLog.info("DialpadDialogManager", "launchGroupCallDialog")
                            dialog.show(dialogManager.fragmentManager as FragmentManager, "DialpadDialogManager")
                        }
                    } else {
                        (binding.dispatchHolder as DispatchHolder).dispatch(81, NumberItemInfo(""))
                    }
                } else {
                    (binding.dispatchHolder as DispatchHolder).dispatch(80, NumberItemInfo(""))
                }
            } else {
                val info = NumberItemInfo(currentNumber)
                info.simSlot = selectedSlot
                info.context = binding.context as Context
                (binding.dispatchHolder as DispatchHolder).dispatch(80, info)
            }
        }
    }

    /**
     * Each helper getter creates its object on first use and keeps it for this presenter's
     * lifetime. FenmeVanPresenter serves search, speed dial and voicemail, told apart by the first
     * argument 0, 1 and 2.
     */
    fun getSearchImpl(): FenmeVanPresenter {
        if (this.mSearchImpl == null) {
            this.mSearchImpl = FenmeVanPresenter(0, dialpadBinding)
        }
        return this.mSearchImpl!!
    }

    /**
     * First call builds the carrier-match state tied to the shared binding. It starts with an
     * empty last number, its own two disposable holders and a blank CarrierMatchData.
     */
    fun getSearchState(): DialpadCarrierMatchImpl {
        if (this.mSearchState == null) {
            val searchState = DialpadCarrierMatchImpl()
            searchState.lastNumber = ""
            searchState.binding = dialpadBinding
            searchState.disposables = CompositeDisposable()
            searchState.matchDisposables = CompositeDisposable()
            searchState.matchData = CarrierMatchData()
            this.mSearchState = searchState
        }
        return this.mSearchState!!
    }

    fun getDialpadCallImpl(): CallMessageMenuPresenter {
        if (this.mDialpadCallImpl == null) {
            this.mDialpadCallImpl = CallMessageMenuPresenter(dialpadBinding)
        }
        return this.mDialpadCallImpl!!
    }

    fun getDialpadKeypadHelper(): SpeedDialController {
        if (this.mDialpadKeypadHelper == null) {
            this.mDialpadKeypadHelper = SpeedDialController(dialpadBinding)
        }
        return this.mDialpadKeypadHelper!!
    }

    /**
     * Uses DialpadButtonPresenter with first argument 1, unlike the no-argument instance made in
     * onCallButtonClicked.
     */
    fun getDialpadKeyImpl(): DialpadButtonPresenter {
        if (this.mDialpadKeyImpl == null) {
            this.mDialpadKeyImpl = DialpadButtonPresenter(1, dialpadBinding)
        }
        return this.mDialpadKeyImpl!!
    }

    /**
     * Builds the search helper once, with empty keyword memory, separate disposable holders for
     * search, load and match work, and empty matched and result lists. Its searchHelper is built
     * from the binding mode, context and dialpad model. searchKeyword, completeSearch and
     * initButtonView all read this one instance, so resultList is shared among them.
     */
    fun getDialSearchImpl(): DialpadSearchImpl {
        if (this.mDialSearchImpl == null) {
            val searchImpl = DialpadSearchImpl()
            searchImpl.lastKeyword = ""
            val binding = this.dialpadBinding
            searchImpl.binding = binding
            searchImpl.searchDisposables = CompositeDisposable()
            searchImpl.loadDisposables = CompositeDisposable()
            searchImpl.matchDisposables = CompositeDisposable()
            searchImpl.matchedList = ArrayList()
            searchImpl.resultList = ArrayList()
            val mode = binding.mode
            val dialpadModel = (binding.services as AppServices).getDialpadModel()
            searchImpl.searchHelper =
                android.support.v4.media.session.a_2.d(mode, binding.context as Context, dialpadModel)
            this.mDialSearchImpl = searchImpl
        }
        return mDialSearchImpl!!
    }

    fun getSpeedDialImpl(): FenmeVanPresenter {
        if (mSpeedDialImpl == null) {
            mSpeedDialImpl = FenmeVanPresenter(1, dialpadBinding)
        }
        return mSpeedDialImpl!!
    }

    fun getSearchContactHelper(): DialpadSearchSwipeImpl {
        if (this.mSearchContactImpl == null) {
            this.mSearchContactImpl = DialpadSearchSwipeImpl(dialpadBinding)
        }
        return this.mSearchContactImpl!!
    }

    fun getVoiceMailImpl(): FenmeVanPresenter {
        if (this.mVoiceMailPresenter == null) {
            this.mVoiceMailPresenter = FenmeVanPresenter(2, dialpadBinding)
        }
        return this.mVoiceMailPresenter!!
    }

    /**
     * Rebuilds the call-button row from the current state. It first loads the button helper with
     * the number, SIM slot and feature checks, then fills one ButtonGeneratorParams with what each
     * button needs. Finally, if the fragment has a button controller, it either updates the
     * existing layout or inflates a new one, and then rebinds every listener. shouldRefresh stays
     * on the helper only while the params are built and is reset to false before the generator
     * runs.
     */
    fun initButtonView(shouldRefresh: Boolean) {
        val callImpl = getDialpadCallImpl()
        val s1 = this.mCurrentNumber
        val searchList = getDialSearchImpl().resultList
        val selectedSlot = mDialpadSettings.getSelectedSlot()
        val resultCount = getDialSearchImpl().getResultCount()
        AppLog.debug("DialpadButtonImpl", "initButtonView")
        val dialpadFragment = callImpl.binding.fragment as DialpadFragment
        val buttonHelper: DialpadButtonHelper = callImpl.buttonHelper
        buttonHelper.number = s1
        buttonHelper.refreshRequested = shouldRefresh
        buttonHelper.selectedSlot = selectedSlot
        val services = buttonHelper.services
        val isMultiSim = (services.getSimModel() as SimModel).isMultiSim()
        // SIM choice is offered only on a multi-SIM device without a capability restriction.
        buttonHelper.isSimSelectable =
            isMultiSim && !(services.getDeviceCapabilityModel() as DeviceCapabilityModel).isRestricted()
        val isManualSelectMode = (services.getSimModel() as SimModel).isManualSimSelectMode()
        DebugLog.logFlag("isManualSimSelectMode : ", "DialpadButtonHelper", isManualSelectMode)
        buttonHelper.isManualSimSelectMode = isManualSelectMode
        val host = services.getCallHost()
        val defaultSlot = buttonHelper.getDefaultSlot()
        val isShowSMS: Boolean
        // The message button needs messaging support on the default slot. Even then it is hidden
        // when the message-only-for-dialer feature is set.
        if ((host as ImsUiManager).isMessageSupported(defaultSlot)) {
            val messageOnlyForDialer = CscFeatureUtil.isMessageOnlyForDialer()
            DebugLog.logFlag("isMessageOnlyForDialer : ", "DialpadButtonHelper", messageOnlyForDialer)
            isShowSMS = !messageOnlyForDialer
        } else {
            isShowSMS = false
        }
        buttonHelper.messageAvailable = isShowSMS
        // The previous layout type is kept so the generator can tell whether the layout must be
        // rebuilt.
        val prevLayoutType = buttonHelper.layoutType
        buttonHelper.layoutType = buttonHelper.computeLayoutType()
        // hasNumber is true for any non-empty number, and it later decides whether the right
        // button shows.
        buttonHelper.generatorParams = ButtonGeneratorParams(!TextUtils.isEmpty(s1))
        val genParam = buttonHelper.getGeneratorParams()
        genParam.layoutType = buttonHelper.layoutType
        // Example: a move from type 0 to type 20 sets needChangeLayout, and the generator then
        // discards the old layout. Staying on type 0 only updates it.
        genParam.needChangeLayout = genParam.layoutType != prevLayoutType
        genParam.searchItem = buttonHelper.findSearchItem(searchList, resultCount)
        genParam.callButtonState = buttonHelper.getCallButtonState()
        genParam.callAppChoice = buttonHelper.callAppChoice
        genParam.videoButtonVisible = buttonHelper.needVideoButton()
        genParam.messageButtonVisible = buttonHelper.needMessageButton()
        genParam.rttVisible = buttonHelper.needRttButton()
        genParam.dualCallVisible = buttonHelper.needDualCallButton()
        genParam.crewCallVisible = buttonHelper.needCrewCallButton()
        genParam.desktopMode = DeviceConfigUtil.isDesktopMode(null)
        buttonHelper.updateButtonState()
        genParam.useDescription = buttonHelper.needContentDescription()
        buttonHelper.updateSearchCount(resultCount)
        val layoutType = buttonHelper.layoutType
        buttonHelper.refreshRequested = false
        AppLog.debug("DialpadButtonHelper", "layoutType : $layoutType")
        val genParam2 = buttonHelper.getGeneratorParams()
        // Without a button controller nothing is drawn, though the helper state above has still
        // been updated.
        val p0 = dialpadFragment.buttonController
        if (p0 != null) {
            val displayMode = dialpadFragment.displayMode
            genParam2.themeApplied = (p0.presenter as DialpadPresenter).isThemeApplied()
            val generator = p0.generator
            val forceRefresh = p0.forceRefresh
            LogBuilder.appendAndLog(
                StringBuilder("generator isNeedChangeLayout: "),
                genParam2.needChangeLayout,
                "DialpadButtonGenerator"
            )
            generator.params = genParam2
            val needChangeLayout = genParam2.needChangeLayout
            val context = generator.context
            val container: ViewGroup = generator.container
            val hiddenVisibility = 4
            // The layout is reused when its type is unchanged and no forced refresh is pending;
            // otherwise a new one is built.
            if (!needChangeLayout && !forceRefresh) {
                generator.layout.update(genParam2)
            } else {
                // Types 0, 10, 20, 21 and 30 map to their own layouts, and any other value falls
                // back to the default layout. The compact layout is created with the arguments 2
                // and false.
                val buttonLayout: ButtonLayout = when (genParam2.layoutType) {
                    0 -> DefaultButtonLayout(context, genParam2)
                    10 -> {
                        val compactLayout = CompactButtonLayout(2, false)
                        compactLayout.context = context
                        compactLayout.params = genParam2
                        compactLayout
                    }
                    30 -> {
                        val wideLayout = WideButtonLayout()
                        wideLayout.context = context
                        wideLayout.params = genParam2
                        wideLayout
                    }
                    20 -> {
                        val dualLayout = DualButtonLayout()
                        dualLayout.context = context
                        dualLayout.params = genParam2
                        dualLayout
                    }
                    21 -> {
                        val dualAltLayout = DualButtonAltLayout()
                        dualAltLayout.context = context
                        dualAltLayout.params = genParam2
                        dualAltLayout
                    }
                    else -> DefaultButtonLayout(context, genParam2)
                }
                generator.layout = buttonLayout
                // Old views are removed before the new root is inflated and added, so views of the
                // old layout do not stay beside the new ones.
                container.removeAllViews()
                generator.rootView = generator.layout.inflate(displayMode)
                generator.layout.setFlexMode(DisplayModeUtils.isFlexMode(displayMode))
                // Flex mode chooses a different layout resource for each side stub.
                val leftLayoutId = if (DisplayModeUtils.isFlexMode(displayMode)) 2131558842 else 2131558841
                val view = DisplayModeUtils.inflateStub(generator.rootView, 2131362894, 2131364010, leftLayoutId)
                if (view != null) {
                    // The left stub view starts invisible; View.INVISIBLE is 4.
                    view.visibility = 4
                }
                val rightLayoutId = if (DisplayModeUtils.isFlexMode(displayMode)) 2131558844 else 2131558843
                DisplayModeUtils.inflateStub(generator.rootView, 2131363494, 2131364011, rightLayoutId)
                container.addView(generator.rootView)
            }
            AppLog.info("DialpadButtonGenerator", "mContainer: " + container.childCount)
            // Binding and listener setup run on every call, whether the layout was rebuilt or only
            // updated.
            generator.layout.bind(displayMode)
            val layout = generator.layout
            val clickListener: View.OnClickListener = generator.clickListener
            layout.setOnClickListener(clickListener)
            val layout2 = generator.layout
            val longClickListener: View.OnLongClickListener = generator.longClickListener
            layout2.setOnLongClickListener(longClickListener)
            generator.bindButtons(generator.rootView, genParam2)
            val rootView: View? = generator.rootView
            val hasNumber = genParam2.hasNumber
            if (rootView != null) {
                // The right button is looked up again from the current root, because a rebuild
                // replaces the views.
                val rightButton = rootView.findViewById<View>(2131364011) as ViewGroup
                generator.rightButton = rightButton
                rightButton.nextFocusDownId = 2131362546
                generator.rightButton.setOnTouchListener(generator.touchListener)
                generator.rightButton.setOnClickListener(clickListener)
                generator.rightButton.setOnLongClickListener(longClickListener)
                generator.rightIcon = generator.rightButton.findViewById<View>(2131362385) as ImageView
                val string = context.resources.getString(2131952238, context.resources.getString(2131952064))
                // Visible (0) only when a number is typed. Otherwise it is invisible (4), which
                // keeps its space in the layout.
                generator.rightButton.visibility = if (hasNumber) 0 else hiddenVisibility
                // A call sets either a content description or a tooltip, not both. The description
                // wraps one string resource inside another.
                if (genParam2.useDescription) {
                    AppLog.info("DialpadButtonGenerator", "setDescription Right")
                    generator.rightButton.contentDescription = string
                } else {
                    AppLog.info("DialpadButtonGenerator", "setTooltip Right")
                    generator.rightButton.tooltipText = context.resources.getString(2131952064)
                }
            }
            generator.updateRightButton(displayMode)
            generator.layoutType = genParam2.layoutType
            // Display mode 120 takes the flex-mode path with the flex root, and all other modes
            // use the normal path.
            if (displayMode == 120) {
                generator.applyFlexMode(generator.flexRoot, displayMode)
            } else {
                generator.applyNormalMode(displayMode)
            }
            // New animators are made on every call so they point at the current button views.
            generator.leftAnimator = ButtonAnimator(generator.leftButton)
            generator.rightAnimator = ButtonAnimator(generator.rightButton)
            val shownRoot: View? = generator.rootView
            if (shownRoot != null) {
                shownRoot.visibility = 0
            }
            generator.needChangeLayout = genParam2.needChangeLayout
            generator.hasNumber = hasNumber
            // forceRefresh is cleared before refresh. The next call therefore reuses the layout
            // unless the type changes or a refresh is forced again.
            p0.forceRefresh = false
            p0.refresh()
        }
    }

    /**
     * True when any of three checks holds: the TalkBack setting is on, the accessibility service
     * name equals a fixed name, or accessibility is enabled at all. The checks run in that order
     * and stop at the first true one.
     */
    fun isVoiceAssistantActive(): Boolean {
        val d1 = this.dependencies
        return (d1.getSettingModel() as SettingModelImpl).isTalkBackEnabled()
                || "Voice Assistant" == (d1.getAccessibilityModel().stateSource as AccessibilityStateSource).getServiceName()
                || dependencies.getAccessibilityModel().isAccessibilityEnabled()
    }

    /**
     * Asks the platform DisplayManager on each call, and the result is not cached.
     */
    fun isFitToActiveDisplay(): Boolean {
        return (this.mContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).semIsFitToActiveDisplay()
    }

    /**
     * Returns the value fixed at construction and logs it on every call.
     */
    fun isThemeApplied(): Boolean {
        val builder = StringBuilder("Theme Applied : ")
        val applied = this.themeApplied
        LogBuilder.appendAndLog(builder, applied, "DialpadPresenter")
        return applied
    }

    /**
     * Handles a tap on a keypad view. The left and right buttons move the keypad among positions
     * 0, 1 and 2, save the result and announce the move for accessibility. Any other view is
     * turned into a key code and sent to the fragment. Every path ends by clearing
     * digitsFilledByIntent, so completeSearch checks special codes again once the user types.
     */
    fun onKeypadButtonClicked(
        viewId: Int
    ) {
        val keypadImpl = getDialpadKeypadHelper()
        val g1 = keypadImpl.binding
        when (viewId) {
            R.id.left_btn -> {
                AppLog.info("DialpadKeypadImpl", "Left")
                StatisticLogger.insertLog("113", "2011")
                val e1 = g1.fragment as DialpadFragment
                // In flex mode the position is neither changed nor saved, but the announcement
                // still runs.
                if (!e1.foldState.isFlexMode) {
                    // Left: position 0 goes to 2 and position 1 goes to 0. Position 2 stays, and
                    // the unchanged value is still written to preferences.
                    val i2 = e1.keypadPosition
                    if (i2 == 0) {
                        e1.keypadPosition = 2
                        e1.updateKeypadPosition(true)
                    } else if (i2 == 1) {
                        e1.keypadPosition = 0
                        e1.updateKeypadPosition(true)
                    }
                    e1.preferences.edit().putInt("foldable_keypad_position", e1.keypadPosition).apply()
                }
                val accessibilityModel = (g1.services as AppServices).getAccessibilityModel()
                val string = (g1.context as Context).getString(R.string.spoken_accessibility_foldable_to_left)
                accessibilityModel.announce(string)
            }
            R.id.right_btn -> {
                AppLog.info("DialpadKeypadImpl", "Right")
                StatisticLogger.insertLog("113", "2012")
                val e1 = g1.fragment as DialpadFragment
                if (!e1.foldState.isFlexMode) {
                    // Right mirrors left: position 0 goes to 1 and position 2 goes to 0, while
                    // position 1 stays.
                    val i2 = e1.keypadPosition
                    if (i2 == 0) {
                        e1.keypadPosition = 1
                        e1.updateKeypadPosition(true)
                    } else if (i2 == 2) {
                        e1.keypadPosition = 0
                        e1.updateKeypadPosition(true)
                    }
                    e1.preferences.edit().putInt("foldable_keypad_position", e1.keypadPosition).apply()
                }
                val accessibilityModel = (g1.services as AppServices).getAccessibilityModel()
                val string = (g1.context as Context).getString(R.string.spoken_accessibility_foldable_to_right)
                accessibilityModel.announce(string)
            }
            else -> {
                // Maps the pressed key to its KeyEvent key code
                val i2 = when (viewId) {
                    R.id.eight -> 15
                    R.id.five -> 12
                    R.id.four -> 11
                    R.id.nine -> 16
                    R.id.one -> 8
                    R.id.pound -> 18
                    R.id.seven -> 14
                    R.id.six -> 13
                    R.id.star -> 17
                    R.id.three -> 10
                    R.id.two -> 9
                    R.id.zero -> 7
                    else -> 0
                }
                // Views missing from the map reach this point with key code 0, and it is still
                // dispatched.
                AppLog.debug("DialpadKeypadImpl", "" + viewId + i2)
                (g1.fragment as DialpadFragment).dispatchKeyCode(i2)
            }
        }
        digitsFilledByIntent = false
    }

    /**
     * Runs after a search finishes, with its result list and status. For a non-empty number it
     * first starts a special-code check. Then it reloads number data, sends the number to the
     * search helper with code 4, copies the SIM slot into the button helper, refreshes the buttons
     * with the results and sets the bottom toggle. codeDisposables is cleared before each check,
     * so a check left from an earlier number is disposed and cannot deliver.
     */
    fun completeSearch(list: ArrayList<*>, status: Int) {
        var showToggle = true
        AppLog.debug("DialpadPresenter", "completeSearch")
        val keypadImpl = getDialpadKeypadHelper()
        val s1 = mCurrentNumber
        val z1 = digitsFilledByIntent
        if (!TextUtils.isEmpty(s1)) {
            val j1 = keypadImpl.codeDisposables
            j1.clear()
            val g1 = keypadImpl.binding
            val opStyleKOR = CscFeatureUtil.isOpStyleKOR()
            val d1 = g1.services as AppServices
            val length = s1.length
            // Short codes are 2 to 4 characters long, digits followed by a final '#', and are
            // checked only outside the KOR op style. Example: '12#' has length 3 and prefix '12',
            // so the task gets 11. '#' alone (length 1) and '12345#' (length 6) skip this branch.
            if (!opStyleKOR
                && length > 1 && length < 5
                && s1.endsWith("#") && TextUtils.isDigitsOnly(s1.substring(0, s1.length - 1))
            ) {
                val codeModel = d1.getSpecialCodeModel() as ContactBackgroundTask
                val i2 = Integer.parseInt(s1.substring(0, s1.length - 1)) - 1
                val source = ContactTaskRunner(i2, codeModel)
                val onSuccess = KeypadResultHandler(keypadImpl, 0)
                val successConsumer = ConsumerAdapter(24, onSuccess)
                val onError = KeypadResultHandler(keypadImpl, 1)
                val errorConsumer = ConsumerAdapter(25, onError)
                val observer = CallbackObserver(successConsumer, 1, errorConsumer)
                try {
                    // The observer is subscribed by hand: it receives the emitter first, and then
                    // the source pushes into it. An error thrown by the source is rethrown if
                    // fatal, or else reported through the emitter. A failure outside that step is
                    // rethrown as a NullPointerException that carries the cause.
                    val emitter = ResultEmitter(0, observer)
                    observer.onSubscribe(emitter)
                    try {
                        source.subscribe(emitter)
                    } catch (e: Throwable) {
                        ColorUtils.throwIfFatal(e)
                        emitter.onError(e)
                    }
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    ColorUtils.throwIfFatal(e)
                    val npe = NullPointerException("subscribeActual failed")
                    npe.initCause(e)
                    throw npe
                }
                // Kept here so the clear at the start of the next completeSearch can dispose it.
                j1.add(observer)
            } else {
                DebugLog.logState("mDigitsFilledByIntent : ", "DialpadKeypadImpl", z1)
                // Digits filled in by an intent are not checked for codes.
                if (!z1) {
                    val codeModel = d1.getSpecialCodeModel() as ContactBackgroundTask
                    val codePatterns = codeModel.secretCodePatterns
                    // Stays EmptyStream.instance when there are no patterns or none of them
                    // matches. The observer below is subscribed and kept either way.
                    var stream: ResultStream = EmptyStream.instance
                    if (codePatterns != null) {
                        val pattern = PhoneNumberPatterns.pattern
                        // Separators are stripped before matching, so formatted digits still
                        // match. A match is any pattern found anywhere in the number.
                        val stripped = PhoneNumberUtils.stripSeparators(s1)
                        val iterator = codePatterns.iterator()
                        var matched = false
                        while (iterator.hasNext()) {
                            if (stripped.contains(iterator.next() as String)) {
                                matched = true
                                break
                            }
                        }
                        if (matched) {
                            // The callable path needs all five conditions: more than 8 characters,
                            // a *#*# start and a #*#* end, a code not in knownCodes, a given
                            // package installed, and the sales code equal to the fixed value.
                            // Example: '*#*#1#*#*' has 9 characters and passes the first three if
                            // it is not a known code.
                            if (s1.length > 8 && s1.startsWith("*#*#") && s1.endsWith("#*#*")
                                && !ContactBackgroundTask.knownCodes.contains(s1)
                                && PackageManagerUtil.isAppInstalled("com.google.android.apps.tycho")
                                && "XAA" == codeModel.salesCode
                            ) {
                                val callable = SecretCodeCallable(codeModel, 0, s1)
                                stream = CallableStream(callable)
                            } else {
                                val parser = codeModel.parserSource
                                AppLog.debug("ScParserDataSource", "process key string")
                                AppLog.info("ScParserDataSource", "number : $s1")
                                // The previous subject is sent false before it is replaced, so an
                                // earlier check ends with false rather than being left open.
                                val previousSubject = parser.resultSubject
                                if (previousSubject != null) {
                                    previousSubject.onNext(false)
                                }
                                parser.resultSubject = ResultSubject()
                                parser.keyString = s1
                                parser.processed = false
                                // When no service is bound yet, binding is started (flag 1 is
                                // BIND_AUTO_CREATE) and processKeyString is not called here.
                                // Otherwise the key string is processed at once.
                                if (parser.parserService == null) {
                                    val intent = Intent()
                                    intent.setClassName(
                                        "com.sec.android.app.parser",
                                        "com.sec.android.app.parser.ParseService"
                                    )
                                    AppLog.getContext().bindService(intent, parser.connection, 1)
                                } else {
                                    parser.processKeyString()
                                }
                                val resultSubject: ResultStream? = parser.resultSubject
                                if (resultSubject != null) {
                                    stream = resultSubject
                                }
                            }
                        }
                    }
                    // Handlers 2 and 3 take the result and the failure, and completion does
                    // nothing.
                    val onResult = KeypadResultHandler(keypadImpl, 2)
                    val resultConsumer = ConsumerAdapter(26, onResult)
                    val onFailure = KeypadResultHandler(keypadImpl, 3)
                    val failureConsumer = ConsumerAdapter(27, onFailure)
                    val onComplete = Callbacks.emptyAction
                    val observer = StreamObserver(resultConsumer, failureConsumer, onComplete)
                    stream.subscribe(observer)
                    j1.add(observer)
                }
            }
        }
        // The steps below also run for an empty number, so clearing the digits still refreshes
        // number data and buttons.
        loadSearchItems()
        val f_ = getSearchImpl()
        val s2 = mCurrentNumber
        val z2 = this.mDialpadSettings
        f_.notifyNumberChanged(s2, 4, z2.getSelectedSlot())
        val c_ = getDialpadCallImpl()
        val c2 = z2.getSelectedSlot()
        c_.buttonHelper.selectedSlot = c2
        val c_1 = getDialpadCallImpl()
        val s3 = mCurrentNumber
        AppLog.debug("DialpadButtonImpl", "refreshVideoButtonView")
        val value2 = c_1.binding.fragment as DialpadFragment
        // createRefreshParams combines the number with this search's list and status.
        val b_ = c_1.buttonHelper.createRefreshParams(s3, list, status)
        val p0 = value2.buttonController
        if (p0 != null) {
            val generator = p0.generator
            generator.params = b_
            val rootView: View? = generator.rootView
            // With a search item and a root view, the buttons are rebound. Otherwise the layout,
            // if there is one, refreshes with the new params.
            if (b_.searchItem != null && rootView != null) {
                generator.bindButtons(rootView, b_)
            } else {
                val layout: ButtonLayout? = generator.layout
                if (layout != null) {
                    layout.refresh(b_)
                }
            }
        }
        val e_ = this.fragment
        // The toggle shows only for a non-empty number while the dialpad is visible and no search
        // is running. Example: a typed '5' with a search in progress hides it.
        if (TextUtils.isEmpty(this.mCurrentNumber) || !e_.isDialpadVisible() || e_.isSearching) {
            showToggle = false
        }
        z2.setToggleVisible(showToggle)
        if (searchModeController != null && TextUtils.isEmpty(mCurrentNumber)) {
            searchModeController!!.setActive(false)
        }
    }

    /**
     * Runs the special action of a keypad key and returns whether it was consumed. Key one covers
     * SIM choice, voicemail and speed dial 1. Pound toggles the ringer on folder devices, star
     * sends a key when digits exist, and zero handles the plus sign and the national code. Every
     * other key tries speed dial. Pound and star return false when they do nothing.
     */
    fun handleKeyPress(viewId: Int): Boolean {
        val l_ = getDialpadKeypadHelper()
        val s1 = this.mCurrentNumber
        val f_ = getVoiceMailImpl()
        val u1 = getSpeedDialImpl()
        val c1 = this.mDialpadSettings.getSelectedSlot()
        val g1 = l_.binding
        when (viewId) {
            R.id.one -> {
                val g2 = f_.binding
                val b1 = (g2.services as AppServices).getCallModel().simModel as SimModel
                val z1: Boolean
                // A SIM popup is needed only when both SIMs are ready and exactly one is enabled.
                // Example: slot 0 enabled and slot 1 disabled gives true xor false, which is true;
                // both enabled gives false.
                if (b1.isMultiSim() && b1.isBothSimReady()) {
                    val firstSimEnabled = b1.isSimEnabled(0)
                    z1 = b1.isSimEnabled(1) xor firstSimEnabled
                } else {
                    z1 = false
                }
                DebugLog.logFlag("needSimSelectPopup ", "CallModelUiManager", z1)
                val e1 = g2.fragment as DialpadFragment
                val d1 = g2.services as AppServices
                // With an empty number the SIM dialog opens with result code 300, and false is
                // returned, so nothing else runs for this press.
                if (z1 && s1.length == 0) {
                    e1.clearDigits()
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "sim_selection_dialog_item",
                        (d1.getCallHost() as ImsUiManager).getSimSelectionItems()
                    )
                    val s0 = e1.dialogManager
                    val i_ = SimSelectionDialog()
                    i_.arguments = bundle
                    i_.setResultTarget(300, e1)
                    i_.show(s0.fragmentManager as FragmentManager, "DialpadDialogManager")
                    return false
                }
                // An empty number with voicemail available on the default voice slot leads to
                // voicemail. A typed number goes straight to speed dial.
                if (s1.length == 0 && DisplayModeUtils.isVoicemailAvailable(
                        (d1.getTelephonyModel() as TelephonyModel).getDefaultVoiceSlot(),
                        (d1.getDeviceCapabilityModel() as DeviceCapabilityModel).isRestricted()
                    )
                ) {
                    AppLog.debug("DialpadVoicemailImpl", "Call Voice Mail")
                    AppLog.debug("DialpadKeypadImpl", "Call Voice Mail")
                    val j1 = ((g1.services as AppServices).getTelephonyModel() as TelephonyModel).getDefaultVoiceSlot()
                    val d2 = g1.services as AppServices
                    // The add-number path needs a SIM inserted, both SIMs not ready, and no
                    // voicemail number on the default voice slot. Otherwise voicemail is called
                    // with -1.
                    if (!(d2.getSimModel() as SimModel).isBothSimReady() && (d2.getSimModel() as SimModel).isSimInserted()
                        && TextUtils.isEmpty((d2.getTelephonyModel() as TelephonyModel).getVoiceMailNumber(j1))
                    ) {
                        AppLog.debug(
                            "DialpadKeypadImpl",
                            "There is no voice mail number. Add number dialog will be launched"
                        )
                        val i2 = (d2.getTelephonyModel() as TelephonyModel).getSubscriptionId(j1)
                        val bundle = Bundle()
                        bundle.putInt("sub_id", i2)
                        // Setting selectedKey to 1 lets the dialog below anchor on key one's view,
                        // read back through the same keypad helper.
                        l_.selectedKey = 1
                        // When a certain package is installed, action 50 is dispatched instead of
                        // showing the dialog.
                        if (PackageManagerUtil.isAppInstalled("com.coremobility.app.vnotes")) {
                            (g1.dispatchHolder as DispatchHolder).dispatch(50, null)
                            return true
                        }
                        StatisticLogger.insertLogWithDetail("113", "1306", "a")
                        e1.currentDialogTag = "DialpadVoicemailNumberAddDialog"
                        val s0 = e1.dialogManager
                        val view = e1.keypadView.getKeyView((e1.presenter as DialpadPresenter).getDialpadKeypadHelper().selectedKey)
                        val j_ = VoicemailNumberAddDialog()
                        j_.arguments = bundle
                        j_.anchorView = view
                        j_.show(s0.fragmentManager as FragmentManager, "DialpadVoicemailNumberAddDialog")
                        return true
                    }
                    f_.callVoiceMail(-1)
                    return true
                }
                AppLog.debug("DialpadKeypadImpl", "excute speed dial 1")
                return l_.executeSpeedDial(viewId, -1, s1, u1, c1)
            }
            R.id.pound -> {
                // Runs only on folder devices that report the feature and have no digits typed;
                // otherwise the branch falls through to return false.
                if (SystemServices.packageManager.hasSystemFeature("com.sec.feature.folder_type") && DeviceFlags.isFolderDevice()
                    && TextUtils.isEmpty((g1.fragment as DialpadFragment).digitsView.getDigits())
                ) {
                    val d1 = g1.services as AppServices
                    val soundModel = d1.getSoundModel()
                    val vibrateInSilent = SettingModelImpl.isOn(
                        Settings.System.getInt(
                            (d1.getSettingModel() as SettingModelImpl).store.contentResolver,
                            "vibrate_in_silent",
                            1
                        )
                    )
                    // Toggles the ringer using AudioManager values. Silent or vibrate becomes
                    // normal (2). Normal becomes vibrate (1) when vibrate_in_silent is on, which
                    // defaults to 1 here, and silent (0) otherwise. The mode is set before
                    // notification policy access is checked.
                    val ringerMode = if (soundModel.isSilentOrVibrate()) 2 else if (vibrateInSilent) 1 else 0
                    ((soundModel.audioSource as AudioSource).audioManager.value as AudioManager).ringerMode = ringerMode
                    val notificationPolicyAccessGranted =
                        d1.getNotificationModel().source.notificationManager.isNotificationPolicyAccessGranted
                    // The silent state from before the ringer change picks the toast, so it
                    // names the new mode.
                    val silentOrVibrate = ringerMode == 2
                    val folderViewManager: DialpadFolderViewManager = (g1.fragment as DialpadFragment).folderViewManager
                    folderViewManager.ringerChanged = true
                    val activity = folderViewManager.activity as Activity
                    // Without notification policy access, the settings screen for that access
                    // opens instead of a toast. Every path in this branch returns true.
                    if (notificationPolicyAccessGranted) {
                        if (silentOrVibrate) {
                            AppLog.info("DialpadFolderViewManager", "isSilentOrVibrateMode true")
                            Toast.makeText(activity, 2131953226, 0).show()
                            return true
                        }
                        AppLog.info("DialpadFolderViewManager", "isSilentOrVibrateMode false")
                        Toast.makeText(activity, 2131953227, 0).show()
                        return true
                    }
                    activity.startActivity(Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"))
                    return true
                }
            }
            R.id.star -> {
                StatisticLogger.insertLog("113", "1309")
                // With digits typed, key code 55 is sent, which is the comma in KeyEvent
                // numbering. With no digits, false is returned at the end.
                if (!TextUtils.isEmpty(s1)) {
                    (g1.fragment as DialpadFragment).dispatchKeyCode(55)
                    return true
                }
            }
            R.id.zero -> {
                StatisticLogger.insertLog("113", "1310")
                // KOR op style with no digits, or with the cursor at the start: the national code
                // from the dialpad model is used. '+' sends key code 81, the plus key; any other
                // code is prepended to the number and appended to the digits.
                if (CscFeatureUtil.isOpStyleKOR() && (TextUtils.isEmpty(s1)
                            || (g1.fragment as DialpadFragment).digitsView.digitsEdit.selectionStart == 0
                            || (g1.fragment as DialpadFragment).digitsView.digitsEdit.selectionEnd == 0)
                ) {
                    val s2 = (g1.services as AppServices).getDialpadModel().getNationalCode()
                    AppLog.info("DialpadKeypadImpl", "NationalCode : $s2")
                    val isPlus = "+" == s2
                    val e1 = g1.fragment as DialpadFragment
                    if (isPlus) {
                        e1.dispatchKeyCode(81)
                        return true
                    }
                    e1.appendDigits(SoundHelpers.prependNationalCode(s2, s1))
                    return true
                }
                // Outside that case, an empty number gets plus, and a typed number tries speed
                // dial with plus as the fallback. Zero always returns true.
                if (TextUtils.isEmpty(s1)) {
                    (g1.fragment as DialpadFragment).dispatchKeyCode(81)
                    return true
                }
                if (!l_.executeSpeedDial(viewId, -1, s1, u1, c1)) {
                    (g1.fragment as DialpadFragment).dispatchKeyCode(81)
                }
                return true
            }
            else -> {
                // Speed dial gets the key, -1, the number, the speed dial helper and the SIM slot,
                // and its result is returned.
                return l_.executeSpeedDial(viewId, -1, s1, u1, c1)
            }
        }
        return false
    }

    /**
     * Maps the key to a tone name. For a known key it loads the tone through the sound model on
     * the io scheduler with a two-second timeout. isTonePlaying is set before the request,
     * ToneResultHandler 0 or 1 receives success or error, and the subscription is kept in
     * toneDisposables. Unknown views map to 'NULL' and play nothing.
     */
    fun playDtmfTone(viewId: Int) {
        val l_ = getDialpadKeypadHelper()
        val tone = when (viewId) {
            R.id.eight -> "TONE_DTMF_8"
            R.id.five -> "TONE_DTMF_5"
            R.id.four -> "TONE_DTMF_4"
            R.id.nine -> "TONE_DTMF_9"
            R.id.one -> "TONE_DTMF_1"
            R.id.pound -> "TONE_DTMF_P"
            R.id.seven -> "TONE_DTMF_7"
            R.id.six -> "TONE_DTMF_6"
            R.id.star -> "TONE_DTMF_S"
            R.id.three -> "TONE_DTMF_3"
            R.id.two -> "TONE_DTMF_2"
            R.id.zero -> "TONE_DTMF_0"
            else -> "NULL"
        }
        AppLog.info("DialpadKeypadImpl", "tone : $tone")
        if (!tone.equals("NULL", ignoreCase = true)) {
            l_.isTonePlaying = true
            val soundModel = (l_.binding.services as AppServices).getSoundModel()
            val toneType = SoundHelpers.toToneType(tone)
            SoundHelpers.validate(toneType, "tone")
            val callable = DataLoadCallable(toneType, 3, soundModel)
            val result = CallableResult(callable, 2).timeout(2L, TimeUnit.SECONDS)
            val scheduled = result.subscribeOn(AppSchedulers.io())
            val onSuccess = ToneResultHandler(l_, tone, 0)
            val successConsumer = ConsumerAdapter(28, onSuccess)
            val onError = ToneResultHandler(l_, tone, 1)
            val errorConsumer = ConsumerAdapter(29, onError)
            val observer = CallbackObserver(successConsumer, 1, errorConsumer)
            scheduled.subscribe(observer)
            l_.toneDisposables.add(observer)
        }
    }

    /**
     * Starts or ends a contact search for the keyword. An empty keyword cancels pending work,
     * hides the list and calls completeSearch with the current result list and status 0. A
     * non-empty keyword runs only when it differs from the last one, or when shouldSearchContact
     * forces a run by forgetting the last keyword.
     */
    fun searchKeyword(str: String?, shouldSearchContact: Boolean) {
        AppLog.info("DialpadPresenter", "keyword : $str")
        val o_ = getDialSearchImpl()
        DebugLog.logValue("keyword : ", str, "DialPadSearchImpl")
        o_.keyword = str
        // Any selected item is dropped on every call.
        o_.selectedItem = null
        val empty = TextUtils.isEmpty(str)
        val disposables = o_.searchDisposables
        val binding = o_.binding
        if (empty) {
            disposables.clear()
            o_.loadDisposables.clear()
            (binding.fragment as DialpadFragment).hideSearchList()
            o_.isSearching = false
            val arrayList = o_.resultList
            (binding.searchListener as DialpadPresenter).completeSearch(arrayList, 0)
            o_.lastKeyword = null
        } else {
            if (shouldSearchContact) {
                o_.lastKeyword = null
            }
            // Example: 'abc' after 'abc' does nothing, while 'abd' restarts the search with
            // cleared lists.
            if (TextUtils.isEmpty(o_.lastKeyword) || o_.lastKeyword != str) {
                o_.lastKeyword = str
                AppLog.debug("DialPadSearchImpl", "initDialerSearch")
                // Old search and load work and both lists are cleared before the new query, so
                // earlier results do not mix in.
                o_.searchDisposables.clear()
                o_.loadDisposables.clear()
                o_.matchedList.clear()
                o_.resultList.clear()
                if (binding != null && (binding.contactsHelper as ContactsHelper?) != null) {
                    val services = binding.services as AppServices
                    if (services.getDialpadModel() != null) {
                        val source = services.getDialpadModel()
                            .search(str, (binding.fragment as DialpadFragment).isDialpadVisible())
                            .subscribeOn(AppSchedulers.io())
                        // Results pass through SearchFunction 18, then through
                        // SearchResultConsumer 0 in a second chained step, and then reach the ui
                        // scheduler. There SearchResultConsumer 1, SearchResultConsumer 2 and
                        // DialPadSearchTask serve as the three subscribe callbacks.
                        val searchFunction = SearchFunction(18)
                        val filtered = ChainedSearchSingle(source, searchFunction, 1)
                        val consumer = SearchResultConsumer(o_, 0)
                        disposables.add(
                            ChainedSearchSingle(filtered, consumer, 2)
                                .observeOn(AppSchedulers.ui())
                                .subscribe(
                                    SearchResultConsumer(o_, 1),
                                    SearchResultConsumer(o_, 2),
                                    DialPadSearchTask(o_, 0)
                                )
                        )
                        return
                    }
                }
                // Reached when the binding, contacts helper or dialpad model is missing.
                // lastKeyword is already set, so the same keyword is not retried unless
                // shouldSearchContact is true.
                AppLog.info("DialPadSearchImpl", "executeDialSearch null point occur")
            }
        }
    }

    /**
     * Looks up mCurrentNumber in the phone number repository on io and delivers on the ui
     * scheduler, where PresenterCallback 1 handles the result and PresenterCallback 2 the error.
     * The previous lookup is disposed first, so only the newest number's result arrives. The
     * repository is created through the proxy factory on first use and kept on the shared
     * services.
     */
    fun loadSearchItems() {
        val d = searchDisposables
        d.clear()
        val services = dependencies
        if (services.phoneNumberRepository == null) {
            services.phoneNumberRepository = ProxyFactory.create(RepositoryProvider(3)) as PhoneNumberRepository
        }
        val lookup = services.phoneNumberRepository.lookup(mCurrentNumber)
        val scheduled = lookup.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.ui())
        val onSuccess = PresenterCallback(this, 1)
        val onError = PresenterCallback(this, 2)
        val observer = CallbackObserver(onSuccess, 1, onError)
        scheduled.subscribe(observer)
        d.add(observer)
    }

    /**
     * Sets up an optional dial prefix, the SIM toggle state and the CMC state listener, then
     * refreshes the bottom toggle helper. Only the DCM IMS op style reads a prefix, from the
     * area_code_value system setting. Other styles use an empty prefix, which appends nothing.
     */
    fun initCallSettings() {
        val callModel = dependencies.getCallModel().dialtactsCallModel
        val prefixNumber: String?
        if ("DCM" == CscFeatureUtil.getImsOpStyle()) {
            AppLog.debug("DialtactsCallModel", "DCM only supports InternationalCallPrefix")
            prefixNumber = Settings.System.getString(
                (callModel.settingModel as SettingModelImpl).store.contentResolver,
                "area_code_value"
            )
        } else {
            prefixNumber = ""
        }
        AppLog.info("DialtactsCallModel", "international call prefix : $prefixNumber")
        AppLog.info("DialpadPresenter", "prefixNumber :$prefixNumber")
        if (!TextUtils.isEmpty(prefixNumber)) {
            val e_ = fragment
            LogBuilder.appendAndLog(
                StringBuilder("isSelected mIsSelectedDialpadTab : "),
                e_.isSelectedDialpadTab,
                "DialpadFragment"
            )
            // The prefix goes into the digits only while the dialpad tab is selected.
            if (e_.isSelectedDialpadTab) {
                e_.appendDigits(prefixNumber)
            }
        }
        val z = this.mDialpadSettings
        val e1 = z.services as AppServices
        if ((e1.getSimModel() as SimModel).hasMultipleSubscriptions()) {
            // With more than one subscription, ToggleTask runs on the common pool rather than the
            // calling thread.
            CompletableFuture.runAsync(ToggleTask(z, 1))
        }
        if (DeviceSpecHolder.spec.softphoneSupported) {
            AppLog.info("DialPadBottomToggleHelper", "setCmcStateChangedListener")
            // Earlier CMC subscriptions are cleared first, so repeated calls keep a single
            // listener.
            val h1 = z.cmcDisposables as CompositeDisposable
            h1.clear()
            val c_ = (e1.getCmcModel() as CmcSettingManager).getCmcStateStream()
            // CMC state changes reach CmcStateConsumer 19 on the ui scheduler, and errors go to
            // the shared error handler.
            h1.add(
                SoundHelpers.observeCmcState(z.contactsHelper as ContactsHelper, c_)
                    .observeOn(AppSchedulers.ui())
                    .subscribe(
                        CmcStateConsumer(19, z),
                        Callbacks.errorHandler,
                        Callbacks.emptyAction
                    )
            )
        }
        z.refresh()
    }

    /**
     * Updates the fragment layout, then shows the bottom toggle exactly when mCurrentNumber is
     * non-empty.
     */
    fun refreshDialpadVisibility() {
        fragment.updateLayout(true)
        val isEmpty = !TextUtils.isEmpty(mCurrentNumber)
        mDialpadSettings.setToggleVisible(isEmpty)
    }
}
