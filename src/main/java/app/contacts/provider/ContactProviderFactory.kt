package app.contacts.provider

import app.Logger2
import java.util.function.Supplier

/**
 * Builds the contact provider source by kind: 0 the provider client on the application's
 * resolver (as SupportUtils builds one). Each get() builds a new instance.
 */
class ContactProviderFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            0 -> ContactProviderClient(Logger2.getContext().contentResolver)
            else -> throw IllegalArgumentException("unknown contact provider kind $kind")
        }
    }
}
