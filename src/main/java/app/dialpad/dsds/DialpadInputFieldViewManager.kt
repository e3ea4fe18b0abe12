/*
 * Runs the dialpad's digit entry field. It watches text edits, key presses and clicks, hands each
 * new number to the presenter, and sizes and styles the field's frame for the current display
 * mode. For text edits the order is: beforeTextChanged records whether the field was empty,
 * onTextChanged focuses the field when the first character arrives, and afterTextChanged skips
 * repeated numbers, updates the presenter and bottom buttons, then calls checkCarrierMatch.
 * checkCarrierMatch works out a status and match data in the calling thread, then sends them
 * through a Single that runs on the io scheduler and delivers on the ui scheduler. Most methods
 * dereference inputField and the lateinit views directly, so these must be set before any call.
 */
package app.dialpad.dsds
import android.view.Gravity
import android.view.ViewGroup
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Single

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.calllog9.DialpadUtils
import app.common.DeviceConfigUtil
import app.Logger2
import app.dialer2.PhoneNumberKeyListener
import app.action.ActionData
import app.dialpad3.CarrierMatchConsumer
import dialpad4.DialpadButtonViewManager
import app.dialpad5.DialpadFragment
import app.dialpad.widget.InputStateViewManager
import contactlog.ContactLogger as LaunchTracker
import app.phone.AppServices
import app.phone.PhoneUtils
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.carrier2.CarrierMatchDataSource
import app.carrier2.CarrierMatchQueryData as CarrierMatchResult
import carrier.match.CallableTask as CarrierMatchCallable
import com.samsung.android.dialer.dialpad.view.widget.DialpadEditTextContainer
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialtacts.model.data.CarrierMatchData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.sim.SimSelector
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import androidx.constraintlayout.widget.ConstraintLayout
import app.dispatch.Schedulers as SchedulerProvider
import dialer.TelephonyDataSource
import logging.LogHelper as CountLogger
import logging.LogHelper as FlagLogger
import logging.LogHelper as IntLogger
import java.util.Locale

class DialpadInputFieldViewManager : TextWatcher, View.OnKeyListener, View.OnClickListener {

    /**
     * When set, its containerView is cast to FrameLayout and brought to the front after a
     * carrier-match pass and after a tablet-landscape layout.
     */
    @JvmField
    var shortcutIntentBuilder: ShortcutIntentBuilder? = null
    lateinit var layoutView: View
    /**
     * Raw text from the last edit that reached the presenter. It starts null, so the first edit
     * always goes through. afterTextChanged compares normalized forms, so an edit that normalizes
     * to the same number stops early.
     */
    @JvmField
    var lastText: String? = null
    /**
     * Add-call mode. An empty field then shows the hint through setHintVisible, and the field's
     * input type switches between TYPE_NULL and text as digits come and go. It changes through
     * setDialToAddCall.
     */
    @JvmField
    var isDialToAddCall = false
    /**
     * Layout mode read by updateLayoutForType's branches, updateBackground (120), applyDisplayType
     * (140) and hint text sizing. Those methods read this field, not the type argument they are
     * given.
     */
    @JvmField
    var displayType = 0
    /**
     * Pairs a down and an up of an enter or call key in onKey. An ACTION_UP with no ACTION_DOWN
     * before it sends no action.
     */
    @JvmField
    var isKeyDown = false
    @JvmField
    var longClickListener: DialpadLongClickListener? = null
    lateinit var presenter: DialpadPresenterContract
    lateinit var inputFieldFrame: FrameLayout
    lateinit var editTextContainer: DialpadEditTextContainer
    @JvmField
    var placeholderView: View? = null
    @JvmField
    var layoutInflater: LayoutInflater? = null
    /**
     * Nullable, but most methods use !! on it and throw if it is unset. dismissPopup,
     * applyInitialState, setHintVisible and setInputText return early instead.
     */
    @JvmField
    var inputField: EllipsisEditText? = null
    /**
     * On 12-key models it gets a copy of every edit. Its line count (0–1, 2, or 3 and more) picks
     * the weights in updateLineLayout.
     */
    @JvmField
    var measureView: EllipsisEditText? = null

    /** The keypad fragment's name for the digits field (inputField), once it is inflated. */
    val digits: EllipsisEditText
        get() = inputField!!
    lateinit var subText: TextView
    lateinit var context: Context
    @JvmField
    var windowManager: WindowManager? = null
    @JvmField
    var typeface : Typeface ?  = null
    /**
     * Written by beforeTextChanged and applyInitialState. Read in onTextChanged to focus the field
     * on the first digit, and in afterTextChanged to move the cursor to the end on 12-key models.
     */
    @JvmField
    var wasEmpty = false
    @JvmField
    var isEnabledFlag = false
    /**
     * Its update(displayType, false, false) runs whenever the field becomes empty. The visibility
     * of its placeholderView picks the padding path in updateSidePadding.
     */
    @JvmField
    var stateViewManager: InputStateViewManager? = null

    /**
     * Set by DialpadFragment.onCreateView: the fragment's root view (the carrier matching views
     * are looked up in it), whether the digits changed since the view was made, and whether phone
     * number formatting is on (off when the operator disables it).
     */
    lateinit var rootView: View
    @JvmField
    var digitsChanged = false
    @JvmField
    var isFormattingEnabled = false

    /**
     * The hint is cleared only when there was text to remove. The cursor is hidden in every case.
     */
    fun clearInput() {
        if (!TextUtils.isEmpty(inputField!!.getText())) {
            inputField!!.getText().clear()
            inputField!!.setHint(null)
        }
        inputField!!.setCursorVisible(false)
    }

    /**
     * Takes each finished edit through UI state, repeat filtering, presenter search, SIM reset and
     * the carrier-match check, in that order.
     */
    override fun afterTextChanged(str: Editable) {
        Logger2.info(LOG_TAG, "afterTextChanged")
        val currentString = str.toString()
        val currentNumber: String = DialpadUtils.normalizeNumber(currentString)
        // Empty text resets the state view, shows the add-call hint and hides the cursor.
        // Non-empty text in add-call mode removes the hint, undoes the TYPE_NULL input type set by
        // setHintVisible (not on 12-key models) and shows the cursor.
        if (TextUtils.isEmpty(currentString)) {
            stateViewManager?.update(displayType, false, false)
            if (isDialToAddCall) {
                setHintVisible(true)
            }
            inputField!!.setCursorVisible(false)
        } else if (isDialToAddCall) {
            setHintVisible(false)
            if (!PhoneUtils.is12KeyboardModel()) {
                inputField!!.setInputType(InputType.TYPE_CLASS_TEXT)
            }
            inputField!!.setCursorVisible(true)
        }
        // On 12-key models the cursor goes to the end only when the field was empty before this
        // edit. The measure view mirrors the text so updateLineLayout can re-weight the layout by
        // line count.
        if (PhoneUtils.is12KeyboardModel()) {
            if (wasEmpty) {
                inputField!!.setSelection(getInputText().length)
            }
            measureView?.setText(currentString)
            updateLineLayout()
        }
        // Example: lastText "123" and a new string that also normalizes to "123" return here. No
        // search, SIM reset or carrier check runs; in add-call mode only the cursor is moved to
        // the end.
        val previousText = lastText
        if (previousText != null && TextUtils.equals(DialpadUtils.normalizeNumber(previousText), currentNumber)) {
            Logger2.verbose(LOG_TAG, "ignore second same string")
            if (isDialToAddCall) {
                inputField!!.setSelection(getInputText().length)
            }
            return
        }
        Logger2.info(LOG_TAG, "currentString : $currentString")
        Logger2.info(LOG_TAG, "currentNumber : $currentNumber")
        // The raw string is stored, but it is normalized again before each comparison, so either
        // form works.
        lastText = currentString
        val dialpadPresenter = presenter as DialpadPresenter
        Logger2.info("DialpadPresenter", "currentNumber : $currentNumber")
        // The number store gets the normalized number. The search request normalizes it once more
        // before sending.
        dialpadPresenter.numberStore.first = currentNumber
        dialpadPresenter.requestDialSearch(DialpadUtils.normalizeNumber(currentNumber), false)
        // Visibility and the bottom toggle read the presenter's currentDigits after the search
        // request, not the local currentNumber.
        val hasNumber = !TextUtils.isEmpty(dialpadPresenter.currentDigits)
        dialpadPresenter.fragment.changeDialpadVisibility(hasNumber, true)
        val number = dialpadPresenter.currentDigits
        val toggleHelper = dialpadPresenter.bottomToggleHelper
        toggleHelper.number = number
        // With the input cleared, the SIM selection is reset before the bottom buttons are refreshed
        if (TextUtils.isEmpty(number) && toggleHelper.simSelector.hasMultipleSims()) {
            val isSimSelected = toggleHelper.isSimSelected
            val fragment = toggleHelper.fragment as DialpadFragment
            // Runs only when no SIM was picked by hand. In add-call mode, a preferred slot other
            // than 0 or 1 selects the selector's current SIM. Slot 0 or 1 selects the default SIM
            // unless that slot is restricted. Outside add-call mode the current SIM is always
            // selected.
            if (!isSimSelected) {
                if (fragment.inputFieldViewManager!!.isDialToAddCall) {
                    val preferredSlot = toggleHelper.getPreferredSlot()
                    if (preferredSlot != 0 && preferredSlot != 1) {
                        val simSelector = toggleHelper.simSelector as SimSelector
                        fragment.selectSim(simSelector.getSimAt(simSelector.getCurrentIndex()))
                    } else {
                        val telephonyModel = toggleHelper.services.getTelephonyModel()
                        val slot = toggleHelper.getPreferredSlot()
                        if (!(telephonyModel as TelephonyModel).isSimRestricted(slot)) {
                            fragment.selectSim(toggleHelper.simSelector.getDefaultSim())
                        }
                    }
                } else {
                    val simSelector = toggleHelper.simSelector as SimSelector
                    fragment.selectSim(simSelector.getSimAt(simSelector.getCurrentIndex()))
                }
            }
            // Runs whenever the number is empty on a multi-SIM device, whatever branch ran above.
            // The by-hand flag is reset, so the next empty input picks a SIM again.
            toggleHelper.setSimSelected(false)
            fragment.refreshButtons()
        }
        // Also catches raw text that is not empty but normalizes to an empty number. Such text
        // keeps the cursor hidden.
        if (TextUtils.isEmpty(currentNumber)) {
            inputField!!.setCursorVisible(false)
        }
        // Takes the raw string. checkCarrierMatch normalizes it itself.
        checkCarrierMatch(currentString)
    }

    /**
     * Closes the text toolbar (cut/copy/paste) open on the digits field: collapsing a selection to
     * the end ends its action mode. The fragment calls this when the tab is hidden and when the
     * keypad type changes.
     */
    fun dismissPopup() {
        val field = inputField ?: return
        if (field.hasSelection()) {
            field.setSelection(field.length())
        }
    }

    /**
     * The field's state for a newly created view, as afterTextChanged leaves it: an empty field
     * shows no cursor (and the add-call hint); a field with digits shows the cursor.
     */
    fun applyInitialState() {
        val field = inputField ?: return
        val isEmpty = TextUtils.isEmpty(field.getText())
        wasEmpty = isEmpty
        if (isEmpty) {
            stateViewManager?.update(displayType, false, false)
        }
        if (isDialToAddCall) {
            setHintVisible(isEmpty)
        }
        field.setCursorVisible(!isEmpty)
    }

    /**
     * A long press on the empty digits field (DialpadLongClickListener 0): the add-call hint that
     * afterTextChanged shows in an empty field is taken down, so the field's own long-press
     * handling (the paste toolbar) works on a clear field with the cursor the listener turned on.
     */
    fun handleEmptyInput() {
        if (isDialToAddCall) {
            setHintVisible(false)
        }
    }

    /**
     * Gives "" for empty text, so callers can call length on the result without a null check.
     */
    fun getInputText(): String {
        return if (TextUtils.isEmpty(inputField!!.getText())) {
            ""
        } else inputField!!.getText().toString()
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        position: Int,
        before: Int,
        after: Int
    ) {
        // Records emptiness before the edit. Example: typing "5" into an empty field sets this
        // true, so onTextChanged then calls focusInput.
        wasEmpty = TextUtils.isEmpty(charSequence)
    }

    /**
     * Lays out the field for a display type. Tablet landscape reruns the carrier check on the
     * current text and applies the vertical weight. Otherwise the frame gets fixed constraint
     * sizes chosen by displayType. Both paths then update side padding and background. A
     * displayType not listed keeps width and height 0, which ConstraintLayout treats as
     * match-constraint.
     */
    fun updateLayoutForType(type: Int, isTabletLand: Boolean) {
        inputField!!.setIsFoldableMainDisplay(
            DeviceConfigUtil.isPrimaryDisplayDevice(
                context
            )
        )
        updateSubText(type, subText.getText().toString())
        if (isTabletLand) {
            checkCarrierMatch(getInputText())
            shortcutIntentBuilder?.let { (it.containerView as FrameLayout).bringToFront() }
            applyDisplayType(type)
        } else {
            Logger2.info(LOG_TAG, "height :" + layoutView.layoutParams.height)
            var width = 0
            // Side by side with the keypad: the field ends at the keypad container's start, its top follows
            // the keypad view (or the input area in type 150) and it starts at the input area's start.
            val layoutParams = ConstraintLayout.LayoutParams(0, 0)
            var displayHeight = 0
            var paddingStart = 0
            var paddingEnd = 0
            var paddingTop = 0
            var paddingBottom = 0
            when (displayType) {
                20 -> {
                    // Type 20 on the primary display also gets a top margin and start padding.
                    // Other displays get only a height.
                    if (DeviceConfigUtil.isPrimaryDisplayDevice(context)) {
                        displayHeight = DialpadUtils.getWeightedSize(
                            context, DialpadUtils.getKeypadHeightInHorizontal(
                                context, displayType
                            ), 2131427394
                        )
                        layoutParams.topMargin = DialpadUtils.getWeightedSize(
                            context, DialpadUtils.getKeypadHeightInHorizontal(
                                context, displayType
                            ), 2131427414
                        )
                        paddingStart =
                            context.resources.getDimensionPixelOffset(2131165870)
                    } else {
                        displayHeight = DialpadUtils.getWeightedSize(
                            context,
                            DialpadUtils.getKeypadHeightInHorizontal(context, displayType), 2131427391
                        )
                    }
                    width = DialpadUtils.getWeightedSize(
                        context,
                        context.resources.displayMetrics.widthPixels,
                        2131427395
                    )
                    layoutParams.endToStart = 2131362438
                    layoutParams.topToTop = 2131362868
                }

                90 -> {
                    displayHeight = DialpadUtils.getWeightedSize(
                        context, DialpadUtils.getKeypadHeightInHorizontal(
                            context, displayType
                        ), 2131427394
                    )
                    width = DialpadUtils.getWeightedSize(
                        context,
                        context.resources.displayMetrics.widthPixels,
                        2131427404
                    )
                    layoutParams.endToStart = 2131362438
                }

                60 -> {
                    // Type 60 picks between two height weights by comparing the screen height in
                    // pixels with a dimension.
                    displayHeight = if (context.resources.displayMetrics.heightPixels <
                        context.resources.getDimensionPixelSize(2131165880)
                    ) {
                        DialpadUtils.getWeightedSize(
                            context, DialpadUtils.getKeypadHeightInHorizontal(
                                context, displayType
                            ), 2131427391
                        )
                    } else {
                        DialpadUtils.getWeightedSize(
                            context, DialpadUtils.getKeypadHeightInHorizontal(
                                context, displayType
                            ), 2131427394
                        )
                    }
                    width = DialpadUtils.getWeightedSize(
                        context,
                        context.resources.displayMetrics.widthPixels,
                        2131427397
                    )
                    layoutParams.endToStart = 2131362438
                }

                // Type 150 spans the full screen width, centers the text, and uses equal top and
                // bottom padding taken from the keypad height.
                150 -> {
                    displayHeight = DialpadUtils.getWeightedSize(
                        context, DialpadUtils.getKeypadHeightInHorizontal(
                            context, displayType
                        ), 2131427392
                    )
                    width = context.resources.displayMetrics.widthPixels
                    layoutParams.topToTop = 2131363230
                    inputField!!.setGravity(Gravity.CENTER)
                    paddingTop = DialpadUtils.getWeightedSize(
                        context, DialpadUtils.getKeypadHeightInHorizontal(
                            context, displayType
                        ), 2131427393
                    )
                    // A quarter of the screen width on each side. Example: width 1080 gives 270
                    // start and 270 end padding, leaving 540 for the text.
                    paddingStart = context.resources.displayMetrics.widthPixels / 4
                    paddingEnd = paddingStart
                    paddingBottom = paddingTop
                }
            }
            Logger2.info(LOG_TAG, "setInputFieldViewWeightInHorizontal : $width")
            Logger2.info(LOG_TAG, "setInputFieldViewWeightInHorizontal : $displayHeight")
            layoutParams.width = width
            layoutParams.height = displayHeight
            layoutParams.startToStart = 2131363230
            inputFieldFrame.setLayoutParams(layoutParams)
            inputFieldFrame.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }
        updateSidePadding(type)
        updateBackground()
    }

    /**
     * Runs only when the carrier-matching feature is supported. clear() first throws away the
     * previous subscription, so only the latest edit's result is delivered.
     */
    fun checkCarrierMatch(currentString: String) {
        if (CscFeatureUtil.getSupportCarrierMatching()) {
            val carrierMatchImpl = presenter.carrierMatchImpl()
            val compositeDisposable = carrierMatchImpl.simStateSubscription
            compositeDisposable.clear()
            val sources = carrierMatchImpl.dependencies
            val carrierMatchModel = sources.services.getCarrierMatchModel()
            val number = DialpadUtils.normalizeNumber(currentString)
            val carrierMatchData = CarrierMatchData()
            val telephonyModel = carrierMatchModel.telephony as TelephonyModel
            val subscriptionManager: SubscriptionManager? =
                (telephonyModel.dataSource as TelephonyDataSource).subscriptionManager
            val activeSubscriptionInfoList: List<SubscriptionInfo> =
                subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
            // Status handed on with the match data; 0 means the number is too short to look up
            val status = run findStatus@{
                if (TextUtils.isEmpty(number) || number.length < 3) {
                    return@findStatus 0
                }
                if (!carrierMatchModel.isCarrierMatchingEnabled()) {
                    Logger2.info(
                        "CarrierMatchModel",
                        "canShowCarrierMatch: isSeaCarrierMatchFeatureEnabled = false"
                    )
                    return@findStatus 1
                }
                val simModel = carrierMatchModel.settings as SimModel
                // isSimNotReady is false only when every slot reports SIM_STATE_ABSENT, so it
                // answers "a SIM is present".
                if (!simModel.isSimNotReady()) {
                    return@findStatus 1
                }
                // Only the first two active subscriptions are compared. Status 1 is returned if
                // either slot is disabled, if both share MCC and MNC, if the model is not
                // multi-SIM, or if either slot's service-state value is non-zero.
                if (activeSubscriptionInfoList.size > 1) {
                    val info = activeSubscriptionInfoList[0]
                    val info1 = activeSubscriptionInfoList[1]
                    val simSlotIndex = info.simSlotIndex
                    val simActivationChecker = simModel
                    val isMultiSimDisabled = !(simActivationChecker.isEnabledSim(simSlotIndex)
                            && simActivationChecker.isEnabledSim(info1.simSlotIndex))
                    val isSameOperator = TextUtils.equals(info.mncString, info1.mncString)
                            && TextUtils.equals(info.mccString, info1.mccString)
                    val isSimInService = !(telephonyModel.getServiceStateValue(info.simSlotIndex) == 0
                            && telephonyModel.getServiceStateValue(info1.simSlotIndex) == 0)
                    Logger2.debug(
                        "CarrierMatchModel",
                        "isMultiSimDisabled: $isMultiSimDisabled isSameOperator: $isSameOperator !simModel.isMultiSimModel()"
                                + simModel.isMultiSimModel() + " isSimInService: " + isSimInService
                    )
                    if (isMultiSimDisabled || isSameOperator || !simModel.isMultiSimModel() || isSimInService) {
                        Logger2.info("CarrierMatchModel", "canShowCarrierMatch:  check special key")
                        return@findStatus 1
                    }
                }
                if (telephonyModel.isSimRestricted(0) || telephonyModel.isSimRestricted(1)) {
                    return@findStatus 2
                }
                // The empty carrierNumber means no match. In that case carrierMatchData keeps its
                // defaults but still goes out with status 3.
                var carrierMatchResult = CarrierMatchResult("", -1, "")
                for (info in activeSubscriptionInfoList) {
                    val mccString = info.mccString
                    var mncString = info.mncString
                    // One leading zero is removed before comparing with the table's mnc column.
                    // Example: "05" becomes "5", but "005" only becomes "05".
                    if (mncString != null && mncString.startsWith("0")) {
                        mncString = mncString.substring(1)
                    }
                    Logger2.secureLog("CarrierMatchDataSource", "check MCC, MNC")
                    // One content query per subscription, filtered by MCC, runs in the calling
                    // thread. A null cursor ends the whole loop, so later subscriptions are not
                    // checked.
                    val cursor: Cursor? = Logger2.appContext().contentResolver.query(
                        Uri.withAppendedPath(CarrierMatchDataSource.CARRIER_MATCHING_URI, "prefixs"),
                        CarrierMatchDataSource.COLUMNS,
                        "mcc = ?",
                        arrayOf(mccString),
                        null
                    )
                    if (cursor == null) {
                        Logger2.secureLog("CarrierMatchDataSource", "findCarrierMatch : dataCursor is null")
                        break
                    }
                    var match: CarrierMatchResult? = null
                    try {
                        // The first row whose prefix starts the number and whose mnc equals the
                        // adjusted MNC wins. The finally block closes the cursor on every path.
                        while (cursor.moveToNext()) {
                            val prefixNumber = cursor.getString(cursor.getColumnIndexOrThrow("prefix_number"))
                            if (number.startsWith(prefixNumber) && TextUtils.equals(
                                    mncString,
                                    cursor.getString(cursor.getColumnIndexOrThrow("mnc"))
                                )
                            ) {
                                val simSlotIndex = info.simSlotIndex
                                // The carrier name is uppercased with the default locale before it
                                // is stored with the prefix and slot.
                                val carrierSimName = info.carrierName.toString().uppercase(Locale.getDefault())
                                Logger2.secureLog(
                                    "CarrierMatchDataSource",
                                    "carrierNumber: xxx, carrierSimName: xxx, carrierSimSlot: $simSlotIndex"
                                )
                                match = CarrierMatchResult(prefixNumber, simSlotIndex, carrierSimName)
                                break
                            }
                        }
                    } finally {
                        cursor.close()
                    }
                    if (match != null) {
                        carrierMatchResult = match
                        break
                    }
                }
                if (carrierMatchResult.carrierNumber != "") {
                    carrierMatchData.carrierNumber = carrierMatchResult.carrierNumber
                    carrierMatchData.carrierSimName = carrierMatchResult.carrierSimName
                    carrierMatchData.carrierSimSlot = carrierMatchResult.carrierSimSlot
                    // The SIM icon comes from the matched slot, so it is fetched only after a
                    // match.
                    carrierMatchData.carrierSimIcon = simModel.getSimIcon(carrierMatchData.carrierSimSlot)
                }
                3
            }
            // The Single wraps the prepared data and status. subscribeOn runs the callable on io,
            // and observeOn delivers on ui.
            val single = Single.fromCallable(CarrierMatchCallable(carrierMatchData, status))
            val scheduledSingle = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
            // Consumer 1 handles success and consumer 2 handles errors. Adding the observer to the
            // composite lets the next call's clear() dispose it.
            val observer = ConsumerSingleObserver(
                CarrierMatchConsumer(
                    carrierMatchImpl, 1
                ),
                CarrierMatchConsumer(
                    carrierMatchImpl, 2
                )
            )
            scheduledSingle.subscribe(observer)
            compositeDisposable.add(observer)
            shortcutIntentBuilder?.let { (it.containerView as FrameLayout).bringToFront() }
        }
    }

    /**
     * With no theme only the frame's background is cleared; the field keeps its own. Type 120
     * colors the frame and puts the drawable on the field. Other types move the drawable to the
     * frame and clear the field's.
     */
    fun updateBackground() {
        if (!presenter.isThemeApplied()) {
            inputFieldFrame.setBackground(null)
            return
        }
        if (displayType == 120) {
            inputFieldFrame.setBackgroundColor(context.getColor(2131099925))
            inputField!!.setBackground(context.getDrawable(2131231245))
        } else {
            inputField!!.setBackground(null)
            inputFieldFrame.setBackground(context.getDrawable(2131231245))
        }
    }

    /**
     * When the placeholder is visible and the computed side space is at most the icon-size
     * dimension, padding is set here. Start gets that size, end gets the side space, and bottom
     * gets a type-dependent offset (140 differs). Example: side space 40 and size 48 give start 48
     * and end 40. In every other case the container's own updatePadding runs.
     */
    fun updateSidePadding(type: Int) {
        Logger2.info(LOG_TAG, "setDialpadEditTextContainerSidePadding")
        val listener = stateViewManager
        if (listener != null) {
            val placeholder = listener.placeholderView
            if (placeholder != null && placeholder.visibility == View.VISIBLE) {
                val container = editTextContainer
                val sideSpace = DialpadUtils.getSidePadding(
                    container.context,
                    container.resources.displayMetrics.widthPixels,
                    type
                )
                val dimensionPixelOffset =
                    container.resources.getDimensionPixelOffset(if (type == 140) 2131165804 else 2131165803)
                val dimensionPixelSize = container.resources.getDimensionPixelSize(2131165482)
                if (sideSpace <= dimensionPixelSize) {
                    container.setPaddingRelative(dimensionPixelSize, 0, sideSpace, dimensionPixelOffset)
                    IntLogger.logValue(dimensionPixelSize, "fenmeVanIconSize : ", "DialpadEditTextContainer")
                    return
                }
                container.updatePadding(type)
                return
            }
        }
        editTextContainer.updatePadding(type)
    }

    /**
     * Re-weights the keypad, input frame and bottom buttons. It needs measureView and the
     * fragment's tabletViewManager to be set; otherwise nothing happens. Line counts fall into
     * three groups: 0–1, 2, and 3 or more.
     */
    fun updateLineLayout() {
        val measureView = measureView
        if (measureView != null) {
            val lineCount: Int = measureView.getLineCount()
            CountLogger.logCount(lineCount, "lineCount : ", LOG_TAG)
            val dialpadFragment: DialpadFragment = presenter.fragment
            if (dialpadFragment.tabletViewManager != null) {
                val isMultiWindowMode = dialpadFragment.isMultiWindowMode
                if (isMultiWindowMode) {
                    // Multi-window changes only the height of the keypad's current params. The
                    // other branch replaces the params with a weighted LinearLayout entry.
                    dialpadFragment.keypadView!!.layoutParams.height =
                        dialpadFragment.resources.getDimensionPixelSize(2131165892)
                } else {
                    val i = if (lineCount != 0 && lineCount != 1) {
                        if (lineCount != 2) {
                            2131165894
                        } else {
                            2131165895
                        }
                    } else {
                        2131165893
                    }
                    dialpadFragment.keypadView!!.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, dialpadFragment.requireContext().resources.getInteger(i).toFloat())
                }
                val inputFieldViewManager: DialpadInputFieldViewManager =
                    dialpadFragment.inputFieldViewManager!!
                val context2 = inputFieldViewManager.context
                // Multi-window forces one centered line with fixed weights, whatever the line
                // count.
                if (isMultiWindowMode) {
                    inputFieldViewManager.inputField!!.setLines(1)
                    inputFieldViewManager.inputField!!.setGravity(Gravity.CENTER)
                    inputFieldViewManager.inputField!!.setInputType(InputType.TYPE_CLASS_TEXT)
                    inputFieldViewManager.inputFieldFrame.setLayoutParams(
                        LinearLayout.LayoutParams(
                            -1,
                            0,
                            context2.resources.getInteger(2131427398).toFloat()
                        )
                    )
                } else {
                    // 17 is Gravity.CENTER, as left by the multi-window branch. Leaving that mode
                    // resets the field to top-start, multi-line text.
                    if (inputFieldViewManager.inputField!!.getGravity() == 17) {
                        inputFieldViewManager.inputField!!.setGravity(Gravity.TOP or Gravity.START)
                        inputFieldViewManager.inputField!!.setInputType(
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        )
                    }
                    // Example: a 2-line measure sets the field to 2 lines and uses the 2-line
                    // weight resource. Four lines still use the 3-line group.
                    val i2 = if (lineCount != 0 && lineCount != 1) {
                        if (lineCount != 2) {
                            inputFieldViewManager.inputField!!.setLines(3)
                            2131427400
                        } else {
                            inputFieldViewManager.inputField!!.setLines(2)
                            2131427401
                        }
                    } else {
                        inputFieldViewManager.inputField!!.setLines(1)
                        2131427399
                    }
                    inputFieldViewManager.inputFieldFrame.setLayoutParams(
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,inputFieldViewManager.context.resources.getInteger(i2).toFloat())
                    )
                }
                // The bottom buttons use the same line-count groups as the keypad and field, so
                // all three weights change together.
                val dialpadButtonViewManager: DialpadButtonViewManager = dialpadFragment.bottomButtonsViewManager!!
                val context3 = dialpadButtonViewManager.context
                if (isMultiWindowMode) {
                    dialpadButtonViewManager.container.layoutParams = LinearLayout.LayoutParams(
                        -1,0,context3.resources.getInteger(2131427382).toFloat()
                    )
                } else {
                    val i3 = if (lineCount != 0 && lineCount != 1) {
                        if (lineCount != 2) {
                            2131427384
                        } else {
                            2131427385
                        }
                    } else {
                        2131427383
                    }
                    dialpadButtonViewManager.container.layoutParams = LinearLayout.LayoutParams(
                        -1,0,context3.resources.getInteger(i3).toFloat()
                    )
                }
            }
        }
    }

    /**
     * 12-key models only recompute line weights. Others set the frame's vertical weight from an
     * integer picked by displayType (140 differs, not the type argument). The padding is zeroed,
     * which undoes any padding from updateLayoutForType.
     */
    fun applyDisplayType(type: Int) {
        inputField!!.setDisplayType(type)
        if (PhoneUtils.is12KeyboardModel()) {
            updateLineLayout()
            return
        }
        val integer: Int = context.resources.getInteger(
            if (displayType == 140) 2131427396 else 2131427395
        )
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // verticalWeight receives the resource integer divided by 1000, e.g. 450 becomes 0.45.
        layoutParams.verticalWeight = integer.toFloat() / 1000.0f
        inputFieldFrame.setLayoutParams(layoutParams)
        inputFieldFrame.setPaddingRelative(0, 0, 0, 0)
    }

    fun applyDisplayTypeWeight(type: Int) {
        inputField!!.setDisplayType(type)
        if (!PhoneUtils.is12KeyboardModel()) {
            // Type 100 uses a separate weight resource. Every other type shares one.
            val integer: Int = if (type != 100) {
                context.resources.getInteger(2131427402)
            } else {
                context.resources.getInteger(2131427405)
            }
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            layoutParams.verticalWeight = integer.toFloat() / 1000.0f
            inputFieldFrame.setLayoutParams(layoutParams)
            inputFieldFrame.setPaddingRelative(0, 0, 0, 0)
            return
        }
        updateLineLayout()
    }

    /**
     * Turning add-call off restores a text input type (multi-line on 12-key models) and the
     * phone-number key listener. This undoes the TYPE_NULL that setHintVisible may have set.
     * Turning it on only stores the flag.
     */
    fun setDialToAddCall(isDialToAddCall: Boolean) {
        this.isDialToAddCall = isDialToAddCall
        if (!isDialToAddCall) {
            // Switching a multi-line field to one line sets its text again, with the cursor at 0:
            // the cursor is put back where it was, so the delete key still removes the last digit.
            val cursor = inputField!!.selectionEnd
            if (PhoneUtils.is12KeyboardModel()) {
                inputField!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            } else {
                inputField!!.setInputType(InputType.TYPE_CLASS_TEXT)
            }
            inputField!!.setKeyListener(PhoneNumberKeyListener.getInstance())
            inputField!!.setSelection(cursor)
        }
    }

    /**
     * Types 12, 20, 30 and 60 always hide the sub text. Other types hide it only when both the old
     * text and the new content are empty; 12-key models use INVISIBLE so the space stays.
     * Visibility is decided before the new text is set, so old "A" with new null gives VISIBLE.
     */
    fun updateSubText(type: Int, subContent: String?) {
        when (type) {
            12, 20, 30, 60 -> subText.setVisibility(View.GONE)
            else -> {
                if ((TextUtils.isEmpty(subText.getText()) && TextUtils.isEmpty(subContent))) {
                    if (PhoneUtils.is12KeyboardModel()) {
                        subText.setVisibility(View.INVISIBLE)
                    } else {
                        subText.setVisibility(View.GONE)
                    }
                } else {
                    subText.setVisibility(View.VISIBLE)
                }
            }
        }
        // The field is given the sub text's visibility constant (VISIBLE, INVISIBLE or GONE)
        // before the new text goes in.
        inputField!!.setLocalTextVisible(subText.getVisibility())
        subText.setText(subContent)
    }

    /**
     * Showing the hint calls focusInput first, then hides the cursor that focusInput turned on.
     * The text size fits the hint only while the field is empty, and non-12-key models get
     * TYPE_NULL. Hiding only clears a hint that is there.
     */
    fun setHintVisible(isVisible: Boolean) {
        FlagLogger.logFlag(
            StringBuilder("isShow : ").append(isVisible).append(" mIsDialToAddCall : "),
            isDialToAddCall,
            LOG_TAG
        )
        val field = inputField ?: return
        if (isVisible) {
            focusInput()
            val resources: Resources = context.resources
            val string: String = resources.getString(2131952077)
            if (inputField!!.getText() == null || inputField!!.getText().length == 0) {
                inputField!!.setTextSize(
                    0,
                    DialpadUtils.fitDigitsTextSize(
                        context,
                        displayType,
                        resources.getString(2131952077)
                    ).toFloat()
                )
            }
            inputField!!.setHint(string)
            if (!PhoneUtils.is12KeyboardModel()) {
                inputField!!.setInputType(InputType.TYPE_NULL)
            }
            inputField!!.setCursorVisible(false)
            return
        }
        if (!isVisible && field.getHint() != null) {
            inputField!!.setHint(null)
        }
    }

    /**
     * The launch log line is written only while the shared counter is at most 10. After that the
     * method only sets the key listener, shows the cursor and requests focus.
     */
    fun focusInput() {
        if (LaunchTracker.logCount <= 10) {
            Log.i(
                "ContactKLVC",
                "${LaunchTracker.random.nextInt() % 100}|${System.currentTimeMillis()}|onDialerLoaded"
            )
            LaunchTracker.logCount++
        }
        inputField!!.setKeyListener(PhoneNumberKeyListener.getInstance())
        inputField!!.setCursorVisible(true)
        inputField?.requestFocus()
    }

    /**
     * Null or empty input sets ""; other input is normalized first. The cursor then goes to the
     * end of whatever was set.
     */
    fun setInputText(currentNumber: String?) {
        val field = inputField ?: return
        field.setText(
            if (TextUtils.isEmpty(currentNumber)) "" else DialpadUtils.normalizeNumber(currentNumber)
        )
        val editText = inputField!!
        editText.setSelection(editText.length())
        inputField!!.requestFocus()
    }

    override fun onClick(view: View) {
        Logger2.info(LOG_TAG, "onClick view : $view")
        // Clicks on any other view are only logged.
        if (view.getId() == 2131362443) {
            inputField!!.setCursorVisible(true)
            inputField!!.requestFocus()
        }
    }

    /**
     * Enter, numpad enter and call on that one view are always consumed, even when inputField is
     * null. On the matching ACTION_UP, empty text runs clearInput. Otherwise the raw text is sent
     * as action 10 and the presenter's digits are reset.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        Logger2.debug(LOG_TAG, "onKey view : $view, keyCode : $keyCode, event : $keyEvent")
        if (view.getId() == 2131362548 && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_CALL)) {
            if (inputField != null) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isKeyDown = true
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && isKeyDown) {
                    if (TextUtils.isEmpty(inputField!!.getText())) {
                        clearInput()
                    } else {
                        val actionData = ActionData(inputField!!.getText().toString())
                        val dialpadPresenter = presenter as DialpadPresenter
                        dialpadPresenter.onAction(10, actionData)
                        dialpadPresenter.resetDigits()
                    }
                    isKeyDown = false
                }
            }
            return true
        }
        // D-pad left, right and up are not consumed. They only show the cursor when the focused
        // field has text.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val field = inputField
            if (field != null && field.hasFocus()) {
                if (!TextUtils.isEmpty(getInputText())) {
                    Logger2.info(LOG_TAG, "test for KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT")
                    inputField!!.setCursorVisible(true)
                }
            }
        }
        return false
    }

    /**
     * Focuses only on the change from empty to non-empty. Later characters leave focus alone.
     */
    override fun onTextChanged(charSequence: CharSequence?, position: Int, before: Int, after: Int) {
        if (wasEmpty && !TextUtils.isEmpty(charSequence)) {
            focusInput()
        }
    }

    /**
     * LOG_TAG tags this class's own log calls; the carrier-match and presenter messages use other
     * tags.
     */
    companion object {
        private val LOG_TAG = "DialpadInputFieldViewManager"
    }
}
