package app.contacts.account;

import java.util.ArrayList;

import app.contacts.model.DataField;
import app.contacts.model.DataKind;
import app.contacts.model.DataKindValue;
import app.contacts.prefs.ContactsDefaults;
import db.column.ContentColumnReader;
import app.util.ConstantNames;

/**
 * Adds event and relation kinds and extends the inherited organization kind with three fields. It
 * also reports itself as embedded and as supporting groups.
 */
public final class EventAccountType extends AccountType {
    public final void addEventFields() {
        // The kind is registered before it is configured, and build() runs only after the column
        // reader and secondary column are set.
        DataKind kind = new DataKind(2131952226, 135, "vnd.android.cursor.item/contact_event", true);
        this.registerType(kind);
        kind.columnReader = new ContentColumnReader("data1", 0);
        kind.secondaryColumn = "data2";
        kind.build();
        kind.primaryDefault = ContactsDefaults.createPrimaryDefault();
        kind.secondaryDefault = ContactsDefaults.createSecondaryDefault();
        // Only this first entry gets an explicit value of 1. The other entries keep whatever the
        // factory gives them.
        DataKindValue value = com.bumptech.glide.d.e(3, true);
        value.value = 1;
        ArrayList values = kind.kindValues;
        values.add(value);
        values.add(com.bumptech.glide.d.e(1, false));
        values.add(com.bumptech.glide.d.e(2, false));
        // This is the only entry marked default, and it is appended last.
        DataKindValue defaultValue = com.bumptech.glide.d.e(0, false);
        defaultValue.isDefault = true;
        values.add(defaultValue);
        // Only the event kind is marked required. The relation kind leaves this flag untouched.
        kind.required = true;
        kind.setLayoutType(3);
        kind.validate();

        DataField field = new DataField("data1", 2131952226, 1);
        kind.fields.add(field);
    }

    /**
     * The fifteen relation values are stored in the order they are added here, so reordering these
     * lines reorders the list.
     */
    public final void addRelationFields() {
        DataKind kind = new DataKind(2131952955, 160, "vnd.android.cursor.item/relation", true);
        this.registerType(kind);
        kind.columnReader = new ContentColumnReader("data1", 0);
        kind.secondaryColumn = "data2";
        kind.build();
        DataKindValue value = com.bumptech.glide.d.i(9);
        ArrayList values = kind.kindValues;
        values.add(value);
        values.add(com.bumptech.glide.d.i(8));
        values.add(com.bumptech.glide.d.i(5));
        values.add(com.bumptech.glide.d.i(2));
        values.add(com.bumptech.glide.d.i(13));
        values.add(com.bumptech.glide.d.i(14));
        values.add(com.bumptech.glide.d.i(3));
        values.add(com.bumptech.glide.d.i(6));
        values.add(com.bumptech.glide.d.i(12));
        values.add(com.bumptech.glide.d.i(4));
        values.add(com.bumptech.glide.d.i(10));
        values.add(com.bumptech.glide.d.i(7));
        values.add(com.bumptech.glide.d.i(1));
        values.add(com.bumptech.glide.d.i(11));
        // Value 0 is the only default and goes after the other fourteen.
        DataKindValue defaultValue = com.bumptech.glide.d.i(0);
        defaultValue.isDefault = true;
        values.add(defaultValue);
        kind.setLayoutType(14);
        kind.validate();
        DataField field = new DataField("data1", 2131952261, 8289);
        kind.fields.add(field);
    }

    @Override
    public final DataKind buildOrganizationType() {
        DataKind kind = super.buildOrganizationType();
        // The sort order is set before the fields are added. The three fields are appended in
        // data4, data5, data1 order.
        kind.sortOrder = 1;
        DataField field = ConstantNames.createAfterPrepare(kind, "data4", 2131952292, 8193);
        ArrayList fields = kind.fields;
        fields.add(field);
        fields.add(new DataField("data5", 2131952289, 8193));
        fields.add(new DataField("data1", 2131952288, 8193));
        return kind;
    }

    @Override
    public final boolean isEmbeddedType() {
        return true;
    }

    @Override
    public final boolean supportsGroups() {
        return true;
    }
}
