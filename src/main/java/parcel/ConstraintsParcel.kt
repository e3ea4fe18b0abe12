package parcel

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class ConstraintsParcel(val constraints: P1.d) : Parcelable {
    constructor(parcel: Parcel) : this(readConstraints(parcel))

    override fun describeContents(): Int = 0

    /**
     * The field order here must match readConstraints exactly: network type, four flags, the
     * content-trigger flag, optional trigger bytes, then two longs.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        val constraints = constraints

        with(parcel) {
            writeInt(m3.c_2.E(constraints.a))
            writeInt(if (constraints.d) 1 else 0)
            writeInt(if (constraints.b) 1 else 0)
            writeInt(if (constraints.e) 1 else 0)
            writeInt(if (constraints.c) 1 else 0)
            val hasContentTriggers = if (constraints.a()) 1 else 0
            writeInt(hasContentTriggers)

            // The trigger bytes are written only when the flag is 1, and the reader reads them
            // only then. The flag must therefore come first.
            if (hasContentTriggers != 0) {
                writeByteArray(m3.c_2.N(constraints.h))
            }

            writeLong(constraints.g)
            writeLong(constraints.f)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintsParcel> = com.google.android.material.datepicker.o_2(3)

        private fun readConstraints(parcel: Parcel): P1.d {
            val contentTriggers = LinkedHashSet<P1.c_2>()
            val networkType = m3.c_2.z(parcel.readInt())
            val requiresCharging = parcel.readInt() == 1
            val requiresDeviceIdle = parcel.readInt() == 1
            val requiresBatteryNotLow = parcel.readInt() == 1
            val requiresStorageNotLow = parcel.readInt() == 1
            if (parcel.readInt() == 1) {
                for (trigger in m3.c_2.f(parcel.createByteArray())) {
                    val uri = trigger.a
                    contentTriggers.add(P1.c_2(trigger.b, uri))
                }
            }
            // Converting milliseconds to milliseconds returns the value unchanged. The first long
            // read is the one written from g.
            val triggerContentUpdateDelay = TimeUnit.MILLISECONDS.toMillis(parcel.readLong())
            val triggerContentMaxDelay = TimeUnit.MILLISECONDS.toMillis(parcel.readLong())
            // The argument order differs from the read order, for example the max delay comes
            // before the update delay.
            return P1.d(
                networkType,
                requiresDeviceIdle,
                requiresStorageNotLow,
                requiresCharging,
                requiresBatteryNotLow,
                triggerContentMaxDelay,
                triggerContentUpdateDelay,
                contentTriggers.toSet(),
            )
        }
    }
}
