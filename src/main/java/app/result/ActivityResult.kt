/*
 * Holds an activity result code and an optional Intent, writes both to a Parcel, and prints the
 * code by name when it is a known constant.
 */
package app.result

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.j_2

/**
 * A standardized representation of the [resultCode] and optional [data].
 */
public class ActivityResult(
    /**
     * Returns the optional result data.
     */
    public val data: Intent?,
    /**
     * Returns the result code.
     */
    public val resultCode: Int
) : Parcelable {
    public override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is resultCode, then 1 or 0 for whether data exists, then the Intent only when present;
     * a reader must consume them in this order.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data != null) 1 else 0)
        data?.writeToParcel(dest, flags)
    }

    /**
     * Known codes print by name (RESULT_OK, RESULT_CANCELED), and any other code, such as 7,
     * prints as its number.
     */
    override fun toString(): String {

        return "ActivityResult{" +
                "resultCode=" +
                when (resultCode) {
                    RESULT_OK -> "RESULT_OK"
                    RESULT_CANCELED -> "RESULT_CANCELED"
                    else -> resultCode.toString()
                } +
                ", data=" +
                data +
                '}'
    }

    public companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        public val CREATOR: Parcelable.Creator<ActivityResult> =
            j_2(18) as Parcelable.Creator<ActivityResult>
    }
}
