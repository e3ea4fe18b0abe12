package app.parcel2

import android.os.Parcel
import app.parcel3.ItemParcelable

// Kind 28 of ParcelCreator (app.parcel3.ItemParcelable, a class that exists under no name): nothing in this program constructs
// ParcelCreator(28) (SyncInfo and IntPairRecord use other creators), so its two branches are moved here unchanged;
// this file stays out of the build.
internal class ParcelCreatorUnpostedKinds(val kind: Int) {
  fun createFromParcel(parcel: Parcel): Any = when (kind) {
    28 -> ItemParcelable(parcel)
    else -> throw IllegalArgumentException()
  }

  fun newArray(size: Int): Array<out Any?> = when (kind) {
    28 -> arrayOfNulls<ItemParcelable>(size)
    else -> throw IllegalArgumentException()
  }
}
