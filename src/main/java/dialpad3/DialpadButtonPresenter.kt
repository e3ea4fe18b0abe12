/*
 * Drives the dialpad's call buttons through the shared inject data. At construction it picks a
 * button helper from the carrier style and variation types. It then places calls, starts call
 * actions, loads the last call log number and fills SIM selection arguments. dialNumber has two
 * paths. In lookup regions it looks the number up asynchronously and hands the outcome to
 * DialpadCallResultListener. Otherwise it places the call at once, with a SimSelectionCallback set
 * on the call model. runWithSimSelection wraps any action in that same registration, and separate
 * CompositeDisposable sets hold the lookup and the last-number load.
 */
package dialpad3

import app.ims.model.ImsClickVtButtonData as CallActionInfo
import dialpad3.CallbackAdapter
import android.content.Intent
import android.os.Bundle
import app.dispatch.Schedulers as DefaultSchedulers
import dialpad2.DialpadButtonHelperKOR as AlternateButtonHelper
import dialpad2.VideoDialpadButton as CarrierButtonHelper
import dialpad2.BaseDialpadButtonHelper as CarrierCallButtonHelper
import dialpad2.DialpadButtonHelperVolte as CarrierVoiceButtonHelper
import dialpad2.DialpadButtonHelper
import dialpad2.DialpadButtonHelperCHN as ExtendedButtonHelper
import dialpad2.DialpadButtonHelperKOR as SecondaryButtonHelper
import dialpad2.DialpadButtonHelper2 as UsaButtonHelper
import app.dialpad2.CallModel
import app.contact.update.Callee as CallTarget
import csc.SalesCodes
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.action.ContactInfo as DialActionData
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import kotlin.jvm.internal.Ref
import logging.LogFormatter
import logs.LastNumberCallable
import lookup.NumberLookupCallable
import mappers.NumberMapper
import app.phone.AppServices as DialerModelSet
import rxsource.DeferredSource as CallableSingleValue
import observer.CallbackObserver
import operators.MappedSingleValue
import selection.SimSelectionCallback
import app.settings.SettingModel as SettingsModel
import app.accessibility.TaskRunnable as BackgroundTask
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.CompletableFuture

class DialpadButtonPresenter(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    /**
     * Set only through setSameWithFirstSearchResult, which also logs the value.
     */
    var isSameAsFirstResult = false
    /**
     * Chosen once in init. showCallActionPopup takes its action type from it.
     */
    val helper: DialpadButtonHelper
    val disposables = CompositeDisposable()
    /**
     * Holds only the pending number lookup. dialNumber clears it, so a new dial cancels an earlier
     * lookup.
     */
    val callDisposables = CompositeDisposable()
    val simDisposables = CompositeDisposable()
    val stateDisposables = CompositeDisposable()

    // The keypad fragment reads the shared inject object under this name.
    val host: DialpadPresenterInjectData
        get() = injectData
    /**
     * A single Bundle created in init. Each prepareSimSelectionArgs call overwrites its three
     * keys.
     */
    val args: Bundle
    /**
     * Stays -1 until DialpadSimCallback type 0 stores the preferred slot.
     */
    var simSlot: Int = -1
    var lastNumber: String = ""
    /** The latest outgoing number from the call log (loadLastLogNumber); the call button takes a finger while it is known. */
    @JvmField var lastLogNumber: String = ""

    /**
     * Storing the number and refreshing the view go together, so the buttons always match the
     * stored value.
     */
    fun setLastLogNumber(number: String) {
        lastLogNumber = number
        injectData.view.refreshButtons()
    }

    /**
     * dialNumber calls this when no SIM selection was confirmed during placeCall.
     */
    fun resetDialpad() {
        val view = injectData.view
        view.refreshButtons()
        view.setPendingNumber(null as String?)
    }

    /**
     * Does nothing when the view has no SIM button holder. Otherwise the call is anchored to that
     * holder's view, uses i as the SIM slot and takes its extras from the intent. A null number
     * becomes "".
     */
    fun showCallActionPopup(phoneNumberItem: PhoneNumberItem, i: Int, intent: Intent, callerPackageName: String) {
        val presenter = injectData.view
        val phoneNumberModel = phoneNumberItem.number
        val sec = helper.currentActionType()
        val simHolder = presenter.simButtonHolder
        if (simHolder != null) {
            val presentationMode = presenter.dialpadPresenter.actionHandler
            val view = simHolder.anchorView()
            val analyticsData = presenter.hostActivity()
            val callAction = CallTarget(phoneNumberModel ?: "", null, null, null, false, null)
            val callActionInfo = CallActionInfo(view, analyticsData, callAction)
            callActionInfo.origin = callerPackageName
            callActionInfo.isFromDialer = true
            callActionInfo.simSlot = i
            callActionInfo.actionType = sec
            callActionInfo.extraInfo = presentationMode.callExtras(intent)
            (presentationMode.modelSet as DialerModelSet).getCallModel().startCall(callActionInfo)
        }
    }

    fun dialNumber(actionData: DialActionData, i: Int, intent: Intent, fromEntryType: String) {
        // In the listed sales codes and in the US the number is looked up before dialing
        if (true == SalesCodes.lookupRegions.contains(CscFeatureUtil.getSalesCode()) || CscFeatureUtil.isOpStyleUSA()) {
            val callDisposables = callDisposables
            // Drops a lookup still pending from an earlier dial.
            callDisposables.clear()
            val lookupModel = injectData.modelSet.numberLookupModel()
            val phoneNumber = actionData.getPhoneNumber()
            val lookup = MappedSingleValue(CallableSingleValue(NumberLookupCallable(lookupModel, phoneNumber, 1), 1), NumberMapper(phoneNumber, 4), 1)
            // The lookup is subscribed on the main thread.
            val scheduled = lookup.subscribeOn(DefaultSchedulers.mainThread())
            // Both outcomes go to a DialpadCallResultListener built with the same arguments, and
            // its last argument (0 or 1) selects how it handles them. The observer itself is the
            // disposable kept in callDisposables.
            val observer = CallbackObserver(6, CallbackAdapter(29, DialpadCallResultListener(this, actionData, i, intent, 0)), DialpadConsumerAdapter(0, DialpadCallResultListener(this, actionData, i, intent, 1)))
            scheduled.subscribe(observer)
            callDisposables.add(observer)
            // On this path the call is not placed here.
            return
        }
        // isSuccess is read right after placeCall returns, so only a change the callback makes
        // before then counts.
        val isSuccess = Ref.BooleanRef()
        val callModel = injectData.modelSet.getCallModel()
        callModel.simSelectionListener = SimSelectionCallback(11, isSuccess, this)
        val view = injectData.view
        val phoneNumber = actionData.getPhoneNumber()
        // SIM 0 and 1 pass through and any other value becomes -1. For example, i = 2 gives -1.
        val contactShortNumber = if (i == 0) 0 else if (i == 1) 1 else -1
        view.placeCall(phoneNumber, fromEntryType, i, contactShortNumber, intent)
        if (!isSuccess.element) {
            callModel.simSelectionListener = null
            resetDialpad()
        }
    }

    /**
     * Uses the same registration as dialNumber, around any action. It returns whether the callback
     * marked success before the action returned. On failure the listener is removed, and on
     * success it stays set.
     */
    fun runWithSimSelection(action: () -> Any?): Boolean {
        val isSuccess = Ref.BooleanRef()
        val callModel = injectData.modelSet.getCallModel()
        callModel.simSelectionListener = SimSelectionCallback(11, isSuccess, this)
        action.invoke()

        if (!isSuccess.element) {
            callModel.simSelectionListener = null
        }
        return isSuccess.element
    }

    /**
     * The "name" key receives the lastNumber field, and "number" receives the argument.
     */
    fun prepareSimSelectionArgs(currentNumber: String) {
        val list = (injectData.modelSet.getCallModel()).simSelectionItems()

        val args = args
        args.putSerializable("sim_selection_dialog_item", list)
        args.putString("number", currentNumber)
        args.putString("name", lastNumber)
    }

    /**
     * The keypad's video call actions (30 video call, 33/34 video call on SIM 1/2): the request's
     * number goes to the fragment's video call click (DialpadFragment.makeCall, which hands it to
     * the IMS UI) with the account chosen on the bottom toggle, the request's SIM and, as the
     * label, the id of the search result that matches the number (0: none).
     */
    fun handleSpecialAction(request: app.action.ActionData, accountHandleType: Int, contactId: Int, contactName: String) {
        LogFormatter.log("handleSpecialAction : ", accountHandleType, ", contactId : ", contactId, ", name : ", contactName)
        // A null phone number is dialed as "".
        val number = request.phoneNumber ?: ""
        // Negative ids also give a null label.
        val label = if (contactId > 0) contactId.toString() else null
        injectData.view.makeCall(number, label, accountHandleType, request.simCardId, injectData.activity.intent)
    }

    fun setSameWithFirstSearchResult(isSame: Boolean) {
        isSameAsFirstResult = isSame
        LogFormatter.logFlag("isSameWithFirstSearchResult : ", "DialpadButtonImpl", isSame)
    }

    /**
     * The load runs on the background scheduler. Its result arrives on the main thread, where
     * setLastLogNumber refreshes the buttons, and an error goes to onLoadError.
     */
    fun loadLastLogNumber() {
        val injectData = injectData
        val schedulerProvider = injectData.schedulerProvider
        val lastNumberSource = CallableSingleValue(LastNumberCallable(injectData.modelSet.getCallLogModel(), 0), 1)
        val scheduled = lastNumberSource.subscribeOn(app.dispatch.Schedulers.background()).observeOn(app.dispatch.Schedulers.mainThread())
        // The bound references setLastLogNumber / onLoadError, called directly.
        val observer = scheduled.subscribe({ number -> setLastLogNumber(number as String) }, { error -> onLoadError(error) })
        disposables.add(observer)
    }

    init {
        val argType = injectData.imsVariationType
        val variationType = injectData.variationType
        // With the USA op style or variationType 62, the helper is chosen by imsVariationType 11
        // to 15. Otherwise it falls back to CarrierButtonHelper(injectData, 0) for variationType
        // 14, or to UsaButtonHelper.
        helper = if (CscFeatureUtil.isOpStyleUSA() || 62 == variationType) {

            when (argType) {
                // Only this branch sets isUsaCarrier.
                11 -> CarrierButtonHelper(injectData, 1).also { it.isUsaCarrier = true }
                12 -> CarrierCallButtonHelper(injectData)
                13 -> CarrierVoiceButtonHelper(injectData, 1)
                14 -> CarrierButtonHelper(injectData, 0)
                15 -> CarrierVoiceButtonHelper(injectData, 0)
                else -> {
                    if (14 == variationType) CarrierButtonHelper(injectData, 0) else UsaButtonHelper(injectData)
                }
            }.also { LogFormatter.logPair(variationType, argType, "createUSAHelper type : ", " imsVariationType : ", "DialpadButtonFactory") }

        } else {
            // AlternateButtonHelper and SecondaryButtonHelper alias the same class, so variation
            // types 20 to 23 all build it. For example, variationType 21 outside the USA style
            // gives DialpadButtonHelperKOR.
            when (variationType) {
                0 -> DialpadButtonHelper(injectData)
                20, 22 -> AlternateButtonHelper(injectData)
                21, 23 -> SecondaryButtonHelper(injectData)
                30, 31, 32 -> ExtendedButtonHelper(injectData)
                else -> DialpadButtonHelper(injectData)
            }.also { LogFormatter.logPair(variationType, argType, "type : ", " imsVariationType : ", "DialpadButtonFactory") }
        }
        args = Bundle()
        val bom = (injectData.modelSet.getSettingModel() as SettingsModel)
        if (bom.isEnabled()) {
            // runAsync without an executor runs the task on the common ForkJoinPool, not on the
            // app's schedulers.
            CompletableFuture.runAsync(BackgroundTask(7, this))
        }
    }
}
