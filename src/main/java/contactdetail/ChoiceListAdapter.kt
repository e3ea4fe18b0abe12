/*
 * Supplies rows for three unrelated lists, with the constructor used deciding viewType and how the
 * shared source and owner fields are read. Type 0 shows a card's numbers and marks the one
 * matching the card's primary entry with a check. Type 1 shows SIM rows, taking names and icons
 * from the dialog fragment's arguments and mapping some operator names to localized strings. Type
 * 2 keeps the superclass's text rows and copies checked flags into the ListView. getItem and
 * getView both branch on viewType, so the fields must keep the types their constructor stored.
 */
package contactdetail

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.ListView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.PhoneNumbers
import app.calllog.history2.ViewUtils
import app.card.IconContentsData
import app.dialer.sim.SimSelectDialogFragment
import app.factory3.CommonUtils
import app.ims.model.ImsSimSelectionData
import app.phone.AppServices
import app.telephony.TelephonyModel as TelephonyModelImpl
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView

class ChoiceListAdapter : ArrayAdapter<Any>
{
    /**
     * 0 means the default-number list, 1 the SIM selector and 2 the multi-choice list.
     */
    val viewType: Int
    /**
     * Source holds the card data list, the LayoutInflater or the ListView for types 0, 1 and 2,
     * and owner holds the CommunicationCardView, the SimSelectDialogFragment or the checked-flag
     * array.
     */
    val source: Any?
    val owner: Any?

    constructor(cardDataList: java.util.ArrayList<*>?, communicationCardView: CommunicationCardView, context: Context) : super(context, R.layout.set_default_number_list_item, cardDataList as List<Any>) {
        // The same list is given to the superclass and kept in source, and getItem reads it back
        // from source.
        this.viewType = 0
        source = cardDataList
        owner = communicationCardView
    }

    /**
     * The SIM id array is the adapter's item list, so getItem(position) returns the id for that
     * row.
     */
    constructor(dialogFragment: SimSelectDialogFragment, context: Context, num: Array<Int?>, layoutInflater: LayoutInflater) : super(context, R.layout.account_selector_list_item, num) {
        this.viewType = 1
        this.owner = dialogFragment
        this.source = layoutInflater
    }

    /**
     * The rows use layout resource i with text bound to android.R.id.text1, and checkedItems may
     * be null.
     */
    constructor(checkedItems: BooleanArray?, context: ContextThemeWrapper?, i: Int, items: Array<CharSequence>, listView: ListView) : super(context!!, i, android.R.id.text1, items as Array<Any>) {
        viewType = 2
        owner = checkedItems
        source = listView
    }

    /**
     * For type 0 the item is cast to IconContentsData, so an element of any other type throws
     * ClassCastException. The other types return the superclass's stored item.
     */
    override fun getItem(position: Int): Any? {
        @Suppress("DEPRECATION")
        return when (viewType) {
            0 -> {
                val callLog = (source!! as ArrayList<*>)[position]
                callLog as IconContentsData
            }
            else -> super.getItem(position)
        }
    }
    override fun getView(
        position: Int,
        oldView: View?,
        parent: ViewGroup
    ): View {
        return when (viewType) {
            0 -> {
                val communicationCardView = owner as CommunicationCardView
                // A recycled view is reused as is, so every styled field is set again in both
                // branches below.
                val view = oldView ?: ViewUtils.inflateView(parent, R.layout.set_default_number_list_item, parent, false, "inflate(...)")
                val type = view.requireViewById<TextView>(R.id.phone_number_type)
                val number = view.requireViewById<TextView>(R.id.phone_number)
                val check = view.requireViewById<ImageView>(R.id.imgChecked)

                val callLog =
                    (source as java.util.ArrayList<*>)[position] as IconContentsData
                type.text = callLog.contentsInfo.name
                number.text = callLog.contentsInfo.number

                // Both values are empty strings when the card has no primary entry.
                val textCardNumber = communicationCardView.defaultNumber()
                val textCardName = communicationCardView.defaultNumberType()
                val separator = CommonUtils.concatTwo(
                    context.getString(R.string.comma),
                    " "
                )
                // A null name becomes an empty string, so the description starts directly with the
                // separator, built from the comma resource followed by a space, and then the
                // formatted number.
                val desc = CommonUtils.concatThree(
                    callLog.contentsInfo.name ?: "",
                    separator,
                    PhoneNumbers.formatOrClean(callLog.contentsInfo.number)
                )

                // A row is checked only when the card has a primary entry and both its number and
                // its name equal the row's. For example, the same number with a different type
                // label stays unchecked, and a row with a null name never matches, since the card
                // side is at least an empty string.
                if (!communicationCardView.cardData.hasDefaultNumber ||
                    textCardNumber != callLog.contentsInfo.number
                    || textCardName != callLog.contentsInfo.name
                ) {
                    check.visibility = View.GONE
                    type.setTextColor(context.getColor(R.color.secondary_text_color))
                    number.setTextColor(context.getColor(R.color.primary_text_color))
                    view.contentDescription = desc
                } else {
                    check.visibility = View.VISIBLE
                    type.setTextColor(context.getColor(R.color.contact_color_primary_dark))
                    number.setTextColor(context.getColor(R.color.contact_color_primary_dark))
                    // A checked row's description adds a second separator and the checked_button
                    // text.
                    view.contentDescription = (desc) + (separator) + ( context.getString(R.string.checked_button))
                }
                view
            }
            1 -> {
                val textView1: android.widget.TextView?
                val textView2: android.widget.TextView?
                val imageView: android.widget.ImageView?
                val inflate2 =
                    if ((oldView == null)) (source as LayoutInflater).inflate(R.layout.select_sim_list_item, parent, false)
                    else oldView
                // Lookups can return null when the view lacks these ids, so each view is
                // null-checked before use.
                imageView = inflate2.findViewById(android.R.id.icon)
                textView1 = inflate2.findViewById(android.R.id.text1)
                textView2 = inflate2.findViewById(android.R.id.text2)
                // The id is only needed below when the operator name is empty, where a null id
                // throws.
                val intSimId = getItem(position) as Int?
                @Suppress("DEPRECATION")
                val simItem = (owner as SimSelectDialogFragment).requireArguments()
                    .getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")!![position]
                // The arguments list is indexed by the same position as the id array, so both must
                // have the same order and the list must be at least as long.
                if (textView1 != null) {
                    textView1.setText(simItem.simName)
                }
                if (imageView != null) {
                    imageView.setImageResource(simItem.simImage)
                }
                if (textView2 != null) {
                    // An empty or null name falls back to the telephony model's operator name for
                    // the row's SIM id.
                    val str = simItem.simOperatorName
                    var textviewStr =
                        if (TextUtils.isEmpty(str)) (AppServices.shared.getTelephonyModel() as TelephonyModelImpl).getSimOperatorName2(intSimId!!)
                        else str

                    // Replace known carrier names with their localized operator names
                    if (CscFeatureUtil.isOpStyle2() || CscFeatureUtil.isOpStyle10()) {
                        // Matches are exact and case-sensitive, including the variant with two
                        // spaces, and any unmatched name is kept unchanged.
                        if (textviewStr == "CHINA MOBILE" || textviewStr == "CHINA  MOBILE" || textviewStr == "CMCC") textviewStr =
                            context.resources.getString(R.string.cmcc_operator_name)
                        else if (textviewStr == "CHN-UNICOM" || textviewStr == "CHN-CUGSM") textviewStr =
                            context.resources.getString(R.string.cu_operator_name) else if (textviewStr == "China Telecom") textviewStr =
                            context.resources.getString(R.string.ctc_full_operator_name)
                        else if (textviewStr == "Chunghwa Telecom") textviewStr =
                            context.resources.getString(R.string.chunghwa_operator_name) else if (textviewStr == "Far EasTone") textviewStr =
                            context.resources.getString(R.string.fareastone_operator_name) else if (textviewStr == "VIBO") textviewStr =
                            context.resources.getString(R.string.vibo_operator_name)
                        else if (textviewStr == "TW Mobile") textviewStr =
                            context.resources.getString(R.string.twmobile_operator_name)
                    }
                    textView2.text = textviewStr
                    // The second line is always made visible when it exists, even if the resolved
                    // name is empty.
                    textView2.visibility = View.VISIBLE
                }
                inflate2
            }
            else -> {
                // The superclass inflates the row and binds its text; only the checked state is
                // added here.
                val itemView = super.getView(position, oldView, parent)
                // Positions are only ever set checked here, never cleared, and a null array leaves
                // the ListView unchanged.
                val checkedItems = owner as BooleanArray?
                if (checkedItems != null && checkedItems[position]
                ) {
                    (source as ListView).setItemChecked(position, true)
                }
                itemView
            }
        }
    }
}

// The card's default number is the primary entry it shows in its number row (number and type label,
// as CommunicationCardView's own number row reads them); a card without that entry has none.
private fun CommunicationCardView.defaultNumber(): String = cardData.primaryInfo?.contentsInfo?.number.orEmpty()
/**
 * Gives the primary entry's type label, or an empty string when there is no primary entry.
 */
private fun CommunicationCardView.defaultNumberType(): String = cardData.primaryInfo?.contentsInfo?.name.orEmpty()
/**
 * This is true whenever a primary entry exists, even if that entry's number is empty.
 */
private val app.card.CardMessage.hasDefaultNumber: Boolean get() = primaryInfo != null
