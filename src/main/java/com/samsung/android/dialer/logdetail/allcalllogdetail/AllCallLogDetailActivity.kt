/*
 * Hosts AllCallLogDetailFragment in the activity's layout and pairs it with a presenter. onCreate
 * sets the layout before setUpFragment, because the transaction replaces into a container from
 * that layout. The fragment is then committed and handed a new presenter each time the activity is
 * created.
 */
package com.samsung.android.dialer.logdetail.allcalllogdetail

import android.os.Bundle
import app.Logger2 as Logger
import com.wearable.shared.core.util.locator.ServiceLocator
import com.samsung.android.dialer.R
import com.samsung.android.dialer.base.BaseActivity
import com.samsung.android.dialer.logdetail.CallLogDetailOptions
import com.samsung.android.dialer.logdetail.CallLogInteractor
import com.samsung.android.dialer.logdetail.allcalllogdetail.AllCallLogDetailView
import com.samsung.android.dialer.logdetail.allcalllogdetail.AllCallLogDetailPresenter
import com.samsung.android.dialer.logdetail.allcalllogdetail.AllCallLogDetailFragment

class AllCallLogDetailActivity : BaseActivity() {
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
        // After recreation, the fragment restored under FRAGMENT_TAG is reused, so no duplicate is
        // added. The cast throws if that tag holds another fragment type.
        val fragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: AllCallLogDetailFragment()) as AllCallLogDetailFragment

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.call_log_detail_activity, fragment, FRAGMENT_TAG)
            commit()
        }

        // commit() only schedules the transaction, so a new fragment gets its presenter before it
        // is attached.
        fragment.setPresenter(AllCallLogDetailPresenter(fragment as AllCallLogDetailView,
                ServiceLocator.provide(),
                CallLogInteractor(),
                CallLogDetailOptions()))
    }

    companion object {
        private const val TAG = "AllCallLogDetailActivity"
        private const val FRAGMENT_TAG = "AllCallLogDetailFragment"
    }
}
