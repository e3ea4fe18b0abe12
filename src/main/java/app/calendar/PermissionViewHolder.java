/*
 * Holds a permission row's label and icon views so a recycled row need not search its layout
 * again, with value-style equality, hash and string form over the two view references.
 */
package app.calendar;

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
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PermissionViewHolder)) {
      return false;
    }
    PermissionViewHolder other = (PermissionViewHolder) obj;
    TextView thisText = this.permissionTextView;
    TextView otherText = other.permissionTextView;
    // Fields are compared null-safely; two holders are equal only when both views are equal by
    // their own equals.
    if (thisText == null ? otherText != null : !thisText.equals(otherText)) {
      return false;
    }
    ImageView thisIcon = this.permissionIconView;
    ImageView otherIcon = other.permissionIconView;
    return thisIcon == null ? otherIcon == null : thisIcon.equals(otherIcon);
  }

  @Override
  public final int hashCode() {
    TextView text = this.permissionTextView;
    // Each field contributes its own hash, or 43 when null, combined with 59 as multiplier; with
    // both null the result is (43 + 59) * 59 + 43 = 6061.
    int h = ((text == null ? 43 : text.hashCode()) + 59) * 59;
    ImageView icon = this.permissionIconView;
    return h + (icon == null ? 43 : icon.hashCode());
  }

  @Override
  public final String toString() {
    return "PermissionListAdapter.ViewHolder(permissionTextView=" + this.permissionTextView +
        ", permissionIconView=" + this.permissionIconView + ")";
  }
}
