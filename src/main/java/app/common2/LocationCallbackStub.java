/*
 * The receiving side of LocationCallback: it decodes each incoming transaction by its code and
 * forwards it to the subclass's callback methods.
 */
package app.common2;

import android.os.Parcel;
import android.os.Parcelable;

import service.stub.ResultStub;

public abstract class LocationCallbackStub extends ResultStub implements LocationCallback {
   public LocationCallbackStub() {
      super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 3);
   }

   @Override
   public final boolean onReplyReceived(final Parcel data, int code) {
      switch (code) {
      case 1:
         Parcelable.Creator<StatusResponse> creator = StatusResponse.CREATOR;
         int marker = CallLogJoiner.marker;
         // A leading int of 0 means the status is null; otherwise the status itself is read
         // through StatusResponse.CREATOR.
         final StatusResponse status = (StatusResponse) ((data.readInt() == 0) ? null : (Parcelable) creator.createFromParcel(data));
         CallLogJoiner.finishReading(data);
         this.onStatusChanged(status);
         break;

      case 2:
         this.onFlushComplete();
         break;

      default:
         // Unknown codes return false to report the transaction as unhandled.
         return false;
      }

      return true;
   }
}
