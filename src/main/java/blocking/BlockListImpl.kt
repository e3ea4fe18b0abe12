package blocking

/** The blockList AppGraph builds with no arguments, decorates and casts to BlockList. */
// Only user AppGraph constructs it ({ BlockListImpl() }) and keeps it; no other member is called.
class BlockListImpl : BlockList
