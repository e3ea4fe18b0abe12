package source

/** Receives the data a request loaded, or the error that stopped it. */
interface DataCallback {
    fun onDataReady(data: Any?)

    fun onLoadFailed(e: Exception)
}
