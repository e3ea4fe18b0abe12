/*
 * Drives the speed dial screen: it reads and writes speed dial assignments through the model set
 * in injectData and rebuilds speedDialList for the fragment. querySpeedDialList clears the list
 * and adds a voicemail row at key 1 when mobile calls are allowed. It then records any
 * feature-configured preloaded entry as pending and streams the stored entries from the search
 * index on an io thread. SpeedDialPresenterCallback maps those entries and merges them, pending
 * entry included, in key order on the main thread. selectSpeedDial either opens a contact picker
 * or stores the assignment through insertSpeedDial, which first removes any earlier entry at the
 * same key.
 */
package app.speeddial.async
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch.Schedulers as AppSchedulers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.calllog9.DialpadUtils
import app.calendar.CalendarLayoutUtils
import app.common.DeviceConfigUtil
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.source.CallbackDispatcher
import app.contacts5.ContactsHelper
import app.data.constants.ContactsUris
import device.config.DeviceConfigurationModel
import app.device2.DeviceCapabilityModel
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices
import app.speeddial.SpeedDialFragment
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.ui.sizes.ImageSizes
import app.ui.sizes.SpeedDialListViewData
import app.util4.ModelNameUtils
import app.work.ContactLookup
import search.SearchItem
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil

class SpeedDialPresenter(
    val context: Context,
    val commonModelSet: AppServices,
    val view: SpeedDialFragment,
    schedulerProvider: ContactsHelper
) {
    /**
     * Groups the fragment, the scheduler provider and the model set; every model lookup in this
     * class goes through injectData.modelSet.
     */
    val injectData =
        SpeedDialPresenterInjectData(view, schedulerProvider, commonModelSet)

    /**
     * Also receives each query subscription, so clearing it cancels a running query together with
     * anything else it holds.
     */
    val disposables = CompositeDisposable()
    val updateDisposables = CompositeDisposable()
    val loadDisposables = CompositeDisposable()
    /**
     * Holds only query subscriptions, so querySpeedDialList can cancel the previous query without
     * touching the other sets.
     */
    val queryDisposables = CompositeDisposable()
    /**
     * Set to true once getPreloadedSpeedDial has accepted a Service or Emergency entry with a key
     * above 1.
     */
    var preloadedSpeedDialSet = false
    /**
     * Key number parsed from the preloaded setting; stays -1 until one is parsed, and keeps the
     * parsed value even when the entry is rejected for a key of 1 or less.
     */
    var preloadedSpeedDial = -1
    /**
     * Rebuilt by querySpeedDialList: it is cleared, optionally seeded with the voicemail row, and
     * then appended to on the main thread by callback case 5.
     */
    val speedDialList = ArrayList<SpeedDialListViewData>()
    /**
     * Checked by the callback's data-changed case, which requeries only while this is false and
     * sets it first.
     */
    var listQueried = false
    /**
     * Filled with raw search items by callback cases 0 and 2.
     */
    var speedDialBuffer: ArrayList<SearchItem> = ArrayList()
    /**
     * Preloaded entry waiting to be placed in key order; hasPendingSpeedDial stays true until
     * callback case 5 inserts it.
     */
    var pendingSpeedDial: SpeedDialListViewData? = null
    var hasPendingSpeedDial = false

    /** The keyword of the latest search; the search field's watcher sets it before each search. */
    var lastNumber: String = ""
    val query: String
        get() = lastNumber

    /**
     * Removes the assignment for key id from the search index, blanks the visible row at that key,
     * then shows the delete message.
     */
    fun deleteSpeedDial(id: Int) {
        val injectData: SpeedDialPresenterInjectData = injectData
        injectData.modelSet.searchIndex.deleteSpeedDial(id)
        Logger2.logInfo("SpeedDialPresenter", "deletespdl() spdlIdx : $id")
        val emptyData =
            SpeedDialListViewData(id.toString())
        emptyData.phoneNumber = ""
        emptyData.photoUri = ""
        emptyData.iconPath = ""
        emptyData.accountName = ""
        emptyData.contactId = ""
        val fragment = view
        // The row is indexed by key number, so key 3 replaces itemList[3]; a key outside the
        // adapter's item count leaves the view untouched while the stored entry is still deleted.
        if (id >= 0 && id < fragment.speedDialListViewManager.listAdapter.itemCount) {
            fragment.speedDialListViewManager.itemList[id] = emptyData
        }
        injectData.modelSet.dialerPreferences.showMessage(
            context.getString(R.string.speed_dial_delete)
        )
    }

    /**
     * Parses the comma-separated preloaded setting into one list entry, or returns null when the
     * setting is absent, has an empty field, or names a key of 1 or less. For
     * "Service,7,5550100,Help" it returns key "7" with accountName "5550100", the
     * unregistered-number label as contactId and "Help" as iconPath. An Emergency entry uses the
     * emergency label for both contactId and iconPath. Parsing runs again on every call and
     * updates preloadedSpeedDial and preloadedSpeedDialSet.
     */
    fun getPreloadedSpeedDial(): SpeedDialListViewData? {
        val value: String? = CscFeatureUtil.getAddPreLoadedSpeedDialas()
        var preloaded: SpeedDialListViewData? = null
        if (value != null && value.isEmpty().not()) {
            // entries: type (Service or Emergency), key number, number and, for Service, a label
            val list = Regex(",").split(value, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (index in list.indices) {
                val str: String? = list[index]
                if (str == null || str.isEmpty()) {
                    Logger2.logError(
                        "SpeedDialPresenter",
                        "getDefaultAppPreloadedSpl error :$index"
                    )
                    return null
                }
            }
            // Types other than Service and Emergency, compared without case, leave the result null
            // and preloadedSpeedDialSet unchanged.
            val isService: Boolean = "Service".equals(list[0], ignoreCase = true)
            if (isService || "Emergency".equals(list[0], ignoreCase = true)) {
                val str2: String? = list[1]
                if (str2 != null) {
                    preloadedSpeedDial = str2.toInt()
                    val keyNumber: Int = preloadedSpeedDial

                    // Keys of 1 or less, including the voicemail key "1" used by
                    // querySpeedDialList, are rejected before preloadedSpeedDialSet is set.
                    if (1 >= keyNumber) {
                        return null
                    } else {
                        preloaded = SpeedDialListViewData(str2)
                        preloaded.accountName = list[2]

                        if (isService) {
                            preloaded.contactId = context.resources.getString(R.string.speed_dial_unregistered_number)
                            preloaded.iconPath = list[3]
                        } else {
                            preloaded.contactId = context.resources.getString(R.string.speed_dial_emergency)
                            preloaded.iconPath = context.resources.getString(R.string.speed_dial_emergency)
                        }
                    }
                }
                preloadedSpeedDialSet = true
            }
        }
        return preloaded
    }

    /**
     * Returns the subscriptionId of imageCache cast to TelephonyModel; it is paired with
     * isSpeedDialSupported as the arguments to DialpadUtils.isMobileCallAllowed.
     */
    fun getSpeedDialCount(): Int = (injectData.modelSet.imageCache as TelephonyModel).subscriptionId

    /**
     * True only when the operator style variation is "VZW" and num equals one of the first four
     * values of ImageSizes.sizes; callback case 5 leaves such keys out of the list.
     */
    fun isVzwReservedNumber(num: Int): Boolean {
        if ("VZW" == CscFeatureUtil.getOpStyleVariation()) {
            val sizes = ImageSizes.sizes
            for (index in 0 until 4) {
                if (num == sizes[index]) return true
            }
        }
        return false
    }

    fun isSpeedDialSupported(): Boolean {
        return (injectData.modelSet.simCardManager as DeviceCapabilityModel).hasTelephonyFeature
    }

    /**
     * Assigns key number to contact data id. A number of -1 means the spinner's current selection
     * is used, and nothing happens if that is also -1. The preloaded key and numbers above
     * getSpeedDialMaxCount are ignored. When id equals ContactsUris.NO_LINK_ID, nothing is
     * assigned here; the interaction list activity is started instead with request code 1,
     * carrying the key as "index".
     */
    fun selectSpeedDial(number: Int, id: Long) {
        var number = number
        val fragment: SpeedDialFragment = view
        if (number == -1) {
            number = fragment.speedDialSpinnerViewManager.speedDialSpinner.getSelectedNumber()
            if (number == -1) return
        }
        val maxCount = getSpeedDialMaxCount()
        val s = number.toString()
        val preloaded = getPreloadedSpeedDial()
        // The preloaded key is compared as text, so number 7 matches a preloaded key "7" and the
        // call returns without any change.
        if (preloaded != null && preloaded.keyNumber == s) return
        if (number <= maxCount) {
            val noLinkId: Long? = ContactsUris.NO_LINK_ID
            if (noLinkId != null && id == noLinkId) {
                val intent = Intent("intent.action.INTERACTION_LIST")
                intent.putExtra("additional", "phone")
                intent.putExtra("from_speed_dial", true)
                intent.putExtra("index", number)
                // A missing target activity is logged rather than thrown, and the key stays
                // unassigned.
                try {
                    fragment.startActivityForResult(intent, 1)
                } catch (e: ActivityNotFoundException) {
                    Logger2.logError("SpeedDialPresenter", "No activity found for intent : "  + intent.action)
                }
            } else {
                insertSpeedDial(number, id)
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    val intent2 = activity.intent
                    // The confirmation toast (duration 0, which is Toast.LENGTH_SHORT) appears
                    // only when the host activity was launched with the fromDetail extra set to
                    // true.
                    if (intent2 != null && intent2.getBooleanExtra("fromDetail", false)) {
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.speed_dial_assign),
                            0
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Removes the key's current assignment first, then inserts a row pairing key_number with
     * speed_dial_data_id through the contacts provider's speeddial URI.
     */
    fun insertSpeedDial(keyNumber: Int, dataId: Long) {
        val injectData = injectData
        injectData.modelSet.searchIndex.deleteSpeedDial(keyNumber)
        val dataSource = injectData.modelSet.searchIndex.dataSource
        val contentValues = ContentValues()
        contentValues.put("key_number", keyNumber)
        contentValues.put("speed_dial_data_id", dataId)
        val uri = Uri.parse("content://com.android.contacts/contacts/speeddial/")
        dataSource.contentResolver.insert(uri, contentValues)
        Logger2.logInfo("SpeedDialPresenter", "insertspdl() keyNumber :" + keyNumber + ", dataId :" + dataId)
    }

    fun isDisplayOrderPrimary(): Boolean {
        // Only a display order value of 1 counts as primary; any other value returns false.
        val isPrimary = (injectData.modelSet.settingModel as SettingModelImpl).displayOrder == 1
        DebugLog.logBoolean("isDisplayOrderPriMary : ", "SpeedDialPresenter", isPrimary)
        return isPrimary
    }

    /**
     * Returns 100 when the extend-to-100 flag is on and 1000 otherwise; selectSpeedDial accepts
     * only numbers up to this value.
     */
    fun getSpeedDialMaxCount(): Int {
        val i = if (CscFeatureUtil.getEnableExtendSpeedDialTo100()) 100 else 1000
        DebugLog.logSize(i, "getSpeedDialMaxCount : ", "SpeedDialPresenter")
        return i
    }

    fun isNormalHorizontalDisplayType(): Boolean {
        // True only in landscape, and only when the device is neither in desktop mode nor
        // unfolded.
        val booleanValue = !DeviceConfigUtil.isDesktopMode
                    && !DeviceSpecHolder.current.isUnfolded
                    && CalendarLayoutUtils.isLandscape(context)
        DebugLog.logBoolean("isNormalHorizontalDisplayType : ", "SpeedDialPresenter", booleanValue)
        return booleanValue
    }

    fun isSpeedDialFeatureEnabled(): Boolean {
        return (injectData.modelSet.wallpaperStore as DeviceConfigurationModel).hasActiveTheme
    }

    fun logLoadError(th: Throwable) {
        ModelNameUtils.logErrorConcat("onLoadError : ", th.message, "SpeedDialPresenter")
    }

    /**
     * Starts a fresh load. Clearing queryDisposables disposes the previous query before
     * speedDialList is emptied, so late items from that query stop reaching the new list.
     */
    fun querySpeedDialList() {
        Logger2.logInfo("SpeedDialPresenter", "querySpeedDialList")
        val speedDialList: ArrayList<SpeedDialListViewData> = speedDialList
        queryDisposables.clear()
        speedDialList.clear()
        // When mobile calls are allowed, key 1 is filled here with the voicemail row, and callback
        // case 5 skips any stored key 1 under the same condition.
        val isSoftPhoneAllowed : Boolean = DialpadUtils.isMobileCallAllowed(
            getSpeedDialCount(),
            isSpeedDialSupported()
        )
        val injectData: SpeedDialPresenterInjectData = injectData
        if (isSoftPhoneAllowed) {
            val defaultSubId: Int =
                (injectData.modelSet.imageCache as TelephonyModel).defaultSubId
            val phoneNumber = (injectData.modelSet.imageCache as TelephonyModel).getVoiceMailNumber2(
                    defaultSubId
                )
            // The voicemail row carries the voicemail number in accountName and the voicemail
            // label in contactId, the same fields the preloaded entry uses.
            val voicemailData =
                SpeedDialListViewData("1")
            voicemailData.iconPath = Logger2.context.resources.getString(
                ContactLookup.getLookupString("voicemail")
            )
            voicemailData.accountName = phoneNumber
            voicemailData.contactId = context.resources.getString(
                R.string.speed_dial_voicemail
            )
            speedDialList.add(voicemailData)
        }
        // The preloaded entry is not added here; it waits in pendingSpeedDial until case 5 sees a
        // loaded key larger than its own.
        val pendingDial = getPreloadedSpeedDial()
        pendingSpeedDial = pendingDial
        hasPendingSpeedDial =  pendingDial != null
        val searchIndex = injectData.modelSet.searchIndex
        // The search index source emits PhoneAccountInfo items; BUFFER queues every emission
        // instead of dropping any when the main thread falls behind.
        val callbackDispatcher = CallbackDispatcher(22, searchIndex)
        val subscribedOn = io.reactivex.rxjava3.core.Flowable.create(
            callbackDispatcher,
            io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER
        ).subscribeOn(AppSchedulers.io())
        // Case 4 maps each item before observeOn, so mapping runs on the io scheduler and only
        // case 5's list changes run on the main thread.
        val observeOn = subscribedOn.map(
            SpeedDialPresenterCallback(4, this)
        ).observeOn(AppSchedulers.mainThread())
        // Case 5 handles each item, case 6 logs errors, and ClickListener with index 1 receives
        // completion.
        val subscribe = observeOn.subscribe(
            SpeedDialPresenterCallback(5, this),
            SpeedDialPresenterCallback(6, this),
            ClickListener(1, this)
        )
        // Kept in both sets: the next querySpeedDialList clears queryDisposables, and clearing
        // disposables also cancels it.
        queryDisposables.add(subscribe)
        disposables.add(subscribe)
    }
}
