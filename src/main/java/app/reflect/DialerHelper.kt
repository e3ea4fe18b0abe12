/*
 * Gathers static helpers for the dialer and contacts screens in one companion object, while
 * subclasses supply six place-related data sources. Package info and version name are cached in
 * companion fields: getVersionName reads through getPackageInfo and keeps the result for later
 * calls. callInterceptList is shared state: registerCallIntercept appends parsed entries and
 * findCallInterceptIntent searches them, so the list must be assigned before either runs. The spam
 * checks combine a smart-call entry, a STIR/SHAKEN result and the caller presentation. toJavaType,
 * buildClassType and toTypeArgument call one another recursively to turn a Kotlin KType into a
 * java.lang.reflect.Type.
 */
package app.reflect

import android.content.Context
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmPackagePartSource
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinarySourceElement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.TextView
import app.data.PhoneLookupModel
import app.di.factory.DependencyFactory as CacheFactory
import app.calldata.VerifyResult
import app.calllog4.CallLogViewItem
import app.calllog4.DisplayNameFunction
import app.Logger2
import app.common.StatisticLogger
import contact.action.ViewItemFactory as DetailActionProvider
import contact.action.EmailActionProvider
import contact.action.NicknameActionProvider
import contact.action.PhoneNumberViewItemFactory
import accounttype.model.AccountTypeModel as AccountId
import app.contacts.accounts.BaseMarker
import app.contacts.detail.ContactDetail
import app.calls.ui.ContactListItemStrategy
import app.contacts.list.ContactListFilterModel
import app.contacts.list.ModelSupplier
import app.contacts.strategy.CompactItemBinder
import app.contacts.strategy.ContactListExpandStrategy
import app.contacts.strategy.ContactListNormalItemStrategy
import app.contacts.strategy.ContactListVariantStrategy
import app.contacts.strategy.CoverScreenPickerStrategy
import app.contacts.strategy.GroupDetailStrategy
import app.contacts.strategy.ItemViewBinder
import app.contacts.strategy.ResponsiveTwoPaneStrategy
import app.contacts5.ContactsHelper
import decorator.Decorator
import app.di2.ServiceContainer
import analyticsutil.AnalyticsLog as DiagLogger
import app.dialer.ViewModelAdapter
import app.dialer.data.PreferenceModel
import app.dialer.types.ListActionData
import contactlist.presenter.StringMatchPredicate
import app.feature.FeatureLifecycle
import app.ims.EntryPoint
import app.calllog.variant.TypedActionProvider
import app.contact.organization.OrganizationActionProvider
import app.contact.other.DefaultActionProvider
import app.carddata.RelationActionProvider
import intent.IntentHolder
import app.callmessage4.CallMessageUtils
import app.places.ApiClientHolder
import app.places.ContextHolder
import settings2.PlaceAssistItemDataSource
import app.places.PlaceCategoryDataSource
import settings2.DataSourceFactory as PlaceSearchDataSource
import settings2.PlacesDataSource
import app.service2.ServiceFactory
import app.sim.VelvoLiaPair
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorEntry
import com.samsung.android.dialtacts.model.data.RallaTorInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import kotlin.reflect.KClass
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KType
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.net.URISyntaxException
import java.util.AbstractMap
import java.util.ArrayList
import java.util.Collections
import java.util.SortedMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/*
 * The smart-call (RallaTor) readings isSpamCall / isSpamCallForCp make, under the names they use:
 * the info is shown as spam when it has something to display (as AppUtils.shouldTreatAsSpam tests),
 * and its spam type is the reputation level (2 and 3 are the spam levels isStirShakenValid tests).
 */
private fun RallaTorEntry.isSpam(): Boolean = hasDisplayInfo()

private fun RallaTorEntry.getSpamType(): Int = getSpamReputation()

/**
 * Null when the entry carries no info, and isSpamCallForCp then compares its provider names
 * against null; String.equals with ignoreCase returns false for a null argument, so neither
 * provider check passes.
 */
private val RallaTorEntry.rallaTorInfo: RallaTorInfo?
    get() = info

private fun RallaTorInfo.getContentProviderName(): String? = contentProviderName

/**
 * The instance side only declares the six data-source accessors; all behaviour and shared state
 * sit in the companion object, whose fields are process-wide and unsynchronized.
 */
abstract class DialerHelper {
    abstract fun placesDataSource(): PlacesDataSource

    abstract fun placeAssistItemDataSource(): PlaceAssistItemDataSource

    abstract fun contextHolder(): ContextHolder

    abstract fun apiClientHolder(): ApiClientHolder

    abstract fun placeCategoryDataSource(): PlaceCategoryDataSource

    abstract fun placeSearchDataSource(): PlaceSearchDataSource

    companion object {
        /**
         * Filled on the first getVersionName call. It stays empty rather than null when package
         * info can't be read, so that lookup isn't repeated on later calls.
         */
        @JvmField
        var versionName: String? = null

        /**
         * Set by getPackageInfo with GET_PERMISSIONS. It stays null after a failed lookup, so the
         * next call tries again.
         */
        @JvmField
        var packageInfo: PackageInfo? = null

        /**
         * Both registerCallIntercept and findCallInterceptIntent dereference this with !!. It must
         * therefore be assigned a list before either is called, or they throw
         * NullPointerException.
         */
        @JvmField
        var callInterceptList: ArrayList<IntentHolder>? = null

        /**
         * The CSC operator style code (the number the isOpStyle* checks compare: 5 AMX, 6 CM,
         * 7 Australia, 10 HK/TW, 11, 22, 30-32 ...): the opStyleCode property below, under the name Kotlin callers call.
         */
        @JvmStatic
        @JvmName("readOpStyleCode") // Java's getOpStyleCode() is the opStyleCode property's getter below
        fun getOpStyleCode(): Int = opStyleCode

        /**
         * Looks up string i in the resolver's table. guessByFirstCharacter makes a special Name
         * when the string starts with '<' and an identifier otherwise.
         */
        @JvmStatic
        fun getName(nameResolver: NameResolver, i: Int): Name = Name.guessByFirstCharacter(nameResolver.getString(i))

        /**
         * Returns the cached value when there is one. Otherwise it takes versionName from
         * getPackageInfo, or the empty string when that returns null. If the PackageInfo's own
         * versionName is null, the cache stays null and the next call reads it again.
         */
        @JvmStatic
        fun getVersionName(context: Context): String? {
            if (versionName == null) {
                getPackageInfo(context)?.let {
                    versionName = it.versionName
                } ?: run {
                    versionName = ""
                }
            }
            return versionName
        }

        /**
         * Unpacks the SIM flag, data quality and source label from contactData into the factory
         * constructor. The preferences map is cast without checking its entries, so a wrongly
         * typed value only fails later, when the factory reads it.
         */
        @JvmStatic
        fun createPhoneNumberViewItemFactory(
            context: Context,
            contactData: ContactDetail,
            model: ViewModelAdapter,
            contactType: Int,
            schedulerProvider: app.dispatch.Schedulers,
            noTab: Boolean,
            preferences: Map<*, *>?
        ): PhoneNumberViewItemFactory {
            return PhoneNumberViewItemFactory(
                context,
                contactData.isSimContact(),
                model,
                contactType,
                contactData.getDataQuality(),
                schedulerProvider,
                noTab,
                contactData.sourceLabel,
                @Suppress("UNCHECKED_CAST") (preferences as Map<String, Boolean>?)
            )
        }

        /**
         * Picks one of three sources and adds a trailing space. A selected match uses the type of
         * the selected phone number; otherwise non-empty unusedText is used, and the string
         * resource is the fallback. Example: no selection and unusedText "abc" gives "abc ".
         */
        @JvmStatic
        fun getDisplayNamePrefix(contactData: ListActionData): String {
            var displayNamePrefix = ""
            val searchToken = contactData.unusedText
            val matchResult = contactData.matchResult
            if (matchResult.hasSelection()) {
                val matchTypeName = if (matchResult.hasSelection())
                    matchResult.phoneNumbers[matchResult.selectedIndex].type else ""
                displayNamePrefix = "$matchTypeName "
            } else if (searchToken.isNotEmpty()) {
                displayNamePrefix = "$searchToken "
            } else {
                val nothingToSearch = Logger2.getContext().getString(2131953249)
                displayNamePrefix = "$nothingToSearch "
            }
            return displayNamePrefix
        }

        /**
         * Keys on the enum ordinal, so reordering EntryPoint constants changes every id. Ordinals
         * 1 and 2 share an id, as do 6 and 7, while ordinal 0 and anything above 10 give the empty
         * string. reportCallFrom and reportCallFromWithDetail reuse this result.
         */
        @JvmStatic
        fun getCallFromId(callFromType: EntryPoint): String {
            return when (callFromType.ordinal) {
                1, 2 -> "501"
                3 -> "113"
                4 -> "101"
                5 -> "111"
                6, 7 -> "104"
                8 -> "120"
                9 -> "121"
                10 -> "508"
                else -> ""
            }
        }

        /**
         * Lazily caches the package info for this app's own package. A null packageManager or a
         * NameNotFoundException leaves the cache null, so the call returns null and a later call
         * retries the lookup.
         */
        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo? {
            if (packageInfo == null) {
                val packageName = context.packageName
                context.packageManager?.let {
                    try {
                        packageInfo = it.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                    } catch (e: PackageManager.NameNotFoundException) {
                        DiagLogger.warn("$packageName is not found")
                    }
                }
            }

            return packageInfo
        }

        /**
         * Finds the compiled class that holds a member's JVM code by trying cases in a fixed
         * order: property cases first, then the companion-of-outer-class case, then the package
         * part. The first case that matches returns, even when it returns null.
         */
        @JvmStatic
        fun resolveKotlinBinaryClass(
            container: ProtoContainer,
            property: Boolean,
            isCompanion: Boolean,
            isConst: Boolean?,
            supportsInterfaceCompanion: Boolean,
            kotlinClassFinder: KotlinClassFinder,
            jvmMetadataVersion: MetadataVersion
        ): KotlinJvmBinaryClass? {
            // A property lookup must pass isConst, or this throws. An INTERFACE container resolves
            // through its nested "DefaultImpls" class, and a const property in a package container
            // resolves through its facade name, with '/' turned into '.'.
            val containerSource = container.source
            if (property) {
                if (isConst == null) {
                    throw IllegalStateException("isConst should not be null for property (container=$container)")
                }
                // For an interface container, a property resolves only through DefaultImpls, and
                // this return happens whether or not the property is const.
                if (container is ProtoContainer.Class && container.kind == ProtoBuf.Class.Kind.INTERFACE) {
                    // Example: an interface with class id a/B gives the nested id
                    // a/B.DefaultImpls.
                    val interfaceImplClassId = container.classId.createNestedClassId(Name.identifier("DefaultImpls"))
                    return KotlinClassFinderKt.findKotlinClass(kotlinClassFinder, interfaceImplClassId, jvmMetadataVersion)
                } else if (isConst && container is ProtoContainer.Package) {
                    val part = containerSource as? JvmPackagePartSource
                    val facadeName = part?.facadeClassName
                    // Without a facade name, control falls through to the companion and package
                    // checks below instead of returning here.
                    if (facadeName != null) {
                        val internalName = facadeName.internalName
                        // Example: facade internal name "a/b/FooKt" becomes "a.b.FooKt", which
                        // splits into the parent package a.b and the short name FooKt to form a
                        // top-level ClassId.
                        val fqName = internalName.replace('/', '.')
                        val mapping = FqName(fqName)
                        val parent = mapping.parent()
                        val topLevelId =
                            ClassId(parent, mapping.shortName())
                        return KotlinClassFinderKt.findKotlinClass(kotlinClassFinder, topLevelId, jvmMetadataVersion)
                    }
                }
            }

            // Needs both the isCompanion flag and a container whose own kind is COMPANION_OBJECT.
            // Interface and annotation outer classes count only when supportsInterfaceCompanion is
            // true, while plain and enum classes always count.
            if (isCompanion && container is ProtoContainer.Class &&
                container.kind == ProtoBuf.Class.Kind.COMPANION_OBJECT
            ) {
                val outerClass = container.outerClass
                if (outerClass != null && (outerClass.kind == ProtoBuf.Class.Kind.CLASS ||
                            outerClass.kind == ProtoBuf.Class.Kind.ENUM_CLASS || supportsInterfaceCompanion &&
                            (outerClass.kind == ProtoBuf.Class.Kind.INTERFACE ||
                                    outerClass.kind == ProtoBuf.Class.Kind.ANNOTATION_CLASS))
                ) {
                    // When the outer class's source is not a KotlinJvmBinarySourceElement, this
                    // returns null at once and the package-part check below is never reached.
                    return (outerClass.source as? KotlinJvmBinarySourceElement)?.binaryClass
                }
            }
            // The known binary class is used when present, and a lookup by the part class id runs
            // only when it is null. Every other case gives null.
            if (container is ProtoContainer.Package && containerSource is JvmPackagePartSource) {
                return containerSource.knownJvmBinaryClass
                    ?: KotlinClassFinderKt.findKotlinClass(kotlinClassFinder, containerSource.classId, jvmMetadataVersion)
            }

            return null
        }

        /**
         * Overrides the presentation only when pip is 1 and the number is one of the listed
         * markers. Matching is exact and case-sensitive, and a null number matches none of them.
         * Example: pip 1 with "RES" gives 2, pip 1 with "U" gives 3, pip 0 with "PRIVATE" stays 0,
         * and pip 1 with "private" stays 1.
         */
        @JvmStatic
        fun resolvePresentationType(pip: Int, newNumber: String?): Int {
            val privateIdentificationSettingsResult: Int = if (listOf(
                    "PRIVATE",
                    "P",
                    "RES",
                    "PRIVATENUMBER",
                    "PRIVATE NUMBER"
                ).contains(newNumber)
            ) {
                2
            } else if (listOf(
                    "UNAVAILABLE",
                    "UNKNOWN",
                    "UNA",
                    "U"
                ).contains(newNumber)
            ) {
                3
            } else {
                -1
            }

            var presentation = pip
            if (pip == 1 && privateIdentificationSettingsResult != -1) {
                if (privateIdentificationSettingsResult != pip) {
                    presentation = privateIdentificationSettingsResult
                }
            }

            return presentation
        }

        /**
         * return op style code
         */
        @JvmStatic
        val opStyleCode: Int
            get() {
                // A null variation becomes the empty string, which matches no named branch, so the
                // region's default code applies.
                val style = CscFeatureUtil.getOpStyleVariation() ?: ""
                // Region checks run in this order and the first true one wins; only USA, KOR, CHN
                // and JPN then look at the variation. Example: a USA device with variation "TMK"
                // gives 13. A device in none of the checked regions gives 55 for "NOS" and 0 for
                // any unlisted variation.
                return when {
                    CscFeatureUtil.isOpStyleUSA() -> when (style) {
                        "VZW" -> 11
                        "ATT" -> 12
                        "TMB", "TMK" -> 13
                        "BST", "XAS", "SPR", "VMU" -> 14
                        else -> 10
                    }

                    CscFeatureUtil.isOpStyleKOR() -> when (style) {
                        "SKT" -> 21
                        "KTT" -> 22
                        "LGT" -> 23
                        else -> 20
                    }

                    CscFeatureUtil.isOpStyleCHN() -> when (style) {
                        "CHM" -> 31
                        "CHU" -> 32
                        else -> 30
                    }

                    CscFeatureUtil.isOpStyleJPN() -> when (style) {
                        "DCM" -> 41
                        "KDDI" -> 42
                        "SBM" -> 43
                        else -> 40
                    }

                    // These five regions return a fixed code whatever the variation is.
                    CscFeatureUtil.isOpStyleZTA() -> 64
                    CscFeatureUtil.isOpStyleAMX() -> 52
                    CscFeatureUtil.isOpStyleCM() -> 53
                    CscFeatureUtil.isOpStyleBrazil() -> 63
                    CscFeatureUtil.isOpStyleCAN() -> 65
                    else -> when (style) {
                        "OPT" -> 54
                        "NOS" -> 55
                        "BRI" -> 60
                        "CAN" -> 62
                        "TGY" -> 61
                        "SFR" -> 51
                        else -> 0
                    }
                }
            }

        /**
         * Gives false for a null entry. Otherwise the entry must count as spam and pass
         * isStirShakenValid for its spam type, and presentation must be 0. The non-filter path
         * also needs the second number to be null or empty. Example: PASSED with spam type 1 and
         * presentation 0 gives true for the filter; spam type 2 gives false.
         */
        @JvmStatic
        fun isSpamCall(
            hiyaParamInfo: RallaTorEntry?,
            europeanNumber: String?,
            presentation: Long,
            stirShakenStatus: VerifyResult,
            forSpamFilter: Boolean
        ): Boolean {
            var isSpamCall = false

            hiyaParamInfo?.let { info ->
                val isStirShakenValid = info.isSpam() && isStirShakenValid(stirShakenStatus, info.getSpamType())
                if (forSpamFilter) {
                    isSpamCall = (isStirShakenValid && presentation == 0L)
                } else {
                    isSpamCall = (isStirShakenValid && presentation == 0L &&
                            (europeanNumber.isNullOrEmpty()))
                }
            }
            return isSpamCall
        }

        /**
         * With cpType -1 this defers to isSpamCall, but only when the CSC check for provider 1
         * passes; otherwise the result stays false. Any other cpType applies the provider checks
         * below before the same presentation and number rules.
         */
        @JvmStatic
        fun isSpamCallForCp(
            hiyaParamInfo: RallaTorEntry?,
            europeanNumber: String?,
            presentation: Long,
            stirShakenStatus: VerifyResult,
            forSpamFilter: Boolean,
            cpType: Int
        ): Boolean {
            var isSpamCall = false

            hiyaParamInfo?.let {
                if (cpType != -1) {
                    // Case-insensitive comparison of the entry's provider name with the first
                    // constant. This match counts only together with cpType 1.
                    val isWhoWhoCp2 =
                        "Hiya".equals(hiyaParamInfo.rallaTorInfo?.getContentProviderName(), true)
                    // The second provider constant counts only together with cpType 0. A cpType
                    // other than 0, 1 or -1 therefore always gives false.
                    val isSpamNumberCp =
                        "whowho".equals(hiyaParamInfo.rallaTorInfo?.getContentProviderName(), true) &&
                                cpType == 0
                    val isSafeNumberCp = isWhoWhoCp2 && cpType == 1

                    val isStirShakenValid = (hiyaParamInfo.isSpam() && (isSpamNumberCp || isSafeNumberCp) &&
                            isStirShakenValid(stirShakenStatus, hiyaParamInfo.getSpamType()))

                    if (forSpamFilter) {
                        isSpamCall = (isStirShakenValid && presentation == 0L)
                    } else {
                        isSpamCall = (isStirShakenValid && presentation == 0L &&
                                (europeanNumber.isNullOrEmpty()))
                    }
                } else {
                    if (CscFeatureUtil.isWhoWhoRallaTorCp(1)) {
                        isSpamCall = isSpamCall(
                            hiyaParamInfo, europeanNumber, presentation, stirShakenStatus, forSpamFilter
                        )
                    }
                }
            }

            return isSpamCall
        }

        /**
         * Works as a truth table. PASSED is valid only when the spam type is not 2 or 3, and
         * FAILED is valid only when it is 2 or 3. Any other verification result is valid for every
         * spam type. Example: FAILED with type 3 gives true, and PASSED with type 3 gives false.
         */
        @JvmStatic
        fun isStirShakenValid(lib: VerifyResult, europeanSpam: Int): Boolean {
            val isStirRoute0 = (lib == VerifyResult.PASSED)
            val isStirRoute1 = (lib == VerifyResult.FAILED)

            val notDisplayRoute0 = (europeanSpam == 2 || europeanSpam == 3)

            return (isStirRoute0 && !notDisplayRoute0) || (isStirRoute1 && notDisplayRoute0) ||
                    (!isStirRoute0 && !isStirRoute1)
        }

        /**
         * The list has a fixed size of one, so add, remove and set throw
         * UnsupportedOperationException.
         */
        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> =
            Collections.singletonList(element)

        @JvmStatic
        fun handleInputConnection(
            connection: InputConnection?,
            outAttrs: EditorInfo,
            view: View
        ) {
            if (connection != null && outAttrs.hintText == null) {
                // Walks up to the outermost View ancestor without changing anything
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Rounds half away from zero by shifting 0.5 toward the sign and then truncating toward
         * zero. Example: 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2. Kotlin's toInt turns NaN
         * into 0 and clamps out-of-range values to the Int limits.
         */
        @JvmStatic
        fun roundToInt(value: Float): Int {
            return (value + (if ((value.compareTo(0.0f) < 0)) -0.5f else 0.5f)).toInt()
        }

        /**
         * Looks up the hidden TextView method taking (boolean, int) by reflection on every call
         * and invokes it on the button. When the method isn't found, nothing happens.
         */
        @JvmStatic
        fun setButtonShape(button: Button, shape: Boolean, type: Int) {
            val m = CallMessageUtils.findDeclaredMethod(
                TextView::class.java,
                "hidden_semSetButtonShapeEnabled",
                java.lang.Boolean.TYPE,
                Integer.TYPE
            )
            if ((m != null)) {
                CallMessageUtils.invokeMethod(
                    button,
                    m,
                    java.lang.Boolean.valueOf(shape),
                    Integer.valueOf(type)
                )
            }
        }

        /**
         * Returns a read-only view of the map; sorted maps keep their sorted view.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun unmodifiableMap(m: AbstractMap<*, *>): Map<*, *> {
            // Writes through the returned view throw UnsupportedOperationException, but later
            // changes to m still show through it. Sorted maps keep the sorted interface, so
            // callers can still use comparator-based views.
            return if (m is SortedMap<*, *>)
                Collections.unmodifiableSortedMap(m as SortedMap<Any?, Any?>)
            else
                Collections.unmodifiableMap(m as Map<Any?, Any?>)
        }

        /**
         * Same reflective lookup as setButtonShape but for the one-argument (boolean) overload. It
         * does nothing when the method is missing.
         */
        @JvmStatic
        fun setTextButtonShape(textView: TextView, shape: Boolean) {
            val m = CallMessageUtils.findDeclaredMethod(
                TextView::class.java,
                "hidden_semSetButtonShapeEnabled",
                java.lang.Boolean.TYPE
            )
            if ((m != null)) {
                CallMessageUtils.invokeMethod(
                    textView,
                    m,
                    java.lang.Boolean.valueOf(shape)
                )
            }
        }

        /**
         * Renders array classes the way source code writes them instead of using JVM descriptors.
         * Example: int[][] gives "int[][]" rather than "[[I". Any non-Class Type falls back to its
         * toString.
         */
        @JvmStatic
        fun typeToString(type: Type): String {
            if (type is Class<*>) {
                if (type.isArray) {
                    // The sequence stops when getComponentType returns null. Its count includes
                    // the array class itself, so one is subtracted to get the number of bracket
                    // pairs.
                    val depth =
                        generateSequence(type, Class<*>::getComponentType).count() - 1
                    val rootComponentType: Type =
                        generateSequence(type, Class<*>::getComponentType).last()

                    return (rootComponentType as Class<*>).getName() + "[]".repeat(depth)
                } else {
                    return type.getName()
                }
            }

            return type.toString()
        }

        /**
         * Pairs the call-from id with an event id chosen by the same ordinals. Ordinal 0 or one
         * above 10 sends empty strings for both ids.
         */
        @JvmStatic
        fun reportCallFromWithDetail(callFromType: EntryPoint, detail: String?) {
            val callFromId = getCallFromId(callFromType)
            val eventId = when (callFromType.ordinal) {
                1 -> "5307"
                2 -> "5122"
                3 -> "1820"
                4 -> "1805"
                5 -> "1815"
                6, 7 -> "1810"
                8 -> "1825"
                9 -> "1835"
                10 -> "5603"
                else -> ""
            }

            StatisticLogger.sendLogWithDetail(callFromId, eventId, detail)
        }

        /**
         * Pairs with createBuilder. A non-empty result is a view backed by the builder, so later
         * writes to the builder still appear in it.
         */
        @JvmStatic
        fun finishBuilder(builder: MutableMap<Any?, Any?>): Map<Any?, Any?> {
            // The finished map is read-only; an empty builder is replaced by the shared empty map.
            return if (builder.isEmpty()) emptyMap() else Collections.unmodifiableMap(builder)
        }

        /**
         * Same ordinal mapping as reportCallFromWithDetail but with its own event ids and no
         * detail. Unmapped ordinals send empty ids.
         */
        @JvmStatic
        fun reportCallFrom(callFromType: EntryPoint) {
            val callFromId = getCallFromId(callFromType)
            val eventId = when (callFromType.ordinal) {
                1 -> "5304"
                2 -> "5119"
                3 -> "1313"
                4 -> "1129"
                5 -> "1793"
                6, 7 -> "1208"
                8 -> "1627"
                9 -> "1830"
                10 -> "5600"
                else -> ""
            }
            StatisticLogger.sendLog(callFromId, eventId)
        }

        /**
         * Returns an initial table size that keeps expectedSize entries under a 0.75 load factor.
         * Example: 12 gives 12 / 0.75 + 1 = 17, 2 gives 3, and anything from 2^30 upward gives
         * Int.MAX_VALUE. Negative sizes also land in the first branch.
         */
        @JvmStatic
        fun computeHashCapacity(expectedSize: Int): Int {
            // assume 75% is the fill ratio desired;
            return when {
                expectedSize < 3 -> {
                    com.bumptech.glide.c_2.e(expectedSize, "expectedSize")
                    expectedSize + 1
                }

                expectedSize < (1 shl 30) -> (expectedSize / 0.75F + 1.0F).toInt()
                else -> Int.MAX_VALUE
            }
        }

        /**
         * Splits at the first comma only and trims characters up to and including space from both
         * halves. Example: "1, 45005" gives "1" and "45005", and "a, b, c" gives "a" and "b, c". A
         * null input or one with no comma gives null.
         */
        @JvmStatic
        fun parseCommaPair(details: String?): VelvoLiaPair? {
            if ((details != null)) {
                val index = details.indexOf(",")
                if (index > -1) {
                    val velvoLiaPair = VelvoLiaPair(18, false)
                    velvoLiaPair.simSlot = details.substring(0, index).trim { it <= ' ' }
                    velvoLiaPair.simPlmn = details.substring(index + 1).trim { it <= ' ' }

                    return velvoLiaPair
                }
            }

            return null
        }

        /**
         * Checks the lower bound first, so when minValue exceeds maxValue a value below minValue
         * returns minValue. A NaN value fails both comparisons and is returned unchanged.
         */
        @JvmStatic
        fun clampFloat(value: Float, minValue: Float, maxValue: Float): Float {
            return when {
                (value < minValue) -> minValue
                (value > maxValue) -> maxValue
                else -> value
            }
        }

        /**
         * An empty array gives 0; sums past Int range wrap around silently.
         */
        @JvmStatic
        fun sumInts(ints: IntArray): Int {
            var sum = 0
            for (nextInt in ints) {
                sum += nextInt
            }
            return sum
        }

        /**
         * Returns the versionCode of the named package, or 0 with a warning when that package
         * isn't installed.
         */
        @JvmStatic
        fun recordWei(context: Context): Int {
            val pkgName = "com.sec.android.diagmonagent"
            try {
                return context.packageManager.getPackageInfo(pkgName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                DiagLogger.warn("DMA Client is not exist")
            }
            return 0
        }

        /**
         * Integer counterpart of clampFloat; the lower bound wins when minValue exceeds maxValue.
         */
        @JvmStatic
        fun clampInt(value: Int, minValue: Int, maxValue: Int): Int {
            return when {
                (value < minValue) -> minValue
                (value > maxValue) -> maxValue
                else -> value
            }
        }

        /**
         * Treats the whole name as top-level: example a.b.C gives the package a.b and the class
         * name C, so a nested class name would split at its last dot.
         */
        @JvmStatic
        fun toClassId(topLevelFqName: FqName): ClassId {
            val relativeClassName = topLevelFqName.parent()
            return ClassId(
                relativeClassName,
                topLevelFqName.shortName()
            )
        }

        /**
         * Returns a type variable for a type parameter, the raw class when there are no arguments,
         * and for arrays either the class or a generic array type. Every other case goes to
         * buildClassType. Classifiers that are neither a class nor a type parameter throw.
         */
        @JvmStatic
        fun toJavaType(kType: KType, boxPrimitiveTypes: Boolean): Type {
            val type = kType

            val classifier = type.classifier
            if (classifier is KTypeParameter) return TypeVariableImpl(classifier)

            if (classifier !is KClass<*>) {
                throw UnsupportedOperationException("Unsupported type classifier: $kType")
            }

            // Example: Kotlin Int with boxPrimitiveTypes true maps to java.lang.Integer, and with
            // false to the primitive int class.
            val jClass: Class<*> =
                if (boxPrimitiveTypes) classifier.javaObjectType else classifier.java
            val arguments = type.arguments

            if (arguments.isEmpty()) {
                return jClass
            }

            if (jClass.isArray) {
                if (jClass.componentType.isPrimitive) {
                    // Primitive arrays can't have type arguments
                    return jClass
                }

                // Object arrays carry exactly one projection; any other count throws.
                val argument = arguments.singleOrNull()
                    ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $type")

                // A null or ordinal-1 projection keeps the array class. Ordinals 0 and 2 build a
                // generic array type only when the element maps to something other than a plain
                // Class.
                return when (argument.variance?.ordinal) {
                    null, 1 -> jClass
                    0, 2 -> {
                        // Elements are always converted unboxed, so Array<Int> with an int element
                        // stays the plain array class through the Class check below.
                        val javaElementType = toJavaType(argument.type!!, false)
                        if (javaElementType is Class<*>)
                            jClass
                        else
                            GenericArrayTypeImpl(javaElementType)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            return buildClassType(jClass, arguments)
        }

        /**
         * Inverse of booleanToByte. 0 and 1 map to false and true, and every other byte, including
         * -1, gives null.
         */
        @JvmStatic
        fun byteToBoolean(value: Byte): Boolean? {
            return when (value.toInt()) {
                0 -> false
                1 -> true
                else -> {
                    null
                }
            }
        }

        /**
         * Joins filter fragments with " AND " in a fixed order: account, phone-only, SIM, USIM,
         * preferred SIM, then the server-contact exclusion. A fragment is added only when its flag
         * or value is present. With nothing set except a null simSlot, the result is
         * "sec_preferred_sim is null".
         */
        @JvmStatic
        fun buildContactsWhereClause(
            account: AccountFilter?,
            isShowLocalContacts: Boolean,
            hidePhoneOnly: Boolean,
            hideSIM: Boolean,
            hideUSIM: Boolean,
            simSlot: Int?,
            contentProviderName: String?,
            needToHideNSSContacts: Boolean,
            needToHideServerContacts: Boolean,
            allVelvoLiaAlias: ArrayList<String>?
        ): String {
            val contactSources = StringBuilder()
            val builder = StringBuilder()

            // Only filter type -3 and filter type 0 with local contacts shown add a clause; other
            // filter types and a null account add nothing.
            account?.let {
                when (account.filterType) {
                    -3 -> builder.append("(in_visible_group=1 or in_visible_group=-1)")
                    0 -> if (isShowLocalContacts) {
                        builder.append("_id in (SELECT contact_id from view_raw_contacts where account_name=")
                        // The name and type are SQL-quoted. A null name becomes the text "null"
                        // through the string template before quoting.
                        builder.append(DatabaseUtils.sqlEscapeString("${account.accountName}"))
                        builder.append(" AND account_type=")
                        builder.append(DatabaseUtils.sqlEscapeString("${account.accountType}"))
                        builder.append(" AND deleted=0)")
                    }
                }
            }

            contactSources.append(builder.toString())

            if (hidePhoneOnly) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }

                // The scratch builder is reused, so it is cleared before each fragment to avoid
                // carrying over earlier text.
                builder.setLength(0)
                builder.append("has_phone_number=1")
                contactSources.append(builder.toString())
            }

            if (hideSIM) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }
                builder.setLength(0)
                builder.append("(")
                builder.append("link_type1")
                builder.append(" != ")
                builder.append("'vnd.sec.contact.sim'")
                builder.append(")")
                contactSources.append(builder.toString())
            }

            if (hideUSIM) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }
                builder.setLength(0)
                builder.append("(")
                builder.append("link_type1")
                builder.append(" != ")
                builder.append("'vnd.sec.contact.sim2'")
                builder.append(")")
                contactSources.append(builder.toString())
            }

            // A null slot selects contacts with no preferred SIM. With a provider name, the clause
            // holds a "?" that the caller must bind as one selection argument. Without one, only
            // slots 0 and 1 add an equality, and any other slot adds nothing.
            if (simSlot == null) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }
                contactSources.append("sec_preferred_sim is null")
            } else if (contentProviderName != null) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }

                val whereClause =
                    StringBuilder("((sec_preferred_phone_account_name is not null and sec_preferred_phone_account_id is not null and sec_preferred_phone_account_id like ? ) or ((sec_preferred_phone_account_name is null or sec_preferred_phone_account_id is null ) and sec_preferred_sim= $simSlot)")
                // exists alias
                if (!allVelvoLiaAlias.isNullOrEmpty()) {
                    val allAliasList = StringBuilder()
                    for (dbAlias in allVelvoLiaAlias) {
                        if (allAliasList.isNotEmpty()) {
                            allAliasList.append(",")
                        }
                        allAliasList.append(DatabaseUtils.sqlEscapeString("$dbAlias"))
                    }
                    whereClause.append(" or (sec_preferred_phone_account_name is not null and sec_preferred_phone_account_id is not null and sec_preferred_phone_account_id not in (")
                    whereClause.append(allAliasList.toString())
                    whereClause.append(") and ")
                    whereClause.append("sec_preferred_sim= $simSlot)")
                }
                // Closes the outer parenthesis opened at the start of whereClause, so all
                // alternatives form one AND term.
                whereClause.append(")")
                contactSources.append(whereClause.toString())

            } else if (simSlot == 0 || simSlot == 1) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }

                contactSources.append("sec_preferred_sim=").append(simSlot)
            }

            // Both variants exclude the same subquery; needToHideServerContacts additionally
            // excludes the preload link type. needToHideServerContacts has no effect unless
            // needToHideNSSContacts is true.
            if (needToHideNSSContacts) {
                if (!TextUtils.isEmpty(contactSources)) {
                    contactSources.append(" AND ")
                }
                if (needToHideServerContacts) {
                    contactSources.append("_id not in (SELECT raw_contacts.contact_id AS cid FROM contacts JOIN raw_contacts ON (contacts._id=raw_contacts.contact_id) JOIN accounts ON (raw_contacts.account_id = accounts._id) WHERE (sec_supports_uploading =3 OR sec_supports_uploading=2 OR sec_supports_uploading=0) GROUP BY cid HAVING count(*) = link_count)  AND link_type1 != 'accounts.account_type/preload'")
                } else {
                    contactSources.append("_id not in (SELECT raw_contacts.contact_id AS cid FROM contacts JOIN raw_contacts ON (contacts._id=raw_contacts.contact_id) JOIN accounts ON (raw_contacts.account_id = accounts._id) WHERE (sec_supports_uploading =3 OR sec_supports_uploading=2 OR sec_supports_uploading=0) GROUP BY cid HAVING count(*) = link_count) ")
                }
            }

            return contactSources.toString()
        }

        /**
         * Does not wait for the task, so it is meant to be called after completion. An unfinished
         * task is neither successful nor canceled, so it also ends up wrapped in
         * ExecutionException.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: com.google.android.gms.tasks.Task<*>): Any? {
            // The success check comes first, then the cancel flag. Any other state is wrapped in
            // ExecutionException.
            if (task.isSuccessful) {
                return task.result
            }

            if (task.isCanceled) {
                throw CancellationException("Task is already canceled")
            }

            throw ExecutionException(task.exception)
        }

        /**
         * Example: "A, B" and "1, 2, 3" give the pairs (A, 1) and (B, 2). Each pair is rendered by
         * DisplayNameFunction.instance and the results are joined with ", ".
         */
        @JvmStatic
        fun mergeCsvLists(array: String, array1: String): String {
            // Lists are split on ", " exactly, so "a,b" stays one element.
            // Names and numbers are paired by position; the shorter list sets the length.
            return array.split(", ").zip(
                array1.split(", ")
            ).joinToString(", ", transform = DisplayNameFunction.instance)
        }

        /**
         * Encodes a nullable flag in one byte, with null as -1, so byteToBoolean can decode it
         * back.
         */
        @JvmStatic
        fun booleanToByte(value: Boolean?): Byte {
            return when (value) {
                null -> (-1).toByte()
                true -> 1.toByte()
                false -> 0.toByte()
            }
        }

        /**
         * Wraps a new CacheFactory through Decorator.decorate and casts the result. A decorated
         * object that isn't a PhoneLookupModel throws ClassCastException here.
         */
        @JvmStatic
        fun createSearchCache(): PhoneLookupModel {
            return Decorator.decorate(CacheFactory(21)) as PhoneLookupModel
        }

        /**
         * Builds a ModelSupplier from the three models, decorates it, and casts the result to the
         * filter model; a mismatched type fails with ClassCastException.
         */
        @JvmStatic
        fun createAccountTypeDecorator(
            accountTypeModel: BaseMarker,
            commonPreferenceModel: PreferenceModel,
            settingModel: FeatureLifecycle
        ): ContactListFilterModel {
            return Decorator.decorate(
                ModelSupplier(
                    accountTypeModel, commonPreferenceModel,
                    settingModel, 0
                )
            ) as ContactListFilterModel
        }

        /**
         * Returns a new strategy on every call, keyed by item type. Several types share
         * ContactListVariantStrategy with different arguments. Example: 3 gives the variant with
         * argument 3, while 2, 9 and any unlisted type give ContactListNormalItemStrategy.
         */
        @JvmStatic
        fun print(itemType: Int): ContactListItemStrategy {
            return when (itemType) {
                1 -> ContactListExpandStrategy()
                3 -> ContactListVariantStrategy(3)
                4 -> ItemViewBinder()
                5 -> ContactListVariantStrategy(1)
                6 -> GroupDetailStrategy(1)
                7 -> CompactItemBinder()
                8 -> ContactListVariantStrategy(2)
                10 -> ContactListVariantStrategy(0)
                11 -> ResponsiveTwoPaneStrategy(0)
                12 -> ContactListVariantStrategy(4)
                13 -> GroupDetailStrategy(0)
                14 -> CoverScreenPickerStrategy(3)
                else -> ContactListNormalItemStrategy()
            }
        }

        /**
         * Same decorate-and-cast pattern as createSearchCache, applied to a ServiceFactory.
         */
        @JvmStatic
        fun createCommonPreferenceModel(): PreferenceModel {
            return Decorator.decorate(ServiceFactory(19)) as PreferenceModel
        }

        /**
         * Keeps insertion order, so the map finishBuilder returns iterates in the order entries
         * were put.
         */
        @JvmStatic
        fun createBuilder(): MutableMap<Any?, Any?> {
            return LinkedHashMap(10)
        }

        /**
         * Kotlin lists an inner class's own arguments before its outer class's. A non-static inner
         * class takes as many leading arguments as it has type parameters and passes the rest to
         * its declaring class recursively. Example: Outer<A>.Inner<B> arrives as [B, A], so Inner
         * gets B and Outer gets A. Top-level and static nested classes take all arguments
         * themselves.
         */
        @JvmStatic
        fun buildClassType(jClass: Class<*>, arguments: List<KTypeProjection>): ParameterizedTypeImpl {
            val jOuterClass = jClass.declaringClass
            when {
                jOuterClass == null -> {
                    val typeArguments = arguments.map { toTypeArgument(it) }

                    return ParameterizedTypeImpl(jClass, null, typeArguments)
                }

                Modifier.isStatic(jClass.modifiers) -> {
                    val typeArguments = arguments.map { toTypeArgument(it) }

                    return ParameterizedTypeImpl(jClass, jOuterClass, typeArguments)
                }

                else -> {
                    val innerClassArguments = jClass.typeParameters.size
                    val jOuter = buildClassType(jOuterClass, arguments.subList(innerClassArguments, arguments.size))
                    val typeArguments = arguments.subList(0, innerClassArguments).map { toTypeArgument(it) }

                    return ParameterizedTypeImpl(jClass, jOuter, typeArguments)
                }
            }
        }

        /**
         * A null variance is the star projection. The ordinals follow KVariance: 0 INVARIANT gives
         * the converted type itself, 1 IN and 2 OUT give wildcards with the converted type in the
         * first or second constructor slot. Arguments are always boxed, because type arguments
         * can't be primitives.
         */
        @JvmStatic
        fun toTypeArgument(projection: KTypeProjection): Type {
            val variance =
                projection.variance
                    ?: return WildcardTypeImpl.STAR

            val boxPrimitiveTypes = true
            val type = projection.type!!

            return when (variance.ordinal) {
                0 -> toJavaType(type, boxPrimitiveTypes)
                1 -> WildcardTypeImpl(null, toJavaType(type, boxPrimitiveTypes))
                2 -> WildcardTypeImpl(toJavaType(type, boxPrimitiveTypes), null)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Returns 0 for zero, negative values and values below the first range. Otherwise the
         * bucket is 1, 2 or 3 by which inclusive range holds the value, and values at or above the
         * last bound also give 0. Example: 1600000000 gives 2.
         */
        @JvmStatic
        fun getDateBucket(date: Long): Int {
            var bucket = 0
            if (date != 0L) {
                when {
                    (date in 1000000000L..1499999999L) -> bucket = 1
                    (date in 1500000000L..1699999999L) -> bucket = 2
                    (date >= 1700000000L && date < 9223372034707292160L) -> bucket = 3
                }
            }

            return bucket
        }

        /**
         * Logs the list size, then returns the intent of the first holder that
         * StringMatchPredicate accepts for this number. It returns null when none matches or when
         * the number is null.
         */
        @JvmStatic
        fun findCallInterceptIntent(number: String?): Intent? {
            var intent: Intent? = null
            if ((number == null)) {
                Logger2.error(
                    "AbbreviatedDialingCodesManagerImpl",
                    "number is null"
                )
                return null
            }
            Logger2.info(
                "AbbreviatedDialingCodesManagerImpl",
                ">>>>>>>>>>>>>dialCheckNumber<<<<<<<<<<<<<< CallInterceptList.size() = " + callInterceptList!!.size
            )

            val holderresult = callInterceptList!!.stream()
                .filter(StringMatchPredicate(number, 7)).findFirst().orElse(null)

            if ((holderresult != null)) {
                intent = holderresult.intent
            }

            return intent
        }

        /**
         * Expects at least four comma-separated fields. The first becomes the label, the fourth
         * field onward becomes the intent URI, and the two fields between are dropped. Example:
         * "L, a, b, uri" stores label "L" with the intent parsed from "uri". Inputs with fewer
         * fields add nothing, and repeated registrations append duplicates.
         */
        @JvmStatic
        fun registerCallIntercept(data: String?) {
            if (data == null) {
                return
            }

            var cc: String? = null
            var spn1: String? = null
            val result = parseCommaPair(data)
            if ((result != null)) {
                cc = result.simSlot as String?
                spn1 = result.simPlmn as String?
            }

            if (cc != null) {
                var spn2: String? = null
                var spn3: String? = null
                val spn1Pair = parseCommaPair(spn1)
                if ((spn1Pair != null)) {
                    spn2 = spn1Pair.simPlmn as String?
                }
                val spn2Pair = parseCommaPair(spn2)
                if ((spn2Pair != null)) {
                    spn3 = spn2Pair.simPlmn as String?
                }

                if (!TextUtils.isEmpty(spn3)) {
                    try {
                        // A missing "intent:" prefix is added before parsing. Flag 1 is
                        // Intent.URI_INTENT_SCHEME. On a URISyntaxException the error is logged
                        // and nothing is added.
                        val intent = Intent.parseUri(
                            if (spn3 != null && !spn3.startsWith("intent:")) "intent:$spn3" else spn3,
                            1
                        )

                        val holder = IntentHolder()
                        holder.label = cc
                        holder.intent = intent
                        callInterceptList!!.add(holder)
                    } catch (ex: URISyntaxException) {
                        Logger2.exception(
                            ex, "AbbreviatedDialingCodesManagerImpl",
                            "Problem parsing Call Intercept intent"
                        )
                    }
                }
            }
        }

        /**
         * Euclidean distance computed in double precision and narrowed back to Float.
         */
        @JvmStatic
        fun distanceFloat(
            firstOffsetX: Float,
            firstOffsetY: Float,
            secondOffsetX: Float,
            secondOffsetY: Float
        ): Float {
            val dx = (firstOffsetX - secondOffsetX).toDouble()
            val dy = (firstOffsetY - secondOffsetY).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        /**
         * Integer offsets are subtracted as Int and converted to double before squaring; the
         * square root returns the Euclidean distance.
         */
        @JvmStatic
        fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        /**
         * Sorts each entry of m into one of three outputs. A key absent from m2 goes to
         * onlyInLeft. For a key present in m2, the value removed from twoLists (null when twoLists
         * lacks the key) is compared with m's value by equals. Equal values go to common, and
         * unequal ones go to m1 as a (left, removed) Pair. Keys removed this way no longer appear
         * in twoLists afterwards.
         */
        @JvmStatic
        fun diffMaps(
            m: Map<*, *>,
            m2: Map<Any?, *>,
            equivalence: Any?,
            onlyInLeft: AbstractMap<Any?, Any?>,
            twoLists: AbstractMap<Any?, Any?>,
            common: AbstractMap<Any?, Any?>,
            m1: AbstractMap<Any?, Any?>
        ) {
            for (item in m.entries) {
                val key = item.key
                val val1 = item.value

                when {
                    m2.containsKey(key) -> {
                        val m1Item = twoLists.remove(key)

                        if (val1 == m1Item) {
                            common[key] = val1
                        } else {
                            m1[key] = Pair(val1, m1Item)
                        }
                    }

                    else -> onlyInLeft[key] = val1
                }
            }
        }

        @JvmStatic
        fun parseClassId(string: String, object1: Boolean): ClassId {
            // The '/' search stops at the first backtick, so slashes inside a backticked name stay
            // in the class part. Example: "kotlin/collections/Map.Entry" gives the package
            // kotlin.collections and the class Map.Entry. With no slash, the package is the root
            // and backticks are stripped from the whole string.
            val prefixEnd = string.indexOf('`')
            val typeNameId = string.lastIndexOf(
                "/",
                if (prefixEnd == -1) string.length else prefixEnd
            )
            val packageFqName: String
            val relativeClassName: String

            if (typeNameId == -1) {
                relativeClassName = string.replace("`", "")
                packageFqName = ""
            } else {
                packageFqName = string.substring(0, typeNameId).replace('/', '.')
                relativeClassName = string.substring(typeNameId + 1).replace("`", "")
            }

            return ClassId(FqName(packageFqName), FqName(relativeClassName), object1)
        }

        /**
         * The resolver's local-class flag for index i becomes the third ClassId argument.
         */
        @JvmStatic
        fun readClassId(nameResolver: NameResolver, i: Int): ClassId {
            val str = nameResolver.getQualifiedClassName(i)
            return parseClassId(str, nameResolver.isLocalClassName(i))
        }

        /**
         * The dialpad's variation type, which picks its buttons and menus: the op style code.
         */
        @JvmStatic
        fun getDialpadMode(): Int = opStyleCode

        /**
         * The dialpad's IMS variation type (11 to 15 for the US IMS operators, else 0).
         */
        @JvmStatic
        fun getDialpadStyle(): Int = wanVoimsOpCo()

        /**
         * A null IMS style returns 0 at once, and any style not listed also stays 0. Example:
         * "TMK" gives 13 and "AIO" gives 15.
         */
        @JvmStatic
        fun wanVoimsOpCo(): Int {
            var imsOpCoDefault = 0
            var imsOpStyle: String
            imsOpStyle = CscFeatureUtil.getImsOpStyle() ?: return imsOpCoDefault

            when (imsOpStyle) {
                "VZW" -> imsOpCoDefault = 11
                "ATT" -> imsOpCoDefault = 12
                "TMB", "TMK" -> imsOpCoDefault = 13
                "SPR" -> imsOpCoDefault = 14
                "AIO" -> imsOpCoDefault = 15
            }
            return imsOpCoDefault
        }

        // Brought back from DialerHelperUncalledMembers (whose copy stays as it was): ContactInfoCardDataGenerator and
        // ThirdPartyMessengerCardDataGenerator build their detail rows through it. The
        // relation row is app.carddata.RelationActionProvider (app.lock.DelegatingHandler builds the account rows).
        @JvmStatic
        fun createActionProvider(
            context: Context,
            key: String,
            contactData: ContactDetail,
            contactDetailModelSet: ServiceContainer,
            bothHaveElsaNor: Boolean,
            showInFindingComponent: Boolean
        ): DetailActionProvider? {
            // Read once and used both for the gate below and as an EmailActionProvider argument.
            val isLocalContact = contactData.isLocalContact
            // For a local contact whose device info fails hasElsaNor(), only the email kind
            // gets a provider, and every other kind gets null.
            if (isLocalContact && !(contactDetailModelSet.deviceInfo as AccountId).hasElsaNor()) {
                if (key != "vnd.android.cursor.item/email_v2") {
                    return null
                }
            }
            // Dispatches on the MIME type key. Several kinds share TypedActionProvider and differ
            // only in its first integer. Postal addresses come from an unnamed helper.
            return when (key) {
                "vnd.android.cursor.item/postal-address_v2" -> com.bumptech.glide.manager.a_2(
                    context, false, bothHaveElsaNor
                )

                "vnd.android.cursor.item/organization" -> {
                    // Built by field assignment rather than a constructor, so every field the
                    // provider uses must be set here before it is returned.
                    val provider = OrganizationActionProvider()
                    provider.context = context
                    provider.contactData = contactData
                    provider.showInFindingComponent = showInFindingComponent
                    provider.modelSet = contactDetailModelSet
                    provider.bothHaveElsaNor = bothHaveElsaNor
                    provider
                }

                "vnd.android.cursor.item/im" -> TypedActionProvider(
                    2, context, bothHaveElsaNor
                )

                "vnd.android.cursor.item/nickname" -> NicknameActionProvider(
                    context,
                    contactData.nickNames,
                    contactData.nickNameIds,
                    bothHaveElsaNor
                )

                "vnd.android.cursor.item/note" -> TypedActionProvider(
                    4, context, bothHaveElsaNor
                )

                "vnd.android.cursor.item/website" -> TypedActionProvider(
                    5, context, bothHaveElsaNor
                )

                "vnd.android.cursor.item/contact_event" -> TypedActionProvider(
                    1, context, bothHaveElsaNor
                )

                "vnd.android.cursor.item/email_v2" -> EmailActionProvider(
                    context, contactData.isSimContact(), isLocalContact, bothHaveElsaNor
                )

                "vnd.android.cursor.item/relation" -> RelationActionProvider(
                    context, contactDetailModelSet, bothHaveElsaNor
                )

                "vnd.android.cursor.item/vnd.com.linkedin.android.profile",
                "vnd.android.cursor.item/vnd.com.linkedin.android.messaging" -> TypedActionProvider(
                    3, context, bothHaveElsaNor
                )

                else -> {
                    // Any MIME type not listed above gets this fallback, and only its model set is
                    // assigned.
                    val provider = DefaultActionProvider()
                    provider.modelSet = contactDetailModelSet
                    provider
                }
            }
        }
    }
}

/*
 * createActionProvider's reads of the contact:
 * - a local contact is one whose first raw contact is on the phone's own account (not a sync account, not a SIM);
 * - the nickname row is skipped when the display name is that nickname: NicknameActionProvider takes the raw contact
 *   the name comes from and the display-name source (35 = DisplayNameSources.NICKNAME), which ContactDetail holds as
 *   rawContactId and displayPriority.
 */
private val ContactDetail.isLocalContact: Boolean
    get() = "vnd.sec.contact.phone" == getAggregatedDetails().firstOrNull()?.accountType

private val ContactDetail.nickNames: Long
    get() = rawContactId

private val ContactDetail.nickNameIds: Int
    get() = displayPriority

