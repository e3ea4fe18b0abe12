package app.devicehelper

import java.io.File

/**
 * Device capabilities read once per process. systemSoundEnabled: the device carries the system
 * sound set's dial tones (Calm, Fun, Retro under /system/media/audio/ui), so the "system_sound"
 * setting can pick the dialpad tone file.
 */
class DeviceHelperHolder {

    val systemSoundEnabled: Lazy<Boolean> = lazy {
        SYSTEM_SOUND_DIAL_TONES.any { File(it).exists() }
    }

    companion object {
        @JvmField
        val instance = DeviceHelperHolder()

        private val SYSTEM_SOUND_DIAL_TONES = arrayOf(
            "/system/media/audio/ui/Dial_Calm.ogg",
            "/system/media/audio/ui/Dial_Fun.ogg",
            "/system/media/audio/ui/Dial_Retro.ogg",
        )
    }
}
