package app.profilecard.preview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.VideoView;

import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout;

/**
 * Coroutine body that sets the video thumbnail, then starts playback of the uri.
 */
public final class VideoPreviewTask extends Yg.i_2 implements gh.n_2 {
   public final PreviewLayout previewLayout;
   public final Bitmap bitmap;
   public final VideoView videoView;
   public final Uri uri;

   public VideoPreviewTask(PreviewLayout previewLayout, Bitmap bitmap, VideoView videoView, Uri uri, Wg.d continuation) {
      super(2, continuation);
      this.previewLayout = previewLayout;
      this.bitmap = bitmap;
      this.videoView = videoView;
      this.uri = uri;
   }

   @Override
   public final Wg.d create(Object value, Wg.d continuation) {
      return new VideoPreviewTask(this.previewLayout, this.bitmap, this.videoView, this.uri, continuation);
   }

   @Override
   public Object invoke(Object coroutineScope, Object continuation) {
      return ((VideoPreviewTask)this.create((Ai.z_2)coroutineScope, (Wg.d)continuation)).invokeSuspend(Sg.m_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Ki.k_2.W0(result);
      Bitmap bitmap = this.bitmap;
      PreviewLayout layout = this.previewLayout;
      // The bitmap goes to applyVideoThumbnail with no null check here, unlike BitmapPreviewTask.
      PreviewLayout.applyVideoThumbnail(layout, bitmap);
      // Runs after the thumbnail is applied on the same layout, so playback starts over it.
      layout.playVideo(this.videoView, this.uri);
      return Sg.m_2.a;
   }
}
