package query

import app.Logger2
import app.base.service.NotificationManagerWrapper
import app.service2.ServiceFactory
import decorator.Decorator
import java.util.function.Supplier

/**
 * Kind supplier for the model sets' lazily built models (AppServices, PhoneCommonModelSet and the
 * dialpad presenter hand it to Decorator.decorate and cast the result):
 * 15 the notification model (ServiceContract), 24 the number location model, which
 * ServiceFactory(3) already builds from the region's location sources.
 */
class QueryFactory(val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        15 -> NotificationManagerWrapper(Logger2.context())
        24 -> Decorator.decorate(ServiceFactory(3))
        else -> throw IllegalArgumentException("QueryFactory: no model for kind $kind")
    }
}
