/*
 * Data class holding one birthday row; equals, hashCode and copy are generated over all seven
 * fields.
 */
package birthday

import java.time.LocalDate

data class BirthdayEntry(
    val contactId: Long,
    val dayOffset: Long,
    val date: LocalDate,
    val sortKey: String?,
    val birthdayDate: String?,
    val calendarType: Int,
    val isShared: Boolean
)
