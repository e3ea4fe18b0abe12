/*
 * Hosts CallDurationFragment in a window that finishes when touched outside, with the action bar
 * hidden. Window extension flags are refreshed on creation and on every configuration change.
 * Whenever a CallDurationFragment attaches, it gets a new CallDurationPresenter built from the
 * shared schedulers and a set of lazily created services.
 */
package com.samsung.android.dialer.calllog.view

import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.b1_2
import app.calls.FragmentHostActivity
import com.samsung.android.dialer.R
import app.dialer.data.ServiceSupplier
import me.DispatchingSupplier
import app.calllog9.DialpadUtils
import androidx.fragment.app.Fragment
import app.factory3.CallDurationPresenter
import app.dispatch.Schedulers
import app.dispatch.SchedulerSetup

class CallDurationActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.call_log_duration_activity)
        setFinishOnTouchOutside(true)
        supportActionBar?.hide()
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Runs on every fragment attach, so a restored CallDurationFragment also gets a fresh
        // presenter; other fragments are ignored.
        if (fragment is CallDurationFragment) {
            val repository: Schedulers = SchedulerSetup.schedulers
            // Each service is wrapped in lazy, so its supplier runs only when the presenter first
            // reads that field.
            val services = b1_2()
            services.a = lazy(DispatchingSupplier(24))
            lazy(DispatchingSupplier(25))
            services.b = lazy(DispatchingSupplier(26))
            services.c = lazy(DispatchingSupplier(27))
            services.d = lazy(DispatchingSupplier(28))
            lazy(DispatchingSupplier(29))
            lazy(ServiceSupplier(0))
            lazy(ServiceSupplier(1))
            services.o_3 = lazy(ServiceSupplier(2))
            fragment.mPresenter = CallDurationPresenter(fragment, repository, services)
        }
    }

    // This activity has no log tag of its own; FragmentHostActivity reads it as a non-null String.
    override val logTag: String
        get() = ""
}
