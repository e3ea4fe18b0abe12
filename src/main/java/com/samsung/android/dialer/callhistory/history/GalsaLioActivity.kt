/*
 * Hosts a GalsaLioFragment for one report category, SPAM or FRAUD, taken from saved state or from
 * the EXTRA_CATEGORY_CODE extra; the NONE category finishes the activity. onCreate first checks
 * READ_MEDIA_AUDIO and, if it is missing, starts RequestPermissionsActivity without building any
 * UI. Otherwise it finds or adds the fragment, attaches a GalsaLioHistoryPresenter and pushes the
 * category and service name into the fragment and its description adapter. onSaveInstanceState
 * stores the category so a recreated activity keeps it.
 */
package com.samsung.android.dialer.callhistory.history

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import app.calls.FragmentHostActivity
import app.callhistory.CallHistoryModelSet
import app.ui2.PermissionUtils
import app.callhistory.report.ReportType as ReportCategory
import app.callhistory.history.GalsaLioFragment
import app.calllog.history.GalsaLioHistoryPresenter
import app.dispatch.Schedulers as SchedulerProvider
import app.calllog9.DialpadUtils

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity

class GalsaLioActivity : FragmentHostActivity() {

    lateinit var fragment: GalsaLioFragment
    lateinit var modelSet: CallHistoryModelSet
    /**
     * Set only for SPAM or FRAUD; while it is null, nothing is written to the saved state.
     */
    var reportCategory: ReportCategory? = null

    override val logTag: String get() {
        return "GalsaLioActivity"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requests 5 and 6 finish the activity unless the result is -1 (Activity.RESULT_OK). An OK
        // result reaches the fragment only after onCreate has set it up, and other request codes
        // are ignored.
        if (requestCode == 5 || requestCode == 6) {
            if (resultCode != -1) {
                finish()
                return
            }
            if (::fragment.isInitialized) {
                fragment.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
        overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        if (!PermissionUtils.hasAllPermissions(this, REQUIRED_PERMISSIONS)) {
            RequestPermissionsActivity.startIfNeeded(
                this,
                REQUIRED_PERMISSIONS,
                getString(R.string.dialer_app_name)
            )
        } else {
            modelSet = CallHistoryModelSet()
            // The saved string is matched against each ReportCategory's value. A missing or
            // unknown string yields null, which falls through to the intent code.
            val parseCategoryFromSavedInstance: ReportCategory? =
                if (savedInstanceState != null) {
                    val savedValue = savedInstanceState.getString("state_report_category")
                    savedValue?.let { value ->
                        ReportCategory.entries.find { it.value == value }
                    }
                } else {
                    null
                }
            // Example with no saved state: code 2 gives SPAM and code 4 gives FRAUD, while a
            // missing extra reads as 0 and gives NONE.
            val category = parseCategoryFromSavedInstance
                ?: when (intent.getIntExtra("EXTRA_CATEGORY_CODE", 0)) {
                    1, 2, 3 -> ReportCategory.SPAM
                    4 -> ReportCategory.FRAUD
                    else -> ReportCategory.NONE
                }
            when (category) {
                ReportCategory.SPAM,
                ReportCategory.FRAUD -> {
                    this.reportCategory = category
                    // The fragment is looked up by container id first, so after a recreation the
                    // existing one is reused and no second one is added.
                    if (!::fragment.isInitialized) {
                        setContentView(R.layout.spam_report_activity)
                        var spamFragment = (supportFragmentManager.findFragmentById(
                            R.id.kisa_history_activity) as GalsaLioFragment?) ?: run {
                            GalsaLioFragment().also {
                                supportFragmentManager.beginTransaction().run {
                                    add(R.id.kisa_history_activity, it, null)
                                    commit()
                                }
                            }
                        }
                        this.fragment = spamFragment
                        spamFragment.presenter = GalsaLioHistoryPresenter(
                            spamFragment,
                            this.modelSet,
                            SchedulerProvider.getInstance(),
                            this
                        )
                    }
                    val fragment = this.fragment
                    // A missing service name becomes an empty string.
                    val stringExtra = intent.getStringExtra("EXTRA_REPORT_SERVICE_NAME") ?: ""
                    fragment.reportType = category
                    fragment.serviceName = stringExtra
                    // The buttons are refreshed only once the fragment has a submitButton.
                    if (fragment.submitButton != null) {
                        fragment.updateSubmitButtonVisibility()
                        fragment.updateButtonLayout()
                    }
                    val adapter = fragment.descriptionAdapter
                    // Item 0 is rebound only when the adapter's category or service name differs
                    // from the new values.
                    if (adapter != null && (adapter.presenter != category || adapter.model != stringExtra)) {
                        adapter.presenter = category
                        adapter.model = stringExtra
                        adapter.notifyItemChanged(0)
                    }
                }
                ReportCategory.NONE -> {
                    finish()
                }
            }
            // Once NONE has finished the activity, the touch-outside and window flag setup below
            // is skipped.
            if (isFinishing) {
                return
            }
        }
        setFinishOnTouchOutside(true)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        reportCategory?.let { category ->
            outState.putString("state_report_category", category.value)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        @JvmField
        val REQUIRED_PERMISSIONS = arrayOf(
            "android.permission.READ_MEDIA_AUDIO")
    }
}
