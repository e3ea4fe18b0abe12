package app.bitmappool

/** Key of a pooled group; release gives the key object back to its own pool once unused. */
interface PoolKey {
    fun release()
}
