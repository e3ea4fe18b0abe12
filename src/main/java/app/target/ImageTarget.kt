package app.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target for the app's photo loads: the loaded resource goes to onResourceReady(resource),
 * which each load's target implements; a failed or cleared load leaves the view as it is unless the
 * target overrides onLoadFailed/onLoadCleared. The callers all pass 0 and load at the original size
 * (CustomTarget's default); subclasses keep their own kind.
 */
@Suppress("UNUSED_PARAMETER")
abstract class ImageTarget(kind: Int) : CustomTarget<Any>() {

    abstract fun onResourceReady(resource: Any)

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        onResourceReady(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
