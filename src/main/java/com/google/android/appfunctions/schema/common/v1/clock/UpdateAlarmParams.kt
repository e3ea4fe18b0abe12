/*
 * Describes an alarm update aimed at alarmId, with each changeable property wrapped in a Set*Field
 * object. A null wrapper and a wrapper holding null are different values, so the two make unequal
 * requests.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField
import java.util.Objects

/** Parameters of the updateAlarm app function (clock). */
public class UpdateAlarmParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val alarmId: String?,
    @JvmField val label: SetStringNullableField?,
    @JvmField val time: SetTimeOfDayField?,
    @JvmField val alarmStatus: SetStringNullableField?,
    @JvmField val dayPattern: SetDayPatternNullableField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateAlarmParams) return false
        // Wrappers compare through their own equals. SetDayPatternNullableField checks only its
        // value, so two wrappers with different namespace or id but the same DayPattern are equal.
        return alarmId == other.alarmId &&
            label == other.label &&
            time == other.time &&
            alarmStatus == other.alarmStatus &&
            dayPattern == other.dayPattern
    }

    /**
     * Hash covers the same five fields as equals.
     */
    override fun hashCode(): Int = Objects.hash(alarmId, label, time, alarmStatus, dayPattern)
}
