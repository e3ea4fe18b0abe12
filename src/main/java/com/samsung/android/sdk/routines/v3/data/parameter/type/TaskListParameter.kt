/*
 * Holds task parameters typed as LIST_TASK, and leaves validity to the shared isValid check over
 * the list.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

@Keep
data class TaskListParameter(
    override val parameters: List<TaskParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_TASK

    override fun isValid(): Boolean = isValid(parameters)
}
