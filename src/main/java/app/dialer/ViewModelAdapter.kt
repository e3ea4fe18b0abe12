/*
 * Multiplexes several unrelated roles in one class, with the int kind choosing which role an
 * instance plays and target and payload holding that role's two objects. The roles are polynomial
 * arithmetic over a ModulusField (kind 8), a pair-style value with equals, hashCode and toString
 * (kind 15), a contact detail UI model over a ServiceContainer (kind 18), a list header view (kind
 * 20), a detail presenter bridge (kind 21), dialpad and app bar sync for a DialpadTab, and a
 * roaming presenter. Each method casts target and payload to the types its own role stores.
 * Calling a method on an instance of another kind therefore fails at that cast.
 */
package app.dialer

import android.view.ViewGroup
import detailmodel.DisposeAction
import android.content.Context
import android.net.Uri
import android.os.Trace
import android.provider.ContactsContract
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.callmessage.SwitchCallable
import callback.ResultCallback
import app.Logger2
import app.common.PhoneNumberHelper
import config.ConfigOptions
import app.contacts.detail.BackupProfileData
import app.contacts.detail.ContactDetail as ContactData
import app.di2.ServiceContainer
import contactstate.ChangeNotifier
import app.contact2.SimStateSnapshot
import app.data.constants.ContactsUris
import app.text.DebugLog
import app.calllog.ui.CallMessageHolder
import detailmodel.DetailItem
import detailmodel.ObserverBridge
import contact.detail.util.ContactDetailUtils
import app.dialog.DialogBuilder
import app.dialpad5.DialpadFragment
import app.dialer.presenter.DialpadPresenter
import app.calllog3.DialpadTab
import dialtacts.LambdaN
import app.dialer.MultiModeHolder as BottomNavigationViewController
import app.calllog3.TabManager
import feature.FeatureFlags
import calllog3.FunctionAdapter as ConsumerAdapter
import core.lifecycle.Disposable
import app.dialer.dispatch.CallbackDispatcher
import mainview.DialpadInteraction as Callback
import app.dialer.main.DialtactsAppBarManager
import app.dialer.main.ListScrollBinder
import app.util4.ModelNameUtils
import modulus.ModulusField
import androidx.core.util.Pair
import app.dialer.data.PreferenceModel
import app.contacts.dialog.ChoiceDialogBuilder
import app.contacts.dialog.RadViewManager
import app.roaming.RoamingAutoDialerModel
import app.settings.SettingModel as SettingModelImpl
import app.sim2.ReceiverUnregisterTask
import app.sim2.SimModel
import app.sim2.SimStateSubscriber as SimReceiverRegistrar
import app.observer.StateChangeReceiver as SimChangeReceiver
import simstate.SimStateProvider
import rxsource.DeferredSource as CallableSingle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Flowable
import streamsource.CancelHookStream
import io.reactivex.rxjava3.subjects.PublishSubject
import task.RunnableSignal
import app.contacts.list.ErrorForwardingFunction as RelayTask
import app.calls.ui.DialogButtonClickListener
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.google.android.material.appbar.l

class ViewModelAdapter : Disposable {
    // Selects which role this instance plays in the shared methods below.
    var kind: Int = 0

    /**
     * Role-specific first object: the ModulusField for kind 8, the ServiceContainer for kind 18,
     * the header View for kind 20, and the host CallbackDispatcher for kind 21.
     */
    var target: Any? = null

    /**
     * Role-specific second object: the coefficient array, highest degree first, for kind 8, the
     * SimStateSnapshot block cache for kind 18, the header TextView for kind 20, and the presenter
     * for kind 21.
     */
    var payload: Any? = null

    // Kind 6 (RAD presenter): its subscriptions; the activity disposes them in onDestroy.
    val disposable: io.reactivex.rxjava3.disposables.CompositeDisposable by lazy { io.reactivex.rxjava3.disposables.CompositeDisposable() }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Generic constructor used by roles that need both slots; flag is not stored.
     */
    constructor(kind: Int, payload: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Same slots as the previous constructor, with a different argument order; kind 15 pairs are
     * built with target as first and payload as second.
     */
    constructor(target: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    constructor(item: DetailItem) {
        this.kind = 16
        this.payload = item
    }

    /**
     * Kind 12 keeps the key in payload and the callback in target; options are not kept.
     */
    constructor(key: String, callback: ResultCallback, options: ConfigOptions) {
        this.kind = 12
        this.payload = key
        this.target = callback
    }

    /**
     * Kind 20 list header. A null view leaves target and payload null, and every header method
     * below null-checks both, so such an instance does nothing.
     */
    constructor(view: View?) {
        this.kind = 20
        if (view != null) {
            this.target = view
            this.payload = view.findViewById<TextView>(2131362282)
        }
    }

    /**
     * Kind 21: the contact detail presenter's view bridge. [owner] is the presenter; an embedding
     * host sets [target] to its CallbackDispatcher (BottomNavigationViewController, tab), which
     * updateDetailAssistantMenu reads.
     */
    constructor(owner: contactdetail.presenter.ContactDetailPresenter) {
        this.kind = 21
        this.payload = owner
    }

    /** Kind 21: the presenter this bridge belongs to. */
    val owner: Any?
        get() = payload

    /** Kind 21: drops the embedding host, so a reused detail fragment keeps no stale host. */
    fun reset() {
        this.target = null
    }

    /**
     * Kind 21: the embedded detail could not be loaded; the host tab shows its empty detail pane
     * in place of the detail, and the bridge drops that host.
     */
    fun onLoadFailed() {
        // A null target means no host is attached, so only reset runs.
        val dispatcher = this.target as CallbackDispatcher?
        if (dispatcher != null) {
            (dispatcher.payload as app.calllog3.ContactTab).setDetailEmptyViewVisible(true)
        }
        reset()
    }

    /**
     * Kind 8 polynomial. n1 holds coefficients from highest degree down, and an empty array is
     * rejected because even the zero polynomial needs one entry.
     */
    constructor(o1: ModulusField, n1: IntArray) {
        this.kind = 8
        if (n1.isEmpty()) {
            throw IllegalArgumentException()
        }
        this.target = o1
        val i = n1.size
        // Leading zero coefficients are dropped; an all-zero array becomes the zero polynomial.
        if (i > 1 && n1[0] == 0) {
            var n2 = 1
            while (n2 < i && n1[n2] == 0) {
                n2++
            }
            if (n2 == i) {
                this.payload = intArrayOf(0)
            } else {
                val n3 = i - n2
                val p2 = IntArray(n3)
                System.arraycopy(n1, n2, p2, 0, n3)
                this.payload = p2
            }
        } else {
            this.payload = n1
        }
    }

    /**
     * Kind 18 contact detail model. The fresh SimStateSnapshot's blockInfoMap caches block-list
     * answers for isNumberBlocked.
     */
    constructor(model: ServiceContainer) {
        this.kind = 18
        this.target = model
        this.payload = SimStateSnapshot()
    }

    /**
     * i is the degree, counted from the constant term. Because the array runs highest degree
     * first, it is read from the end: for [3, 0, 2], coefficientAt(0) = 2 and coefficientAt(2) =
     * 3.
     */
    fun coefficientAt(i: Int): Int {
        val coefficients = this.payload as IntArray
        return coefficients[coefficients.size - 1 - i]
    }

    fun getHighestDegree(): Int = (this.payload as IntArray).size - 1

    fun getModel(): ServiceContainer = this.target as ServiceContainer

    /**
     * Checks only the leading entry, which relies on the kind 8 constructor trimming leading
     * zeros, so only [0] has a zero there.
     */
    fun isZeroPolynomial(): Boolean = (this.payload as IntArray)[0] == 0

    override fun equals(obj: Any?): Boolean {
        when (this.kind) {
            // Kind 15 compares against an Pair, matching first to target and second to
            // payload, with nulls allowed. Another ViewModelAdapter never compares equal here.
            15 -> {
                if (obj !is Pair<*, *>) return false
                val first = obj.first
                if (first === this.target || (first != null && first.equals(this.target))) {
                    val second = obj.second
                    if (second === this.payload || (second != null && second.equals(this.payload))) {
                        return true
                    }
                }
                return false
            }
            else -> return super.equals(obj)
        }
    }

    override fun toString(): String {
        when (this.kind) {
            8 -> {
                // Walks degrees from highest to lowest and skips zero terms. Example: [1, -2, 3]
                // renders as "x^2 - 2x + 3"; a coefficient of 1 is printed only for the constant
                // term.
                val stringBuilder = StringBuilder(getHighestDegree() * 8)
                var i = getHighestDegree()
                while (i >= 0) {
                    var coefficientAt = coefficientAt(i)
                    if (coefficientAt != 0) {
                        if (coefficientAt < 0) {
                            stringBuilder.append(" - ")
                            coefficientAt = -coefficientAt
                        } else if (stringBuilder.isNotEmpty()) {
                            stringBuilder.append(" + ")
                        }
                        if (i == 0 || coefficientAt != 1) {
                            stringBuilder.append(coefficientAt)
                        }
                        if (i != 0) {
                            if (i == 1) {
                                stringBuilder.append('x')
                            } else {
                                stringBuilder.append("x^")
                                stringBuilder.append(i)
                            }
                        }
                    }
                    i--
                }
                return stringBuilder.toString()
            }
            15 -> return "Pair{${this.target} ${this.payload}}"
            else -> return super.toString()
        }
    }

    override fun hashCode(): Int {
        when (this.kind) {
            15 -> {
                // Null halves count as 0, and xor makes swapping target and payload give the same
                // hash.
                return (this.target?.hashCode() ?: 0) xor (this.payload?.hashCode() ?: 0)
            }
            else -> return super.hashCode()
        }
    }

    /**
     * Returns 128 only when SIM slot 0's state is not 5 and slot 1's state is 5; every other
     * combination gives 1.
     */
    fun getSimSlotCount(): Int {
        val n3 = this.target as ServiceContainer
        if ((n3.simModel as SimModel).simInfo.getSimState2(0) != 5 &&
            (n3.simModel as SimModel).simInfo.getSimState2(1) == 5
        ) return 128 else return 1
    }

    fun isProfileSignedIn(): Boolean = (this.target as ServiceContainer).jobScheduler.isLoggedIn()

    /**
     * If either name is null or empty, the result is one of two resource strings chosen by z when
     * z2 is set, and "" otherwise. If both are present, n2 is used when the display order setting
     * is 1 and n3 otherwise. The chosen text is then passed through unicodeWrap with the LTR
     * heuristic when n4 is 20 or it parses as a viable phone number.
     */
    fun resolveDisplayName(z: Boolean, n2: String?, n3: String?, n4: Int, z2: Boolean): String {
        val s: String
        if (n2.isNullOrEmpty() || n3.isNullOrEmpty()) {
            if (z2) {
                val key: String
                if (z) {
                    key = Logger2.getContext().getString(2131952737)
                } else {
                    key = Logger2.getContext().getString(2131952587)
                }
                s = key
            } else s = ""
        } else {
            val n5 = this.target as ServiceContainer
            var s2: String = n2
            if ((n5.notificationManager as SettingModelImpl).displayOrder != 1) s2 = n3
            if (n4 == 20 || PhoneNumberHelper.isViablePhoneNumber(s2)) s2 = ContactDetailUtils.unicodeWrap(s2, TextDirectionHeuristics.LTR)
            s = s2
        }
        return s
    }

    fun setContactData(contactData: ContactData) {
        updateContactData(contactData)
    }

    /**
     * The detail menu's call for an editable or blockable contact (ContactDetailMenuDataGenerator,
     * ContactDetailHelper.getMenuActions): the contact in view handed on as the contact data, as
     * setContactData does (one call under two names).
     */
    fun onContactSelected(contact: ContactData) {
        updateContactData(contact)
    }

    /**
     * The last string the detail screen handed over: the block / unblock label of the assistant menu
     * (CapabilityCheckLambda) or the id of the contact just deleted (DeleteContactLambda).
     */
    @JvmField
    var searchQuery: String? = null

    /**
     * Stores the raw string in searchQuery; each later call overwrites it.
     */
    fun setSearchQuery(query: String) {
        searchQuery = query
    }

    fun updateContactData(contactData: ContactData) {
        // Only verifies that an observer is attached.
        (this.target as ServiceContainer).contactDataHandler.observer!!
    }

    /**
     * Emits when the contacts data (the profile URI when z is set), the runnable-driven relay, the
     * block list, SIM state or the preferred-message-SIM receiver, or the ChangeNotifier changes.
     * Each relay's setup runs through its doOnSubscribe consumer, and its doFinally action runs
     * when that stream ends or is cancelled.
     */
    fun observeContactChanges(z: Boolean, runnable: Runnable): Flowable<*> {
        val model = this.target as ServiceContainer
        val observer = model.contactsObserver
        val uri: Uri
        if (z) {
            uri = ContactsContract.Profile.CONTENT_URI
        } else {
            uri = ContactsContract.Contacts.CONTENT_URI
        }
        val contactChanges = observer.observeUri(uri)
        // This relay is fed through the RunnableSignal that wraps the caller's runnable; LATEST
        // keeps only the newest pending item when downstream lags.
        val relay = PublishSubject.create<Any>()
        val signal = RunnableSignal(runnable, 1, relay)
        val bridge = ObserverBridge(this, 14, signal)
        val consumer = ConsumerAdapter(bridge, 27)
        val relayStream = relay.doOnSubscribe(consumer)
        val disposeAction = DisposeAction(this, 2, signal)
        val signalChanges = relayStream.doFinally(disposeAction).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
        val blockListChanges = model.stateStore.observeBlockList()
        val simModel = model.settingsSource as SimModel
        val simStateChanges = simModel.observeSimState()
        val logEnabled = FeatureFlags.enabled
        // The receiver feeds simRelay, registration is hooked to subscribe, and
        // ReceiverUnregisterTask runs in doFinally. ERROR backpressure makes this branch signal
        // MissingBackpressureException instead of buffering.
        val simRelay = PublishSubject.create<Any>()
        val receiver = SimChangeReceiver(simRelay, 2)
        Logger2.debug("SimModel", "listenPreferredMessageSimChanged listening")
        val registrar = SimReceiverRegistrar(receiver, 0)
        val registerConsumer = ConsumerAdapter(registrar, 18)
        val simRelayStream = simRelay.doOnSubscribe(registerConsumer)
        val relayTask = RelayTask(simRelay, 4)
        val cancelConsumer = ConsumerAdapter(relayTask, 19)
        val hookedStream = CancelHookStream(simRelayStream, cancelConsumer)
        val unregisterTask = ReceiverUnregisterTask(receiver, 1)
        val merged = Flowable.merge(
            contactChanges,
            signalChanges,
            blockListChanges,
            Flowable.merge(simStateChanges, hookedStream.doFinally(unregisterTask).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.ERROR))
        )
        val notifierRelay = PublishSubject.create<Any>()
        // A null change is forwarded as Unit, because RxJava subjects reject null items.
        val notifier = ChangeNotifier { change -> notifierRelay.onNext(change ?: Unit) }
        val notifierBridge = ObserverBridge(this, 13, notifier)
        val notifierConsumer = ConsumerAdapter(notifierBridge, 26)
        val notifierStream = notifierRelay.doOnSubscribe(notifierConsumer)
        val notifierAction = DisposeAction(this, 1, notifier)
        // The 500 ms debounce collapses bursts: events at 0, 200 and 400 ms yield one emission
        // near 900 ms, carrying the last event.
        return Flowable.merge(merged, notifierStream.doFinally(notifierAction).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)).debounce(500L, TimeUnit.MILLISECONDS)
    }

    /**
     * Scales every coefficient with the field's multiply. A scalar of 0 returns the field's zero
     * and 1 returns this same instance; any other scalar builds a new polynomial.
     */
    fun multiply(scalar: Int): ViewModelAdapter {
        val modulus = this.target as ModulusField
        if (scalar == 0) return modulus.zero
        if (scalar == 1) return this
        val coefficients = this.payload as IntArray
        val size = coefficients.size
        val product = IntArray(size)
        for (i in 0 until size) {
            product[i] = modulus.multiply(coefficients[i], scalar)
        }
        return ViewModelAdapter(modulus, product)
    }

    /**
     * Returns the value of the polynomial at i. At i = 0 this is the constant term; at i = 1 it is
     * the field sum of all coefficients.
     */
    fun evaluateAt(i: Int): Int {
        if (i == 0) return coefficientAt(0)
        val modulus = this.target as ModulusField
        val coefficients = this.payload as IntArray
        val n = coefficients.size
        if (i == 1) {
            var i3 = 0
            for (index in 0 until n) {
                i3 = modulus.add(i3, coefficients[index])
            }
            return i3
        }
        // Horner's scheme from the highest degree. For [2, 3, 1] at i = 2 this gives (2·2 + 3)·2 +
        // 1 = 15 before field reduction.
        var modulusArr2 = coefficients[0]
        for (i2 in 1 until n) {
            modulusArr2 = modulus.add(modulus.multiply(i, modulusArr2), coefficients[i2])
        }
        return modulusArr2
    }

    /**
     * Schoolbook product over the field, rejecting operands from different fields. Degrees add, so
     * the result has n + m − 1 coefficients: a degree-2 polynomial times a degree-1 one gives 4
     * entries.
     */
    fun multiply(other: ViewModelAdapter): ViewModelAdapter {
        val modulus = other.target as ModulusField
        val modulus2 = this.target as ModulusField
        if (modulus2 != modulus) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        } else if (isZeroPolynomial() || other.isZeroPolynomial()) return modulus2.zero
        else {
            val p3 = this.payload as IntArray
            val n = p3.size
            val p4 = other.payload as IntArray
            val p5 = IntArray(n + p4.size - 1)
            for (i in 0 until n) {
                val i2 = p3[i]
                for (i3 in p4.indices) {
                    // Term i of this polynomial and term i3 of the other both count from the top,
                    // so their product lands at index i + i3 of the result.
                    p5[i + i3] = modulus2.add(p5[i + i3], modulus2.multiply(i2, p4[i3]))
                }
            }
            return ViewModelAdapter(modulus2, p5)
        }
    }

    /**
     * Aligns both coefficient arrays at the constant end. Example: [1, 2, 3] + [4, 5] copies 1 as
     * it is, then adds 2+4 and 3+5 in the field.
     */
    fun add(other: ViewModelAdapter): ViewModelAdapter {
        val modulus = other.target as ModulusField
        val modulus2 = this.target as ModulusField
        if (modulus2 != modulus) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        // Returns an operand itself, not a copy, when the other is zero.
        if (isZeroPolynomial()) return other
        if (other.isZeroPolynomial()) return this
        var larger = this.payload as IntArray
        var smaller = other.payload as IntArray
        // Equal sizes also swap, which is harmless because difference is then 0.
        if (larger.size <= smaller.size) {
            val swap = smaller
            smaller = larger
            larger = swap
        }
        val sum = IntArray(larger.size)
        val difference = larger.size - smaller.size
        System.arraycopy(larger, 0, sum, 0, difference)
        for (i in difference until larger.size) {
            sum[i] = modulus2.add(smaller[i - difference], larger[i])
        }
        return ViewModelAdapter(modulus2, sum)
    }

    fun subtract(modulusPolys: ViewModelAdapter): ViewModelAdapter {
        if (target as ModulusField != (modulusPolys.target as ModulusField)) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        } else if (modulusPolys.isZeroPolynomial()) return this
        else {
            val p2 = modulusPolys.payload as IntArray
            val i = p2.size
            val p3 = IntArray(i)
            for (i2 in 0 until i) {
                // Negates each coefficient as (929 − c) % 929, which maps 0 to 0, then adds the
                // result to this polynomial.
                p3[i2] = (929 - p2[i2]) % 929
            }
            return add(ViewModelAdapter(modulusPolys.target as ModulusField, p3))
        }
    }

    /**
     * Only an active tab reacts. The tab state passed to showTabDelayed is 0 when shown, z2 and z3
     * are all true, 1 when shown and z2 are true but z3 is false, and 2 otherwise. The app bar
     * shown flag is recorded after the bar is shown or hidden.
     */
    fun updateAppBarState(shown: Boolean, z2: Boolean, z3: Boolean) {
        val tab = this.target as DialpadTab
        if (tab.active) {
            val v4 = this.payload as Callback
            v4.appBarVisible = shown
            val state = if (shown && z2) { if (z3) 0 else 1 } else 2
            TabManager.showTabDelayed(v4.tabManager, state)
            val v8 = v4.appBarManager
            if (shown) {
                v8.showAppBar()
            } else {
                v8.appBarLayout.l(1)
            }
            v8.appBarShown = shown
            val d_2 = tab.dialpadFragment
            // The dialpad presenter is touched only once the fragment has a root view. The bottom
            // toggle stays visible only while the bar is shown and digits have been entered.
            if (d_2.rootView != null) {
                val inst = d_2.presenter as DialpadPresenter
                inst.bottomToggleHelper.changeVisibility(if (shown && !TextUtils.isEmpty(inst.currentDigits)) true else false)
            }
        }
    }

    /**
     * Like updateAppBarState, but for the dialpad: b1 true with b2 true gives state 1, b1 true
     * with b2 false gives 0, and b1 false gives 2.
     */
    fun updateDialpadState(b1: Boolean, b2: Boolean) {
        val b_3 = this.target as DialpadTab
        if (b_3.active) {
            val v4 = this.payload as Callback
            v4.dialpadVisible = b1
            val state = if (b1) { if (b2) 1 else 0 } else 2
            TabManager.showTabDelayed(v4.tabManager, state)
            val d_2 = b_3.dialpadFragment
            if (d_2.rootView != null) {
                val c_3 = d_2.presenter as DialpadPresenter
                c_3.bottomToggleHelper.changeVisibility(if (b1 && !TextUtils.isEmpty(c_3.currentDigits)) true else false)
            }
        }
    }

    /**
     * 0 puts the star drawable at the start side, on the right under an RTL locale and on the left
     * otherwise, and tints and pads it. Any other value removes all drawables and applies the
     * other start margin.
     */
    fun setStarIcon(i: Int) {
        val o1 = this.payload as TextView?
        if (i == 0) {
            if (o1 != null) {
                if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                    o1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231567, 0)
                } else {
                    Trace.beginSection("ContactListHeader.StarImage")
                    o1.setCompoundDrawablesWithIntrinsicBounds(2131231567, 0, 0, 0)
                    Trace.endSection()
                }
                o1.compoundDrawablePadding = Logger2.getContext().resources.getDimensionPixelSize(2131165650)
                o1.compoundDrawableTintList = o1.context.getColorStateList(2131100024)
                val layoutParams = o1.layoutParams as FrameLayout.LayoutParams
                layoutParams.marginStart = o1.context.resources.getDimensionPixelOffset(2131168071)
                o1.layoutParams = layoutParams
            }
        } else if (o1 != null) {
            o1.setCompoundDrawables(null, null, null, null)
            val layoutParams = o1.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = o1.context.resources.getDimensionPixelOffset(2131168212)
            o1.layoutParams = layoutParams
        }
    }

    fun setHeaderText(s1: String?) {
        val n1 = this.target as View?
        if (n1 != null) {
            // The header is announced as an accessibility heading only while it has text.
            n1.isAccessibilityHeading = !TextUtils.isEmpty(s1)
        }
        val o1 = this.payload as TextView?
        if (o1 != null) {
            o1.text = s1
        }
    }

    fun setHeaderVisibility(i: Int) {
        val n1 = this.target as View?
        if (n1 != null) {
            n1.visibility = i
        }
    }

    /**
     * Expanding wraps the header's height to its content and shows the text. Collapsing sets a
     * fixed height from a dimension resource and hides the text, and it happens only when the
     * TextView exists.
     */
    fun setHeaderExpanded(z: Boolean) {
        val n1 = this.target as View?
        if (n1 != null) {
            val o1 = this.payload as TextView?
            if (z) {
                n1.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                o1!!.visibility = View.VISIBLE
            } else if (o1 != null) {
                n1.layoutParams.height = n1.resources.getDimensionPixelSize(2131165676)
                o1.visibility = View.GONE
            }
        }
    }

    /**
     * Loads the backup profile through the preference store only when the user is signed in and
     * the profile merge has completed; otherwise it emits a default BackupProfileData at once.
     */
    fun getBackupProfileData(): Single<BackupProfileData> {
        if (isProfileSignedIn()) {
            val model = getModel()
            val m = model.jobScheduler.hasProfile()
            DebugLog.logState("getBackupProfileData - isProfileSignInMergeCompleted: ", "ContactDetailUiModel", m)
            if (m) {
                val inst = model.mediaStore.preferenceStore
                val t = SwitchCallable(4, inst)
                // DeferredSource is a Single<Any> running the callable on subscribe; it yields the BackupProfileData.
                @Suppress("UNCHECKED_CAST")
                return CallableSingle(t, 2) as Single<BackupProfileData>
            }
        }
        return Single.just(BackupProfileData())
    }

    fun updateDetailAssistantMenu() {
        // Without an embedding host nothing happens. With one, the tab's selected contacts and the
        // scroll binder's index and extendable flag go to the binder host's assistant menu.
        val j3 = this.target as CallbackDispatcher?
        if (j3 != null) {
            val mainActivityView = j3.target as BottomNavigationViewController
            val lambda = j3.payload as app.calllog3.ContactTab
            val allDetailHeaderInfo = lambda.selectedContacts
            val inst = (mainActivityView.source as CallMessageHolder).scrollBinder as ListScrollBinder
            val b1 = inst.index
            val c1 = inst.extendable
            inst.host.updateAssistantMenu(b1, allDetailHeaderInfo, c1)
        }
    }

    /**
     * Cached per number. The first query asks the state store with both forms, and later calls
     * return the stored answer, ignoring formattedNumber.
     */
    fun isNumberBlocked(number: String, formattedNumber: String?): Boolean {
        val inst = this.payload as SimStateSnapshot
        if (inst.blockInfoMap.containsKey(number)) {
            // Compares against true, so a stored null reads as not blocked.
            val booleanValue = true == inst.blockInfoMap.get(number)
            Logger2.info("ContactDetailUiModel", "is blocked from blockInfoMap : " + number + ", " + booleanValue)
            DebugLog.logState("is blocked from blockInfoMap : ", "ContactDetailUiModel", booleanValue)
            return booleanValue
        } else {
            val isBlocked2 = (this.target as ServiceContainer).stateStore.isNumberBlocked(number, formattedNumber)
            inst.blockInfoMap.put(number, isBlocked2)
            val sb2 = StringBuilder("is blocked from checkBlockListData : ")
            Logger2.info("ContactDetailUiModel", "is blocked from checkBlockListData : " + number + ", " + isBlocked2)
            ModelNameUtils.appendBoolAndLog(sb2, isBlocked2, "ContactDetailUiModel")
            return isBlocked2
        }
    }

    fun refreshRoamingState() {
        val inst = this.payload as RoamingAutoDialerModel
        val state = inst.getRoamingStatus()
        Logger2.info("RadPresenter", "isRoamingEnabled : " + DebugLog.stateToString(state))
        var isEnabled = inst.isRoamingNow()
        // Status 3 or 4 forces disabled even while roaming, and the result drives the
        // RadViewManager's enabled flag.
        if (state == 4 || state == 3) isEnabled = false
        DebugLog.logFlag("isRoamingEnabled bool : ", "RadPresenter", isEnabled)
        val radViewManager = this.target as RadViewManager
        radViewManager.enabled = isEnabled
    }

    /**
     * Shows the roaming choice dialog only while roaming and while auto_popup_settings_pref is
     * false; setAutoPopupEnabled(true) is called right after it is shown.
     */
    fun showRoamingDialog() {
        val inst = this.payload as RoamingAutoDialerModel
        if (inst.isRoamingNow()) {
            val booleanValue = (inst.preferences as PreferenceModel).getBoolean("auto_popup_settings_pref", false)
            DebugLog.logState("autoPopupValue : ", "RoamingAutoDialerModel", booleanValue)
            if (!booleanValue) {
                val radViewManager = this.target as RadViewManager
                Logger2.info("RadViewManager", "launchRadDialog")
                val dialogBuilder: DialogBuilder = ChoiceDialogBuilder(radViewManager.mContext as Context, 0)
                dialogBuilder.setMessageResId(2131952707)
                dialogBuilder.setPositiveButtonRes(2131952782, DialogButtonClickListener(16))
                dialogBuilder.build().show()
                inst.setAutoPopupEnabled(true)
            }
        }
    }

    /**
     * Assumes target is the ServiceContainer set by the kind 18 constructor and passes disposal on
     * to it.
     */
    override fun dispose() {
        (this.target as ServiceContainer).dispose()
    }
}
