/*
 * Maps an integer id, fixed at construction, to one value computed on each invoke. The values
 * include a CSC feature flag, the app context, models fetched from AppServices, decorated factory
 * results cast to their expected types, and a PersonModel assembled from several of these. Nothing
 * is cached here, so each call repeats the lookup or construction. WhoWhoCallLogFormatter wraps
 * ServiceSupplier(0) with DataUsageUtils.createLazy to read its Boolean.
 */
package calllog3

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.clipboard.ClipboardModel
import app.contacts2.PersonModel
import app.datasource2.UserManagerUtils
import app.dispatch.DependencyFactory
import app.wrap.ContactMapper
import contacts.storage.ContactLabels
import coverscreen.CoverScreenWidgetUtils
import dateformat.CallDateFormatter
import decorator.Decorator
import flags.FeatureFlags
import tv.ProviderFactory
import app.phone.AppServices
import telephony.satellite.NonTerrestrialModelFactory
import java.util.TreeSet

/**
 * The id chooses the branch in invoke; it never changes after construction.
 */
class ServiceSupplier(@JvmField val id: Int) : Function0<Any?> {
    /**
     * Mapped ids are 0-7, 12, 15-17 and 19-21. Any other id, including 8-11, 13, 14, 18, anything
     * from 22 up and negatives, reaches the else branch and throws IllegalArgumentException.
     */
    override fun invoke(): Any {
        // Ids 0 to 28 are mapped, and ids 5 and 25 make the same call. Any other id takes the else
        // branch instead of failing.
        // Ids nothing constructs (9-11, 13, 14, 18, 22-28) and the old else now sit in
        // ServiceSupplierUnconstructedKinds; an id with no branch here fails.
        return when (id) {
            // The comparison is case-sensitive and null-tolerant: a missing feature gives false,
            // and so does "WhoWho" (unlike id 19, which ignores case).
            0 -> {
                "whowho" == CscFeatureUtil.getFirstCscFeature()
            }
            1 -> {
                Logger2.getAppContext()
            }
            2 -> {
                calls.CallModels.createCallModel()
            }
            3 -> {
                AppServices.getApiListener()
            }
            4 -> {
                AppServices.shared.getCallLogModel()
            }
            5 -> {
                AppServices.shared.getContactListModel()
            }
            6 -> {
                AppServices.shared.getBlockNumberModel()
            }
            7 -> {
                val simModel = AppServices.getSimModel()
                // Each call builds a new PersonModel. A failed cast throws ClassCastException, and
                // the !! on ContactLabels.getDecoratedStatus() throws NullPointerException if it
                // returns null.
                PersonModel(
                    contacts.query.ContactQuery(Logger2.getAppContext().contentResolver),
                    Decorator.decorate(app.di.factory.DependencyFactory(21)) as app.data.PhoneLookupModel,
                    com.bumptech.glide.d_2.t(),
                    null,
                    simModel as accounttype.model.SimModel,
                    com.bumptech.glide.d_2.u(),
                    ContactLabels.getDecoratedStatus()!!,
                    Decorator.decorate(app.factory2.ServiceFactory(4)) as app.rcs.datasource.RcsDataSource,
                    ContactMapper()
                )
            }
            // Id 8 is constructed only by moved-aside code (DecorationFlagsLegacyKinds): ServiceSupplierUnconstructedKinds.
            12 -> {
                // Throws ClassCastException if the decorated object is not a ClipboardModel.
                Decorator.decorate(DependencyFactory(14)) as ClipboardModel
            }
            15 -> {
                NonTerrestrialModelFactory.create()
            }
            16 -> {
                FeatureFlags.getCurrent()
            }
            17 -> {
                ContactLabels.getDecoratedInstance()
            }
            19 -> {
                val isSupportRallaTor = CscFeatureUtil.isSupportRallaTor()
                // The feature is read only when RallaTor support is on. For example, support on
                // with "CallProtect" gives true here, so the branch returns false; support on with
                // "whowho" returns true; support off returns false.
                val isCallProtect = if (isSupportRallaTor) "callprotect".equals(CscFeatureUtil.getFirstCscFeature(), ignoreCase = true) else false
                isSupportRallaTor && !isCallProtect
            }
            20 -> {
                // A new empty set on every call; it uses natural ordering, so inserted elements
                // must be mutually Comparable.
                TreeSet<Any>()
            }
            21 -> {
                Decorator.decorate(ProviderFactory(22)) as UserManagerUtils
            }
            else -> throw IllegalArgumentException("ServiceSupplier: unknown id $id")
        }
    }
}
