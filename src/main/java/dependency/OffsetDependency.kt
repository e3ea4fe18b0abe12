package dependency

/** The dependency realDependency shifted by offset. */
class OffsetDependency(
    @JvmField val offset: Int,
    @JvmField val realDependency: Dependency,
) : Dependency
