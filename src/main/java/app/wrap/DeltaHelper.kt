package app.wrap

import accounttype.model.AccountTypeModel
import contacts.delta.CallRecordHolder
import contacts.delta.RawContactDelta
import app.columns.DataKind

/**
 * Carries the edits of the merged profile entry (IntegRawContactDelta) over to the raw contacts it
 * was built from (ContactSaveModel.saveContact). A raw contact only receives rows of a mimetype
 * its account type defines, so a SIM account gets no photo or profile card.
 */
class DeltaHelper(@JvmField val accountTypes: AccountTypeModel) {

    /**
     * The kind the raw contact's account type defines for mimeType, or null when the account
     * type is not known or does not hold that mimetype.
     */
    fun findDataRows(raw: RawContactDelta, mimeType: String): DataKind? =
        accountTypes.getAccountType(raw.getAccountType(), raw.getDataSet())?.getKind(mimeType)

    /**
     * target with source's edits on it. With no target this is a new row for another raw
     * contact: source's values without its own row id and raw contact id, under a new temporary
     * id.
     */
    fun applyDelta(target: CallRecordHolder?, source: CallRecordHolder): CallRecordHolder {
        if (target != null) {
            return CallRecordHolder.create(target, source)
        }
        val values = source.getCompleteValues()
        values.remove(source.idColumn)
        values.remove("raw_contact_id")
        return CallRecordHolder.fromAfter(values)
    }

    /**
     * Fans the merged entry's rows of mimeType out to every raw contact in rawContacts whose
     * account holds the mimetype. A merged row stands for its children (the same row in each raw
     * contact): removing it removes them, changing it changes them. A new merged row is added to
     * each of those raw contacts.
     */
    fun copyDataRows(delta: RawContactDelta, rawContacts: List<RawContactDelta>, mimeType: String) {
        val rows = delta.getEntries(mimeType, false) ?: return
        for (row in rows) {
            when {
                row.isDelete() -> row.children.forEach { it.markDeleted() }
                row.isUpdate() -> row.children.forEach { child ->
                    if (child.beforeExists()) {
                        applyDelta(child, row)
                    }
                }
                row.isInsert() && row.children.isEmpty() -> rawContacts.forEach { raw ->
                    if (findDataRows(raw, mimeType) != null) {
                        raw.addEntry(applyDelta(null, row))
                    }
                }
            }
        }
    }

    companion object {
        private const val NAME = "vnd.android.cursor.item/name"

        /**
         * The raw contact's name row: the single-value row that is not fanned out by
         * copyDataRows. The primary one when several are present, else the first.
         */
        @JvmStatic
        fun findPrimaryRow(raw: RawContactDelta): CallRecordHolder? = raw.getPrimaryEntry(NAME)

        /**
         * Both rows stood for one photo before the edit: the same data row, or the same stored
         * image bytes. Rows without stored bytes are only the same when they are the same row.
         */
        @JvmStatic
        fun isSamePhoto(row: CallRecordHolder, other: CallRecordHolder): Boolean {
            if (isSameRow(row, other)) {
                return true
            }
            val bytes = row.before?.getAsByteArray("data15") ?: return false
            val otherBytes = other.before?.getAsByteArray("data15") ?: return false
            return bytes.contentEquals(otherBytes)
        }

        /**
         * Both rows stood for one profile card before the edit: the same data row, the same
         * background hash (data14), or the same card JSON (data1).
         */
        @JvmStatic
        fun isSameProfileCard(row: CallRecordHolder, other: CallRecordHolder): Boolean {
            if (isSameRow(row, other)) {
                return true
            }
            val hash = row.before?.getAsString("data14")
            if (hash != null && hash == other.before?.getAsString("data14")) {
                return true
            }
            val card = row.before?.getAsString("data1")
            return card != null && card == other.before?.getAsString("data1")
        }

        private fun isSameRow(row: CallRecordHolder, other: CallRecordHolder): Boolean {
            val id = row.before?.getAsLong(row.idColumn) ?: return false
            return id == other.before?.getAsLong(other.idColumn)
        }
    }
}
