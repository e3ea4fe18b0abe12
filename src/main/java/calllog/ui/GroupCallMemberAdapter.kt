/*
 * Shows the members of a group call as rounded cards, one row per entry of members.
 * onCreateViewHolder inflates a member row and stores the parent's context, which binding then
 * uses for colours, strings and resources. onBindViewHolder sets the click listener and requests
 * the member's photo, by URI when one is given and by id 0 otherwise. It then clips the photo to
 * an oval, fills the name, and picks the corner rounding and divider from the row's place in the
 * list. members and clickDisabled are plain vars read at bind time, so a change shows only on rows
 * bound afterwards.
 */
package calllog.ui
import android.view.View
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.place.review.CallUtils
import app.dialer.ContextHolder
import app.clicks.DispatchingClickListener
import photorequest.PhotoRequest
import app.startup.ComponentCallbacksRegistrar
import app.viewitem.GroupCallMemberViewItem
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

class GroupCallMemberAdapter(
    var members: List<GroupCallMemberViewItem>,
    val listener: ContextHolder?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is set only in onCreateViewHolder, so setCorners and onBindViewHolder need a holder to
     * have been created first. Each onCreateViewHolder call overwrites it.
     */
    lateinit var context: Context
    /**
     * When true, rows bound afterwards are not clickable, though their click listener is still
     * set.
     */
    var clickDisabled: Boolean = false

    /**
     * Rounds the given corners and draws them in the card title divider colour. Middle rows skip
     * this and only clear their rounding.
     */
    fun setCorners(roundedCornerLinearLayout: RoundedCornerLinearLayout, i: Int) {
        roundedCornerLinearLayout.setRoundedCorners(i)
        roundedCornerLinearLayout.setCornerStrokeColor(i, context.getColor(R.color.card_title_divider_line))
    }

    override fun getItemCount(): Int {
        return members.size
    }

    /**
     * Ids are just positions, so when members change an id follows the slot, not the member.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val memberViewHolder = holder as MemberViewHolder
        // A position at or past members.size leaves the holder as it was last bound.
        if (i < members.size) {
            val groupCallMemberViewItem = members[i]
            val itemLayout = memberViewHolder.itemLayout
            itemLayout.setOnClickListener(DispatchingClickListener(this, 10, groupCallMemberViewItem))
            // This is set after the listener because setOnClickListener makes the view clickable
            // again. Reversing the order would ignore clickDisabled.
            itemLayout.isClickable = !clickDisabled
            val photoUri = groupCallMemberViewItem.photoUri
            val photoView = memberViewHolder.photoView
            // A null or empty photoUri takes the else branch, which requests the photo with id 0
            // instead of a URI.
            if (photoUri != null && photoUri.length != 0) {
                val parse = Uri.parse(photoUri)
                Logger2.logDebug("GroupCallMemberAdapter", "Load photo with photo uri. photoUri=$parse")
                val resources = context.resources
                val contactId = groupCallMemberViewItem.contactId
                val memberInfo = groupCallMemberViewItem.memberInfo
                // The fourth argument is true only for a known contact whose member info starts
                // with a letter. For example, contactId 7 with "Ann" gives true, while contactId
                // 0, or info "+12", gives false.
                val avatar = AvatarBuilder.createAvatar(
                    resources,
                    contactId,
                    memberInfo,
                    contactId != 0L && memberInfo != null && memberInfo.length != 0 && Character.isLetter(memberInfo[0]),
                    true
                )
                val photoRequest = PhotoRequest(parse, avatar)
                ComponentCallbacksRegistrar.callbacks.loadPhoto(photoView, photoRequest)
            } else {
                val contactId2 = groupCallMemberViewItem.contactId
                Logger2.logDebug("GroupCallMemberAdapter", "Load default image. contactId=$contactId2")
                val resources2 = context.resources
                val memberInfo2 = groupCallMemberViewItem.memberInfo
                val avatar2 = AvatarBuilder.createAvatar(
                    resources2,
                    contactId2,
                    memberInfo2,
                    contactId2 != 0L && memberInfo2 != null && memberInfo2.length != 0 && Character.isLetter(memberInfo2[0]),
                    true
                )
                val photoRequest2 = PhotoRequest(0L, avatar2)
                ComponentCallbacksRegistrar.callbacks.loadPhoto(photoView, photoRequest2)
            }
            // The oval background plus clipToOutline clips the photo view to that oval, since a
            // ShapeDrawable's outline follows its shape.
            val shapeDrawable = ShapeDrawable(OvalShape())
            shapeDrawable.paint.color = context.getColor(R.color.history_photo_background)
            photoView.background = shapeDrawable
            photoView.clipToOutline = true
            // Null member info becomes empty, and an empty name shows the no_contact_name string
            // instead.
            val memberInfo3 = groupCallMemberViewItem.memberInfo ?: ""
            Logger2.logDebug("GroupCallMemberAdapter", "group call member info=$memberInfo3")
            val nameView = memberViewHolder.nameView
            if (memberInfo3.length > 0) {
                nameView.text = memberInfo3
            } else {
                nameView.text = context.getString(R.string.no_contact_name)
            }
            val size = members.size
            val dividerView = memberViewHolder.dividerView
            // The rounding and divider come from layoutPosition, not the bound position i. A
            // single row gets 15 and no divider. With three members, row 0 gets 3 with a divider,
            // row 1 clears its rounding and keeps a divider, and row 2 gets 12 without one.
            if (size <= 1) {
                setCorners(itemLayout, 15)
                dividerView.visibility = View.GONE
            } else if (memberViewHolder.layoutPosition == 0) {
                setCorners(itemLayout, 3)
                dividerView.visibility = View.VISIBLE
            } else if (memberViewHolder.layoutPosition + 1 == members.size) {
                setCorners(itemLayout, 12)
                dividerView.visibility = View.GONE
            } else {
                itemLayout.setRoundedCorners(0)
                dividerView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(recyclerView: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val context = recyclerView.context
        this.context = context
        // attachToRoot is false, so RecyclerView adds the row itself and the parent only supplies
        // layout params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.group_call_member_item, recyclerView, false)
        CallUtils.applyDarkBackground(inflate)
        return MemberViewHolder(inflate)
    }
}

/**
 * The colour drawn at the member card's rounded corners (the divider-line colour): the layout's setRoundedCornerColor,
 * which takes the same corners and colour. One thing under two names.
 */
private fun RoundedCornerLinearLayout.setCornerStrokeColor(corners: Int, color: Int) = setRoundedCornerColor(corners, color)

/**
 * The member photo's placeholder request. ContactDataSource.loadPhoto does not read the avatar
 * options, so the request is the no-argument placeholder, as PlacesAdapter builds it.
 */
private object AvatarBuilder {
    @Suppress("UNUSED_PARAMETER")
    fun createAvatar(
        resources: android.content.res.Resources, contactId: Long, name: String?, isLetter: Boolean, circular: Boolean
    ): app.dialpad.dsds.ShortcutIntentBuilder = app.dialpad.dsds.ShortcutIntentBuilder()
}
