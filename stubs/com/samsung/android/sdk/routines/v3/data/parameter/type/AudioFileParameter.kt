package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): an audio file given by its content URI.
@Keep
data class AudioFileParameter(
    val uriString: String,
    val extension: String? = null,
    val fileName: String? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.AUDIO_FILE

    override fun isValid(): Boolean = uriString.isNotEmpty()
}
