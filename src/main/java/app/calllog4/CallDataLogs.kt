package app.calllog4

/**
 * The call list reads its rows as app.calllog4.BaseCallLog; some shared helpers (CallLogUtil.getDeviceLabel through
 * PlacesActionHandler kind 7) take the other call log class, app.calldata.BaseCallLog. This copy carries the fields
 * such helpers read: ids, number, date, duration, type, features, account, log type, SIM and the group call's and
 * switched calls' logs.
 */
fun BaseCallLog.toCallDataLog(): app.calldata.BaseCallLog {
    val source = this
    return app.calldata.BaseCallLog().apply {
        id = source.id
        number = source.number
        date = source.date
        duration = source.duration
        type = source.callType
        features = source.features
        numberPresentation = source.numberPresentation
        simCardId = source.simCardId
        phoneAccountComponentName = source.phoneAccountComponentName
        logType = source.logType
        groupCallLogList = source.groupCallLogList.map { if (it is BaseCallLog) it.toCallDataLog() else it as app.calldata.BaseCallLog }
        source.switchCallLogList.forEach { switchCallLogList.add(if (it is BaseCallLog) it.toCallDataLog() else it as app.calldata.BaseCallLog) }
    }
}

/**
 * The list's group (app.calllog4) as the other call log group class: the delete of the list's select mode
 * (SwitchLambda kind 24, through CallLogController.removeIds) reads its logs' ids and grouped logs in that form.
 */
fun CallLogGroup.toCallDataGroup(): app.calldata.CallLogGroup {
    val group = app.calldata.CallLogGroup(isDateChanged, isFirstItem)
    callLogs.forEach { group.addCallLog(it.toCallDataLog()) }
    return group
}
