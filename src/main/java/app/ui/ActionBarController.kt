package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import app.Logger2
import com.samsung.android.dialer.R

/**
 * The call-button art of the cover-screen recents widgets (CoverScreenRecentsWidgetHelperSmall and
 * Large). The icons are the drawables the cover widget's list rows already use
 * (RecentsWidgetItemRemoteViews: voice, Duo and video call), each rendered to a bitmap once and
 * kept, since a RemoteViews can only carry the image as a bitmap here.
 */
object ActionBarController {

    private const val TAG = "ActionBarController"

    /** The context the icons are rendered with: the one bindWidgetView was given, else the app's. */
    @Volatile
    private var iconContext: Context? = null

    private var voiceIcon: Bitmap? = null
    private var videoIcon: Bitmap? = null
    private var duoVideoIcon: Bitmap? = null

    /**
     * Binds a widget's call button: remembers the widget's context for the icons, and gives the
     * button (viewId) the voice call icon with its spoken label. Video/Duo rows change the icon
     * later through updateWithBundle. widgetKey is the widget's id, used for the log only.
     */
    @JvmStatic
    fun bindWidgetView(context: Context, widgetKey: String, views: RemoteViews, viewId: Int) {
        iconContext = context.applicationContext ?: context
        Logger2.log(TAG, "bindWidgetView widget: $widgetKey")
        views.setImageViewBitmap(viewId, voiceCallIcon())
        views.setContentDescription(viewId, context.getString(R.string.call))
    }

    /** The voice call icon. */
    @JvmStatic
    @Synchronized
    fun voiceCallIcon(): Bitmap =
        voiceIcon ?: render(R.drawable.b5_dialer_ic_outline_call_20dp).also { voiceIcon = it }

    /** The video call icon. */
    @JvmStatic
    @Synchronized
    fun videoCallIcon(): Bitmap =
        videoIcon ?: render(R.drawable.b5_dialer_ic_outline_videocall_20dp).also { videoIcon = it }

    /** The Duo video call icon. */
    @JvmStatic
    @Synchronized
    fun duoVideoCallIcon(): Bitmap =
        duoVideoIcon ?: render(R.drawable.phone_dialpad_handsfree_duocall).also { duoVideoIcon = it }

    /** The drawable at its own size as a bitmap; the !! throws if it cannot be loaded. */
    private fun render(drawableId: Int): Bitmap {
        val context = iconContext ?: Logger2.appContext()
        return context.getDrawable(drawableId)!!.toBitmap()
    }
}
