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

	// The call-duration screen's adapter and its SIM tab items (CallDurationFragment sets them).
	lateinit var mLayout: com.samsung.android.dialer.calllog.view.CallDurationLayout
	lateinit var mSim1Item: MenuItem
	lateinit var mSim2Item: MenuItem

	// The names CallDurationPresenter.start writes; the fragment reads the same state as
	// isSelectMode (gates the SIM tabs), searchQuery/filterText (SIM titles) and lastPosition/itemCount (SIM icons).
	var isMultiSimInserted: Boolean
		get() = isSelectMode
		set(value) { isSelectMode = value }
	var simName1: String
		get() = searchQuery
		set(value) { searchQuery = value }
	var simName2: String
		get() = filterText
		set(value) { filterText = value }
	var simIcon1: Int
		get() = lastPosition
		set(value) { lastPosition = value }
	var simIcon2: Int
		get() = itemCount
		set(value) { itemCount = value }

}
