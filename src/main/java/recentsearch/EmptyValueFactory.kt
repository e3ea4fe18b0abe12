package recentsearch

import core.rx.a_2

// Creates fresh initial values; kind selects which one.
class EmptyValueFactory(val kind: Int) : () -> Any {

    /**
     * Each call builds a new object, so two callers never share one list.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> a_2(0)
            else -> ArrayList<Any>()
        }
    }

    companion object {
        @JvmField
        val valueFactory = EmptyValueFactory(0)

        @JvmField
        val listFactory = EmptyValueFactory(1)
    }
}
