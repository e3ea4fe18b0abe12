package app.global

import android.content.Context
import app.Logger2
import ringtones.RingtoneModel

/**
 * Builds the app-wide models the lookup model is handed. Each call gives a new model.
 */
object GlobalModels {

    /** The ringtone model on the application context. */
    @JvmStatic
    fun createRingtoneModel(): RingtoneModel = ContextRingtoneModel(Logger2.getContext())

    /** A ringtone model that reads ringtones through the context it was built with. */
    class ContextRingtoneModel(@JvmField val context: Context) : RingtoneModel
}
