/*
 * Holds the shared state of one call-log screen: the fragment, the activity, the SIM and call-type
 * filters, the sort order, the model set, the scheduler and the adapter. The presenters and
 * observers in this package all read this state. The init block copies the constructor arguments
 * and builds the row helper from the sort order and from whether the type filter is voicemail.
 * Contact lookups are created lazily, on first use.
 */
package calllog3

import android.content.Context
import app.calllog.variant.CallLogGroupBuilder
import calllog4.CallLogGroup as CallType
import calllog4.SimSlot as SimFilterType
import app.calllog4.CallLogCallbacks
import app.calllog6.CallLogFragment
import app.dispatch.Schedulers
import factory.CallLogHelperFactory

import app.phone.AppServices
import app.phone.BaseFragmentActivity

class CallLogContext(
        view: CallLogFragment, filterSimType: SimFilterType, filterType: CallType,
        contactsHelper: Schedulers, context: BaseFragmentActivity, sortOrder: Int,
        modelSet: AppServices, adapter: CallLogCallbacks, callerActivityType: Int)
{
    @JvmField
    val view: CallLogFragment
    @JvmField
    val context: Context
    /**
     * Mutable, and read again at each search and on each SIM name change, so a changed filter
     * applies to the next query.
     */
    var filterSimType: SimFilterType
    var filterType: CallType
    @JvmField
    val sortOrder: Int
    val callLogHelper: CallLogGroupBuilder
    @JvmField
    val modelSet: AppServices
    val scheduler: Schedulers
    val callerActivityType: Int
    /**
     * Searches pass the negation of this flag to the call-log query.
     */
    var searchMode = false
    var rcsEnabled = false
    var voicemailOnly = false
    /**
     * Starts as whether the app is the default SMS app. A search uses it to decide whether message
     * logs are included and whether rcsOverride applies.
     */
    var defaultSimAll: Boolean
    /**
     * Whether this app was the default messaging app when last checked; saved with the fragment
     * state and compared again on resume.
     */
    var messageDefault = false
    val callLogAdapter: CallLogCallbacks

    /** The list's contact lookups: a row's cached contact fields refreshed from the contacts. */
    val contactsQueryHelper: CallLogContactsQueryHelper by lazy { CallLogContactsQueryHelper(this.context) }

    init {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callerActivityType, "callerActivityType")
        this.view = view
        this.filterType = filterType
        this.filterSimType = filterSimType
        scheduler = contactsHelper
        this.context = context
        this.sortOrder = sortOrder
        this.modelSet = modelSet
        callLogAdapter = adapter
        this.callerActivityType = callerActivityType
        // The helper is built once, so a later change to filterType does not move it into or out
        // of voicemail mode.
        callLogHelper = CallLogHelperFactory.create(sortOrder, modelSet, context, filterType == CallType.VOICEMAIL)
        // The !! throws if getDataSource returns null, and construction then fails.
        defaultSimAll = modelSet.getDataSource()!!.isDefaultSmsApp()
    }
}
