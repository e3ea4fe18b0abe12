/*
 * Only a non-empty title makes a task valid here; every other field, the id included, may keep its
 * default.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a to-do task.
@Keep
data class TaskParameter(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val completed: Boolean? = null,
    val taskCategoryId: String? = null,
    val dateTime: DateTime? = null,
    val allDay: Boolean? = null,
    val recurrenceSchedule: String? = null,
    val isFavorite: Boolean? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.TASK

    override fun isValid(): Boolean = title.isNotEmpty()
}
