/*
 * Holds contact settings as one object for Gson to turn to and from JSON for backup and restore.
 * The constructor fills every field from its arguments, so every value has to be collected before
 * the object is built. The boxed Boolean fields can be null after deserialization when a key is
 * missing, while the primitive int and boolean fields fall back to 0 and false.
 */
package com.samsung.android.dialtacts.model.contactsetting;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.dialtacts.model.data.RecentSearchData;

import java.util.ArrayList;

class ContactSettingBackupModel$SettingToBackup {
    /**
     * Only this field has an explicit JSON key; Gson names the other fields' keys after the fields
     * themselves, so renaming any of them changes the backup format.
     */
    @SerializedName("recentSearchHistory")
    ArrayList<RecentSearchData> recentSearchHistory;
    Boolean showThirdOptions;
    Boolean isFrequentlySearchEnabled;
    Boolean isRecentSearchEnabled;
    Boolean showMedicalInfoOnLockScreen;
    Boolean showEmergencyContactsOnLockScreen;
    /**
     * This is primitive, unlike the other flags, so it can never be null and reads as false when
     * absent.
     */
    boolean showFrequentlyContacted;
    Boolean canShareInfoDuringEmergencyCall;
    Boolean trashOn;
    String accountType;
    String accountName;
    String dataSet;
    String qrCodeEditorUncheck;
    String defaultAccount;
    int sendContactType;
    int sortOrder;
    int displayOrder;
    int contactToDisplay;
    int characterset;

    /**
     * The parameter order differs from the field order, so check argument positions when calling.
     * isRecentSearchEnabled and isFrequentlySearchEnabled arrive as primitives and are boxed, so
     * they are never null in a constructed instance.
     */
    public ContactSettingBackupModel$SettingToBackup(int sortOrder, int displayOrder, int contactToDisplay, int sendContactType, Boolean showThirdOptions, Boolean showMedicalInfoOnLockScreen, Boolean showEmergencyContactsOnLockScreen, boolean showFrequentlyContacted, String accountType, String accountName, String dataSet, int characterset, Boolean trashOn, String defaultAccount, String qrCodeEditorUncheck, boolean isRecentSearchEnabled, boolean isFrequentlySearchEnabled, ArrayList<RecentSearchData> recentSearchHistory, Boolean canShareInfoDuringEmergencyCall) {
        this.sortOrder = sortOrder;
        this.displayOrder = displayOrder;
        this.contactToDisplay = contactToDisplay;
        this.sendContactType = sendContactType;
        this.showThirdOptions = showThirdOptions;
        this.showMedicalInfoOnLockScreen = showMedicalInfoOnLockScreen;
        this.showEmergencyContactsOnLockScreen = showEmergencyContactsOnLockScreen;
        this.showFrequentlyContacted = showFrequentlyContacted;
        this.accountType = accountType;
        this.accountName = accountName;
        this.dataSet = dataSet;
        this.characterset = characterset;
        this.trashOn = trashOn;
        this.defaultAccount = defaultAccount;
        this.qrCodeEditorUncheck = qrCodeEditorUncheck;
        this.isRecentSearchEnabled = isRecentSearchEnabled;
        this.isFrequentlySearchEnabled = isFrequentlySearchEnabled;
        this.recentSearchHistory = recentSearchHistory;
        this.canShareInfoDuringEmergencyCall = canShareInfoDuringEmergencyCall;
    }
}
