package app.dialpad

import android.view.KeyEvent
import android.view.View
import app.Logger2
import app.common.StatisticLogger
import app.dialer.ui2.DialpadInputFieldViewManager
import app.dialer.ui2.SearchUiState
import app.dialer.ui2.onScrolled
import appbar.AppBarHolder
import com.samsung.android.dialer.widget.dialer.isPlusAllowed
import app.phone.AppServices
import app.util4.ModelNameUtils
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil

class DialpadLongClickListener(val owner: SearchUiState, val viewId: Int) :
    View.OnLongClickListener {
    /**
     * The cover dialpad's form (CoverScreenDialpadActionActivity): the key's view id, the listener kind (the cover
     * keypad passes 1, its keys' long press; no other kind is built) and the keypad state.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(viewId: Int, kind: Int, owner: SearchUiState) : this(owner, viewId)

    /**
     * The return value and owner.expanded both follow whether the national code case applied. Long
     * presses on other keys report unhandled.
     */
    override fun onLongClick(view: View): Boolean {
        val handled = true
        val presenter = owner.callback
        // Feedback plays on every long press, including unhandled ones.
        presenter!!.playFeedback(1)

        // A long press on this key enters the national code or "+"
        val flag = (viewId == 2131362451
                && presenter.isUseNationalCode())
        if (flag) {
            StatisticLogger.sendLog("218", "1936")
            val activity = presenter.view

            val fieldViewManager = activity.dialpadInputFieldViewManager
            if (CscFeatureUtil.isOpStyleKOR()) {
                // Korean style only offers the national code when the field is empty or the cursor
                // or selection touches the start. Anywhere else a "+" is typed.
                val flag1 =
                    fieldViewManager.dialpadEditText.text.isNullOrEmpty() || (fieldViewManager.dialpadEditText.selectionStart == 0) || (fieldViewManager.dialpadEditText.selectionEnd == 0)


                if (!flag1) {
                    activity.inputKey(KeyEvent.KEYCODE_PLUS)
                    owner.expanded = handled
                    // This exits early with true, so the final assignment below is skipped.
                    return handled
                }

                val originalCode =
                    (presenter.modelSet as AppServices).dialerModel().getNationalCode()

                Logger2.info("DialpadWidgetPresenter", "getNationalCode : $originalCode")

                Logger2.debug("DialpadWidgetPresenter", "NationalCode : $originalCode")

                val flag2 =
                    "+" == originalCode

                // A national code of "+" types the plus key. Any other code is prefixed to the
                // current number, which setNumberText reformats with the cursor at the end.
                if (flag2) {
                    activity.inputKey(KeyEvent.KEYCODE_PLUS)
                } else {
                    val dialerNumber = ModelNameUtils.concatStrings(
                        originalCode, presenter.currentNumber
                    )

                    fieldViewManager.setNumberText(dialerNumber)
                }
            } else {
                activity.inputKey(KeyEvent.KEYCODE_PLUS)
            }
        } else {
            val logTag = "DialpadWidgetPresenter"
            val message = "isUseNationalCode is false"
            Logger2.info(logTag, message)
        }
        owner.expanded = flag
        return flag
    }
}

/*
 * The cover dialpad's keypad state and presenter under the names this listener reads (the keypad state is
 * app.dialer.ui2.SearchUiState, its presenter the merged appbar.AppBarHolder in its cover-dialpad role).
 */

/** The keypad state's presenter. */
private val SearchUiState.callback: AppBarHolder?
    get() = searchResults

/**
 * Set when the long press was handled, so the key's touch-up (DialpadKeyTouchListener clears the flag on down) does
 * not also type the key.
 */
private var SearchUiState.expanded: Boolean
    get() = hasSearchStarted
    set(value) {
        hasSearchStarted = value
    }

/** The long press's key feedback: the keypad vibration with the given index (the presenter role's key feedback). */
private fun AppBarHolder.playFeedback(index: Int) = onScrolled(index)

/** Whether the zero key's long press offers the national code / '+' (the rule its '+' sub letter follows). */
private fun AppBarHolder.isUseNationalCode(): Boolean = isPlusAllowed

/** The presenter's screen. */
internal val AppBarHolder.view: CoverScreenDialpadActionActivity
    get() = activity

/** The number typed so far. */
internal var AppBarHolder.currentNumber: String
    get() = query
    set(value) {
        query = value
    }

/** The model set's dialpad model (which holds the national code). */
private fun AppServices.dialerModel() = getDialpadModel()

/** One key press into the number field. */
private fun CoverScreenDialpadActionActivity.inputKey(keyCode: Int) = sendKeyToEditText(keyCode)

/** Replaces the number (formatted, cursor at the end). */
private fun DialpadInputFieldViewManager.setNumberText(number: String?) = setNumber(number)

/** The national code (the dialpad model's, null while none is set) put before the number; no code adds nothing. */
private fun ModelNameUtils.concatStrings(code: String?, number: String): String = concatStrings(code ?: "", number)
