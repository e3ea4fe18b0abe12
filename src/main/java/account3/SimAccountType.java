/*
 * Defines the SIM contact account type, which carries only name, display name, phone and email
 * kinds. The constructor stores five SimInfoProvider values before building kinds, because the
 * overridden builders attach them as helpers or sim styles to the kinds and search columns they
 * create. Whether the account can be edited is decided on each call from device and policy checks
 * together with the editable field.
 */
package account3;

import com.samsung.android.dialer.R;

import accounttype.model.SimInfoProvider;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.calllog.history2.ViewUtils;
import app.columns.DataKind;
import app.columns.SearchColumn;
import app.dateutil.SimCopyPolicy;
import data.column.ColumnValueReader;
import app.exception.AppException;
import app.datasource2.CscFeatureSource;

public class SimAccountType extends BaseAccountType {
    /**
     * Only one of four conditions in isEditableAccount; a true value cannot make the account
     * editable when another check fails.
     */
    public boolean editable;
    public final SimInfoProvider fullNameStyle;
    public final SimInfoProvider subtitleStyle;
    public final SimInfoProvider phoneStyle;
    public final SimInfoProvider emailStyle;
    public final SimInfoProvider altStyle;

    public SimAccountType(int labelResId, int iconResId, SimInfoProvider fullNameStyle, SimInfoProvider subtitleStyle, SimInfoProvider phoneStyle, SimInfoProvider emailStyle, SimInfoProvider altStyle) {
        this.accountType = "vnd.sec.contact.sim";
        this.dataSet = null;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.resPackageName = null;
        this.title = null;
        this.editable = true;
        this.fullNameStyle = fullNameStyle;
        this.subtitleStyle = subtitleStyle;
        this.phoneStyle = phoneStyle;
        this.emailStyle = emailStyle;
        this.altStyle = altStyle;
        // The style fields are assigned above this block because every builder called here reads
        // them; running the builds first would attach null helpers, since a final field reads as
        // null before its assignment.
        try {
            // Never runs: addKind throws AppException without declaring it (SneakyThrows), so this makes the catch legal.
            if (false) throw (AppException) null;
            buildStructuredNameKind();
            buildDisplayNameKind();
            buildPhoneKind();
            buildEmailKind();
            this.readOnly = true;
        } catch (AppException e) {
            Logger2.error("SimAccountType", "Problem building account type" + e);
        }
    }

    @Override
    public final boolean hasCallSettings() {
        return false;
    }

    /**
     * True only when all four checks pass: Logger2 disabled, the SIM import/export menu not
     * disabled, copy-to-SIM not restricted, and editable true. Any single one failing gives false.
     */
    @Override
    public final boolean isEditableAccount() {
        return (Logger2.isEnabled() || CscFeatureUtil.getDisableMenuSimExportImport() || SimCopyPolicy.isCopyContactToSimRestricted() || !this.editable) ? false : true;
    }

    /**
     * Both name kinds put fullNameStyle on a required full-name search column over data1.
     */
    @Override
    public final DataKind buildStructuredNameKind() {
        DataKind buildStructuredNameKind = super.buildStructuredNameKind();
        SearchColumn createItem = ViewUtils.createItem(buildStructuredNameKind, "data1", R.string.full_name, 8289);
        createItem.helper = this.fullNameStyle;
        createItem.required = true;
        buildStructuredNameKind.searchColumns.add(createItem);
        return buildStructuredNameKind;
    }

    @Override
    public final DataKind buildDisplayNameKind() {
        DataKind buildDisplayNameKind = super.buildDisplayNameKind();
        SearchColumn createItem = ViewUtils.createItem(buildDisplayNameKind, "data1", R.string.full_name, 8289);
        createItem.helper = this.fullNameStyle;
        createItem.required = true;
        buildDisplayNameKind.searchColumns.add(createItem);
        return buildDisplayNameKind;
    }

    /**
     * The phone kind sorts at -2, takes phoneStyle as its sim style and clears secondaryColumn
     * before setupColumns, and it adds no keyed label items. Its required data1 search column uses
     * subtitleStyle.
     */
    @Override
    public final DataKind buildPhoneKind() {
        DataKind buildPhoneKind = super.buildPhoneKind();
        buildPhoneKind.sortOrder = -2;
        buildPhoneKind.simStyle = this.phoneStyle;
        buildPhoneKind.secondaryColumn = null;
        buildPhoneKind.setupColumns();
        buildPhoneKind.finish();
        SearchColumn searchColumn = new SearchColumn("data1", R.string.subtitle_phone, 3);
        searchColumn.helper = this.subtitleStyle;
        searchColumn.required = true;
        buildPhoneKind.searchColumns.add(searchColumn);
        return buildPhoneKind;
    }

    @Override
    public final boolean supportsProfile() {
        return false;
    }

    /**
     * The email kind is built from the DataKind(true) constructor instead of the base builder,
     * with altStyle as its sim style and emailStyle as the search column helper.
     */
    @Override
    public final DataKind buildEmailKind() {
        DataKind dataKind = new DataKind(true);
        addKind(dataKind);
        dataKind.sortOrder = -2;
        dataKind.simStyle = this.altStyle;
        dataKind.valueReader = new ColumnValueReader("data1");
        SearchColumn createItem = ViewUtils.createItem(dataKind, "data1", R.string.emailLabelsGroup, 33);
        createItem.helper = this.emailStyle;
        createItem.required = true;
        dataKind.searchColumns.add(createItem);
        return dataKind;
    }
}
