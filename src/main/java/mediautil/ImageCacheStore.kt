package mediautil

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit

/**
 * Spoken time texts of the voicemail player's seek bar (VoicemailPlayerView.updateProgress puts the
 * position and the length into its content description): the time in words in the device's locale,
 * e.g. 65000 ms reads "1 minute, 5 seconds", 5000 ms "5 seconds". The on-screen "mm:ss" texts are
 * built by the view itself.
 */
object ImageCacheStore {
    @JvmStatic
    fun formatTime(context: Context, millis: Int): String {
        // A negative time reads as 0 seconds, as the view clamps its progress.
        val totalSeconds = if (millis < 0) 0 else millis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val format = MeasureFormat.getInstance(context.resources.configuration.locales[0], MeasureFormat.FormatWidth.WIDE)
        return if (minutes > 0) {
            format.formatMeasures(Measure(minutes, MeasureUnit.MINUTE), Measure(seconds, MeasureUnit.SECOND))
        } else {
            format.formatMeasures(Measure(seconds, MeasureUnit.SECOND))
        }
    }
}
