package roaming

/**
 * The roaming auto-dial (RAD) modes the Korean dialpad buttons follow (DialpadButtonHelperKOR), from
 * the RAD model's status ints (RoamingAutoDialerModel.getRoamingStatus: 1 COMMON_RAD, 2 LGU_RAD,
 * 3 SKT_RAD_ONLY_TO_KOREA, 4 NOT_ROAMING). Each status maps onto the mode whose name matches its
 * meaning:
 * - 1, the carrier's common RAD while roaming: [ROAMING_CARRIER_ABROAD] (call-to-Korea / call-global buttons);
 * - 2, LG U+ RAD while roaming: [ROAMING_ABROAD_7] (the same two buttons);
 * - 3, SKT RAD set to call only to Korea: [ROAMING_CARRIER_KOREA];
 * - 4, not roaming: [ROAMING_DEFAULT_7] (the single call button).
 * [ROAMING_ABROAD] is reached by no status: only the cover screen's local layout override uses it.
 */
enum class RadMode(val status: Int) {
    ROAMING_ABROAD(-1),
    ROAMING_ABROAD_7(2),
    ROAMING_CARRIER_ABROAD(1),
    ROAMING_CARRIER_KOREA(3),
    ROAMING_DEFAULT_7(4);

    companion object {
        /** The mode for a RAD model status; an unknown status is treated as not roaming. */
        @JvmStatic
        fun fromStatus(status: Int): RadMode = entries.firstOrNull { it.status == status } ?: ROAMING_DEFAULT_7
    }
}
