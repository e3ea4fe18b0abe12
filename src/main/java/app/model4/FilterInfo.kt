/*
 * Holds the call-history filter as two codes, a time window and a call category, with -1 meaning
 * no filter for either. Assigning a new value to time or categoryId through their delegates
 * publishes a snapshot copy on listeners. matches() checks a call's timestamp and type against
 * both codes, and the call passes only if both checks pass.
 */
package app.model4

import java.util.Calendar
import io.reactivex.rxjava3.subjects.PublishSubject

class FilterInfo(time: Int, categoryId: Int) {

    val listeners: PublishSubject<FilterInfo> = PublishSubject.create()
    private val timeProperty = FilterInfoProperty(time, this, 0)
    var time by timeProperty

    private val categoryIdProperty = FilterInfoProperty(categoryId, this, 1)
    var categoryId by categoryIdProperty

    var showFilter: Boolean = true
    var showAll: Boolean = true

    fun isActive(): Boolean {
        return hasTimeFilter() || categoryId != -1
    }

    fun hasTimeFilter(): Boolean {
        // Time 3 is treated like -1, so it sets no time limit.
        return time != -1 && time != 3
    }

    fun matches(l: Long?, callType: Int?): Boolean {
        val timeOk = if (time != -1 && time != 3) {
            // l must be non-null whenever a time filter is on, or !! throws. The lower bound is
            // local midnight today moved back 1, 7 or 30 days for time 0, 1 or 2.
            l!! >= run {
                val cal = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0);
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }
                when (time) {
                    0 -> {
                        cal.add(Calendar.DAY_OF_YEAR, -1); cal.timeInMillis
                    }

                    1 -> {
                        cal.add(Calendar.DAY_OF_YEAR, -7); cal.timeInMillis
                    }

                    2 -> {
                        cal.add(Calendar.DAY_OF_YEAR, -30); cal.timeInMillis
                    }

                    else -> 0L
                }
            }
        } else true

        // Category 1 matches call type 3, category 2 matches 5 or 6, category 3 matches 2 and
        // category 4 matches 1. Any other id matches only a callType of -1, and a null callType
        // matches none of them.
        val typeOk = if (categoryId == -1) true else {
            when (categoryId) {
                1 -> listOf(3)
                2 -> listOf(5, 6)
                3 -> listOf(2)
                4 -> listOf(1)
                else -> listOf(-1)
            }.contains(callType)
        }

        return timeOk && typeOk
    }

    override fun toString(): String {
        val displayFilter = time
        val displayCategory = categoryId
        val showfilter = showFilter
        return "FilterInfo(time=$displayFilter, categoryId=$displayCategory, showFilter=$showfilter)"
    }
}
