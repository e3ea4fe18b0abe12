package app.contacts.list2

import tag.manage.TagItemCollector

// The DelegatingCallbackAdapter kind that nothing here constructs; this file stays out of the build.
internal class DelegatingCallbackAdapterLegacyKinds(val kind: Int, val delegate: Any) {
    fun accept(param: Any) {
        when (kind) {
            22 -> (delegate as TagItemCollector).invoke(param)
        }
    }
}
