package calllog4

/**
 * The call-log data model as its holders see it (CallLogsModel.dataStore is the CallLogsCommonModel):
 * a model released with the others, through app.lifecycle.Disposable.
 */
typealias ButtonFrameMargin = app.lifecycle.Disposable
