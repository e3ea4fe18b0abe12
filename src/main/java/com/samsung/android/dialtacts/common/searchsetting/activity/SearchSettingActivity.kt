/*
 * Builds a settings screen with two switches, one for recent searches and one for frequently
 * searched items. Each switch starts from a preference store value, which defaults to true.
 * onCreate passes a SearchPhotoHandler, built over that store and a decorated contact repository,
 * to both switch listeners. It also gives each row a click handler and an accessibility delegate
 * that use the same index as that row's switch (1 for recent, 0 for frequent). The frequent row
 * and its divider are hidden when the repository's search settings are not supported. The two
 * update methods rebuild row content descriptions from the switch states, so they need onCreate to
 * have set the lateinit fields first.
 */
package com.samsung.android.dialtacts.common.searchsetting.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.view.walk.ViewAccessibility
import base.BaseActivity
import com.samsung.android.dialer.R
import decorator.Decorator
import app.common.DeviceSpec
import app.settings.HandlerFactory
import app.searchsetting.SwitchAccessibilityDelegate
import app.searchsetting.SwitchCheckedListener
import app.searchsetting.SwitchToggleListener
import app.text.DebugLog
import registry.ObserverRegistry
import search.photo.SearchPhotoHandler
import app.phone.AppServices
import app.contacts3.ComponentSupplier

class SearchSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate and read by the description updaters, so calling those updaters earlier
     * throws for an uninitialized lateinit property.
     */
    lateinit var recentSwitchView: SwitchCompat
    lateinit var recentSearchLayout: View
    lateinit var frequentlySwitchView: SwitchCompat
    lateinit var frequentlySearchLayout: View

    override fun getScreenName(): String = "SearchSettingActivity"

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On a configuration change that leaves a non-tablet UI, finishIfNotTabletUi is called. On
        // a tablet UI the screen stays open.
        if (!DeviceSpec.getInstance().isTabletUi(this)) {
            finishIfNotTabletUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = ObserverRegistry.preferenceStore()
        val dataSource = AppServices.shared
        val cs = ComponentSupplier(
            HandlerFactory.createHandler(),
            dataSource,
            3
        )
        // The cast throws ClassCastException if the decorator returns anything other than a
        // ContactRepository.
        val repository = Decorator.decorate(cs) as app.contactdata.ContactRepository
        val handler = SearchPhotoHandler(store, repository)
        setContentView(R.layout.search_setting_activity)

        recentSwitchView = findViewById<SwitchCompat>(R.id.recentSwitchButton)!!
        val recentEnabled = store.getBoolean("recent_search_enabled", true)
        // The state is set before the listener is attached, so this initial value does not fire
        // the listener.
        recentSwitchView.isChecked = recentEnabled
        recentSwitchView.setOnCheckedChangeListener(
            SwitchCheckedListener(handler, this, recentEnabled, 1)
        )

        frequentlySwitchView = findViewById<SwitchCompat>(R.id.frequentlySwitchButton)!!
        val frequentlyEnabled = store.getBoolean("frequently_search_enabled", true)
        DebugLog.logValue("frequentlyInitValue : ", "SearchSettingActivity", frequentlyEnabled)
        frequentlySwitchView.isChecked = frequentlyEnabled
        frequentlySwitchView.setOnCheckedChangeListener(
            SwitchCheckedListener(handler, this, frequentlyEnabled, 0)
        )

        // Tapping anywhere on the row goes to SwitchToggleListener with index 1, the same index
        // the recent switch listener uses.
        val recentLayoutView = findViewById<View>(R.id.recentSearchLayout)!!
        recentLayoutView.setOnClickListener(SwitchToggleListener(this, 1))
        ViewAccessibility.setAccessibilityDelegate(recentLayoutView, SwitchAccessibilityDelegate(this, 1))
        recentSearchLayout = recentLayoutView

        val dividerView = findViewById<View>(R.id.divider)!!
        val frequentlyLayoutView = findViewById<View>(R.id.frequentlyLayout)!!

        // The frequently searched option is only offered when the repository supports it
        if (!repository.searchSettings.isSupported()) {
            frequentlyLayoutView.isEnabled = false
            frequentlyLayoutView.visibility = View.GONE
            dividerView.visibility = View.GONE
        } else {
            frequentlyLayoutView.isEnabled = true
            frequentlyLayoutView.visibility = View.VISIBLE
            dividerView.visibility = View.VISIBLE
            frequentlyLayoutView.setOnClickListener(SwitchToggleListener(this, 0))
            ViewAccessibility.setAccessibilityDelegate(frequentlyLayoutView, SwitchAccessibilityDelegate(this, 0))
        }
        // Stored in both branches, so updateFrequentlySearchDescription can set a description even
        // on a hidden row.
        frequentlySearchLayout = frequentlyLayoutView

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The null-safe call skips action bar setup when none was set from the toolbar.
        supportActionBar?.let {
            it.setDisplayOptions(12, 12)
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
        }

        // Runs after both switches and layouts are assigned, so the descriptions match the stored
        // states from the start.
        updateRecentSearchDescription()
        updateFrequentlySearchDescription()
        setFinishOnTouchOutside(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow reports android.R.id.home, and it only closes this activity.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Joins the row label and an on or off status with ", " so a screen reader announces both, for
     * example the show_recent_search text then the status_on_text. It reads isChecked only at call
     * time, so it must be called again after the switch changes.
     */
    fun updateRecentSearchDescription() {
        val text = "${getString(R.string.show_recent_search)}, ${
            getString(
                if (recentSwitchView.isChecked) R.string.status_on_text else R.string.status_off_text
            )
        }"
        recentSearchLayout.contentDescription = text
    }

    fun updateFrequentlySearchDescription() {
        val text = "${getString(R.string.show_frequently_search)}, ${
            getString(
                if (frequentlySwitchView.isChecked) R.string.status_on_text else R.string.status_off_text
            )
        }"
        frequentlySearchLayout.contentDescription = text
    }
}
