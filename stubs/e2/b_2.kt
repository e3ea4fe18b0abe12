// Stands in for WorkManager's multi-process ParcelableData (androidx.work:work-multiprocess, which is not on the
// class path): writes a Data into a Parcel as its size, then per entry a type tag, the value and the key, the
// layout parcel/WorkSpecParcel reads back.
package e2

import android.os.Parcel
import androidx.work.Data

class b_2(val data: Data) {

    fun writeToParcel(parcel: Parcel, flags: Int) {
        val values = data.keyValueMap
        parcel.writeInt(values.size)
        for ((key, value) in values) {
            writeValue(parcel, value)
            parcel.writeString(key)
        }
    }

    private fun writeValue(parcel: Parcel, value: Any?) {
        when (value) {
            null -> parcel.writeByte(0)
            is Boolean -> { parcel.writeByte(1); parcel.writeInt(if (value) 1 else 0) }
            is Byte -> { parcel.writeByte(2); parcel.writeByte(value) }
            is Int -> { parcel.writeByte(3); parcel.writeInt(value) }
            is Long -> { parcel.writeByte(4); parcel.writeLong(value) }
            is Float -> { parcel.writeByte(5); parcel.writeFloat(value) }
            is Double -> { parcel.writeByte(6); parcel.writeDouble(value) }
            is String -> { parcel.writeByte(7); parcel.writeString(value) }
            is Array<*> -> when {
                value.isArrayOf<Boolean>() -> { parcel.writeByte(8); parcel.writeBooleanArray((value as Array<Boolean>).toBooleanArray()) }
                value.isArrayOf<Byte>() -> { parcel.writeByte(9); parcel.writeByteArray((value as Array<Byte>).toByteArray()) }
                value.isArrayOf<Int>() -> { parcel.writeByte(10); parcel.writeIntArray((value as Array<Int>).toIntArray()) }
                value.isArrayOf<Long>() -> { parcel.writeByte(11); parcel.writeLongArray((value as Array<Long>).toLongArray()) }
                value.isArrayOf<Float>() -> { parcel.writeByte(12); parcel.writeFloatArray((value as Array<Float>).toFloatArray()) }
                value.isArrayOf<Double>() -> { parcel.writeByte(13); parcel.writeDoubleArray((value as Array<Double>).toDoubleArray()) }
                value.isArrayOf<String>() -> { parcel.writeByte(14); parcel.writeStringArray(value as Array<String>) }
                else -> throw IllegalArgumentException("Unsupported value type ${value.javaClass.name}")
            }
            else -> throw IllegalArgumentException("Unsupported value type ${value.javaClass.name}")
        }
    }
}
