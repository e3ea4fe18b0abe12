/*
 * Builds SQL selection strings for the call-log provider and reads call-log rows through
 * cursorSource, merging rows that share a group call id (the data2 column) into one group entry.
 * buildCallLogQuery and buildNumberFilter produce WHERE clauses that always end with the
 * deleted!=1 test. getCallLogMessages hands the number filter to a QueryTask, or returns an empty
 * Flowable when message logs are hidden. getGroupCallLog is the one group loader:
 * getGroupCallLogWithId asks it for one id, while resolveGroupEntry asks it for every id still
 * ahead in an open cursor and caches the result in maps the caller owns.
 */
package app.calllog5;

import app.rx.delayed.DelayedSource;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableEmpty;

import app.calllog.CallLogQueryBuilder;
import app.calllog.CallLogsBundle;
import app.calllog3.CallLogDataSource;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.common.PhoneNumberHelper;

import app.calllog4.BaseCallLog;

import calllog4.CallLogsCommonModel;

import app.contacts.accounts.BaseMarker;

import app.contactdata.ContactRepository;

import app.contacts.prefs.MapPutConsumer;

import app.dialer.data.DialerPreferenceModel;


import app.dialpad.model.QueryTask;

import app.feature.FeatureLifecycle;
import app.settings.SettingModel;

import app.geomodel.BlockedCallRepository;

import app.datasource2.DataSource;

import app.profile3.ContactRowMapper;
import app.profile6.ItemPredicate;

import app.resolver.ContentResolverHolder;

import welnetix.search.WelnetixSearchDataSource;

import app.sync.FieldMapper;

import logging.LogFormatter;

import app.util5.ParcelUtils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import core.lifecycle.BaseModel;
import core.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.core.Flowable;

import android.util.Pair;

import spam.SpamDataSource;

// callsettings.CallSettings exists under no name: the slot is an Object (ServiceSupplier passes null; nothing reads it).
import app.store.SettingsStore;

/**
 * Keeps the constructor's collaborators in public fields, which CallLogTask, CallLogByIdTask and
 * HistoryItemCollector (through ContactMatchState.model) read directly.
 */
public final class CallHistoryModel implements BaseModel {
    public final CallLogsCommonModel logSource;
    public final CallLogDataSource cursorSource;
    public final ContactRepository contactRepo;
    public final DataSource groupSource;
    public final ContentResolverHolder accountSource;
    public final SettingsStore settings;
    public final WelnetixSearchDataSource phoneNumberFormatter;
    public final FeatureLifecycle featureFlags;
    public final DialerPreferenceModel accountSettings;
    public final SpamDataSource contactStore;
    public final Object callSettings;
    public final BlockedCallRepository simInfo;
    public final BaseMarker executor;
    /**
     * Read once from CscFeatureUtil at construction, so a later change of that feature value is
     * not seen by this instance.
     */
    public final boolean twoPhoneSupported;

    public CallHistoryModel(CallLogsCommonModel callLogDataModel, CallLogDataSource callLogsProviderDataSource, ContactRepository contactRepository, DataSource dataSource, ContentResolverHolder contentResolverHolder, SettingsStore settingsStore, WelnetixSearchDataSource welnetixSearchDataSource, FeatureLifecycle featureLifecycle, DialerPreferenceModel dialerPreferenceModel, SpamDataSource spamDataSource, Object callSettings, BlockedCallRepository blockedCallRepository, BaseMarker baseMarker) {
        this.logSource = callLogDataModel;
        this.cursorSource = callLogsProviderDataSource;
        this.contactRepo = contactRepository;
        this.groupSource = dataSource;
        this.accountSource = contentResolverHolder;
        this.settings = settingsStore;
        this.phoneNumberFormatter = welnetixSearchDataSource;
        this.featureFlags = featureLifecycle;
        this.accountSettings = dialerPreferenceModel;
        this.contactStore = spamDataSource;
        this.callSettings = callSettings;
        this.simInfo = blockedCallRepository;
        this.executor = baseMarker;
        this.twoPhoneSupported = CscFeatureUtil.getEnableTwoPhoneService();
    }

    /**
     * Static with the model passed in. When the message-log setting is off it returns
     * FlowableEmpty, so subscribers complete at once and no selection is built. Otherwise the
     * selection is buildNumberFilter's clause narrowed to the log types in CallLogQueryBuilder's
     * excluded-types list, and the query itself is left to QueryTask, which also receives the
     * caller's type and label maps.
     */
    public static Flowable getCallLogMessages(CallHistoryModel callHistoryModel, ArrayList numberList, ArrayList emailList, HashMap typeMap, HashMap labelMap) {
        Flowable result;
        callHistoryModel.getClass();
        Logger2.debug("CallHistoryModel", "getCallLogMessages numberList : " + numberList + " emailList: " + emailList);
        if (!((SettingModel) callHistoryModel.featureFlags).isShowMessageLogs()) {
            result = FlowableEmpty.INSTANCE;
        } else {
            String numberFilter = callHistoryModel.buildNumberFilter(numberList, emailList);
            String selection = numberFilter + (" AND logtype IN (" + TextUtils.join(", ", CallLogQueryBuilder.INSTANCE.getEXCLUDED_TYPES()) + ")");
            QueryTask queryTask = new QueryTask(callHistoryModel, selection, true, labelMap, typeMap, 2);
            result = new DelayedSource(queryTask, 0);
        }
        return result;
    }

    /**
     * Returns a WHERE clause for one caller's history. When number is empty and secCustom2 is not,
     * rows match on sec_custom2 alone. Otherwise the number is split into a base number and
     * post-dial digits, and a row matches when number, e164_number or normalized_number fits the
     * base and post_dial_digits equals the tail. Each later test is joined with AND, so it can
     * only narrow the match. If the split leaves base "5551234" and e164Number is "+15551234", the
     * clause starts "(number='5551234' OR e164_number='+15551234' OR normalized_number='5551234')
     * AND post_dial_digits=".
     */
    public static String buildCallLogQuery(String number, int presentation, String e164Number, String cnapName, String secCustom2, boolean applyFilters, CallLogsBundle callLogsBundle) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(number) && !TextUtils.isEmpty(secCustom2)) {
            sb.append("sec_custom2=");
            sb.append(DatabaseUtils.sqlEscapeString(secCustom2));
        } else {
            if (number == null) {
                number = "";
            }
            Pair splitPairOnDelimiter = ParcelUtils.splitPairOnDelimiter(number);
            String phoneNumber = (String) splitPairOnDelimiter.first;
            String postDialDigits = (String) splitPairOnDelimiter.second;
            Pattern pattern = PhoneNumberHelper.alphaPattern;
            String normalizedNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
            sb.append("(number=");
            sb.append(DatabaseUtils.sqlEscapeString(phoneNumber));
            if (!TextUtils.isEmpty(e164Number)) {
                sb.append(" OR e164_number=");
                sb.append(DatabaseUtils.sqlEscapeString(e164Number));
            }
            // When normalizing leaves nothing, the normalized_number alternative is left out
            // rather than matching rows whose normalized_number is empty.
            if (!TextUtils.isEmpty(normalizedNumber)) {
                sb.append(" OR normalized_number=");
                sb.append(DatabaseUtils.sqlEscapeString(normalizedNumber));
            }
            sb.append(") AND post_dial_digits=");
            sb.append(DatabaseUtils.sqlEscapeString(postDialDigits));
        }
        // Only presentation values 1 to 4 add an exact presentation test; any other value, such as
        // 0, leaves presentation unrestricted.
        if (presentation >= 1 && presentation <= 4) {
            sb.append(" AND presentation=");
            sb.append(presentation);
        }
        // With applyFilters set, rows of type 2, rows that carry a group id in data2 and rows from
        // one fixed subscription component are excluded.
        if (applyFilters) {
            CallLogQueryBuilder.INSTANCE.getClass();
            sb.append(" AND (type != 2 AND data2 IS NULL AND subscription_component_name != 'com.samsung.android.mdecservice')");
        }
        if (!callLogsBundle.getMessageIncluded()) {
            CallLogQueryBuilder.INSTANCE.getClass();
            sb.append(CallLogQueryBuilder.excludedTypesClause());
        }
        CallLogQueryBuilder.INSTANCE.getClass();
        sb.append(" AND logtype NOT IN (250, 350)");
        // The caller-name test applies only when presentation is neither 1 nor 4 and cnapName is
        // non-null. An empty name matches rows whose cnap_name is NULL or empty; any other name
        // must match exactly. For presentation 2 and cnapName "", the clause gains " AND
        // (cnap_name IS NULL OR cnap_name IS '')".
        if (!(presentation == 1 || presentation == 4 || cnapName == null)) {
            if (cnapName.length() == 0) {
                sb.append(" AND (cnap_name IS NULL OR cnap_name IS '')");
            } else {
                sb.append(" AND (cnap_name = " + DatabaseUtils.sqlEscapeString(cnapName) + ")");
            }
        }
        if (!callLogsBundle.getVvmIncluded()) {
            sb.append(" AND (logtype != 950)");
        }
        // Rows whose reject_flag is neither 0 nor NULL are hidden only when a specific firewall
        // package is installed as a system app.
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            sb.append(" AND (reject_flag = 0 OR reject_flag IS NULL)");
        }
        sb.append(" AND (logtype!=1350)");
        if (!callLogsBundle.getBlockedIncluded()) {
            sb.append(" AND (type!=6)");
        }
        sb.append(" AND deleted!=1");
        return sb.toString();
    }

    /**
     * Called once per row while the caller walks dataCursor. groupIds and groupCallLogs belong to
     * the caller and must persist across those calls; an empty groupIds means groups are not
     * loaded yet. Returns the row's own BaseCallLog when it has no group id or no loaded group
     * matches, and otherwise the group entry found under its component-plus-id key.
     */
    public final BaseCallLog resolveGroupEntry(DataCursor dataCursor, HashSet groupIds, HashMap groupCallLogs) {
        BaseCallLog baseCallLog = (BaseCallLog) dataCursor.getTypedData();
        if (baseCallLog != null && !TextUtils.isEmpty(baseCallLog.getGroupCallId())) {
            // On the first group entry, collect every group id left in the cursor and load all groups at once
            if (groupIds.size() == 0) {
                Cursor cursor = dataCursor.cursor;
                int position = cursor.getPosition();
                // The current row's id is added by hand because the scan below starts after it.
                // Loading all ids here costs one group query instead of one per grouped row.
                groupIds.add(baseCallLog.getGroupCallId());
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
                    if (!TextUtils.isEmpty(groupId)) {
                        groupIds.add(groupId);
                    }
                }
                // Restores the caller's position; without it the caller's moveToNext loop would
                // find the cursor already at its end and stop after this row.
                dataCursor.moveToPosition(position);
                getGroupCallLog(null, new ArrayList(groupIds), new FieldMapper(12)).forEach(new MapPutConsumer(groupCallLogs, 2));
            }
            // Keys concatenate component name and group id, so "acct" and "42" give "acct42"; a
            // null component becomes the text "null" in front of the id.
            String groupKey = baseCallLog.getPhoneAccountComponentName() + baseCallLog.getGroupCallId();
            if (groupCallLogs.containsKey(groupKey)) {
                baseCallLog = (BaseCallLog) groupCallLogs.get(groupKey);
            }
        }
        return baseCallLog;
    }

    /**
     * Collects the distinct group ids (data2) of rows whose number is in list. A "null" string in
     * the list also matches rows with no number. Failures are logged, and the ids read so far are
     * returned. The HashSet drops duplicates and also loses the query's date order.
     */
    public final ArrayList getGroupCallIdList(List list) {
        HashSet hashSet = new HashSet();
        StringBuilder sb = new StringBuilder("(number IN (");
        sb.append((String) list.stream().map(new FieldMapper(11)).collect(Collectors.joining(", ")));
        sb.append(")");
        if (list.contains("null")) {
            sb.append(" OR number IS NULL ");
        }
        sb.append(") AND data2 IS NOT NULL");
        // try-with-resources closes the cursor on every path; a null cursor is allowed and leaves
        // an empty result.
        try (DataCursor dataCursor = this.cursorSource.getCallLogs(sb.toString(), null, "date DESC")) {
            Logger2.debug("CallHistoryModel", "getGroupCallIdList cursor count : " + (dataCursor != null ? dataCursor.cursor.getCount() : 0));
            while (dataCursor != null) {
                Cursor cursor = dataCursor.cursor;
                if (!cursor.moveToNext()) {
                    break;
                }
                hashSet.add(cursor.getString(cursor.getColumnIndexOrThrow("data2")));
            }
        } catch (Exception e) {
            Logger2.error("CallHistoryModel", "getGroupCallIdList Fail");
            e.printStackTrace();
        }
        return new ArrayList(hashSet);
    }

    @Override // core.lifecycle.Disposable
    public final void dispose() {
        Logger2.debug("CallHistoryModel", "dispose");
    }

    /**
     * Loads all rows whose data2 is in list, limited to one subscription component when str is
     * non-empty. Rows arrive newest first, so each container is created at its group's newest
     * call. Containers therefore stay in order of their newest call, and members keep newest-first
     * order inside each container. The containers are then mapped with function through
     * ContactRowMapper and filtered with ItemPredicate. A null cursor gives an empty list.
     */
    public final List getGroupCallLog(String str, List list, Function function) {
        StringBuilder sb = new StringBuilder("data2 IN (");
        sb.append((String) list.stream().map(new FieldMapper(11)).collect(Collectors.joining(",")));
        sb.append(")");
        if (!TextUtils.isEmpty(str)) {
            sb.append(" AND subscription_component_name=");
            sb.append(DatabaseUtils.sqlEscapeString(str));
        }
        DataCursor callLogs = this.cursorSource.getCallLogs(sb.toString(), null, "date DESC, _id ASC");
        if (callLogs != null) {
            Cursor cursor = callLogs.cursor;
            Logger2.debug("CallHistoryModel", "getGroupCallLog cursor count " + cursor.getCount());
            List groupCallLogs = new ArrayList();
            try (DataCursor openCallLogs = callLogs) {
                HashMap hashMap = new HashMap();
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    BaseCallLog baseCallLog = (BaseCallLog) openCallLogs.getTypedData();
                    String groupKey = baseCallLog.getPhoneAccountComponentName() + baseCallLog.getGroupCallId();
                    BaseCallLog group = (BaseCallLog) hashMap.get(groupKey);
                    // One container per component-plus-group key: rows with keys A, B, A in that
                    // order make two containers, A with two members and B with one.
                    if (!hashMap.containsKey(groupKey)) {
                        group = new BaseCallLog();
                        group.setGroupCallLogList(new ArrayList());
                        hashMap.put(groupKey, group);
                        arrayList.add(group);
                    }
                    group.getGroupCallLogList().add(baseCallLog);
                }
                Logger2.debug("CallHistoryModel", "bindGroupCall count " + arrayList.size());
                // groupCallLogs is reassigned only here, so an exception anywhere above returns
                // the empty list created before the try.
                groupCallLogs = (List) arrayList.stream().map(new ContactRowMapper(this, 2, function)).filter(new ItemPredicate(17)).collect(Collectors.toList());
            } catch (Exception e) {
                Logger2.error("CallHistoryModel", "bindGroupCall Fail");
                e.printStackTrace();
            }
            return groupCallLogs;
        }
        return new ArrayList();
    }

    /**
     * Returns the single group for str, limited to phoneAccount's component when given. Returns
     * null when str is empty or no group survives getGroupCallLog's filtering.
     */
    public final BaseCallLog getGroupCallLogWithId(String str, String phoneAccount) {
        LogFormatter.logConcat("getGroupCallLogWithId- groupId: ", str, ", phoneAccount: ", phoneAccount, "CallHistoryModel");
        if (!TextUtils.isEmpty(str)) {
            List groupCallLogs = getGroupCallLog(phoneAccount, Collections.singletonList(str), new FieldMapper(12));
            return groupCallLogs.isEmpty() ? null : (BaseCallLog) groupCallLogs.get(0);
        }
        return null;
    }

    /**
     * Numbers are matched against number, normalized_number and e164_number, and emails against
     * number only. For numbers [a, b] and emails [e], with each item mapped by FieldMapper, the
     * clause starts "(number IN (a,b,e) OR normalized_number IN (a,b) OR e164_number IN (a,b))".
     */
    public final String buildNumberFilter(ArrayList numberList, ArrayList emailList) {
        boolean isShowBlockedCalls = this.accountSettings.isShowBlockedCalls();
        StringBuilder sb = new StringBuilder("(number IN (");
        String joining = (String) numberList.stream().map(new FieldMapper(11)).collect(Collectors.joining(","));
        sb.append(joining);
        if (emailList != null && emailList.size() > 0) {
            String emailJoining = (String) emailList.stream().map(new FieldMapper(11)).collect(Collectors.joining(","));
            // The comma is added only after a non-empty number list, so an empty numberList leaves
            // no leading comma before the emails.
            if (!TextUtils.isEmpty(joining)) {
                sb.append(",");
            }
            sb.append(emailJoining);
        }
        sb.append(") OR normalized_number IN (");
        sb.append(joining);
        sb.append(") OR e164_number IN (");
        sb.append(joining);
        sb.append("))");
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            CallLogQueryBuilder.INSTANCE.getClass();
            sb.append(" AND (reject_flag = 0 OR reject_flag IS NULL)");
        }
        if (!isShowBlockedCalls) {
            CallLogQueryBuilder.INSTANCE.getClass();
            sb.append(" AND (type!=6)");
        }
        sb.append(" AND deleted!=1");
        return sb.toString();
    }
}
