package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of FileParameter.
@Keep
data class FileListParameter(
    override val parameters: List<FileParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_FILE

    override fun isValid(): Boolean = isValid(parameters)
}
