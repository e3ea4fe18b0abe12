/*
 * Prepares contact deltas before saving. resolvePrimaries looks up each raw contact's account
 * type, walks its data kinds in sorted order and clears the after values of entries that hold no
 * useful data. If no kept entry is found, it clears the after values of the whole delta.
 * createDataRow adds a new row for a kind, filled with the kind's defaults, a type chosen by
 * Base.findBestType and a decreasing temporary id.
 */
package contacts.rawdata

import android.content.ContentValues
import android.text.TextUtils
import app.base.Base
import account3.BaseAccountType as AccountType
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.columns.DataKind
import app.contacts.prefs.PhoneNumberCharFilter
import app.phone.AppServices
import contacts.delta.CallRecordHolder
import contacts.delta.ContactDeltaList
import contacts.delta.RawContactDelta
import java.util.ArrayList

class RawContactDataHelper(val dataSource: BaseMarker) {
	val helper = AppServices()
	
	fun resolvePrimaries(deltas: ContactDeltaList) {
		for (delta in deltas) {
			val values = delta.values!!
			val accountType = values.getAsString("account_type")
			val dataSet = values.getAsString("data_set")
			// The data source must be an AccountTypeModel that resolves this type and data set, or
			// the cast or the !! throws.
			val type: AccountType = (dataSource as AccountTypeModel).getAccountTypeByTypeAndSet(accountType, dataSet)!!
			val list: List<DataKind?> = ArrayList<DataKind?>(type.sortedDataKinds)
			val equals = "com.google" == values.getAsString("account_type")
			var i = 0
			var photoEntry: CallRecordHolder? = null
			for (dataKind in list) {
				val entries = delta.getEntries(dataKind!!.mimeType, false) ?: continue
				val mimeType = dataKind.mimeType
				// Set only for the photo kind of "com.google" accounts. Such photo entries that
				// have no image bytes have their primary flags cleared instead of their after
				// values.
				val isGooglePhoto = if (equals && "vnd.android.cursor.item/photo" == mimeType) 1 else 0
				for (entry in entries) {
					// true when the entry carries data worth keeping
					val inScope = when {
						// An entry counts when some field of a non-photo kind has text with at
						// least one character outside PhoneNumberCharFilter.ignoredChars, or when
						// a photo entry has data15 bytes. A value made only of ignored characters
						// does not count.
						TextUtils.isEmpty(mimeType) -> false
						"vnd.android.cursor.item/photo" != mimeType -> dataKind.fields.any { field ->
							val value = entry.getAsString(field.column)
							PhoneNumberCharFilter.hasText(value) && value!!.any { !PhoneNumberCharFilter.ignoredChars.contains(it) }
						}
						else -> entry.getAsByteArray("data15") != null
					}
					if (inScope) {
						// The whole condition is true exactly when the entry is not a SIM entry,
						// because its first part already requires that. A single such entry keeps
						// the delta from being cleared.
						if (!entry.isReadOnly() && !entry.isFromSim() && !entry.isSimEntry() && (entry.before != null || entry.after != null) || !entry.isSimEntry()) {
							i = 1
						}
					} else {
						// Other entries that do not count lose their after values. Of the Google
						// photo entries, the last one seen is remembered as photoEntry.
						if (isGooglePhoto != 0 && entry.isEditable()) {
							val superPrimary = entry.getAsLong("is_super_primary")
							if (superPrimary != null && superPrimary != 0L) {
								entry.put("is_super_primary", 0)
							}
							if (entry.isPrimary()) {
								entry.put("is_primary", 0)
							}
							photoEntry = entry
						} else {
							entry.after = null
						}
					}
				}
			}
			// When no counting non-SIM entry was seen, the remembered photo entry, the delta's own
			// values and every entry under every mime type lose their after values.
			if (i == 0) {
				photoEntry?.after = null
				delta.values!!.after = null
				for (rows in delta.mimeTypeEntries.values) {
					for (row in rows) {
						row.after = null
					}
				}
			}
		}
	}
	
	companion object {
		fun createDataRow(delta: RawContactDelta, kind: DataKind): CallRecordHolder {
			// Tries Base.findBestType with false first and then with true, both with
			// Int.MIN_VALUE. The type is written only if the kind has a secondary column and a
			// type was found.
			val bestType = Base.findBestType(delta, kind, false, Int.MIN_VALUE) ?: Base.findBestType(delta, kind, true, Int.MIN_VALUE)
			val values = ContentValues()
			values.put("mimetype", kind.mimeType)
			values.putAll(kind.defaultValues)
			val typeColumn = kind.secondaryColumn
			if (typeColumn != null && bestType != null) {
				values.put(typeColumn, bestType.id)
			}
			val row = CallRecordHolder()
			row.before = null
			row.after = values
			// The row takes the current nextTempId, which is then decremented: if it holds -1,
			// this row gets -1 and the next row gets -2.
			values.put(row.idColumn, CallRecordHolder.nextTempId--)
			// A delta whose id is null links the new row to -1.
			val rawId = delta.getId() ?: -1L
			row.rawContactId = rawId
			row.kind = kind
			delta.addEntry(row)
			return row
		}
	}
}

/** The label's type value, written into the kind's type column (Base.findBestType's label). */
private val app.columns.KeyedItem.id: Int
    get() = key
