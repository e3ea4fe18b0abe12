package app.contacts.account;

import app.common.AppUtils;
import app.contacts.definition.AccountTypeException;
import app.contacts.model.DataField;
import app.contacts.model.DataKind;
import app.contacts.model.DataKindValue;
import app.contacts5.ContactsHelper;
import app.res.RegionUtils;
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
 * Base for account types: builds the DataKinds an account exposes and indexes them by mime type
 * and by sort order. Each build method registers its kind, so calling the same one twice on one
 * instance throws.
 */
public abstract class AccountType {
    public final TreeSet sortedTypes;
    public final HashMap typesByMimeType;
    public String accountType = null;
    public String dataSet = null;
    public String packageName;
    public String resourcePackage;
    public int labelResId = 2131951649;
    public int iconResId = 2131755008;
    public boolean editable;

    public AccountType() {
        // A TreeSet treats two kinds whose compared keys are both equal as the same element. The
        // second such kind is then silently left out of sortedTypes, while registerType still puts
        // it in typesByMimeType.
        sortedTypes = new TreeSet<>(Comparator.comparingInt(new IntKeyExtractor(1)).thenComparingInt(new IntKeyExtractor(2)));
        typesByMimeType = new HashMap<>();
        // These overridable checks run inside the base constructor, before subclass field
        // initializers, so an override must not depend on subclass instance state.
        if (supportsCustomRingtone()) {
            try {
                // registerType throws this checked exception without declaring it
                if (false) {
                    // Without this unreachable throw the catch clause below would not compile,
                    // since nothing in the try body declares AccountTypeException.
                    throw (AccountTypeException) null;
                }
                DataKind ringtoneKind = new DataKind(2131952432, 991, "vnd.android.cursor.item/ringtone", true);
                registerType(ringtoneKind);
                // Limits and fields are set after registering. The collections hold this same
                // object, so the changes are visible through findType.
                ringtoneKind.maxCount = 1;
                ringtoneKind.initFieldList();
                DataField ringtoneField = new DataField("custom_ringtone", -1, -1);
                ringtoneKind.fieldList.add(ringtoneField);
                if (!AppUtils.isFeatureLimited()) {
                    DataKind vibrationKind = new DataKind(2131951829, 993, "vnd.android.cursor.item/vibration", true);
                    registerType(vibrationKind);
                    vibrationKind.maxCount = 1;
                    vibrationKind.initFieldList();
                    DataField vibrationField = new DataField("sec_custom_vibration", -1, -1);
                    vibrationKind.fieldList.add(vibrationField);
                }
                if (!AppUtils.isFeatureLimited()) {
                    DataKind callBackgroundKind = new DataKind(2131951799, 994, "vnd.sec.cursor.item/call_background", true);
                    registerType(callBackgroundKind);
                    callBackgroundKind.maxCount = 1;
                    callBackgroundKind.initFieldList();
                    DataField callBackgroundField = new DataField("sec_call_background", -1, -1);
                    callBackgroundKind.fieldList.add(callBackgroundField);
                }
            } catch (AccountTypeException e) {
                // Any failure skips the rest of this block, so a rejected ringtone kind also
                // leaves vibration and call background unregistered. The profile card block below
                // still runs.
                AppUtils.logError("BaseAccountType", "Problem building account type" + e);
            }
        }
        if (supportsCustomFields()) {
            try {
                // registerType throws this checked exception without declaring it
                if (false) {
                    throw (AccountTypeException) null;
                }
                DataKind profileCardKind = new DataKind(2131952910, 995, "vnd.sec.cursor.item/profile_card", true);
                registerType(profileCardKind);
                profileCardKind.maxCount = 1;
                profileCardKind.valueFormatter = new ContentColumnReader("data1", 0);
                profileCardKind.initFieldList();
                DataField profileCardField = new DataField("data1", -1, -1);
                profileCardKind.fieldList.add(profileCardField);
            } catch (AccountTypeException e2) {
                AppUtils.logError("BaseAccountType", "Problem building account type" + e2);
            }
        }
    }

    public boolean supportsCustomRingtone() {
        return true;
    }

    /**
     * Registered under "#displayName", which differs from the mime type used by
     * buildStructuredNameType, so one account type can register both.
     */
    public DataKind buildDisplayNameType() {
        DataKind dataKind = new DataKind(2131952675, -1, "#displayName", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.maxCount = 1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", 2131952261, 8289);
        createAfterPrepare.shortForm = true;
        dataKind.fieldList.add(createAfterPrepare);
        // resource flag that selects the order of the name parts
        boolean z = AppUtils.getAppContext().getResources().getBoolean(2131034115);
        DataField dataField = new DataField("data4", 2131952684, 8289);
        dataField.longForm = true;
        dataKind.fieldList.add(dataField);
        // Both branches keep data4 first and data6 last. The flag only reverses the middle chain,
        // data3, data5, data2 versus data2, data5, data3.
        if (!z) {
            DataField dataField2 = new DataField("data3", 2131952677, 8289);
            dataField2.longForm = true;
            DataField addAndCreate = ConstantNames.addAndCreate(dataKind.fieldList, dataField2, "data5", 2131952679, 8289);
            addAndCreate.longForm = true;
            DataField addAndCreate2 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate, "data2", 2131952678, 8289);
            addAndCreate2.longForm = true;
            dataKind.fieldList.add(addAndCreate2);
        } else {
            DataField dataField3 = new DataField("data2", 2131952678, 8289);
            dataField3.longForm = true;
            DataField addAndCreate3 = ConstantNames.addAndCreate(dataKind.fieldList, dataField3, "data5", 2131952679, 8289);
            addAndCreate3.longForm = true;
            DataField addAndCreate4 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate3, "data3", 2131952677, 8289);
            addAndCreate4.longForm = true;
            dataKind.fieldList.add(addAndCreate4);
        }
        DataField dataField4 = new DataField("data6", 2131952687, 8289);
        dataField4.longForm = true;
        dataKind.fieldList.add(dataField4);
        return dataKind;
    }

    /**
     * registerType rejects an empty mime type, so this constructor must leave one set on the kind.
     */
    public DataKind buildEmailType() {
        DataKind dataKind = new DataKind(false);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.typeColumn = "data2";
        dataKind.initTypeList();
        dataKind.typeList.add(com.bumptech.glide.d.d(1));
        dataKind.typeList.add(com.bumptech.glide.d.d(2));
        dataKind.typeList.add(com.bumptech.glide.d.d(3));
        DataKindValue type0 = com.bumptech.glide.d.d(0);
        type0.secondary = true;
        dataKind.typeList.add(type0);
        dataKind.initFieldList();
        DataField dataField = new DataField("data1", -1, 33);
        dataField.linkable = true;
        dataKind.fieldList.add(dataField);
        return dataKind;
    }

    public final void buildEmergencyInfoType() {
        DataKind dataKind = new DataKind(2131952215, 1000, "vnd.sec.cursor.item/emergency_info", true);
        registerType(dataKind);
        dataKind.maxCount = 1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", 2131952670, 8193);
        dataKind.fieldList.add(createAfterPrepare);
        dataKind.fieldList.add(new DataField("data2", 2131952667, 8193));
        dataKind.fieldList.add(new DataField("data3", 2131952669, 8193));
        dataKind.fieldList.add(new DataField("data5", 2131952668, 8193));
        dataKind.fieldList.add(new DataField("data4", 2131952671, 8193));
    }

    public final void buildGroupMembershipType() {
        DataKind dataKind = new DataKind(2131952308, 20, "vnd.android.cursor.item/group_membership", true);
        registerType(dataKind);
        dataKind.maxCount = -1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", -1, -1);
        dataKind.fieldList.add(createAfterPrepare);
        dataKind.displayLimit = 10;
    }

    public DataKind buildImType() {
        DataKind dataKind = new DataKind(2131952346, 145, "vnd.android.cursor.item/im", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.setHeaderKind(3);
        dataKind.typeColumn = "data5";
        dataKind.initTypeList();
        // Type 4 is listed once either way: first under the CHN operator style, otherwise after 10
        // and 5.
        if (com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.typeList.add(com.bumptech.glide.d.f(4));
        }
        dataKind.typeList.add(com.bumptech.glide.d.f(9));
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.typeList.add(com.bumptech.glide.d.f(10));
        }
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.typeList.add(com.bumptech.glide.d.f(5));
        }
        if (!com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleCHN()) {
            dataKind.typeList.add(com.bumptech.glide.d.f(4));
        }
        dataKind.typeList.add(com.bumptech.glide.d.f(3));
        dataKind.typeList.add(com.bumptech.glide.d.f(2));
        dataKind.typeList.add(com.bumptech.glide.d.f(0));
        dataKind.typeList.add(com.bumptech.glide.d.f(6));
        dataKind.typeList.add(com.bumptech.glide.d.f(7));
        dataKind.typeList.add(com.bumptech.glide.d.f(1));
        DataKindValue customType = com.bumptech.glide.d.f(-1);
        customType.secondary = true;
        dataKind.typeList.add(customType);
        dataKind.initFieldList();
        DataField dataField = new DataField("data1", -1, 33);
        dataField.linkable = true;
        dataKind.fieldList.add(dataField);
        return dataKind;
    }

    public final void buildNicknameType() {
        DataKind dataKind = new DataKind(2131952713, 150, "vnd.android.cursor.item/nickname", true);
        registerType(dataKind);
        dataKind.maxCount = 1;
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.setHeaderKind(1);
        dataKind.initFieldList();
        DataField dataField = new DataField("data1", -1, 8289);
        dataKind.fieldList.add(dataField);
    }

    public DataKind buildNoteType() {
        DataKind dataKind = new DataKind(2131952430, 140, "vnd.android.cursor.item/note", true);
        registerType(dataKind);
        dataKind.maxCount = 1;
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", -1, 147457);
        dataKind.fieldList.add(createAfterPrepare);
        return dataKind;
    }

    public DataKind buildOrganizationType() {
        DataKind dataKind = new DataKind(2131952793, 5, "vnd.android.cursor.item/organization", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContactsHelper(25);
        dataKind.maxCount = 1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", 2131952288, 8193);
        dataKind.fieldList.add(createAfterPrepare);
        DataField dataField = new DataField("data4", 2131952292, 8193);
        dataKind.fieldList.add(dataField);
        return dataKind;
    }

    public DataKind buildPhoneType() {
        DataKind dataKind = new DataKind(2131953249, 10, "vnd.android.cursor.item/phone_v2", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.typeColumn = "data2";
        dataKind.initTypeList();
        dataKind.typeList.add(com.bumptech.glide.d.g(2));
        // The Korean operator style swaps types 3 and 1, and type 2 stays first either way.
        if (CscFeatureUtil.isOpStyleKOR()) {
            dataKind.typeList.add(com.bumptech.glide.d.g(3));
            dataKind.typeList.add(com.bumptech.glide.d.g(1));
        } else {
            dataKind.typeList.add(com.bumptech.glide.d.g(1));
            dataKind.typeList.add(com.bumptech.glide.d.g(3));
        }
        DataKindValue type4 = com.bumptech.glide.d.g(4);
        type4.secondary = true;
        dataKind.typeList.add(type4);
        DataKindValue type5 = com.bumptech.glide.d.g(5);
        type5.secondary = true;
        dataKind.typeList.add(type5);
        DataKindValue type6 = com.bumptech.glide.d.g(6);
        type6.secondary = true;
        dataKind.typeList.add(type6);
        // Type 14 is added only when the radio type feature is on, and lands between 6 and 7.
        if (CscFeatureUtil.getEnableRadioType()) {
            DataKindValue type14 = com.bumptech.glide.d.g(14);
            type14.secondary = true;
            dataKind.typeList.add(type14);
        }
        dataKind.typeList.add(com.bumptech.glide.d.g(7));
        DataKindValue type8 = com.bumptech.glide.d.g(8);
        type8.secondary = true;
        dataKind.typeList.add(type8);
        DataKindValue type0 = com.bumptech.glide.d.g(0);
        type0.secondary = true;
        dataKind.typeList.add(type0);
        dataKind.initFieldList();
        DataField dataField = new DataField("data1", -1, 3);
        dataKind.fieldList.add(dataField);
        return dataKind;
    }

    public void buildPhoneticNameType() {
        DataKind dataKind = new DataKind(2131952680, 170, "#phoneticName", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.maxCount = 1;
        dataKind.initFieldList();
        // resource flag that selects the order of the name parts
        boolean z = AppUtils.getAppContext().getResources().getBoolean(2131034115);
        DataField dataField = new DataField("#phoneticName", 2131952680, 8193);
        dataField.shortForm = true;
        dataKind.fieldList.add(dataField);
        // The flag reverses the long-form order: data9, data8, data7 when false, data7, data8,
        // data9 when true. Both branches finish the kind the same way, so the early return only
        // skips the other branch.
        if (!z) {
            DataField dataField2 = new DataField("data9", 2131952681, 8193);
            dataField2.longForm = true;
            DataField addAndCreate = ConstantNames.addAndCreate(dataKind.fieldList, dataField2, "data8", 2131952683, 8193);
            addAndCreate.longForm = true;
            DataField addAndCreate2 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate, "data7", 2131952682, 8193);
            addAndCreate2.longForm = true;
            dataKind.fieldList.add(addAndCreate2);
            return;
        }
        DataField dataField3 = new DataField("data7", 2131952682, 8193);
        dataField3.longForm = true;
        DataField addAndCreate3 = ConstantNames.addAndCreate(dataKind.fieldList, dataField3, "data8", 2131952683, 8193);
        addAndCreate3.longForm = true;
        DataField addAndCreate4 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate3, "data9", 2131952681, 8193);
        addAndCreate4.longForm = true;
        dataKind.fieldList.add(addAndCreate4);
    }

    public DataKind buildPhotoType() {
        DataKind dataKind = new DataKind(-1, -1, "vnd.android.cursor.item/photo", true);
        registerType(dataKind);
        dataKind.maxCount = 1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data15", -1, -1);
        dataKind.fieldList.add(createAfterPrepare);
        return dataKind;
    }

    public DataKind buildStructuredNameType() {
        DataKind dataKind = new DataKind(2131952675, -1, "vnd.android.cursor.item/name", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.maxCount = 1;
        DataField createAfterPrepare = ConstantNames.createAfterPrepare(dataKind, "data1", 2131952261, 8289);
        DataField addAndCreate = ConstantNames.addAndCreate(dataKind.fieldList, createAfterPrepare, "data4", 2131952684, 8289);
        addAndCreate.longForm = true;
        DataField addAndCreate2 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate, "data3", 2131952677, 8289);
        addAndCreate2.longForm = true;
        DataField addAndCreate3 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate2, "data5", 2131952679, 8289);
        addAndCreate3.longForm = true;
        DataField addAndCreate4 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate3, "data2", 2131952678, 8289);
        addAndCreate4.longForm = true;
        DataField addAndCreate5 = ConstantNames.addAndCreate(dataKind.fieldList, addAndCreate4, "data6", 2131952687, 8289);
        addAndCreate5.longForm = true;
        dataKind.fieldList.add(addAndCreate5);
        // The phonetic name columns come last and carry no longForm flag.
        DataField dataField = new DataField("data9", 2131952681, 8193);
        dataKind.fieldList.add(dataField);
        DataField dataField2 = new DataField("data8", 2131952683, 8193);
        dataKind.fieldList.add(dataField2);
        DataField dataField3 = new DataField("data7", 2131952682, 8193);
        dataKind.fieldList.add(dataField3);
        return dataKind;
    }

    /**
     * Postal fields follow the carrier address setting. An empty value picks a fixed layout,
     * exactly "formatted" gives one free-form data1 field, and any other value is read as a set of
     * tokens.
     */
    public DataKind buildPostalAddressType(Locale locale) {
        DataKind dataKind = new DataKind(2131952875, 120, "vnd.android.cursor.item/postal-address_v2", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.typeColumn = "data2";
        dataKind.initTypeList();
        dataKind.typeList.add(com.bumptech.glide.d.h(1));
        dataKind.typeList.add(com.bumptech.glide.d.h(2));
        dataKind.typeList.add(com.bumptech.glide.d.h(3));
        DataKindValue type0 = com.bumptech.glide.d.h(0);
        type0.secondary = true;
        dataKind.typeList.add(type0);
        dataKind.initFieldList();
        String configAddressField = CscFeatureUtil.getConfigAddressField();
        if (TextUtils.isEmpty(configAddressField)) {
            // Japanese carriers list the address from the postcode down
            if (("DCM".equals(CscFeatureUtil.getOpStyleVariation()) || "KDDI".equals(CscFeatureUtil.getOpStyleVariation())) && Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
                dataKind.fieldList.add(new DataField("data9", RegionUtils.getStringResId("postal_postcode"), 139377));
                dataKind.fieldList.add(new DataField("data8", RegionUtils.getStringResId("postal_region"), 139377));
                dataKind.fieldList.add(new DataField("data7", 2131952876, 139377));
                dataKind.fieldList.add(new DataField("data4", 2131952884, 139377));
                DataField dataField = new DataField("data6", 2131952878, 139377);
                dataField.optional = true;
                dataKind.fieldList.add(dataField);
                DataField dataField2 = new DataField("data5", 2131952879, 139377);
                dataField2.optional = true;
                dataKind.fieldList.add(dataField2);
                dataKind.fieldList.add(new DataField("data10", 2131952877, 139377));
            } else {
                // Pobox and neighborhood are optional in both fixed layouts. The Japanese one
                // swaps their order and moves postcode and region to the front.
                dataKind.fieldList.add(new DataField("data4", 2131952884, 139377));
                DataField dataField3 = new DataField("data5", 2131952879, 139377);
                dataField3.optional = true;
                dataKind.fieldList.add(dataField3);
                DataField dataField4 = new DataField("data6", 2131952878, 139377);
                dataField4.optional = true;
                dataKind.fieldList.add(dataField4);
                dataKind.fieldList.add(new DataField("data7", 2131952876, 139377));
                dataKind.fieldList.add(new DataField("data8", RegionUtils.getStringResId("postal_region"), 139377));
                dataKind.fieldList.add(new DataField("data9", RegionUtils.getStringResId("postal_postcode"), 139377));
                dataKind.fieldList.add(new DataField("data10", 2131952877, 139377));
            }
        } else if ("formatted".equals(configAddressField)) {
            dataKind.fieldList.add(new DataField("data1", -1, 139377));
        } else {
            AppUtils.logInfo("BaseAccountType", "values : " + configAddressField);
            // Tokens are matched as substrings, and fields are emitted in this fixed order, not in
            // the order of the setting. "cityoptional,street" gives data4 required, then data7
            // optional, because "cityoptional" also contains "city". "formatted,street" takes this
            // path and yields only data4.
            if (configAddressField.contains("street")) {
                DataField dataField5 = new DataField("data4", 2131952884, 139377);
                dataField5.optional = configAddressField.contains("streetoptional");
                dataKind.fieldList.add(dataField5);
            }
            if (configAddressField.contains("pobox")) {
                DataField dataField6 = new DataField("data5", 2131952879, 139377);
                dataField6.optional = configAddressField.contains("poboxoptional");
                dataKind.fieldList.add(dataField6);
            }
            if (configAddressField.contains("neighborhood")) {
                DataField dataField7 = new DataField("data6", 2131952878, 139377);
                dataField7.optional = configAddressField.contains("neighborhoodoptional");
                dataKind.fieldList.add(dataField7);
            }
            if (configAddressField.contains("city")) {
                DataField dataField8 = new DataField("data7", 2131952876, 139377);
                dataField8.optional = configAddressField.contains("cityoptional");
                dataKind.fieldList.add(dataField8);
            }
            if (configAddressField.contains("region")) {
                DataField dataField9 = new DataField("data8", RegionUtils.getStringResId("postal_region"), 139377);
                dataField9.optional = configAddressField.contains("regionoptional");
                dataKind.fieldList.add(dataField9);
            }
            if (configAddressField.contains("postcode")) {
                DataField dataField10 = new DataField("data9", RegionUtils.getStringResId("postal_postcode"), 139377);
                dataField10.optional = configAddressField.contains("postcodeoptional");
                dataKind.fieldList.add(dataField10);
            }
            if (configAddressField.contains("country")) {
                DataField dataField11 = new DataField("data10", 2131952877, 139377);
                dataField11.optional = configAddressField.contains("countryoptional");
                dataKind.fieldList.add(dataField11);
            }
        }
        dataKind.displayLimit = 10;
        return dataKind;
    }

    public DataKind buildWebsiteType() {
        DataKind dataKind = new DataKind(2131953534, 125, "vnd.android.cursor.item/website", true);
        registerType(dataKind);
        dataKind.valueFormatter = new ContentColumnReader("data1", 0);
        dataKind.setHeaderKind(7);
        dataKind.initFieldList();
        DataField dataField = new DataField("data1", -1, 17);
        dataField.linkable = true;
        dataKind.fieldList.add(dataField);
        dataKind.displayLimit = 1;
        return dataKind;
    }

    /**
     * Keeps typesByMimeType and sortedTypes in step. An empty or null mime type, or one already in
     * the map, is rejected before either collection changes. The exception is checked but
     * undeclared, so it escapes callers that have no throws clause; in this class only the
     * constructor catches it.
     */
    public final void registerType(DataKind dataKind) {
        if (TextUtils.isEmpty(dataKind.mimeType)) {
            throw sneakyThrow(new AccountTypeException("null is not a valid mime type"));
        } else if (this.typesByMimeType.get(dataKind.mimeType) == null) {
            this.sortedTypes.add(dataKind);
            this.typesByMimeType.put(dataKind.mimeType, dataKind);
        } else {
            throw sneakyThrow(new AccountTypeException("mime type '" + dataKind.mimeType + "' is already registered"));
        }
    }

    public final AccountKey getTypeKey() {
        return new AccountKey(this.accountType, this.dataSet);
    }

    /**
     * Returns null when labelResId is -1. With no package name, it loads iconResId from this app's
     * resources and returns null if the resource is missing. Otherwise it asks the PackageManager
     * for iconResId in packageName.
     */
    public final Drawable getIcon() {
        String str = this.packageName;
        Context context = AppUtils.getAppContext();
        int i = this.labelResId;
        Drawable drawable = null;
        if (i == -1 || str == null) {
            if (i != -1) {
                try {
                    drawable = context.getResources().getDrawable(this.iconResId, null);
                } catch (Resources.NotFoundException ex) {
                    AppUtils.logWarning("AccountType", "no such drawable resource");
                }
            }
            return drawable;
        }
        return context.getPackageManager().getDrawable(str, this.iconResId, null);
    }

    /**
     * With no package name, an unset or missing label falls back to accountType, which may itself
     * be null. With a package name and a label, the text comes from that package, or is null when
     * there is no PackageManager.
     */
    public final CharSequence getDisplayLabel() {
        String str = this.packageName;
        int i = this.labelResId;
        Context context = AppUtils.getAppContext();
        String str2 = this.accountType;
        if (i == -1 || str == null) {
            if (i != -1) {
                try {
                    return context.getText(i);
                } catch (Resources.NotFoundException ex) {
                    AppUtils.logWarning("AccountType", "no such text resource");
                }
            }
            return str2;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null ? packageManager.getText(str, i, null) : null;
    }

    public abstract boolean supportsGroups();

    public boolean supportsInvite() {
        return false;
    }

    public String getEditContactActivity() {
        return null;
    }

    public ArrayList getExtraFields() {
        return new ArrayList<>();
    }

    /**
     * Returns null for a mime type that was never registered, including one that registerType
     * rejected.
     */
    public final DataKind findType(String str) {
        return (DataKind) this.typesByMimeType.get(str);
    }

    public boolean isEmbeddedType() {
        // Also true for any subclass of EmbeddedAccountType.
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
        return "accountType : " + this.accountType + ", dataSet : " + this.dataSet;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable passes through unchanged. The method never returns;
        // its RuntimeException return type lets callers write throw in front of it, so the
        // compiler treats the branch as ended.
        throw (T) thrown;
    }
}
