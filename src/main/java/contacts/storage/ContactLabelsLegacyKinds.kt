package contacts.storage

import app.calldata.CallLogEntry

// ContactLabels members that nothing calls; moved unchanged, this file stays out of the build.
internal object ContactLabelsLegacyKinds {
        @JvmStatic
        fun isRootEmpty(cursor: CallLogEntry): Boolean {
            if (cursor.content != null) {
                val root: CallLogEntry? = cursor.parent()
                if (root?.content == null) {
                    return true
                }
                cursor.owner!!
            }
            return false
        }
}
