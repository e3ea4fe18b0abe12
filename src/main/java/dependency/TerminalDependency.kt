package dependency

/** A dependency that is not derived from another one, so it is never offset. */
open class TerminalDependency : Dependency
