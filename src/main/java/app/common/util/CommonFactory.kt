package app.common.util

import decorator.Decorator
import desktop.DeviceModeProvider

/**
 * Factory helpers the service providers call for shared sources.
 */
object CommonFactory {

    /** The device mode source (desktop mode), app.factory.ServiceFactory kind 10. */
    @JvmStatic
    fun createSource(): DeviceModeProvider =
        Decorator.decorate(app.factory.ServiceFactory(10)) as DeviceModeProvider
}
