/*
 * Loads, sizes, blurs and binds contact photos for a grid of favourite cards, and tracks an
 * optional pending slot that changes the item count and positions. Photo bitmaps come from per-id
 * Deferred requests started on an IO coroutine scope, or from a small prefetch map, and are then
 * applied to a card's holder on the main dispatcher. A holder's background view gets the bitmap,
 * then a render-effect blur that needs the view's real size, so blurring waits for layout when the
 * size is still zero. Item count, load state and the pending-row target position all read the
 * presenter's favourite card count plus one header.
 */
package app.contactphoto

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import androidx.picker.widget.b0_2
import androidx.recyclerview.widget.GridLayoutManager
import blur.BlurEffectBuilder
import app.photo.CardDrawable
import com.bumptech.glide.Glide
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.ContactInfo
import app.calls.ui.ContactListAdapter
import app.contacts.ui.ContactListDelegate
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.ui2.DisplayUtils.dpToPx
import gradient.GradientBlurInfo
import java.io.InputStream
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.factory.ChangeObserver
import app.avatar.IconTable
import app.calllog.TaskDispatcher
import app.Logger2
import androidx.core.view.doOnLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class FavoriteCardAdapter {
    var contactsPresenterHolder: ContactListDelegate? = null
    var contactObserver: ChangeObserver? = null
    var headerCounter: ContactListAdapter? = null
    var job: Job? = null
    lateinit var presenter: ContactListListener
    var recyclerView: ContactRecyclerView? = null
    /**
     * Grid columns used by computePendingPosition to find the end of a row; it is not read from
     * the layout manager.
     */
    var spanCount = 3
    val headerCount = 1
    val layoutListener = b0_2(2, this)
    val runnable = ViewDataObserver(0, this)
    /**
     * Sized at one eighth of the maximum heap in kilobytes, with a floor of 1 so a tiny heap still
     * gives a usable capacity.
     */
    @JvmField
    val bitmapCache =
        SizeAwareCache((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt().let { if (it < 1) 1 else it }, 0)
    /**
     * Keyed by raw contact id from getDeferred and by negated contact id from getNegativeDeferred,
     * under its own lock, so concurrent callers for one key share a single request.
     */
    val loadingRequests = HashMap<Long, Deferred<Bitmap?>>()
    @JvmField
    val prefetchedBitmaps = HashMap<Long, Bitmap>()
    /**
     * SupervisorJob keeps one failed load from cancelling the other loads in this scope.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * -1 means no pending slot. Any other value adds one item to getItemCount and makes
     * getLoadState return 2.
     */
    var pendingPosition: Int = -1
    var pendingId: Long = -1

    companion object {
        private const val MAX_SIZE = 720
        private const val TAG = "FavoriteCardAdapter"

        /**
         * Scales the title text against a 106dp reference card width. For example, a card measured
         * at 212dp gives a weight of 2, doubling the dimen size. The result never drops below
         * 10dp, and system font scale counts only up to 1.15. Unit 0 is pixels. Nothing changes
         * until the item view has been measured.
         */
        fun adjustTextSize(holder: HeaderItemHolder) {
            val itemView = holder.itemView
            val titleView = holder.titleView
            val sizeUnit = 0
            if (itemView.measuredWidth > 0) {
                val scaleWeight = itemView.measuredWidth.toFloat() / dpToPx(106)
                Logger2.log(TAG, "holder.itemView.measuredWidth ${itemView.measuredWidth} scaleWeight $scaleWeight")
                val ctx = titleView.context
                val textSize = scaleWeight * ctx.resources.getDimensionPixelSize(R.dimen.favorite_card_item_photo_text_size).toFloat()
                val clampedSize = if (textSize < dpToPx(10)) {
                    dpToPx(10).toFloat()
                } else {
                    textSize
                }
                val fontScale = min(ctx.resources.configuration.fontScale, 1.15f)
                titleView.setTextSize(sizeUnit, (clampedSize * fontScale))
            }
        }

        @JvmStatic
        fun applyDefaultBlur(holder: HeaderItemHolder) {
            val currentTimeMillis = System.currentTimeMillis()
            val builder = BlurEffectBuilder()
            val result = runCatching { builder.presetMethod?.invoke(builder.effectInstance, 121) }
            val error = result.exceptionOrNull()
            if (error != null) {
                error.printStackTrace()
            }
            val cardBackground = holder.backgroundView
            val renderEffect = builder.createRenderEffect(cardBackground.width, cardBackground.height)
            Logger2.log(
                TAG,
                "setDefaultBackgroundGradientBlur took ${System.currentTimeMillis() - currentTimeMillis}ms, cardBackground.width ${cardBackground.width} cardBackground.height ${cardBackground.height}"
            )
            holder.renderEffect = renderEffect
            if (renderEffect != null) {
                cardBackground.setRenderEffect(renderEffect)
                cardBackground.invalidate()
            }
        }

        @JvmStatic
        fun applyGradientBlur(holder: HeaderItemHolder) {
            val currentTimeMillis = System.currentTimeMillis()
            val blurInfo = GradientBlurInfo(1).apply {
                startRatio = 0.5f
                endRatio = 0.15f
            }
            val apply = BlurEffectBuilder().apply {
                setCardCornerRadius(150f)
                enableBlackGlow()
                enableWhiteGlow()
                enableGlowBlur()
                enableGradient()
                enableExposure()
                enableContrast()
                setGradientBlurInfo(blurInfo)
            }
            val width = holder.backgroundView.width
            val renderEffect = holder.backgroundView
            val createRenderEffect = apply.createRenderEffect(width, renderEffect.height)
            val str = "setGradientBlur took ${System.currentTimeMillis() - currentTimeMillis}ms, cardBackground.width ${renderEffect.width} cardBackground.height ${renderEffect.height}"
            Logger2.log(TAG, str)
            if (createRenderEffect != null) {
                renderEffect.setRenderEffect(createRenderEffect)
                renderEffect.invalidate()
            }
        }

        /**
         * Keeps the aspect ratio and caps the longer side at MAX_SIZE. For example, 1440x900 gives
         * scale max(2, 1.25) = 2, so the result is 720x450. Smaller bitmaps are returned as the
         * same instance.
         */
        fun scaleDownBitmap(bitmap: Bitmap): Bitmap {
            return if ((bitmap.width > MAX_SIZE || bitmap.height > MAX_SIZE) && bitmap.width > 0 && bitmap.height > 0) {
                val scale =
                    max(bitmap.width.toFloat() / MAX_SIZE, bitmap.height.toFloat() / MAX_SIZE)
                Bitmap.createScaledBitmap(
                    bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), true
                )
            } else {
                bitmap
            }
        }
    }

    /**
     * Reads only the header (inJustDecodeBounds), so no pixel memory is allocated. A null stream
     * or a read error leaves the options' bounds untouched.
     */
    fun decodeImageSize(streamProvider: () -> InputStream?): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            streamProvider()?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (th: Throwable) {
            // bounds keep their defaults when the stream cannot be read
        }
        return Pair(options.outWidth, options.outHeight)
    }

    /**
     * A sample size below 1 is raised to 1. A null stream or any decode error yields null.
     */
    fun decodeSampledBitmap(streamProvider: () -> InputStream?, sampleSize: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize.coerceAtLeast(1)
        }
        return try {
            val stream = streamProvider()
            stream?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * Doubles the sample size while both halves, divided by the current size, stay at least 360.
     * For example, 1440x1080 gives halves 720x540: size 1 passes, size 2 gives 360 and 270, so the
     * result is 2. If either side is already small, as in 360x2000, the result is 1.
     */
    fun calculateInSampleSize(width: Int, height: Int): Int {
        var sampleSize = 1
        if (width <= 360 && height <= 360) {
            return 1
        }
        val halfWidth = width / 2
        val halfHeight = height / 2
        while (halfWidth / sampleSize >= 360 && halfHeight / sampleSize >= 360) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Deferring while the list is computing layout keeps the action out of a layout pass that is
     * still in progress.
     */
    fun runAfterLayout(action: () -> Unit) {
        val list = recyclerView
        // When isComputingLayout is true the action is posted and runs later, otherwise it runs at once.
        // Callers must not rely on either timing.
        if (list != null && list.isComputingLayout) {
            list.post(TaskDispatcher(11, this, action))
        } else {
            action.invoke()
        }
    }

    /**
     * getOrPut under the lock starts the load only once per raw contact id. Later callers receive
     * the same Deferred, finished or not.
     */
    fun getDeferred(contactId: Long): Deferred<Bitmap?> {
        synchronized(loadingRequests) {
            return loadingRequests.getOrPut(contactId) {
                coroutineScope.async { removeBitmap(this@FavoriteCardAdapter, contactId, contactId) }
            }
        }
    }

    fun getNegativeDeferred(id: Long): Deferred<Bitmap?> {
        // negated ids keep these requests apart from the ones made by getDeferred
        val negativeId = -id
        synchronized(loadingRequests) {
            return loadingRequests.getOrPut(negativeId) {
                coroutineScope.async { removeBitmap(this@FavoriteCardAdapter, id, negativeId) }
            }
        }
    }

    /**
     * Ids of zero or below skip the raw-contact request. A missing bitmap also falls back to
     * loadBitmapSuspend, so a card always goes through one of the two main-thread binders.
     */
    suspend fun loadPhotoSuspend(holder: HeaderItemHolder, info: ContactInfo) {
        if (info.rawContactId <= 0) {
            loadBitmapSuspend(holder, info)
            return
        }
        val bitmap = getDeferred(info.rawContactId).await()
        if (bitmap != null) {
            withContext(
                Dispatchers.Main,
                ApplyBitmapCoroutine(holder, info, this, bitmap, null) as suspend CoroutineScope.() -> Unit
            )
        } else {
            loadBitmapSuspend(holder, info)
        }
    }

    /**
     * With no phoneticName no bitmap is looked up at all. Otherwise a prefetched bitmap is taken
     * once, and only then is the negated-id request awaited. The card update then runs on the main
     * dispatcher, even with a null bitmap.
     */
    suspend fun loadBitmapSuspend(holder: HeaderItemHolder, info: ContactInfo) {
        val bm =
            if (info.phoneticName == null) null else synchronized(prefetchedBitmaps) { prefetchedBitmaps.remove(
                info.contactId
            ) } ?: getNegativeDeferred(info.contactId).await()
        withContext(
            Dispatchers.Main,
            UpdateCardCoroutine(holder, info, this, holder, bm, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The render effect is cleared before the new blur is applied, so a stale effect never stays
     * on the new image. The blur waits for layout when the view has no size yet.
     */
    fun showBitmap(holder: HeaderItemHolder, bitmap: Bitmap) {
        holder.photoView.visibility = android.view.View.INVISIBLE
        val scaled = scaleDownBitmap(bitmap)
        holder.backgroundView.apply {
            setImageBitmap(scaled)
            setRenderEffect(null)
            if (width != 0 && height != 0) {
                applyGradientBlur(holder)
            } else {
                doOnLayout { DeferredViewRunnable(this, this@FavoriteCardAdapter, holder, 1).run() }
            }
        }
    }

    /**
     * Moves the holder's indicator so its centre lines up with the visible header card whose key
     * matches. If no matching card is on screen, it uses the centre of the holder's span column,
     * mirrored for right-to-left layout. The offset uses the unmirrored span index: with 3 spans
     * and 10dp equal to 30px, span 0 gives 0 - 20 = -20, span 1 gives 0, span 2 gives +20. A card
     * 300px wide in span 0 therefore targets 50 - 10 = 40.
     */
    fun updateTranslationX(holder: ContactItemHolder) {
        val list = recyclerView ?: return
        val layoutManager = list.layoutManager as? GridLayoutManager
        if (layoutManager != null) {
            val i = holder.position
            val quoteView = holder.indicatorView
            val anchorView = holder.itemView
            if (i >= 0 && anchorView.width != 0) {
                var center: Float? = null
                for (index in 0 until list.childCount) {
                    val childAt = list.getChildAt(index)
                    val viewHolder = list.getChildViewHolder(childAt)
                    val cardHolder = if (viewHolder is HeaderItemHolder) viewHolder else null
                    if (cardHolder != null) {
                        val cardView = cardHolder.cardView
                        if (cardHolder.key == holder.key) {
                            // Card centre expressed in the anchor item's own horizontal
                            // coordinates.
                            center = childAt.left + cardView.left + (cardView.width / 2f) - anchorView.left
                            break
                        }
                    }
                }
                val layoutDirection = list.layoutDirection == 1
                val spanIndex = holder.position % layoutManager.spanCount
                val spanIndex2 = if (layoutDirection) {
                    (layoutManager.spanCount - 1) - spanIndex
                } else {
                    spanIndex
                }
                val dpToDimenPx = dpToPx(10).toFloat()
                val translation_r = (spanIndex * dpToDimenPx / layoutManager.spanCount).roundToInt()
                val translation_l = (((layoutManager.spanCount - 1) - spanIndex) * dpToDimenPx / layoutManager.spanCount).roundToInt()
                val offset = (translation_r) - (translation_l)
                val target = center
                    ?: ((((spanIndex2 + 0.5f) * anchorView.width) / layoutManager.spanCount) + (offset / 2.0f))
                quoteView.translationX = target - (quoteView.width / 2.0f) - quoteView.left
            }
        }
    }

    /**
     * Gives the adapter position just after the row holding the pending item, capped at the card
     * count. For example, with 3 spans, pending position 4 and 5 cards, the row end is 6 and is
     * capped to 5. Adding one header gives 6, plus the header adapter's header views.
     */
    fun computePendingPosition(): Int {
        if (this.pendingPosition == -1) {
            return -1
        }
        val spans = this.spanCount
        val rowEnd = ((this.pendingPosition / spans) + 1) * spans
        val minCount = (presenter as ContactListPresenter).favoriteCardCount
        val position = (if (rowEnd > minCount) minCount else rowEnd) + headerCount
        return this.headerCounter!!.getHeaderViewCount() + position
    }

    /**
     * 0 means no items, 2 means a pending slot exists, 1 means loaded without one.
     */
    fun getLoadState(): Int {
        return if (getItemCount() == 0) 0 else if (pendingPosition != -1) 2 else 1
    }

    fun getSpanIndex(position: Int): Int {
        val layoutManager = recyclerView?.layoutManager
        val gridLayoutManager = if (layoutManager is GridLayoutManager) layoutManager else null
        if (gridLayoutManager == null) {
            return -1
        }
        return gridLayoutManager.spanSizeLookup.getSpanIndex(position, gridLayoutManager.spanCount)
    }

    /**
     * Pending state is reset before the action is queued, so getItemCount has already dropped the
     * extra slot when the action runs. The from-position includes the header offset.
     */
    fun clearPendingScroll() {
        if (pendingPosition != -1) {
            val toPosition = computePendingPosition()
            val fromPosition = this.pendingPosition + headerCount
            this.pendingPosition = -1
            this.pendingId = -1
            runAfterLayout { ViewUpdateAction(this, fromPosition, toPosition, 0).invoke() }
        }
    }

    /**
     * The size and duplicate checks run under the lock, but the launch happens after it is
     * released.
     */
    fun prefetch(contactId: Long) {
        synchronized(prefetchedBitmaps) {
            if (prefetchedBitmaps.size >= 12 || prefetchedBitmaps.containsKey(contactId)) {
                return
            }
        }
        coroutineScope.launch { prefetchPhoto(this@FavoriteCardAdapter, contactId) }
    }

    /**
     * On lists narrower than 221dp the photo is hidden and nothing else is bound. Glide is not
     * called for an Activity that is finishing or destroyed, but the image and text are cleared
     * either way so recycled views show no old content.
     */
    fun bindContactPhoto(bitmap: Bitmap?, info: ContactInfo, holder: HeaderItemHolder) {
        val list = recyclerView
        if (list != null) {
            if (list.width < dpToPx(221)) {
                holder.photoView.visibility = View.INVISIBLE
                return
            }
            holder.photoView.apply {
                visibility = View.VISIBLE
                photoDrawer?.let {
                    val imageView = it.imageView
                    val ownerContext = it.context
                    val load = !(ownerContext is Activity && (ownerContext.isFinishing || ownerContext.isDestroyed))
                    if (load) {
                        Glide.with(imageView).clear(imageView)
                    }
                    imageView.apply {
                        setImageDrawable(null)
                        background = null
                    }
                    it.textView.apply {
                        text = ""
                    }
                }
                if (bitmap != null) {
                    Logger2.log(TAG, "loadingHdImage ${bitmap.width} x ${bitmap.height} ${info.contactId}")
                    val drawer = photoDrawer!!
                    // Only contacts with a phoneticName show the bitmap itself. Others get a
                    // stroked circle and their display name, while the card drawable background is
                    // still set.
                    if (info.phoneticName != null) {
                        drawer.setBitmap(bitmap)
                    } else {
                        drawer.imageView.setBackgroundResource(R.drawable.photo_circle_stroke)
                        drawer.bindDisplayName(info)
                    }
                    this.background = CardDrawable(context)
                } else {
                    setContactPhotoWithoutDefaultBackground(info)
                    this.background = null
                }
            }
        }
    }

    /**
     * With no bitmap, the blur is removed and a fallback icon is chosen by contactId % 35. For
     * example, id 72 uses index 2, and a negative id uses index 0. With a bitmap, the blur is
     * deferred until the view has a non-zero size.
     */
    fun bindBitmap(bitmap: Bitmap?, info: ContactInfo, viewHolder: HeaderItemHolder) {
        val i: Int
        if (bitmap != null) {
            val backgroundView = viewHolder.backgroundView
            backgroundView.setImageBitmap(bitmap)
            if (backgroundView.width == 0 || backgroundView.height == 0) {
                backgroundView.doOnLayout { DeferredViewRunnable(backgroundView, this, viewHolder, 0).run() }
            } else {
                applyDefaultBlur(viewHolder)
            }
        } else {
            viewHolder.backgroundView.let { backgroundView ->
                viewHolder.renderEffect = null
                backgroundView.setRenderEffect(null)
                val contactId = info.contactId
                i = if (contactId < 0) 0 else (contactId % 35).toInt()
                backgroundView.setImageResource(IconTable.firstIcons[i])
            }
        }
    }

    /**
     * Moves the presenter's cursor to the given position and returns its current item. The result
     * is null when there is no cursor holder or cursor.
     */
    fun getContactAt(position: Int): ContactInfo? {
        val cursorHolder = (presenter as ContactListPresenter).cursorHolder
        if (cursorHolder != null) {
            (cursorHolder.target as CallLogCursor?)?.moveToPosition(position)
            (cursorHolder.target as CallLogCursor?)?.let { return it.getCurrentItem() as ContactInfo? }
        }
        return null
    }

    /**
     * Zero cards means zero items, so the header is not shown either. Otherwise the count is the
     * cards plus one header plus one pending slot if present. For example, 5 cards with a pending
     * slot gives 7.
     */
    fun getItemCount(): Int {
        if ((presenter as ContactListPresenter).favoriteCardCount == 0) {
            return 0
        }
        return ((presenter as ContactListPresenter).favoriteCardCount) + headerCount + (if (pendingPosition != -1) 1 else 0)
    }

    /**
     * Registers at most once, and only after the presenter is set and in favourite card mode.
     * Descendant notifications are on, so changes under any data row reach the observer on the
     * main looper.
     */
    fun registerContactObserver() {
        if (contactObserver == null) {
            if (::presenter.isInitialized && (presenter as ContactListPresenter).favoriteCardMode) {
                val handler = Handler(Looper.getMainLooper())
                val observer = ChangeObserver(this, handler, 1)
                Logger2.getContext().contentResolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, true, observer)
                contactObserver = observer
            }
        }
    }
}
