package gc

/** A transfer function of a colour space: maps one channel value to another. */
interface y {
    fun b(value: Double): Double
}
