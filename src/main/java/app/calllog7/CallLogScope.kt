package app.calllog7

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ListType
import app.phone.AppServices
import app.dialer.data.DialerView
import app.dispatch.Schedulers
import calllog.ui.CallLogBaseFragment
import calllog3.CallLogHelper
import calllog4.CallLogGroup
import calllog4.SimSlot

/**
 * What every part of one call log list shares (the list, actions, action mode, search, tips): the
 * fragment, the filters, the schedulers, the models and the row formatter. CallLogController builds
 * one and hands it to each part it creates.
 */
class CallLogScope(
    @JvmField val view: CallLogBaseFragment,
    @JvmField var filterSimType: SimSlot,
    @JvmField var filterType: CallLogGroup,
    @JvmField val schedulers: Schedulers,
    @JvmField val context: Context,
    @JvmField val slotId: Int,
    @JvmField val modelSet: AppServices,
    @JvmField val interaction: DialerView,
    @JvmField val listType: ListType?
) {
    /**
     * Set by the tab after construction. A voicemail-enabled list loads every group unfiltered
     * (the query's filter flag is its negation).
     */
    @JvmField
    var isVoiceMailEnabled = false

    @JvmField
    var isAppBarExtended = false

    /**
     * The special (voicemail) tab: its rows reach the fragment through onListLoaded, it plays
     * voicemail in the row, and it shows no tips.
     */
    @JvmField
    var isSpecialTab = false

    /**
     * Fills the rows of the list. The voicemail flag is fixed from filterType at construction; a
     * later change to filterType does not reach it.
     */
    @JvmField
    val rcsState: CallLogHelper = CallLogHelper(context, modelSet, filterType == CallLogGroup.VOICEMAIL)

    /**
     * Message logs are listed for every SIM while this app is the default SMS application. This is
     * a snapshot taken at construction; the fragment saves it and puts it back on recreation.
     */
    @JvmField
    var forceAllSims: Boolean = modelSet.getPackageModel().isDefaultSmsApp()

    val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
