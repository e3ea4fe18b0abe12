/*
 * Gathers the dialer's small static helpers: colour arithmetic over ARGB ints, sizing and building
 * hash maps and sets from pairs, choosing a keypad binder by layout type, building the account
 * icon drawable, and factory calls that wrap services in the decorator. The colour methods share
 * one channel formula, so withAlpha and compositeColor give the same blend. The map builders share
 * hashCapacity and putAllPairs. registerCallback and the two mutable fields form a small state
 * machine: mapsCreatorService must be set first, and pendingClientData carries the last
 * registration code forward so the next call can unregister it before registering again.
 */
package app.dialer.util

import android.os.Binder
import app.aidl.ISAService as AccountService
import app.aidl.ISAServiceProxy as AccountServiceProxy
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.LayerDrawable
import android.media.MediaMetadataRetriever
import android.os.DeadObjectException
import android.os.Parcel
import android.os.RemoteException
import com.samsung.android.dialer.R
import app.telecom.account.PhoneAccountWrapper as AppItem
import app.parcel4.StringFormatter as EnumOrdinals
import decorator.Decorator as Decorators
import app.factory2.ServiceFactory as Factory2ServiceFactory
import contract.ModelFactory as ContractModelFactory
import app.util5.ParcelUtils
import dialer.FenmeVanConfig
import app.contact.ContactEventListener
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.continuity.Marker
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.places.factory.PlacesComponent as ServiceClient
import app.places.factory.PlacesComponent as TypedServiceClient
import app.ui2.ContactPhotoUtils
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.NoSuchElementException
import app.dialer.keypad.DialpadKeypadSplitViewBinder as CompactKeypadBinder
import app.dialer.keypad.DialpadKeypadNormalVerticalBinder as DefaultKeypadBinder
import app.dialer.keypad.DialpadKeypadTabletVerticalBinder as DeltaKeypadBinder
import app.dialer.keypad.DialpadKeypadTabletVerticalBinder2 as DialpadKeypadTabletDeltaHorizontalBinder
import app.dialer.keypad.DialpadKeypadTabletDeltaVerticalBinder
import app.dialer.keypad.DialpadKeypadVerticalBinder as DialpadKeypadTabletSplitViewBinder
import app.dialer.keypad.DialpadKeypadSimpleBinder as ExtendedKeypadBinder
import app.dialer.keypad.DialpadKeypadBaseBinder as KeypadBinder
import app.dialer.keypad.DialpadKeypadHorizontalVariantBinder as StandardKeypadBinder
import app.dialer.keypad.DialpadKeypadFoldableVerticalBinder as WideKeypadBinder
import app.Logger2 as AppLog
import app.calllog9.DialpadUtils as ScreenUtils

object ColorUtils {
    /** Scratch XYZ array of isDarkColor, one per thread. */
    private val TEMP_ARRAY = ThreadLocal<DoubleArray>()

    /** One channel of a source-over composite (the same formula as androidx ColorUtils). */
    private fun compositeComponent(fgC: Int, fgA: Int, bgC: Int, bgA: Int, a: Int): Int =
        if (a == 0) 0 else ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF)

    /**
     * Registration code returned by the last successful registerCallback; empty means nothing is
     * registered and nothing needs unregistering.
     */
    @JvmField
    var pendingClientData: String = ""
    /**
     * Account service handle read by registerCallback, which must be able to cast it to
     * AccountServiceProxy; while it is null, registerCallback only logs.
     */
    @JvmField
    var mapsCreatorService: AccountService? = null

    /** A colour resource's value in the context's theme (the contact detail cards' corner and stroke colours). */
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)

    /**
     * Source-over blend of foreground onto background with integer maths. Example: opaque white
     * background and 0x80000000 foreground give alpha 255 - (127*0)/255 = 255 and red
     * (255*255*127)/(255*255) = 127, so 0xFF7F7F7F.
     */
    @JvmStatic
    fun compositeColor(background: Int, foreground: Int): Int {
        val alpha = Color.alpha(background)
        val alpha2 = Color.alpha(foreground)
        // Result alpha is one minus the product of both transparencies; it is zero only when both
        // inputs are fully transparent, and compositeComponent then returns 0 instead of dividing
        // by zero.
        val resultAlpha = 255 - (((255 - alpha2) * (255 - alpha)) / 255)
        val red = Color.red(background)
        return Color.argb(resultAlpha, compositeComponent(Color.red(foreground), alpha2, red, alpha, resultAlpha), compositeComponent(Color.green(foreground), alpha2, Color.green(background), alpha, resultAlpha), compositeComponent(Color.blue(foreground), alpha2, Color.blue(background), alpha, resultAlpha))
    }

    /**
     * Closes the retriever while keeping a pending error primary: with no pending error, a failure
     * from close() propagates; with one, the close failure is attached to it and swallowed here.
     */
    @JvmStatic
    fun closeRetriever(retriever: MediaMetadataRetriever, e: Throwable?) {
        if (e == null) {
            retriever.close()
        } else {
            try {
                retriever.close()
            } catch (closeError: Throwable) {
                CommonFunctions.addSuppressed(e, closeError)
            }
        }
    }

    /** The SIM information source (dialer.TelephonyDataSource), built by app.factory2.ServiceFactory kind 1. */
    @JvmStatic
    fun createRdFacade(): FenmeVanConfig = Decorators.decorate(Factory2ServiceFactory(1)) as FenmeVanConfig

    /**
     * The KISA spam report model (app.spam.GalsaLioModel, the carrier info holder), over the device
     * capability model and the telephony model, built by app.factory2.ServiceFactory kind 18.
     */
    @JvmStatic
    fun createCarrierInfoHolder(): app.spam.CarrierInfoHolder =
        Decorators.decorate(Factory2ServiceFactory(18)) as app.spam.CarrierInfoHolder

    /**
     * The CMC setting manager (the app's ContactEventListener of CMC state), over the CMC data
     * source (contract.ModelFactory kind 12) and the telecom data source.
     */
    @JvmStatic
    fun createLaFacade(): ContactEventListener =
        app.contacts.sync.CmcSetting(Decorators.decorate(ContractModelFactory(12)) as Marker, ParcelUtils.createTelecomDataSource())

    /** The call log service the sync and lookup models read calls through, built by the service dependency factory's kind 1. */
    @JvmStatic
    fun createCallRepository(): app.service.calllog.CallLogService =
        Decorators.decorate(app.di.service.ServiceDependencyFactory(1)) as app.service.calllog.CallLogService

    /** The profile data builder, built by app.di.factory.DependencyFactory kind 22. */
    @JvmStatic
    fun createProfileDataBuilder(): app.profile2.ProfileDataBuilder =
        Decorators.decorate(app.di.factory.DependencyFactory(22)) as app.profile2.ProfileDataBuilder

    /** The group source (contact groups), built by app.di.factory.DependencyFactory kind 6. */
    @JvmStatic
    fun createGroupModel(): app.group.data.GroupDataSource =
        Decorators.decorate(app.di.factory.DependencyFactory(6)) as app.group.data.GroupDataSource

    /** The settings repository (setting URIs and their observers), built by app.providers.ServiceSupplier kind 10. */
    @JvmStatic
    fun createSettingsRepository(): app.settings.SettingsRepository =
        Decorators.decorate(app.providers.ServiceSupplier(10)) as app.settings.SettingsRepository

    /** The contact list data source (AppServices' event bus / contact list model), built by glide d_2's u(). */
    @JvmStatic
    fun createContactListDataSource(): app.contactdata.ContactListDataSource = com.bumptech.glide.d_2.u()

    // Picks the keypad binder for the given layout type.
    @JvmStatic
    fun createKeypadBinder(i: Int, context: Context, compact: Boolean): KeypadBinder {
        // Only type 90 reads the compact flag; types 80 and 90 also check the screen size, and any
        // unlisted type falls to the default binder.
        return when (i) {
            12, 30 -> {
                StandardKeypadBinder(context, 2)
            }

            20, 150 -> {
                CompactKeypadBinder(context)
            }

            40 -> {
                StandardKeypadBinder(3, context, false)
            }

            50 -> {
                StandardKeypadBinder(1, context, false)
            }

            60 -> {
                StandardKeypadBinder(0, context, false)
            }

            80 -> {
                return if (ScreenUtils.isLargeScreen(context.getResources().getDisplayMetrics())) {
                    // Only this tablet binder gets its displayMetrics set before it is returned.
                    val binder: KeypadBinder = DialpadKeypadTabletDeltaVerticalBinder(context, 1)
                    binder.displayMetrics = context.getResources().getDisplayMetrics()
                    AppLog.info("DialpadKeypadTabletDeltaVerticalBinder", "DialpadKeypadTabletDeltaVerticalBinder")
                    binder
                } else {
                    DeltaKeypadBinder(context, 1)
                }
            }

            90 -> {
                return if (compact) {
                    CompactKeypadBinder(context)
                } else if (ScreenUtils.isLargeScreen(context.getResources().getDisplayMetrics())) {
                    val binder = DialpadKeypadTabletDeltaHorizontalBinder(context, 4)
                    AppLog.info("DialpadKeypadTabletDeltaHorizontalBinder", "DialpadKeypadTabletDeltaHorizontalBinder")
                    binder
                } else {
                    StandardKeypadBinder(context, 4)
                }
            }

            100 -> {
                val binder = DialpadKeypadTabletSplitViewBinder(context, 2)
                AppLog.info("DialpadKeypadTabletSplitViewBinder", "DialpadKeypadTabletSplitViewBinder")
                binder
            }

            110 -> {
                ExtendedKeypadBinder(3, context, false)
            }

            120, 130 -> {
                WideKeypadBinder(context)
            }

            140 -> {
                DeltaKeypadBinder(context, 0)
            }

            else -> {
                return DefaultKeypadBinder(context)
            }
        }
    }

    /**
     * Chooses client kind 1 when the ordinal lookup of serviceType yields 2, and kind 0 for any
     * other result.
     */
    @JvmStatic
    fun createServiceTypeFacade(serviceType: Int): ServiceClient {
        return if (EnumOrdinals.ordinalOf(serviceType) == 2) TypedServiceClient(1) else TypedServiceClient(0)
    }

    /**
     * Returns an immutable one-entry map of the first entry in iteration order; an empty map makes
     * next() throw NoSuchElementException.
     */
    @JvmStatic
    fun <K, V> firstEntryMap(map: LinkedHashMap<K, V>): Map<K, V> {
        val entry = map.entries.iterator().next()
        return Collections.singletonMap(entry.key, entry.value)
    }

    @JvmStatic
    fun getAccountIconDrawable(context: Context, item: AppItem, circular: Boolean): Drawable {
        // The original icon may be kept uncircled in two cases: when the label matches this string
        // resource, or when the item's package equals the given package name.
        val areEqual: Boolean = context.getString(R.string.recycler_touch_gesture_subtree_island_background) == item.label
        val areEqual2: Boolean = "com.google.android.apps.tachyon" == item.packageName
        val keepIfLoaded = !circular && (areEqual2 || areEqual)
        // The original icon is only kept when it was loaded from the item itself.
        var keepOriginal = false
        val b: Icon? = item.icon
        var loadDrawable: Drawable
        if (b != null) {
            // The !! makes a null from loadDrawable fail with a NullPointerException instead of
            // falling back.
            loadDrawable = b.loadDrawable(context)!!
            // keepOriginal can only become true here, so the fallback resource icon always goes
            // through the bitmap processing below.
            keepOriginal = keepIfLoaded
        } else {
            loadDrawable = Icon.createWithResource(context, R.drawable.textreader_tts_tomute_color).loadDrawable(context)!!
        }
        if (!keepOriginal) {
            val bitmap = BitmapUtils.toBitmap(loadDrawable)
            // Circular output clips the bitmap to a circle; otherwise every opaque pixel is
            // painted white (-0x1 is 0xFFFFFFFF) with the icon's alpha kept.
            val bitmapDrawable: Drawable = if (circular) {
                val rounded = RoundedBitmap(context.getResources(), bitmap)
                rounded.makeCircular()
                rounded
            } else {
                BitmapDrawable(context.getResources(), BitmapUtils.recolor(bitmap, -0x1))
            }
            if (circular) {
                val drawable = context.getDrawable(R.drawable.experiment_illust_basket_dot_08_large)
                // LayerDrawable draws its array in order, so the overlay drawable sits on top of
                // the icon bitmap.
                return LayerDrawable(arrayOf<Drawable?>(bitmapDrawable, drawable))
            }
            val drawable2 = context.getDrawable(R.drawable.ignore_spell_list_bg)
            return LayerDrawable(arrayOf<Drawable?>(bitmapDrawable, drawable2))
        }
        return loadDrawable
    }

    /**
     * Separates a key mapped to null from an absent key: for {a=null}, key a returns null, while
     * key b throws NoSuchElementException.
     */
    @JvmStatic
    fun getValueOrThrow(map: Map<Any?, Any?>, key: Comparable<*>?): Any? {
        val value = map[key]
        if (value == null && !map.containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        }
        return value
    }

    /**
     * HashMap capacity for i entries at load factor 0.75. 3 gives (int)(3/0.75 + 1) = 5 and 12
     * gives 17; below 3 it is i+1, from 2^30 up it is Int.MAX_VALUE, and a negative i is returned
     * unchanged.
     */
    @JvmStatic
    fun hashCapacity(i: Int): Int {
        return if (i < 0) {
            i
        } else if (i < 3) {
            i + 1
        } else if (i >= 1073741824) {
            Integer.MAX_VALUE
        } else {
            (i.toFloat() / 0.75f + 1.0f).toInt()
        }
    }

    /**
     * Keys repeated in pairs keep the value of the last pair.
     */
    @JvmStatic
    fun <K, V> hashMapOfPairs(vararg pairs: Pair<K, V>): HashMap<K, V> {
        val hashMap = HashMap<K, V>(hashCapacity(pairs.size))
        putAllPairs(hashMap, pairs)
        return hashMap
    }

    // Converts to CIE XYZ and checks whether the relative luminance is above one half.
    @JvmStatic
    fun isDarkColor(color: Int): Boolean {
        // Color 0 returns false at once. For any other colour the alpha byte is ignored and only
        // the RGB channels are read.
        return if (color == 0) {
            false
        } else {
            // Reuses one three-slot array per thread, so concurrent callers never share scratch
            // space and a thread allocates it only once.
            val tempArray = TEMP_ARRAY
            var xyz: DoubleArray? = tempArray.get()
            if (xyz == null) {
                val created = DoubleArray(3)
                xyz = created
                tempArray.set(created)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            if (xyz.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            } else {
                var gLinear: Double
                var bLinear: Double
                var rLinear: Double
                rLinear = red / 255.0
                // sRGB to linear: channels below 0.04045 are divided by 12.92, and the rest use
                // the 2.4 power curve.
                rLinear = if (rLinear < 0.04045) rLinear / 12.92 else Math.pow((rLinear + 0.055) / 1.055, 2.4)
                gLinear = green / 255.0
                gLinear = if (gLinear < 0.04045) gLinear / 12.92 else Math.pow((gLinear + 0.055) / 1.055, 2.4)
                bLinear = blue / 255.0
                bLinear = if (bLinear < 0.04045) bLinear / 12.92 else Math.pow((bLinear + 0.055) / 1.055, 2.4)
                xyz[0] = (0.4124 * rLinear + gLinear * 0.3576 + bLinear * 0.1805) * 100.0
                // Relative luminance Y with weights 0.2126, 0.7152 and 0.0722 on the linear
                // channels, scaled to 0..100.
                val d7 = (rLinear * 0.2126 + gLinear * 0.7152 + bLinear * 0.0722) * 100.0
                xyz[1] = d7
                xyz[2] = (rLinear * 0.0193 + gLinear * 0.1192 + bLinear * 0.9505) * 100.0
                // Mid-grey 128 linearises to about 0.216 per channel, so Y is about 21.6 and the
                // result is false; only colours with Y above 50 return true.
                if (d7 / 100.0 > 0.5) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * An empty input gives the shared read-only empty map. Otherwise the result is a LinkedHashMap
     * in pair order, where a repeated key keeps its first position and takes the last value.
     */
    @JvmStatic
    fun <K, V> mapOfPairs(vararg pairs: Pair<K, V>): Map<K, V> {
        return if (pairs.size > 0) {
            val linkedHashMap = LinkedHashMap<K, V>(hashCapacity(pairs.size))
            putAllPairs(linkedHashMap, pairs)
            linkedHashMap
        } else {
            emptyMap<K, V>()
        }
    }

    @JvmStatic
    fun <T> newHashSet(): HashSet<T> {
        return HashSet()
    }

    /**
     * Sizes the set with mapCapacity so i elements fit without rehashing; for example, 12 gives
     * capacity 17.
     */
    @JvmStatic
    fun <T> newHashSetOfSize(i: Int): HashSet<T> {
        return HashSet(mapCapacity(i))
    }

    /**
     * Needs an accessible no-argument constructor. The two reflection failures become
     * IllegalStateException naming the class, and with an empty name the message is just the
     * prefix.
     */
    @JvmStatic
    fun newInstanceOf(clazz: Class<*>): Any {
        try {
            return clazz.newInstance()
        } catch (e: InstantiationException) {
            val name = clazz.name
            throw IllegalStateException(if (name.length != 0) "Unable to instantiate the dynamic class " + name else "Unable to instantiate the dynamic class ")
        } catch (e2: IllegalAccessException) {
            val name2 = clazz.name
            throw IllegalStateException(if (name2.length != 0) "Unable to call the default constructor of " + name2 else "Unable to call the default constructor of ")
        }
    }

    /**
     * Accepts any HashMap, including the LinkedHashMap that mapOfPairs passes, and overwrites
     * values on repeated keys.
     */
    @JvmStatic
    fun <K, V> putAllPairs(hashMap: HashMap<K, V>, pairs: Array<out Pair<K, V>>) {
        for (pair in pairs) {
            hashMap[pair.first] = pair.second
        }
    }

    /**
     * Iterates in list order, so a later pair with the same key replaces the value but not the
     * key's position.
     */
    @JvmStatic
    fun <K, V> putAllPairsFromList(list: ArrayList<Pair<K, V>>, linkedHashMap: LinkedHashMap<K, V>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next()
            linkedHashMap[pair.first] = pair.second
        }
    }

    /**
     * Replaces any earlier registration: it unregisters the stored code, sends transaction 1 with
     * the callback binder, and stores the returned code for the next call.
     */
    @JvmStatic
    @Throws(RemoteException::class)
    fun registerCallback(callback: Binder, clientId: String, packageName: String) {
        if (mapsCreatorService == null) {
            AppLog.error("SAService", "registerCallback is failed because service is null")
            return
        }
        // A DeadObjectException during unregister is only logged and leaves the old code in place
        // until the assignment at the end overwrites it; any other RemoteException propagates.
        if (!pendingClientData.isEmpty()) {
            try {
                val serviceHandle = mapsCreatorService
                if (serviceHandle != null) {
                    (serviceHandle as AccountServiceProxy).unregisterCallback(pendingClientData)
                }
                pendingClientData = ""
            } catch (e: DeadObjectException) {
                AppLog.error("SAService", "DeadObjectException occurred")
                e.printStackTrace()
            }
        }
        val service = mapsCreatorService
        var registrationCode: String? = null
        if (service != null) {
            val proxy = service as AccountServiceProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // Transaction 1 of the account service: register the callback.
                data.writeInterfaceToken("com.msc.sa.aidl.ISAService")
                data.writeString(clientId)
                data.writeString(clientId)
                data.writeString(packageName)
                data.writeStrongBinder(callback)
                proxy.remote.transact(1, data, reply, 0)
                // readException rethrows an exception reported by the remote side, so a failed
                // call skips the final assignment and pendingClientData keeps its earlier value.
                reply.readException()
                registrationCode = reply.readString()
            } finally {
                // The finally block returns both parcels to the pool even when transact or
                // readException throws.
                reply.recycle()
                data.recycle()
            }
        }
        // A null reply string is stored as empty, so the next call will not try to unregister.
        pendingClientData = registrationCode ?: ""
    }

    /**
     * Rethrows only VirtualMachineError, ThreadDeath and LinkageError. Any other throwable, or
     * null, returns normally for the caller to handle.
     */
    @JvmStatic
    fun rethrowFatal(error: Throwable?) {
        if (error is VirtualMachineError) {
            throw error
        }
        if (error is ThreadDeath) {
            throw error
        }
        if (error is LinkageError) {
            throw error
        }
    }

    /**
     * The result is immutable, unlike the LinkedHashMap that toOrderedMap returns for larger
     * lists.
     */
    @JvmStatic
    fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> {
        return Collections.singletonMap(pair.first, pair.second)
    }

    /**
     * Copies into a new mutable map that keeps the source's iteration order.
     */
    @JvmStatic
    fun <K, V> toLinkedHashMap(map: Map<K, V>): LinkedHashMap<K, V> {
        return LinkedHashMap(map)
    }

    /**
     * Mutability of the result depends on size: an empty list gives the read-only empty map, a
     * single pair gives an immutable singleton map, and larger lists give an ordered
     * LinkedHashMap.
     */
    @JvmStatic
    fun <K, V> toOrderedMap(list: ArrayList<Pair<K, V>>): Map<K, V> {
        val mapOf: Map<K, V>
        if (list.isEmpty()) {
            mapOf = emptyMap<K, V>()
        } else if (list.size == 1) {
            mapOf = singletonMapOf(list.get(0))
        } else {
            val linkedHashMap = LinkedHashMap<K, V>(hashCapacity(list.size))
            putAllPairsFromList(list, linkedHashMap)
            mapOf = linkedHashMap
        }
        return mapOf
    }

    /**
     * Scales the colour's own alpha by f before compositing; for example, f = 0.5 on an opaque
     * colour gives round(127.5) = 128.
     */
    @JvmStatic
    fun withAlpha(background: Int, f: Float, color: Int): Int {
        val colorWithMultipliedAlpha: Int = androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * f))
        return compositeColor(background, colorWithMultipliedAlpha)
    }
}

/** The account icon's round form: AndroidX's rounded bitmap drawable over the icon bitmap. */
private fun RoundedBitmap(res: android.content.res.Resources, bitmap: android.graphics.Bitmap?): RoundedBitmapDrawable =
    RoundedBitmapDrawableFactory.create(res, bitmap)

private fun RoundedBitmapDrawable.makeCircular() {
    // Sets the drawable to paint its bitmap clipped to a circle instead of a rectangle.
    isCircular = true
}

/** Bitmap steps of the account icon: the drawable's bitmap, and the bitmap painted in one colour. */
private object BitmapUtils {
    /**
     * Used by getAccountIconDrawable to turn the loaded icon into a bitmap before rounding or
     * recolouring.
     */
    fun toBitmap(drawable: Drawable): android.graphics.Bitmap = ContactPhotoUtils.toBitmap(drawable)

    /** A copy of [bitmap] whose opaque pixels take [color] (the shape keeps its alpha). */
    fun recolor(bitmap: android.graphics.Bitmap, color: Int): android.graphics.Bitmap {
        // Draws into a new ARGB_8888 bitmap of the same size, leaving the source bitmap unchanged.
        val out = android.graphics.Bitmap.createBitmap(bitmap.width, bitmap.height, android.graphics.Bitmap.Config.ARGB_8888)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
        // SRC_IN takes the filter colour and keeps each pixel's alpha, so transparent areas stay
        // transparent.
        paint.colorFilter = android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
        android.graphics.Canvas(out).drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }
}

/** Capacity of a hash set that holds i elements without rehashing (load factor 0.75), as Guava sizes it. */
private fun mapCapacity(i: Int): Int = when {
    // Unlike hashCapacity, negative sizes also take i+1 here, so -1 gives 0, while a value below
    // -1 gives a negative capacity that the HashSet constructor rejects.
    i < 3 -> i + 1
    i < (1 shl 30) -> ((i / 0.75f) + 1.0f).toInt()
    else -> Int.MAX_VALUE
}

/** closeRetriever attaches a close() failure to the pending error. */
private object CommonFunctions {
    /**
     * Throwable.addSuppressed throws IllegalArgumentException if both arguments are the same
     * object.
     */
    fun addSuppressed(e: Throwable, suppressed: Throwable) = e.addSuppressed(suppressed)
}
