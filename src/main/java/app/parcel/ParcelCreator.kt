/*
 * Turns Parcel data back into objects and builds typed arrays, using one creator class whose
 * integer kind picks both the type and the read order. createFromParcel reads each field in turn
 * from the parcel's current position, so each branch must match, field by field, the order the
 * object was written in. Some branches read fields inline, some hand off to the type's own CREATOR
 * or readFromParcel, and two parse a SafeParcelReader object with a header. newArray uses the same
 * kind numbers to give an array of the matching element type.
 */
package app.parcel

import android.accounts.Account
import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.animation.AnimationData
import app.calllog4.ItemList
import app.calllog4.RecordData
import app.contact.load.DataRow
import contacts.delta.IntegRawContactDelta
import contacts.delta.ContactDeltaList as RawContactList
import app.dialer.sim.SimInfo
import app.filter.NamedDataItem
import app.ims.model.ImsSimSelectionData
import com.samsung.android.sdk.moneta.memory.entity.content.KeywordType
import app.parcel2.AccountResponse
import app.parcel2.SyncInfo
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.CallLogBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.FourWEventBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.GraphPathEdgeBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.KeywordBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.MediaBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.MessageBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.UnknownContentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.PersonBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.PoiBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.CallLog
import com.samsung.android.sdk.moneta.memory.entity.content.FourWEvent
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.Keyword
import com.samsung.android.sdk.moneta.memory.entity.content.Media
import com.samsung.android.sdk.moneta.memory.entity.content.Message
import com.samsung.android.sdk.moneta.memory.entity.content.UnknownContent
import com.samsung.android.sdk.moneta.memory.entity.context.Address
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType
import com.samsung.android.sdk.moneta.memory.entity.context.Poi
import com.samsung.android.sdk.moneta.memory.entity.context.PoiCategory
import com.samsung.android.sdk.moneta.memory.entity.wrapper.unknown.UnknownContentWrapper
import kotlinx.parcelize.parcelableCreator

/**
 * The kind is fixed at construction and picks the branch in both methods. Kinds 0 to 28 each have
 * their own case, and any other value, negative ones included, is read as an AccountResponse.
 */
class ParcelCreator(
    val kind: Int,
) : Parcelable.Creator<Any> {
    /**
     * No branch checks types or lengths. If the read order differs from the write order, the wrong
     * values land in the fields or an exception is thrown, and the parcel position is left
     * wherever the reads stopped.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (this.kind) {
            // Kinds 0, 1 and 4 pass a null string or bundle through, while kinds 2, 3 and 5 use !!
            // and throw NullPointerException if null was written.
            0 -> return CallLogBundleWrapper(parcel.readString(), parcel.readBundle(CallLogBundleWrapper::class.java.classLoader))
            1 -> return FourWEventBundleWrapper(parcel.readString(), parcel.readBundle(FourWEventBundleWrapper::class.java.classLoader))
            2 -> return GraphPathEdgeBundleWrapper(parcel.readBundle(GraphPathEdgeBundleWrapper::class.java.classLoader)!!)
            3 -> return KeywordBundleWrapper(parcel.readString()!!, parcel.readBundle(KeywordBundleWrapper::class.java.classLoader)!!)
            4 -> return MediaBundleWrapper(parcel.readString(), parcel.readBundle(MediaBundleWrapper::class.java.classLoader))
            5 -> return MessageBundleWrapper(parcel.readString()!!, parcel.readBundle(MessageBundleWrapper::class.java.classLoader)!!)
            6 -> return UnknownContentBundleWrapper(parcel.readString()!!)
            // SimInfo fields are read in a fixed order: id, name, then a long time.
            7 -> return SimInfo().apply {
                id = parcel.readString()
                name = parcel.readString()
                time = parcel.readLong()
            }
            8 -> {
                // The list is written as a count and then that many RecordData entries. With a
                // size of 2, exactly two entries are read, and a size of 0 gives an empty
                // ItemList.
                val size = parcel.readInt()
                val list = ArrayList<RecordData>(size)
                // parcelableCreator looks up the CREATOR that kotlinx.parcelize generates for
                // RecordData, so each entry is read by that type's own code.
                val recordCreator = parcelableCreator<RecordData>()
                repeat(size) { list.add(recordCreator.createFromParcel(parcel)) }
                return ItemList(list)
            }
            9 -> return PersonBundleWrapper(parcel.readBundle(PersonBundleWrapper::class.java.classLoader)!!)
            10 -> return PoiBundleWrapper(parcel.readBundle(PoiBundleWrapper::class.java.classLoader))
            11 -> {
                // The parcel order is int, three strings, a flag int, then int. The constructor
                // takes the two ints first, so secondNumber is read last but passed as the second
                // argument.
                val firstNumber = parcel.readInt()
                val firstText = parcel.readString()
                val secondText = parcel.readString()
                val thirdText = parcel.readString()
                // Booleans are stored as ints, and any value other than 0 counts as true.
                val flag = parcel.readInt() != 0
                val secondNumber = parcel.readInt()
                return ImsSimSelectionData(firstNumber, secondNumber, firstText, secondText, thirdText, flag)
            }
            // A nullable nested object is written as a presence int followed by the object. If the
            // int is 0 the value is null and nothing else is read; otherwise Person.CREATOR reads
            // the body.
            12 -> return CallLog(parcel.readString(), parcel.readString(), parcel.readLong(),
                if (parcel.readInt() == 0) null else Person.CREATOR.createFromParcel(parcel))
            // The Poi list uses two ints, a presence flag and then a count. For example, flag 1
            // and count 3 read three Poi objects, while flag 0 gives null and no count is read.
            13 -> return FourWEvent(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readLong(), parcel.readLong(),
                if (parcel.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<Poi>(size).apply { repeat(size) { add(Poi.CREATOR.createFromParcel(parcel)) } }
                })
            14 -> return GraphPathEdge(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readString())
            // The type list always has a count, with no presence flag. Each KeywordType is stored
            // by its enum name, and valueOf throws IllegalArgumentException for a name that is not
            // a constant.
            15 -> return Keyword(parcel.readString(), parcel.readString(),
                parcel.readInt().let { size ->
                    ArrayList<KeywordType>(size).apply { repeat(size) { add(KeywordType.valueOf(parcel.readString()!!)) } }
                })
            // Media is read as two strings and then a long.
            16 -> return Media(parcel.readString(), parcel.readString(), parcel.readLong())
            // Both strings are required, and a null in either one throws before the Message is
            // built.
            17 -> return Message(parcel.readString()!!, parcel.readString()!!, parcel.readLong(),
                if (parcel.readInt() == 0) null else Person.CREATOR.createFromParcel(parcel))
            18 -> return UnknownContent(parcel.readString()!!)
            // The nested animation Parcelable is read with AnimationData's class loader, so its
            // class must be reachable from that loader.
            19 -> return AnimationData().apply {
                id = parcel.readInt()
                this.animation = parcel.readParcelable(AnimationData::class.java.classLoader)
            }
            // Both parcelables must be present, and a null Uri or ContentValues throws
            // NullPointerException.
            20 -> return NamedDataItem(parcel.readParcelable<Uri>(NamedDataItem::class.java.classLoader)!!,
                parcel.readParcelable<ContentValues>(NamedDataItem::class.java.classLoader)!!)
            // Address is read as seven strings, in the same order as the constructor parameters.
            21 -> return Address(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            // Each optional double has its own presence int. For example, the flags 1, 0, 1 read
            // two doubles, which fill the first and third values and leave the second null. The
            // PlaceType name must match a constant.
            22 -> return Place(parcel.readString(), parcel.readString(), PlaceType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<Poi>(size).apply { repeat(size) { add(Poi.CREATOR.createFromParcel(parcel)) } }
                })
            // This kind returns the enum constant itself, found by the name stored in the parcel.
            23 -> return PoiCategory.valueOf(parcel.readString()!!)
            // The delta is built with null and then filled by its own readFromParcel, so this
            // kind's layout is defined there.
            24 -> return IntegRawContactDelta(null).apply {
                readFromParcel(parcel)
            }
            // The list is likewise filled by its own readFromParcel.
            25 -> return RawContactList().apply {
                readFromParcel(parcel)
            }
            // The two ContentValues come first, then the mime type, the long version, and last the
            // item list.
            26 -> return DataRow().apply {
                this.values = parcel.readParcelable(ContentValues::class.java.classLoader)
                this.extras = parcel.readParcelable(ContentValues::class.java.classLoader)
                this.mimeType = parcel.readString()
                this.version = parcel.readLong()
                // This fills the existing items list in place instead of assigning a new list, so
                // items must already be non-null here.
                parcel.readParcelableList(this.items, DataRow::class.java.classLoader)
            }
            27 -> return UnknownContentWrapper(parcel.readString())
            28 -> {
                // validateObjectHeader reads the object header and returns the end position of the
                // object. The loop then reads one field header after another until it reaches that
                // position.
                val endPos = SafeParcelReader.validateObjectHeader(parcel)
                // A field that is absent from the parcel keeps its default of 0.
                var packageName = 0
                var result = 0
                while (parcel.dataPosition() < endPos) {
                    val value = parcel.readInt()
                    // the field id is held in the low 16 bits of the header
                    when (value and 0xFFFF) {
                        // Field 2 fills packageName and field 3 fills result. Any other id is
                        // skipped by its stated size, so unknown fields do not upset the reads
                        // that follow.
                        2 -> packageName = SafeParcelReader.readInt(parcel, value)
                        3 -> result = SafeParcelReader.readInt(parcel, value)
                        else -> SafeParcelReader.skipUnknownField(parcel, value)
                    }
                }
                // ensureAtEnd checks that the reads finished exactly at endPos, so an overrun or a
                // short read fails here.
                SafeParcelReader.ensureAtEnd(parcel, endPos)
                return SyncInfo(packageName, result)
            }
            else -> {
                // This uses the same header-driven layout as kind 28, with result as field 1 and
                // an Account as field 2.
                val endPos = SafeParcelReader.validateObjectHeader(parcel)
                // If field 2 never appears, the account stays null.
                var accountRelatedInfo: Account? = null
                var result = 0
                while (parcel.dataPosition() < endPos) {
                    val value = parcel.readInt()
                    // the field id is held in the low 16 bits of the header
                    when (value and 0xFFFF) {
                        1 -> result = SafeParcelReader.readInt(parcel, value)
                        // The Account is read through its CREATOR from inside the field's
                        // size-limited region.
                        2 -> accountRelatedInfo = SafeParcelReader.createParcelable(parcel, value, Account.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, value)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, endPos)
                return AccountResponse(result, accountRelatedInfo)
            }
        }
    }

    /**
     * The kind mapping must stay in step with createFromParcel. Each kind gives an array of nulls
     * with the matching element type, and any kind not listed falls through to AccountResponse.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (this.kind) {
            0 -> arrayOfNulls<CallLogBundleWrapper>(size)
            1 -> arrayOfNulls<FourWEventBundleWrapper>(size)
            2 -> arrayOfNulls<GraphPathEdgeBundleWrapper>(size)
            3 -> arrayOfNulls<KeywordBundleWrapper>(size)
            4 -> arrayOfNulls<MediaBundleWrapper>(size)
            5 -> arrayOfNulls<MessageBundleWrapper>(size)
            6 -> arrayOfNulls<UnknownContentBundleWrapper>(size)
            7 -> arrayOfNulls<SimInfo>(size)
            8 -> arrayOfNulls<ItemList>(size)
            9 -> arrayOfNulls<PersonBundleWrapper>(size)
            10 -> arrayOfNulls<PoiBundleWrapper>(size)
            11 -> arrayOfNulls<ImsSimSelectionData>(size)
            12 -> arrayOfNulls<CallLog>(size)
            13 -> arrayOfNulls<FourWEvent>(size)
            14 -> arrayOfNulls<GraphPathEdge>(size)
            15 -> arrayOfNulls<Keyword>(size)
            16 -> arrayOfNulls<Media>(size)
            17 -> arrayOfNulls<Message>(size)
            18 -> arrayOfNulls<UnknownContent>(size)
            19 -> arrayOfNulls<AnimationData>(size)
            20 -> arrayOfNulls<NamedDataItem>(size)
            21 -> arrayOfNulls<Address>(size)
            22 -> arrayOfNulls<Place>(size)
            23 -> arrayOfNulls<PoiCategory>(size)
            24 -> arrayOfNulls<IntegRawContactDelta>(size)
            25 -> arrayOfNulls<RawContactList>(size)
            26 -> arrayOfNulls<DataRow>(size)
            // Kind 27 and kind 18 build types with similar names, but each array uses only its own
            // type.
            27 -> arrayOfNulls<UnknownContentWrapper>(size)
            28 -> arrayOfNulls<SyncInfo>(size)
            else -> arrayOfNulls<AccountResponse>(size)
        }
    }
}
