/*
 * Combines a date and a Time into one JSON timestamp object.
 */
package com.samsung.android.dialer.welnetix.model

import com.google.gson.annotations.SerializedName

data class TimeStampInfo(@SerializedName("date") val date: WelnetixDate,
                         @SerializedName("time") val time: Time)
