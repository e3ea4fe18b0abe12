/*
 * Holds a SIM slot's name, icon and slot index as a value compared on all three fields.
 */
package app.api

class SimSlotInfo(
    val name: String,
    val icon: Int,
    val slotIndex: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimSlotInfo) return false
        return icon == other.icon && name == other.name && slotIndex == other.slotIndex
    }

    /**
     * Each step multiplies by 31 and then adds the next field, using the same fields as equals, so
     * equal slots hash alike.
     */
    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = result * 31 + name.hashCode()
        return result * 31 + slotIndex.hashCode()
    }

    override fun toString(): String = "SimSlotInfo(icon=$icon, name=$name, slotIndex=$slotIndex)"
}
