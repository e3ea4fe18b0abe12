/*
 * Wraps one object and reads it in whatever role the called method needs: an image cache store for
 * cache(), a Context for createFetcher, a regex cache holder for getPattern and a RecyclerView for
 * layoutItem. Each method casts wrapped to its own type, so calling one on an instance built for
 * another role throws ClassCastException. The resource methods open and close raw-resource file
 * descriptors.
 */
package calllog.ui

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.cache.CacheHolder
import app.dialer.controller.EcBlockGroup
import app.dialer.ui3.MenuItemSelectListener
import app.image.ImageDecoder
import app.image.ImageFetcher
import app.image.ImageFetcherImpl
import app.image.ImageRequest
import app.image.ImageSource
import imagecache.ImageCacheStore
import app.widget.ResourceCache
import app.widget.ResourceProvider
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.model.data.LruCacheMap
import java.io.IOException
import java.util.regex.Pattern
import app.accessibility3.BaseViewHolder

/**
 * Moved aside from SearchBridge: the image source / decoder, the regex cache (kind 5)
 * and the leaving-item animation roles. Nothing running constructs them; only moved-aside code
 * (FenvoTiaBridgeLegacyKinds) builds kind 5.
 */
class SearchBridgeLegacyKinds(val wrapped: Any) : ResourceProvider,
    ImageSource, ImageDecoder
{

	// Kind 5 gives a CacheHolder whose cache is an LruCacheMap from regex text to compiled
	// Pattern; every other kind gives an ImageCacheStore.
	constructor(kind: Int) : this(
		when (kind)
		{
			5 -> CacheHolder(9).also { holder ->
				holder.cache = LruCacheMap<String, Pattern>(holder, 134)
			}

			else -> ImageCacheStore(12, false)
		}
	)

	override fun cache(): ResourceCache
	{
		return wrapped as ImageCacheStore
	}


	override fun createFetcher(request: ImageRequest): ImageFetcher
	{
		return ImageFetcherImpl(wrapped as Context, this)
	}


	override fun resourceType(): Class<*>
	{
		return AssetFileDescriptor::class.java
	}


	// Returns an open AssetFileDescriptor, the type resourceType() reports; releaseResource is
	// what closes it.
	override fun loadResource(resId: Int, theme: Resources.Theme, resources: Resources): Any?
	{
		return resources.openRawResourceFd(resId)
	}


	@Throws(IOException::class)
	override fun releaseResource(o: Any)
	{
		(o as AssetFileDescriptor).close()
	}


	fun getPattern(regex: String): Pattern
	{
		val holder = wrapped as CacheHolder
		// Reads and writes each take the holder's lock, but compilation runs outside it, so two
		// threads that miss the same regex may both compile it and the later put replaces the
		// earlier.
		val cached = synchronized(holder) {
			(holder.cache as LruCacheMap<String, Pattern>).get(regex)
		}
		if (cached == null)
		{
			val compiled = Pattern.compile(regex)
			val holder1 = wrapped as CacheHolder
			synchronized(holder1) {
				(holder1.cache as LruCacheMap<String, Pattern>).put(regex, compiled)
			}
			return compiled
		}
		return cached
	}


	// Animates a view holder that leaves the layout: a move when its position changed, a removal otherwise.
	fun layoutItem(holder: BaseViewHolder, preInfo: EcBlockGroup, postInfo: EcBlockGroup?)
	{
		var animating = false
		val recyclerView = wrapped as RecyclerView
		// The holder leaves the recycler's scrap, is tracked as an animating view and is kept from
		// being recycled, so the animator can work on it.
		recyclerView.mRecycler.unscrapView(holder)
		recyclerView.addAnimatingView(holder)
		holder.setIsRecyclable(false)
		val animator = recyclerView.itemAnimator as SimpleItemAnimator
		val oldLeft = preInfo.left
		val oldTop = preInfo.top
		val itemView = holder.itemView
		// With no postInfo the view's current position is taken as the target.
		val newLeft = if (postInfo == null) itemView.left else postInfo.left
		val newTop = if (postInfo == null) itemView.top else postInfo.top
		// Example: preInfo at (0,100) and postInfo at (0,200) gives a move 100 pixels down; an
		// unchanged position or a removed holder gives a removal.
		if (holder.isRemoved() || oldLeft == newLeft && oldTop == newTop)
		{
			animating = animator.animateRemove(holder)
		}
		else
		{
			// The view is placed at its target bounds first, keeping its width and height.
			itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
			animating = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
		}
		// The animation runner is posted only when the animator reports that it queued work.
		if (animating)
		{
			recyclerView.postAnimationRunner()
		}
	}

}
