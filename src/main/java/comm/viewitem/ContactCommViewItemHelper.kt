/*
 * Renders an entry tied to a saved contact. The contact's name, ordered by the display-order
 * setting, replaces the number. Tags are never shown. The voicemail text appears as secondary text
 * only under the ZTA style.
 */
package comm.viewitem

import android.content.Context
import android.text.TextDirectionHeuristics
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.calllog4.BaseCallLog
import app.filter.ContactData2
import app.settings.SettingModel
import app.callhistory.CallHistoryModelSet
import com.samsung.android.dialer.R

class ContactCommViewItemHelper(context: Context, modelSet: CallHistoryModelSet,
                                callLog: BaseCallLog, number: String?,
                                formattedNumber: String, private val voicemailText: String,
                                simSlot: Int, showTag: Boolean,
                                private val contact: ContactData2) : CommunicationViewItemHelper(context, modelSet, callLog, number, formattedNumber, simSlot, showTag) {

    /**
     * Voicemail outranks the name. The left-to-right wrap is applied only when contactType is 20;
     * other types return the formatted name unwrapped.
     */
    override fun getDisplayNumber(): String {
        return when {
            isVoicemail -> context.getString(R.string.voicemail)
            else -> modelSet.let {
                val name = it.subscriptions.formatDisplayName(
                        contact.name, (it.phoneSettings as SettingModel).displayOrder, contact.phoneticName)
                if (contact.contactType == 20) {
                    it.bidiFormatter.unicodeWrap(name, TextDirectionHeuristics.LTR)
                } else {
                    name
                }
            }
        }
    }

    override fun getTagText(): String {
        return ""
    }

    override fun getSecondaryText(): String {
        // An empty voicemailText and any non-ZTA style both yield an empty string.
        return if(CscFeatureUtil.isOpStyleZta()) voicemailText
                .takeIf { it.isNotEmpty() }?:""
        else ""
    }
}
