package calllog.ui

import android.content.Context
import android.view.MenuItem
import android.view.View
import app.callduration.CallLogViewHolder
import app.factory3.CallDurationPresenter
import calllog4.CallbackDispatcher
import java.util.ArrayList

/**
 * Mutable state for one list screen. The position starts at -1, before any item is chosen, and the
 * listener dispatcher is bound to this object.
 */
class CallLogItemState(val presenter: CallDurationPresenter, val context: Context?)
{
	var itemView: View? = null
	var adapter: CallLogViewHolder? = null
	var selectMenuItem: MenuItem? = null
	var deleteMenuItem: MenuItem? = null
	var lastPosition:Int = 0
	var itemCount:Int = 0
	var isSelectMode:Boolean = false
	var searchQuery:String = ""
	var filterText:String = ""
	var position:Int = -1
	var items:ArrayList<Any?> = ArrayList<Any?>()
	val listener:CallbackDispatcher = CallbackDispatcher(25, this)

}
