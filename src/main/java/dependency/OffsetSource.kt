package dependency

/** Gives the current amount a dependency is to be offset by. */
interface OffsetSource {
    fun getValue(): Int
}
