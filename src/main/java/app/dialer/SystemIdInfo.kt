package app.dialer

/**
 * The system identifier attached to one generation of a work spec.
 */
data class SystemIdInfo(
    @JvmField val workSpecId: String,
    @JvmField val generation: Int,
    @JvmField val systemId: Int
) {
	/**
	 * Data class equality and hashing compare all three fields, generation included.
	 */
	override fun toString(): String {
		return "SystemIdInfo(workSpecId=" + workSpecId + ", generation=" + generation + ", systemId=" + systemId + ")"
	}
}
