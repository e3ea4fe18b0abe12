package app.indexed

import app.calllog4.CallLogSimInfo

/**
 * One SIM a call log can be matched to (CallLogsCommonModel.applyPhoneAccountInfo): its ICC id and
 * number, the slot id a matching log gets and the icon slot id (2 and 3 for the CMC secondary
 * device's SIMs, which reuse slot ids 0 and 1).
 */
data class IndexedPair(val simInfo: CallLogSimInfo, val simCardId: Int, val simCardIdForIcon: Int)
