/*
 * Builds one application dependency per call, choosing what to construct from the integer variant
 * fixed at construction, and hands it out through the Supplier interface as an untyped Any?. Most
 * branches either wrap the application context's ContentResolver in a data source or assemble a
 * model from other objects. Those other objects come from static create helpers, or from
 * ServiceDecorator.decorate applied to another factory with its own variant number, with the
 * result cast to the type the constructor expects. Variants 11, 15 and 21 decorate this same class
 * with variants 4, 0 and 23, so they depend on what those branches return. Variant 13 also sets a
 * static time difference shared by all TimeDataSource instances.
 */
package app.di.factory

import app.aggregate.ContactDataAggregator

import models.ModelFactories

import app.card.ThirdPartyCardHandler

import app.Logger2 as AppLog

import util.rx.SchedulerSetup

import app.contacts.provider.ContactProviderFactory
import app.contacts.provider.ContactProviderPort as ContactProviderSource

import app.dataservice.CallStateService
import app.dataservice.ContactStateService
import app.dataservice.DataServices
import app.dataservice.ProfileStateService

import account.AccountDataSource
import app.calllog3.CallLogDataSource
import app.datasource.contact.ContactMetaSource
import app.datasource.core.CoreSources
import app.datasource.device.DeviceDataSource
import app.datasource.device.DeviceDataSourceImpl
import app.device.EmergencyDataSource
import lookup.ContactLookup
import app.datasource.favorite.FavoriteDataSource
import app.group.data.GroupDataSource
import app.datasource.image.ImageDataSource
import app.datasource.label.LabelSource
import app.factory.MobileServiceDataSource
import app.datasource.notification.NotificationDataSource
import profile.cache.ProfileCacheDataSource
import app.datasource.quickreply.QuickReplySource
import app.datasource.search.SearchDataSource
import app.datasource.settings.SettingsDataSource
import app.velvolia.datasource.VelvoLiaDataSource
import app.contacts.speeddial.SpeedDialDataSource
import app.datasource.time.TimeDataSource

import decorator.Decorator as ServiceDecorator
import app.di.dialer.DialerDependencyFactory
import app.di.feature.FeatureDependencyFactory
import app.di.message.MessageDependencyFactory
import app.di.model.ModelDependencyFactory
import app.di.repository.RepositoryDependencyFactory
import app.di.service.ServiceDependencyFactory

import app.dialer.dispatch.VelvoLiaServiceModel

import app.facade.account.AccountFacade
import app.facade.calllog.CallLogFacade
import app.facade.settings.SettingsFacade

import common.FeatureConfig
import app.feature.FeatureFlags

import app.global.GlobalModels

import app.listener.NoOpListener

import app.media.MediaUtils

import app.message.MessageModel

import app.blocknumber.BlockNumberModel as BlockedNumberModel
import app.model.contacts.ContactsModel
import app.model.notification.NotificationModel
import speeddial.SpeedDialModel
import app.model.voicemail.VoicemailModel

import app.util5.ParcelUtils

import prefs.PreferenceModels

import app.profile2.ContactInfoModel
import app.data.PhoneLookupModel
import app.profile2.ProfileDataBuilder

import app.util.ConstantNames as ContentColumns

import dialer.blocking.CallSettingsDataSource as BlockedNumberRepository
import app.braravio.RallaTorProviderDataSource
import app.factory.ServiceFactory as BlockingServiceFactory
import calllog.datasource.ContactsRepository
import app.repository.feature.FeatureRepository
import app.repository.notification.NotificationRepository
import app.repository.profile.ProfileRepository
import app.repository.quickreply.QuickReplyRepository
import app.contacts.speeddial.SpeedDialDataSource as SpeedDialRepository
import app.repository.sync.SyncRepository
import app.repository.voicemail.VoicemailRepository

import app.service.calllog.CallLogService
import app.service.contact.ContactService
import app.service.sync.SyncService

import app.factory3.CommonUtils

import app.sim.SimAccountSource
import app.sim.SimDependencyFactory
import app.sim2.SimModel as SimSlotModel
import app.actions.SimState

import app.util3.AppUtils

import app.sync.ContactSyncSource

import app.time.TimeUtils

import app.dialer.util.ColorUtils

import android.app.NotificationManager
import android.provider.Settings

import com.bumptech.glide.c_2

import java.util.function.Supplier

/**
 * The variant is read only in get(), and callers cast the returned Any? to the type their variant
 * produces, so a caller and its variant number must agree or that cast fails.
 */
class DependencyFactory(val variant: Int) : Supplier<Any?> {
    /**
     * No variant is rejected: any value outside 0 to 28, negatives included, falls through to the
     * else branch and yields an AccountDataSource.
     */
    override fun get(): Any? {
        return when (variant) {
            0 -> ContactsDataSource(
                AppLog.getContext().getContentResolver()
            )
            1 -> CallLogDataSource(
                AppLog.getContext().getContentResolver()
            )
            // Variant 2 builds its data source from requireContentResolver instead of the
            // context's getContentResolver. It takes its sync source from ModelDependencyFactory
            // variant 26 through the decorator, so that factory variant must yield a
            // ContactSyncSource or the cast throws ClassCastException.
            2 -> VelvoLiaServiceModel(
                VelvoLiaDataSource(
                    ContentColumns.requireContentResolver(
                        "getContentResolver(...)"
                    )
                ),
                ColorUtils.createSettingsRepository(),
                ServiceDecorator.decorate(ModelDependencyFactory(26)) as ContactSyncSource,
                CommonUtils.createSimInfoModel()
            )
            3 -> ProfileCacheDataSource(
                AppLog.getContext().getContentResolver()
            )
            4 -> DeviceDataSourceImpl()
            5 -> NoOpListener()
            // GroupDataSource takes its resolver at construction, so no caller gets one without a
            // resolver.
            6 -> {
                val contentResolver = AppLog.getContext().getContentResolver()
                val groupDataSource = GroupDataSource(contentResolver)
                groupDataSource
            }
            // The resolver is passed together with the schedulers held in SchedulerSetup, so this
            // data source receives that shared holder's schedulers rather than its own.
            7 -> MobileServiceDataSource(
                ContentColumns.requireContentResolver(
                    "getContentResolver(...)"
                ),
                SchedulerSetup.schedulers
            )
            // Variant 8 constructs nothing itself: it returns the decorated ContactLookup variant
            // 14 cast to EmergencyDataSource, so that lookup variant must implement that type.
            8 -> ServiceDecorator.decorate(ContactLookup(14)) as EmergencyDataSource
            // Variant 9 mixes decorated factories (repository variant 8 as the card handler, SIM
            // variant 0 as the account source) with static create helpers. Each cast throws
            // ClassCastException if the named factory variant yields a different type.
            9 -> ContactsRepository(
                (ServiceDecorator.decorate(
                    RepositoryDependencyFactory(8)
                ) as ThirdPartyCardHandler),
                CommonUtils.createPhoneNumberModel(),
                ColorUtils.createSettingsRepository(),
                (ServiceDecorator.decorate(
                    SimDependencyFactory(0)
                ) as SimAccountSource),
                ParcelUtils.createFeatureRepository()
            )
            10 -> {
                val blockedNumberRepository =
                    ServiceDecorator.decorate(BlockingServiceFactory(14)) as BlockedNumberRepository
                PreferenceModels.createPreferenceModel()
                DataServices.createCacheService()
                // The blocked number model pairs the decorated blocking repository with a new
                // provider data source over the context's resolver.
                BlockedNumberModel(blockedNumberRepository, RallaTorProviderDataSource(AppLog.getContext().getContentResolver()))
            }
            // Variant 11 gets its device source by decorating this same factory with variant 4, so
            // a change to what variant 4 returns also changes what SettingsFacade receives.
            11 -> SettingsFacade(
                ParcelUtils.createFeatureRepository(),
                ServiceDecorator.decorate(DependencyFactory(4)) as DeviceDataSource,
                PreferenceModels.createPreferenceModel(),
                ParcelUtils.createAccountRepository(),
                ServiceDecorator.decorate(ContactProviderFactory(0)) as ContactProviderSource
            )
            12 -> SpeedDialDataSource(
                ContentColumns.requireContentResolver(
                    "getContentResolver(...)"
                )
            )
            13 -> {
                val contentResolver = AppLog.getContext().getContentResolver()
                // TimeUtils is initialized before the TimeDataSource is created and before the
                // static time difference is checked.
                TimeUtils.ensureInitialized()
                val timeDataSource = TimeDataSource()
                // The stored time difference is read once and then kept for all instances.
                if (TimeDataSource.timeDifference == -1L) {
                    try {
                        // Settings.System.getLong throws SettingNotFoundException when
                        // TIME_DIFFERENCE is absent. The catch then stores 0, which differs from
                        // the -1 sentinel, so later calls do not look the setting up again.
                        TimeDataSource.timeDifference = Settings.System.getLong(contentResolver, "TIME_DIFFERENCE")
                    } catch (e: Settings.SettingNotFoundException) {
                        TimeDataSource.timeDifference = 0L
                    }
                }
                timeDataSource
            }
            14 -> {
                // Variant 14 wraps the decorated repository variant 12 and the singleton from
                // features.FeatureFlags, which is named in full and is not the imported
                // app.feature.FeatureFlags.
                val repository = ServiceDecorator.decorate(RepositoryDependencyFactory(12)) as SpeedDialRepository
                SpeedDialModel(repository, features.FeatureFlags.getInstance())
            }
            // Variant 15 gets its data source by decorating variant 0 of this factory, so
            // ContactsModel receives the kind of object that get() builds for variant 0.
            15 -> ContactsModel(
                (ServiceDecorator.decorate(
                    DependencyFactory(0)
                ) as ContactsDataSource),
                CommonUtils.createDisplayModel(),
                ServiceDecorator.decorate(FeatureDependencyFactory(7)) as ImageDataSource,
                c_2.m()
            )
            16 -> {
                // Variant 16 decorates service variant 1 and hands it to the facade, so that
                // variant must yield a CallLogService.
                ServiceDecorator.decorate(ServiceDependencyFactory(1)).let {
                    CallLogFacade(it as CallLogService)
                }
            }
            17 -> FavoriteDataSource(
                AppLog.getContext().getContentResolver()
            )
            18 -> {
                val contentResolver = AppLog.getContext().getContentResolver()
                // The resolver is assigned before the instance leaves the factory.
                val settingsDataSource = SettingsDataSource()
                settingsDataSource.contentResolver = contentResolver
                settingsDataSource
            }
            19 -> {
                ServiceDecorator.decorate(ServiceDependencyFactory(13)) as SyncService
                ColorUtils.createCallRepository()
                DataServices.createSyncService()
                // The contact link model: both callers of kind 19 (ServiceContainer.cacheManager, the contacts
                // list's subscription cache) take it as a ContactLinkModel and dispose it.
                app.contactlink.ContactLinkModel()
            }
            // Variant 20 takes its repository from decorated repository variant 17 and a settings
            // repository from the static helper.
            20 -> NotificationModel(
                (ServiceDecorator.decorate(
                    RepositoryDependencyFactory(17)
                ) as NotificationRepository),
                ColorUtils.createSettingsRepository()
            )
            // Variant 21 gathers many collaborators passed by position, so their order must match
            // PhoneLookupModel's constructor. Its contact info model comes from decorating variant
            // 23 of this factory, which is the longest branch here.
            21 -> PhoneLookupModel(
                (ServiceDecorator.decorate(
                    ServiceDependencyFactory(7)
                ) as ContactService),
                AppUtils.createAccountTypeSource(),
                c_2.m(),
                ColorUtils.createProfileDataBuilder(),
                ModelFactories.createLabelModel(),
                (ServiceDecorator.decorate(
                    FeatureDependencyFactory(23)
                ) as FeatureConfig),
                ServiceDecorator.decorate(SimDependencyFactory(1)) as SimState,
                (ServiceDecorator.decorate(
                    DialerDependencyFactory(16)
                ) as CallStateService),
                ParcelUtils.createContactModel(),
                ColorUtils.createCallRepository(),
                (ServiceDecorator.decorate(
                    DependencyFactory(23)
                ) as ContactInfoModel),
                PreferenceModels.createPreferenceModel(),
                MediaUtils.createMediaModel(),
                ServiceDecorator.decorate(SimDependencyFactory(25)) as SimSlotModel,
                CoreSources.createDeviceSource(),
                ServiceDecorator.decorate(MessageDependencyFactory(3)) as MessageModel,
                (ServiceDecorator.decorate(
                    DialerDependencyFactory(14)
                ) as ContactStateService),
                CoreSources.createAppSource(),
                GlobalModels.createRingtoneModel(),
                DataServices.createCacheService(),
                null, // PhoneLookupModel.glideSource is read by nothing; its statement is in DependencyFactoryUnreadStatements
                ServiceDecorator.decorate(FeatureDependencyFactory(28)) as FeatureRepository
            )
            22 -> ProfileDataBuilder(
                (ServiceDecorator.decorate(
                    DialerDependencyFactory(15)
                ) as ProfileStateService),
                CoreSources.createDeviceSource(),
                CoreSources.createAppSource()
            )
            23 -> {
                // Variant 23 creates every collaborator up front, fills a ContactDataAggregator
                // through its setters, and then passes the aggregator as the last argument to
                // ContactInfoModel alongside several of the same objects.
                val preferenceModel = PreferenceModels.createPreferenceModel()
                val accountTypeSource = AppUtils.createAccountTypeSource()
                val blockModel = ModelFactories.createBlockNumberModel()
                val contactModel = ParcelUtils.createContactModel()
                val profileRepository = ServiceDecorator.decorate(ModelDependencyFactory(24)) as ProfileRepository?
                val contactService = ServiceDecorator.decorate(ServiceDependencyFactory(7)) as ContactService
                // These bare !! expressions throw NullPointerException at this point if the
                // contact model, or the profile repository cast as nullable, is null, before
                // either is stored in the aggregator.
                contactModel!!
                val groupModel = ColorUtils.createGroupModel()
                profileRepository!!
                val contactMetaSource = ServiceDecorator.decorate(ModelDependencyFactory(8)) as ContactMetaSource
                val featureFlags = ServiceDecorator.decorate(FeatureDependencyFactory(25)) as FeatureFlags
                // The aggregator is configured through property assignments after construction;
                // all nine are set before it reaches ContactInfoModel.
                val aggregator = ContactDataAggregator()
                aggregator.contactService = contactService
                aggregator.preferenceModel = preferenceModel
                aggregator.accountTypeSource = accountTypeSource
                aggregator.blockModel = blockModel
                aggregator.contactModel = contactModel
                aggregator.groupModel = groupModel
                aggregator.profileRepository = profileRepository
                aggregator.contactMetaSource = contactMetaSource
                aggregator.featureFlags = featureFlags
                val bitmapListener = c_2.m()
                val labelModel = ModelFactories.createLabelModel()
                val labelSource = ServiceDecorator.decorate(ModelDependencyFactory(20)) as LabelSource
                val phoneNumberModel = CommonUtils.createPhoneNumberModel()
                // preferenceModel, accountTypeSource, contactModel, blockModel and
                // profileRepository are passed both to the aggregator above and directly to
                // ContactInfoModel.
                ContactInfoModel(
                    accountTypeSource,
                    bitmapListener,
                    labelModel,
                    labelSource,
                    preferenceModel,
                    contactModel,
                    blockModel,
                    profileRepository,
                    phoneNumberModel,
                    aggregator
                )
            }
            24 -> SearchDataSource(
                AppLog.getContext().getContentResolver()
            )
            // Variant 25 looks up the system service by the literal name "notification" and casts
            // it to NotificationManager.
            25 -> NotificationDataSource(
                AppLog.getContext().getSystemService(
                    "notification"
                ) as NotificationManager
            )
            26 -> {
                ServiceDecorator.decorate(RepositoryDependencyFactory(25)) as QuickReplySource
                QuickReplyRepository()
            }
            // Variant 27 wraps decorated repository variant 22, which must yield a
            // VoicemailRepository.
            27 -> ServiceDecorator.decorate(RepositoryDependencyFactory(22)).let {
                VoicemailModel(it as VoicemailRepository)
            }
            // Variant 28 builds the account facade only from static helpers, with no decorated
            // factory involved.
            28 -> AccountFacade(
                AppUtils.createAccountTypeSource(),
                PreferenceModels.createPreferenceModel()
            )
            else -> AccountDataSource(
                AppLog.getContext().getContentResolver()
            )
        }
    }
}
