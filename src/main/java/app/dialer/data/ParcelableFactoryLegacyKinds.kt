/*
 * Rebuilds one object from a Parcel for the type its kind picks, kinds 3 to 28, with
 * UnknownParcelable for any other kind; newArray gives an all-null array of that same type. The
 * only state shared between reads is the parcel's position, so each branch must read fields in the
 * exact order and form the writer used. One read out of step shifts every later field. A kind
 * fixed at construction means one instance always rebuilds one type.
 */
package app.dialer.data

import android.os.Parcel
import app.call.model.LaunchingCoverSettings
import app.call.model.MediaPermissionState
import app.call.model.ReadyToContinue
import app.call.model.SettingsReturned
import app.call.model.WaitingForCoverReturn
import app.parcel4.UnknownParcelable
import com.samsung.android.sdk.moneta.event.entity.Event
import com.samsung.android.sdk.moneta.event.entity.event.EventCategory
import com.samsung.android.sdk.moneta.event.entity.event.EventType
import com.samsung.android.sdk.moneta.event.entity.What
import com.samsung.android.sdk.moneta.event.entity.When
import com.samsung.android.sdk.moneta.event.entity.event.Where
import com.samsung.android.sdk.moneta.event.entity.event.Who
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.DocumentWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.GraphPathEdgeWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaSessionWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MessageWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.WebPageWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PersonWrapperV2
import com.samsung.android.sdk.moneta.memory.option.ActivityQueryType
import com.samsung.android.sdk.moneta.memory.option.ContentQueryOption
import com.samsung.android.sdk.moneta.memory.option.ContentQueryType
import com.samsung.android.sdk.moneta.memory.option.EngramSearchActivityOption
import com.samsung.android.sdk.moneta.memory.option.EngramSearchContentStatOption
import com.samsung.android.sdk.moneta.memory.option.EngramSearchGraphOption
import com.samsung.android.sdk.moneta.memory.option.EngramSearchOption
import com.samsung.android.sdk.moneta.memory.option.PlaceQueryOption
import com.samsung.android.sdk.moneta.memory.option.PlaceQueryType
import com.samsung.android.sdk.moneta.memory.option.ScheduledTravelActivityQueryOption
import com.samsung.android.sdk.moneta.memory.option.TravelStateQueryOption
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.ContentQueryOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.PlaceQueryOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.TravelEngramQueryOptionWrapperV1
import java.util.Locale
import widget.DisplayState

// Kinds 3 and up of ParcelableFactory: these kinds are constructed by nothing here (moved unchanged; out of the build).
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class ParcelableFactoryLegacyKinds(@JvmField val kind: Int) {
    /**
     * Kotlin evaluates constructor arguments left to right, so the order of the arguments is the
     * order of the reads: kind 3 reads three strings, then one long.
     */
    fun createFromParcel(parcel: Parcel): Any? {
        // Inside with, the bare read calls go to this parcel, and the when's value is the method's
        // result.
        return with(parcel) {
            when (kind) {
                 // A string written as null comes back as null.
                 3 -> DocumentWrapperV2(readString(), readString(), readString(), readLong())
                 // Booleans travel as ints, and any nonzero int reads as true, so a written 2
                 // gives true.
                 4 -> GraphPathEdgeWrapperV2(readString(), readString(), readInt() != 0, readString(), readString())
                 // Nullable fields use a leading int flag: 0 means null and no value follows.
                 5 -> MediaSessionWrapperV2(readString(), readString(), readInt(), readString(), readString(),
                        readParcelable(MediaSessionWrapperV2::class.java.classLoader),
                        if (readInt() == 0) null else readLong(),
                        readString(), readString())
                 // The person is read inline through its CREATOR with no class name, unlike
                 // readParcelable above.
                 6 -> MessageWrapperV2(readString(), readString(), readLong(),
                        if (readInt() == 0) null else PersonWrapperV2.CREATOR.createFromParcel(parcel))
                 // Five strings and no presence flags.
                 7 -> WebPageWrapperV2(readString(), readString(), readString(), readString(), readString())
                 // createStringArrayList reads a count, then that many strings. For each long
                 // after it, a flag of 0 means no long follows: ints 1, then long 42, then 0 give
                 // 42 and null.
                 8 -> PersonWrapperV2(readString(), readString(), createStringArrayList(),
                        if (readInt() != 0) readLong() else null, if (readInt() != 0) readLong() else null)
                 // The values set first are defaults. Every one of them is read again from the
                 // parcel below.
                 9 -> DisplayState(0).apply {
                     alpha = 255; number = -2; maxCharacterCount = -2; maxNumber = -2; isVisible = true
                     // Nullable fields are written with writeSerializable, so a null written comes
                     // back as null.
                     resId = readInt(); backgroundColor = readSerializable() as Int?; textColor = readSerializable() as Int?; textAppearanceResId = readSerializable() as Int?
                     shapeAppearanceResId = readSerializable() as Int?; shapeAppearanceOverlayResId = readSerializable() as Int?; textShapeAppearanceResId = readSerializable() as Int?; textShapeAppearanceOverlayResId = readSerializable() as Int?
                     alpha = readInt(); text = readString(); number = readInt(); maxCharacterCount = readInt(); maxNumber = readInt()
                     // contentDescriptionQuantityRes is a plain int with no null form.
                     contentDescription = readString(); contentDescriptionNoText = readString(); contentDescriptionQuantityRes = readInt()
                     // The cast to Int? lets null through but throws ClassCastException if the
                     // stored object is of another type.
                     gravity = readSerializable() as Int?; horizontalPadding = readSerializable() as Int?; verticalPadding = readSerializable() as Int?; horizontalOffset = readSerializable() as Int?
                     verticalOffset = readSerializable() as Int?; horizontalOffsetWithText = readSerializable() as Int?; verticalOffsetWithText = readSerializable() as Int?; largeFontVerticalOffset = readSerializable() as Int?
                     additionalHorizontalOffset = readSerializable() as Int?; additionalVerticalOffset = readSerializable() as Int?; isVisible = readSerializable() as Boolean?; locale = readSerializable() as Locale?
                     autoAdjustToBounds = readSerializable() as Boolean?; exceedsMaxContentDescriptionRes = readSerializable() as Int?
                 }
                 // valueOf throws on a null or unknown name, so the enum names written must match
                 // the current constants.
                 10 -> ContentQueryOption(readString(), readInt(), readInt(),
                        if (readInt() != 0) ContentType.valueOf(readString()!!) else null,
                        ContentQueryType.valueOf(readString()!!), null)
                 // Here the boolean is a bare int, while each of the two longs after it carries a
                 // flag. The last argument is passed as null, and nothing is read for it.
                 11 -> EngramSearchActivityOption(readString(), readInt(), readInt(), ActivityType.valueOf(readString()!!),
                        readInt() != 0, if (readInt() != 0) readLong() else null,
                        if (readInt() != 0) readLong() else null, null)
                 // As in kinds 10 to 17, the final argument is a constant null, not a parcel
                 // field.
                 12 -> EngramSearchContentStatOption(readString(), ContentType.valueOf(readString()!!), null)
                 13 -> EngramSearchGraphOption(readString(), readString(), null)
                 // Name, two ints, then one boolean int.
                 14 -> EngramSearchOption(readString(), readInt(), readInt(), readInt() != 0, null)
                 // The place list is a 0/1 flag, then a count, then that many enum names.
                 15 -> PlaceQueryOption(readString(), readInt(), readInt(), PlaceQueryType.valueOf(readString()!!),
                        if (readInt() == 0) null else {
                            // The count is read only when the flag is nonzero. A negative count
                            // makes the ArrayList constructor throw IllegalArgumentException.
                            val count = readInt()
                            ArrayList<PlaceType>(count).apply {
                                repeat(count) {
                                    // The !! throws NullPointerException on a null name, before
                                    // valueOf runs.
                                    add(PlaceType.valueOf(readString()!!))
                                }
                            }
                        }, null)
                 // Travel start and end each carry a presence flag before the long.
                 16 -> ScheduledTravelActivityQueryOption(if (readInt() != 0) readLong() else null,
                        if (readInt() != 0) readLong() else null,
                        ActivityQueryType.valueOf(readString()!!), readString(), readInt(), readInt(), readInt() != 0, readInt() != 0, null)
                 // One boolean int; the second argument is always null.
                 17 -> TravelStateQueryOption(readInt() != 0, null)
                 // The singleton objects carry no state, but an int was written for each, so it is
                 // read and dropped to keep the parcel position aligned.
                 18 -> {
                     readInt()
                     // The same object is returned for every parcel of this kind.
                     LaunchingCoverSettings
                 }
                 // The one field is the state's enum name; an unknown name throws.
                 19 -> ReadyToContinue(MediaPermissionState.valueOf(readString()!!))
                 20 -> {
                     readInt()
                     SettingsReturned
                 }
                 21 -> {
                     readInt()
                     WaitingForCoverReturn
                 }
                 // Each list is a count followed by that many items, read through the element's
                 // CREATOR. An empty list is written as count 0.
                 22 -> Event(
                        if (readInt() != 0) readLong() else null,
                        When.CREATOR.createFromParcel(parcel),
                        readInt().let { count -> ArrayList<What>(count).apply { repeat(count) { add(What.CREATOR.createFromParcel(parcel)) } } },
                        readInt().let { count -> ArrayList<Where>(count).apply { repeat(count) { add(Where.CREATOR.createFromParcel(parcel)) } } },
                        readInt().let { count -> ArrayList<Who>(count).apply { repeat(count) { add(Who.CREATOR.createFromParcel(parcel)) } } },
                        if (readInt() != 0) EventCategory.CREATOR.createFromParcel(parcel) else null)
                 // A null or unknown name throws here.
                 23 -> EventType.valueOf(readString()!!)
                 // Neither long has a flag here, so both are always present and never null.
                 24 -> When(readLong(), readLong(), readString(), readString(), readInt() != 0)
                 // Thirteen fields: nine strings, a boolean, two strings, and a last boolean. A
                 // field added or moved on the writing side shifts all of these.
                 25 -> Who(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(),
                        readString(), readInt() != 0, readString(), readString(), readInt() != 0)
                 // The fourth field is flagged: ints 1 then 7 give 7. A flag of 0 gives null, and
                 // the next readInt then takes the last field.
                 26 -> ContentQueryOptionWrapperV1(readString(), readInt(), readInt(),
                        if (readInt() != 0) readInt() else null, readInt())
                 // Name and three ints, none of them nullable.
                 27 -> PlaceQueryOptionWrapperV1(readString(), readInt(), readInt(), readInt())
                 // The last field is three-state: a flag of 0 gives null, otherwise the next int
                 // gives the boolean.
                 28 -> TravelEngramQueryOptionWrapperV1(
                        if (readInt() != 0) readLong() else null, if (readInt() != 0) readLong() else null,
                        readInt(), readInt(), readInt(), readString(), readInt() != 0,
                        if (readInt() != 0) readInt() != 0 else null)
                 else -> UnknownParcelable().apply { value = readInt() }
            }
        }
    }

    /**
     * Builds an array whose element class matches what createFromParcel builds for the same kind.
     * Every entry is null, size 0 gives an empty array, and a negative size throws
     * NegativeArraySizeException.
     */
    fun newArray(size: Int): Array<out Any?> = when (kind) {
         3 -> arrayOfNulls<DocumentWrapperV2>(size)
         4 -> arrayOfNulls<GraphPathEdgeWrapperV2>(size)
         5 -> arrayOfNulls<MediaSessionWrapperV2>(size)
         6 -> arrayOfNulls<MessageWrapperV2>(size)
         7 -> arrayOfNulls<WebPageWrapperV2>(size)
         8 -> arrayOfNulls<PersonWrapperV2>(size)
         9 -> arrayOfNulls<DisplayState>(size)
        10 -> arrayOfNulls<ContentQueryOption>(size)
        11 -> arrayOfNulls<EngramSearchActivityOption>(size)
        12 -> arrayOfNulls<EngramSearchContentStatOption>(size)
        13 -> arrayOfNulls<EngramSearchGraphOption>(size)
        14 -> arrayOfNulls<EngramSearchOption>(size)
        15 -> arrayOfNulls<PlaceQueryOption>(size)
        16 -> arrayOfNulls<ScheduledTravelActivityQueryOption>(size)
        17 -> arrayOfNulls<TravelStateQueryOption>(size)
        // For the singleton kinds the array is still typed to the object's class, though its
        // entries start as null.
        18 -> arrayOfNulls<LaunchingCoverSettings>(size)
        19 -> arrayOfNulls<ReadyToContinue>(size)
        20 -> arrayOfNulls<SettingsReturned>(size)
        21 -> arrayOfNulls<WaitingForCoverReturn>(size)
        22 -> arrayOfNulls<Event>(size)
        23 -> arrayOfNulls<EventType>(size)
        24 -> arrayOfNulls<When>(size)
        25 -> arrayOfNulls<Who>(size)
        26 -> arrayOfNulls<ContentQueryOptionWrapperV1>(size)
        27 -> arrayOfNulls<PlaceQueryOptionWrapperV1>(size)
        // Any kind not listed gets an UnknownParcelable array, the same fallback createFromParcel
        // uses.
        28 -> arrayOfNulls<TravelEngramQueryOptionWrapperV1>(size)
        else -> arrayOfNulls<UnknownParcelable>(size)
    }
}
