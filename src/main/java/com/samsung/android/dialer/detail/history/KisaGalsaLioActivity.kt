/*
 * Shows a history list behind a storage or audio-media permission gate. onCreate checks the
 * permission chosen once in the companion object. If it is missing, it hands off to
 * RequestPermissionsActivity and neither sets a layout nor shows the fragment. Otherwise it
 * inflates the layout and calls showHistoryFragment. That method attaches a KisaHistoryFragment or
 * reuses one, and wires it to a new KisaHistoryPresenter.
 */
package com.samsung.android.dialer.detail.history

import android.os.Build
import android.os.Bundle
import base.BaseActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import kisa.KisaManager
import app.ui2.PermissionUtils
import presenter.KisaHistoryPresenter
import repository.ReportRepository
import ui.KisaHistoryFragment

class KisaGalsaLioActivity : BaseActivity() {

    companion object {
        @JvmField
        val storagePermissions: Array<String> = arrayOf(getStoragePermission())

        /**
         * API level 33 and above get READ_MEDIA_AUDIO, older levels READ_EXTERNAL_STORAGE;
         * storagePermissions calls this once when the companion object initializes.
         */
        fun getStoragePermission(): String {
            val permission: String
            if (Build.VERSION.SDK_INT >= 33) {
                permission = "android.permission.READ_MEDIA_AUDIO"
            } else {
                permission = "android.permission.READ_EXTERNAL_STORAGE"
            }
            return permission
        }
    }

    override fun getLogTag(): String = "KisaGalsaLioActivity"

    /**
     * A fragment already in the container, such as one restored after recreation, is reused so it
     * is not added twice; either way it gets a fresh presenter built from a new repository, the
     * KisaManager instance and this activity.
     */
    fun showHistoryFragment() {
        val kisaHistoryFragment = supportFragmentManager.findFragmentById(R.id.kisa_history_activity) as KisaHistoryFragment?
        if (kisaHistoryFragment == null) {
            val newFragment = KisaHistoryFragment()
            val reportRepository = ReportRepository()
            val instance = KisaManager.getInstance()
            newFragment.setPresenter(KisaHistoryPresenter(newFragment, reportRepository, instance, this))
            with(supportFragmentManager.beginTransaction()) {
                add(R.id.kisa_history_activity, newFragment)
                commit()
            }
        } else {
            val reportRepository = ReportRepository()
            val instance = KisaManager.getInstance()
            kisaHistoryFragment.setPresenter(KisaHistoryPresenter(kisaHistoryFragment, reportRepository, instance, this))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        storagePermissions.let {
            // When this check fails, the activity stays without content for this onCreate call;
            // showing the list depends on a later onCreate in which the check passes.
            if (!PermissionUtils.hasAllPermissions(this, it)) {
                RequestPermissionsActivity.requestPermissions(this, it, 0, getString(R.string.dialer_app_name))
            } else {
                setContentView(R.layout.kisa_spam_report_history_activity)
                showHistoryFragment()
            }
        }

        // This runs in both branches, so the permission path also finishes on an outside touch.
        setFinishOnTouchOutside(true)
    }

}
