/*
 * A coroutine body that sets a preview layout's video thumbnail and then starts playback of the
 * given URI in the given VideoView.
 */
package app.profilecard.preview;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.VideoView;

import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout;

public final class VideoPreviewTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PreviewLayout previewLayout;
   public final Bitmap bitmap;
   public final VideoView videoView;
   public final Uri uri;

   public VideoPreviewTask(PreviewLayout previewLayout, Bitmap bitmap, VideoView videoView, Uri uri, Continuation continuation) {
      super(2, continuation);
      this.previewLayout = previewLayout;
      this.bitmap = bitmap;
      this.videoView = videoView;
      this.uri = uri;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new VideoPreviewTask(this.previewLayout, this.bitmap, this.videoView, this.uri, continuation);
   }

   @Override
   public Object invoke(Object coroutineScope, Object continuation) {
      return ((VideoPreviewTask)this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed resume value before any UI work is done.
      ResultKt.throwOnFailure(result);
      Bitmap bitmap = this.bitmap;
      PreviewLayout layout = this.previewLayout;
      // The thumbnail is applied before playback starts. The bitmap is passed exactly as stored,
      // null included.
      PreviewLayout.applyVideoThumbnail(layout, bitmap);
      layout.playVideo(this.videoView, this.uri);
      return Unit.INSTANCE;
   }
}
