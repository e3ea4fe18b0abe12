package loader

/** A source that loads its data on demand; JsonMapper kind 4 runs [load] on a background thread. */
interface DataLoader {
    fun load(): Any?
}
