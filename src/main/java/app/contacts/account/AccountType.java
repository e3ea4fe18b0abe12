/*
 * Describes the contact data kinds an account type supports, keyed by mime type, and builds each
 * kind on request. Each build method creates a DataKind, registers it through registerType into
 * both a sorted set and a mime-type map, then fills in its value reader, label items and columns.
 * The constructor already registers ringtone, vibration, call-background and profile-card kinds,
 * depending on two overridable flags and a restriction check. Registering a mime type twice throws
 * AppException through sneakyThrow. The remaining methods read that registry and resolve the
 * type's key, label and icon from resources or another package.
 */
package app.contacts.account;

import app.Logger2;
import account3.AccountTypeWithDataSet;
import app.exception.AppException;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import app.contacts5.ContactsHelper;
import com.samsung.android.dialer.R;
import contacts.storage.ContactLabels;
import app.speeddial.async.IntKeyExtractor;
import app.util.ConstantNames;
import db.column.ContentColumnReader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Abstract only through supportsGroups; every other member has a working default that subclasses
 * may override.
 */
public abstract class AccountType {
    /**
     * Ordered first by the int key that IntKeyExtractor(1) reads and then by IntKeyExtractor(2);
     * as with any TreeSet, a kind whose two keys both equal an existing kind's is not added.
     */
    public final TreeSet sortedTypes;
    /**
     * Mime type to kind; registerType fills this and sortedTypes together, so the two always hold
     * the same kinds.
     */
    public final HashMap typesByMimeType;
    public String accountType = null;
    public String dataSet = null;
    public String packageName;
    public String resourcePackage;
    /**
     * A value of -1 makes getIcon return null and getDisplayLabel fall back to accountType.
     */
    public int labelResId = 2131951649;
    public int iconResId = 2131755008;
    public boolean editable;

    public AccountType() {
        // Kinds are placed in the set when registerType runs, so later changes to a kind do not
        // move it within the set.
        sortedTypes = new TreeSet<>(Comparator.comparingInt(new IntKeyExtractor(1)).thenComparingInt(new IntKeyExtractor(2)));
        typesByMimeType = new HashMap<>();
        // Both flags are overridable methods called from this constructor, so a subclass override
        // runs before that subclass's own field initializers and must not rely on them.
        if (supportsCustomRingtone()) {
            try {
                // registerType throws this checked exception without declaring it
                if (false) {
                    // Without this unreachable throw the catch clause below would not compile,
                    // since nothing in the try body declares AppException.
                    throw (AppException) null;
                }
                // If this registration throws, the vibration and call-background kinds in the same
                // try block are skipped; the profile-card block below still runs.
                DataKind ringtoneKind = new DataKind("vnd.android.cursor.item/ringtone", 2131952432, 991, true);
                registerType(ringtoneKind);
                // Properties are set after registerType, in the same register-then-configure order
                // every builder uses.
                ringtoneKind.sortOrder = 1;
                ringtoneKind.finish();
                SearchColumn ringtoneField = new SearchColumn("custom_ringtone", -1, -1);
                ringtoneKind.columns.add(ringtoneField);
                // Vibration and call background are added only when Logger2.isRestricted() is
                // false; ringtone is added whenever custom ringtones are supported.
                if (!Logger2.isRestricted()) {
                    DataKind vibrationKind = new DataKind("vnd.android.cursor.item/vibration", 2131951829, 993, true);
                    registerType(vibrationKind);
                    vibrationKind.sortOrder = 1;
                    vibrationKind.finish();
                    SearchColumn vibrationField = new SearchColumn("sec_custom_vibration", -1, -1);
                    vibrationKind.columns.add(vibrationField);
                }
                if (!Logger2.isRestricted()) {
                    DataKind callBackgroundKind = new DataKind("vnd.sec.cursor.item/call_background", 2131951799, 994, true);
                    registerType(callBackgroundKind);
                    callBackgroundKind.sortOrder = 1;
                    callBackgroundKind.finish();
                    SearchColumn callBackgroundField = new SearchColumn("sec_call_background", -1, -1);
                    callBackgroundKind.columns.add(callBackgroundField);
                }
            } catch (AppException e) {
                // Construction continues after the error; kinds registered before the failure stay
                // in both collections.
                Logger2.error("BaseAccountType", "Problem building account type" + e);
            }
        }
        if (supportsCustomFields()) {
            try {
                // registerType throws this checked exception without declaring it
                if (false) {
                    throw (AppException) null;
                }
                DataKind profileCardKind = new DataKind("vnd.sec.cursor.item/profile_card", 2131952910, 995, true);
                registerType(profileCardKind);
                profileCardKind.sortOrder = 1;
                // Each builder binds its own new reader instance, so kinds never share a reader
                // object.
                profileCardKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
                profileCardKind.finish();
                SearchColumn profileCardField = new SearchColumn("data1", -1, -1);
                profileCardKind.columns.add(profileCardField);
            } catch (AppException e2) {
                Logger2.error("BaseAccountType", "Problem building account type" + e2);
            }
        }
    }

    public boolean supportsCustomRingtone() {
        return true;
    }

    /**
     * Registers the kind and also returns it; the mime type starts with '#', so it cannot clash
     * with the provider mime types registered elsewhere.
     */
    public DataKind buildDisplayNameType() {
        DataKind dataKind = new DataKind("#displayName", 2131952675, -1, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.sortOrder = 1;
        // The data1 field is the short form; the fields after it are marked long form.
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", 2131952261, 8289);
        createAfterPrepare.shortForm = true;
        dataKind.columns.add(createAfterPrepare);
        // resource flag that selects the order of the name parts
        boolean z = Logger2.getAppContext().getResources().getBoolean(2131034115);
        SearchColumn dataField = new SearchColumn("data4", 2131952684, 8289);
        dataField.longForm = true;
        dataKind.columns.add(dataField);
        // Each field is handed to the next addAndCreateField call along with the column list, and
        // only the last is added directly. With the flag false the long-form order is data4,
        // data3, data5, data2, data6; with it true it is data4, data2, data5, data3, data6.
        if (!z) {
            SearchColumn dataField2 = new SearchColumn("data3", 2131952677, 8289);
            dataField2.longForm = true;
            SearchColumn addAndCreate = ConstantNames.addAndCreateField(dataKind.columns, dataField2, "data5", 2131952679, 8289);
            addAndCreate.longForm = true;
            SearchColumn addAndCreate2 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate, "data2", 2131952678, 8289);
            addAndCreate2.longForm = true;
            dataKind.columns.add(addAndCreate2);
        } else {
            SearchColumn dataField3 = new SearchColumn("data2", 2131952678, 8289);
            dataField3.longForm = true;
            SearchColumn addAndCreate3 = ConstantNames.addAndCreateField(dataKind.columns, dataField3, "data5", 2131952679, 8289);
            addAndCreate3.longForm = true;
            SearchColumn addAndCreate4 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate3, "data3", 2131952677, 8289);
            addAndCreate4.longForm = true;
            dataKind.columns.add(addAndCreate4);
        }
        // data6 comes last in both orders.
        SearchColumn dataField4 = new SearchColumn("data6", 2131952687, 8289);
        dataField4.longForm = true;
        dataKind.columns.add(dataField4);
        return dataKind;
    }

    public DataKind buildEmailType() {
        // registerType rejects an empty mime type, so this constructor must leave a non-empty one
        // or the call below throws AppException.
        DataKind dataKind = new DataKind(false);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.secondaryColumn = "data2";
        // prepareKeys runs before any keyedItems.add, the same order used by the IM, phone and
        // postal builders.
        dataKind.prepareKeys();
        dataKind.keyedItems.add(ContactLabels.email_label(1));
        dataKind.keyedItems.add(ContactLabels.email_label(2));
        dataKind.keyedItems.add(ContactLabels.email_label(3));
        // Label 0 is added last and is the only email label marked selected.
        KeyedItem type0 = ContactLabels.email_label(0);
        type0.selected = true;
        dataKind.keyedItems.add(type0);
        dataKind.finish();
        SearchColumn dataField = new SearchColumn("data1", -1, 33);
        dataField.required = true;
        dataKind.columns.add(dataField);
        return dataKind;
    }

    /**
     * Returns nothing, so callers reach this kind only through findType with its mime type; the
     * same holds for the group-membership, nickname and phonetic-name builders.
     */
    public final void buildEmergencyInfoType() {
        DataKind dataKind = new DataKind("vnd.sec.cursor.item/emergency_info", 2131952215, 1000, true);
        registerType(dataKind);
        dataKind.sortOrder = 1;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", 2131952670, 8193);
        dataKind.columns.add(createAfterPrepare);
        dataKind.columns.add(new SearchColumn("data2", 2131952667, 8193));
        dataKind.columns.add(new SearchColumn("data3", 2131952669, 8193));
        dataKind.columns.add(new SearchColumn("data5", 2131952668, 8193));
        dataKind.columns.add(new SearchColumn("data4", 2131952671, 8193));
    }

    /**
     * Uses sort order -1, while the other builders that set a sort order use 1.
     */
    public final void buildGroupMembershipType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/group_membership", 2131952308, 20, true);
        registerType(dataKind);
        dataKind.sortOrder = -1;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", -1, -1);
        dataKind.columns.add(createAfterPrepare);
        dataKind.maxOccurrences = 10;
    }

    /**
     * Label order traced: with isOpStyleCHN true it is 4, 9, 3, 2, 0, 6, 7, 1, -1; otherwise it is
     * 9, 10, 5, 4, 3, 2, 0, 6, 7, 1, -1. Label -1 is the only one marked selected.
     */
    public DataKind buildImType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/im", 2131952346, 145, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        // Set before secondaryColumn and prepareKeys, in the same order buildWebsiteType and
        // buildNicknameType call setTypeLimit.
        dataKind.setTypeLimit(3);
        dataKind.secondaryColumn = "data5";
        dataKind.prepareKeys();
        if (com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(4));
        }
        dataKind.keyedItems.add(ContactLabels.imLabel(9));
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(10));
        }
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(5));
        }
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(4));
        }
        dataKind.keyedItems.add(ContactLabels.imLabel(3));
        dataKind.keyedItems.add(ContactLabels.imLabel(2));
        dataKind.keyedItems.add(ContactLabels.imLabel(0));
        dataKind.keyedItems.add(ContactLabels.imLabel(6));
        dataKind.keyedItems.add(ContactLabels.imLabel(7));
        dataKind.keyedItems.add(ContactLabels.imLabel(1));
        KeyedItem customType = ContactLabels.imLabel(-1);
        customType.selected = true;
        dataKind.keyedItems.add(customType);
        dataKind.finish();
        SearchColumn dataField = new SearchColumn("data1", -1, 33);
        dataField.required = true;
        dataKind.columns.add(dataField);
        return dataKind;
    }

    public final void buildNicknameType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/nickname", 2131952713, 150, true);
        registerType(dataKind);
        dataKind.sortOrder = 1;
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.setTypeLimit(1);
        dataKind.finish();
        SearchColumn dataField = new SearchColumn("data1", -1, 8289);
        dataKind.columns.add(dataField);
    }

    /**
     * Only the builder's single data1 column is defined, with no label items.
     */
    public DataKind buildNoteType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/note", 2131952430, 140, true);
        registerType(dataKind);
        dataKind.sortOrder = 1;
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", -1, 147457);
        dataKind.columns.add(createAfterPrepare);
        return dataKind;
    }

    /**
     * Unlike the other builders, this kind reads its value through ContactsHelper(25) and not
     * through a ContentColumnReader.
     */
    public DataKind buildOrganizationType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/organization", 2131952793, 5, true);
        registerType(dataKind);
        dataKind.valueReader = new ContactsHelper(25)::readValue;
        dataKind.sortOrder = 1;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", 2131952288, 8193);
        dataKind.columns.add(createAfterPrepare);
        SearchColumn dataField = new SearchColumn("data4", 2131952292, 8193);
        dataKind.columns.add(dataField);
        return dataKind;
    }

    /**
     * Label order traced: 2, then 1, 3 (3, 1 when isOpStyleKOR is true), then 4, 5, 6, then 14
     * only when getEnableRadioType is true, then 7, 8, 0. Labels 4, 5, 6, 14, 8 and 0 are marked
     * selected; 2, 1, 3 and 7 are not.
     */
    public DataKind buildPhoneType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/phone_v2", 2131953249, 10, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.secondaryColumn = "data2";
        dataKind.prepareKeys();
        dataKind.keyedItems.add(ContactLabels.sipLabel(2));
        if (CscFeatureUtil.isOpStyleKOR()) {
            dataKind.keyedItems.add(ContactLabels.sipLabel(3));
            dataKind.keyedItems.add(ContactLabels.sipLabel(1));
        } else {
            dataKind.keyedItems.add(ContactLabels.sipLabel(1));
            dataKind.keyedItems.add(ContactLabels.sipLabel(3));
        }
        KeyedItem type4 = ContactLabels.sipLabel(4);
        type4.selected = true;
        dataKind.keyedItems.add(type4);
        KeyedItem type5 = ContactLabels.sipLabel(5);
        type5.selected = true;
        dataKind.keyedItems.add(type5);
        KeyedItem type6 = ContactLabels.sipLabel(6);
        type6.selected = true;
        dataKind.keyedItems.add(type6);
        if (CscFeatureUtil.getEnableRadioType()) {
            KeyedItem type14 = ContactLabels.sipLabel(14);
            type14.selected = true;
            dataKind.keyedItems.add(type14);
        }
        dataKind.keyedItems.add(ContactLabels.sipLabel(7));
        KeyedItem type8 = ContactLabels.sipLabel(8);
        type8.selected = true;
        dataKind.keyedItems.add(type8);
        KeyedItem type0 = ContactLabels.sipLabel(0);
        type0.selected = true;
        dataKind.keyedItems.add(type0);
        dataKind.finish();
        // The single column has no label resource (-1) and, unlike email, IM and website, is not
        // marked required.
        SearchColumn dataField = new SearchColumn("data1", -1, 3);
        dataKind.columns.add(dataField);
        return dataKind;
    }

    /**
     * The first column is named after the kind's own mime type and is the short form; three
     * long-form columns follow.
     */
    public void buildPhoneticNameType() {
        DataKind dataKind = new DataKind("#phoneticName", 2131952680, 170, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.sortOrder = 1;
        dataKind.finish();
        // resource flag that selects the order of the name parts
        boolean z = Logger2.getAppContext().getResources().getBoolean(2131034115);
        SearchColumn dataField = new SearchColumn("#phoneticName", 2131952680, 8193);
        dataField.shortForm = true;
        dataKind.columns.add(dataField);
        // With the flag false the long-form order is data9, data8, data7; with it true it is
        // data7, data8, data9.
        if (!z) {
            SearchColumn dataField2 = new SearchColumn("data9", 2131952681, 8193);
            dataField2.longForm = true;
            SearchColumn addAndCreate = ConstantNames.addAndCreateField(dataKind.columns, dataField2, "data8", 2131952683, 8193);
            addAndCreate.longForm = true;
            SearchColumn addAndCreate2 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate, "data7", 2131952682, 8193);
            addAndCreate2.longForm = true;
            dataKind.columns.add(addAndCreate2);
            // The early return ends the false branch; the code after it is the true branch.
            return;
        }
        SearchColumn dataField3 = new SearchColumn("data7", 2131952682, 8193);
        dataField3.longForm = true;
        SearchColumn addAndCreate3 = ConstantNames.addAndCreateField(dataKind.columns, dataField3, "data8", 2131952683, 8193);
        addAndCreate3.longForm = true;
        SearchColumn addAndCreate4 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate3, "data9", 2131952681, 8193);
        addAndCreate4.longForm = true;
        dataKind.columns.add(addAndCreate4);
    }

    /**
     * Neither the kind nor its data15 column has a label resource (-1).
     */
    public DataKind buildPhotoType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/photo", -1, -1, true);
        registerType(dataKind);
        dataKind.sortOrder = 1;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data15", -1, -1);
        dataKind.columns.add(createAfterPrepare);
        return dataKind;
    }

    /**
     * The column order is fixed and ignores the name-order resource flag used by
     * buildDisplayNameType: data1, then long-form data4, data3, data5, data2, data6, then data9,
     * data8, data7 with a different type value.
     */
    public DataKind buildStructuredNameType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/name", 2131952675, -1, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.sortOrder = 1;
        SearchColumn createAfterPrepare = ConstantNames.createField(dataKind, "data1", 2131952261, 8289);
        SearchColumn addAndCreate = ConstantNames.addAndCreateField(dataKind.columns, createAfterPrepare, "data4", 2131952684, 8289);
        addAndCreate.longForm = true;
        SearchColumn addAndCreate2 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate, "data3", 2131952677, 8289);
        addAndCreate2.longForm = true;
        SearchColumn addAndCreate3 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate2, "data5", 2131952679, 8289);
        addAndCreate3.longForm = true;
        SearchColumn addAndCreate4 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate3, "data2", 2131952678, 8289);
        addAndCreate4.longForm = true;
        SearchColumn addAndCreate5 = ConstantNames.addAndCreateField(dataKind.columns, addAndCreate4, "data6", 2131952687, 8289);
        addAndCreate5.longForm = true;
        dataKind.columns.add(addAndCreate5);
        SearchColumn dataField = new SearchColumn("data9", 2131952681, 8193);
        dataKind.columns.add(dataField);
        SearchColumn dataField2 = new SearchColumn("data8", 2131952683, 8193);
        dataKind.columns.add(dataField2);
        SearchColumn dataField3 = new SearchColumn("data7", 2131952682, 8193);
        dataKind.columns.add(dataField3);
        return dataKind;
    }

    /**
     * locale is read only when the carrier-variation check passes, thanks to short-circuit
     * evaluation.
     */
    public DataKind buildPostalAddressType(Locale locale) {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/postal-address_v2", 2131952875, 120, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        dataKind.secondaryColumn = "data2";
        dataKind.prepareKeys();
        dataKind.keyedItems.add(ContactLabels.postalLabel(1));
        dataKind.keyedItems.add(ContactLabels.postalLabel(2));
        dataKind.keyedItems.add(ContactLabels.postalLabel(3));
        KeyedItem type0 = ContactLabels.postalLabel(0);
        type0.selected = true;
        dataKind.keyedItems.add(type0);
        dataKind.finish();
        String configAddressField = CscFeatureUtil.getConfigAddressField();
        // A null or empty configuration selects one of two fixed layouts; the exact value
        // "formatted" selects a single column; any other value is parsed as a list of field
        // tokens.
        if (TextUtils.isEmpty(configAddressField)) {
            // Japanese carriers list the address from the postcode down
            if (("DCM".equals(CscFeatureUtil.getOpStyleVariation()) || "KDDI".equals(CscFeatureUtil.getOpStyleVariation())) && Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
                // This order runs from data9 down to data4, then data6, data5 and data10; the
                // default branch below uses ascending order data4 to data10.
                dataKind.columns.add(new SearchColumn("data9", R.string.zip_code, 139377));
                dataKind.columns.add(new SearchColumn("data8", R.string.state, 139377));
                dataKind.columns.add(new SearchColumn("data7", 2131952876, 139377));
                dataKind.columns.add(new SearchColumn("data4", 2131952884, 139377));
                SearchColumn dataField = new SearchColumn("data6", 2131952878, 139377);
                // In both fixed layouts only the data6 and data5 columns get isFlag set.
                dataField.isFlag = true;
                dataKind.columns.add(dataField);
                SearchColumn dataField2 = new SearchColumn("data5", 2131952879, 139377);
                dataField2.isFlag = true;
                dataKind.columns.add(dataField2);
                dataKind.columns.add(new SearchColumn("data10", 2131952877, 139377));
            } else {
                dataKind.columns.add(new SearchColumn("data4", 2131952884, 139377));
                SearchColumn dataField3 = new SearchColumn("data5", 2131952879, 139377);
                dataField3.isFlag = true;
                dataKind.columns.add(dataField3);
                SearchColumn dataField4 = new SearchColumn("data6", 2131952878, 139377);
                dataField4.isFlag = true;
                dataKind.columns.add(dataField4);
                dataKind.columns.add(new SearchColumn("data7", 2131952876, 139377));
                dataKind.columns.add(new SearchColumn("data8", R.string.state, 139377));
                dataKind.columns.add(new SearchColumn("data9", R.string.zip_code, 139377));
                dataKind.columns.add(new SearchColumn("data10", 2131952877, 139377));
            }
        } else if ("formatted".equals(configAddressField)) {
            dataKind.columns.add(new SearchColumn("data1", -1, 139377));
        } else {
            Logger2.info("BaseAccountType", "values : " + configAddressField);
            // Tokens are found by substring, and columns are added in this fixed order regardless
            // of their order in the string. Example: "postcodeoptional,city" gives data7 with
            // isFlag false, then data9 with isFlag true, because "postcodeoptional" also contains
            // "postcode".
            if (configAddressField.contains("street")) {
                SearchColumn dataField5 = new SearchColumn("data4", 2131952884, 139377);
                dataField5.isFlag = configAddressField.contains("streetoptional");
                dataKind.columns.add(dataField5);
            }
            if (configAddressField.contains("pobox")) {
                SearchColumn dataField6 = new SearchColumn("data5", 2131952879, 139377);
                dataField6.isFlag = configAddressField.contains("poboxoptional");
                dataKind.columns.add(dataField6);
            }
            if (configAddressField.contains("neighborhood")) {
                SearchColumn dataField7 = new SearchColumn("data6", 2131952878, 139377);
                dataField7.isFlag = configAddressField.contains("neighborhoodoptional");
                dataKind.columns.add(dataField7);
            }
            if (configAddressField.contains("city")) {
                SearchColumn dataField8 = new SearchColumn("data7", 2131952876, 139377);
                dataField8.isFlag = configAddressField.contains("cityoptional");
                dataKind.columns.add(dataField8);
            }
            if (configAddressField.contains("region")) {
                SearchColumn dataField9 = new SearchColumn("data8", R.string.state, 139377);
                dataField9.isFlag = configAddressField.contains("regionoptional");
                dataKind.columns.add(dataField9);
            }
            if (configAddressField.contains("postcode")) {
                SearchColumn dataField10 = new SearchColumn("data9", R.string.zip_code, 139377);
                dataField10.isFlag = configAddressField.contains("postcodeoptional");
                dataKind.columns.add(dataField10);
            }
            if (configAddressField.contains("country")) {
                SearchColumn dataField11 = new SearchColumn("data10", 2131952877, 139377);
                dataField11.isFlag = configAddressField.contains("countryoptional");
                dataKind.columns.add(dataField11);
            }
        }
        // Applies to every layout branch above.
        dataKind.maxOccurrences = 10;
        return dataKind;
    }

    public DataKind buildWebsiteType() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/website", 2131953534, 125, true);
        registerType(dataKind);
        dataKind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        // finish runs before the column is added and before maxOccurrences is set.
        dataKind.setTypeLimit(7);
        dataKind.finish();
        SearchColumn dataField = new SearchColumn("data1", -1, 17);
        dataField.required = true;
        dataKind.columns.add(dataField);
        // Set after finish, like maxOccurrences in the group and postal builders.
        dataKind.maxOccurrences = 1;
        return dataKind;
    }

    /**
     * Keeps sortedTypes and typesByMimeType in step: a kind goes into both or neither. Empty or
     * null mime types and duplicates throw AppException before anything is stored, so a failed
     * call leaves both collections unchanged.
     */
    public final void registerType(DataKind dataKind) {
        if (TextUtils.isEmpty(dataKind.mimeType)) {
            throw sneakyThrow(new AppException("null is not a valid mime type"));
        } else if (this.typesByMimeType.get(dataKind.mimeType) == null) {
            this.sortedTypes.add(dataKind);
            this.typesByMimeType.put(dataKind.mimeType, dataKind);
        } else {
            throw sneakyThrow(new AppException("mime type '" + dataKind.mimeType + "' is already registered"));
        }
    }

    /**
     * Builds a new key on every call from the current accountType and dataSet, either of which may
     * be null.
     */
    public final AccountTypeWithDataSet getTypeKey() {
        return new AccountTypeWithDataSet(this.accountType, this.dataSet);
    }

    /**
     * The branch tests labelResId, not iconResId. With both labelResId and packageName set, the
     * icon comes from that package through PackageManager. With only labelResId set, iconResId is
     * looked up in this app's resources and a missing drawable gives null. When labelResId is -1,
     * the result is null.
     */
    public final Drawable getIcon() {
        String str = this.packageName;
        Context context = Logger2.getAppContext();
        int i = this.labelResId;
        Drawable drawable = null;
        if (i == -1 || str == null) {
            if (i != -1) {
                try {
                    drawable = context.getResources().getDrawable(this.iconResId, null);
                } catch (Resources.NotFoundException ex) {
                    Logger2.warn("AccountType", "no such drawable resource");
                }
            }
            return drawable;
        }
        return context.getPackageManager().getDrawable(str, this.iconResId, null);
    }

    /**
     * Resolution order: with labelResId -1, the raw accountType string; with only the id set, this
     * app's text, falling back to accountType if it is not found; with both id and packageName
     * set, that package's text, or null without a PackageManager.
     */
    public final CharSequence getDisplayLabel() {
        String str = this.packageName;
        int i = this.labelResId;
        Context context = Logger2.getAppContext();
        String str2 = this.accountType;
        if (i == -1 || str == null) {
            if (i != -1) {
                try {
                    return context.getText(i);
                } catch (Resources.NotFoundException ex) {
                    Logger2.warn("AccountType", "no such text resource");
                }
            }
            return str2;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null ? packageManager.getText(str, i, null) : null;
    }

    /**
     * Abstract: each concrete subclass must answer this itself.
     */
    public abstract boolean supportsGroups();

    public boolean supportsInvite() {
        return false;
    }

    public String getEditContactActivity() {
        return null;
    }

    /**
     * Returns a new empty list on each call, so a caller may change it without affecting other
     * callers.
     */
    public ArrayList getExtraFields() {
        return new ArrayList<>();
    }

    /**
     * Returns null for a mime type that was never registered.
     */
    public final DataKind findType(String str) {
        return (DataKind) this.typesByMimeType.get(str);
    }

    /**
     * True for EmbeddedAccountType and any subclass of it.
     */
    public boolean isEmbeddedType() {
        return this instanceof EmbeddedAccountType;
    }

    public String getResourcePackage() {
        return this.resourcePackage;
    }

    public boolean supportsCustomFields() {
        return true;
    }

    @Override
    public String toString() {
        // Prints both key parts; null values appear as "null".
        return "accountType : " + this.accountType + ", dataSet : " + this.dataSet;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler treats that branch as ending. Because T is inferred as
        // an unchecked type at the call site, the checked AppException needs no throws clause.
        throw (T) thrown;
    }
}
