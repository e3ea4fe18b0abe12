/*
 * Builds one of several call-log screen objects on demand for a CallLogActionModeManager, picked
 * by index. The result is a select-mode action-mode controller with the call-log select menu, a
 * view looked up in the manager's activity, or the call-log bottom navigation. Indexes other than
 * 0 to 3 give the coordinator layout. Every branch casts the manager's context to Activity.
 */
package calllog.ui

import android.app.Activity
import android.view.View
import android.view.ViewStub
import actionmode.BaseActionModeController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout

class CallLogViewProvider(val owner: CallLogActionModeManager,
                          val index: Int) : Function0<Any?>
{
	override fun invoke(): Any?
	{
		when (index)
		{
			0 ->
			{
				val controller: BaseActionModeController = SelectModeCallback(owner, owner.context as Activity)
				controller.menuResId = R.menu.calllog_select_menu
				return controller
			}

			1 ->
			{
				return (owner.context as Activity).findViewById<View>(R.id.bottom_navigation_container)
			}

			2 ->
			{
				return (owner.context as Activity).findViewById<DialtactsFloatingBottomLayout>(R.id.floating_bottom_container)
			}

			3 ->
			{
				val manager = owner
				val stub = (manager.context as Activity?)!!.findViewById<ViewStub?>(R.id.call_log_bottom_navigation_stub)
				// The stub is found only until its first inflate, which removes it from the
				// layout. After that, the navigation view is looked up in the view from
				// callLogLazy. Either way, a missing view throws at !!.
				val navigationView = if (stub != null) stub.inflate().findViewById<BottomNavigationView?>(R.id.call_log_bottom_navigation) else (manager.callLogLazy.value as View?)!!.findViewById<BottomNavigationView?>(R.id.call_log_bottom_navigation)
				navigationView!!.setOnItemSelectedListener(androidx.work.multiprocess.i(29, manager, navigationView))
				return navigationView
			}

			else ->
			{
				return (owner.context as Activity).findViewById<RoundedCornerCoordinatorLayout>(R.id.coordinator_layout)
			}
		}
	}

}
