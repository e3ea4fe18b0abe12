package app.connection

import app.Logger2
import app.contact.update.CallModelUiManager
import app.ims.factory.ContactPhotoHelper
import app.ims.factory.RcsStartUpHelper
import app.reflect.DialerHelper
import app.util3.AppUtils
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import ims.videocall.VideoCallIconProvider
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
        // The video call icon provider, built as the IMS component supplier's slot 0 builds it.
        3 -> (target as ImsManagerDependency).let {
            VideoCallIconProvider(Logger2.getContext(), it, payload as CallModelUiManager, AppUtils.decorateImsDependency(it), RcsStartUpHelper(), ContactPhotoHelper(0))
        }
        // Kind 2 (accountcontacts.ContactAccountModel) builds a model class that is not in the tree.
        else -> throw IllegalArgumentException("no model of kind $kind")
    }
}
