/*
 * Manages the dialpad's number entry field and the views around it: the paste-from-clipboard
 * offer, the local text line, carrier-match lookup, and the layout weights of the keypad, field
 * and button row. As the field's TextWatcher, beforeTextChanged records whether the text was
 * empty, onTextChanged installs the dial key listener on the first character, and afterTextChanged
 * normalizes the text, skips duplicate changes, writes the number into the presenter's number
 * store, requests a dial search, can hide the search layout and paste offer, and starts a
 * carrier-match query. Carrier matching reads the active SIM subscriptions and a prefix table
 * through a content resolver, then hands its result to CarrierMatchHandler instances through an
 * RxJava Single. The isDialToAddCall flag switches the field between a hint-only display and
 * normal digit entry, and foldable devices resize their layout by the line count of a mirror text
 * view.
 */
package dialpad5

import app.Logger2
import app.PhoneNumbers
import app.action.ActionData
import app.sim2.SimModel
import app.calllog.AppFunctionHandler
import app.calllog9.DialpadUtils
import app.calls.PhoneUtils
import app.carrier2.CarrierMatchDataSource
import app.carrier2.CarrierMatchQueryData
import app.dialer.carrier.CarrierFeatureModel
import app.dialer.presenter.DialpadPresenter
import app.dispatch.Schedulers
import dialer.TelephonyDataSource
import app.search2.DialpadKeyListener
import app.telephony.TelephonyModel
import app.ui2.FontUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.telephony.SubscriptionInfo
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialer.dialpad.view.widget.DialpadEditTextContainer
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialtacts.model.data.CarrierMatchData

import contactdetail.DialerLongClickListener

import contactlog.ContactLogger

import app.text.DebugLog

import dialpad3.CarrierMatchHandler
import dialpad3.CarrierMatchState
import dialpad3.DialpadConsumerAdapter

import app.dialpad5.DialpadFragment

import dialpad.DialRequestSource

import logging.LogFormatter

import model.carrier.QueryCallable

import java.util.Locale

import app.regex.StringUtils as StringNumberParser
import app.regex.StringUtils
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Acts as the edit text's TextWatcher, key listener and click listener at once. The lateinit view
 * fields must be assigned before any callback or method that touches them runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class DialpadInputFieldViewManager(val presenter: DialpadPresenter, val inflater: LayoutInflater, val context: Context, var dialpadType: Int) : TextWatcher, View.OnKeyListener, View.OnClickListener {
    /**
     * Raw text of the last afterTextChanged call that got past the duplicate check; a later change
     * whose normalized form equals this one's normalized form is ignored.
     */
    var lastText: String? = null
    /**
     * When true, an empty field shows the add-call hint instead of digits, and checkClipboardData
     * hides the paste offer without looking at the clipboard.
     */
    var isDialToAddCall = false
    var isSearchMode = false
    /**
     * Set by a call or enter key down on the digits view so that only the matching key up places
     * the call; cleared once that key up is handled.
     */
    var isDigitsKeyPressed = false
    /**
     * Remains null here; checkClipboardData inflates pasteStub only while this is still null. A
     * visibility of 0 (View.VISIBLE) on it is what setLocalText and afterTextChanged treat as the
     * paste offer being shown.
     */
    var pasteContainer: FrameLayout? = null
    var aiEffectLayout: AiEffectLayout? = null
    var pasteStub: ViewStub? = null
    var clipboardText: String? = null
    var clipboardManager: ClipboardManager? = null
    var pasteTimeMillis: Long = 0
    /**
     * Read once at construction; selects the foldable path (mirror text view and line-count
     * weights) over the fixed-weight path in afterTextChanged, setDisplayType2, setLocalText and
     * setAddCallMode.
     */
    val isFoldableDevice = PhoneUtils.isFolderTypeDevice()
    val inputWatcher = InputWatcher(this)
    lateinit var inputNumberContainer: FrameLayout
    lateinit var dialpadEditTextContainer: DialpadEditTextContainer
    var inputContainerView: View? = null
    lateinit var ellipsisEditText: EllipsisEditText
    /**
     * Receives the raw text only on foldable devices; its line count drives updateLineLayout, so
     * while it is null that method changes nothing.
     */
    var mirrorTextView: EllipsisEditText? = null
    lateinit var localTextView: TextView
    /**
     * Written by updateFontStyle and applied to the field by setAddCallMode when add-call mode is
     * left.
     */
    lateinit var typeFaceEllipsisEditTextDigits: Typeface
    /**
     * Set by beforeTextChanged and read by onTextChanged and afterTextChanged of the same edit, so
     * it always describes the text as it was before the current change.
     */
    var wasEmptyBeforeChange = false
    var effectHolder: DialpadFenmeVanViewManager? = null
    var carrierContainer: AppFunctionHandler? = null
    val clickCallback = DialerLongClickListener(5, this)
    var placeholderView: View? = null

    /**
     * Setting the classifier to TextClassifier.NO_OP switches off text classification suggestions
     * for views using this context's TextClassificationManager, so typed digits are not offered as
     * smart-selection actions.
     */
    init {
        (context.getSystemService(TextClassificationManager::class.java) as? TextClassificationManager)?.textClassifier = TextClassifier.NO_OP
    }

    /**
     * Shows the paste offer only when the field is empty and the first clip item is a dialable
     * number no longer than the edit text's maximum length that differs, ignoring case, from the
     * number stored under last_pasted_clipboard_number. Add-call mode, a non-empty field or a
     * non-dialable clip hide the offer; no clip, an over-long clip or a repeat of the stored
     * number return with the offer left as it was.
     */
    fun checkClipboardData() {
        var clipData: ClipData.Item?
        Logger2.log(TAG, "checkClipboardData")
        if (isDialToAddCall) {
            Logger2.log(TAG, "This is add call mode")
            // 8 is View.GONE.
            setPasteContainerVisibility(8)
            return
        }
        val inputNumber = inputNumber
        if (inputNumber.isEmpty()) {
            val clipboardManager = clipboardManager
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                Logger2.log(TAG, "has primary clipdata")
                // Only the first item of the primary clip is examined; any further items are
                // ignored.
                clipData = clipboardManager.primaryClip?.getItemAt(0)
                if (clipData?.text != null) {
                    val length = clipData.text.length
                    val maximumLength = context.resources.getInteger(R.integer.dialpad_edit_text_max_legnth)
                    // A clip longer than the field could hold returns before clipboardText is
                    // updated, so clipboardText keeps its earlier value.
                    if (length > maximumLength) {
                        LogFormatter.logWrapped(length, "Clipboard data length is ", ". This is over the maximum length defined in the dialpad edit text.", TAG)
                        return
                    }
                }
                // clipboardText becomes null when the item has no text or the clip has no item.
                clipboardText = clipData?.text?.toString()
                if (PhoneNumbers.isDialable(clipboardText)) {
                    if (!StringNumberParser.equals(clipboardText, presenter.modelSet.getDialerPreferenceModel().getString("last_pasted_clipboard_number", ""), true)) {
                        Logger2.log(TAG, "new clipboard text")
                        // The stub is inflated only while pasteContainer is still null, so a
                        // second offer reuses the view inflated the first time.
                        if (pasteContainer == null) {
                            pasteStub?.inflate()
                        }
                        // The field is already empty in this branch, so clearEditText only hides
                        // the cursor and requests focus. The effect is stopped before being
                        // started so its animation restarts from the beginning for each new number
                        // offered.
                        clearEditText()
                        aiEffectLayout?.visibility = 0
                        setPasteContainerVisibility(0)
                        aiEffectLayout?.stopEffect()
                        aiEffectLayout?.startEffect()
                        pasteTimeMillis = System.currentTimeMillis()
                        Logger2.log(TAG, "pasteClipboardDataContainer : ${pasteContainer?.visibility}")
                        Logger2.log(TAG, "pasteClipboardDataEffect : ${aiEffectLayout?.visibility}")
                        return
                    }
                    Logger2.log(TAG, "same with previous number")
                    return
                }
                Logger2.log(TAG, "new clipboard text is not phone number")
                setPasteContainerVisibility(8)
                return
            }
            Logger2.log(TAG, "has no primary clipdata")
            return
        }
        Logger2.log(TAG, "Inputed number is not empty ")
        setPasteContainerVisibility(8)
    }

    /**
     * Runs after every edit. Steps in order: empty/add-call display, foldable mirror and layout,
     * duplicate check, number store update, dial search, bottom toggle and search layout, cursor
     * and paste offer, then carrier match. The duplicate check returns early, so nothing after it
     * runs for a repeated number.
     */
    override fun afterTextChanged(editable: Editable) {
        Logger2.info(TAG, "afterTextChanged")
        val inputNumber = editable.toString()
        // The normalized number feeds the number store and the dial search; the raw text feeds
        // lastText, the mirror view and carrier match.
        val normalizedNumber = DialpadUtils.makeNumber(inputNumber)
        val isEmpty = inputNumber.isEmpty()
        val isFoldableDevice = isFoldableDevice
        // Empty text hides the effect image, restores the add-call hint when in add-call mode and
        // hides the cursor. Non-empty text in add-call mode leaves the hint styling and, on
        // non-foldables, sets input type 1 (TYPE_CLASS_TEXT), undoing the input type 0 that
        // setAddCallMode set.
        if (isEmpty) {
            effectHolder?.showFenmeVan(dialpadType, false, false)
            if (isDialToAddCall) {
                setAddCallMode(true)
            }
            ellipsisEditText.isCursorVisible = false
        } else if (isDialToAddCall) {
            setAddCallMode(false)
            if (!isFoldableDevice) {
                ellipsisEditText.inputType = 1
            }
            ellipsisEditText.isCursorVisible = true
        }
        // On foldables, the first character typed into an empty field moves the selection to the
        // end; the mirror view then gets the raw text so updateLineLayout can size the keypad,
        // field and button row by its line count.
        if (isFoldableDevice) {
            if (wasEmptyBeforeChange) {
                ellipsisEditText.setSelection(this.inputNumber.length)
            }
            mirrorTextView?.setText(inputNumber)
            updateLineLayout()
        }
        // When the previous text is non-blank and normalizes to the same string as the new text,
        // the rest of the method is skipped and lastText is left as it was; in add-call mode the
        // selection is still moved to the end.
        val localLastText = lastText
        if (localLastText != null && !StringUtils.isBlank(localLastText)) {
            val normalizedLastText = DialpadUtils.makeNumber(localLastText)
            if (normalizedLastText == normalizedNumber) {
                Logger2.warn(TAG, "ignore second same string")
                if (isDialToAddCall) {
                    ellipsisEditText.setSelection(this.inputNumber.length)
                }
                return
            }
        }
        lastText = inputNumber
        val dialpadPresenter = presenter
        // The store's previous text and source are read before the pair is replaced with the
        // normalized number and DialRequestSource.USER; the previous values only select which log
        // line is written.
        dialpadPresenter.numberStore.let {
            val previousInputText = it.first as String
            val previousSource = it.second as DialRequestSource
            val requestDialSearch = previousInputText.isNotEmpty() || previousSource != DialRequestSource.USER
            it.first = normalizedNumber
            it.second = DialRequestSource.USER
            if (normalizedNumber.isEmpty() && requestDialSearch) {
                Logger2.log("DialpadNumberStore", "clear")
            } else {
                // Logged when non-empty text replaces a number whose source was not USER,
                // recording the source reset.
                if (normalizedNumber.isNotEmpty() && previousSource != DialRequestSource.USER) {
                    Logger2.log("DialpadNumberStore", "onNumberChanged : length=${normalizedNumber.length}, source reset $previousSource -> USER")
                }
            }
        }
        // Dial search is requested for every change that passes the duplicate check, including one
        // that empties the field; makeNumber is applied again to the already normalized value.
        dialpadPresenter.requestDialSearch(DialpadUtils.makeNumber(normalizedNumber), false)
        if (normalizedNumber.isEmpty()) {
            (dialpadPresenter.dialpadView as DialpadFragment).changeDialpadVisibility(false, true)
        }
        // searchHelper is the presenter's bottom toggle helper; its view is the DialpadFragment
        // that owns the bottom toggle and search layout.
        val searchHelper = dialpadPresenter.bottomToggleHelper
        val isEmpty2 = normalizedNumber.isEmpty()
        val fragment = searchHelper.view
        // Only an empty number with a shown bottom toggle (isSelected) hides the search layout. The bottom toggle
        // is restored first, unless the toggle helper is already hidden.
        if (isEmpty2 && searchHelper.toggleHelper2.isSelected()) {
            // When the toggle helper is not visible, the bottom toggle is restored first: outside
            // add-call mode from the current mode's item; in add-call mode with account handle
            // type 0 or 1 from getButton(), but only while that account is not in a call; for
            // other account types from the current mode's item.
            if (!searchHelper.visible) {
                val dialpadFragment = fragment as DialpadFragment
                if (dialpadFragment.inputFieldViewManager?.isDialToAddCall != true) {
                    dialpadFragment.updateBottomToggle(searchHelper.toggleHelper2.getItem(searchHelper.toggleHelper2.getMode()))
                } else if (searchHelper.getAccountHandleType().let { it == 0 || it == 1 }) {
                    val telephonyModel = searchHelper.modelSet.getTelephonyModel() as TelephonyModel
                    if (!telephonyModel.isCalling2(searchHelper.getAccountHandleType())) {
                        dialpadFragment.updateBottomToggle(searchHelper.toggleHelper2.getButton())
                    }
                } else {
                    dialpadFragment.updateBottomToggle(searchHelper.toggleHelper2.getItem(searchHelper.toggleHelper2.getMode()))
                }
            }
            searchHelper.changeVisibility(false)
            (fragment as DialpadFragment).updateSearchLayout()
        }
        if (normalizedNumber.isEmpty()) {
            ellipsisEditText.isCursorVisible = false
        }
        // Any edit that reaches here hides a visible paste offer (visibility 0), since the user is
        // typing rather than pasting.
        pasteContainer?.let {
            if (it.visibility == 0) {
                setPasteContainerVisibility(8)
            }
        }
        // The cursor is shown only while there is text and the field has focus; empty text hid it
        // above.
        if (inputNumber.isNotEmpty() && ellipsisEditText.hasFocus()) {
            ellipsisEditText.isCursorVisible = true
        }
        // Carrier match receives the raw text; updateCarrierMatch normalizes it itself.
        updateCarrierMatch(inputNumber)
    }

    /**
     * Clears text and hint only when there is text, so an empty field keeps its current hint, such
     * as the add-call hint. In every case the cursor is hidden and focus requested.
     */
    fun clearEditText() {
        if (!TextUtils.isEmpty(ellipsisEditText.text)) {
            ellipsisEditText.text.clear()
            ellipsisEditText.hint = null
        }
        ellipsisEditText.isCursorVisible = false
        ellipsisEditText.requestFocus()
    }

    /**
     * Only records whether the text was empty before the change; the index arguments are not used.
     */
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        wasEmptyBeforeChange = TextUtils.isEmpty(charSequence)
    }

    /**
     * Current field text, with null or empty text read as an empty string.
     */
    val inputNumber: String
        get() = if (TextUtils.isEmpty(ellipsisEditText.text)) "" else ellipsisEditText.text.toString()

    /**
     * Does nothing unless carrier matching is enabled. Otherwise it classifies the normalized
     * number into a queryType, fills CarrierMatchData when an active SIM's prefix table matches,
     * and sends both through a Single whose success and error go to two CarrierMatchHandler
     * instances bound to carrierMatchState.
     */
    fun updateCarrierMatch(normalizedPhoneNumber: String) {
        val dialpadPresenter = presenter
        if ((dialpadPresenter.modelSet.carrierFeatureModel as CarrierFeatureModel).isCarrierMatching()) {
            val carrierMatchState = dialpadPresenter.dialpadPresenterLazy.value as CarrierMatchState
            val compositeDisposable = carrierMatchState.simSlotRelay
            compositeDisposable.d()
            val carrierMatchModel = carrierMatchState.provider.models.carrierMatchModel()
            val number = DialpadUtils.makeNumber(normalizedPhoneNumber)
            val simModel = carrierMatchModel.simModel
            val carrierMatchData = CarrierMatchData()
            val telephonyModel = carrierMatchModel.telephonyModel as TelephonyModel
            val subscriptionManager = (telephonyModel.dataSource as TelephonyDataSource).subscriptionManager
            // A missing subscription manager or active list (no active SIM) reads as an empty list.
            val activeSubscriptionInfoList: List<SubscriptionInfo> = subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
            // 0: number too short, 1: carrier match not available, 2: in a call, 3: carrier match searched
            val queryType: Int
            // Numbers shorter than three digits after normalization get queryType 0 without any
            // SIM checks; for example 12 gives 0, while 123 goes on to the feature and SIM checks.
            if (!TextUtils.isEmpty(number) && number.length >= 3) {
                val simStateModel = carrierMatchModel.simStateModel
                if (!carrierMatchModel.isSeaCarrierMatchFeatureEnabled()) {
                    Logger2.info("CarrierMatchModel", "canShowCarrierMatch: isSeaCarrierMatchFeatureEnabled = false")
                    queryType = 1
                } else {
                    val carrierSimModel = simModel as SimModel
                    if (carrierSimModel.isSimReady()) {
                        var canShowCarrierMatch = true
                        // With two or more active SIMs only the first two are compared. The match
                        // is suppressed when either SIM is disabled, both share MCC and MNC, the
                        // device is not a multi-SIM model, or either service state is not 0 (in
                        // service). With one active SIM these checks are skipped.
                        if (activeSubscriptionInfoList.size > 1) {
                            val firstInfo = activeSubscriptionInfoList[0]
                            val secondInfo = activeSubscriptionInfoList[1]
                            val isMultiSimDisabled = !(simStateModel.isSimEnabled(firstInfo.simSlotIndex) && simStateModel.isSimEnabled(secondInfo.simSlotIndex))
                            val isSameOperator = TextUtils.equals(firstInfo.mncString, secondInfo.mncString) && TextUtils.equals(firstInfo.mccString, secondInfo.mccString)
                            val isAnySimOutOfService = !(telephonyModel.getServiceState(firstInfo.simSlotIndex) == 0 && telephonyModel.getServiceState(secondInfo.simSlotIndex) == 0)
                            Logger2.log("CarrierMatchModel", "isMultiSimDisabled: $isMultiSimDisabled isSameOperator: $isSameOperator !simModel.isMultiSimModel()${carrierSimModel.isMultiSimModel()} isSimInService: $isAnySimOutOfService")
                            if (isMultiSimDisabled || isSameOperator || !carrierSimModel.isMultiSimModel() || isAnySimOutOfService) {
                                Logger2.info("CarrierMatchModel", "canShowCarrierMatch:  check special key")
                                canShowCarrierMatch = false
                            }
                        }
                        if (!canShowCarrierMatch) {
                            queryType = 1
                        } else if (!telephonyModel.isCalling2(0) && !telephonyModel.isCalling2(1)) {
                            // Starts as no match, with an empty carrier number and slot -1;
                            // carrierMatchData is filled only when a later match gives a non-empty
                            // carrier number.
                            var carrierMatchQueryData = CarrierMatchQueryData("", -1, "")
                            // The labelled run block lets the first match, or a null cursor, end
                            // the search across all remaining SIMs at once.
                            run findCarrierMatch@{
                                for (info in activeSubscriptionInfoList) {
                                    val mccString = info.mccString
                                    var mncString = info.mncString
                                    // One leading zero is removed from the SIM's MNC before it is
                                    // compared with the table's mnc column; for example 05 becomes
                                    // 5, and 005 becomes 05.
                                    if (mncString != null && mncString.startsWith("0")) {
                                        mncString = mncString.substring(1)
                                    }
                                    Logger2.trace("CarrierMatchDataSource", "check MCC, MNC")
                                    // Rows of the prefixs table are fetched by MCC only; prefix
                                    // and MNC are then matched in code for each row.
                                    val cursor = Logger2.appContext().contentResolver.query(Uri.withAppendedPath(CarrierMatchDataSource.CONTENT_URI, "prefixs"), CarrierMatchDataSource.PROJECTION, "mcc = ?", arrayOf(mccString), null)
                                    cursor.use {
                                        // A null cursor stops the whole search, including SIMs not
                                        // yet checked, and leaves the no-match state.
                                        if (cursor == null) {
                                            Logger2.trace("CarrierMatchDataSource", "findCarrierMatch : dataCursor is null")
                                            return@findCarrierMatch
                                        }
                                        while (cursor.moveToNext()) {
                                            val prefixNumber = cursor.getString(cursor.getColumnIndexOrThrow("prefix_number"))
                                            // The first row whose prefix_number starts the number
                                            // and whose mnc equals the adjusted MNC wins; for
                                            // example the number 0912345 with prefix 091 matches,
                                            // and that SIM's slot and name are kept.
                                            if (number.startsWith(prefixNumber) && TextUtils.equals(mncString, cursor.getString(cursor.getColumnIndexOrThrow("mnc")))) {
                                                val simSlotIndex = info.simSlotIndex
                                                // The carrier name is upper-cased with the default
                                                // locale before being looked up for a display label.
                                                val carrierSimName = info.carrierName.toString().uppercase(Locale.getDefault())
                                                cursor.close()
                                                Logger2.trace("CarrierMatchDataSource", "carrierNumber: xxx, carrierSimName: xxx, carrierSimSlot: $simSlotIndex")
                                                carrierMatchQueryData = CarrierMatchQueryData(prefixNumber, simSlotIndex, carrierSimName)
                                                return@findCarrierMatch
                                            }
                                        }
                                    }
                                }
                            }
                            val carrierNumber = carrierMatchQueryData.carrierNumber
                            if (carrierNumber != "") {
                                carrierMatchData.carrierNumber = carrierNumber
                                carrierMatchData.carrierSimSlot = carrierMatchQueryData.carrierSimSlot
                                carrierMatchData.carrierSimName = carrierMatchQueryData.carrierSimName
                                carrierMatchData.carrierLabel = carrierSimModel.getCarrierDisplayName(carrierMatchData.carrierSimName)
                            }
                            // queryType 3 is sent whether or not a prefix matched; in the no-match
                            // case carrierMatchData stays at its freshly built values.
                            queryType = 3
                        } else {
                            queryType = 2
                        }
                    } else {
                        queryType = 1
                    }
                }
            } else {
                queryType = 0
            }
            val single = io.reactivex.rxjava3.core.Single.fromCallable(QueryCallable(carrierMatchData, queryType))
            val scheduledSingle = single.n(Schedulers.io()).h(Schedulers.mainThread())
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second, so the handler built with 0 receives the query result and the one built with
            // 1 receives any error.
            val observer = ConsumerSingleObserver(DialpadConsumerAdapter(6, CarrierMatchHandler(carrierMatchState, 0)), DialpadConsumerAdapter(7, CarrierMatchHandler(carrierMatchState, 1)))
            scheduledSingle.l(observer)
            compositeDisposable.c(observer)
            // The carrier container's view is brought in front of its siblings after each query is
            // started.
            carrierContainer?.let { (it.serviceConnection as FrameLayout).bringToFront() }
        }
    }

    /**
     * Shows the cursor only when the field has text; z additionally requests focus first. An empty
     * field is left unchanged.
     */
    fun setCursorIfNotEmpty(z: Boolean) {
        val charSequence = ellipsisEditText.text
        if (charSequence.length > 0) {
            if (z) {
                ellipsisEditText.requestFocus()
            }
            ellipsisEditText.isCursorVisible = true
        }
    }

    /**
     * With a theme applied, dialpad type 90 puts the search list background color on the container
     * and the field drawable on the edit text, while other types put the drawable on the container
     * and remove the edit text's. Without a theme only the container background is removed.
     */
    fun updateBackground() {
        if (presenter.isThemeApplied()) {
            if (dialpadType == 90) {
                inputNumberContainer.setBackgroundColor(context.getColor(R.color.dialpad_search_list_bg_color))
                ellipsisEditText.background = context.getDrawable(R.drawable.dialpad_input_field_background)
            } else {
                ellipsisEditText.background = null
                inputNumberContainer.background = context.getDrawable(R.drawable.dialpad_input_field_background)
            }
            return
        }
        inputNumberContainer.background = null
    }

    /**
     * Uses custom padding only while the effect image is visible (0) and the computed side padding
     * is no larger than the icon size: the start padding becomes the icon width so digits clear
     * the icon. For example side padding 24 with icon size 48 gives start 48 and end 24. Every
     * other case falls back to the container's own updatePadding.
     */
    fun setSidePadding(dialpadType: Int) {
        Logger2.info(TAG, "setDialpadEditTextContainerSidePadding")
        val dialpadFenmeVanViewManager = effectHolder
        if (dialpadFenmeVanViewManager != null) {
            val view = dialpadFenmeVanViewManager.imageView
            if (view.visibility == 0) {
                val container = dialpadEditTextContainer
                val screenWidth = container.resources.displayMetrics.widthPixels
                val dialpadSidePadding = DialpadUtils.getSidePadding(container.context, screenWidth, dialpadType)
                // Dialpad type 110 takes the flip variant of the bottom padding.
                val bottomPadding = container.resources.getDimensionPixelOffset(if (dialpadType == 110) R.dimen.dialpad_edittext_digits_bottom_padding_flip else R.dimen.dialpad_edittext_digits_bottom_padding)
                val fenmeVanIconSize = container.resources.getDimensionPixelSize(R.dimen.call_plus_dialpad_width)
                if (dialpadSidePadding <= fenmeVanIconSize) {
                    container.setPaddingRelative(fenmeVanIconSize, 0, dialpadSidePadding, bottomPadding)
                    DebugLog.logValue("fenmeVanIconSize : ", fenmeVanIconSize, "DialpadEditTextContainer")
                    return
                }
                container.updatePadding(dialpadType)
                return
            }
        }
        val container2 = dialpadEditTextContainer
        container2.updatePadding(dialpadType)
    }

    /**
     * Resizes keypad, input field and button row from the mirror view's line count, where 0 and 1
     * share the one-line values and 3 or more use the three-line values. In multi-window mode the
     * count is ignored and fixed multi-window sizes are used. Nothing changes while the mirror
     * view is null.
     */
    fun updateLineLayout() {
        val lineCount = mirrorTextView?.getLineCount()
        Logger2.log(TAG, "lineCount : $lineCount")
        if (lineCount != null) {
            val count = lineCount
            val fragment = presenter.dialpadView as DialpadFragment
            if (fragment.n0 != null) {
                val isInMultiWindowMode = fragment.isInMultiWindowMode()
                if (isInMultiWindowMode) {
                    val keypad = fragment.keypad
                    // In multi-window mode the keypad keeps its existing layout params with a
                    // fixed height; otherwise they are replaced with a weighted one.
                    keypad.getLayoutParams().height = fragment.resources.getDimensionPixelSize(R.dimen.dialpad_view_height_folder_multiwindow)
                } else {
                    val keypad = fragment.keypad
                    val resId = when (count) {
                        0, 1 -> R.dimen.dialpad_view_height_folder_one_line
                        2 -> R.dimen.dialpad_view_height_folder_two_line
                        else -> R.dimen.dialpad_view_height_folder_three_line
                    }
                    // -1 is MATCH_PARENT; a height of 0 with a weight lets the parent LinearLayout
                    // split its height between keypad, field and buttons by weight.
                    keypad.setLayoutParams(LinearLayout.LayoutParams(-1, 0, fragment.requireContext().getResources().getInteger(resId)))
                }
                val column = fragment.inputFieldViewManager
                if (column != null) {
                    val context = column.context
                    if (isInMultiWindowMode) {
                        // Multi-window mode forces a single centered line: gravity 17 is
                        // Gravity.CENTER and input type 1 is plain text.
                        column.ellipsisEditText.setLines(1)
                        column.ellipsisEditText.setGravity(17)
                        column.ellipsisEditText.setInputType(1)
                        column.inputNumberContainer.setLayoutParams(LinearLayout.LayoutParams(-1, 0, context.getResources().getInteger(R.integer.dialpad_edit_text_weight_folder_multiwindow)))
                    } else {
                        // A field still centered from multi-window mode is reset to gravity
                        // 8388659 (start and top) and input type 131073 (multi-line text), so it
                        // can wrap again.
                        if (column.ellipsisEditText.getGravity() == 17) {
                            column.ellipsisEditText.setGravity(8388659)
                            column.ellipsisEditText.setInputType(131073)
                        }
                        // For example a line count of 2 gives two lines and the two-line weight,
                        // while a count of 5 gives three lines and the three-line weight.
                        val resId2 = when (count) {
                            0, 1 -> {
                                column.ellipsisEditText.setLines(1)
                                R.integer.dialpad_edit_text_weight_folder_one_line
                            }

                            2 -> {
                                column.ellipsisEditText.setLines(2)
                                R.integer.dialpad_edit_text_weight_folder_two_line
                            }

                            else -> {
                                column.ellipsisEditText.setLines(3)
                                R.integer.dialpad_edit_text_weight_folder_three_line
                            }
                        }
                        column.inputNumberContainer.setLayoutParams(LinearLayout.LayoutParams(-1, 0, context.getResources().getInteger(resId2)))
                    }
                }
                val buttonViewManager = fragment.dialButtonViewManager
                if (buttonViewManager != null) {
                    val context2 = buttonViewManager.context
                    if (isInMultiWindowMode) {
                        buttonViewManager.container.setLayoutParams(LinearLayout.LayoutParams(-1, 0, context2.getResources().getInteger(R.integer.dialpad_buttons_weight_folder_multiwindow)))
                    } else {
                        val resId3 = when (count) {
                            0 -> R.integer.dialpad_buttons_weight_folder_one_line
                            1 -> R.integer.dialpad_buttons_weight_folder_one_line
                            2 -> R.integer.dialpad_buttons_weight_folder_two_line
                            else -> R.integer.dialpad_buttons_weight_folder_three_line
                        }
                        buttonViewManager.container.setLayoutParams(LinearLayout.LayoutParams(-1, 0, context2.getResources().getInteger(resId3)))
                    }
                }
            }
        }
    }

    /**
     * With a theme applied, the theme's numeric typeface is used, falling back to the cached
     * number font family when the theme has none; without a theme the cached font is used
     * directly. The result is only stored; setAddCallMode applies it.
     */
    fun updateFontStyle() {
        typeFaceEllipsisEditTextDigits = if (presenter.isThemeApplied()) {
            Logger2.log(TAG, "setFontStyle opentheme")
            val themeNumericTypeface = FontUtils.getThemeNumericTypeface() ?: FontUtils.getCachedTypeface(-1, context.getResources().getString(R.string.sec_number_font_family))
            themeNumericTypeface
        } else {
            Logger2.log(TAG, "setFontStyle")
            FontUtils.getCachedTypeface(-1, context.getResources().getString(R.string.sec_number_font_family))
        }
    }

    /**
     * Foldable devices size the field by line count through updateLineLayout; other devices pick a
     * weight resource by display type: 110 the flip weight, 130 the flip cover weight, anything
     * else the default.
     */
    fun setDisplayType2(fingerprintDisplayType: Int) {
        ellipsisEditText.setDisplayType(fingerprintDisplayType)
        if (isFoldableDevice) {
            updateLineLayout()
        } else {
            val resId = when (fingerprintDisplayType) {
                110 -> R.integer.dialpad_edit_text_weight_flip
                130 -> R.integer.dialpad_edit_text_weight_flip_cover
                else -> R.integer.dialpad_edit_text_weight
            }
            applyLayoutWeight(resId)
        }
    }

    /**
     * The integer resource is divided by 1000, so 250 becomes a vertical weight of 0.25. New
     * params replace any constraints the container had, and its padding is zeroed; type 130 also
     * anchors the container's bottom to the top of dialpad_container.
     */
    fun applyLayoutWeight(resId: Int) {
        val weight = context.getResources().getInteger(resId)
        val layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(-1, 0)
        layoutParams.verticalWeight = weight / 1000.0f
        if (dialpadType == 130) {
            layoutParams.bottomToTop = R.id.dialpad_container
        }
        inputNumberContainer.layoutParams = layoutParams
        inputNumberContainer.setPaddingRelative(0, 0, 0, 0)
    }

    /**
     * The text is always set. A shown paste offer hides the local text and returns early; display
     * types 12, 20, 30 and 130 hide it; empty or null text makes it INVISIBLE (4) on foldables,
     * keeping its space, and GONE (8) elsewhere; otherwise it is VISIBLE. The edit text is told
     * the resulting visibility.
     */
    fun setLocalText(displayType: Int, localText: String?) {
        localTextView.setText(localText)
        val pasteContainer = pasteContainer
        if (pasteContainer == null || pasteContainer.visibility != 0) {
            if (displayType != 12 && displayType != 20 && displayType != 30 && displayType != 130) {
                if (localText == null || localText.isEmpty()) {
                    if (isFoldableDevice) {
                        localTextView.setVisibility(4)
                    } else {
                        localTextView.setVisibility(8)
                    }
                } else {
                    localTextView.setVisibility(0)
                }
            } else {
                localTextView.setVisibility(8)
            }
        } else {
            localTextView.setVisibility(8)
            ellipsisEditText.setLocalTextVisible(8)
            return
        }
        ellipsisEditText.setLocalTextVisible(localTextView.getVisibility())
    }

    /**
     * Null or empty input gives an empty field; anything else is normalized with makeNumber. The
     * selection then moves to the end of the new text and focus is requested.
     */
    fun setNumber(number: String?) {
        ellipsisEditText.setText(if (number.isNullOrEmpty()) "" else DialpadUtils.makeNumber(number))
        ellipsisEditText.setSelection(ellipsisEditText.length())
        ellipsisEditText.requestFocus()
    }

    /**
     * Takes a View visibility constant. 0 (VISIBLE) blocks the cursor and hides the local text;
     * any other value unblocks the cursor but does not restore the local text, which setLocalText
     * does.
     */
    fun setPasteContainerVisibility(i: Int) {
        val isVisible = i == 0
        ellipsisEditText.setCursorVisibilityBlocked(isVisible)
        pasteContainer?.setVisibility(i)
        if (i == 0) {
            localTextView.setVisibility(8)
            ellipsisEditText.setLocalTextVisible(8)
        }
    }

    override fun onClick(v: View) {
        Logger2.info(TAG, "onClick view : $v")
        // A tap on the edit text container shows the cursor and focuses the field; taps on other
        // views are only logged.
        if (v.id == R.id.dialpad_edit_text_container) {
            ellipsisEditText.isCursorVisible = true
            ellipsisEditText.requestFocus()
        }
    }

    /**
     * Call (5), enter (66) and numpad enter (160) on the digits view are always consumed. Key down
     * only arms isDigitsKeyPressed; the following key up dials: an empty field goes to
     * onDialWithEmptyNumber, otherwise call action 10 is dispatched with the text and the number
     * reset. A key up without a prior key down dials nothing.
     */
    override fun onKey(view: View, i: Int, keyEvent: KeyEvent): Boolean {
        Logger2.log(TAG, "onKey view : $view, keyCode : $i, event : $keyEvent")
        if (view.id == R.id.digits && (i == 5 || i == 66 || i == 160)) {
            if (keyEvent.action == 0) {
                isDigitsKeyPressed = true
                return true
            }
            if (keyEvent.action == 1 && isDigitsKeyPressed) {
                val charSequence = ellipsisEditText.text
                if (charSequence.length == 0) {
                    presenter.buttonPresenter.onDialWithEmptyNumber()
                } else {
                    presenter.dispatchCallAction(10, ActionData(ellipsisEditText.text.toString()))
                    presenter.resetNumber()
                }
                isDigitsKeyPressed = false
            }
            return true
        }
        // DPAD left (21), right (22) and up (19) show the cursor when the field has focus and
        // text; the event is still passed on by returning false.
        if ((i == 21 || i == 22 || i == 19) && ellipsisEditText.hasFocus() && inputNumber.isNotEmpty()) {
            Logger2.info(TAG, "test for KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT")
            ellipsisEditText.isCursorVisible = true
        }
        return false
    }

    /**
     * The first change that makes an empty field non-empty installs the key listener; a change
     * that leaves it empty does nothing.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        if (wasEmptyBeforeChange) {
            if (charSequence.isEmpty()) {
                return
            }
            initKeyListener()
        }
    }

    /**
     * Hiding uses 4 (INVISIBLE), so the container keeps its space in the layout.
     */
    fun setInputNumberVisible(z: Boolean) {
        if (z) {
            inputNumberContainer.setVisibility(0)
        } else {
            inputNumberContainer.setVisibility(4)
        }
    }

    /**
     * Entering add-call mode applies the regular style, hint color, key listener and hint; while
     * the field is empty the text size is fitted to the hint on one line ellipsized at the end.
     * Non-foldables get input type 0 (TYPE_NULL). Leaving clears any hint and reapplies the digits
     * typeface from updateFontStyle.
     */
    fun setAddCallMode(isAddingCall: Boolean) {
        Logger2.info(TAG, "isShow : $isAddingCall + mIsDialToAddCall :  + $isDialToAddCall")
        if (isAddingCall) {
            Logger2.log(TAG, "addCallMode")
            ellipsisEditText.setTextAppearance(R.style.Regular)
            ellipsisEditText.setHintTextColor(context.resources.getColor(R.color.dialpad_edittext_hint_text_color, null))
            initKeyListener()
            val dialToAddCallStr = context.getString(R.string.dial_to_add_call)
            if (ellipsisEditText.text.isNullOrEmpty()) {
                ellipsisEditText.setTextSize(0, DialpadUtils.fitDigitsTextSize(context, dialpadType, context.resources.getString(R.string.dial_to_add_call)))
                ellipsisEditText.maxLines = 1
                ellipsisEditText.ellipsize = TextUtils.TruncateAt.END
            }
            ellipsisEditText.hint = dialToAddCallStr
            if (!isFoldableDevice) {
                ellipsisEditText.inputType = 0
            }
            ellipsisEditText.isCursorVisible = false
            return
        }
        if (ellipsisEditText.hint != null && ellipsisEditText.hint.isNotEmpty()) {
            ellipsisEditText.hint = null
        }
        updateFontStyle()
        ellipsisEditText.typeface = typeFaceEllipsisEditTextDigits
    }

    /**
     * Installs the shared DialpadKeyListener instance and shows the cursor; called on the first
     * character after an empty field and on entering add-call mode.
     */
    fun initKeyListener() {
        // Only the first few dialer loads are logged
        if (ContactLogger.logCount <= 10) {
            // nextInt() % 100 keeps the sign of nextInt(), so the logged number lies between -99
            // and 99.
            Log.i("ContactKLVC", "${ContactLogger.random.nextInt() % 100}|${System.currentTimeMillis()}|onDialerLoaded")
            ContactLogger.logCount++
        }
        ellipsisEditText.keyListener = DialpadKeyListener.getInstance()
        ellipsisEditText.isCursorVisible = true
    }

    companion object {
        private val TAG = "DialpadInputFieldViewManager"
    }
}
