/*
 * Supplies a value chosen by index each time invoke runs: the call screening model, a
 * CompositeDisposable, a list of two app bar listeners, a permission name array, a
 * TwoPaneController in DIALTACTS mode, content URIs, the content resolver, SIM key pairs and query
 * projections, a code map, or the logger instance. Nothing is cached, so every call evaluates its
 * branch again, and arrays, maps, URIs and the disposable come back as new objects. Any index
 * without a branch, including 0, 1, 4, negatives and values above 28, falls to the else branch and
 * returns the decorated ProviderFactory(24).
 */
package app.contactphoto2

import android.net.Uri
import app.Logger2
import app.dialer.ui.AppBarOffsetListener
import app.dialer.ui.ContactListAppBarListener
import app.factory4.DecorationFlags
import app.pane.PaneMode
import app.pane.TwoPaneController
import app.support.SupportUtils
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import app.screening.CallScreeningModel
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import app.data.PhoneLookupModel
import app.di.factory.DependencyFactory
import app.feature.SettingsProvider
import app.util5.ParcelUtils
import decorator.Decorator
import sim.SimProjections
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * index is fixed at construction, so a given supplier returns the same kind of value on every
 * call.
 */
class LazyValueSupplier(@JvmField val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        when(index) {
            // Indexes 0 and 1 (the call database and call log queue of app.contactphoto2.CallBackgroundMigrator, which nothing
            // constructs; the kept migrator is app.background's) and 4 (constructed by nothing): LazyValueSupplierLegacyKinds.kt.
            2 -> {
                // CallScreeningServiceImpl's number lookup: the call screening model (QueryDecoration(17) exists under no
                // name), built from the suppliers of its four parts, as the other copy's ServiceFactory kind 3 built it.
                return CallScreeningModel(
                    SettingsProvider.createSettingModel() as SuspendMarker,
                    ParcelUtils.createRallaTorDataSource(),
                    Decorator.decorate(DependencyFactory(21)) as PhoneLookupModel,
                    com.bumptech.glide.c_2.m() as TelephonyListener,
                )
            }
            3 -> {
                // Each call gets a new container, so disposing one caller's subscriptions leaves
                // other callers' untouched.
                return CompositeDisposable()
            }
            // The order is kept: the offset listener first, then the contact list listener.
            5 -> return SupportUtils.varargsToList(arrayOf(AppBarOffsetListener(), ContactListAppBarListener()))
            6 -> return arrayOf(
                "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
                "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS", "android.permission.READ_PHONE_STATE",
                "android.permission.GET_ACCOUNTS"
            )
            7 -> {
                val mTwoPaneController = TwoPaneController()
                // The mode is set before the controller is handed out.
                mTwoPaneController.paneMode = PaneMode.DIALTACTS
                return mTwoPaneController
            }
            8 -> return Unit
            9 -> return Uri.parse("content://com.samsung.android.sm.policy/policy_item/invisible_readonly_account_list")
            10 -> return arrayOf("item", "category")
            11 -> return Uri.parse("content://com.android.contacts/scpm_policy_account")
            12 -> return Logger2.getContext().getContentResolver()
            // Each of these pairs names the first SIM's entry at index 0 and the second SIM's
            // entry, suffixed 2, at index 1. Indexes 25 and 26 return the same pairs as 13 and 14,
            // and 27 makes the same resolver call as 12.
            13 -> return arrayOf("vnd.sec.contact.sim", "vnd.sec.contact.sim2")
            14 -> return arrayOf("primary.sim.account_name", "primary.sim2.account_name")
            15 -> return arrayOf("runtime_boottime1", "runtime_boottime2")
            16 -> return arrayOf("ril.initPB", "ril.initPB2")
            17 -> return arrayOf("adn_editable", "adn2_editable")
            18 -> return arrayOf("fdn_init_sim_status", "fdn2_init_sim_status")
            19 -> return arrayOf("fdn_on_adn_deleted", "fdn2_on_adn_deleted")
            20 -> return arrayOf("emails", "adn_index")
            // Three projections: the base one, then one without emails and one with emails. Each
            // array listed here ends in adn_index.
            21 -> return arrayOf(
                SimProjections.baseProjection.value,
                arrayOf("name", "number", "adn_index"),
                arrayOf("name", "number", "emails", "adn_index")
            )
            // Same layout as 21 with the anr, anrA, anrB and anrC number columns added; 23 below
            // adds only anr_number.
            22 -> return arrayOf(
                SimProjections.baseProjection.value,
                arrayOf("name", "number", "anr_number", "anrA_number", "anrB_number", "anrC_number", "adn_index"),
                arrayOf(
                    "name", "number", "anr_number", "anrA_number", "anrB_number", "anrC_number", "emails",
                    "adn_index"
                )
            )
            23 -> return arrayOf(
                SimProjections.baseProjection.value,
                arrayOf("name", "number", "anr_number", "adn_index"),
                arrayOf("name", "number", "anr_number", "emails", "adn_index")
            )
            // The seven code pairs as one map (kotlin mapOf).
            24 -> return mapOf(Pair(1111, "31"), Pair(2222, "32"), Pair(5555, "35"), Pair(6666, "36"), Pair(7777, "37"), Pair(8888, "38"), Pair(9999, "39"))
            25 -> return arrayOf("vnd.sec.contact.sim", "vnd.sec.contact.sim2")
            26 -> return arrayOf("primary.sim.account_name", "primary.sim2.account_name")
            27 -> return Logger2.getContext().getContentResolver()
            28 -> return Logger2.getInstance()
            else -> return Decorator.decorate(tv.ProviderFactory(24))
        }
    }
}
