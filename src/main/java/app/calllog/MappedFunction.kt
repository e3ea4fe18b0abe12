package app.calllog

import belvero.BelveRoPresenter
import android.database.Cursor
import app.carrier.CarrierSource
import app.carriermodel.CarrierModelSource
import app.contactpager.ContactPagerAdapter
import app.contacts.ui.ContactCallbacks
import app.cursor.CallHistoryModelMapper
import app.text.CallLogMapper
import com.samsung.android.dialtacts.model.data.AccountContactInfo
import java.util.Optional
import java.util.function.Function
import java.util.stream.Stream

/**
 * Applies one mapping chosen by index. Index 8 and above fall to the ContactCallbacks branch.
 */
class MappedFunction(@JvmField val index: Int, @JvmField val target: Any?) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        when (index) {
            0 -> {
                val source = target as BelveRoPresenter
                val value = t as Int
                // The input is treated as an Int and looked up in the two-pane state with false.
                return source.twoPaneState.findItem(value, false, ContactInfoLambda(19))
            }
            1 -> return (target as ContactInfoLambda).invoke(t) as Stream<*>?
            2 -> return (target as ContactInfoLambda).invoke(t) as Stream<*>?
            3 -> return Optional.ofNullable((target as Map<*, *>).get(ContactPagerAdapter.keyMap.get(t as String) as String?) as List<*>?).map(a00.c_2(6)).orElse(Stream.empty<Any>()) as Stream<*>?
            4 -> return (target as CallHistoryModelMapper).invoke(t as Cursor) as AccountContactInfo?
            5 -> return ((target as CarrierSource).source as CarrierModelSource).query(t as String)
            // The input is ignored; the same target is always returned.
            6 -> return target as AccountContactInfo?
            7 -> return (target as CallLogMapper).invoke(t) as String?
            else -> return (target as ContactCallbacks).invoke(t) as List<*>?
        }
    }
}
