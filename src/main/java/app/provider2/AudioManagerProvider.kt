/*
 * Supplies the platform AudioManager on every call, fetched fresh from the application context
 * held by Logger2.
 */
package app.provider2

import android.content.Context
import android.media.AudioManager
import app.Logger2

internal object AudioManagerProvider : () -> AudioManager {
    override fun invoke(): AudioManager {
        val systemService = Logger2.context.getSystemService(Context.AUDIO_SERVICE)
        // The cast throws if the lookup returns null or a different type.
        return systemService as AudioManager
    }
}
