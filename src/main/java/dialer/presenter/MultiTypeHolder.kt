/*
 * Holds one untyped target and one boolean flag, and each method casts the target to the type its
 * role needs: settings and preferences for the popup check, a call log cursor for the item count,
 * a layout for the emergency header, spam data for the photo info, or a voicemail presenter for
 * the seek bar callbacks. The flag is shared state whose meaning depends on the role: "popup
 * already reported", "agreement state", or "was playing when the drag began". Callers must build
 * the holder with a target of the runtime type the called method expects, otherwise the cast
 * throws ClassCastException.
 */
package dialer.presenter

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import api.addtocontacts.DialogHolder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog.viewitem.PhotoInfo
import app.phone.AppServices as PhoneCommonModelSet
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog
import app.popup.PopupTypeProvider
import app.dialer.data.PreferenceModel
import app.settings.SettingModel
import app.rallator.RallaTorUtil
import app.ui2.ContactPhotoUtils
import app.util.AppUtils
import app.views.VoicemailPlayerView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.RallaTorData
import voicemail.VoicemailPlayerPresenter

/**
 * The type tag only affects toString; every other method picks its behaviour from the target's
 * runtime type.
 */
class MultiTypeHolder(var type: Int) : PopupTypeProvider, SeslSeekBar.OnSeekBarChangeListener, DialogHolder {
    var target: Any? = null
    var flag: Boolean = false

    /**
     * The flag always starts set with this constructor.
     */
    constructor(pConfig: Any?, i: Int, pIsBot: Boolean) : this(i) {
        flag = true
        this.target = pConfig
    }

    constructor(pConfig: Any?, pIsBot: Boolean, i: Int) : this(i) {
        target = pConfig
        flag = pIsBot
    }

    constructor(modelSet: PhoneCommonModelSet) : this(2) {
        target = modelSet
    }

    /**
     * The flag stores the agreement state at construction time, and getDialog reads it later for
     * the icon and for level 4.
     */
    constructor(rallaTorInfo: RallaTorData) : this(15) {
        target = rallaTorInfo
        flag = RallaTorUtil.isWhoWhoAgreed()
    }

    constructor(type: Int, pTarget: Any?) : this(type) {
        target = pTarget
    }

    /**
     * Returns 100 at most once until clearFlag is called, because a positive result sets the flag
     * and the flag check then blocks later calls. Example: not a shop demo, flag clear, op style
     * on, boolean preference false and int preference -1 gives 100, and a second call gives 0.
     */
    override fun getPopupType(): Int {
        val modelSet = target as PhoneCommonModelSet
        val settingModel = modelSet.getSettingModel() as SettingModel
        if (!settingModel.isShopDemo() && !this.isFlagSet) {
            val pm = modelSet.getDialerPreferenceModel() as PreferenceModel
            if (CscFeatureUtil.isOpStyle2()) {
                if (!pm.getBoolean(
                        "network_permission_status",
                        false
                    ) && pm.getInt(-1, "network_permission_status_chn") < 0
                ) {
                    this.markFlag()
                    return 100
                }
            }
        }
        return 0
    }

    fun markFlag() {
        this.flag = true
    }

    val isFlagSet: Boolean
        get() = this.flag

    fun clearFlag() {
        this.flag = false
    }

    /**
     * A null target or a closed cursor counts as zero items, so the closed check runs before count
     * is read.
     */
    val itemCount: Int
        get() {
            val cursorData = target as CallLogCursor?
            if (cursorData != null && cursorData.cursor.isClosed) {
                return 0
            }

            val cursorData2 = target as CallLogCursor?
            if (cursorData2 != null) {
                return cursorData2.cursor.count
            }
            return 0
        }

    fun onStart() {
    }

    fun onStop() {
    }

    /**
     * A null target does nothing, and a child view that is not found is skipped; when disabled,
     * the icon and text are dimmed to 0.3 alpha.
     */
    fun setEmergencyHeaderEnabled(enabled: Boolean) {
        val layout = target as LinearLayout?
        if (layout != null) {
            layout.isEnabled = enabled
            layout.isFocusable = enabled
            layout.isClickable = enabled
            val icon = layout.findViewById<View>(R.id.emergency_icon) as ImageView?
            if (icon != null) {
                icon.alpha = if (enabled) 1.0f else 0.3f
            }
            val text = layout.findViewById<View>(R.id.emergency_contact_header_text) as TextView?
            if (text != null) {
                text.alpha = if (enabled) 1.0f else 0.3f
            }
        }
    }

    /**
     * The background is set only for levels 0 to 3, or for level 4 when the flag is set. Example:
     * level 4 with the flag clear gives background 0, and level 5 also gives 0. A negative level
     * is logged and keeps background 0.
     */
    override fun getDialog(): PhotoInfo {
            val spamInfo = target as RallaTorData
            val reputationLevel = spamInfo.getSpamReputation()
            Logger2.logInfo(
                "RallaTorSpamPhotoViewItemHelper",
                "reputationLevel:$reputationLevel"
            )
            val result = PhotoInfo()
            result.spamImageUrl = spamInfo.getPhotoUrl()
            result.spamLevel = reputationLevel
            result.spamIcon = ContactPhotoUtils.getPhotoResourceId(reputationLevel, this.isFlagSet)
            var spamBackground = 0
            if (reputationLevel < 0) {
                DebugLog.logErrorCode("invalid type code: ", reputationLevel, "RallaTorSpamPhotoViewItemHelper")
            } else if (reputationLevel == 0 || reputationLevel == 1 || reputationLevel == 2 || reputationLevel == 3 || (reputationLevel == 4 && this.isFlagSet)) {
                spamBackground = R.drawable.call_history_smart_call_bg
            }
            result.spamBackground = spamBackground
            return result
    }

    /**
     * The view's progress display follows the seek bar position directly, without touching the
     * player.
     */
    override fun onProgressChanged(seekBar: SeslSeekBar, fromUser: Boolean) {
        val owner = target as VoicemailPlayerPresenter?
        if (owner != null) {
            val progress = seekBar.getProgress()
            val max = seekBar.getMax()
            val view = owner.view
            view.updateProgress(progress, max)
        }
    }


    /**
     * Pauses playback for the length of the drag and stores in the flag whether it was playing.
     * The flag is reset to false when there is no owner or nothing is playing, so
     * onStopTrackingTouch resumes only when playback was actually interrupted.
     */
    override fun onStartTrackingTouch(seekBar: SeslSeekBar) {
        val owner = target as VoicemailPlayerPresenter?
        var isPlaying = false
        if (owner != null) {
            if (owner.isPlayingSafely()) {
                isPlaying = true
                owner.pausePlayer(
                    owner.mediaPlayer.getCurrentPosition(),
                    owner.durationMs.get()
                )
            }
            DebugLog.logDebugCode(
                "onStartTrackingTouch view.getDesiredClipPosition() ",
                owner.view.getProgress2(),
                "VoicemailPlayerPresenter"
            )
            DebugLog.logDebugCode(
                "onStartTrackingTouch mediaPlayer.getCurrentPosition() ",
                owner.mediaPlayer.getCurrentPosition(),
                "VoicemailPlayerPresenter"
            )
        }
        this.flag = isPlaying
    }

    /**
     * Pauses any playback that is still running, then restarts at the view's progress position
     * only if playback was running when the drag began. Audio focus is requested before
     * startPlayer.
     */
    override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
        val owner = target as VoicemailPlayerPresenter?
        if (owner != null) {
            val wasPlaying = this.isFlagSet
            val view = owner.view
            DebugLog.logDebugFlag(
                "onStopTrackingTouch ",
                "VoicemailPlayerPresenter",
                wasPlaying
            )
            owner.isFetchStarted = true
            if (owner.isPlayingSafely()) {
                owner.pausePlayer(
                    owner.mediaPlayer.getCurrentPosition(),
                    owner.durationMs.get()
                )
            }
            if (wasPlaying) {
                Logger2.logDebug("VoicemailPlayerPresenter", "requestAudioFocus")
                owner.audioManager.requestAudioFocus(owner.audioFocusRequest)
                Logger2.logDebug(
                    "VoicemailPlayerPresenter",
                    "onStopTrackingTouch view.getDesiredClipPosition() " + view.getProgress2()
                )
                owner.startPlayer(view.getProgress2())
            }
        }
    }

    /**
     * For type 5, a set flag gives "FALL_THROUGH"; otherwise the text comes from the target, and a
     * null target gives "null". All other types use the default toString.
     */
    override fun toString(): String {
        if (this.type == 5) {
            if (this.isFlagSet) {
                return "FALL_THROUGH"
            } else {
                return target.toString()
            }
        }
        return super.toString()
    }
}
