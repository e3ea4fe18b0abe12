/*
 * Binds the presenter's tag list into rows for the tag management screen. Each bind reads tagItems
 * and checkedIds from the presenter and attaches click, long-click and accessibility handlers. The
 * adapter's selectionMode decides the row controls: checkboxes in selection mode, edit buttons
 * otherwise. Row 0 carries a total-count header. The rounded-corner mask is recomputed on every
 * bind, so a recycled row drops the corners of its previous position.
 */
package app.drasanor

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.addtocontacts.dialog.AddTagDialogFragment
import app.callhistory.AccessibilityDelegate
import app.callhistory.history.EditButtonClickListener
import app.callhistory.history.ItemLongClickListener
import androidx.core.view.ViewCompat
import app.dialer.belvero.ClickHandler
import app.Logger2
import androidx.fragment.app.FragmentManager
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R

import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder
import resutil.ResourceUtils as StringLoader
import tag.manage.DrasaNorPresenter

internal class TagListAdapter(val host: FragmentManager, private val layoutInflater: LayoutInflater, val presenter: DrasaNorPresenter) : RecyclerView.Adapter<BaseViewHolder>() {
  /**
   * Edit-button label cache, loaded on the first bind that finds it empty and reused afterwards.
   */
  private var selectLabel = ""

  public override fun getItemCount(): Int {
    return presenter.tagItems.size
  }

  /**
   * Ids equal positions, so an id follows the position, not the tag, when the list order changes.
   */
  public override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  public override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
    return TagViewHolder(layoutInflater.inflate(R.layout.tag_item, parent, false))
  }

  public override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder creates only TagViewHolder.
    val tagHolder = holder as TagViewHolder
    // bit masks of the top and bottom rounded corners
    val cornerRadius = 3
    val cornerRadius2 = 12

    val divider = tagHolder.divider
    val editButton = tagHolder.editButton
    val checkBox = tagHolder.checkBox
    val countIndexContainer = tagHolder.countIndexContainer
    val itemContainer = tagHolder.tagContainer
    val tagItems = presenter.tagItems

    if (position <= tagItems.size) {
      val pendingIds = presenter.checkedIds
      val tagItem = tagItems.get(position)

      val tagItemView = tagHolder.tagItemView
      tagItemView.setOnClickListener(ClickHandler(this, tagItem, position, 2))
      tagItemView.setOnLongClickListener(ItemLongClickListener(this, tagItem, position, 2))
      ViewCompat.setAccessibilityDelegate(tagItemView, AccessibilityDelegate(11, this))
      if (position == 0) {
        val tagCount = tagItems.size

        countIndexContainer.visibility = View.VISIBLE
        // The plural string is chosen by the tag count. For example, with 4 tags, row 0 shows the
        // quantity-4 form and every other row hides the header.
        tagHolder.countIndexText.text = Logger2.getAppContext().getResources().getQuantityString(R.plurals.total_tag, tagCount, tagCount)
      } else {
        countIndexContainer.visibility = View.GONE
      }

      if (selectionMode) {
        checkBox.visibility = View.VISIBLE
        checkBox.isChecked = pendingIds.contains(tagItem.itemId)
        DialerUiUtils.applyCheckBoxTint(checkBox)
        // Skips the check animation, so a recycled row shows its restored state at once.
        checkBox.jumpDrawablesToCurrentState()
      } else {
        checkBox.visibility = View.GONE
      }

      tagHolder.tagText.text = tagItem.tag

      val numberText = tagHolder.numberText
      // Falls back to the raw number when no formatted number exists.
      var formatNumber = tagItem.formatNumber
      if (formatNumber == null) {
        formatNumber = tagItem.number
      }

      numberText.text = formatNumber
      if (selectLabel.length == 0) {
        selectLabel = StringLoader.getString(R.string.menu_select, "getString(...)")
      }

      if (selectionMode) {
        editButton.visibility = View.GONE
      } else {
        editButton.visibility = View.VISIBLE
        val comma = editButton.resources.getString(R.string.comma)

        // The description joins the tag, the comma string and the select label, so a screen reader
        // names the tag the button edits.
        editButton.contentDescription = """${tagItem.tag}$comma $selectLabel"""

        editButton.setOnClickListener(EditButtonClickListener(tagHolder, this, tagItem, 5))
      }

      if (position == tagItems.size - 1) {
        divider.visibility = View.GONE
      } else {
        divider.visibility = View.VISIBLE
      }

      // Only rows whose id is checked get a highlight, and the colour depends on the wallpaper
      // theme. Null clears a highlight a recycled view kept from another item.
      val checkColor = if (pendingIds.contains(tagItem.itemId)) {
        val backgroundColor = if (DialerUiUtils.isWallpaperThemeOn()) {
          ColorDrawable(Logger2.getAppContext().getColor(R.color.list_item_checked_bg_color_theme))
        } else {
          ColorDrawable(Logger2.getAppContext().getColor(R.color.list_item_checked_bg))
        }
        backgroundColor
      } else {
        null
      }

      itemContainer.background = checkColor

      // Worked masks: with several rows, row 0 gets 3, then 3 and 3 keeps 3 (top corners). A
      // middle row ends at 0. The last row keeps its old bits and 12, then or 12 gives 12. A
      // single row gets 3, then 3 or 12 gives 15, all four corners.
      if (position == 0) {
        itemContainer.roundedCorners = cornerRadius
        // The corner colour is the screen background colour, so the cut corners blend into it.
        itemContainer.setRoundedCornerColor(cornerRadius, itemContainer.context.resources.getColor(R.color.dialtacts_background_color, null))
      } else {
        itemContainer.roundedCorners = itemContainer.roundedCorners and cornerRadius2
      }

      if (position == tagItems.size - 1) {
        itemContainer.roundedCorners = itemContainer.roundedCorners or cornerRadius2
        itemContainer.setRoundedCornerColor(cornerRadius2, itemContainer.context.resources.getColor(R.color.dialtacts_background_color, null))
      } else {
        itemContainer.roundedCorners = itemContainer.roundedCorners and cornerRadius
      }

      // Applies the mask computed above; without this call the new roundedCorners value is not
      // reflected on the row.
      itemContainer.updateItemCorners()
    }
  }

  /**
   * The same field tagDialog reads and writes; both names refer to one dialog.
   */
  var selectionListener: AddTagDialogFragment? = null

  /** The shown tag dialog, under the name the fragment's onPause reads (the same dialog as selectionListener). */
  var tagDialog: AddTagDialogFragment?
    get() = selectionListener
    set(value) { selectionListener = value }
  /**
   * Read on each bind, so a change shows only after the rows are rebound, as onCreateActionMode
   * does with notifyDataSetChanged.
   */
  var selectionMode: Boolean = false
}
