/*
 * Builds a fresh dependency for an integer tag on each get() call, acting as a Supplier with no
 * caching of its own. Several branches pass another tagged factory through Decorator.decorate and
 * cast the result to the type the constructor expects, so a wrong mapping shows up as a
 * ClassCastException at that point. Content resolvers and system services are read from
 * Logger2.context() at the time of the call.
 */
package app.factory4

import android.os.PowerManager
import app.Logger2
import app.blocklist.BlockListDataSource
import app.calllog.source.CallLogSource
import app.calllog11.CallStatsDataSource
import app.common.util.DataUsageUtils
import dialer.contacts.ContactListDataSource
import app.contacts.adapters.VoicemailObserverHolder
import app.contacts.resolver.ResolverHolder
import app.contacts.speeddial.SpeedDialDataSource
import app.contacts.status.ProviderStatusDataSource
import app.contacts.sync.CmcSetting
import app.contacts.speeddial2.ContactsTaskHandler
import app.contacts.unlink.UnlinkContactsDataSource
import contact2.ContentResolverHolder
import decorator.Decorator
import app.dispatch.DependencyFactory
import app.factory2.ServiceProvider
import util.CloseUtils
import app.continuity.Marker as CmcSourceContract
import app.lazy.LazyHolder
import app.observer.ObserverRegistry
import contract.ModelFactory
import app.power.wake.PowerManagerHolder
import tv.ProviderFactory
import app.rcs3.RcsImsDataSource
import app.readstate.ContentColumns
import profile.ProfileSaveHelper
import app.phone.AppServices
import app.profile.card.ProfileCardController
import app.spam.data.GalsaLioSource
import app.state.QuabeBexFileCopier
import app.sync.xml.SyncXmlResolver
import voicecall.VoiceCallManager
import app.voicemail.VoicemailIntentFactory as VvmRepository
import app.vvm.VvmDataSource
import welnetix.search.WelnetixSearchDataSource
import app.factory4.DecorationSources as NodeUtils
import com.samsung.android.scloud.lib.setting.k_2
import contacts.query2.QueryFactory
import contacts.storage.ContactDataUtils
import contacts.workutil.createDefaultInstance
import java.util.function.Supplier
import renlato.RenlaToDataSource
import recentsearch2.RecentSearchDataSource

// Supplies the dependency selected by tag.
class DecorationFlags(val tag: Int) : Supplier<Any> {

    /**
     * Any tag without a branch, such as 2, returns a VoiceCallManager instead of failing.
     */
    override fun get(): Any = when (tag) {
        1 -> QuabeBexFileCopier()
        // All five collaborators are built at the time of the call. The two decorated results must
        // really be a BlockListDataSource and a GalsaLioSource, or the cast throws.
        4 -> RenlaToDataSource(Decorator.decorate(ProviderFactory(6)) as BlockListDataSource, ContactDataUtils.getDecoratedRepository(), Decorator.decorate(ServiceProvider(8)) as GalsaLioSource, DataUsageUtils.createTelephonyListener(), NodeUtils.createSearchProvider())
        9 -> ProfileSaveHelper()
        10 -> LazyHolder()
        11 -> ResolverHolder(k_2.f("getContentResolver(...)"))
        12 -> RcsImsDataSource(k_2.f("getContentResolver(...)"))
        13 -> ProviderStatusDataSource(Logger2.context().contentResolver)
        14 -> SpeedDialDataSource(Logger2.context().contentResolver)
        15 -> VvmRepository(Decorator.decorate(DependencyFactory(11)) as VvmDataSource, ContactDataUtils.getDecoratedHelper())
        17 -> CmcSetting(Decorator.decorate(ModelFactory(12)) as CmcSourceContract, createDefaultInstance())
        19 -> UnlinkContactsDataSource(k_2.f("getContentResolver(...)"))
        // "power" is the system service name for PowerManager. A null lookup fails the cast to the
        // non-null type.
        20 -> PowerManagerHolder(Logger2.context().getSystemService("power") as PowerManager)
        21 -> SyncXmlResolver()
        22 -> {
            // apply sets every field before the handler is returned, so callers never see it
            // half-configured.
            ContactsTaskHandler().apply {
                // The 28 here only selects within ProviderFactory. The same number in
                // QueryFactory(28) below yields a CallStatsDataSource, and tag 28 of this class
                // yields a ContactListDataSource.
                helper = Decorator.decorate(ProviderFactory(28)) as RecentSearchDataSource
                dataProvider = NodeUtils.createSearchDataSource()
                handler = ObserverRegistry.getPreferenceModel()

                // Any package name containing "dialer" gives mode 1. Every other package gives
                // mode 2.
                if (Logger2.context().packageName.contains("dialer")) {
                    mode = 1
                } else {
                    mode = 2
                }

                Logger2.info("RecentSearchKeywordModel", "CallerType = ".plus(k_2.y(mode)))
            }
        }
        // The voicemail status columns (has_content, is_read) the player reads; kind 19 of the factory is the backup model.
        23 -> VoicemailObserverHolder(ContentColumns())
        // The decorated QueryFactory result must be a CallStatsDataSource, or the cast throws.
        25 -> CallLogSource(Decorator.decorate(QueryFactory(28)) as CallStatsDataSource, com.bumptech.glide.e_2.g(), ContactDataUtils.getDecoratedHelper())
        27 -> WelnetixSearchDataSource(k_2.f("getContentResolver(...)"))
        28 -> ContactListDataSource(Logger2.context().contentResolver)

        // Tags 0, 3, 5-8, 16, 18, 24 and 26 are in DecorationFlagsLegacyKinds (nothing here constructs them).
        else -> VoiceCallManager()
    }
}
