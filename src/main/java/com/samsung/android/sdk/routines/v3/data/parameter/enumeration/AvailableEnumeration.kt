/*
 * Describes a set of selectable options as a tree of entries, carrying flags for how they are
 * chosen, and makes it Parcelable and convertible to and from JSON through GsonWrapper. Entries
 * may hold Android resource ids, which resolveResourceReferences turns, down the whole tree, into
 * reference strings kept outside the parcel. leafEntries flattens the tree, and entryDisplayNames
 * builds on it. The companion parse functions fall back to an empty enumeration or map whenever
 * GsonWrapper returns null.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.enumeration

import android.content.Context
import android.content.res.Resources
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.internal.GsonWrapper
import com.samsung.android.sdk.routines.v3.internal.Log
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.google.gson.reflect.TypeToken

@Keep
@Parcelize
data class AvailableEnumeration(
    val entries: List<Entry> = emptyList(),
    val isMultiSelect: Boolean = false,
    val isToggleType: Boolean = false,
    val isNotStringType: Boolean = true,
    val isRangeType: Boolean = false,
    val descriptionForEmptyEntries: String? = null
) : Parcelable {

    /**
     * Lets callers pass entries inline; they are copied into a list, and every flag keeps the same
     * default as the primary constructor.
     */
    constructor(
        vararg entries: Entry,
        isMultiSelect: Boolean = false,
        isToggleType: Boolean = false,
        isNotStringType: Boolean = true,
        isRangeType: Boolean = false,
        descriptionForEmptyEntries: String? = null
    ) : this(
        entries.toList(),
        isMultiSelect,
        isToggleType,
        isNotStringType,
        isRangeType,
        descriptionForEmptyEntries
    )

    @Keep
    @Parcelize
    data class Entry(
        val identifier: String,
        val displayName: String,
        val iconUri: String = "",
        val child: List<Entry>? = null,
        val encodedBitmap: String? = null,
        val labelResId: Int = Resources.ID_NULL,
        val iconResId: Int = Resources.ID_NULL
    ) : Parcelable {
        // Not written to the parcel, so a copy restored from a parcel has null here until
        // resolveResourceReferences runs again; only this class can set it.
        @IgnoredOnParcel
        var labelRef: String? = null
            private set

        @IgnoredOnParcel
        var iconRef: String? = null
            private set

        // Refs are set only for ids other than ID_NULL, so an entry without ids keeps its earlier
        // value. Recursing into child covers every level of the tree.
        internal fun resolveResourceReferences(context: Context) {
            if (labelResId != Resources.ID_NULL) {
                labelRef = resourceReference(context, labelResId, "string")
            }
            if (iconResId != Resources.ID_NULL) {
                iconRef = resourceReference(context, iconResId, "drawable")
            }
            child?.forEach { it.resolveResourceReferences(context) }
        }

        /**
         * Builds an "@[package:]type/name" reference for [resId], or null if the resource
         * is not of [expectedType] or cannot be resolved.
         */
        private fun resourceReference(context: Context, resId: Int, expectedType: String): String? {
            // Any exception from the resource lookups, such as an unknown id, is logged and
            // becomes null. The return null inside the block leaves the whole function, so a type
            // mismatch skips the failure log.
            return runCatching {
                val resources = context.resources
                val actualType = resources.getResourceTypeName(resId)
                if (actualType != expectedType) {
                    Log.e(
                        "AvailableEnumeration",
                        "resourceReference: package=${context.packageName}, identifier=$identifier, " +
                            "resourceId=0x${resId.toUInt().toString(16)}, " +
                            "expectedType=$expectedType, actualType=$actualType; ignoring resource"
                    )
                    return null
                }
                val pkg = resources.getResourcePackageName(resId)
                // For example, a string from the app's own package gives "@string/name", while one
                // from the "android" package gives "@android:string/name".
                val prefix = if (pkg == context.packageName) "@" else "@$pkg:"
                "$prefix$expectedType/${resources.getResourceEntryName(resId)}"
            }.onFailure {
                Log.e(
                    "AvailableEnumeration",
                    "resourceReference: package=${context.packageName}, identifier=$identifier, " +
                        "resourceId=0x${resId.toUInt().toString(16)}, " +
                        "expectedType=$expectedType; failed to resolve resource, ignoring resource",
                    it
                )
            }.getOrNull()
        }
    }

    /**
     * Only leaves appear, not parent entries. If two leaves share an identifier, associate keeps
     * the later display name.
     */
    fun entryDisplayNames(): Map<String, String> {
        return leafEntries().associate { it.identifier to it.displayName }
    }

    /**
     * With entries A (no children) and B (children B1, B2), the result is [A, B1, B2]. An entry
     * whose child list is empty also counts as a leaf.
     */
    fun leafEntries(): List<Entry> = entries.flatMap { it.leafEntry() }

    /**
     * Changes the existing entries in place and returns this same instance, so the call can be
     * chained.
     */
    internal fun resolveResourceReferences(context: Context): AvailableEnumeration {
        entries.forEach { it.resolveResourceReferences(context) }
        return this
    }

    /**
     * Gives an empty string when GsonWrapper returns null.
     */
    fun toJsonString(): String = GsonWrapper.toJson(this).orEmpty()

    companion object {
        // Built once, it keeps the generic Map type so that Gson can read and write the map values
        // as AvailableEnumeration in both map functions.
        private val mapType = object : TypeToken<Map<String, AvailableEnumeration>>() {}.type

        // Entries without children are leaves; otherwise collects the leaves of all children recursively.
        private fun Entry.leafEntry(): List<Entry> {
            val children = child.orEmpty()
            if (children.isEmpty()) {
                return listOf(this)
            }
            return children.flatMap { it.leafEntry() }
        }

        @JvmStatic
        fun fromJsonString(json: String?): AvailableEnumeration {
            return GsonWrapper.fromJson<AvailableEnumeration>(json, AvailableEnumeration::class.java)
                ?: AvailableEnumeration()
        }

        @JvmStatic
        fun mapFromJsonString(json: String?): Map<String, AvailableEnumeration> {
            return GsonWrapper.fromJson<Map<String, AvailableEnumeration>>(json, mapType).orEmpty()
        }

        @JvmStatic
        fun mapToJsonString(enumerations: Map<String, AvailableEnumeration>): String =
            GsonWrapper.toJson(enumerations, mapType).orEmpty()
    }
}
