package com.samsung.android.sdk.routines.v3.data.parameter.type

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): how a group of
// enumeration values is matched, named in JSON by its identifier.
enum class MatchType(val identifier: String) {
    ANY("any"),
    ALL("all"),
    NONE("none");

    companion object {
        /** The match type with the identifier, or null when the identifier names none. */
        @JvmStatic
        fun from(identifier: String): MatchType? =
            values().firstOrNull { it.identifier.equals(identifier, ignoreCase = true) }
    }
}
