package app.calllog7

import calllog4.CallLogsCommonModel as CallLogGroupCache

// CallLogUpdateTask's mode 2 (group-cache update of the ids): built only by DispatchLambdaUnpostedKinds (moved aside); out of the build.
internal class CallLogUpdateTaskLegacyKinds(val dataSource: CallLogGroupModel, val ids: List<Long>, val mode: Int) {
    fun call(): Any? {
        when (mode) {
            else -> {
                return (dataSource.groupCache as CallLogGroupCache).updateCallLogs(ArrayList(ids))
            }
        }
    }
}
