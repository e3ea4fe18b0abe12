package call.history

/**
 * A number that the carrier treats specially in the call history: KT's "*77" numbers and LG U+'s
 * numbers ending in "#". Every other number is NONE.
 */
enum class SpecialNumberType {
    NONE,
    KT,
    LGT
}
