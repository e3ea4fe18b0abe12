package app.dialpad.model

import app.filter.ContactInfo
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import io.reactivex.rxjava3.functions.Function
import app.roaming.RoamingAutoDialerModel

/*
 * The names DialpadModel reads its collaborators' values under.
 */

/** The number the contact lookup matched: the record's number. */
val ContactInfo.phoneNumber: String?
    get() = number

/**
 * Whether the device is abroad for the national code: the roaming auto dialer's PLMN check (the
 * SIM is ready while the network is outside Korea).
 */
fun RoamingAutoDialerModel.isOverseas(): Boolean = isPlmnOversea()

/** The result list of a search that ran no query (an empty keyword): no items. */
class EmptySearchResult : java.util.ArrayList<Any>()

/** The search row's number under the name the model's enrichment reads and writes. */
var DialpadSearchData.phoneNumber: String?
    get() = number
    set(value) {
        number = value
    }

/** The search row's name under the name the model's enrichment reads and writes. */
var DialpadSearchData.contactName: String?
    get() = name
    set(value) {
        name = value
    }

/**
 * Maps the result list of a dialpad search. Kind 10 (the keyword and call-log searches) enriches
 * every DialpadSearchData row with the contact the number belongs to (DialpadModel.
 * enrichDialpadItem builds a new row); any other element is kept as it is.
 */
class DialpadResultMapper(private val kind: Int, private val model: DialpadModel) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        if (kind != 10) {
            throw IllegalArgumentException("no result mapping of kind $kind")
        }
        val rows = value as? List<*> ?: return value
        val mapped = ArrayList<Any?>(rows.size)
        for (row in rows) {
            mapped.add(if (row is DialpadSearchData) DialpadModel.enrichDialpadItem(model, row) else row)
        }
        return mapped
    }
}

/**
 * What a failed search gives instead of its error (the KOR type-20 number and phonetic searches):
 * the failure is logged and the search counts as one with no results, so the other sources of the
 * concatenated search still arrive.
 */
class DialpadErrorMapper(private val kind: Int) : Function<Throwable, Any> {
    override fun apply(error: Throwable): Any {
        app.Logger2.error("DialpadModel", "search failed ($kind) : " + error.message)
        return ArrayList<Any>()
    }
}
