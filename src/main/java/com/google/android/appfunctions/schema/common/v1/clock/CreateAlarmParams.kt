/*
 * Carries the input for creating an alarm. Equality and hash cover only its five content fields,
 * so the namespace and id of the request object never affect them.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import java.util.Objects

/** Parameters of the createAlarm app function (clock). */
public class CreateAlarmParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val label: String?,
    @JvmField val time: TimeOfDay?,
    @JvmField val alarmStatus: String?,
    @JvmField val dayPattern: DayPattern?,
    @JvmField val externalId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateAlarmParams) return false
        // externalId is compared too, so two requests with identical alarm settings but different
        // externalId values are unequal.
        return label == other.label &&
            time == other.time &&
            alarmStatus == other.alarmStatus &&
            dayPattern == other.dayPattern &&
            externalId == other.externalId
    }

    /**
     * Lists the same five fields as equals, so equal requests hash alike; a field added to one
     * must go in the other.
     */
    override fun hashCode(): Int = Objects.hash(label, time, alarmStatus, dayPattern, externalId)
}
