/*
 * Gives one shared logger whose logging and flush calls accept events and do nothing with them.
 * getInstance ignores its Context and returns the same instance each time, and stats reports an
 * empty snapshot with no submission time.
 */
package com.samsung.android.stella.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * 이벤트 로거의 빈 구현입니다. 기록 요청은 모두 무시됩니다.
 */
class StellaEventLogger private constructor() {
    companion object {
        private val instance = StellaEventLogger()

        @JvmStatic
        fun getInstance(context: Context): StellaEventLogger = instance
    }

    @JvmOverloads
    fun log(type: String, createdAtMillis: Long = System.currentTimeMillis()) = Unit

    @JvmOverloads
    fun logFields(type: String, fields: Map<String, Any?>, createdAtMillis: Long = System.currentTimeMillis()) = Unit

    @JvmOverloads
    fun log(type: String, payload: JSONObject, createdAtMillis: Long = System.currentTimeMillis()) = Unit

    fun flush() = Unit

    /**
     * 메인 스레드에서 callback을 항상 성공 결과로 호출합니다.
     */
    fun flush(callback: (Result<Unit>) -> Unit) {
        // The callback is posted rather than called directly, so it runs later on the main thread
        // even when flush is called from there.
        Handler(Looper.getMainLooper()).post { callback(Result.success(Unit)) }
    }

    fun stats(): Stats = Stats(0, 0L, emptyMap(), null)

    data class Stats(
        val bufferedEvents: Int,
        val droppedEvents: Long,
        val droppedByReason: Map<String, Long>,
        val lastSubmissionAtMillis: Long?,
    )
}
