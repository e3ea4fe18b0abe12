/*
 * Hosts a GalsaLioFragment once a single read permission is held. Without it,
 * RequestPermissionsActivity.startIfNeeded is called and no content is built. With it, the layout
 * is inflated, a fragment already in report_container is reused or a new one is added, and a
 * KisaGalsaLioHistoryPresenter is attached. Activity results are forwarded to the fragment before
 * the base handler runs.
 */
package com.samsung.android.dialer.detail.history

import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.calendar.PermissionsUtil
import app.calls.state.CallHistoryState
import app.calls.ui3.GalsaLioFragment
import app.phone.BaseFragmentActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import galsalio.KisaGalsaLioHistoryPresenter
import app.dispatch.SchedulerSetup

class GalsaLioActivity : BaseFragmentActivity() {
    private lateinit var fragment: GalsaLioFragment
    override fun getLogTag() = "GalsaLioActivity"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // fragment is assigned only in the granted branch of onCreate, so this relies on that
        // branch having run.
        fragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PermissionsUtil.hasAllPermissions(this, storagePermissions)) {
            RequestPermissionsActivity.startIfNeeded(
                this,
                storagePermissions,
                getString(R.string.permission_phone_description)
            )
        } else {
            setContentView(R.layout.activity_spam_report)
            // Reusing the restored fragment keeps a recreated activity from adding a second copy
            // to the container.
            fragment = if (supportFragmentManager.findFragmentById(
                    R.id.report_container
                ) != null
            ) supportFragmentManager.findFragmentById(
                R.id.report_container
            ) as GalsaLioFragment
            else GalsaLioFragment().apply {
                supportFragmentManager.beginTransaction().also {
                    it.add(R.id.report_container, this)
                    it.commit()
                }
            }

            fragment.apply {
                // Inside apply, this is the fragment itself, while the activity goes in as the
                // last argument.
                presenter =
                    KisaGalsaLioHistoryPresenter(
                        this,
                        app.callhistory.CallHistoryModelSet(),
                        SchedulerSetup.schedulers,
                        this@GalsaLioActivity
                    )
            }
        }
        setFinishOnTouchOutside(true)
    }

    companion object {
        /**
         * One permission chosen by API level: READ_MEDIA_AUDIO from TIRAMISU on,
         * READ_EXTERNAL_STORAGE before that.
         */
        private val storagePermissions = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                "android.permission.READ_MEDIA_AUDIO"
            } else {
                "android.permission.READ_EXTERNAL_STORAGE"
            }
        )
    }
}
