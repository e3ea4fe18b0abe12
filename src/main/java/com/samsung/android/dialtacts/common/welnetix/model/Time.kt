/*
 * Holds a time of day with a timezone string, widening the Int hour, minute and second given to
 * the constructor into Long fields.
 */
package com.samsung.android.dialtacts.common.welnetix.model

public class Time
public constructor(hour: Int, minute: Int, second: Int, public var timezone: String) {
    public var hour: Long = 0
    public var minute: Long = 0
    public var second: Long = 0

    init {
        this.hour = hour.toLong()
        this.minute = minute.toLong()
        this.second = second.toLong()
    }
}
