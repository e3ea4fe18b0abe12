package app.profilecard.preview;

import android.graphics.Bitmap;

import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout;

/**
 * Coroutine body that applies a still bitmap as the preview thumbnail.
 */
public final class BitmapPreviewTask extends Yg.i_2 implements gh.n_2 {
    public final Bitmap bitmap;
    public final PreviewLayout previewLayout;

    public BitmapPreviewTask(Bitmap bitmap, PreviewLayout previewLayout, Wg.d continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.previewLayout = previewLayout;
    }

    @Override
    public final Wg.d create(Object obj, Wg.d continuation) {
        // Each invoke builds a fresh instance bound to the new continuation, carrying over the
        // same bitmap and layout.
        return new BitmapPreviewTask(this.bitmap, this.previewLayout, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((BitmapPreviewTask) this.create((Ai.z_2) coroutineScope, (Wg.d) continuation))
                .invokeSuspend(Sg.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ki.k_2.W0(obj);

        Bitmap localBitmap = this.bitmap;
        // A null bitmap leaves the preview as it is rather than clearing it.
        if (localBitmap != null) {
            PreviewLayout.applyThumbnail(this.previewLayout, localBitmap);
        }

        return Sg.m_2.a;
    }
}
