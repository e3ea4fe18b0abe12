package app.dialer

/**
 * The association between the work and one of its prerequisites.
 */
class WorkPrerequisite(
    @JvmField val workSpecId: String,
    @JvmField val prerequisiteId: String
)
