/*
 * Parsed backup intent extras; the location comes from saveUrisFile, else savePathUris, else
 * savePath, and missing ints default to 0.
 */
package app.backup4

import contacts.ContactDb

data class QuabeBexRequest(
  val savePath: String?,
  val savePathUris: List<String>?,
  val saveUrisFile: String?,
  val action: Int,
  val sessionKey: String,
  val source: String,
  val exportSessionTime: String,
  val securityLevel: Int,
  val totalCallLogCount: Int,
  val targetAccounts: List<ContactDb.Account>?,
  val excludeTrash: Boolean,
)
