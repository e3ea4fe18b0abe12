/*
 * A search view, built on SearchQueryHandler, that sets up its query text field during
 * construction: IME options, a length limit, clipboard limits while locked, and the hint. It
 * offers the query text as a debounced stream. Setting queryTextDebounceListener replaces any
 * earlier subscription, and the listener gets the text on the main thread once typing pauses for
 * 200 ms. subscribeSearch runs a load on the io scheduler and passes the result or the error to
 * handlers on the main thread, keeping the subscription in contactSubscription. While attached,
 * the view wraps the activity window's callback and puts the original back on detach or release.
 * release also disposes both subscriptions.
 */
package com.samsung.android.dialtacts.common.widget

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog.SwitchFunction
import androidx.core.view.ViewCompat
import app.callhistory.util.ConsumerAdapter
import app.common.util.DataUsageUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.factory3.CommonUtils
import app.feature.FeatureFlags
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import app.parcel4.SearchQueryHandler
import app.search.ContactSearchCallback
import app.search.DispatchingLambda
import app.search2.ContactSearchCallback as SearchResultHandler
import app.search.SearchViewLongClickListener
import app.search.SearchViewQueryListener
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFromCallable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable

import com.samsung.android.dialer.R

import java.util.concurrent.TimeUnit
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.semSetActionModeMenuItemEnabled

open class ContactSearchView(context: Context, attrs: AttributeSet?) :
    SearchQueryHandler(context, attrs) {
    /** The running searchable-info load of subscribeSearch; the search callback disposes it. */
    var contactSubscription: MaybeCallbackObserver<*>? = null
    /** IME options and input type kept across setSearchableInfo by the search callback. */
    var savedSearchMode: Int = 0
    var savedQueryMode: Int = 0
    /**
     * Owned by the queryTextDebounceListener setter; disposed when the listener is replaced and in
     * release.
     */
    private var debounceSubscription: Disposable? = null
    /**
     * Null until setFixedQueryTextSize is called; onConfigurationChanged then reapplies it so a
     * configuration change keeps the fixed size.
     */
    private var fixedQueryTextSize: Float? = null
    private var platformVersion = 0
    var queryTextDebounceListener: ContactSearchCallback? = null
        set(listener) {
            field = listener
            // The old subscription is disposed before a new one is made, so two listeners never
            // receive text at once; setting null only stops delivery.
            debounceSubscription?.let {
                it.dispose()
            }
            debounceSubscription = null
            if (listener != null) {
                val queryTextFlowable: Flowable<String> =
                    queryTextFlowable
                // Example: typing "a", "ab" and "abc" with gaps under 200 ms emits only "abc", 200
                // ms after the last change.
                val debounced = queryTextFlowable.debounce(200L, TimeUnit.MILLISECONDS)
                // The debounce timer fires off the main thread, so delivery is moved back to the
                // main thread before the listener touches the UI.
                val observed = debounced.observeOn(SchedulerProvider.mainThread())
                // Stream errors go to RxJava's default error consumer and never reach the
                // listener.
                debounceSubscription = observed.subscribe(
                    ConsumerAdapter(
                        3,
                        SwitchFunction(
                            17,
                            listener
                        )
                    ), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION
                    )
            }
        }
    var originalHint: String = ""
    /**
     * The query text stream is built on the first read of queryTextFlowable, not during
     * construction.
     */
    private val queryTextFlowableLazy = DataUsageUtils.createLazy(
        DispatchingLambda(
            0,
            this
        )
    )

    /**
     * Set once in init from searchSrcTextView. Every IME-option and filter call below needs it
     * assigned first.
     */
    lateinit var autoCompleteTextView: AutoCompleteTextView
        private set

    var searchPlateFrame: ViewGroup? = null

    var supportHoneyVoiceSearch: Boolean = false

    /**
     * The query text field as the SearchView's own SearchAutoComplete (AndroidX's search_src_text
     * is one); the picker sets its soft-input suppression on it.
     */
    val searchAutoComplete: androidx.appcompat.widget.SearchView.SearchAutoComplete
        get() = autoCompleteTextView as androidx.appcompat.widget.SearchView.SearchAutoComplete

    /**
     * The view a floating bottom layout blurs behind it for this search view: the search view
     * itself, as the contact list's search hands `listOf(searchView)` to its bottom container.
     */
    val blurTargetView: android.view.View
        get() = this

    /**
     * Any private IME options already on the field are kept, and the new ones are combined through
     * CommonUtils.joinThree with a ';' separator, so successive calls add up rather than replace.
     */
    private fun setPrivateImeOption(options: String) {
        var mergedOptions: String
        val orig: String? = autoCompleteTextView.getPrivateImeOptions()
        mergedOptions = options
        // With no existing options the new text is used as is, so no leading separator appears.
        if (!TextUtils.isEmpty(orig)) {
            mergedOptions = CommonUtils.joinThree(orig!!, ";", options)
        }

        Logger2.debug("ContactSearchView", "setPrivateImeOption, options : $mergedOptions")
        autoCompleteTextView.setPrivateImeOptions(mergedOptions)
    }

    private var searchFlags: Int = 0

    val queryTextFlowable: Flowable<String>
        get() = queryTextFlowableLazy.value as Flowable<String>

    init {
        Logger2.debug("ContactSearchView", "init")
        // This must come before setPrivateImeOption and the filter setup below, which read the
        // lateinit field.
        autoCompleteTextView = searchSrcTextView
        val textView = autoCompleteTextView
        val queryListener = SearchViewQueryListener(this)
        // The query listener takes the text field's window insets.
        ViewCompat.setOnApplyWindowInsetsListener(textView, queryListener)
        // Both calls keep the field expanded, both by default and now, instead of collapsing to an
        // icon.
        setIconifiedByDefault(false)
        setIconified(false)
        setHintText(context)
        isFocusable = false
        FeatureFlags.refresh()
        // While the device is locked, clipboard related input is turned off.
        if ((Logger2.appContext()
                .getSystemService("keyguard") as KeyguardManager?)?.isKeyguardLocked ?: false
        ) {
            autoCompleteTextView.semSetActionModeMenuItemEnabled(4096, false)
            autoCompleteTextView.semSetActionModeMenuItemEnabled(32768, false)
            autoCompleteTextView.setOnLongClickListener(SearchViewLongClickListener())
            setPrivateImeOption("disableClipboard=true")
        }
        // Unlike the clipboard option, this one is added whether or not the device is locked.
        setPrivateImeOption("disableImage=true")
        // Replaces any filters already on the field; typed or pasted text beyond 1000 characters
        // is cut.
        autoCompleteTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        if (CscFeatureUtil.getEnableFixedInputMode()) {
            setPrivateImeOption("inputType=independentSearchMode")
        }
        searchPlateFrame = findViewById<ViewGroup>(R.id.search_plate_frame)
        val platformVersion: Int = SemBuildVersion.SEM_PLATFORM_INT
        val isSep16OrAbove: Boolean = if (platformVersion >= 160000) true else false
        Logger2.info(
            "ContactSearchView",
            "isSep16OrAbove : $isSep16OrAbove ($platformVersion)"
        )
        // subscribeSearch reads this flag when it builds its load step, so it is fixed here before
        // any subscription starts.
        supportHoneyVoiceSearch = isSep16OrAbove
    }

    /** The search (magnifier) icon at the start of the field (AppCompat's search_mag_icon). */
    val iconView: android.widget.ImageView
        get() = findViewById<android.widget.ImageView>(androidx.appcompat.R.id.search_mag_icon)!!

    /** Shows or hides the search (magnifier) icon; the field and the rest of the view stay as they are. */
    fun setSearchVisibility(visibility: Int) {
        iconView.visibility = visibility
    }

    /**
     * Puts the window callback back only when the installed wrapper belongs to this view, so
     * another view's wrapper is left alone. Assigning null to queryTextDebounceListener runs its
     * setter again, which then finds no subscription to dispose.
     */
    open fun release() {
        val context: Context = getContext()
        val scanForActivity = context as? Activity
        val callback: Window.Callback? = scanForActivity?.getWindow()?.getCallback()
        if (callback is WindowCallbackWrapper && callback.searchView === this) {
            if (scanForActivity != null) {
                scanForActivity.getWindow().setCallback(callback.delegate)
            }
        }
        contactSubscription?.let {
            it.dispose()
        }
        contactSubscription = null
        debounceSubscription?.let {
            it.dispose()
        }
        debounceSubscription = null
        queryTextDebounceListener = null
    }

    /**
     * A wrapper is installed only when the current callback is not already one. If another search
     * view is attached, its wrapper stays, and this view gets none.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val scanForActivity = getContext() as? Activity
        if (scanForActivity != null) {
            val callback: Window.Callback? = scanForActivity.window.callback
            if (callback !is WindowCallbackWrapper) {
                val wrapper: WindowCallbackWrapper = WindowCallbackWrapper(callback!!, this)
                scanForActivity.window.callback = wrapper
            }
        }
    }

    /**
     * Reapplies the fixed size, if one is set, after the superclass handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fixedQueryTextSize?.let {
            autoCompleteTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                it
            )
        }
    }

    /**
     * Turns AppCompat's voice search button on or off; while off it is hidden and takes no
     * clicks (BottomSearchView turns it off on release).
     */
    fun setVoiceEnabled(enabled: Boolean) {
        // The call does nothing when the layout has no voice button.
        val voiceButton = findViewById<android.view.View>(androidx.appcompat.R.id.search_voice_btn) ?: return
        voiceButton.isEnabled = enabled
        // Enabling again does not make the button visible; visibility is then up to the caller.
        if (!enabled) {
            voiceButton.visibility = android.view.View.GONE
        }
    }

    /**
     * The display mode a host sets (the call-log picker sets 0, the plain mode). No caller shows a role beyond the
     * name and nothing reads it yet, so it is kept only (added for the picker).
     */
    var searchDisplayMode: Int = 0
        private set

    fun setDisplayMode(mode: Int) {
        searchDisplayMode = mode
    }

    /** Puts the text in the query field without submitting it (a voice search result). */
    fun setSearchText(text: CharSequence) {
        setQuery(text, false)
    }

    open fun setHintText(context: Context) {
        setQueryHint(context.resources.getString(R.string.hint_findContacts))
    }

    /**
     * Does nothing when the layout has no search plate frame. Assigning the params back makes the
     * new margins take effect.
     */
    fun clearSearchPlateMargins() {
        val searchPlateFrame = this.searchPlateFrame
        if (searchPlateFrame != null) {
            (searchPlateFrame.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.marginStart = 0
                this.marginEnd = 0
                searchPlateFrame.layoutParams = this
            }
        }
    }

    /**
     * The size is both applied now and stored for onConfigurationChanged.
     */
    fun setFixedQueryTextSize(newSizeSp: Float) {
        fixedQueryTextSize = newSizeSp
        autoCompleteTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            newSizeSp
        )
    }

    /**
     * Only this view's own wrapper is removed; a wrapper set up for another view is left in place.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val scanForActivity = getContext() as? Activity
        if (scanForActivity != null) {
            val callback: Window.Callback? = scanForActivity.window.callback
            if (callback is WindowCallbackWrapper && callback.searchView === this) {
                scanForActivity.window.setCallback(callback.delegate)
            }
        }
    }

    final override fun clearFocus() {
        Logger2.debug("ContactSearchView", "clearFocus")
        super.clearFocus()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Wires the search view's query search for a screen (the integrated search activity): the same
         * subscription as subscribeSearch, under the name that screen calls.
         */
        @JvmStatic
        fun attachQueryListener(receiver: ContactSearchView, context: Context?) {
            subscribeSearch(receiver, context)
        }

        @JvmStatic
        fun subscribeSearch(receiver: ContactSearchView, context: Context?) {
            // Any earlier load is disposed first, so only the latest call's result reaches the
            // handlers.
            receiver.contactSubscription?.let { it.dispose() }
            val isHoneySearchSupported = receiver.supportHoneyVoiceSearch

            // The step takes the voice-search flag as read now, not when it runs.
            val search = SearchSubscribeStep(
                0,
                receiver,
                context,
                isHoneySearchSupported
            )
            // The callable runs on each subscribe; a null result completes the Maybe empty, and
            // then neither handler is called.
            val single = MaybeFromCallable<Any>(
                search
            )

            // The load runs on the io scheduler, and its outcome is delivered on the main thread.
            val single1 = single.subscribeOn(SchedulerProvider.io())
            val singleObservOnMain = single1.observeOn(SchedulerProvider.mainThread())

            // Success goes to handler 0 and an error to handler 1; completing without a value
            // calls only the empty action.
            val res = MaybeCallbackObserver(
                ConsumerAdapter(
                    4,
                    SearchResultHandler(
                        receiver,
                        0
                    ) as (Any?) -> Any?
                ),
                ConsumerAdapter(
                    5,
                    SearchResultHandler(
                        receiver,
                        1
                    ) as (Any?) -> Any?
                ), Functions.EMPTY_ACTION
            )
            singleObservOnMain.subscribe(res)

            // Stored after subscribing so that release, the search callback or the next call can
            // dispose it.
            receiver.contactSubscription = res
        }
    }
}
