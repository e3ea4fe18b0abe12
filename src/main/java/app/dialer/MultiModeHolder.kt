/*
 * Packs many separate roles into one class: kind, fixed by the constructor, decides what the two
 * untyped slots source and target hold and which methods apply. As an Rx observer it forwards to a
 * downstream observer in source or target. Default kinds map success values, kind 2 turns errors
 * that pass a predicate into completion, and kind 3 relays to a MaybeObserver. Instances built by
 * the int constructor's default branch act as a key-grouped LRU list, with a sentinel head node
 * and a key-to-node map. Other methods treat the slots as a Room database, a contact tab with its
 * link, an image cache, a press-animator pool or a pair of splitters, and each one fails at its
 * cast on an instance built for another role.
 */
package app.dialer
import com.samsung.android.dialer.R

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.work.impl.WorkDatabase
import app.accessibility.DescriptionProvider
import app.animation.PressAnimator
import app.bitmappool.GroupNode
import app.bitmappool.PoolKey
import app.card.CardListener as KeyedItem
import app.dialer.dispatch.CallbackDispatcher
import app.calllog.ui.CallMessageHolder
import app.calllog3.ContactTab
import app.calllog3.TabManager as TabModel
import app.support.Preconditions
import app.Logger2
import app.completable.SingleMapper
import app.contact.update.Callee
import app.contact.update.UpdateIntegerAction
import contactdetail.presenter.ContactDetailPresenter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import adapter.MapDelegateAdapter
import app.dialer2.DrawableConsumer
import app.dialer2.LookupCallable
import app.dialpad.state.ContactRow
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import app.emoji.EditTextWatcher
import app.emoji.WatcherEditableFactory
import io.reactivex.rxjava3.exceptions.CompositeException
import app.dialer.util.ColorUtils
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.functions.Function
import androidx.appcompat.app.AppCompatActivity
import app.intent.IntentCallbacks
import app.keycache.KeySelector
import app.keycache.Sink
import app.navigation.Navigation
import app.panes.ListHolder
import app.dialer.main.TwoPaneManager
import app.phone.AppServices
import app.phone.PhoneUtils
import app.phone.ViewAccessibilityDelegate
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.core.SingleObserver
import app.reactive.observers.ConsumerObserver
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFromCallable
import app.dispatch.SchedulerSetup
import app.selection2.LayoutItem
import app.selection2.PositionCallback
import com.google.android.gms.common.api.ApiException
import app.tasks.FutureStatusCallback
import com.google.common.base.Splitter
import androidx.room.util.query as dbQuery
import app.view.ViewHelper
import androidx.core.view.ViewCompat
import com.google.android.gms.common.api.Status
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class MultiModeHolder : CompletableObserver, MaybeObserver<Any>, SingleObserver<Any>, IntentCallbacks, PositionCallback, Sink {
	/**
	 * Fixed by each constructor; onComplete, onSubscribe, onSuccess, onError and toString branch
	 * on it, while the other methods assume the slots were built for their own role.
	 */
	@JvmField
	val kind: Int
	/**
	 * First untyped slot; depending on the constructor it holds, for example, the downstream
	 * observer, the Room database or the LRU head node.
	 */
	@JvmField
	var source: Any? = null
	/**
	 * Second untyped slot, paired with source; it holds, for example, the mapper, the key-to-node
	 * map, the contact tab or the context.
	 */
	@JvmField
	var target: Any? = null

	/** Kind 18 (PlaceAboutView's map holder): the context it was built with, kept in source. */
	val context: Any?
		get() = source

	/** Kind 18: the address map view of the about card, kept in target; null until one is built. */
	var mapView: Any?
		get() = target
		set(value) {
			target = value
		}

	constructor(
		paramInt: Int,
		paramObject1: Any?,
		paramObject2: Any?,
		z: Boolean,
	) {
		kind = paramInt
		source = paramObject1
		target = paramObject2
	}

	/**
	 * Kind 8 attaches an EditTextWatcher to the field, keeps the watcher in target, and installs
	 * the shared editable factory on the field.
	 */
	constructor(editText: EditText) {
		kind = 8
		source = editText
		val watcher = EditTextWatcher(editText)
		target = watcher
		editText.addTextChangedListener(watcher)
		// Double-checked locking: the outer check skips the lock once the factory exists, and the
		// inner one stops two threads that both saw null from each building one.
		if (WatcherEditableFactory.instance == null) {
			synchronized(WatcherEditableFactory.lock) {
				if (WatcherEditableFactory.instance == null) {
					val factory = WatcherEditableFactory()
					try {
						// With initialize set to false, the class is loaded without running its
						// static initializer; if the lookup throws, watcherClass is left as it was
						// and the factory is still published.
						WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false,
							WatcherEditableFactory::class.java.classLoader)
					} catch (throwable: Throwable) {
						// the watcher class is optional
					}
					WatcherEditableFactory.instance = factory
				}
			}
		}
		editText.setEditableFactory(WatcherEditableFactory.instance)
	}

	/**
	 * The argument order is the reverse of the four-argument constructor: the first object goes to
	 * target and the second to source.
	 */
	constructor(paramObject1: Any?, paramInt: Int, paramObject2: Any?) {
		kind = paramInt
		target = paramObject1
		source = paramObject2
	}

	/**
	 * Kind 11 keeps the view and the helper; the context is not stored.
	 */
	constructor(view: View, context: Context, helper: ViewHelper) {
		kind = 11
		source = view
		target = helper
	}

	/**
	 * Each listed kind gets its own empty containers and kind 6 leaves both slots null. Every
	 * other kind, including 1, gets a sentinel GroupNode head and a key-to-node HashMap for
	 * takeValue, addToList and evictOldest.
	 */
	constructor(paramInt: Int) {
		kind = paramInt
		when (paramInt) {
			4 -> {
				source = Rect()
				target = Rect()
			}
			6 -> return
			12 -> {
				source = IntArray(5)
				target = FloatArray(5)
			}
			13 -> {
				// Weak keys let entries disappear once a key is otherwise unreachable;
				// notifyListeners locks these synchronized wrappers while it copies them.
				source = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
				target = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
			}
			20 -> {
				source = CompositeDisposable()
				target = HashMap<Any?, Any?>()
			}
			else -> {
				source = GroupNode(null)
				target = HashMap<Any?, Any?>()
			}
		}
	}

	/**
	 * Kind 0: getLongPreference and insertPreference use source as a RoomDatabase, and inserts go
	 * through the ActionMode2 in target.
	 */
	constructor(paramWorkDatabase: WorkDatabase) {
		kind = 0
		source = paramWorkDatabase
		target = ActionMode2(paramWorkDatabase, 1)
	}

	constructor(activity: AppCompatActivity, commonModelSet: AppServices) {
		kind = 7
		source = activity
		target = commonModelSet
	}

	/**
	 * Kind 19: accept fills the concurrent map in source, keyed by the selector in target.
	 */
	constructor(keySelector: KeySelector) {
		kind = 19
		source = ConcurrentHashMap<Any?, Any?>()
		target = keySelector
	}

	/**
	 * Kind 18 stores only the context and leaves target null; any other kind gets an empty
	 * press-animator pool in source and the context in target for startPressAnimation.
	 */
	constructor(paramContext: Context, paramInt: Int) {
		kind = paramInt
		if (paramInt == 18) {
			source = paramContext
			return
		}
		source = ArrayList<Any?>()
		target = paramContext
	}

	/**
	 * Kind 2 completes the wrapped CompletableObserver; every other kind assumes target is a
	 * MaybeObserver, as kind 3 sets up.
	 */
	override fun onComplete() {
		if (kind == 2) {
			(source as CompletableObserver).onComplete()
			return
		}
		(target as MaybeObserver<Any>).onComplete()
	}

	/**
	 * Kind 3 stores the upstream disposable with DisposableHelper.replace, which swaps it in
	 * without disposing the previous one; kind 2 and the remaining kinds forward it downstream.
	 */
	override fun onSubscribe(subscription: Disposable) {
		when (kind) {
			2 -> {
				(source as CompletableObserver).onSubscribe(subscription)
				return
			}
			3 -> {
				DisposableHelper.replace(source as AtomicReference<Disposable>, subscription)
				return
			}
		}
		(source as SingleObserver<Any>).onSubscribe(subscription)
	}

	/**
	 * Kind 3 relays the value unchanged. Other kinds run the mapper in target and pass its result
	 * to the SingleObserver in source; a null result or a throwing mapper goes through onError, so
	 * the downstream gets onError in place of onSuccess.
	 */
	override fun onSuccess(paramObject: Any) {
		if (kind == 3) {
			(target as MaybeObserver<Any>).onSuccess(paramObject)
			return
		}
		val mapped = try {
			val value = (target as Function<Any, Any>).apply(paramObject)
			Preconditions.requireNonNull(value, "The mapper function returned a null value.")
			value
		} catch (throwable: Throwable) {
			// Runs before onError, so anything rethrowFatal rethrows leaves here and is not turned
			// into an error signal.
			ColorUtils.rethrowFatal(throwable)
			onError(throwable)
			return
		}
		(source as SingleObserver<Any>).onSuccess(mapped)
	}

	/**
	 * Tab callback run when contact loading finishes: it refreshes the empty view and handles a
	 * just-created contact, then resets createdContactId to -9 and rebuilds the options menu.
	 */
	override fun onCancelled() {
		Logger2.debug("ContactTab", "onDataLoadingComplete")
		val tab = target as ContactTab
		tab.updateEmptyView()
		tab.handleCreatedContact()
		tab.createdContactId = -9L
		tab.activity.invalidateOptionsMenu()
	}

	/**
	 * put replaces any earlier item with an equal selected key, so the map keeps the last item
	 * seen for each key.
	 */
	override fun accept(item: KeyedItem) {
		(source as ConcurrentHashMap<Any?, Any?>).put((target as KeySelector).select(item), item)
	}

	override fun mapPosition(paramInt: Int): Int {
		return paramInt
	}

	/**
	 * Records the LayoutItem from source under this position in the adapter's delegate, creating
	 * the list on first use and skipping an item already recorded there.
	 */
	override fun registerPosition(paramInt: Int): Int {
		val adapter = target as MapDelegateAdapter
		var entries = adapter.delegate[paramInt]
		if (entries == null) {
			entries = ArrayList()
			adapter.delegate.put(paramInt, entries)
		}
		val item = source as LayoutItem
		if (!entries.contains(item)) {
			entries.add(item)
		}
		return paramInt
	}

	/**
	 * Returns a value stored for the key, if any, and moves its group to the front.
	 */
	fun takeValue(key: PoolKey): Any? {
		val map = target as HashMap<PoolKey, GroupNode>
		var node = map[key]
		if (node == null) {
			node = GroupNode(key)
			map[key] = node
		} else {
			// The map already holds an equal key, so the caller's key is released rather than
			// kept.
			key.release()
		}
		// Unlinks the node and relinks it right after the head, so the front holds the most
		// recently taken group and evictOldest starts from the back.
		node.prev.next = node.next
		node.next.prev = node.prev
		val head = source as GroupNode
		node.prev = head
		node.next = head.next
		node.next.prev = node
		node.prev.next = node
		val list = node.values
		val size = if (list != null) list.size else 0
		// Values come off the end of the group's list, and a missing or empty list yields null.
		// Example: after addToList(k, a) and addToList(k, b), takeValue(k) returns b, then a, then
		// null.
		return if (size > 0) list!!.removeAt(size - 1) else null
	}

	fun getLongPreference(paramString: String): Long? {
		// One bound argument: the preference key at index 1.
		val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
		query.bindString(1, paramString)
		val database = source as RoomDatabase
		// Room's guard against running this blocking query inside a suspending transaction.
		database.assertNotSuspendingTransaction()
		val cursor = dbQuery(database, query, false, null)
		try {
			// No row and a row whose long_value is NULL both give null.
			return if (cursor.moveToFirst() && !cursor.isNull(0)) {
				cursor.getLong(0)
			} else {
				null
			}
		} finally {
			// The cursor is closed and the query released back to Room's pool even when reading
			// throws.
			cursor.close()
			query.release()
		}
	}

	fun insertPreference(paramPreference2: Preference2?) {
		val database = source as RoomDatabase
		database.assertNotSuspendingTransaction()
		// setTransactionSuccessful runs only if insert returns normally, so a throwing insert
		// makes endTransaction roll the write back.
		database.beginTransaction()
		try {
			(target as ActionMode2).insert(paramPreference2)
			database.setTransactionSuccessful()
		} finally {
			database.endTransaction()
		}
	}

	/**
	 * Tab callback that shows details for the intent. It makes sure a detail fragment exists and
	 * is visible and loads the contact. It scrolls to the top when paramLong matches the selected
	 * contact id, hides the detail empty view and updates the assistant menu.
	 */
	override fun onIntentResult(paramIntent: Intent?, paramLong: Long) {
		val tab = target as ContactTab
		tab.contactDetailIntent = paramIntent
		val current = tab.contactDetailFragment
		if (current == null) {
			tab.activity.addFragment(R.id.contact_detail_container, ContactDetailFragment(), "contact_detail")
		} else if (current.isHidden) {
			tab.activity.showFragment(tab.contactDetailFragment)
		}
		// Read again after the add or show above; if it is still null, the rest is skipped.
		val fragment = tab.contactDetailFragment
		if (fragment != null) {
			if (!fragment.isAdded) {
				tab.activity.addFragment(R.id.contact_detail_container, ContactDetailFragment(), "contact_detail")
			}
			// paramIntent must be non-null here, or the !! throws.
			tab.contactDetailFragment!!.loadContact(paramIntent!!)
			val model = tab.contactListModel
			if (model != null && model.dataManageHelper.selectedContactId == paramLong) {
				val shownFragment = tab.contactDetailFragment!!
				if (shownFragment.contactDetailView != null) {
					shownFragment.scrollView?.smoothScrollTo(0, 0)
				}
			}
			tab.setDetailEmptyViewVisible(false)
			val contacts = tab.selectedContacts
			(source as CallMessageHolder).onAssistantMenuUpdate(contacts)
			val detailFragment = tab.contactDetailFragment
			if (detailFragment != null) {
				val presenter = detailFragment.presenter
				if (presenter != null) {
					val viewBridge = (presenter as ContactDetailPresenter).viewBridge
					if (viewBridge != null) {
						// Points the detail presenter's view bridge at a dispatcher built from
						// this holder and the tab.
						viewBridge.target = CallbackDispatcher(this, 11, tab)
					}
				}
			}
		}
	}

	fun placeCallFromNotification(phoneNumber: String, customLabel: String?, phoneLabel: String?,
		accountId: Long, recentlyUsedSimSlot: Int, twoPhoneDialOption: String?,
	) {
		// The callee carries the number, account id and labels; the SIM slot and two-phone option
		// travel separately in the UpdateIntegerAction.
		val callee = Callee(phoneNumber, accountId, phoneLabel, customLabel, false, null)
		// Assumes source is AppServices with a preferences holder; a null holder throws at the !!.
		val preferencesHolder = (source as AppServices).getPreferencesHolder()!!
		Logger2.info("CallModelUiManager", "placeCallFromNotification callee : $callee recentlyUsedSimSlot : $recentlyUsedSimSlot twoPhoneDialOption : $twoPhoneDialOption")
		// Placing is handed to runIfNotSatCall, together with the number and the action that
		// carries the callee and SIM choices.
		preferencesHolder.runIfNotSatCall(null, null, phoneNumber,
			UpdateIntegerAction(preferencesHolder, phoneNumber, callee, recentlyUsedSimSlot, twoPhoneDialOption, 2))
	}

	/**
	 * Stores the value for the key; a new key gets its group at the end of the list.
	 */
	fun addToList(key: PoolKey, value: Any?) {
		val map = target as HashMap<PoolKey, GroupNode>
		var node = map[key]
		// A new group is linked just before the head, at the least recently used end, so
		// evictOldest looks at it first.
		if (node == null) {
			node = GroupNode(key)
			// The node first points to itself, then is spliced in between head.prev and head.
			node.next = node
			node.prev = node
			val head = source as GroupNode
			node.prev = head.prev
			node.next = head
			head.prev = node
			node.prev.next = node
			map[key] = node
		} else {
			// The map already holds an equal key, so the duplicate passed in is released.
			key.release()
		}
		// Values for one key build up in insertion order; takeValue and evictOldest both take from
		// the end.
		if (node.values == null) {
			node.values = ArrayList()
		}
		node.values!!.add(value)
	}

	/**
	 * Removes and returns a value from the least recently used group, dropping groups that are empty.
	 */
	fun evictOldest(): Any? {
		// Walks from the back, the least recently used group, toward the head. A group with a
		// value gives up its last one and stays linked. An empty group is unlinked, dropped from
		// the map and has its key released, and the walk moves on.
		val head = source as GroupNode
		var node = head.prev
		while (!node.equals(head)) {
			val list = node.values
			val size = if (list != null) list.size else 0
			val value = if (size > 0) list!!.removeAt(size - 1) else null
			if (value != null) {
				return value
			}
			node.prev.next = node.next
			node.next.prev = node.prev
			val key = node.key
			(target as HashMap<Any?, GroupNode>).remove(key)
			(key as PoolKey).release()
			// node.prev still points at the unlinked node's former neighbour, so the walk
			// continues from there. Example: with head, a holding x, then an empty b, b is removed
			// and x is returned; if a is also empty, both go and the result is null.
			node = node.prev
		}
		return null
	}

	/**
	 * Tab callback for closing details; it does nothing without a detail fragment. Otherwise it
	 * removes the fragment, clears the stored fragment and intent, and shows the detail empty
	 * view. It then refreshes the app bar through listHolder, and the two-pane manager too when
	 * paneMode is 2.
	 */
	override fun onDone() {
		val tab = target as ContactTab
		val fragment = tab.contactDetailFragment
		if (fragment != null) {
			tab.activity.removeFragment(fragment)
			tab.contactDetailFragment = null
			tab.contactDetailIntent = null
			tab.updateEmptyView()
			tab.setDetailEmptyViewVisible(true)
			val callMessageHolder = source as CallMessageHolder
			(callMessageHolder.listHolder as ListHolder).refresh()
			if ((callMessageHolder.tabModel as TabModel).state().paneMode() == 2) {
				(callMessageHolder.twoPaneManager as TwoPaneManager).refresh()
			}
		}
	}

	/**
	 * Kind 2 asks the predicate whether to swallow this error. True completes the downstream,
	 * false passes the error on, and a throwing predicate yields a CompositeException that holds
	 * both errors. Kind 3 relays to its MaybeObserver; other kinds relay to the SingleObserver in
	 * source.
	 */
	override fun onError(paramThrowable: Throwable) {
		when (kind) {
			2 -> {
				val observer = source as CompletableObserver
				val bool = try {
					((target as SingleMapper).predicate as Predicate<Throwable>).test(paramThrowable)
				} catch (throwable: Throwable) {
					ColorUtils.rethrowFatal(throwable)
					observer.onError(CompositeException(paramThrowable, throwable))
					return
				}
				if (bool) {
					observer.onComplete()
				} else {
					observer.onError(paramThrowable)
				}
				return
			}
			3 -> {
				(target as MaybeObserver<Any>).onError(paramThrowable)
				return
			}
		}
		(source as SingleObserver<Any>).onError(paramThrowable)
	}

	/**
	 * The contact id is the URI's last path segment: a URI with no segment throws at the !!, and a
	 * non-numeric one throws NumberFormatException. The selection is applied only when the list
	 * fragment and its presenter both exist.
	 */
	override fun onUriSelected(paramUri: Uri) {
		Logger2.debug("ContactTab", "onDetailChanged ")
		val id = paramUri.lastPathSegment!!.toLong()
		val contactListFragment = (target as ContactTab).contactListFragment
		if (contactListFragment != null) {
			val presenter = contactListFragment.presenter
			if (presenter != null) {
				presenter.dataManageHelper.selectedContactId = id
				presenter.view.refreshAdapter()
			}
		}
	}

	fun startPressAnimation(paramView: View) {
		// Non-clickable views get no press feedback.
		if (!paramView.isClickable) {
			return
		}
		val list = source as ArrayList<PressAnimator>
		var pressAnimator: PressAnimator? = null
		// The first choice is the animator already bound to this view, then any idle pooled one
		// rebound to this view, and only then a new one added to the pool.
		for (candidate in list) {
			if (candidate.view === paramView) {
				pressAnimator = candidate
				break
			}
		}
		if (pressAnimator == null) {
			// reuse an idle animator before creating a new one
			for (candidate in list) {
				if (!candidate.isInUse()) {
					candidate.view = paramView
					pressAnimator = candidate
					break
				}
			}
		}
		if (pressAnimator == null) {
			pressAnimator = PressAnimator(target as Context, paramView)
			list.add(pressAnimator)
		}

		val view = pressAnimator.view
		pressAnimator.isGroup = view is ViewGroup
		val width = view.width.toFloat()
		// Shrinks the view by 3dp of its width. Example: a width of 300px at density 3.0 gives
		// (300 - 9) / 300 = 0.97.
		pressAnimator.targetScale = (width - pressAnimator.context.resources.displayMetrics.density * 3.0f) / width
		// A second press while already pressed leaves the running animation alone.
		if (pressAnimator.pressed) {
			return
		}
		pressAnimator.pressed = true
		val valueAnimator = pressAnimator.animator
		if (valueAnimator.isRunning) {
			valueAnimator.cancel()
		}
		val currentValue = valueAnimator.animatedValue as Float
		// Starts from the current animated value, so an interrupted animation carries on from
		// where it was; a value of 0 is treated as full size, 1.0.
		valueAnimator.setFloatValues(if (currentValue == 0.0f) 1.0f else currentValue, pressAnimator.targetScale)
		valueAnimator.setDuration(100L)
		valueAnimator.setInterpolator(PressAnimator.INTERPOLATOR)
		valueAnimator.start()
	}

	/**
	 * Caches and shows the drawable, or falls back to the row's default resource.
	 */
	fun setImageOrResource(hasPhoto: Boolean, imageView: ImageView, drawable: Drawable?, contactRow: ContactRow) {
		// The cache holds only a SoftReference, so the drawable may be cleared under memory
		// pressure, and loadImage then loads it again.
		if (drawable != null) {
			val softReference = SoftReference<Any>(drawable)
			(target as HashMap<Any?, Any?>).put(contactRow.cacheKey, softReference)
			imageView.setImageDrawable(drawable)
		} else if (hasPhoto) {
			imageView.setImageResource(contactRow.defaultResId.toInt())
		}
	}

	override fun toString(): String {
		when (kind) {
			1 -> {
				// Example: groups a with 2 values and b with none print as GroupedLinkedMap(
				// {a:2}, {b:0} ); the trailing comma and space are cut only when at least one
				// group was printed.
				val builder = StringBuilder("GroupedLinkedMap( ")
				val head = source as GroupNode
				var node = head.next
				var hadEntries = false
				while (!node.equals(head)) {
					builder.append('{')
					builder.append(node.key)
					builder.append(':')
					val list = node.values
					builder.append(if (list != null) list.size else 0)
					builder.append("}, ")
					node = node.next
					hadEntries = true
				}
				if (hadEntries) {
					builder.delete(builder.length - 2, builder.length)
				}
				return builder.append(" )").toString()
			}
			else -> return super.toString()
		}
	}

	/**
	 * Only stores the intent on the tab; nothing is shown.
	 */
	override fun onIntentLaunch(paramIntent: Intent) {
		(target as ContactTab).contactDetailIntent = paramIntent
	}

	fun loadImage(imageView: ImageView, contactRow: ContactRow) {
		var hasPhoto = false
		val cache = target as HashMap<Any?, Any?>
		// A missing entry and a cleared SoftReference both count as a miss and fall through to
		// loading.
		val cachedDrawable = (cache.get(contactRow.cacheKey) as SoftReference<*>?)?.get() as Drawable?
		if (cachedDrawable != null) {
			imageView.setImageDrawable(cachedDrawable)
			return
		}
		val photoType = contactRow.photoType
		val single: Flowable<*>?
		if (photoType != 4144) {
			if (photoType != 4208 && photoType != 4224) {
				single = null
			} else {
				val callable = LookupCallable(contactRow, 0)
				Flowable.bufferSize()
				single = FlowableFromCallable<Any>(callable)
				hasPhoto = true
			}
		} else {
			val callable = LookupCallable(contactRow, 1)
			Flowable.bufferSize()
			single = FlowableFromCallable<Any>(callable)
		}

		if (single != null) {
			val showPhoto = hasPhoto
			// Loading runs on the io scheduler and results arrive on the main thread, where the
			// two DrawableConsumers handle the value and the error. The subscription goes into the
			// CompositeDisposable in source, so disposing that cancels loads still in flight.
			val subscription = single.subscribeOn(app.dispatch.Schedulers.io()).observeOn(app.dispatch.Schedulers.mainThread())
				.subscribe(
					DrawableConsumer(this, showPhoto, imageView, contactRow, 0),
					DrawableConsumer(this, showPhoto, imageView, contactRow, 1),
					Preconditions.emptyAction,
				)
			(source as CompositeDisposable).add(subscription)
		} else {
			// Reached only for other photo types, where hasPhoto is false, so the view keeps its
			// current image.
			setImageOrResource(hasPhoto, imageView, null, contactRow)
		}
	}

	override fun onReset() {
		// Lets an open detail fragment finish or return; does nothing when there is none.
		val contactDetailFragment = (target as ContactTab).contactDetailFragment
		if (contactDetailFragment != null) {
			contactDetailFragment.finishOrReturn()
		}
	}

	/**
	 * Splits s into chunks with the splitter in source, then each chunk into exactly a key and a
	 * value with the splitter in target. A chunk with one part or more than two, or a repeated
	 * key, throws IllegalArgumentException. The result keeps chunk order and cannot be modified.
	 * Example with splitters on ',' and '=': a=1,b=2 gives {a=1, b=2}, while a=1,a=2 and a alone
	 * both throw.
	 */
	fun splitToMap(s: String): Map<String, String> {
		val linkedHashMap = LinkedHashMap<String, String>()
		val entrySplitter = source as Splitter
		val iterator = entrySplitter.split(s).iterator()
		while (iterator.hasNext()) {
			val str = iterator.next() as String
			val keyValueSplitter = target as Splitter
			val iterator1 = keyValueSplitter.split(str).iterator()
			com.google.common.base.Preconditions.checkArgument(iterator1.hasNext(), "Chunk [%s] is not a valid entry", str)
			val str1 = iterator1.next() as String
			com.google.common.base.Preconditions.checkArgument(!linkedHashMap.containsKey(str1), "Duplicate key [%s] found.", str1)
			com.google.common.base.Preconditions.checkArgument(iterator1.hasNext(), "Chunk [%s] is not a valid entry", str)
			linkedHashMap[str1] = iterator1.next() as String
			com.google.common.base.Preconditions.checkArgument(!iterator1.hasNext(), "Chunk [%s] is not a valid entry", str)
		}
		return Collections.unmodifiableMap(linkedHashMap)
	}

	fun startActivityWithToolbar(paramIntent: Intent?, paramInt: Int, paramToolbar: Toolbar?) {
		try {
			// Modes 0 and 4 use the default pop-over; otherwise a given toolbar anchors it within
			// the real screen bounds, and without one PhoneUtils.gravities decides where it goes.
			val popOverOptions =
				if (paramInt != 0 && paramInt != 4) {
					if (paramToolbar != null) {
						PopOverOptions(ScreenUtils.getRealScreenRect(Logger2.appContext()), paramToolbar)
					} else {
						PopOverOptions(PhoneUtils.gravities)
					}
				} else {
					PopOverOptions.createDefault()
				}
			// Started for result with request code 4000; a missing activity is printed and
			// ignored.
			PopOverUtils.startActivityForResultWithPopOver(source as AppCompatActivity, paramIntent,
				popOverOptions, 4000)
		} catch (activityNotFoundException: ActivityNotFoundException) {
			activityNotFoundException.printStackTrace()
		}
	}

	fun notifyListeners(paramBoolean: Boolean, paramStatus: Status?) {
		// Each map is copied while holding its own lock, so the loops below walk snapshots without
		// holding a lock and are not disturbed by other threads changing the maps.
		val map1 = synchronized(source as Map<*, *>) {
			HashMap(source as Map<*, *>)
		}
		val map2 = synchronized(target as Map<*, *>) {
			HashMap(target as Map<*, *>)
		}
		for (entry in map1.entries) {
			if (paramBoolean || entry.value as Boolean) {
				Navigation.verifyCast(entry.key)
				throw NullPointerException()
			}
		}
		// Each callback is failed when paramBoolean is true, and otherwise only when its flag
		// value is true; paramStatus must be non-null whenever any callback is failed.
		for (entry in map2.entries) {
			if (!paramBoolean && !(entry.value as Boolean)) {
				continue
			}
			(entry.key as FutureStatusCallback).fail(ApiException(paramStatus!!))
		}
	}

	companion object {
		@JvmStatic
		fun setAccessibilityDelegate(view: TextView, provider: DescriptionProvider) {
			// Replaces any delegate already on the view with a ViewAccessibilityDelegate built
			// from 1 and the provider.
			ViewCompat.setAccessibilityDelegate(view, ViewAccessibilityDelegate(1, provider))
		}
	}
}

// The contact-list link's slots (DialtactsActivity's "contactlist" attach): second is the
// two-pane manager, fourth the tab manager; the list holder refreshed after a detail closes is read as the
// app bar manager (first) refreshing its title. Assumed: the pane mode is the selected tab's type
// (2 = the contact tab), and the two-pane manager's refresh reapplies the layout for that tab.
private val CallMessageHolder.twoPaneManager: Any?
	get() = second

private val CallMessageHolder.tabModel: Any?
	get() = fourth

private val CallMessageHolder.listHolder: Any?
	get() {
		val appBarManager = first as app.dialer.main.DialtactsAppBarManager
		// A new wrapper is built on every read; its refresh forwards to refreshAppBar on the first
		// slot, which must be a DialtactsAppBarManager or the cast throws.
		return object : ListHolder {
			override fun refresh() = appBarManager.refreshAppBar()
		}
	}

/**
 * Returns the receiver itself.
 */
private fun TabModel.state(): TabModel = this

private fun TabModel.paneMode(): Int = getSelectedTabType()

/**
 * Reads the selected tab type from the activity's tab manager, not from the TabModel that onDone
 * checked.
 */
private fun TwoPaneManager.refresh() = onIndexChanged(activity.tabManager.getSelectedTabType())
