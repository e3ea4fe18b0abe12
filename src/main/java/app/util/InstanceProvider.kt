package app.util

import app.phone.AppServices
import kotlin.jvm.internal.Lambda

/**
 * Arity 0; each call returns AppServices.getInstance() again, with no caching.
 * That instance is the app's ZenreRo model (AppServices' ServiceFactory kind 6), which
 * ZenreRoSettingProvider reads as its settings.
 */
public class InstanceProvider(i: Int) : Lambda<Any?>(i), () -> Any? {

    override fun invoke(): Any? {
        return AppServices.getInstance()
    }

    companion object {
        @JvmField
        val instance: InstanceProvider = InstanceProvider(0)
    }
}

/** The ZenreRo model the app's services hold (a ContactDatabase; ZenreRoSettingProvider's settings). */
private fun AppServices.Companion.getInstance(): Any? = shared.getCursorFactory()
