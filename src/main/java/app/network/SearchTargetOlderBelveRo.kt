/*
 * Decides whether a row of the integrated search list may take a swipe action. It maps the list
 * position to a partition, an offset within that partition and a data type, using the presenter
 * helpers below. It then applies the setting, screen and header checks, followed by one rule for
 * each data type.
 */
package app.network

import belvero.BelveRoFragment as SearchListFragment
import com.samsung.android.dialtacts.common.contactslist.util.Partition as ContactSection
import calllog.CallLogListAdapter
import app.place.model.Place as PlaceItem
import app.settings.SettingModel
import app.Logger2 as TextChecks
import app.text.DebugLog as TextLog
import app.text.DebugLog as ValueLog
import app.Logger2 as Logger
import java.util.ArrayList

// SearchTarget.isSweepActionEnabled, moved here unchanged: only BelveRoSweepAction calls
// it, and only the older belvero.BelveRoFragment builds that. This file stays out of the build.
internal class SearchTargetOlderBelveRo(@JvmField var target: Any?) {

    /**
     * Returns false unless swipe-to-call is on, this is not the dual-screen rear fragment, the
     * offset is at least 0 and the row is not a section header. After that: type 1 (call log) is
     * false when the row is expanded; type 5 (place) is false when its name is empty or is
     * "location_and_search_options"; type 6 is false; types 0 and 3 are true unless the row's
     * contact is a profile contact; every other type is true.
     */
    fun isSweepActionEnabled(position: Int): Boolean {
        val presenter = (target as SearchListFragment).presenter
        val offset = presenter.getOffset(position)
        val section = presenter.getSection(position)
        val dataType = presenter.getDataType(section)
        var contactId = -1L
        if (dataType == 0 || dataType == 3) {
            val contactSection = (presenter.getSections() as ArrayList<*>)[section] as ContactSection
            try {
                // If the lookup throws, the failure is logged and contactId stays -1, which is not
                // a profile id, so the row stays enabled.
                contactId = contactSection.getContactId(offset)
            } catch (e: Throwable) {
                TextLog.logPrefixed("contact id is null ", e.message, "BelveRoPresenter")
            }
        }
        val models = presenter.searchModels
        val isRearFragment = presenter.isDualScreenRearFragment()
        val isHeader = presenter.isSectionHeader(section, offset)
        val viewManager = presenter.fragment.getViewManager
        val callLogItem = (viewManager.getListController().adapter as CallLogListAdapter).getCallLogItem(offset)
        var enabled = false
        val isExpanded = if (callLogItem == null) false else callLogItem.isExpanded
        if ((models.modelSet.settingModel as SettingModel).isSwipeToCall() && !isRearFragment && offset >= 0 && !isHeader) {
            if (dataType != 0) {
                if (dataType == 1) {
                    if (isExpanded) {
                        ValueLog.logInt(offset, "isCallLogExpanded(offset) : ",
                            "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
                        return enabled
                    }
                    return true
                }
                if (dataType != 3) {
                    if (dataType == 5) {
                        val displayName = ((presenter.getPlaceController().listModel.places as List<*>)[offset] as PlaceItem).displayName
                        if (TextChecks.isEmptyText(displayName) || "location_and_search_options" == displayName) {
                            enabled = true
                        }
                        return !enabled
                    }
                    if (dataType == 6) {
                        Logger.warn("BelveRoPresenter.BelveRoSweepActionPresenterHelper",
                            "isSweepActionEnabled, dataType6")
                        return enabled
                    }
                    return true
                }
            }
            enabled = !ContactIdUtil.isReservedId(contactId)
        }
        return enabled
    }

}

// The presenter of the integrated search list (belvero.BelveRoFragment) under the names
// isSweepActionEnabled reads: a row's offset, partition (section), its data type and the partitions.
private fun app.dialer.misc.BelveRoPresenter.getOffset(position: Int) = getPartitionOffset(position)
/**
 * Gives the partition index for a list position.
 */
private fun app.dialer.misc.BelveRoPresenter.getSection(position: Int) = getPartitionIndex(position)
/**
 * Gives the selected type of the partition, which the caller treats as the row's data type.
 */
private fun app.dialer.misc.BelveRoPresenter.getDataType(section: Int) = getPartitionSelectedType(section)
/**
 * Copies the partitions into an ArrayList so that the caller can index them.
 */
private fun app.dialer.misc.BelveRoPresenter.getSections() = ArrayList(getPartitions())

// A partition row's contact id (contact and GAL partitions; 0 for the others).
private fun ContactSection.getContactId(offset: Int) = getItemId(offset)

// Profile ("me") contacts take no swipe action, as in the other integrated search presenter.
private object ContactIdUtil {
    // True only for ids in the contacts provider's profile range.
    fun isReservedId(contactId: Long) = android.provider.ContactsContract.isProfileId(contactId)
}

