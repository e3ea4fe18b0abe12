package callbacks

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import app.Logger2
import app.callhistory.CardActionListener
import app.contact.load.ContactDataSource
import app.drawable.badge.CacheKey
import app.drawable.badge.ContactPhotoLoader
import dialer.contacts.MultiCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * Main-thread Handler.Callback; [kind] picks the owner [target]. Kind 5 drives the photo manager
 * app.contact.load.ContactDataSource (PhotoCacheHolder and ComponentCallbacksRegistrar build its
 * handler with it): message 1 asks the loader thread for the views still waiting, message 2 (sent
 * by the loader thread after each batch) puts the photos now cached into their views.
 * The photo manager keeps its loader thread in ringtoneUri (unused by the photo form).
 */
class AnimationLoader(@JvmField val kind: Int, @JvmField val target: Any?) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        return when (kind) {
            5 -> handlePhotoMessage(target as ContactDataSource, msg)
            else -> false
        }
    }

    private fun handlePhotoMessage(source: ContactDataSource, msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // The request is being served, so the next loadPhoto miss may send a new one.
                source.isLoading = false
                val loader = source.ringtoneUri as ContactPhotoLoader?
                if (loader == null) {
                    // The thread asks for its first batch itself once its looper is ready.
                    val thread = ContactPhotoLoader(app.phone.AppServices.getPhotoDataSource(), MultiCallback(0, source), CardActionListener(source))
                    source.ringtoneUri = thread
                    thread.start()
                } else {
                    val loaderHandler = loader.loaderHandler
                    if (loaderHandler == null) {
                        Logger2.error("LoaderThread", "loader is not ready(1)")
                    } else {
                        loaderHandler.removeMessages(0)
                        loaderHandler.sendEmptyMessage(1)
                    }
                }
                return true
            }
            2 -> {
                val requests = source.viewRequests as ConcurrentHashMap<ImageView, CacheKey>
                val iterator = requests.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // A view whose photo is shown leaves the map; the others wait for the next batch.
                    if (ContactDataSource.setCachedImage(entry.key, entry.value, entry.value.id)) {
                        iterator.remove()
                    }
                }
                if (!requests.isEmpty() && !source.isLoading) {
                    source.isLoading = true
                    (source.vibrationUri as Handler).sendEmptyMessage(1)
                }
                return true
            }
        }
        return false
    }
}
