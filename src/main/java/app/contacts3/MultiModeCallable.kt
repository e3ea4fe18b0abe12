package app.contacts3

import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.provider.ContactsContract
import contactlist.presenter.SwitchingCallback
import app.calllog5.CallHistoryModel
import app.cleanup.CursorAction
import app.Logger2
import app.contacts.save.ContactSaveDataSource
import app.converters.ValueConverter
import app.dialpad.model.DialpadModel
import app.email.EmailMapper
import app.features.FeatureFlags
import app.functions.SelectFunction
import app.geomodel.CountryCodeResolver
import app.places2.ItemSource
import app.places2.PlacesModel
import app.places2.PlacesQuery
import app.projection.ContactProjections as ContactProjection
import io.reactivex.rxjava3.core.Flowable as Observable2
import app.reactive.operators.MappedSource
import app.regex.StringUtils as Strings
import com.samsung.android.dialtacts.model.data.DataCursor
import contacts.search.DialpadSearcher
import contacts.search.SearchResultMapper
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.function.Supplier
import java.util.stream.Collectors

/**
 * What obj1 to obj4 hold depends on mode: 0 saves a contact, 1 loads places, 2 searches speed
 * dial, and any other value loads email history. Each branch casts the fields, so a mismatched set
 * fails with ClassCastException inside call.
 */
class MultiModeCallable : Callable<Any?> {

    @JvmField
    val mode: Int

    @JvmField
    val obj1: Any?

    @JvmField
    val obj2: Any?

    @JvmField
    val obj3: Any?

    @JvmField
    val obj4: Any?

    constructor(model: DialpadModel?, query: String?, excludedIds: HashSet<*>?, cancellationSignal: CancellationSignal?) {
        // This constructor fixes mode 2 and puts the query in obj3 and the excluded ids in obj2,
        // the slots searchSpeedDial reads.
        this.mode = 2
        this.obj1 = model
        this.obj3 = query
        this.obj2 = excludedIds
        this.obj4 = cancellationSignal
    }

    constructor(obj1: Any?, obj2: Any?, obj3: Any?, obj4: Any?, mode: Int) {
        this.mode = mode
        this.obj1 = obj1
        this.obj2 = obj2
        this.obj3 = obj3
        this.obj4 = obj4
    }

    override fun call(): Any? {
        when(this.mode) {
            0 -> {
                this.saveContact()
                // Mode 0 yields true once save returns; an exception from save propagates out of
                // call.
                return true
            }

            1 -> {
                return this.queryPlaces()
            }

            2 -> {
                return this.searchSpeedDial()
            }

            else -> {
                return this.loadEmailHistory()
            }
        }
    }

    private fun searchSpeedDial(): Any? {
        var result: DataCursor? = null
        val excludedIds = this.obj2 as HashSet<*>?
        val signal = this.obj4 as CancellationSignal?
        val model = this.obj1 as DialpadModel
        val countryIso = (model.countryCodeResolver as CountryCodeResolver).getCountryIso()
        FeatureFlags.getInstance()
        val readOnlyFilterOn = FeatureFlags.instance.readOnlyFilter
        val dpSearcher = model.dialpadSearcher
        val query = this.obj3 as String
        // Queries longer than three characters skip the lookup and return null. A one-character
        // key must be 2 to 9, and longer keys must be all digits. For example, "5" and "012" pass,
        // while "1" and "1a" return null.
        if (query.length <= 3) {
            var i = 0
            while (true) {
                if (i >= query.length) {
                    // Reached only after every character passed the digit check.
                    val speedDialUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "speeddial")
                    val keySelection = "key_number=" + query
                    // The query is spliced into the selection unquoted, and the digit check above
                    // keeps it a plain number. With the read-only filter on, rows of contacts
                    // flagged sec_read_only_contacts are excluded.
                    val selection = if (readOnlyFilterOn) keySelection + " AND " + "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)" else keySelection

                    // With no provider client, or when the query throws, result stays null. `use`
                    // releases the client either way.
                    dpSearcher.resolver.acquireContentProviderClient(speedDialUri)?.use { client ->
                        try {
                            val cursor = client.query(speedDialUri, ContactProjection.speedDialProjection, selection, null, null, signal)
                            if (cursor != null) {
                                result = DataCursor(cursor, SearchResultMapper(excludedIds, countryIso, 0))
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    DialpadSearcher.logSearchDataSize(result, "speeddial")
                    return result
                }
                // A single key must be 2-9; longer keys may only contain digits.
                if (query.length == 1 && (query[0] < '2' || query[0] > '9')
                        || query.length > 1 && (query[i] < '0' || query[i] > '9')) {
                    return result
                }
                i++
            }
        }
        return result
    }

    private fun loadEmailHistory(): Any? {
        var result: DataCursor? = null
        val model = this.obj1 as CallHistoryModel
        Logger2.info("CallHistoryModel", "getEmailHistoryList")
        val dataSource = model.emailDataSource
        Logger2.info("EmailDataSource", "getEmailHistoryList")
        val list = this.obj2 as List<Any?>?
        if (list != null && list.size >= 1) {
            val uri = Uri.parse("content://com.samsung.android.email.provider/message")
            val projection = arrayOf("mailboxType", "timeStamp", "fromList", "toList", "_id", "subject", "snippet")
            // Each address is mapped through three steps into one selection clause, and the
            // clauses are joined with " OR ".
            val clauses = list.stream().map(EmailMapper(25)).map(ValueConverter(11)).map(EmailMapper(26))
                    .collect(Collectors.toList())
            val builder = StringBuilder()
            if (clauses.size > 0) {
                builder.append(clauses[0] as String?)
                for (i in 1 until clauses.size) {
                    builder.append(" OR ")
                    builder.append(clauses[i] as String?)
                }
            }
            val selection = Strings.combine(" (mailboxType not in (3,4,6,7,8,9)) AND  (savedEmailName is null) AND ",
                    ("(" + builder.toString() + ")").replace("()", "(0)"))
            var cursor: Cursor? = null
            try {
                // The LIMIT rides in the sort-order argument, giving at most the six newest
                // messages by timeStamp.
                cursor = dataSource.resolver.query(uri, projection, selection, null, "timeStamp DESC LIMIT 6")
                if (cursor != null) {
                    result = DataCursor(cursor, EmailMapper(27))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The cursor is closed only on failure. On success it is handed to the DataCursor
                // in result.
                cursor?.close()
            }
        }
        val flow: Observable2<*>
        // A null result covers no addresses, a null cursor and a failed query.
        if (result == null) {
            flow = Observable2.empty<Any>()
        } else {
            val source = Observable2.fromIterable(result)
            val callback = SwitchingCallback(list, this.obj3 as Map<*, *>?, this.obj4 as Map<*, *>?, 4)
            val transformed = MappedSource(source, callback, 2).transform(SelectFunction(13))
            val cursorAction = CursorAction(28, result)
            flow = MappedSource(transformed, cursorAction, 0)
        }
        return flow
    }

    private fun queryPlaces(): Any? {
        val model = this.obj1 as PlacesModel
        val query = this.obj2 as PlacesQuery
        val resultSupplier = this.obj3 as ItemSource
        val noResultsSupplier = this.obj4 as Supplier<*>
        return model.loadPlaces(query, model.algoCache, resultSupplier, noResultsSupplier)
    }

    private fun saveContact() {
        val dep = this.obj1 as RcsDependencies
        (dep.dataSource as ContactSaveDataSource).updateContactInfo(this.obj2 as Uri?, this.obj3 as String?, this.obj4 as String?)
    }
}
