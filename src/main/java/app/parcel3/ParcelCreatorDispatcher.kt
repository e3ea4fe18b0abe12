/*
 * Rebuilds one of twenty-nine types from an Android Parcel through a single creator class whose
 * constructor int picks the target type. createFromParcel reads the fields in a fixed order for
 * each type and passes them straight to that type's constructor. Kotlin evaluates arguments left
 * to right, so the argument order is the read order and must match how the parcel was laid out.
 * Optional values sit behind a leading int flag: 0 means null and nothing more follows. newArray
 * uses the same type codes to make typed arrays, so both when blocks must be kept in step.
 */
package app.parcel3

import android.os.Parcel
import android.os.Parcelable
import app.call.model.Idle
import app.call.model.MediaPermissionState
import app.call.model.PermissionResult
import app.call.model.Requesting
import app.call.model.ShowingGuide
import app.call.model.WaitingForSettingsResult
import app.dialer.data.CallToShowData
import com.samsung.android.scloud.lib.setting.HashCombiner
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.MyProfileWrapper
import com.samsung.android.sdk.moneta.event.entity.event.EventCategory
import com.samsung.android.sdk.moneta.event.entity.event.What
import com.samsung.android.sdk.moneta.event.entity.event.Where
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.CallLogWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.FourWEventWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.GraphPathEdgeWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.GraphPathNodeWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MobileApplicationWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.AddressWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PersonWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2
import com.samsung.android.sdk.moneta.memory.option.ActivityQueryOption
import com.samsung.android.sdk.moneta.memory.option.ActivityQueryType
import com.samsung.android.sdk.moneta.memory.option.EngramQueryOption
import com.samsung.android.sdk.moneta.memory.option.EngramQueryType
import com.samsung.android.sdk.moneta.memory.option.EngramSearchContentOption
import com.samsung.android.sdk.moneta.memory.option.EngramSearchEngramStatOption
import com.samsung.android.sdk.moneta.memory.option.EngramSearchIntentOption
import com.samsung.android.sdk.moneta.memory.option.ExercisingQueryOption
import com.samsung.android.sdk.moneta.memory.option.RecommendationsGetOption
import com.samsung.android.sdk.moneta.memory.option.TravelEngramQueryOption
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.ActivityQueryOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.EngramQueryOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.ScheduledTravelActivityQueryOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query.TravelStateQueryOptionWrapperV1

/**
 * Parcelable creator shared by several parcelable types; [type] selects which one is built.
 */
class ParcelCreatorDispatcher(val type: Int) : Parcelable.Creator<Any> {

    /**
     * Reads only the fields of the selected type, so the parcel position ends right after that
     * object. The nested creator calls in cases 3, 4 and 9 rely on this to continue from the same
     * position.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // A type code outside 1 to 28, such as 0, -1 or 29, falls to the else branch and is read
        // as TravelStateQueryOptionWrapperV1 instead of failing. Every !! throws
        // NullPointerException on a null value, and every valueOf throws IllegalArgumentException
        // on an unknown constant name.
        return when (type) {
            
            1 -> {
                // The parcel order (two ints, a string, a flag, then an int) is the order
                // CallToShowData.writeToParcel writes: category, ordinal, filterType, isSelected,
                // iconId. The locals keep the reads in parcel order.
                val firstValue = parcel.readInt()
                val secondValue = parcel.readInt()
                val text = parcel.readString()
                val flag = parcel.readInt() != 0
                val thirdValue = parcel.readInt()
                // text!! throws NullPointerException if the string slot holds null, so that string
                // must always be present.
                CallToShowData(firstValue, secondValue, text!!, flag, thirdValue)
            }
            
            // All three reads are forced non-null, so a null string, list or bundle throws
            // NullPointerException. The bundle gets MyProfileWrapper's class loader so custom
            // Parcelable values inside it can be resolved.
            2 -> MyProfileWrapper(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readBundle(MyProfileWrapper::class.java.classLoader)!!
            )
            
            // The int before the person is a presence flag: 0 yields null and no person data
            // follows. Otherwise PersonWrapperV2's creator reads the person inline from this same
            // parcel, with no class name before it.
            3 -> CallLogWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else PersonWrapperV2.CREATOR.createFromParcel(parcel)
            )
            
            // Read order: four strings, two longs, the place flag and, if that flag is nonzero,
            // the inline place, then a string list. Swapping any two arguments here would shift
            // every later read.
            4 -> FourWEventWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else PlaceWrapperV2.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()
            )
            
            // Five strings and two optional longs come first, then the edge list, whose length is
            // a plain int with no null flag.
            5 -> GraphPathNodeWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt().let { count ->
                    val edges = ArrayList<GraphPathEdgeWrapperV2>(count)
                    // A negative count throws IllegalArgumentException from the ArrayList
                    // constructor before this loop runs. A count of 0 skips the loop and yields an
                    // empty list.
                    var index = 0
                    while (index != count) {
                        // The running index goes to HashCombiner.d together with the edge creator,
                        // the parcel and the list. Its return value becomes the next index, and
                        // the loop stops once that value equals count.
                        index = HashCombiner.d(GraphPathEdgeWrapperV2.CREATOR, parcel, edges, index, 1)
                    }
                    edges
                }
            )
            
            // Two strings and one long, with no flag ints in between.
            6 -> MediaWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
            
            // Three strings, then a string list; createStringArrayList returns null when the
            // stored length is -1, and that null is passed on.
            7 -> MobileApplicationWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
            
            // Seven strings in a row, with no flags, so a null string is carried as a null.
            8 -> AddressWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            
            // An int, then an optional address read inline by its creator, then three optional
            // doubles, each behind its own flag. A flag of 0 skips its double entirely.
            9 -> PlaceWrapperV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else AddressWrapperV2.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
            
            // Two optional longs, a string, two ints, an optional ActivityType, a required
            // ActivityQueryType, then a boolean stored as an int where any nonzero value is true.
            // Both enums are read by constant name, so renaming a constant breaks parcels that
            // were written with the old name.
            10 -> ActivityQueryOption(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) ActivityType.valueOf(parcel.readString()!!) else null,
                ActivityQueryType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
            
            // Each ActivityType list starts with a presence flag and then a count. A null list
            // therefore costs one int, and a list of n names costs two ints plus n strings. The
            // last field is an optional int behind its own flag.
            11 -> EngramQueryOption(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                EngramQueryType.valueOf(parcel.readString()!!),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<ActivityType>(count).apply {
                        for (i in 0 until count) {
                            // Each element is a constant name; a null or unknown name aborts the
                            // whole read.
                            add(ActivityType.valueOf(parcel.readString()!!))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<ActivityType>(count).apply {
                        for (i in 0 until count) {
                            add(ActivityType.valueOf(parcel.readString()!!))
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
            
            // A string, two ints, then the content type by constant name, which must be non-null.
            12 -> EngramSearchContentOption(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                ContentType.valueOf(parcel.readString()!!)
            )
            
            // A single string and nothing else.
            13 -> EngramSearchEngramStatOption(
                parcel.readString()
            )
            
            // A string followed by two optional ints; a flag of 0 gives null for that int.
            14 -> EngramSearchIntentOption(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
            
            // Only a bundle, which may be null here because no !! is applied.
            15 -> ExercisingQueryOption(
                parcel.readBundle(ExercisingQueryOption::class.java.classLoader)
            )
            
            // The string list is required and throws NullPointerException if it is null, while the
            // bundle may be null.
            16 -> RecommendationsGetOption(
                parcel.createStringArrayList()!!,
                parcel.readBundle(RecommendationsGetOption::class.java.classLoader)
            )
            
            // The same optional-long pair as case 10, then three ints, a string and a boolean. The
            // last field is a nullable boolean: a flag of 0 gives null, otherwise the next int is
            // true when nonzero.
            17 -> TravelEngramQueryOption(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
            
            18 -> {
                // The int is read and dropped only to move past it. Idle itself is returned, so
                // nothing from the parcel reaches it.
                parcel.readInt()
                Idle
            }
            
            // The permission state arrives as a constant name that must be non-null and known to
            // MediaPermissionState.
            19 -> PermissionResult(
                MediaPermissionState.valueOf(parcel.readString()!!)
            )
            
            // A single int is the only field.
            20 -> Requesting(
                parcel.readInt()
            )
            
            21 -> {
                // As in case 18, the int is consumed and ShowingGuide is returned unchanged.
                parcel.readInt()
                ShowingGuide
            }
            
            22 -> {
                // As in case 18, the int is consumed and WaitingForSettingsResult is returned
                // unchanged.
                parcel.readInt()
                WaitingForSettingsResult
            }
            
            // An int, then a string.
            23 -> EventCategory(
                parcel.readInt(),
                parcel.readString()
            )
            
            // The third value is an int turned into a boolean, with nonzero meaning true.
            24 -> What(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
            
            // Eight strings, then two doubles with no presence flags, so they are never null, then
            // a boolean.
            25 -> Where(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0
            )
            
            // Same layout as case 10, except the slot after the optional ActivityType holds a
            // plain int instead of an enum name.
            26 -> ActivityQueryOptionWrapperV1(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) ActivityType.valueOf(parcel.readString()!!) else null,
                parcel.readInt(),
                parcel.readInt() != 0
            )
            
            // Same layout as case 11, except the query type and both lists carry ints instead of
            // enum names, and there is no trailing optional int. A list of n values still costs n
            // plus two ints, and a null list costs one.
            27 -> EngramQueryOptionWrapperV1(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        for (i in 0 until count) {
                            add(parcel.readInt())
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        for (i in 0 until count) {
                            add(parcel.readInt())
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0
            )
            
            // Two optional longs, an int, a string, two ints and two booleans.
            28 -> ScheduledTravelActivityQueryOptionWrapperV1(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            
            else -> TravelStateQueryOptionWrapperV1(
                parcel.readInt() != 0
            )
        }
    }

    /**
     * The cast only changes the static type. The array keeps its specific element class at run
     * time, so storing an object of another type into it throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Codes map to the same types as in createFromParcel, and any code outside 1 to 28 again
        // gives a TravelStateQueryOptionWrapperV1 array.
        return when (type) {
            // Each array starts as size null slots; size 0 gives an empty array, and a negative
            // size throws NegativeArraySizeException.
            1 -> arrayOfNulls<CallToShowData>(size)
            2 -> arrayOfNulls<MyProfileWrapper>(size)
            3 -> arrayOfNulls<CallLogWrapperV2>(size)
            4 -> arrayOfNulls<FourWEventWrapperV2>(size)
            5 -> arrayOfNulls<GraphPathNodeWrapperV2>(size)
            6 -> arrayOfNulls<MediaWrapperV2>(size)
            7 -> arrayOfNulls<MobileApplicationWrapperV2>(size)
            8 -> arrayOfNulls<AddressWrapperV2>(size)
            9 -> arrayOfNulls<PlaceWrapperV2>(size)
            10 -> arrayOfNulls<ActivityQueryOption>(size)
            11 -> arrayOfNulls<EngramQueryOption>(size)
            12 -> arrayOfNulls<EngramSearchContentOption>(size)
            13 -> arrayOfNulls<EngramSearchEngramStatOption>(size)
            14 -> arrayOfNulls<EngramSearchIntentOption>(size)
            15 -> arrayOfNulls<ExercisingQueryOption>(size)
            16 -> arrayOfNulls<RecommendationsGetOption>(size)
            17 -> arrayOfNulls<TravelEngramQueryOption>(size)
            18 -> arrayOfNulls<Idle>(size)
            19 -> arrayOfNulls<PermissionResult>(size)
            20 -> arrayOfNulls<Requesting>(size)
            21 -> arrayOfNulls<ShowingGuide>(size)
            22 -> arrayOfNulls<WaitingForSettingsResult>(size)
            23 -> arrayOfNulls<EventCategory>(size)
            24 -> arrayOfNulls<What>(size)
            25 -> arrayOfNulls<Where>(size)
            26 -> arrayOfNulls<ActivityQueryOptionWrapperV1>(size)
            27 -> arrayOfNulls<EngramQueryOptionWrapperV1>(size)
            28 -> arrayOfNulls<ScheduledTravelActivityQueryOptionWrapperV1>(size)
            else -> arrayOfNulls<TravelStateQueryOptionWrapperV1>(size)
        } as Array<Any?>
    }
}
