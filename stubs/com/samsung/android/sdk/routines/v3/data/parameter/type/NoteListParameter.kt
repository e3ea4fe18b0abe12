package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of NoteParameter.
@Keep
data class NoteListParameter(
    override val parameters: List<NoteParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_NOTE

    override fun isValid(): Boolean = isValid(parameters)
}
