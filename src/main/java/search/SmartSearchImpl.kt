package search

/** The smartSearch AppGraph builds with no arguments, decorates and casts to SmartSearch. */
// Only user AppGraph constructs it ({ SmartSearchImpl() }) and keeps it; no other member is called.
class SmartSearchImpl : SmartSearch
