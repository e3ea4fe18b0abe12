package app.provider2

import welnetix.search.WelnetixSearchDataSource
import app.callfilter.ProfileFactory
import app.Logger2
import app.contacts11.ContentResolverHolder
import app.contacts6.RawContactDetailDataSource
import app.contacts.datasource.ContactDetailDataSource
import decorator.Decorator
import app.dialer.util.ColorUtils
import app.feature.SettingsProvider
import app.image.ImageLoader
import app.messages.MessageDataSource
import app.factory2.ServiceFactory as ModelSupplier
import app.places.factory.ServiceSupplier
import app.contacts6.ResolverHolder
import app.callhistory.CallHistoryRepository
import app.factory3.CommonUtils
import app.settings.SuspendMarker
import app.telephony.TelephonyModel
import app.trash.TrashModel
import app.util5.ParcelUtils
import app.yellowpage.YellowPageDataSource
import java.util.function.Supplier

class ServiceFactory(
    private val kind: Int,
) : Supplier<Any> {
    override fun get(): Any {
        // Each call builds a new object. Kinds 0 to 5 pick a specific type, and every other value,
        // negatives included, builds a TrashModel.
        return when (kind) {

            0 -> ScreenCallChecker()

            1 -> ResolverHolder(Logger2.context.contentResolver)

            2 -> YellowPageDataSource()

            // Built as com.bumptech.glide.c_2.m() builds it: the telephony data source, the telecom
            // source, the clidigits preferences, the setting model and the geo model.
            3 ->
                TelephonyModel(
                    ColorUtils.createRdFacade(),
                    ParcelUtils.createTelecomDataSource(),
                    CallHistoryRepository(),
                    SettingsProvider.createSettingModel() as SuspendMarker,
                    CommonUtils.createDecoratedFs(),
                )

            4 -> WelnetixSearchDataSource(Logger2.context.contentResolver)

            5 -> MessageDataSource(Logger2.context.getContentResolver())

            else -> {
                // These two results are discarded. They, BlockedCallsModule.initialize() and
                // initialize() are called only for effect, on every call, before TrashModel is
                // built.
                SettingsProvider.createSettingModel()
                // The blocked-call repository: CountryCodeResolver is its one implementation, built as
                // CommonUtils.createDecoratedFs() builds it (the other discarded calls: ServiceFactoryLegacyKinds).
                val repository: app.geomodel.BlockedCallRepository = CommonUtils.createDecoratedFs()
                val messageDataSource = Decorator.decorate(ModelSupplier(5)) as ContentResolverHolder
                // TrashModel's third part (its `saver`) is the contact detail data source, built on the
                // app's resolver as ContactDetailModel builds it (no factory kind builds one).
                val messageModel = ContactDetailDataSource(Logger2.context.contentResolver)
                val contactDataSource =
                    Decorator.decorate(ServiceSupplier(16)) as RawContactDetailDataSource
                val ringtoneDataSource = ParcelUtils.createRingtoneDataSource()
                val imageLoader = Decorator.decorate(ProfileFactory(24)) as ImageLoader
                return TrashModel(
                    repository,
                    messageDataSource,
                    messageModel,
                    contactDataSource,
                    ringtoneDataSource,
                    imageLoader
                )

            }
        }
    }
}
