package lunar

/**
 * A date of the lunar calendar: the year, the zero-based month and the day of the month, as the
 * solar-to-lunar conversion leaves them.
 */
class LunarDate {
    @JvmField
    var year = 0
    @JvmField
    var month = 0
    @JvmField
    var day = 0
}
