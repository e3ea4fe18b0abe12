package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a file given by its content URI.
@Keep
data class FileParameter(
    val uriString: String,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.FILE

    override fun isValid(): Boolean = uriString.isNotEmpty()
}
