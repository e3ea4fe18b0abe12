/*
 * Reacts to a voicemail status for the player presenter, and only kind 0 is handled. When the
 * status has content and the presenter is not released, the controls wait in a buffering or blank
 * state. A background prepare is then started, and its Boolean reaches PlayerEventConsumer kind 2.
 * When there is no content and flag is false, the handler asks for the content. It builds a fetch
 * stream driven by a content observer, starts a 20000 ms timeout, and looks up the source package
 * for the fetch broadcast. Each new subscription first disposes the one stored on the presenter
 * for the same role.
 */
package voicemail

import voicemail.ContextAction
import android.os.Handler
import android.os.Looper
import android.view.View
import com.samsung.android.dialer.R
import logging.LogHelper as UriLogger
import voicemail.FetchFunction
import voicemail.VoicemailFetcher
import app.dispatch2.b0_2
import app.Logger2
import voicemail.ContentChangeObserver
import voicemail.FetchTask
import voicemail.DelayTask
import io.reactivex.rxjava3.internal.functions.Functions
import rxsource.DeferredSource as CallableSingle
import observer.CallbackObserver
import voicemail.ChangeSignal
import voicemail.ActionStream
import voicemail.MappedStream
import app.dispatch.Schedulers as AppSchedulers
import voicemail.BackgroundTransformer
import app.voicemail.status.VoicemailStatus
import voicemail.StreamUtils
import app.views.VoicemailPlayerView
import java.util.concurrent.TimeUnit

/**
 * The callback dispatches on kind. Kind 0 takes a voicemail status, 1 a session key, 2 a voice
 * phishing flag, and any other kind game card data. Only kind 1 returns something other than
 * Unit.
 */
class StateChangeHandler(val target: Any, val kind: Int, val flag: Boolean) : Function1<Any?, Any?> {
    /**
     * For kind 0, obj must be a VoicemailStatus or the cast throws. The result is then always
     * Unit.
     */
    override fun invoke(obj: Any?): Any {
        return when (kind) {
            0 -> {
                val voicemailPlayerPresenter = this.target as VoicemailPlayerPresenter
                val voicemailStatus = obj as VoicemailStatus
                val voicemailPlayerView = voicemailPlayerPresenter.view
                // isContentUpdated is copied from every status, with or without content.
                voicemailPlayerPresenter.isContentUpdated = voicemailStatus.contentUpdated
                val hasContent = voicemailStatus.hasContent
                // Errors from the subscriptions below go to RxJava's ON_ERROR_MISSING consumer,
                // which hands them to RxJavaPlugins.onError.
                val errorHandler = Functions.ON_ERROR_MISSING
                if (hasContent) {
                    Logger2.warn("VoicemailPlayerPresenter", "hasContent")
                    Logger2.info("VoicemailPlayerPresenter", "Successfully fetched content")
                    val dataSourceUri = voicemailPlayerPresenter.dataSourceUri
                    UriLogger.log(dataSourceUri, "fetched content uri=", "VoicemailPlayerPresenter")
                    // A released presenter gets no new prepare here. Otherwise PlayerLoader kind 0
                    // would create a fresh MediaPlayer.
                    if (voicemailPlayerPresenter.isReleased) {
                        Logger2.info("VoicemailPlayerPresenter", "mPlayer has been released.")
                    } else {
                        // Controls stay disabled until the prepare result sets isReady. isNew
                        // decides whether the buffering text or no text is shown meanwhile.
                        if (!voicemailPlayerPresenter.isReady) {
                            val playerView = voicemailPlayerView
                            playerView.disableControls()
                            if (playerView.isNew) {
                                playerView.errorText.text = playerView.getString4(R.string.voicemail_buffering)
                                playerView.errorText.visibility = View.VISIBLE
                            } else {
                                playerView.errorText.visibility = View.GONE
                            }
                        }

                        // Disposing the earlier prepare means only the latest result reaches the
                        // consumer. Two quick content statuses therefore give one enable-controls
                        // pass.
                        val disposable = voicemailPlayerPresenter.fetchSubscription
                        if (disposable != null) {
                            disposable.dispose()
                        }
                        val playerLoader = PlayerLoader(voicemailPlayerPresenter, 0)
                        val prepareSingle = CallableSingle(playerLoader, 1)
                        // The prepare blocks, so it runs in the background. Its result is
                        // delivered on the main thread, where the consumer touches views.
                        val scheduledSingle = prepareSingle.runOn(AppSchedulers.background()).deliverOn(AppSchedulers.mainThread())
                        val prepareConsumer = PlayerEventConsumer(voicemailPlayerPresenter, 2)
                        val prepareObserver = CallbackObserver(6, prepareConsumer, errorHandler)
                        scheduledSingle.subscribe(prepareObserver)
                        voicemailPlayerPresenter.fetchSubscription = prepareObserver
                    }
                } else if (!this.flag) {
                    val dataSourceUri = voicemailPlayerPresenter.dataSourceUri
                    UriLogger.log(dataSourceUri, "makeRequestForContent dataSourceUri=", "VoicemailPlayerPresenter")
                    val fetcher = voicemailPlayerPresenter.voicemailFetcher
                    val context = voicemailPlayerView.context
                    val requestUri = voicemailPlayerPresenter.dataSourceUri
                    val changeSignal = ChangeSignal()
                    // Each request creates a new ChangeSignal and a main-looper observer, and that
                    // observer replaces the fetcher's previous one.
                    fetcher.contentObserver = ContentChangeObserver(Handler(Looper.getMainLooper()), changeSignal)
                    val fetchTask = FetchTask(fetcher, context, requestUri, 10)
                    val fetchFunction = FetchFunction(0, fetchTask)
                    val mappedStream = MappedStream(changeSignal, fetchFunction, 1)
                    val contextAction = ContextAction(7, fetcher, context)
                    // limit(5) ends the fetch stream after five items, so repeated content changes
                    // cannot keep it running.
                    val stream = ActionStream(mappedStream, contextAction, 0).limit(5)
                    val deliveredStream = StreamUtils.compose(BackgroundTransformer.INSTANCE, stream).deliverOn(AppSchedulers.mainThread())
                    val statusCallback = b0_2(29, voicemailPlayerPresenter)
                    // Every delivered item goes through FetchFunction 16 to the b0_2 29 callback
                    // on the presenter, and completion does nothing.
                    deliveredStream.subscribe(FetchFunction(16, statusCallback), errorHandler, Functions.EMPTY_ACTION)
                    // The previous timeout is disposed first, so one 20000 ms timer is active per
                    // presenter. When it fires on the main thread, VoicemailFetchTimeoutRunnable
                    // kind 1 runs.
                    val timeoutDisposable = voicemailPlayerPresenter.fetchTimeoutDisposable
                    if (timeoutDisposable != null) {
                        timeoutDisposable.dispose()
                    }
                    val unit = TimeUnit.MILLISECONDS
                    val timeout = DelayTask.timer(20000L, unit, AppSchedulers.background()).deliverOn(AppSchedulers.mainThread())
                    val timeoutAction = VoicemailFetchTimeoutRunnable(voicemailPlayerPresenter, 1)
                    val timeoutObserver = CallbackObserver(timeoutAction)
                    timeout.subscribe(timeoutObserver)
                    voicemailPlayerPresenter.fetchTimeoutDisposable = timeoutObserver
                    // The source package lookup uses the same dispose-then-store pattern. Its
                    // String becomes the target package of the fetch broadcast.
                    val sourcePackageDisposable = voicemailPlayerPresenter.sourcePackageDisposable
                    if (sourcePackageDisposable != null) {
                        sourcePackageDisposable.dispose()
                    }
                    val sourcePackageLoader = PlayerLoader(voicemailPlayerPresenter, 1)
                    val sourcePackageSingle = CallableSingle(sourcePackageLoader, 1).runOn(AppSchedulers.background()).deliverOn(AppSchedulers.mainThread())
                    val sourcePackageConsumer = PlayerEventConsumer(voicemailPlayerPresenter, 0)
                    val sourcePackageObserver = CallbackObserver(6, sourcePackageConsumer, errorHandler)
                    sourcePackageSingle.subscribe(sourcePackageObserver)
                    voicemailPlayerPresenter.sourcePackageDisposable = sourcePackageObserver
                }
                Unit.INSTANCE
            }
            // Kind 2 is constructed only by app.loader.HistoryLoaderHolder (the older call-history family, out of reach):
            // its branch is in StateChangeHandlerLegacyKinds.kt.
            else -> {
                // Kinds 1 and 3+ are constructed by nothing here; their branches are in StateChangeHandlerLegacyKinds.kt.
                throw IllegalArgumentException("StateChangeHandler: unsupported kind $kind")
            }
        }
    }

    /**
     * This constructor fixes kind 0, the only kind that invoke handles without throwing.
     */
    constructor(voicemailPlayerPresenter: VoicemailPlayerPresenter, flag: Boolean) : this(voicemailPlayerPresenter, 0, flag)
}
