/*
 * Binds a voicemail player layout to its controls: a seek bar with two time labels, a delete icon,
 * an optional delete button and, for visual or carrier voicemail on a device with an output of
 * type 1, a speaker button. The constructor finds these views, wires listeners and sets
 * accessibility text. Later calls reuse the lazily found views. The presenter field is lateinit,
 * so it must be set before onDeleteIconClick runs, because that method calls it first. Playback
 * state comes in through updateProgress and the speaker methods, while showStorageWarning and
 * disableControls grey the controls out.
 */
package app.calls.ui2
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.storage.StorageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SeslSeekBar
import app.calls.ui.CallItemHelper
import app.calls.ui.DialogButtonClickListener
import app.clicks.DispatchingClickListener
import app.Logger2
import app.dialer.listeners2.MultiKeyListener
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.voicemail.player.VoicemailPlayerPresenter
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.nio.file.Paths
import settings.SettingsToggleListener
import settings.VoicemailViewHost
import app.parcel4.AccessibilityHelper
import app.dialer.ActionMode2
import app.search.result.ClickListener
import com.samsung.android.sem.semSetAnchor

class VoicemailPlayerView(
    private val context: Context,
    playerLayout: View,
    private val isVisualVoicemail: Boolean,
    hideDeleteIcon: Boolean,
    private val isCarrierVoicemail: Boolean
) : VoicemailViewHost {
    /**
     * The activity reference
     */
    private val activity = context as Activity

    private val playerState = CallItemHelper(5)

    /**
     * The player presenter
     */
    lateinit var presenter: VoicemailPlayerPresenter

    /**
     * Non-null indicates speaker available, exists for both visual voicemail and carrier voicemail
     */
    private var speakerIcon: ImageView? = null

    /**
     * Last state passed to setSpeakerIconColor; it is stored even when no speaker icon exists.
     */
    var speakerOn = false
    /**
     * Player callback to communicate voicemail state changes
     */
    var playerCallback: SettingsToggleListener? = null
    /**
     * Assigned once in init. Together with the voicemail kind, it decides whether speakerIcon is
     * looked up at all.
     */
    private val hasAudioReceiver: Boolean

    var flagN = false
    var flagM = false
    var speakerChanged = false
    var filePath: String? = null
    /**
     * Each view is looked up on first access and then cached; the delete icon lookup throws at
     * that first access if the layout has no such view.
     */
    private val seekBarHolder = lazy { playerLayout.findViewById<SeslSeekBar>(R.id.seekBar) }
    private val deleteIconHolder = lazy { playerLayout.findViewById<ImageView>(R.id.deleteIcon)!! }
    /**
     * updateProgress writes the elapsed time into labelView and the total time into valueView.
     */
    private val viewHolderLazy =
        lazy { TextViewPair(playerLayout.findViewById(R.id.timeLabel), playerLayout.findViewById(R.id.totalTime)) }

    companion object {
        /**
         * Cancels the presenter's position ticker before the dialog is built. It then inflates a
         * spinner dialog whose title depends on the voicemail kind and shows it anchored to
         * anchorView.
         */
        fun onDeleteIconClick(
            playerView: VoicemailPlayerView,
            playerLayout: View,
            anchorView: View
        ) {
            Logger2.info("VoicemailPlayerView", "VVM delete icon onClick")
            playerView.presenter.cancelPositionTicker()
            val context = playerView.context

            val layoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
            val view: View = layoutInflater.inflate(R.layout.dialog_with_spinner, null)
            view.isFocusable = false
            val isVisualVoicemail = playerView.isVisualVoicemail
            // When both flags are set, the visual voicemail header takes priority over the carrier
            // header.
            val titleRes = when {
                isVisualVoicemail -> R.string.visual_voicemail_delete_header
                playerView.isCarrierVoicemail -> R.string.carrier_voicemail_delete_header
                else -> R.string.voicemail_delete_header
            }
            val textView: TextView = view.findViewById<TextView>(R.id.itemName)!!
            textView.setText(titleRes)

            val dialogBuilder = DialogBuilder(context, R.style.AppTheme_AlertDialog)
            dialogBuilder.setCustomView(view)
            dialogBuilder.setNegativeButtonRes(R.string.button_cancel, DialogButtonClickListener(8))
            // Confirming hands the player view, layout, anchor and visual flag to ClickListener;
            // cancelling uses a separate listener.
            dialogBuilder.setPositiveButtonRes(
                R.string.delete_genereic_label,
                ClickListener(playerView, playerLayout, anchorView, isVisualVoicemail)
            )

            val builtDialog = dialogBuilder.build()
            // One listener instance is both registered for the anchor's layout changes and wrapped
            // into the dismiss listener, so both hooks share the same object.
            val dispatchingLayoutChangeListener = DispatchingLayoutChangeListener(7, builtDialog)
            val wrappedDismissListener = ActionMode2(anchorView, dispatchingLayoutChangeListener, 0)

            // The anchor is set before show() so the dialog is positioned against anchorView when
            // it first appears.
            builtDialog.semSetAnchor(anchorView)
            anchorView.addOnLayoutChangeListener(dispatchingLayoutChangeListener)
            builtDialog.setOnDismissListener(wrappedDismissListener)
            builtDialog.show()

        }

        fun anchorDialog(alertDialog: AlertDialog, anchor: View) {
            alertDialog.semSetAnchor(anchor)
        }
    }

    /**
     * Apply a grey effect to the controls
     */
    fun disableControls() {
        // Only the delete icon is disabled here, not the delete button; the seek bar is reset to 0
        // before it is disabled.
        deleteIcon.isEnabled = false
        seekBar.progress = 0
        seekBar.isEnabled = false
    }

    fun getProgress2(): Int {
        return seekBar.progress
    }


    val seekBar: SeslSeekBar
        get() = seekBarHolder.value

    /**
     * Returns handle to the delete icon
     */
    val deleteIcon: ImageView
        get() = deleteIconHolder.value

    fun resolveString(id: Int): String {
        return context.getString(id)
    }

    val viewHolder: TextViewPair
        get() = viewHolderLazy.value

    /**
     * Show voicemail list storage warning
     */
    fun showStorageWarning() {
        disableControls()
        viewHolder.labelView.text =
            activity.resources.getString(R.string.voicemail_storage_warning_setting_title)
        // With no path, no storage name can be derived, so only the warning label changes and no
        // toast appears.
        if (filePath == null || filePath!!.isEmpty()) {
            return
        }
        // For "/storage/emulated/0/Voicemail/a.amr" the parent is "/storage/emulated/0/Voicemail",
        // and ".nomedia" is joined onto it by ModelNameUtils.concatStrings.
        val noMediaPathParent = Paths.get(filePath).parent.toString()
        val noMediaPath = ModelNameUtils.concatStrings(noMediaPathParent, "/.nomedia")
        Logger2.debug("DialerUtil", "File path:$filePath, nomedia path :$noMediaPath")
        val noMediaFile = File(noMediaPath)
        var noMediaStorageType: String? = null
        // A storage name is derived, and the toast shown, only when the .nomedia file is present.
        if (noMediaFile.exists()) {
            Logger2.info("DialerUtil", ".nomedia is exist.")
            val storageService =
                Logger2.getAppContext().getSystemService("storage") as StorageManager?
            val storageVolume = storageService!!.getStorageVolume(File(noMediaPathParent))
            if (storageVolume != null && storageVolume.directory != null) {
                val storagePath = storageVolume.directory.toString()
                Logger2.debug("DialerUtil", "Dir Path: $storagePath")
                // With volume directory "/storage/emulated/0", the parent above becomes the
                // internal storage label followed by "/Voicemail". Any path not containing
                // "/storage/emulated/" gets the SD card label instead.
                noMediaStorageType = noMediaPathParent.replace(
                    storagePath,
                    Logger2.getAppContext()
                        .resources.getString(if (storagePath.contains("/storage/emulated/")) R.string.internal_storage_phone else R.string.sd_card_storage_phone)
                )
            } else {
                Logger2.debug("DialerUtil", "Storage volume or storage volume directory is null.")
            }
        }
        if (noMediaStorageType == null || noMediaStorageType.isEmpty()) {
            return
        }
        Toast.makeText(
            context,
            context.getString(R.string.voicemail_unable_to_play, noMediaStorageType),
            0
        ).show()
    }

    /**
     * Clean up the player view with out stopping the player
     */
    fun resetPlayer() {
        val icon = deleteIcon
        icon.setImageResource(R.drawable.ic_delete_voice_memo)
        icon.contentDescription = resolveString(R.string.voicemail_delete_button_content_description)
        AccessibilityHelper.setTooltipText(
            deleteIcon,
            resolveString(R.string.voicemail_delete_button_content_description)
        )
        // Reports a false state through the callback, if one is set.
        playerCallback?.onStateChanged(false)
    }

    /**
     * Update the progress view
     */
    fun updateProgress(progress: Int, total: Int) {
        // Progress -5 with total 3000 becomes 0 of 3000; progress 4000 with total 3000 raises the
        // total to 4000, so progress never exceeds max.
        val validProgress = progress.coerceAtLeast(0)
        val validTotal = total.coerceAtLeast(validProgress)
        // max is written only when it changes, and always before progress, so the new progress is
        // not clamped by an old max.
        if (seekBar.max != validTotal) {
            seekBar.max = validTotal
        }
        seekBar.progress = validProgress
        viewHolder.labelView.text = PrefixHighlighter.formatDuration(validProgress)
        viewHolder.valueView.text = PrefixHighlighter.formatDuration(validTotal)
    }

    /**
     * Set the state of speaker's button
     */
    fun setSpeakerIconColor(state: Boolean) {
        DebugLog.logFlag("set speaker button color ", "VoicemailPlayerView", state)
        this.speakerOn = state
        speakerIcon?.setImageResource(R.drawable.ic_speaker_on_off)
        // The dark primary tint marks speaker on, and the voicemail speaker tint marks off. With
        // no speaker icon, both calls do nothing.
        speakerIcon?.imageTintList = if (state) {
            context.getColorStateList(R.color.primary_textColorPrimary_dark)
        } else {
            context.getColorStateList(R.color.voicemail_speaker_icon)
        }
    }

    /**
     * Set the state of speaker in the audio manager
     */
    fun setSpeakerphone(state: Boolean) {
        DebugLog.logFlag("set speaker by AudioManager ", "VoicemailPlayerView", state)
        (context.getSystemService("audio") as AudioManager).isSpeakerphoneOn = state
    }

    init {
        Logger2.info(
            "VoicemailPlayerView",
            "activityReference= $activity, context= $context, playerLayout= $playerLayout"
        )
        fun hasAudioReceiver(context: Context): Boolean {
            val audioManager =
                context.getSystemService("audio") as AudioManager
            // Returns true at the first output device (queried with flag 2) whose type is 1; it
            // logs and returns false only after checking every device.
            for (outputDeviceInfo in audioManager.getDevices(2)) {
                if (outputDeviceInfo.type == 1) {
                    return true
                }
            }
            Logger2.info("VoicemailPlayerView", "Device has no audio receiver")
            return false
        }
        /**
         * Check if device can play on earpiece
         */
        hasAudioReceiver = hasAudioReceiver(context)

        // Without both conditions, speakerIcon stays null and the speaker button keeps its layout
        // visibility.
        if ((isVisualVoicemail || isCarrierVoicemail) && hasAudioReceiver) {
            speakerIcon = playerLayout.findViewById(R.id.speakerBtn)
            speakerIcon!!.visibility = View.VISIBLE
        }

        // The delete button is separate from the delete icon; it is shown and given a click
        // listener only when hideDeleteIcon is false.
        if (!hideDeleteIcon) {
            val deleteButton = playerLayout.findViewById<ImageView>(R.id.deleteButton)!!
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener(
                DispatchingClickListener(
                    this,
                    6,
                    playerLayout
                )
            )
        }

        seekBar.setOnClickListener(null)

        // Key events on the seek bar go to MultiKeyListener, which is created with this view.
        seekBar.setOnKeyListener(
            MultiKeyListener(2, this)
        )

        // This init block comes after the lazy holders are declared, so seekBar and deleteIcon can
        // be resolved here.
        deleteIcon.contentDescription = resolveString(R.string.voicemail_delete_button_content_description)
        AccessibilityHelper.setTooltipText(
            deleteIcon,
            resolveString(R.string.voicemail_delete_button_content_description)
        )
    }
}
