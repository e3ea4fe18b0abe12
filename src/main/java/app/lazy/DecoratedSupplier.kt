/*
 * Holds two suppliers: one decorates ServiceFactory(3), the other builds CallScreeningModel(0) as
 * a fallback.
 */
package app.lazy

import decorator.Decorator
import app.factory2.ServiceFactory
import app.callscreening.CallScreeningModel

class DecoratedSupplier {
    companion object {
        val decorated = { Decorator.decorate(ServiceFactory(3)) }
        val fallback = { CallScreeningModel(0) }
    }
}
