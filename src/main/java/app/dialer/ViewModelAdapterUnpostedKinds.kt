/*
 * Each constructor sets a role number in kind and fills target and payload with what that role
 * needs. Every override then casts those two fields to its role's types: SQL text and bind
 * arguments for the query, a ClassLoader for the class finder, a SignatureCollector and class name
 * for signature building, an InsetsCallback with relative padding for insets, and a wrapped
 * callback with a WindowDelegate for action modes. The observer methods branch on kind 1 against
 * every other kind to choose which field is the downstream. A method called on an instance built
 * for another role fails with a ClassCastException on the first cast.
 */
package app.dialer

import host.HostView
import app.di2.ServiceContainer
import androidx.appcompat.view.ActionMode
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MenuItem
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import animation.AnimationState
import animation.AnimatorListener
import animation.FadeOutListener
import kotlin.reflect.jvm.internal.impl.name.ClassId
import com.google.android.material.bottomsheet.BottomSheetBehavior
import compat.AnimationEndListener
import compat.WindowDelegate
import core.rx.ResourceDisposable
import app.listener2.ListenerRemovalTask
import enhancement.FunctionBuilder
import enhancement.FunctionEnhancement
import enhancement.TypeEnhancement
import io.reactivex.rxjava3.exceptions.CompositeException
import app.factory3.CommonUtils
import com.google.android.material.internal.ViewUtils
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import android.view.Menu
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsResourceLoader
import request.RequestConfig
import request.RequestTracker
import signature.SignatureCollector
import rxsource.DeferredSource
import source.DataCallback
import app.datasource2.DataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import stream.Observable3
import ui.InsetsCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import android.view.View
import android.widget.FrameLayout
import core.lifecycle.Disposable

// The roles of ViewModelAdapter that nothing in this program constructs (kinds 0-4, 7, 19 and the else observer kind: the host handler, the
// bottom-sheet insets callback, AppCompat's action-mode wrapper, the Rx resume observer, the SQLite query, the kotlin-reflect
// class finder and signature builder), with their supertypes, moved here unchanged; this file stays out of the build.
internal class ViewModelAdapterUnpostedKinds : Observable3, SupportSQLiteQuery, OnApplyWindowInsetsListener, ActionMode.Callback, Disposable {
    /**
     * Only the constructors assign kind. The observer methods test it for 1; every other value
     * takes their else branch.
     */
    var kind: Int = 0
    var target: Any? = null
    var payload: Any? = null
    /**
     * bindArgs may be null; onAttach passes them to SimpleSQLiteQuery.bind when the program is attached.
     */
    constructor(query: String, bindArgs: Array<Any?>?) {
        // sql returns target. argCount and bindTo read payload as the bind array, so argCount is 0
        // when it is null.
        this.kind = 3
        this.target = query
        this.payload = bindArgs
    }

    constructor(query: String) : this(query, null)

    /**
     * findKotlinClass resolves names through the loader held in target. The payload
     * BuiltInsResourceLoader is created fresh for each instance.
     */
    constructor(loader: ClassLoader) {
        this.kind = 2
        this.target = loader
        this.payload = BuiltInsResourceLoader()
    }

    /**
     * The fade-out runs 100 ms from 1 to 0. The fade-in waits 100 ms and then runs 200 ms from 0
     * to 1, so inside the set the fade-in starts just as the fade-out ends. Both animators share
     * one interpolator and are created with no target object.
     */
    constructor(n1: FrameLayout) {
        this.kind = 4
        this.target = n1
        this.payload = AnimationState()
        val n2 = AnimationUtils.loadInterpolator(n1.context, 2131492904)
        val o2 = View.ALPHA
        val it = ObjectAnimator.ofFloat(null, o2, *floatArrayOf(0.0f, 1.0f))
        it.interpolator = n2
        it.duration = 200
        it.startDelay = 100
        it.addListener(AnimatorListener(0, it))
        val onFilterSelected = ObjectAnimator.ofFloat(null, o2, *floatArrayOf(1.0f, 0.0f))
        onFilterSelected.interpolator = n2
        onFilterSelected.duration = 100
        onFilterSelected.addListener(FadeOutListener(onFilterSelected, 0, this))
        AnimatorSet().playTogether(onFilterSelected, it)
    }

    /**
     * payload is a new RequestState that holds the given source and callback, a fresh
     * RequestTracker and an empty concurrent map. target keeps the request configuration.
     */
    constructor(config: RequestConfig, source: DataSource, callback: DataCallback) {
        this.kind = 19
        val tracker = RequestTracker()
        val state = RequestState()
        state.source = source
        state.callback = callback
        state.tracker = tracker
        state.entries = ConcurrentHashMap()
        this.target = config
        this.payload = state
    }

    /**
     * addFunction stores into this collector's signature map. target is the class internal name
     * that prefixes every key.
     */
    constructor(collector: SignatureCollector, className: String) {
        this.kind = 7
        this.payload = collector
        this.target = className
    }

    /**
     * The top system inset is copied into the behavior. Side padding is the relative start or end
     * plus the side inset, with start and end swapped in RTL. For example, LTR with start 16 and a
     * left inset of 24 gives left padding 40. The insets are returned unchanged.
     */
    override fun onApplyWindowInsets(view: View, l0_: WindowInsetsCompat): WindowInsetsCompat {
        val it = this.payload as ViewUtils.RelativePadding
        val l = it.start
        val n2 = this.target as InsetsCallback
        val c_ = l0_.getInsets(7)
        val c_2 = l0_.getInsets(32)
        val b = c_.top
        val n3 = n2.behavior as BottomSheetBehavior<*>
        n3.w = b
        val g = ViewUtils.isLayoutRtl(view)
        var m = view.paddingBottom
        var n = view.paddingLeft
        var m2 = view.paddingRight
        val paddingBottomInsets = n3.o
        // Bottom padding becomes the bottom system-window inset plus the relative bottom, but only
        // when this behavior flag is set; otherwise the view's current bottom padding is kept.
        if (paddingBottomInsets) {
            n3.v = l0_.getSystemWindowInsetBottom()
            m = n3.v + it.bottom
        }
        val n4 = it.end
        val f = c_.left
        if (n3.p) n = (if (g) n4 else l) + f
        val right = c_.right
        if (n3.q) m2 = (if (!g) n4 else l) + right
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (n3.s && marginLayoutParams.leftMargin != f) {
            marginLayoutParams.leftMargin = f
            changed = true
        }
        if (n3.t && marginLayoutParams.rightMargin != right) {
            marginLayoutParams.rightMargin = right
            changed = true
        }
        if (n3.u && marginLayoutParams.topMargin != c_.top) {
            marginLayoutParams.topMargin = c_.top
            changed = true
        }
        // Layout params are reassigned only when some margin actually differs, which avoids
        // needless layout requests on repeated inset passes.
        if (changed) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(n, view.paddingTop, m2, m)
        val applyGestureInsets = n2.applyGestureInsets
        if (applyGestureInsets) n3.m = c_2.bottom
        if (paddingBottomInsets || applyGestureInsets) service.stub.K()
        return l0_
    }

    override fun onPrepareActionMode(b_: ActionMode, j_: Menu): Boolean {
        val inst = this.target as ActionMode.Callback
        return inst.onPrepareActionMode(b_, j_)
    }

    /**
     * The wrapped callback is told first. Then a pending popup show is cancelled, the action-mode
     * view fades to alpha 0, actionMode is cleared, and insets are requested again before the
     * state refresh.
     */
    override fun onDestroyActionMode(b_: ActionMode) {
        val inst = this.target as ActionMode.Callback
        inst.onDestroyActionMode(b_)
        val inst2 = this.payload as WindowDelegate
        if (inst2.actionModePopup != null) {
            inst2.window.decorView.removeCallbacks(inst2.showActionModePopup)
        }
        if (inst2.actionModeView != null) {
            // Any running fade is cancelled before the new one starts, so two animations never
            // drive the alpha at once.
            val u_1 = inst2.fadeAnimation
            u_1?.cancel()
            val v8 = ViewCompat.animate(inst2.actionModeView)
            v8.alpha(0f)
            inst2.fadeAnimation = v8
            v8.setListener(AnimationEndListener(2, this))
        }
        inst2.actionMode = null
        val mOverlayLayout = inst2.subDecor
        ViewCompat.requestApplyInsets(mOverlayLayout)
        inst2.refreshActionModeState()
    }

    override val sql: String
        get() = this.target as String

    override val argCount: Int
        get() = (this.payload as Array<Any?>?)?.size ?: 0

    /**
     * Insets on the sub-decor are requested before the wrapped callback creates its menu.
     */
    override fun onCreateActionMode(b_: ActionMode, j_: Menu): Boolean {
        val group = (this.payload as WindowDelegate).subDecor
        ViewCompat.requestApplyInsets(group)
        val inst = this.target as ActionMode.Callback
        return inst.onCreateActionMode(b_, j_)
    }

    override fun onActionItemClicked(b_: ActionMode, menuItem: MenuItem): Boolean {
        val inst = this.target as ActionMode.Callback
        return inst.onActionItemClicked(b_, menuItem)
    }

    override fun bindTo(d1: SupportSQLiteProgram) {
        SimpleSQLiteQuery.bind(d1, this.payload as Array<Any?>?)
    }

    /**
     * Kind 1 hands the disposable to the AtomicReference in target through
     * ListenerRemovalTask.attach. Every other kind passes it on to the downstream observer in
     * target.
     */
    override fun onSubscribe(disposable: ResourceDisposable) {
        when (this.kind) {
            1 -> {
                val inst = this.target as AtomicReference<ResourceDisposable>
                ListenerRemovalTask.attach(inst, disposable)
            }
            else -> {
                val inst = this.target as Observable3
                inst.onSubscribe(disposable)
            }
        }
    }

    /**
     * Kind 1 keeps its downstream in payload, while the other kinds keep it in target.
     */
    override fun onNext(t: Any) {
        when (this.kind) {
            1 -> {
                val inst = this.payload as Observable3
                inst.onNext(t)
            }
            else -> {
                val inst = this.target as Observable3
                inst.onNext(t)
            }
        }
    }

    override fun onError(th: Throwable) {
        when (this.kind) {
            1 -> {
                val inst = this.payload as Observable3
                inst.onError(th)
            }
            else -> {
                // The error is turned into a value: the resume function's result if one is set,
                // otherwise the fallback value. If the function itself throws, the new throwable
                // first goes to CommonUtils.throwIfFatal, and the downstream then receives a
                // CompositeException of both errors. A null result becomes a NullPointerException
                // whose cause is the original error.
                val inst = this.payload as DeferredSource
                val fn = inst.resumeFunction
                val l = this.target as Observable3
                var apply: Any?
                if (fn != null) {
                    try {
                        apply = fn.apply(th)
                    } catch (th2: Throwable) {
                        CommonUtils.throwIfFatal(th2)
                        l.onError(CompositeException(th, th2))
                        return
                    }
                } else {
                    apply = inst.fallbackValue
                }
                if (apply == null) {
                    val nptr = NullPointerException("Value supplied was null")
                    nptr.initCause(th)
                    l.onError(nptr)
                } else {
                    l.onNext(apply)
                }
            }
        }
    }

    /**
     * Nested-class dots become '$'. For example, package a.b with relative name Outer.Inner gives
     * "a.b.Outer$Inner", and a class in the root package gives just "Outer$Inner". Null is
     * returned when either lookup step yields null.
     */
    fun findKotlinClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): KotlinClassFinder.Result? {
        val relativeName = classId.relativeClassName.asString().replace('.', '$')
        val packageName = classId.packageFqName
        val className = if (!packageName.isRoot()) "$packageName.$relativeName" else relativeName
        val loaded = android.support.v4.media.session.a_2.S(this.target as ClassLoader, className)
        if (loaded != null) {
            val kotlinClass = com.bumptech.glide.c_2.k(loaded)
            if (kotlinClass != null) {
                return KotlinClassFinder.Result.KotlinClass(kotlinClass, null)
            }
        }
        return null
    }

    /**
     * The block fills the builder first. Then each parameter and return descriptor longer than one
     * character is wrapped as L…; and single-character ones are kept as they are. For example,
     * "get" with parameters "java/lang/String" and "I" returning "V" becomes
     * "get(Ljava/lang/String;I)V" under the key "<internalName>.get(…)". A repeated key replaces
     * the earlier enhancement.
     */
    fun addFunction(name: String, descriptor: String, block: (FunctionBuilder) -> Unit) {
        val signatures = (this.payload as SignatureCollector).signatures as LinkedHashMap<String, FunctionEnhancement>
        val builder = FunctionBuilder(this, name, descriptor)
        block(builder)
        val parameters = builder.parameters
        val parameterDescriptors = ArrayList<String>(parameters.size)
        for (parameter in parameters) {
            parameterDescriptors.add(parameter.first)
        }
        val returnDescriptor = builder.returnType.first
        val functionName = builder.name
        val jvmDescriptor = StringBuilder().append(functionName).append('(')
            .append(parameterDescriptors.joinToString(separator = "") { if (it.length > 1) "L$it;" else it })
            .append(')').append(if (returnDescriptor.length > 1) "L$returnDescriptor;" else returnDescriptor).toString()
        val internalName = this.target as String
        val signature = internalName + "." + jvmDescriptor
        val returnEnhancement = builder.returnType.second
        val parameterEnhancements = ArrayList<TypeEnhancement>(parameters.size)
        for (parameter in parameters) {
            parameterEnhancements.add(parameter.second)
        }
        signatures.put(signature, FunctionEnhancement(returnEnhancement, parameterEnhancements, builder.options))
    }


    /**
     * kind 0 keeps the host in target and a HandlerAdapter built from that host, with kind 3, in
     * payload.
     */
    constructor(host: HostView) {
        this.kind = 0
        this.target = host
        this.payload = HandlerAdapter(host, 3)
    }
}

// ViewModelAdapter's requestNumberInfo: nothing in this tree calls it (the callers of requestNumberInfo name the
// call-history model sets), moved here unchanged; this file stays out of the build.
internal class ViewModelAdapterUncalledMembers(var target: Any?) {
    fun requestNumberInfo(s1: String?) {
        // A null or empty number is ignored, so only non-empty strings reach the lookup.
        if (!s1.isNullOrEmpty()) {
            (this.target as ServiceContainer).numberLookup.request(s1)
        }
    }
}
