package notificationdata

/**
 * The custom layout of a missed call notification. MissedCallNotificationTask picks the layout by
 * ordinal, so the order of the values must stay: DEFAULT_TYPE (0) keeps the plain text style.
 */
enum class CustomType {
    DEFAULT_TYPE,
    STIRSHAKE_CUSTOM_TYPE,
    FENMEVAN_CUSTOM_TYPE,
    MULTISIM_CUSTOM_TYPE,
    DUALNUMBER_CUSTOM_TYPE,
    QUANTUMCALL_CUSTOM_TYPE,
    RCD_STIRSHAKEN_CUSTOM_TYPE
}
