/*
 * Holds one calendar event's fields as mutable properties, with value equality over all six of
 * them, so two separately built instances match when every field matches.
 */
package app.calllog4

class BaseCalendar {
    var eventId: Int = 0
    var title: String? = null
    var isAllDay: Boolean = false
    var dtstart: Long = 0L
    var dtend: Long = 0L
    var isOrganizer: Boolean = false

    /**
     * Compares the fields one at a time and returns false at the first difference; title is the
     * only nullable field, and `!=` treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseCalendar) return false
        if (eventId != other.eventId) return false
        if (isAllDay != other.isAllDay) return false
        if (dtend != other.dtend) return false
        if (dtstart != other.dtstart) return false
        if (isOrganizer != other.isOrganizer) return false
        if (title != other.title) return false
        return true
    }

    /**
     * Combines the same six fields as equals with the 31 multiplier, so equal events hash alike; a
     * null title adds 0.
     */
    override fun hashCode(): Int {
        var r = eventId.hashCode()
        r = 31 * r + isAllDay.hashCode()
        r = 31 * r + dtend.hashCode()
        r = 31 * r + dtstart.hashCode()
        r = 31 * r + isOrganizer.hashCode()
        r = 31 * r + (title?.hashCode() ?: 0)
        return r
    }

    override fun toString(): String {
        return "BaseCalendar(" +
                "eventId=$eventId, " +
                "isAllDay=$isAllDay, " +
                "dtend=$dtend, " +
                "dtstart=$dtstart, " +
                "isOrganizer=$isOrganizer, " +
                "title=$title" +
                ")"
    }
}
