package app.fenmevan

/**
 * Which custom content a missed call notification shows: none, the STIR/SHAKEN verification, the
 * Call+ (fenmeVan) card, the SIM icon, the quantum encryption mark or the dual number.
 */
enum class MissedCallItemType {
    DEFAULT_TYPE,
    STIRSHAKE_CUSTOM_TYPE,
    FENMEVAN_CUSTOM_TYPE,
    MULTISIM_CUSTOM_TYPE,
    QUANTUMCALL_CUSTOM_TYPE,
    DUALNUMBER_CUSTOM_TYPE
}
