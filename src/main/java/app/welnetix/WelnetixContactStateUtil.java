/*
 * Turns one loaded contact into a JSON app-context payload. It gathers the name, organization,
 * relationships, phones, emails, photos and favorite flag into a single contact record, wraps that
 * record in two places of one output object, and serializes it with Gson.
 */
package app.welnetix;

import com.samsung.android.dialtacts.common.welnetix.model.AppContextContactData;
import com.samsung.android.dialtacts.common.welnetix.model.AppContextContactDataLlm;
import com.samsung.android.dialtacts.common.welnetix.model.AppContextOutputData;
import com.samsung.android.dialtacts.common.welnetix.model.ContactData;
import com.samsung.android.dialtacts.common.welnetix.model.EmailInfos;
import com.samsung.android.dialtacts.common.welnetix.model.NameInfos;
import com.samsung.android.dialtacts.common.welnetix.model.OrganizationInfo;
import com.samsung.android.dialtacts.common.welnetix.model.PhoneInfo;
import com.samsung.android.dialtacts.common.welnetix.model.PhotoInfos;
import com.samsung.android.dialtacts.common.welnetix.model.RelationshipInfo;

import accounttype.model.SimModel;

import app.Logger2;

import app.filter.ContactData2;

import app.sync.SyncSource;

import app.text.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Builds the Welnetix app-context JSON for one contact, or returns null.
 */
public abstract class WelnetixContactStateUtil {

    public static final String contactStateJson(ContactData2 contactData2, SyncSource photoUriService,
                                          SimModel simModel) {
        // A null contact, a status of 2 or an empty contact skips straight to the warning and the
        // null result.
        if (contactData2 != null && contactData2.status != 2 && !contactData2.isEmpty()) {
            NameInfos findNameInfos = NameInfos.Companion.findNameInfos(contactData2);
            OrganizationInfo findOrganizationInfo = OrganizationInfo.Companion.findOrganizationInfo(contactData2);
            // The relationship, phone and email lookups also take the SIM model; photo info is
            // resolved through the sync source.
            ArrayList<RelationshipInfo> findRelationshipInfos = RelationshipInfo.Companion.findRelationshipInfos(contactData2, simModel);
            ArrayList<PhoneInfo> findPhoneInfos = PhoneInfo.Companion.findPhoneInfos(contactData2, true, simModel);
            ArrayList<EmailInfos> findEmailInfos = EmailInfos.Companion.findEmailInfos(contactData2, true, simModel);
            PhotoInfos findPhotoInfos = PhotoInfos.Companion.findPhotoInfos(contactData2, photoUriService);
            boolean findFavorite = RelationshipInfo.Companion.findFavorite(contactData2);
            ArrayList arrayList = new ArrayList();
            // The contact id becomes a string id, and the record's remaining optional fields are
            // passed as null.
            arrayList.add(new ContactData(String.valueOf(contactData2.contactId), findNameInfos, null,
                    findOrganizationInfo, findRelationshipInfos, findPhoneInfos, findEmailInfos,
                    findPhotoInfos, findFavorite, null, null, null, null));
            // The same one-element list backs both the concept entry and the LLM context entry, so
            // the serialized JSON repeats the contact in both sections.
            AppContextContactData appContextConceptContactData = new AppContextContactData(
                    "viv.contactApp.ContactInfo", arrayList);
            AppContextOutputData appContextOutputData = new AppContextOutputData();
            appContextOutputData.getConcepts().add(appContextConceptContactData);
            appContextOutputData.getLlmContext().add(new AppContextContactDataLlm("ContactInfo[]",
                    arrayList));
            // Gson serializes the whole output object, and the full string, contact details
            // included, is written to the debug log before it is returned.
            String json = new Gson().toJson(appContextOutputData);
            DebugLog.logConcat("jsonString : ", json, "WelnetixContactAppStateUtil");
            return json;
        }
        Logger2.warn("WelnetixContactAppStateUtil", "Failed to load contact");
        return null;
    }
}
