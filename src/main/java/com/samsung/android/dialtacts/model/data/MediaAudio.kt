/*
 * Immutable description of one audio item: id, duration and size as numbers, and path, title,
 * display name, volume, MIME type and date taken as nullable strings. Only id is a constructor
 * property; the other eight constructor parameters are copied into read-only properties below.
 * equals, hashCode and toString cover all nine values, so two records with identical metadata are
 * interchangeable in sets and maps.
 */
package com.samsung.android.dialtacts.model.data

/**
 * Audio media record.
 */
class MediaAudio constructor(
    val id: Long,
    duration: Long,
    size: Long,
    data: String?,
    title: String?,
    displayName: String?,
    volumeName: String?,
    mimeType: String?,
    dateTaken: String?
) {
    /**
     * Each property takes its value straight from the constructor parameter of the same name.
     * Their order here differs from the constructor's, which does not matter because each is
     * assigned by name.
     */
    val displayName: String? = displayName
    val duration: Long = duration
    val volumeName: String? = volumeName
    val mimeType: String? = mimeType
    val dateTaken: String? = dateTaken
    val size: Long = size
    val data: String? = data
    val title: String? = title

    /**
     * Checks every field, starting with id. Nullable strings use the Kotlin String?.equals
     * extension, so two nulls are equal and a null against a value is not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaAudio) {
            return false
        }
        val that = other as MediaAudio?
        if (id != that!!.id) {
            return false
        }
        if (!this.data.equals(
                that.data
            )
        ) {
            return false
        }
        if (!this.title.equals(
                that.title
            )
        ) {
            return false
        }
        if (!this.displayName.equals(
                that.displayName
            )
        ) {
            return false
        }
        if (duration != that.duration) {
            return false
        }
        if (!this.volumeName.equals(
                that.volumeName
            )
        ) {
            return false
        }
        if (!this.mimeType.equals(
                that.mimeType
            )
        ) {
            return false
        }
        if (!this.dateTaken.equals(
                that.dateTaken
            )
        ) {
            return false
        }
        if (size != that.size) {
            return false
        }
        return true
    }

    /**
     * Folds the same nine values as equals into result * 31 + hash, counting null strings as 0, so
     * equal records always hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = result * 31 + (this.data?.hashCode() ?: 0)
        result = result * 31 + (this.title?.hashCode() ?: 0)
        result = result * 31 + (this.displayName?.hashCode() ?: 0)
        result = result * 31 + duration.hashCode()
        result = result * 31 + (this.volumeName?.hashCode() ?: 0)
        result = result * 31 + (this.mimeType?.hashCode() ?: 0)
        result = result * 31 + (this.dateTaken?.hashCode() ?: 0)
        result = result * 31 + size.hashCode()
        return result
    }

    /**
     * Lists the fields in the same order as equals and hashCode.
     */
    override fun toString(): String {
        return "MediaAudio(id=" + id + ", data=" + this.data + ", title=" + this.title + ", displayName=" + this.displayName + ", duration=" + duration + ", volumeName=" + this.volumeName + ", mimeType=" + this.mimeType + ", dateTaken=" + this.dateTaken + ", size=" + size + ")"
    }
}
