package app.number

import lookup.DetailLookup
import lookup.LookupRequest
import java.util.function.Supplier

/**
 * The number location sources by provider code (ConstantNames.providerName): 1 DEFAULT, the number's
 * region read offline from the number itself (LookupRequest kind 0); 2 TENCENT, the phone number
 * locator provider's detail rows (DetailLookup); 3 DUMMY, a source that finds no location. Any other
 * code throws.
 */
class NumberLocationSourceFactory(private val code: Int) : Supplier<Any> {
    override fun get(): Any = when (code) {
        1 -> LookupRequest(0)
        2 -> DetailLookup()
        3 -> LookupRequest(3)
        else -> throw IllegalArgumentException("NumberLocationSourceFactory: unknown provider code $code")
    }
}
