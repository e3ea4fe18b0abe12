/*
 * Removes call tags for phone numbers and checks whether a number has a saved memo. deleteTags
 * drops empty numbers and works in chunks of 400. For each chunk it blanks the memo on matching
 * call-log rows, deletes those rows' ids through historyDao, blanks the blocked-call provider when
 * syncEnabled is true, and deletes tags through resolver. buildNumberSelection turns numbers into
 * one SQL selection with positional arguments. deleteBySelection runs the memo and delete steps
 * for a selection the caller supplies.
 */
package tags

import app.Logger2
import app.PhoneNumbers
import app.blocklist.BlockListDataSource
import app.calllog3.CallLogDataSource
import app.calllog3.CallLogQueries
import app.calllog3.TagSelection
import app.common.util.DataUsageUtils
import app.common.PackageManagerUtil
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.geomodel.BlockedCallRepository
import app.tag2.TagDataSource
import welnetix.search.WelnetixSearchDataSource
import provider.uris.CallLogUris

class TagRepository(
  val resolver: TagDataSource,
  val tagDao: CallLogDataSource,
  val historyDao: WelnetixSearchDataSource,
  val countryProvider: BlockedCallRepository
) {

  /**
   * Read once on first access, so a later change to the setting is not seen by this instance.
   * The blocked-call log that keeps its own memos is the firewall app's provider, there only when
   * that app is a system app (the call-log queries test the same).
   */
  val syncEnabled: Lazy<Boolean> = DataUsageUtils.createLazy({
        PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")
  })

  val syncRepository: Lazy<BlockListDataSource> = DataUsageUtils.createLazy({
        // Created on first use with the app context's content resolver, and used only when
        // syncEnabled is true.
        BlockListDataSource(Logger2.getContext().contentResolver)
  })

  fun deleteTags(numbers: ArrayList<String>) {
    Logger2.log("TagModel", "deleteTags numbers:" + numbers.size)
    val nonEmptyNumbers = ArrayList<String>()
    for (number in numbers) {
      if (number.length > 0) {
        nonEmptyNumbers.add(number)
      }
    }
    // Each number adds one or two arguments, so a chunk of 400 carries at most 800 selection
    // arguments.
    val chunks = nonEmptyNumbers.chunked(400)
    for (chunkNumbers in chunks) {
      // uuid false appends "AND uuid IS NULL" to every number and serves the memo and id steps;
      // the uuid variant omits it and serves only the tag delete.
      val numberSelection = buildNumberSelection(chunkNumbers, false)
      val selection = numberSelection.selection
      val numberSelectionUuid = buildNumberSelection(chunkNumbers, true)
      val selectionArgs = numberSelection.selectionArgs
      this.tagDao.updateMemo(selection, selectionArgs, "")
      // The ids are read after the memo is blanked; the selection tests only numbers and uuid, so
      // the same rows still match.
      deleteNumbers(this.tagDao.getCallLogIds(selection, selectionArgs))
      if (this.syncEnabled.value) {
        this.syncRepository.value.updateMemo(selection, selectionArgs, "")
      }
      this.resolver.deleteTags(numberSelectionUuid.selection, numberSelectionUuid.selectionArgs)
    }
  }

  fun normalizeNumber(number: String, uuid: Boolean): String {
    // countryProvider must actually be a CountryCodeResolver, or this cast throws
    // ClassCastException.
    val countryIso: String = (this.countryProvider as CountryIsoProvider).countryIso
    return CallLogQueries.buildNumberMatchSelection(number, countryIso, uuid)
  }

  /**
   * For a number n whose E.164 form F is non-empty and uuid false, this gives "(? IN (`number`,
   * `e164_number`, `normalized_number`) OR ? = e164_number) AND uuid IS NULL" with args [n, F]. An
   * empty list yields an empty query and no args.
   */
  fun buildNumberSelection(numbers: List<String>, uuid: Boolean): TagSelection {
    val countryIso: String = (this.countryProvider as CountryIsoProvider).countryIso
    val numberQueries = ArrayList<String>()
    val args = ArrayList<String>()
    for (number in numbers) {
      // A null result becomes empty, which skips the e164 clause below.
      val formattedNumber = PhoneNumbers.formatNumberToE164(number, countryIso) ?: ""

      val queryBuilder = StringBuilder()
      queryBuilder.append("? IN (`number`, `e164_number`, `normalized_number`)")
      args.add(number)
      if (formattedNumber.length > 0) {
        queryBuilder.append(" OR ? = e164_number")
        args.add(formattedNumber)
      }
      val uuidSelection = if (uuid) "" else " AND uuid IS NULL"
      numberQueries.add("($queryBuilder)$uuidSelection")
    }
    // SQL binds AND tighter than OR, so each number's uuid condition applies only to its own
    // group.
    val query = numberQueries.joinToString(" OR ")
    val selectionArgs: Array<String> = args.toTypedArray()
    return TagSelection(query, selectionArgs)
  }

  /**
   * Appends the number as a path segment of the memo URI and reports whether any row has a
   * non-empty sec_memo. A null cursor or any exception gives false, and use closes the cursor.
   */
  fun isSaveAsTag(number: String): Boolean {
    val dataSource = this.resolver
    return try {
      val uri = CallLogUris.secMemoUri.buildUpon().appendPath(number).build()
      val cursor = dataSource.resolver.query(
          uri, null,
          "sec_memo IS NOT NULL AND sec_memo != ''",
          null, "_id DESC"
      ) ?: return false
      cursor.use {
        Logger2.log("TagDataSource", "isSaveAsTag: " + (cursor.count > 0))
        cursor.count > 0
      }
    } catch (e: Exception) {
      e.printStackTrace()
      false
    }
  }

  fun deleteNumbers(callLogIds: List<*>) {
    for (chunk in callLogIds.chunked(400)) {
      // Deletes in chunks of 400 ids; filterIsInstance drops any element that is not a Number.
      this.historyDao.deleteCallLogs(chunk.filterIsInstance<Number>())
    }
  }

  /**
   * Runs the same steps as one deleteTags chunk, but with the caller's selection and no arguments,
   * passing profileId where deleteTags passes the empty string. Resolver tags are not touched.
   */
  fun deleteBySelection(selection: String, profileId: String) {
    this.tagDao.updateMemo(selection, null, profileId)
    val callLogIds = this.tagDao.getCallLogIds(selection, null)
    deleteNumbers(callLogIds)
    if (this.syncEnabled.value) {
      this.syncRepository.value.updateMemo(selection, null, profileId)
    }
  }
}
