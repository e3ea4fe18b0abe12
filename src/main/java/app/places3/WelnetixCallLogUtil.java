/*
 * Serializes one call log entry into a JSON app-context document for a language-model context. The
 * document holds a contact concept and an LLM context with a single CallLogInfo. The contact
 * concept is built from the entry's own fields, then enriched from the stored contact when the
 * entry carries a positive id. buildCallLogJson blocks the calling thread twice: on the contact
 * lookup and on loading the contact map.
 */
package app.places3;

import io.reactivex.rxjava3.core.Single;
import app.rx.ops.LookupMapper;

import app.profile2.WelnetixDependencies;
import app.profile2.PhoneLookupModel;

import app.contacts5.ContactListCallable;
import app.contacts5.ContactsHelper;

import app.Logger2;

import app.calldata.BaseCallLog;

import app.dialer.util.ColorUtils;

import app.contacts.detail.ContactDetail;

import app.photo2.PhotoModel;

import app.contacts.accounts.BaseMarker;

import app.text.DebugLog;

import rxsource.DeferredSource;

import app.telephony.CallStateObserver;

import app.calllog4.CallLogEntry;

import app.profile6.RecordingPredicate;

import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class WelnetixCallLogUtil {
    public static String buildCallLogJson(CallLogEntry callLogEntry, WelnetixDependencies welnetixDependencies, PhoneLookupModel phoneLookupModel, PhotoModel photoModel, BaseMarker baseMarker) {
        ContactsHelper contactsHelper = ColorUtils.createContactsHelper();
        CallStateObserver callStateObserver = com.bumptech.glide.c_2.m();
        BaseCallLog baseCallLog = callLogEntry.source;
        RecordingInfo recordingInfo = null;
        ArrayList<PhoneInfo> arrayList = new ArrayList<>();
        // The number type is sent as the string form of cachedNumberType, and a null title becomes
        // an empty number string. The flag is fixed to TRUE because this is the only phone in the
        // list.
        PhoneInfo phoneInfo = new PhoneInfo(String.valueOf(baseCallLog.cachedNumberType), callLogEntry.title != null ? callLogEntry.title : "", null, Boolean.TRUE);
        arrayList.add(phoneInfo);
        NameInfos nameInfos = new NameInfos(callLogEntry.subtitle, null, null, null, null, null, null);
        OrganizationInfo organizationInfo = new OrganizationInfo(baseCallLog.companyTitle, baseCallLog.companyName, baseCallLog.companyDepartment);
        // The entry's timestamp field serves as the contact id. Any value below 1, for example 0,
        // skips the lookup and leaves favorite false and the email, relationship and photo data
        // null.
        long contactId = callLogEntry.timestamp;
        boolean isFavorite;
        ArrayList<EmailInfos> emailInfos;
        ArrayList<RelationshipInfo> relationshipInfos;
        PhotoInfos photoInfos;
        if (contactId < 1) {
            Logger2.info("WelnetixCallLogAppStateUtil", "contactId invalid =" + contactId);
            isFavorite = false;
            emailInfos = null;
            relationshipInfos = null;
            photoInfos = null;
        } else {
            // Load the stored contact to enrich the entry with its details
            Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, phoneLookupModel.getLookupKeyWithContactId(String.valueOf(contactId)));
            Single contactSingle = welnetixDependencies.getContactSingle(lookupUri);
            // Waits until the contact detail is available. The organization read from it replaces
            // the one built above from the call log's company fields.
            ContactDetail contactDetail = (ContactDetail) new LookupMapper(contactSingle, 0).blockingGet();
            organizationInfo = OrganizationInfo.Companion.findOrganizationInfo(contactDetail);
            photoInfos = PhotoInfos.Companion.findPhotoInfos(contactDetail, photoModel);
            emailInfos = EmailInfos.Companion.findEmailInfos(contactDetail, true);
            RelationshipInfo.Companion companion = RelationshipInfo.Companion;
            isFavorite = companion.findFavorite(contactDetail);
            relationshipInfos = companion.findRelationshipInfos(contactDetail, baseMarker);
        }
        // Recording info is attached only when secRecord is non-null and non-empty. Its flag is
        // true when any record matches RecordingPredicate(3).
        if (baseCallLog.secRecord != null && !baseCallLog.secRecord.isEmpty()) {
            recordingInfo = new RecordingInfo(baseCallLog.id, baseCallLog.secRecord.stream().anyMatch(new RecordingPredicate(3)));
            Logger2.debug("WelnetixCallLogAppStateUtil", "recordingInfo = " + recordingInfo);
        }
        ArrayList<ContactData> arrayList2 = new ArrayList<>();
        // The id is written as a string even when it failed the check above, so an invalid id such
        // as 0 still appears as "0".
        arrayList2.add(new ContactData(String.valueOf(contactId), nameInfos, null, organizationInfo, relationshipInfos, arrayList, emailInfos, photoInfos, isFavorite, null, null, null, recordingInfo));
        AppContextContactData appContextContactData = new AppContextContactData("viv.contactApp.ContactInfo", arrayList2);
        AppContextCallLogOutputData appContextCallLogOutputData = new AppContextCallLogOutputData();
        appContextCallLogOutputData.getConcepts().add(appContextContactData);
        DeferredSource callable = new DeferredSource(new ContactListCallable(contactsHelper), 2);
        // Blocks to load the contact map through ContactListCallable. CallLogInfo then uses that
        // map together with the call state observer.
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) callable.blockingGet();
        CallLogInfo callLogInfo = new CallLogInfo(baseCallLog, callStateObserver, concurrentHashMap);
        ArrayList<CallLogInfo> arrayList3 = new ArrayList<>();
        arrayList3.add(callLogInfo);
        AppContextCallLogDataLlm appContextCallLogDataLlm = new AppContextCallLogDataLlm("CallLogInfo[]", arrayList3);
        appContextCallLogOutputData.getLlmContext().add(appContextCallLogDataLlm);
        // Gson walks the output object, so both the concepts list and the LLM context list end up
        // in the returned JSON, which is also logged.
        String json = new Gson().toJson(appContextCallLogOutputData);
        DebugLog.logValue("jsonString : ", json, "WelnetixCallLogAppStateUtil");
        return json;
    }
}
