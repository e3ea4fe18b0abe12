package badges

/** The badges model AppGraph builds with no arguments, decorates and casts to BadgeModel. */
// Only user AppGraph constructs it ({ BadgeModelImpl() }) and keeps it; no other member is called.
class BadgeModelImpl : BadgeModel()
