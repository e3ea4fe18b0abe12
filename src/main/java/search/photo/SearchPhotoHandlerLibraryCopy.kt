/*
 * Wraps a type code and a target object, and each method casts the target to the kind it needs: an
 * AssetManager, a SearchPhotoHandler, a ByteArrayPool or a RecyclerView. The type chooses which
 * loader build returns, and the int-only constructor picks a default target from it. encode copies
 * an InputStream into a file through a buffer borrowed from the pool. The RecyclerView methods
 * keep view holder positions and flags in step with adapter inserts, moves and range updates, over
 * both attached children and cached views, and then flag the list for another layout.
 */
package search.photo

import android.content.res.AssetManager
import androidx.recyclerview.widget.RecyclerView
import bitmaps.BitmapLoaderFactory
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import encoding.CallHistoryActionMode
import app.csc.GroupCallback
import modulus.ModulusField
import layout.ChildTracker
import app.calllog8.AnalyticsLogger
import loader.AssetLoader
import loader.CallLogPickerViewManager
import androidx.fragment.app.DialogFragment
import loader.GameLauncherPresenter
import loader.StateListener
import pool.ByteArrayPool
import recycler.AdapterUpdate
import recycler.RecyclerBuffer
import recycler.RecyclerLayoutParams
import android.util.Log
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import app.accessibility3.BaseViewHolder

/**
 * Library copies that were merged into SearchPhotoHandler under obfuscated names and that no part
 * of the dialer constructs: the Glide model-loader factory (build), stream encoder (encode) and
 * asset fetcher factory (buildFetcher), the SESL RecyclerView adapter-update internals
 * (dispatchUpdate, offsetPositionRecordsForInsert/ForMove, markRangeUpdated, findViewHolder) and
 * the int-only constructor that feeds them. Moved here unchanged; this file stays out of the build.
 */
class SearchPhotoHandlerLibraryCopy : AnalyticsLogger, StateListener, GroupCallback {

    /**
     * Fixed at construction; build and the int-only constructor branch on it.
     */
    @JvmField
    val type: Int

    /**
     * No check ties the target to the method called, so a target of the wrong kind fails with a
     * ClassCastException at that method's cast.
     */
    @JvmField
    var target: Any? = null

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * Type 6 gets a DialogFragment(500L), type 9 gets a nested handler of type 6, and every
     * other type gets ModulusField.PDF417 (a placeholder target).
     */
    constructor(type: Int) : this(type, when (type) {
        6 -> DialogFragment(500L)
        9 -> SearchPhotoHandler(6)
        else -> ModulusField.PDF417
    })

    /**
     * Type 5 gives an AssetLoader over the target AssetManager, with this object passed along;
     * every other type, including 6 and 9, needs a SearchPhotoHandler target. The factory argument
     * is not read.
     */
    override fun build(factory: GameLauncherPresenter): CallLogPickerViewManager {
        return when (type) {
            5 -> AssetLoader(0, target as AssetManager, this)
            else -> BitmapLoaderFactory(target as SearchPhotoHandler)
        }
    }

    override fun encode(
        data: Any?,
        file: File?,
        options: CallHistoryActionMode
    ): Boolean {
        // A null data or target makes these casts throw before any file is opened.
        val stream = data as InputStream
        val pool = target as ByteArrayPool
        // A 64 KiB buffer (65536 bytes) is taken from the pool. The finally block always returns
        // it, including when an exception other than IOException escapes.
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var fileOutputStream: FileOutputStream? = null
        var success = false
        try {
            fileOutputStream = FileOutputStream(file)
            // A read of -1 marks end of stream. Any other count, 0 included, is written as is, so
            // the file gets exactly the bytes read.
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                fileOutputStream.write(buffer, 0, read)
            }
            // The stream is closed inside try so that a failing close counts as a failure. A
            // second close in finally on a stream that is already closed has no effect.
            fileOutputStream.close()
            success = true
        } catch (e: IOException) {
            // Failures are logged only when the tag allows debug level (3), and encode then
            // returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (ignored: IOException) { }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * Each call makes a new fetcher for one asset path; nothing is opened until Glide asks it for
     * data.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<*> {
        return StreamAssetPathFetcher(manager, path)
    }

    /**
     * Only the type values 1, 2, 4 and 8 are forwarded. Any other value makes no call.
     */
    fun dispatchUpdate(update: AdapterUpdate) {
        val recyclerView = target as RecyclerView
        when (update.type) {
            1 -> recyclerView.y.l0(update.positionStart, update.itemCount)
            2 -> recyclerView.y.o0(update.positionStart, update.itemCount)
            4 -> recyclerView.y.q0(recyclerView, update.positionStart, update.itemCount)
            8 -> recyclerView.y.n0(update.positionStart, update.itemCount)
        }
    }

    /**
     * Every holder at or after positionStart moves down by itemCount. For example, inserting 3 at
     * position 5 sends a holder at 7 to 10 and leaves one at 4 alone. Ignored holders are skipped
     * for attached children but not for cached ones.
     */
    fun offsetPositionRecordsForInsert(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        for (index in 0 until childCount) {
            val holder = RecyclerView.c0(recyclerView.q.childAt(index))
            if (holder != null && !holder.isIgnored() && holder.position >= positionStart) {
                if (RecyclerView.f3) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert attached child $index holder $holder now at position ${holder.position + itemCount}"
                    )
                }
                holder.offsetPosition(itemCount, false)
                recyclerView.s0.f = true
            }
        }
        val cachedViews = recyclerView.d.cachedViews
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null && holder.position >= positionStart) {
                if (RecyclerView.f3) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert cached $index holder $holder now at position ${holder.position + itemCount}"
                    )
                }
                holder.offsetPosition(itemCount, true)
            }
        }
        // Positions change without a layout pass, so a layout is requested for the list to place
        // views at the new positions.
        recyclerView.requestLayout()
        recyclerView.v0 = true
    }

    /**
     * The range is half-open: positionStart 4 with itemCount 2 touches positions 4 and 5 only.
     */
    fun markRangeUpdated(positionStart: Int, itemCount: Int, payload: Any?) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        val positionEnd = itemCount + positionStart
        for (index in 0 until childCount) {
            val view: View = recyclerView.q.childAt(index)
            val holder = RecyclerView.c0(view)
            if (holder != null && !holder.isIgnored()) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    // A null payload adds flag 1024. After that, later payloads are no longer
                    // collected for that holder, because the else branch only runs while 1024 is
                    // unset.
                    if (payload == null) {
                        holder.addFlags(1024)
                    } else if (holder.flags and 1024 == 0) {
                        if (holder.payloads == null) {
                            // The unmodifiable list is a view over the same list, so payloads
                            // added later show through it.
                            holder.payloads = ArrayList()
                            holder.unmodifiablePayloads = Collections.unmodifiableList(holder.payloads)
                        }
                        holder.payloads!!.add(payload)
                    }
                    (view.layoutParams as RecyclerLayoutParams).insetsDirty = true
                }
            }
        }
        val recycler: RecyclerBuffer = recyclerView.d
        val cachedViews = recycler.cachedViews
        // The loop runs backwards because recycleCachedViewAt removes an entry from cachedViews,
        // and going downward keeps the indices still to visit valid.
        for (index in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(index)
                }
            }
        }
        recyclerView.w0 = true
    }

    /**
     * The holder at from jumps straight to to, and the holders between shift one step into the
     * gap. Moving 2 to 5 sends 2 to 5 and 3..5 to 2..4. Moving 5 to 2 sends 5 to 2 and 2..4 to
     * 3..5. When from equals to, that holder is offset by 0.
     */
    fun offsetPositionRecordsForMove(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        var cachedOffset = -1
        val offset: Int
        val end: Int
        val start: Int
        if (from < to) {
            start = from
            end = to
            offset = -1
        } else {
            start = to
            end = from
            offset = 1
        }
        for (index in 0 until childCount) {
            val holder = RecyclerView.c0(recyclerView.q.childAt(index))
            if (holder != null) {
                val position = holder.position
                // The range is inclusive at both ends, so the holder at from and the one at to
                // both fall in it.
                if (position in start..end) {
                    if (RecyclerView.f3) {
                        Log.d(
                            "SeslRecyclerView",
                            "offsetPositionRecordsForMove attached child $index holder $holder"
                        )
                    }
                    if (holder.position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(offset, false)
                    }
                    recyclerView.s0.f = true
                }
            }
        }
        val cachedViews = recyclerView.d.cachedViews
        val cachedEnd: Int
        val cachedStart: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                    if (RecyclerView.f3) {
                        Log.d("SeslRecyclerView", "offsetPositionRecordsForMove cached $index holder $holder")
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.v0 = true
    }

    /**
     * Returns the holder for position unless its itemView is one of the child tracker's hidden
     * views, in which case it returns null as if no holder were found.
     */
    fun findViewHolder(position: Int): BaseViewHolder? {
        val recyclerView = target as RecyclerView
        val holder = recyclerView.V(position, true)
        if (holder != null) {
            val childTracker: ChildTracker = recyclerView.q
            val itemView = holder.itemView
            // contains scans the hidden views list, so the cost grows with the number of hidden
            // views.
            if (!(childTracker.hiddenViews as java.util.ArrayList<*>).contains(itemView)) {
                return holder
            }
            if (RecyclerView.f3) {
                Log.d("SeslRecyclerView", "assuming view holder cannot be find because it is hidden")
            }
        }
        return null
    }

}
