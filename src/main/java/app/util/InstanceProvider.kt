package app.util

import app.actionbar.ActionBarController
import app.function.Invokable
import kotlin.jvm.internal.Lambda

/**
 * Arity 0; each call returns ActionBarController.getInstance() again, with no caching.
 */
public class InstanceProvider(i: Int) : Lambda<Any?>(i), Invokable {

    override fun invoke(): Any? {
        return ActionBarController.getInstance()
    }

    companion object {
        @JvmField
        val instance: InstanceProvider = InstanceProvider(0)
    }
}
