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
import app.calls.PhoneCommonModelSet
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.dialog.ContactDetailFragment
import app.escape.EscapeTable
import app.extras.HostExtras
import app.handler.MessageCallback
import app.menu.ImageLoaderCallback
import app.menu.MenuBuilder
import app.popup.PopupTypeProvider
import app.dialer.data.PreferenceModel as AirplaneSettingsStore
import app.settings.SettingModel
import app.rallator.RallaTorUtil
import app.task.Task
import app.text.TextDirectionConstants
import app.text.TextDirectionHolder
import app.ui2.ContactPhotoUtils
import app.util.AppUtils
import app.views.VoicemailPlayerView
import androidx.appcompat.widget.SeslSeekBar.OnSeekBarChangeListener as SeekBarChangeListener
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.RallaTorData
import voicemail.VoicemailPlayerPresenter

/**
 * `type` selects what `target` holds, and each method casts `target` to the type it expects.
 * Calling a method meant for another role throws ClassCastException on a non-null target. The
 * meaning of `flag` also depends on the role.
 */
class MultiTypeHolder(var type: Int) : PopupTypeProvider, ImageLoaderCallback, SeekBarChangeListener, DialogHolder {
    var target: Any? = null
    var flag: Boolean = false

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
     * Tasks posted by runOrPost run on the main thread.
     */
    constructor() : this(10) {
        target = Handler(Looper.getMainLooper(), MessageCallback(2))
    }

    constructor(rallaTorInfo: RallaTorData) : this(15) {
        target = rallaTorInfo
        flag = RallaTorUtil.isWhoWhoAgreed()
    }

    constructor(type: Int, pTarget: Any?) : this(type) {
        target = pTarget
    }

    /**
     * Here `flag` is the fallback direction when the text has no strong character.
     */
    constructor(pDecorView: TextDirectionHolder?, pIsRtl: Boolean) : this(9, pDecorView) {
        flag = pIsRtl
    }

    /**
     * A non-null target that is not HostExtras throws here instead of returning false.
     */
    val isTargetNull: Boolean
        get() = (target as HostExtras?) == null

    /**
     * Only the first `start` characters are scanned, and the first strong one decides. With start
     * 3 and the text "12" followed by a Hebrew letter, the two digits are weak, so the loop keeps
     * going and the Hebrew letter returns true.
     */
    fun startsRightToLeft(start: Int, text: CharSequence?): Boolean {
        // The check `text.length - start < 0` rejects a start past the end of the text.
        if (text == null || start < 0 || text.length - start < 0) {
            throw IllegalArgumentException()
        }
        val dirChecker = target as TextDirectionHolder? ?: return this.isFlagSet
        var childTextDirection = 2
        var i = 0
        // The value 2 means no strong direction has been seen yet. The loop stops at the first
        // character that maps to 0 (RTL) or 1 (LTR).
        while (i < start && childTextDirection == 2) {
            childTextDirection = Character.getDirectionality(text[i]).toInt()
            // Touches the shared default holder; the value itself is unused.
            val defaultHolder = TextDirectionConstants.defaultHolder
            i++
            when (childTextDirection) {
                // Character.getDirectionality values: 0 is LEFT_TO_RIGHT, 1 and 2 are the
                // right-to-left classes, 14 and 15 are the LTR embedding and override, and 16 and
                // 17 are the RTL embedding and override.
                0 -> {
                    childTextDirection = 1
                }

                1, 2 -> {
                    childTextDirection = 0
                }

                14, 15 -> {
                    childTextDirection = 1
                }

                16, 17 -> {
                    childTextDirection = 0
                }

                else -> {
                    childTextDirection = 2
                }
            }
        }

        // The value is still 2 when start is 0 or the scanned prefix held only weak or neutral
        // characters.
        when (childTextDirection) {
            0 -> return true
            1 -> return false
            else -> return this.isFlagSet
        }
    }

    /**
     * Type 100 is returned at most once per holder, because markFlag makes every later call return
     * 0.
     */
    override fun getPopupType(): Int {
        val modelSet = target as PhoneCommonModelSet
        val settingModel = modelSet.getSettingModel() as SettingModel
        if (!settingModel.isShopDemo() && !this.isFlagSet) {
            val pm = modelSet.getDialerPreferenceModel() as AirplaneSettingsStore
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

    override fun onMenuOpened(menu: MenuBuilder): Boolean {
        val owner = target as ContactDetailFragment
        owner.windowCallback.onMenuOpened(108, menu)
        return true
    }

    val isFlagSet: Boolean
        get() = this.flag

    /**
     * `flag` guards against re-entry, so a call made while closing, for example from
     * onPanelClosed, returns at once. It is cleared only after the panel callback finishes.
     */
    override fun closeMenu(menu: MenuBuilder, clear: Boolean) {
        val owner = target as ContactDetailFragment
        if (this.isFlagSet) {
            return
        }
        this.markFlag()
        val menuView = owner.headerHolder.toolbarHolder.menuView
        if (menuView != null) {
            val presenter = menuView.D
            if (presenter != null) {
                presenter.dismissPopups()
                val params = presenter.popupParams
                if (params != null && params.isShowing()) {
                    params.popup.dismiss()
                }
            }
        }
        owner.windowCallback.onPanelClosed(
            108,
            menu
        )
        this.clearFlag()
    }

    fun clearFlag() {
        this.flag = false
    }

    /**
     * A null target or a closed cursor gives 0, so count is never read from a closed cursor.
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

    fun setEmergencyHeaderEnabled(enabled: Boolean) {
        val layout = target as LinearLayout?
        if (layout != null) {
            layout.isEnabled = enabled
            layout.isFocusable = enabled
            layout.isClickable = enabled
            val icon = layout.findViewById<View>(R.id.emergency_icon) as ImageView?
            if (icon != null) {
                // Disabled headers are shown at 30% opacity.
                icon.alpha = if (enabled) 1.0f else 0.3f
            }
            val text = layout.findViewById<View>(R.id.emergency_contact_header_text) as TextView?
            if (text != null) {
                text.alpha = if (enabled) 1.0f else 0.3f
            }
        }
    }

    /**
     * A background is set only for reputation levels 0 to 3, or level 4 when `flag` is set.
     * Negative levels are logged and get no background, and so do higher levels.
     */
    override val dialog: PhotoInfo
        get() {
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
     * Precondition: `flag` must already be set.
     */
    fun setHostActivity(pInstance: HostExtras?) {
        AppUtils.checkState(
            this.isFlagSet,
            "setExtras should only be called for an Activity that extends ComponentActivity"
        )
        target = pInstance
    }

    fun clearPending() {
        this.clearFlag()
    }

    fun appendByte(value: Byte) {
        val owner = target as AlertDialogBuilder
        // The byte is widened and written as decimal text, so -5 becomes "-5".
        owner.append((value.toLong()).toString())
    }

    fun appendChar(value: Char) {
        val owner = target as AlertDialogBuilder
        // Room for one more char must be reserved before writing at index `count`.
        owner.ensureCapacity(owner.count, 1)
        (owner.chars as CharArray)[owner.count++] = value
    }

    fun appendInt(value: Int) {
        val owner = target as AlertDialogBuilder
        owner.append((value.toLong()).toString())
    }

    fun appendLong(value: Long) {
        val owner = target as AlertDialogBuilder
        owner.append(value.toString())
    }

    fun appendString(v: String) {
        val owner = target as AlertDialogBuilder
        owner.append(v)
    }

    fun appendShort(value: Short) {
        val owner = target as AlertDialogBuilder
        owner.append((value.toLong()).toString())
    }

    /**
     * Writes the value wrapped in double quotes. An EscapeTable flag of 0 copies the char as it
     * is. A flag of 1 writes the string from escapes. Any other flag writes a backslash followed
     * by the flag as a char. Chars past the end of the table are copied unchanged.
     */
    fun appendQuotedString(value: String) {
        // Behaves the same as appending each character, but more efficient because it uses
        // the lookup table only to find interesting characters, and can append safe substrings
        // in batch.
        val owner = target as AlertDialogBuilder
        val initialSize = value.length + 2
        // The length + 2 covers both quotes, so the fast path needs no further capacity checks.
        // With count 10 and a 3-char value that needs no escapes, the quotes land at 10 and 14,
        // and count becomes 15.
        owner.ensureCapacity(owner.count, initialSize)
        val chars = owner.chars as CharArray
        val offset = owner.count
        val start = offset + 1
        chars[offset] = '"'

        val length = value.length
        value.toCharArray(chars, start, 0, length)
        val end = length + start
        for (i in start..<end) {
            val c = chars[i]
            val flags = EscapeTable.flags
            if (c.code < flags.size && flags[c.code].toInt() != 0) {
                // Slow mode, copy one char at a time from the original string and escape each char.
                var index = i
                val valueLength = value.length
                // Resumes from the first flagged char's index in `value`, overwriting what the
                // bulk copy put from there on. Earlier chars are already correct.
                for (valueIndex in (i - start)..<valueLength) {
                    // Escapes can make the output longer than the length + 2 reserved, so capacity
                    // is checked again for each char. The 2 covers the backslash form.
                    owner.ensureCapacity(index, 2)
                    val valueChar = value[valueIndex]
                    val escapeFlags = EscapeTable.flags
                    if (valueChar.code < escapeFlags.size) {
                        val flag = escapeFlags[valueChar.code]
                        if (flag.toInt() != 0) {
                            if (flag.toInt() == 1) {
                                val escapeString = EscapeTable.escapes[valueChar.code]!!
                                owner.ensureCapacity(index, escapeString.length)
                                escapeString.toCharArray(owner.chars as CharArray, index, 0, escapeString.length)
                                index += escapeString.length
                                owner.count = index
                                continue
                            }
                            val escaped = owner.chars as CharArray
                            escaped[index] = '\\'
                            escaped[index + 1] = flag.toInt().toChar()
                            index += 2
                            owner.count = index
                            continue
                        }
                    }
                    (owner.chars as CharArray)[index] = valueChar
                    index++
                }
                owner.ensureCapacity(index, 1)
                (owner.chars as CharArray)[index] = '"'
                owner.count = index + 1
                return
            }
        }

        // Fast mode: nothing to escape.
        chars[end] = '"'
        owner.count = end + 1
    }

    /**
     * `flag` marks a task running inline. A call made while one runs, or any call with pAtFront,
     * posts message 1 to the handler instead, so tasks never nest.
     */
    @Synchronized
    fun runOrPost(pRunner: Task, pAtFront: Boolean) {
        if (this.isFlagSet || pAtFront) {
            val owner = target as Handler
            owner.obtainMessage(1, pRunner).sendToTarget()
            return
        }
        this.markFlag()
        pRunner.execute()
        this.clearFlag()
    }

    override fun onProgressChanged(seekBar: SeslSeekBar, fromUser: Boolean) {
        val owner = target as VoicemailPlayerPresenter?
        if (owner != null) {
            val progress = seekBar.getProgress()
            val max = seekBar.getMax()
            val view = owner.view
            (view as VoicemailPlayerView).updateProgress(progress, max)
        }
    }


    /**
     * `flag` records whether playback was running when the drag began.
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
                (owner.view as VoicemailPlayerView).getProgress2(),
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
            // Playback is paused before optionally restarting at the position the drag chose.
            if (owner.isPlayingSafely()) {
                owner.pausePlayer(
                    owner.mediaPlayer.getCurrentPosition(),
                    owner.durationMs.get()
                )
            }
            // Playback resumes only if it was playing when the drag started.
            if (wasPlaying) {
                Logger2.logDebug("VoicemailPlayerPresenter", "requestAudioFocus")
                owner.audioManager.requestAudioFocus(owner.audioFocusRequest)
                Logger2.logDebug(
                    "VoicemailPlayerPresenter",
                    "onStopTrackingTouch view.getDesiredClipPosition() " + (view as VoicemailPlayerView).getProgress2()
                )
                owner.startPlayer((view as VoicemailPlayerView).getProgress2())
            }
        }
    }

    override fun toString(): String {
        // For type 5, the result is "FALL_THROUGH" when `flag` is set, otherwise the target's
        // text, which is "null" for a null target.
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
