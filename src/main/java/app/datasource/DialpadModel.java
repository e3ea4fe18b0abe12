/*
 * Builds the dialpad search results for a typed keyword by merging several concurrent query
 * streams, and supplies a few number and text helpers. The constructor fixes one search type from
 * the CSC feature settings, and search() uses that type plus the keyword length to decide which
 * create*Search streams run. Each stream wraps a Callable task through wrapCallable, and most tie
 * a CancellationSignal to disposal so that dropping the merged stream stops queries still in
 * flight. State shared with the tasks is this model itself, the volatile
 * hasContactNumberSearchResult flag, and one HashSet per search() call that every sub-search
 * receives. The remaining methods return a national dialing prefix from roaming state and
 * settings, a phonetic token list, a phone-lookup URI, and a first-character class.
 */
package app.datasource;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.text.BidiFormatter;
import android.text.TextUtils;

import app.calllog3.FenvoTiaSource;
import app.contacts6.RawContactDetailDataSource;
import app.data.PhoneLookupModel;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.factory3.CommonUtils;
import app.functions.CancellationSignalCanceller;
import app.geomodel.BlockedCallRepository;
import app.lifecycle.Disposable;
import app.settings.SettingModel;
import app.settings.SuspendMarker;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;

import cache.ContactCache;

import dialer.contacts.MultiCallback;

import calllog.ui.SearchMenuHandler;

import tv.CallLogManager;

import sysprops.SystemPropertyReader;

import com.samsung.android.dialtacts.model.data.HanziToken;
import com.samsung.android.dialtacts.model.data.SimAccountInfo;

import contactdetail2.CallbackAdapter;

import app.text.DebugLog;

import desktop.DeviceModeProvider;
import desktop.DesktopModeHelper;

import dialer.search.mapping.DialpadDataSource;

import features.FeatureFlags;

import filters.ResultFilter;

import app.menu.DataLoadCallable;

import phonetic.ExtendedReadingTable;
import phonetic.KanjiReadingTable;
import phonetic.ReadingTables;

import profile.QueryTask;

import io.reactivex.rxjava3.core.Observable;

import roaming.RoamingAutoDialer;
import roaming.RoamingAutoDialerModel;

import app.dialer.data.DialerPreferenceModel;

import app.regex.StringUtils;

import rxsource.DeferredSource;
import io.reactivex.rxjava3.internal.operators.mixed.SingleFlatMapObservable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

public final class DialpadModel implements Disposable {
    private static final String TAG = "DialpadModel";
    public final BidiFormatter mBidiFormatter = BidiFormatter.getInstance();
    public final DialpadDataSource contactsProvider;
    public final RawContactDetailDataSource mSearchProvider;
    public final ContactCache mContactCache;
    public final DeviceModeProvider mContextHolder;
    public final DialerPreferenceModel mSearchScheduler;
    public final CallLogManager mCallLogManager;
    public final SuspendMarker mTelephony;
    public final RoamingAutoDialer mNumberPolicy;
    public final FenvoTiaSource mNumberHelper;
    public final TelephonyListener mPhoneLookupSource;
    public final PhoneLookupModel mContactSearchPrefs;
    public final BlockedCallRepository mHistorySource;
    public final FeatureFlags mLogger;
    public static final String[] EMERGENCY_NUMBERS = new String[]{"119"};
    /**
     * Search-type codes. The constructor stores exactly one of these four in mSearchType, and
     * search() switches on it; the values are only compared, never used as amounts.
     */
    private final static int SEARCH_TYPE_PHONE_LOOKUP_KR = 10;
    private final static int SEARCH_TYPE_PHONE_LOOKUP_NA = 20;
    private final static int SEARCH_TYPE_PHONE_LOOKUP_NA2 = 30;
    private final static int SEARCH_TYPE_CONTACT = 0;
    public boolean disposed = false;
    /**
     * Whether the last number search (DialpadQueryTask) found contact rows; DialpadSearchTask checks
     * contacts only when it did. Written and read on the search threads.
     */
    public volatile boolean hasContactNumberSearchResult = false;

    /**
     * One static filter instance shared by every model; number and simple searches apply it only
     * when the type is SEARCH_TYPE_PHONE_LOOKUP_NA.
     */
    public static final ResultFilter RESULT_FILTER = new ResultFilter(1);
    /**
     * Final and set once in the constructor, so every search() on this instance takes the same
     * branch of the switch.
     */
    public final int mSearchType;

    /**
     * Stores the collaborators unchanged and derives mSearchType from the CSC code, then logs it;
     * nothing here queries data.
     */
    public DialpadModel(DialpadDataSource contactsProvider, FenvoTiaSource numberHelper, ContactCache contactCache, CallLogManager callLogManager, SuspendMarker telephony, RoamingAutoDialer numberPolicy, TelephonyListener phoneLookupSource, PhoneLookupModel contactSearchPrefs, DeviceModeProvider contextHolder, BlockedCallRepository historySource, DialerPreferenceModel searchScheduler, RawContactDetailDataSource searchProvider, FeatureFlags logger) {
        int searchType = SEARCH_TYPE_CONTACT;
        this.contactsProvider = contactsProvider;
        this.mNumberHelper = numberHelper;
        this.mContactCache = contactCache;
        this.mCallLogManager = callLogManager;
        this.mTelephony = telephony;
        this.mNumberPolicy = numberPolicy;
        this.mPhoneLookupSource = phoneLookupSource;
        this.mContactSearchPrefs = contactSearchPrefs;
        this.mContextHolder = contextHolder;
        this.mHistorySource = historySource;
        this.mSearchScheduler = searchScheduler;
        this.mSearchProvider = searchProvider;
        this.mLogger = logger;
        String cscCode = CscFeatureUtil.getCscCode();
        // Order matters. A CSC code of "BRI" or "TGY" wins outright and gives
        // SEARCH_TYPE_PHONE_LOOKUP_KR. Otherwise isOpStyle1 is checked before isOpStyle2, so a
        // device matching both gets SEARCH_TYPE_PHONE_LOOKUP_NA. A device matching neither keeps
        // SEARCH_TYPE_CONTACT.
        if (!"BRI".equals(cscCode) && !"TGY".equals(cscCode)) {
            if (CscFeatureUtil.isOpStyle1()) {
                searchType = SEARCH_TYPE_PHONE_LOOKUP_NA;
            } else if (CscFeatureUtil.isOpStyle2()) {
                searchType = SEARCH_TYPE_PHONE_LOOKUP_NA2;
            }
        } else {
            searchType = SEARCH_TYPE_PHONE_LOOKUP_KR;
        }

        this.mSearchType = searchType;
        DebugLog.logValue("DialpadModel create with type ", this.mSearchType, "DialpadModel");
    }

    /**
     * Classifies only the first character: 5 for an empty string, 2 for a Hangul syllable, 3 for
     * an ASCII letter, 4 for an ASCII digit and 1 for anything else. A null argument throws on
     * isEmpty.
     */
    public static int getFirstCharType(String text) {
        if (text.isEmpty()) {
            return 5;
        } else {
            char first = text.charAt(0);
            // The range is inclusive of U+AC00 through U+D7A4, so "가나" returns 2 before the letter
            // and digit tests run.
            if (first >= '\uac00' && first <= '\ud7a4') {
                return 2;
            } else {
                // For example, "a1" gives 3, "7x" gives 4, and "#1" or a non-ASCII letter such as
                // "é" gives 1, because only ASCII A–Z, a–z and 0–9 are tested.
                return first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z' ? 3 : (first < '0' || first > '9') ? 1 : 4;
            }
        }
    }

    /**
     * Every search stream is built through this adapter. The Callable is wrapped in a
     * DataLoadCallable and a DeferredSource, then flat-mapped and mapped through two MultiCallback
     * instances. Calling the Callable is therefore deferred until the returned Observable is
     * subscribed.
     */
    public static Observable wrapCallable(Callable callable) {
        DataLoadCallable loadCallable = new DataLoadCallable(7, callable);
        DeferredSource source = new DeferredSource(loadCallable, 1);
        MultiCallback callback = new MultiCallback(22);
        return (new SingleFlatMapObservable(source, callback)).map(new MultiCallback(23));
    }

    @Override
    public final void dispose() {
        throw null;
    }

    /**
     * Returns the prefix for international dialing: a manual value from system settings, "+", or
     * an empty string. The manual path is tried only when the PLMN property reads as one of the
     * listed domestic or unknown values. Every other case falls through to the automatic path.
     */
    public final String getNationalCode() {
        boolean isLgt = "LGT".equals(CscFeatureUtil.getCscCode());
        String currentIso = SystemPropertyReader.getPlmn();
        // An empty PLMN value skips the manual path entirely and goes straight to the automatic
        // checks below.
        boolean isIsoEmpty = CommonUtils.logAndCheckEmpty("national code - current ISO = ", currentIso, TAG, currentIso);
        if (!isIsoEmpty) {
            // Only these eight exact strings allow the manual path. For example, "oversea" or
            // "oversea,oversea" logs and falls through to the automatic path.
            if (!"domestic".equals(currentIso) && !"domestic,domestic".equals(currentIso) && !"domestic,oversea".equals(currentIso)
                    && !"oversea,domestic".equals(currentIso) && !"domestic,unknown".equals(currentIso) && !"unknown,domestic".equals(currentIso)
                    && !"unknown,unknown".equals(currentIso) && !"unknown".equals(currentIso)) {
                Logger2.log(TAG, "not available manual national code - isn't domestic");
            } else {
                RoamingAutoDialerModel roamingModel = (RoamingAutoDialerModel) this.mNumberPolicy;
                // && binds tighter than ||. The manual value is read either when the roaming
                // status is 4 on a non-LGT code, or when the SIM is not an overseas SIM on an LGT
                // code.
                if (roamingModel.checkRoamingStatus() == 4 && !isLgt || !roamingModel.isOverseaSim() && isLgt) {
                    String manualCode = Settings.System.getString(((SettingModel) this.mTelephony).store.contentResolver, "int_call_svc_value");
                    // An empty stored value falls back to "" on LGT and to "+" elsewhere. A
                    // non-empty value is returned exactly as stored.
                    if (CommonUtils.logAndCheckEmpty("setNationalCode manual = ", manualCode, TAG, manualCode)) {
                        return isLgt ? "" : "+";
                    }

                    return manualCode;
                }
            }
        }
        Logger2.log(TAG, "setNationalCode auto");
        boolean isLuc = "LUC".equals(CscFeatureUtil.getUpperOperatorCode());
        // The automatic path reads the keyboard-cover fields unless the upper operator code is
        // "LUC" and the SIM is not an overseas SIM. In that single case it skips straight to the
        // empty result.
        if (!isLuc || ((RoamingAutoDialerModel) this.mNumberPolicy).isOverseaSim()) {
            Configuration configuration = ((DesktopModeHelper) this.mContextHolder).resources.getConfiguration();
            Class configurationClass = configuration.getClass();
            // Samsung-only configuration fields, read by reflection
            try {
                Field field = configurationClass.getField("SEM_MOBILE_KEYBOARD_COVERED_YES");
                int coveredYes = field.getInt(configuration);
                field = configurationClass.getField("semMobileKeyboardCovered");
                int covered = field.getInt(configuration);
                // When the covered state differs from the "covered yes" constant, the method
                // returns "+". When they are equal, it falls through and returns "".
                if (coveredYes != covered) {
                    return "+";
                }
            } catch (IllegalAccessException | NoSuchFieldException e) {
                return "+";
            }
        }
        Logger2.log(TAG, "setNationalCode nothing happen");
        return "";
    }

    /**
     * Converts each character of text into a HanziToken using one of two reading tables. Empty or
     * null text gives an empty list.
     */
    public final ArrayList getTokenList(int tableType, String text) {
        ArrayList tokens = new ArrayList();
        if (TextUtils.isEmpty(text)) {
            return tokens;
        } else {
            ArrayList entries = null;
            int length;
            int index;
            SimAccountInfo reading;
            // tableType 1 selects the extended table through ReadingTables.converter. Any other
            // value uses KanjiReadingTable. Both loops apply the same rules.
            if (tableType == 1) {
                int[] kanjiRanges = ExtendedReadingTable.kanjiRanges;
                if (TextUtils.isEmpty(text)) {
                    return tokens;
                }

                entries = new ArrayList();
                length = text.length();
                ExtendedReadingTable converter = ReadingTables.converter;
                char first = text.charAt(0);
                reading = converter.charReadingExt(first);
                // The first character is always kept, whatever its simSlot value. Later characters
                // are kept only when simSlot is 1, 2 or 3.
                String[] firstEntry = new String[]{String.valueOf(reading.simSlot), reading.componentName, reading.accountId};
                entries.add(firstEntry);
                index = 1;

                while (true) {
                    if (index >= length) {
                        break;
                    }

                    reading = ReadingTables.converter.charReadingExt(text.charAt(index));
                    // For example, a three-character text whose middle reading has simSlot 0
                    // yields two entries: the first character and the third.
                    if (reading.simSlot != 1 && reading.simSlot != 2 && reading.simSlot != 3) {
                        ++index;
                    } else {
                        String[] entry = new String[]{String.valueOf(reading.simSlot), reading.componentName, reading.accountId};
                        entries.add(entry);
                        ++index;
                    }
                }
            } else {
                if (TextUtils.isEmpty(text)) {
                    return tokens;
                }

                entries = new ArrayList();
                length = text.length();
                reading = KanjiReadingTable.charReading(text.charAt(0));
                String[] firstEntry = new String[]{String.valueOf(reading.simSlot), reading.componentName, reading.accountId};
                entries.add(firstEntry);
                index = 1;

                while (true) {
                    if (index >= length) {
                        break;
                    }

                    reading = KanjiReadingTable.charReading(text.charAt(index));
                    if (reading.simSlot != 1 && reading.simSlot != 2 && reading.simSlot != 3) {
                        ++index;
                    } else {
                        String[] entry = new String[]{String.valueOf(reading.simSlot), reading.componentName, reading.accountId};
                        entries.add(entry);
                        ++index;
                    }
                }
            }

            if (entries == null) {
                Logger2.log("HanziToStrokeBPMFUtil", "mGetTokenArrayList.invoke return null!");
                return tokens;
            } else {
                int size = entries.size();

                // Each kept reading is carried as String[]{simSlot, componentName, accountId} and
                // parsed back here. simSlot becomes token.type, componentName becomes source and
                // accountId becomes target, in input order.
                for (index = 0; index < size; ++index) {
                    String[] entry = (String[]) entries.get(index);
                    HanziToken token = new HanziToken();
                    token.type = Integer.parseInt(entry[0]);
                    token.source = entry[1];
                    token.target = entry[2];
                    tokens.add(token);
                }

                return tokens;
            }
        }
    }

    /**
     * Returns a lookup URI only when the number is non-null, the LTN caller-ID feature is on, the
     * number is longer than the contacts match length, and the number contains digits. Otherwise
     * it returns null.
     */
    public final Uri buildPhoneLookupUri(String number) {
        if (number != null && CscFeatureUtil.getEnableLTNCallerIDMatch()) {
            TelephonyModel telephonyModel = (TelephonyModel) this.mPhoneLookupSource;
            int matchLength = telephonyModel.getContactsMatchLength();
            int length = number.length();
            boolean noDigits = telephonyModel.isNullOrNoDigits(number);
            // For example, with a match length of 7, "01012345678" (11 characters) gives the
            // phone_lookup_n_enterprise URI with "7" appended as its path. "12345" gives null.
            if (length > matchLength && !noDigits) {
                return Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise").buildUpon().appendEncodedPath(String.valueOf(matchLength)).build();
            }
        }

        return null;
    }

    public final Observable search(String keyword, boolean searchOption) {
        // An empty or null keyword yields a stream that completes at once without emitting, so
        // subscribers see no results rather than an error.
        if (TextUtils.isEmpty(keyword)) {
            Logger2.log(TAG, "keyword is null or empty");
            int bufferSize = Observable.bufferSize();
            return Observable.empty();
        }

        int searchType = this.mSearchType;

        switch (searchType) {
            case SEARCH_TYPE_PHONE_LOOKUP_KR:
            case SEARCH_TYPE_CONTACT: {
                int length = keyword.length();
                // One HashSet per call is handed to every sub-search merged below. Whatever they
                // collect stays scoped to this keyword and is not reused by a later call.
                HashSet<String> name = new HashSet<String>();
                // For types KR and CONTACT, a keyword of one or two characters runs prefix, number
                // and simple searches. mergeArray subscribes to all of them and interleaves their
                // emissions as each finishes.
                if (length == 1 || length == 2) {
                    Observable observableResult0 = (Observable.mergeArray(new Observable[]{
                            this.createPrefixSearch(keyword, name), this.createNumberSearch(keyword, name, searchOption),
                            this.createSimpleSearch(keyword, name, searchOption)
                    })).hide();
                    return observableResult0;
                }
                // At exactly three characters, name and local searches are added to the
                // short-keyword set. The local search is built before the simple one but sits
                // after it in the array. Its position only sets subscription order, not the order
                // of results.
                if (length == 3) {
                    Observable[] observables = new Observable[5];
                    observables[0] = this.createPrefixSearch(keyword, name);
                    observables[1] = this.createNumberSearch(keyword, name, searchOption);
                    observables[2] = this.createNameSearch(keyword, name, searchOption);
                    Observable localSearch = this.createLocalSearch(keyword, name, searchOption, true);
                    observables[3] = this.createSimpleSearch(keyword, name, searchOption);
                    observables[4] = localSearch;
                    return Observable.mergeArray(observables).hide();
                }
                // Four or more characters drop the prefix search and keep number, name, simple and
                // local (default mode).
                Observable[] observables = new Observable[4];
                observables[0] = this.createNumberSearch(keyword, name, searchOption);
                observables[1] = this.createNameSearch(keyword, name, searchOption);
                Observable localSearch = this.createLocalSearch(keyword, name, searchOption, true);
                observables[2] = this.createSimpleSearch(keyword, name, searchOption);
                observables[3] = localSearch;
                return Observable.mergeArray(observables).hide();
            }
            // Type NA runs no prefix search. One or two characters give only number and simple.
            // Three characters add name and the SearchMenuHandler stream but no local search. Four
            // or more give number, name, simple and local.
            case SEARCH_TYPE_PHONE_LOOKUP_NA: {
                int length = keyword.length();
                HashSet<String> name = new HashSet<String>();
                if (length != 1 && length != 2) {
                    if (length == 3) {
                        Observable[] observables = new Observable[4];
                        Observable numberSearch = this.createNumberSearch(keyword, name, searchOption);
                        Observable nameSearch = this.createNameSearch(keyword, name, searchOption);
                        Logger2.log(TAG, "getEmergencyWeb");
                        // Observable.create hands the emitter to SearchMenuHandler, which receives
                        // this model and the keyword. It runs only for three-character keywords.
                        observables[0] = Observable.create(new SearchMenuHandler(this, keyword));
                        observables[1] = numberSearch;
                        observables[2] = nameSearch;
                        observables[3] = this.createSimpleSearch(keyword, name, searchOption);
                        return Observable.mergeArray(observables).hide();
                    }

                    Observable[] observables = new Observable[4];
                    observables[0] = this.createNumberSearch(keyword, name, searchOption);
                    observables[1] = this.createNameSearch(keyword, name, searchOption);
                    Observable localSearch = this.createLocalSearch(keyword, name, searchOption, true);
                    observables[2] = this.createSimpleSearch(keyword, name, searchOption);
                    observables[3] = localSearch;
                    return Observable.mergeArray(observables).hide();
                }

                Observable merged = Observable.mergeArray(new Observable[]{
                        this.createNumberSearch(keyword, name, searchOption), this.createSimpleSearch(keyword, name, searchOption)
                });
                return merged.hide();
            }
            // Type NA2 always adds the DataLoadCallable and YellowPageQueryTask streams. Its local
            // search runs with defaultMode false, unlike every other type.
            case SEARCH_TYPE_PHONE_LOOKUP_NA2: {
                int length = keyword.length();
                HashSet<String> name = new HashSet<String>();
                if (length != 1 && length != 2) {
                    if (length == 3) {
                        Observable[] observables = new Observable[7];
                        observables[0] = this.createPrefixSearch(keyword, name);
                        observables[1] = this.createNumberSearch(keyword, name, searchOption);
                        observables[2] = this.createNameSearch(keyword, name, searchOption);
                        Observable localSearch = this.createLocalSearch(keyword, name, searchOption, false);
                        Observable yellowPageSearch = wrapCallable(new YellowPageQueryTask(this, keyword, 0));
                        Observable dataLoadSearch = wrapCallable(new DataLoadCallable(this, keyword));
                        observables[3] = this.createSimpleSearch(keyword, name, searchOption);
                        observables[4] = localSearch;
                        observables[5] = dataLoadSearch;
                        observables[6] = yellowPageSearch;
                        return Observable.mergeArray(observables).hide();
                    }

                    Observable[] observables = new Observable[6];
                    observables[0] = this.createNumberSearch(keyword, name, searchOption);
                    observables[1] = this.createNameSearch(keyword, name, searchOption);
                    Observable localSearch = this.createLocalSearch(keyword, name, searchOption, false);
                    Observable yellowPageSearch = wrapCallable(new YellowPageQueryTask(this, keyword, 0));
                    Observable dataLoadSearch = wrapCallable(new DataLoadCallable(this, keyword));
                    observables[2] = this.createSimpleSearch(keyword, name, searchOption);
                    observables[3] = localSearch;
                    observables[4] = dataLoadSearch;
                    observables[5] = yellowPageSearch;
                    return Observable.mergeArray(observables).hide();
                }
                // One- or two-character NA2 keywords run prefix, number, simple, data-load and
                // yellow-page searches, with no name or local search.
                Observable[] observables = new Observable[5];
                observables[0] = this.createPrefixSearch(keyword, name);
                observables[1] = this.createNumberSearch(keyword, name, searchOption);
                Observable yellowPageSearch = wrapCallable(new YellowPageQueryTask(this, keyword, 0));
                Observable dataLoadSearch = wrapCallable(new DataLoadCallable(this, keyword));
                observables[2] = this.createSimpleSearch(keyword, name, searchOption);
                observables[3] = dataLoadSearch;
                observables[4] = yellowPageSearch;
                return Observable.mergeArray(observables).hide();
            }
            // The constructor sets mSearchType to one of the four handled codes, so this branch is
            // reached only if that assignment changes.
            default:
                throw new RuntimeException(StringUtils.join(searchType, "Unknown type exception : "));
        }
    }

    /**
     * Unlike the other searches, this one creates no CancellationSignal, so disposing the stream
     * does not interrupt the task itself. defaultMode is true for every type except NA2.
     */
    public final Observable createLocalSearch(String keyword, HashSet set, boolean searchOption, boolean defaultMode) {
        Observable task = wrapCallable(new DialpadSearchTask(this, defaultMode, keyword, searchOption, set));
        CallbackAdapter adapter = new CallbackAdapter(19, this);
        return task.map(adapter);
    }

    public final Observable createNumberSearch(String keyword, HashSet set, boolean searchOption) {
        // The sort order is read once, when the stream is built. A settings change during a
        // running search does not affect it.
        int sortOrder = ((SettingModel) this.mTelephony).getSortOrder();
        CancellationSignal signal = new CancellationSignal();
        Observable task = wrapCallable(new DialpadSearchTask2(sortOrder, signal, keyword, set, this, searchOption));
        CancellationSignalCanceller canceller = new CancellationSignalCanceller(signal, 10);
        // Disposing the stream fires the canceller, which signals the CancellationSignal given to
        // the task so that its query can stop early.
        Observable result = task.doOnDispose(canceller);
        // Number results are filtered through RESULT_FILTER only for type NA. Other types receive
        // them unfiltered.
        if (this.mSearchType == SEARCH_TYPE_PHONE_LOOKUP_NA) return result.filter(RESULT_FILTER);
        return result;
    }

    public final Observable createNameSearch(String keyword, HashSet set, boolean searchOption) {
        CancellationSignal signal = new CancellationSignal();
        // This is the name search, mode 1 of DialpadQueryTask. It is never filtered, whatever the
        // search type.
        Observable task = wrapCallable(new DialpadQueryTask(1, signal, keyword, set, this, searchOption));
        CancellationSignalCanceller canceller = new CancellationSignalCanceller(signal, 10);
        return task.doOnDispose(canceller);
    }

    public final Observable createPrefixSearch(String keyword, HashSet set) {
        CancellationSignal signal = new CancellationSignal();
        Observable task = wrapCallable(new QueryTask(this, keyword, set, signal));
        CallbackAdapter adapter = new CallbackAdapter(19, this);
        Observable mapped = task.map(adapter);
        CancellationSignalCanceller canceller = new CancellationSignalCanceller(signal, 10);
        // doOnDispose is attached after map, so disposing the mapped stream still reaches the
        // signal used by the QueryTask.
        return mapped.doOnDispose(canceller);
    }

    public final Observable createSimpleSearch(String keyword, HashSet set, boolean searchOption) {
        // When this check fails, the simple search adds nothing. Otherwise it runs
        // DialpadQueryTask in mode 0, with the same cancellation and NA-only filtering as the
        // number search.
        if (com.bumptech.glide.d_2.D() >= 702) {
            CancellationSignal signal = new CancellationSignal();
            Observable task = wrapCallable(new DialpadQueryTask(0, signal, keyword, set, this, searchOption));
            CancellationSignalCanceller canceller = new CancellationSignalCanceller(signal, 10);
            Observable result = task.doOnDispose(canceller);
            if (this.mSearchType == SEARCH_TYPE_PHONE_LOOKUP_NA) return result.filter(RESULT_FILTER);
            return result;
        }
        // Returning an empty stream, which completes at once, lets the merge in search() finish
        // without waiting on this source.
        int bufferSize = Observable.bufferSize();
        return Observable.empty();
    }

}
