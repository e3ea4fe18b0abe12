/*
 * Builds a conference call model on request: get() switches on the kind held in field, and only
 * kind 27 yields a ConferenceCallModel, assembled from a subscription store, contact source, SIM
 * model, feature config and search data source; every other kind returns null.
 */
package app.ims.factory

import conference.ConferenceCallModel
import contract.ModelFactory
import decorator.Decorator
import factories.ContactSourceFactory
import factories.FeatureConfigFactory
import app.phone.AppServices
import search.SearchDataSourceFactory
import subscription.SubscriptionStore

// Kind 27 is constructed by nothing here (ServiceFactory kind 6 threw its value away; that dead statement goes aside too).
internal class CarrierServiceSupplierLegacyKinds(val field: Int) {
    fun get(): Any? {
        when (field) {
            27 -> {
                // The store is ModelFactory kind 22 passed through Decorator.decorate and cast, so
                // a decorated object of another type fails here with a ClassCastException.
                val subscriptionStore = Decorator.decorate(ModelFactory(22)) as SubscriptionStore
                val contactSource = ContactSourceFactory.create()
                val simModel = AppServices.getSimModel()
                val featureConfig = FeatureConfigFactory.create()
                val searchDataSource = SearchDataSourceFactory.create()
                return ConferenceCallModel(
                    subscriptionStore, contactSource, simModel,
                    featureConfig, searchDataSource
                )
            }
        }
        return null
    }
}
