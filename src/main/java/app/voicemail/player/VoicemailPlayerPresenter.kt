/*
 * Drives playback of one voicemail in a VoicemailPlayerView. It owns the MediaPlayer, audio focus,
 * the proximity wake lock and five Disposable slots whose results return through
 * ContentResultConsumer and VoicemailActionConsumer. Setup starts at prepareContent. Once kind 2
 * has enabled the controls, a tap or seek calls startPlaybackAt, which prepares the player at most
 * once, starts it and hands off to updatePlayerView for the seek, speed and tick. Clicks, seeks,
 * focus loss, onPause and the tick pause through stopPlaybackAtPosition. refreshAudioAttributes is
 * the only path that builds a new player and clears isReleased.
 */
package app.voicemail.player
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.Toast
import io.reactivex.rxjava3.functions.Action
import app.calls.ui2.VoicemailPlayerView
import app.Logger2
import app.contacts5.ContactsHelper
import app.reflect.DialerHelper
import app.dialer.dispatch.ErrorHandler
import app.rx.RxHelper
import app.dispatch.SchedulerSetup
import app.sensor.ProximitySensorProvider
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.voicemail.fetch.VoicemailFetcher
import app.voicemail.store.VoicemailStore
import app.voicemail.store.VoicemailStoreAction
import contactlist.presenter.ContactTask
import settings.VoicemailViewHost
import app.parcel4.AccessibilityHelper
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class VoicemailPlayerPresenter(
    @JvmField val view: VoicemailViewHost,
    val dialerHelper: DialerHelper
) : AudioManager.OnAudioFocusChangeListener {

    // ── 再生状態ユーティリティ ── 複数callerが参照 ────────────────
    var contentSubscription: Disposable? = null
    /**
     * Each slot holds the newest job of its kind. The code that starts a job disposes the slot's
     * previous value first, and release() disposes and nulls all five.
     */
    var prepareSubscription: Disposable? = null
    var retrySubscription: Disposable? = null

    var timeoutSubscription: Disposable? = null
    /**
     * Non-null only while the tick from updatePlayerView runs; kind 0 ignores ticks once it is
     * null.
     */
    var clipSubscription: Disposable? = null

    // ── シーク/位置/経路flags ────────────────────────────────────
    var lastPosition = 0

    /**
     * Position that updatePlayerView last sought to, after clamping. Kind 0 treats a backward tick
     * that lands on it as the end of playback.
     */
    var resumePosition = 0
    /**
     * These route flags decide several things: the audio attributes in refreshAudioAttributes,
     * whether the proximity sensor is used, and whether kind 2 may pick the speaker.
     * startMetadataFetch checks only the earpiece flag.
     */
    var isEarpieceRoute = false
    var isBluetoothRoute = false
    var voicemailUri: Uri? = null

    /**
     * pendingStart asks kind 2 to start playback once content is ready, and every successful start
     * clears it.
     */
    var pendingStart = false
    /**
     * Set by stopPlaybackAtPosition and cleared by the first tick that reads a nonzero position.
     */
    var ignorePositionUpdates = false
    /**
     * Set by onSeekStop and cleared by the next normal tick, so a backward seek is not read as
     * playback ending.
     */
    var isSeeking = false
    var isStarted = false
    var isContentUpdated = false

    /**
     * Index into both SPEEDS and SPEED_LABELS, where 2 selects 1.0f. onClickStartStopButton resets
     * it to 2 when playback starts from position 0.
     */
    var speedIndex = 2
    /**
     * Set from the player's duration in updatePlayerView and read on each tick; it stays 0 until
     * the first playback starts.
     */
    @JvmField val durationMs = AtomicInteger(0)
    val ioScheduler: AppSchedulers = SchedulerSetup.schedulers
    var playbackScheduler: ContactsHelper = ContactsHelper(29)
    /**
     * isReleased becomes true in release(), and isPrepared becomes true when startPlaybackAt
     * prepares the player. Only refreshAudioAttributes puts both back to false.
     */
    var isReleased : Boolean
    var isPrepared : Boolean
    init {
        isReleased = false
        isPrepared = false
    }
    // ── MediaPlayer状態 ──────────────────────────────────────────
    var mediaPlayer = MediaPlayer()

    val audioManager = (view as VoicemailPlayerView).context
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // ── 外部リソース参照 ───────────────────────────────────────

    var audioAttributes: AudioAttributes
    var audioFocusRequest: AudioFocusRequest
    init {
        // The initial content type 2 and usage 1 are the values refreshAudioAttributes picks when
        // neither route flag is set.
        audioAttributes = AudioAttributes.Builder()
            .setContentType(2)
            .setUsage(1)
            .build()
        // The listener is this presenter, so focus changes arrive at onAudioFocusChange.
        // refreshAudioAttributes rebuilds the request together with the attributes, so it carries
        // the current ones.
        audioFocusRequest = AudioFocusRequest.Builder(1)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(this)
            .build()
    }

    companion object {
        // 再生速度テーブル(0.64～1.5625)と対応する UI ラベル resource ID

        @JvmField val SPEEDS = floatArrayOf(0.64f, 0.8f, 1.0f, 1.25f, 1.5625f)
        /**
         * Parallel to SPEEDS: the label at an index belongs to the speed at the same index.
         */
        @JvmField val SPEED_LABELS = intArrayOf(
            2131953529,
            2131953528,
            2131953527,
            2131953525,
            2131953526
        )

    }

    // ── Audio Focus lifecycle ───────────────────────────

    fun abandonAudioFocus() {
        // Speakerphone is switched off before focus is released. requestAudioFocus mirrors this by
        // switching it back on when the view's speakerOn is set.
        Logger2.d("VoicemailPlayerPresenter", "abandonAudioFocus")
        val view = view as VoicemailPlayerView
        if (view.speakerOn) view.setSpeakerphone(false)
        audioManager.abandonAudioFocusRequest(audioFocusRequest)
    }

    /**
     * Called from startPlaybackAt on any exception. Releasing here sets isReleased, which only
     * refreshAudioAttributes clears.
     */
    fun handleError(t: Exception) {
        DebugLog.logThrowable(t, "handleError  ", "VoicemailPlayerPresenter")
        (view as VoicemailPlayerView).showStorageWarning()
        val clip = clipSubscription
        if (clip != null) {
            clip.dispose()
            clipSubscription = null
        }
        release()
        setVisualVoicemailMode(false)
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in invalid states such as after release.
     * Those count as not playing, so callers can query without their own guards.
     */
    fun isPlayingSafely(): Boolean {
        return try {
            mediaPlayer.isPlaying
        } catch (ex: IllegalStateException) {
            Logger2.e("VoicemailPlayerPresenter", "isPlayingSafely : ${ex.message}")
            false
        }
    }

    // イヤピース経路で未取得の場合のみ、一度だけ実行
    fun startMetadataFetch() {
        // metadataRequested may already arrive true from ContentResultConsumer, and in that case
        // the store is not updated from here.
        if (!metadataRequested && isEarpieceRoute) {
            val store = dialerHelper.first as VoicemailStore
            val uri = voicemailUri
            val action = VoicemailStoreAction(store, uri, 1)
            val completable: Completable = Completable.fromAction(action)
            val subscribed = completable.q(AppSchedulers.io())
            val onComplete = Action(10)
            val onError = ErrorHandler(25)
            subscribed.o(CallbackCompletableObserver(onError, onComplete))
            metadataRequested = true
        }
    }

    fun onClickStartStopButton() {
        Logger2.d("VoicemailPlayerPresenter", "onClickStartStopButton")
        val callInProgress = isCallInProgress
        // During a call the button only shows a toast; otherwise startMetadataFetch runs before
        // play or pause.
        if (callInProgress) {
            Toast.makeText((view as VoicemailPlayerView).context, 2131953418, 0).show()
            Logger2.d("VoicemailPlayerPresenter", "unable to play during call toast")
            return
        }
        startMetadataFetch()
        // A playing player is paused where it is. If it is not playing and the view reports a
        // timed-out fetch, the tap rebuilds the player through refreshAudioAttributes instead of
        // playing.
        if (!isReleased && isPlayingSafely()) {
            playbackScheduler.onPlaybackStateChanged(false)
            val currentPosition = mediaPlayer.currentPosition
            stopPlaybackAtPosition(currentPosition, durationMs.get())
            Logger2.d("VoicemailPlayerPresenter", "onClickStartStopButton mDuration.get() ${durationMs.get()}")
        } else {
            val view = view as VoicemailPlayerView
            if (view.isFetchTimedOut) {
                Logger2.d("VoicemailPlayerPresenter", "fetching timeout -- restart")
                refreshAudioAttributes()
            } else {
                playbackScheduler.onPlaybackStateChanged(true)
                requestAudioFocus()
                // Starting from position 0 resets the speed to the 1.0f entry, while resuming
                // mid-clip keeps the chosen speed.
                if (view.getProgress2() == 0) {
                    speedIndex = 2
                }
                startPlaybackAt(view.getProgress2())
                Logger2.d("VoicemailPlayerPresenter", "onClickStartStopButton mView.getDesiredClipPosition() ${view.getProgress2()}")
            }
        }
    }

    fun onPause2() {
        playbackScheduler.logFirstEvent()
    }

    /**
     * Released presenters are skipped. Otherwise playback pauses and the keep-screen-on flag set
     * by updatePlayerView is cleared.
     */
    fun onPause() {
        if (isReleased) {
            return
        }
        if (isPlayingSafely()) {
            Logger2.i("VoicemailPlayerPresenter", "onPause() mPlayer.getCurrentPosition() :${mediaPlayer.currentPosition}")
            stopPlaybackAtPosition(mediaPlayer.currentPosition, durationMs.get())
        }
        (view as VoicemailPlayerView).activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }

    fun pauseIfPlaying(): Boolean {
        // Returns whether playback was running before this call paused it.
        val playing = isPlayingSafely()
        if (playing) {
            stopPlaybackAtPosition(mediaPlayer.currentPosition, durationMs.get())
        }
        val view = view as VoicemailPlayerView
        Logger2.d("VoicemailPlayerPresenter", "onStartTrackingTouch mView.getDesiredClipPosition() ${view.getProgress2()}")
        Logger2.d("VoicemailPlayerPresenter", "onStartTrackingTouch mPlayer.getCurrentPosition() ${mediaPlayer.currentPosition}")
        return playing
    }

    fun onSeekStop(fromUser: Boolean) {
        DebugLog.logBoolean("onStopTrackingTouch ", "VoicemailPlayerPresenter", fromUser)
        // Marks the seek so the next tick accepts a lower position. Playback restarts at the bar
        // position only when fromUser is true.
        isSeeking = true
        if (isPlayingSafely()) {
            stopPlaybackAtPosition(mediaPlayer.currentPosition, durationMs.get())
        }
        if (fromUser) {
            requestAudioFocus()
            val view = view as VoicemailPlayerView
            Logger2.d("VoicemailPlayerPresenter", "onStopTrackingTouch mView.getDesiredClipPosition() ${view.getProgress2()}")
            startPlaybackAt(view.getProgress2())
        }
    }

    val isCallInProgress: Boolean
        get() {
            val helper = dialerHelper
            // True if isCalling2 reports a call for either index 0 or 1.
            return (helper.third as TelephonyModel).isCalling2(0)
                    || (helper.third as TelephonyModel).isCalling2(1)
        }

    fun prepareContent(debounce: Boolean) {
        val contentUpdated = isContentUpdated
        val view = view as VoicemailPlayerView
        // Controls are disabled and the fetch-timeout flag cleared only while isContentUpdated is
        // false, that is, before the first successful prepare.
        if (!contentUpdated) {
            view.disableControls()
            val label = ModelNameUtils.getResourceString(
                view.context,
                "getString(...)",
                2131953521
            )
            view.viewHolder.labelView.text = label
            view.isFetchTimedOut = false
        }
        DebugLog.logPrepareFlag("prepareContent isContentUpdated: ", "VoicemailPlayerPresenter", debounce)
        val prev = contentSubscription
        // Disposing the older check keeps its result from reaching ContentResultConsumer after
        // this one.
        if (prev != null) DisposableHelper.dispose(prev)
        val fetcher = dialerHelper.fourth as VoicemailFetcher
        val ctx: Context = view.context
        val voicemailUri = voicemailUri
        val isEarpiece = isEarpieceRoute
        val task = ContactTask(fetcher, ctx, voicemailUri, isEarpiece)

        val factory = rxsource.DeferredSource(task, 2)
        val single = RxHelper.deferOn(ioScheduler, factory)
            .j(AppSchedulers.mainThread())
        // debounce becomes ContentResultConsumer.fromCache. When it is true, a missing result
        // stops there instead of issuing a fetch request.
        val sub = ConsumerSingleObserver(ContentResultConsumer(this, debounce), Functions.ON_ERROR_MISSING)
        single.o(sub)
        contentSubscription = sub
    }

    fun requestAudioFocus() {
        Logger2.d("VoicemailPlayerPresenter", "requestAudioFocus")
        val view = view as VoicemailPlayerView
        // Re-enables speakerphone when the view wants it, since abandonAudioFocus turned it off.
        if (view.speakerOn) view.setSpeakerphone(true)
        audioManager.requestAudioFocus(audioFocusRequest)
    }
    fun startPlaybackAt(startPositionMillis: Int) {
        try {
            // isPrepared is set before reset and prepare, so the flag stays true if prepare
            // throws. handleError then releases the player, and only refreshAudioAttributes clears
            // both flags. Once content is prepared, later calls skip straight to start().
            if (!isReleased && !isPrepared) {
                isPrepared = true
                mediaPlayer.reset()
                mediaPlayer.setDataSource((view as VoicemailPlayerView).context, voicemailUri)
                mediaPlayer.setAudioAttributes(audioAttributes)
                mediaPlayer.prepare()
            }
            Logger2.d("VoicemailPlayerPresenter", "resetPrepareStartPlaying clipPositionInMillis=  $startPositionMillis")
            Logger2.d("VoicemailPlayerPresenter", "resetPrepareStartPlaying mDurationValue =  ${mediaPlayer.duration}")
            setVisualVoicemailMode(true)
            mediaPlayer.start()
            pendingStart = false
            isStarted = true
            // updatePlayerView runs after start(), so it seeks the running player and then starts
            // the tick.
            updatePlayerView(startPositionMillis)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun release() {
        val player = mediaPlayer
        // Disposing every slot here means no pending result or tick reaches the consumers after
        // release.
        if (player != null) {
            player.release()
            updateProximitySensor(false)
            isReleased = true
        }
        val clip = clipSubscription
        if (clip != null) {
            clip.dispose()
            clipSubscription = null
        }
        val content = contentSubscription
        if (content != null) {
            DisposableHelper.dispose(content)
            contentSubscription = null
        }
        val prep = prepareSubscription
        if (prep != null) {
            DisposableHelper.dispose(prep)
            prepareSubscription = null
        }
        val retry = retrySubscription
        if (retry != null) {
            DisposableHelper.dispose(retry)
            retrySubscription = null
        }
        val timeout = timeoutSubscription
        if (timeout != null) {
            DisposableHelper.dispose(timeout)
            timeoutSubscription = null
        }
    }

    fun setVisualVoicemailMode(enabled: Boolean) {
        DebugLog.logBoolean("setAudioManager ", "VoicemailPlayerPresenter", enabled)
        // Focus and the visualvoicemail audio parameter change together: on for starts, off for
        // stops and errors.
        if (enabled) {
            requestAudioFocus()
            audioManager.setParameters("visualvoicemail=on")
        } else {
            abandonAudioFocus()
            audioManager.setParameters("visualvoicemail=off")
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        try {
            // A focusChange of -2 pauses but keeps focus, and -1 pauses and abandons it. A value
            // of 1 or 2 restarts at the seek bar position, and any other value is ignored. An
            // IllegalStateException from the player is caught and logged.
            if (focusChange == -2) {
                if (isPlayingSafely()) {
                    stopPlaybackAtPosition(mediaPlayer.currentPosition, durationMs.get())
                }
            } else if (focusChange != 2 && focusChange != 1) {
                if (focusChange == -1) {
                    if (isPlayingSafely()) {
                        stopPlaybackAtPosition(mediaPlayer.currentPosition, durationMs.get())
                    }
                    abandonAudioFocus()
                }
            } else {
                startPlaybackAt((view as VoicemailPlayerView).getProgress2())
            }
        } catch (e: IllegalStateException) {
            Logger2.e("VoicemailPlayerPresenter", "audio focus change call back cause exception ")
        }
    }

    // ── proximity sensor ────────────
    fun updateProximitySensor(isCall: Boolean) {
        // Only earpiece or Bluetooth playback uses the sensor. The wake lock is acquired when
        // isCall is true, the speaker is off and the player is playing; every other call releases
        // it if it is held. A missing lock is logged, and a SecurityException on acquire is
        // caught.
        if (isEarpieceRoute || isBluetoothRoute) {
            val helper = dialerHelper
            if (isCall && !(view as VoicemailPlayerView).speakerOn && isPlayingSafely()) {
                Logger2.d("VoicemailPlayerPresenter", "turnOnSensor")
                val powerLock = (helper.second as ProximitySensorProvider).powerLockProvider
                if (powerLock.lazyWakeLock.value == null) {
                    Logger2.e("ProximitySensorDataSource", "Can't use proximity screen off wake lock")
                } else {
                    val wl = powerLock.lazyWakeLock.value!!
                    try {
                        wl.acquire()
                        Logger2.i("ProximitySensorDataSource", "wakeLock acquired")
                    } catch (se: SecurityException) {
                        Logger2.e("ProximitySensorDataSource", "Security exception : can't turn on sensor $se")
                    }
                }
            } else {
                Logger2.d("VoicemailPlayerPresenter", "turnOffSensor")
                val powerLock = (helper.second as ProximitySensorProvider).powerLockProvider
                if (powerLock.lazyWakeLock.value == null) {
                    Logger2.e("ProximitySensorDataSource", "No wake lock is acquired")
                } else {
                    val wl = powerLock.lazyWakeLock.value!!
                    if (wl.isHeld) {
                        wl.release(1)
                        Logger2.i("ProximitySensorDataSource", "wakeLock release")
                    }
                }
            }
        }
    }

    // ── MediaPlayer自体の差し替え ───────────────────────────────
    fun refreshAudioAttributes() {
        // Example: with isEarpieceRoute true, contentType becomes 1 and usage becomes 2. With
        // neither flag set, they are 2 and 1, as in the constructor.
        val isCall = isEarpieceRoute || isBluetoothRoute
        val contentType = if (!isCall) 2 else 1
        val usage = if (!isCall) 1 else 2
        audioAttributes = AudioAttributes.Builder()
            .setContentType(contentType)
            .setUsage(usage)
            .build()
        audioFocusRequest = AudioFocusRequest.Builder(1)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(this)
            .build()
        // A used or released player is replaced. A live one is released first, then both flags
        // reset and a fresh MediaPlayer is created. An untouched player is kept.
        if (isReleased || isPrepared) {
            if (!isReleased) mediaPlayer.release()
            isReleased = false
            isPrepared = false
            mediaPlayer = MediaPlayer()
        }
        // Passing false lets a missing result start a new fetch request, observer and timeout.
        prepareContent(false)
    }

    // ── UI連動系 ─────────────────
    // 再生を止め、位置と総時間をUIに反映して各種 state flags を更新
    fun stopPlaybackAtPosition(positionMs: Int, durationMs: Int) {
        Logger2.d("VoicemailPlayerPresenter", "stopPlaybackAtPosition")
        // The tick is disposed first so no position update runs against the paused player.
        val clip = clipSubscription
        if (clip != null) {
            clip.dispose()
            clipSubscription = null
        }
        val view = view as VoicemailPlayerView
        view.resetPlayer()
        view.activity.window.clearFlags(128)
        view.updateProgress(positionMs, durationMs)
        if (isPlayingSafely()) {
            mediaPlayer.pause()
        }
        // After this, the next playback skips ticks until the player reports a nonzero position,
        // so a 0 read right after restarting is not shown.
        ignorePositionUpdates = true
        updateProximitySensor(false)
        setVisualVoicemailMode(false)
    }
    @JvmField
    var metadataRequested = false
    fun updatePlayerView(startPositionMs: Int) {
        val player = mediaPlayer
        if (player != null) {
            // Clamp example: with a duration of 60000, a start of -5 becomes 0 and a start of
            // 90000 becomes 60000.
            durationMs.set(player.duration)
            val duration = durationMs.get()
            val clipPosition = if (startPositionMs < 0) 0 else Math.min(startPositionMs, duration)
            resumePosition = clipPosition
            mediaPlayer.seekTo(clipPosition)
            Logger2.i("VoicemailPlayerPresenter", "updatePlayerView startPosition=  $clipPosition")
            val totalDuration = durationMs.get()
            val view = view as VoicemailPlayerView
            view.updateProgress(clipPosition, totalDuration)
            val speedValue = SPEEDS[speedIndex]
            val labelResId = SPEED_LABELS[speedIndex]
            try {
                // An unsupported speed change throws RuntimeException, which is logged and
                // otherwise ignored.
                mediaPlayer.playbackParams = mediaPlayer.getPlaybackParams().setSpeed(speedValue)
            } catch (e: RuntimeException) {
                Logger2.d("VoicemailPlayerPresenter", "Mass is not support")
            }
            view.deleteIcon.setImageResource(2131231619)
            run {
                val secRes = 2131952020
                view.deleteIcon.contentDescription = view.resolveString(secRes)
                AccessibilityHelper.setAccessibilityText(
                    view.deleteIcon,
                    view.resolveString(secRes)
                )
            }
            val callback = view.playerCallback
            callback?.onStateChanged(true)

            view.activity.window.addFlags(FLAG_KEEP_SCREEN_ON)
            // Shows the clip length as mm:ss, with minutes capped at 99 and seconds left
            // unchanged. For example, 125400 ms gives 125 s, which is 2 min 5 s, shown as "02:05".
            // A length of 6100 s gives 101 min and is shown as "99:40".
            val valueSecond = mediaPlayer.duration / 1000
            val minute = valueSecond / 60
            val second = valueSecond - minute * 60
            val trimmed = if (minute > 99) 99 else minute
            val timeStr = String.format(Locale.getDefault(), "%02d:%02d", trimmed, second)
            view.viewHolder.valueView.text = timeStr
            updateProximitySensor(true)
            // The previous tick is disposed before the new one starts, so only one interval runs.
            val prev = clipSubscription
            if (prev != null) {
                prev.dispose()
            }
            // 33ms毎のtickでUI更新
            val unit = TimeUnit.MILLISECONDS
            val scheduler = AppSchedulers.io()
            val bufferSize = Flowable.bufferSize()
            java.util.Objects.requireNonNull(unit, "unit is null")
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            // Ticks start at once on the io scheduler. onBackpressureDrop discards ticks the main
            // thread has not yet taken, so a busy main thread receives fewer updates rather than a
            // backlog.
            val source = Flowable.interval(
                Math.max(0L, 0L),
                Math.max(0L, 33L),
                unit,
                scheduler
            )
            clipSubscription = source.onBackpressureDrop()
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    VoicemailActionConsumer(this, 0),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION
                ) as Disposable
        }
    }
}
