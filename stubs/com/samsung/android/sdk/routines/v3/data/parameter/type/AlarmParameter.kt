package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): an alarm.
@Keep
data class AlarmParameter(
    val id: Int? = null,
    val label: String? = null,
    val timeOfDay: TimeOfDayParameter.Impl = TimeOfDayParameter.Impl(),
    val alarmStatus: Boolean? = null,
    val dayPattern: DayPattern? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.ALARM

    override fun isValid(): Boolean = timeOfDay.isValid()
}
