/*
 * Holds one shared AccountTypeModel, built when the companion initializes, over a decorated
 * ServiceFactory(7) cast to AccountTypeLoader.
 */
package app.contacts.accounts

import accounttype.model.AccountTypeLoader
import accounttype.model.AccountTypeModel
import app.sim.ServiceFactory
import decorator.Decorator

abstract class ServiceHolder {
    companion object {
        @JvmField
        val services: AccountTypeModel = AccountTypeModel(
            Decorator.decorate(ServiceFactory(7)) as AccountTypeLoader
        )
    }
}
