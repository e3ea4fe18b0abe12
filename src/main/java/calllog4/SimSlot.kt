package calllog4

/**
 * Which SIM's calls the call log shows: all of them, or those of the first or second slot.
 * Filters are saved by ordinal, so the order must stay as it is.
 */
enum class SimSlot(@JvmField val slotIndex: Int) {
    ALL(-1),
    SIM_1(0),
    SIM_2(1);

    companion object {
        /** Every filter, indexed by ordinal (how the call-to-show dialog refers to them). */
        @JvmField
        val byValue: Array<SimSlot> = values()
    }
}
