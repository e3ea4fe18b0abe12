package app.dialer.misc

// Kinds 26, 27 and 28 (the J1.n_2 listener side) are constructed by nothing here; moved unchanged from MultiCallbackDispatcher.kt.
internal class MultiCallbackDispatcherLegacyKinds(val kind: Int) :
    J1.n_2 {
    override fun a(
        listeners: J1.l_2,
        param: J1.o_2,
    ) {
        // Kinds 26, 27 and 28 forward param to different listener methods; every other kind calls
        // c() and ignores param.
        when (kind) {
            26 -> listeners.f(param)
            27 -> listeners.a(param)
            28 -> listeners.e(param)
            else -> listeners.c()
        }
    }
}
