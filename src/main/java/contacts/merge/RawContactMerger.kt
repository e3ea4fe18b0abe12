/*
 * Builds merged entries for an integrated raw contact. Entries gathered by collectRawContacts get
 * a DataKind from their account type and mimetype and are sorted. Each is then wrapped in a fresh
 * holder, which is added to the integrated delta.
 */
package contacts.merge

import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.feature.FeatureLifecycle
import contacts.delta.CallRecordHolder
import contacts.delta.IntegRawContactDelta
import contacts.delta.RawContactDelta
import sorting.ActionBarController
import app.columns.DataKind

class RawContactMerger(val store: BaseMarker, val resolver: FeatureLifecycle) {

    fun mergeRawContacts(integ: IntegRawContactDelta, entries: ArrayList<CallRecordHolder>) {
        for (e in entries) {
            val kind: DataKind = e.let { this.kindForRawContact(it) }
            e.kind = kind
        }
        ActionBarController.sortEntries(entries)
        for (e in entries) {
            val key = e.before
            // Each wrapper is created from the entry's before value and lists the entry itself
            // first, then the entry's own children, carrying over its kind and raw contact id.
            val values: CallRecordHolder = CallRecordHolder.create(key)
            values.children.add(0, e)
            val at = e.children
            values.addChildren(at, true)
            values.kind = e.kind
            values.rawContactId = e.rawContactId
            integ.addEntry(values)
        }
    }

    /**
     * Throws NullPointerException when the store knows no account type for the entry's
     * account_type.
     */
    fun kindForRawContact(e: CallRecordHolder): DataKind {
        var value: String? = e.getAsString("account_type")
        val model = store as AccountTypeModel
        val type = model.getAccountTypeByType(value)
        value = e.getAsString("mimetype")
        return type!!.getKind(value)
    }

    companion object {
        fun collectRawContacts(list: ArrayList<CallRecordHolder>, delta: RawContactDelta?, action: String) {
            val items: ArrayList<CallRecordHolder>? = delta!!.getEntries(action, false)
            val rawContactId: Long? = delta.getId()
            if (items != null) {
                for (item in items) {
                    item.rawContactId = rawContactId!!
                }
                list.addAll(items)
            }
        }
    }
}
