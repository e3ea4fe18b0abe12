/*
 * Maps an integer index to a newly built object or a fresh reading. invoke() switches on index,
 * and each branch does one of these: constructs an instance, calls a static factory or serializer
 * creator, reads a clock or feature check, or builds a small array or map of literal strings.
 * Nothing is cached, so every call returns a new object or a current value. An index with no
 * branch, including 0 and 12, yields null.
 */
package contacts.match

import android.graphics.Path
import android.net.Uri
import android.os.SystemClock
import android.provider.ContactsContract
import android.text.BidiFormatter
import app.Logger2
import calllog.CallLogHolder
import cmc.CmcMessageRcsApi
import com.samsung.android.app.telephonyui.callsettingslib.feature.CallTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionGoogleFeature
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow
import com.samsung.android.dialer.calllog.view.widget.RoundedFrameLayout
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver
import com.samsung.android.sdk.routines.v3.capability.NeedsApproval
import com.samsung.android.sdk.routines.v3.capability.RoutineItemDescription
import com.samsung.android.sdk.routines.v3.data.parameter.representation.LinkedParameter
import com.samsung.android.sdk.routines.v3.data.parameter.representation.ParameterRepresentation
import decorator.Decorator
import picker.CallLogPickerState
import rcs.RcsSettingSource
import app.phone.AppServices
import util.floatbuf.NaturalOrder
import util.floatbuf.ValueComparator

// CallLogItemBinder indices nothing in this tree constructs (only 0, PhoneTypeMapper, and 12, SamsungEmergencyDataSource,
// are); many name vendor SDK and picker classes that exist nowhere here. Moved aside unchanged.
internal class CallLogItemBinderLegacyKinds(@JvmField val index: Int) {
    /**
     * The result is typed Any?, so callers cast it to the type the chosen branch builds; a wrong
     * cast fails at the caller, not here.
     */
    fun invoke(): Any? =
        when (index) {
            1 -> Uri.parse("content://logs/addcall")
            2 -> NeedsApproval.Policy.createSerializer()
            3 -> RoutineItemDescription.serializer()
            4 -> {
                // Reading the field makes sure the owning class is initialized first.
                CallLogPickerActivity.DEFAULT_FLAG
                CallLogPickerState()
            }

            5 -> {
                // The flag's value is discarded; only the read matters before the branch returns a
                // new empty list.
                CallLogSelectionWindow.DEFAULT_FLAG
                ArrayList<Any?>()
            }

            6 -> {
                CmCMessageRcsSettingBroadcastReceiver.DEFAULT_FLAG
                // The local is typed CmcMessageRcsApi so the decorated settings source is returned
                // as that interface.
                val api: CmcMessageRcsApi = Decorator.decorate(RcsSettingSource(3))
                api
            }

            7 -> CallLogHolder()
            8 -> {
                ProfilePictureView.DEFAULT_FLAGS
                AppServices.create()
            }

            // getInstance() gives the formatter for the default locale at the time of the call.
            9 -> BidiFormatter.getInstance()
            10 -> ValueComparator(NaturalOrder, 0)
            // Keys 1 and 2 map to the column names sort_key and sort_key_alt; the order of the
            // pairs in the literal does not matter, since a HashMap keeps no order.
            11 -> hashMapOf(
                2 to "sort_key_alt",
                1 to "sort_key",
            )

            13 -> LinkedParameter.createSerializer()
            14 -> ParameterRepresentation.createSerializer()
            15 -> ParameterRepresentation.createChildSerializer()
            16 -> ParameterRepresentation.DisplayItem.createSerializer()
            17 -> CallTranscriptFeature.isSupportedByFeature()
            // elapsedRealtime counts milliseconds since boot, including deep sleep, so wall-clock
            // changes do not affect it.
            18 -> SystemClock.elapsedRealtime()
            19 -> ScamDetectionGoogleFeature.isFeatureEnabled()
            20 -> {
                RoundedFrameLayout.DEFAULT_VALUE
                Path()
            }

            // Branches 21 to 24 each give a two-element array: the plain name first, then the
            // variant ending in 2.
            21 -> arrayOf("ril.initPB", "ril.initPB2")
            22 -> arrayOf("sim_db_ready", "sim2_db_ready")
            23 -> arrayOf("adn_editable", "adn2_editable")
            24 -> arrayOf("setInitialMyProfile", "setInitialMyProfile2")
            // Both slot names are resolved from the app context's resources at call time, so they
            // follow the current locale.
            25 -> arrayOf(
                Logger2.getAppContext().getString(R.string.name_slot1),
                Logger2.getAppContext().getString(R.string.name_slot2),
            )

            // Only LOADED maps to true; a state string missing from the map gives null from get,
            // not false.
            26 -> hashMapOf(
                "ABSENT" to false,
                "NOT_READY" to false,
                "LOADED" to true,
            )

            27 -> CallSettingsUtils.isStorageForRecordingSupported()
            28 -> CallSettingsUtils.getDefaultSetting()
            else -> null
        }
}
