package app.sync

import app.filter.RawContact2 as RawContactData
import app.contact.data.DataItem
import dataitem.DetailDataItem

// FieldMapper kinds 5 and 6: constructed by nothing in this tree; moved unchanged, this file stays out of the build.
internal class FieldMapperLegacyKinds(val mappingType: Int) {
    fun apply(obj: Any?): Any? {
        return when (mappingType) {
            5 -> obj as DataItem as DetailDataItem
            6 -> (obj as RawContactData).getDisplayName()
            else -> null
        }
    }
}
