/*
 * Singleton that clears a RenderNode's render effect by setting it to null; the RenderEffectSource
 * argument is not consulted.
 */
package app.compose.ui;

import android.graphics.RenderNode;

import app.ui3.RenderEffectSource;

public final class RenderEffectReset {
    public static final RenderEffectReset instance = new RenderEffectReset();

    public final void clearRenderEffect(RenderNode renderNode, RenderEffectSource renderEffectSource) {
        renderNode.setRenderEffect(null);
    }

}
