package analytics

/** The analytics AppGraph builds with no arguments, decorates and casts to Analytics. */
// Only user AppGraph constructs it ({ AnalyticsImpl() }) and disposes it; no other member is called.
class AnalyticsImpl : Analytics
