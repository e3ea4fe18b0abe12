/*
 * Acts as several unrelated helpers in one class: each constructor sets a numeric kind and puts
 * different objects into the untyped slots primary and secondary, and every method casts those
 * slots to the types it needs. A method therefore works only on a holder built the matching way.
 * Kind 16 wraps a RecordBuilder that the put and set methods fill, each returning the holder for
 * chaining, until build turns it into a stored document. Kind 4 holds a BitMatrix for point
 * geometry, kind 19 holds a parsed XML root for dotted-path lookups, and kind 17 holds parallel
 * colour and position arrays. The queue methods read both slots as atomic references to linked
 * nodes, and getInstance2 builds one shared holder over a preferences file.
 */
package app.callbacks4

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.LinearLayout
import app.Logger2
import app.common.util.EventRecord
import app.common.util.HashUtils
import app.util4.ModelNameUtils
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.detector.WhiteRectangleDetector
import appsearch.GenericDocument as StoredDocument
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Formatter
import java.util.HashMap
import java.util.LinkedList
import java.util.StringTokenizer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import app.Logger2 as AppLog
import logging.LogFormat
import node.LinkedNode
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.SAXException
import app.collections2.Bag
import record.PropertyValue
import record.RecordBuilder
import config.DocumentKey
import client.Checks
import com.google.zxing.NotFoundException
import com.google.zxing.ResultPoint

class TaggedHolder : Bag {

    /**
     * Both slots are left null here; getInstance2 fills them after constructing with kind 0.
     */
    constructor(kindValue: Int, flag: Boolean) {
        this.kind = kindValue
    }

    /**
     * Tags which constructor built the holder: 4 bit matrix, 15 thread target, 16 record builder,
     * 17 gradient arrays, 19 XML, 20 layout.
     */
    var kind: Int = 0
    var primary: Any? = null
    var secondary: Any? = null

    constructor(first: Any?, kindValue: Int, second: Any?) {
        kind = kindValue
        primary = first
        secondary = second
    }

    /**
     * Records the thread that runs this constructor, not a later caller's thread.
     */
    constructor(target: Any?) {
        kind = 15
        primary = target
        secondary = Thread.currentThread()
    }

    constructor(namespace: String, id: String, schemaType: String) {
        kind = 16
        // The builder methods return this holder
        secondary = this
        // build later requires this builder to be in primary.
        primary = RecordBuilder(namespace, id, schemaType)
    }

    /**
     * A NotFoundException from the detector constructor propagates, so no holder is created.
     */
    @Throws(NotFoundException::class)
    constructor(image: BitMatrix) {
        this.kind = 4
        val detector = WhiteRectangleDetector(image)
        this.primary = image
        this.secondary = detector
    }

    /**
     * Both branches parse the file, but only the special path is also kept in primary, where
     * loadXml can clear it if the file is missing; parse failures are printed and swallowed,
     * leaving secondary null so findNodeValue returns null.
     */
    @JvmOverloads
    constructor(path: String) {
        this.kind = 19
        if ("/carrier/chameleon.xml".equals(path, ignoreCase = true)) {
            primary = path
            try {
                this.loadXml(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                this.loadXml(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Copies both lists into primitive arrays sized by colors, so positions must be at least as
     * long; three colours and three positions give IntArray(3) and FloatArray(3).
     */
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        this.kind = 17
        val size = colors.size
        this.primary = IntArray(size)
        this.secondary = FloatArray(size)
        var index = 0
        while (index < size) {
            (this.primary as IntArray)[index] = colors.get(index)
            (this.secondary as FloatArray)[index] = positions.get(index)
            index++
        }
    }

    /**
     * Two stops at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        this.kind = 17
        this.primary = intArrayOf(startColor, endColor)
        this.secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three stops spaced evenly at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.kind = 17
        this.primary = intArrayOf(startColor, centerColor, endColor)
        this.secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Pairs the layout with an empty list in secondary.
     */
    constructor(layout: LinearLayout) {
        this.kind = 20
        this.secondary = LinkedList<Any>()
        this.primary = layout
    }

    fun build(): StoredDocument {

        // Read the builder state.
        val properties = (primary as RecordBuilder)
        // A creation time of -1 counts as unset, so the first build stamps the current time and
        // later builds reuse it.
        if (properties.creationTimestampMillis == -1L) {
            properties.creationTimestampMillis = System.currentTimeMillis()
        }
        val creationTimeMillis = properties.creationTimestampMillis
        val ttlMillis = properties.ttlMillis
        val score = properties.score
        // Copy the property map values.
        val propertyMap: MutableMap<String, PropertyValue> = properties.properties
        // Copies the values into a new list so later puts into the map do not change this
        // document's list.
        val props = ArrayList(propertyMap.values)
        val namespace = properties.namespace
        val source = properties.id
        val schema = properties.schemaType

        // Create the document.
        val document = DocumentKey(
            namespace,
            source,
            schema,
            creationTimeMillis,
            ttlMillis,
            score,
            props,
            properties.extras
        )
        return StoredDocument(document)
    }

    // Bresenham walk between the two points, counting colour changes
    fun countLineTransitions(from: ResultPoint, to: ResultPoint): Int {
        // Coordinates are truncated toward zero.
        var fromX = from.x.toInt()
        var fromY = from.y.toInt()
        var toX = to.x.toInt()
        var toY = to.y.toInt()
        var transitions = 0
        // Swapping axes for steep lines makes the loop step along the longer axis, one pixel per
        // iteration.
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        if (steep) {
            var swap = fromX
            fromX = fromY
            fromY = swap
            swap = toX
            toX = toY
            toY = swap
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        // Starting the error at minus half of dx makes y advance near midpoints; from (0,0) to
        // (4,2) the samples are (0,0), (1,0), (2,1), (3,1), and the end pixel is never sampled.
        var error = -dx / 2
        val yStep = if (fromY < toY) 1 else -1
        val xStep = if (fromX < toX) 1 else -1
        val image = this.primary as BitMatrix
        // Seeding with the start pixel means the first sample never counts as a transition.
        var inBlack = image.get(if (steep) fromY else fromX, if (steep) fromX else fromY)
        var x = fromX
        var y = fromY
        while (x != toX) {
            // When steep, x and y are swapped back before reading the image.
            val isBlack = image.get(if (steep) y else x, if (steep) x else y)
            if (isBlack != inBlack) {
                transitions++
                inBlack = isBlack
            }
            error += dy
            if (error > 0) {
                // Stops once y has reached its target and would have to step past it.
                if (y == toY) {
                    break
                }
                y += yStep
                error -= dx
            }
            x += xStep
        }
        return transitions
    }

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun loadXml(path: String) {
        val builder = ((DocumentBuilderFactory.newInstance() as DocumentBuilderFactory).newDocumentBuilder() as DocumentBuilder)
        if (File(path).exists()) {
            val document = builder.parse(File(path))
            this.secondary = document.documentElement
            return
        }
        Logger2.warn("CscParser", "update($path): file not exist")
        if ("/carrier/chameleon.xml".equals(path, ignoreCase = true)) {
            this.primary = null
        }
    }

    // Follows a dot-separated path of child element names
    fun findNodeValue(path: String): String? {
        // The root itself is not named in the path; each token selects the first child of the
        // current node with that name.
        var node: Node? = this.secondary as Element?
        val tokenizer = StringTokenizer(path, ".")
        outer@ while (tokenizer.hasMoreTokens()) {
            val name = tokenizer.nextToken()
            if (node == null) {
                break
            }
            val childNodes = node.childNodes
            if (childNodes != null) {
                val length = childNodes.length
                var index = 0
                while (index < length) {
                    val child = childNodes.item(index)
                    // node tracks the child being tested, so when no child matches, the reset
                    // below leaves it null and the result is null.
                    node = child
                    if (child.nodeName == name) {
                        continue@outer
                    }
                    index++
                }
            }
            node = null
        }
        if (node != null) {
            // Only the first child's value is returned, usually its text; an element with no
            // children gives null. An empty path returns the root's first child value.
            return node.firstChild?.nodeValue
        }
        return null
    }

    override fun clear() {
        // Each peek removes one element; the loop ends when a peek finds nothing or the queue
        // becomes empty.
        while (this.peek() != null && !this.isEmpty()) {
        }
    }

    /**
     * Appends instead of testing membership: the new node is swapped into the head reference, then
     * the old head is linked to it. Between these two steps a consumer sees a new head without a
     * link, which peek waits out. Null elements throw, and the result is always true.
     */
    override fun contains(element: Any?): Boolean {
        if (element != null) {
            val node = LinkedNode()
            node.value = element
            val head = this.primary as AtomicReference<LinkedNode?>
            val previous = head.getAndSet(node) as LinkedNode
            previous.lazySet(node)
            return true
        }
        throw NullPointerException("Null is not a valid element")
    }

    override fun peek(): Any? {
        // Takes and removes the oldest value: the successor of the tail node becomes the new tail,
        // and its value is cleared so the tail holds no reference.
        val tail = this.secondary as AtomicReference<LinkedNode?>
        val current = tail.get() as LinkedNode
        var next = current.get()
        if (next != null) {
            val value = next.value
            next.value = null
            tail.lazySet(next)
            return value
        }
        // Null means empty only when the tail node is also the head.
        return if ((current === (this.primary as AtomicReference<LinkedNode?>).get())) {
            null
        } else {
            // A producer has swapped the head but not linked the node yet
            next = current.get()
            // Busy-waits until the producer's lazySet makes the link visible.
            while (next == null) {
                next = current.get()
            }

            val value = next.value
            next.value = null
            tail.lazySet(next)
            value
        }
    }

    override fun isEmpty(): Boolean {
        // Compares node identities, so a pending link still counts as non-empty.
        return (this.secondary as AtomicReference<*>).get() === (this.primary as AtomicReference<*>).get()
    }


    /**
     * Accepts x in [0, width) but y only in (0, height), so a point on row zero is rejected.
     */
    fun isInBounds(point: ResultPoint): Boolean {
        val x = point.x
        if (x >= 0.0f) {
            val image = this.primary as BitMatrix
            if (x < image.width) {
                val y = point.y
                if (y > 0.0f && y < image.height) {
                    return true
                }
            }
        }
        return false
    }



    /**
     * Writes asynchronously through apply under the key plus _LAST_BACKUP_TIME, and needs the
     * preferences held by the getInstance2 holder.
     */
    fun setLastBackupTime(time: Long, key: String) {
        AppLog.debug("a", "[$key] setLastBackupTime: $time")
        (this.primary as SharedPreferences).edit().putLong(key + "_LAST_BACKUP_TIME", time).apply()
    }



    companion object {
        @JvmStatic
        fun getHighlightedString(start: Int, end: Int, context: Context?, text: String?): SpannableString? {
            if (text == null) {
                return null
            }
            val highlighted = SpannableString(text)
            if (start < 0) {
                return highlighted
            }
            if(text!!.length < end || start > end) return highlighted
            try {
                // 2131099945: highlight colour resource
                highlighted.setSpan(ForegroundColorSpan(context!!.resources.getColor(2131099945, null)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                highlighted.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            } catch (e: IndexOutOfBoundsException) {
                Logger2.info("DialpadSearchViewBinder", "getHighlightedString - IndexOutOfBoundsException in setSpan")
            }

            return highlighted
        }

        @JvmStatic
        @Synchronized
        fun getInstance2(ctx: Context): TaggedHolder? {
            // Synchronized lazy creation, so the first caller's context decides the preferences
            // file and later contexts are ignored.
            if (instance == null) {
                val holder = TaggedHolder(0, false)
                holder.primary = null
                // putFlag stores into this map.
                holder.secondary = ConcurrentHashMap<Any,Any>()
                holder.primary = ctx.getSharedPreferences("BackupMeta", Context.MODE_PRIVATE)
                instance = holder
            }

            return instance
        }

        @JvmField
        var instance: TaggedHolder? = null

        @JvmStatic
        fun checkPropertyName(propertyName: String) {
            // Only the empty string is rejected; whitespace-only names pass.
            if (propertyName.isEmpty()) {
                throw IllegalArgumentException("Property name cannot be blank.")
            }
        }

        @JvmStatic
        fun interpolate(first: ResultPoint, second: ResultPoint, index: Int): ResultPoint {
            // Gives the point 1/(index+1) of the way from first to second; index 1 from (0,0) to
            // (10,4) gives (5,2).
            return ResultPoint(first.x + (second.x - first.x) / ((index + 1).toFloat()), first.y + (second.y - first.y) / ((index + 1).toFloat()))
        }

        @JvmStatic
        fun offsetPoint(point: ResultPoint, x: Float, y: Float): ResultPoint {
            // Moves the point one unit away from (x, y) on each axis, with ties moving up; (5,5)
            // against (10,0) becomes (4,6).
            val offsetX = if (point.x < x) point.x - 1f else point.x + 1f
            return ResultPoint(offsetX, if (point.y < y) point.y - 1f else point.y + 1f)
        }
    }

    fun putStringArray(key: String, vararg vals: String?): TaggedHolder {
        // Every element is checked before anything is stored, so a null at index 2 throws and
        // leaves the builder unchanged.
        checkPropertyName(key)
        var i = 0
        while (i < vals.size) {
            if (vals[i] == null) {
                throw IllegalArgumentException(
                    ModelNameUtils.concatIntWithSuffix(
                        i,
                        "The String at ",
                        " is null."
                    )
                )
            }
            i++
        }
        val builder = primary as RecordBuilder
        // The argument position selects the value type: strings second, longs third, doubles
        // fourth, booleans fifth, bytes sixth, documents seventh. A put replaces any earlier
        // property with the same key.
        val property = PropertyValue(key, vals, null, null, null, null, null, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }


    fun putBooleanArray(key: String, vararg vals: Boolean): TaggedHolder {
        checkPropertyName(key)
        val builder = primary as RecordBuilder
        val property = PropertyValue(key, null, null, null, vals, null, null, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }

    fun putBytesArray(key: String, vararg vals: ByteArray?): TaggedHolder {
        checkPropertyName(key)
        var i = 0
        while (i < vals.size) {
            if (vals[i] == null) {
                throw IllegalArgumentException(
                    ModelNameUtils.concatIntWithSuffix(
                        i,
                        "The byte[] at ",
                        " is null."
                    )
                )
            }
            i++
        }
        val builder = primary as RecordBuilder
        val property = PropertyValue(key, null, null, null, null, vals, null, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }

    fun putDocuments(key: String, vararg vals: StoredDocument?): TaggedHolder {
        checkPropertyName(key)
        // Only each document's key is stored, not the document wrapper.
        val documentInternalArray = arrayOfNulls<DocumentKey>(vals.size)
        for (i in vals.indices) {
            val document = vals[i]
                ?: throw IllegalArgumentException(
                    ModelNameUtils.concatIntWithSuffix(
                        i,
                        "The document at ",
                        " is null."
                    )
                )
            documentInternalArray[i] = document.key
        }
        val builder = primary as RecordBuilder
        val property = PropertyValue(key, null, null, null, null, null, documentInternalArray, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }

    fun putDoubleArray(key: String, vararg vals: Double): TaggedHolder {
        checkPropertyName(key)
        val builder = primary as RecordBuilder
        val property = PropertyValue(key, null, null, vals, null, null, null, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }

    fun putLongArray(key: String, vararg vals: Long): TaggedHolder {
        checkPropertyName(key)
        val builder = primary as RecordBuilder
        val property = PropertyValue(key, null, vals, null, null, null, null, null)
        builder.properties.put(key, property)
        return secondary as TaggedHolder
    }

    fun setScore(score: Int): TaggedHolder {
        // Zero is allowed, and a negative score throws IllegalArgumentException.
        require(score >= 0) { "Document score cannot be negative." }
        (primary as RecordBuilder).score = score
        return secondary as TaggedHolder
    }

    fun setTtlMillis(a: Long): TaggedHolder {
        // Zero is allowed, and a negative value throws IllegalArgumentException.
        require(a >= 0) { "Document ttlMillis cannot be negative." }
        (primary as RecordBuilder).ttlMillis = a
        return secondary as TaggedHolder
    }

    /**
     * Works only on the getInstance2 holder, whose secondary is the shared concurrent map.
     */
    fun putFlag(key: String, value: Boolean) {
        (secondary as ConcurrentHashMap<String, Boolean?>)[key] = value
    }
}
