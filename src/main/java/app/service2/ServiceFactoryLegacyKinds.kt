/*
 * Builds a service or data source for an integer kind: get() switches on type and constructs the
 * object for that kind each time it is called. Some kinds read the content resolver or resources
 * from Logger2.context() at call time. Others first obtain collaborators from decorated suppliers
 * and cast them, so a kind fails with ClassCastException if its decorated supplier yields another
 * type. As a Supplier<Any>, the caller must cast the result to the type the kind produces.
 */
package app.service2
import android.net.ConnectivityManager
import app.accounts.PhoneAccountSource
import resource.BlockedCallsModule
import app.callerid.CallerIdSource
import app.callfilter.ProfileFactory
import app.data.CallLogRepository
import app.contacts.data.ContactDataSource
import app.contacts.detail.ContactDetailSource
import app.contacts.legacy.LegacyContactDataSource
import app.contactdata.ContactRepository
import app.contacts.source.ContactListDataSource
import app.contacts6.ImageCacheHelper
import app.contacts6.ResolverWrapper
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.VeldeNorLogs
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.dialer.util.ColorUtils
import app.peldevan.widget.FlagsFactory
import app.feature.FeatureConstants
import app.feature.SettingsProvider
import app.location.NumberLocationModel as Geocoder2
import app.image.ImageModel
import app.photo.ImageDataSource
import app.Logger2
import app.lookup.LookupFactory
import app.network.NetworkStatus
import app.datasource.notification.NotificationDataSource as NotificationHolder
import lookup.LookupService as NumberLocationSource
import app.number.NumberLocationSourceFactory
import app.zenrero.ZenreRoModel
import contacts.source.PhoneAccountModel
import app.photo.PhotoCacheStore
import app.photo2.PhotoModelImpl
import analytics.tracker.ItemStrategy
import app.places.LocalStorageDataSource
import app.places.LogDataSource
import app.places.PlacesGoogleGeocodeDataSource
import app.places.PlacesPhotoDataSource
import app.places.factory.ServiceSupplier
import app.ringtone.RingtoneDataSource
import app.samsung.ElsaNorSource
import app.search.recent.RecentSearchDataSource
import app.sync.SyncManager
import app.tracking.EventTracker
import app.util.ConstantNames
import app.util3.AppUtils
import app.util5.ParcelUtils
import app.work.ContactLookup
import com.google.gson.Gson
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier
import model2.PackageModel
import res.ResourcesHolder

// ServiceFactory kinds 2, 4, 5, 7, 8, 11, 13-18, 23, 24, 27, 28 and the old default (any other kind), moved here unchanged:
// these kinds are constructed by nothing here.
internal class ServiceFactoryLegacyKinds(val type: Int) : Supplier<Any> {
    /**
     * Each call evaluates the branch anew, so get() gives a new object per call for every
     * constructor-built kind. A kind not listed, such as 3 or a negative number, yields an
     * ItemStrategy instead of failing.
     */
    override fun get(): Any = when (type) {
        2 -> CallLogRepository()
        // Resources are assigned after construction instead of being passed to the constructor.
        8 -> ResourcesHolder().apply {
            // The resources are read from Logger2.context() when get() runs, not when the supplier
            // is created.
            resources = Logger2.context().resources
        }
        4 -> ContactDataSource()
        5 -> RecentSearchDataSource(resolver = Logger2.context().contentResolver)
        // Kinds 7 and 11 take their resolver from ConstantNames.contentResolverFor, while kinds 5,
        // 13, 14 and 15 read it from Logger2.context().
        7 -> LegacyContactDataSource(resolver = ConstantNames.contentResolverFor("getContentResolver(...)"))
        11 -> RingtoneDataSource(ConstantNames.contentResolverFor("getContentResolver(...)"))
        13 -> ContactDetailSource(resolver = Logger2.context().contentResolver)
        14 -> run {
            // The resolver is read first and then set as a property, so it is in place before the
            // CallerIdSource leaves the branch.
            val contentResolver = Logger2.context().contentResolver
            CallerIdSource().apply {
                this.contentResolver = contentResolver
            }
        }

        15 -> ContactListDataSource(resolver = Logger2.context().contentResolver)
        16 -> ElsaNorSource()
        17 -> run {
            // The parcel model is created before the phone account source, and both go to
            // PhoneAccountModel in that order.
            val model = ParcelUtils.create()
            // The cast throws ClassCastException if the decorated supplier does not yield a
            // PhoneAccountSource.
            val phoneAccountSource = Decorator.decorate(ServiceSupplier(17)) as PhoneAccountSource
            PhoneAccountModel(model, phoneAccountSource)
        }
        // The image source comes from a decorated ProfileFactory and must cast to ImageDataSource
        // before ImageModel wraps it.
        18 -> ImageModel(Decorator.decorate(ProfileFactory(5)) as ImageDataSource)
        23 -> SyncManager()
        24 -> run {
            // All five collaborators are fetched again on every call for kind 24. This cast fails
            // the whole kind if the decorated supplier yields something other than a
            // ResolverWrapper.
            val resolverWrapper = Decorator.decorate(ServiceSupplier(14)) as ResolverWrapper
            val cacheHelper = ImageCacheHelper.instance()
            val glide = com.bumptech.glide.c_2.m()
            val featureFlags = FlagsFactory.featureFlags()
            val source = android.support.v4.media.session.a_2.e()
            // The arguments go in EventTracker's constructor order: resolver, cache helper, glide,
            // flags, source.
            EventTracker(resolverWrapper, cacheHelper, glide, featureFlags, source)
        }
        27 -> LogDataSource()
        28 -> PlacesPhotoDataSource()
        else -> ItemStrategy()
    }
}
