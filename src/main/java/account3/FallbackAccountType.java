/*
 * Builds the account type for contacts stored on the device itself. The constructor fixes the
 * identity fields (account type string, label and icon resources) and then runs a fixed sequence
 * of kind builders. Each builder creates a DataKind, registers it with addKind, configures its
 * columns and keyed label items, calls finish, and then appends search columns. If any builder
 * throws AppException, the later builders are skipped, readOnly is not set to true, and only an
 * error is logged.
 */
package account3;

import android.content.Context;

import com.samsung.android.dialer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.Logger2;
import app.calllog.history2.ViewUtils;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.columns.SearchColumn;
import contacts.storage.ContactLabels;
import app.dateutil.DateUtil;
import app.exception.AppException;
import app.relation.RelationTypeLabels;
import data.column.ColumnValueReader;
import logging.LogFormatter;

public class FallbackAccountType extends BaseAccountType {

    /**
     * Backing value for isEditableAccount; the constructor sets it true, and as a public field it
     * can be changed from outside.
     */
    public boolean editable;

    public FallbackAccountType(String str, boolean isTablet) {
        this.accountType = "vnd.sec.contact.phone";
        this.dataSet = null;
        this.editable = true;
        // The tablet flag only chooses the label resource, and the log line runs only on the phone
        // branch.
        if (isTablet) {
            this.labelResId = R.string.account_tablet;
        } else {
            this.labelResId = R.string.account_phone;
            LogFormatter.appendAndLog(new StringBuilder("this.titleRes : "), this.labelResId, "FallbackAccountType");
        }
        this.iconResId = R.drawable.contacts_import_list_box_device;
        // resPackageName and title take str only while Logger2.isEnabled() returns false;
        // otherwise they keep whatever the base class left in them.
        if (!Logger2.isEnabled()) {
            this.resPackageName = str;
            this.title = str;
        }
        try {
            // Never runs: addKind throws AppException without declaring it (SneakyThrows), so this makes the catch legal.
            if (false) throw (AppException) null;
            // Kinds are registered in this call order, and a throw from any builder skips every
            // builder after it.
            buildStructuredNameKind();
            buildDisplayNameKind();
            buildPhoneticNameKind();
            buildNicknameKind();
            if (!Logger2.isEnabled()) {
                // This kind is added only when Logger2.isEnabled() is false; sortOrder is set
                // between addKind and finish, and the sync4 search column follows finish, as in
                // the other builders.
                DataKind kind = new DataKind("vnd.sec.cursor.item/samsung_easysignup", R.string.use_presence_status, 5, true);
                addKind(kind);
                kind.sortOrder = 1;
                kind.finish();
                kind.searchColumns.add(new SearchColumn("sync4", R.string.use_presence_status, 16385));
            }
            buildPhoneKind();
            buildEmailKind();
            buildEmergencyInfoKind();
            buildPostalKind(Locale.getDefault());
            buildImKind();
            buildOrganizationKind();
            buildPhotoKind();
            buildNoteKind();
            buildWebsiteKind();
            buildRelations();
            buildEventKind();
            buildGroupMembershipKind();
            buildSamsungRelations();
            this.readOnly = true;
        } catch (AppException e) {
            Logger2.error("FallbackAccountType", "Problem building account type" + e);
        }
    }

    /**
     * Second relation kind under its own MIME type with sortOrder 20: the selected code-0 item
     * goes in first, then one item per distinct label text. Example: if entries 3 and 7 resolve to
     * the same string, only RELATION_CODES[3] is kept and mapped back to a label through
     * getRelationLabelId.
     */
    public final void buildSamsungRelations() {
        DataKind dataKind = new DataKind("vnd.android.cursor.item/profile_relation", R.string.relationLabelsGroup, 161, true);
        addKind(dataKind);
        dataKind.valueReader = new ColumnValueReader("data1");
        dataKind.sortOrder = 20;
        dataKind.secondaryColumn = "data2";
        dataKind.setupColumns();
        ArrayList relationTypes = new ArrayList();
        ArrayList labels = new ArrayList();
        Context context = Logger2.getContext();
        // Keep only the first relation type for each distinct label text
        for (int i = 0; i < 25; i++) {
            // Indices 0 to 24 are read from both RELATION_LABEL_IDS and RELATION_CODES, so each
            // must hold at least 25 entries aligned by index; labels are compared as resolved
            // strings.
            String string = context.getString(RelationTypeLabels.RELATION_LABEL_IDS[i]);
            if (!labels.contains(string)) {
                relationTypes.add(Integer.valueOf(RelationTypeLabels.RELATION_CODES[i]));
                labels.add(string);
            }
        }
        Logger2.debug("SamsungRelation", "getRelationTypes, size = " + relationTypes.size());
        KeyedItem relationLabel = ContactLabels.relationLabel(0);
        relationLabel.selected = true;
        dataKind.keyedItems.add(relationLabel);
        Iterator it = relationTypes.iterator();
        while (it.hasNext()) {
            int intValue = ((Integer) it.next()).intValue();
            dataKind.keyedItems.add(new KeyedItem(intValue, RelationTypeLabels.getRelationLabelId(intValue)));
        }
        dataKind.setDefaultPosition(0);
        dataKind.finish();
        dataKind.searchColumns.add(new SearchColumn("data1", R.string.full_name, 8289));
    }

    /**
     * Fourteen relation codes go in a fixed display order, then the selected code-0 item
     * fifteenth, which is index 14 (the value passed to setDefaultPosition) when keyedItems starts
     * empty.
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
     * Dates live in data1 with a yearless "--MM-dd" format and a full "yyyy-MM-dd" format. Of the
     * four labels, label 3 gets the true flag and position 1, and the selected code-0 item is
     * last, index 3 for an initially empty list.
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
     * Reuses the base organization kind at sortOrder 1, then appends title (data4), department
     * (data5) and company (data1) search columns in that order.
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
     * Among the classes shown, only a plain FallbackAccountType answers true:
     * ReadOnlyFallbackAccountType fails the instanceof test and EditableFallbackAccountType
     * overrides this with false.
     */
    @Override
    public boolean isDefaultSubtype() {
        return !(this instanceof ReadOnlyFallbackAccountType);
    }

    /**
     * Both subclasses override this with constants, so the editable field decides only for plain
     * instances.
     */
    @Override
    public boolean isEditableAccount() {
        return this.editable;
    }
}
