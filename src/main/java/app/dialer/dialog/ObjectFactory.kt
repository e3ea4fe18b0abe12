/*
 * Supplies values on demand: ObjectFactory(type) is a () -> Any? whose invoke builds or reads the
 * value for that type. SpamFilterTipController, for example, hands one to
 * DataUsageUtils.createLazy. Constructor-backed types (managers, atomics, CompositeDisposable,
 * Gson) yield a fresh object on every call. Other types read current state (resources, sales code,
 * clock setting, device model) at the moment invoke runs. Unlisted types throw
 * IllegalArgumentException, and the secondary constructor maps to type 15.
 */
package app.dialer.dialog

import app.factory3.CommonUtils
import android.text.format.DateFormat
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.IntegerTypeAdapter
import com.samsung.android.dialtacts.model.data.NullableStringAdapter
import com.samsung.android.dialtacts.model.data.StringTypeAdapter
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import factory.CallLogHelperFactory
import app.phone.AppServices as PhoneCommonModelSet
import app.common.util.DataUsageUtils
import app.contactlist2.ContactListDataManager
import decorator.Decorator
import app.calllog7.CallLogGroupModel as CallDateFormatter
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.belvero.ContactSearchDataManager
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.variation.CarrierIds
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import telephony.satellite.NonTerrestrialModelFactory

class ObjectFactory(val type: Int) : () -> Any? {
    /**
     * Returns Any?, so each caller has to cast the result to the type it expects.
     */
    override fun invoke(): Any? {
        when (type) {
            // Type 0 (built only by SpamFilterTipController, which only side files construct), type 21 and the default
            // branch (built by nothing) stand in ObjectFactoryLegacyKinds.kt.
            1 -> {
                return ContactListDataManager()
            }
            2 -> {
                return ContactSearchDataManager()
            }
            3 -> {
                // The value is a new AtomicBoolean starting at false, just like types 8–14. Each
                // call yields a separate instance, so state is shared only if the caller keeps the
                // result.
                val wrapperTypeAdapterFactory = AtomicBoolean(false)
                return wrapperTypeAdapterFactory
            }
            4 -> {
                val reflectionAccessFilter = AtomicBoolean(false)
                return reflectionAccessFilter
            }
            5 -> {
                val anyTypeAdapterFactory = AtomicBoolean(false)
                return anyTypeAdapterFactory
            }
            6 -> {
                // Starts at -1, unlike type 7, which starts at 0.
                return AtomicInteger(-1)
            }
            7 -> {
                return AtomicInteger(0)
            }
            8 -> {
                return AtomicBoolean(false)
            }
            9 -> {
                return AtomicBoolean(false)
            }
            10 -> {
                return AtomicBoolean(false)
            }
            11 -> {
                return AtomicBoolean(false)
            }
            12 -> {
                return AtomicBoolean(false)
            }
            13 -> {
                return AtomicBoolean(false)
            }
            14 -> {
                return AtomicBoolean(false)
            }
            15 -> {
                // Type 15 is the type the RoomDatabase constructor selects, and it yields Unit.
                return Unit
            }
            16 -> {
                return true
            }
            17 -> {
                // Resolves the dimension in pixels through the app context's resources.
                return Logger2.getAppContext().resources.getDimensionPixelSize(R.dimen.left_right_pane_min_width)
            }
            18 -> {
                // Reads the country ISO from the object CommonUtils.createDecoratedFs returns.
                return CommonUtils.createDecoratedFs().getCountryIso()
            }
            19 -> {
                val appContext = Logger2.getAppContext()
                // The 24-hour setting is read at the time of the call, so a caller that stores the
                // result keeps the setting as it was then.
                return DateFormat.is24HourFormat(appContext)
            }
            20 -> {
                return DeviceSpec.isDesktopModel()
            }
            22 -> {
                var matches = false
                // A null sales code leaves matches false.
                val str = CscFeatureUtil.getSalesCode()
                if (str != null) {
                    // Locale.ROOT keeps the uppercasing independent of the device locale. Example:
                    // "tgy" becomes "TGY", which matches, so the result is true.
                    val upperCode = str.uppercase(Locale.ROOT)
                    if ("CHM" == upperCode || "CHU" == upperCode || "CHC" == upperCode || "CHN" == upperCode ||
                        "BNZ" == upperCode || "CBK" == upperCode || "TGY" == upperCode || "STN" == upperCode ||
                        "BRI" == upperCode
                    ) {
                        matches = true
                    }
                }
                return matches
            }
            23 -> {
                // Returns null whenever isOpStyle2 is false, so callers must handle null.
                if (CscFeatureUtil.isOpStyle2()) {
                    return NonTerrestrialModelFactory.create()
                }
                return null
            }
            24 -> {
                return CompositeDisposable()
            }
            25 -> {
                // create() forwards to getInstance(), so unlike most types this returns a shared
                // instance instead of a new one.
                return CallDateFormatter.create()
            }
            26 -> {
                // Passes the region carrier ID, the app context, a newly built PhoneCommonModelSet
                // and false.
                return CallLogHelperFactory.createFeatureHandler(CarrierIds.getRegionCarrierId(), Logger2.getAppContext(), PhoneCommonModelSet(), false)
            }
            27 -> {
                val builder = GsonBuilder()
                // Registering an adapter for String replaces Gson's built-in String handling.
                builder.registerTypeAdapter(String::class.java, NullableStringAdapter())
                return builder.create()
            }
            28 -> {
                val builder = GsonBuilder()
                builder.registerTypeAdapter(String::class.java, StringTypeAdapter())
                val integerTypeAdapter = IntegerTypeAdapter()
                // In Kotlin, Int::class.java is the primitive int class, so this registration
                // matches int-typed fields.
                builder.registerTypeAdapter(Int::class.java, integerTypeAdapter)
                return builder.create()
            }
            else -> throw IllegalArgumentException("ObjectFactory type $type is not built here")
        }
    }

    /**
     * The database argument is discarded, and the factory behaves as type 15.
     */
    constructor(database: androidx.room.RoomDatabase) : this(15)
}

/**
 * Type 25 is the shared call-log model (StartupTaskRunnable reads SharedRegistry's lazy of it as a CallLogGroupModel;
 * PhoneCommonModelSet builds its call-log model through the same "CallDateFormatter" factory). A guess.
 */
private fun CallDateFormatter.Companion.create(): CallDateFormatter = CallDateFormatter.getInstance()
