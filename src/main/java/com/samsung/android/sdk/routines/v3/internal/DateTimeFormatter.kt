/*
 * Turns an epoch-millisecond timestamp into text laid out for the device locale through
 * DateUtils.formatDateTime. The three methods differ only in the flags they pass: date, time, or
 * both. No state is kept between calls.
 */
package com.samsung.android.sdk.routines.v3.internal

import android.content.Context
import android.icu.util.Calendar
import android.text.format.DateUtils

/**
 * [object] used to format date and time based on the locale of the device
 */
internal object DateTimeFormatter {

    /**
     * Passes only FORMAT_SHOW_DATE, so the result carries no time of day.
     */
    fun formatDate(context: Context, timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis

        val now = Calendar.getInstance()
        calendar.get(Calendar.YEAR)
        now.get(Calendar.YEAR)

        return DateUtils.formatDateTime(context, timeInMillis,
            DateUtils.FORMAT_SHOW_DATE)
    }

    /**
     * Passes only FORMAT_SHOW_TIME; DateUtils derives the clock style from the given context.
     */
    fun formatTime(context: Context, timeInMillis: Long): String {

        return DateUtils.formatDateTime(context, timeInMillis,
            DateUtils.FORMAT_SHOW_TIME)
    }

    /**
     * Combining both flags with or yields a single string holding date and time.
     */
    fun formatDateAndTime(context: Context, timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis

        val now = Calendar.getInstance()
        calendar.get(Calendar.YEAR)
        now.get(Calendar.YEAR)

        return DateUtils.formatDateTime(context, timeInMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
    }
}
