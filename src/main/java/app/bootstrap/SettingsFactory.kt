package app.bootstrap

import decorator.Decorator
import kotlin.Function0 as Supplier2
import app.suppliers.ContactSearchSource
import app.suppliers.ComponentSupplier as ContactSearchSourceSupplier
import app.phone.AppServices
import app.feature.SettingsProvider
import app.settings.SuspendMarker
import kotlin.Pair as Pair2

/**
 * Creates the component or value selected by [slot].
 */
class SettingsFactory(val slot: Int) : Supplier2<Any?> {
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
                    Pair2("d2hhdHNhcHA=", "Y29tLndoYXRzYXBw"),
                    Pair2( "ZmFjZWJvb2tfb3JjYQ==","Y29tLmZhY2Vib29rLm9yY2E="),
                    Pair2("dGVsZWdyYW0=", "b3JnLnRlbGVncmFtLm1lc3Nlbmdlcg=="),
                    Pair2("dGFjaHlvbg==","Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMudGFjaHlvbg=="),
                    Pair2("dmliZXI=", "Y29tLnZpYmVyLnZvaXA="),
                    Pair2("ZGlzY29yZA==","Y29tLmRpc2NvcmQ="),
                    Pair2( "bGluZQ==", "anAubmF2ZXIubGluZS5hbmRyb2lk"),
                    Pair2("emFsbw==", "Y29tLnppbmcuemFsbw=="),
                    Pair2("aW1v", "Y29tLmltby5hbmRyb2lkLmltb2lt"),
                    Pair2("dGVuY2VudA==","Y29tLnRlbmNlbnQubW0="),
                    Pair2("c2t5cGU=", "Y29tLnNreXBlLnJhaWRlcg=="),
                    Pair2("dGhvdWdodGNyaW1l","b3PbVjWvr4DvhOUpxgdmPC1uSNO7itRprPQ="),
                    Pair2("ZmFjZWJvb2tfbWxpdGU=", "Y29tLmZhY2Vib29rLm1saXRl"),
                    Pair2("dGFsaw==", "Y29tLmdvb2dsZS5hbmRyb2lkLnRhbGs="),
                    Pair2("ZmFjZWJvb2tfbWVzc2VuZ2Vy", "Y24sEeQhN8Fgo59jKc6hn5Azjkjoon=="),
                    Pair2("ZXhhbXBsZV9yZWFkb25seQ==", "dm5kLnNlYy5leGFtcGxlLnJlYWRvbmx5"),
                )
            }
        }

    }
}
