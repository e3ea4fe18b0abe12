package state

/** The state observer AppComponents keeps (ServiceFactory slot 24). */
// Only user AppComponents.dispose casts the lazy's value to it; no member is called.
interface StateObserver
