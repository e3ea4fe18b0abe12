/*
 * Rebuilds objects from a Parcel for one of thirty record kinds, picked by the integer code fixed
 * at construction: codes 0 to 28 each name one kind, and every other code names the last. Most
 * branches read values by position, in the order the writer must have used, with an int flag
 * before each nullable long or nested object and a count before each list. Codes 27, 28 and the
 * fallback read the Play services safe-parcel layout instead, where each field carries its own
 * header and unknown fields are skipped. newArray uses the same code table, so the arrays it makes
 * have the element type that createFromParcel returns.
 */
package app.parcel

import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.calllog4.RecordData
import app.contact.load.NamePair
import contacts.delta.RawContactDelta
import app.filter.NamedDataItem
import app.filter.RawContact2
import app.parcel2.AccountResult
import app.parcel2.IntPairRecord
import app.parcel2.MultiFieldRecord
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import com.samsung.android.sdk.moneta.memory.entity.Engram
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.DocumentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.GetRecommendationsResponseBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.GraphPathNodeBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.KeywordInfoBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.MediaSessionBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.MobileApplicationBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.WebPageBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.AddressBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.PlaceBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.TravelStateBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.CalendarEvent
import com.samsung.android.sdk.moneta.memory.entity.content.Document
import com.samsung.android.sdk.moneta.memory.entity.content.GetRecommendationsResponse
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathNode
import com.samsung.android.sdk.moneta.memory.entity.content.KeywordInfo
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.content.MediaType
import com.samsung.android.sdk.moneta.memory.entity.content.MobileApplication
import com.samsung.android.sdk.moneta.memory.entity.content.WebPage
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.Poi
import com.samsung.android.sdk.moneta.memory.entity.context.PoiCategory
import com.samsung.android.sdk.moneta.memory.entity.context.TravelState
import com.samsung.android.sdk.moneta.memory.entity.wrapper.unknown.UnknownActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.scloud.lib.setting.HashCombiner
import java.util.ArrayList

// One creator shared by many parcelable types; `type` selects which one is built.
class DispatchingParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Kotlin evaluates constructor arguments left to right, so in each positional branch the
     * argument order is the read order. Reordering arguments, or swapping two reads of the same
     * type, silently shifts every later field without any error.
     */
    override fun createFromParcel(`in`: Parcel): Any {
        return when (type) {
            // The wrapper class's own class loader is handed to readBundle so that Parcelable
            // values stored inside the bundle can be resolved when the bundle is unpacked.
            0 -> DocumentBundleWrapper(`in`.readString(), `in`.readBundle(DocumentBundleWrapper::class.java.getClassLoader()))
            1 -> GetRecommendationsResponseBundleWrapper(`in`.readBundle(GetRecommendationsResponseBundleWrapper::class.java.getClassLoader()))
            2 -> GraphPathNodeBundleWrapper(`in`.readBundle(GraphPathNodeBundleWrapper::class.java.getClassLoader()))
            // The !! turns a null bundle into a NullPointerException rather than passing null on.
            // Cases 6, 7 and 25 treat their required strings and lists the same way.
            3 -> KeywordInfoBundleWrapper(`in`.readBundle(KeywordInfoBundleWrapper::class.java.getClassLoader())!!)
            4 -> MediaSessionBundleWrapper(`in`.readString(), `in`.readBundle(MediaSessionBundleWrapper::class.java.getClassLoader()))
            5 -> MobileApplicationBundleWrapper(`in`.readString(), `in`.readBundle(MobileApplicationBundleWrapper::class.java.getClassLoader()))
            6 -> WebPageBundleWrapper(`in`.readString()!!, `in`.readBundle(WebPageBundleWrapper::class.java.getClassLoader())!!)
            // The boolean travels as an int, and any nonzero value reads as true, so a stored 2
            // decodes exactly like 1.
            7 -> RecordData(`in`.readString()!!, `in`.createStringArrayList()!!, `in`.readInt() != 0)
            8 -> AddressBundleWrapper(`in`.readBundle(AddressBundleWrapper::class.java.getClassLoader()))
            9 -> PlaceBundleWrapper(`in`.readBundle(PlaceBundleWrapper::class.java.getClassLoader()))
            10 -> TravelStateBundleWrapper(`in`.readBundle(TravelStateBundleWrapper::class.java.getClassLoader())!!)
            // Each nullable value has an int flag in front of it, and 0 means absent with nothing
            // more read. So after a 0 flag the next read is already the following string. The
            // Place is built directly through its CREATOR rather than readParcelable, so no class
            // name may precede it in the stream.
            11 -> CalendarEvent(`in`.readString(), `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readLong(), `in`.readString(), `in`.readLong(), `in`.readString(),
                `in`.readString(), `in`.readLong(), `in`.readLong(), if (`in`.readInt() != 0) Place.CREATOR.createFromParcel(`in`) else null)
            12 -> Document(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readLong())
            // This list has a bare count and no presence flag, so the result is never null, and a
            // count of 0 gives an empty list. The loop ends only when the index returned by
            // readIntoList equals count exactly, so for a count of 3 the returned index must land
            // on 3.
            13 -> GetRecommendationsResponse(`in`.readString(), run {
                val count = `in`.readInt()
                val list = ArrayList<KeywordInfo>(count)
                var i = 0
                while (i != count) {
                    i = HashCombiner.readIntoList(KeywordInfo.CREATOR, `in`, list, i, 1)
                }
                list
            })
            // The two nullable longs are written as opposite conditions but decode the same way: a
            // flag of 0 gives null, and any other value reads the long.
            14 -> GraphPathNode(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(),
                `in`.readString(), if (`in`.readInt() == 0) null else `in`.readLong(), if (`in`.readInt() != 0) `in`.readLong() else null, run {
                    val count = `in`.readInt()
                    val list = ArrayList<GraphPathEdge>(count)
                    var i = 0
                    while (i != count) {
                        i = HashCombiner.readIntoList(GraphPathEdge.CREATOR, `in`, list, i, 1)
                    }
                    list
                })
            15 -> KeywordInfo(`in`.readString(), `in`.readBundle(KeywordInfo::class.java.getClassLoader()))
            // valueOf needs the exact enum constant name and throws IllegalArgumentException when
            // nothing matches, while a null name fails at !! before that. The Uri goes through
            // readParcelable, which expects a class name in the stream, unlike the flagged longs
            // around it.
            16 -> MediaSession(`in`.readString(), `in`.readString(), MediaType.valueOf(`in`.readString()!!), `in`.readString(),
                `in`.readString(), `in`.readParcelable<Uri>(MediaSession::class.java.getClassLoader()),
                if (`in`.readInt() == 0) null else `in`.readLong(), `in`.readString(), `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readLong(),
                if (`in`.readInt() != 0) `in`.readLong() else null, `in`.readString(), `in`.readString(), `in`.readString())
            17 -> MobileApplication(`in`.readString(), `in`.readString(), `in`.readString(), `in`.createStringArrayList())
            18 -> WebPage(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString())
            // The ContentValues come first, then the counted item list, then the trailing string,
            // matching the three constructor arguments in order.
            19 -> RawContact2(`in`.readParcelable<ContentValues>(RawContact2::class.java.getClassLoader()), run {
                val count = `in`.readInt()
                val list = ArrayList<NamedDataItem>(count)
                var i = 0
                while (i != count) {
                    i = HashCombiner.readIntoList(NamedDataItem.CREATOR, `in`, list, i, 1)
                }
                list
            }, `in`.readString())
            // All four values are fixed width and carry no flags, so this record always takes one
            // long and three ints from the stream.
            20 -> RecentCallsWidgetSettingsData(`in`.readLong(), `in`.readInt(), `in`.readInt(), `in`.readInt())
            21 -> Person(`in`.readString(), `in`.readString(), `in`.createStringArrayList(),
                if (`in`.readInt() == 0) null else `in`.readLong(), if (`in`.readInt() != 0) `in`.readLong() else null)
            // Unlike case 13, this list sits behind a presence flag. A flag of 0 gives a null
            // list, while a flag of 1 followed by a count of 0 gives an empty one.
            22 -> Poi(`in`.readDouble(), `in`.readDouble(), `in`.readString(), `in`.readString(), if (`in`.readInt() == 0) null else {
                val count = `in`.readInt()
                val list = ArrayList<PoiCategory>(count)
                var i = 0
                while (i != count) {
                    i = HashCombiner.readIntoList(PoiCategory.CREATOR, `in`, list, i, 1)
                }
                list
            })
            // The Engram is flag-guarded and built through its CREATOR, and the trailing boolean
            // counts any nonzero int as true.
            23 -> TravelState(if (`in`.readInt() == 0) null else Engram.CREATOR.createFromParcel(`in`), `in`.readString(), if (`in`.readInt() != 0) true else false)
            24 -> {
                // The delta starts empty, and readFromParcel fills it from the current position.
                // So this branch takes exactly as many bytes as that method reads.
                val entry = RawContactDelta(null)
                entry.readFromParcel(`in`)
                entry
            }
            25 -> NamePair(`in`.readString()!!, `in`.readString())
            // Unlike the other list branches, this one passes a Class to readParcelableIntoList
            // rather than a CREATOR, and the same exact-count loop exit applies.
            26 -> UnknownActivityWrapper(`in`.readString(), run {
                val count = `in`.readInt()
                val list = ArrayList<ContentWrapper>(count)
                var i = 0
                while (i != count) {
                    i = HashCombiner.readParcelableIntoList(UnknownActivityWrapper::class.java, `in`, list, i, 1)
                }
                list
            })
            27 -> {
                var strings: Array<String?>?
                var ints: IntArray?
                var text: String?
                var intResult: Int
                // Fields are read by id until the end position of the object
                val beginObject: Int = SafeParcelReader.validateObjectHeader(`in`)
                // Fields that never appear keep these defaults, 0 for the int and null for the
                // rest, so an object with no fields yields AccountResult(0, null, null, null).
                var intValue = 0
                strings = null
                ints = null
                text = null
                while (`in`.dataPosition() < beginObject) {
                    val readInt: Int = `in`.readInt()
                    // A field header holds the field id in its low 16 bits and the size above
                    // them, and toChar keeps only the low 16 bits. For example, a header of (8 shl
                    // 16) or 4 = 524292 gives 4.
                    when (readInt.toChar()) {
                        // Id 3 has no case, so a field with that id is skipped like any other
                        // unknown id.
                        1.toChar() -> text = SafeParcelReader.createString(`in`, readInt)
                        2.toChar() -> ints = SafeParcelReader.createIntArray(`in`, readInt)
                        4.toChar() -> intValue = SafeParcelReader.readInt(`in`, readInt)
                        5.toChar() -> {
                            // readSize takes the payload length from the header. After
                            // createStringArray, the position is moved to the start plus that
                            // length, so any bytes left in the field are passed over and the next
                            // header is read from the right place. A length of 0 means the field
                            // is present but empty, and it decodes as null.
                            val readSize: Int = SafeParcelReader.readSize(`in`, readInt)
                            val dataPosition: Int = `in`.dataPosition()
                            if (readSize == 0) {
                                strings = null
                            } else {
                                strings = `in`.createStringArray()
                                `in`.setDataPosition(dataPosition + readSize)
                            }
                        }
                        else -> SafeParcelReader.skipUnknownField(`in`, readInt)
                    }
                }
                intResult = intValue
                // ensureAtEnd throws unless the position has landed exactly on the object's end,
                // which catches a field that read past its boundary.
                SafeParcelReader.ensureAtEnd(`in`, beginObject)
                AccountResult(intResult, text, ints, strings)
            }
            28 -> {
                // This uses the same header-driven layout as case 27, and an id of 1 or 2 that
                // never appears leaves that value at 0.
                val beginObject2: Int = SafeParcelReader.validateObjectHeader(`in`)
                var first = 0
                var second = 0
                while (`in`.dataPosition() < beginObject2) {
                    val readInt2: Int = `in`.readInt()
                    when (readInt2.toChar()) {
                        1.toChar() -> first = SafeParcelReader.readInt(`in`, readInt2)
                        2.toChar() -> second = SafeParcelReader.readInt(`in`, readInt2)
                        else -> SafeParcelReader.skipUnknownField(`in`, readInt2)
                    }
                }
                SafeParcelReader.ensureAtEnd(`in`, beginObject2)
                IntPairRecord(first, second)
            }
            else -> {
                // Every code outside 0 to 28, negative ones included, lands here. Id 1 has no
                // case, so a field 1 in the stream is skipped. field4 alone is read as a long, and
                // the remaining ids map one to one onto the later constructor arguments.
                val beginObject3: Int = SafeParcelReader.validateObjectHeader(`in`)
                var field2 = 0
                var field3: String? = null
                var field4: Long = 0L
                var field5 = 0
                var field6 = 0
                var field7 = 0
                var field8 = 0
                var field9 = 0
                var field10 = 0
                while (`in`.dataPosition() < beginObject3) {
                    val readInt3: Int = `in`.readInt()
                    when (readInt3.toChar()) {
                        2.toChar() -> field2 = SafeParcelReader.readInt(`in`, readInt3)
                        3.toChar() -> field3 = SafeParcelReader.createString(`in`, readInt3)
                        4.toChar() -> field4 = SafeParcelReader.readLong(`in`, readInt3)
                        5.toChar() -> field5 = SafeParcelReader.readInt(`in`, readInt3)
                        6.toChar() -> field6 = SafeParcelReader.readInt(`in`, readInt3)
                        7.toChar() -> field7 = SafeParcelReader.readInt(`in`, readInt3)
                        8.toChar() -> field8 = SafeParcelReader.readInt(`in`, readInt3)
                        9.toChar() -> field9 = SafeParcelReader.readInt(`in`, readInt3)
                        10.toChar() -> field10 = SafeParcelReader.readInt(`in`, readInt3)
                        else -> SafeParcelReader.skipUnknownField(`in`, readInt3)
                    }
                }
                SafeParcelReader.ensureAtEnd(`in`, beginObject3)
                MultiFieldRecord(field2, field3, field4, field5, field6, field7, field8, field9, field10)
            }
        }
    }

    /**
     * Each branch makes an array whose runtime element type is that kind's class, and the cast
     * only widens the static type. Storing an object of another class into the returned array
     * therefore throws ArrayStoreException. The else branch matches the fallback in
     * createFromParcel, so the two methods agree for every code.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(i: Int): Array<Any?> {
        return when (type) {
            0 -> arrayOfNulls<DocumentBundleWrapper>(i)
            1 -> arrayOfNulls<GetRecommendationsResponseBundleWrapper>(i)
            2 -> arrayOfNulls<GraphPathNodeBundleWrapper>(i)
            3 -> arrayOfNulls<KeywordInfoBundleWrapper>(i)
            4 -> arrayOfNulls<MediaSessionBundleWrapper>(i)
            5 -> arrayOfNulls<MobileApplicationBundleWrapper>(i)
            6 -> arrayOfNulls<WebPageBundleWrapper>(i)
            7 -> arrayOfNulls<RecordData>(i)
            8 -> arrayOfNulls<AddressBundleWrapper>(i)
            9 -> arrayOfNulls<PlaceBundleWrapper>(i)
            10 -> arrayOfNulls<TravelStateBundleWrapper>(i)
            11 -> arrayOfNulls<CalendarEvent>(i)
            12 -> arrayOfNulls<Document>(i)
            13 -> arrayOfNulls<GetRecommendationsResponse>(i)
            14 -> arrayOfNulls<GraphPathNode>(i)
            15 -> arrayOfNulls<KeywordInfo>(i)
            16 -> arrayOfNulls<MediaSession>(i)
            17 -> arrayOfNulls<MobileApplication>(i)
            18 -> arrayOfNulls<WebPage>(i)
            19 -> arrayOfNulls<RawContact2>(i)
            20 -> arrayOfNulls<RecentCallsWidgetSettingsData>(i)
            21 -> arrayOfNulls<Person>(i)
            22 -> arrayOfNulls<Poi>(i)
            23 -> arrayOfNulls<TravelState>(i)
            24 -> arrayOfNulls<RawContactDelta>(i)
            25 -> arrayOfNulls<NamePair>(i)
            26 -> arrayOfNulls<UnknownActivityWrapper>(i)
            27 -> arrayOfNulls<AccountResult>(i)
            28 -> arrayOfNulls<IntPairRecord>(i)
            else -> arrayOfNulls<MultiFieldRecord>(i)
        } as Array<Any?>
    }
}
