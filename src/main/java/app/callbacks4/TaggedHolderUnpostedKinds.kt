/*
 * Holds state for one of several unrelated jobs, chosen by the kind its constructor sets. primary
 * and secondary hold that job's objects. Kind 7 pairs row bounds with a codeword slot array that
 * findNearestEntry, toSlot and toString read. Kind 11 pairs a database helper with a queue used by
 * the log methods. The int constructor's default pairs a map with a LockPool that releaseLock
 * uses. The query, scroll and section methods cast primary and secondary to search and
 * index-scroll types, so each method works only on an instance whose fields hold the types it
 * casts to.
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
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import contactlist.presenter.IndexScrollPresenter
import com.google.zxing.common.detector.WhiteRectangleDetector
import dialog.DialogOwner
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
import lock.LockEntry
import app.Logger2 as AppLog
import logging.LogFormat
import node.LinkedNode
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.SAXException
import pool.LockPool
import provider.ValueProvider
import query.QueryChangeHandler
import app.collections2.Bag
import record.PropertyValue
import record.RecordBuilder
import config.DocumentKey as RecordData
import rows.CodewordEntry
import rows.RowBounds
import scroll.ClickListener
import client.Checks
import com.google.zxing.NotFoundException
import com.google.zxing.ResultPoint
import app.contacts.photo.CacheHolder2
import widget.ExpandViewPresenterHelper

// The kinds and members of TaggedHolder that nothing in this program constructs or calls, moved here unchanged; this file stays out of the build.
internal class TaggedHolderUnpostedKinds : ClickListener, ExpandViewPresenterHelper {
    /**
     * kind decides which casts of primary and secondary will succeed. toString treats only kind 7
     * specially.
     */
    var kind: Int = 0
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Kind 13 keeps the dialog in primary and its owner in secondary.
     */
    constructor(owner: DialogOwner, dialog: AlertDialog) {
        kind = 13
        secondary = owner
        primary = dialog
    }

    /**
     * Kind 18 pairs the provider with a new, empty concurrent map.
     */
    constructor(provider: ValueProvider) {
        kind = 18
        primary = provider
        secondary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Kind 3 holds the shared CacheHolder2 instance, and kind 5 builds a linked pair. Every other
     * value gets a HashMap and LockPool(1), which is the state releaseLock expects.
     */
    constructor(kindValue: Int) {
        kind = kindValue
        when (kindValue) {
            3 -> {
                primary = CacheHolder2.instance
            }
            5 -> {
                // Linked queue: primary is the producer end, secondary the consumer end
                val head = AtomicReference<LinkedNode>()
                primary = head
                val tail = AtomicReference<LinkedNode>()
                secondary = tail
                val node = LinkedNode()
                // Both ends are set to the same fresh node, so the pair starts with its two ends
                // equal.
                tail.lazySet(node)
                head.getAndSet(node)
            }
            else -> {
                primary = HashMap<Any, Any>()
                secondary = LockPool(1)
            }
        }
    }

    @JvmOverloads
    constructor(context: Context) {
        this.kind = 11
        val helper = ReuseDbHelper(context, "SamsungAnalytics.db", null, 1, 2)
        this.kind = 11
        this.secondary = LinkedBlockingQueue<Any>()
        this.primary = helper
        // The logs_v2 table is created here, before any read or insert, so getAndRemovePendingLogs
        // and insertLog can rely on it existing.
        helper.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS logs_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, logtype TEXT, data TEXT)")
        (this.primary as ReuseDbHelper).writableDatabase.delete("logs_v2", "timestamp <= 5", null)
    }

    constructor(bounds: RowBounds) {
        this.kind = 7
        // There is one slot per row from minY to maxY inclusive. For example, minY 10 and maxY 14
        // give 5 slots, with slot 0 for row 10.
        val rowCount = bounds.maxY - bounds.minY
        val copy = RowBounds(bounds)
        this.primary = copy
        val entries = arrayOfNulls<CodewordEntry>(rowCount + 1)
        this.secondary = entries
    }

    /**
     * Returns the entry in the row's own slot if there is one. Otherwise it searches outward up to
     * 4 slots, checking the lower slot before the upper one at each distance. For example, row 12
     * with minY 10 is slot 2, so it tries 2, then 1, 3, 0, 4, 5 and 6, and returns null if all are
     * empty. The first lookup is not range-checked.
     */
    fun findNearestEntry(imageRow: Int): CodewordEntry? {
        val slot = this.toSlot(imageRow)
        val entries = this.secondary as Array<CodewordEntry?>
        val direct = entries[slot]
        if (direct != null) {
            return direct
        }
        var distance = 1
        while (distance < 5) {
            var index = this.toSlot(imageRow) - distance
            if (index >= 0) {
                val before = entries[index]
                if (before != null) {
                    return before
                }
            }
            index = this.toSlot(imageRow) + distance
            if (index < entries.size) {
                val after = entries[index]
                if (after != null) {
                    return after
                }
            }
            ++distance
        }
        return null
    }

    /**
     * The handler always sees the new text first. true is returned only when a debounce listener
     * also received it.
     */
    public override fun onQueryTextChange(queryText: String): Boolean {
        Logger2.info("ContactSearchView", "onQueryTextChange length:" + queryText.length)
        Logger2.sensitive("ContactSearchView", "onQueryTextChange queryText:".plus(queryText))
        val handler = this.primary as QueryChangeHandler
        handler.onQueryChanged(queryText)
        val searchView = this.secondary as ContactSearchView
        if (searchView.queryTextDebounceListener != null) {
            searchView.queryTextDebounceListener!!.onDebouncedQueryChange(queryText)
            return true
        }
        return false
    }

    /**
     * A submit goes only to the debounce listener. When none is set, it returns false.
     */
    public override fun onQueryTextSubmit(queryText: String): Boolean {
        val searchView = this.secondary as ContactSearchView
        if (searchView.queryTextDebounceListener != null) {
            searchView.queryTextDebounceListener!!.onDebouncedQuerySubmit(queryText)
            return true
        }
        return false
    }

    /**
     * The end of a fast scroll reports state 1, and onScrollStart reports state 0.
     */
    public override fun onFastScrollEnd(value: Float) {
        (this.primary as IndexScrollPresenter).onScrollStateChanged(1)
    }

    override fun onScrollStart(value: Float) {
        (this.primary as IndexScrollPresenter).onScrollStateChanged(0)
    }

    /**
     * Turns a section index into a list position and passes it, with offset 0, to the consumer.
     * Nothing is sent when the section has no items.
     */
    override fun getScrollPosition(sectionIndex: Int) {
        val presenter = this.primary as IndexScrollPresenter
        var index = sectionIndex
        if (presenter.sectionCounts[index] > 0) {
            val hasExtraIndex = presenter.hasExtraIndex
            if (index < 0) {
                index = 0
            }
            LogFormat.logValue(index, "getScrollPosition sectionIndex = ", "ContactListPresenter.IndexScrollPresenter")
            val labels = presenter.sectionLabels
            var skipped: Int
            // Past section 20, or 21 when an extra index exists, and only when labels are present,
            // this adds the sizes of all sections whose label is longer than 2 characters and
            // begins with a number above 19. The scan starts after the first, favorites and
            // frequent sections.
            if (index > (if (hasExtraIndex) 21 else 20) && labels != null) {
                val length = labels.size
                var position = if (presenter.hasFirstSection) 1 else 0
                if (presenter.hasFavorites) {
                    position++
                }
                if (presenter.hasFrequent) {
                    position++
                }
                skipped = 0
                while (position < length) {
                    if (labels[position].length > 2 && labels[position].substring(0, 2).toInt() > 19) {
                        skipped += presenter.sectionSizes[position]
                    }
                    position++
                }
            } else {
                skipped = 0
            }
            var extra = 0
            var empty = 0
            var section = 0
            // Each earlier section with several items adds count-1 rows, and each empty section
            // subtracts one. For example, index 3 with counts [2,0,3] gives extra 3 and empty 1. A
            // header makes extra 4, so with no favorites, frequent or skipped sections the
            // position is 3+4-1 = 6.
            while (section < index) {
                val count = presenter.sectionCounts[section]
                if (count == 0) {
                    empty++
                } else if (count > 1) {
                    extra += count - 1
                }
                ++section
            }
            if (presenter.listState.hasHeader) {
                ++extra
            }
            if (presenter.hasFavorites) {
                extra += presenter.favoriteCount
            }
            // The frequent count is added only for sections after section 0.
            val position = index + (if (index > 0 && presenter.hasFrequent) extra + presenter.frequentCount else extra) - empty + skipped
            (this.secondary as BiConsumer<Int, Int>).accept(position, 0)
        }
    }

    /**
     * The queue is cleared first, so it holds only the rows of this query. Log type "dvc" maps to
     * priority 1 and every other type to 2. The same queue object is returned on each call.
     */
    fun getAndRemovePendingLogs(query: String): LinkedBlockingQueue<EventRecord> {
        val queue = this.secondary as LinkedBlockingQueue<EventRecord>
        queue.clear()
        val cursor = (this.primary as ReuseDbHelper).readableDatabase.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val record = EventRecord()
            record.id = cursor.getString(cursor.getColumnIndex("_id"))
            record.data = cursor.getString(cursor.getColumnIndex("data"))
            record.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"))
            var priority = 2
            if (cursor.getString(cursor.getColumnIndex("logtype")) == "dvc") {
                priority = 1
            }
            record.priority = priority
            queue.add(record)
        }
        cursor.close()
        return queue
    }

    fun insertLog(record: EventRecord) {
        val database = (this.primary as ReuseDbHelper).writableDatabase
        val values: ContentValues = ContentValues()
        values.put("timestamp", record.timestamp)
        values.put("data", record.data)
        // The log type is derived from the priority through HashUtils. _id is left to the table's
        // autoincrement.
        values.put("logtype", HashUtils.logTypeOf(record.priority))
        database.insert("logs_v2", null, values)
    }

    /**
     * Under this object's monitor it decrements the holder count of the named lock and throws if
     * the count was already below 1. At zero it removes the entry, checks that the removed entry
     * is the same one, and offers it back to the pool. The lock itself is unlocked only after the
     * monitor is released.
     */
    fun releaseLock(name: String) {
        val entry = synchronized(this) {
            val locks = primary as HashMap<String, LockEntry>
            val found = locks.get(name)
            Checks.checkNotNull(found, "Argument must not be null")
            val current = found as LockEntry
            val held = current.interestedThreads
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $name, interestedThreads: " + current.interestedThreads
                )
            }
            current.interestedThreads = held - 1
            if (current.interestedThreads == 0) {
                val removed = locks.remove(name) as LockEntry
                if (removed != current) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + current +
                            ", but actually removed: " + removed + ", safeKey: " + name
                    )
                }
                val lockPool = secondary as LockPool
                // The pool queue has its own monitor and holds at most 10 entries. A released
                // entry that finds the queue full is not kept.
                synchronized(lockPool.queue as ArrayDeque<*>) {
                    if ((lockPool.queue as ArrayDeque<*>).size < 10) {
                        (lockPool.queue as ArrayDeque<Any>).offer(removed)
                    }
                }
            }
            current
        }
        entry.lock.unlock()
    }

    fun toSlot(index: Int): Int {
        // Maps an image row to its slot by subtracting minY. For example, row 12 with minY 10
        // gives slot 2.
        return index - (primary as RowBounds).minY
    }

    override fun toString(): String {
        when (kind) {
            7
            -> {
                // For kind 7, each slot prints as one line numbered from 0 in slot order, not by
                // image row. A filled slot shows its rowNumber|value and an empty one shows
                // blanks. The formatter is closed in finally even if formatting throws.
                val formatter = Formatter()
                try {
                    var row = 0
                    for (entry in secondary as Array<CodewordEntry?>) {
                        if (entry == null) {
                            formatter.format("%3d:    |   %n", row)
                            row++
                        } else {
                            formatter.format("%3d: %3d|%3d%n", row, entry.rowNumber, entry.value)
                            row++
                        }
                    }
                    return formatter.toString()
                } finally {
                    formatter.close()
                }
            }

            else -> return super.toString()
        }
    }
}
