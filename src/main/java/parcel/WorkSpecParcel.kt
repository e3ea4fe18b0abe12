package parcel

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class WorkSpecParcel(val workSpec: P1.x_2) : Parcelable {
    constructor(parcel: Parcel) : this(readWorkSpec(parcel))

    override fun describeContents(): Int = 0

    /**
     * The order is id, state, output data, tags, progress data, then the two ints. readWorkSpec
     * reads them in this same sequence.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(parcel) {
            val workSpec = workSpec
            writeString(workSpec.a.toString())
            writeInt(m3.c_2.O(workSpec.b))
            e2.b_2(workSpec.d).writeToParcel(parcel, i)
            // Passing the shared empty array avoids a new allocation when there are no tags. A
            // non-empty list still gets a sized copy.
            writeStringArray(ArrayList(workSpec.c).toArray(EMPTY_STRING_ARRAY))
            e2.b_2(workSpec.e).writeToParcel(parcel, i)
            writeInt(workSpec.f)
            writeInt(workSpec.g)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkSpecParcel> = com.google.android.material.datepicker.d(8)

        @JvmField
        val EMPTY_STRING_ARRAY = emptyArray<String>()

        private fun readWorkSpec(parcel: Parcel): P1.x_2 =
            with(parcel) {
                // A null or badly formed id throws here, which aborts the whole read.
                val id = UUID.fromString(readString())
                val state = m3.c_2.B(readInt())

                // Each entry is a type tag, the value, then its key.
                val outputValues = HashMap<String?, Any?>()
                val outputSize = readInt()
                // A size of 0 gives empty data. If a key repeats, the later value replaces the
                // earlier one.
                for (index in 0 until outputSize) {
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
                        8 -> P1.f_2.a(createBooleanArray())
                        9 -> P1.f_2.b(createByteArray())
                        10 -> P1.f_2.e(createIntArray())
                        11 -> P1.f_2.f(createLongArray())
                        12 -> P1.f_2.d(createFloatArray())
                        13 -> P1.f_2.c(createDoubleArray())
                        14 -> createStringArray()
                        else -> throw IllegalStateException("Unsupported type $type")
                    }
                    outputValues[readString()] = value
                }
                val outputData = P1.f_2(outputValues)

                // The tag array must be present, or the read fails. The writer always writes one,
                // even when it is empty.
                val tagList = createStringArray()!!.asList()
                // Duplicate tags are collapsed into one.
                val tags = HashSet(tagList)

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
                        8 -> P1.f_2.a(createBooleanArray())
                        9 -> P1.f_2.b(createByteArray())
                        10 -> P1.f_2.e(createIntArray())
                        11 -> P1.f_2.f(createLongArray())
                        12 -> P1.f_2.d(createFloatArray())
                        13 -> P1.f_2.c(createDoubleArray())
                        14 -> createStringArray()
                        else -> throw IllegalStateException("Unsupported type $type")
                    }
                    progressValues[readString()] = value
                }
                val progressData = P1.f_2(progressValues)

                val runAttemptCount = readInt()
                val generation = readInt()
                // Fields that are not in the parcel get fixed values here, so they are not carried
                // across the round trip.
                P1.x_2(
                    id,
                    state,
                    tags,
                    outputData,
                    progressData,
                    runAttemptCount,
                    generation,
                    P1.d.i,
                    0L,
                    null,
                    Long.MAX_VALUE,
                    -256,
                )
            }
    }
}
