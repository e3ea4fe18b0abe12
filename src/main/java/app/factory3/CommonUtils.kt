package app.factory3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import app.Logger2
import app.providers.ServiceSupplier
import app.places.factory.ServiceSupplier as PlacesServiceSupplier
import app.factory2.ServiceFactory
import app.cache.CallLogCache
import app.geomodel.CountryCodeResolver
import app.device2.DeviceCapabilityApi
import dialer.FenmeVanConfig
import app.sim2.FeatureProvider
import decorator.Decorator
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.exceptions.Exceptions
import parcelio.ParcelWriter
import action.helper.IntentLauncher
import actionfactory.ActionHandlerFactory
import actions.CarrierCallFilter
import actions.IntentHandler
import actions.ListActionHelper
import actions.ListActionHelperCommon
import app.phone.AppServices

/**
 * Shared helpers for messages, logging, scheduling and enum names. Members are static for Java
 * callers.
 */
object CommonUtils {

/** The display model, built by app.bootstrap.ServiceFactory kind 23 (as AppComponents' display model is). */
@JvmStatic
fun createDisplayModel(): display.DisplayModel =
    Decorator.decorate(app.bootstrap.ServiceFactory(23)) as display.DisplayModel

/** The phone number model on the application's resolver. */
@JvmStatic
fun createPhoneNumberModel(): app.model.phonenumber.PhoneNumberModel =
    app.model.phonenumber.PhoneNumberModel(app.Logger2.getContext().contentResolver)

/** The SIM info model (app.sim.model.SimInfoModel), built by app.factory.ServiceFactory's kind 6. */
@JvmStatic
fun createSimInfoModel(): app.sim.model.SimInfoModel =
    Decorator.decorate(app.factory.ServiceFactory(6)) as app.sim.model.SimInfoModel

/** The SIM model (app.sim2.SimModel), built by the providers supplier's kind 20. */
@JvmStatic
fun createFeatureProvider(): FeatureProvider = Decorator.decorate(ServiceSupplier(20)) as FeatureProvider

/**
 * The geo model (country ISO from network, SIM or locale): the telephony data source of
 * app.factory2.ServiceFactory kind 1 and the call log cache of its kind 21.
 */
@JvmStatic
fun createDecoratedFs(): CountryCodeResolver = CountryCodeResolver(
    Decorator.decorate(ServiceFactory(1)) as FenmeVanConfig,
    Decorator.decorate(ServiceFactory(21)) as CallLogCache
)

/** The device capability model (app.device2.DeviceCapabilityModel), built by the places supplier's kind 23. */
@JvmStatic
fun createDeviceCapabilityApi(): DeviceCapabilityApi = Decorator.decorate(PlacesServiceSupplier(23)) as DeviceCapabilityApi

/** The SIM contact limits (SIM contact model and capacity policy), built by the providers supplier's kind 26. */
@JvmStatic
fun createSimContactLimits(): app.sim3.SimContactLimits = Decorator.decorate(ServiceSupplier(26)) as app.sim3.SimContactLimits

/** The call log data source (app.calllog3.CallLogDataSource), built by app.di.factory.DependencyFactory kind 1. */
@JvmStatic
fun createDecoratedIbService(): app.calllog3.CallLogDataSource =
    Decorator.decorate(app.di.factory.DependencyFactory(1)) as app.calllog3.CallLogDataSource

/** The SIM state provider: the SIM model of the providers supplier's kind 20 (as createFeatureProvider). */
@JvmStatic
fun createDecoratedPeService(): FeatureProvider = createFeatureProvider()

/** The carrier feature model, built by app.factory2.ServiceFactory kind 7 (as AppServices.getLogStore()). */
@JvmStatic
fun createDecoratedTaService(): app.carrier2.CarrierFeatureProvider =
    Decorator.decorate(ServiceFactory(7)) as app.carrier2.CarrierFeatureProvider

/**
 * The RTT model, built as AppServices builds its own: on the setting model, the theme provider,
 * the SIM model and the carrier feature model.
 */
@JvmStatic
fun createRttModel(): app.rtt.RttModelContract = app.rtt.RttModel(
    app.feature.SettingsProvider.createSettingModel(),
    app.peldevan.widget.ThemeProviderFactory.getThemeProvider(),
    createFeatureProvider(),
    createDecoratedTaService()
)

@JvmStatic
fun concatThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

@JvmStatic
fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

@JvmStatic
fun concatTwo(first: String, second: String): String {
    return first + second
}

@JvmStatic
fun <T : Any> subscribeOnScheduler(scheduler: Schedulers, task: Single<T>): Single<T> {
    return task.subscribeOn(Schedulers.io())
}

@JvmStatic
fun getStringResource(context: Context, id: Int, message: String): String {
    return context.resources.getString(id)
}

/**
 * Appends to the caller's builder, so it is changed in place; the returned string also holds
 * whatever the builder contained before.
 */
@JvmStatic
fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

/**
 * The number goes between third and fourth; a builder is returned so callers can keep appending.
 */
@JvmStatic
fun appendWithInt(number: Int, first: String, second: String, third: String, fourth: String): StringBuilder {
    return StringBuilder(first)
        .append(second)
        .append(third)
        .append(number)
        .append(fourth)
}

@JvmStatic
fun <T : Any> observeOnScheduler(scheduler: Schedulers, observable: Observable<T>): Observable<T> {
    // Callers chain observeOn(mainThread) after this, so the source runs on the io scheduler.
    return observable.subscribeOn(Schedulers.io())
}

/**
 * Message order is prefix, index, middle, flag: "a", 3, "b", true logs "a3btrue".
 */
@JvmStatic
fun logIndexedDebug(index: Int, prefix: String, middle: String, tag: String, flag: Boolean) {
    Logger2.debug(tag, StringBuilder(prefix).append(index).append(middle).append(flag).toString())
}

@JvmStatic
fun logError(prefix: String, tag: String, throwable: Throwable?) {
    Logger2.error(tag, StringBuilder(prefix).append(throwable).toString())
}

/**
 * The passed builder is mutated: the flag stays appended after the call.
 */
@JvmStatic
fun logWithFlag(builder: StringBuilder, flag: Boolean, tag: String) {
    builder.append(flag)
    Logger2.debug(tag, builder.toString())
}

/**
 * Logs before checking; the result depends only on text and is true when it is empty.
 */
@JvmStatic
fun logAndCheckEmpty(prefix: String, middle: String?, tag: String, text: String?): Boolean {
    Logger2.debug(tag, StringBuilder(prefix).append(middle).toString())
    return TextUtils.isEmpty(text)
}



@JvmStatic
fun joinThree(first: String, second: String, third: String): String {
    return first + second + third
}

/**
 * Values 1 to 5 map in order; any other value, including 0, yields the four-letter text "null",
 * never a null reference.
 */
@JvmStatic
fun dataSourceToString(value: Int): String {
    return when (value) {
        1 -> "LOCAL"
        2 -> "REMOTE"
        3 -> "DATA_DISK_CACHE"
        4 -> "RESOURCE_DISK_CACHE"
        5 -> "MEMORY_CACHE"
        else -> "null"
    }
}

/**
 * Same 1-based mapping; outside 1..4 the text "null" is returned.
 */
@JvmStatic
fun kindToString(value: Int): String {
    return when (value) {
        1 -> "DECLARATION"
        2 -> "FAKE_OVERRIDE"
        3 -> "DELEGATION"
        4 -> "SYNTHESIZED"
        else -> "null"
    }
}

/**
 * Values 1..6 follow stage order; anything else gives the text "null".
 */
@JvmStatic
fun stageToString(value: Int): String {
    return when (value) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}

/**
 * Outside 1..3 the text "null" is returned.
 */
@JvmStatic
fun supportStateToString(value: Int): String {
    return when (value) {
        1 -> "NOT_CHECKED"
        2 -> "SUPPORT"
        3 -> "NOT_SUPPORT"
        else -> "null"
    }
}

/**
 * Values 1..10 map in order; any other value gives the text "null".
 */
@JvmStatic
fun jsonTokenToString(value: Int): String {
    return when (value) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }
}

    // ---- context and resources ------------------------------------------------------------------

    @JvmStatic
    fun getContext(): Context = Logger2.getContext()

    @JvmStatic
    fun getAppContext(): Context = Logger2.getContext()

    @JvmStatic
    fun getApplicationContext(): Context = Logger2.getContext()

    @JvmStatic
    fun packageName(): String = Logger2.getContext().packageName

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** The message text is the null-check note of the call site; the string itself is returned. */
    @JvmStatic
    fun getCheckedString(context: Context, resId: Int, message: String): String = context.getString(resId)

    @JvmStatic
    fun getCheckedString(resId: Int, message: String): String = Logger2.getContext().getString(resId)

    @JvmStatic
    fun getString(resId: Int, message: String): String = Logger2.getContext().getString(resId)

    @JvmStatic
    fun getDimensionPixelSize2(context: Context, resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = context.getDrawable(resId)

    /** A large screen: the smallest width is at least 600dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** Label resource of a phone number type (home, mobile, work, ...). */
    @JvmStatic
    fun getPhoneTypeLabel(type: Int): Int = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type)

    /** Label resource of an email type (home, work, other, mobile). */
    @JvmStatic
    fun getEmailTypeLabel(type: Int): Int = ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type)

    @JvmStatic
    fun describeView(view: View): String = view.toString()

    // ---- text ----------------------------------------------------------------------------------

    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    @JvmStatic
    fun equalsNullSafe(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun prependNationalCode(nationalCode: String?, number: String?): String = nationalCode + number

    /** first + number + second. */
    @JvmStatic
    fun buildMessage(first: String, number: Int, second: String): StringBuilder =
        StringBuilder(first).append(number).append(second)

    /** first + second + third + number + fourth, open for more appends. */
    @JvmStatic
    fun buildIndexedMessage(number: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(number).append(fourth)

    @JvmStatic
    fun builderOf(number: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder =
        buildIndexedMessage(number, first, second, third, fourth)

    /** Empty check with a log line first, like logAndCheckEmpty. */
    @JvmStatic
    fun isEmptyWithLog(prefix: String, middle: String?, tag: String, text: String?): Boolean {
        Logger2.debug(tag, StringBuilder(prefix).append(middle).toString())
        return TextUtils.isEmpty(text)
    }

    // ---- logging -------------------------------------------------------------------------------

    @JvmStatic
    fun logI(tag: String, message: String) = Logger2.info(tag, message)

    @JvmStatic
    fun logD(tag: String, message: String) = Logger2.debug(tag, message)

    @JvmStatic
    fun logE(tag: String, message: String) = Logger2.error(tag, message)

    @JvmStatic
    fun logW(tag: String, message: String) = Logger2.warn(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) = Logger2.info(tag, message)

    @JvmStatic
    fun debug(tag: String, message: String) = Logger2.debug(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = Logger2.warn(tag, message)

    /** The flag is appended to the message text. */
    @JvmStatic
    fun logWithFlag(message: String, flag: Boolean, tag: String) {
        Logger2.debug(tag, message + flag)
    }

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, flag: Boolean, tag: String) {
        builder.append(flag)
        Logger2.debug(tag, builder.toString())
    }

    @JvmStatic
    fun logCount(count: Int, message: String, tag: String) {
        Logger2.debug(tag, message + count)
    }

    @JvmStatic
    fun logWithInt(value: Int, message: String, tag: String) {
        Logger2.debug(tag, message + value)
    }

    /** first + count + second + flag. */
    @JvmStatic
    fun logCountWithFlag(count: Int, first: String, second: String, tag: String, flag: Boolean) {
        Logger2.debug(tag, StringBuilder(first).append(count).append(second).append(flag).toString())
    }

    @JvmStatic
    fun logSearch(count: Int, first: String, second: String, tag: String, flag: Boolean) {
        logCountWithFlag(count, first, second, tag, flag)
    }

    @JvmStatic
    fun logThrowable(prefix: String, tag: String, throwable: Throwable?) {
        Logger2.error(tag, StringBuilder(prefix).append(throwable).toString())
    }

    @JvmStatic
    fun logFailure(prefix: String, tag: String, throwable: Throwable?) {
        Logger2.error(tag, StringBuilder(prefix).append(throwable).toString())
    }

    /** Rethrows errors that must not be swallowed (virtual machine errors, thread death, linkage errors). */
    @JvmStatic
    fun throwIfFatal(throwable: Throwable) {
        Exceptions.throwIfFatal(throwable)
    }

    // ---- safe parcel layout, written by ParcelWriter --------------------------------------------

    @JvmStatic
    fun beginObjectHeader(parcel: Parcel, id: Int): Int = ParcelWriter.beginObjectHeader(parcel, id)

    @JvmStatic
    fun finishObjectHeader(parcel: Parcel, start: Int) {
        ParcelWriter.finishObjectHeader(parcel, start)
    }

    @JvmStatic
    fun writeSizeHeader(parcel: Parcel, id: Int, size: Int) {
        ParcelWriter.writeHeader(parcel, id, size)
    }

    @JvmStatic
    fun writeStringField(parcel: Parcel, id: Int, value: String?) {
        ParcelWriter.writeString(parcel, id, value)
    }

    @JvmStatic
    fun writeParcelableField(parcel: Parcel, id: Int, value: Parcelable?, flags: Int) {
        ParcelWriter.writeParcelable(parcel, id, value, flags)
    }

    /**
     * The list rows' action helper for the op-style code (CarrierIds.getRegionCarrierId()): the
     * rows' actions go to the dialer's action helper ActionHandlerFactory builds for the same code,
     * and the intents it builds to [launcher]. USA (10-14) gets the voicemail button variant, CHN
     * (30-32) the satellite call variant, Canada (62, 65) skips capability updates on its IMS
     * operators; every other code gets the common helper.
     */
    @JvmStatic
    fun createActionHelper(carrierId: Int, context: Context, modelSet: AppServices, launcher: IntentLauncher): ListActionHelperCommon {
        val actionHelper = ActionHandlerFactory.create(carrierId, context, modelSet, launcher)
        return when (carrierId) {
            10, 11, 12, 13, 14 -> ListActionHelper(context, actionHelper, modelSet, 1)
            30, 31, 32 -> ListActionHelper(context, actionHelper, modelSet, 0)
            62, 65 -> CarrierCallFilter(context, actionHelper, modelSet)
            else -> ListActionHelperCommon(context, actionHelper, modelSet)
        }
    }

    /** The same, for callers that take the built intents as an IntentHandler. */
    @JvmStatic
    fun createActionHelper(carrierId: Int, context: Context, modelSet: AppServices, handler: IntentHandler): ListActionHelperCommon =
        createActionHelper(carrierId, context, modelSet, IntentLauncher { intent -> handler.handleIntent(intent) })
}
