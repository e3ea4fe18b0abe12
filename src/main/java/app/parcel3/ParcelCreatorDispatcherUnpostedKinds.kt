package app.parcel3

import android.os.Parcel

// Type 0 of ParcelCreatorDispatcher (DataStoreResult, a class that exists under no name): nothing in this program constructs
// ParcelCreatorDispatcher(0), so its two branches are moved here unchanged; this file stays out of the build.
internal class ParcelCreatorDispatcherUnpostedKinds(val type: Int) {
    fun createFromParcel(parcel: Parcel): Any = when (type) {
            0 -> DataStoreResult(parcel)
            else -> throw IllegalArgumentException()
    }

    fun newArray(size: Int): Array<out Any?> = when (type) {
            0 -> arrayOfNulls<DataStoreResult>(size)
            else -> throw IllegalArgumentException()
    }
}
