/*
 * Builds one of three view items from a single class, chosen by the constructor and recorded in
 * type. Type 0 builds a call-protect item from caller-id data, type 1 a list of group-call member
 * items from call logs, and type 2 an item that opens an external contacts screen for a number.
 * The payload sits in the untyped object field and buildItems casts it back according to type. For
 * type 2 the two fields swap roles: logTag holds the number and object holds the log tag, and both
 * getLogTag and buildItems rely on this.
 */
package app.block

import android.content.Intent
import app.calllog4.BaseCallLog
import app.Logger2 as Logger
import app.contactcard.QuantumContactsItem
import app.contacts5.ContactsHelper
import app.place.review.RallaTorUtils
import app.util4.ModelNameUtils
import app.viewitem.CallProtectViewItem
import app.viewitem.GroupCallMemberViewItem
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorDetail

class MultiViewItemGenerator : ViewItemGenerator {
    /**
     * Set once to 0, 1 or 2 by the constructor; any value other than 0 or 1 takes the type 2
     * paths.
     */
    val type: Int
    private var logTag: String? = null
    private var `object`: Any? = null

    constructor(schedulers: ContactsHelper, rallaTorData: RallaTorDetail) : super(
        schedulers
    ) {
        type = 0
        `object` = rallaTorData
        logTag = "CallProtectViewItemGenerator"
    }

    constructor(schedulers: ContactsHelper, callLogList: List<BaseCallLog>) : super(
        schedulers
    ) {
        type = 1
        `object` = callLogList
        logTag = "GroupCallMemberViewItemGenerator"
    }

    constructor(schedulers: ContactsHelper, number: String?) : super(
        schedulers
    ) {
        // The number is kept in logTag and may be null; buildItems turns null into an empty
        // string.
        type = 2
        logTag = number
        `object` = "QuantumContactsViewItemGenerator"
    }

    /**
     * Types 0 and 1 read logTag, which their constructors always set; type 2 reads the tag stored
     * in object.
     */
    override fun getLogTag(): String {
        return when (type) {
            0 -> logTag!!
            1 -> logTag!!
            else -> `object` as String
        }
    }

    override fun onError(throwable: Throwable) {
        when (type) {
            0 -> ModelNameUtils.logErrorConcat(
                "onError : ",
                Logger.getErrorMessage(throwable),
                "CallProtectViewItemGenerator"
            )
            1 -> ModelNameUtils.logErrorConcat(
                "onError : ",
                Logger.getErrorMessage(throwable),
                "GroupCallMemberViewItemGenerator"
            )
            else -> ModelNameUtils.logErrorConcat(
                "onError : ",
                Logger.getErrorMessage(throwable),
                "QuantumContactsViewItemGenerator"
            )
        }
    }

    override fun buildItems(): Any {
        when (type) {
            0 -> {
                val viewItem = CallProtectViewItem()
                val rallaTorData = `object` as RallaTorDetail
                // The text fields are filled only for a blocked call type; otherwise the item
                // comes back with only isVisible set to false.
                viewItem.isVisible = RallaTorUtils.isBlockedCallType(rallaTorData)
                if (viewItem.isVisible) {
                    viewItem.extraText = rallaTorData.info?.extraText ?: ""
                    viewItem.callerName = rallaTorData.getCallerName()
                    viewItem.spamCategoryName = rallaTorData.getSpamCategory()
                }
                return viewItem
            }
            1 -> {
                val groupCallMemberViewItems = ArrayList<GroupCallMemberViewItem>()
                @Suppress("UNCHECKED_CAST")
                val callLogs = `object` as List<BaseCallLog>
                for (callLogItem in callLogs) {
                    val user_id = callLogItem.contactId
                    // The name falls back to the cached formatted number when the cached name is
                    // null or empty, and then to an empty string; e.g. no name and no formatted
                    // number gives "".
                    var name = if (!callLogItem.cachedName.isNullOrEmpty()) {
                        callLogItem.cachedName
                    } else {
                        callLogItem.cachedFormattedNumber
                    }
                    if (name == null) name = ""
                    val photoUri = callLogItem.cachedPhotoUri
                    val lookupUri = callLogItem.cachedLookupUri
                    val number = callLogItem.number
                    groupCallMemberViewItems.add(
                        GroupCallMemberViewItem(
                            user_id,
                            name,
                            photoUri,
                            lookupUri,
                            number
                        )
                    )
                }
                return groupCallMemberViewItems
            }
            else -> {
                val quantumPackageName = "com.ctq.simkey.pivot"
                val quantumClassName = "com.ctq.simkey.pivot.ui.page.contacts.ContactsAct"

                val phoneNumber = logTag ?: ""

                val name = ModelNameUtils.getStringResource(2131951617, "getString(...)")
                val intent = Intent("android.intent.action.VIEW")
                // The explicit component sends the intent to that class in that package, carrying
                // the number as the "number" extra.
                intent.setClassName(quantumPackageName, quantumClassName)
                intent.putExtra("number", phoneNumber)
                return QuantumContactsItem(name, intent)
            }
        }
    }
}
