package app.bootstrap

import decorator.Decorator
import app.suppliers.ContactSearchSource
import app.suppliers.ComponentSupplier as ContactSearchSourceSupplier
import app.phone.AppServices
import app.feature.SettingsProvider
import app.settings.SuspendMarker

/**
 * Creates the component or value selected by [slot].
 */
class SettingsFactory(val slot: Int) : Function0<Any?> {
    /**
     * Slot numbers are a contract with the code that builds SettingsFactory(n). Any slot other
     * than 0 to 28 returns the pair array from the else branch; the slots nothing here builds are in
     * SettingsFactoryLegacyKinds.kt.
     */
    override fun invoke(): Any? {
        return when (slot) {
            6 -> {
                // The contact search source's host is a SuspendMarker: the app's setting model (the
                // subscription.SubscriptionHolderProvider this named exists nowhere, and its holder is no SuspendMarker).
                val subscriptionHolder = SettingsProvider.createSettingModel() as SuspendMarker
                Decorator.decorate(ContactSearchSourceSupplier(subscriptionHolder, 0)) as ContactSearchSource
            }
            8 -> AppServices.getSimModel()
            else -> {
                // Builds a new array of fixed string pairs on every call. Entries keep the order
                // they are written in.
                arrayOf(
                    Pair("d2hhdHNhcHA=", "Y29tLndoYXRzYXBw"),
                    Pair( "ZmFjZWJvb2tfb3JjYQ==","Y29tLmZhY2Vib29rLm9yY2E="),
                    Pair("dGVsZWdyYW0=", "b3JnLnRlbGVncmFtLm1lc3Nlbmdlcg=="),
                    Pair("dGFjaHlvbg==","Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMudGFjaHlvbg=="),
                    Pair("dmliZXI=", "Y29tLnZpYmVyLnZvaXA="),
                    Pair("ZGlzY29yZA==","Y29tLmRpc2NvcmQ="),
                    Pair( "bGluZQ==", "anAubmF2ZXIubGluZS5hbmRyb2lk"),
                    Pair("emFsbw==", "Y29tLnppbmcuemFsbw=="),
                    Pair("aW1v", "Y29tLmltby5hbmRyb2lkLmltb2lt"),
                    Pair("dGVuY2VudA==","Y29tLnRlbmNlbnQubW0="),
                    Pair("c2t5cGU=", "Y29tLnNreXBlLnJhaWRlcg=="),
                    Pair("dGhvdWdodGNyaW1l","b3PbVjWvr4DvhOUpxgdmPC1uSNO7itRprPQ="),
                    Pair("ZmFjZWJvb2tfbWxpdGU=", "Y29tLmZhY2Vib29rLm1saXRl"),
                    Pair("dGFsaw==", "Y29tLmdvb2dsZS5hbmRyb2lkLnRhbGs="),
                    Pair("ZmFjZWJvb2tfbWVzc2VuZ2Vy", "Y24sEeQhN8Fgo59jKc6hn5Azjkjoon=="),
                    Pair("ZXhhbXBsZV9yZWFkb25seQ==", "dm5kLnNlYy5leGFtcGxlLnJlYWRvbmx5"),
                )
            }
        }

    }
}
