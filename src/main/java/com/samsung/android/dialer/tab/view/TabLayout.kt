/*
 * The Material tab strip, adapted for the dialer, where each tab's id is its tab type: 0 keypad, 1
 * recents, 2 contacts, 3 voicemail, 5 yellow page and 6 search. updateTabs builds the tabs from
 * pages and fills the typed fields. selectTabType and onTabSelected both go through
 * setSelectedButton, which records the current tab and, for recents or voicemail, resets the
 * missed-call badge through the presenter. onTabSelected then reports the type to the listener.
 * updateBadge puts counts into content descriptions and the badge.
 */
package com.samsung.android.dialer.tab.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.search2.DvfsBoost
import com.samsung.android.dialer.R
import app.calls.PhoneUtils
import activity2.IntListener as InputMethodHolder
import presenter.TabPresenterBase
import app.factory3.CommonUtils
import app.tabpresenter.TabViewPresenter
import com.google.android.material.tabs.TabLayout.Tab
import tabs.ContactPhotoListener
import dialer.tabs.DialerTabPage
import com.google.android.material.tabs.E
import com.google.android.material.tabs.J0
import com.google.android.material.tabs.K
import com.google.android.material.tabs.deferredLabelVisibility

class TabLayout(context: Context, attrs: AttributeSet?) : com.google.android.material.tabs.TabLayout(context, attrs) {

    /**
     * This map is keyed by tab type and has no entry for 4, so a page with tabIndex 4 gets no
     * icon.
     */
    private val tabIcons: Map<Int, Int>
    private var tabLayoutListener: InputMethodHolder? = null
    var tabViewPresenter: TabPresenterBase? = null

    var tabType = 0
    var contactsTab: Tab? = null
    var recentsTab: Tab? = null
    var keypadTab: Tab? = null
    var voiceMailTab: Tab? = null
    var yellowPageTab: Tab? = null
    var searchTab: Tab? = null

    var isSelectingTab = false
    /**
     * While this is true, setSelectedButton still records the tab but skips the badge reset.
     */
    var isSelectionSuppressed = false
    /**
     * Only setSelectedButton writes this, and it ignores null. The field therefore keeps the last
     * non-null tab.
     */
    private var selectedTab: Tab? = null

    init {
        isFocusable = false
        // The tab strip (the library's first child) carries the id the activity looks it up by.
        getChildAt(0).id = R.id.fourth_view_ids_10
        val tabSelectedListener = ContactPhotoListener(1, this)
        // The listener is added only if it is not already in the list (addOnTabSelectedListener
        // checks this).
        addOnTabSelectedListener(tabSelectedListener)
        tabIcons = mapOf(0 to R.drawable.phone_tab_ic_keypad, 1 to R.drawable.phone_tab_ic_recents_selector, 2 to R.drawable.phone_tab_ic_contacts_selector, 3 to R.drawable.phone_tab_ic_vvm, 5 to R.drawable.phone_tab_ic_yellowpage_selector, 6 to R.drawable.tw_ic_ab_search_mtrl_modified)
    }

    fun getCurrentTabType(): Int {
        // Returns -1 until a tab has been recorded.
        return selectedTab?.id ?: -1
    }

    /**
     * A null tab leaves selectedTab unchanged, but the listener is still told -1. The keypad type
     * boosts DvfsBoost before the listener runs.
     */
    fun onTabSelected(tab: Tab?) {
        setSelectedButton(tab)
        val type = tab?.id ?: -1
        if (type == 0) {
            DvfsBoost.boostForDialPad()
        }
        tabLayoutListener?.onIndexChanged(type)
    }

    /**
     * With count > 0 the description becomes the tab text plus the plural string, and otherwise it
     * is the bare text. It is written only when it differs from the view's current description.
     */
    fun updateBadge(count: Int, info: Tab) {
        val text = info.text
        if (text != null) {
            val badge = if (count > 0) {
                val quantityString = resources.getQuantityString(R.plurals.missed_call_count, count, count)
                "$text $quantityString"
            } else {
                text.toString()
            }
            if (!TextUtils.equals(info.view?.contentDescription, badge)) {
                // Setting the description also updates the tab view.
                info.setContentDescription(badge)
                info.parent.let {
                    if (it != null && it.J0) {
                        it.K(info)
                    }
                }
            }
        }

        if (count > 0) {
            // Counts above 999 are capped, so 1500 shows "999+" and 42 shows "42", both with
            // localized digits.
            val isOverflow = count > 999
            val finalBadgeText = if (isOverflow) {
                CommonUtils.concat(PhoneUtils.localizeDigits("999"), "+")
            } else {
                PhoneUtils.localizeDigits(count.toString())
            }
            E(finalBadgeText, true, info.position)
            // Lets child views draw outside the tab view's bounds. The return skips the null/false
            // call below.
            info.view.clipChildren = false
            return
        }
        E(null, false, info.position)
    }

    private fun setSelectedButton(tab: Tab?) {
        if (tab == null) return
        selectedTab = tab
        if (isSelectionSuppressed) return
        // This reads the tab recorded just above, so it equals tab.id. Only recents (1) and
        // voicemail (3) reset the badge.
        if (getCurrentTabType() == 1 || getCurrentTabType() == 3) {
            val current = tabViewPresenter
            if (current is app.tabpresenter.TabViewPresenter) {
                // The first screen's presenter (calllog3 tabs): the same badge reset and check.
                current.unCheckMissedCallCount = 0
                // The count is zeroed before it is passed on, so the badge is set to 0. The check
                // that follows is told whether a voicemail tab exists.
                current.tabViewManager.setBadgeCount(current.unCheckMissedCallCount)
                current.checkMissedCallAndVoiceMail(getCurrentTabType(), voiceMailTab != null)
            } else tabViewPresenter?.run {
                // The refresh below runs only when the presenter is a TabViewPresenter.
                val presenter = this as? TabViewPresenter ?: return@run
                presenter.updateMissedCallBadge()
                presenter.checkMissedCallAndVoiceMail(getCurrentTabType(), voiceMailTab != null)
            }
        }
    }

    /**
     * isSelectingTab is OR-ed, so a nested call never clears a true value, and finally restores
     * the caller's value even if select throws. Unknown types map to null, and then nothing is
     * recorded or selected.
     */
    fun selectTabType(type: Int, suppressSelectionChanged: Boolean) {
        val originalSuppressed = isSelectingTab
        isSelectingTab = isSelectingTab || suppressSelectionChanged
        try {
            val tab = when (type) {
                1 -> recentsTab
                0 -> keypadTab
                2 -> contactsTab
                3 -> voiceMailTab
                5 -> yellowPageTab
                6 -> searchTab
                else -> null
            }
            setSelectedButton(tab)
            tab?.select()
        } finally {
            isSelectingTab = originalSuppressed
        }
    }

    /**
     * Always null.
     */
    fun getBlurTargetView(): View? = null

    /**
     * Does nothing when the tab type is absent from the last updateTabs.
     */
    fun setVoiceMailBadgeText(count: Int) {
        voiceMailTab?.let { updateBadge(count, it) }
    }

    fun setBadgeText(count: Int) {
        recentsTab?.let { updateBadge(count, it) }
    }

    fun setTabTextVisibility(show: Boolean) {
        var i = 0
        val length = tabCount
        // i runs from 0 to tabCount inclusive. The loop ends through the return once i equals
        // tabCount.
        while (i >= 0) {
            getTabAt(i)?.run {
                // 1 shows the label and 0 hides it. Setting it also re-lays the tab views (when
                // the tabs are centred or in auto mode) and updates this tab's view.
                setTabLabelVisibility(if (show) 1 else 0)
                parent.let {
                    if (it != null) {
                        if (it.J0) {
                            deferredLabelVisibility = if (show) 1 else 0
                            setTabLabelVisibility(0)
                        }
                    }
                }
                if (parent?.J0 == true) {
                    parent!!.K(this)
                }
            }
            if (i != length) {
                i++
            } else {
                return
            }
        }
    }

    /**
     * The listener receives the tab type from onTabSelected. Null detaches it.
     */
    fun setTabLayoutListener(listener: InputMethodHolder?) {
        tabLayoutListener = listener
    }

    /**
     * Rebuilds the strip from the dialer's tab pages. Each tab's id is its tab type (what
     * getCurrentTabType and selectTabType read), and the typed fields point at the new tabs.
     */
    fun updateTabs(pages: List<DialerTabPage>) {
        // The tab buttons the tab manager put into the strip become the new tabs' views, in page order.
        val strip = getChildAt(0) as android.view.ViewGroup
        // Library TabViews are excluded. The remaining buttons are detached from the strip because
        // a view that still has a parent cannot be attached to another one as a custom view.
        val buttons = (0 until strip.childCount).map { strip.getChildAt(it) }.filter { it !is TabView }
        buttons.forEach { strip.removeView(it) }
        removeAllTabs()
        // Cleared so that a type missing from pages stays null, which turns its badge setters into
        // no-ops.
        contactsTab = null; recentsTab = null; keypadTab = null; voiceMailTab = null; yellowPageTab = null; searchTab = null
        for ((index, page) in pages.withIndex()) {
            val tab = newTab().setId(page.tabIndex).setText(page.titleResId)
            // If there are fewer buttons than pages, the extra tabs keep the default view.
            buttons.getOrNull(index)?.let { tab.setCustomView(it) }
            (buttons.getOrNull(index) as? TabButton)?.setButton(context.getString(page.titleResId))
            tabIcons[page.tabIndex]?.let { tab.setIcon(it) }
            when (page.tabIndex) {
                0 -> keypadTab = tab
                1 -> recentsTab = tab
                2 -> contactsTab = tab
                3 -> voiceMailTab = tab
                5 -> yellowPageTab = tab
                6 -> searchTab = tab
            }
            // The tab is added unselected, so the rebuild itself selects no tab.
            addTab(tab, false)
        }
    }
}
