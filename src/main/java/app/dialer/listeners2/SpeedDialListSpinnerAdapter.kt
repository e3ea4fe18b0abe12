/*
 * Feeds a spinner with a list of speed-dial key numbers, showing each as formatted digits. The one
 * equal to selectedValue is drawn in the selected text color with its check icon visible. Rows are
 * reused through a ViewHolder kept in each view's tag, so the child views are looked up only when
 * a row is first inflated.
 */
package app.dialer.listeners2
import com.samsung.android.dialer.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.calllog9.DialpadUtils

class SpeedDialListSpinnerAdapter(
    val context: Context,
    list: ArrayList<Int>) : BaseAdapter() {
  val inflater: LayoutInflater
  val itemLayout = R.layout.speed_dial_list_spinner_item
  /**
   * The adapter keeps its own copy, so later changes to the list passed in are not seen.
   */
  val items = ArrayList<Int>()
  /**
   * Compared against item values, not positions, to mark the selected row.
   */
  var selectedValue: Int = 0

  init {
    // This name is the value of Context.LAYOUT_INFLATER_SERVICE.
    val serviceName = "layout_inflater"
    val systemService = context.getSystemService(serviceName)
    inflater = systemService as LayoutInflater
    items.addAll(list)
  }

  override fun getCount(): Int {
    return items.size
  }

  override fun getItem(position: Int): Any {
    return items[position]
  }

  /**
   * The id is the key number itself. A position past the end clamps to the last item, so with
   * items 1, 2, 5 position 4 gives 5.
   */
  override fun getItemId(position: Int): Long {
    return if (position >= items.size) {
      items[items.size - 1].toLong()
    } else {
      items[position].toLong()
    }
  }

  override fun getView(
      position: Int,
      convertView: View?,
      parent: ViewGroup): View {
    var convertView = convertView
    // A new row is inflated and given a holder only when no recycled view is offered.
    if (convertView == null) {
      convertView = inflater.inflate(itemLayout, parent, false)
      val holder = ViewHolder()
      holder.spdlNum = convertView.findViewById<TextView>(R.id.title)!!
      holder.checkBox = convertView.findViewById<ImageView>(R.id
          .iq_icon)!!
      convertView.tag = holder
    }
    val views = convertView.tag as ViewHolder
    val ids = items[position]
    val number = DialpadUtils.formatDigits(ids)
    views.spdlNum.text = number
    views.spdlNum.visibility = View.VISIBLE
    if (ids == selectedValue) {
      views.spdlNum.setTextColor(context.getColor(
          R.color.list_selected_primary_text_color))
      views.checkBox.visibility = View.VISIBLE
    } else {
      val nonSelectedTextColor =
          context.getColor(R.color.list_unselected_primary_text_color)
      views.spdlNum.setTextColor(nonSelectedTextColor)
      // INVISIBLE rather than GONE keeps the icon's space, so text lines up across selected and
      // unselected rows.
      views.checkBox.visibility = View.INVISIBLE
    }
    return convertView
  }

  /** The row's views, kept in the row's tag so a recycled row is not searched again. */
  class ViewHolder {
    lateinit var spdlNum: TextView
    lateinit var checkBox: ImageView
  }
}
