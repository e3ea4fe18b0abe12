/*
 * Chooses the phone number text shown for a list entry, tests whether a call log entry has linked
 * items, and declares an abstract text handler. getDisplayPhoneNumber first looks at the entry's
 * match result. With a selection, it reads the selected item from that match's phone number list.
 * Without one, it chooses between the action data's phone number and the entry's raw number. In
 * both branches the disable-formatting flag steers the choice toward the unformatted value.
 * hasLinkedItems walks from item to call log to linked list and stops at the first null, and no
 * state is shared between the members.
 */
package app.reflect

import android.content.Context
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmPackagePartSource
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinarySourceElement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.TextView
import app.data.PhoneLookupModel as Cache
import app.di.factory.DependencyFactory as CacheFactory
import app.calldata.VerifyResult
import app.calllog.variant.TypedActionProvider
import app.calllog4.CallLogViewItem
import app.calllog4.DisplayNameFunction
import app.Logger2
import app.common.StatisticLogger
import contact.action.ViewItemFactory as DetailActionProvider
import contact.action.EmailActionProvider
import contact.action.NicknameActionProvider
import contact.action.PhoneNumberViewItemFactory
import app.contact.organization.OrganizationActionProvider
import app.contact.other.DefaultActionProvider
import accounttype.model.AccountTypeModel as AccountId
import app.contacts.accounts.BaseMarker
import app.contacts.detail.ContactDetail
import app.calls.ui.ContactListItemStrategy
import app.contacts.list.ContactListFilterModel
import app.contacts.list.ModelSupplier
import app.contacts.strategy.CompactItemBinder
import app.contacts.strategy.ContactListExpandStrategy
import app.contacts.strategy.ContactListNormalItemStrategy
import app.contacts.strategy.ContactListVariantStrategy
import app.contacts.strategy.CoverScreenPickerStrategy
import app.contacts.strategy.GroupDetailStrategy
import app.contacts.strategy.ItemViewBinder
import app.contacts.strategy.ResponsiveTwoPaneStrategy
import app.contacts5.ContactsHelper
import decorator.Decorator
import app.di2.ServiceContainer
import analyticsutil.AnalyticsLog as DiagLogger
import app.dialer.ViewModelAdapter
import app.dialer.data.PreferenceModel
import app.dialer.types.ListActionData
import contactlist.presenter.StringMatchPredicate
import app.feature.FeatureLifecycle
import app.ims.EntryPoint
import intent.IntentHolder
import app.lock.DelegatingHandler
import app.callmessage4.CallMessageUtils as ActionBarController
import app.places.ApiClientHolder
import app.places.ContextHolder
import settings2.PlaceAssistItemDataSource
import app.places.PlaceCategoryDataSource
import settings2.PlacesDataSource
import app.service2.ServiceFactory
import app.sim.VelvoLiaPair
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorEntry
import com.samsung.android.dialtacts.model.data.RallaTorInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.reflect.ParameterizedTypeImpl as B_2
import app.reflect.TypeVariableImpl as C_2
import app.reflect.WildcardTypeImpl as G_2
import app.reflect.GenericArrayTypeImpl as a_2
import kotlin.reflect.KClass as d
import kotlin.reflect.KType as u
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KType
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.net.URISyntaxException
import java.util.AbstractMap
import java.util.ArrayList
import java.util.Collections
import java.util.SortedMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import app.places.data.PlaceSearchDataSource


// Members of DialerHelper's companion that nothing in this program calls (getDisplayPhoneNumber, hasLinkedItems;
// createActionProvider is called and stands in DialerHelper again), moved here unchanged; this file stays out of the build.
internal object DialerHelperUncalledMembers {
        @JvmStatic
        fun getDisplayPhoneNumber(contactData: ListActionData): String? {
            val matchResult = contactData.matchResult
            // The selection test guards the index read below, so selectedIndex must point inside
            // phoneNumbers whenever hasSelection is true, or the list read fails.
            if (matchResult.hasSelection()) {
                val items = matchResult.phoneNumbers
                // With a match, the matched item's number is used: the unformatted one when
                // formatting is disabled, the formatted one otherwise.
                if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    return if (matchResult.hasSelection()) {
                        items[matchResult.selectedIndex].number
                    } else {
                        ""
                    }
                }
                return if (matchResult.hasSelection()) {
                    items[matchResult.selectedIndex].formattedNumber
                } else {
                    ""
                }
            }

            // Only reached without a selection; isNullOrEmpty treats both null and "" as a missing
            // formatted number.
            val actionData = contactData.actionData
            // Without a match, the raw number is used when the formatted number is missing or
            // formatting is disabled.
            return if (actionData.phoneNumber.isNullOrEmpty() || CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                contactData.rawNumber
            } else {
                actionData.phoneNumber
            }
        }

        @JvmStatic
        fun hasLinkedItems(item: CallLogViewItem?): Boolean {
            // A null at any level counts as no linked items.
            if (item != null) {
                // getCallLog may yield null, as the check below shows. A present call log whose
                // linkedItems list is empty also gives false, so true means at least one linked
                // item exists.
                val callLog = item.callLogData.getCallLog()
                if (callLog != null) {
                    val linkedItems = callLog.linkedItems
                    if (linkedItems != null) {
                        return linkedItems.isNotEmpty()
                    }
                }
            }
            return false
        }


    // DialerHelper's abstract member that nothing calls (PlacesComponent, the one subclass, does not implement it).
    abstract class UncalledAbstractMembers {
    /**
     * Subclasses receive a piece of text through this; the abstract base supplies no behavior of
     * its own.
     */
    abstract fun handleText(text: String)
    }
}
