/*
 * Handles taps on the call-message screen, picking a branch by the action passed in: action 0
 * opens the template picker for a result, and any other value places a call that carries the typed
 * text as its subject. The send path reads draftText, phoneNumber, subId and messageSource from
 * the view manager's presenter. It falls back to a toast or to default text when the draft is
 * empty, rewrites the text, and fires a CALL_PRIVILEGED intent. It then closes the activity with a
 * result and finally moves the sent text to the front of the stored message history.
 */
package callmessage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telecom.VideoProfile
import android.text.TextUtils
import android.view.View
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import app.callmessage3.CallMessagePresenter
import app.regex.StringUtils
import app.ui2.InputMethodUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * action picks the branch in onClick; only 0 has a meaning of its own, and every other value
 * sends.
 */
class CallMessageClickListener(
    private val viewManager: CallMessageViewManager,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // open the message template picker
            0 -> {
                viewManager.presenter.apply {
                    // Request code 1 is the code that comes back with the picked template's
                    // result.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            CallMessageTemplateActivity::class.java
                        ), 1
                    )
                }
            }
            else -> {
                // send message
                viewManager.presenter.apply {
                    // An empty or null draft never goes out as it is. In instant_letterring mode
                    // the user gets a hint toast and nothing is sent; otherwise the default
                    // message string becomes the draft.
                    if (TextUtils.isEmpty(draftText)) {
                        val cscFeatureValue = CscFeatureUtil.getVolteContactMessageType()
                        if (cscFeatureValue == "instant_letterring") {
                            val message =
                                activity.callMessageViewManager.run {
                                    if ("instant_letterring" == callMode) {
                                        this.activity.resources.getString(R.string.lettering_infomation)
                                    } else {
                                        this.activity.resources.getString(R.string.onelinemessage_infomation)
                                    }
                                }
                            activity.callMessageViewManager.showToast(message)
                            // Leaves the apply block, so no call is placed.
                            return@apply
                        } else {
                            draftText = activity.callMessageViewManager.run {
                                this.activity.getString(R.string.default_message)
                            }
                        }
                    }
                    // A null phoneNumber skips the whole send, while an empty normalized number
                    // only logs a warning further down.
                    val displayPhoneNumber = phoneNumber?.let { CallMessagePresenter.normalizePhoneNumber(it) }
                    Logger2.info("CallMessagePresenter", "placeCallIncludeMessage..$displayPhoneNumber, $draftText")
                    if (displayPhoneNumber != null) {
                        // Re-reads draftText after the fallback above, and the send stops if it is
                        // still null.
                        val callMessage = draftText ?: return@apply
                        val phoneType = subId
                        val numberLength = displayPhoneNumber.length
                        if (numberLength > 0) {
                            val callMessageViewManager = activity.callMessageViewManager
                            val phoneAccountHandle = activity.phoneAccountHandle
                            Logger2.info("CallMessageCharacterUtil", "src : $callMessage")
                            var string2: String
                            try {
                                // A round trip through URL encoding turns each line feed into a
                                // space: "hi\nyo" encodes to "hi%0Ayo", becomes "hi%20yo", and
                                // decodes to "hi yo". Other characters come back unchanged,
                                // including spaces, because the encoder's '+' decodes back to a
                                // space.
                                string2 = URLEncoder.encode(callMessage, "utf-8")
                                string2 = StringUtils.replace(string2, "%0A", "%20")
                                string2 = URLDecoder.decode(string2, "utf-8")
                                Logger2.info("CallMessageCharacterUtil", "utf8_string : $string2")
                            } catch (e: UnsupportedEncodingException) {
                                // If UTF-8 is unavailable the text is used untouched, so its line
                                // feeds reach the loop below.
                                string2 = callMessage
                                e.printStackTrace()
                            }

                            val stringBuilder = StringBuilder(string2)
                            Logger2.info(
                                "CallMessageCharacterUtil",
                                "stringBuilder : $stringBuilder"
                            )
                            // Swaps a few specific characters one for one, so the length never
                            // changes; the line-feed case only matters when the encoding step
                            // above fell back.
                            var i = 0
                            val length2 = string2.length
                            while (i < length2) {
                                val c = stringBuilder[i]
                                if (c == '\u11a2') {
                                    stringBuilder.setCharAt(i, '\u2025')
                                } else if (c == '\u119e') {
                                    stringBuilder.setCharAt(i, '\u318d')
                                } else if (c == '\n') {
                                    stringBuilder.setCharAt(i, 0.toChar())
                                }
                                i++
                            }
                            val callMessage2 = stringBuilder.toString()
                            // The message travels as the call subject extra on a privileged call
                            // intent to the tel URI, and the account handle is added only when it
                            // is known.
                            val intent = Intent(
                                "android.intent.action.CALL_PRIVILEGED",
                                Uri.fromParts("tel", displayPhoneNumber, null)
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("call_from_sec", true)
                            intent.putExtra("android.telecom.extra.CALL_SUBJECT", callMessage2)
                            if (phoneAccountHandle != null) {
                                intent.putExtra(
                                    "android.telecom.extra.PHONE_ACCOUNT_HANDLE",
                                    phoneAccountHandle
                                )
                            }
                            // A subId of 1 makes the call start with bidirectional video.
                            if (phoneType == 1) {
                                intent.putExtra(
                                    "android.telecom.extra.START_CALL_WITH_VIDEO_STATE",
                                    VideoProfile.STATE_BIDIRECTIONAL
                                )
                            }
                            callMessageViewManager.activity.startActivity(intent)
                            InputMethodUtils.hideSoftInput(callMessageViewManager.messageEditText)
                            // Returns RESULT_OK (-1) with clear=true and closes the activity
                            // before the history is written.
                            val data = Bundle()
                            val intent2 = Intent()
                            data.putBoolean("clear", true)
                            intent2.putExtras(data)
                            activity.setResult(-1, intent2)
                            activity.dismissAndFinish()
                            // The history stores the original callMessage, not the rewritten text
                            // sent with the call.
                            val messageStore = messageSource!!
                            Logger2.info("CallMessagePreference", "test : $callMessage")
                            val messages = messageStore.getMessages()
                            // With no stored history, the sent text becomes the only entry.
                            if (messages == null || messages.isEmpty()) {
                                messageStore.saveMessages(arrayOf(callMessage))
                                return@apply
                            }
                            // idx is where the sent text already sits in the history, or -1 if the
                            // text is new.
                            var idx = -1
                            for (j in messages.indices) {
                                if (callMessage == messages[j]) {
                                    idx = j
                                    break
                                }
                            }
                            // A new text needs one extra slot, while a repeated one keeps the same
                            // count because it only moves to the front.
                            var size = messages.size
                            if (idx == -1) {
                                size++
                            }
                            val array = arrayOfNulls<String>(size)
                            array[0] = callMessage
                            // With five stored entries, only the first four are copied behind a
                            // new text.
                            var max_size = messages.size
                            if (max_size == 5) {
                                max_size--
                            }
                            if (idx == -1) {
                                // For a new text, the earlier entries shift one slot back; for
                                // example, [a, b] plus d gives [d, a, b].
                                for (k in 1..max_size) {
                                    array[k] = messages[k - 1]
                                }
                            } else {
                                // For a repeated text, entries before it shift back one and
                                // entries after it stay put, so sending c with [a, b, c] stored
                                // gives [c, a, b].
                                for (k in 1..idx) {
                                    array[k] = messages[k - 1]
                                }
                                val length = messages.size
                                for (k in idx + 1 until length) {
                                    array[k] = messages[k]
                                }
                            }
                            messageStore.saveMessages(array)
                        } else {
                            Logger2.info("CallMessagePresenter", "warning : number is empty")
                        }
                    }
                }
            }
        }
    }

}
