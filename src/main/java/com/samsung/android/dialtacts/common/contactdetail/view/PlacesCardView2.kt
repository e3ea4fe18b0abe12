/*
 * Builds a list of place rows inside a rounded container. showPlacesCard inflates one row per
 * VoicemailEntry and fills its header, text, action icon and thumbnail. It then replaces the
 * container's children with the new rows and shows the card; a null or empty list hides the card
 * instead. Row and icon clicks go through bindItemClick, which picks a ClickDispatcher when the
 * entry carries an intent and a PlacesCardClickListener otherwise. The container comes lazily from
 * a DeferredTask with index 11 and gets the dark background once inflation finishes.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import contact.detail.util.ContactDetailUtils as DetailTextUtils
import app.callhistory.ClickDispatcher
import app.callhistory.DeferredTask
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SeslLinearLayoutCompat
import app.contactdetail.ContactDetailUtils
import contactdetail.ContextMenuListener
import contactdetail.PlacesCardClickListener
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLayout
import app.card.VoicemailEntry
import app.Logger2
import app.delegate.ActionHelperCommon
import com.samsung.android.sem.semSetHoverPopupType

open class PlacesCardView2(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private val placeAreaLayoutLazy =
        lazy(DeferredTask(11, this))
    private val placeAreaLayout: RoundedCornerLayout
        get() = placeAreaLayoutLazy.value as RoundedCornerLayout

    /**
     * Reset to false before each build and set true after it, so every showPlacesCard call
     * inflates fresh rows.
     */
    private var inflated = false
    private lateinit var viewItemList: List<VoicemailEntry>
    private lateinit var placeViewList: ArrayList<View>
    private var placeClickCallback: ActionHelperCommon? = null

    companion object {
        const val VISIBLE = 0
    }

    public final override fun onFinishInflate() {
        super.onFinishInflate()
        ContactDetailUtils.applyDarkBackground(placeAreaLayout)
    }

    fun showPlacesCard(placeList: ArrayList<VoicemailEntry>?, placeClickCallback: ActionHelperCommon?) {
        Logger2.info("PlacesCardView", "showPlacesCard")
        if (placeList != null) {
            if (!placeList.isEmpty()) {
                val inflater = LayoutInflater.from(context)
                this.placeClickCallback = placeClickCallback
                // A new list on every call, so rows from an earlier call are dropped once the
                // container is cleared below.
                this.placeViewList = ArrayList(placeList.size)
                this.viewItemList = placeList
                this.inflated = false
                if (!this.inflated) {
                    this.viewItemList.forEach {
                        // Inflated with attachToRoot false: the row takes this view's layout
                        // params but is added to the container later, not to this view.
                        val view = inflater.inflate(R.layout.places_card_item, this, false) as SeslLinearLayoutCompat
                        val contentView = view.findViewById<LinearLayout>(R.id.content_view)!!
                        val headerTV = contentView.findViewById<TextView>(R.id.header)!!
                        val textTV = contentView.findViewById<TextView>(R.id.text)!!
                        val icon = contentView.findViewById<ImageButton>(R.id.icon)!!
                        val thumbnailIcon = contentView.findViewById<ImageView>(R.id.thumbnail_icon)!!
                        val addIcon = contentView.findViewById<ImageView>(R.id.add_icon)!!
                        val section = it.contentsInfo
                        val headerText = section.name
                        val textText = section.number
                        // Header and text each hide when null or empty; for example a place with a
                        // name but no number shows only the header.
                        when (headerText != null && headerText.isNotEmpty()) {
                            true -> headerTV.text = headerText
                            false -> headerTV.visibility = GONE
                        }

                        when (textText != null && textText.isNotEmpty()) {
                            true -> textTV.text = ContactDetailUtils.wrapWithDirection(textText,
                                    DetailTextUtils.getTextDirectionHeuristic())
                            false -> textTV.visibility = GONE
                        }

                        val actionItem = it.primaryIconInfo
                        // The entry's size is used as the identifier that reaches
                        // PlacesCardClickListener when there is no intent.
                        val identifier = it.size
                        // A nonzero action type doubles as the icon's drawable resource id, and
                        // type 0 hides the icon. The drawable is set only when the action has an
                        // intent or its position is 0; otherwise the layout's default image stays.
                        when (actionItem.type != 0) {
                            true -> {
                                bindItemClick(icon, identifier, actionItem.intent)
                                val icNumber = actionItem.type
                                if (actionItem.intent != null || actionItem.position == 0) {
                                    icon.setImageDrawable(resources.getDrawable(icNumber, null))
                                }

                                icon.contentDescription = actionItem.title
                                icon.semSetHoverPopupType(1)
                                icon.visibility = VISIBLE
                            }
                            false -> icon.visibility = GONE
                        }

                        // The whole row gets the same click target as its icon.
                        bindItemClick(contentView, identifier, actionItem.intent)
                        // A context menu is offered only for entries whose text is non-null.
                        when (it.text != null) {
                            true -> {
                                val createContextMenuListener = ContextMenuListener(this, it, 2)
                                contentView.setOnCreateContextMenuListener(createContextMenuListener)
                            }
                            false -> Unit
                        }
                        val sectionLabel = section.label
                        contentView.contentDescription = sectionLabel
                        contentView.visibility = VISIBLE

                        // The entry's type is also a drawable id. The add-new plus icon fills the
                        // add slot, any other id fills the thumbnail slot, and the unused slot is
                        // hidden.
                        when (it.type == R.drawable.ic_add_create_new_plus) {
                            true -> {
                                addIcon.setImageDrawable(resources.getDrawable(it.type, null))
                                addIcon.visibility = VISIBLE
                                thumbnailIcon.visibility = GONE
                            }
                            false -> {
                                thumbnailIcon.setImageDrawable(resources.getDrawable(it.type, null))
                                addIcon.visibility = GONE
                                thumbnailIcon.visibility = VISIBLE
                            }
                        }

                        placeViewList.add(view)
                    }
                    this.inflated = true
                }

                // Clearing first makes repeated calls replace the rows rather than append to them.
                placeAreaLayout.removeAllViews()
                this.placeViewList.let {
                    var index = 0
                    val size = it.size
                    while (index < size) {
                        placeAreaLayout.addView(it[index])
                        // The first item shows no divider
                        when (index == 0) {
                            // Right after the first addView the container holds one row, so
                            // findViewById reaches that row's divider; later rows keep theirs
                            // visible.
                            true -> placeAreaLayout.findViewById<View>(R.id.divider)?.visibility = GONE
                            false -> Unit
                        }
                        index++
                    }
                }

                this.visibility = VISIBLE
                return
            }
        }

        this.visibility = GONE
    }

    /**
     * The intent alone picks the listener; index is only passed on when the intent is null.
     */
    fun bindItemClick(view : View, index : Long, intent: Intent?) {
        if (intent != null) {
            Logger2.debug("PlacesCardView", "set onHandleIntent : ${intent.action}")
            view.setOnClickListener(ClickDispatcher(9, this, intent))
        } else {
            Logger2.debug("PlacesCardView", "set showPlaceMigrationDialog")
            val clickListener = PlacesCardClickListener(this, index, view)
            view.setOnClickListener(clickListener)
        }
    }
}
