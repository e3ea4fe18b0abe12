package appbar

import android.net.Uri
import app.Logger2
import app.phone.AppServices as PhoneCommonModelSet
import app.sim2.SimModel
import app.dialer.ui2.onScrolled
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity

/**
 * One holder class that the build merged several small state holders into; each caller uses only
 * the members of its own role, and every field is a plain value its callers write and read:
 *
 * - the account chooser (AccountChooserDialogFragment fills it, AccountSelectorAdapter reads it):
 *   context, simModel (the account type model), apiListener, accounts, accountTypes (the type
 *   label of each account, same order), defaultAccount;
 * - the Finder suggestion provider's per-query models (FindoSuggestionsProvider): callLogsModel,
 *   searchContext, photoDataSource, settingModel, telephonyModel and the tag icon rendered once per
 *   query (tagIconUri);
 * - the cover screen dialpad's presenter (CoverScreenDialpadActionActivity makes it; the input
 *   field, button, search and drag managers share it): activity, modelSet, the typed query, the
 *   search list, the SIM slot shown on the toggle and the SIM icon/name of each slot.
 */
class AppBarHolder @JvmOverloads constructor(@JvmField var host: Any? = null) {

    // ── account chooser ──
    @JvmField var context: Any? = null
    @JvmField var simModel: Any? = null
    @JvmField var apiListener: Any? = null
    @JvmField var accounts: Any? = null
    @JvmField var accountTypes: Any? = null
    @JvmField var defaultAccount: Any? = null

    // ── Finder suggestion models, one set per query ──
    @JvmField var callLogsModel: Any? = null
    @JvmField var searchContext: Any? = null
    @JvmField var photoDataSource: Any? = null
    @JvmField var settingModel: Any? = null
    @JvmField var telephonyModel: Any? = null
    @JvmField var tagIconUri: Uri? = null

    // ── cover screen dialpad presenter ──
    lateinit var activity: CoverScreenDialpadActionActivity

    /** The activity's model set (a PhoneCommonModelSet). */
    @JvmField var modelSet: Any? = null

    /** The raw text of the input field; the search uses its formatted form. */
    @JvmField var query: String = ""

    /** The dialpad search list, made on the first input. */
    @JvmField var searchList: Any? = null

    /** The keypad container's dialpad presenter. */
    @JvmField var presenter: Any? = null

    /** The SIM slot the toggle shows and calls go out on; -1 while no toggle is shown. */
    @JvmField var simSlot: Int = -1

    private fun simModel(): SimModel = (modelSet as PhoneCommonModelSet).getSimModel() as SimModel

    /** True with two SIMs inserted. */
    val isMultiSim: Boolean
        get() = simModel().isMultiSimInserted

    /** The SIM icon of a slot. */
    fun getSimPrimaryInfo(slot: Int): Int = simModel().getSimIconResId(slot)

    /** The SIM name of a slot, the toggle's description. */
    fun getSimSecondaryInfo(slot: Int): String = simModel().getSimName(slot)

    fun getSimSlot(): Int = simSlot

    /**
     * Runs on every onStart: the toggle shows the preferred voice SIM on a multi-SIM device whose
     * preferred SIM is set, and no slot (-1) otherwise.
     */
    fun start() {
        simSlot = if (isMultiSim && !simModel().isPreferredSimAlwaysAsk) {
            simModel().getPreferredVoiceSimSlot()
        } else {
            -1
        }
        Logger2.debug("DialpadWidgetPresenter", "start simSlot : $simSlot")
    }

    /**
     * Key feedback on a key press (ViewTouchListener, on ACTION_DOWN): the keypad vibration [index] plays as the
     * presenter role's key feedback does (app.dialer.ui2.onScrolled).
     */
    fun performHaptic(index: Int) = onScrolled(index)

    /** Runs when the activity is destroyed: the search list and the model set are released. */
    fun end() {
        searchList = null
        (modelSet as PhoneCommonModelSet?)?.dispose()
    }
}
