/*
 * Plays a short beep from a raw sound resource at low volume on a new MediaPlayer. The constructor
 * routes the capture activity's volume keys to the music stream and keeps its application context,
 * which playBeep later uses to open the resource.
 */
package app.detail.viewitem

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.journeyapps.barcodescanner.CaptureActivity
import com.samsung.android.dialer.R
import java.io.IOException

// The scanner constructor and the beep are called by nothing in this tree (no scanner activity); moved here unchanged.
internal class ContactViewItemFactoryLegacyMembers {
    private val kind: Int
    private val compact: Boolean
    private val context: Context

    constructor(activity: CaptureActivity) {
        kind = 0
        compact = true
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        context = activity.applicationContext
    }

    fun playBeep() {
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(2).build())
        mediaPlayer.setOnCompletionListener(OnBeepCompletionListener())
        mediaPlayer.setOnErrorListener(OnBeepErrorListener())
        try {
            val openRawResourceFd = context.resources.openRawResourceFd(R.raw.zxing_beep)
            try {
                mediaPlayer.setDataSource(openRawResourceFd.fileDescriptor, openRawResourceFd.startOffset, openRawResourceFd.length)
            } finally {
                // Closed in finally so the resource descriptor is released even when setDataSource
                // throws.
                openRawResourceFd.close()
            }
            mediaPlayer.setVolume(0.1f, 0.1f)
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            // An IOException from opening, setDataSource or prepare leaves the player unstarted,
            // so it is reset and released here.
            Log.w("d", e)
            mediaPlayer.reset()
            mediaPlayer.release()
        }
    }
}
