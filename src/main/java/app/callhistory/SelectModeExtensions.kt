package app.callhistory

import actionmode.SelectAllView
import android.widget.CheckBox

/**
 * The select-all check box of the select mode, under the getter name the action mode calls.
 */
@Suppress("UNCHECKED_CAST")
fun SelectAllView.getSelectAllCheckBox(): Lazy<CheckBox> = selectAllCheckBox as Lazy<CheckBox>

/**
 * First row on screen (the ListView name the drag selection uses): the linear layout manager's
 * first visible adapter position, or NO_POSITION for another layout manager or an empty list.
 */
val androidx.recyclerview.widget.RecyclerView.firstVisiblePosition: Int
    get() = (layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findFirstVisibleItemPosition()
        ?: androidx.recyclerview.widget.RecyclerView.NO_POSITION

/** Last row on screen, as [firstVisiblePosition]. */
val androidx.recyclerview.widget.RecyclerView.lastVisiblePosition: Int
    get() = (layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findLastVisibleItemPosition()
        ?: androidx.recyclerview.widget.RecyclerView.NO_POSITION
