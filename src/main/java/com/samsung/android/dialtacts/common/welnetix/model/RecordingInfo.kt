/*
 * Holds a call id and a text flag that defaults to false.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class RecordingInfo(var callId: Long, var text: Boolean = false)
