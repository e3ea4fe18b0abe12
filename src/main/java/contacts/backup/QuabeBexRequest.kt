/*
 * Immutable parameters of one request: save location (path, URI list or URI file), action code,
 * session and source strings, security level, item counts, target accounts, trash flag and
 * optional sizes.
 */
package contacts.backup

data class QuabeBexRequest(
    val savePath: String?,
    val savePathUris: List<Any?>?,
    val saveUrisFile: String?,
    val action: Int,
    val sessionKey: String,
    val source: String,
    val exportSessionTime: String,
    val securityLevel: Int,
    val totalCallLogCount: Int,
    val targetAccounts: List<Any?>?,
    val excludeTrash: Boolean,
    val osmosisContactsCount: Int,
    val osmosisPhotosCount: Int,
    val osmosisCallLogsCount: Int,
    val protoBatchSize: Int?,
    val fileMetadataSize: Int?
)
