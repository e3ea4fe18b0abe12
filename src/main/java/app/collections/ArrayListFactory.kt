package app.collections

// A factory for constructing an ArrayList<?>.
class ArrayListFactory private constructor() : Function0<ArrayList<*>> {
    /**
     * Each call returns a new empty list, so callers never share one instance.
     */
    override fun invoke(): java.util.ArrayList<*> {
        return ArrayList<Any>()
    }

    companion object {
        @JvmField
        val FACTORY = ArrayListFactory()
    }
}
