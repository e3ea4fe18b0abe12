/*
 * Configures contact data kinds for an account type: an event kind and a relation kind are each
 * registered, given a data1 value reader and a data2 secondary column, filled with label items,
 * given a default, finished, and then given a search field. The inherited organization kind is
 * extended with a sort order and three more fields. The type reports itself as embedded and as
 * supporting groups, with no conditions on either answer.
 */
package app.contacts.account;

import java.util.ArrayList;

import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import contacts.storage.ContactLabels;
import app.contacts.prefs.ContactsDefaults;
import db.column.ContentColumnReader;
import app.util.ConstantNames;

public final class EventAccountType extends AccountType {
    public final void addEventFields() {
        // The kind is registered before it is configured, and setupColumns() runs only after the column
        // reader and secondary column are set.
        DataKind kind = new DataKind("vnd.android.cursor.item/contact_event", 2131952226, 135, true);
        this.registerType(kind);
        kind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        kind.secondaryColumn = "data2";
        kind.setupColumns();
        kind.monthDayFormat = ContactsDefaults.getNoYearDateFormat();
        kind.fullDateFormat = ContactsDefaults.getFullDateFormat();
        // The first label passes true as its second argument and is given position 1, while the
        // other three event labels pass false.
        KeyedItem value = ContactLabels.eventLabel(3, true);
        value.position = 1;
        ArrayList values = kind.keyedItems;
        values.add(value);
        values.add(ContactLabels.eventLabel(1, false));
        values.add(ContactLabels.eventLabel(2, false));
        KeyedItem defaultValue = ContactLabels.eventLabel(0, false);
        defaultValue.selected = true;
        values.add(defaultValue);
        kind.dateOnly = true;
        // The default position is the list index of defaultValue: items are added at indices 0, 1,
        // 2 and 3, and the selected one is fourth, so the position is 3.
        kind.setDefaultPosition(3);
        kind.finish();

        // The search field is added after finish(), so it joins a kind whose setup has already
        // completed.
        SearchColumn field = new SearchColumn("data1", 2131952226, 1);
        kind.fields.add(field);
    }

    public final void addRelationFields() {
        DataKind kind = new DataKind("vnd.android.cursor.item/relation", 2131952955, 160, true);
        this.registerType(kind);
        kind.valueReader = new ContentColumnReader("data1", 0)::readValue;
        kind.secondaryColumn = "data2";
        kind.setupColumns();
        // The fourteen labels are added in a fixed display order that does not follow their
        // numeric arguments, and list order is what setDefaultPosition counts.
        KeyedItem value = ContactLabels.relationLabel(9);
        ArrayList values = kind.keyedItems;
        values.add(value);
        values.add(ContactLabels.relationLabel(8));
        values.add(ContactLabels.relationLabel(5));
        values.add(ContactLabels.relationLabel(2));
        values.add(ContactLabels.relationLabel(13));
        values.add(ContactLabels.relationLabel(14));
        values.add(ContactLabels.relationLabel(3));
        values.add(ContactLabels.relationLabel(6));
        values.add(ContactLabels.relationLabel(12));
        values.add(ContactLabels.relationLabel(4));
        values.add(ContactLabels.relationLabel(10));
        values.add(ContactLabels.relationLabel(7));
        values.add(ContactLabels.relationLabel(1));
        values.add(ContactLabels.relationLabel(11));
        KeyedItem defaultValue = ContactLabels.relationLabel(0);
        defaultValue.selected = true;
        values.add(defaultValue);
        // Fourteen labels come before the default, so it sits at index 14; adding or removing a
        // label means changing this number to match.
        kind.setDefaultPosition(14);
        kind.finish();
        // Unlike the event search field, this one uses a label resource and a flags value that
        // differ from the ones the kind was created with.
        SearchColumn field = new SearchColumn("data1", 2131952261, 8289);
        kind.fields.add(field);
    }

    @Override
    public final DataKind buildOrganizationType() {
        // The inherited organization kind is kept and adjusted rather than rebuilt.
        DataKind kind = super.buildOrganizationType();
        kind.sortOrder = 1;
        // The first field is built through ConstantNames.createField with the kind, and the other
        // two are constructed directly; all three share the 8193 flags value.
        SearchColumn field = ConstantNames.createField(kind, "data4", 2131952292, 8193);
        ArrayList fields = kind.fields;
        fields.add(field);
        fields.add(new SearchColumn("data5", 2131952289, 8193));
        fields.add(new SearchColumn("data1", 2131952288, 8193));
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
