/*
 * A titled list row of item type 1 with a mutable detail.
 */
package app.callduration

class CallDurationRow(
    val title: String,
) : ViewType {
    override fun getType(): Int = 1
    var detail: String = ""
}
