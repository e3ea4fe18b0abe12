/*
 * Changes the expanded-row icons and actions when the operator code is VZW. Rows of log type 900
 * or 950 with a visual voicemail intent lose the RTT icon, and addVoiceMailButton offers a
 * voicemail button (code 51) that starts that intent. hasVvmIntent carries this decision between
 * calls, so addVoiceMailButton reads whatever the last addFenmeVanAndVideoIcons call stored.
 * Capability requests are turned off for all rows.
 */
package action.helper

import android.content.Context
import android.content.Intent
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.action.ListActionData
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.delegate.ActionHelperCommon
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.text.DebugLog

class ListActionHelperVZW(context: Context,
                          actionHandler: ActionHelperCommon, modelSet: PhoneCommonModelSet, callButtonOffset: Int) : ListActionHelper(context, actionHandler, modelSet, callButtonOffset) {

    var hasVvmIntent = false;

    override fun addFenmeVanAndVideoIcons(actionData: ListActionData, isExpandMenuShown: Boolean) {
        // The operator code comparison ignores case.
        val isVzw = "VZW".equals(CscFeatureUtil.getOperatorCode(), true)
        var found = false
        if (isVzw) {
            val logType = actionData.logType
            if (logType == 950 || logType == 900) {
                val vvmIntent = this.modelSet.voiceMailModel.getVvmIntent()
                Logger2.i("ListActionHelperVZW", "vvm intent : $vvmIntent")
                // Only whether the intent exists matters here; the intent itself is fetched again
                // in performAction.
                if (vvmIntent != null) {
                    DebugLog.logValue("vvm pacakge : ", vvmIntent.`package`, "ListActionHelperVZW")
                    found = true
                }
            }
        }
        // This must be set before the super call. super.addFenmeVanAndVideoIcons calls addRttIcon,
        // which reads this flag, so a stale value would come from the previously processed row.
        hasVvmIntent = found
        super.addFenmeVanAndVideoIcons(actionData, isExpandMenuShown)
    }

    override fun addRttIcon(actionData: ListActionData) {
        if(!hasVvmIntent) {
            super.addRttIcon(actionData)
        }
    }

    /**
     * Left empty, so no capability check is sent after a video icon is added.
     */
    override fun requestCapabilities(number: String, contactId: Long, isExpandMenuShown: Boolean) {
    }

    override fun performAction(action: Int, actionData: ListActionData) {
        if (51 == action) {
            // Does nothing when no voicemail intent exists. Otherwise the row's number, possibly
            // null, is added as the "number" extra.
            val vvmIntent: Intent = this.modelSet.voiceMailModel.getVvmIntent() ?: return
            vvmIntent.putExtra("number", actionData.getPhoneNumber())
            this.context.startActivity(vvmIntent)
        } else {
            super.performAction(action, actionData)
        }
    }

    override fun addVoiceMailButton(actionData: ListActionData) {
        // Adds the button only when the last addFenmeVanAndVideoIcons call found an intent for a
        // VZW voicemail row.
        if(hasVvmIntent) {
            actionData.addIconEntry(TintedIcon(R.drawable.phone_logs_ic_expand_voice_mail, R.color.expand_info_icon_tint_color),
                    PhoneUtils.getButtonDescription(context, R.string.expand_voice_mail),
                    51)
        }
    }
}
