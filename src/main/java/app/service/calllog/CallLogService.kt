package app.service.calllog

import app.calllog3.CallLogDataSource

/**
 * The call log service over the call log data source (DependencyFactory kind 1); the call log
 * facade wraps it.
 */
class CallLogService(@JvmField val dataSource: CallLogDataSource)
