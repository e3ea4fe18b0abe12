package app.dialpad

import android.view.KeyEvent
import android.view.View
import app.Logger2
import app.common.StatisticLogger
import app.phone.AppServices
import app.util4.ModelNameUtils
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil

class DialpadLongClickListener(val owner: SearchState, val viewId: Int) :
    View.OnLongClickListener {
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
                    as CoverScreenDialpadActionActivity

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
