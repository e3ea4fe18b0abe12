/*
 * Relays playback state changes to the owner's tag helper, with the same behavior for every type
 * value. The helper is fetched from the owner on each event rather than at construction. A helper
 * set or cleared later therefore takes effect at once, and the event is dropped while it is null.
 */
package app.callduration;

import app.playback.PlaybackCallback;

public final class ListenerAdapter implements PlaybackCallback {
   public final CallLogExpandController owner;
   public final int type;

   public ListenerAdapter(final CallLogExpandController owner, final int type) {
      this.owner = owner;
      this.type = type;
   }

   // Both variants forward to the owner's callback when one is set
   @Override
   public final void onPlaybackStateChanged(final boolean playing) {
      // Reading the helper into a local before the null check avoids a second lookup that could
      // return something different.
      switch(this.type) {
         case 0:
            PlaybackCallback callback = this.owner.getTagHelper();
            if (callback != null) {
               callback.onPlaybackStateChanged(playing);
            }

            return;
         default:
            callback = this.owner.getTagHelper();
            if (callback != null) {
               callback.onPlaybackStateChanged(playing);
            }
      }

   }
}
