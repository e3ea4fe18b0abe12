/*
 * A parcelable wrapper around a Play services Status, which it writes as a safe-parcel object with
 * the status in field 1.
 */
package app.common2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import app.factory3.CommonUtils;

public final class StatusResponse extends AbstractSafeParcelable {
   public static final Parcelable.Creator<StatusResponse> CREATOR = new ParcelCreator(4);

   public final Status status;

   public StatusResponse(final Status status) {
      this.status = status;
   }

   @Override
   public final void writeToParcel(final Parcel out, final int flags) {
      // The position returned here is handed to finishObjectHeader after the field is written, so
      // the two calls must enclose every field.
      final int start = CommonUtils.beginObjectHeader(out, 20293);
      CommonUtils.writeParcelableField(out, 1, this.status, flags);
      CommonUtils.finishObjectHeader(out, start);
   }
}
