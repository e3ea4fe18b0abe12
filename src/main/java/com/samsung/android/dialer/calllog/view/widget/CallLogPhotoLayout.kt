/*
 * Binds a call-log row's avatar. For one call-log item it sets the accessibility text, click
 * listener and view tag, hides any multi-photo layouts left from an earlier bind, and clears an
 * animated Glide resource. It then picks one photo source by a fixed priority: emergency items and
 * reputation levels get a fixed icon through loadPhoto, and grouped items with more than one entry
 * inflate a two-, three- or four-slot layout and load each slot. Voicemail and all other items
 * fall back through a photo url, a custom uri, the CSC icon uri, the stored photo uri and finally
 * the contact photo. Every load goes to the loader reached through PhotoManager, and the private
 * PhotoRequest helpers pass it only a photo id or uri.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout

import androidx.core.app.m_2

import android.graphics.drawable.Animatable
import app.dialer.background.EmptyBackgroundProvider
import app.calllog4.BaseCallLog
import app.search.DispatchingLambda
import app.ui.foreground.ResourceForegroundDrawable
import app.startup.ComponentCallbacksRegistrar
import app.dialpad.dsds.ShortcutIntentBuilder
import app.calllog.ButtonFrameMargin
import app.calllog.AppFunctionHandler
import logging.LogHelper
import app.ui2.ContactPhotoUtils
import android.content.res.Resources
import registry.ObserverRegistry
import photorequest.PhotoRequest
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog4.CallLogViewItem

import com.bumptech.glide.Glide

import com.samsung.android.dialer.R

/**
 * Views are created lazily: the single photo view on first access, and each multi-photo view on
 * the first grouped bind that needs it. A recycled row can therefore still hold views from a
 * previous item, which bind resets each time.
 */
class CallLogPhotoLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Resolved on first read of photoView, whose getter casts the value to ImageView, so the
     * initializer must yield an ImageView.
     */
    @JvmField
    val photoViewLazy = lazy(DispatchingLambda(1, this))
    /**
     * Null until a grouped bind with exactly two entries inflates its stub. After that it is
     * reused by toggling visibility, because a ViewStub can be inflated only once.
     */
    @JvmField
    var twoPhotoView: View? = null
    @JvmField
    var threePhotoView: View? = null
    @JvmField
    var fourPhotoView: View? = null

    /**
     * Without a contact id the photo is still requested by photo id, so the loader's default image
     * is shown and the layout stays visible.
     */
    fun loadContactPhoto(displayName: String?, photoId: Long, contactId: Long, nameInitial: String?) {
        if (contactId != 0L) {
            val imageRequest = ImageRequestFactory.create(resources, contactId, displayName, nameInitial, false)
            imageRequest.scaleType = ScaleType.CENTER_CROP
            PhotoManager.loader.loadPhoto(photoView, PhotoRequest(photoId, imageRequest))
        } else {
            PhotoManager.loader.loadPhoto(photoView, PhotoRequest(photoId, ImageRequestFactory.create(resources, contactId, displayName, nameInitial, false)))
        }
    }

    private val photoView: ImageView
        get() = photoViewLazy.value as ImageView

    /**
     * Runs on every bind of the row. It first resets the visibility state it touches, then exactly
     * one of four branches (emergency, grouped, voicemail, other) sets the image.
     */
    fun bind(item: CallLogViewItem, expandClickListener: View.OnClickListener) {
        val primaryDesc: String
        val callLogGroup = item.callLogGroup
        val photoId = item.photoId
        val actionData = item.listActionData
        val contactId = actionData.actionData.contactId
        val displayName = item.mainText ?: ""
        val nameInitial = actionData.secPrimaryNameInitial
        Logger2.info("CallLogPhotoLayout", "photoId: " + photoId + ", contactId: " + contactId + ", displayName: " + displayName + ", nameInitial: " + nameInitial)
        val detail = displayName + ", " + context.resources.getString(R.string.call_log_profile_image)
        // Example: a saved contact (contactId 42) gets the contact-detail hint and tag 63. A
        // number with contactId 0 gets the call-history hint and tag 60.
        if (contactId != 0L) {
            primaryDesc = detail + ", " + context.resources.getString(R.string.go_to_contact_detail)
            tag = 63
        } else {
            primaryDesc = detail + ", " + context.resources.getString(R.string.go_to_call_history)
            tag = 60
        }
        contentDescription = primaryDesc
        setOnClickListener(expandClickListener)
        // A recycled row may still show a multi-photo layout from a grouped entry, and only the
        // grouped branch below makes one visible again.
        twoPhotoView?.visibility = View.GONE
        threePhotoView?.visibility = View.GONE
        fourPhotoView?.visibility = View.GONE
        // Release a Glide resource still attached to the photo view
        val clearTarget = photoView
        // Only an Animatable drawable is cleared through Glide. A NullPointerException from the
        // clear is logged, and the bind carries on.
        if (clearTarget.drawable is Animatable) {
            try {
                Glide.with(clearTarget.context).clear(clearTarget)
            } catch (e: NullPointerException) {
                Logger2.error("PhotoManager", "clearGlideResource : " + e.toString())
            }
        }
        // Both the layout and the single photo view start out visible. The grouped branch hides
        // the photo view again.
        visibility = View.VISIBLE
        photoView.visibility = View.VISIBLE
        // Emergency is checked first, so an emergency item shows its icon even when it belongs to
        // a group.
        if (item.isEmergency) {
            val scaleType = ScaleType.FIT_XY
            val imageRequest = AppFunctionHandler(7)
            var emptyBackgroundProvider = EmptyBackgroundProvider()
            emptyBackgroundProvider.resourceId = Logger2.getAppContext().resources.getColor(R.color.smart_call_icon_bg_color, null)
            imageRequest.background = emptyBackgroundProvider
            // Because this placeholder is a ResourceForegroundDrawable, loadPhoto shows this icon
            // directly instead of loading by photoId.
            imageRequest.placeholder = ResourceForegroundDrawable(R.drawable.phone_ic_emergency_wrapper)
            (imageRequest.placeholder as m_2).F0(scaleType)
            imageRequest.scaleType = scaleType
            loadPhoto(this, photoId, imageRequest)
        } else if (callLogGroup.firstCallLog.groupCallLogList.size > 1) {
            val groupCallLogList = callLogGroup.firstCallLog.groupCallLogList
            // Capped at four slots. A group of 7 entries shows the four-photo layout filled with
            // its first four entries, while groups of 2 and 3 use their own layouts.
            val count = Math.min(groupCallLogList.size, 4)
            photoView.visibility = View.GONE
            // Grouped rows always get tag 60, which overrides the contact-based tag set above.
            tag = 60
            if (count == 2) {
                // On the first grouped bind the ViewStub is looked up and inflated, and the result
                // is kept. Later binds only make the kept view visible. If the stub is not found,
                // the field stays null and no multi-photo layout is shown.
                var inflate = twoPhotoView
                if (inflate != null) {
                    inflate.visibility = View.VISIBLE
                } else {
                    inflate = findViewById<ViewStub>(R.id.call_log_two_photo_stub)
                    if (inflate != null) {
                        this.twoPhotoView = inflate.inflate()
                    } else {
                        this.twoPhotoView = null
                    }
                }
            } else if (count == 3) {
                var inflate2 = threePhotoView
                if (inflate2 != null) {
                    inflate2.visibility = View.VISIBLE
                } else {
                    inflate2 = findViewById<ViewStub>(R.id.call_log_three_photo_stub)
                    if (inflate2 != null) {
                        this.threePhotoView = inflate2.inflate()
                    } else {
                        this.threePhotoView = null
                    }
                }
            } else if (count == 4) {
                var inflate3 = fourPhotoView
                if (inflate3 != null) {
                    inflate3.visibility = View.VISIBLE
                } else {
                    inflate3 = findViewById<ViewStub>(R.id.call_log_four_photo_stub)
                    if (inflate3 != null) {
                        this.fourPhotoView = inflate3.inflate()
                    } else {
                        this.fourPhotoView = null
                    }
                }
            }
            // Each entry's avatar label is its cached name, else its cached formatted number, else
            // an empty string. The loader receives that entry's cached photo id.
            groupCallLogList.take(count).forEachIndexed { position, baseCallLog ->
                baseCallLog as BaseCallLog
                val currentContactId = baseCallLog.contactId
                val cachedName = baseCallLog.cachedName
                var callLogName = if (cachedName == null || cachedName.length == 0) {
                    baseCallLog.cachedFormattedNumber
                } else {
                    baseCallLog.cachedName
                }
                if (callLogName == null) {
                    callLogName = ""
                }
                val callLogNameInitial = baseCallLog.secPrimaryNameInitial
                val imageRequest2 = ImageRequestFactory.create(resources, currentContactId, callLogName, callLogNameInitial, true)
                imageRequest2.scaleType = ScaleType.CENTER_CROP
                // Stays -1 only if no slot matches. findViewById with -1 then returns null, and
                // that position is skipped.
                var identifier = -1

                // Image slot of this position in the inflated two/three/four photo layout
                if (position == 0) {
                    // Example: the third entry (position 2) of a three-entry group goes to
                    // stub_3_image_3. Because take(count) limits positions to count - 1, a
                    // two-entry group never reaches position 2.
                    if (count == 2) identifier =
                        R.id.stub_2_image_1 else if (count == 3) identifier =
                        R.id.stub_3_image_1 else if (count == 4) identifier = R.id.stub_4_image_1
                } else if (position == 1) {
                    if (count == 2) identifier =
                        R.id.stub_2_image_2 else if (count == 3) identifier =
                        R.id.stub_3_image_2 else if (count == 4) identifier = R.id.stub_4_image_2
                } else if (position == 2) {
                    if (count == 3) identifier =
                        R.id.stub_3_image_3 else if (count == 4) identifier = R.id.stub_4_image_3
                } else if (position == 3 ) {
                    identifier = R.id.stub_4_image_4
                }
                val image = findViewById<ImageView>(identifier)
                // A slot missing from the inflated layout is skipped, so the rest of the group
                // still loads.
                if (image != null) {
                    PhotoManager.loader.loadPhoto(image, PhotoRequest(baseCallLog.cachedPhotoId, imageRequest2))
                }
            }
        } else if (item.isVoicemail) {
            // For voicemail, the third-party data decides the image. With no photo url, a provider
            // matched by name gets its own icon chosen by reputation, other providers with
            // reputation 1 to 3 get the shared reputation icon, and the rest fall back to the
            // contact photo. With a url, the photo is loaded from that url.
            val rallaTorData = item.thirdDataSet
            val reputation = rallaTorData.getSpamReputation()
            if (rallaTorData.getPhotoUrl().length == 0) {
                if ("whowho".equals(rallaTorData.getProviderName(), true)) {
                    val scaleType = ScaleType.FIT_XY
                    val imageRequest = AppFunctionHandler(7)
                    val emptyBackgroundProvider2 = EmptyBackgroundProvider()
                    val resourceId = Logger2.getAppContext().resources.getColor(R.color.smart_call_icon_bg_color, null)
                    val i = reputation
                    emptyBackgroundProvider2.resourceId = resourceId
                    imageRequest.background = emptyBackgroundProvider2
                    // Reputation to icon: 1 gives safe, 2 or 3 give spam, 4 gives share, and any
                    // other value gives shop.
                    imageRequest.placeholder = ResourceForegroundDrawable(if (i != 1) {
                        if (i != 2 && i != 3) {
                            if (i != 4) R.drawable.phone_recents_whowho_profile_ic_shop else R.drawable.phone_recents_whowho_profile_ic_share
                        } else {
                            R.drawable.phone_recents_whowho_profile_ic_spam
                        }
                    } else {
                        R.drawable.phone_recents_whowho_profile_ic_safe
                    })
                            (imageRequest.placeholder as m_2).F0(scaleType)
                    imageRequest.scaleType = scaleType
                    loadPhoto(this, photoId, imageRequest)
                } else if (1 <= reputation && reputation < 4) {
                    loadPhoto(this, photoId, ObserverRegistry.createReputationRequest(reputation, resources))
                } else {
                    loadContactPhoto(displayName, photoId, contactId, nameInitial)
                }
            } else {
                val uri = Uri.parse(rallaTorData.getPhotoUrl())
                val imageRequest = ImageRequestFactory.create(resources, contactId, displayName, nameInitial,
                        false
                )
                imageRequest.scaleType = ScaleType.CENTER_CROP
                val photoRequest = PhotoRequest(uri, imageRequest)
                // (The photo options nothing in the running loader reads are in CallLogPhotoLayoutLegacyOptions.kt.)
                PhotoManager.loader.loadPhoto(photoView, photoRequest)
            }
        } else {
            // For all other items, a level from 1 to 3 shows its reputation icon. Otherwise, an
            // empty external photo source leads into the uri chain below, while a non-empty one
            // leaves the photo view without a drawable.
            val i = item.galsaLioLevel
            if (1 <= i && i < 4) {
                loadPhoto(this, photoId, ObserverRegistry.createReputationRequest(item.galsaLioLevel, resources))
            } else {
                val externalPhotoSource = item.externalPhotoSource
                if (externalPhotoSource == null || externalPhotoSource.length == 0) {
                    // Uri priority: the custom photo uri first, then the CSC icon uri when that
                    // feature is on and the item has one, then the stored photo uri but only when
                    // photoState is non-zero. If none applies, photoUri stays null.
                    val customPhotoUri = item.customPhotoUri
                    val photoUri: Uri?
                    if (customPhotoUri != null && customPhotoUri.length != 0) {
                        val customPhotoUriValue = item.customPhotoUri
                        photoUri = if (customPhotoUriValue != null) {
                            Uri.parse(customPhotoUriValue)
                        } else {
                            null
                        }
                    } else {
                        val ecidCallData = item.ecidCallData
                        if (CscFeatureUtil.isSupportedByCsc() && ecidCallData != null && ecidCallData.hasIconUri) {
                            photoUri = ecidCallData.iconUri ?: Uri.parse("")
                        } else {
                            val photoUriString = item.photoUri
                            val photoUriValue = item.photoUri
                            photoUri = if (item.photoState != 0 && photoUriString != null && photoUriString.length != 0 && photoUriValue != null) {
                                Uri.parse(photoUriValue)
                            } else {
                                null
                            }
                        }
                    }
                    // With a uri, the uri is logged and the photo is loaded from it. Without one,
                    // the contact photo is requested by photo id.
                    if (photoUri != null) {
                        LogHelper.logUri(photoUri, "loadWithPhotoUri : ", "CallLogPhotoLayout")
                        val imageRequest4 = ImageRequestFactory.create(resources, contactId, displayName, nameInitial, false)
                        imageRequest4.scaleType = ScaleType.CENTER_CROP
                        PhotoManager.loader.loadPhoto(photoView, PhotoRequest(photoUri, imageRequest4))
                    } else {
                        loadContactPhoto(displayName, photoId, contactId, nameInitial)
                    }
                } else {
                    val photoView = photoView
                    context.applicationContext
                    item.listActionData.phoneNumber
                    photoView.setImageDrawable(null)
                }
            }
        }
    }

    companion object {
        @Suppress("unused")
        const val INITIAL_VALUE = 0

        /**
         * Called by the emergency, provider-icon and reputation branches with the row itself. It
         * always targets the lazily created single photo view.
         */
        @JvmStatic
        fun loadPhoto(layout: CallLogPhotoLayout, photoId: Long, imageRequest: AppFunctionHandler) {
            val layoutPhotoView = layout.photoView
            // The running loader (ContactDataSource) draws only photos and its own default image, so a request that
            // carries its own icon (emergency, the reputation icons) clears the view's pending load and shows that
            // icon.
            val placeholder = imageRequest.placeholder
            if (placeholder is ResourceForegroundDrawable) {
                PhotoManager.loader.loadPhoto(layoutPhotoView, PhotoRequest(0L, ShortcutIntentBuilder()))
                // A null scale type falls back to FIT_XY, the same scale type the icon requests
                // are built with.
                layoutPhotoView.scaleType = imageRequest.scaleType ?: ScaleType.FIT_XY
                layoutPhotoView.setImageResource(placeholder.resId)
                return
            }
            val photoRequest = PhotoRequest(photoId, imageRequest)
            PhotoManager.loader.loadPhoto(layoutPhotoView, photoRequest)
        }
    }
}

/*
 * Call-log photos go through the running photo family: ComponentCallbacksRegistrar's
 * ContactDataSource loads photorequest.PhotoRequest by photo id or uri and draws its own default
 * image. The image options (AppFunctionHandler kind 7) stay built as before; only the icon a request
 * carries is shown by loadPhoto above.
 */
private object PhotoManager {
    /**
     * Read on every access and never stored, so each load goes to whatever
     * ComponentCallbacksRegistrar.callbacks holds at that moment.
     */
    val loader: app.contact.load.ContactDataSource
        get() = ComponentCallbacksRegistrar.callbacks
}

/** A photo request by photo id; the options are not handed to the loader (it reads none). */
@Suppress("UNUSED_PARAMETER")
private fun PhotoRequest(photoId: Long, options: AppFunctionHandler): PhotoRequest =
    PhotoRequest(photoId, ShortcutIntentBuilder())

/** A photo request by uri; the options are not handed to the loader (it reads none). */
@Suppress("UNUSED_PARAMETER")
private fun PhotoRequest(uri: Uri, options: AppFunctionHandler): PhotoRequest =
    PhotoRequest(uri, ShortcutIntentBuilder())

/**
 * The image options of a contact photo (letter avatar from the name initial, grouped or not): the
 * running loader draws the default image itself, so they carry only the scale type set after.
 */
private object ImageRequestFactory {
    // Each call builds a new options object, so setting scaleType on one request does not affect
    // another.
    @Suppress("UNUSED_PARAMETER")
    fun create(resources: Resources, contactId: Long, displayName: String?, nameInitial: String?, grouped: Boolean): AppFunctionHandler =
        AppFunctionHandler(7)
}

/**
 * The image options of a spam-reputation photo (levels 1 to 3): the smart-call background and the
 * level's icon (ContactPhotoUtils.getPhotoResourceId, non-Samsung provider), drawn to fit, as the
 * whowho branch builds its own.
 */
@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
private fun registry.ObserverRegistry.createReputationRequest(level: Int, resources: Resources): AppFunctionHandler {
    // If getPhotoResourceId returns null, no placeholder is assigned here; only the background and
    // scale type are set.
    val request = AppFunctionHandler(7)
    val background = EmptyBackgroundProvider()
    background.resourceId = Logger2.getAppContext().resources.getColor(R.color.smart_call_icon_bg_color, null)
    request.background = background
    val icon = ContactPhotoUtils.getPhotoResourceId(level, false)
    if (icon != null) {
        request.placeholder = ResourceForegroundDrawable(icon)
        (request.placeholder as m_2).F0(ScaleType.FIT_XY)
    }
    request.scaleType = ScaleType.FIT_XY
    return request
}
