package app.di.feature

import app.Logger2 as AppLog
import app.datasource.image.ImageDataSource
import app.feature.FeatureFlags
import app.repository.feature.FeatureRepository
import common.FeatureConfig
import java.util.function.Supplier

/**
 * The feature-side dependencies DependencyFactory asks for by kind: 7 the image data source, 23 the
 * feature config, 25 the app's feature set and 28 the feature repository. The config and the
 * feature set are the process-wide instances; the others are new on each get().
 */
class FeatureDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            7 -> ImageDataSource(AppLog.getContext().getContentResolver())
            23 -> FeatureConfig.instance
            25 -> FeatureFlags.get()
            28 -> FeatureRepository(FeatureFlags.get())
            else -> throw IllegalArgumentException("unknown feature kind $kind")
        }
    }
}
