/*
 * Handles clicks on the call-message screen, with the action chosen by mode. Mode 0 opens the
 * template screen with request code 1; any other mode places a call that carries the typed
 * message. The call path first rejects an empty query or fills in a default. It then rewrites the
 * message text, starts a CALL_PRIVILEGED intent with the text as call subject and finishes the
 * activity with a "clear" result. Last, it moves the message to the front of the presenter's
 * stored recent messages. Both paths cast the presenter's view to CallMessageActivity.
 */
package dialer.callmessage.ui
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.Logger2
import app.calendar.InputMethodUtils
import app.callmessage.CallMessagePresenter
import app.regex.StringUtils
import app.util4.ModelNameUtils
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class MessageClickListener(
    private val viewManager: CallMessageViewManager,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = viewManager.model.view as CallMessageActivity
                activity.startActivityForResult(Intent(activity, CallMessageTemplateActivity::class.java), 1)
            }
            else -> {
                val presenter = viewManager.model
                // When the query is empty, instant_letterring mode refuses the call and shows the
                // tip; any other mode sends the default text instead.
                if (TextUtils.isEmpty(presenter.query)) {
                    if (CscFeatureUtil.getContactVolteCallIncludeMessage() == "instant_letterring") {
                        val callMessageViewManager = (presenter.view as CallMessageActivity).callMessageViewManager
                        val text = if ("instant_letterring" == callMessageViewManager.featureMode) {
                            callMessageViewManager.context.resources.getString(R.string.letterring_tip)
                        } else {
                            callMessageViewManager.context.resources.getString(R.string.show_me)
                        }
                        callMessageViewManager.showToast(text)
                        return
                    }
                    val callMessageViewManager2 = (presenter.view as CallMessageActivity).callMessageViewManager
                    presenter.query = callMessageViewManager2.context.getString(R.string.call_include_message_default_text)
                }

                // A null number skips the call without logging, and an empty one logs the warning
                // at the end; in both cases the activity stays open.
                val normalizeNumber = CallMessagePresenter.normalizeNumber(presenter.phoneNumber)
                ModelNameUtils.logConcat("placeCallIncludeMessage..", normalizeNumber, ", ", presenter.query, "CallMessagePresenter")
                if (normalizeNumber != null) {
                    val text2 = presenter.query
                    val normalizedNumber = normalizeNumber
                    if (normalizedNumber.length > 0) {
                        val view2 = presenter.view as CallMessageActivity
                        val viewManager = view2.callMessageViewManager
                        val phoneAccountHandle = view2.phoneAccountHandle
                        Logger2.i("CallMessageCharacterUtil", "src : $text2")
                        var convertedMessage = text2
                        try {
                            // The encode and decode round trip leaves text unchanged except for
                            // line feeds. These encode to %0A and become %20, so "hi\nyo" turns
                            // into "hi yo". A typed "%0A" encodes as "%250A" and is not touched.
                            // If encoding throws, the message stays as typed.
                            val urlEncodedMessage = URLEncoder.encode(text2, "utf-8")
                            val replacedSpaces = StringUtils.replace(urlEncodedMessage, "%0A", "%20")
                            convertedMessage = URLDecoder.decode(replacedSpaces, "utf-8")
                            Logger2.i("CallMessageCharacterUtil", "utf8_string : $convertedMessage")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        val stringBuilder = StringBuilder(convertedMessage)
                        Logger2.i("CallMessageCharacterUtil", "stringBuilder : $stringBuilder")
                        // Swap Hangul jamo for their compatibility forms and blank out line feeds
                        val length = convertedMessage.length
                        // setCharAt never changes the length, so the length taken from
                        // convertedMessage stays a valid bound. The line-feed case can only still
                        // match when the round trip above failed. It then turns each remaining
                        // line feed into a NUL character.
                        var i = 0
                        while (true) {
                            if (i >= length) {
                                break
                            }
                            when (stringBuilder[i].toInt()) {
                                4510 -> stringBuilder.setCharAt(i, 12685.toChar())
                                4514 -> stringBuilder.setCharAt(i, 8229.toChar())
                                10 -> {
                                    stringBuilder.setCharAt(i, 0.toChar())
                                }
                            }
                            i++
                        }
                        val obj = stringBuilder.toString()
                        // The phone account extra is added only when the activity has one, and a
                        // slot value of 1 also adds a video-state extra.
                        val intent = Intent("android.intent.action.CALL_PRIVILEGED", Uri.fromParts("tel", normalizedNumber, null)).apply {
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("call_from_sec", true)
                            putExtra("android.telecom.extra.CALL_SUBJECT", obj)
                            if (phoneAccountHandle != null) {
                                putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandle)
                            }
                            if (presenter.simSlot == 1) {
                                putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", 3)
                            }
                        }
                        viewManager.context.startActivity(intent)
                        // The keyboard is hidden before the activity is finished.
                        InputMethodUtils.hideSoftInputIfShown(viewManager.messageEditText)
                        val bundle = Bundle()
                        val intent2 = Intent()
                        bundle.putBoolean("clear", true)
                        intent2.putExtras(bundle)
                        // The caller receives RESULT_OK with "clear" set to true.
                        view2.setResult(Activity.RESULT_OK, intent2)
                        view2.dismissAndFinish()
                        // Move the sent message to the front of the stored recent messages (at most 5 kept)
                        val callMessagePreference = presenter.model
                        Logger2.i("CallMessagePreference", "test : $text2")
                        val texts = callMessagePreference.texts
                        if (texts != null && texts.isNotEmpty()) {
                            val length2 = texts.size
                            // An exact-match linear search; index stays -1 when the message is
                            // new.
                            var index = -1
                            var i2 = 0
                            while (true) {
                                if (i2 >= length2) {
                                    break
                                }
                                if (text2 == texts[i2]) {
                                    index = i2
                                    break
                                }
                                i2++
                            }
                            // The array gains a slot only for a new message. Example: with [a, b,
                            // c], sending b gives index 1 and length 3. Slot 0 gets b, slot 1 gets
                            // a and slot 2 gets c, giving [b, a, c]. Sending d instead gives [d,
                            // a, b, c].
                            val length3 = if (index == -1) texts.size + 1 else texts.size
                            val strArr = arrayOfNulls<String>(length3)
                            strArr[0] = text2
                            val size = texts.size
                            var size2 = size
                            // With 5 already stored, only the first 4 old entries are copied
                            // behind a new message, so the oldest is dropped.
                            if (size == 5) {
                                size2 = size - 1
                            }
                            if (index == -1) {
                                for (i3 in 1..size2) {
                                    strArr[i3] = texts[i3 - 1]
                                }
                            } else {
                                // Entries before the match shift back by one; entries after it
                                // keep their positions, so the match itself is removed from its
                                // old slot.
                                for (i4 in 1..index) {
                                    strArr[i4] = texts[i4 - 1]
                                }
                                for (i5 in index + 1 until length3) {
                                    strArr[i5] = texts[i5]
                                }
                            }
                            callMessagePreference.saveTexts(strArr)
                            return
                        }
                        // A null or empty history is replaced by a single entry.
                        callMessagePreference.saveTexts(arrayOf(text2))
                        return
                    }
                    // Logged only for an empty normalized number.
                    Logger2.i("CallMessagePresenter", "warning : number is empty")
                }
            }
        }
    }
}
