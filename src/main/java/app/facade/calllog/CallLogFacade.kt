package app.facade.calllog

import app.service.calllog.CallLogService

/**
 * The call log facade over the call log service (ServiceDependencyFactory kind 1).
 */
class CallLogFacade(@JvmField val service: CallLogService)
