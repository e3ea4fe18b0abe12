package contacts.delta

import android.content.Entity
import android.content.EntityIterator
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import app.filter.RawContact2
import contacts.delta.CallRecordHolder as ContactEntity

/**
 * The raw contacts of one contact as deltas: each element holds the values read from the provider
 * (or new ones) and the edits made to them. Built from the provider's entity rows, parcelled
 * between the editor and the save model.
 */
class ContactDeltaList() : ArrayList<RawContactDelta>(), Parcelable {
    /** Extras handed on with the list (the save model copies them onto a re-read list). */
    @JvmField
    var extras: Bundle? = null

    /** True when the list holds a combined (merged) contact that needs splitting on save. */
    @JvmField
    var valuesChanged: Boolean = false

    /** A profile list: its first raw contact is the user's profile (RawContactDelta.isProfile). */
    fun isProfile(): Boolean = isNotEmpty() && this[0].isProfile()

    /** The raw contact id of the element at [index], or null for a new raw contact. */
    fun getIdAt(index: Int): Long? = this[index].getId()

    fun readFromParcel(parcel: Parcel) {
        val count = parcel.readInt()
        clear()
        for (i in 0 until count) {
            val delta = RawContactDelta(null)
            delta.readFromParcel(parcel)
            add(delta)
        }
        extras = parcel.readBundle(javaClass.classLoader)
        valuesChanged = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first; readFromParcel reads exactly that many deltas, then the extras
        // and the flag, so both methods must change together.
        parcel.writeInt(size)
        for (delta in this) {
            delta.writeToParcel(parcel, flags)
        }
        parcel.writeBundle(extras)
        parcel.writeInt(if (valuesChanged) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactDeltaList> = object : Parcelable.Creator<ContactDeltaList> {
            override fun createFromParcel(parcel: Parcel): ContactDeltaList {
                val list = ContactDeltaList()
                list.readFromParcel(parcel)
                return list
            }

            override fun newArray(size: Int): Array<ContactDeltaList?> = arrayOfNulls(size)
        }

        /** Reads every raw contact row of [iterator]; the caller closes the iterator. */
        @JvmStatic
        fun read(iterator: EntityIterator): ContactDeltaList {
            return fromIterator(iterator)
        }

        /**
         * Builds the list from provider entities (one per raw contact, its data rows as sub
         * values). Elements that already are deltas are taken as they are.
         */
        @JvmStatic
        fun fromIterator(iterator: Iterator<*>): ContactDeltaList {
            val list = ContactDeltaList()
            while (iterator.hasNext()) {
                when (val item = iterator.next()) {
                    is Entity -> list.add(fromEntity(item))
                    is RawContactDelta -> list.add(item)
                    is RawContact2 -> list.add(fromRawContact(item))
                }
            }
            return list
        }

        /** Builds the list from the raw contacts of a loaded contact. */
        @JvmStatic
        fun fromRawContacts(iterator: Iterator<*>): ContactDeltaList = fromIterator(iterator)

        /**
         * One delta from a loaded contact's raw contact (ContactData2.getRawContacts()): its values and
         * its data rows as read ("before" state), as [fromEntity] does for a provider entity.
         */
        private fun fromRawContact(rawContact: RawContact2): RawContactDelta {
            val delta = RawContactDelta(ContactEntity.fromBefore(rawContact.values))
            for (row in rawContact.toContentValues()) {
                delta.addEntry(ContactEntity.fromBefore(row))
            }
            return delta
        }

        /** One delta whose values and entries are the entity's rows as read ("before" state). */
        private fun fromEntity(entity: Entity): RawContactDelta {
            val delta = RawContactDelta(ContactEntity.fromBefore(entity.entityValues))
            for (sub in entity.subValues) {
                delta.addEntry(ContactEntity.fromBefore(sub.values))
            }
            return delta
        }
    }
}
