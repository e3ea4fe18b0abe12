package app.calllog

import android.database.Cursor
import app.carrier.CarrierSource
import app.carriermodel.CarrierModelSource
import app.contacts.ui.ContactCallbacks
import app.cursor.CallHistoryModelMapper
import app.text.CallLogMapper
import com.samsung.android.dialtacts.model.data.AccountContactInfo

// MappedFunction kinds 1, 2, 4-7 and the default (ContactCallbacks) are constructed by nothing here (the live
// ones are 0, BelveRoSwipeActionHelper's contact id, and 3, the permission request's group lookup). Moved
// aside unchanged.
internal class MappedFunctionLegacyKinds(@JvmField val index: Int, @JvmField val target: Any?) {
    fun apply(t: Any?): Any? {
        when (index) {
            1 -> return (target as ContactInfoLambda).invoke(t) as Stream<*>?
            2 -> return (target as ContactInfoLambda).invoke(t) as Stream<*>?
            4 -> return (target as CallHistoryModelMapper).invoke(t as Cursor) as AccountContactInfo?
            5 -> return ((target as CarrierSource).source as CarrierModelSource).query(t as String)
            // The input is ignored; the same target is always returned.
            6 -> return target as AccountContactInfo?
            7 -> return (target as CallLogMapper).invoke(t) as String?
            else -> return (target as ContactCallbacks).invoke(t) as List<*>?
        }
    }
}
