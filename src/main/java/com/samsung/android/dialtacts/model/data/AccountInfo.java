/*
 * Builds a display description of one account type from an EcidInfo lookup: title and icon URI
 * come from the entry, label from the static lookup by type. If the lookup returns null, every
 * field stays null or false. equals and hashCode both cover iconUri, title, accountType and label,
 * but not hasIconUri.
 */
package com.samsung.android.dialtacts.model.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.ecid.EcidInfo;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.Objects;

public final class AccountInfo {
    public String accountType;
    public Uri iconUri;
    public String label;
    public boolean hasIconUri;
    public String title;

    public AccountInfo(Context context, String accountType) {
        super();
        EcidInfo entry = EcidInfo.get(context, accountType);
        if (entry != null) {
            this.title = entry.getTitle();
            if (entry.iconUri != null) {
                this.iconUri = Uri.parse(entry.iconUri);
            }
            this.accountType = accountType;
            this.label = EcidInfo.getLabel(accountType, false);
            if (!CscFeatureUtil.getEnableSprExtension()) {
                this.hasIconUri = !TextUtils.isEmpty(entry.iconUri);
            } else {
                this.hasIconUri = !TextUtils.isEmpty(entry.iconUri);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        String uriStr1 = null;
        if (!(obj instanceof AccountInfo)) {
            return false;
        }
        AccountInfo accountInfo = (AccountInfo) obj;
        String titleStr1 = accountInfo.title;
        // Passes only when title, accountType and label all match through TextUtils.equals, which
        // treats two nulls as equal.
        if (!(!TextUtils.equals(this.title, titleStr1) || !TextUtils.equals(this.accountType, accountInfo.accountType))
                && TextUtils.equals(this.label, accountInfo.label)) {
            // Icon URIs are compared by their string form, so two null URIs count as equal.
            String uriStr2;
            if (this.iconUri != null) {
                uriStr2 = this.iconUri.toString();
            } else {
                uriStr2 = null;
            }
            if (accountInfo.iconUri != null) {
                uriStr1 = accountInfo.iconUri.toString();
            }
            if (TextUtils.equals(uriStr2, uriStr1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.iconUri, this.title, this.accountType, this.label});
    }
}
