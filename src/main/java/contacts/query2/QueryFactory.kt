package contacts.query2

import app.Logger2
import app.call.util.CallIntentUtils
import app.calllog11.CallStatsDataSource
import app.contacts.save.ContactSaveDataSource
import app.factory2.ServiceFactory
import contact2.ContentResolverHolder
import decorator.Decorator
import java.util.function.Supplier

/**
 * Kind supplier for the providers' query-side sources (DecorationFlags and app.factory.ServiceFactory
 * hand it to Decorator.decorate and cast the result). Each call builds a new object:
 * 5 the call log cache the country ISO resolver keeps (the one app.factory2.ServiceFactory(21) builds),
 * 11 the call intent helper of the dialtacts call model, 12 the contact save data source,
 * 19 the profile card's resolver holder, 28 the call statistics source. The resolvers come from the
 * app context.
 */
class QueryFactory(val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        5 -> Decorator.decorate(ServiceFactory(21))
        11 -> CallIntentUtils()
        12 -> ContactSaveDataSource()
        19 -> ContentResolverHolder(Logger2.getAppContext().contentResolver)
        28 -> CallStatsDataSource(Logger2.getAppContext().contentResolver)
        else -> throw IllegalArgumentException("QueryFactory: no source for kind $kind")
    }
}
