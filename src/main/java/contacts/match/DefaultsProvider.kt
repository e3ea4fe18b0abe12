package contacts.match

import android.text.BidiFormatter

/**
 * Supplies a default value chosen by kind, built on each call (callers wrap it in a lazy when
 * they keep one). Kind 5 is an empty selection list, 9 the locale's BidiFormatter and 18 the
 * current wall-clock time in milliseconds (FeatureRegistry's clock). A kind without a branch here
 * throws AssertionError.
 */
class DefaultsProvider(@JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            5 -> ArrayList<Any?>()
            9 -> BidiFormatter.getInstance()
            18 -> System.currentTimeMillis()
            else -> throw AssertionError(kind)
        }
    }
}
