/*
 * Dispatches a one-argument callback by caseIndex. Each case casts the incoming value and
 * capturedValue to its own types, then either performs a side effect and returns Unit or returns a
 * computed result. If caseIndex and the captured type don't match, the cast fails with
 * ClassCastException. Any index without a branch, including 3, 4, 5 and 16, reaches the final
 * substring branch.
 */
package app.places

import account2.AccountReloadObserver
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.util.Pair
import app.backup3.BackupState
import app.backup4.BackupRestoreState
import app.calldata.BaseCallLog
import app.calllog.swipe.CallLogSwipeHelper
import app.calllog2.CallLogUtil
import app.carddata.ContactInfoCardDataGenerator
import app.common.FloatingFeatureUtil
import app.Logger2
import account3.AccountInfo as AccountEntry
import accounttype.model.AccountTypeModel
import app.filter.RawContact2 as RawContactData
import app.brivarex.BrivaRexModel
import app.brivarex.Updates
import app.brivarex.VersionCodeConsumer
import app.settings.SettingModel as SettingModelImpl
import app.observer.StateChangeReceiver
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import app.places2.PlacesLocationModel
import app.regex.StringUtils
import app.util4.DialpadToneModel
import call.history.VoicemailViewModel
import calllog3.CallLogStore
import com.samsung.android.dialtacts.model.data.AccountFilter as RawContactMatcher
import app.contact.data.DataItem
import dialer.TelephonyDataSource
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.subjects.Subject
import swipe.SwipeCommonHelper
import kotlin.ranges.IntRange

// Runs the lambda body selected by caseIndex against capturedValue.
class PlacesActionHandler(val caseIndex: Int, val capturedValue: Any) : Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            // Kinds 3, 4, 5 and 16, which nothing constructs, are in PlacesActionHandlerLegacyKinds.
            0 -> {
                // Tags the fused-provider fix as SET_BY_GPS and pushes it into the GPS source's
                // subject, whose first emission completes that source's fetch.
                val location = value as PlacesLocation
                location.status = LocationStatus.SET_BY_GPS
                (capturedValue as GpsLocationDataSource).subject.onNext(location)
                return Unit
            }
            1 -> {
                // onError terminates the captured subject, so it emits nothing after this.
                val error = value as Throwable
                Logger2.warn("ProfileModel", "mobileservice.profileProvider is not ready")
                (capturedValue as Subject<*>).onError(error)
                return Unit
            }
            2 -> {
                val location = value as PlacesLocation
                val model = capturedValue as PlacesLocationModel
                // Swaps in the locally stored location only when the service type is 2 and the
                // location service was unavailable. If no city name was saved, getConfig throws
                // and the exception propagates from here. Every other location passes through
                // unchanged.
                return if (model.settings.getLocationSetting() == 2 && location.status == LocationStatus.LOCATION_SERVICE_NOT_AVAILABLE) {
                    model.localLocationSource.getConfig()
                } else location
            }
            6 -> {
                val model = capturedValue as DialpadToneModel
                // Reads the dtmf_tone system setting, which defaults to 1 when absent, and enables
                // the tone source as SettingModelImpl.isOn decides.
                model.toneDataSource.setEnabled(
                    SettingModelImpl.isOn(
                        Settings.System.getInt((model.settings as SettingModelImpl).store.contentResolver, "dtmf_tone", 1)
                    )
                )
                return Unit
            }
            7 -> {
                // Ignores the incoming value and returns the device label of the captured call
                // log.
                return CallLogUtil.getDeviceLabel(capturedValue as BaseCallLog)
            }
            8 -> {
                (capturedValue as CallLogStore).handleError(value as Throwable)
                return Unit
            }
            9 -> {
                val rawContact = value as RawContactData
                val matcher = capturedValue as RawContactMatcher
                // A raw contact matches only when both account type and account name equal the
                // captured filter's.
                return matcher.accountType == rawContact.accountType && matcher.accountName == rawContact.getAccountName()
            }
            10 -> {
                val asLong = (value as DataItem).values.getAsLong("raw_contact_id")
                val contactData = (capturedValue as ContactInfoCardDataGenerator).contactData
                // A data item without raw_contact_id gives null and never matches; otherwise the
                // two Long values are compared by value.
                return asLong != null && asLong == contactData.rawContactId
            }
            11 -> {
                (capturedValue as Ref.ObjectRef<Any?>).element = value as Pair<*, *>
                return Unit
            }
            12 -> {
                // If the view model has no subscription, the error is dropped.
                val error = value as Throwable
                (capturedValue as VoicemailViewModel).subscription?.onError(error)
                return Unit
            }
            13 -> {
                val accountEntry = value as AccountEntry
                // True only for the matching account type and data set, and only while the
                // captured flag is still false.
                return "com.google" == accountEntry.accountType && "plus" == accountEntry.dataSet && !(capturedValue as Ref.BooleanRef).element
            }
            14 -> {
                // Maps by ordinal: 0 to BACKUP, 1 to RESTORE and 2 to IDLE. Any other ordinal
                // throws, so a new BackupState constant needs its own branch.
                return when ((value as BackupState).ordinal) {
                    0 -> BackupRestoreState.BACKUP
                    1 -> BackupRestoreState.RESTORE
                    2 -> BackupRestoreState.IDLE
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            15 -> {
                Logger2.info("CarrierFeatureModel", "start subscribe!!!")
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.samsung.carrier.action.CARRIER_CHANGED")
                val stateChangeReceiver = capturedValue as StateChangeReceiver
                // From TIRAMISU on, the registerReceiver overload with flags is used, here with 2;
                // older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Logger2.appContext().registerReceiver(stateChangeReceiver, intentFilter, 2)
                } else {
                    Logger2.appContext().registerReceiver(stateChangeReceiver, intentFilter)
                }
                return Unit
            }
            17 -> {
                (capturedValue as AccountReloadObserver).requestReload(10)
                return Unit
            }
            18 -> {
                (capturedValue as Ref.LongRef).element = System.currentTimeMillis()
                return Unit
            }
            19 -> {
                // Ignores the incoming value and returns whatever the captured function returns.
                return (capturedValue as () -> Any?).invoke()
            }
            else -> {
                // Returns the part of the captured text covered by the given IntRange, as
                // StringUtils.substring computes it.
                val range = value as IntRange
                return StringUtils.substring(capturedValue as CharSequence, range)
            }
        }
    }
}

/**
 * The places settings read by kind 2 are the location model's manager model; its "location
 * setting" is the places service type, where 2 is the type that stores the location locally
 * (PlacesLocationModel.setPlacesLocation persists only then).
 */
private val PlacesLocationModel.settings: app.places2.PlacesManagerModel
    get() = settingsModel
private fun app.places2.PlacesManagerModel.getLocationSetting(): Int = getPlacesServiceType()
