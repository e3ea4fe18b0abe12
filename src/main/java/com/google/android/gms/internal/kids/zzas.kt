/*
 * Turns a list of feature-type responses into Feature objects, then completes the waiting task
 * with that list on a successful status or with the status's failure otherwise. Each item is cast
 * to m_2, and an a value of 1 or 2 picks one of two known features.
 */
package com.google.android.gms.internal.kids

import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Status
import com.google.android.gms.kids.l_2
import com.google.android.gms.kids.m_2
import listeners.ResultListener
import com.google.android.gms.common.api.internal.TaskUtil

class zzas(resultCallback: TaskCompletionSource<*>?) : zzd() {
    @JvmField
    internal val zza: TaskCompletionSource<*>? = resultCallback

    override fun zzi(status: Status, response: List<*>, listener: ResultListener?) {
        // Maps each reported feature type to its feature; unknown types get a placeholder feature.
        val features = response.map { item ->
            val type = (item as m_2).a
            when (type) {
                1 -> l_2.a
                2 -> l_2.b
                else -> {
                    val typeText = type.toString()
                    // The extra 27 characters are the length of the fixed prefix, so for type 7
                    // the builder is sized 28 and holds "Unknown kids feature type: 7" without
                    // growing.
                    val message = StringBuilder(typeText.length + 27)
                        .append("Unknown kids feature type: ")
                        .append(type)
                        .toString()
                    if (Log.isLoggable(d_2.o.a as String, Log.WARN)) {
                        Log.w("ParentalControlsClient", message)
                    }
                    Feature("Unknown kids feature", 0L)
                }
            }
        }
        TaskUtil.setResultOrApiException(status, features, zza as TaskCompletionSource<Any?>)
    }
}
