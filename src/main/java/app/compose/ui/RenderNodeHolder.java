/*
 * Owns one RenderNode named "Compose", created together with the holder.
 */
package app.compose.ui;

import android.graphics.RenderNode;

public final class RenderNodeHolder {
    public final RenderNode node = new RenderNode("Compose");
}
