/*
 * Binds a linked photo card. It rounds the card's corners, loads the photo from the data's media
 * URI into the image view with Glide, shows the photo's date, and wires or clears click handling
 * on the card and its gallery row. The four views come lazily from LinkedPhotoViewProvider with
 * indices 0 to 3, each cast on read.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import app.dialer.support.DelegatingAdapter
import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import contactdetail.LinkedPhotoClickListener
import contactdetail.LinkedPhotoViewProvider
import com.bumptech.glide.Glide
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.LinkedPhotoData
import java.util.Calendar
import java.util.Date
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.AndroidResourceSignature
import app.Logger2
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class LinkedPhotoCardView(private val context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private val linkedPhotoCardLazy =
        lazy(LinkedPhotoViewProvider(this, 0))
    private val linkedPhotoCard
        get() = linkedPhotoCardLazy.value as LinearLayout

    private val photosFromGalleryLazy =
        lazy(LinkedPhotoViewProvider(this, 1))
    private val photosFromGalleryLayout
        get() = photosFromGalleryLazy.value as LinearLayout

    private val linkedPhotoImageLazy =
        lazy(LinkedPhotoViewProvider(this, 2))
    private val linkedPhotoImageView
        get() = linkedPhotoImageLazy.value as ImageView

    private val localTimeTextLazy =
        lazy(LinkedPhotoViewProvider(this, 3))
    private val localTimeTextView
        get() = localTimeTextLazy.value as TextView

    companion object {
        const val VISIBLE = 0
    }

    /**
     * Public and set at the start of bindData, before the listeners that receive this view are
     * built; reading it before the first bindData throws UninitializedPropertyAccessException.
     */
    lateinit var linkedPhotoData: LinkedPhotoData

    fun bindData(linkedPhotoData: LinkedPhotoData, disablePhotoFromGallery: Boolean,
                 appPackageName: String, delegatingAdapter: DelegatingAdapter) {
        Logger2.debug("LinkedPhotoCardView", "bindData")
        this.linkedPhotoData = linkedPhotoData

        //setup card
        linkedPhotoCard.semSetRoundedCorners(15)
        // Uses the same 15 as the rounding call above, filling the corners with the action bar tab
        // color.
        linkedPhotoCard.semSetRoundedCornerColor(15,
            context.getColor(R.color.action_bar_tab_color))

        //setup linkedPhotoImageView
        Glide.with(context).let { glide ->
            this.linkedPhotoData.mediaUri.let { uri ->
                val requestBuilder = glide.`as`(Drawable::class.java)
                requestBuilder
                        .load(uri)
                        .let {
                            // Only android.resource URIs get the current theme and an
                            // AndroidResourceSignature, so Glide keys their cache entries to this
                            // context's resources; other URIs load unchanged.
                            if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
                                val drawableTypeRequest = it.theme(context.theme).signature(AndroidResourceSignature.obtain(context))
                                drawableTypeRequest
                            } else it
                        }.apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        // The inlined transform(CENTER_OUTSIDE-style strategy, CenterCrop) step: centerCrop().
                        .centerCrop())
                        .into(linkedPhotoImageView)
            }
        }

        //setup localTimeTextView
        Calendar.getInstance().apply {
            // localtime is read as epoch milliseconds; the flags show date and year only, with no
            // time of day, formatted through the app context from Logger2.
            time = Date(linkedPhotoData.localtime)
            localTimeTextView.text = DateUtils.formatDateTime(Logger2.getAppContext(), timeInMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
        }

        if (!disablePhotoFromGallery) {
            // Both listeners get the same adapter, this card and package name, differing only in
            // the final index argument.
            photosFromGalleryLayout.setOnClickListener(LinkedPhotoClickListener(delegatingAdapter, this, appPackageName, 0))
            linkedPhotoCard.setOnClickListener(LinkedPhotoClickListener(delegatingAdapter, this, appPackageName, 1))
        } else {
            photosFromGalleryLayout.setOnClickListener(null)
            linkedPhotoCard.setOnClickListener(null)

            // Clearing the listener with null does not reset clickable, so it is turned off
            // explicitly to stop the views reacting to taps.
            photosFromGalleryLayout.isClickable = false
            linkedPhotoCard.isClickable = false
        }
    }
}
