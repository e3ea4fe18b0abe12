package com.bumptech.glide

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryRepository
import app.factory2.ServiceFactory
import app.feature.SettingsProvider
import app.phone.AppServices
import app.providers.ServiceSupplier
import app.settings.SuspendMarker
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import com.google.android.material.resources.MaterialAttributes
import com.samsung.android.dialtacts.model.data.Mergeable
import decorator.Decorator
import dialer.FenmeVanConfig
import telecom.CmcModel

/**
 * R8-merged static holder. Only the members the start path needs are written so far.
 */
object c_2 {
    /**
     * Builds the TelephonyModel (AppServices.getImageCache / getTelephonyModel keep the one
     * instance): the TelephonyDataSource (app.factory2.ServiceFactory kind 1), the
     * TelecomDataSource (app.providers.ServiceSupplier kind 24), the clidigits preferences, the
     * setting model and the geo model (country ISO).
     */
    @JvmStatic
    fun m(): CallStateObserver = TelephonyModel(
        Decorator.decorate(ServiceFactory(1)) as FenmeVanConfig,
        Decorator.decorate(ServiceSupplier(24)) as CmcModel,
        CallHistoryRepository(),
        SettingsProvider.createSettingModel() as SuspendMarker,
        AppServices.shared.getGeoModel()
    )

    /**
     * The placeholder call log the call-log queries return when no row matches (all fields at
     * their defaults).
     */
    @JvmStatic
    fun G(): BaseCallLog = BaseCallLog()

    /** A short description of a view for the debug logs: class, identity and id name. */
    @JvmStatic
    fun P(view: View): String {
        val idName = if (view.id == View.NO_ID) "no-id" else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            view.id.toString()
        }
        return view.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(view)) + "(" + idName + ")"
    }

    /** True when the context's configuration is landscape (ProfileCardController hides the card). */
    @JvmStatic
    fun D(context: Context?): Boolean =
        context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Guava's checkNonnegative: the value itself, or IllegalArgumentException when negative. */
    @JvmStatic
    fun e(value: Int, name: String): Int {
        if (value < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $value")
        }
        return value
    }

    /** Guava's checkEntryNotNull: a map entry may have neither a null key nor a null value. */
    @JvmStatic
    fun d(key: Any?, value: Any?) {
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        }
        if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }

    /**
     * Collapses duplicates in place: an item that can merge a later one takes in its values
     * (primary flags, usage counts) and the later one is removed. Order is kept otherwise.
     */
    @JvmStatic
    fun f(list: MutableList<*>) {
        @Suppress("UNCHECKED_CAST")
        val items = list as MutableList<Any?>
        var i = 0
        while (i < items.size) {
            val first = items[i] as Mergeable?
            var j = i + 1
            while (j < items.size) {
                val second = items[j] as Mergeable?
                if (first != null && second != null && first.canMerge(second)) {
                    first.merge(second)
                    items.removeAt(j)
                } else {
                    j++
                }
            }
            i++
        }
    }

    /** Reads one parcelable back from the bytes a Parcel marshalled (a worker's result). */
    @JvmStatic
    fun T(bytes: ByteArray, creator: Parcelable.Creator<*>): Any? {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /**
     * The theme's value of [attr]; a theme without it is an error naming the component
     * ([name]) that needs it.
     */
    @JvmStatic
    fun M(context: Context, name: String?, attr: Int): TypedValue =
        MaterialAttributes.resolve(context, attr) ?: throw IllegalArgumentException(
            "$name requires a value for the ${context.resources.getResourceName(attr)} attribute to be set in your app theme."
        )

    /**
     * True for a list slot with no row behind it: null or the CallLogItem.EMPTY placeholder the
     * presenters hand out for an empty list. The adapters skip binding (and header or checked-state
     * work) for such slots.
     */
    @JvmStatic
    fun C(item: call.history.CallLogItem?): Boolean = item == null || item === call.history.CallLogItem.EMPTY
}
