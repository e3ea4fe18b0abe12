/*
 * Adapts the presenter's tag list to RecyclerView rows, using TagViewHolder for the layout. Each
 * bind wires click, long-click, action-button and accessibility handlers for that row's TagItem
 * and position. It also shows the text and reflects selection, reading presenter.selectedTags and
 * the adapter's selectionMode flag. Changes to either only show up after the rows are bound again.
 */
package app.tags

import app.phone.ViewAccessibilityDelegate
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.MultiClickListener
import app.Logger2
import app.dialer.search.SearchItemClickListener
import app.calendar.CalendarLayoutUtils
import app.tag.TagItem
import app.tagdialog.TagEditDialogFragment
import app.tagmanage.DrasaNorPresenter
import app.view.walk.ViewAccessibility

public class TagListAdapter(context: FragmentManager, inflater: LayoutInflater, presenter: DrasaNorPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val host: FragmentManager = context
    val inflater: LayoutInflater = inflater
    val presenter: DrasaNorPresenter = presenter

    public var callback: TagEditDialogFragment? = null
    /**
     * Read on every bind; it switches rows between checkbox mode and action-button mode.
     */
    public var selectionMode: Boolean = false

    override fun getItemCount(): Int {
        return presenter.tags.size
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TagViewHolder
        val presenter = this.presenter
        if (position <= presenter.tags.size) {
            val tagItem = presenter.tags.get(position) as TagItem
            val clickListener = SearchItemClickListener(this, tagItem, position, 4)
            val itemRoot = viewHolder.itemRoot
            itemRoot.setOnClickListener(clickListener)
            val longClickListener = TagLongClickListener(this, tagItem, position, 0)
            itemRoot.setOnLongClickListener(longClickListener)
            val accessibilityDelegate = ViewAccessibilityDelegate(4, this)
            ViewAccessibility.setAccessibilityDelegate(itemRoot, accessibilityDelegate)

            val inSelectionMode = this.selectionMode
            val selectedTags = presenter.selectedTags

            val checkBox = viewHolder.checkBox
            if (inSelectionMode) {
                // 0 and 8 are View.VISIBLE and View.GONE; hidden checkboxes take no space.
                checkBox.visibility = 0
                val checked = selectedTags.contains(tagItem.tagId)
                checkBox.setChecked(checked)
                CalendarLayoutUtils.tintCheckBox(checkBox)
                // Skips the checkbox's state-change animation, so a recycled row shows its new
                // checked state at once.
                checkBox.jumpDrawablesToCurrentState()
            } else {
                checkBox.visibility = 8
            }

            val tagName = tagItem.tag
            val titleView = viewHolder.titleView
            titleView.text = tagName

            // Prefers the formatted number and falls back to the raw number when it is null.
            val subtitle = tagItem.formatNumber ?: tagItem.number
            val subtitleView = viewHolder.subtitleView
            subtitleView.text = subtitle

            val actionButton = viewHolder.actionButton
            // In selection mode the action button is hidden and gets no click listener; otherwise
            // a fresh listener bound to this item and holder is set.
            if (this.selectionMode) {
                actionButton.visibility = 8
            } else {
                actionButton.visibility = 0
                val clickHandler = MultiClickListener(this, tagItem, viewHolder, 1)
                actionButton.setOnClickListener(clickHandler)
            }

            val lastIndex = presenter.tags.size - 1
            val divider = viewHolder.divider
            // Only the last row hides its divider: with 3 tags, lastIndex is 2, so row 2 has none
            // while rows 0 and 1 show one.
            if (position == lastIndex) {
                divider.visibility = 8
            } else {
                divider.visibility = 0
            }

            // A selected tag is highlighted even outside selection mode. Clearing the background
            // for other rows matters because recycled holders keep the previous row's background.
            if (selectedTags.contains(tagItem.tagId)) {
                val wallpaperOn = CalendarLayoutUtils.isWallpaperThemeOn()
                val appContext = Logger2.getAppContext()
                // The highlight color depends on whether the wallpaper theme is on.
                val dayBackground = if (wallpaperOn) 2131100048 else 2131100047
                itemRoot.setBackground(ColorDrawable(appContext.getColor(dayBackground)))
            } else {
                itemRoot.setBackground(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflated = this.inflater
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflated.inflate(2131560278, parent, false)
        return TagViewHolder(view)
    }
}
