/*
 * Puts the members of several interfaces behind one untyped target. Each method casts target to
 * the type it needs, such as ClassMap, Comparator, RecyclerView, DelegatingHandler,
 * ProfileInstallReceiver or LayoutManager, so it works only when target has that type and throws
 * ClassCastException otherwise. The RecyclerView methods share one shape: they shift or mark the
 * attached holders, then the cached ones, then request layout and set a flag on the view. The
 * layout methods read bounds and padding from a LayoutManager target.
 */
package app.recyclerview

import android.os.Parcel
import android.util.Log
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import analytics.tracker.ItemStrategy
import kotlin.reflect.jvm.internal.impl.name.Name
import app.selection2.CardHeaderClickListener
import app.selection2.ChildBoundsCallback
import app.selection2.UpdateOperation
import app.util.misc.DelegatingHandler
import classmap.ClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import app.panes.ListHolder
import descriptors.ReceiverDescriptor
import functions.FunctionDescriptorImpl
import app.di.factory.Mapper
import numbers.NumberDescription
import people.contactssync.ContactsSyncCallback
import people.contactssync.ContactsSyncClient
import people.contactssync.ContactsSyncProxy
import people.contactssync.ParcelHelper
import io.reactivex.rxjava3.functions.Function
import transform.Transformer
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import visibilities.DescriptorVisibility
import java.util.Collections
import java.util.Comparator
import java.util.regex.Matcher

/**
 * The RxJava mapping interface that apply(), the in-place sort, implements.
 */
private typealias RxEmitterCallback = Function<Any, Any>

// The mapper, sorter, descriptor-builder, contacts-sync, RecyclerView-update, pattern, profile-installer and
// child-bounds members of RecyclerViewUpdater, moved UNCHANGED: nothing here constructs or calls them.
internal class RecyclerViewUpdaterLegacyKinds(@JvmField var target: Any?) :
    ProfileCallback, ChildBoundsCallback, ListHolder, Transformer, Mapper, RxEmitterCallback {
    // A custom of 9 stores a String as target, and any other value stores a DelegatingHandler(7);
    // only the second suits matchesPattern.
    constructor(custom: Int) : this(if (custom == 9) "" else DelegatingHandler(7))

    // Each supertype is read as a TypeProjection and followed to the original of its declaration.
    // Supertypes whose declaration is missing or is not a ClassDescriptor are dropped by
    // mapNotNull. A class found in the ClassMap target is replaced by the mapped one, and any
    // other class is kept as is.
    override fun map(node: Any?): Iterable<ClassDescriptor> {
        return (node as ClassDescriptor).getTypeConstructor().supertypes.mapNotNull {
            ((it as TypeProjection).getConstructor().getDeclarationDescriptor()?.getOriginal() as? ClassDescriptor)
                ?.let { classDescriptor -> (target as ClassMap).find(classDescriptor) ?: classDescriptor }
        }
    }

    // Sorts the given list in place with the Comparator target and returns that same list, not a
    // copy. A list that rejects set throws UnsupportedOperationException from the sort.
    override fun apply(input: Any): Any {
        val list = input as MutableList<Any?>
        Collections.sort(list, target as Comparator<Any?>)
        return list
    }

    // Every with- and without- call here, and stripAnnotations, returns this without recording its
    // argument. Any chain of them therefore leaves the builder unchanged, and build() yields the
    // target cast to FunctionDescriptorImpl.
    override fun withDefaults(): ListHolder {
        return this
    }

    override fun withRawTypes(): ListHolder {
        return this
    }

    override fun withType(type: TypeProjection): ListHolder {
        return this
    }

    override fun withContainer(owner: DeclarationDescriptor): ListHolder {
        return this
    }

    override fun withKind(kind: Int): ListHolder {
        return this
    }

    override fun withName(name: Name): ListHolder {
        return this
    }

    override fun withList(contract: List<*>): ListHolder {
        return this
    }

    override fun withAdditionalAnnotations(additionalAnnotations: Annotations): ListHolder {
        return this
    }

    override fun withStrategy(strategy: ItemStrategy): ListHolder {
        return this
    }

    override fun withVisibility(visibility: DescriptorVisibility): ListHolder {
        return this
    }

    override fun withoutDefiniteness(): ListHolder {
        return this
    }

    override fun withoutFlexibility(): ListHolder {
        return this
    }

    override fun withNullability(): ListHolder {
        return this
    }

    override fun withNotNull(): ListHolder {
        return this
    }

    override fun withReceiver(receiver: ReceiverDescriptor): ListHolder {
        return this
    }

    override fun stripAnnotations(): ListHolder {
        return this
    }

    override fun build(): FunctionDescriptor {
        return target as FunctionDescriptorImpl
    }

    // Sends a kind 2 ContactsSyncCallback wrapping target through the client's proxy in one Binder
    // transaction. The interface token is written first, as Binder interface calls read it first,
    // and the callback follows as a strong binder so that the other side can call back.
    override fun accept(client: Any?, task: Any?) {
        val contactsClient = client as ContactsSyncClient
        val proxy = contactsClient.q() as ContactsSyncProxy
        val callback = ContactsSyncCallback(2, target as androidx.emoji2.text.e_2)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService")
        val classLoader = ParcelHelper.classLoader
        parcel.writeStrongBinder(callback)
        proxy.transact(parcel, 224703)
    }

    // Returns the holder that W(i, true) gives for position i. It returns null when there is none,
    // or when r.r(itemView) returns true, the case the debug log calls hidden; that log is written
    // only while RecyclerView.W2 is set.
    fun findVisibleViewHolder(i: Int): RecyclerView.ViewHolder? {
        val recyclerView = target as RecyclerView
        return when (val vh = recyclerView.W(i, true)) {
            null -> null
            else -> when (recyclerView.r.r(vh.itemView)) {
                true -> {
                    if (RecyclerView.W2) {
                        Log.d("SeslRecyclerView", "assuming view holder cannot be find because it is hidden")
                    }
                    null
                }
                else -> vh
            }
        }
    }

    // Forwards an update operation to the layout manager by its command code.
    fun dispatchUpdate(op: UpdateOperation) {
        // Codes other than 1, 2, 4 and 8 change nothing; only code 4 also passes the RecyclerView.
        val command = op.command
        val recyclerView = target as RecyclerView
        when (command) {
            1 -> recyclerView.z.h0(op.positionStart, op.itemCount)
            2 -> recyclerView.z.k0(op.positionStart, op.itemCount)
            4 -> recyclerView.z.m0(recyclerView, op.positionStart, op.itemCount)
            8 -> recyclerView.z.j0(op.positionStart, op.itemCount)
        }
    }

    // Shifts positions after i2 items are inserted at i1. Each attached, non-ignored holder at i1
    // or beyond moves by i2, and so does each cached holder at i1 or beyond. With i1 = 3 and i2 =
    // 2, a holder at 5 becomes 7 and one at 2 stays.
    fun offsetPositionsForInsert(i1: Int, i2: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.r.o()
        var i = 0
        while (i < childCount) {
            val childAt = recyclerView.r.n(i)
            val vh = RecyclerView.c0(childAt)
            if (vh != null && !vh.isIgnored() && vh.position >= i1) {
                if (RecyclerView.W2) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert attached child $i holder $vh now at position ${vh.position + i2}"
                    )
                }
                vh.offsetPosition(i2, false)
                recyclerView.t0.f = true
            }
            i++
        }
        val cachedViews = recyclerView.o.cachedViews as ArrayList<*>
        val cachedCount = cachedViews.size
        for (j in 0 until cachedCount) {
            val vh = cachedViews[j] as RecyclerView.ViewHolder?
            if (vh != null && vh.position >= i1) {
                if (RecyclerView.W2) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert cached $j holder $vh now at position ${vh.position + i2}"
                    )
                }
                vh.offsetPosition(i2, true)
            }
        }
        // Layout is requested and w0 is set whatever the loops shifted, even when no holder moved.
        recyclerView.requestLayout()
        recyclerView.w0 = true
    }

    // Moves the holder at i1 to i2 and slides the holders between them by one toward the gap. For
    // i1 = 2 and i2 = 5, the holder at 2 gets +3 and lands on 5, while those at 3, 4 and 5 get -1.
    // For i1 = 5 and i2 = 2, the holder at 5 gets -3, and those at 2, 3 and 4 get +1.
    fun offsetPositionsForMove(i1: Int, i2: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.r.o()
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        if (i1 < i2) {
            start = i1
            end = i2
            inBetweenOffset = -1
        } else {
            start = i2
            end = i1
            inBetweenOffset = 1
        }
        var i = 0
        while (true) {
            if (i >= childCount) {
                break
            }
            val childAt = recyclerView.r.n(i)
            val vh = RecyclerView.c0(childAt)
            // Missing holders and those outside start..end are skipped; unlike the insert pass,
            // this pass also shifts ignored holders.
            if (!(vh == null || vh.position < start || vh.position > end)) {
                if (RecyclerView.W2) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForMove attached child $i holder $vh"
                    )
                }
                if (vh.position == i1) {
                    vh.offsetPosition(i2 - i1, false)
                } else {
                    vh.offsetPosition(inBetweenOffset, false)
                }
                recyclerView.t0.f = true
            }
            i += 1
        }
        val start2: Int
        val end2: Int
        val inBetweenOffset2: Int
        if (i1 < i2) {
            start2 = i1
            end2 = i2
            inBetweenOffset2 = -1
        } else {
            start2 = i2
            end2 = i1
            inBetweenOffset2 = 1
        }
        val cachedViews = recyclerView.o.cachedViews as ArrayList<*>
        val cachedCount = cachedViews.size
        for (j in 0 until cachedCount) {
            val vh = cachedViews[j] as RecyclerView.ViewHolder?
            if (vh != null && (vh.position >= start2 && vh.position <= end2)) {
                if (vh.position == i1) {
                    vh.offsetPosition(i2 - i1, false)
                } else {
                    vh.offsetPosition(inBetweenOffset2, false)
                }
                if (RecyclerView.W2) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForMove cached child $j holder $vh"
                    )
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.w0 = true
    }

    // Marks the i2 positions from i1 as changed with payload i3, over a half-open range: i1 = 4
    // and i2 = 3 cover 4, 5 and 6, with posEnd 7. Attached, non-ignored holders in range get flag
    // 2, the payload and dirty insets. Cached holders in range get flag 2 and go to
    // recycleCachedViewAt.
    fun onItemRangeChanged(i1: Int, i2: Int, i3: Any?) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.r.o()
        val posEnd = i2 + i1
        for (i in 0 until childCount) {
            val childAt = recyclerView.r.n(i)
            val vh = RecyclerView.c0(childAt)
            if (vh != null && !vh.isIgnored()) {
                val pos = vh.position
                if (pos >= i1 && pos < posEnd) {
                    vh.addFlags(2)
                    vh.addPayload(i3)

                    // The child's layout params must be a CardHeaderClickListener; any other type
                    // throws ClassCastException here.
                    val layoutParams: CardHeaderClickListener =
                        childAt.layoutParams as CardHeaderClickListener
                    layoutParams.insetsDirty = true
                }
            }
        }

        val recycler = recyclerView.o
        val cachedViews = recycler.cachedViews as ArrayList<*>
        // Walking from the last index down keeps the indices still to visit valid if
        // recycleCachedViewAt removes the entry from cachedViews.
        for (cachedIndex in cachedViews.size - 1 downTo 0) {
            val vh = cachedViews[cachedIndex] as RecyclerView.ViewHolder?
            if (vh != null) {
                val pos = vh.position
                if (pos >= i1 && pos < posEnd) {
                    vh.addFlags(2)
                    recycler.recycleCachedViewAt(cachedIndex)
                }
            }
        }

        recyclerView.x0 = true
    }

    // Only a sequence that the whole pattern matches counts.
    fun matchesPattern(sequence: CharSequence, description: NumberDescription): Boolean {
        val pattern = description.pattern
        if (pattern.length == 0) {
            return false
        }
        val matcher: Matcher = (target as DelegatingHandler).patternFor(pattern).matcher(sequence)
        // lookingAt needs only a prefix to match, but matches needs the whole sequence, so both
        // must hold. With a pattern of three digits, 123 passes, while 1234 passes lookingAt and
        // then fails matches.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    // Logs the result code by its constant name and stores it as the resultCode of the
    // ProfileInstallReceiver target. A code outside the ten listed is logged with no name.
    override fun onReceive(code: Int, data: Any?) {
        val className = when (code) {
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            else -> ""
        }

        when (code) {
            // These three results log at error level with data as their cause, so data must be a
            // Throwable or null for them; every other code logs at debug level.
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND, ProfileInstaller.RESULT_IO_EXCEPTION, ProfileInstaller.RESULT_PARSE_EXCEPTION -> Log.e(
                "ProfileInstaller",
                className,
                data as Throwable?
            )
            else -> Log.d("ProfileInstaller", className)
        }

        (target as ProfileInstallReceiver).resultCode = code

    }

    // Extends the decorated bottom by the child's bottom margin: a decorated bottom of 100 with a
    // margin of 8 gives 108.
    override fun getDecoratedBottom(child: View): Int {
        return (child.layoutParams as CardHeaderClickListener).let { params ->
            (target as RecyclerView.LayoutManager).getDecoratedBottom(child) + params.bottomMargin
        }
    }

    // Moves the decorated top up by the top margin: a top of 20 with a margin of 4 gives 16.
    override fun getDecoratedTop(child: View): Int {
        return (child.layoutParams as CardHeaderClickListener).let { params ->
            (target as RecyclerView.LayoutManager).getDecoratedTop(child) - params.topMargin
        }
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")

    }

    override fun getContentTop(): Int {
        return (target as RecyclerView.LayoutManager).paddingTop
    }

    // The bottom of the content inside the padding: a height of 800 with a bottom padding of 24
    // gives 776.
    override fun getContentBottom(): Int {
        val layout = target as RecyclerView.LayoutManager
        return layout.height - layout.paddingBottom
    }

    override fun findViewByPosition(position: Int): View? {
        return (target as RecyclerView.LayoutManager).findViewByPosition(position)
    }
}
