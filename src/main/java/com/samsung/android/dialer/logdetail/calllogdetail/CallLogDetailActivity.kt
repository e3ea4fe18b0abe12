/*
 * Hosts CallLogDetailFragment in the activity's layout and binds it to a CallLogDetailPresenter,
 * the same way AllCallLogDetailActivity does. The layout must be set before setUpFragment, because
 * the replace targets a view inside it.
 */
package com.samsung.android.dialer.logdetail.calllogdetail

import android.os.Bundle
import app.Logger2 as Logger
import com.wearable.shared.core.util.locator.ServiceLocator
import com.samsung.android.dialer.R
import com.samsung.android.dialer.base.BaseActivity
import com.samsung.android.dialer.logdetail.CallLogDetailOptions
import com.samsung.android.dialer.logdetail.CallLogInteractor
import com.samsung.android.dialer.logdetail.calllogdetail.CallLogDetailView
import com.samsung.android.dialer.logdetail.calllogdetail.CallLogDetailPresenter
import com.samsung.android.dialer.logdetail.calllogdetail.CallLogDetailFragment

class CallLogDetailActivity : BaseActivity() {
    override val tag: String
        get() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_log_detail_activity)
        setUpFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setUpFragment() {
        Logger.debug(TAG, "createViewAndPresenter")
        // Reuses a fragment restored under FRAGMENT_TAG after recreation. A fragment of another
        // type under that tag makes the cast throw.
        val fragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: CallLogDetailFragment()) as CallLogDetailFragment

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.call_log_detail_activity, fragment, FRAGMENT_TAG)
            commit()
        }

        // The fragment itself serves as the view, so it must implement CallLogDetailView or this
        // cast throws. A new presenter is built on each onCreate, even for a reused fragment.
        fragment.setPresenter(CallLogDetailPresenter(fragment as CallLogDetailView,
                ServiceLocator.provide(),
                CallLogInteractor(),
                CallLogDetailOptions()))
    }

    companion object {
        private const val TAG = "CallLogDetailActivity"
        private const val FRAGMENT_TAG = "CallLogDetailFragment"
    }
}
