package app.calllog4

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import java.util.regex.Pattern

/**
 * Exposes a fixed list of recordings as a read-only List; indexing and size delegate to items, so
 * an out-of-range index throws as items would.
 */
class ItemList(val items: List<RecordData>) : AbstractList<RecordData>(), Parcelable {
    override val size: Int
        get() = items.size

    override fun get(index: Int): RecordData {
        return items[index]
    }

    /** At least one recording that is still on the device. */
    fun hasValidItem(): Boolean {
        return items.any { !it.isDeleted && it.path.isNotEmpty() }
    }

    fun hasAnyStt(): Boolean {
        return items.any { it.hasSttExtra() }
    }

    fun paths(): ArrayList<String> {
        val list = ArrayList<String>(items.size)
        for (item in items) {
            list.add(item.path)
        }
        return list
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every element is written with its own writeToParcel and the same flags, in list order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first, as ParcelCreator reads it before the elements.
        dest.writeInt(items.size)
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(dest, flags)
        }
    }

    /**
     * ';' is one of the separators separatorPattern accepts.
     */
    override fun toString(): String {
        return items.joinToString(";") { it.path }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemList> = ParcelCreator(8) as Parcelable.Creator<ItemList>

        // Separator after an ".m4a" entry (optionally tagged ":STT"): ';' or a ':' that does not start ":STT"
        @JvmField
        val separatorPattern: Pattern = Pattern.compile("(?<=\\.m4a(:STT)?)\\s*(;|(:(?!STT)))\\s*")

        /**
         * Shared instance for "no items"; size is 0 and paths() returns an empty list.
         */
        @JvmField
        val EMPTY: ItemList = ItemList(listOf<RecordData>())
    }
}
