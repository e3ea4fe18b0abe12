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
            // The screen's model set, disposed with the screen (CallLogPickerActivity.disposables; JalleRaActivity
            // builds the same set in its own lazy).
            4 -> app.phone.AppServices()
            5 -> ArrayList<Any?>()
            9 -> BidiFormatter.getInstance()
            18 -> System.currentTimeMillis()
            else -> throw AssertionError(kind)
        }
    }
}
