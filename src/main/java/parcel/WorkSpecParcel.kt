/*
 * Carries a WorkManager WorkInfo across a Parcel. writeToParcel writes the id as a string, the
 * state as an int, the output data and progress through e2.b_2, the tags as a string array, then
 * the run attempt count and generation. readWorkSpec reads that sequence back, decoding each data
 * block as a count followed by tagged entries, and builds a new WorkInfo. Fields that are not
 * written, such as constraints, get fixed values on the reading side.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class WorkSpecParcel(val workSpec: androidx.work.WorkInfo) : Parcelable {
    constructor(parcel: Parcel) : this(readWorkSpec(parcel))

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(parcel) {
            val workSpec = workSpec
            // The reader parses this with UUID.fromString, so the id travels as its canonical text
            // form.
            writeString(workSpec.id.toString())
            writeInt(androidx.work.impl.model.WorkTypeConverters.stateToInt(workSpec.state))
            e2.b_2(workSpec.outputData).writeToParcel(parcel, i)
            // The zero-length array only fixes the element type; toArray allocates an array of the
            // right size, so five tags give a String[5].
            writeStringArray(ArrayList(workSpec.tags).toArray(EMPTY_STRING_ARRAY))
            e2.b_2(workSpec.progress).writeToParcel(parcel, i)
            writeInt(workSpec.runAttemptCount)
            writeInt(workSpec.generation)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkSpecParcel> = object : Parcelable.Creator<WorkSpecParcel> { override fun createFromParcel(parcel: Parcel) = WorkSpecParcel(parcel); override fun newArray(size: Int) = arrayOfNulls<WorkSpecParcel>(size) }

        @JvmField
        val EMPTY_STRING_ARRAY = emptyArray<String>()

        private fun readWorkSpec(parcel: Parcel): androidx.work.WorkInfo =
            with(parcel) {
                val id = UUID.fromString(readString())
                val state = androidx.work.impl.model.WorkTypeConverters.intToState(readInt())

                // Each entry is a type tag, the value, then its key.
                val outputValues = HashMap<String?, Any?>()
                // A count of zero, or a negative one, gives an empty range and no entries.
                val outputSize = readInt()
                for (index in 0 until outputSize) {
                    val type = readByte()
                    // The tag selects the reader: tag 3 reads an int, and tag 8 reads a boolean[]
                    // and boxes it into Array<Boolean>. Any tag outside 0 to 14 throws
                    // IllegalStateException with the parcel only partly consumed.
                    val value: Any? = when (type.toInt()) {
                        0 -> null
                        1 -> readInt() == 1
                        2 -> readByte()
                        3 -> readInt()
                        4 -> readLong()
                        5 -> readFloat()
                        6 -> readDouble()
                        7 -> readString()
                        8 -> createBooleanArray()!!.toTypedArray()
                        9 -> createByteArray()!!.toTypedArray()
                        10 -> createIntArray()!!.toTypedArray()
                        11 -> createLongArray()!!.toTypedArray()
                        12 -> createFloatArray()!!.toTypedArray()
                        13 -> createDoubleArray()!!.toTypedArray()
                        14 -> createStringArray()
                        else -> throw IllegalStateException("Unsupported type $type")
                    }
                    // The key follows its value, and a repeated key keeps the later value.
                    outputValues[readString()] = value
                }
                val outputData = androidx.work.Data.Builder().putAll(outputValues as Map<String, Any?>).build()

                val tagList = createStringArray()!!.asList()
                // Copying into a HashSet drops duplicate tags and does not keep their order.
                val tags = HashSet(tagList)

                // Progress uses the same entry layout as the output data above.
                val progressValues = HashMap<String?, Any?>()
                val progressSize = readInt()
                for (index in 0 until progressSize) {
                    val type = readByte()
                    val value: Any? = when (type.toInt()) {
                        0 -> null
                        1 -> readInt() == 1
                        2 -> readByte()
                        3 -> readInt()
                        4 -> readLong()
                        5 -> readFloat()
                        6 -> readDouble()
                        7 -> readString()
                        8 -> createBooleanArray()!!.toTypedArray()
                        9 -> createByteArray()!!.toTypedArray()
                        10 -> createIntArray()!!.toTypedArray()
                        11 -> createLongArray()!!.toTypedArray()
                        12 -> createFloatArray()!!.toTypedArray()
                        13 -> createDoubleArray()!!.toTypedArray()
                        14 -> createStringArray()
                        else -> throw IllegalStateException("Unsupported type $type")
                    }
                    progressValues[readString()] = value
                }
                val progressData = androidx.work.Data.Builder().putAll(progressValues as Map<String, Any?>).build()

                val runAttemptCount = readInt()
                val generation = readInt()
                // Constraints.NONE and the values after it are fixed here rather than read from
                // the parcel.
                androidx.work.WorkInfo(
                    id,
                    state,
                    tags,
                    outputData,
                    progressData,
                    runAttemptCount,
                    generation,
                    androidx.work.Constraints.NONE,
                    0L,
                    null,
                    Long.MAX_VALUE,
                    -256,
                )
            }
    }
}
