/*
 * Supplies one of two objects, chosen by kind, from three untyped arguments; it is handed to
 * Decorator.decorate, and get does the building.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan

import app.contactdata.ContactListFilterModel
import app.contacts.resolver.ResolverHolder
import app.factory4.DecorationFlags
import decorator.Decorator
import app.features.FeatureFlags
import app.ims.ImsStatusChecker
import app.dialer.data.PreferenceModel
import app.settings.SuspendMarker
import accounttype.model.SimModel
import rcs.capability.CapabilityQuery
import java.util.function.Supplier

// Kind 0 supplies the call plus model; any other kind supplies a ContactListFilterModel.
class FenmeVanSupplier(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Supplier<Any> {
    /**
     * The three arguments are cast only here, so wrong argument types throw ClassCastException
     * when get runs, not when the supplier is built.
     */
    override fun get(): Any {
        when (this.kind) {
            // Kind 0 is the value FenmeVanModelFactory.create passes; any other value takes the
            // else branch.
            0 ->
                return FenmeVanModelFactory.createFenmeVanModel(
                    first as ImsStatusChecker,
                    second as CapabilityQuery,
                        third as FenmeVanModelInterface.FenmeVanStateChangedListener
                )
            else ->
                return ContactListFilterModel(
                    first as SimModel,
                    second as PreferenceModel,
                    third as SuspendMarker,
                    FeatureFlags.getCallLogObserver(),
                    Decorator.decorate(DecorationFlags(11)) as ResolverHolder
                )
        }
    }
}
