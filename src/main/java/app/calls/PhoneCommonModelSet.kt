/*
 * Holds the dialer's shared models as nullable fields, each built on first request by its getter
 * and cached for later calls. A getter checks its field, logs a debug line and creates the model
 * only while the field is null, some through a factory helper and some through Decorator.decorate
 * plus a cast, then returns it as non-null. preCreateModels warms a chosen set up front inside one
 * trace section, and dispose releases a subset by casting each field to a concrete class and
 * calling its dispose. Because the fields are public vars, a caller can also set a model directly,
 * and the getter then returns that object.
 */
package app.calls

import app.Logger2
import app.lifecycle.Disposable
import app.factory.ServiceFactory
import app.factory2.ServiceProvider
import app.factory4.DecorationFlags
import app.dispatch.DependencyFactory
import app.util.AppUtils
import app.common.util.DataUsageUtils
import contacts.storage.ContactDataUtils
import contacts.storage.ContactLabels
import app.support.SupportUtils
import app.ims.ImsUiManager as DisplayNameSource
import app.datasource.DialpadModel
import app.widget.WidgetQueryHost
import app.widget.DuoModel
import app.geomodel.BlockedCallRepository as HistorySource
import app.api.ApiListener
import app.sim2.SimModel
import app.contactdata.ContactListDataSource
import app.blocknumber.BlockNumberModel
import app.contacts.sync.ManagedSource
import app.contact.update.CallModelUiManager
import app.dialer.contacts.DialerUtils
import app.dialer.carrier.CarrierConfigSource
import app.util4.DialpadToneModel
import app.keystring.model.KeyStringContract
import app.keystring.model.KeyStringModel
import app.brivarex.BrivaRexModel as BadgeChecker
import app.clipboard.ClipboardModel
import app.sync.SyncSource
import app.sync.PhotoModel as PhotoDataSource
import app.store.StoreSource
import app.dravetix.SetAsDefaultModel
import app.calllog.sync.CallRecordSyncManager
import app.location.NumberLocationModel
import app.braravio.RallaTorDataSource as RallaTorModel
import app.rallator.PreferenceWrapper
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import rtt.RttModelApi
import rtt.RttModel
import device.DeviceCapability
import app.device2.DeviceCapabilityModel
import contract.ProviderContract
import device.config.DeviceConfigurationModel
import model2.PackageModel
import model.carrier.CarrierMatchModel
import roaming.RoamingAutoDialer
import roaming.RoamingAutoDialerModel
import contacts.source.ContactListSource as DeviceStateProvider
import app.base.service.ServiceContract
import app.settings.HandlerFactory
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import app.accessibility.AccessibilityDataSource
import recording.RecordingFileResolver
import renlato.RenlaToDataSource
import tags.TagRepository
import app.calllog7.CallLogGroupModel as CallLogsModel
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialDataSource
import telephony.satellite.NonTerrestrialModelFactory
import app.phone.AppServices
import app.bootstrap.AppComponents
import flags.FeatureFlags
import coverscreen.CoverScreenWidgetUtils
import dateformat.CallDateFormatter
import spam.SpamChnModel
import speeddial.SpeedDialModel
import app.voicemail.VoicemailIntentFactory as VoiceMailModel
import yellowpage.YellowPageModel
import tv.ProviderFactory
import query.QueryFactory
import extra.ExtraModel
import com.google.protobuf.b2_2
import decorator.Decorator
import app.calls.PhoneUtils as AccountUtils

class PhoneCommonModelSet : Disposable {
    /**
     * Backing fields for the getters below; each stays null until its getter first runs and is
     * then reused, and because they are public a caller can set one beforehand so the getter
     * returns that object instead of building one.
     */
    var _accessibilityModel: AccessibilityDataSource? = null
    var _blockNumberModel: BlockNumberModel? = null
    var _callLogModel: CallLogsModel? = null
    var _callModelUiManager: CallModelUiManager? = null
    var _carrierFeatureModel: CarrierConfigSource? = null
    var _carrierMatchModel: CarrierMatchModel? = null
    var _contactListModel: ContactListDataSource? = null
    var _continuityModel: ManagedSource? = null
    var _deviceCapabilityModel: DeviceCapability? = null
    var _deviceConfigurationModel: ProviderContract? = null
    var _dialpadModel: DialpadModel? = null
    var _brivaRexModel: BadgeChecker? = null
    var _dialerPreferenceModel: CompositeTaskRunner? = null
    var _duoModel: WidgetQueryHost? = null
    var _geoModel: HistorySource? = null
    var _imsUiManager: DisplayNameSource? = null
    var _mediaStoreModel: RecordingFileResolver? = null
    var _nonTerrestrialModel: NonTerrestrialDataSource? = null
    var _notificationModel: ServiceContract? = null
    var _packageModel: PackageModel? = null
    var _phoneAccountModel: DeviceStateProvider? = null
    var _radModel: RoamingAutoDialer? = null
    var _rttModel: RttModelApi? = null
    var _settingModel: SuspendMarker? = null
    var _simModel: ApiListener? = null
    var _rallaTorModel: RallaTorModel? = null
    var _spamChnModel: SpamChnModel? = null
    var _speedDialModel: SpeedDialModel? = null
    var _tagModel: TagRepository? = null
    var _telephonyModel: TelephonyListener? = null
    var _renlaToModel: RenlaToDataSource? = null
    var _voiceMailModel: VoiceMailModel? = null
    var _yellowPageModel: YellowPageModel? = null
    /**
     * These fields have no getter in this class; only numberLocationModel is assigned here, in
     * preCreateModels, and only keyStringModel, subscriptionModel and syncModel among them are
     * released by dispose.
     */
    var keyStringModel: KeyStringContract? = null
    var subscriptionModel: DialpadToneModel? = null
    var extraModel: ExtraModel? = null
    var numberLocationModel: NumberLocationModel? = null
    var preferenceWrapper: PreferenceWrapper? = null
    var syncModel: SyncSource? = null
    var setAsDefaultModel: SetAsDefaultModel? = null
    var storeModel: StoreSource? = null
    var clipboardModel: ClipboardModel? = null
    var callRecordSyncManager: CallRecordSyncManager? = null

    /**
     * Releases the models whose concrete class it names, one after another in the order listed,
     * skipping null fields. Fields are not cleared afterward, so a getter called after dispose
     * returns the same, already-disposed instance rather than building a new one.
     */
    override fun dispose() {
        (_callLogModel as? CallLogsModel)?.let {
            it.dispose()
        }
        (_simModel as SimModel?)?.let {
            it.dispose()
        }
        (_settingModel as SettingModel?)?.let {
            it.dispose()
        }
        (_contactListModel as? ContactListDataSource)?.let {
            it.dispose()
        }
        (_deviceCapabilityModel as DeviceCapabilityModel?)?.let {
            it.dispose()
        }
        (_rttModel as RttModel?)?.let {
            it.dispose()
        }
        (_telephonyModel as TelephonyModel?)?.let {
            it.dispose()
        }
        (_deviceConfigurationModel as DeviceConfigurationModel?)?.let {
            it.dispose()
        }
        (_packageModel as? PackageModel)?.let {
            it.dispose()
        }
        (_blockNumberModel as? BlockNumberModel)?.let {
            it.dispose()
        }
        (keyStringModel as KeyStringModel?)?.let {
            it.dispose()
        }
        (subscriptionModel as? DialpadToneModel)?.let {
            it.dispose()
        }
        (_radModel as RoamingAutoDialerModel?)?.let {
            it.dispose()
        }
        (_carrierMatchModel as? CarrierMatchModel)?.let {
            it.dispose()
        }
        (_callModelUiManager as? CallModelUiManager)?.let {
            it.dispose4()
        }
        (_speedDialModel as? SpeedDialModel)?.let {
            it.dispose()
        }
        (_duoModel as app.contract.DuoModelImpl?)?.let {
            it.dispose()
        }
        (syncModel as PhotoDataSource?)?.let {
            it.dispose()
        }
        (_mediaStoreModel as? RecordingFileResolver)?.let {
            it.dispose()
        }
        (_yellowPageModel as? YellowPageModel)?.let {
            it.dispose()
        }
        (_renlaToModel as? RenlaToDataSource)?.let {
            it.dispose()
        }
    }

    /**
     * Every getter follows this shape: when the field is null it logs, builds the model and stores
     * it, then returns the field with !!; later calls find it set and return the cached object
     * without logging.
     */
    fun getAccessibilityModel(): AccessibilityDataSource {
        if (_accessibilityModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getAccessibilityModel"
            )
            _accessibilityModel = com.bumptech.glide.e_2.h()
        }
        return _accessibilityModel!!
    }

    fun getBlockNumberModel(): BlockNumberModel {
        if (_blockNumberModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getBlockNumberModel"
            )
            _blockNumberModel = b2_2.m()
        }
        return _blockNumberModel!!
    }

    /**
     * Created through CallDateFormatter and the first model released in dispose.
     */
    fun getCallLogModel(): CallLogsModel {
        if (_callLogModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getCallLogModel")
            _callLogModel = CallDateFormatter.createCallLogModel()
        }
        return _callLogModel!!
    }

    /**
     * The instance from DialerUtils.createDecoratedInstance is released in dispose through
     * dispose4.
     */
    fun getCallModelUiManager(): CallModelUiManager {
        if (_callModelUiManager == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getCallModelUiManager"
            )
            _callModelUiManager = DialerUtils.createDecoratedInstance()
        }
        return _callModelUiManager!!
    }

    fun getCarrierFeatureModel(): CarrierConfigSource {
        if (_carrierFeatureModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getCarrierFeatureModel"
            )
            _carrierFeatureModel = ContactDataUtils.getDecoratedRepository()
        }
        return _carrierFeatureModel!!
    }

    fun getCarrierMatchModel(): CarrierMatchModel {
        if (_carrierMatchModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getCarrierMatchModel")
            // Decorator.decorate returns a value that is cast to the expected model type; if it
            // returns another type the cast throws ClassCastException and the field stays null, so
            // the next call tries again.
            _carrierMatchModel =
                Decorator.decorate(DependencyFactory(6)) as CarrierMatchModel
        }
        return _carrierMatchModel!!
    }

    fun getContactListModel(): ContactListDataSource {
        if (_contactListModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getContactListModel"
            )
            _contactListModel = com.bumptech.glide.d_2.u()
        }
        return _contactListModel!!
    }

    fun getContinuityModel(): ManagedSource {
        if (_continuityModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getContinuityModel"
            )
            _continuityModel = AppUtils.createDecoratedProvider()
        }
        return _continuityModel!!
    }

    /**
     * Returned as DeviceCapability and released in dispose through a DeviceCapabilityModel cast;
     * preCreateModels builds this one first.
     */
    fun getDeviceCapabilityModel(): DeviceCapability {
        if (_deviceCapabilityModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getDeviceCapabilityModel"
            )
            _deviceCapabilityModel = AppComponents.createDeviceCapability()
        }
        return _deviceCapabilityModel!!
    }

    /**
     * Typed ProviderContract here; dispose releases it as DeviceConfigurationModel.
     */
    fun getDeviceConfigurationModel(): ProviderContract {
        if (_deviceConfigurationModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getDeviceConfigurationModel"
            )
            _deviceConfigurationModel = FeatureFlags.createDeviceConfiguration()
        }
        return _deviceConfigurationModel!!
    }

    fun getBrivaRexModel(): BadgeChecker {
        if (_brivaRexModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getBrivaRexModel"
            )
            _brivaRexModel = ContactLabels.getDecoratedInstance()
        }
        return _brivaRexModel!!
    }

    fun getDialerPreferenceModel(): CompositeTaskRunner {
        if (_dialerPreferenceModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getDialerPreferenceModel"
            )
            _dialerPreferenceModel = CoverScreenWidgetUtils.createPreferenceModel()
        }
        return _dialerPreferenceModel!!
    }

    fun getDialpadModel(): DialpadModel {
        if (_dialpadModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getDialpadModel")
            _dialpadModel = Decorator.decorate(QueryFactory(18)) as DialpadModel
        }
        return _dialpadModel!!
    }

    /**
     * Typed WidgetQueryHost here; dispose casts it to DuoModelImpl to release it.
     */
    fun getDuoModel(): WidgetQueryHost {
        if (_duoModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getDuoModel")
            _duoModel = SupportUtils.createDuoModel()
        }
        return _duoModel!!
    }

    fun getGeoModel(): HistorySource {
        if (_geoModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getGeoModel")
            _geoModel = DataUsageUtils.createGeoModel()
        }
        return _geoModel!!
    }

    /**
     * Writes two debug lines before creation, one naming the getter and one naming the create
     * step.
     */
    fun getImsUiManager(): DisplayNameSource {
        if (_imsUiManager == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getImsUiManager")
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model createImsUiManager"
            )
            _imsUiManager = DataUsageUtils.createImsUiManager()
        }
        return _imsUiManager!!
    }

    /**
     * Built from ProviderFactory(1) through decorate; dispose's safe cast names the field's own
     * type, so any non-null value is released.
     */
    fun getMediaStoreModel(): RecordingFileResolver {
        if (_mediaStoreModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getMediaStoreModel"
            )
            _mediaStoreModel =
                Decorator.decorate(ProviderFactory(1)) as RecordingFileResolver
        }
        return _mediaStoreModel!!
    }

    /**
     * Built by NonTerrestrialModelFactory.create rather than through decorate; dispose leaves it
     * untouched.
     */
    fun getNonTerrestrialModel(): NonTerrestrialDataSource {
        if (_nonTerrestrialModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getNonTerrestrialModel"
            )
            _nonTerrestrialModel = NonTerrestrialModelFactory.create()
        }
        return _nonTerrestrialModel!!
    }

    fun getNotificationModel(): ServiceContract {
        if (_notificationModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getNotificationModel"
            )
            _notificationModel =
                Decorator.decorate(QueryFactory(15)) as ServiceContract
        }
        return _notificationModel!!
    }

    fun getPackageModel(): PackageModel {
        if (_packageModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getPackageModel")
            _packageModel = AppUtils.createDecoratedImpl()
        }
        return _packageModel!!
    }

    /**
     * Logs once before and once after creation, so the log shows how long building the phone
     * account model takes; neither line appears when the model already exists.
     */
    fun getPhoneAccountModel(): DeviceStateProvider {
        if (_phoneAccountModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getPhoneAccountModel"
            )
            _phoneAccountModel = AppUtils.createPhoneAccountModel()
            Logger2.debug(
                "PhoneCommonModelSet",
                "create end model getPhoneAccountModel"
            )
        }
        return _phoneAccountModel!!
    }

    /**
     * Returned as RoamingAutoDialer, but dispose releases it only through a RoamingAutoDialerModel
     * cast.
     */
    fun getRadModel(): RoamingAutoDialer {
        if (_radModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getRadModel")
            _radModel = AppUtils.createRadModel()
        }
        return _radModel!!
    }

    /**
     * dispose releases this model through a cast to RttModel.
     */
    fun getRttModel(): RttModelApi {
        if (_rttModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getRttModel")
            _rttModel = ContactDataUtils.getDecoratedDefaults()
        }
        return _rttModel!!
    }

    /**
     * Created by HandlerFactory and typed SuspendMarker; dispose casts it to SettingModel to
     * release it.
     */
    fun getSettingModel(): SuspendMarker {
        if (_settingModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getSettingModel"
            )
            _settingModel = HandlerFactory.createHandler()
        }
        return _settingModel!!
    }

    /**
     * Typed ApiListener here; dispose casts it to SimModel to release it.
     */
    fun getSimModel(): ApiListener {
        if (_simModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getSimModel")
            _simModel = AppServices.createSimModel()
        }
        return _simModel!!
    }

    fun getRallaTorModel(): RallaTorModel {
        if (_rallaTorModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getRallaTorModel"
            )
            _rallaTorModel = b2_2.l()
        }
        return _rallaTorModel!!
    }

    /**
     * Built through decorate and cast like the others, but not released by dispose.
     */
    fun getSpamChnModel(): SpamChnModel {
        if (_spamChnModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getSpamChnModel"
            )
            _spamChnModel =
                Decorator.decorate(ServiceFactory(26)) as SpamChnModel
        }
        return _spamChnModel!!
    }

    /**
     * Released in dispose via a safe cast to its own declared type, so any non-null instance is
     * disposed.
     */
    fun getSpeedDialModel(): SpeedDialModel {
        if (_speedDialModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getSpeedDialModel"
            )
            _speedDialModel =
                Decorator.decorate(ServiceProvider(4)) as SpeedDialModel
        }
        return _speedDialModel!!
    }

    fun getTagModel(): TagRepository {
        if (_tagModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getTagModel")
            _tagModel = AppServices.createTagModel()
        }
        return _tagModel!!
    }

    /**
     * dispose releases it through a cast to TelephonyModel.
     */
    fun getTelephonyModel(): TelephonyListener {
        if (_telephonyModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getTelephonyModel")
            _telephonyModel = DataUsageUtils.createTelephonyModel()
        }
        return _telephonyModel!!
    }

    /**
     * Released at the end of dispose with a safe cast to its declared type.
     */
    fun getRenlaToModel(): RenlaToDataSource {
        if (_renlaToModel == null) {
            Logger2.debug("PhoneCommonModelSet", "create model getRenlaToModel")
            _renlaToModel = com.bumptech.glide.e_2.j()
        }
        return _renlaToModel!!
    }

    /**
     * Built from DecorationFlags(15) through decorate; not released by dispose.
     */
    fun getVoiceMailModel(): VoiceMailModel {
        if (_voiceMailModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getVoiceMailModel"
            )
            _voiceMailModel =
                Decorator.decorate(DecorationFlags(15)) as VoiceMailModel
        }
        return _voiceMailModel!!
    }

    fun getYellowPageModel(): YellowPageModel {
        if (_yellowPageModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getYellowPageModel"
            )
            _yellowPageModel =
                Decorator.decorate(ProviderFactory(2)) as YellowPageModel
        }
        return _yellowPageModel!!
    }

    /**
     * Builds a fixed set of models ahead of first use, all inside one trace section named
     * preCreateModelSetForDialer, so the warm-up cost shows as a single span. Models already
     * created are kept, so calling this again only repeats the null checks and the trace markers.
     * Models not named here are still built lazily on first request.
     */
    fun preCreateModels() {
        AccountUtils.beginTrace("preCreateModelSetForDialer")
        getDeviceCapabilityModel()
        getSettingModel()
        getSimModel()
        getRttModel()
        getTelephonyModel()
        getTagModel()
        getAccessibilityModel()
        getDialpadModel()
        getCarrierMatchModel()
        getPhoneAccountModel()
        // numberLocationModel has no getter, so it is built inline with the same check, log and
        // create steps: the field is read into a local, created only when null, and written back
        // so later readers see the new object.
        var numberLocationModel = this.numberLocationModel
        if (numberLocationModel == null) {
            Logger2.debug(
                "PhoneCommonModelSet",
                "create model getNumberLocationModel"
            )
            numberLocationModel =
                Decorator.decorate(QueryFactory(24)) as NumberLocationModel
            this.numberLocationModel = numberLocationModel
        }
        getGeoModel()
        // Closes the section opened at the start under the same name.
        AccountUtils.endTrace("preCreateModelSetForDialer")
    }
}
