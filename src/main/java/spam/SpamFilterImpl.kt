package spam

/** The spamFilter AppGraph builds with no arguments, decorates and casts to SpamFilter. */
// Only user AppGraph constructs it ({ SpamFilterImpl() }) and disposes it; no other member is called.
class SpamFilterImpl : SpamFilter
