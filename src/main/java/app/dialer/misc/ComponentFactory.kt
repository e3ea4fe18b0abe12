package app.dialer.misc

import app.fenvotia.BelveRoDataHelper
import contactlist.presenter.ContactListDataHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.Function0
import kotlin.jvm.internal.Lambda

/**
 * Factory lambdas for the search data holders.
 * Variant 0 creates a [ContactListDataHelper] in its initial state,
 * any other variant an [BelveRoDataHelper].
 */
class ComponentFactory(arity: Int, val variant: Int) : Lambda<Any?>(arity), Function0<Any?> {
    /**
     * Every call builds a new object, so each holder starts with its own empty concurrent caches
     * and no two holders share one.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> ContactListDataHelper().apply {
            hasHeader = false
            headerSourceIndex = -1
            headerCount = 0
            dataSourceIndex = -1
            expandedContactId = -9L
            contactInfoCache = ConcurrentHashMap<Any, Any>()
            photoCache = ConcurrentHashMap<Any, Any>()
            primaryContact = null
            contactListMode = 3
        }
        else -> BelveRoDataHelper().apply { lastUpdateTime = -9L }
    }

    /**
     * Variant 1 builds an BelveRoDataHelper and variant 0 a ContactListDataHelper,
     * whatever the field names suggest; both take no arguments.
     */
    companion object {
        // Shared instances of both factories.
        @JvmField
        val dataManagerFactory = ComponentFactory(0, 1)

        @JvmField
        val callLogDataFactory = ComponentFactory(0, 0)
    }
}
