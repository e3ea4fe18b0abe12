/*
 * Turns one dialpad query into a single ordered stream of search results, and provides the helpers
 * that the searches and their result rows use. The constructor fixes searchType from the operator
 * style and useNewSearch from the call-log database version. search() reads both to decide which
 * per-source Singles to build for a query and in what order to concatenate them. Every source goes
 * through fromCallable, so its task runs only when the concatenation subscribes to it. Sources
 * therefore run one after another and share one HashSet made per query. The other methods build
 * lookup URIs, fill result rows with contact data, classify or tokenize keywords and choose the
 * national dialing prefix.
 */
package app.dialpad.model

import android.net.Uri
import android.os.CancellationSignal
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils

import app.calllog.FenvoTiaSource
import calllog4.CallLogsCommonModel as SimAccountHolder
import app.cache.StrokeTable
import app.cache.ZhuyinTable
import app.callmessage.SwitchCallable
import app.calllog.FenvoTiaSource as CallLogProvider
import app.calllog.CallLogsBundle
import app.Logger2
import app.contacts.list.CancelSignalRunnable
import app.dialpad.model.DialpadResultMapper as ResultMapper
import app.contacts3.MultiModeCallable
// The search tasks of this package, under the names the searches below use: the number search,
// the call-log search, the provider (emergency/web) lookups, and the contacts (0) / memo (1) search.
import app.dialpad.model.ProviderQueryTask as CallLogJoiner
import app.dialpad.model.QueryTask as CallLogGroupTask
import app.dialer.DispatchingCallback
import app.dialer.dispatch.CallbackDispatcher
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import app.text.DebugLog
import app.util5.ParcelUtils
import app.arrays.ArrayUtils
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.data.HanziToken
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.data.PhoneLookupModel as ContactLookupProvider
import core.lifecycle.Disposable
import app.coroutine.CoroutineUtils
import device.DialpadStatusHolder
import device.DeviceModeHelper
import contacts.search.DialpadSearcher
import app.dialpad.model.DialpadErrorMapper as DefaultErrorMapper
import flags.FeatureFlags
// An empty keyword gives one empty result list: a Flowable of just that list.
import io.reactivex.rxjava3.internal.operators.flowable.FlowableJust
import app.dialpad.model.EmptySearchResult as ClickListener
import app.rx.RxHelper
import app.yellowpage.SettingsProvider
import app.geomodel.CountryCodeResolver as CallLogCache
import app.util.ConstantNames as LogChecks
import app.telephony.CallStateObserver as LookupConfigHolder
import app.telephony.TelephonyModel as LookupConfigHolderImpl
import app.roaming.RoamingAutoDialerModel as NationalCodeStateHolder
import app.roaming.RoamingAutoDialerModel as NationalCodeStateHolderImpl
import app.dialer.data.DialerPreferenceModel as PhoneStateMonitor
import repository.QmEncryptedCallDataSource as CallLogRepository
import resutil.ResourceUtils
import app.calllog3.CallLogDataSource as SearchConfigProvider
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import sysprops.SystemPropertyReader

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable

/**
 * The constructor only stores its collaborators; the init block reads the operator style and the
 * database version. Each search task and result mapper built below receives this model as an
 * argument. Several methods cast collaborators to concrete types, so the instances passed here
 * must match those casts.
 */
class DialpadModel(
    @JvmField val context: DialpadSearcher,
    @JvmField val simAccountHolder: SimAccountHolder,
    @JvmField val callLogProvider: CallLogProvider,
    @JvmField val searchConfig: SearchConfigProvider,
    @JvmField val callLogRepository: CallLogRepository,
    @JvmField val telephonyStateHolder: SettingModel,
    @JvmField val nationalCodeStateHolder: NationalCodeStateHolder,
    @JvmField val lookupConfigHolder: LookupConfigHolder,
    @JvmField val contactLookup: ContactLookupProvider,
    @JvmField val dialpadStatusHolder: DialpadStatusHolder,
    @JvmField val callLogCache: CallLogCache,
    @JvmField val phoneStateMonitor: PhoneStateMonitor,
    @JvmField val settingsProvider: SettingsProvider,
    @JvmField val featureFlags: FeatureFlags
) : Disposable {
    companion object {
        @JvmField
        val EMERGENCY_NUMBERS = arrayOf("119")

        /**
         * Builds a new display row from a search row. It looks up a contact by the raw number,
         * copies the contact's id, lookup URI, name and photo when one is found, and copies every
         * other listed field unchanged. The lookup URI comes from buildLookupUri, so it is null
         * unless the feature and length checks there pass.
         */
        @JvmStatic
        fun enrichDialpadItem(model: DialpadModel, dialpadSearchData: DialpadSearchData): DialpadSearchData {
            val item = DialpadSearchData()
            val phoneNumber = dialpadSearchData.phoneNumber
            val buildLookupUri = model.buildLookupUri(phoneNumber)
            val contactRecord = model.contactLookup.getDataViaPhoneNumber(phoneNumber, -1L, -1, buildLookupUri)
            if (contactRecord != null) {
                // toInt keeps only the low 32 bits of the Long contact id.
                item.contactId = contactRecord.contactId.toInt()
                item.lookupUri = contactRecord.lookupUri
                item.contactName = contactRecord.displayName
                item.photoId = contactRecord.photoId
            }
            // Search type 4096 falls back to the source name, then to a string resource
            if (dialpadSearchData.searchType == 4096 && item.contactName == null) {
                var str = dialpadSearchData.contactName
                if (str == null) {
                    str = ResourceUtils.getString(2131952587)
                }
                item.contactName = str
            }
            // Wrapping comes after the lookup because the wrapped string may carry Unicode
            // direction marks. The lookup needs the plain number.
            item.phoneNumber = model.bidiFormatter.unicodeWrap(phoneNumber, TextDirectionHeuristics.LTR)
            item.searchType = dialpadSearchData.searchType
            item.e164Number = dialpadSearchData.e164Number
            item.cachedFormattedNumber = dialpadSearchData.cachedFormattedNumber
            item.cnapName = dialpadSearchData.cnapName
            item.numberPresentation = dialpadSearchData.numberPresentation
            item.logType = dialpadSearchData.logType
            item.duoCallId = dialpadSearchData.duoCallId
            item.rallaTorData = dialpadSearchData.rallaTorData
            item.logMemo = dialpadSearchData.logMemo
            item.highlightStartIndex = dialpadSearchData.highlightStartIndex
            item.highlightEndIndex = dialpadSearchData.highlightEndIndex
            return item
        }

        /**
         * Classifies a keyword by its first character only. An empty string gives 5, a Hangul
         * syllable gives 2, an ASCII letter gives 3, an ASCII digit gives 4 and anything else
         * gives 1. For example, "a12" gives 3 and "12a" gives 4. Full-width digits give 1 because
         * only '0'..'9' are checked.
         */
        @JvmStatic
        fun getKeywordType(str: String): Int {
            if (str.length < 1) {
                return 5
            }
            val first = str[0]
            return when {
                // Hangul syllables
                first >= '\uAC00' && first <= '\uD7A4' -> 2
                first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z' -> 3
                first >= '0' && first <= '9' -> 4
                else -> 1
            }
        }

        /**
         * Wraps a search task as a lazy Single. The callable runs inside SwitchCallable(14) only
         * on subscription. A failure reaches DispatchingCallback(15) before it propagates, and
         * each emitted value is mapped through DispatchingCallback(16). Because nothing runs at
         * build time, search() can build every source up front, and Single.concat starts each one
         * only after the previous one has emitted.
         */
        @JvmStatic
        fun fromCallable(callable: Callable<*>): Single<Any> {
            val switchCallable = SwitchCallable(14, callable)
            // A source with nothing to search (no provider, or a keyword it does not take) returns null: an empty
            // result list (DataCursor's dummy) keeps the concatenated search going to the next source.
            val deferred = Single.fromCallable { switchCallable.call() ?: com.samsung.android.dialtacts.model.data.DataCursor() }
            val dispatching = DispatchingCallback(15)
            return deferred.doOnError(dispatching).map(DispatchingCallback(16))
        }
    }

    /**
     * When this is true and the caller passes checkContactNumber, searchByCallLog first tests
     * whether the query exactly matches a saved contact number. If it does, the call-log search is
     * skipped. The flag is read when the Single is built, not when it runs.
     */
    @JvmField
    var contactNumberSearched = false

    /**
     * One formatter instance is shared by every enrichDialpadItem call to wrap numbers as
     * left-to-right text.
     */
    @JvmField
    val bidiFormatter: BidiFormatter = BidiFormatter.getInstance()

    /**
     * Selects the branch that search() takes. The value is fixed at construction, so search()
     * never reaches its unknown-type exception for an instance built here.
     */
    @JvmField
    val searchType: Int

    /**
     * When true, search() adds the phonetic search (CallLogGroupTask mode 1) for every non-empty
     * query, whatever the search type or length.
     */
    @JvmField
    val useNewSearch: Boolean

    init {
        contactNumberSearched = false
        val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
        // The order of checks matters: BRI and TGY give 10 before isOpStyleKOR (20) or
        // isOpStyleCHN (30) is consulted, and anything else gives 0.
        searchType = when {
            "BRI" == opStyleVariation || "TGY" == opStyleVariation -> 10
            CscFeatureUtil.isOpStyleKOR() -> 20
            CscFeatureUtil.isOpStyleCHN() -> 30
            else -> 0
        }
        useNewSearch = ParcelUtils.callLogDbVersion >= 702
        DebugLog.logInt(searchType, "DialpadModel create with type ", "DialpadModel")
    }

    /**
     * Returns the prefix the dialpad should offer: the manual code from the "int_call_svc_value"
     * system setting, "+", or "". The manual setting is used only when the PLMN check passes, the
     * PLMN is one of the listed values and the roaming test holds. Any other path falls through to
     * the automatic rule. Example: outside LGT, with PLMN "domestic", roaming status 4 and a
     * stored code, the stored code is returned. If the stored code is empty, "+" is returned.
     */
    fun getNationalCode(): String? {
        val isCscFeatureEnabled = "LGT" == CscFeatureUtil.getOpStyleVariation()
        val plmn = SystemPropertyReader.getPlmn()
        // When this check returns true, the manual path is skipped entirely and the automatic rule
        // decides.
        val isPlmnEmpty = LogChecks.logAndCheckEmpty("national code - current ISO = ", plmn, "DialpadModel", plmn)
        if (!isPlmnEmpty) {
            // Only these exact strings allow the manual path. A value such as "oversea" or
            // "oversea,oversea" is logged and goes to the automatic rule.
            if (!("domestic" == plmn || "domestic,domestic" == plmn || "domestic,oversea" == plmn || "oversea,domestic" == plmn || "domestic,unknown" == plmn || "unknown,domestic" == plmn || "unknown,unknown" == plmn || "unknown" == plmn)) {
                Logger2.info("DialpadModel", "not available manual national code - isn't domestic")
            } else {
                val codeStateHolder = nationalCodeStateHolder
                // The roaming test depends on the operator style. Outside LGT it needs roaming
                // status 4; for LGT it needs isOverseas() to be false.
                if ((codeStateHolder.getRoamingStatus() == 4 && !isCscFeatureEnabled) || (!codeStateHolder.isOverseas() && isCscFeatureEnabled)) {
                    val callSvcValue = Settings.System.getString(
                        telephonyStateHolder.store.contentResolver,
                        "int_call_svc_value"
                    )
                    if (LogChecks.logAndCheckEmpty("setNationalCode manual = ", callSvcValue, "DialpadModel", callSvcValue)) {
                        // An empty manual setting yields "" for LGT and "+" for every other style.
                        return if (isCscFeatureEnabled) "" else "+"
                    }
                    return callSvcValue
                }
            }
        }
        Logger2.info("DialpadModel", "setNationalCode auto")
        // This reads as (plus key disabled and not overseas) or keyboard covered, and either case
        // returns "". The cast runs only when the first part is false, and it then requires
        // dialpadStatusHolder to be a DeviceModeHelper, or it throws ClassCastException.
        if (CscFeatureUtil.isDisableDialpadPlusKey() && !nationalCodeStateHolder.isOverseas() || (dialpadStatusHolder as DeviceModeHelper).isMobileKeyboardCovered()) {
            Logger2.info("DialpadModel", "setNationalCode nothing happen")
            return ""
        }
        return "+"
    }

    /**
     * Nothing is held at model level. Each search Single runs its own CancelSignalRunnable when it
     * is disposed.
     */
    override fun dispose() {
    }

    /**
     * Converts each character of a keyword into a HanziToken, using StrokeTable when mode is 1 and
     * ZhuyinTable otherwise. The first character is always kept, whatever its type. Later
     * characters are kept only when their type is 1, 2 or 3. Example: conversions with types 0, 2
     * and 4 give two tokens, one for the first character and one for the second. A null or empty
     * keyword returns an empty list.
     */
    fun tokenizeKeyword(mode: Int, str: String?): ArrayList<HanziToken> {
        val tokens = ArrayList<HanziToken>()
        if (!TextUtils.isEmpty(str)) {
            var tokenArrays: ArrayList<Array<String?>>? = null
            if (mode == 1) {
                if (!TextUtils.isEmpty(str)) {
                    tokenArrays = ArrayList()
                    val length = str!!.length
                    var conversion = StrokeTable.toStroke(str[0])
                    // Each entry is held as a string array of type, source and target, and is
                    // turned into a HanziToken at the end.
                    tokenArrays.add(arrayOf(conversion.type.toString(), conversion.source, conversion.target))
                    for (i2 in 1 until length) {
                        conversion = StrokeTable.toStroke(str[i2])
                        val type = conversion.type
                        if (type == 1 || type == 2 || type == 3) {
                            tokenArrays.add(arrayOf(type.toString(), conversion.source, conversion.target))
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(str)) {
                tokenArrays = ArrayList()
                val length2 = str!!.length
                var phonetic = ZhuyinTable.toPhonetic(str[0])
                tokenArrays.add(arrayOf(phonetic.type.toString(), phonetic.source, phonetic.target))
                for (i3 in 1 until length2) {
                    phonetic = ZhuyinTable.toPhonetic(str[i3])
                    val type2 = phonetic.type
                    if (type2 == 1 || type2 == 2 || type2 == 3) {
                        tokenArrays.add(arrayOf(type2.toString(), phonetic.source, phonetic.target))
                    }
                }
            }
            if (tokenArrays == null) {
                Logger2.info("HanziToStrokeBPMFUtil", "mGetTokenArrayList.invoke return null!")
            } else {
                val size = tokenArrays.size
                for (i4 in 0 until size) {
                    val parts = tokenArrays[i4]
                    val token = HanziToken()
                    // The type was written with toString above, so parsing it back to Int succeeds
                    // for every entry.
                    token.type = parts[0]!!.toInt()
                    token.source = parts[1]
                    token.target = parts[2]
                    tokens.add(token)
                }
            }
        }
        return tokens
    }

    /**
     * Returns a phone-lookup URI whose last path segment is the contact match length, or null. It
     * returns null when the number is null, getEnableLTNCallerIDMatch is off, the number is not
     * longer than the match length, or hasNoDigits returns true. Example: a match length of 7 and
     * "0123456789" (10 characters) give .../phone_lookup_n_enterprise/7, while "012345" gives
     * null.
     */
    fun buildLookupUri(uri: String?): Uri? {
        var uri2: Uri?
        if (uri == null || !CscFeatureUtil.getEnableLTNCallerIDMatch()) {
            uri2 = null
        } else {
            // The cast requires lookupConfigHolder to be a TelephonyModel; otherwise it throws
            // ClassCastException.
            val lookupConfig = lookupConfigHolder as LookupConfigHolderImpl
            val c1 = lookupConfig.getContactsMatchLength()
            // The length counts every character, including separators, so a formatted number can
            // pass the length test with fewer digits.
            val length = uri.length
            val hasNoDigits = lookupConfig.hasNoDigits(uri)
            uri2 = if (length <= c1 || hasNoDigits) {
                null
            } else {
                Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise").buildUpon()
                    .appendEncodedPath(c1.toString()).build()
            }
        }
        return uri2
    }

    /**
     * Builds the result stream for one query from searchType, useNewSearch and the query length.
     * Single.concat and concatArray stop with an error if any source fails, unless that source
     * maps its error. Only searchByNumber and searchByPhonetic do, and only for type 20.
     * searchByCallLog does its contact lookup right away while this method runs, on the calling
     * thread. Example for type 0 with useNewSearch: "12345" gives number, contact, phonetic, log;
     * "123" adds keyword at the front; "12" gives keyword, number, phonetic.
     */
    fun search(str: String?, ignoreBlockedFilter: Boolean): Flowable<*> {
        val observable: Flowable<*>
        val i = searchType
        val newsearching = useNewSearch
        // Types 0 and 10 share one branch. Queries are split by length: 1–2 characters, exactly 3,
        // and 4 or more. One new HashSet is made per query and the same instance goes to every
        // search built for it. Sources are listed in the order they are concatenated; the concat
        // is the Flowable the callers subscribe to (one result list per source, then complete).
        if (i == 0 || i == 10) {
            if (str != null && !str.isEmpty()) {
                // Since each concatenation subscribes to one source at a time, the tasks sharing
                // this set within a query never run at the same moment.
                val allNumberKeyPad = HashSet<String>()
                if (str.length != 1 && str.length != 2) {
                    if (str.length != 3) {
                        val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                        val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                        // true lets a call-log search for types 0, 10 and 20 be skipped on an
                        // exact contact match. Type 30 passes false below.
                        val log = searchByCallLog(str, allNumberKeyPad, ignoreBlockedFilter, true)
                        if (newsearching) {
                            val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                            observable = (Single.concat(listOf(*
                                arrayOf<Single<Any>>(number, contact, phonetic, log)
                            )))
                        } else {
                            observable = (Single.concat(listOf(*
                                arrayOf<Single<Any>>(number, contact, log)
                            )))
                        }
                    } else {
                        // Exactly three characters add the keyword search at the front of the same
                        // sources.
                        val keyword = searchByKeyword(str, allNumberKeyPad)
                        val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                        val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                        val log = searchByCallLog(str, allNumberKeyPad, ignoreBlockedFilter, true)
                        if (newsearching) {
                            val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                            observable = (Single.concat(listOf(*
                                arrayOf<Single<Any>>(keyword, number, contact, phonetic, log)
                            )))
                        } else {
                            observable = (Single.concat(listOf(*
                                arrayOf<Single<Any>>(keyword, number, contact, log)
                            )))
                        }
                    }
                } else {
                    // One or two characters skip both the contact search and the call-log search.
                    val keyword = searchByKeyword(str, allNumberKeyPad)
                    val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                    if (newsearching) {
                        val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                        observable = (Single.concat(keyword, number, phonetic))
                    } else {
                        observable = (Single.concat(keyword, number))
                    }
                }
            } else {
                Logger2.info("DialpadModel", "keyword is null or empty")
                // A null or empty query builds no searches and returns a FlowableJust of a
                // ClickListener.
                return FlowableJust(ClickListener())
            }
        } else if (i == 20) {
            if (str != null && !str.isEmpty()) {
                val allNumberKeyPad = HashSet<String>()
                if (str.length != 1 && str.length != 2) {
                    if (str.length != 3) {
                        val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                        val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                        val log = searchByCallLog(str, allNumberKeyPad, ignoreBlockedFilter, true)
                        if (newsearching) {
                            val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                            observable = (Single.concat(number, contact, phonetic, log))
                        } else {
                            observable = (Single.concat(number, contact, log))
                        }
                    } else {
                        val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                        val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                        if (newsearching) {
                            Logger2.info("DialpadModel", "getEmergencyWeb")
                            // For exactly three characters, type 20 starts with the
                            // CallbackDispatcher(23) emitter and has no call-log search.
                            // concatArray is used because that emitter is a Flowable, so the
                            // Singles are converted with toFlowable. BUFFER holds its emissions
                            // while downstream demand lags.
                            val call = Flowable.create(CallbackDispatcher(this, 23, str), io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
                            val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                            observable = (Flowable.concatArray(call, number.toFlowable(), contact.toFlowable(), phonetic.toFlowable()))
                        } else {
                            Logger2.info("DialpadModel", "getEmergencyWeb")
                            observable = (
                                Flowable.concatArray(Flowable.create(CallbackDispatcher(this, 23, str), io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER), number.toFlowable(), contact.toFlowable())
                            )
                        }
                    }
                } else {
                    val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                    if (newsearching) {
                        val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                        observable = (Single.concat(number, phonetic))
                    } else {
                        // Without the new search, one or two characters give only the number
                        // search.
                        observable = (number.toFlowable())
                    }
                }
            } else {
                Logger2.info("DialpadModel", "keyword is null or empty")
                return FlowableJust(ClickListener())
            }
        } else if (i != 30) {
            // This is reached only for a searchType other than 0, 10, 20 or 30.
            throw RuntimeException("Unknown type exception : $i")
        } else if (str != null && !str.isEmpty()) {
            val allNumberKeyPad = HashSet<String>()
            if (str.length != 1 && str.length != 2) {
                if (str.length != 3) {
                    val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                    val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                    val log = searchByCallLog(str, allNumberKeyPad, ignoreBlockedFilter, false)
                    // Type 30 always ends with the two provider tasks, mode 1 before mode 0. They
                    // are not given the shared set. Its call-log search passes false, so it is
                    // never skipped for a contact match.
                    val emergency = fromCallable(CallLogJoiner(this, str, 0))
                    val web = fromCallable(CallLogJoiner(this, str, 1))
                    if (newsearching) {
                        val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                        observable = (Single.concat(listOf(*
                            arrayOf<Single<Any>>(number, contact, phonetic, log, web, emergency)
                        )))
                    } else {
                        observable = (Single.concat(listOf(*
                            arrayOf<Single<Any>>(number, contact, log, web, emergency)
                        )))
                    }
                } else {
                    val keyword = searchByKeyword(str, allNumberKeyPad)
                    val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                    val contact = searchContacts(str, allNumberKeyPad, ignoreBlockedFilter)
                    val log = searchByCallLog(str, allNumberKeyPad, ignoreBlockedFilter, false)
                    val emergency = fromCallable(CallLogJoiner(this, str, 0))
                    val web = fromCallable(CallLogJoiner(this, str, 1))
                    if (newsearching) {
                        val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                        observable = (Single.concat(listOf(*
                            arrayOf<Single<Any>>(keyword, number, contact, phonetic, log, web, emergency)
                        )))
                    } else {
                        observable = (Single.concat(listOf(*
                            arrayOf<Single<Any>>(keyword, number, contact, log, web, emergency)
                        )))
                    }
                }
            } else {
                // For one or two characters, type 30 still adds both provider tasks but has no
                // contact or call-log search.
                val keyword = searchByKeyword(str, allNumberKeyPad)
                val number = searchByNumber(str, allNumberKeyPad, ignoreBlockedFilter)
                val emergency = fromCallable(CallLogJoiner(this, str, 0))
                val web = fromCallable(CallLogJoiner(this, str, 1))
                if (newsearching) {
                    val phonetic = searchByPhonetic(str, allNumberKeyPad, ignoreBlockedFilter)
                    observable = (Single.concat(listOf(*
                        arrayOf<Single<Any>>(keyword, number, phonetic, web, emergency)
                    )))
                } else {
                    observable = (Single.concat(listOf(*
                        arrayOf<Single<Any>>(keyword, number, web, emergency)
                    )))
                }
            }
        } else {
            Logger2.info("DialpadModel", "keyword is null or empty")
            return FlowableJust(ClickListener())
        }
        return observable
    }

    /**
     * Builds the call-log search for a query. When checkContactNumber and contactNumberSearched
     * are both true, it first resolves the query to a contact synchronously, at build time. A full
     * match returns an empty list instead of searching. Otherwise, the current message-log,
     * blocked-call and SIM settings are captured in a CallLogsBundle and the FenvoTiaTask runs
     * lazily through fromCallable.
     */
    fun searchByCallLog(str: String, set: HashSet<String>, ignoreBlockedFilter: Boolean, checkContactNumber: Boolean): Single<Any> {
        var number = str
        RxHelper.appendAndLog(
            StringBuilder("searchByLog checkContactNumber:").append(checkContactNumber).append(", hasContactNumberSearchResult:"),
            contactNumberSearched,
            "DialpadModel"
        )
        if (checkContactNumber && contactNumberSearched) {
            val buildLookupUri = buildLookupUri(str)
            val lookupProvider = contactLookup
            var contactRecord = lookupProvider.getDataViaPhoneNumber(str, -1L, -1, buildLookupUri)
            // For SIP addresses, retry the lookup with the user part before the delimiter
            if (contactRecord == null && (str.contains("@") || str.contains("%40"))) {
                // '@' is preferred, and the encoded "%40" is tried only when no '@' is present.
                var indexOf = str.indexOf(64.toChar())
                if (indexOf < 0) {
                    indexOf = str.indexOf("%40")
                }
                if (indexOf < 0) {
                    Logger2.warn(
                        "DialpadModel",
                        "getUsernameFromUriNumber: no delimiter found in SIP addr '$str'"
                    )
                } else {
                    number = str.substring(0, indexOf)
                }
                // The retry happens only when the user part looks like a global phone number.
                // Otherwise contactRecord stays null and the call-log search proceeds.
                if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
                    contactRecord = lookupProvider.getDataViaPhoneNumber(number, -1L, -1, buildLookupUri(number))
                }
            }
            var contactNumber = false
            if (contactRecord != null) {
                DebugLog.logAppend(
                    StringBuilder("data contactId : ").append(contactRecord.contactId).append(" , displayName : ").append(
                        contactRecord.displayName
                    ).append(" , number : "), contactRecord.phoneNumber, "DialpadModel"
                )
                // An exact match needs a non-empty number, a positive contact id and a non-empty
                // display name. A record that lacks any of these does not skip the search.
                if (!TextUtils.isEmpty(contactRecord.phoneNumber) && contactRecord.contactId > 0L && !TextUtils.isEmpty(
                        contactRecord.displayName
                    )
                ) {
                    contactNumber = true
                }
            }
            DebugLog.logBoolean("isContactNumber : ", "DialpadModel", contactNumber)
            if (contactNumber) {
                Logger2.info("DialpadModel", "It matches the contact number exactly. Skip callLog search")
                // No call-log search: an empty result list.
                return Single.just(ArrayList<Any>())
            }
        }
        // True when smart call (RallaTor) serves SIM 1 or SIM 2; the FenvoTiaTask task then reads its column.
        val z2 = CscFeatureUtil.isSupportRallaTor(1) || CscFeatureUtil.isSupportRallaTor(2)
        val showMessageLogs = telephonyStateHolder.isShowMessageLogs()
        val showBlockedCalls = phoneStateMonitor.isShowBlockedCalls()
        // The settings are read now, so a change made after search() returns does not affect this
        // query.
        val data = CallLogsBundle(
            false,
            showMessageLogs,
            showBlockedCalls,
            !simAccountHolder.isGoogleFiSim(),
            null
        )
        // The task receives the original query, not the SIP user part used for the lookup.
        val callLogSingle = fromCallable(
            FenvoTiaTask(
                this,
                str,
                ignoreBlockedFilter,
                z2,
                set,
                data
            )
        )
        // Task results reach the caller only through ResultMapper(10).
        return callLogSingle.map(ResultMapper(10, this))
    }

    /**
     * Builds the number search with its own CancellationSignal. The same signal is handed to the
     * task and to the CancelSignalRunnable that runs when the Single is disposed. The sort order
     * is read when the Single is built.
     */
    fun searchByNumber(str: String, set: HashSet<String>, ignoreBlockedFilter: Boolean): Single<Any> {
        val numberOrder = telephonyStateHolder.sortOrder
        val cancellationSignal = CancellationSignal()
        val signalRunnable = CancelSignalRunnable(cancellationSignal, 5)
        val cancelSignalRunnable = fromCallable(DialpadSearchTask(this, str, ignoreBlockedFilter, numberOrder, set, cancellationSignal))
            .doOnDispose(signalRunnable)
        // For type 20 only, onErrorReturn turns a failure into a value from DefaultErrorMapper(1),
        // so the concatenation continues with the next source. For other types, a failure ends the
        // whole stream.
        return if (searchType == 20) cancelSignalRunnable.onErrorReturn(DefaultErrorMapper(1)) else cancelSignalRunnable
    }

    /**
     * Builds the contact search as CallLogGroupTask mode 0. It has no error mapping for any type,
     * so a failure here ends the whole concatenation.
     */
    fun searchContacts(str: String, set: HashSet<String>, ignoreBlockedFilter: Boolean): Single<Any> {
        val cancellationSignal = CancellationSignal()
        val cancelSignalRunnable = fromCallable(CallLogGroupTask(this, str, ignoreBlockedFilter, set, cancellationSignal, 0))
            .doOnDispose(CancelSignalRunnable(cancellationSignal, 5))
        return cancelSignalRunnable
    }

    /**
     * Builds the keyword search. It takes no blocked-call flag, and its results pass through
     * ResultMapper(10) like the call-log results. Disposal reaches its CancellationSignal through
     * CancelSignalRunnable.
     */
    fun searchByKeyword(str: String, set: HashSet<String>): Single<Any> {
        val cancellationSignal = CancellationSignal()
        return fromCallable(MultiModeCallable(this, str, set, cancellationSignal))
            .map(ResultMapper(10, this))
            .doOnDispose(CancelSignalRunnable(cancellationSignal, 5))
    }

    /**
     * Builds the phonetic search as CallLogGroupTask mode 1, with its own CancellationSignal. For
     * type 20, errors are mapped to a value, exactly as in searchByNumber.
     */
    fun searchByPhonetic(str: String, set: HashSet<String>, ignoreBlockedFilter: Boolean): Single<Any> {
        val cancellationSignal = CancellationSignal()
        val cancelSignalRunnable = fromCallable(CallLogGroupTask(this, str, ignoreBlockedFilter, set, cancellationSignal, 1))
            .doOnDispose(CancelSignalRunnable(cancellationSignal, 5))
        return if (searchType == 20) cancelSignalRunnable.onErrorReturn(
            DefaultErrorMapper(1)
        ) else cancelSignalRunnable
    }
}
