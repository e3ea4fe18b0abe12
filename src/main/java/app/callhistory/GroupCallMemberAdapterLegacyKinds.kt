/*
 * Binds the rows of a group call's member list in viewType 0. createMember inflates the member row
 * and stores the parent's context, and both bindMember and getImageOptions read that context, so a
 * holder must be created before any row is bound. For each row, bindMember wires a click callback,
 * then loads either the item's photo URI or a default image built from the name initial through
 * PhotoLoader, using the shape that getImageOptions picks. It then fills the member text, falling
 * back to the unknown string, and sets the corner style and divider from where the row sits in the
 * list.
 */
package app.callhistory

import app.dialer.controller.ForwardingDelegate
import com.samsung.android.dialer.R
import android.net.Uri
import app.Logger2
import app.bitmap.ShapeDrawer
import app.cache.DialerUtils
import app.calllog.history2.ViewUtils
import app.calllog.viewitem.GroupCallMemberViewItem
import app.imageshape.ImageShape
import logging.LogFormatter
import app.photo2.PhotoRequest
import app.photofactory.PhotoRequestFactory
import app.photoloader.PhotoLoader
import app.dispatch.ContactMapper
import app.ui2.DialerUiUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

// GroupCallMemberAdapter's member mode (viewType 0): built only by app.callhistory.CallHistorySelectController, part of the older
// call-history copy; the settled copy has calllog.ui.GroupCallMemberAdapter. It stands here, out of the build.
internal abstract class GroupCallMemberAdapterLegacyKinds : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The member-mode constructor leaves context unset; it is assigned in onCreateViewHolder(), so onBindViewHolder() and
     * getImageOptions() only work after a holder has been created.
     */
    constructor(groupCallMemberViewItem: List<GroupCallMemberViewItem>, callback: ForwardingDelegate?) : super() {
        this.viewType = 0
        this.items = groupCallMemberViewItem
        this.callback = callback
    }

    /**
     * Returns the default shape drawer when DialerUiUtils.isFeatureEnabled() is true and the
     * rounded one otherwise; both read context.resources, so a holder must have been created
     * first.
     */
    fun getImageOptions(): ShapeDrawer {
        if (DialerUiUtils.isFeatureEnabled()) {
            val defaultImageRequester = ContactMapper.defaultShapeDrawer(context.resources)
            return defaultImageRequester
        }
        val roundedShape = ContactMapper.roundedShapeDrawer(context.resources)
        return roundedShape
    }

    fun bindMember(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val callMemberHolder = holder as GroupCallMemberViewHolder
                val memberInfo = callMemberHolder.memberInfo
                val imageView = callMemberHolder.memberPhoto
                val layout = callMemberHolder.memberItem
                val divider = callMemberHolder.divider

                // A position past the end of items binds nothing, so the holder keeps whatever the
                // previous bind left in it.
                if (position < items.size) {
                    val item = items[position] as GroupCallMemberViewItem

                    // setOnClickListener makes the view clickable, so isClickable is set after it;
                    // with selectionLocked true the row stays wired but ignores taps.
                    val clickListener = GroupListCallback(1, this, item)
                    layout.setOnClickListener(clickListener)
                    layout.isClickable = !selectionLocked
                    // Resets the background and outline clipping so that a recycled holder does
                    // not keep the previous row's drawing state before the new photo loads.
                    imageView.background = null
                    imageView.clipToOutline = false

                    val photoUri = item.photoUri
                    val contactInfo = item.memberInfo

                    // A null or empty photoUri takes the else branch, which passes nameInitial
                    // where this branch passes an empty string.
                    if (photoUri != null && photoUri.isNotEmpty()) {
                        val uri = Uri.parse(photoUri)
                        ViewUtils.logUri(uri, "Load photo with photo uri. photoUri=", "GroupCallMemberAdapter")

                        val contactId = item.contactId
                        val resources = context.resources
                        val photoOptions = PhotoRequestFactory.createHandler(resources, contactId, contactInfo, "", false)
                        val imageOptions: ShapeDrawer = getImageOptions()
                        // The ShapeDrawer from getImageOptions is cast to ImageShape; a drawer
                        // that is not also an ImageShape throws ClassCastException here.
                        photoOptions.shaper = imageOptions as ImageShape

                        val request = PhotoRequest(uri, photoOptions)
                        PhotoLoader.instance.loadPhoto(imageView, request)
                    } else {
                        val nameInitial = item.nameInitial
                        LogFormatter.logWithId("Load default image. contactId=", "GroupCallMemberAdapter", item.contactId)

                        val contactId = item.contactId
                        val resources = context.resources
                        val photoOptions = PhotoRequestFactory.createHandler(resources, contactId, contactInfo, nameInitial, false)
                        val imageOptions: ShapeDrawer = getImageOptions()
                        photoOptions.shaper = imageOptions as ImageShape

                        // Builds the request from 0L instead of a URI, so the image depends on the
                        // options that carry nameInitial.
                        val request = PhotoRequest(0L, photoOptions)
                        PhotoLoader.instance.loadPhoto(imageView, request)
                    }

                    Logger2.debug("GroupCallMemberAdapter", "group call member info=$contactInfo")

                    if (contactInfo.isNotEmpty()) {
                        memberInfo.text = contactInfo
                    } else {
                        memberInfo.text = context.getString(R.string.unknown)
                    }

                    // In setVisibility, 8 is View.GONE and 0 is View.VISIBLE. A lone row (size 0
                    // or 1) gets style 15 and no divider. With 3 rows, row 0 gets style 3 with a
                    // divider, row 1 gets no rounding with a divider, and row 2 gets style 12 with
                    // no divider.
                    if (items.size <= 1) {
                        applyCornerStyle(layout, 15)
                        divider.visibility = 8
                    } else {
                        // Reads bindingAdapterPosition, not the position argument. If the holder
                        // is no longer bound, this is NO_POSITION (-1), which matches neither end
                        // test when size ≥ 2 and so falls to the middle-row branch.
                        val itemPosition = holder.bindingAdapterPosition
                        if (itemPosition == 0) {
                            applyCornerStyle(layout, 3)
                            divider.visibility = 0
                        } else if (itemPosition + 1 == items.size) {
                            applyCornerStyle(layout, 12)
                            divider.visibility = 8
                        } else {
                            layout.setRoundedCorners(0)
                            divider.visibility = 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores parent.context in the adapter field that later binds rely on; any viewType other than
     * 0 throws IllegalStateException.
     */
    fun createMember(parent: ViewGroup): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                context = parent.context
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.group_call_member_item, parent, false)
                DialerUtils.applyDarkBackground(view)
                return GroupCallMemberViewHolder(view)
            }
        }
        throw IllegalStateException()
    }
}
