package app.background

import app.dialer.util.ColorUtils

// Kind 1 of LazyProvider (and its shared instance defaultProvider): constructed by nothing in this tree.
internal class LazyProviderLegacyKinds(val kind: Int) {
    companion object {
        val defaultProvider = LazyProvider(0, 1)
    }
    fun run(): Any? {
        return ColorUtils.systemColorShade()
    }
}
