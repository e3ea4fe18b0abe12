/*
 * Binds one suggested-relationship tip card per PdeData in family into a RecyclerView. For each
 * position it resolves the entry's contact id to an id and lookup key by running
 * RawContactCallable synchronously. It then loads a photo or a name-based default, fills the
 * message with the name and relationship label, and wires the cancel and add buttons to
 * RelationshipClickListener with codes 0 and 1. toSaLogCode maps relationship type codes to
 * usage-log codes.
 */
package contactdetail

import app.accessibility3.BaseViewHolder
import android.content.res.Resources
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.contact.load.ContactDataSource
import app.data.RawContactCallable
import app.di.AppGraph
import app.dispatch2.DispatchLambda
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import app.relation.RelationTypeLabels
import io.reactivex.rxjava3.core.Single
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import app.text.DebugLog
import pde.PdeData

import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

/**
 * family is read by position on every bind, so changing it needs an adapter notify call to stay in
 * step.
 */
class SuggestedRelationshipAdapter(val family: ArrayList<PdeData>, val contactDetailView: ContactDetailView, val resources: Resources, val presenter: AppGraph, val helper: androidx.room.EventLogger, val imageLoader: DispatchLambda) : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        @JvmStatic
        fun toSaLogCode(type: Int): String {
            // Type 119 is checked before the when. Any type not listed logs a mismatch and returns
            // "-1"; for example 103 gives "1" and 105 gives "-1".
            if (type == 119) return "4"
            return when (type) {
                101, 102 -> "0"
                103, 104 -> "1"
                109 -> "2"
                110 -> "3"
                111 -> "7"
                112 -> "6"
                120 -> "5"
                else -> {
                    DebugLog.logInt("SA Log mismatched. type is ", type, "SuggestRelationshipTipCardAdapter")
                    "-1"
                }
            }
        }
    }

    override fun getItemCount(): Int = family.size

    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val viewHolder = holder as RelationshipViewHolder
        val rawContactId = family[i].contactId
        val idAndIntent: Pair<*, *>? = if (rawContactId != null) {
            // blockingGet runs the lookup on the binding thread and waits for it. The result is
            // cast to a Pair whose first is a Long id and whose second is a lookup key string.
            Single.fromCallable(RawContactCallable(presenter.compositeDisposable, rawContactId.toLong(), 0)).blockingGet() as Pair<*, *>
        } else {
            null
        }
        // The tag is the resolved id, or -1 when the entry has no contact id or the lookup gave no
        // id.
        viewHolder.imageView?.setTag((idAndIntent?.first as Long?) ?: -1L)
        val view = viewHolder.imageView
        val id = (idAndIntent?.first as Long?) ?: -1L
        val name = family[i].name
        val lookupKey = if (idAndIntent != null) idAndIntent.second as String? else null
        val rawContactId2 = family[i].contactId
        val contactId = rawContactId2 ?: 0L
        // The image cache is cleared on every bind, before the photo loads.
        ContactDataSource.clearImageCache()
        // A positive id loads that contact's photo; otherwise a default is built from the name and
        // lookup key, with id 0.
        if (id > 0L) {
            PhotoCacheHolder.instance.loadPhoto(view, id, false, null, contactId, false)
        } else {
            PhotoCacheHolder.instance.loadPhoto(view, 0L, true, PhotoRequest(name, 1, lookupKey), contactId, false)
        }
        viewHolder.descriptionView?.text = resources.getString(R.string.suggested_relationship_tip_card_message, family[i].name, resources.getString(RelationTypeLabels.getRelationLabelId(family[i].relationship)))
        // Each listener captures the bind-time position i and this adapter; 0 marks cancel and 1
        // marks add.
        viewHolder.cancelButton?.setOnClickListener(RelationshipClickListener(this, i, 0))
        viewHolder.addButton?.setOnClickListener(RelationshipClickListener(this, i, 1))
        // With more than one card the dot padding dimension is used for the bottom; a single card
        // gets the plain bottom padding.
        val bottomPadding = if (family.size > 1) resources.getDimensionPixelSize(R.dimen.detail_relationship_suggested_card_dot_padding_bottom) else resources.getDimensionPixelSize(R.dimen.detail_relationship_suggested_card_padding_bottom)
        viewHolder.cardLayout?.let {
            // Rounds the card's corners and fills the cut corners with the background color, then
            // shows the card with only its bottom padding changed.
            it.semSetRoundedCorners(15)
            it.semSetRoundedCornerColor(15, resources.getColor(R.color.dialtacts_background_color, null))
            it.setVisibility(View.VISIBLE)
            it.setPadding(it.getPaddingLeft(), it.getPaddingTop(), it.getPaddingRight(), bottomPadding)
        }
    }

    /**
     * The item layout is inflated with attachToRoot false, so the RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): BaseViewHolder = RelationshipViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.contact_detail_relationship_suggest_tip_card_item, viewGroup, false))
}
