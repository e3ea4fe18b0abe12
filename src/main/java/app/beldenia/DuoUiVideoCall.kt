package app.beldenia

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import app.Logger2
import app.contract.DuoModelImpl
import app.rtt.RttModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

/**
 * The Duo (Meet) entry of the IMS video call UI: the icons its video buttons show and the calls it
 * places through the Duo app's CALL intent. ImsUiManager builds one with its factories; the video
 * solution popup places its Duo rows through the same instance. The video call styles and popup
 * listeners import it as DuoCallController (duo., duocall., app.duo.).
 */
class DuoUiVideoCall(val dependency: ImsManagerDependency, val context: Context) {

    val duoModel: DuoModelImpl
        get() = dependency.duoModel as DuoModelImpl

    /**
     * The Duo app's own icon when it can be read, else the video call icon; [enabled] picks the
     * enabled or the dimmed tint of the fallback.
     */
    fun getDefaultIcon(enabled: Boolean): VideoCallIconData {
        val appIcon = loadAppIcon()
        val icon = if (appIcon != null) {
            TintedIcon(appIcon, -1)
        } else {
            TintedIcon(R.drawable.ic_videocall, if (enabled) R.color.video_call_icon_tint else R.color.ims_ui_tint)
        }
        val data = VideoCallIconData(icon, CallAppChoice.DUO)
        data.label = duoModel.duoAppName
        data.isVisible = true
        return data
    }

    /** "Video call with <Duo app name>" in its enabled or its disabled form. */
    fun getSubText(enabled: Boolean): String {
        val format = context.getString(if (enabled) R.string.ims_ui_text_2 else R.string.ims_ui_text_3)
        return String.format(format, duoModel.duoAppName)
    }

    /**
     * The icon of a video button of the given IMS UI type (the keypad, the lists): the enabled
     * Duo icon with its sub text.
     */
    fun getVideoIcon(imsUiType: Int): VideoCallIconData {
        Logger2.debug(TAG, "getVideoIcon imsUiType : $imsUiType")
        val data = getDefaultIcon(true)
        data.subText = getSubText(true)
        return data
    }

    /** The always-ask chooser icon follows the RTT state when RTT can be offered at all. */
    fun hasRttIconStyle(): Boolean = (dependency.rttModel as RttModel).isRttAlwaysVisible()

    fun placeCall(activity: Activity, number: String) {
        val intent = Intent(ACTION_CALL)
            .setPackage(DUO_PACKAGE)
            .setData(Uri.fromParts("tel", number, null))
            .putExtra(EXTRA_IS_AUDIO_ONLY, false)
        start(activity, intent)
    }

    /** A group call to all [numbers] (the same "members" extra the other group video calls send). */
    fun placeGroupCall(activity: Activity, numbers: List<*>) {
        val members = ArrayList<String>(numbers.size)
        numbers.forEach { members.add(it.toString()) }
        val intent = Intent(ACTION_CALL)
            .setPackage(DUO_PACKAGE)
            .putStringArrayListExtra("members", members)
            .putExtra(EXTRA_IS_AUDIO_ONLY, false)
        start(activity, intent)
    }

    // The names the video call styles and the popup listeners call the same members by.
    fun getDuoVideoCallIcon(enabled: Boolean): VideoCallIconData = getDefaultIcon(enabled)

    fun getDuoCallIcon(enabled: Boolean): VideoCallIconData = getDefaultIcon(enabled)

    fun createDuoIcon(enabled: Boolean): VideoCallIconData = getDefaultIcon(enabled)

    fun startDuoCall(activity: Activity, number: String) = placeCall(activity, number)

    fun startVideoCall(activity: Activity, number: String) = placeCall(activity, number)

    fun startGroupVideoCall(activity: Activity, numbers: List<*>) = placeGroupCall(activity, numbers)

    private fun start(activity: Activity, intent: Intent) {
        if (!duoModel.isDuoInstalled) {
            Logger2.debug(TAG, "Duo package is not available")
            return
        }
        try {
            activity.startActivityForResult(intent, 0)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(TAG, "No activity found : $e")
        }
    }

    private fun loadAppIcon(): Drawable? {
        return try {
            context.packageManager.getApplicationIcon(DUO_PACKAGE)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val TAG = "RCS-DuoUiVideoCall"
        const val DUO_PACKAGE = "com.google.android.apps.tachyon"
        const val ACTION_CALL = "com.google.android.apps.tachyon.action.CALL"
        const val EXTRA_IS_AUDIO_ONLY = "com.google.android.apps.tachyon.extra.IS_AUDIO_ONLY"
    }
}
