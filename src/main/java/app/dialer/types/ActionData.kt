/*
 * Holds one dialer row's call and contact data for the DialerItemInfo views and carries it across
 * Parcel boundaries. Only the seventeen constructor properties are written and read back; every
 * body property returns to its default after unparcelling. Kotlin's generated equals, hashCode and
 * copy also cover only the constructor properties, so copy() resets the body fields.
 */
package app.dialer.types

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.dialtacts.model.data.PlaceCallInfo

data class ActionData(
    override var phoneNumber: String? = null,
    val msIsdn: String? = null,
    override var e164Number: String? = null,
    override var simCardId: Int = -1,
    override var tag: String? = null,
    override var type: Int = 0,
    override var cnapName: String? = null,
    var chatBotId: String? = null,
    override var firstName: String? = null,
    override var lastName: String? = null,
    override var cachedCityId: String? = null,
    override var displayName: String? = null,
    override var secRallaTor: String? = null,
    override var spamLevel: Int = -1,

    override var contactId: Long = 0,
    override var preferredSimWithContactId: Int = -1,
    override var name: String? = null
) : DialerItemInfo, Parcelable {

    /**
     * Body properties below are never written to the parcel.
     */
    override var primaryLabel: String? = null
    override var secondaryLabel: String? = null
    var callSummaryTitle: String? = null
    override var contactEntity: PlaceCallInfo? = null
    override var matchedIndex: Int = -1
    override var screenCallText: String? = null

    var voicemailId: Long = -1
    var sortOrder: Int = -1

    /** The row's second sort key, carried with sortOrder when a reloaded row updates the shown one; not parcelled. */
    var secondaryOrder: Int = -1
    override var simSlot: Int = -1
    var actionMode: ExpandMode = ExpandMode.NONE

    var callNoteId: String? = null

    /** Lookup key of the row's contact, named in the expand view's SIM mismatch toast; not parcelled. */
    var lookupKey: String? = null

    /** Phone account component of the call the row shows; not parcelled. */
    var phoneAccountComponentName: String? = null
    override var context: Context? = null

    /**
     * Builds a row from a number alone; contactId 0 is the same value as its default, so every
     * other property keeps its default.
     */
    constructor(phoneNumber: String) : this(
        phoneNumber = phoneNumber,
        contactId = 0
    )


    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the constructor properties in declaration order. createFromParcel reads them
     * positionally, so each write must keep the same position and type (String, Int or Long) as
     * its read. A property added to one side without the other shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumber)
        out.writeString(msIsdn)
        out.writeString(e164Number)
        out.writeInt(simCardId)
        out.writeString(tag)
        out.writeInt(type)
        out.writeString(cnapName)
        out.writeString(chatBotId)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(cachedCityId)
        out.writeString(displayName)
        out.writeString(secRallaTor)
        out.writeInt(spamLevel)
        out.writeLong(contactId)
        out.writeInt(preferredSimWithContactId)
        out.writeString(name)
    }

    companion object {
        // Reads the seventeen constructor properties in writeToParcel's order and types; the body
        // properties keep their defaults.
        @JvmField
        val CREATOR: Parcelable.Creator<ActionData> = object : Parcelable.Creator<ActionData> {
            override fun createFromParcel(parcel: Parcel): ActionData = ActionData(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(),
                parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readLong(), parcel.readInt(),
                parcel.readString()
            )

            // Returns an array of nulls that the Parcelable framework fills.
            override fun newArray(size: Int): Array<ActionData?> = arrayOfNulls(size)
        }
    }
}
