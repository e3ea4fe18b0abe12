/*
 * Implements many small one-argument callbacks as a single class, so a callback is built from an
 * integer kind and two captured values instead of a separate class per case. The caller picks the
 * kind and the captures at construction, and invoke later casts the argument and both captures to
 * whatever that kind expects. The cases cover restoring a discarded contact, profile restore
 * prompts, sync settings, building contact detail card data, registering observers and telephony
 * callbacks, number blocking and call screening. No state is shared between instances beyond the
 * objects they capture.
 */
package contactdetail.presenter

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Build
import android.provider.CallLog
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.text.TextUtils
import android.widget.Toast
import app.calllog7.CallLogGroupModel
import calllog4.CallLogsCommonModel
import app.carddata.CardDataGenerator
import app.carddata.ContactDetailMenuDataGenerator
import app.carddata.ContactInfoCardDataGenerator
import app.carddata.RelationCardDataGenerator
import app.common.DeviceSpecHolder
import app.common.EsimUtil
import app.Logger2
import app.contact2.CallStateObserver
import app.contactcard.SuggestionInfo
import app.contactcard.TimedCardItem
import app.contacts.account.LabelResources
import accounttype.model.AccountTypeModel as AccountTypeManager
import app.contact.data.GroupMembershipDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.RelationDataItem
import app.contacts.detail.BackupProfileData
import app.filter.RawContact2 as RawContactData
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.group.data.GroupDataSource
import app.ims.DataSubscriptionCallback
import app.ims.IdChangeListener
import app.ims.ImsUiManager
import app.listener2.CallLogObserverRegistrar
import app.regex.StringUtils
import app.parcel2.AccountResponse as SyncSettingResult
import app.storage.StorageAccountHelper
import app.telephony.CallStateCallback
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.calllog4.CallLogGroup
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import com.samsung.android.dialtacts.model.data.GroupMetaData
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Single-argument callback whose behaviour is selected by [kind]; [first] and [second]
 * are the values it captured.
 */
class SwitchLambda : Lambda<Any?>, (Any?) -> Any? {
   /**
    * Chooses the branch taken by invoke; any value without its own branch falls through to the
    * call-screening response at the end.
    */
   @JvmField
   val kind: Int

   /**
    * Holds a different type per kind, such as a fragment, a future, a result list or an observer,
    * and is cast only inside the matching branch.
    */
   @JvmField
   val first: Any?

   @JvmField
   val second: Any?

   // The flag only distinguishes this constructor's argument order from the other one.
   constructor(kind: Int, first: Any?, second: Any?, marker: Boolean) : super(1) {
      this.kind = kind
      this.first = first
      this.second = second
   }

   /**
    * Same fields as the other constructor, taking the second capture before the kind, so the two
    * signatures do not clash.
    */
   constructor(second: Any?, kind: Int, first: Any?) : super(1) {
      this.kind = kind
      this.second = second
      this.first = first
   }

   @Suppress("UNCHECKED_CAST")
   override fun invoke(o: Any?): Any? {
      // Each branch casts o, first and second blindly, so a kind paired with wrongly typed
      // captures fails with a ClassCastException only when invoked.
      when (kind) {
         0 -> {
            val restored = o as Boolean
            DebugLog.logBoolean("restoreDiscardedRawContact: ", "ContactDetailPresenterDelegator", restored)
            if (restored) {
               // Because && binds tighter than ||, the condition reads as (slot 0 is eSIM and the
               // account is a slot-0 SIM type) or (slot 1 is eSIM and the account is a slot-2 SIM
               // type). A match shows one of two device-specific toasts and anything else shows a
               // third one.
               val firstSlotEsim = EsimUtil.isEsimSlot(0)
               val accountType = second as String
               val fragment = first as ContactDetailFragment
               // The first prefix is also a prefix of the slot-2 type, so slot-2 SIM accounts
               // are excluded from the slot-0 check.
               if (firstSlotEsim && StringUtils.startsWith(accountType, "vnd.sec.contact.sim", true) &&
                  !StringUtils.startsWith(accountType, "vnd.sec.contact.sim2", true) ||
                  EsimUtil.isEsimSlot(1) && StringUtils.startsWith(accountType, "vnd.sec.contact.sim2", true)
               ) {
                  (fragment.presenter as ContactDetailPresenter).modelHolder
                  if (DeviceSpecHolder.spec.isTablet) {
                     Toast.makeText(fragment.requireContext(), 2131953218, Toast.LENGTH_SHORT).show()
                  } else {
                     Toast.makeText(fragment.requireContext(), 2131953217, Toast.LENGTH_SHORT).show()
                  }
               } else {
                  Toast.makeText(fragment.requireContext(), 2131951997, Toast.LENGTH_SHORT).show()
               }

               // Runs only when the restore succeeded, after whichever toast was chosen; on false
               // nothing is shown and the screen stays open.
               fragment.finishOrReturn()
            }

            return Unit
         }
         1 -> {
            val backupData = o as BackupProfileData
            Logger2.info("ContactDetailPresenterDelegator", "show profile restore popup")
            val fragment = first as ContactDetailFragment
            // When menus cannot be shown, the popup is not lost: a flag is set on the analytics
            // tracker instead.
            if (fragment.canShowMenuItems()) {
               fragment.showRestorePreviousProfileDialog(backupData, false)
            } else {
               Logger2.info("ContactDetailPresenterDelegator", "view is not active!!!")
               ((second as ViewModelAdapter).target as ServiceContainer).analyticsTracker.setShowProfileRestorePopup(true)
            }

            return Unit
         }
         2 -> {
            val setting = (o as SyncSettingResult).syncSetting
            val ref = second as Ref.IntRef
            // The setting is written into the shared IntRef before the future completes, so code
            // that reads the ref after the future finishes sees the same value.
            ref.element = setting
            DebugLog.logInt(setting, "onSuccess sync setting  ", "GoogleDeviceContactsSyncDataSource")
            (first as CompletableFuture<Int>).complete(ref.element)
            return Unit
         }
         // Kinds 3 and 16, which nothing constructs, are in SwitchLambdaLegacyKinds.
         4 -> {
            Logger2.info((second as CardDataGenerator).getTag(), "[dts] onSuccess")
            (first as (Any?) -> Any?).invoke(o)
            return Unit
         }
         5 -> {
            val rawContact = o as RawContactData
            val accountTypes = ((first as ContactDetailMenuDataGenerator).model.target as ServiceContainer).deviceInfo
            val accountType = rawContact.accountType
            val dataKind = (accountTypes as AccountTypeManager).getAccountTypeByType(accountType)?.getKind(second as String)
            // Returns a Boolean rather than Unit. True only when the raw contact's account type
            // defines the data kind named by second and its max count is either -1 or positive, so
            // a max count of 0 or an unknown account type gives false.
            return dataKind != null && (dataKind.getMaxCount() == -1 || dataKind.getMaxCount() > 0)
         }
         6 -> {
            val item = o as GroupMembershipDataItem
            val groupId = item.getGroupId()
            if (groupId != null) {
               // A null group id ends the branch with nothing added.
               val id = groupId.toLong()
               val generator = second as ContactInfoCardDataGenerator
               Logger2.debug("ContactInfoCardDataGenerator", "handleGroupMembership")
               val groups = generator.contactData.secondaryContacts
               if (groups != null) {
                  val iterator = groups.iterator()
                  var group: GroupMetaData
                  // Scans the groups for the first entry whose id matches; if none matches, the
                  // branch returns without adding a title.
                  do {
                     if (!iterator.hasNext()) {
                        return Unit
                     }
                     group = iterator.next() as GroupMetaData
                  } while (group.groupId != id)

                  val titleRes = group.titleRes
                  val title: String
                  // For one resource id the stored group title is always used. For a second id the
                  // resource string is used only when the group has a non-empty system id, and the
                  // stored title otherwise. Every other id is looked up as a resource.
                  if (titleRes != 2131953423) {
                     if (titleRes == 2131953280) {
                        val systemId = group.systemId
                        if (systemId == null || systemId.length == 0) {
                           title = group.title
                        } else {
                           title = generator.context.getString(titleRes)
                        }
                     } else {
                        title = generator.context.getString(titleRes)
                     }
                  } else {
                     title = group.title
                  }

                  // Empty titles are skipped and duplicates are not added twice, so first ends up
                  // as an ordered list of distinct group titles.
                  if (title.length > 0) {
                     val titles = first as ArrayList<String>
                     if (!titles.contains(title)) {
                        titles.add(title)
                     }
                  }
               }
            }

            return Unit
         }
         7 -> {
            val item = o as RelationDataItem
            val dataKind = item.dataKind
            val relationType = item.getIntValue(dataKind)
            // Types of 101 and above go through the app's own label table, using the item's stored
            // label when the key is absent or the lookup gives one particular resource id. Lower
            // types use the platform's relation type label.
            val extendedType = relationType >= 101
            val generator = second as RelationCardDataGenerator
            val label: String?
            if (extendedType) {
               val labelRes = LabelResources.getLabelResId(item.getIntValue(dataKind))
               if (item.hasKey(dataKind) && labelRes != 2131953408) {
                  label = generator.context.getString(labelRes)
               } else {
                  label = item.getLabel()
               }
            } else {
               val resources = generator.context.resources
               label = ContactsContract.CommonDataKinds.Relation.getTypeLabel(resources, item.getIntValue(dataKind), item.getLabel()).toString()
            }

            val values = item.values
            var data = ""
            // A missing data1 value leaves data as an empty string rather than null.
            val value = values.getAsString("data1")
            if (value != null) {
               data = value
            }

            val storageHelper = StorageAccountHelper()
            storageHelper.storageView = label
            storageHelper.model = data
            val suggestion = SuggestionInfo()
            val intent = Intent()
            intent.putExtra("raw_contact_id", item.getRawContactId())
            val rowId = values.getAsLong("_id")
            // A row without an _id is sent as -1 so the extra is always a long.
            intent.putExtra("_id", rowId ?: -1L)
            intent.putExtra("data3", label)
            intent.putExtra("data1", data)
            suggestion.intent = intent
            val cardItem = TimedCardItem("showRelationshipMimeType", item.getId(), storageHelper, suggestion)
            // The raw contact id is also stored as the card item's lastUpdated value.
            cardItem.lastUpdated = item.getRawContactId()
            (first as ArrayList<Any?>).add(cardItem)
            return Unit
         }
         8 -> {
            val item = o as PhoneDataItem
            val number = item.getNumber() ?: ""
            var mobileNumber = ""
            // Keeps only numbers that look like domestic mobile numbers, without separators.
            if (number.length >= 10) {
               // Example: "+82 10 1234 5678" loses its spaces to "+821012345678", the +82 prefix
               // becomes a leading 0 giving "01012345678", and the unhyphenated pattern then
               // matches with length 11, so it is kept.
               var normalized = StringUtils.replace(number, " ", "")
               val prefix = normalized.substring(0, 3)
               if (prefix == "+82") {
                  normalized = StringUtils.replace(normalized, "+82", "0")
               } else {
                  val longPrefix = normalized.substring(0, 4)
                  if (longPrefix == "0082") {
                     normalized = StringUtils.replace(normalized, "0082", "0")
                  }
               }

               var hyphenated = false
               val matcher = Pattern.compile("(010|011|016|017|018|019)-\\d{3,4}-\\d{4}").matcher(normalized)
               // Any hyphenated match anywhere in the string is enough to set the flag; the loop
               // only records that a match exists.
               while (matcher.find()) {
                  hyphenated = true
               }

               val digits = StringUtils.replace(normalized, "-", "")
               if (hyphenated) {
                  // Hyphenated numbers are accepted without rematching once the hyphens are
                  // removed, as long as 10 or 11 digits remain.
                  if (digits.length == 10 || digits.length == 11) {
                     mobileNumber = digits
                  }
               } else {
                  val digitsMatcher = Pattern.compile("(010|011|016|017|018|019)\\d{7,8}").matcher(digits)
                  while (digitsMatcher.find()) {
                     // Matches are skipped unless the whole hyphen-free string has 10 or 11
                     // digits, so extra digits around a valid mobile prefix reject the number.
                     if (digits.length != 10 && digits.length != 11) {
                        continue
                     }
                     mobileNumber = digits
                  }
               }
            }

            // The raw number and its normalized form are appended to the adapter's two lists
            // together, so they stay index-aligned.
            if (!TextUtils.isEmpty(mobileNumber)) {
               val adapter = first as ViewModelAdapter
               (adapter.target as ArrayList<String>).add(number)
               (adapter.payload as ArrayList<String>).add(mobileNumber)
            }

            return Unit
         }
         10 -> {
            val error = o as Throwable
            val tag = (first as CallLogGroupModel).tag
            val message = error.message
            // Only logs the failure, prefixed with the text captured in second; nothing is retried
            // or returned.
            Logger2.debug(tag, (second as String) + " getCallLogGroupOneByOne: " + message)
            return Unit
         }
         11 -> {
            Logger2.verbose("GroupListDataSource", "listenGroupChange - start")
            (second as GroupDataSource).resolver
               .registerContentObserver(ContactsContract.Groups.CONTENT_URI, false, first as ContentObserver)
            return Unit
         }
         12 -> {
            (second as CallLogObserverRegistrar).resolver
               .registerContentObserver(CallLog.Calls.CONTENT_URI, true, first as ContentObserver)
            return Unit
         }
         13 -> {
            val telephony = ((second as ViewModelAdapter).target as ServiceContainer).imageLoader
            val mainExecutor = Logger2.getAppContext().mainExecutor
            val observer = first as CallStateObserver
            (telephony as TelephonyModel).registerTelephonyCallback(mainExecutor, observer)
            return Unit
         }
         14 -> {
            val loader = ((second as ViewModelAdapter).target as ServiceContainer).resourceLoader
            val listener = first as IdChangeListener
            loader.registerUiUpdateListener(listener)
            return Unit
         }
         15 -> {
            val validPhoneNumber = o as String
            val adapter = second as ViewModelAdapter
            (adapter.target as ServiceContainer).stateStore.blockNumber(validPhoneNumber, false)
            // Reads the blocked state back right after the blockNumber call with false.
            // compareAndSet(true, missing) changes the flag only while it is still true, so once
            // any call stores false it stays false across later numbers.
            val missing = !(adapter.target as ServiceContainer).stateStore.isNumberBlocked(validPhoneNumber, validPhoneNumber)
            (first as AtomicBoolean).compareAndSet(true, missing)
            return Unit
         }
         17 -> {
            val sdkInt = Build.VERSION.SDK_INT
            val filter = first as IntentFilter
            val receiver = second as BroadcastReceiver
            // From API level 33 the overload that takes a flags argument is used; older releases
            // use the two-argument form.
            if (sdkInt >= 33) {
               Logger2.getAppContext().registerReceiver(receiver, filter, 2)
            } else {
               Logger2.getAppContext().registerReceiver(receiver, filter)
            }

            return Unit
         }
         18 -> {
            // Kinds 18 and 19 differ only in the callback type taken from first; both register on
            // the main executor.
            val mainExecutor = Logger2.getAppContext().mainExecutor
            val callback = first as DataSubscriptionCallback
            (second as TelephonyModel).registerTelephonyCallback(mainExecutor, callback)
            return Unit
         }
         19 -> {
            val mainExecutor = Logger2.getAppContext().mainExecutor
            val callback = first as CallStateCallback
            (second as TelephonyModel).registerTelephonyCallback(mainExecutor, callback)
            return Unit
         }
         else -> {
            val block = o as Boolean
            val builder = CallScreeningService.CallResponse.Builder()
            // The one Boolean drives both settings, so true both disallows and rejects the call,
            // and false lets it through.
            builder.setDisallowCall(block)
            builder.setRejectCall(block)
            val response = builder.build()
            Logger2.info("CallScreeningServiceImpl", "onScreenCall respondToCall")
            (second as CallScreeningServiceImpl).respondToCall(first as Call.Details, response)
            return Unit
         }
      }
   }
}
