/*
 * Caches a permission row's text and icon views so that recycled rows skip the findViewById
 * lookups. Equality and hashing compare the two views, and each comparison handles null.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

public final class PermissionViewHolder {

    public final TextView permissionTextView;

    public final ImageView permissionIconView;

    public PermissionViewHolder(TextView permissionTextView, ImageView permissionIconView) {
        this.permissionTextView = permissionTextView;
        this.permissionIconView = permissionIconView;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PermissionViewHolder)) {
            return false;
        }
        PermissionViewHolder permissionViewHolder = (PermissionViewHolder) other;
        TextView otherTextView = permissionViewHolder.permissionTextView;
        // Two null text views count as equal; a null on only one side makes the holders unequal.
        if (this.permissionTextView == null ? otherTextView != null : !this.permissionTextView.equals(otherTextView)) {
            return false;
        }
        ImageView otherIconView = permissionViewHolder.permissionIconView;
        if (this.permissionIconView == null) {
            return otherIconView == null;
        }
        return this.permissionIconView.equals(otherIconView);
    }

    @Override
    public final int hashCode() {
        // Computes (h1 + 59) * 59 + h2, where 43 stands in for a null view; with both views null
        // this gives (43 + 59) * 59 + 43 = 6061.
        int result = ((this.permissionTextView == null ? 43 : this.permissionTextView.hashCode()) + 59) * 59;
        return result + (this.permissionIconView == null ? 43 : this.permissionIconView.hashCode());
    }

    @Override
    public final String toString() {
        // The text names PermissionListAdapter.ViewHolder, not this class's own name.
        return "PermissionListAdapter.ViewHolder(permissionTextView=" + this.permissionTextView + ", permissionIconView=" + this.permissionIconView + ")";
    }
}
