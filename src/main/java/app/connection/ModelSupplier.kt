package app.connection

import app.reflect.DialerHelper
import java.util.function.Supplier

/**
 * Supplier whose kind picks the model get() builds; callers hand it to Decorator.decorate and cast
 * the result to the model of that kind. The three-argument form carries the IMS dependency and
 * the call model UI manager the IMS UI models are built from.
 */
class ModelSupplier(val target: Any?, val kind: Int, val payload: Any?) : Supplier<Any> {
    constructor(kind: Int) : this(null, kind, null)

    override fun get(): Any = when (kind) {
        // The dialpad's preference model is the common dialer preference store.
        24 -> DialerHelper.createCommonPreferenceModel()
        // Kinds 2 (accountcontacts.ContactAccountModel) and 3 (app.videocall.VideoCallIconProvider)
        // build model classes that are not in the tree.
        else -> throw IllegalArgumentException("no model of kind $kind")
    }
}
