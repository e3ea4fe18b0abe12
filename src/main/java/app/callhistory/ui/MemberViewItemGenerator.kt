package app.callhistory.ui

import app.calllog.viewitem.GroupCallMemberViewItem
import app.calllog4.BaseCallLog
import common.ValueHolder
import app.dispatch.Schedulers
import app.history.RecentsFetcher
import app.Logger2
import logging.LogFormatter
import app.lifeservice.YellowPageManager
import app.callhistory.CallHistoryModelSet

/**
 * Builds either group call member view items or yellow page view items,
 * depending on the constructor used.
 */
class MemberViewItemGenerator : RecentsFetcher {

    // Group call member items built from a list of call logs
    constructor(schedulerProvider: Schedulers, callLogList: List<BaseCallLog>) : super(schedulerProvider, 1) {
        this.type = 0
        this.callLogList = callLogList
        this.TAG = "GroupCallMemberViewItemGenerator"
    }

    // Yellow page items
    constructor(callHistoryModelSet: CallHistoryModelSet?, schedulerProvider: Schedulers, str: String?) : super(schedulerProvider, 1) {
        this.type = 1
        this.callHistoryModelSet = callHistoryModelSet
        this.TAG = "YellowPageViewItemGenerator"
    }

    /**
     * 0 selects group call members built from callLogList, 1 selects yellow page items; fixed by
     * the constructor and read by buildItem and logError.
     */
    private val type: Int
    private var callLogList: List<BaseCallLog>? = null
    private var callHistoryModelSet: CallHistoryModelSet? = null
    private val TAG: String

    override fun buildItem(): Any {
        return when (this.type) {
            0 -> {
                // Logic for Group Call Member View Items (List of callers)
                val items = ArrayList<GroupCallMemberViewItem>()
                // Non-null for type 0, since only the list constructor selects that type and
                // assigns the list.
                val list = this.callLogList!!

                for (item in list) {
                    var name: String?

                    // Fall back to the formatted number when there is no cached name
                    val cachedName = item.cachedName
                    // An empty cached name counts as missing, and a null formatted number becomes
                    // empty text, so no item gets a null name.
                    if (cachedName == null || cachedName.isEmpty()) {
                        name = item.cachedFormattedNumber
                        if (name == null) {
                            name = ""
                        }
                    } else {
                        name = item.cachedName
                    }

                    items.add(
                        GroupCallMemberViewItem(
                            item.contactId,
                            name ?: "",
                            item.cachedPhotoUri,
                            item.cachedLookupUri,
                            item.number,
                            item.secPrimaryNameInitial
                        )
                    )
                }
                return items
            }
            else -> {
                // Logic for Yellow Page (Business Info)
                val liveValue = this.callHistoryModelSet!!.yellowPageSource.value

                // Fails when no yellow page manager is available
                (liveValue as ValueHolder).value as YellowPageManager

                Logger2.trace()

                return ArrayList<Any>()
            }
        }
    }

    override val tag: String get() {
        return this.TAG
    }

    override fun onError(throwable: Throwable) {
        // These literal tags match the TAG each constructor assigns.
        when (this.type) {
            0 -> {
                LogFormatter.logWithPrefix("onError : ", Logger2.describe(throwable), "GroupCallMemberViewItemGenerator")
            }
            else -> {
                LogFormatter.logWithPrefix("onError : ", Logger2.describe(throwable), "YellowPageViewItemGenerator")
            }
        }
    }
}
