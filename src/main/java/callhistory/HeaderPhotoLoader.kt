package callhistory

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.Logger2
import app.viewitem.CommunicationViewItemData.PhotoInfo
import app.calllog.viewitem.GroupPhoto
import app.calllog.viewitem.PhotoInfo as CardPhotoInfo
import com.samsung.android.dialer.R

/**
 * Puts the call history header's photo into its views (CallCardHolder.imageLoader): the photo
 * bytes, else the drawable, else the photo uri, else a tile with the name's initial on the photo
 * background. A group call's members go one each into the image views of the group photo view.
 */
class HeaderPhotoLoader(val context: Context) {

    /**
     * clickable: the photo view reacts to clicks; fadeIn: the photo fades in once set.
     */
    fun loadPhoto(view: ImageView, info: PhotoInfo, clickable: Boolean, fadeIn: Boolean) {
        val bitmap = info.photo?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val photoUri = info.photoUri
        val drawable = info.photoDrawable
        when {
            bitmap != null -> view.setImageBitmap(bitmap)
            drawable != null -> view.setImageDrawable(drawable)
            !photoUri.isNullOrEmpty() -> view.setImageURI(Uri.parse(photoUri))
            else -> view.setImageBitmap(initialTile(view, info.nameInitial))
        }
        view.isClickable = clickable
        if (fadeIn) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
        }
    }

    /**
     * One member shows in photoView; more members go, in order, into the image views of
     * groupView (the first member into the first image view). Members beyond the image views
     * there are not shown.
     */
    fun loadGroupPhoto(photoView: ImageView?, groupView: View?, info: PhotoInfo, clickable: Boolean) {
        val members = info.members
        if (members.size == 1) {
            if (photoView != null) {
                loadPhoto(photoView, members[0], clickable, false)
            }
            return
        }
        val imageViews = ArrayList<ImageView>()
        collectImageViews(groupView, imageViews)
        Logger2.debug(TAG, "loadGroupPhoto members : ${members.size}, views : ${imageViews.size}")
        for (index in 0 until minOf(members.size, imageViews.size)) {
            loadPhoto(imageViews[index], members[index], clickable, false)
        }
    }

    /**
     * The call history card's photo (CommunicationViewItem.photoInfo): the photo bytes, else the
     * spam icon on its background, else the photo uri, else a tile with the name's initial. The
     * info's colour filter, when set, tints the result.
     */
    fun loadPhoto(view: ImageView, info: CardPhotoInfo, clickable: Boolean) {
        val bitmap = info.photo?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val spamIcon = info.spamIcon
        view.setBackground(null)
        when {
            bitmap != null -> view.setImageBitmap(bitmap)
            spamIcon != null -> {
                view.setImageResource(spamIcon)
                if (info.spamBackground != 0) {
                    view.setBackgroundResource(info.spamBackground)
                }
            }
            info.photoUri != Uri.EMPTY -> view.setImageURI(info.photoUri)
            else -> view.setImageBitmap(initialTile(view, info.nameInitial))
        }
        view.colorFilter = info.colorFilter
        view.isClickable = clickable
    }

    /**
     * A group call's photos: one member shows in photoView; more members go, in order, into the
     * image views of groupView. Without group photos the card's own photo goes to photoView.
     */
    fun setGroupPhoto(photoView: ImageView?, groupView: View?, info: CardPhotoInfo, clickable: Boolean) {
        val members = info.groupPhotoList
        if (members.size <= 1 || groupView == null) {
            if (photoView != null) {
                val member = members.firstOrNull()
                if (member == null) {
                    loadPhoto(photoView, info, clickable)
                } else {
                    loadGroupMember(photoView, member)
                    photoView.isClickable = clickable
                }
            }
            return
        }
        val imageViews = ArrayList<ImageView>()
        collectImageViews(groupView, imageViews)
        Logger2.debug(TAG, "setGroupPhoto members : ${members.size}, views : ${imageViews.size}")
        for (index in 0 until minOf(members.size, imageViews.size)) {
            loadGroupMember(imageViews[index], members[index])
        }
    }

    private fun loadGroupMember(view: ImageView, member: GroupPhoto) {
        val photoUri = member.photoUri
        if (!photoUri.isNullOrEmpty()) {
            view.setImageURI(Uri.parse(photoUri))
        } else {
            view.setImageBitmap(initialTile(view, member.nameInitial))
        }
    }

    private fun collectImageViews(view: View?, into: MutableList<ImageView>) {
        when (view) {
            is ImageView -> into.add(view)
            is ViewGroup -> for (i in 0 until view.childCount) {
                collectImageViews(view.getChildAt(i), into)
            }
        }
    }

    /** A square tile of the view's size (or the default size) with the initial centred on it. */
    private fun initialTile(view: ImageView, initial: String?): Bitmap {
        val size = if (view.width > 0) view.width else context.resources.displayMetrics.densityDpi / 2
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(context.getColor(R.color.photo_field_background))
        if (!initial.isNullOrEmpty()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.DKGRAY
            paint.textSize = size / 2f
            paint.textAlign = Paint.Align.CENTER
            val baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(initial.substring(0, 1).uppercase(), size / 2f, baseline, paint)
        }
        return bitmap
    }

    companion object {
        private const val TAG = "HeaderPhotoLoader"
        private const val FADE_DURATION_MS = 150L
    }
}
