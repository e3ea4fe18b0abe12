/*
 * Sets up a SIM contact account type whose name, phone and email kinds get their values from five
 * resolvers supplied at construction. The constructor fixes the type string, clears the data set
 * and package fields, stores the resolvers and then builds four kinds in order. Each override
 * attaches resolvers and marks its field as required. isEmbeddedType combines a restriction check,
 * a feature switch, a policy query through the content resolver and the copyToSimEnabled flag.
 */
package app.contacts.account;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.Logger2;
import app.contacts.accounts.IndexedValueResolver;
import app.columns.DataKind;
import app.columns.SearchColumn;
import app.exception.AppException;
import app.dateutil.SimCopyPolicy;
import db.column.ContentColumnReader;
import app.util.ConstantNames;

/**
 * Account type for "vnd.sec.contact.sim". Its name, number, email and type values come from the
 * resolvers passed in, and it reports no group support.
 */
public class SimAccountType extends AccountType {
    /**
     * Mutable and true by default; isEmbeddedType returns it only when no restriction applies.
     */
    public boolean copyToSimEnabled = true;
    public final IndexedValueResolver simAdditionalValue;
    public final IndexedValueResolver simGroupValue;
    public final IndexedValueResolver simNameValue;
    public final IndexedValueResolver simNumberValue;
    public final IndexedValueResolver simTypeValue;

    public SimAccountType(int labelResId, int iconResId, IndexedValueResolver simNameValue, IndexedValueResolver simNumberValue, IndexedValueResolver simGroupValue, IndexedValueResolver simAdditionalValue, IndexedValueResolver simTypeValue) {
        this.accountType = "vnd.sec.contact.sim";
        this.dataSet = null;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.packageName = null;
        this.resourcePackage = null;
        this.simNameValue = simNameValue;
        this.simNumberValue = simNumberValue;
        this.simGroupValue = simGroupValue;
        this.simAdditionalValue = simAdditionalValue;
        this.simTypeValue = simTypeValue;

        // The four builds run in this order. If any of them throws AppException, the later builds
        // are skipped, editable is not set here and the error is only logged, so the object is
        // still constructed.
        try {
            this.buildStructuredNameType();
            this.buildDisplayNameType();
            this.buildPhoneType();
            this.buildEmailType();
            this.editable = true;
        } catch (AppException e) {
            Logger2.verbose("SimAccountType", "Problem building account type" + e);
        }
    }

    @Override
    public final boolean supportsGroups() {
        return false;
    }

    @Override
    public final DataKind buildDisplayNameType() {
        DataKind kind = super.buildDisplayNameType();
        // The display name field reads through simNameValue, the same resolver as the structured
        // name field.
        SearchColumn field = ConstantNames.createField(kind, "data1", 2131952261, 8289);
        field.valueResolver = this.simNameValue;
        field.required = true;
        kind.fields.add(field);
        return kind;
    }

    @Override
    public final DataKind buildEmailType() {
        // The email kind is created here rather than taken from the superclass, so it is
        // registered directly. Its kind-level resolver is simTypeValue, while its field uses
        // simAdditionalValue.
        DataKind kind = new DataKind(true);
        this.registerType(kind);
        kind.sortOrder = -2;
        kind.resolver = this.simTypeValue;
        kind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        SearchColumn field = ConstantNames.createField(kind, "data1", 2131952207, 33);
        field.valueResolver = this.simAdditionalValue;
        field.required = true;
        kind.fields.add(field);
        return kind;
    }

    @Override
    public final DataKind buildPhoneType() {
        DataKind kind = super.buildPhoneType();
        // Sort order -2 matches the email kind. The kind resolver is simGroupValue, and the number
        // field uses simNumberValue.
        kind.sortOrder = -2;
        kind.resolver = this.simGroupValue;
        // Clearing the secondary column before setupColumns() leaves the phone kind without one.
        kind.secondaryColumn = null;
        kind.setupColumns();
        kind.finish();
        SearchColumn field = new SearchColumn("data1", 2131953249, 3);
        field.valueResolver = this.simNumberValue;
        field.required = true;
        kind.fields.add(field);
        return kind;
    }

    @Override
    public final DataKind buildStructuredNameType() {
        DataKind kind = super.buildStructuredNameType();
        SearchColumn field = ConstantNames.createField(kind, "data1", 2131952261, 8289);
        field.valueResolver = this.simNameValue;
        field.required = true;
        kind.fields.add(field);
        return kind;
    }

    @Override
    public final boolean isEmbeddedType() {
        // If Logger2.isRestricted() is true or the SIM import/export menu is disabled, the result
        // is false without querying the provider.
        if (!Logger2.isRestricted() && !CscFeatureUtil.getDisableMenuSimExportImport()) {
            Uri uri = SimCopyPolicy.phoneRestrictionUri;
            Logger2.debug("MdmUtils", "isCopyContactToSimRestricted");
            // Copying to the SIM is restricted when the policy provider reports "false".
            boolean restricted = false;
            // Try-with-resources closes the cursor. A null cursor or a cursor with no row leaves
            // restricted false.
            try (Cursor cursor = Logger2.getContext().getContentResolver()
                    .query(SimCopyPolicy.phoneRestrictionUri, null, "isCopyContactToSimAllowed", null, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent, and the catch below treats that as not restricted.
                    String allowed = cursor.getString(cursor.getColumnIndexOrThrow("isCopyContactToSimAllowed"));
                    Logger2.debug("MdmUtils", "COPY_CONTACT_TO_SIM : " + allowed);
                    // The comparison ignores case: "FALSE" restricts, while "true", null or any
                    // other text does not.
                    restricted = "false".equalsIgnoreCase(allowed);
                }
            } catch (IllegalArgumentException e) {
                Logger2.error("MdmUtils", "isCopyContactToSimRestricted Exception : " + e);
                restricted = false;
            }
            // Example: the policy returns "true" but copyToSimEnabled was set to false, so the
            // result is false. Only an unrestricted path with the flag set to true returns true.
            if (!restricted) {
                return this.copyToSimEnabled;
            }
        }
        return false;
    }

    @Override
    public final boolean supportsCustomRingtone() {
        return false;
    }
}
