/*
 * Keeps a render node's outline and display list in step with a layer's bounds, corner radius or
 * path, and counts references between layers so that a layer's recording can be discarded once
 * nothing uses it. setLayerBounds stores new geometry, drops the cached shapes and marks the
 * outline dirty, and updateOutline then pushes a platform Outline to the render node.
 * createOutline builds the matching shape object lazily from the same fields. drawLayer records
 * drawBlock into the node and afterwards returns the references it held before recording, while
 * releaseLayers tears links down once pendingRelease is set and refCount is zero.
 */
package render

import android.graphics.Outline
import app.contact.load.ContactDataSource
import app.ui3.CanvasWrapper
import app.ui3.PathHolder
import app.ui3.PathOutline
import app.ui3.PathShapes
import app.ui3.RectOutline
import app.ui3.RoundRectOutline
import app.ui3.ShapeOutline
import diagmonlogging.CloudBackupHelper
import collection.OpenHashSet
import com.google.protobuf.b2_2
import drawing.DrawScopeHolder
import drawing.UnitDensity
import geometry.PackedFloats
import geometry.PackedOffsets
import geometry.RectParams
import geometry.RoundRectParams
import geometry.Size2
import layout.Density
import layout.LayoutDirection
import androidx.compose.ui.graphics.painter.Painter

class LayerPainter(val nodeHolder: LayerNode) {

    /**
     * density and layoutDirection are read only by drawLayer, which hands them to the draw scope's
     * handler before the block runs.
     */
    var density: Density = UnitDensity
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    var cornerRadius = 0f
    /**
     * Packed offset of the outline's top-left corner, read with PackedOffsets.x and
     * PackedOffsets.y.
     */
    var topLeft = 0L
    // 9205357640488583168L is the packed "unspecified" size
    var sizeOverride = 9205357640488583168L
    /**
     * Shape built by createOutline and reused until setLayerBounds clears it.
     */
    var cachedOutline: ShapeOutline? = null
    /**
     * Path outline; when set, it takes precedence over the rectangle fields in both updateOutline
     * and createOutline, and setLayerBounds always clears it.
     */
    var cachedRoundRect: PathShapes? = null
    var cachedPath: PathHolder? = null
    /**
     * Becomes true only after a path outline that the platform Outline reports it cannot clip to;
     * setLayerBounds resets it.
     */
    var clipRequired = false
    var lastSize = 0L
    /**
     * Starts true so that the first updateOutline applies an outline; updateOutline clears it on
     * every call, whether or not it did any work.
     */
    var dirty = true
    var shadowState: Painter? = null
    var outline: Outline? = null

    var drawBlock: (DrawScopeHolder) -> Unit = NoOpDrawAction.NO_OP
    /**
     * Number of references other layers hold on this one; releaseLayers does nothing while it is
     * above zero.
     */
    var refCount = 0
    var pendingRelease = false

    /**
     * Links from this layer to others: a single one in viewRequests and any further ones in the
     * ringtoneUri set. Each link is given back by decrementing the target's refCount.
     */
    val layerLinks = ContactDataSource<LayerPainter>()

    init { nodeHolder.setLayerEnabled(false) }

    /**
     * Size used when sizeOverride holds the unspecified marker; it is converted with
     * CloudBackupHelper.toFloatSize before use.
     */
    var baseSize = 0L
    var unspecifiedSize = 9205357640488583168L

    /**
     * Does nothing unless dirty. With clipToOutline off, the node gets no outline. A cached path
     * goes through AppBarObserver.applyPath; otherwise a rounded rectangle is built from topLeft
     * and the effective size.
     */
    fun updateOutline() {
        val layer = nodeHolder
        if (dirty) {
            if (!layer.clipToOutline) {
                layer.renderNode.setOutline(null)
                layer.outlineSet = false
                layer.notifyOutlineChanged()
            } else {
                val path = cachedRoundRect
                if (path != null) {
                    // The Outline object is created once and reused across calls.
                    val out = outline ?: Outline().also { outline = it }
                    AppBarObserver.applyPath(out, path)
                    clipRequired = !out.canClip()
                    cachedRoundRect = path
                    // Outline alpha is copied from the layer only here, so an alpha change alone
                    // reaches the node only after something marks the outline dirty again.
                    out.setAlpha(layer.alpha)
                    layer.renderNode.setOutline(out)
                    layer.outlineSet = true
                    layer.notifyOutlineChanged()
                } else {
                    val out = outline ?: Outline().also { outline = it }
                    val useSize = CloudBackupHelper.toFloatSize(baseSize)
                    val topLeftVal = topLeft
                    // sizeOverride wins unless it holds the unspecified marker, in which case
                    // baseSize is used.
                    val sizeVal = if (sizeOverride == 9205357640488583168L) useSize else sizeOverride
                    val l = PackedOffsets.x(topLeftVal)
                    val t = PackedOffsets.y(topLeftVal)
                    // Edges are rounded to whole pixels: topLeft (10.4, 20.6) with size 100x50
                    // gives left 10, top 21, right 110, bottom 71.
                    out.setRoundRect(
                        Math.round(l),
                        Math.round(t),
                        Math.round(l + Size2.width(sizeVal)),
                        Math.round(t + Size2.height(sizeVal)),
                        cornerRadius
                    )
                    out.setAlpha(layer.alpha)
                    layer.renderNode.setOutline(out)
                    layer.outlineSet = true
                    layer.notifyOutlineChanged()
                }
            }
        }
        dirty = false
    }

    /**
     * Runs only when pendingRelease is set and refCount is zero. Each linked layer loses one
     * reference and gets its own releaseLayers call, so layers waiting on this one are torn down
     * recursively. A target that still has other holders, or is not pending, stays as it is. The
     * links are then cleared and this layer's display list is discarded.
     */
    fun releaseLayers() {
        if (!pendingRelease || refCount != 0) return
        val links = layerLinks
        val direct = links.viewRequests as LayerPainter?
        if (direct != null) {
            direct.refCount--
            direct.releaseLayers()
            links.viewRequests = null
        }
        val many = links.ringtoneUri as OpenHashSet<LayerPainter>?
        if (many != null) {
            val group = many.elements
            val bits = many.metadata
            var i = 0
            // metadata holds one long per group of eight slots; the loop reads words 0 through the
            // second to last.
            val last = bits.size - 2
            if (last >= 0) {
                // walk each group of eight slots and release the occupied ones
                while (true) {
                    var word = bits[i]
                    // A word that fails this test is skipped without looking at its slots.
                    if (word.inv() shl 7 and word and -9187201950435737472L != -9187201950435737472L) {
                        // barrier is 8 for every word before last and 7 for last: with i == last,
                        // (0).inv() is -1, and its sign bit shifted down gives 1.
                        val barrier = 8 - ((i - last).inv() ushr 31)
                        var j = 0
                        while (j < barrier) {
                            // The low byte describes slot (i shl 3) + j, and a value below 128
                            // marks it as holding an element. Shifting by 8 brings the next slot's
                            // byte into place.
                            if (word and 255L < 128L) {
                                val lp = group[(i shl 3) + j] as LayerPainter
                                lp.refCount--
                                lp.releaseLayers()
                            }
                            word = word shr 8
                            j++
                        }
                        // Only the last word can have a short barrier, so this ends the walk after
                        // it.
                        if (barrier != 8) break
                    }
                    if (i == last) break
                    i++
                }
            }
            many.clear()
        }
        nodeHolder.renderNode.discardDisplayList()
    }

    /**
     * A path outline takes priority. Failing that, a radius above zero gives a rounded rectangle
     * with the same radius on all four corners, and zero or less gives a plain rectangle. Unlike
     * updateOutline, coordinates stay unrounded floats.
     */
    fun createOutline(): ShapeOutline {
        var cached = cachedOutline
        val roundRect = cachedRoundRect
        if (cached != null) return cached
        if (roundRect != null) {
            val fromPath = PathOutline(roundRect)
            cachedOutline = fromPath
            return fromPath
        }
        val useSize = CloudBackupHelper.toFloatSize(baseSize)
        val topLeftVal = topLeft
        val sizeVal = if (sizeOverride == 9205357640488583168L) useSize else sizeOverride
        val l = PackedOffsets.x(topLeftVal)
        val t = PackedOffsets.y(topLeftVal)
        val r = l + Size2.width(sizeVal)
        val b = t + Size2.height(sizeVal)
        val cr = cornerRadius
        cached = if (cr > 0f) {
            val corner = b2_2.b(cr, cr)
            val packedCorner = b2_2.b(PackedFloats.x(corner), PackedFloats.y(corner))
            RoundRectOutline(RoundRectParams(l, t, r, b, packedCorner, packedCorner, packedCorner, packedCorner))
        } else {
            RectOutline(RectParams(l, t, r, b))
        }
        cachedOutline = cached
        return cached
    }

    /**
     * Before recording, the single link is parked in extra and the set's members are moved into
     * vibrationUri, leaving ringtoneUri empty while the block runs with isLoading true. After
     * recording, each parked layer loses one reference and gets a releaseLayers call.
     */
    fun drawLayer() {
        val links = layerLinks
        links.extra = links.viewRequests as LayerPainter?
        val many = links.ringtoneUri as OpenHashSet<LayerPainter>?
        if (many != null && many.isNotEmpty()) {
            with(links) {
                val existing = vibrationUri as OpenHashSet<LayerPainter>?
                    ?: OpenHashSet<LayerPainter>().also { vibrationUri = it }
                existing.addAll(many)
                many.clear()
            }
        }
        links.isLoading = true
        val density = this.density
        val layoutDirection = this.layoutDirection
        val block = drawBlock
        val holder = nodeHolder
        val scope = holder.drawScope
        val renderNode = holder.renderNode
        // endRecording sits in finally, so the node is closed out even if the block throws.
        val canvas = renderNode.beginRecording()
        try {
            val handler = holder.handler
            val state = handler.delegate as CanvasWrapper
            // The shared CanvasWrapper points at the recording canvas while the block runs and is
            // set back to its previous canvas once the block returns.
            val prevCanvas = state.canvas
            state.canvas = canvas
            val innerHandler = scope.drawHandler
            // Before the block runs, the scope's handler gets this painter's density and
            // direction, this painter as secondary, the node's timestamp and the wrapper.
            innerHandler.setFirstCallback(density)
            innerHandler.setSecondCallback(layoutDirection)
            innerHandler.secondary = this
            innerHandler.setTimestamp(holder.timestamp)
            innerHandler.setSelectedSettings(state)
            block.invoke(scope)
            (handler.delegate as CanvasWrapper).canvas = prevCanvas
        } finally {
            renderNode.endRecording()
        }
        links.isLoading = false
        val extra = links.extra as LayerPainter?
        if (extra != null) {
            extra.refCount--
            extra.releaseLayers()
        }
        val disposable = links.vibrationUri as OpenHashSet<LayerPainter>?
        if (disposable != null && disposable.isNotEmpty()) {
            val group = disposable.elements
            val bits = disposable.metadata
            var i = 0
            val last = bits.size - 2
            if (last >= 0) {
                // walk each group of eight slots and release the occupied ones
                while (true) {
                    var word = bits[i]
                    if (word.inv() shl 7 and word and -9187201950435737472L != -9187201950435737472L) {
                        val barrier = 8 - ((i - last).inv() ushr 31)
                        var j = 0
                        while (j < barrier) {
                            if (word and 255L < 128L) {
                                val lp = group[(i shl 3) + j] as LayerPainter
                                lp.refCount--
                                lp.releaseLayers()
                            }
                            word = word shr 8
                            j++
                        }
                        if (barrier != 8) break
                    }
                    if (i == last) break
                    i++
                }
            }
            disposable.clear()
        }
    }

    /**
     * Rebuilds when the offset, size or radius differ, and also whenever a path outline is in
     * place, so a bounds call always switches from a path back to the rectangle. Both cached
     * shapes are dropped and updateOutline runs at once, so the node's outline matches the new
     * bounds before this returns.
     */
    fun setLayerBounds(topLeft: Long, size: Long, cornerRadius: Float) {
        if (!PackedOffsets.equalsOffset(this.topLeft, topLeft) ||
            !Size2.equalsSize(this.sizeOverride, size) ||
            this.cornerRadius != cornerRadius ||
            cachedRoundRect != null) {
            cachedOutline = null
            cachedRoundRect = null
            dirty = true
            clipRequired = false
            this.topLeft = topLeft
            sizeOverride = size
            this.cornerRadius = cornerRadius
            updateOutline()
        }
    }
}
