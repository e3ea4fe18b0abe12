/*
 * Shows at most one card in a RecyclerView, and viewType, fixed at construction, chooses which
 * one: 0 is a contacts card built from a QuantumContactsItem, 1 is a card with one row per
 * YellowPageViewItem, and any other value is a spam report description. presenter and model are
 * untyped slots whose meaning follows viewType. onCreateViewHolder, getItemCount and
 * onBindViewHolder each switch on viewType and cast these slots, so the slots, the holder type and
 * viewType must agree or a ClassCastException follows. An empty model gives zero items for cards 0
 * and 1, while the spam card always has one item.
 */
package app.callhistory

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import callhistory.CallHistoryPresenter
import app.callhistory.history.GalsaLioViewHolder
import app.card.QuantumContactsItem
import app.regex.StringUtils
import app.viewitem.YellowPageViewItem
import calllog.ui.YellowPageClickListener
import com.samsung.android.dialer.R
import app.callhistory.report.ReportType as SpamType

class CallHistoryCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val viewType: Int
    /**
     * For view types 0 and 1 this is a CallHistoryPresenter, and its isReadOnly decides whether
     * taps are accepted; for the spam card it holds the SpamType behind reportType.
     */
    var presenter: Any? = null
    /**
     * For view type 0 this is a QuantumContactsItem, for 1 a List of YellowPageViewItem, and for
     * the spam card the String behind reportServiceName.
     */
    var model: Any? = null

    /** Spam report card: the report kind, held in presenter (read back as SpamType on bind). */
    var reportType: SpamType?
        get() = presenter as SpamType?
        set(value) {
            presenter = value
        }

    /** Spam report card: the report service's name, held in model (the description's text). */
    var reportServiceName: String?
        get() = model as String?
        set(value) {
            model = value
        }

    /**
     * Selects the spam report card but leaves presenter and model null. onBindViewHolder() casts model to String
     * and presenter to SpamType, so both must be set before binding.
     */
    constructor() : super() {
        viewType = 2
    }

    constructor(presenter: CallHistoryPresenter, viewType: Int) : super() {
        this.viewType = viewType
        this.presenter = presenter
        // Starts with an empty model, so getItemCount() returns 0 until a real model is assigned.
        // Any viewType other than 1 gets a QuantumContactsItem here, so a spam card built with
        // this constructor needs model and presenter replaced before it is bound.
        model = when (viewType) {
            1 -> emptyList<Any>()
            else -> QuantumContactsItem("", null)
        }
    }

    /**
     * Example: a QuantumContactsItem with text "a" gives 1, and one with text "" gives 0.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> if ((model as QuantumContactsItem).text.length > 0) 1 else 0
        1 -> if ((model as List<*>).isNotEmpty()) 1 else 0
        else -> 1
    }

    /**
     * There is at most one item, so position is always 0 and every id returned is 0.
     */
    override fun getItemId(position: Int): Long = when (viewType) {
        0 -> position.toLong()
        1 -> position.toLong()
        else -> 0L
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val quantumContactsCardView = (holder as QuantumContactsViewHolder).contactsCard
                // Checks again for the empty case that getItemCount() uses, and hides the card
                // instead of leaving stale content on screen.
                if ((model as QuantumContactsItem).text.length > 0) {
                    val contactsItem = (model as QuantumContactsItem)
                    val isReadOnlyHost = (presenter as CallHistoryPresenter).isReadOnly
                    // The item view is rebuilt on each bind; clearing the card first keeps a
                    // rebind from adding a second copy.
                    quantumContactsCardView.removeAllViews()
                    val view = LayoutInflater.from(quantumContactsCardView.context)
                        .inflate(R.layout.quantum_contacts_card_item, quantumContactsCardView, false) as View
                    quantumContactsCardView.addView(view)
                    (view.findViewById<View>(R.id.text) as TextView).text = contactsItem.text
                    quantumContactsCardView.setOnClickListener(ClickDispatcher(10, quantumContactsCardView, contactsItem))
                    // This runs after setOnClickListener(), which makes the view clickable; the
                    // listener stays attached, but a read-only host turns taps off.
                    quantumContactsCardView.isClickable = !isReadOnlyHost
                    quantumContactsCardView.visibility = View.VISIBLE
                } else {
                    quantumContactsCardView.visibility = View.GONE
                }
            }
            1 -> {
                val yellowPageCardView = (holder as YellowPageViewHolder).yellowPageCard
                if (!(model as List<*>).isEmpty()) {
                    val items = model as List<*>
                    val isReadOnlyHost = (presenter as CallHistoryPresenter).isReadOnly
                    yellowPageCardView.removeAllViews()
                    val iterator = items.iterator()
                    // Each item adds one row with its title and text, and its icon when it has one
                    while (iterator.hasNext()) {
                        val yellowPageItem = iterator.next() as YellowPageViewItem
                        val view = LayoutInflater.from(yellowPageCardView.context)
                            .inflate(R.layout.yellowpage_item, yellowPageCardView, false) as View
                        yellowPageCardView.addView(view)
                        val actionIcon = view.findViewById<View>(R.id.action_icon) as ImageView
                        val header = view.findViewById<View>(R.id.header) as TextView
                        val description = view.findViewById<View>(R.id.text) as TextView
                        header.text = yellowPageItem.title
                        description.text = yellowPageItem.text
                        // The icon is only ever hidden here, never shown again, which works
                        // because each row is freshly inflated.
                        if (yellowPageItem.iconId > 0) actionIcon.setImageResource(yellowPageItem.iconId) else actionIcon.visibility = View.GONE
                        // A row with an intent launches it on a tap; read-only hosts make the row ignore taps.
                        if (yellowPageItem.intent != null) {
                            view.setOnClickListener(YellowPageClickListener(yellowPageCardView, yellowPageItem, 1))
                            view.isClickable = !isReadOnlyHost
                        }
                    }
                    yellowPageCardView.visibility = View.VISIBLE
                } else {
                    yellowPageCardView.visibility = View.GONE
                }
            }
            else -> {
                // An empty service name gives the disabled text. Otherwise the enabled text is
                // formatted with the name, using its SPAM variant when reportType is SPAM.
                // Example: model "X" with SpamType.SPAM binds
                // spam_report_description_rallator_enabled_spam formatted with "X".
                val description = (holder as GalsaLioViewHolder).description
                val context = holder.itemView.context
                description.text = if ((model as String).length == 0) context.getString(R.string.spam_report_description_rallator_disabled) else context.getString(
                    if ((presenter as SpamType) == SpamType.SPAM) R.string.spam_report_description_rallator_enabled_spam else R.string.spam_report_description_rallator_enabled,
                    model as String
                )
            }
        }
    }

    /**
     * The first argument is ignored. The holder type follows viewType alone and must match the
     * casts in onBindViewHolder().
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder = when (viewType) {
        // The !! throws if StringUtils.inflateView() returns null.
        0 -> QuantumContactsViewHolder(StringUtils.inflateView(viewGroup, R.layout.call_history_quantum_contacts_card, viewGroup, false)!!)
        1 -> YellowPageViewHolder(StringUtils.inflateView(viewGroup, R.layout.yellowpage_card, viewGroup, false)!!)
        else -> GalsaLioViewHolder(StringUtils.inflateView(viewGroup, R.layout.spam_report_description_item, viewGroup, false)!!)
    }
}
