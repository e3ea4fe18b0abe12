package poolstate

/** An object kept in a factory pool; its verifier records whether it is currently released. */
interface Poolable {
    fun getVerifier(): PoolVerifier
}

/** Released flag of a pooled object, set by the pool when the object goes back. */
class PoolVerifier {
    @JvmField
    @Volatile
    var released: Boolean = false

    fun throwIfReleased() {
        if (released) throw IllegalStateException("Already released")
    }
}
