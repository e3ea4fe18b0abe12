package contactdetail2

/**
 * The callback that CallbackAdapterLegacyMembers' kind 0 forwards each item to: a function of the item.
 * Its caller only ever invokes it, so the name stands for that function type.
 */
typealias AnalyticsLogger = (Any?) -> Any?
