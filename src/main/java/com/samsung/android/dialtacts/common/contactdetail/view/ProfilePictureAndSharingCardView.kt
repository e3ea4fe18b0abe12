/*
 * Builds a contact-detail card with up to three rows (profile picture, profile sharing, birthday
 * sharing) and two dividers between them. Rows and their child views are resolved lazily and cast
 * to widget types when first read. Bind methods fill one row's text, image and click dispatcher,
 * and the sharing binds also make their row visible. Row visibility changes go through private
 * setters that re-run updateDividersVisibility, which derives both dividers and hides the whole
 * card when no row is showing. bindPictureCard also sets the card's bottom margin.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.callhistory.AccessibilityDelegate
import app.callhistory.ClickDispatcher2
import androidx.core.view.ViewCompat
import app.card.CardMessage
import app.common.util.DataUsageUtils
import app.contactdetail.ContactDetailUtils
import app.ui2.DialerUiUtils

import contactdetail.ContactCardClickHandler
import contactdetail.DialerCallAction
import contactdetail.ProfileCardLauncher
import contactdetail.ProfilePictureSupplier

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.contactphotoview.ContactPhotoView


class ProfilePictureAndSharingCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each row, divider and child is a Lazy built by DataUsageUtils.createLazy around a
     * ProfilePictureSupplier keyed by an integer. Nothing is fetched until a getter first reads
     * the value, and after that the same instance is returned for the life of the view.
     */
    private val pictureItem: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 0))
    private val profileSharingItem: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 13))
    private val birthdaySharingItem: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 14))
    private val profilePictureAndProfileSharingDivider: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 15))
    private val profileSharingAndBirthdayDivider: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 1))

    private val pictureThumbnail: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 2))
    private val pictureContent: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 3))
    private val pictureTitle: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 4))
    private val profileSharingContent: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 5))
    private val profileSharingTitle: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 6))
    private val profileSharingDescription: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 7))
    private val profileSharingBadge: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 8))
    private val birthdaySharingContent: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 9))
    private val birthdaySharingTitle: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 10))
    private val birthdaySharingDescription: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 11))
    private val birthdaySharingBadge: Lazy<Any?> = DataUsageUtils.createLazy(ProfilePictureSupplier(this, 12))

    /**
     * Each getter casts the untyped lazy value to the widget type its callers need. A supplier
     * that yields another type, or null, fails at the cast.
     */
    private fun getPictureItem(): View = pictureItem.value as View
    private fun getProfileSharingItem(): View = profileSharingItem.value as View
    private fun getBirthdaySharingItem(): View = birthdaySharingItem.value as View
    private fun getProfilePictureAndProfileSharingDivider(): View = profilePictureAndProfileSharingDivider.value as View
    private fun getProfileSharingAndBirthdayDivider(): View = profileSharingAndBirthdayDivider.value as View

    private fun getPictureThumbnail(): ContactPhotoView = pictureThumbnail.value as ContactPhotoView
    private fun getPictureContent(): View = pictureContent.value as View
    private fun getPictureTitle(): TextView = pictureTitle.value as TextView
    private fun getProfileSharingContent(): View = profileSharingContent.value as View
    private fun getProfileSharingTitle(): TextView = profileSharingTitle.value as TextView
    private fun getProfileSharingDescription(): TextView = profileSharingDescription.value as TextView
    private fun getProfileSharingBadge(): ImageView = profileSharingBadge.value as ImageView
    private fun getBirthdaySharingContent(): View = birthdaySharingContent.value as View
    private fun getBirthdaySharingTitle(): TextView = birthdaySharingTitle.value as TextView
    private fun getBirthdaySharingDescription(): TextView = birthdaySharingDescription.value as TextView
    private fun getBirthdaySharingBadge(): ImageView = birthdaySharingBadge.value as ImageView

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * These lookups search inside a single row, not the whole card, because all three rows
         * reuse ids such as content_view, profile_card_text and profile_sharing_card_description.
         * A card-wide findViewById would return the first match. Each lookup throws through !! if
         * the id is missing from that row.
         */
        @JvmStatic
        fun findPictureContent(v: ProfilePictureAndSharingCardView): View = v.getPictureItem().findViewById<View>(R.id.content_view)!!
        @JvmStatic
        fun findPictureTitle(v: ProfilePictureAndSharingCardView): TextView = v.getPictureItem().findViewById<TextView>(R.id.profile_picture_text)!!
        @JvmStatic
        fun findPictureThumbnail(v: ProfilePictureAndSharingCardView): ContactPhotoView = v.getPictureItem().findViewById<ContactPhotoView>(R.id.profile_picture_thumbnail)!!
        @JvmStatic
        fun findProfileSharingContent(v: ProfilePictureAndSharingCardView): View = v.getProfileSharingItem().findViewById<View>(R.id.content_view)!!
        @JvmStatic
        fun findProfileSharingCardText(v: ProfilePictureAndSharingCardView): TextView = v.getProfileSharingItem().findViewById<TextView>(R.id.profile_card_text)!!
        @JvmStatic
        fun findProfileSharingDescription(v: ProfilePictureAndSharingCardView): TextView = v.getProfileSharingItem().findViewById<TextView>(R.id.profile_sharing_card_description)!!
        @JvmStatic
        fun findProfileSharingBadge(v: ProfilePictureAndSharingCardView): ImageView = v.getProfileSharingItem().findViewById<ImageView>(R.id.profile_sharing_card_badge)!!
        @JvmStatic
        fun findBirthdaySharingContent(v: ProfilePictureAndSharingCardView): View = v.getBirthdaySharingItem().findViewById<View>(R.id.content_view)!!
        @JvmStatic
        fun findBirthdaySharingCardText(v: ProfilePictureAndSharingCardView): TextView = v.getBirthdaySharingItem().findViewById<TextView>(R.id.profile_card_text)!!
        @JvmStatic
        fun findBirthdaySharingDescription(v: ProfilePictureAndSharingCardView): TextView = v.getBirthdaySharingItem().findViewById<TextView>(R.id.profile_sharing_card_description)!!
        @JvmStatic
        fun findBirthdaySharingBadge(v: ProfilePictureAndSharingCardView): ImageView = v.getBirthdaySharingItem().findViewById<ImageView>(R.id.profile_sharing_card_badge)!!
        /**
         * Unlike the find functions, this returns the cached lazy title rather than doing a new
         * lookup.
         */
        @JvmStatic
        fun pictureTitleOf(v: ProfilePictureAndSharingCardView): TextView = v.getPictureTitle()
    }

    /**
     * Fills the picture row from cardMessage and sets the card's bottom margin. It does not change
     * row visibility, so callers use showPictureItem or hidePictureItem separately.
     */
    fun bindPictureCard(cardMessage: CardMessage, showBorder: Boolean, isEnabled: Boolean, clickListener: DialerCallAction) {
        // A message counts as default when it is ready or done. Default messages force the English
        // title, show the game badge when there is no thumbnail, and get a zero bottom margin.
        val isDefault = cardMessage.isReady || cardMessage.isDone
        var margin = 0
        getPictureTitle().text = if (isDefault) {
            DialerUiUtils.getStringForceEnglish(context, R.string.description_profile_picture)
        } else {
            context.getString(R.string.description_profile_picture)
        }

        // Thumbnail choice: bytes present means they are decoded into a square image. No bytes and
        // a default message means the game badge. Otherwise the view is bound from the message's
        // timestamp and title.
        val thumbnailData = cardMessage.thumbnail
        if (thumbnailData != null) {
            // The same dimension is used for width and height. For example, a 56px dimen draws the
            // bytes into a 56×56 image, with a border only when showBorder is true.
            val size = resources.getDimensionPixelSize(R.dimen.communication_card_photo_size)
            getPictureThumbnail().photoDrawer.setImageBytes(size, size, showBorder, thumbnailData)
        } else {
            if (isDefault) {
                getPictureThumbnail().showGameBadge()
            } else {
                getPictureThumbnail().bindContact(cardMessage.timestamp, cardMessage.title)
            }
        }

        // setOnClickListener makes a view clickable, so isClickable must be assigned afterwards or
        // it would be overwritten to true. Taps then register only when the message is muted and
        // isEnabled is false.
        getPictureContent().setOnClickListener(ClickDispatcher2(9, clickListener))
        getPictureContent().isClickable = cardMessage.isMuted && !isEnabled
        // margin stays 0 for default messages; any other message gets the vertical card margin.
        if (!isDefault) {
            margin = resources.getDimensionPixelSize(R.dimen.contact_detail_card_margin_vertical)
        }
        // This requires the card's layout params to be MarginLayoutParams, or the cast throws.
        // Assigning layoutParams back is what makes the new margin take effect in layout.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = margin
        layoutParams = params
    }

    /**
     * Turns the profile-sharing row into a create prompt: title only, description hidden. The
     * badge's visibility is left as an earlier bind set it.
     */
    fun bindCreateProfileSharingCard(clickListener: ProfileCardLauncher) {
        getProfileSharingContent().visibility = View.VISIBLE
        getProfileSharingContent().setOnClickListener(ClickDispatcher2(10, clickListener))
        getProfileSharingTitle().setText(R.string.create_profile_card_option)
        getProfileSharingDescription().visibility = View.GONE
        setProfileSharingItemVisible(true)
    }

    /**
     * With isSigninRequired, the description shows the sign-in text in the secondary colour, and
     * isEnabled is ignored. Otherwise it shows the on or off text in the primary dark colour.
     */
    fun bindProfileSharingCard(isBadgeVisible: Boolean, isSigninRequired: Boolean, isEnabled: Boolean, clickListener: ContactCardClickHandler) {
        getProfileSharingContent().visibility = View.VISIBLE
        getProfileSharingBadge().visibility = if (isBadgeVisible) View.VISIBLE else View.GONE
        getProfileSharingTitle().setText(R.string.profile_picture_and_card)
        if (isSigninRequired) {
            getProfileSharingDescription().setText(R.string.profile_picture_and_card_description_to_sign_in)
            getProfileSharingDescription().setTextColor(context.getColor(R.color.secondary_text_color))
        } else {
            getProfileSharingDescription().setText(if (isEnabled) R.string.profile_card_switch_on else R.string.profile_card_switch_off)
            getProfileSharingDescription().setTextColor(context.getColor(R.color.contact_color_primary_dark))
        }
        getProfileSharingContent().setOnClickListener(ClickDispatcher2(11, clickListener))
        getProfileSharingDescription().visibility = View.VISIBLE
        setProfileSharingItemVisible(true)
    }

    /**
     * Mirrors bindProfileSharingCard for the birthday row, except the badge is always hidden here
     * rather than driven by a flag.
     */
    fun bindBirthdaySharingCard(isSigninRequired: Boolean, isEnabled: Boolean, clickListener: ContactCardClickHandler) {
        getBirthdaySharingContent().visibility = View.VISIBLE
        getBirthdaySharingTitle().setText(R.string.birthday_sharing_title)
        if (isSigninRequired) {
            getBirthdaySharingDescription().setText(R.string.birthday_sharing_description_to_sign_in)
            getBirthdaySharingDescription().setTextColor(context.getColor(R.color.secondary_text_color))
        } else {
            getBirthdaySharingDescription().setText(if (isEnabled) R.string.profile_card_switch_on else R.string.profile_card_switch_off)
            getBirthdaySharingDescription().setTextColor(context.getColor(R.color.contact_color_primary_dark))
        }
        getBirthdaySharingContent().setOnClickListener(ClickDispatcher2(12, clickListener))
        getBirthdaySharingDescription().visibility = View.VISIBLE
        getBirthdaySharingBadge().visibility = View.GONE
        setBirthdaySharingItemVisible(true)
    }

    /**
     * These public methods toggle the picture row. The sharing rows have public hide methods only
     * and become visible only through their bind methods.
     */
    fun hidePictureItem() {
        setPictureItemVisible(false)
    }

    fun showPictureItem() {
        setPictureItemVisible(true)
    }

    fun hideProfileSharingItem() {
        setProfileSharingItemVisible(false)
    }

    /**
     * Every row setter re-runs updateDividersVisibility, so the dividers and the card's own
     * visibility always match the latest row state.
     */
    private fun setProfileSharingItemVisible(isVisible: Boolean) {
        getProfileSharingItem().visibility = if (isVisible) View.VISIBLE else View.GONE
        updateDividersVisibility()
    }

    fun hideBirthdaySharingItem() {
        setBirthdaySharingItemVisible(false)
    }

    private fun setBirthdaySharingItemVisible(isVisible: Boolean) {
        getBirthdaySharingItem().visibility = if (isVisible) View.VISIBLE else View.GONE
        updateDividersVisibility()
    }

    private fun setPictureItemVisible(isVisible: Boolean) {
        getPictureItem().visibility = if (isVisible) View.VISIBLE else View.GONE
        updateDividersVisibility()
    }

    /**
     * Reads the three rows' current visibility. Only VISIBLE counts; INVISIBLE is treated like
     * GONE. Example: picture shown, profile sharing gone, birthday shown gives a picture divider
     * VISIBLE and a sharing/birthday divider GONE, so exactly one line separates the two visible
     * rows.
     */
    fun updateDividersVisibility() {
        val pictureItemVisible = getPictureItem().visibility == View.VISIBLE
        val profileSharingItemVisible = getProfileSharingItem().visibility == View.VISIBLE
        val birthdaySharingItemVisible = getBirthdaySharingItem().visibility == View.VISIBLE

        val isPictureDividerVisible = pictureItemVisible && (profileSharingItemVisible || birthdaySharingItemVisible)
        getProfilePictureAndProfileSharingDivider().visibility = if (isPictureDividerVisible) View.VISIBLE else View.GONE

        val isProfileSharingDividerVisible = profileSharingItemVisible && birthdaySharingItemVisible
        getProfileSharingAndBirthdayDivider().visibility = if (isProfileSharingDividerVisible) View.VISIBLE else View.GONE

        // With all three rows hidden, the whole card is GONE so no empty container is left in the
        // list.
        visibility = if (pictureItemVisible || profileSharingItemVisible || birthdaySharingItemVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The container id is looked up card-wide and throws if it is absent. Setting the
     * accessibility delegate here forces the picture content lazy to resolve at inflate time.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ContactDetailUtils.applyDarkBackground(findViewById<View>(R.id.profile_picture_and_sharing_card_container)!!)
        ViewCompat.setAccessibilityDelegate(getPictureContent(), AccessibilityDelegate(3, this))
    }
}
