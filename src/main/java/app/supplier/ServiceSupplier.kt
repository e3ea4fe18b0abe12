package app.supplier

import app.Logger2
import app.calllog3.CallLogDataSource
import app.recording.RecordingFileResolver
import app.resolver2.ResolverHolder
import java.util.function.Supplier

/**
 * Supplier whose kind picks the model get() builds; callers hand it to Decorator.decorate and cast
 * the result to the model of that kind. Kinds 0, 6, 9 and 13 (contact list ServiceProvider) are
 * not written yet: nothing in their callers says what they build.
 */
class ServiceSupplier(@JvmField val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        // The call recording resolver (the media store model) over the app's content resolver;
        // its callers build it once and keep it in their model set.
        12 -> {
            val resolver = Logger2.getContext().contentResolver
            RecordingFileResolver(ResolverHolder().apply { this.resolver = resolver }, CallLogDataSource(resolver))
        }
        else -> throw IllegalArgumentException("no model of kind $kind")
    }
}
