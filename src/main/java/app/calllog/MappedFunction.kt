package app.calllog

import belvero.BelveRoPresenter
import app.ui2.PermissionListAdapter
import app.calllog4.BaseCallLog
import app.belvero.ContactSearchDataManager
import app.dispatch.ContactMapper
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
            3 -> return Optional.ofNullable((target as Map<*, *>).get(ContactPagerAdapter.keyMap.get(t as String)) as List<*>?).map(ContactMapper(6)).orElse(Stream.empty<Any>()) as Stream<*>?
            // Kinds 1, 2, 4-7 and the default are constructed by nothing here: MappedFunctionLegacyKinds.kt.
            else -> throw IllegalArgumentException("MappedFunction kind $index is constructed by nothing here")
        }
    }
}

/** Kind 0's lookup: the id of the row at a list position (ContactSearchDataManager.getItemId2). */
private fun ContactSearchDataManager.findItem(position: Int, includeDirectory: Boolean, idOf: (BaseCallLog) -> Long): Long =
    getItemId2(position, includeDirectory, idOf)

/**
 * The id a call log row gives kind 0's lookup: its contact id (kind 19, the one kind built here), which
 * BelveRoSwipeActionHelper reads as the contact whose preferred SIM the swipe shows.
 */
private class ContactInfoLambda(@Suppress("unused") val kind: Int) : (BaseCallLog) -> Long {
    override fun invoke(callLog: BaseCallLog): Long = callLog.contactId
}

/** The permission to permission-group map the request groups by (ContactMapper kind 5 reads it too). */
private object ContactPagerAdapter {
    val keyMap: Map<String, String> get() = PermissionListAdapter.permissionGroups
}
