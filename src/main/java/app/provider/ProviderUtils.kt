package app.provider

import app.common.CompositeCallback

/** Checks on the content providers of other apps that the dialer reads. */
object ProviderUtils {
    /**
     * True when the WhoWho app (com.ktcs.whowho), whose provider answers the agreement call, is
     * installed; the install check runs once and is remembered.
     */
    @JvmStatic
    fun isWhoWhoProviderAvailable(): Boolean = CompositeCallback.isWhoWhoEnabled()
}
