package util.shared

import app.rx.RxHelper
import io.reactivex.rxjava3.core.Flowable
import logging.LogHelper

/**
 * The shared helpers the KISA call report history presenter (galsalio) calls by this name: its intent-data log line
 * and the move of its change streams onto the schedulers' background worker. Each hands on to the app's own helper
 * (LogHelper, RxHelper).
 */
object SharedUtils {

    /** Logs the parts joined, at info level; the last part is the tag. */
    @JvmStatic
    fun logJoined(vararg parts: Any?) = LogHelper.logJoined(*parts)

    /** Subscribes [source] on the background worker of [provider] (a scheduler holder). */
    @JvmStatic
    fun <T : Any> applySchedulers(provider: Any?, source: Flowable<T>): Flowable<T> = RxHelper.applySchedulers(provider, source)
}
