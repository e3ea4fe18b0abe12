package app.message

/**
 * The call-history model (app.calllog6.CallHistoryModel) names its message model MessageRepository:
 * it is this package's MessageModel (the messages exchanged with the numbers a screen shows), which
 * tv.ProviderFactory kind 3 passes through MessageDependencyFactory kind 3.
 */
typealias MessageRepository = MessageModel
