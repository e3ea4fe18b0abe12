package voicemail

import app.voicemail.status.VoicemailStatus
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import logging.LogHelper

/*
 * The names StateChangeHandler (kind 0, the voicemail status handler) reads, on the classes that
 * serve them here.
 */

/**
 * The status pair comes from BackgroundCallable's voicemail query: the first flag is the row's
 * is_read column, the second its has_content column. StateChangeHandler stores the first as the
 * presenter's isContentUpdated and branches on the second.
 */
internal val VoicemailStatus.contentUpdated: Boolean
    get() = isRead

internal val VoicemailStatus.hasContent: Boolean
    get() = isContentExist

/** The work of the chain runs on [scheduler] (RxJava's subscribeOn). */
internal fun <T : Any> Single<T>.runOn(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)

/** Results are delivered on [scheduler] (RxJava's observeOn). */
internal fun <T : Any> Single<T>.deliverOn(scheduler: Scheduler): Single<T> = observeOn(scheduler)

/** Items are delivered on [scheduler] (RxJava's observeOn). */
internal fun <T : Any> Flowable<T>.deliverOn(scheduler: Scheduler): Flowable<T> = observeOn(scheduler)

/** A uri logged after its message under a tag (LogHelper takes the last String part as the tag). */
internal fun LogHelper.log(uri: Any?, message: String, tag: String) = LogHelper.logUri(message, uri, tag)

/**
 * The handler returns Kotlin's Unit where it has no value; `NoValue.INSTANCE` reads as that Unit
 * (StateChangeHandler imports kotlin.Unit as NoValue).
 */
internal val Unit.INSTANCE: Unit
    get() = Unit
