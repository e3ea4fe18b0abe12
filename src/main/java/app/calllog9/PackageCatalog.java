/*
 * Builds and checks entries that pair a string with a list derived from the current communication
 * accounts. buildEntry creates the account model on its first call and reuses it after that. On
 * every call it rebuilds the accounts, keeps them in packages and maps each one into the list
 * stored in the entry. isValidEntry accepts only entries whose string and list both have content.
 */
package app.calllog9;

import android.text.TextUtils;

import app.mapping.ValueMapper;
import app.telvoria.CommunicationProvider;
import app.telvoria.ZenreRoModel;
import app.factory3.CommonUtils;
import backup.BackupHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class PackageCatalog {
    public ArrayList packages;
    public CommunicationProvider repository;

    /**
     * Returns false for a null or empty primary string and for a null or empty secondary list, so
     * an entry made from an empty account set never passes.
     */
    public static boolean isValidEntry(BackupHelper backupHelper) {
        String str = (String) backupHelper.primary;
        if (str != null && !TextUtils.isEmpty(str)) {
            List list = (List) backupHelper.secondary;
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public final BackupHelper buildEntry(String str) {
        if (this.repository == null) {
            // The communication accounts' model, built as ImsManagerDependency.zenreRoModel builds it (the shared
            // phone account model and the Duo model).
            this.repository = new ZenreRoModel(app.phone.AppServices.getShared().getPhoneAccountModel(),
                    app.support.SupportUtils.createDuoModel());
        }
        // The cast requires repository to be a ZenreRoModel; any other provider placed in this
        // field fails here with ClassCastException.
        ArrayList buildAccounts = ((ZenreRoModel) this.repository).buildAccounts();
        this.packages = buildAccounts;
        // packages keeps the raw accounts, while the entry gets only the mapped values, one per
        // account and in the same order.
        List list = (List) buildAccounts.stream().map(new ValueMapper(1)).collect(Collectors.toList());
        new ArrayList();
        BackupHelper backupHelper = new BackupHelper(27);
        backupHelper.primary = str;
        backupHelper.secondary = list;
        return backupHelper;
    }
}
