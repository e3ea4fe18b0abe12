@file:JvmName("SemNotificationCompat")

package com.samsung.android.sem

import android.app.Notification

// Stands in for the vendor framework's own fields of android.app.Notification (semFlags,
// semMissedCount). They travel in the notification's extras, so they stay with the notification
// when the notification manager hands it back (StatusBarNotification.notification).

private const val EXTRA_SEM_FLAGS = "com.samsung.android.sem.notification.flags"
private const val EXTRA_SEM_MISSED_COUNT = "com.samsung.android.sem.notification.missedCount"

/** The vendor's flags of the notification; 0 unless set. */
var Notification.semFlags: Int
    get() = extras.getInt(EXTRA_SEM_FLAGS, 0)
    set(value) = extras.putInt(EXTRA_SEM_FLAGS, value)

/** The number of missed calls a missed-call notification stands for (its badge count). */
var Notification.semMissedCount: Int
    get() = extras.getInt(EXTRA_SEM_MISSED_COUNT, 0)
    set(value) = extras.putInt(EXTRA_SEM_MISSED_COUNT, value)
