/*
 * Builds one of two contact components, depending on the source type, around the SuspendMarker
 * source given at construction. Type 1 assembles a ContactHolderFactory from five
 * DataProvider-decorated services plus shared registry, SIM, resolver and profile card sources.
 * Any other type builds a ContactListQueryBuilder from the Android utilities, a group model, an
 * IMS data source and the contact source. get() keeps nothing between calls, so each call builds a
 * new component.
 */
package app.suppliers

import app.contactdata.ContactListQueryBuilder
import app.contacts5.ChannelRegistry
import app.data.DataProvider
import app.factory4.SourceProvider
import app.providers.ContactSourceProvider
import app.providers.ProfileCardProvider
import app.rcs3.ImsDataSource
import app.registry.ObserverRegistry
import app.phone.AppServices
import app.card.ActionItem
import app.wrap.ContactFormatter
import app.wrap.ContactHolderFactory
import app.wrap.ContactMapper
import app.wrap.EmptyHolder
import app.wrap.Wrapper
import com.bumptech.glide.c_2
import dialer.contacts.AndroidUtils
import decorator.Decorator
import app.settings.SuspendMarker

// Source types 1 and other of ComponentSupplier: nothing in this program constructs them (SettingsFactory builds type 0 only), moved here unchanged; this file stays out of the build.
internal class ComponentSupplierUnconstructedKinds(private val source: SuspendMarker, private val sourceType: Int) {
    /**
     * Returns Any; the caller casts the result to the component its source type stands for.
     */
    fun get(): Any {
        when (sourceType) {
            1 -> {
                // Each DataProvider kind from 12 to 16 is decorated and cast at once, so a kind
                // that yields another class fails with a ClassCastException on its own line.
                val repositoryService = Decorator.decorate(DataProvider(12)) as EmptyHolder
                val addressResolver = Decorator.decorate(DataProvider(13)) as ContactMapper
                val contactMapper = Decorator.decorate(DataProvider(14)) as ContactFormatter
                val userProfileRegistry = ObserverRegistry.create()
                val holderDataSource = Decorator.decorate(DataProvider(15)) as ActionItem
                val uriFactory = Decorator.decorate(DataProvider(16)) as Wrapper
                val mepModel = AppServices.simModel()
                val resolverHolder = ChannelRegistry.resolverHolder()
                val cardDataSource = ProfileCardProvider.profileCardDataSource()
                // The arguments are positional and must follow the constructor's order; the shared
                // source goes second.
                return ContactHolderFactory(
                    repositoryService, this.source,
                    addressResolver, contactMapper, userProfileRegistry,
                    holderDataSource, uriFactory, mepModel,
                    resolverHolder, cardDataSource
                )
            }

            else -> {
                val queryConfig = ContactListQueryBuilder.config
                val dataSource = AndroidUtils.getInstance()
                val simModel = AppServices.simModel()
                val preferenceModel = ObserverRegistry.preferenceModel()
                // Built from the SIM model, the preference model and the same source passed to the
                // builder.
                val groupModel = c_2.i(
                    simModel, preferenceModel, this.source
                )
                // The SourceProvider kind 12 result is decorated and cast to the IMS data source.
                val imsDataSource = Decorator.decorate(SourceProvider(12)) as ImsDataSource
                val contactSource = ContactSourceProvider.contactSource()
                // As in type 1, the shared source goes second, right after the data source.
                return ContactListQueryBuilder(
                    dataSource, this.source, groupModel, imsDataSource, contactSource
                )
            }
        }
    }
}
