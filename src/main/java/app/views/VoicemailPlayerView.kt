/*
 * Drives the voicemail player panel. It reads flags from VoicemailPlayerData, shows or hides the
 * delete button, and keeps the play button, seek bar, time texts, error text and speaker button in
 * step with playback. Each view and the AudioManager is looked up only on first access through
 * PlayerViewProvider lazies, so playerLayout must already contain them. The caller feeds position
 * updates through updateProgress and play-state changes through showPlayState, which also notifies
 * playbackListener. A delete click opens an anchored confirmation dialog built in the companion,
 * which needs presenter to be assigned first.
 */
package app.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SeslSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.callhistory.ClickDispatcher
import app.calls.ui.DialogButtonClickListener
import app.callhistory.history.ActionClickListener2
import app.dialer.dialog.LayoutChangeDispatcher
import app.ui2.DismissListener
import app.parcel4.AccessibilityHelper
import app.calllog.util.AppUtils
import app.factory3.CommonUtils
import app.common.util.DataUsageUtils
import app.text.DebugLog
import playback.PlayerView
import app.playback.PlaybackCallback
import voicemail.VoicemailPlayerPresenter
import mediautil.ImageCacheStore
import voicemail.player.VoicemailPlayerData
import dialer.presenter.MultiTypeHolder
import java.io.File
import java.nio.file.Paths
import com.samsung.android.sem.semSetAnchor

class VoicemailPlayerView(
    context: Context,
    playerLayout: VoicemailPlayerLayout,
    data: VoicemailPlayerData
) : PlayerView {
    /**
     * May stay null, in which case showPlayState only updates the button.
     */
    var playbackListener: PlaybackCallback? = null
    /**
     * Never set in this class. onDeleteClicked reads its playbackTracker, so it must be assigned
     * before the first delete click.
     */
    lateinit var presenter: VoicemailPlayerPresenter
    /**
     * These three flags are set by applyOptions from the data, and onDeleteClicked uses them to
     * pick the dialog message.
     */
    var isNew: Boolean = false
    var isAnsweringMessage: Boolean = false
    var isRecordedCall: Boolean = false
    var isPaused: Boolean = false
    /**
     * showErrorWithNomediaHint looks for a .nomedia file in this file's folder. It skips that
     * check when the path is null or empty.
     */
    var filePath: String? = null
    val playerLayout: VoicemailPlayerLayout = playerLayout
    val context: Context = context
    var isSpeakerOn: Boolean = false
    /**
     * Optional. When it is null, updateSpeakerButton still records isSpeakerOn.
     */
    var speakerButton: ImageView? = null
    /**
     * Each lazy looks its object up on first read and returns the same instance afterwards.
     */
    val seekBarLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 0))
    val playButtonLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 1))
    val timeTextsLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 2))
    val errorTextLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 3))
    val containerLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 4))
    val lazyHolder: MultiTypeHolder = MultiTypeHolder(13)
    val audioManagerLazy: Lazy<Any?> = DataUsageUtils.createLazy(PlayerViewProvider(this, 5))
    /**
     * True only when the device scan in init finds an output device of type 1.
     */
    val hasEarpiece: Boolean

    /**
     * This block runs after the property initializers above it, so playerLayout, context and the
     * lazies are already set when it calls getActivity, applyOptions and audioManager.
     */
    init {
        Logger2.logInfo(
            "VoicemailPlayerView",
            "activityReference= " + getActivity() + ", context= " + context + ", playerLayout= " + playerLayout
        )
        applyOptions(data)
        // Scans getDevices(2) and stops at the first device whose type is 1. If the loop reaches
        // the end, it logs that there is no receiver and hasEarpiece stays false.
        val devices: Array<AudioDeviceInfo> = audioManager.getDevices(2)
        var hasEarpiece = false
        var index = 0
        while (true) {
            if (index >= devices.size) {
                Logger2.logInfo("VoicemailPlayerView", "Device has no audio receiver")
                break
            } else if (devices[index].type == 1) {
                hasEarpiece = true
                break
            } else {
                index++
            }
        }
        this.hasEarpiece = hasEarpiece
        // The panel starts in the play state: the button is described and announced as start, and
        // the error text is hidden.
        playButton.setContentDescription(
            getString4(R.string.cross_app_start_button_description)
        )
        AccessibilityHelper.announce(
            playButton,
            getString4(R.string.cross_app_start_button_description)
        )
        errorText.visibility = View.GONE
    }

    /**
     * Used when playback cannot continue: the button stops responding and the seek bar is reset to
     * 0 and locked.
     */
    fun disableControls() {
        playButton.isEnabled = false
        seekBar.progress = 0
        seekBar.isEnabled = false
    }

    /**
     * Prefers the activity hosting the layout, then the context if it is an Activity. A null
     * result means no dialog can be shown, and onDeleteClicked stops there.
     */
    fun getActivity(): Activity? {
        val activity = AppUtils.findHostActivity(
            playerLayout
        )
        return if (activity == null) {
            val context = context
            if (context is Activity) {
                context
            } else {
                null
            }
        } else {
            activity
        }
    }

    val audioManager: AudioManager
        get() = audioManagerLazy.value as AudioManager

    fun getProgress2(): Int {
        return seekBar.progress
    }

    val seekBar: SeslSeekBar
        get() = seekBarLazy.value as SeslSeekBar

    val errorText: TextView
        get() = errorTextLazy.value as TextView

    val playButton: ImageView
        get() = playButtonLazy.value as ImageView

    fun getString4(id: Int): String {
        return context.getString(id)
    }

    val timeViews: TextViewPair
        get() = timeTextsLazy.value as TextViewPair

    /**
     * Shows the playback error. If the file's folder holds a .nomedia file on a resolvable volume,
     * it also shows a toast naming that folder.
     */
    fun showErrorWithNomediaHint() {
        disableControls()
        errorText.text = getString4(R.string.voicemail_playback_error)
        errorText.visibility = View.VISIBLE
        val str: String = filePath ?: ""
        if (str.isNotEmpty()) {
            // For filePath /storage/emulated/0/Voicemail/a.amr, the parent
            // /storage/emulated/0/Voicemail is the folder checked for .nomedia.
            val parent: String = Paths.get(str).getParent().toString()
            val nomediaPath: String = CommonUtils.concatTwo(parent, "/.nomedia")
            Logger2.logDebug(
                "DialerUtil",
                "File path:" + str + ", nomedia path :" + nomediaPath
            )
            var nomediaExist: String? = null
            if (File(nomediaPath).exists()) {
                Logger2.logInfo("DialerUtil", ".nomedia is exist.")
                val storageManager: StorageManager = Logger2.getContext()
                    .getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val storageVolume: StorageVolume? =
                    storageManager.getStorageVolume(File(parent))
                // The volume root is replaced by a readable label. Roots containing
                // /storage/emulated/ become the internal_storage string and all others the sdcard
                // string, so /storage/emulated/0/Voicemail is shown as that label followed by
                // /Voicemail.
                if (!(storageVolume == null || storageVolume.getDirectory() == null)) {
                    val dirPath: String = storageVolume.getDirectory().toString()
                    Logger2.logDebug("DialerUtil", "Dir Path: " + dirPath)
                    nomediaExist = parent.replace(
                        dirPath, (if (dirPath.contains(
                                "/storage/emulated/"
                            )
                        ) Logger2.getContext().getResources()
                            .getString(R.string.internal_storage)
                        else Logger2.getContext().getResources()
                            .getString(R.string.sdcard))
                    )
                } else {
                    Logger2.logDebug(
                        "DialerUtil",
                        "Storage volume or storage volume directory is null."
                    )
                }
            }
            // The toast appears only when the label replacement ran. A missing .nomedia file or an
            // unresolved volume leaves nomediaExist null.
            if (!(nomediaExist == null || nomediaExist.isNullOrEmpty())) {
                val context: Context = context
                Toast.makeText(
                    context, (context.getString(
                        R.string.nomedia_delete_toast,
                        nomediaExist
                    )), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Returns the button to the play icon and announces it assertively, then reports false to the
     * listener if one is set.
     */
    fun showPlayState() {
        playButton.setImageResource(R.drawable.phone_logs_expand_ic_vvm_play)
        val playDescription: String = getString4(R.string.cross_app_start_button_description)
        playButton.setContentDescription(playDescription)
        AccessibilityHelper.announce(playButton, playDescription)
        playButton.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE)
        if (playbackListener != null) {
            playbackListener!!.onPlaybackStateChanged(false)
        }
    }

    /**
     * Negative progress becomes 0, and progress past the duration raises the duration to match.
     * For example, progress 75000 with duration 60000 sets both the bar maximum and the shown
     * duration to 75000.
     */
    fun updateProgress(progress: Int, duration: Int) {
        var progress: Int = progress
        var duration: Int = duration
        if (progress <= 0) {
            progress = 0
        }
        if (progress >= duration) {
            duration = progress
        }
        // setMax is called only when the maximum actually changes.
        if (seekBar.getMax() != duration) {
            seekBar.setMax(duration)
        }
        seekBar.setProgress(progress)
        val args = arrayOfNulls<Any>(2)
        args[0] = ImageCacheStore.formatTime(context, progress)
        val context: Context = context
        args[1] = ImageCacheStore.formatTime(context, duration)
        (containerLazy.value as ConstraintLayout).contentDescription =
            context.resources.getString(R.string.player_seek_bar_time, *args)
        val positionPair: TextViewPair = timeViews
        // Times are in milliseconds and shown as mm:ss with minutes capped at 99. 75000 ms gives
        // 01:15, while 6030000 ms gives 99:30, because the seconds come from the uncapped minutes.
        val progressSeconds = progress / 1000
        val progressMinutes = progressSeconds / 60

        val progressText: String = String.format(
            "%02d:%02d",
            if (progressMinutes > 99) 99 else progressMinutes,
            (progressSeconds - progressMinutes * 60)
        )
        // nameView is the position text and numberView the duration text, as paired by
        // PlayerViewProvider index 2.
        positionPair.nameView.setText(progressText)

        val durationPair: TextViewPair = timeViews
        val durationSeconds = duration / 1000
        val durationMinutes = durationSeconds / 60

        val durationText: String = String.format(
            "%02d:%02d",
            if (durationMinutes > 99) 99 else durationMinutes,
            (durationSeconds - durationMinutes * 60)
        )
        durationPair.numberView.setText(durationText)
    }


    /**
     * isNew comes from isVoicemail and isRecordedCall from isOnDeviceVoicemail. The delete button
     * is shown and wired only when isFenmeVanVoiceMessage is false; otherwise its visibility is
     * left as the layout sets it.
     */
    fun applyOptions(data: VoicemailPlayerData) {
        isNew = data.isVoicemail
        val isFenmeVanVoiceMessage: Boolean = data.isFenmeVanVoiceMessage
        isAnsweringMessage = data.isAnsweringMessage
        isRecordedCall = data.isOnDeviceVoicemail
        if (!isFenmeVanVoiceMessage) {
            val layout = this.playerLayout
            val deleteButton = layout.findViewById<View>(R.id.delete_button) as ImageView
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener(
                ClickDispatcher(
                    24,
                    this,
                    layout
                )
            )
        }
    }

    /**
     * Always resets the icon and tints it with speaker_on or speaker_off. With no speakerButton,
     * only isSpeakerOn changes.
     */
    fun updateSpeakerButton(isOn: Boolean) {
        DebugLog.logFlag(
            "set speaker button color ",
            "VoicemailPlayerView",
            isOn
        )
        isSpeakerOn = isOn
        speakerButton?.setImageResource(R.drawable.phone_logs_expand_ic_speaker)

        val button = speakerButton
        if (button != null) {
            val customColors: Int = if (isOn) R.color.speaker_on else R.color.speaker_off
            button.imageTintList = context.getColorStateList(customColors)
        }
    }

    companion object {
        @JvmStatic
        fun setPopupAnchor(alertDialog: AlertDialog, anchor: View) {
            alertDialog.semSetAnchor(anchor)
        }

        @JvmStatic
        fun onDeleteClicked(
            playerView: VoicemailPlayerView,
            layout: VoicemailPlayerLayout,
            anchor: View
        ) {
            val isNew: Boolean = playerView.isNew
            val isAnsweringMessage: Boolean = playerView.isAnsweringMessage
            Logger2.logInfo(
                "VoicemailPlayerView",
                "VVM delete icon onClick"
            )
            playerView.presenter.playbackTracker.trackDeleteClicked()
            val myLayout: View = (playerView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.custom_dialog_layout,
                null
            )
            myLayout.setFocusable(false)
            // New or recorded-call items use the voicemail text, answering messages use the
            // answering text, and anything else uses the recorded-call text. For example, isNew
            // false, isRecordedCall false and isAnsweringMessage true gives the answering message.
            val messageResmessage: Int = if (isNew || playerView.isRecordedCall) {
                R.string.voicemail_playback_delete_dialog_message
            } else if (isAnsweringMessage) {
                R.string.answering_message_playback_delete_dialog_message
            } else {
                R.string.recorded_call_playback_delete_dialog_message
            }

            myLayout.requireViewById<TextView>(R.id.custom_dialog_warning_textview).setText(messageResmessage)
            // With no activity the dialog is not shown, although the click has already been
            // tracked and the layout inflated.
            val host = playerView.getActivity() ?: return
            val dialogBuilder = AlertDialog.Builder(
                host,
                R.style.Dialer_Theme_DayNight_Dialog_Alert
            )
            dialogBuilder.setView(myLayout)
            dialogBuilder.setNegativeButton(R.string.cancel, DialogButtonClickListener(8))
            dialogBuilder.setPositiveButton(R.string.ok, ActionClickListener2(playerView, layout, anchor, isNew))
            val create: Dialog = dialogBuilder.create()
            // The dialog is anchored to the delete view, a layout listener is added to that view,
            // and the dismiss listener receives both the anchor and that listener.
            val anchorViewLayoutListener = LayoutChangeDispatcher(23, create)
            val dismissListener = DismissListener(3, anchor, anchorViewLayoutListener)
            create.semSetAnchor(anchor)
            anchor.addOnLayoutChangeListener(anchorViewLayoutListener)
            create.setOnDismissListener(dismissListener)
            create.show()
        }
    }
}

/**
 * The delete click of the player's overflow. The player's usage logger (kind 12) has no event for
 * it, so the click is written to the app log only.
 */
private fun app.drawable.badge.LetterTileImageProvider.trackDeleteClicked() {
    Logger2.info("VoicemailPlayerView", "delete clicked")
}
