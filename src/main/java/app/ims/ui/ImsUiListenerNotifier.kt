/*
 * Passes a fixed integer to each ValueCallback it is applied to, logging the listener first; any
 * other argument type throws ClassCastException.
 */
package app.ims.ui

import app.Logger2
import java.util.function.Consumer

class ImsUiListenerNotifier(val value:Int): Consumer<Any?> {
    override fun accept(obj:Any?) {
        val imsUiListener = (obj) as ValueCallback
        Logger2.log("RCS-ImsUiManager", "refreshImsUi mImsUiListener : $imsUiListener")
        imsUiListener.onValueChanged(value)
    }

}
