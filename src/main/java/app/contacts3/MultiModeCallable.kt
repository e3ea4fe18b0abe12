/*
 * Runs one of two background queries, chosen by mode, with the four untyped fields holding that
 * mode's inputs. Mode 1 treats them as a places model, query, item source and empty-result
 * supplier, and returns the model's loadPlaces result. Mode 2, set by the first constructor, looks
 * up speed-dial entries for a short dialpad key and returns a DataCursor or null. Each field's
 * expected type depends on mode, so a mismatched constructor call fails with ClassCastException
 * only when call runs.
 */
package app.contacts3

import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.provider.ContactsContract
import app.Logger2
import app.dialpad.model.DialpadModel
import app.features.FeatureFlags
import app.geomodel.CountryCodeResolver
import app.places2.ItemSource
import app.places2.PlacesModel
import app.places2.PlacesQuery
import app.projection.ContactProjections as ContactProjection
import io.reactivex.rxjava3.core.Flowable
import app.regex.StringUtils as Strings
import com.samsung.android.dialtacts.model.data.DataCursor
import contacts.search.DialpadSearcher
import contacts.search.SearchResultMapper
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.function.Supplier
import java.util.stream.Collectors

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
        // The first constructor fixes mode 2 and stores the excluded ids in obj2 and the query in
        // obj3, which is not the order of its arguments.
        this.mode = 2
        this.obj1 = model
        this.obj3 = query
        this.obj2 = excludedIds
        this.obj4 = cancellationSignal
    }

    /**
     * Objects are stored in argument order, so for mode 1 they must be a PlacesModel, a
     * PlacesQuery, an ItemSource and a Supplier of places.
     */
    constructor(obj1: Any?, obj2: Any?, obj3: Any?, obj4: Any?, mode: Int) {
        this.mode = mode
        this.obj1 = obj1
        this.obj2 = obj2
        this.obj3 = obj3
        this.obj4 = obj4
    }

    override fun call(): Any? {
        when(this.mode) {
            1 -> {
                return this.queryPlaces()
            }

            2 -> {
                return this.searchSpeedDial()
            }

            // Mode 0 (save) and the email-history mode are constructed by nothing here: moved aside.
            else -> throw IllegalArgumentException("MultiModeCallable mode $mode is constructed by nothing here")

        }
    }

    /**
     * Queries longer than three characters return null. The loop checks every character first and
     * runs the query only once i passes the end, so any invalid character returns null before the
     * provider is touched. For example, "25" queries key_number=25, while "1" and "2a" return
     * null.
     */
    private fun searchSpeedDial(): Any? {
        var result: DataCursor? = null
        val excludedIds = this.obj2 as HashSet<*>?
        val signal = this.obj4 as CancellationSignal?
        val model = this.obj1 as DialpadModel
        val countryIso = model.countryCodeResolver.getCountryIso()
        FeatureFlags.getInstance()
        // With the read-only filter flag on, the selection also keeps only contacts whose
        // sec_read_only_contacts is 0.
        val readOnlyFilterOn = FeatureFlags.instance.readOnlyFilter
        val dpSearcher = model.dialpadSearcher
        val query = this.obj3 as String
        if (query.length <= 3) {
            var i = 0
            while (true) {
                if (i >= query.length) {
                    val speedDialUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "speeddial")
                    val keySelection = "key_number=" + query
                    val selection = if (readOnlyFilterOn) keySelection + " AND " + "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)" else keySelection

                    // use closes the provider client. A null client or a failed query leaves
                    // result null, and a failure's exception is printed. A cursor is wrapped with
                    // a SearchResultMapper built from the excluded ids, the country ISO and 0.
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

    private fun queryPlaces(): Any? {
        // The casts follow the general constructor's argument order, and the result is whatever
        // loadPlaces returns.
        val model = this.obj1 as PlacesModel
        val query = this.obj2 as PlacesQuery
        val resultSupplier = this.obj3 as ItemSource
        val noResultsSupplier = this.obj4 as Supplier<List<app.place.model.Place>>
        return model.loadPlaces(query, model.algoCache, resultSupplier, noResultsSupplier)
    }
}

/*
 * Mode 1 is built only by PlacesModel's keyword-filter search (SearchType.KEYWORD_FILTER): its page cache is the
 * model's filter cache (PlacesQueryCallable uses the category, keyword and nearby caches for the other searches).
 */
private val PlacesModel.algoCache get() = filterCache

/*
 * DialpadModel's collaborators under the names the speed-dial search reads: its country-code resolver (the field it
 * names callLogCache) and its dialpad searcher (the field it names context, a contacts.search.DialpadSearcher).
 */
private val DialpadModel.countryCodeResolver get() = callLogCache
private val DialpadModel.dialpadSearcher get() = context
