/*
 * Blocking work for the voicemail presenter, wrapped as Callables and chosen by kind. Kind 0
 * prepares the MediaPlayer and returns whether it is ready. Any other kind reads the
 * source_package column of the data source URI and returns it as a String. StateChangeHandler runs
 * both on a background scheduler and hands the results to PlayerEventConsumer kinds 2 and 0.
 * Neither kind throws: failures become false or an empty string.
 */
package voicemail

import android.media.MediaPlayer
import java.util.concurrent.Callable
import app.Logger2
import app.views.VoicemailPlayerView

class PlayerLoader(val presenter: VoicemailPlayerPresenter, val kind: Int) : Callable<Any> {
    override fun call(): Any {
        return when (this.kind) {
            0 -> {
                var z = false
                try {
                    // A released player is replaced by a new MediaPlayer, and both flags are
                    // reset, which forces the prepare below.
                    if (presenter.isReleased) {
                        presenter.mediaPlayer = MediaPlayer()
                        presenter.isReleased = false
                        presenter.isPrepared = false
                    }
                    // A prepared player is reused as is and returns true. Otherwise reset brings
                    // it back to idle, the state setDataSource needs.
                    if (!presenter.isPrepared) {
                        presenter.mediaPlayer.reset()
                        val mediaPlayer = presenter.mediaPlayer
                        val context = presenter.view.context
                        val dataSourceUri = presenter.dataSourceUri
                        mediaPlayer.setDataSource(context, dataSourceUri)
                        presenter.mediaPlayer.setAudioAttributes(presenter.audioAttributes)
                        // prepare is synchronous and blocks until the source is ready, which is
                        // why this runs on the background scheduler.
                        presenter.mediaPlayer.prepare()
                        presenter.isPrepared = true
                    }
                    z = true
                } catch (e: Exception) {
                    Logger2.error("VoicemailPlayerPresenter", "Could not play voicemail - resetPlayer $e")
                    presenter.release()
                }
                z
            }
            else -> {
                var s = ""
                try {
                    val contentResolver = presenter.view.context.contentResolver
                    val dataSourceUri = presenter.dataSourceUri
                    val cursor = contentResolver.query(dataSourceUri, arrayOf("source_package"), null, null, null)
                    cursor.use {
                        // A null cursor, an empty result or a null first column each leave s
                        // empty. Only the first row is read.
                        if (it != null && it.moveToFirst()) {
                            val string = it.getString(0)
                            if (string != null) {
                                s = string
                            }
                        } else {
                            Logger2.warn("VoicemailPlayerPresenter", "dataSourceUri does not return a SOURCE_PACKAGE")
                        }
                    }
                } catch (e: Exception) {
                    Logger2.warn("VoicemailPlayerPresenter", "getSourcePackageCursor error $e")
                }
                s
            }
        }
    }
}
