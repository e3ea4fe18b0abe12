package app.di.model

import app.Logger2 as AppLog
import app.datasource.contact.ContactMetaSource
import app.datasource.label.LabelSource
import app.repository.profile.ProfileRepository
import app.sync.ContactSyncSource
import java.util.function.Supplier

/**
 * The contact-side sources DependencyFactory asks for by kind: 8 the contact meta source, 20 the
 * label source, 24 the profile repository and 26 the contact sync source. Each get() builds a new
 * instance on the application's resolver.
 */
class ModelDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        val resolver = AppLog.getContext().getContentResolver()
        return when (kind) {
            8 -> ContactMetaSource(resolver)
            20 -> LabelSource(resolver)
            24 -> ProfileRepository(resolver)
            26 -> ContactSyncSource(resolver)
            else -> throw IllegalArgumentException("unknown model kind $kind")
        }
    }
}
