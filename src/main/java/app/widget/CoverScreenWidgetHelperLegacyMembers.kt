package app.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.arrays.ArrayUtils
import app.dialer.ActionMode2

/**
 * Moved aside: CoverScreenWidgetHelper's image-library drawable-factory role (the
 * `Loader<Drawable>, AnimationConfig` header and its four overrides). Nothing registers the helper
 * with an image-library registry, and the interfaces it named exist nowhere in the served library
 * version; the helper's live role is the cover-screen widget and dialpad search binding.
 * Kept unchanged here, out of reach.
 */
class CoverScreenWidgetHelperLegacyMembers(val context: Context) : Loader<Drawable>, AnimationConfig {

    override fun getResourceClass(): Class<Drawable> {
        return Drawable::class.java
    }

    override fun loadDrawable(resources: Resources, resourceId: Int, theme: Resources.Theme?): Drawable? {
        return ArrayUtils.resolveDrawable(context, context, resourceId, theme)
    }

    override fun onDrawableReady(drawable: Drawable) {
    }

    override fun createRemoteViewsFactory(factory: LoaderRegistry): Binding {
        return ActionMode2(context, this)
    }
}
