/*
 * Turns one call record into a JSON string that describes the call's contact and the call log
 * itself. Phone, name and organization data first come from the record. When the record carries a
 * positive contact id, the contact is loaded synchronously and supplies organization, photo,
 * email, favorite and relationship details. The contact data goes under the output's concepts and
 * a CallLogInfo under its LLM context before Gson serializes the whole object.
 */
package calllog2;

import android.net.Uri;
import android.provider.ContactsContract;

import app.calllog4.BaseCallLog;
import com.bumptech.glide.d_2;
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogDataLlm;
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogOutputData;
import com.samsung.android.dialtacts.common.welnetix.model.AppContextContactData;
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo;
import com.samsung.android.dialtacts.common.welnetix.model.ContactData;
import com.samsung.android.dialtacts.common.welnetix.model.EmailInfos;
import com.samsung.android.dialtacts.common.welnetix.model.NameInfos;
import com.samsung.android.dialtacts.common.welnetix.model.OrganizationInfo;
import com.samsung.android.dialtacts.common.welnetix.model.PhoneInfo;
import com.samsung.android.dialtacts.common.welnetix.model.PhotoInfos;
import com.samsung.android.dialtacts.common.welnetix.model.RecordingInfo;
import com.samsung.android.dialtacts.common.welnetix.model.RelationshipInfo;
import app.filter.ContactData2;
import app.contactdata.ContactListDataSource;
import app.data.CallLogRepository;
import app.data.PhoneLookupModel;
import app.dialer.data.CallRecord2;
import app.dispatch.ContactPredicate;
import app.Logger2;
import app.calllog.JsonMapper;
import accounttype.model.SimModel;
import app.sync.SyncSource;
import io.reactivex.rxjava3.core.Single;
import app.telephony.TelephonyListener;
import app.common.util.DataUsageUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

import logging.LogFormatter;

import app.text.DebugLog;

import app.calllog4.ItemList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableElementAtMaybe;

public abstract class CallLogStateUtil {
	// Builds the app-context JSON describing a call log entry and its contact.
	public static String buildCallLogJson(CallRecord2 callRecord2, CallLogRepository callLogRepository, PhoneLookupModel phoneLookupModel, SyncSource syncSource, SimModel simModel) {
		ContactListDataSource contactListDataSource = d_2.u();
		TelephonyListener telephonyListener = app.factory4.DecorationSourcesKt.createTelephonyListener(DataUsageUtils.INSTANCE);
		BaseCallLog baseCallLog = callRecord2.callLog;
		ArrayList<PhoneInfo> phoneInfos = new ArrayList<>();
		String number = callRecord2.number;
		// The number type is stored as its string form and a null number becomes an empty string,
		// so the phone entry never holds a null number.
		phoneInfos.add(new PhoneInfo(String.valueOf(baseCallLog.getCachedNumberType()), number == null ? "" : number, null, true));
		NameInfos nameInfos = new NameInfos(callRecord2.name, null, null, null, null, null, null);
		// This organization comes from the call log's cached company fields and is only a
		// fallback, since a valid contact replaces it below.
		OrganizationInfo organizationInfo = new OrganizationInfo(baseCallLog.getCompanyTitle(), baseCallLog.getCompanyName(), baseCallLog.getCompanyDepartment());
		long contactId = callRecord2.contactId;
		boolean isFavorite;
		ArrayList<RelationshipInfo> relationshipInfos;
		PhotoInfos photoInfos;
		ArrayList<EmailInfos> emailInfos;
		// An id of zero or less means there is no linked contact, so the entry keeps only the
		// record's name, number and company, with favorite false and the other lists null.
		if (contactId < 1) {
			LogFormatter.logValue("contactId invalid =", "WelnetixCallLogAppStateUtil", contactId);
			isFavorite = false;
			relationshipInfos = null;
			photoInfos = null;
			emailInfos = null;
		} else {
			// The lookup URI pairs the id with the lookup key that the phone lookup model returns
			// for it.
			Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, phoneLookupModel.getLookupKeyWithContactId(String.valueOf(contactId)));
			Observable contactCursor = callLogRepository.loadContact(lookupUri);
			// This blocks the calling thread until the first contact is emitted. Under RxJava a
			// source that completes empty yields null here, and that null is passed to each find
			// helper.
			ContactData2 contact = (ContactData2) new ObservableElementAtMaybe(contactCursor, 0).blockingGet();
			OrganizationInfo findOrganizationInfo = OrganizationInfo.Companion.findOrganizationInfo(contact);
			PhotoInfos findPhotoInfos = PhotoInfos.Companion.findPhotoInfos(contact, syncSource);
			ArrayList<EmailInfos> findEmailInfos = EmailInfos.Companion.findEmailInfos(contact, true, simModel);
			RelationshipInfo.Companion companion = RelationshipInfo.Companion;
			boolean findFavorite = companion.findFavorite(contact);
			ArrayList<RelationshipInfo> findRelationshipInfos = companion.findRelationshipInfos(contact, simModel);
			organizationInfo = findOrganizationInfo;
			isFavorite = findFavorite;
			relationshipInfos = findRelationshipInfos;
			photoInfos = findPhotoInfos;
			emailInfos = findEmailInfos;
		}
		RecordingInfo recordingInfo = null;
		ItemList recordList = baseCallLog.getSecRecord();
		// Recording info stays null unless the call log has at least one record entry, and its
		// flag says whether any entry matches the predicate.
		if (recordList != null && !recordList.isEmpty()) {
			boolean anyMatch = baseCallLog.getSecRecord().stream().anyMatch(new ContactPredicate(17));
			recordingInfo = new RecordingInfo(baseCallLog.getCallLogId(), anyMatch);
			Logger2.log("WelnetixCallLogAppStateUtil", "recordingInfo = " + recordingInfo);
		}
		ArrayList<ContactData> contactDataList = new ArrayList<>();
		// The id is written as text even when it is invalid, so an unlinked call still shows its
		// id of 0 or below.
		contactDataList.add(new ContactData(String.valueOf(contactId), nameInfos, null, organizationInfo, relationshipInfos, phoneInfos, emailInfos, photoInfos, isFavorite, null, null, null, recordingInfo));
		AppContextContactData appContextContactData = new AppContextContactData("viv.contactApp.ContactInfo", contactDataList);
		AppContextCallLogOutputData appContextCallLogOutputData = new AppContextCallLogOutputData();
		appContextCallLogOutputData.getConcepts().add(appContextContactData);
		// This is another blocking step, because Single.fromCallable runs the mapper on the
		// calling thread. Its map then feeds CallLogInfo, the same way CallLogCollector builds
		// each entry.
		JsonMapper taskRunner = new JsonMapper(21, contactListDataSource);
		ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap)Single.fromCallable(taskRunner).blockingGet();
		CallLogInfo callLogInfo = new CallLogInfo(baseCallLog, telephonyListener, concurrentHashMap);
		ArrayList<CallLogInfo> callLogInfos = new ArrayList<>();
		callLogInfos.add(callLogInfo);
		AppContextCallLogDataLlm appContextCallLogDataLlm = new AppContextCallLogDataLlm("CallLogInfo[]", callLogInfos);
		appContextCallLogOutputData.getLlmContext().add(appContextCallLogDataLlm);
		// Gson serializes the output object by reflection, including the concepts and LLM context
		// filled above, and the result is logged before it is returned.
		String jsonString = new Gson().toJson(appContextCallLogOutputData);
		DebugLog.log("jsonString : ", jsonString, "WelnetixCallLogAppStateUtil");
		return jsonString;
	}
}
