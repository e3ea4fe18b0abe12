/*
 * Routes several unrelated callbacks through one class whose target holds a different object for
 * each use: a tracker helper, RallaTor card data, a map, a dialog manager or a contact detail
 * fragment. Each method casts target to the one type it needs, so a method works only on an
 * instance built for its matching use. The secondary constructor fills target with a TrackerHelper
 * only after its configuration checks pass, and sendLog later hands that helper to the log
 * executor. The email path turns card rows into EmailItem values and either sends straight away or
 * opens a picker dialog.
 */
package app.tracking
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import io.reactivex.rxjava3.functions.Function

import analytics.events.DetailClickMessageTrackEvent
import analytics.tracker.TrackerHelper
import app.tracking.TrackingConfig as ConfigSource
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.contactcard.CardItem
import app.Logger2
import app.common.StatisticLogger
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.EmailItem
import app.calling.dialog.EmailPickerFragment
import app.dynamite.AppServices
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import app.executor.LogExecutor
import app.helper.MiscHelper
import app.viewitem.IconStyle
import app.style.IconStyleSource
import app.places.KtTrackEvent
import app.support.SupportUtils
import app.dialer.main.DialogManager
import app.factory3.CommonUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.samsung.android.dialer.places.serviceclient.kt.data.ListingType
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDataConsumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.model.data.RallaTorData as CardItemSource
import java.io.InputStream
import java.util.Objects

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour and [target] holds its state.
 */
class TaggedHandler(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : IconStyleSource, contactdetail.CardListener {

    companion object {
        @JvmField
        var sInstance: TaggedHandler? = null

        @JvmField
        var sSecondaryInstance: TaggedHandler? = null

    }

    /**
     * Checks run in order and the first failure logs its message and returns, leaving target null.
     * Because TextUtils.isEmpty(null) is true, the device id check comes down to
     * enableAutoDeviceId alone: with it false, the device id message is logged.
     */
    constructor(application: Application?, config: ConfigSource?) : this(0, null) {
        // No device id is configured in this mode, so the device id checks see null.
        if (application == null) {
            AppServices.logError("context cannot be null")
        } else if (config == null) {
            AppServices.logError("Configuration cannot be null")
        } else if (TextUtils.isEmpty(config.trackingId)) {
            AppServices.logError("TrackingId is empty, set TrackingId")
        } else if (TextUtils.isEmpty(null) && !config.enableAutoDeviceId) {
            AppServices.logError("Device Id is empty, set Device Id or enable auto device id")
        } else if (!TextUtils.isEmpty(null)) {
            AppServices.logError("This mode is not allowed to set device Id")
        } else if (TextUtils.isEmpty(config.version)) {
            AppServices.logError("you should set the UI version")
        } else {
            target = TrackerHelper(application, config)
        }
    }

    /**
     * Builds a new IconStyle with only imageUrl set, taken from the RallaTor data held in target,
     * and logs the URL under the photo view item tag.
     */
    override fun createIconStyle(): IconStyle {
        val imageUrl = (target as CardItemSource).photoUrl()
        Logger2.debug("CallProtectRallaTorPhotoViewItemHelper", "imageUrl = $imageUrl")
        val style = IconStyle()
        style.imageUrl = imageUrl
        return style
    }

    /**
     * A null target gives null, while a target that is not a Map throws ClassCastException.
     */
    fun asMap(): Map<*, *>? {
        return target as Map<*, *>?
    }

    /**
     * Writes false through the DialogManager extension property at the end of the file.
     */
    fun clearFlag() {
        (target as DialogManager).isLocationConfirmedCut = false
    }

    /**
     * The data id, label and address of one email row. The communication card lists its rows as
     * app.card.ContentsData (id = size, contentsInfo.label / number); the contact card rows are
     * app.contactcard.CardItem (id = timestamp, contentsInfo.storageView / model). Missing label
     * or address become empty strings so every EmailItem is built.
     */
    private fun emailRowOf(element: Any?): Triple<Long, String, String> {
        if (element is app.card.ContentsData) {
            return Triple(element.size, element.contentsInfo.label ?: "", element.contentsInfo.number ?: "")
        }
        // Any element that is not ContentsData is cast to CardItem, so a row of another type
        // throws ClassCastException here.
        val cardItem = element as CardItem
        return Triple(cardItem.timestamp, cardItem.contentsInfo.storageView as String? ?: "", cardItem.contentsInfo.model as String? ?: "")
    }

    /**
     * Logs event 501 with detail 5301 for the primary action and 5303 otherwise. With exactly one
     * row, the row's address goes straight to sendEmailOrSms and no dialog appears. For 0 or 2 or
     * more rows, the picker opens, so three rows give three EmailItems in the bundle.
     */
    fun showEmailPicker(list: ArrayList<*>, isPrimary: Boolean, view: View) {
        StatisticLogger.sendLog("501", if (isPrimary) "5301" else "5303")
        val size = list.size
        val fragment = target as ContactDetailFragment
        if (size == 1) {
            fragment.sendEmailOrSms(emailRowOf(list[0]).third, isPrimary)
        } else {
            // Receives the picker's result bundle and passes it back to the fragment with the same
            // primary flag.
            val listener = ContactDataConsumer(fragment, isPrimary, 0)
            val host = fragment.dialogDelegator
            val targetFragment = host.targetFragment
            val bundle = Bundle()
            // list is an ArrayList, so the capacity equals the number of rows.
            val items = ArrayList<EmailItem>((list as? Collection<*>)?.size ?: 10)
            for (element in list) {
                val (id, label, data) = emailRowOf(element)
                items.add(EmailItem(id, label, data))
            }
            // EmailPickerFragment reads its rows from this bundle key.
            bundle.putParcelableArrayList("email_items", items)
            BaseDialogFragment.showForResult(targetFragment, EmailPickerFragment::class.java, bundle, view, listener as java.util.function.Consumer<Bundle?>)
        }
    }

    fun sendLog(map: HashMap<*, *>) {
        SupportUtils.logMethod("sendLog")
        // A NullPointerException thrown while getting the helper or queuing the task is swallowed,
        // so that log entry is dropped without an error.
        try {
            val helper = target as TrackerHelper
            LogExecutor.getInstance()
            // The task carries mode 8, the tracker helper and the event map, and it runs on
            // LogExecutor instead of the calling thread.
            val task = MiscHelper(8, helper, map, false)
            LogExecutor.execute(task)
        } catch (ignored: NullPointerException) {
        }
    }

}

// Kind 21 (the smart-call photo of a communication card): the RallaTor data's photo URL.
private fun CardItemSource.photoUrl() = getPhotoUrl()

// Kind 13 (DialogTask's dismiss callback): the dialogs clear their manager's showing flag when they
// close, so the next popup can be shown.
private var DialogManager.isLocationConfirmedCut: Boolean
    get() = isDialogShowing
    set(value) {
        // Has no state of its own, so reads and writes go straight to the manager's
        // isDialogShowing.
        isDialogShowing = value
    }
