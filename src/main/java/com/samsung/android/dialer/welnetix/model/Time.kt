/*
 * Holds the clock part of a call timestamp for JSON, widening hour, minute and second to Long and
 * keeping the time-zone ID alongside.
 */
package com.samsung.android.dialer.welnetix.model

import com.google.gson.annotations.SerializedName

class Time(hour: Int, minute: Int, second: Int, timezone: String){

    @SerializedName("hour")
    var hour : Long = 0

    @SerializedName("minute")
    var minute : Long = 0

    @SerializedName("second")
    var second : Long = 0

    @SerializedName("timezone")
    var timezone: String

    init {
        this.hour = hour.toLong()
        this.minute = minute.toLong()
        this.second = second.toLong()
        this.timezone = timezone
    }
}
