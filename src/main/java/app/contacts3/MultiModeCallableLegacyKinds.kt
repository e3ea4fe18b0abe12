/*
 * Runs one of two jobs through call, chosen by mode, and reads the four obj slots differently for
 * each job. Mode 0 treats obj1 as RcsDependencies and obj2 to obj4 as the Uri and two strings for
 * updateContactInfo, then returns true. Every other mode loads email history: obj1 is a
 * CallHistoryModel, obj2 is the list of entries, and obj3 and obj4 are maps handed to
 * SwitchingCallback. The history path queries the email provider, wraps the cursor in a
 * DataCursor, and returns a Flowable that maps the rows and ends with a CursorAction over that
 * DataCursor.
 */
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
import io.reactivex.rxjava3.core.Flowable
import app.reactive.operators.MappedSource
import app.regex.StringUtils as Strings
import com.samsung.android.dialtacts.model.data.DataCursor
import contacts.search.DialpadSearcher
import contacts.search.SearchResultMapper
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.function.Supplier
import java.util.stream.Collectors

// MultiModeCallable modes nothing in this tree constructs (only mode 1, PlacesModel, and mode 2, DialpadModel, are):
// mode 0 (save a contact, RcsDependencies) and the email-history mode. Moved aside unchanged.
internal class MultiModeCallableLegacyKinds(@JvmField val mode: Int, @JvmField val obj1: Any?, @JvmField val obj2: Any?, @JvmField val obj3: Any?, @JvmField val obj4: Any?) {
    /**
     * Any mode other than 0 takes the email-history path, so an unexpected mode value returns a
     * Flowable rather than failing.
     */
    fun call(): Any? {
        when(this.mode) {
            0 -> {
                this.saveContact()
                return true
            }

            else -> {
                return this.loadEmailHistory()
            }
        }
    }

    /**
     * Returns Flowable.empty when the list is null or empty, when the query returns null, or when
     * the query throws. Only a non-null cursor leads to a mapped stream.
     */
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
            // Three map steps turn each list entry into one SQL clause, and the clauses are then
            // joined with OR. For example, three entries give "c1 OR c2 OR c3".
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
            // When the joined clauses come out empty, the group reads "()" and is rewritten to
            // "(0)". That keeps the selection valid SQL, and it matches no rows.
            val selection = Strings.combine(" (mailboxType not in (3,4,6,7,8,9)) AND  (savedEmailName is null) AND ",
                    ("(" + builder.toString() + ")").replace("()", "(0)"))
            var cursor: Cursor? = null
            try {
                // Rows come newest first, at most six of them. Selection args are null, so every
                // value sits inline in the selection string.
                cursor = dataSource.resolver.query(uri, projection, selection, null, "timeStamp DESC LIMIT 6")
                if (cursor != null) {
                    result = DataCursor(cursor, EmailMapper(27))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cursor?.close()
            }
        }
        val flow: Flowable<*>
        if (result == null) {
            flow = Flowable.empty<Any>()
        } else {
            val source = Flowable.fromIterable(result)
            val callback = SwitchingCallback(list, this.obj3 as Map<*, *>?, this.obj4 as Map<*, *>?, 4)
            val transformed = MappedSource(source, callback, 2).transform(SelectFunction(13))
            // CursorAction wraps the same DataCursor that owns the open cursor, and it is applied
            // as the last stage over the mapped stream.
            val cursorAction = CursorAction(28, result)
            flow = MappedSource(transformed, cursorAction, 0)
        }
        return flow
    }

    private fun saveContact() {
        // The cast throws ClassCastException if obj1 is not RcsDependencies, and the next cast
        // throws if its dataSource is not a ContactSaveDataSource.
        val dep = this.obj1 as RcsDependencies
        (dep.dataSource as ContactSaveDataSource).updateContactInfo(this.obj2 as Uri?, this.obj3 as String?, this.obj4 as String?)
    }
}
