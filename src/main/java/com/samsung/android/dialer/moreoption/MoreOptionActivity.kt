/*
 * Hosts MoreOptionFragment, giving it a presenter and the activity's launching intent before
 * committing it into the more-options container of the layout set in onCreate.
 */
package com.samsung.android.dialer.moreoption

import android.os.Bundle
import com.samsung.android.dialer.R
import com.samsung.android.dialer.base.BaseActivity

class MoreOptionActivity : BaseActivity() {
    override val tag: String
        get() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_option_activity)
        setUpFragment()
    }

    private fun setUpFragment() {
        // Reuses the fragment restored under FRAGMENT_TAG after recreation. The presenter and
        // intent are set before the commit, so a new fragment already has both when it is
        // attached.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: MoreOptionFragment()

        val moreOptionFragment = fragment as MoreOptionFragment
        moreOptionFragment.setPresenter(MoreOptionPresenter(moreOptionFragment))
        val intent = intent
        moreOptionFragment.setIntent(intent)

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.call_log_detail_more_options, fragment, FRAGMENT_TAG)
        ft.commit()
    }

    companion object {
        private const val TAG = "MoreOptionActivity"
        private const val FRAGMENT_TAG = "MoreOptionFragment"
    }
}
