/*
 * Holds the state for a call-message screen: the target number, SIM slot, query text, a loaded
 * flag and a CompositeDisposable for subscriptions. When loading fails, it logs the error and
 * still opens the dialog, using a fallback CallMessagesData. A companion helper normalizes a phone
 * number. It removes dashes, parentheses and whitespace, then trims any remaining characters with
 * codes up to 32 from both ends.
 */
package app.callmessage

import android.content.Context
import app.callmessage2.CallMessagePreference
import app.Logger2
import app.contacts5.ContactsHelper
import app.data.PhoneLookupModel
import call.messages.CallMessagesData
import com.samsung.android.dialer.callmessage.view.CallMessageActivity as CallMessageView
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.regex.Pattern

class CallMessagePresenter(
    view: CallMessageView,
    context: Context,
    scheduler: ContactsHelper,
    repository: PhoneLookupModel,
    model: CallMessagePreference,
    phoneNumber: String,
    simSlot: Int
) {

    val view: CallMessageView = view
    val scheduler: ContactsHelper = scheduler
    val repository: PhoneLookupModel = repository
    val model: CallMessagePreference = model
    val phoneNumber: String = phoneNumber
    val simSlot: Int = simSlot
    var query: String = ""
    var loaded = false
    val disposables = CompositeDisposable()

    fun onLoadError(error: Throwable) {
        Logger2.error("CallMessagePresenter", "onLoadError : " + error.message)
        // The fallback keeps the presenter's own number and SIM slot, and fills the remaining
        // fields with false, an empty string and zeros, so the dialog opens even without loaded
        // data.
        val data = CallMessagesData(false, phoneNumber, simSlot, "", 0L, 0L)
        view.showCallMessageDialog(data)
    }

    companion object {

        /**
         * Example: "(02) 123-4567" becomes "021234567". Each character class is removed in its own
         * pass, so the order of the passes does not change the result.
         */
        fun normalizeNumber(number: String): String {
            val r1 = Pattern.compile("-")
            var result = r1.matcher(number).replaceAll("")
            val r2 = Pattern.compile("\\(")
            result = r2.matcher(result).replaceAll("")
            val r3 = Pattern.compile("\\)")
            result = r3.matcher(result).replaceAll("")
            // \p{Space} matches only the ASCII whitespace characters space, \t, \n, \x0B, \f and
            // \r. Other control characters survive this pass and are handled by the trim loop
            // below.
            val r4 = Pattern.compile("\\p{Space}")
            val stripped = r4.matcher(result).replaceAll("")
            // Two-phase trim: while skipPos is 0, start moves forward past characters with codes
            // up to 32; after the first other character, skipPos becomes 1 and end moves backward.
            // An empty input gives end = -1, so the loop is skipped and subSequence(0, 0) returns
            // "". If every character has a code up to 32, start ends at length and the result is
            // also "".
            var start = 0
            var end = stripped.length - 1
            var skipPos = 0
            while (start <= end) {
                val index = if (skipPos == 0) start else end
                val ch = stripped[index]
                val space = ch.code <= 32
                if (skipPos == 0) {
                    if (space) {
                        start++
                    } else {
                        skipPos = 1
                    }
                } else {
                    if (!space) break
                    end--
                }
            }
            return stripped.subSequence(start, end + 1).toString()
        }
    }
}
