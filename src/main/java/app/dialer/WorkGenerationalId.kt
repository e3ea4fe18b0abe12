/*
 * Identifies one generation of a work spec by its id and generation number.
 */
package app.dialer

data class WorkGenerationalId(
    @JvmField val workSpecId: String,
    @JvmField val generation: Int
) {
	override fun toString(): String {
		return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ")"
	}
}
