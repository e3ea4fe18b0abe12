package accounttype;

import com.samsung.android.dialer.R;

import account3.BaseAccountType;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import app.dateutil.DateUtil;
import contacts.storage.ContactLabels;
import data.column.ColumnValueReader;

/**
 * A sync adapter's account type whose data kinds the account-type loader builds one by one, per
 * account: kind 0 NTT docomo, 1 Samsung core apps (easy sign-up), 2 Exchange, 3 Facebook (SNS),
 * 4 Google+ (SNS), 5 SharePoint, 6 T-Mobile US; AuoneidAccountType is the KDDI au one ID one.
 * The loader sets readOnly once every kind is built.
 */
public class ConfigurableAccountType extends BaseAccountType {
    public final int kind;

    public ConfigurableAccountType(int kind) {
        this.kind = kind;
    }

    /**
     * The relation kind: every relation label, with relationLabel(0) last, selected and the
     * default (index 14), as the Google and phone types lay it out.
     */
    public final void buildRelations() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/relation", R.string.relationLabelsGroup, 160, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        int[] order = {9, 8, 5, 2, 13, 14, 3, 6, 12, 4, 10, 7, 1, 11};
        for (int type : order) {
            dataKind.keyedItems.add(ContactLabels.relationLabel(type));
        }
        KeyedItem relationLabel = ContactLabels.relationLabel(0);
        relationLabel.selected = true;
        dataKind.keyedItems.add(relationLabel);
        dataKind.setDefaultPosition(14);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.full_name, 8289));
    }

    /**
     * The event kind: birthday (first), anniversary, other and custom (selected, the default at
     * index 3); dates with or without a year.
     */
    public final void buildEventKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/contact_event", R.string.eventLabelsGroup, 135, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        dataKind.monthDayFormat = DateUtil.createDateFormat("--MM-dd");
        dataKind.fullDateFormat = DateUtil.createDateFormat("yyyy-MM-dd");
        KeyedItem birthday = ContactLabels.eventLabel(3, true);
        birthday.position = 1;
        dataKind.keyedItems.add(birthday);
        dataKind.keyedItems.add(ContactLabels.eventLabel(1, false));
        dataKind.keyedItems.add(ContactLabels.eventLabel(2, false));
        KeyedItem custom = ContactLabels.eventLabel(0, false);
        custom.selected = true;
        dataKind.keyedItems.add(custom);
        dataKind.dateOnly = true;
        dataKind.setDefaultPosition(3);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.eventLabelsGroup, 1));
    }

    /**
     * The Exchange (and SharePoint) event kind: an Exchange contact holds one birthday, always a
     * full date with its year.
     */
    public final void buildExchangeKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/contact_event", R.string.eventLabelsGroup, 135, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        dataKind.fullDateFormat = DateUtil.createDateFormat("yyyy-MM-dd");
        KeyedItem birthday = ContactLabels.eventLabel(3, false);
        birthday.selected = true;
        dataKind.keyedItems.add(birthday);
        dataKind.dateOnly = true;
        dataKind.setTypeLimit(3);
        dataKind.setDefaultPosition(0);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.eventLabelsGroup, 1));
        dataKind.maxOccurrences = 1;
    }

    /**
     * The Exchange relation kind: the relations an Exchange contact carries (assistant, manager,
     * spouse, child), assistant first and the default.
     */
    public final void buildExchangeExtrasKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/relation", R.string.relationLabelsGroup, 160, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        int[] order = {1, 7, 14, 3};
        for (int type : order) {
            dataKind.keyedItems.add(ContactLabels.relationLabel(type));
        }
        dataKind.setTypeLimit(1);
        dataKind.setDefaultPosition(0);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.full_name, 8289));
    }

    /**
     * The NTT docomo address book's internet-call kind: one SIP address per contact, in the place
     * the other sync types give their relation kind (docomo contacts carry no relations). Its type
     * labels are ContactLabels.sipLabel's; custom is selected and the default.
     */
    public final void buildDocomoKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/sip_address", R.string.add_internet_calling, 145, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        int[] order = {1, 2, 3};
        for (int type : order) {
            dataKind.keyedItems.add(ContactLabels.sipLabel(type));
        }
        KeyedItem custom = ContactLabels.sipLabel(0);
        custom.selected = true;
        dataKind.keyedItems.add(custom);
        dataKind.setDefaultPosition(3);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.add_internet_calling, 33));
        dataKind.maxOccurrences = 1;
    }

    /**
     * The T-Mobile US address book's event kind, its last kind: birthday (first, the default) and
     * anniversary, each a full date with its year.
     */
    public final void buildTmobileKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/contact_event", R.string.eventLabelsGroup, 135, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        dataKind.fullDateFormat = DateUtil.createDateFormat("yyyy-MM-dd");
        KeyedItem birthday = ContactLabels.eventLabel(3, true);
        birthday.selected = true;
        dataKind.keyedItems.add(birthday);
        dataKind.keyedItems.add(ContactLabels.eventLabel(1, false));
        dataKind.dateOnly = true;
        dataKind.setDefaultPosition(0);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.eventLabelsGroup, 1));
    }

    /** Contacts of these accounts are kept by their sync adapters; they are not edited here. */
    @Override
    public boolean isEditableAccount() {
        return false;
    }
}
