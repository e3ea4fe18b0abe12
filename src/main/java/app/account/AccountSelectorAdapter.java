/*
 * Supplies the rows of an account picker list, reading the accounts, their account types, the
 * default account and the SIM and settings helpers from the shared AppBarHolder. getView picks a
 * title for each row from its account type: the phone label, one of two SIM names, or the type's
 * own label. It adds a default marker when the row's account matches the holder's default account,
 * chooses a subtitle for a few account types, and builds a spoken description. selectedPosition is
 * state kept across getView calls: the first default row drawn claims it, and every row is
 * described as selected or not selected against it.
 */
package app.account;

import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import account2.AccountDataSource;

import account3.AccountInfo;
import account3.BaseAccountType;

import accounttype.model.AccountTypeModel;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.MultiUserHelper;

import app.api.ApiListener;
import app.sim2.SimModel;

import app.calllog.history2.ViewUtils;

import app.factory3.CommonUtils;

import appbar.AppBarHolder;

import com.samsung.android.dialer.R;

import java.util.ArrayList;

public final class AccountSelectorAdapter extends BaseAdapter {
    public final ContextThemeWrapper context;
    public final AppBarHolder presenterModel;
    /**
     * Index of the row described as selected. It is -1 until getView draws a row whose account
     * matches the default, and then it stays at that first match. Nothing in this class resets it.
     */
    public int selectedPosition;
    public final LayoutInflater inflater;

    public AccountSelectorAdapter(ContextThemeWrapper contextThemeWrapper, AppBarHolder appBarHolder) {
        this.context = contextThemeWrapper;
        this.presenterModel = appBarHolder;
        // -1 means no row has been chosen yet; getView fills this in lazily.
        this.selectedPosition = -1;
        this.inflater = LayoutInflater.from(contextThemeWrapper);
    }

    @Override
    public int getCount() {
        // The row count comes from accounts only, but getView also indexes accountTypes at the
        // same position, so that list needs at least as many entries.
        return ((ArrayList) this.presenterModel.accounts).size();
    }

    @Override
    public Object getItem(int position) {
        return (AccountInfo) ((ArrayList) this.presenterModel.accounts).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        boolean isDefault;
        String title;
        boolean hasSubtitle;
        // A recycled row is reused when the list supplies one. Only a null view inflates the
        // layout, which uses the parent's layout params but is not attached to it (false).
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.account_selector_list_item, viewGroup, false);
        } else {
            itemView = view;
        }
        TextView titleView = (TextView) itemView.findViewById(android.R.id.text1);
        TextView subtitleView = (TextView) itemView.findViewById(android.R.id.text2);
        AppBarHolder appBarHolder = this.presenterModel;
        // labelKind picks the title source. 0 uses the phone account label, 1 the SIM name at
        // index 1 for the sim2 type, and 2 the name at index 0 for the sim type. 65535 covers any
        // other type, which uses the type's own display label.
        char labelKind = 0;
        ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) appBarHolder.context;
        AccountInfo selectedAccount = (AccountInfo) appBarHolder.defaultAccount;
        BaseAccountType baseAccountType = (BaseAccountType) ((ArrayList) appBarHolder.accountTypes).get(position);
        AccountInfo accountInfo = (AccountInfo) ((ArrayList) appBarHolder.accounts).get(position);
        // With no display label the title stays null and the type lookup is skipped entirely.
        if (baseAccountType.getDisplayLabel() == null) {
            Logger2.error("AccountListAdapterPresenter", "Title resource is empty. Do nothing");
            title = null;
        } else {
            ApiListener apiListener = (ApiListener) appBarHolder.apiListener;
            String accountType = baseAccountType.accountType;
            if (accountType == null) {
                labelKind = 65535;
            } else {
                // Each hash case confirms the match with equals, since different strings can share
                // a hash; a hash match alone falls back to 65535. The phone type breaks without
                // assigning anything, so it keeps the initial 0.
                switch (accountType.hashCode()) {
                    case -1322169656:
                        if (accountType.equals("vnd.sec.contact.sim2")) {
                            labelKind = 1;
                            break;
                        }
                        labelKind = 65535;
                        break;
                    case 1758464682:
                        if (accountType.equals("vnd.sec.contact.sim")) {
                            labelKind = 2;
                            break;
                        }
                        labelKind = 65535;
                        break;
                    case 1959617153:
                        if (accountType.equals("vnd.sec.contact.phone")) {
                            break;
                        } else {
                            labelKind = 65535;
                            break;
                        }
                    default:
                        labelKind = 65535;
                        break;
                }
            }
            switch (labelKind) {
                case 0:
                    title = AccountLabels.getAccountLabel(contextThemeWrapper);
                    break;
                case 1:
                    title = ((SimModel) apiListener).getSimName2(1);
                    break;
                case 2:
                    title = ((SimModel) apiListener).getSimName2(0);
                    break;
                default:
                    title = (String) baseAccountType.getDisplayLabel();
                    break;
            }
        }
        // A row is the default when its account matches the holder's default account; if either
        // one is null, the row is not the default. A default row's title gains a space and the
        // status_default string.
        if (accountInfo != null && selectedAccount != null) {
            isDefault = accountInfo.matches(selectedAccount);
        } else {
            isDefault = false;
        }
        if (isDefault) {
            title = CommonUtils.joinThree(title, " ", contextThemeWrapper.getString(R.string.status_default));
        }
        // The subtitle starts as the account name and is kept only for the three account types
        // matched below by name. Every other type, and a null type, clears it. The phone type
        // instead gets a cloud string resource, but only when both feature checks pass and the
        // stored provisioning state is 1.
        String type = accountInfo.type;
        String subtitle = accountInfo.name;
        if (type != null) {
            switch (type.hashCode()) {
                case -1924319170:
                    if (!type.equals("com.osp.app.signin")) {
                        subtitle = null;
                    }
                    break;
                case 650196799:
                    if (!type.equals("com.microsoft.office.outlook.USER_ACCOUNT")) {
                        subtitle = null;
                    }
                    break;
                case 879034182:
                    if (!type.equals("com.google")) {
                        subtitle = null;
                    }
                    break;
                case 1959617153:
                    if (type.equals("vnd.sec.contact.phone")) {
                        AccountTypeModel accountTypeModel = (AccountTypeModel) appBarHolder.simModel;
                        // If either feature check fails, no settings query runs and the phone row
                        // has no subtitle.
                        if (!CscFeatureUtil.isVzwNonTablet() || !MultiUserHelper.isFeatureAvailable()) {
                            subtitle = null;
                            break;
                        } else {
                            // currentThreadTimeMillis counts this thread's running time, so the
                            // logged figure leaves out time spent blocked waiting on the provider.
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            AccountDataSource accountDataSource = (AccountDataSource) accountTypeModel.loader.getAccountManagerSource();
                            // Reads the provisioning state; stays 0 when the query or the read fails
                            int provisioningStatus = 0;
                            try {
                                // Selects the settings row whose name is app.state. Only the first
                                // row's value column is read; an empty cursor or a missing column
                                // leaves the state at 0.
                                Cursor cursor = accountDataSource.resolver.query(AccountDataSource.settingsUri, AccountDataSource.projection, "name LIKE 'app.state'", null, null);
                                if (cursor != null) {
                                    try {
                                        provisioningStatus = cursor.moveToFirst() && cursor.getColumnIndex("value") != -1 ? cursor.getInt(cursor.getColumnIndexOrThrow("value")) : 0;
                                    } catch (Throwable throwable) {
                                        // The cursor is closed before rethrowing, and any failure
                                        // from close is attached as suppressed, so the outer catch
                                        // logs the original error. On success the cursor is closed
                                        // after the read.
                                        try { cursor.close(); } catch (Throwable other) { throwable.addSuppressed(other); }
                                        throw throwable;
                                    }
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                Logger2.error("AccountDataSource", "getVZWProvisioningStatus exception: " + e);
                            }
                            Logger2.info("AccountTypeModel", "ContactsPerformance VZW setting query took : " + (SystemClock.currentThreadTimeMillis() - currentThreadTimeMillis) + " ms");
                            // Only a state of exactly 1 shows the cloud subtitle. A 0 from a
                            // failed read, or any other value, hides it.
                            if (provisioningStatus == 1) {
                                subtitle = contextThemeWrapper.getString(R.string.verizon_cloud);
                                break;
                            } else {
                                subtitle = null;
                                break;
                            }
                        }
                    } else {
                        subtitle = null;
                        break;
                    }
                default:
                    subtitle = null;
                    break;
            }
        } else {
            subtitle = null;
        }
        // An empty name counts as no subtitle, the same as null.
        if (!TextUtils.isEmpty(subtitle)) {
            hasSubtitle = true;
        } else {
            hasSubtitle = false;
        }
        if (!(selectedAccount == null || accountInfo == null)) {
            isDefault = accountInfo.matches(selectedAccount);
        }
        // Only the first default row drawn sets selectedPosition. Example: rows 0, 1 and 2 are
        // drawn in order and row 2 is the default. Rows 0 and 1 are described as not selected, and
        // selectedPosition becomes 2 when row 2 is drawn.
        if (this.selectedPosition == -1 && isDefault) {
            this.selectedPosition = position;
        }
        boolean isSelected = false;
        if (position == this.selectedPosition) {
            isSelected = true;
        }
        titleView.setText(title);
        if (hasSubtitle) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (isDefault) {
            // Middle ellipsis is applied only on default rows.
            subtitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // The spoken text is the title, then the comma string, a space and the subtitle when one
        // is shown, then the dot string, a space and the selected or not-selected phrase. Example:
        // title T and subtitle S give T, comma, space, S, dot, space, phrase.
        StringBuilder description = ViewUtils.newStringBuilder(title);
        if (hasSubtitle) {
            description.append(this.context.getString(R.string.comma));
            description.append(" ");
            description.append(subtitle);
        }
        description.append(this.context.getString(R.string.dialog_dot));
        description.append(" ");
        if (isSelected) {
            description.append(this.context.getString(R.string.accs_opt_selected_tts));
        } else {
            description.append(this.context.getString(R.string.accs_opt_not_selected_tts));
        }
        itemView.setContentDescription(description.toString());
        return itemView;
    }
}
