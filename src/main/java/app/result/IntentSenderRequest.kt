/*
 * Describes an IntentSender launch with an optional fill-in Intent and two flag ints, and writes
 * all four values to a Parcel.
 */
package app.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.h_2

/**
 * A request to launch an intent sender, with an optional fill-in intent and two flag values.
 */
public class IntentSenderRequest(
    public val intentSender: IntentSender,
    public val fillInIntent: Intent?,
    public val flagsValues: Int,
    public val flagsMask: Int
) : Parcelable {

    public override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order; the nullable fillInIntent goes through
     * writeParcelable, which also records null, so a reader can keep the same order.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsValues)
        dest.writeInt(flagsMask)
    }

    public companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        public val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            h_2(19) as Parcelable.Creator<IntentSenderRequest>
    }

}
