package lambdas

import app.calllog4.BaseCallLog
import callhistory.CallHistoryPresenter

/**
 * The group-call step of the call history presenter (kind 14): the reloaded group entry gets back
 * the member details the screen had already loaded. items are copies of the members taken before
 * the reload (contact id, cached name and number fields, photo and lookup URIs, smart call data,
 * recording flag); each member with the same number takes them over. The group entry goes on to
 * createViewItem.
 */
class CallLogListFunction(
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val kind: Int,
    @JvmField val items: List<BaseCallLog>
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val group = value as BaseCallLog
        for (member in group.groupCallLogList) {
            member as BaseCallLog // calllog4 keeps the group's entries as a list of Any
            val saved = items.firstOrNull { it.number == member.number } ?: continue
            member.contactId = saved.contactId
            member.cachedName = saved.cachedName
            member.data1 = saved.data1
            member.cachedNumberType = saved.cachedNumberType
            member.cachedNumberLabel = saved.cachedNumberLabel
            member.cachedMatchedNumber = saved.cachedMatchedNumber
            member.cachedNormalizedNumber = saved.cachedNormalizedNumber
            member.cachedPhotoUri = saved.cachedPhotoUri
            member.cachedLookupUri = saved.cachedLookupUri
            member.rallaTorData = saved.rallaTorData
            member.secRecord = saved.secRecord
        }
        return group
    }
}
