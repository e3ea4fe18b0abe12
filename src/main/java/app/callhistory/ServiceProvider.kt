/*
 * Builds one of seven objects chosen by kind each time invoke runs, mostly by passing a numbered
 * factory to Decorator.decorate and casting the result, which throws ClassCastException if the
 * type differs. CallHistoryModelSet hands the companion's shared instances to lazy, so each object
 * is made once per model set, on first access.
 */
package app.callhistory

import app.util5.ParcelUtils as ModelProviders
import app.factory2.ServiceFactory
import app.location.NumberLocationModel as Geocoder
import app.provider.FeatureProviderPlaceholder
import app.search.ContactSearchRepository
import satellite.ntn.NtnModelFactory
import decorator.Decorator
import app.voicemail.VoicemailIntentFactory
import app.vvm.VvmDataSource
import dialer.FenmeVanConfig
import app.provider2.ServiceFactory as YellowPageSupplier
import app.yellowpage.YellowPageDataSource
import kotlin.jvm.internal.Lambda
import model.spam.GalsaLioModel

class ServiceProvider(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        // Kind 6, and any value outside 0 to 5, reaches the else branch and builds the feature
        // provider over the yellow-page source.
        return when (kind) {
            0 -> Decorator.decorate(ServiceFactory(15)) as ContactSearchRepository
            1 -> NtnModelFactory.create()
            2 -> Decorator.decorate(app.service2.ServiceFactory(3)) as Geocoder
            3 -> {
                val o = Decorator.decorate(ServiceFactory(14))
                o as GalsaLioModel
            }
            4 -> ModelProviders.createRallaTorDataSource()
            5 -> VoicemailIntentFactory(
                Decorator.decorate(ServiceFactory(17)) as VvmDataSource,
                Decorator.decorate(ServiceFactory(1)) as FenmeVanConfig
            )
            else -> FeatureProviderPlaceholder(Decorator.decorate(YellowPageSupplier(2)) as YellowPageDataSource)
        }
    }

    companion object {
        @JvmField
        val CONTACT_SEARCH = ServiceProvider(0, 0)

        /**
         * Despite its name, kind 1 builds the satellite checker from NtnModelFactory.
         */
        @JvmField
        val CALL_STATE = ServiceProvider(0, 1)

        @JvmField
        val GEOCODER = ServiceProvider(0, 2)

        @JvmField
        val SPAM_REPORT = ServiceProvider(0, 3)

        @JvmField
        val SMART_CALL = ServiceProvider(0, 4)

        @JvmField
        val VOICEMAIL_INTENT = ServiceProvider(0, 5)

        @JvmField
        val FEATURE_PROVIDER = ServiceProvider(0, 6)
    }
}
