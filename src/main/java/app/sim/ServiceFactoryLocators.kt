package app.sim

import app.api.ApiListener
import app.contacts.accounts.BaseMarker
import app.factory3.CommonUtils
import app.phone.AppServices
import app.sim.model.CallLogObserver
import app.util3.AppUtils
import decorator.Decorator

/**
 * The services ServiceFactory's kinds ask CommonUtils and AppUtils for, taken from the locators
 * that already build them.
 */

/** The SIM contacts model (card state and per-slot phonebook limits), app.factory.ServiceFactory kind 4. */
fun CommonUtils.createQueryService(): CallLogObserver =
    Decorator.decorate(app.factory.ServiceFactory(4)) as CallLogObserver

/** The model set's SIM model, under the listener type the account type loader reads it as. */
fun CommonUtils.createPreferenceService(): ApiListener = AppServices.getApiListener()

/** The account type model (the decorated BaseMarker). */
fun AppUtils.Companion.accountTypeProvider(): BaseMarker = AppUtils.decorateBaseMarker()
