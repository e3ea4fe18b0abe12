/*
 * Binds the speed-dial list rows of a RecyclerView from a list of SpeedDialListViewData entries,
 * with a SpeedDialPresenter supplying the preloaded key and feature flags. onCreateViewHolder
 * inflates a row and stores its child views in a ListItemHolder. onBindViewHolder then picks one
 * of three row forms: an unassigned key, the preloaded key, or an assigned contact whose photo
 * goes through the shared photo cache. The adapter hands itself to a small set of shared listener
 * objects, which tell rows apart by the position stored in view ids and tags. Those listeners are
 * attached to every row on each bind.
 */
package app.dialer.listeners2
import com.samsung.android.dialer.R

import Tg.q_2
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import app.Logger2
import app.ui.sizes.SpeedDialListViewData
import app.contact.load.ContactDataSource
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import android.widget.ImageView
import app.speeddial.async.SpeedDialPresenter
import app.calllog9.DialpadUtils
import app.dialer.listeners2.MultiKeyListener as SpeedDialKeyListener

class SpeedDialListAdapter(
    val context: Context,
    val listData: ArrayList<SpeedDialListViewData>,
    val presenter: SpeedDialPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Each of these listeners is created once, gets this adapter and an index, and is shared by all
   * rows.
   */
  val itemLayout = R.layout.speed_dial_list_item
  val imageLoader = PhotoCacheHolder.sharedCache
  var position = 0
  val itemClickListener = MultiClickListener(this, 0)
  val checkClickListener = MultiClickListener(this, 1)
  val checkTouchListener = MultiTouchListener(this, 0)
  val itemTouchListener = MultiTouchListener(this, 1)
  val actionClickListener = MultiClickListener(this, 2)

  /**
   * The id is the position itself, so ids follow positions and do not stay with an entry when the
   * list changes.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getItemCount(): Int {
    val data = listData
    Logger2.info("SpeedDialListAdapter", "getItemCount : ${data.size}")
    return data.size
  }

  /**
   * The holder must be a ListItemHolder; onCreateViewHolder always returns one.
   */
  override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
    val holder = holder1 as ListItemHolder

    val items: ArrayList<SpeedDialListViewData> = listData
    val contactName = items[position].contactId
    val speedDialKey = items[position].keyNumber
    // keyNumber is a string parsed to the key digit, which is used for display, as the action
    // button's tag and for the preload comparison.
    val speedDial = speedDialKey.toInt()
    // A row counts as unassigned when its contactId equals the localized "unassigned" text.
    val isEditNumber = contactName ==
        context.resources.getString(R.string.ListUnassigned)
    val displayNumber = DialpadUtils.formatDigits(speedDial)
    holder.titleText.setText(displayNumber)
    holder.titleText.setTextColor(
        context.getColor(R.color.list_primary_text_color))
    holder.actionButton.tag = speedDial
    holder.cardLayout.id = position
    val preloadedSpeedDial = presenter.preloadedSpeedDial
    val contactId1 = items[position].phoneNumber
    val contactName1 = items[position].displayName
    var isOmcPreload = presenter.preloadedSpeedDialSet
    // The remove button is hidden for unassigned rows, and for the preloaded key while the
    // presenter's preloaded flag is set, so neither can be removed from the list.
    if (isEditNumber || (isOmcPreload && preloadedSpeedDial == speedDial)) {
      holder.actionButton.visibility = View.GONE
    } else {
      holder.actionButton.visibility = View.VISIBLE
    }
    val speedDialAvatar = holder.avatarView
    // Unassigned rows show a plus icon on a plain circle, and a tap on the card goes to the action
    // listener.
    if (isEditNumber) {
      speedDialAvatar.setImageDrawable(
          context.resources.getDrawable(R.drawable.ic_plus, null))
      if (presenter.isSpeedDialFeatureEnabled()) {
        speedDialAvatar.drawable.setTint(
            context.resources.getColor(R.color.call_screen_plus_tint,
                null))
      }
      speedDialAvatar.visibility = View.VISIBLE
      holder.cardLayout.setOnClickListener(actionClickListener)
      holder.topDivider.setOnTouchListener(checkTouchListener)
      holder.topDivider.tag = position
      speedDialAvatar.background =
          context.resources.getDrawable(R.drawable.ic_photo_circle_holo_light, null)
      speedDialAvatar.background.setTintList(null)
    } else if (isOmcPreload && preloadedSpeedDial == speedDial) {
      val iconId = if (contactName ==
          context.getString(R.string.SpeedCallerVoicemail)) {
        R.drawable.ic_voicemail
      } else {
        R.drawable.ic_contact_picture_holo_light
      }
      speedDialAvatar.setImageDrawable(
          context.resources.getDrawable(iconId, null))
      speedDialAvatar.visibility = View.VISIBLE
      holder.cardLayout.setOnClickListener(actionClickListener)
      holder.topDivider.setOnTouchListener(checkTouchListener)
      holder.topDivider.tag = position
      val tintId = R.drawable.ic_photo_circle_holo_light
      speedDialAvatar.background =
          context.resources.getDrawable(tintId, null)
      val contactLookupKey =
          context.getString(R.string.SpeedCallerVoicemail)
      if (contactLookupKey == contactName) {
        speedDialAvatar.background.setTintList(null)
      } else {
        speedDialAvatar.background.setTintList(
            context.getColorStateList(R.color.speed_dial_avatar_background_tint))
      }
    } else {
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so an assigned row sizes to its content.
      holder.cardLayout.layoutParams.height = -2
      // An avatar is loaded only when both phoneNumber and displayName are present; otherwise the
      // image is cleared and the view removed from layout.
      if (!contactId1.isNullOrEmpty() &&
          !contactName1.isNullOrEmpty()) {
        val photoUri = items[position].photoUri
        // A null or empty photoUri yields photo id 0, which selects the request-based load. Any
        // other value is parsed as a number, for example "42" gives 42 and uses loadPhoto.
        val photoId = if (!photoUri.isNullOrEmpty()) photoUri.toLong() else 0L
        if (photoId == 0L) {
          val photoRequest =
              PhotoRequest(items[position].iconPath, 1, null)
          // The phoneNumber string is parsed to a Long and passed as the token argument of the
          // photo load.
          val speedDialNumber = contactId1.toLong()
          imageLoader.loadPhotoInternal(
              holder.avatarView, photoId, true, photoRequest,
              speedDialNumber, false)
        } else {
          imageLoader.loadPhoto(
              holder.avatarView, photoId, contactName1.toLong())
        }
        speedDialAvatar.visibility = View.VISIBLE
        speedDialAvatar.tag = position
      } else {
        speedDialAvatar.setImageBitmap(null)
        speedDialAvatar.visibility = View.GONE
      }
    }
    // The avatar never takes focus or clicks itself, so input goes to the card and dividers.
    speedDialAvatar.isFocusable = false
    speedDialAvatar.isClickable = false
    val title = holder.subtitleText
    title.text = items[position].iconPath
    val callRejectionArg = holder.durationText
    callRejectionArg.text = items[position].accountName
    holder.cardLayout.id = position
    // This is the same condition as the button visibility above: unassigned and preloaded rows get
    // the tighter edit padding and hide the account line, while assigned rows get the normal
    // padding and item listeners.
    if (isEditNumber || (isOmcPreload && preloadedSpeedDial == speedDial)) {
      val resId = holder.bottomDivider
      resId.visibility = View.VISIBLE
      if (isEditNumber) {
        // The two localized strings are joined with no separator for the accessibility
        // description.
        resId.contentDescription =
            "${context.resources.getString(R.string.unspecified)}${context.resources.getString(R.string.multi_sim_display_name_sims)}"
      } else {
        resId.contentDescription =
            context.resources.getString(
                R.string.tts_remove_speed_dial_subtitle)
      }
      title.visibility = View.VISIBLE
      callRejectionArg.visibility = View.GONE
      val defaultDisable = context.resources.getDimensionPixelSize(
          R.dimen.group_divider_edit_number)
      resId.setPadding(0, defaultDisable, 0, defaultDisable)
    } else {
      val bottomDividerView = holder.bottomDivider
      bottomDividerView.visibility = View.VISIBLE
      title.visibility = View.VISIBLE
      callRejectionArg.visibility = View.VISIBLE
      holder.actionButton.isFocusable = true
      holder.cardLayout.setOnClickListener(itemClickListener)
      holder.topDivider.setOnTouchListener(itemTouchListener)
      holder.topDivider.setOnClickListener(itemClickListener)
      val defaultDisable =
          context.resources.getDimensionPixelSize(R.dimen.group_divider_top_padding)
      bottomDividerView.setPadding(0, defaultDisable, 0,
          defaultDisable)
    }
    // The remove button always gets the check click listener; it stays hidden on rows where
    // removal is not offered.
    holder.actionButton.setOnClickListener(checkClickListener)
    // The description ends with titleText, which must already hold the formatted key digit set
    // earlier in this method.
    holder.actionButton.contentDescription =
        "${holder.actionButton.context.resources.getString(R.string.remove)} ${holder.actionButton.context.resources.getString(R.string.jog_tab_target_gray)}${holder.titleText.text}"
    holder.actionButton.setOnKeyListener(
        SpeedDialKeyListener(0, holder))
    holder.cardLayout.getRoundedCorners()
    q_2.l0(items)
  }

  /**
   * The holder is stored in the row's tag and also returned, and every child lookup happens here
   * once per inflated row rather than on each bind.
   */
  override fun onCreateViewHolder(
      viewGroup: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(viewGroup.context).inflate(
        itemLayout, viewGroup, false)
    val holder = ListItemHolder(view)
    holder.titleText = view.findViewById(R.id.speedNumber)
    holder.subtitleText = view.findViewById(R.id.accountName)
    holder.durationText = view.findViewById(R.id.iconPath)
    holder.actionButton =
        view.findViewById<View>(R.id.remove) as ImageButton
    holder.avatarView = view.findViewById(R.id.photo)
    holder.cardLayout =
        view.findViewById<View>(R.id.speed) as RoundedCornerRelativeLayout
    holder.topDivider = view.findViewById(R.id.group_divider_top)
    holder.bottomDivider = view.findViewById(R.id.group_divider)
    view.tag = holder
    return holder
  }

  companion object {

    /**
     * Column projection for a phone-data query, holding the phone row id and its contact id.
     */
    @JvmField
    val PROJECTION =
        arrayOf(Phone._ID, Phone.CONTACT_ID)
  }
}

/** The photo manager's id forms as this adapter calls them: both load by photo id into the avatar. */
private fun ContactDataSource.loadPhotoInternal(
    view: ImageView, photoId: Long, circular: Boolean, request: PhotoRequest?, token: Long, fullSize: Boolean
) = loadPhotoById(view, photoId, circular, request, token, fullSize)

/**
 * Shorthand load that always requests a circular image with no request object, not at full size.
 */
private fun ContactDataSource.loadPhoto(view: ImageView, photoId: Long, token: Long) =
    loadPhotoById(view, photoId, true, null, token, false)
