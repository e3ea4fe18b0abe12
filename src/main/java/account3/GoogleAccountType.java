/*
 * Defines an account type whose getTitle and getSourceId return fixed package and class name
 * strings and whose getExtraFields hands out one shared static list. Its overridden builders
 * extend or replace the base email, IM, phone and organization kinds. The IM and phone label lists
 * change with carrier feature checks from CscFeatureUtil, so the same code yields different item
 * orders on different device configurations. The relation and event kinds match those in
 * FallbackAccountType, and editability and default subtype are both constant true.
 */
package account3;

import com.samsung.android.dialer.R;

import java.util.ArrayList;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.calllog.history2.ViewUtils;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import contacts.storage.ContactLabels;
import app.dateutil.DateUtil;
import data.column.ColumnValueReader;
import kotlin.collections.CollectionsKt;

public final class GoogleAccountType extends BaseAccountType {
    /**
     * A single static list shared by every instance; getExtraFields returns this same object, so
     * an add or remove by any caller is seen everywhere.
     */
    public static final ArrayList plusPackages = CollectionsKt.arrayListOf(new String[]{"com.google.android.apps.plus"});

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

    @Override
    public final String getTitle() {
        return "com.google.android.gms";
    }

    @Override
    public final String getSourceId() {
        return "com.google.android.gms.people.sync.focus.SyncHighResPhotoIntentOperation";
    }

    @Override
    public final ArrayList getExtraFields() {
        return plusPackages;
    }

    /**
     * Extends the base email kind: data2 becomes the type column before setupColumns, labels 1, 2
     * and 3 precede the selected code-0 item, and a required data1 search column is added after
     * finish.
     */
    @Override
    public final DataKind buildEmailKind() {
        DataKind buildEmailKind = super.buildEmailKind();
        buildEmailKind.secondaryColumn = "data2";
        buildEmailKind.setupColumns();
        buildEmailKind.keyedItems.add(ContactLabels.emailLabel(1));
        buildEmailKind.keyedItems.add(ContactLabels.emailLabel(2));
        buildEmailKind.keyedItems.add(ContactLabels.emailLabel(3));
        KeyedItem emailLabel = ContactLabels.emailLabel(0);
        emailLabel.selected = true;
        buildEmailKind.keyedItems.add(emailLabel);
        buildEmailKind.finish();
        SearchColumn searchColumn = new SearchColumn("data1", R.string.emailLabelsGroup, 33);
        searchColumn.required = true;
        buildEmailKind.searchColumns.add(searchColumn);
        return buildEmailKind;
    }

    /**
     * Builds the IM kind from scratch rather than from the base class. setDefaultPosition(3) is
     * called before any keyed item is added, and secondaryColumn is data5 rather than data2.
     */
    @Override
    public final DataKind buildImKind() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/im", R.string.imLabelsGroup, 145, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.setDefaultPosition(3);
        dataKind.secondaryColumn = "data5";
        dataKind.setupColumns();
        // Label order depends on isOpStyle2. When it is true the items are 4, 3, 2, 0, 6, 7, 1, -1
        // (eight). When it is false they are 5, 4, 3, 2, 0, 6, 7, 1, -1 (nine), so code 5 appears
        // only in that case.
        if (CscFeatureUtil.isOpStyle2()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(4));
        }
        if (!CscFeatureUtil.isOpStyle2()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(5));
        }
        if (!CscFeatureUtil.isOpStyle2()) {
            dataKind.keyedItems.add(ContactLabels.imLabel(4));
        }
        dataKind.keyedItems.add(ContactLabels.imLabel(3));
        dataKind.keyedItems.add(ContactLabels.imLabel(2));
        dataKind.keyedItems.add(ContactLabels.imLabel(0));
        dataKind.keyedItems.add(ContactLabels.imLabel(6));
        dataKind.keyedItems.add(ContactLabels.imLabel(7));
        dataKind.keyedItems.add(ContactLabels.imLabel(1));
        // The selected item uses code -1 here, whereas the email and phone kinds select code 0.
        KeyedItem imLabel = ContactLabels.imLabel(-1);
        imLabel.selected = true;
        dataKind.keyedItems.add(imLabel);
        dataKind.finish();
        // The required IM search column passes -1 as its label resource instead of a string ID.
        SearchColumn searchColumn = new SearchColumn("data1", -1, 33);
        searchColumn.required = true;
        dataKind.searchColumns.add(searchColumn);
        return dataKind;
    }

    /**
     * Same as the fallback and ghost-data organization kinds: sortOrder 1 and title, department
     * and company search columns over data4, data5 and data1.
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
     * Event kind identical to the fallback one: four labels with the selected code-0 item last,
     * yearless and full date formats, and date-only values.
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

    @Override
    public final boolean isEditableAccount() {
        return true;
    }

    @Override
    public final boolean isDefaultSubtype() {
        return true;
    }

    /**
     * Extends the base phone kind with data2 as the type column and a carrier-dependent label
     * list, then adds a data1 search column after finish. Example: with isOpStyle1 true and CSC
     * code "DCM" the codes run 2, 3, 1, 4, 5, 6, 7, 0. With isOpStyle1 false and any other code
     * they run 2, 1, 3, 12, 4, 5, 6, 7, 0.
     */
    @Override
    public final DataKind buildPhoneKind() {
        DataKind buildPhoneKind = super.buildPhoneKind();
        buildPhoneKind.secondaryColumn = "data2";
        buildPhoneKind.setupColumns();
        buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(2));
        if (CscFeatureUtil.isOpStyle1()) {
            buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(3));
            buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(1));
        } else {
            buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(1));
            buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(3));
        }
        // Calling equals on the literal keeps this test from throwing when getCscCode returns
        // null, and a null code still adds label 12.
        if (!"DCM".equals(CscFeatureUtil.getCscCode())) {
            buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(12));
        }
        // Codes 4, 5, 6 and 0 are each marked selected, while 7 is not.
        KeyedItem sipLabel = ContactLabels.sipLabel(4);
        sipLabel.selected = true;
        buildPhoneKind.keyedItems.add(sipLabel);
        KeyedItem sipLabel2 = ContactLabels.sipLabel(5);
        sipLabel2.selected = true;
        buildPhoneKind.keyedItems.add(sipLabel2);
        KeyedItem sipLabel3 = ContactLabels.sipLabel(6);
        sipLabel3.selected = true;
        buildPhoneKind.keyedItems.add(sipLabel3);
        buildPhoneKind.keyedItems.add(ContactLabels.sipLabel(7));
        KeyedItem sipLabel4 = ContactLabels.sipLabel(0);
        sipLabel4.selected = true;
        buildPhoneKind.keyedItems.add(sipLabel4);
        buildPhoneKind.finish();
        buildPhoneKind.searchColumns.add(new SearchColumn("data1", R.string.subtitle_phone, 3));
        return buildPhoneKind;
    }
}
