package resource

import android.content.Context
import android.content.res.Resources

/** Gives the application's resources (and so its current configuration) to the repositories. */
class ResourcesProvider(private val context: Context) {
    val resources: Resources
        get() = context.resources
}
