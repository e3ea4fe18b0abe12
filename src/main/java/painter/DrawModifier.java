/*
 * Base for painters drawn into a DrawScope: draw passes alpha changes to the subclass, narrows the
 * canvas bounds to the requested size j, lets the subclass paint, then reverses that bounds
 * change.
 */
package painter;

import app.media.CompositeHandler;

import ui.draw.CanvasDrawScope;

import ui.geometry.Size2;

import ui.layout.DrawScope;

import androidx.compose.ui.graphics.painter.Painter;

import ui.unit.LayoutDirection;

public abstract class DrawModifier {

    public Painter painter;

    public float alpha = 1.0f;
    public LayoutDirection layoutDirection = LayoutDirection.Ltr;

    public abstract long getIntrinsicSize();

    public abstract void drawContent(DrawScope drawScope);

    public abstract void setAlpha(float f);

    public final void draw(DrawScope drawScope, long j, float f) {
        CanvasDrawScope canvasDrawScope = drawScope.canvasDrawScope;
        // setAlpha runs only when the alpha differs from the cached value, so repeated draws at
        // one alpha skip it.
        if (this.alpha != f) {
            setAlpha(f);
            this.alpha = f;
        }
        LayoutDirection layoutDirection = drawScope.getLayoutDirection();
        if (this.layoutDirection != layoutDirection) {
            this.layoutDirection = layoutDirection;
        }
        // Shrink the drawing area to the requested size while drawing, then restore it.
        float c = Size2.getWidth(canvasDrawScope.getSize()) - Size2.getWidth(j);
        float b = Size2.getHeight(canvasDrawScope.getSize()) - Size2.getHeight(j);
        ((CompositeHandler) canvasDrawScope.drawContext.transform).adjustBounds(0.0f, 0.0f, c, b);
        // Non-positive alpha or a zero-width or zero-height j skips drawContent, but bounds are
        // still adjusted and restored.
        if (f > 0.0f) {
            try {
                if (Size2.getWidth(j) > 0.0f && Size2.getHeight(j) > 0.0f) {
                    drawContent(drawScope);
                }
            } catch (Throwable e) {
                ((CompositeHandler) canvasDrawScope.drawContext.transform).adjustBounds(-0.0f, -0.0f, -c, -b);
                throw e;
            }
        }
        ((CompositeHandler) canvasDrawScope.drawContext.transform).adjustBounds(-0.0f, -0.0f, -c, -b);
    }
}
