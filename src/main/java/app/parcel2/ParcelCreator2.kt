/*
 * Rebuilds objects of many unrelated types from an Android Parcel through one Parcelable.Creator,
 * with the constructor argument kind picking the branch in both createFromParcel and newArray.
 * Kinds 0, 7 and 8 read SafeParcel-framed data through SafeParcelReader, where fields are tagged
 * by id and may arrive in any order. The other kinds read fields by position, so they must match
 * the order in which the values were written. Optional values are preceded by an int flag, where
 * zero means null and no value follows. Each kind must map to the same type in both methods, and
 * any number outside 0 to 28 goes to the PayloadRecord branch.
 */
package app.parcel2

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.zat as t_2
import com.samsung.android.scloud.lib.setting.k_2
import com.samsung.android.sdk.moneta.basicdomain.entity.FaceImageData
import com.samsung.android.sdk.moneta.basicdomain.entity.Pet
import com.samsung.android.sdk.moneta.basicdomain.entity.PetType
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationShip
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.content.MediaType
import com.samsung.android.sdk.moneta.memory.entity.context.Address
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.EatingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.ListeningToMusicActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.PayingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.ScheduledTravelWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.SpeakingOnPhoneActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.TakingPicturesActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.CalendarEventWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.DocumentWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.GraphPathEdgeWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.MediaSessionWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.MessageWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.WebPageWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.context.AddressWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.context.PlaceWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.EngramWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.ExercisingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.MovingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.ScheduledEventWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.SleepingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.StayingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.WatchingVideoActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaSessionWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2
import app.parcel3.ListItemParcelable
import app.parcel3.ItemParcelable
import app.parcel3.ParcelPayload
import app.parcel3.PayloadRecord
import parcel.ActivityResult
import parcel.ParcelableStatus
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * Parcelable.Creator shared by several types; [kind] selects which type is built.
 */
class ParcelCreator2(@JvmField val kind: Int) : Parcelable.Creator<Any> {

    /**
     * Reads from the parcel's current position and leaves it just past this object, so a caller
     * reading a list or an enclosing object can carry on from there. Each branch must consume
     * exactly the bytes its type occupies, because a single misread shifts every later field.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        val parcel2 = parcel

        // kind is fixed at construction. Each of 0 to 28 names one type, and every other value,
        // negative ones included, reaches the else branch.
        return when (kind) {
            0 -> {
                var readInt: Int
                // validateObjectHeader reads the object's header and returns the absolute position
                // where the object ends. The loop below runs until the data position reaches that
                // point.
                val beginHeader: Int = SafeParcelReader.validateObjectHeader(parcel2)
                // Each pass reads one field header and skips the field it describes, so none of
                // the written fields is kept.
                while (parcel2.dataPosition() < beginHeader) {
                    readInt = parcel2.readInt()
                    SafeParcelReader.skipUnknownField(parcel2, readInt)
                }
                // ensureAtEnd throws unless the position lands exactly on the end returned by the
                // header, which catches a header whose length disagrees with its fields.
                SafeParcelReader.ensureAtEnd(parcel2, beginHeader)
                // No values are passed to the constructor, so the reads above only advance the
                // position past the object.
                HeaderParcelable()
            }

            1 -> {
                // Activity-style kinds (1 to 6, 17 and 22 to 27) share this prefix: a string, then
                // a counted list.
                val text = parcel2.readString()
                // count is a raw int from the parcel, so a negative value makes the ArrayList
                // constructor throw IllegalArgumentException.
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                // The loop stops only when the value returned from k_2.e equals count. With count
                // 0 the body never runs and items stays empty.
                while (index != count) {
                    index = k_2.e(EatingActivityWrapperV1::class.java, parcel2, items, index, 1)
                }
                // Kotlin evaluates arguments left to right, so the string list, the flagged Place,
                // the long and the flagged long are read in that order. A flag of 0 consumes no
                // Place bytes, so the long is read next; a flag of 1 reads a Place first.
                EatingActivityWrapperV1(
                    text, items,
                    parcel2.createStringArrayList(), if (parcel2.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel2),
                    parcel2.readLong(), if (parcel2.readInt() != 0) parcel2.readLong() else null
                )
            }

            2 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(ListeningToMusicActivityWrapperV1::class.java, parcel2, items, index, 1)
                }
                // The MediaSession has no flag, so its body must always follow the list. Only the
                // trailing long is optional.
                ListeningToMusicActivityWrapperV1(
                    text,
                    items,
                    MediaSession.CREATOR.createFromParcel(parcel2),
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong()
                )
            }

            3 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(PayingActivityWrapperV1::class.java, parcel2, items, index, 1)
                }
                // Reads a long, an optional Place, two strings and an optional double. The flag
                // tests use == 0 and != 0 interchangeably; either way, any nonzero flag marks the
                // value as present.
                PayingActivityWrapperV1(
                    text,
                    items,
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel2),
                    parcel2.readString(),
                    parcel2.readString(),
                    if (parcel2.readInt() != 0) parcel2.readDouble() else null
                )
            }

            4 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(ScheduledTravelWrapperV1::class.java, parcel2, items, index, 1)
                }
                // Only the shared prefix is read, so nothing after the list belongs to this
                // object.
                ScheduledTravelWrapperV1(
                    text,
                    items
                )
            }

            5 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(SpeakingOnPhoneActivityWrapperV1::class.java, parcel2, items, index, 1)
                }
                // A required long is followed by an optional long with its own flag.
                SpeakingOnPhoneActivityWrapperV1(
                    text,
                    items,
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong()
                )
            }

            6 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(TakingPicturesActivityWrapperV1::class.java, parcel2, items, index, 1)
                }
                // A second counted list follows the first, this time of Place objects read through
                // Place.CREATOR. placeCount is read only after the first loop ends, so the two
                // lists must sit back to back.
                val placeCount = parcel2.readInt()
                val places = ArrayList<Place>(placeCount)
                var placeIndex = 0
                while (placeIndex != placeCount) {
                    // The same stop rule applies: the loop ends only when the returned value
                    // equals placeCount.
                    placeIndex = k_2.d(Place.CREATOR, parcel2, places, placeIndex, 1)
                }
                // places is passed as the third argument, ahead of the required and optional
                // longs.
                TakingPicturesActivityWrapperV1(
                    text,
                    items,
                    places,
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong()
                )
            }

            7 -> {
                var readInt2: Int
                // Fields are tagged, so resultCode and requestCode stay 0 and intent stays null
                // when a field is absent. A field that appears twice overwrites the earlier value.
                val beginHeader2: Int = SafeParcelReader.validateObjectHeader(parcel2)
                var intent: Intent? = null
                var resultCode = 0
                var requestCode = 0

                while (parcel2.dataPosition() < beginHeader2) {
                    readInt2 = parcel2.readInt()
                    when (readInt2.toChar()) {
                        '\u0001' -> {
                            // SafeParcelReader.readInt checks the field's size from the header
                            // before reading the value.
                            resultCode = SafeParcelReader.readInt(parcel2, readInt2)
                        }

                        '\u0002' -> {
                            requestCode = SafeParcelReader.readInt(parcel2, readInt2)
                        }

                        '\u0003' -> {
                            // createParcelable returns null for a zero-size field, and the
                            // nullable cast keeps that null.
                            intent =
                                SafeParcelReader.createParcelable(parcel2, readInt2, Intent.CREATOR)
                                        as Intent?
                        }

                        else -> {
                            // Unrecognised ids are skipped by the size in their header, so extra
                            // fields in the stream do not stop the remaining known fields from
                            // being read.
                            SafeParcelReader.skipUnknownField(parcel2, readInt2)
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel2, beginHeader2)
                // Field 1 becomes the first constructor argument and field 2 the second. Swapping
                // them would silently exchange resultCode and requestCode.
                ActivityResult(resultCode, requestCode, intent)
            }

            8 -> {
                var readInt3: Int
                // Uses the same tagged scheme as kind 7 with two fields; code defaults to 0 and
                // status to null.
                val beginHeader3: Int = SafeParcelReader.validateObjectHeader(parcel2)
                var status: t_2? = null
                var code = 0

                while (parcel2.dataPosition() < beginHeader3) {
                    readInt3 = parcel2.readInt()
                    when (readInt3.toChar()) {
                        '\u0001' -> {
                            code = SafeParcelReader.readInt(parcel2, readInt3)
                        }

                        '\u0002' -> {
                            // Field 2 is built through t_2.CREATOR and cast to the nullable type,
                            // so a zero-size field yields null.
                            status = SafeParcelReader.createParcelable(parcel2, readInt3, t_2.CREATOR) as t_2?
                        }

                        else -> {
                            SafeParcelReader.skipUnknownField(parcel2, readInt3)
                        }
                    }
                }
                // The end check runs after the loop, so an overrun from any field is reported here
                // rather than inside the loop.
                SafeParcelReader.ensureAtEnd(parcel2, beginHeader3)
                ParcelableStatus(code, status)
            }

            9 -> {
                // Reads by position: two strings, an optional long, a string, a long, two strings,
                // two longs and finally an optional Place, whose flag is tested with != 0.
                CalendarEventWrapperV1(
                    parcel2.readString(), parcel2.readString(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    parcel2.readString(),
                    parcel2.readLong(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readLong(),
                    parcel2.readLong(),
                    if (parcel2.readInt() != 0) Place.CREATOR.createFromParcel(
                        parcel2
                    ) else null
                )
            }

            10 -> {
                // Three strings then a long, with no flags; readString carries its own null
                // marker, so strings need no separate flag.
                DocumentWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readLong()
                )
            }

            11 -> {
                // The boolean is stored as an int, and any nonzero value reads as true: 2 gives
                // true and 0 gives false.
                GraphPathEdgeWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    if (parcel2.readInt() != 0) true else false,
                    parcel2.readString(),
                    parcel2.readString()
                )
            }

            12 -> {
                // The third value is an enum name, and MediaType.valueOf throws
                // IllegalArgumentException when it matches no constant, so renaming a constant
                // breaks reading data written earlier. The Uri is read with readParcelable, using
                // this wrapper's class loader to find the class named in the parcel.
                MediaSessionWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    MediaType.valueOf(parcel2.readString()),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readParcelable<Uri>(MediaSessionWrapperV1::class.java.classLoader),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    parcel2.readString(), parcel2.readString()
                )
            }

            13 -> {
                // The optional Person here is the memory-context Person read through its CREATOR,
                // not the basicdomain Person built in kind 19.
                MessageWrapperV1(
                    parcel2.readString(), parcel2.readString(),
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else Person.CREATOR.createFromParcel(parcel2)
                )
            }

            14 -> {
                // Five strings, all read by position with no flags.
                WebPageWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString()
                )
            }

            15 -> {
                // Seven strings in a fixed order; swapping two writes would swap the corresponding
                // fields without any error.
                AddressWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString(),
                    parcel2.readString()
                )
            }

            16 -> {
                // PlaceType is looked up by name as in kind 12. It is followed by an optional
                // Address and three optional doubles, each with its own flag.
                PlaceWrapperV1(
                    parcel2.readString(),
                    parcel2.readString(),
                    PlaceType.valueOf(parcel2.readString()),
                    if (parcel2.readInt() == 0) null else Address.CREATOR.createFromParcel(
                        parcel2
                    ),
                    if (parcel2.readInt() == 0) null else parcel2.readDouble(),
                    if (parcel2.readInt() == 0) null else parcel2.readDouble(),
                    if (parcel2.readInt() != 0) parcel2.readDouble() else null
                )
            }

            17 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(EngramWrapperV2::class.java, parcel2, items, index, 1)
                }
                // After the prefix come two required longs, a string list and an int-coded
                // boolean.
                EngramWrapperV2(
                    text,
                    items,
                    parcel2.readLong(),
                    parcel2.readLong(),
                    parcel2.createStringArrayList(),
                    if (parcel2.readInt() != 0) true else false
                )
            }

            18 -> {
                // Four optional ints follow two strings. Each needs a flag because a plain int has
                // no null marker: flag 0 yields null, while flag 1 followed by 42 yields 42.
                FaceImageData(
                    parcel2.readString(),
                    parcel2.readString(),
                    if (parcel2.readInt() == 0) null else Integer.valueOf(parcel2.readInt()),
                    if (parcel2.readInt() == 0) null else Integer.valueOf(parcel2.readInt()),
                    if (parcel2.readInt() == 0) null else Integer.valueOf(parcel2.readInt()),
                    if (parcel2.readInt() != 0) Integer.valueOf(parcel2.readInt()) else null
                )
            }

            19 -> {
                // RelationShip is read through its CREATOR. The sixth argument is a literal null
                // and reads nothing, so the Bundle is the next item after the RelationShip,
                // followed by a string, a plain int, a string, an optional long and an optional
                // FaceImageData.
                com.samsung.android.sdk.moneta.basicdomain.entity.Person(
                    parcel2.readString(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    parcel2.readString(),
                    RelationShip.CREATOR.createFromParcel(parcel2),
                    null,
                    parcel2.readBundle(com.samsung.android.sdk.moneta.basicdomain.entity.Person::class.java.classLoader),
                    parcel2.readString(),
                    parcel2.readInt(),
                    parcel2.readString(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    if (parcel2.readInt() != 0) FaceImageData.CREATOR.createFromParcel(
                        parcel2
                    ) else null
                )
            }

            // The Bundle is read with Pet's class loader, which is used when values inside it are
            // unparcelled.
            20 -> {
                Pet(
                    parcel2.readString(),
                    PetType.valueOf(parcel2.readString()),
                    parcel2.readBundle(Pet::class.java.classLoader)
                )
            }

            21 -> {
                // Only the enum name is read; a name with no matching constant throws
                // IllegalArgumentException.
                RelationShip.valueOf(parcel2.readString())
            }

            22 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(ExercisingActivityWrapperV2::class.java, parcel2, items, index, 1)
                }
                // After the prefix, the reads run in this order: a string, an optional
                // PlaceWrapperV2, four optional floats, a required long, an optional long and a
                // string.
                ExercisingActivityWrapperV2(
                    text,
                    items,
                    parcel2.readString(),
                    if (parcel2.readInt() == 0) null else PlaceWrapperV2.CREATOR.createFromParcel(parcel2),
                    if (parcel2.readInt() == 0) null else parcel2.readFloat(),
                    if (parcel2.readInt() == 0) null else parcel2.readFloat(),
                    if (parcel2.readInt() == 0) null else parcel2.readFloat(),
                    if (parcel2.readInt() == 0) null else parcel2.readFloat(),
                    parcel2.readLong(),
                    if (parcel2.readInt() != 0) parcel2.readLong() else null,
                    parcel2.readString()
                )
            }

            23 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(MovingActivityWrapperV2::class.java, parcel2, items, index, 1)
                }
                // The first PlaceWrapperV2 is required and read without a flag, and the second is
                // optional. A float and a required long come before the optional long.
                MovingActivityWrapperV2(
                    text,
                    items,
                    PlaceWrapperV2.CREATOR.createFromParcel(parcel2),
                    if (parcel2.readInt() == 0) null else PlaceWrapperV2.CREATOR.createFromParcel(parcel2),
                    parcel2.readFloat(),
                    parcel2.readLong(),
                    if (parcel2.readInt() != 0) parcel2.readLong() else null
                )
            }

            24 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(ScheduledEventWrapperV2::class.java, parcel2, items, index, 1)
                }
                // As in kind 4, only the shared prefix is read.
                ScheduledEventWrapperV2(
                    text,
                    items
                )
            }

            25 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(SleepingActivityWrapperV2::class.java, parcel2, items, index, 1)
                }
                // The last value is a plain int with no flag, read after the optional long.
                SleepingActivityWrapperV2(
                    text,
                    items,
                    parcel2.readLong(),
                    if (parcel2.readInt() == 0) null else parcel2.readLong(),
                    parcel2.readInt()
                )
            }

            26 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(StayingActivityWrapperV2::class.java, parcel2, items, index, 1)
                }
                // The PlaceWrapperV2 is required here with no flag, unlike the optional one in
                // kind 22.
                StayingActivityWrapperV2(
                    text,
                    items,
                    PlaceWrapperV2.CREATOR.createFromParcel(parcel2),
                    parcel2.readLong(),
                    if (parcel2.readInt() != 0) parcel2.readLong() else null
                )
            }

            27 -> {
                val text = parcel2.readString()
                val count = parcel2.readInt()
                val items = ArrayList<Nothing>(count)
                var index = 0
                while (index != count) {
                    index = k_2.e(WatchingVideoActivityWrapperV2::class.java, parcel2, items, index, 1)
                }
                // The nested MediaSessionWrapperV2 is required and read through its own CREATOR
                // without a flag.
                WatchingVideoActivityWrapperV2(
                    text,
                    items,
                    MediaSessionWrapperV2.CREATOR.createFromParcel(
                        parcel2
                    ),
                    parcel2.readLong(),
                    if (parcel2.readInt() != 0) parcel2.readLong() else null
                )
            }

            28 -> {
                // The whole read is handed to ParcelPayload's parcel constructor, which must leave
                // the position just past its own fields.
                ParcelPayload(parcel2)
            }

            else -> {
                // Any kind outside 0 to 28 lands here. Inside apply, index and items resolve to
                // the record's own properties, because no local of those names is in scope in this
                // branch.
                PayloadRecord().apply {
                    // name, payloadKeys and payloads get defaults first, and the reads below
                    // overwrite them. If any read throws, the exception propagates and the record
                    // is not returned.
                    name = null
                    payloadKeys = ArrayList()
                    payloads = ArrayList()
                    // createStringArrayList returns null when the stored length is negative, so
                    // keys and extraKeys can end up null rather than empty.
                    val stringArray = parcel2.createStringArrayList()
                    keys = stringArray
                    extraKeys = parcel2.createStringArrayList()
                    // createTypedArray builds each element through ItemParcelable.CREATOR and
                    // likewise returns null for a negative length.
                    items = parcel2.createTypedArray(ItemParcelable.CREATOR)
                    // index is a plain int that sits between the typed array and name in the
                    // sequence.
                    index = parcel2.readInt()

                    name = parcel2.readString()
                    // These three reads replace the defaults set at the top. payloads and
                    // listItems use the typed-list form, so each element goes through its CREATOR.
                    payloadKeys = parcel2.createStringArrayList()
                    payloads = parcel2.createTypedArrayList(ParcelPayload.CREATOR)
                    listItems = parcel2.createTypedArrayList(ListItemParcelable.CREATOR)
                }
            }
        }
    }

    /**
     * Returns an array of nulls typed for the same kind-to-type mapping as createFromParcel, so
     * Parcel code that builds typed arrays through this creator gets the right element type. A
     * negative size throws NegativeArraySizeException.
     */
    override fun newArray(size: Int): Array<out Any?> {
        // Each number here must name the same type as in createFromParcel, so a new kind has to be
        // added to both methods ahead of the else branches.
        return when (kind) {
            0 -> {
                arrayOfNulls<HeaderParcelable>(size)
            }

            1 -> {
                arrayOfNulls<EatingActivityWrapperV1>(size)
            }

            2 -> {
                arrayOfNulls<ListeningToMusicActivityWrapperV1>(size)
            }

            3 -> {
                arrayOfNulls<PayingActivityWrapperV1>(size)
            }

            4 -> {
                arrayOfNulls<ScheduledTravelWrapperV1>(size)
            }

            5 -> {
                arrayOfNulls<SpeakingOnPhoneActivityWrapperV1>(size)
            }

            6 -> {
                arrayOfNulls<TakingPicturesActivityWrapperV1>(size)
            }

            7 -> {
                arrayOfNulls<ActivityResult>(size)
            }

            8 -> {
                arrayOfNulls<ParcelableStatus>(size)
            }

            9 -> {
                arrayOfNulls<CalendarEventWrapperV1>(size)
            }

            10 -> {
                arrayOfNulls<DocumentWrapperV1>(size)
            }

            11 -> {
                arrayOfNulls<GraphPathEdgeWrapperV1>(size)
            }

            12 -> {
                arrayOfNulls<MediaSessionWrapperV1>(size)
            }

            13 -> {
                arrayOfNulls<MessageWrapperV1>(size)
            }

            14 -> {
                arrayOfNulls<WebPageWrapperV1>(size)
            }

            15 -> {
                arrayOfNulls<AddressWrapperV1>(size)
            }

            16 -> {
                arrayOfNulls<PlaceWrapperV1>(size)
            }

            17 -> {
                arrayOfNulls<EngramWrapperV2>(size)
            }

            18 -> {
                arrayOfNulls<FaceImageData>(size)
            }

            19 -> {
                arrayOfNulls<com.samsung.android.sdk.moneta.basicdomain.entity.Person>(
                    size
                )
            }

            20 -> {
                arrayOfNulls<Pet>(size)
            }

            21 -> {
                // As in createFromParcel, kind 21 is the RelationShip enum itself.
                arrayOfNulls<RelationShip>(size)
            }

            22 -> {
                arrayOfNulls<ExercisingActivityWrapperV2>(size)
            }

            23 -> {
                arrayOfNulls<MovingActivityWrapperV2>(size)
            }

            24 -> {
                arrayOfNulls<ScheduledEventWrapperV2>(size)
            }

            25 -> {
                arrayOfNulls<SleepingActivityWrapperV2>(size)
            }

            26 -> {
                arrayOfNulls<StayingActivityWrapperV2>(size)
            }

            27 -> {
                arrayOfNulls<WatchingVideoActivityWrapperV2>(size)
            }

            28 -> {
                // Kind 28 pairs with the branch that delegates to ParcelPayload's parcel
                // constructor.
                arrayOfNulls<ParcelPayload>(size)
            }

            else -> {
                // Pairs with the PayloadRecord branch of createFromParcel, so any unexpected kind
                // still yields matching element types.
                arrayOfNulls<PayloadRecord>(size)
            }
        }
    }
}
