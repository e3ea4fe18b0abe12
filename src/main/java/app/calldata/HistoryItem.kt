/*
 * Wraps one history entry of a ShareTarget type and date, with optional call log, email and
 * calendar parts, and gives it value equality over all five fields.
 */
package app.calldata

class HistoryItem(val type: ShareTarget, val date: Long, val recent: BaseCallLog?, val email: BaseEmail?, val calendar: BaseCalendar?) {


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HistoryItem) {
            return false
        }
        // type is compared by reference, while the other fields use their own equals.
        if (this.type !== other.type) {
            return false
        }
        if (this.date != other.date) {
            return false
        }
        if (this.recent != other.recent) {
            return false
        }
        if (this.email != other.email) {
            return false
        }
        if (this.calendar != other.calendar) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so any absent part adds 0.
        return (((((type.hashCode() * 31 + date.hashCode()) * 31).plus(recent?.hashCode() ?: 0)) * 31 + email.hashCode()) * 31 + calendar.hashCode())
    }

    override fun toString(): String {
        return "HistoryItem(type=$type, date=$date, recent=$recent, email=$email, calendar=$calendar)"
    }

}
