/*
 * Both shared instances, and any kind, cast the argument to String and return
 * ContactDetailUtils.hasDialableDigits for it; a null or non-String argument makes the cast throw
 * instead.
 */
package app.contact2

import contact.detail.util.ContactDetailUtils

class NormalizeNumberFunction (private val kind: Int): Function1<Any?, Any?> {
    companion object {
        @JvmField
        public val normalizerPrimary: NormalizeNumberFunction = NormalizeNumberFunction(kind = 0)

        @JvmField
        public val normalizerSecondary: NormalizeNumberFunction = NormalizeNumberFunction(kind = 1)
    }

    override operator fun invoke(p1: Any?) = when (this.kind) {
        0 -> {
            ContactDetailUtils.hasDialableDigits((p1 as String))
        }
        else -> {
            ContactDetailUtils.hasDialableDigits((p1 as String))
        }
    }
}
