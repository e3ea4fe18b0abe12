/*
 * Shows a call log list screen, but only once the required permissions are held; otherwise it
 * hands them to a permission-request activity and builds no UI. When permissions are present, it
 * reuses or creates the list fragment, places it in the content frame, and then gives it a
 * presenter whose view is that same fragment. Back presses reach the fragment before the default
 * handling.
 */
package com.samsung.android.dialer

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.Logger2 as Logger
import com.samsung.android.dialer.calllog.presenter.SchedulerProvider
import com.shared.phone.app.common.util.PermissionUtils
import com.shared.phone.app.common.util.Tracer
import com.samsung.android.dialer.base.BaseActivity
import com.samsung.android.dialer.data.CallLogQuery
import com.samsung.android.dialer.calllog.contract.CallLogView
import com.samsung.android.dialer.calllog.presenter.CallLogPresenter
import com.samsung.android.dialer.calllog.ui.CallLogListFragment
import com.samsung.wearos.dialtacts.common.permission.RequestPermissionsActivity

class CallLogListActivity : BaseActivity() {
    override val tag = "CallLogListActivity"
    private val fragmentTag = "CallLogListFragment"
    private lateinit var callLogListFragment: CallLogListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Trace sections are opened and closed in pairs with matching names, and the layout
        // section nests inside the onCreate section.
        Tracer.beginSection("1-1.onCreate")
        Tracer.setStartTime(System.currentTimeMillis())
        super.onCreate(savedInstanceState)
        Tracer.beginSection("1-1-1. layout")
        setContentView(R.layout.call_log_list_activity)
        Tracer.endSection("1-1-1. layout")

        // The same permission array is used both for the check and for the request, so both work
        // on one list.
        PermissionUtils.getRequiredPermissions().let {
            if (!hasRequiredPermissions(it))
                RequestPermissionsActivity.startPermissionActivity(this, it, 0)
            else createViewAndPresenter()
        }
        Tracer.endSection("1-1.onCreate")
    }

    override fun onBackPressed() {
        // A true result means the fragment consumed the press, so the activity's default back
        // behaviour is skipped.
        if (callLogListFragment.handleBackPressed())
            return

        super.onBackPressed()
    }

    private fun hasRequiredPermissions(requiredPermissions: Array<String>): Boolean =
        PermissionUtils.hasPermissions(this, requiredPermissions)

    private fun createViewAndPresenter() {
        Tracer.beginSection("1-2.createViewAndPresenter")

        Logger.info(tag, "createViewAndPresenter")

        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this tag, so reusing it avoids a duplicate.
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            fragment = CallLogListFragment()
        }
        callLogListFragment = fragment as CallLogListFragment

        // create UI
        supportFragmentManager.beginTransaction().apply {
            // Replacing with the tag is what lets the lookup above find this fragment the next
            // time.
            replace(R.id.content_frame, fragment as Fragment, fragmentTag)
            commit()
        }
        // create Presenter
        fragment.setPresenter(
            CallLogPresenter(
                fragment as CallLogView,
                CallLogQuery(),
                SchedulerProvider.getInstance(),
                applicationContext
            )
        )

        Tracer.endSection("1-2.createViewAndPresenter")
    }
}
