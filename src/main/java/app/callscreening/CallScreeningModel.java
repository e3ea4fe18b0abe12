/*
 * Answers two questions about a phone number: its spam reputation from the RallaTor data source,
 * and whether a saved contact matches it. Both methods are reads over collaborators passed to the
 * constructor and keep no state between calls. isContactSaved may first build a match-length
 * lookup URI before asking the phone lookup model.
 */
package app.callscreening;

import app.data.PhoneLookupModel;

import app.Logger2;

import app.filter.ContactInfo;

import android.net.Uri;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.feature.FeatureLifecycle;

import app.braravio.RallaTorDataSource;

import app.braravio.RallaTorLookup;

import app.telephony.CallStateObserver;

import app.text.DebugLog;

import app.util4.ModelNameUtils;

import app.telephony.TelephonyModel;

public final class CallScreeningModel {
    public final FeatureLifecycle config;
    public final RallaTorDataSource reputationLookup;
    public final PhoneLookupModel contactLookup;
    public final CallStateObserver contactStore;

    public CallScreeningModel(
            FeatureLifecycle lifecycle,
            RallaTorDataSource rallaTorDataSource,
            PhoneLookupModel phoneLookupModel,
            CallStateObserver callStateObserver) {
        this.config = lifecycle;
        this.reputationLookup = rallaTorDataSource;
        this.contactLookup = phoneLookupModel;
        this.contactStore = callStateObserver;
    }

    /**
     * Builds a new RallaTorLookup around the data source with 0 on each call, passes it to the
     * static getRallaTorData, then logs and returns the spam reputation of the result.
     */
    public int getReputationType(String number) {
        RallaTorDataSource dataSource = reputationLookup;
        int reputation = RallaTorDataSource.getRallaTorData(number, new RallaTorLookup(dataSource, 0))
                .getSpamReputation();
        DebugLog.logValue(reputation, "getRallaTorReputationType ", "CallScreeningModel");
        return reputation;
    }

    public boolean isContactSaved(String phoneNumber) {
        boolean isContactSaved = false;
        Uri locUri = null;
        boolean enableLTN = CscFeatureUtil.getEnableLTNCallerIDMatch();
        // With this flag off, locUri stays null and the number's length is never read.
        if (enableLTN) {
            // Throws ClassCastException if the observer given to the constructor is not a
            // TelephonyModel.
            TelephonyModel telephonyModel = (TelephonyModel) contactStore;
            int matchLength = telephonyModel.getContactsMatchLength();
            int inputLength = phoneNumber.length();
            boolean isINN = telephonyModel.hasNoDigits(phoneNumber);
            // Numbers longer than the match length use the LTN lookup path
            if (inputLength > matchLength) {
                if (!isINN) {
                    // For example, matchLength 7 and the 11-character number 01012345678, which
                    // hasNoDigits rejects, give this base URI with the path segment 7 appended.
                    locUri = Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise")
                            .buildUpon()
                            .appendEncodedPath(String.valueOf(matchLength))
                            .build();
                }
            }
            Logger2.log("CallScreeningModel", 
                    ModelNameUtils.buildStringWithInt(matchLength,
                    "updateCallLogViaContact ltn ", phoneNumber, " ", " ")
                    .append(inputLength).append(" ").append(locUri).toString());
        }
        // locUri is still null here unless the branch above built it.
        ContactInfo contact = contactLookup.getDataViaPhoneNumber(phoneNumber, -1L, -1, locUri);
        if (contact != null) {
            // A null result or a contact whose id is 0 both count as not saved.
            if (contact.contactId != 0L) {
                isContactSaved = true;
            }
        }
        Logger2.log("CallScreeningModel", "isContactSavedNumber " + phoneNumber + ", " + isContactSaved);
        return isContactSaved;
    }
}
