package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a note.
@Keep
data class NoteParameter(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val folderId: String? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.NOTE

    override fun isValid(): Boolean = id != null || title != null || content != null
}
