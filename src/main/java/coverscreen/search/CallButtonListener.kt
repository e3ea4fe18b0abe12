package coverscreen.search

import app.action.ListActionData
import android.app.PendingIntent
import android.content.Intent
import android.view.View
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.calllog4.CallLogViewItem
import com.samsung.android.dialer.widget.recents.WidgetDuoCallStarterActivity
import cover.CoverScreenStarter
import app.widget.DuoModel
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import launcher.PendingIntentStarter
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import app.belvero.ContactSearchDataManager
import app.factory3.CommonUtils
import app.phone.AppServices
import app.support.SupportUtils
import ek.CoverScreenBelveRoPresenter

/**
 * Handles the call icon of one recent-call row. The video and duo flags are fixed when the row is
 * bound, so a click acts on the call type the row had at bind time.
 */
class CallButtonListener(
    val binder: CallLogBinder,
    val position: Int,
    val videoCall: Boolean,
    val duoCall: Boolean,
    val entry: CallLogViewItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        var intent: Intent? = null
        val listActionData: ListActionData = entry.actionData
        val fragment = binder.fragment!!
        SaLogger.sendScreenLog("224", "1974")
        val presenter = fragment.presenter
        val repo = presenter.models
        val actionData = listActionData.actionData
        // The adapter position is turned into a section and an in-section item position. The
        // number is then read from the data source, while contact id and name come from entry.
        val index = presenter.sectionOf(position)
        val entryData = presenter.dataSource.getActionData(index, presenter.positionMapper.toItemPosition(position, false))
        val phoneNumber: String? = entryData?.phoneNumber

        if (videoCall) {
            val callee = Callee(phoneNumber!!, actionData.contactId, actionData.name, actionData.extraData, false, null)
            if (duoCall && (repo.duoModel() as DuoModel).isAvailable()) {
                val data = ArrayList<String>()
                // The number may hold several comma-separated numbers. Each is normalized with the
                // current country ISO for one group call. For example, "111,222," gives
                // ["111","222"] because trailing empty pieces are dropped.
                val splitted = phoneNumber.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (func in splitted) {
                    data.add(PhoneNumbers.formatNumberToE164(func, (repo.countryIsoModel() as CountryIsoProvider).countryIso()))
                }
                // An empty number gives [""], which drops to an empty list. The intent then stays
                // null and nothing is launched.
                if (data.size > 0) {
                    intent = repo.intentFactory().createGroupCallIntent(data)
                } else {
                    Logger2.logMessage("CoverScreenBelveRoPresenter", "placeVideoCall group call no numbers")
                }
            } else {
                intent = repo.intentFactory().createCallIntent(callee)
            }
            intent?.let { i ->
                if (duoCall) {
                    val duoIntent = Intent(Logger2.appContext(), WidgetDuoCallStarterActivity::class.java)
                    duoIntent.action = "ACTION_PLACE_DUO_CALL"
                    duoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    duoIntent.putExtra(Intent.EXTRA_INTENT, i)
                    intent = duoIntent
                }
                // Request code 0 with FLAG_UPDATE_CURRENT means each click reuses one pending
                // intent and replaces its contents. FLAG_IMMUTABLE stops the receiver from
                // changing it.
                val pendingIntent = PendingIntent.getActivity(Logger2.appContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // These extras go to the cover launcher, not into the call intent.
                val extra = Intent()
                extra.putExtra("showCoverToast", true)
                extra.putExtra("ignoreKeyguardState", true)
                (repo.coverStarter() as CoverScreenStarter).launcher.start(pendingIntent, extra)
            }
        } else {
            // Voice calls skip intent building. With no number the click does nothing.
            val presenterObj = presenter.callHandler()
            phoneNumber?.let { number ->
                presenterObj.controller.callModel.placeCall(Callee.of(number, null, null, null))
            }
        }
    }
}

// -- The presenter's and models' members under the names this listener reads (one thing, two names). The
// same call steps as the recents widget's WidgetCallHelper: the Duo (Meet) model of SupportUtils, the country ISO of
// the geo model, E.164 numbers for a Duo group call, and the app's call client for the intents and the voice call. --

/** The models the presenter was built with (its AppServices). */
private val CoverScreenBelveRoPresenter.models: AppServices
    get() = repository

/** The partition (section) of an adapter position. */
private fun CoverScreenBelveRoPresenter.sectionOf(position: Int): Int = getPartitionIndex(position)

/** The rows' action data come from the fragment (its call-log binder's adapter). */
private val CoverScreenBelveRoPresenter.dataSource: CoverScreenBelveRoFragment
    get() = view

/** The partition bookkeeping that turns an adapter position into a position inside its partition. */
private val CoverScreenBelveRoPresenter.positionMapper: ContactSearchDataManager
    get() = twoPaneSelection

private fun ContactSearchDataManager.toItemPosition(position: Int, raw: Boolean): Int = getPositionInPartition(position, raw)

private fun AppServices.duoModel(): Any = SupportUtils.createBsClient()

private fun DuoModel.isAvailable(): Boolean = isDuoEnabled()

private fun AppServices.countryIsoModel(): Any = CommonUtils.createDecoratedFs()

private fun CountryIsoProvider.countryIso(): String? = getCountryIso()

private fun AppServices.intentFactory(): CallModelUiManager = getCallModelUiManager()

private fun CallModelUiManager.createGroupCallIntent(numbers: ArrayList<String>): Intent = createDuoGroupCallIntent(numbers)

/** The row's video call (the only branch that builds an intent). */
private fun CallModelUiManager.createCallIntent(callee: Callee): Intent = createVideoCallIntent(callee)

/** The cover-screen launcher (stubs/cover: the vendor cover SDK's stand-in). */
private fun AppServices.coverStarter(): Any = CoverScreenStarter.getInstance()

/** The voice call goes through the app's call client: presenter -> its models -> the call client. */
private fun CoverScreenBelveRoPresenter.callHandler(): CoverScreenBelveRoPresenter = this

private val CoverScreenBelveRoPresenter.controller: AppServices
    get() = repository

private val AppServices.callModel: CallModelUiManager
    get() = getCallModelUiManager()
