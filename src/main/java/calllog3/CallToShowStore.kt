package calllog3

import app.sim2.SimModel
import app.calllog4.CallToShowData
import calllog4.CallLogGroup as CallType
import calllog4.SimSlot as SimFilterType
import com.samsung.android.dialer.R

/**
 * The entries of the "call logs to show" dialog. Category 1 entries pick the SIM (their ordinal
 * indexes SimSlot) and are listed only when two SIMs are inserted; category 2 entries pick the
 * call type (their ordinal indexes CallType). A category -1 entry with ordinal -1 divides the two
 * groups. The entry matching the list's current filter is the selected one of its group.
 */
class CallToShowStore {
    var items: List<CallToShowData> = ArrayList()

    fun load(actionState: CallLogContext) {
        val context = actionState.context
        val list = ArrayList<CallToShowData>()
        val simModel = actionState.modelSet.getSimModel() as SimModel
        if (simModel.isMultiSimInserted()) {
            for (slot in SimFilterType.byValue) {
                val label = if (slot == SimFilterType.ALL) {
                    context.getString(R.string.all_calls)
                } else {
                    simModel.getSimName(slot.slotIndex)
                }
                val icon = if (slot == SimFilterType.ALL) -1 else simModel.getSimIconResId(slot.slotIndex)
                list.add(CallToShowData(1, slot.ordinal, label, slot == actionState.filterSimType, icon))
            }
            list.add(CallToShowData(-1, -1, "", false, -1))
        }
        for ((type, labelRes) in CALL_TYPE_LABELS) {
            list.add(CallToShowData(2, type.ordinal, context.getString(labelRes), type == actionState.filterType, -1))
        }
        items = list
    }

    companion object {
        /** The call types offered, in dialog order; the missed label is the one the list shows as its keyword. */
        private val CALL_TYPE_LABELS = listOf(
            CallType.ALL to R.string.all_calls,
            CallType.MISSED_CALL to R.string.event_missed_calls,
            CallType.REJECT_CALL to R.string.viewby_rejected_calls,
            CallType.OUTGOING to R.string.type_outgoing,
            CallType.INCOMING to R.string.type_incoming,
            CallType.VOICEMAIL to R.string.voicemail,
            CallType.VIDEO_CALL to R.string.description_video_call,
            CallType.VOICE_CALL to R.string.voice_call
        )
    }
}
