package app.factory4

import app.common.util.DataUsageUtils
import app.tag2.TagDataSource
import app.telephony.TelephonyListener
import decorator.Decorator

/*
 * The sources DecorationFlags kind 4 (the RenlaTo data source) takes that its factory helpers do
 * not name: the telephony listener and the tag (search) source.
 */

/**
 * The telephony listener, app.provider2.ServiceFactory kind 3 (the telephony model), as
 * app.dispatch.DependencyFactory takes it.
 */
fun DataUsageUtils.createTelephonyListener(): TelephonyListener =
    Decorator.decorate(app.provider2.ServiceFactory(3)) as TelephonyListener

/** DecorationFlags reads this under the name NodeUtils (its import alias). */
object DecorationSources {
    /** The tag data source, tv.ProviderFactory kind 8. */
    @JvmStatic
    fun createSearchProvider(): TagDataSource =
        Decorator.decorate(tv.ProviderFactory(8)) as TagDataSource
}

/**
 * The search data source (welnetix.search.WelnetixSearchDataSource), DecorationFlags kind 27; the
 * merged welnetix.search file names the same builder getWelnetixSearchDataSource (its kind 27).
 */
fun DecorationSources.createSearchDataSource(): welnetix.search.WelnetixSearchDataSource =
    Decorator.decorate(DecorationFlags(27)) as welnetix.search.WelnetixSearchDataSource
