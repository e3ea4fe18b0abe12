/*
 * Binds speed dial entries to RecyclerView rows in one of three forms: the voicemail entry (its
 * label equals the voicemail string), the presenter's preloaded-app entry (its parsed index equals
 * the row's key) and an ordinary contact. The adapter builds five listeners once and gives the
 * same instances to every row. Rows are told apart by state written during binding: the
 * container's id and the info container's tag hold the position, and the remove button's tag holds
 * the speed dial key. onCreateViewHolder caches each row's subviews in a RecentViewHolder.
 * onBindViewHolder resets each visual property it touches, because RecyclerView reuses holders
 * across rows.
 */
package app.recents.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.view.SemWindowManager

import app.common.DeviceSpec
import app.Logger2
import app.calllog9.DialpadUtils
import app.contact.load.ContactDataSource
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import app.errorcodes.SpeedDialEntry
import app.support.SupportUtils
import device.config.DeviceConfigurationModel
import dialer.speeddial.SpeedDialPresenter
import app.text.DebugLog

import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder

class SpeedDialListAdapter(
    context: Context?,
    arrayList: ArrayList<SpeedDialEntry?>?,
    speedDialPresenter: SpeedDialPresenter
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Nullable, but the count and bind paths dereference it with !!, so a null list throws instead
     * of giving an empty list.
     */
    @JvmField
    val entries: ArrayList<SpeedDialEntry?>?
    val itemLayoutId: Int
    val photoLoader: ContactDataSource
    val rowClickListener: SpeedDialClickListener
    val speedDialPresenter: SpeedDialPresenter
    @JvmField
    var selectedIndex: Int
    val context: Context?
    val nameClickListener: SpeedDialClickListener
    val touchListener: SpeedDialTouchListener
    val dragTouchListener: SpeedDialTouchListener
    val deleteClickListener: SpeedDialClickListener

    init {
        this.context = context
        entries = arrayList
        selectedIndex = 0
        this.speedDialPresenter = speedDialPresenter
        itemLayoutId = R.layout.speed_dial_list_item
        photoLoader = PhotoCacheHolder.sharedCache
        // The five listeners pair this adapter with an int role. Every row holds references to
        // these same objects, so a listener can only tell rows apart through the id or tag of the
        // view it receives.
        nameClickListener = SpeedDialClickListener(this, 0)
        rowClickListener = SpeedDialClickListener(this, 1)
        touchListener = SpeedDialTouchListener(this, 0)
        dragTouchListener = SpeedDialTouchListener(this, 1)
        deleteClickListener = SpeedDialClickListener(this, 2)
    }

    /**
     * Returns the entry count; a null list throws here rather than reporting zero.
     */
    override fun getItemCount(): Int {
        val size = entries!!.size
        Logger2.debug("SpeedDialListAdapter", "getItemCount : " + entries + ".size")
        return size
    }

    // recycler.ClickTarget
    override fun getItemId(i: Int): Long {
        // Ids are the positions themselves, so an entry's id changes whenever entries shift
        // position.
        return i.toLong()
    }

    // recycler.ClickTarget
    override fun onBindViewHolder(
        viewHolder: BaseViewHolder,
        i: Int
    ) {
        // The cast expects the holder built by onCreateViewHolder; any other BaseViewHolder
        // subclass would throw ClassCastException.
        val recentViewHolder = viewHolder as RecentViewHolder
        val nameView = recentViewHolder.nameView
        val infoContainer = recentViewHolder.infoContainer
        val photoView = recentViewHolder.photoView
        // Voicemail is recognized only by a label equal to the current locale's voicemail string.
        val isVoicemail = entries!![i]!!.label == context!!.resources.getString(R.string.voicemail)
        val speedDialKey = entries!![i]!!.speedDialKey.toInt()
        val indexView = recentViewHolder.indexView
        indexView.text = DialpadUtils.formatDigits(speedDialKey)
        indexView.setTextColor(context.getColor(R.color.speeddial_text_name))
        val deleteButton = recentViewHolder.deleteButton
        // The remove button carries the speed dial key, not the position; for example, position 0
        // holding key 2 tags the button with 2.
        deleteButton.setTag(speedDialKey)
        val container = recentViewHolder.container
        // Stores the position on the container, where a shared listener that receives this view
        // can read it.
        container.id = i
        // Voicemail and the preloaded-app entry get no remove button. The else branch sets VISIBLE
        // again because a reused holder may still carry GONE from one of those rows.
        if (isVoicemail || (speedDialPresenter.hasPreloadedApp &&
                speedDialPresenter.parsedIndex == speedDialKey)
        ) {
            deleteButton.visibility = View.GONE
        } else {
            deleteButton.visibility = View.VISIBLE
        }
        // The remove button's word beside it shows and hides with it.
        (deleteButton.parent as View).findViewById<View>(R.id.spd_delete_label)!!.visibility = deleteButton.visibility
        val dataId = entries!![i]!!.dataId
        val contactId = entries!![i]!!.contactId
        // Both image setters are cleared, so a reused holder shows none of its earlier row's photo
        // while the new image is chosen or loaded.
        photoView.setImageBitmap(null)
        photoView.setImageDrawable(null)
        if (isVoicemail) {
            photoView.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.phone_speed_dial_voice_modified,
                    null
                )
            )
            // With a custom theme active, the voicemail icon takes the theme color, except on a
            // folded flip device, where it uses the same standard tint as the unthemed case.
            if ((speedDialPresenter.model.configuration.get() as DeviceConfigurationModel)
                    .isCustomThemeActive
            ) {
                val isFlipCoverScreen =
                    DeviceSpec.getInstance().isFlip && SemWindowManager.getInstance()
                        .isFolded
                DebugLog.logBoolean("isFlipCoverScreen : ", "SpeedDialListAdapter", isFlipCoverScreen)
                if (!isFlipCoverScreen) {
                    photoView.getDrawable().setTint(
                        context.resources.getColor(
                            R.color.theme_12_2_9,
                            null
                        )
                    )
                } else {
                    photoView.getDrawable().setTint(
                        context.resources.getColor(
                            R.color.speeddial_voicemail_icon_tint_color,
                            null
                        )
                    )
                }
            } else {
                photoView.getDrawable().setTint(
                    context.resources.getColor(
                        R.color.speeddial_voicemail_icon_tint_color,
                        null
                    )
                )
            }
            photoView.visibility = View.VISIBLE
            // Voicemail rows send container clicks to the delete listener and info-area touches to
            // the first touch listener; the info container's tag holds the position.
            container.setOnClickListener(deleteClickListener)
            infoContainer.setOnTouchListener(touchListener)
            infoContainer.setTag(i)
            photoView.setBackground(
                context.resources.getDrawable(
                    R.drawable.speed_dial_photo,
                    null
                )
            )
            // Clears any background tint that an emergency-style preloaded row left on a reused
            // holder.
            photoView.getBackground().setTintList(null)
        } else if (speedDialPresenter.hasPreloadedApp &&
            speedDialPresenter.parsedIndex == speedDialKey
        ) {
            // The preloaded entry shows the service icon when its label equals the ltn_service
            // string; otherwise it shows the emergency caller id icon.
            photoView.setImageDrawable(
                context.resources.getDrawable(
                    if ((entries!![i]!!.label == context.getString(R.string.ltn_service))
                    ) R.drawable.contacts_speed_service else R.drawable.contacts_default_caller_id_emergency,
                    null
                )
            )
            photoView.visibility = View.VISIBLE
            container.setOnClickListener(deleteClickListener)
            infoContainer.setOnTouchListener(touchListener)
            infoContainer.setTag(i)
            photoView.setBackground(
                context.resources.getDrawable(
                    R.drawable.speed_dial_photo,
                    null
                )
            )
            // Only the emergency icon gets the stroke-color tint on its background; the service
            // case clears it for reused holders.
            if (context.getString(R.string.ltn_service) == entries!![i]!!.label) {
                photoView.getBackground().setTintList(null)
            } else {
                photoView.getBackground().setTintList(
                    context.getColorStateList(
                        R.color.caller_id_emergency_stroke_color
                    )
                )
            }
        } else {
            // Ordinary rows reset the container height to wrap content and keep the position in
            // the photo view's tag.
            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
            photoView.visibility = View.VISIBLE
            photoView.tag = i
            val photoIdText = entries!![i]!!.photoId
            // A null or empty photo id becomes 0; non-numeric text would make toLong throw
            // NumberFormatException.
            val photoId = if ((photoIdText == null || photoIdText.length == 0)) 0L else photoIdText?.toLong() ?: 0L
            // The data source's image cache is cleared on every ordinary-row bind, before this
            // row's photo is requested.
            ContactDataSource.clearImageCache()
            val lookupKey = entries!![i]!!.lookupKey
            // If the data id, the contact id or a nonzero photo id is missing, the photo is
            // requested with id 0 and a PhotoRequest built from the display name and lookup key,
            // with the data id (or 0) as the token. For example, dataId "12", contactId "5" and
            // photoId "" give photoId 0, so this branch runs with token 12. Otherwise the photo
            // loads by its id with the contact id as the token.
            if (((dataId == null || dataId.length == 0) || (contactId == null || contactId.length == 0) || photoId == 0L)) {
                photoLoader.loadContactPhoto(
                    photoView,
                    0L,
                    true,
                    PhotoRequest(
                        entries!![i]!!.displayName,
                        1,
                        lookupKey
                    ),
                    if ((dataId != null && dataId.length != 0)) dataId?.toLong() ?: 0L else 0,
                    false
                )
            } else {
                photoLoader.loadContactPhoto(
                    photoView,
                    photoId,
                    true,
                    null,
                    contactId?.toLong() ?: 0L,
                    false
                )
            }
        }
        // The photo is neither focusable nor clickable, so it is never a separate focus or touch
        // target inside the row.
        photoView.isFocusable = false
        photoView.isClickable = false
        val infoView = recentViewHolder.infoView
        nameView.text = entries!![i]!!.displayName
        val phoneView = recentViewHolder.phoneView
        phoneView.text = entries!![i]!!.phoneNumber
        container.id = i
        // Voicemail and preloaded rows show only the name, with the larger voicemail padding.
        // Voicemail gets a spoken voicemail-button description, and the preloaded entry gets the
        // space string.
        if (isVoicemail || (speedDialPresenter.hasPreloadedApp &&
                speedDialPresenter.parsedIndex == speedDialKey)
        ) {
            infoView.visibility = View.VISIBLE
            if (isVoicemail) {
                infoView.contentDescription = (context.resources.getString(
                    R.string.description_voicemail_button
                ) +
                        context.resources.getString(R.string.button))
            } else {
                infoView.contentDescription = context.resources.getString(R.string.space)
            }
            nameView.visibility = View.VISIBLE
            phoneView.visibility = View.GONE
            val dimensionPixelSize = context.resources.getDimensionPixelSize(
                R.dimen.c_spdl_voicemail_name_text_padding_top_bottom
            )
            infoView.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize)
        } else {
            // Ordinary rows show both name and number and make the remove button focusable.
            // Container and info-area clicks go to the name listener, and info-area touches go to
            // the drag touch listener.
            infoView.visibility = View.VISIBLE
            nameView.visibility = View.VISIBLE
            phoneView.visibility = View.VISIBLE
            deleteButton.isFocusable = true
            container.setOnClickListener(nameClickListener)
            infoContainer.setOnTouchListener(dragTouchListener)
            infoContainer.setOnClickListener(nameClickListener)
            val dimensionPixelSize2 = context.resources.getDimensionPixelSize(
                R.dimen.c_spdl_list_name_text_padding_top_bottom
            )
            infoView.setPadding(0, dimensionPixelSize2, 0, dimensionPixelSize2)
        }
        // Every row kind's remove button uses the row listener; the button identifies its entry
        // through the key tag set earlier.
        deleteButton.setOnClickListener(rowClickListener)
        // Built from the display name, a localized comma, a space and the remove-button string;
        // the same text serves as the content description and the tooltip.
        val description = nameView.text.toString() +
            deleteButton.getContext().getResources().getString(
                R.string.comma
            ) +
            " " +
            deleteButton.getContext().getResources().getString(
                R.string.description_remove_button
            )
        deleteButton.contentDescription = description
        deleteButton.setTooltipText(description)
        // A new FocusKeyListener, bound to this holder, is created on each bind to handle key
        // events on the remove button.
        deleteButton.setOnKeyListener(FocusKeyListener(recentViewHolder))
        // Only the last position gets rounded corners and a corner fill in the dialtacts
        // background color. Every other row sets 0, so a holder reused from a former last row
        // loses them. getLastIndex gives size - 1, so with 4 entries only position 3 is rounded.
        if (SupportUtils.getLastIndex(entries) == i) {
            container.setRoundedCorners(12)
            container.updateCorners(15, container.getContext().getColor(R.color.dialtacts_background_color))
        } else {
            container.setRoundedCorners(0)
        }
    }

    /**
     * Inflates without attaching, since RecyclerView attaches rows itself. Each subview is looked
     * up once into the holder, and the holder is also stored as the root view's tag.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context)
            .inflate(itemLayoutId, viewGroup, false)
        val recentViewHolder: RecentViewHolder = RecentViewHolder(inflate)
        recentViewHolder.indexView = inflate.findViewById<View>(R.id.spdl_idx) as TextView
        recentViewHolder.nameView = inflate.findViewById<View>(R.id.name) as TextView
        recentViewHolder.phoneView = inflate.findViewById<View>(R.id.phone) as TextView
        recentViewHolder.deleteButton = inflate.findViewById<View>(R.id.spd_delete_button) as ImageView
        recentViewHolder.photoView = inflate.findViewById<View>(R.id.contact_item_photo) as ImageView
        recentViewHolder.container =
            inflate.findViewById<View>(R.id.speed_list_item_container) as RoundedCornerRelativeLayout
        recentViewHolder.infoContainer = inflate.findViewById<View>(R.id.contact_info_container)
        recentViewHolder.infoView = inflate.findViewById<View>(R.id.contact_info)
        inflate.tag = recentViewHolder
        return recentViewHolder
    }

    companion object {
        @JvmField
        val PROJECTION: Array<String> = arrayOf("_id", "contact_id")
    }
}

// The names the speed dial rows use for members their owners hold under other names (one thing,
// two names each).

/** The preloaded (default app) entry's speed dial number, as the presenter parsed it. */
private val SpeedDialPresenter.parsedIndex: Int
    get() = preloadedIndex

/** The presenter's model set. */
private val SpeedDialPresenter.model
    get() = modelSet

/** The device configuration (theme state) the model set provides, read on demand. */
private val app.phone.AppServices.configuration: java.util.function.Supplier<Any?>
    get() = java.util.function.Supplier { getDeviceConfigurationModel() }

/** Whether a custom (theme store) theme is applied. */
private val DeviceConfigurationModel.isCustomThemeActive: Boolean
    get() = hasActiveTheme()

/** Loads a contact photo into the row by photo id (0 shows the request's default image). */
private fun ContactDataSource.loadContactPhoto(
    view: ImageView,
    photoId: Long,
    circular: Boolean,
    defaultImage: PhotoRequest?,
    token: Long,
    fullSize: Boolean
) = loadPhotoById(view, photoId, circular, defaultImage, token, fullSize)

/** The index of the list's last entry (-1 for an empty or missing list). */
private fun SupportUtils.getLastIndex(list: List<*>?): Int = (list?.size ?: 0) - 1
