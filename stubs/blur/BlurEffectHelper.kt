// Stands in for the vendor framework's bitmap blur helper (Samsung graphics blur, not served), which
// its callers reach by reflection: `target` is the object the blur runs on, `blurMethod` blurs a bitmap
// into a RenderNode and `releaseMethod` frees what the last blur holds. Here the blur is an
// android.graphics.RenderEffect blur recorded into a RenderNode of the bitmap's size.
package blur

import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import java.lang.reflect.Method

class BlurEffectHelper {

    private var radius = 0f
    private var node: RenderNode? = null

    /** The object blurMethod and releaseMethod are invoked on. */
    val target: Any get() = this

    /** blur(Bitmap): RenderNode, for reflective callers. */
    val blurMethod: Method? = BlurEffectHelper::class.java.getMethod("blur", Bitmap::class.java)

    /** release(), for reflective callers. */
    val releaseMethod: Method? = BlurEffectHelper::class.java.getMethod("release")

    /** The blur radius in pixels; 0 or less draws the bitmap unblurred. */
    fun setBlurRadius(blurRadius: Float) {
        radius = blurRadius
    }

    /** Records the bitmap into a new RenderNode of its size, with the blur as the node's render effect. */
    fun blur(bitmap: Bitmap): RenderNode {
        release()
        val renderNode = RenderNode("BlurEffectHelper")
        renderNode.setPosition(0, 0, bitmap.width, bitmap.height)
        if (radius > 0f) {
            renderNode.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
        }
        val canvas = renderNode.beginRecording()
        try {
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } finally {
            renderNode.endRecording()
        }
        node = renderNode
        return renderNode
    }

    /** Drops the display list of the last blurred node. */
    fun release() {
        node?.discardDisplayList()
        node = null
    }
}
