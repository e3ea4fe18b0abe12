/*
 * Plays a voicemail through one player view: it prepares content off the main thread, builds and
 * prepares a MediaPlayer on demand, and picks the speaker, the earpiece or an external device for
 * output. Around each start and pause it also handles audio focus, a proximity wake lock and the
 * keep-screen-on flag. A click runs onClickStartStopButton, then fetchVoicemailData, then one of
 * pausePlayer, resetPlayer or startPlayer; startPlayer prepares the player, calls routeAudio,
 * requests focus and hands off to updatePlayerView, which starts a 33 ms progress stream. The
 * isReleased and isPrepared flags, shared by startPlayer, resetPlayer and release, decide whether
 * a new MediaPlayer is built or prepare runs again.
 */
package voicemail
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.common.DeviceSpec
import app.Logger2
import app.contactlist2.BackgroundCallable
import app.contacts.adapters.CallbackAdapter
import app.contacts.adapters.VoicemailObserverHolder
import app.delegate.CallMessageController
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.parcel4.AccessibilityHelper
import app.telephony.TelephonyModel
import app.drawable.badge.LetterTileImageProvider as LogPlaybackStart
import app.views.VoicemailPlayerView
import calllog4.CallLogBatchTask
import app.calllog7.CallLogGroupModel as CallLogsModel
import calllog4.VoicemailUpdateTask
import callscreen.LogHandlerLambda
import com.samsung.android.dialer.R
import app.text.DebugLog
import logging.LogFormatter
import missedcall.notification.LogMessageTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.internal.functions.Functions

import io.reactivex.rxjava3.core.Single
import app.power.wake.PowerManagerHolder
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Plays voicemail audio input into the given view.
 */
class VoicemailPlayerPresenter internal constructor(
    playerView: VoicemailPlayerView,
    val components: CallMessageController
) : AudioManager.OnAudioFocusChangeListener {
    val view: VoicemailPlayerView = playerView
    /**
     * Media length in ms, set by updatePlayerView from mediaPlayer.duration and passed as the
     * total by each pausePlayer call; it stays 0 until the first start.
     */
    val durationMs = AtomicInteger(0)
    /**
     * Replaced by a new instance in startPlayer or resetPlayer whenever isReleased is set, because
     * a released MediaPlayer cannot be used again.
     */
    var mediaPlayer = MediaPlayer()
    /**
     * Used for focus requests, device queries and the device callback; mode and
     * communication-device changes go through view.audioManager instead.
     */
    val audioManager = Logger2.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Delivers the audio device callback on the main thread (see registerDeviceCallback).
     */
    val mainHandler = Handler(Looper.getMainLooper())

    val schedulers = SchedulerSetup.schedulers
    /**
     * Records start and stop toggles through logBackgroundToggle.
     */
    var playbackTracker = LogPlaybackStart(12)
    /**
     * Created once in registerDeviceCallback and reused by later registrations;
     * isDeviceCallbackRegistered keeps it from being registered or unregistered twice.
     */
    var deviceCallback: AudioDeviceListener? = null
    var isDeviceCallbackRegistered = false
    var isRouteChangePending = false
    /** Set on registering the device callback, whose first call lists the devices already there. */
    var skipDeviceCallback = false
    /**
     * If any of the three route flags is set, isRouteActive is true, which gates routeAudio,
     * updateProximitySensor and onAudioRouteDeviceChanged; hasBluetoothRoute also selects the
     * update task in fetchVoicemailData and goes to the prepare task, and hasSpeakerRoute selects
     * syncVoicemailStatus.
     */
    var hasBluetoothRoute = false
    var hasWiredRoute = false
    var hasSpeakerRoute = false
    /**
     * The only entry of the id list sent by syncVoicemailStatus.
     */
    var voicemailId: Long = 0
    /**
     * Must be assigned before prepareContent, fetchVoicemailData or startPlayer reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var dataSourceUri : Uri
    /**
     * The clamped seek target last worked out by updatePlayerView.
     */
    var startPosition = 0
    /**
     * Media usage attributes, rebuilt in resetPlayer together with the focus request that embeds
     * them.
     */
    var audioAttributes =
        AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(
            AudioAttributes.USAGE_MEDIA
        ).build()

    /**
     * The same request object must be passed to abandonAudioFocusRequest, so it is only replaced
     * in resetPlayer.
     */
    var audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes).setOnAudioFocusChangeListener(this).build()
    /**
     * Set before prepare runs in startPlayer; if prepare throws, handleError releases the player,
     * so the next start builds and prepares a fresh one anyway.
     */
    var isPrepared = false
    /**
     * Set by release and cleared when startPlayer or resetPlayer build a new MediaPlayer; while
     * set, onPause and onAudioRouteDeviceChanged do nothing.
     */
    var isReleased = false
    /**
     * Cleared once startPlayer has started playback.
     */
    var isStartPending = false
    var isPaused = false
    /**
     * Once set, later fetchVoicemailData calls do nothing; it is set even when neither route flag
     * chose any work.
     */
    var isFetching = false
    var hasStarted = false
    var isFetchStarted = false
    /**
     * While true, prepareContent leaves the controls and error text as they are.
     */
    var isContentUpdated = false
    // Set once a prepare result succeeds (PlayerEventConsumer kind 2); StateChangeHandler resets
    // the controls only while it is false.
    var isReady = false
    // While true, position ticks only wait for the first non-zero position (PlayerEventConsumer
    // kind 1).
    var isStarting = false
    // While true, pausePlayer keeps audio focus so the focus-gain callback can resume playback.
    private var keepFocusOnPause = false
    /**
     * Disposed at the start of each prepareContent call, so only the latest prepare result reaches
     * StateChangeHandler; release disposes and nulls it and the three below.
     */
    var prepareSubscription: Disposable? = null
    var fetchSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    var playbackSubscription: Disposable? = null
    var updateSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    // The pending 20000 ms fetch timeout and the source-package lookup of a content request
    // (StateChangeHandler kind 0); each new request disposes the earlier one.
    var fetchTimeoutDisposable: Disposable? = null
    var sourcePackageDisposable: Disposable? = null
    // Watches the voicemail's row while its content is fetched.
    val voicemailFetcher = VoicemailFetcher()
    /**
     * The 33 ms tick stream; pausePlayer, handleError, release and each new updatePlayerView
     * dispose it, so at most one stream updates the view.
     */
    var progressSubscription: Disposable? = null

    var unusedCounter =0
    /**
     * Toggles `mediaPlayer` between playing and paused states.
     */
    fun onClickStartStopButton() {
        Logger2.info(TAG, "onClickStartStopButton")
        // If isCalling2 is true for 0 or for 1, playback is refused with a toast and nothing else
        // in this method runs.
        if (((components.store as TelephonyModel).isCalling2(0)) || (components.store as TelephonyModel).isCalling2(1)) {
            Toast.makeText(view.context, R.string.unable_to_play_during_call_toast, Toast.LENGTH_SHORT)
                .show()
            Logger2.info(TAG, "unable to play during call toast")
        } else {
            // Called on every allowed click, but the isFetching flag limits the work to the first
            // one.
            fetchVoicemailData()
            // A released player counts as not playing, so the click falls through to the restart
            // or start branches.
            if (!(isReleased) && isPlayingSafely()) {
                playbackTracker.logBackgroundToggle(false)
                Logger2.info(TAG, "onClickStop")
                pausePlayer(mediaPlayer.getCurrentPosition(), durationMs.get())
            } else if (view.isPaused){
                Logger2.info(TAG, "fetching timeout -- restart")
                resetPlayer()
            } else {
                playbackTracker.logBackgroundToggle(true)
                // Resumes from the view's progress position, which updatePlayerView clamps to the
                // range 0 to duration.
                val resumePosition = view.getProgress2()
                Logger2.info(TAG, "onClickStart")
                startPlayer(resumePosition)
            }
        }
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some states, such as after release;
     * this maps that to false, so callers treat an unusable player as stopped.
     */
    fun isPlayingSafely(): Boolean {
        try {
            return mediaPlayer.isPlaying
        } catch (e: IllegalStateException) {
            LogFormatter.logMessage("isPlayingSafely : ", e.message, TAG)
        }
        return false
    }

    /**
     * Pauses running audio at its current position, drops the device callback so route changes
     * stop arriving (resetPlayer registers it again) and clears keep-screen-on; does nothing once
     * released.
     */
    fun onPause() {
        if (!isReleased) {
            if (isPlayingSafely()) {
                DebugLog.logValue("pause player at ", mediaPlayer.currentPosition, TAG)
                pausePlayer(mediaPlayer.currentPosition, durationMs.get())
            }
            if (isDeviceCallbackRegistered) {
                if (deviceCallback != null) {
                    audioManager.unregisterAudioDeviceCallback(deviceCallback)
                }
                isDeviceCallbackRegistered = false
                Logger2.info(TAG, "unregisterAudioDeviceCallback")
            }
            val activity = view.getActivity()

            if(activity != null) {
                val window = activity.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Runs BackgroundCallable on the io scheduler and passes its result, on the main thread, to
     * StateChangeHandler together with isDeviceConnectedLocked; unless isContentUpdated, the
     * controls are first disabled and a fetching message is shown for a new voicemail, or the
     * error text is hidden for an old one.
     */
    fun prepareContent(isDeviceConnectedLocked: Boolean) {
        if (!isContentUpdated) {
            view.disableControls()
            if (view.isNew) {
                val error = view.errorText
                error.setText(view.getString4(R.string.voicemail_fetching_content))
                error.visibility = View.VISIBLE
            } else {
                view.errorText.visibility = View.GONE
            }
            view.isPaused = false
        }
        DebugLog.logState("prepareContent isContentUpdated: ", TAG, isDeviceConnectedLocked)
        prepareSubscription?.dispose()
        
        val background = BackgroundCallable((this.components.extra as VoicemailObserverHolder), this.view.context, this.dataSourceUri, this.hasBluetoothRoute, 2)
        @Suppress("UNCHECKED_CAST")
        val prepareAndGetUriTask = Single.fromCallable(background as java.util.concurrent.Callable<Any>)

        val prepareObserver = ConsumerSingleObserver(
            CallbackAdapter(13, StateChangeHandler(this, isDeviceConnectedLocked)),
            Functions.ON_ERROR_MISSING
        )
        prepareAndGetUriTask.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
            .subscribe(prepareObserver)
        this.prepareSubscription = prepareObserver
    }

    /**
     * abandonAudioFocus runs first while the player is still live, since it clears the player's
     * preferred device; handleError also comes here, so a failed start leaves the presenter
     * released and the next startPlayer builds a new player.
     */
    fun release() {
        abandonAudioFocus()
        if (isDeviceCallbackRegistered) {
            if (deviceCallback != null) {
                audioManager.unregisterAudioDeviceCallback(deviceCallback)
            }
            isDeviceCallbackRegistered = false
            Logger2.info(TAG, "unregisterAudioDeviceCallback")
        }
        mediaPlayer.release()
        // With enabled false the sensor code never queries the released player, as the condition
        // stops at the first operand.
        updateProximitySensor(false)
        this.isReleased = true
        if (progressSubscription != null) {
            progressSubscription?.dispose()
        }
        progressSubscription = null
        if (prepareSubscription != null) {
            prepareSubscription?.dispose()
        }
        prepareSubscription = null
        if (fetchSubscription != null) {
            fetchSubscription?.dispose()
        }
        fetchSubscription = null
        if (playbackSubscription != null) {
            playbackSubscription?.dispose()
        }
        playbackSubscription = null
        if (updateSubscription != null) {
            updateSubscription?.dispose()
        }
        updateSubscription = null
    }

    /**
     * Example: a headset is added while the speaker is on and audio is at 5000 ms; the speaker
     * button is switched off, then pausePlayer and startPlayer(5000) rerun routeAudio so the new
     * device list takes effect, giving up and requesting focus again in between.
     */
    fun onAudioRouteDeviceChanged(action: String) {
        Logger2.info(TAG, "onAudioRouteDeviceChanged +$action")
        if (isReleased || !isRouteActive()) {
            return
        }
        if (action == "added" && view.isSpeakerOn ) {
            Logger2.info(TAG, "audio device added while speaker on, turn speaker off")
            view.updateSpeakerButton(false)
        }
        if (isPlayingSafely()) {
            val currentPosition = mediaPlayer.currentPosition
            Logger2.info(TAG, "audio route device $action while playing, restart at $currentPosition")
            pausePlayer(currentPosition, durationMs.get())
            startPlayer(currentPosition)
        }
    }
    fun isRouteActive(): Boolean {
        return hasBluetoothRoute || hasWiredRoute || hasSpeakerRoute
    }

    /**
     * Selects speaker phone or ear piece for the given play back, based on `isEnabled`.
     */
    fun routeAudio(isEnabled: Boolean) {

        val viewAudioManager: AudioManager
        if (isRouteActive()) {
            val playerView = this.view
            viewAudioManager = playerView.audioManager
            viewAudioManager.setMode(AudioManager.MODE_NORMAL)
            val audioManager2 = playerView.audioManager
            audioManager2.clearCommunicationDevice()

            if (isEnabled) {
                // The speaker is first tried as the player's preferred device; the fallback runs
                // when no built-in speaker output exists or setPreferredOutputDevice returns
                // false.
                val speakerDevice = findOutputDevice(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
                if (speakerDevice == null || !setPreferredOutputDevice(speakerDevice)) {
                    Logger2.info(TAG, "fallback to communication speaker route")
                    // Route through the communication device when the media player cannot prefer the speaker.
                    if (playerView.presenter.isRouteActive()) {
                        Logger2.info("VoicemailPlayerView", "set speaker by AudioManager true")
                        playerView.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
                        val speaker = playerView.audioManager.availableCommunicationDevices
                            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                        if (speaker != null) {
                            playerView.audioManager.setCommunicationDevice(speaker)
                        }
                    }
                }
            } else {
                // For earpiece output, any external device found by isExternalOutput wins and the
                // method returns; without one the earpiece is preferred, and if none exists
                // findOutputDevice gives null, which clears the preference.
                val outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                for (device in outputDevices) {
                    Logger2.info(TAG, "audio type " + device.type)
                    if (isExternalOutput(this, device)) {
                        Logger2.info(TAG, "bluetooth audio device connected, keep current route")
                        // Clear the preferred device so the system's default route is used.
                        setPreferredOutputDevice(null)
                        return
                    }
                }
                setPreferredOutputDevice(findOutputDevice(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE))

            }
        }
    }

    /**
     * Finds the output device having specified type from available audio output devices.
     *
     * @param deviceType Audio device type.
     * @return Found audio output device.
     */
    fun findOutputDevice(deviceType: Int): AudioDeviceInfo? {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (device in devices) {
            if (device.type == deviceType) {
                return device
            }
        }
        return null
    }

    /**
     * Sets a preferred audio device for this media player. Passing `null` will disable
     * the route selection.
     *
     * @param deviceInfo the audio output device to which this media player is routed
     *
     * @result `true` if setting preferred device succeeds, `false` otherwise.
     */
    fun setPreferredOutputDevice(deviceInfo: AudioDeviceInfo?): Boolean {
        try {
            val result = mediaPlayer.setPreferredDevice(deviceInfo)
            val currentPreferredDevice = mediaPlayer.preferredDevice
            Logger2.info(TAG, "setPreferredOutputDevice result=" + result
                    + ", current=" + (currentPreferredDevice?.type))
            return result
        } catch (ise: IllegalStateException) {
            Logger2.error(TAG, "setPreferredOutputDevice failed $ise")
        }
        return false
    }

    /**
     * Called from startPlayer's catch: shows the error hint, stops progress, releases the player,
     * focus and subscriptions, and turns the visualvoicemail audio parameter off, leaving
     * isReleased set.
     */
    fun handleError(e: Exception) {
        DebugLog.logException(e, "handleError  ", TAG)
        view.showErrorWithNomediaHint()
        if (progressSubscription != null) {
            progressSubscription?.dispose()
        }
        progressSubscription = null
        release()
        audioManager.setParameters("visualvoicemail=off;")
    }

    /**
     * With hasBluetoothRoute, VoicemailUpdateTask runs on the io scheduler and
     * VoicemailFetchTimeoutRunnable runs through doFinally after completion, error or dispose;
     * otherwise, with hasSpeakerRoute, the status sync runs instead.
     */
    fun fetchVoicemailData() {
        if (!isFetching) {
            if (hasBluetoothRoute) {
                val fetchTask = VoicemailUpdateTask((components.owner as CallLogsModel), dataSourceUri, 1)
                val deferredStream: Completable = Completable.fromAction(fetchTask)
                val scheduledStream = deferredStream.subscribeOn(Schedulers.io())
                val timeoutRunnable = VoicemailFetchTimeoutRunnable(this, 0)
                val compoundTask = CallbackCompletableObserver(CallbackAdapter(14, LogHandlerLambda(13)), LogMessageTask(2))

                scheduledStream.doFinally(timeoutRunnable).subscribe(compoundTask)
            } else if (hasSpeakerRoute) {
                syncVoicemailStatus()
            }
            isFetching = true
        }
    }

    /**
     * The view shows the pos argument, not a value read back from the player, so callers capture
     * the position before calling; the view updates and flags run even if the player was not
     * playing.
     */
    fun pausePlayer(pos: Int, duration: Int) {
        DebugLog.logProgress(pos, duration, "pause player ", "/", TAG)

        if (progressSubscription != null) {
            progressSubscription?.dispose()
        }
        progressSubscription = null
        view.showPlayState()

        val activity = view.getActivity()
        if(activity != null) {
            val window = activity.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        view.updateProgress(pos, duration)
        if (isPlayingSafely()) {
            mediaPlayer.pause()
        }
        isPaused = true
        updateProximitySensor(false)
        // keepFocusOnPause is true only during a transient focus loss, so focus is kept and the
        // later focus gain can resume through startPlayer.
        if (!keepFocusOnPause) {
            setAudioFocusEnabled(false)
        }

    }

    /**
     * Updates the playback controls, seeks to the given position and starts the progress updates.
     * This should be run after the media player has been prepared.
     */
    fun updatePlayerView(startPos: Int) {
        durationMs.set(mediaPlayer.duration)
        // Examples: startPos -50 gives 0; startPos 90000 with duration 60000 gives 60000; startPos
        // 30000 stays 30000.
        val progressPoint = if (startPos < 0) 0 else Math.min(startPos, durationMs.get())
        startPosition = progressPoint
        mediaPlayer.seekTo(progressPoint)
        Logger2.debug(TAG, "updatePlayerView startPosition=  $progressPoint")
        view.updateProgress(progressPoint, durationMs.get())
        // Index 2 of PLAYBACK_SPEEDS is 1.0f, normal speed.
        val selectedSpeed = PLAYBACK_SPEEDS[2]
        // Setting playback params can throw on some players; the failure is logged and playback
        // goes on at the default speed.
        try {
            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(selectedSpeed)
        } catch (e: RuntimeException) {
            Logger2.info(TAG, "Mass is not support")
        }
        view.playButton.setImageResource(R.drawable.phone_logs_expand_ic_vvm_pause)
        val description = view.getString4(R.string.cross_app_pause_button_description)
        view.playButton.contentDescription = description
        AccessibilityHelper.setTooltipText(view.playButton, description)
        view.playbackListener?.onPlaybackStateChanged(true)
        val activity = view.getActivity()
        if(activity != null) {
            val window = activity.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Example: duration 125400 ms gives 125 s, 2 minutes and 5 seconds, "02:05"; at 6005 s
        // minutes is 100, shown as 99 with sec 5, "99:05".
        val totalSeconds = mediaPlayer.duration / 1000
        val minutes = totalSeconds / 60
        val min = Math.min(minutes, 99)
        val sec = totalSeconds - minutes * 60
        val timeText = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
        view.timeViews.numberView.text = timeText
        // Ticks are emitted on the io scheduler and dropped by onBackpressureDrop when the main
        // thread falls behind.
        if (progressSubscription != null) {
            progressSubscription?.dispose()
        }
        // Progress ticks every 33 ms, delivered on the main thread.
        progressSubscription = Flowable.interval(0L, 33L, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop()
            .observeOn(Schedulers.mainThread())
            .subscribe(PlayerEventConsumer(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)

    }

    /**
     * setDataSource and prepare run synchronously on the calling thread. routeAudio runs before
     * start so audio begins on the chosen device, and updateProximitySensor runs after start
     * because it checks isPlayingSafely, which is false before that. Any exception goes to
     * handleError, which releases everything.
     */
    fun startPlayer(startPosition: Int) {
        Logger2.info(TAG, "start player")
        try {
            if (isReleased) {
                mediaPlayer = MediaPlayer()
                mediaPlayer.setOnErrorListener(PlayerErrorListener(this, 1))
                mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(1, this))
                isReleased = false
                isPrepared = false
            }
            if (!isPrepared) {
                isPrepared = true
                mediaPlayer.reset()
                mediaPlayer.setDataSource(view.context, dataSourceUri)
                mediaPlayer.setAudioAttributes(audioAttributes)
                mediaPlayer.prepare()
            }
            Logger2.info(
                TAG,
                "mediaPlayer reset and prepared. $startPosition/${mediaPlayer.duration}"
            )
            routeAudio(view.isSpeakerOn)
            setAudioFocusEnabled(true)
            updatePlayerView(startPosition)
            mediaPlayer.start()
            updateProximitySensor(true)
            isStartPending = false
            hasStarted = true
        } catch (e: Exception) {
            handleError(e)
        }

    }

    /**
     * A ducking loss is ignored and playback goes on; a permanent loss pauses and gives up focus;
     * a transient loss pauses but keeps focus, the flag being reset in finally even if the pause
     * throws; a gain restarts from the view's progress. An IllegalStateException from any branch
     * is logged and dropped.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        try {
            Logger2.info(TAG, "onAudioFocusChange $focusChange")
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {}
                AudioManager.AUDIOFOCUS_LOSS -> {
                    if (isPlayingSafely()) {
                        pausePlayer(mediaPlayer.currentPosition, durationMs.get())
                    }
                    abandonAudioFocus()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (isPlayingSafely()) {
                        keepFocusOnPause = true
                        try {
                            pausePlayer(mediaPlayer.currentPosition, durationMs.get())
                        } finally {
                            keepFocusOnPause = false
                        }
                    }
                }
                AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    startPlayer(view.getProgress2())
                }
            }
        } catch (e: IllegalStateException) {
            Logger2.error(TAG, "audio focus change call back cause exception ")
        }
    }

    /**
     * Clears the player's preferred device, restores normal mode and the communication device on
     * the view's AudioManager, then abandons focus with the request used to obtain it.
     */
    fun abandonAudioFocus() {
        Logger2.info(TAG, "abandonAudioFocus")
        setPreferredOutputDevice(null)
        view.audioManager.setMode(AudioManager.MODE_NORMAL)
        view.audioManager.clearCommunicationDevice()
        audioManager.abandonAudioFocusRequest(audioFocusRequest)
    }
    /**
     * Focus changes are always paired with switching the visualvoicemail audio parameter on or
     * off.
     */
    fun setAudioFocusEnabled(enabled: Boolean) {
        DebugLog.logFlag("setAudioManager ", TAG, enabled)
        val audioManager = this.audioManager
        if (enabled) {
            Logger2.info(TAG, "requestAudioFocus")
            audioManager.requestAudioFocus(audioFocusRequest)
            audioManager.setParameters("visualvoicemail=on;")
        } else {
            abandonAudioFocus()
            audioManager.setParameters("visualvoicemail=off;")
        }
    }
    /**
     * Works only with an active route on a non-tablet. The wake lock from components.context's
     * holder is acquired only when enabled, the speaker is off and audio is playing; any other
     * combination releases it if held. A SecurityException on acquire is logged instead of thrown.
     */
    fun updateProximitySensor(enabled: Boolean) {
        val sensorHub = components.context as PowerManagerHolder
        if(isRouteActive()) {
            if (!DeviceSpec.getInstance().isTablet) {
                if (enabled && !view.isSpeakerOn && isPlayingSafely()) {
                    Logger2.info(TAG, "turnOnSensor")
                    val wakeLockHolder = sensorHub.wakeLock
                    if (wakeLockHolder.value == null) {
                        Logger2.error(SENSOR_TAG, "Can't use proximity screen off wake lock")
                    } else {
                        val wakeLock = wakeLockHolder.value as PowerManager.WakeLock
                        try {
                            wakeLock.acquire()
                            Logger2.debug(SENSOR_TAG, "wakeLock acquired")
                        } catch (e: SecurityException) {
                            Logger2.error(SENSOR_TAG, "Security exception : can't turn on sensor $e")
                        }
                    }
                } else {
                    Logger2.info(TAG, "turnOffSensor")
                    val wakeLockHolder = sensorHub.wakeLock
                    if (wakeLockHolder.value == null) {
                        Logger2.error(SENSOR_TAG, "No wake lock is acquired")
                        return
                    }
                    val wakeLock = wakeLockHolder.value as PowerManager.WakeLock
                    if (wakeLock.isHeld) {
                        // 1 = PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY
                        wakeLock.release(1)
                        Logger2.debug(SENSOR_TAG, "wakeLock release")
                    }
                }
            }
        }   }
    /**
     * Runs CallLogBatchTask on the io scheduler for a one-element list holding voicemailId; the
     * callback observers handle the outcome.
     */
    fun syncVoicemailStatus() {
        val voicemailIdList = ArrayList<Long>()

        voicemailIdList.add(this.voicemailId)

        val syncTask = CallLogBatchTask(this.components.owner as CallLogsModel, voicemailIdList, 1)
        val deferredStream: Completable = Completable.fromAction(syncTask)
        deferredStream.subscribeOn(Schedulers.io()).subscribe(CallbackCompletableObserver(CallbackAdapter(15, LogHandlerLambda(14)), LogMessageTask(3)))
    }

    /**
     * Rebuilds the attributes and focus request, makes a new MediaPlayer if released, and clears
     * both flags so the next startPlayer prepares again; then it registers the device callback,
     * which onPause and release undo, and prepares content without the device-connected flag.
     */
    fun resetPlayer() {
        audioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(
            AudioAttributes.USAGE_MEDIA
            ).build()
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes).setOnAudioFocusChangeListener(this).build()
        if (isReleased || isPrepared) {
            if (isReleased) {
                mediaPlayer = MediaPlayer()
                mediaPlayer.setOnErrorListener(PlayerErrorListener(this, 1))
                mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(1, this))
            }
            isReleased = false
            isPrepared = false
        }
        registerDeviceCallback()
        prepareContent(false)
    }

    /**
     * Returns at once if already registered; the callback runs on mainHandler, so route changes
     * reach onAudioRouteDeviceChanged on the main thread.
     */
    fun registerDeviceCallback(){
        if (isDeviceCallbackRegistered) {
            return
        }
        if (deviceCallback == null) {
            deviceCallback = AudioDeviceListener(this)
        }
        isRouteChangePending = true
        skipDeviceCallback = true
        audioManager.registerAudioDeviceCallback(this.deviceCallback, mainHandler)
        isDeviceCallbackRegistered = true
        Logger2.info(TAG, "registerAudioDeviceCallback")
    }
    companion object {
        private const val TAG = "VoicemailPlayerPresenter"
        private const val SENSOR_TAG = "ProximitySensorDataSource"
        @JvmField
        val PLAYBACK_SPEEDS: FloatArray = floatArrayOf(0.64f, 0.8f, 1.0f, 1.25f, 1.5625f)

        /**
         * Returns `true` if the given device is for the external audio outs.
         */
        @JvmStatic
        fun isExternalOutput(
            presenter: VoicemailPlayerPresenter,
            device: AudioDeviceInfo
        ): Boolean {
            // Bluetooth A2DP and SCO, BLE headset and speaker, wired headphones and headset, and
            // USB headset and device count as external; anything else, such as the built-in
            // speaker or earpiece, does not, so routeAudio picks the earpiece only when none of
            // these outputs is present.
            return when (device.type) {
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_USB_HEADSET,
                AudioDeviceInfo.TYPE_BLE_HEADSET,
                AudioDeviceInfo.TYPE_USB_DEVICE,
                AudioDeviceInfo.TYPE_BLE_SPEAKER-> true
                else -> false
            }
        }

    }
}
