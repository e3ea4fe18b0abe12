/*
 * Holds one calendar event's id, start and end times, all-day and organizer flags and title, with
 * value equality over all six fields, so two separately read instances compare equal when every
 * field matches.
 */
package app.calldata

class BaseCalendar {
    var eventId: Int = 0
    var isAllDay: Boolean = false
    var dtend: Long = 0
    var dtstart: Long = 0
    var isOrganizer: Boolean = false
    var title: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BaseCalendar) {
            return false
        }
        if (this.eventId != other.eventId) {
            return false
        }
        if (this.isAllDay != other.isAllDay) {
            return false
        }
        if (this.dtend != other.dtend) {
            return false
        }
        if (this.dtstart != other.dtstart) {
            return false
        }
        if (this.isOrganizer != other.isOrganizer) {
            return false
        }
        // Title is nullable, and two null titles count as equal here.
        if (this.title != other.title) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a factor of 31; a null title adds 0, and the Long and
        // Boolean fields use their standard hash codes.
        return ((((eventId * 31 + isAllDay.hashCode()) * 31 + dtend.hashCode()) * 31 + dtstart.hashCode()) * 31 + isOrganizer.hashCode()) * 31 + (title?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "BaseCalendar(eventId=$eventId, isAllDay=$isAllDay, dtend=$dtend, dtstart=$dtstart, isOrganizer=$isOrganizer, title=$title)"
    }

}
