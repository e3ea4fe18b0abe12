/*
 * Maps an integer kind to a newly built object. Kinds 0 through 26 each build a
 * DefaultImsUiFactory with a per-kind argument, kind 28 builds a CarrierFeatureDataSource, and
 * every other value builds a ContactsProvider over the app's content resolver. ImsUiFactory2
 * registers one CarrierServiceSupplier per carrier code, uses every kind from 0 to 26 and no
 * other, and casts each result to ImsUiFactory.
 */
package app.ims.factory

import app.Logger2
import carrier.feature.CarrierFeatureDataSource
import contract.ModelFactory
import decorator.Decorator
import contactsdata.ContactsProvider
import app.phone.AppServices
import java.util.function.Supplier

/**
 * field is fixed at construction, so each get() call repeats the same choice but builds a fresh
 * instance; nothing is cached.
 */
class CarrierServiceSupplier(val field: Int) : Supplier<Any> {
    // Each value of field selects which object this supplier creates.
    override fun get(): Any {
        when (field) {
            // Several kinds share an argument: kinds 0 and 1 both build DefaultImsUiFactory(8),
            // and kinds 2 through 5, 7 and 8 all pass 3.
            0 -> return DefaultImsUiFactory(8)
            1 -> return DefaultImsUiFactory(8)
            2 -> return DefaultImsUiFactory(3)
            3 -> return DefaultImsUiFactory(3)
            4 -> return DefaultImsUiFactory(3)
            5 -> return DefaultImsUiFactory(3)
            6 -> return DefaultImsUiFactory(29)
            7 -> return DefaultImsUiFactory(3)
            8 -> return DefaultImsUiFactory(3)
            9 -> return DefaultImsUiFactory(5)
            10 -> return DefaultImsUiFactory(14)
            11 -> return DefaultImsUiFactory(5)
            12 -> return DefaultImsUiFactory(5)
            13 -> return DefaultImsUiFactory(16)
            14 -> return DefaultImsUiFactory(0)
            15 -> return DefaultImsUiFactory(1)
            16 -> return DefaultImsUiFactory(27)
            17 -> return DefaultImsUiFactory(15)
            18 -> return DefaultImsUiFactory(24)
            19 -> return DefaultImsUiFactory(19)
            20 -> return DefaultImsUiFactory(19)
            21 -> return DefaultImsUiFactory(14)
            22 -> return DefaultImsUiFactory(25)
            23 -> return DefaultImsUiFactory(24)
            24 -> return DefaultImsUiFactory(26)
            25 -> return DefaultImsUiFactory(14)
            26 -> return DefaultImsUiFactory(14)
            // Kind 27 (the conference/subscription session, built by nothing live) stands in
            // CarrierServiceSupplierLegacyKinds.kt.
            28 -> return CarrierFeatureDataSource()
            else -> return ContactsProvider(Logger2.getAppContext().getContentResolver())
        }
    }
}
