package dependency

/**
 * A value that something else depends on. A TerminalDependency stands for itself; an
 * OffsetDependency is another dependency shifted by a fixed amount.
 */
interface Dependency
