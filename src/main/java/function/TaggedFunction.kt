package function

import app.Logger2

/**
 * A stream step that carries a tag, chosen by kind. Kind 5 is the error step of
 * app.dialer.support2.MobileServiceModel.getDetailsResultWithSession: the tag names the request
 * whose session work failed (for example "updateProfileCard"; null from runWithSession), and the
 * error is logged under the model's tag. The error itself still goes on down the stream.
 */
class TaggedFunction(@JvmField val tag: String?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        5 -> {
            val e = value as Throwable
            Logger2.e("MobileServiceModel", "$tag error : $e")
            Unit
        }
        else -> throw IllegalArgumentException("TaggedFunction kind $kind")
    }
}
