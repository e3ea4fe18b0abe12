/*
 * Turns the result of the local content check started by VoicemailPlayerPresenter.prepareContent
 * into the next step of playback setup. When content is present and the player is not released, it
 * replaces any pending prepare job with a new one whose value goes to VoicemailActionConsumer kind
 * 2. When content is missing and fromCache is false, it starts three things: a change-notification
 * chain ending in kind 1, a 20-second timeout, and a package lookup whose string reaches kind 3 as
 * a fetch broadcast. The prepare, timeout and lookup jobs each dispose the Disposable already in
 * their presenter slot before storing the new one.
 */
package app.voicemail.player
import io.reactivex.rxjava3.processors.PublishProcessor
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single

import android.os.Handler
import android.os.Looper
import app.calls.ui2.VoicemailPlayerView
import app.callbacks.ContentRequest
import app.Logger2
import app.contacts5.ContactsHelper
import app.dialer.dispatch.DispatchRunnable
import app.dispatch.SchedulerSetup
import app.contacts.datasource.TaskRunnable
import app.util4.ModelNameUtils
import voicemail.ContentChangeObserver as ContentObserverRegistration
import app.voicemail.fetch.ContentResult
import app.voicemail.fetch.VoicemailFetcher
import contactlist.FunctionConsumer
import java.util.concurrent.TimeUnit

// ── コンテンツ確認結果 → 再生準備、または取得リクエスト発行 ─────────────────
class ContentResultConsumer(
    val presenter: VoicemailPlayerPresenter,
    val fromCache: Boolean
) : Consumer<ContentResult> {

    override fun accept(result: ContentResult) {
        val presenter = presenter
        // Copies the result's metadata flag into metadataRequested, which startMetadataFetch
        // checks before it writes to the voicemail store.
        presenter.metadataRequested = result.metadata
        val fallback = Functions.ON_ERROR_MISSING
        val hasContent = result.hasContent
        val view = presenter.view
        if (hasContent) {
            Logger2.i("VoicemailPlayerPresenter", "hasContent")
            Logger2.d("VoicemailPlayerPresenter", "Successfully fetched content")
            Logger2.i("VoicemailPlayerPresenter", "fetched content uri=${presenter.voicemailUri}")
            // A released presenter has already freed its MediaPlayer, so nothing is prepared, and
            // the method still returns below without issuing a fetch request.
            if (presenter.isReleased) {
                Logger2.d("VoicemailPlayerPresenter", "mPlayer has been released.")
            } else {
                // Controls are disabled and the label replaced only until kind 2 sets
                // isContentUpdated, so a later prepare leaves controls that are already enabled
                // alone.
                if (!presenter.isContentUpdated) {
                    val playerView = view as VoicemailPlayerView
                    playerView.disableControls()
                    playerView.viewHolder.labelView.text =
                        playerView.resolveString(2131953520)
                }
                // Disposing the earlier prepare job keeps a stale result from reaching kind 2
                // after a newer check.
                val prevPrepare = presenter.prepareSubscription
                if (prevPrepare != null) DisposableHelper.dispose(prevPrepare)
                val fetchTask = PlayerSourceCallable(presenter, 0)
                val source: Single<*> = rxsource.DeferredSource(fetchTask, 2)
                val prepared = source
                    .q(AppSchedulers.io())
                    .j(AppSchedulers.mainThread())
                val prepSub = ConsumerSingleObserver(VoicemailActionConsumer(presenter, 2), fallback)
                prepared.o(prepSub)
                presenter.prepareSubscription = prepSub
            }
            return
        }
        // fromCache is true when the check came from kind 1 after a content change. A result that
        // is still missing then stops here, so a change notification never stacks another
        // observer, timer and fetch broadcast.
        if (fromCache) return
        Logger2.i("VoicemailPlayerPresenter", "makeRequestForContent mVoicemailUri=${presenter.voicemailUri}")

        // ── request source 構築: 変更通知 → 取得 → retry → subscribe ─
        val fetcher = presenter.dialerHelper.fourth as VoicemailFetcher
        val ctx = (view as VoicemailPlayerView).context
        val voicemailUri = presenter.voicemailUri

        // コンテンツ変更通知を sink へ流す
        val sink = PublishProcessor.create<Any>()
        val handler = Handler(Looper.getMainLooper())
        // The fetcher keeps this registration, built from a main-looper Handler and the sink.
        // Whatever the sink emits travels the chain below to VoicemailActionConsumer kind 1, which
        // cancels the timeout and prepares again.
        fetcher.registration = ContentObserverRegistration(handler, sink)
        val task = ContentRequest(fetcher, ctx, voicemailUri, 2)
        val mapper = FunctionConsumer(task, 15)
        // mapper wraps the ContentRequest task and runs when the chain is subscribed. dispatch
        // runs when the chain is cancelled.
        val mapped = sink.doOnSubscribe(mapper)
        val dispatch = DispatchRunnable(fetcher, 6, ctx)
        val retry: Flowable<*> = mapped.doOnCancel(dispatch).j(5)
        ContactsHelper.queryFor(SchedulerSetup.schedulers, retry)
            .r(AppSchedulers.mainThread())
            .u(VoicemailActionConsumer(presenter, 1), fallback, Functions.EMPTY_ACTION)

        // ── 20秒timeout ───────────────
        val prevTimeout = presenter.timeoutSubscription
        // Replacing the timer rather than adding one means repeated misses keep a single 20-second
        // deadline, counted from the latest request.
        if (prevTimeout != null) DisposableHelper.dispose(prevTimeout)

        val times = TimeUnit.MILLISECONDS
        // 20000 ms is 20 seconds. Unless kind 1, release() or the next miss disposes the timer
        // first, TaskRunnable(15, presenter) runs as its completion callback.
        val fire = Completable.timer(20000L, times, AppSchedulers.io())
            .k(AppSchedulers.mainThread())
        val onTimeout = TaskRunnable(15, presenter)
        val timeoutSub = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onTimeout)
        fire.o(timeoutSub)
        presenter.timeoutSubscription = timeoutSub

        // ── 取得元パッケージ → FETCH_VOICEMAIL broadcast (kind 3) ─
        val prevRetrySub = presenter.retrySubscription
        if (prevRetrySub != null) DisposableHelper.dispose(prevRetrySub)

        // PlayerSourceCallable with 1 as its second argument supplies the package name. Kind 3
        // casts it to String and uses it to target the fetch broadcast.
        val packageTask = PlayerSourceCallable(presenter, 1)
        val onMainR = rxsource.DeferredSource(packageTask, 2)
            .q(AppSchedulers.io())
            .j(AppSchedulers.mainThread())
        val retrySub = ConsumerSingleObserver(VoicemailActionConsumer(presenter, 3), fallback)
        onMainR.o(retrySub)
        presenter.retrySubscription = retrySub
    }
}
