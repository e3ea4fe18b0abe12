/*
 * Defines an account type whose relation, event and organization kinds are built the same way as
 * in FallbackAccountType, and which always reports itself as editable and as the default subtype.
 * Each builder creates or extends a DataKind, registers it through addKind, configures columns and
 * keyed items, calls finish, and only then appends search columns.
 */
package account3;

import com.samsung.android.dialer.R;

import app.calllog.history2.ViewUtils;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import contacts.storage.ContactLabels;
import app.dateutil.DateUtil;
import data.column.ColumnValueReader;

public final class GhostDataAccountType extends BaseAccountType {
    /**
     * Fourteen relation codes in fixed order, then the selected code-0 item fifteenth, at index 14
     * when keyedItems starts empty, the position handed to setDefaultPosition.
     */
    public final void buildRelations() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/relation", R.string.relationLabelsGroup, 160, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        dataKind.keyedItems.add(ContactLabels.relationLabel(9));
        dataKind.keyedItems.add(ContactLabels.relationLabel(8));
        dataKind.keyedItems.add(ContactLabels.relationLabel(5));
        dataKind.keyedItems.add(ContactLabels.relationLabel(2));
        dataKind.keyedItems.add(ContactLabels.relationLabel(13));
        dataKind.keyedItems.add(ContactLabels.relationLabel(14));
        dataKind.keyedItems.add(ContactLabels.relationLabel(3));
        dataKind.keyedItems.add(ContactLabels.relationLabel(6));
        dataKind.keyedItems.add(ContactLabels.relationLabel(12));
        dataKind.keyedItems.add(ContactLabels.relationLabel(4));
        dataKind.keyedItems.add(ContactLabels.relationLabel(10));
        dataKind.keyedItems.add(ContactLabels.relationLabel(7));
        dataKind.keyedItems.add(ContactLabels.relationLabel(1));
        dataKind.keyedItems.add(ContactLabels.relationLabel(11));
        KeyedItem relationLabel = ContactLabels.relationLabel(0);
        relationLabel.selected = true;
        dataKind.keyedItems.add(relationLabel);
        dataKind.setDefaultPosition(14);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.full_name, 8289));
    }

    /**
     * Dates go in data1 with yearless "--MM-dd" and full "yyyy-MM-dd" formats. dateOnly is set
     * before finish, and the selected code-0 label is fourth, matching setDefaultPosition(3) for
     * an initially empty list.
     */
    public final void buildEventKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/contact_event", R.string.eventLabelsGroup, 135, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        dataKind.monthDayFormat = DateUtil.createDateFormat("--MM-dd");
        dataKind.fullDateFormat = DateUtil.createDateFormat("yyyy-MM-dd");
        KeyedItem eventLabel = ContactLabels.eventLabel(3, true);
        eventLabel.position = 1;
        dataKind.keyedItems.add(eventLabel);
        dataKind.keyedItems.add(ContactLabels.eventLabel(1, false));
        dataKind.keyedItems.add(ContactLabels.eventLabel(2, false));
        KeyedItem eventLabel2 = ContactLabels.eventLabel(0, false);
        eventLabel2.selected = true;
        dataKind.keyedItems.add(eventLabel2);
        dataKind.dateOnly = true;
        dataKind.setDefaultPosition(3);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.eventLabelsGroup, 1));
    }

    /**
     * Builds on the base organization kind at sortOrder 1, then adds title, department and company
     * search columns over data4, data5 and data1.
     */
    @Override
    public final DataKind buildOrganizationKind() {
        DataKind buildOrganizationKind = super.buildOrganizationKind();
        buildOrganizationKind.sortOrder = 1;
        SearchColumn titleColumn = ViewUtils.createItem(buildOrganizationKind, "data4", R.string.ghostData_title, 8193);
        buildOrganizationKind.searchColumns.add(titleColumn);
        buildOrganizationKind.searchColumns.add(new SearchColumn("data5", R.string.ghostData_department, 8193));
        buildOrganizationKind.searchColumns.add(new SearchColumn("data1", R.string.ghostData_company, 8193));
        return buildOrganizationKind;
    }

    /**
     * A constant answer, so editability here depends on no field or device setting.
     */
    @Override
    public final boolean isEditableAccount() {
        return true;
    }

    /**
     * Always the default subtype, unlike the read-only and editable fallback types.
     */
    @Override
    public final boolean isDefaultSubtype() {
        return true;
    }
}
