package app.contacts.list2

import app.common.util.DataUsageUtils
import factory.InstanceFactory
import widget.TabLayout2

// The LazyProvider kinds that nothing here constructs; this file stays out of the build.
internal class LazyProviderLegacyKinds(val classID: Int) {
    fun invoke(): Any? {
        when (classID) {
            0 -> return DataUsageUtils.createDecoratedDn()
            4 -> return TabLayout2.create()
            6 -> return InstanceFactory.create()
        }
        return null
    }
}
