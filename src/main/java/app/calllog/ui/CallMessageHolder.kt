package app.calllog.ui

import android.content.Context
import app.Logger2
import app.dialer.main.DialtactsAppBarManager
import app.dialer.main.ListScrollBinder
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices
import app.ui.callback.TitleListener
import com.samsung.android.dialer.DialtactsActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableSubscriber
import org.reactivestreams.Subscription

/**
 * Holds up to five parts that work together; which part sits in which slot depends on the role
 * the holder plays for its creator. On the main screen it plays two roles:
 *
 * - The assistant menu presenter, created with the activity (first) and its model set (second).
 *   ListScrollBinder puts itself in third and the tab manager in fifth. It registers the screen's
 *   entries with the accessibility assistant menu and passes each chosen entry to the binder's
 *   toolbar listeners.
 * - The contact list's link to the rest of the screen, created with the app bar manager (first),
 *   the two-pane manager (second), the ListScrollBinder (third), the tab manager (fourth) and the
 *   scroll controller (fifth, may be null).
 */
class CallMessageHolder @JvmOverloads constructor(
    @JvmField var first: Any? = null,
    @JvmField var second: Any? = null,
    @JvmField var third: Any? = null,
    @JvmField var fourth: Any? = null,
    @JvmField var fifth: Any? = null
) {
    /**
     * The subscription to assistant menu actions, made on the first menu update; the activity
     * cancels it when it is destroyed.
     */
    var assistantSubscription: Subscription? = null

    // The call-recording report dialog's role (GalsaLioFragment.showSelectionDialog, ItemClickListener
    // kind 4): first = the context, second = the fragment's CallItemHelper (mode 10).

    /** The dialog's row containers, one per recording, in path order; the dialog fills them. */
    val itemViews = ArrayList<android.view.View>()

    /** Each row's check box (ItemClickListener kind 4 toggles them). */
    val checkBoxes = ArrayList<android.widget.CheckBox>()

    /** Each row's recording date. */
    val dateTexts = ArrayList<android.widget.TextView>()

    /** The dialog layout's prepared rows: five, the screen's selection limit. */
    val itemViewIds = intArrayOf(
        com.samsung.android.dialer.R.id.spam_report_item_1, com.samsung.android.dialer.R.id.spam_report_item_2,
        com.samsung.android.dialer.R.id.spam_report_item_3, com.samsung.android.dialer.R.id.spam_report_item_4,
        com.samsung.android.dialer.R.id.spam_report_item_5
    )

    /** The host activity in the assistant menu role. */
    val context: Any?
        get() = first

    /** The activity's model set in the assistant menu role. */
    val modelSet: Any?
        get() = second

    /** The ListScrollBinder in both main-screen roles. */
    val scrollBinder: Any?
        get() = third

    /**
     * Registers the assistant menu entries for tab [index]: the tab switches and menu actions the
     * screen handles there, followed by [items] (the entries of a shown contact detail). Nothing
     * is sent while the assistant menu setting is off. [extendable] is whether the tab's app bar
     * can extend.
     */
    fun updateAssistantMenu(index: Int, items: ArrayList<*>?, extendable: Boolean) {
        val models = modelSet as AppServices
        val settingModel = models.getThemeProvider() as SettingModelImpl
        if (!settingModel.isAssistantMenuEnabled()) {
            return
        }
        val names = ArrayList<String>()
        for (entry in tabEntries(index)) {
            names.add(entry)
        }
        if (items != null) {
            for (item in items) {
                if (item != null) names.add(item.toString())
            }
        }
        Logger2.info("AssistantMenuPresenter", "updateAssistantMenu : $index, $extendable, $names")
        val accessibilityModel = models.getDialerPreferences()!!
        accessibilityModel.updateAssistantMenu((context as Context).javaClass.name, names)
        if (assistantSubscription == null) {
            val actions = ArrayList<String>()
            for (entry in ALL_ENTRIES) {
                actions.add(ACTION_PREFIX + entry)
            }
            (accessibilityModel.observeActions(actions) as Flowable<Any>)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionSubscriber())
        }
    }

    /**
     * Contact list role: the contacts tab changed what its detail pane offers, so the menu is
     * registered again for the current tab with [items].
     */
    fun onAssistantMenuUpdate(items: ArrayList<*>?) {
        val binder = scrollBinder as ListScrollBinder
        binder.host.updateAssistantMenu(binder.index, items, binder.extendable)
    }

    /**
     * Contact list role: shows [subTitle] (the account or contact count) under the contacts title
     * and keeps the bar collapsed while the list shows an empty filter.
     */
    fun updateAppBar(subTitle: String?, isEmptyFilter: Boolean, activity: DialtactsActivity) {
        val appBarManager = first as DialtactsAppBarManager
        appBarManager.setSubtitleAt(2, subTitle)
        if (isEmptyFilter) {
            appBarManager.setExpanded(false)
        }
        Logger2.info("ContactTab", "updateAppBar : ${activity.javaClass.simpleName}, $isEmptyFilter")
    }

    /** Passes each chosen assistant entry to the toolbar listeners of the ListScrollBinder. */
    private inner class ActionSubscriber : FlowableSubscriber<Any> {
        override fun onSubscribe(s: Subscription) {
            assistantSubscription = s
            s.request(Long.MAX_VALUE)
        }

        override fun onNext(action: Any) {
            val binder = scrollBinder as ListScrollBinder? ?: return
            Logger2.warn("AssistantMenuManager", "onActionAssistantMenu : $action")
            for (listener: TitleListener in binder.toolbarListeners) {
                listener.onTitleChanged(action as String)
            }
        }

        override fun onError(t: Throwable) {
            Logger2.error("AssistantMenuPresenter", "onError : ${t.message}")
        }

        override fun onComplete() {
        }
    }

    companion object {
        /** Assistant actions are this prefix followed by the entry name. */
        const val ACTION_PREFIX = "android.intent.assistant.phone."

        /**
         * Every entry the screen handles: the tab switches (TabManager) and the menu actions
         * (DialtactsMenuHandler).
         */
        val ALL_ENTRIES = arrayOf(
            "recent", "contact", "voice_mail", "place",
            "search", "filter_calls", "delete", "create_contact", "add_to_contact"
        )

        /**
         * The entries offered on tab [index] (0 keypad, 1 logs, 2 contacts, 3 voicemail, 4
         * places, 5 yellow page): switches to the other main tabs, then that tab's menu actions.
         */
        fun tabEntries(index: Int): List<String> {
            val entries = ArrayList<String>()
            if (index != 1) entries.add("recent")
            if (index != 2) entries.add("contact")
            when (index) {
                0 -> entries.add("add_to_contact")
                1, 3 -> {
                    entries.add("search")
                    entries.add("filter_calls")
                    entries.add("delete")
                }
                2 -> {
                    entries.add("search")
                    entries.add("create_contact")
                    entries.add("delete")
                }
            }
            return entries
        }
    }
}
