package app.calllog4

/**
 * Reads the call log's sec_record column: the recordings of one call, as ItemList.toString() and
 * CallRecordSyncManager.updateSecRecords write them (paths joined by ';'). An entry tagged ":STT"
 * has a transcript, which becomes the record's STT extra.
 */
object SecRecords {

    private const val STT_SUFFIX = ":STT"

    /**
     * The records of one sec_record value, paired with the raw entries they were read from (in the
     * same order). A null or blank value gives two empty lists.
     */
    @JvmStatic
    fun parseRecords(value: String?): Pair<List<RecordData>, List<String>> {
        if (value.isNullOrBlank()) {
            return Pair(emptyList(), emptyList())
        }
        val entries = ItemList.separatorPattern.split(value.trim())
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        val records = entries.map { entry ->
            if (entry.endsWith(STT_SUFFIX)) {
                RecordData(entry.removeSuffix(STT_SUFFIX), listOf("STT"))
            } else {
                RecordData(entry)
            }
        }
        return Pair(records, entries)
    }
}
