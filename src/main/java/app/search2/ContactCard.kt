package app.search2

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import dialpad.DialpadSearchViewItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The shared photo binder of the dialpad search's card rows (place and business results, types
 * 4208/4224 and 4144 with its own photo); SharedCacheHolder keeps the one instance (kind 15).
 * bind loads the row's image off the main thread; SearchImageCallback hands the result (kind 0)
 * or the failure (kind 1) back to applyPhoto. Pending loads live in [disposables], which the
 * adapter clears when it cancels its loads.
 */
class ContactCard(@JvmField val kind: Int) {

    @JvmField
    var disposables: CompositeDisposable = CompositeDisposable()

    fun bind(imageView: ImageView?, item: DialpadSearchViewItem) {
        if (imageView == null) {
            return
        }
        // The tag marks which row the view shows now, so a late result for a recycled view is dropped.
        imageView.tag = item
        val uri: Uri? = item.iconUri ?: item.smartUri?.let { Uri.parse(it) }
        if (uri == null) {
            applyPhoto(false, imageView, null, item)
            return
        }
        val context = imageView.context.applicationContext
        disposables.add(
            Single.fromCallable { Glide.with(context).load(uri).submit().get() as Drawable }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SearchImageCallback(this, true, imageView, item, 0),
                    SearchImageCallback(this, true, imageView, item, 1)
                )
        )
    }

    /**
     * Shows the loaded drawable; with none (no image or a failed load) the row's own icon resource
     * is shown, or the view is cleared when it has none. A view rebound to another row is left.
     */
    fun applyPhoto(enabled: Boolean, imageView: ImageView, drawable: Drawable?, item: DialpadSearchViewItem) {
        if (imageView.tag !== item) {
            return
        }
        if (enabled && drawable != null) {
            imageView.setImageDrawable(drawable)
        } else if (item.iconRes != 0) {
            imageView.setImageResource(item.iconRes)
        } else {
            imageView.setImageDrawable(null)
        }
    }
}
