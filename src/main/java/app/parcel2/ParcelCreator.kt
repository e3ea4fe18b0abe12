/*
 * Rebuilds objects from an Android Parcel, choosing a fixed read sequence by the kind value given
 * at construction. Kinds 0, 8 and 9 use the safe-parcel format through SafeParcelReader: a header
 * bounds the object, each field is matched by its id, and ids with no branch are skipped. Most
 * other kinds read positional fields in one fixed order, with an int flag before each optional
 * value and a counted loop for each embedded list whose count is first checked by checkedListSize.
 * newArray maps the same kind numbers to typed arrays, and any unlisted kind falls through to
 * ListItemParcelable in both methods.
 */
package app.parcel2

import android.os.BadParcelableException
import android.os.Parcel
import android.os.Parcelable
import app.parcel3.ListItemParcelable
import app.contacts.ui.SelectionInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.zav
import com.samsung.android.scloud.lib.setting.k_2
import com.samsung.android.sdk.moneta.basicdomain.entity.AgeGroup
import com.samsung.android.sdk.moneta.basicdomain.entity.MyProfile
import com.samsung.android.sdk.moneta.basicdomain.entity.PersonType
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationGroup
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.EngramWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.EngramWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.ExercisingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.MovingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.ScheduledEventWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.SleepingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.StayingActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.activity.WatchingVideoActivityWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.CallLogWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.FourWEventWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.GraphPathNodeWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.MediaWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content.MobileApplicationWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.context.PersonWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.context.TravelStateWrapperV1
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.EatingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.ListeningToMusicActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.PayingActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.ScheduledTravelWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.SpeakingOnPhoneActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.activity.TakingPicturesActivityWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content.MediaSessionWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2
import selection.SelectionWindowSavedState
import parcel.ParcelableResult
import parcel.StringListParcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

// One creator shared by several parcelable types; kind selects the type to build.
@Suppress("UNCHECKED_CAST")
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
  /**
   * Reads must follow the writer's order field for field; one read too many or too few shifts
   * every later value. In the positional kinds an optional value is preceded by an int where 0
   * means null and anything else means the value follows, so the two spellings below, `== 0 ->
   * null` and `!= 0 -> value`, decode the same flag.
   */
  override fun createFromParcel(parcel: Parcel): Any = when (kind) {
    0 -> {
      // validateObjectHeader reads the object header and returns the absolute position where this
      // object ends; fields are read only while the position is below it.
      val end = SafeParcelReader.validateObjectHeader(parcel)
      // Each field keeps its default (null label, count 0, null timestamps) when the parcel does
      // not carry its id.
      var label: String? = null
      var count = 0
      var timestamps: IntPairRecord? = null
      while (parcel.dataPosition() < end) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> count = SafeParcelReader.readInt(parcel, header)
          '\u0002' -> label = SafeParcelReader.createString(parcel, header)
          '\u0003' -> timestamps = SafeParcelReader.createParcelable(parcel, header, IntPairRecord.CREATOR)
          else -> SafeParcelReader.skipUnknownField(parcel, header)
        }
      }
      // Throws if the reads did not stop exactly at end, which catches a field size that disagrees
      // with its content.
      SafeParcelReader.ensureAtEnd(parcel, end)
      SyncStateInfo(count, label, timestamps)
    }
    1 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      // The count is validated before it becomes the initial capacity, so a corrupt count cannot
      // force a huge allocation.
      val entriesList = ArrayList<EngramWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      // The loop ends only when the index returned by k_2.e equals the count; with a count of 0 no
      // call is made and the list stays empty.
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(EngramWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      val date = parcel.readLong()
      val versionNumber = parcel.readLong()
      // tags may be null, because createStringArrayList returns null when the stored length is
      // negative.
      val tags = parcel.createStringArrayList()
      EngramWrapperV1(id, entries, date, versionNumber, tags)
    }
    2 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ExercisingActivityWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(ExercisingActivityWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      val _activity = parcel.readString()
      // place is optional: a 0 flag yields null and Place.CREATOR is never called.
      val place = if (parcel.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel)
      // Each of the four floats has its own flag, so any subset may be absent; a float written
      // with flag 1 and value 0.0 stays 0.0, not null.
      val maxPower = if (parcel.readInt() == 0) null else parcel.readFloat()
      val accuracy = if (parcel.readInt() == 0) null else parcel.readFloat()
      val precision = if (parcel.readInt() == 0) null else parcel.readFloat()
      val averagePower = if (parcel.readInt() == 0) null else parcel.readFloat()
      val startDate = parcel.readLong()
      // startDate is always present, while endDate depends on its flag.
      val endDate = if (parcel.readInt() != 0) parcel.readLong() else null
      val paidSource = parcel.readString()
      ExercisingActivityWrapperV1(id, entries, _activity, place, maxPower, accuracy, precision, averagePower, startDate, endDate, paidSource)
    }
    3 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<MovingActivityWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(MovingActivityWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // Unlike the optional Place on the next line, this one has no flag before it, so the writer
      // must always supply a Place here.
      val places = Place.CREATOR.createFromParcel(parcel)
      val projectTouch = if (parcel.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel)
      val moveId = parcel.readFloat()
      val storeRef = parcel.readLong()
      // idRef is the only optional long; storeRef is always read.
      val idRef = if (parcel.readInt() != 0) parcel.readLong() else null
      MovingActivityWrapperV1(id, entries, places, projectTouch, moveId, storeRef, idRef)
    }
    4 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ScheduledEventWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(ScheduledEventWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // Only the id and the entries list are read for this kind.
      ScheduledEventWrapperV1(id, entries)
    }
    5 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<SleepingActivityWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(SleepingActivityWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      val startDate = parcel.readLong()
      val endDate = if (parcel.readInt() == 0) null else parcel.readLong()
      // day is read after the optional endDate. The endDate flag must be consumed even when it is
      // 0, or day would not line up.
      val day = parcel.readInt()
      SleepingActivityWrapperV1(id, entries, startDate, endDate, day)
    }
    6 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<StayingActivityWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(StayingActivityWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // location is read with no presence flag, so it is always built here.
      val location = Place.CREATOR.createFromParcel(parcel)
      val startDate = parcel.readLong()
      val endDate = if (parcel.readInt() == 0) null else parcel.readLong()
      StayingActivityWrapperV1(id, entries, location, startDate, endDate)
    }
    7 -> {
      val id = parcel.readString()
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<WatchingVideoActivityWrapperV1>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(WatchingVideoActivityWrapperV1::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // mediaSession has no flag and is always read, while lastSeenDate after it is optional.
      val mediaSession = MediaSession.CREATOR.createFromParcel(parcel)
      val firstSeenDate = parcel.readLong()
      val lastSeenDate = if (parcel.readInt() == 0) null else parcel.readLong()
      WatchingVideoActivityWrapperV1(id, entries, mediaSession, firstSeenDate, lastSeenDate)
    }
    8 -> {
      val end = SafeParcelReader.validateObjectHeader(parcel)
      var text: String? = null
      var items: ArrayList<String>? = null
      while (parcel.dataPosition() < end) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> run {
            // readSize gives the byte length of the field. pos marks where those bytes begin,
            // before the list is parsed.
            val size = SafeParcelReader.readSize(parcel, header)
            val pos = parcel.dataPosition()
            // A zero-length field means no list. The position already sits at the end of the
            // field, so nothing is skipped, and items stays null.
            if (size == 0) {
              items = null
              return@run
            }
            items = parcel.createStringArrayList()
            // Continue after the declared field size, whatever the list consumed
            parcel.setDataPosition(pos + size)
          }
          '\u0002' -> text = SafeParcelReader.createString(parcel, header)
          else -> SafeParcelReader.skipUnknownField(parcel, header)
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end)
      StringListParcel(text, items)
    }
    9 -> {
      val end = SafeParcelReader.validateObjectHeader(parcel)
      // code defaults to 0 and both parcelables default to null when their ids are missing.
      var code = 0
      var p1: ConnectionResult? = null
      var p2: zav? = null
      while (parcel.dataPosition() < end) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> code = SafeParcelReader.readInt(parcel, header)
          '\u0002' -> p1 = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR)
          '\u0003' -> p2 = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR)
          else -> SafeParcelReader.skipUnknownField(parcel, header)
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end)
      ParcelableResult(code, p1, p2)
    }
    // Constructor arguments are evaluated left to right, which is the order the fields are read;
    // reordering the arguments changes what each one receives.
    10 -> CallLogWrapperV1(
      parcel.readString(),
      parcel.readString(),
      parcel.readLong(),
      if (parcel.readInt() == 0) null else Person.CREATOR.createFromParcel(parcel),
    )
    // Four strings, then two longs, then the optional Place; the flag for the Place is read only
    // after every earlier value is consumed.
    11 -> FourWEventWrapperV1(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readLong(),
      parcel.readLong(),
      if (parcel.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel),
    )
    12 -> {
      val id = parcel.readString()
      val type = parcel.readString()
      val name = parcel.readString()
      val value = parcel.readString()
      val info = parcel.readString()
      // time and endTime each have their own flag, so either can be null independently.
      val time = if (parcel.readInt() == 0) null else parcel.readLong()
      val endTime = if (parcel.readInt() != 0) parcel.readLong() else null
      val edgeSize = parcel.readInt()
      val edgeList = ArrayList<GraphPathEdge>(checkedListSize(parcel, edgeSize))
      var edgeIndex = 0
      while (edgeIndex != edgeSize) {
        // Elements go through k_2.d with GraphPathEdge.CREATOR, whereas the wrapper lists
        // elsewhere pass a Class to k_2.e.
        edgeIndex = k_2.d(GraphPathEdge.CREATOR, parcel, edgeList, edgeIndex, 1)
      }
      GraphPathNodeWrapperV1(id, type, name, value, info, time, endTime, edgeList)
    }
    // Two strings then a long, read in argument order.
    13 -> MediaWrapperV1(parcel.readString(), parcel.readString(), parcel.readLong())
    14 -> MobileApplicationWrapperV1(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.createStringArrayList(),
    )
    15 -> {
      // The saved selection object is read first and passed to the constructor; the two lists and
      // the flag are then set on the instance in write order.
      val selectionInfo = parcel.readParcelable(SelectionWindowSavedState::class.java.classLoader, Parcelable::class.java)
      val result = SelectionWindowSavedState(selectionInfo)
      // readParcelableList fills and returns the ArrayList passed in, so the cast holds. chipList
      // must be read before selectedList: both have the same element type, so only their order
      // tells them apart.
      result.chipList = parcel.readParcelableList(ArrayList(), SelectionInfo::class.java.classLoader, SelectionInfo::class.java) as ArrayList<SelectionInfo>
      result.selectedList = parcel.readParcelableList(ArrayList(), SelectionInfo::class.java.classLoader, SelectionInfo::class.java) as ArrayList<SelectionInfo>
      // The boolean travels as an int; any nonzero value is true.
      result.hasPendingSelection = parcel.readInt() != 0
      result
    }
    // Two strings, a string list, then two optional longs, each with its own flag.
    16 -> PersonWrapperV1(
      parcel.readString(),
      parcel.readString(),
      parcel.createStringArrayList(),
      if (parcel.readInt() == 0) null else parcel.readLong(),
      if (parcel.readInt() != 0) parcel.readLong() else null,
    )
    // The nested EngramWrapper is resolved through the class loader of TravelStateWrapperV1. The
    // trailing int gives the boolean, true for any nonzero value.
    17 -> TravelStateWrapperV1(
      parcel.readParcelable<EngramWrapper>(TravelStateWrapperV1::class.java.classLoader),
      parcel.readString(),
      parcel.readInt() != 0,
    )
    // The value is stored by name and looked up with valueOf; a null name stops at !! with a
    // NullPointerException.
    18 -> AgeGroup.valueOf(parcel.readString()!!)
    // The Bundle is read with the class loader of MyProfile so that the values inside it can be
    // unparceled later.
    19 -> MyProfile(
      parcel.readString(),
      parcel.createStringArrayList(),
      parcel.readBundle(MyProfile::class.java.classLoader),
    )
    // Decoded by name in the same way as kind 18.
    20 -> PersonType.valueOf(parcel.readString()!!)
    21 -> RelationGroup.valueOf(parcel.readString()!!)
    22 -> {
      // From kind 22 on the id is required, so a null id stops here with a NullPointerException.
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      // The list is typed as ContentWrapper, while k_2.e is given the outer V2 class.
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(EatingActivityWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      val foodItems = parcel.createStringArrayList()
      // place is optional and uses the PlaceWrapperV2 creator rather than Place.
      val place = if (parcel.readInt() == 0) null else PlaceWrapperV2.CREATOR.createFromParcel(parcel)
      val timestamp = parcel.readLong()
      val endTime = if (parcel.readInt() != 0) parcel.readLong() else null
      EatingActivityWrapperV2(id, entries, foodItems, place, timestamp, endTime)
    }
    23 -> {
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(ListeningToMusicActivityWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // mediaSession has no presence flag and is always read.
      val mediaSession = MediaSessionWrapperV2.CREATOR.createFromParcel(parcel)
      val timestamp = parcel.readLong()
      val endTime = if (parcel.readInt() == 0) null else parcel.readLong()
      ListeningToMusicActivityWrapperV2(id, entries, mediaSession, timestamp, endTime)
    }
    24 -> {
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(PayingActivityWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // Here the timestamp comes before the optional place, the reverse of the eating layout, so
      // the two kinds cannot share one read order.
      val timestamp = parcel.readLong()
      val place = if (parcel.readInt() == 0) null else PlaceWrapperV2.CREATOR.createFromParcel(parcel)
      val storeName = parcel.readString()
      val currencyCode = parcel.readString()
      // amount is an optional double; a flag of 0 leaves it null rather than 0.0.
      val amount = if (parcel.readInt() != 0) parcel.readDouble() else null
      PayingActivityWrapperV2(id, entries, timestamp, place, storeName, currencyCode, amount)
    }
    25 -> {
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(ScheduledTravelWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      ScheduledTravelWrapperV2(id, entries)
    }
    26 -> {
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(SpeakingOnPhoneActivityWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      val duration = parcel.readLong()
      // from is the only optional value; duration is always read.
      val from = if (parcel.readInt() == 0) null else parcel.readLong()
      SpeakingOnPhoneActivityWrapperV2(id, entries, duration, from)
    }
    27 -> {
      val id = parcel.readString()!!
      val entriesSize = parcel.readInt()
      val entriesList = ArrayList<ContentWrapper>(checkedListSize(parcel, entriesSize))
      var entriesIndex = 0
      while (entriesIndex != entriesSize) {
        entriesIndex = k_2.e(TakingPicturesActivityWrapperV2::class.java, parcel, entriesList, entriesIndex, 1)
      }
      val entries = entriesList
      // A second counted list follows the entries. Its count is checked the same way, and its
      // elements are read through k_2.d with PlaceWrapperV2.CREATOR.
      val contentsSize = parcel.readInt()
      val contentsList = ArrayList<PlaceWrapperV2>(checkedListSize(parcel, contentsSize))
      var contentsIndex = 0
      while (contentsIndex != contentsSize) {
        contentsIndex = k_2.d(PlaceWrapperV2.CREATOR, parcel, contentsList, contentsIndex, 1)
      }
      val contents = contentsList
      val time = parcel.readLong()
      val endTime = if (parcel.readInt() == 0) null else parcel.readLong()
      TakingPicturesActivityWrapperV2(id, entries, contents, time, endTime)
    }
    else -> {
      // Any kind outside 0 to 27, including negative values, builds a ListItemParcelable from a
      // string and an int that are set on the instance after construction.
      val item = ListItemParcelable()
      item.who = parcel.readString()
      item.requestCode = parcel.readInt()
      item
    }
  }

  /**
   * Must stay in step with createFromParcel: each kind returns an array of the class that kind
   * builds, and unlisted kinds fall back to ListItemParcelable in the same way. For example, kind
   * 5 with size 3 gives three null SleepingActivityWrapperV1 slots; a negative size throws.
   */
  override fun newArray(size: Int): Array<out Any?> = when (kind) {
    0 -> arrayOfNulls<SyncStateInfo>(size)
    1 -> arrayOfNulls<EngramWrapperV1>(size)
    2 -> arrayOfNulls<ExercisingActivityWrapperV1>(size)
    3 -> arrayOfNulls<MovingActivityWrapperV1>(size)
    4 -> arrayOfNulls<ScheduledEventWrapperV1>(size)
    5 -> arrayOfNulls<SleepingActivityWrapperV1>(size)
    6 -> arrayOfNulls<StayingActivityWrapperV1>(size)
    7 -> arrayOfNulls<WatchingVideoActivityWrapperV1>(size)
    8 -> arrayOfNulls<StringListParcel>(size)
    9 -> arrayOfNulls<ParcelableResult>(size)
    10 -> arrayOfNulls<CallLogWrapperV1>(size)
    11 -> arrayOfNulls<FourWEventWrapperV1>(size)
    12 -> arrayOfNulls<GraphPathNodeWrapperV1>(size)
    13 -> arrayOfNulls<MediaWrapperV1>(size)
    14 -> arrayOfNulls<MobileApplicationWrapperV1>(size)
    15 -> arrayOfNulls<SelectionWindowSavedState>(size)
    16 -> arrayOfNulls<PersonWrapperV1>(size)
    17 -> arrayOfNulls<TravelStateWrapperV1>(size)
    18 -> arrayOfNulls<AgeGroup>(size)
    19 -> arrayOfNulls<MyProfile>(size)
    20 -> arrayOfNulls<PersonType>(size)
    21 -> arrayOfNulls<RelationGroup>(size)
    22 -> arrayOfNulls<EatingActivityWrapperV2>(size)
    23 -> arrayOfNulls<ListeningToMusicActivityWrapperV2>(size)
    24 -> arrayOfNulls<PayingActivityWrapperV2>(size)
    25 -> arrayOfNulls<ScheduledTravelWrapperV2>(size)
    26 -> arrayOfNulls<SpeakingOnPhoneActivityWrapperV2>(size)
    27 -> arrayOfNulls<TakingPicturesActivityWrapperV2>(size)
    else -> arrayOfNulls<ListItemParcelable>(size)
  }

  /**
   * Rejects a negative count, such as the -1 that Parcel writes for a null list, and any count
   * larger than the bytes still unread. For example, a count of 10 with 8 bytes left throws
   * BadParcelableException before any element is read.
   */
  private fun checkedListSize(parcel: Parcel, size: Int): Int {
    if (size < 0 || size > parcel.dataAvail()) {
      throw BadParcelableException("Invalid list size: $size")
    }
    return size
  }
}
