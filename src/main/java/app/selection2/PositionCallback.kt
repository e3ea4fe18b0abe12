package app.selection2

/** Maps adapter positions to layout positions and registers an item at a position. */
interface PositionCallback {
    fun mapPosition(paramInt: Int): Int

    fun registerPosition(paramInt: Int): Int
}
