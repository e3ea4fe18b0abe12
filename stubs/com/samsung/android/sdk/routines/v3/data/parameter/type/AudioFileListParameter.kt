package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of AudioFileParameter.
@Keep
data class AudioFileListParameter(
    override val parameters: List<AudioFileParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_AUDIO_FILE

    override fun isValid(): Boolean = isValid(parameters)
}
