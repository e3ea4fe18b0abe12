/*
 * Rebuilds objects from a Parcel by the type code fixed at construction: createFromParcel picks
 * one reader per code, and newArray returns a null-filled array of the class that code builds. Two
 * wire formats are read. Most codes read values in the exact order the writer wrote them, and
 * nullable numbers carry a presence int before the value. Codes 17, 27 and the fallback read
 * safe-parcel objects, where a header gives the object's end and each field is tagged with its id,
 * so fields may come in any order and unknown ones are skipped. Codes not listed, such as 6, 11,
 * 12 and 23, fall to the fallback reader, which builds a CounterRecord.
 */
package app.parcel4

import android.app.PendingIntent
import android.net.Uri
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.samsung.android.sdk.moneta.event.entity.event.EventType
import com.samsung.android.sdk.moneta.event.option.EventQueryOption
import com.samsung.android.sdk.moneta.lifestyle.entertainment.entity.MediaArtist
import com.samsung.android.sdk.moneta.lifestyle.entertainment.entity.Video
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchContentOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchEngramStatOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchIntentOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v2.query.EngramQueryOptionWrapperV2
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.ActivityQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.EngramQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.PlaceQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.TravelEngramQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchActivityOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchContentStatOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchGraphOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchOptionBundleWrapper
import intent.IntentHolder
import app.contacts.ui.SelectionInfo
import com.google.android.flexbox.FlexboxLayoutManager
import app.list.ExtendedState
import recycler.IntArrayHolder
import app.list.IntTriple
import com.samsung.android.sdk.moneta.lifestyle.entertainment.entity.ArtistKind
import app.auth.CounterRecord
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

// The types of ParcelCreator that nothing in this program constructs (0-5, 7-10, 13-22, 24-27 and the default), moved here unchanged;
// the classes they build have creators of their own elsewhere. This file stays out of the build.
internal class ParcelCreatorUnpostedKinds(val type: Int) {
    /**
     * Each branch consumes exactly the bytes its writer produced and leaves the parcel positioned
     * after them. Kotlin evaluates constructor arguments left to right, so inline parcel reads
     * inside a call happen in argument order, and reordering those arguments changes which value
     * lands where.
     */
    fun createFromParcel(parcel: Parcel): Any {
        when (type) {
            0 -> {
                // The byte read after the constructor runs becomes the value; any nonzero byte
                // gives true.
                return BooleanState(parcel).apply { value = parcel.readByte() != 0.toByte() }
            }
            1 -> {
                // The two ints are read after the constructor returns, first then second.
                val intPairHolder = IntPairHolder(parcel)
                intPairHolder.first = parcel.readInt()
                intPairHolder.second = parcel.readInt()
                return intPairHolder
            }
            2 -> {
                // A nullable long is written as a presence int followed by the long only when
                // present: 0 gives null and consumes nothing more, while 1 then 42L gives 42.
                val readInt = parcel.readInt()
                val firstLong: Long? = if (readInt == 0) null else parcel.readLong()
                val readInt2 = parcel.readInt()
                val secondLong: Long? = if (readInt2 == 0) null else parcel.readLong()
                // The event type is read only when its presence int is nonzero, through
                // EventType's own creator, which consumes its fields in place.
                val eventType = if (parcel.readInt() != 0) EventType.CREATOR.createFromParcel(parcel) else null
                // The fifth argument is always null here; only the string is read from the parcel
                // after the event type.
                return EventQueryOption(
                    firstLong,
                    secondLong,
                    eventType,
                    parcel.readString(),
                    null
                )
            }
            3 -> {
                // The reads are a string followed by three ints, taken in argument order.
                return EngramSearchContentOptionWrapperV1(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }
            4 -> {
                return EngramSearchEngramStatOptionWrapperV1(
                    parcel.readString()
                )
            }
            5 -> {
                // The string comes first, then two nullable ints, each with its own presence int.
                val readString = parcel.readString()
                val readInt3 = parcel.readInt()
                val num = if (readInt3 == 0) null else Integer.valueOf(parcel.readInt())
                val readInt4 = parcel.readInt()
                return EngramSearchIntentOptionWrapperV1(
                    readString,
                    num,
                    if (readInt4 == 0) null else Integer.valueOf(parcel.readInt())
                )
            }
            7 -> {
                // valueOf needs the exact enum constant name; a null string fails at !!, and an
                // unknown name makes valueOf throw IllegalArgumentException.
                return MediaArtist(
                    ArtistKind.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readString(),
                    parcel.readBundle(MediaArtist::class.java.classLoader)
                )
            }
            8 -> {
                // The reads are two strings, then a Bundle read with Video's class loader.
                return Video(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readBundle(Video::class.java.classLoader)
                )
            }
            9 -> {
                // The two optional longs use the same presence-int form as type 2.
                val readInt5 = parcel.readInt()
                val firstLong: Long? = if (readInt5 == 0) null else parcel.readLong()
                val readInt6 = parcel.readInt()
                val secondLong: Long? = if (readInt6 == 0) null else parcel.readLong()
                val readString2 = parcel.readString()
                val readInt7 = parcel.readInt()
                // Both string lists are read by createStringArrayList, which handles its own
                // length and null marker.
                val createStringArrayList = parcel.createStringArrayList()
                val createStringArrayList2 = parcel.createStringArrayList()
                // An int list is a presence int, then a count, then that many ints: 1, 2, 7, 9
                // gives [7, 9], and 0 gives null with nothing more read.
                val readInt8 = parcel.readInt()
                val createList2: ArrayList<Int>?
                if (readInt8 == 0) {
                    createList2 = null
                } else {
                    val count = parcel.readInt()
                    createList2 = ArrayList(count)
                    for (i in 0 until count) {
                        createList2.add(parcel.readInt())
                    }
                }
                val createList: ArrayList<Int>?
                if (parcel.readInt() == 0) {
                    createList = null
                } else {
                    val count = parcel.readInt()
                    createList = ArrayList(count)
                    for (i in 0 until count) {
                        createList.add(parcel.readInt())
                    }
                }
                // After the lists come two ints and a string, then three doubles, each behind its
                // own presence int; the last int becomes a boolean that is true when nonzero.
                return EngramQueryOptionWrapperV2(
                    firstLong,
                    secondLong,
                    readString2,
                    readInt7,
                    createStringArrayList,
                    createStringArrayList2,
                    createList2,
                    createList,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readInt() != 0
                )
            }
            10 -> {
                // Every field given a starting value in this block is read from the parcel again
                // below, so the result depends only on the parcel contents.
                val flexItemLayoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                flexItemLayoutParams.flexGrow = 0.0f
                flexItemLayoutParams.flexShrink = 1.0f
                flexItemLayoutParams.alignSelf = -1
                flexItemLayoutParams.flexBasisPercent = -1.0f
                flexItemLayoutParams.maxWidth = ViewCompat.MEASURED_SIZE_MASK
                flexItemLayoutParams.maxHeight = ViewCompat.MEASURED_SIZE_MASK
                // The order is fixed by the writer: grow, shrink, align, basis, the four size
                // limits, the wrap flag, then four margins in bottom, left, right, top order.
                flexItemLayoutParams.flexGrow = parcel.readFloat()
                flexItemLayoutParams.flexShrink = parcel.readFloat()
                flexItemLayoutParams.alignSelf = parcel.readInt()
                flexItemLayoutParams.flexBasisPercent = parcel.readFloat()
                flexItemLayoutParams.minWidth = parcel.readInt()
                flexItemLayoutParams.minHeight = parcel.readInt()
                flexItemLayoutParams.maxWidth = parcel.readInt()
                flexItemLayoutParams.maxHeight = parcel.readInt()
                flexItemLayoutParams.isWrapBefore = parcel.readByte() != 0.toByte()
                flexItemLayoutParams.bottomMargin = parcel.readInt()
                flexItemLayoutParams.leftMargin = parcel.readInt()
                flexItemLayoutParams.rightMargin = parcel.readInt()
                flexItemLayoutParams.topMargin = parcel.readInt()
                // Height is read before width, so the writer must put them in that order.
                return flexItemLayoutParams.apply {
                    height = parcel.readInt()
                    width = parcel.readInt()
                }
            }
            13 -> {
                // Each bundle wrapper from here to type 21 reads one Bundle using the wrapper
                // class's own class loader, so classes inside the bundle resolve when it is
                // unpacked.
                return ActivityQueryOptionBundleWrapper(
                    parcel.readBundle(
                        ActivityQueryOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            14 -> {
                return EngramQueryOptionBundleWrapper(
                    parcel.readBundle(
                        EngramQueryOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            15 -> {
                return PlaceQueryOptionBundleWrapper(
                    parcel.readBundle(
                        PlaceQueryOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            16 -> {
                return TravelEngramQueryOptionBundleWrapper(
                    parcel.readBundle(
                        TravelEngramQueryOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            17 -> {
                // validateObjectHeader returns the position where this object ends, and the loop
                // reads tagged fields until it reaches that position.
                val readHeader = SafeParcelReader.validateObjectHeader(parcel)
                var id: String? = null
                var idToken: String? = null
                var email: String? = null
                var displayName: String? = null
                var photoUrl: Uri? = null
                var serverAuthCode: String? = null
                var obfuscatedIdentifier: String? = null
                var grantedScopes: ArrayList<Scope>? = null
                var givenName: String? = null
                var familyName: String? = null
                // A field left out by the writer keeps its start value here: null for the objects,
                // 0 for the expiration time.
                var expirationTime = 0L
                while (parcel.dataPosition() < readHeader) {
                    val header = parcel.readInt()
                    // The low 16 bits of a field header hold the field id
                    when (header and 65535) {
                        // Field 1 has no case of its own, so it falls to the skip branch like any
                        // unknown id.
                        2 -> id = SafeParcelReader.createString(parcel, header)
                        3 -> idToken = SafeParcelReader.createString(parcel, header)
                        4 -> email = SafeParcelReader.createString(parcel, header)
                        5 -> displayName = SafeParcelReader.createString(parcel, header)
                        6 -> photoUrl = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR) as Uri?
                        7 -> serverAuthCode = SafeParcelReader.createString(parcel, header)
                        8 -> expirationTime = SafeParcelReader.readLong(parcel, header)
                        9 -> obfuscatedIdentifier = SafeParcelReader.createString(parcel, header)
                        10 -> grantedScopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR)
                        11 -> givenName = SafeParcelReader.createString(parcel, header)
                        12 -> familyName = SafeParcelReader.createString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // ensureAtEnd throws if the reads went past the end the header gave, so a corrupt
                // size fails here instead of later.
                SafeParcelReader.ensureAtEnd(parcel, readHeader)
                return GoogleSignInAccount(
                    id,
                    idToken,
                    email,
                    displayName,
                    photoUrl,
                    serverAuthCode,
                    expirationTime,
                    obfuscatedIdentifier,
                    grantedScopes,
                    givenName,
                    familyName
                )
            }
            18 -> {
                return EngramSearchActivityOptionBundleWrapper(
                    parcel.readBundle(
                        EngramSearchActivityOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            19 -> {
                return EngramSearchContentStatOptionBundleWrapper(
                    parcel.readBundle(
                        EngramSearchContentStatOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            20 -> {
                return EngramSearchGraphOptionBundleWrapper(
                    parcel.readBundle(
                        EngramSearchGraphOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            21 -> {
                return EngramSearchOptionBundleWrapper(
                    parcel.readBundle(
                        EngramSearchOptionBundleWrapper::class.java.classLoader
                    )
                )
            }
            22 -> {
                val readString3 = parcel.readString()
                val readString4 = parcel.readString()
                val firstFlag = parcel.readInt() != 0
                return SelectionInfo(
                    readString3,
                    readString4,
                    firstFlag,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }
            24 -> {
                // Only an exact 1 counts as true for third; 2 gives false, unlike the nonzero test
                // used for other flags in this file.
                return IntTriple().apply {
                    this.first = parcel.readInt()
                    this.second = parcel.readInt()
                    this.third = parcel.readInt() == 1
                }
            }
            25 -> {
                return ExtendedState().apply {
                    this.first = parcel.readInt()
                    this.second = parcel.readInt()
                    this.countA = parcel.readInt()
                    // An array is read only when its count is positive; a count of 0 or less reads
                    // no array data, and the array keeps whatever the constructor set.
                    if (this.countA > 0) {
                        this.arrayA = IntArray(this.countA)
                        // readIntArray reads its own length prefix and throws when that length
                        // differs from the array's size, so the count must match it.
                        parcel.readIntArray(this.arrayA)
                    }
                    this.countB = parcel.readInt()
                    if (this.countB > 0) {
                        this.arrayB = IntArray(this.countB)
                        parcel.readIntArray(this.arrayB)
                    }
                    this.flagA = parcel.readInt() == 1
                    this.flagB = parcel.readInt() == 1
                    this.flagC = parcel.readInt() == 1
                    // The list items are unpacked with IntArrayHolder's class loader.
                    this.list = parcel.readArrayList(IntArrayHolder::class.java.classLoader)
                }
            }
            26 -> {
                // The reads are a string and then two Bundles, in argument order.
                return PersonWrapper(
                    parcel.readString(),
                    parcel.readBundle(
                        PersonWrapper::class.java.classLoader
                    ),
                    parcel.readBundle(
                        PersonWrapper::class.java.classLoader
                    )
                )
            }
            27 -> {
                // Only field 1, the PendingIntent, is kept; if it appears twice, the later value
                // wins, and if it is absent the holder gets null.
                val readHeader3 = SafeParcelReader.validateObjectHeader(parcel)
                var pendingIntent: PendingIntent? = null
                while (parcel.dataPosition() < readHeader3) {
                    val header = parcel.readInt()
                    if ((65535 and header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                        continue
                    } else {
                        val createFromParcel2 = (SafeParcelReader.createParcelable(
                            parcel,
                            header,
                            PendingIntent.CREATOR
                        ) as PendingIntent?)
                        pendingIntent = createFromParcel2
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, readHeader3)
                return IntentHolder(pendingIntent)
            }
            else -> {
                // Fallback for every code not matched above, reading five tagged fields.
                val readHeader4 = SafeParcelReader.validateObjectHeader(parcel)
                var thirdField: Long? = null
                var fourthField: Long? = thirdField
                var fifthField = 0
                var secondField = 0
                var firstField = 0
                while (parcel.dataPosition() < readHeader4) {
                    val header = parcel.readInt()
                    // Ids 1, 2 and 5 are plain ints; ids 3 and 4 are longs that may be null.
                    val fieldId = header and 65535
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        SafeParcelReader.skipUnknownField(parcel, header)
                                    } else {
                                        val readInt9: Int = SafeParcelReader.readInt(parcel, header)
                                        fifthField = readInt9
                                    }
                                } else {
                                    // A long field with size 0 stands for null; any other size
                                    // must be exactly 8 bytes before the long is read.
                                    val readSize = SafeParcelReader.readSize(parcel, header)
                                    if (readSize == 0) {
                                        fourthField = null
                                    } else {
                                        validateFixedSize(parcel, readSize, 8)
                                        fourthField = parcel.readLong()
                                    }
                                }
                            } else {
                                val readSize2 = SafeParcelReader.readSize(parcel, header)
                                if (readSize2 == 0) {
                                    thirdField = null
                                } else {
                                    validateFixedSize(parcel, readSize2, 8)
                                    thirdField = parcel.readLong()
                                }
                            }
                        } else {
                            secondField = SafeParcelReader.readInt(parcel, header)
                        }
                    } else {
                        firstField = SafeParcelReader.readInt(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, readHeader4)
                // Any field absent from the parcel stays at its start value: 0 for the ints and
                // null for the two longs.
                return CounterRecord(firstField, secondField, thirdField, fourthField, fifthField)
            }
        }
        throw IllegalArgumentException()
    }

    /**
     * The array length is the caller's size, and every slot starts as null.
     */
    fun newArray(size: Int): Array<out Any?> {
        return when (type) {
                0 -> {
                    arrayOfNulls<BooleanState>(size)
                }
                1 -> {
                    arrayOfNulls<IntPairHolder>(size)
                }
                2 -> {
                    arrayOfNulls<EventQueryOption>(size)
                }
                3 -> {
                    arrayOfNulls<EngramSearchContentOptionWrapperV1>(size)
                }
                4 -> {
                    arrayOfNulls<EngramSearchEngramStatOptionWrapperV1>(size)
                }
                5 -> {
                    arrayOfNulls<EngramSearchIntentOptionWrapperV1>(size)
                }
                7 -> {
                    arrayOfNulls<MediaArtist>(size)
                }
                8 -> {
                    arrayOfNulls<Video>(size)
                }
                9 -> {
                    arrayOfNulls<EngramQueryOptionWrapperV2>(size)
                }
                10 -> {
                    arrayOfNulls<FlexboxLayoutManager.LayoutParams>(size)
                }
                13 -> {
                    arrayOfNulls<ActivityQueryOptionBundleWrapper>(size)
                }
                14 -> {
                    arrayOfNulls<EngramQueryOptionBundleWrapper>(size)
                }
                15 -> {
                    arrayOfNulls<PlaceQueryOptionBundleWrapper>(size)
                }
                16 -> {
                    arrayOfNulls<TravelEngramQueryOptionBundleWrapper>(size)
                }
                17 -> {
                    arrayOfNulls<GoogleSignInAccount>(size)
                }
                18 -> {
                    arrayOfNulls<EngramSearchActivityOptionBundleWrapper>(size)
                }
                19 -> {
                    arrayOfNulls<EngramSearchContentStatOptionBundleWrapper>(size)
                }
                20 -> {
                    arrayOfNulls<EngramSearchGraphOptionBundleWrapper>(size)
                }
                21 -> {
                    arrayOfNulls<EngramSearchOptionBundleWrapper>(size)
                }
                22 -> {
                    arrayOfNulls<SelectionInfo>(size)
                }
                24 -> {
                    arrayOfNulls<IntTriple>(size)
                }
                25 -> {
                    arrayOfNulls<ExtendedState>(size)
                }
                26 -> {
                    arrayOfNulls<PersonWrapper>(size)
                }
                27 -> {
                    arrayOfNulls<IntentHolder>(size)
                }
                else -> {
                    // Codes without a branch of their own get CounterRecord arrays, matching the
                    // fallback reader in createFromParcel.
                    arrayOfNulls<CounterRecord>(size)
                }
                else -> throw IllegalArgumentException()
            }
    }
}
