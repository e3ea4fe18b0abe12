/*
 * Hosts a voicemail or recorded-message player inside a ConstraintLayout and keeps one
 * VoicemailPlayerView and one VoicemailPlayerPresenter across the items it plays. Callers hand it
 * VoicemailPlayerData through updateVoicemail, and startPlayback builds that data from row
 * options. The layout creates the view or reapplies options to it, builds the presenter on first
 * use, copies the data's flags into the presenter and resets it. voicemailUri is the shared state:
 * it turns a repeat call for the same item into a no-op and decides in stopPlayback whether the
 * presenter is released.
 */
package com.samsung.android.dialer.voicemail

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.Logger2
import app.delegate.CallMessageController
import app.factory4.DecorationFlags
import app.provider2.ServiceFactory
import decorator.Decorator
import tv.ProviderFactory
import app.text.DebugLog
import app.playback.PlaybackCallback
import app.ui2.DialerUiUtils
import app.ui2.PermissionUtils
import app.calllog.util.AppUtils as ViewUtils
import app.views.VoicemailPlayerView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import voicemail.VoicemailPlayerPresenter
import voicemail.player.VoicemailPlayerData

class VoicemailPlayerLayout(
    private val context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Uri of the loaded item. updateVoicemail sets it and every stopPlayback clears it to null, so
     * after a stop the same uri is loaded again instead of skipped.
     */
    private var voicemailUri: Uri? = null

    /**
     * Built once, on the first updateVoicemail that passes the same-uri check, and kept
     * afterwards. stopPlayback may release it but never clears this field.
     */
    var presenter: VoicemailPlayerPresenter? = null
        private set

    var playerView: VoicemailPlayerView? = null
        private set

    /**
     * The call-history rows' entry (HistoryAdapter, FenmeVanInfoViewHolder): the player data is
     * built from the row's options, with no call id (neither caller has one). The log listener the
     * rows pass (ContactsHelper's playback log, event 110/1225) is what the data's own tracker
     * already sends (logBackgroundToggle), so the data keeps its default tracker.
     */
    fun startPlayback(
        uri: Uri?,
        startImmediately: Boolean,
        isVoicemail: Boolean,
        isFenmeVanVoiceMessage: Boolean,
        isAnsweringMessage: Boolean,
        filePath: String?,
        logListener: app.contacts5.ContactsHelper
    ) {
        Logger2.debug(TAG, "startPlayback ${logListener.kind}")
        updateVoicemail(
            VoicemailPlayerData(
                uri = uri,
                startPlayingImmediately = startImmediately,
                isVoicemail = isVoicemail,
                isFenmeVanVoiceMessage = isFenmeVanVoiceMessage,
                isAnsweringMessage = isAnsweringMessage,
                filePath = filePath,
                callId = -1L
            )
        )
    }

    /**
     * Does nothing until the first updateVoicemail has created the view.
     */
    fun setVoicemailPlayEventListener(voicemailPlayEventListener: PlaybackCallback) {
        playerView?.playbackListener = voicemailPlayEventListener
    }

    /**
     * Loads one item: it returns early if the item is already loaded, otherwise it prepares the
     * view and speaker button, ensures the presenter exists, asks for the voicemail permission if
     * missing, then pushes the data's flags to the presenter and resets it.
     */
    fun updateVoicemail(data: VoicemailPlayerData) {
        val dataPath = data.uri
        val startImmediately = data.isStartPlayingImmediately
        val startCall = data.isVoicemail
        val isFenmeVanMessage = data.isFenmeVanVoiceMessage
        val usingVoiceAnswerOption = data.isAnsweringMessage
        val isRecordedCall = data.isOnDeviceVoicemail

        val logSb = StringBuilder()
        logSb.append("startImmediately ")
            .append(startImmediately)
            .append(", isVoicemail ")
            .append(startCall)
            .append(", isFenmeVanVoiceMessage ")
            .append(isFenmeVanMessage)
            .append(", isAnsweringMessage ")
            .append(usingVoiceAnswerOption)
            .append(", isOnDeviceVoicemail ")
            .append(isRecordedCall)
            .append(", view ")
            .append(playerView)
            .append(", presenter ")
            .append(presenter)
        Logger2.debug(TAG, logSb.toString())

        // Returns early only when a presenter exists and the stored uri is non-null and equal to
        // the new one; the new data's flags and options are then ignored. A null new uri never
        // matches.
        if (presenter != null) {
            voicemailUri?.let {
                if (it == dataPath) {
                    // Same voicemail - continue playback state
                    Logger2.debug(TAG, "same voicemail uri.. continue playing")
                    return
                }
            }
        }

        if (playerView == null) {
            playerView = VoicemailPlayerView(context, this, data)
        } else {
            playerView?.applyOptions(data)
        }

        voicemailUri = dataPath
        playerView?.let { view ->
            view.isRecordedCall = isRecordedCall
            val layout = view.playerLayout
            // The speaker button is hidden when there is no earpiece, or when the item is not new,
            // not an answering message and not a recorded call. For example, hasEarpiece with
            // isNew shows it, while no earpiece hides it whatever the flags.
            if ((!view.isNew && !view.isAnsweringMessage && !isRecordedCall) || !view.hasEarpiece) {
                view.speakerButton?.visibility = View.GONE
            } else {
                // The shown button is stored as the view's speakerButton, which the hide branch
                // above reads on later calls.
                val speakerBtn = layout.findViewById<ImageView>(R.id.playback_speakerphone).apply {
                    visibility = View.VISIBLE
                }
                view.speakerButton = speakerBtn
            }

            view.filePath = data.localFilePath

            // The new presenter is set on both the view and its lazyHolder, so both reach the same
            // instance.
            if (presenter == null) {
                presenter = VoicemailPlayerPresenter(
                    view,
                    // The player's components (kind 17): proximity wake lock holder, telephony
                    // model, voicemail observer and call logs model, from their factories.
                    CallMessageController(17).apply {
                        this.context = Decorator.decorate(DecorationFlags(20))
                        this.store = Decorator.decorate(ServiceFactory(3))
                        this.extra = Decorator.decorate(DecorationFlags(23))
                        this.owner = Decorator.decorate(ProviderFactory(24))
                    }
                ).also {
                    view.presenter = it
                    val holder = view.lazyHolder
                    holder.target = it
                }
            }

            // If the permission is missing, the request screen starts only when a host activity is
            // found. Loading continues either way without waiting for the result.
            val requiredPermissions = arrayOf("com.android.voicemail.permission.ADD_VOICEMAIL")
            if (!PermissionUtils.hasAllPermissions(context, requiredPermissions)) {
                ViewUtils.findHostActivity(this)?.let { activity ->
                    RequestPermissionsActivity.startIfNeeded(
                        activity,
                        requiredPermissions,
                        context.getString(R.string.dialer_app_name)
                    )
                }
            }

            // A null uri becomes Uri.EMPTY. The flags land on the fields as written here
            // (isVoicemail on hasBluetoothRoute, isAnsweringMessage on hasWiredRoute,
            // isOnDeviceVoicemail on hasSpeakerRoute), and all are set before resetPlayer is
            // called.
            presenter?.apply {
                dataSourceUri = dataPath ?: Uri.EMPTY
                isStartPending = startImmediately
                hasBluetoothRoute = startCall
                hasWiredRoute = usingVoiceAnswerOption
                hasSpeakerRoute = isRecordedCall
                playbackTracker = data.saLogEventListener
                voicemailId = data.callId
                resetPlayer()
            }
        }
    }

    /**
     * Any state other than VISIBLE pauses playback. Becoming visible re-registers the device
     * callback unless the presenter is released.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        DebugLog.logValue("onVisibilityChanged ", visibility, TAG)
        if (visibility != View.VISIBLE) {
            presenter?.onPause()
        } else {
            presenter?.run {
                if (!isReleased) {
                    registerDeviceCallback()
                }
            }
        }
    }

    /**
     * Besides pausing, leaving the window turns the speaker button off, returns AudioManager to
     * MODE_NORMAL and clears the communication device.
     */
    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        DebugLog.logValue("onWindowVisibilityChanged ", visibility, TAG)
        if (visibility != View.VISIBLE) {
            playerView?.apply {
                updateSpeakerButton(false)
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.clearCommunicationDevice()
            }
            presenter?.onPause()
        } else {
            presenter?.run {
                if (!isReleased) {
                    registerDeviceCallback()
                }
            }
        }
    }

    fun stopPlayback(dataPath: Uri?) {
        val hasStopPath = dataPath != null
        val hasCurrentUri = voicemailUri != null
        val uriMismatch = voicemailUri.toString() != dataPath?.toString()

        Logger2.debug(TAG, "stop ${hasStopPath} ${hasCurrentUri} ${uriMismatch}")
        presenter?.let { p ->
            p.onPause()
            if (voicemailUri != null && voicemailUri.toString() != dataPath?.toString()) {
                if (!p.isReleased) {
                    // Only a playing player is stopped and gives up audio focus. Keep-screen-on is
                    // cleared whenever the presenter is not yet released.
                    if (p.isPlaying()) {
                        Logger2.debug("VoicemailPlayerPresenter", "mediaPlayer stop")
                        p.mediaPlayer.stop()
                        p.abandonAudioFocus()
                    }
                    p.view.apply {
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
                p.release()
            }
        }
        playerView?.updateSpeakerButton(false)
        voicemailUri = null
    }

    /**
     * After the next layout, the first time text is shown only on the default display and only
     * when the root view is at least the tight-window threshold wide. A null display counts as not
     * default, so the text is hidden.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        Logger2.debug(TAG, "onSizeChanged")
        playerView?.apply {
            Logger2.debug("VoicemailPlayerView", "hideDurationTextIfRequired")
            val textView = timeViews.first
            DialerUiUtils.runAfterLayout(textView) {
                val display = textView.display
                val isTightWindow = textView.rootView.width < textView.resources.getDimension(R.dimen.window_form_factor_width_tight_threshold)
                val shouldShow = display?.displayId == Display.DEFAULT_DISPLAY && !isTightWindow
                textView.visibility = if (shouldShow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    companion object {
        private const val TAG = "VoicemailPlayerLayout"
    }
}

// The player data names its start flag and local file path this way.
private val VoicemailPlayerData.isStartPlayingImmediately: Boolean
    get() = startPlayingImmediately

private val VoicemailPlayerData.localFilePath: String?
    get() = filePath

// The presenter's guarded MediaPlayer.isPlaying.
private fun VoicemailPlayerPresenter.isPlaying(): Boolean = isPlayingSafely()

// The player view's host activity (VoicemailPlayerView.getActivity()).
private val VoicemailPlayerView.activity: android.app.Activity?
    get() = getActivity()

// The first of the player's two time texts.
private val app.views.TextViewPair.first: android.widget.TextView
    get() = nameView
