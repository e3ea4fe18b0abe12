package app.ims.zenrero

/**
 * Told when the open-platform (ZenreRo) call accounts may have changed: the telecom allow list
 * changed, or a package was added, changed or removed (OcpBroadcastReceiver).
 */
interface ZenreRoStateListener {
    fun onZenreRoStateChanged()
}
