/*
 * Pairs a WelnetixDate with a Time and renders both as one readable line for logs.
 */
package com.samsung.android.dialtacts.common.welnetix.model

public class TimeStampInfo
public constructor(public var date: WelnetixDate, public var time: Time) {
    // Fields appear in the fixed order year, month, day, hour, minute, second, timezone, comma
    // separated inside braces after the "timeStamp : " prefix. Values print as stored, so a minute
    // of 5 shows as 5, not 05.
    public override fun toString() : String {
        val year: Int = date.year
        val month: Int = date.month
        val day: Int = date.day
        val hour: Long = time.hour
        val minute = time.minute
        val second: Long = time.second
        val timezone = time.timezone

        val sb: StringBuilder = StringBuilder()
        sb.append("timeStamp : {")
        sb.append("year : ").append(year).append(", ")
        sb.append("month : ").append(month).append(", ")
        sb.append("day : ").append(day).append(", ")
        sb.append("hour : ").append(hour).append(", ")
        sb.append("minute : ").append(minute).append(", ")
        sb.append("second : ").append(second).append(", ")
        sb.append("timezone : ").append(timezone)
        sb.append("}")

        return sb.toString()
    }

}
