/*
 * Turns a parcel back into one of many types, chosen by the kind fixed at construction.
 * createFromParcel and newArray switch on the same kind, so a creator's arrays hold the type it
 * builds. Most kinds read values in a fixed sequence, so each read must match the writer's order
 * and count. Kind 26 and the default branch instead read a tagged layout in which each field names
 * itself. A kind with no branch of its own falls to the default reader.
 */
package app.parcel4

import account3.AccountInfo
import com.samsung.android.sdk.moneta.lifestyle.entertainment.entity.Music
import com.samsung.android.sdk.moneta.lifestyle.healthandwellness.entity.Exercise
import com.samsung.android.sdk.moneta.lifestyle.social.entity.Person
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchActivityOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchContentStatOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchGraphOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search.EngramSearchOptionWrapperV1
import com.samsung.android.sdk.moneta.memory.option.wrapper.v2.query.ActivityQueryOptionWrapperV2
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.ContentQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.ExercisingQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.ScheduledTravelActivityQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query.TravelStateQueryOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchContentOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchEngramStatOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.EngramSearchIntentOptionBundleWrapper
import com.samsung.android.sdk.moneta.memory.option.wrapper.v3.search.RecommendationsGetOptionBundleWrapper
import holder.IntegerValueHolder
import com.google.android.flexbox.FlexboxLayout
import pairs.BoolIntPair
import pairs.IntBoolPair
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

// The kinds of CreatorDispatcher that nothing in this program constructs (0-5, 7-9, 12-22, 25, 26 and the default), moved here
// unchanged; this file stays out of the build.
internal class CreatorDispatcherUnpostedKinds(val kind: Int) {
    /**
     * Every branch reads from the current data position and leaves it just past this object, so a
     * caller reading several objects in a row depends on each branch consuming exactly what was
     * written.
     */
    fun createFromParcel(source: Parcel): Any {
        // The when ends in else, so no kind throws here: an unlisted kind, such as 6, 10, 11, 23
        // or 24, is parsed as the default tagged object.
        return when (kind) {
            // The constructor reads from the parcel first, so the flag is read only after whatever
            // that constructor consumes.
            0 -> SingleFlagState(source).apply {
                // readValue with a null loader returns whatever was written; the cast accepts only
                // a Boolean or null and throws on anything else.
                flag = source.readValue(null) as Boolean?
            }

            1 -> TwoFlagState(source).apply {
                // The two flags are read back to back, so a writer that swapped them would swap
                // the values without any error.
                first = source.readValue(null) as Boolean?
                second = source.readValue(null) as Boolean?
            }

            // Booleans travel as ints here: any non-zero value reads as true.
            2 -> EngramSearchActivityOptionWrapperV1(
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
            )

            // Kind 3 is a string then one int; kind 4 is two strings; kind 5 is a string, two
            // ints, then an int read as a boolean.
            3 -> EngramSearchContentStatOptionWrapperV1(
                source.readString(),
                source.readInt(),
            )

            4 -> EngramSearchGraphOptionWrapperV1(
                source.readString(),
                source.readString(),
            )

            5 -> EngramSearchOptionWrapperV1(
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
            )

            // Three strings, then a bundle read with this type's class loader so parcelables
            // inside it resolve. Kind 12 reads int, string, int, bundle; kind 22 reads three
            // strings then two bundles, the first of them becoming the fourth argument.
            7 -> Music(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readBundle(Music::class.java.classLoader),
            )

            // Each nullable number is preceded by an int flag. A flag of 0 means null, and no
            // value follows it, so the next read starts on the next field.
            8 -> ActivityQueryOptionWrapperV2(
                if (source.readInt() == 0) null else source.readLong(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readInt(),
                source.readInt() != 0,
            )

            // The two zero sizes passed here do not survive, since height and width are the last
            // two reads.
            9 -> FlexboxLayout.LayoutParams(0, 0).apply {
                // Defaults first, then every value is replaced from the parcel.
                order = 1
                flexGrow = 0.0f
                flexShrink = 1.0f
                alignSelf = -1
                flexBasisPercent = -1.0f
                minWidth = -1
                minHeight = -1
                maxWidth = 16777215
                maxHeight = 16777215
                // Nine values come before the wrap byte. flexGrow, flexShrink and flexBasisPercent
                // are floats and the other six are ints; reading a float slot as an int gives no
                // error, only a wrong value.
                order = source.readInt()
                flexGrow = source.readFloat()
                flexShrink = source.readFloat()
                alignSelf = source.readInt()
                flexBasisPercent = source.readFloat()
                minWidth = source.readInt()
                minHeight = source.readInt()
                maxWidth = source.readInt()
                maxHeight = source.readInt()
                // The wrap flag is a single byte, not an int; any non-zero byte reads as true.
                isWrapBefore = source.readByte() != 0.toByte()
                // The margins come before height and width, in this exact order.
                bottomMargin = source.readInt()
                leftMargin = source.readInt()
                rightMargin = source.readInt()
                topMargin = source.readInt()
                height = source.readInt()
                // Width is the final read: nine values, one byte, four margins, then height and
                // width.
                width = source.readInt()
            }

            12 -> Exercise(
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readBundle(Exercise::class.java.classLoader),
            )

            // Kinds 13 to 16 and 18 to 21 each read one bundle with the wrapper's own class loader
            // and pass it on unchanged.
            13 -> ContentQueryOptionBundleWrapper(
                source.readBundle(ContentQueryOptionBundleWrapper::class.java.classLoader)
            )

            14 -> ExercisingQueryOptionBundleWrapper(
                source.readBundle(ExercisingQueryOptionBundleWrapper::class.java.classLoader)
            )

            15 -> ScheduledTravelActivityQueryOptionBundleWrapper(
                source.readBundle(ScheduledTravelActivityQueryOptionBundleWrapper::class.java.classLoader)
            )

            16 -> TravelStateQueryOptionBundleWrapper(
                source.readBundle(TravelStateQueryOptionBundleWrapper::class.java.classLoader)
            )

            // The AccountInfo constructor reads its own fields from the parcel; this branch reads
            // nothing after it.
            17 -> AccountInfo(source)

            18 -> EngramSearchContentOptionBundleWrapper(
                source.readBundle(EngramSearchContentOptionBundleWrapper::class.java.classLoader)
            )

            19 -> EngramSearchEngramStatOptionBundleWrapper(
                source.readBundle(EngramSearchEngramStatOptionBundleWrapper::class.java.classLoader)
            )

            20 -> EngramSearchIntentOptionBundleWrapper(
                source.readBundle(EngramSearchIntentOptionBundleWrapper::class.java.classLoader)
            )

            // The !! throws NullPointerException when the bundle was written as null, whereas the
            // other bundle kinds pass null on.
            21 -> RecommendationsGetOptionBundleWrapper(
                source.readBundle(RecommendationsGetOptionBundleWrapper::class.java.classLoader)!!
            )

            22 -> Person(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readBundle(Person::class.java.classLoader),
                source.readBundle(Person::class.java.classLoader),
            )

            // The holder's constructor reads first; the value is read after whatever it consumed,
            // using the holder's class loader.
            25 -> IntegerValueHolder(source).apply {
                // The cast throws ClassCastException if the stored value is not an Int or null.
                value = source.readValue(IntegerValueHolder::class.java.classLoader) as Int?
            }

            // A tagged format: each field carries its own id, so the order of fields does not
            // matter. A field that is absent keeps its default, false or 0.
            26 -> {
                // validateObjectHeader reads the object header and returns the data position at
                // which this object's fields end.
                val endPosition = SafeParcelReader.validateObjectHeader(source)
                // Here field 1 is the boolean and field 2 the int; the default branch has them the
                // other way round.
                var isChecked = false
                var value = 0
                // Reading stops at the end position given by the header, not at the end of the
                // parcel.
                while (source.dataPosition() < endPosition) {
                    // Each field begins with an int header carrying its id and body size, which
                    // the reader calls below use to read or skip the body, so an unknown id never
                    // shifts the later reads.
                    val field = source.readInt()
                    // The field id sits in the low 16 bits of the field header.
                    when (field.toChar()) {
                        '\u0001' -> {
                            // A repeated field id is read again, and the later value wins.
                            isChecked = SafeParcelReader.readBoolean(source, field)
                        }

                        '\u0002' -> {
                            value = SafeParcelReader.readInt(source, field)
                        }

                        else -> SafeParcelReader.skipUnknownField(source, field)
                    }
                }
                // Throws if the reads did not stop exactly at the end position, for example when a
                // field's body ran past it.
                SafeParcelReader.ensureAtEnd(source, endPosition)
                // An object holding no fields yields BoolIntPair(false, 0).
                BoolIntPair(isChecked, value)
            }

            else -> {
                // The same tagged walk as kind 26, but field 1 is the int and field 2 the boolean.
                val endPosition = SafeParcelReader.validateObjectHeader(source)
                var value = 0
                var isSelected = false
                while (source.dataPosition() < endPosition) {
                    val field = source.readInt()
                    // The field id sits in the low 16 bits of the field header.
                    when (field.toChar()) {
                        '\u0001' -> {
                            // If field 1 is written twice, for example 3 and then 7, value ends as
                            // 7.
                            value = SafeParcelReader.readInt(source, field)
                        }

                        '\u0002' -> {
                            isSelected = SafeParcelReader.readBoolean(source, field)
                        }

                        else -> SafeParcelReader.skipUnknownField(source, field)
                    }
                }
                // An object holding no fields yields IntBoolPair(0, false).
                SafeParcelReader.ensureAtEnd(source, endPosition)
                IntBoolPair(value, isSelected)
            }
        }
    }

    /**
     * Each kind maps to the type its createFromParcel branch builds, and unlisted kinds get
     * IntBoolPair arrays, matching the default read.
     */
    fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            // size is passed straight through, and every slot starts null.
            0 -> arrayOfNulls<SingleFlagState>(size)
            1 -> arrayOfNulls<TwoFlagState>(size)
            2 -> arrayOfNulls<EngramSearchActivityOptionWrapperV1>(size)
            3 -> arrayOfNulls<EngramSearchContentStatOptionWrapperV1>(size)
            4 -> arrayOfNulls<EngramSearchGraphOptionWrapperV1>(size)
            5 -> arrayOfNulls<EngramSearchOptionWrapperV1>(size)
            7 -> arrayOfNulls<Music>(size)
            8 -> arrayOfNulls<ActivityQueryOptionWrapperV2>(size)
            9 -> arrayOfNulls<FlexboxLayout.LayoutParams>(size)
            12 -> arrayOfNulls<Exercise>(size)
            13 -> arrayOfNulls<ContentQueryOptionBundleWrapper>(size)
            14 -> arrayOfNulls<ExercisingQueryOptionBundleWrapper>(size)
            15 -> arrayOfNulls<ScheduledTravelActivityQueryOptionBundleWrapper>(size)
            16 -> arrayOfNulls<TravelStateQueryOptionBundleWrapper>(size)
            17 -> arrayOfNulls<AccountInfo>(size)
            18 -> arrayOfNulls<EngramSearchContentOptionBundleWrapper>(size)
            19 -> arrayOfNulls<EngramSearchEngramStatOptionBundleWrapper>(size)
            20 -> arrayOfNulls<EngramSearchIntentOptionBundleWrapper>(size)
            21 -> arrayOfNulls<RecommendationsGetOptionBundleWrapper>(size)
            22 -> arrayOfNulls<Person>(size)
            25 -> arrayOfNulls<IntegerValueHolder>(size)
            26 -> arrayOfNulls<BoolIntPair>(size)
            else -> arrayOfNulls<IntBoolPair>(size)
        }
    }
}
