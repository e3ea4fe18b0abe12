package app.ui3

import androidx.fragment.app.FragmentManager as FragmentManagerCompat
import app.holder.ActionHolder
import app.layout.LayoutDirection
import app.resource.Resource
import app.resource.ResourceCallback
import app.sim.contacts.SimContactDataSource
import app.viewstate.ViewStateMarker
import com.bumptech.glide.e_2

// ContactKeyHandler's shape role (shapeType 0, "RectangleShape": onReleased / createDrawableTarget / cancelRequest and
// the three supertypes) and its (SimContactDataSource, FragmentManager) and no-argument constructors (shapeTypes 5 and
// 25) are constructed/called by nothing here (ruling 32); they stand here, out of the build.
internal class ContactKeyHandlerLegacyKinds(@JvmField val shapeType: Int) : ResourceLoadCallback, ResourceCallback, ViewStateMarker {

    override fun onReleased(resource: Resource) {
    }

    override fun createDrawableTarget(size: Long, drawableType: LayoutDirection?): DrawableTarget {
        return GameLauncherPresenter(e_2.b(0L, size))
    }

    /**
     * Cancelling recycles the resource, while onReleased leaves it untouched.
     */
    override fun cancelRequest(resource: Resource) {
        resource.recycle()
    }

    constructor(simState: SimContactDataSource, fragmentManager: FragmentManagerCompat) : this(5)

    constructor() : this(25) {
        ActionHolder()
    }

}
