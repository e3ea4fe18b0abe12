/*
 * Shows the storage accounts as cards in a RecyclerView. The constructor copies the accounts from
 * the presenter's view, then groups their display names by label. Each bind reads the view's
 * selected account, filter counts and models to set the row's texts, icon, colours, badge and
 * spoken description. Each bind also attaches a click listener and a ContactAnnouncementDelegate.
 * That delegate reads entries and groupedNames back through this adapter, so both must stay in
 * step with the positions being bound.
 */
package app.profilecard.holder
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarLayoutUtils
import app.Logger2
import account3.AccountInfo as AccountEntry
import app.profile.AppModelSet
import app.sim2.SimModel
import app.selection2.HistoryAdapter
import app.storage.StoragePresenter
import app.storage.StorageAccountHelper
import app.listeners.ItemClickListener
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout

class StorageAdapter(
    val context: Context,
    val presenter: StoragePresenter,
    val displayMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled once in init. Both the adapter and ContactAnnouncementDelegate index it by adapter
     * position.
     */
    val entries: ArrayList<AccountEntry> = ArrayList<AccountEntry>()
    /**
     * Maps each label to display names, in entries order. A null name is stored as "". Example:
     * entries (Phone, "a"), (Phone, "b"), (SIM, null) give {Phone: [a, b], SIM: [""]}. The index
     * of a name plus one is the row's number within its label.
     */
    val groupedNames: LinkedHashMap<CharSequence, ArrayList<String>> =
        LinkedHashMap<CharSequence, ArrayList<String>>()
    val inflater: LayoutInflater
    /**
     * Overwritten from the view's selected account on every bind and compared with equals.
     */
    var selectedEntry: AccountEntry? = null

    init {
        val systemService: Any? =
            context.getSystemService("layout_inflater")
        // The cast throws if the service is not a LayoutInflater.
        this.inflater = systemService as LayoutInflater
        entries.addAll(presenter.view.accounts)
        // Must run after addAll, because it walks entries. It never clears groupedNames, so
        // calling it again would add duplicate names.
        groupEntries(context, entries)
    }

    override fun getItemCount(): Int = entries.size

    /**
     * The id comes from hashCode, so equal entries, or entries whose hashes collide, get the same
     * id.
     */
    override fun getItemId(position: Int): Long = entries[position].hashCode().toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = presenter.view
        val mAdapter = view
        // Needs the view to have a selected account; the !! throws when it is null.
        selectedEntry = mAdapter.selectedAccount!! as AccountEntry
        val account = entries[position]
        val accountLabel: CharSequence = presenter.getAccountLabel(context, account)
        // Works only with holders made by onCreateViewHolder.
        val c = holder as ProfileCardViewHolder
        c.nameText?.setText(accountLabel)
        val accountDisplayName = presenter.getAccountDisplayName(account)
        if (accountDisplayName != null) {
            c.numberText?.visibility = View.VISIBLE
            c.numberText?.setText(accountDisplayName)
        } else {
            c.numberText?.visibility = View.GONE
        }
        val accountType = account.accountType
        val accountFilters = mAdapter.accountFilters as HashMap<AccountEntry, Int>
        // An account missing from the filter map shows 0. The count is passed through
        // localizeDigits before display.
        val accountFilter = accountFilters[account] ?: 0
        c.labelText?.setText(
            CalendarLayoutUtils
                .localizeDigits(accountFilter.toString())
        )
        val photoView = c.photoView
        if (photoView != null) {
            val appContext = Logger2.getAppContext()
            val accountModel = mAdapter.model
            val modelSet = accountModel as AppModelSet
            val accountModel2 = modelSet.getAccountTypeModel()
            val featureProvider = modelSet.controller.value as SimModel
            val icon: Drawable
            // The icon is chosen by exact account-type string. The two SIM types ask the SIM model
            // for slot 0 or 1. Unlisted types use the account type model's icon, and the !! throws
            // if no type is registered for the string.
            if ("vnd.sec.contact.phone" == accountType) {
                icon = appContext.resources.getDrawable(R.drawable.profile_card_phone_ic, appContext.theme)
            } else if ("com.osp.app.signin" == accountType) {
                icon = appContext.resources.getDrawable(R.drawable.profile_card_samsung_account_ic, appContext.theme)
            } else if ("vnd.sec.contact.sim" == accountType) {
                icon = appContext.resources.getDrawable(featureProvider.getSimIconId(0), appContext.theme)
            } else if ("vnd.sec.contact.sim2" == accountType) {
                icon = appContext.resources.getDrawable(featureProvider.getSimIconId(1), appContext.theme)
            } else if ("all_contacts_name" == accountType) {
                icon = appContext.resources.getDrawable(R.drawable.ic_account_all_contacts, appContext.theme)
            } else if ("custom_contacts_name" == accountType) {
                icon = appContext.resources.getDrawable(R.drawable.ic_account_custom_contacts, appContext.theme)
            } else if ("com.google.android.apps.tachyon" == accountType) {
                // A null drawable falls back to the account type model's icon.
                val tachyonIcon = appContext.getDrawable(R.drawable.quantum_ic_duo_color_2_24)
                if (tachyonIcon != null) {
                    icon = tachyonIcon
                } else {
                    icon = accountModel2.getAccountTypeByType(accountType)!!.icon
                }
            } else {
                icon = accountModel2.getAccountTypeByType(accountType)!!.icon
            }
            photoView.setImageDrawable(icon)
        }
        val cardLayout = c.cardLayout
        if (cardLayout != null) {
            // The position is captured at bind time, so it is valid only until the list changes
            // and the row is rebound.
            cardLayout.setOnClickListener(ItemClickListener(position, 1, this))
            cardLayout.setAccessibilityDelegate(ContactAnnouncementDelegate(this, position))
        }
        val resources = context.resources
        val nameTint = resources.getColor(R.color.profile_card_storage_name_normal_color, context.theme)
        val nameText: TextView? = c.nameText
        nameText?.setTextColor(nameTint)
        var same = false
        // same is true for either SIM account type and false for every other type.
        if ("vnd.sec.contact.sim" != accountType) {
            same = "vnd.sec.contact.sim2" == accountType
        } else {
            same = true
        }
        // The round background is set only on SIM rows. Other rows clear the photo view's
        // background.
        if (same) {
            val simBg = context.getDrawable(R.drawable.sim_icon_bg_round)
            val photoView2 = c.photoView
            photoView2?.setBackground(simBg)
        } else {
            val photoView3 = c.photoView
            photoView3?.setBackground(null)
        }
        val groupSize: Int
        val groupList = groupedNames[accountLabel]
        groupSize = if (groupList != null) {
            groupList.size
        } else {
            0
        }
        // A null name becomes "", the value groupEntries stored, so indexOf can still find it.
        val displayName = presenter.getAccountDisplayName(account) ?: ""
        val desc = StringBuilder()
        desc.append(accountLabel)
        desc.append(" ")
        // The number is added only when more than one account shares the label. Example: "Phone 2
        // " + contact-count text + ", " + more-details text + ", " + selected or not-selected
        // text.
        if (groupSize > 1) {
            val foundIndex = groupedNames[accountLabel]!!.indexOf(displayName)
            desc.append(foundIndex + 1)
            desc.append(" ")
        }
        desc.append(context.resources.getString(R.string.description_no_contact, accountFilter))
        desc.append(", ")
        desc.append(context.resources.getString(R.string.more_details))
        if (account == selectedEntry) {
            desc.append(", ")
            desc.append(context.resources.getString(R.string.selected))
        } else {
            desc.append(", ")
            desc.append(context.resources.getString(R.string.not_selected))
        }
        // divider holds the whole inflated item view (see onCreateViewHolder), so the description
        // belongs to the row's root.
        c.divider.setContentDescription(desc)
        if (account == selectedEntry) {
            val selColor: Int
            // A displayMode of 1 picks the picker colour; any other value picks the preference
            // colour.
            if (displayMode == 1) {
                selColor = context.resources.getColor(R.color.profile_card_storage_picker_select_color, context.theme)
            } else {
                selColor = context.resources.getColor(R.color.profile_card_storage_pref_select_color, context.theme)
            }
            val nameText: TextView? = c.nameText
            nameText?.setTextColor(selColor)
            val numberText: TextView? = c.numberText
            numberText?.setTextColor(selColor)
            val labelText: TextView? = c.labelText
            labelText?.setTextColor(selColor)
            val badgeView: ImageView? = c.badgeView
            badgeView?.visibility = View.VISIBLE
        } else {
            // Rows that are not selected restore the normal colours and hide the badge. This is
            // needed because holders are recycled and may still carry the selected styling.
            val numColor = context.resources.getColor(R.color.profile_card_storage_number_normal_color, context.theme)
            val numText: TextView? = c.nameText
            numText?.setTextColor(
                context.resources.getColor(R.color.profile_card_storage_name_normal_color, context.theme)
            )
            val labelText: TextView? = c.numberText
            labelText?.setTextColor(numColor)
            val labelText2: TextView? = c.labelText
            labelText2?.setTextColor(numColor)
            val badgeView: ImageView? = c.badgeView
            badgeView?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val inflated: View = inflater.inflate(R.layout.profile_card_storage_item, parent, false)
        val holder = ProfileCardViewHolder(inflated)
        holder.divider = inflated
        // findViewById returns null when the layout lacks an id. Bind therefore uses safe calls on
        // every view except divider.
        val cardBg = inflated.findViewById<RoundedCornerRelativeLayout?>(R.id.storage_card_bg)
        holder.cardLayout = cardBg
        val photo = inflated.findViewById<ImageView?>(R.id.storage_icon)
        holder.photoView = photo
        val badge = inflated.findViewById<ImageView?>(R.id.storage_icon_badge)
        holder.badgeView = badge
        val name = inflated.findViewById<TextView?>(R.id.storage_name)
        holder.nameText = name
        val number = inflated.findViewById<TextView?>(R.id.storage_number)
        holder.numberText = number
        val label = inflated.findViewById<TextView?>(R.id.storage_contact_number_text)
        holder.labelText = label
        return holder
    }

    /**
     * Appends each entry's display name to the list for its label, creating the list on the
     * label's first occurrence. Bind and the delegate later look up the same keys through
     * getAccountLabel, so lookups match only if that method returns equal values each time.
     */
    fun groupEntries(context: Context, entries: ArrayList<AccountEntry>) {
        val iterator: Iterator<AccountEntry> = entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val account = next
            val accountLabel: CharSequence = presenter.getAccountLabel(context, account)
            var accountDisplayName = presenter.getAccountDisplayName(account)
            if (accountDisplayName == null) {
                accountDisplayName = ""
            }
            val names = groupedNames[accountLabel]
            if (names != null) {
                names.add(accountDisplayName)
                continue
            }
            val initialNames = arrayListOf(accountDisplayName)
            groupedNames.put(accountLabel, initialNames)
        }
    }
}
