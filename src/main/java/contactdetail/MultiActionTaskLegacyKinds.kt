/*
 * Runs one of several unrelated actions chosen by an action code, each reading receiver, argument
 * and extra as the types that action needs and returning its result as Any?. The actions cover
 * launching from the contact detail screen, binding and cross-fading list photos, syncing floating
 * slot reference views, swapping state on a compose host, collecting group key paths, binding a
 * view, querying memos and recording WorkManager progress. No state is shared between actions;
 * each invoke call works only on the three values the task was built with.
 */
package contactdetail

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import app.dialer.dispatch.TaskThunk as ActionHelper
import app.animation.ViewAnimations
import app.binding.ViewBinder
import app.bindingitem.BindingItem
import app.callback.LauncherCallback
import app.compose.ComposeHost
import app.compose.GroupAnchor
import app.compose.GroupCursor
import app.compose.ScopeAnchor
import app.compose.ScopeRecord
import app.accessibility.ExpandListItemStrategy
import app.accessibility.WeakCaches
import app.contacts.list2.ContactListPresenter
import app.SaLogger
import app.common.LockTaskUtil
import app.groupkey.GroupKeyEntry
import app.groups.GroupPaths
import androidx.appcompat.app.AppCompatActivity
import app.launch.AppLauncher
import app.launcher.ResultLauncher
import app.contacts.callbacks.ContactListListener
import app.contactphoto2.ContactListItem
import app.listitem.ListItemAction
import app.logging.LogCategory
import app.logtext.LogText
import app.memo.MemoSearchSource
import app.memoprovider.MemoProvider
import app.provider.MemoUris
import app.slot.FloatingSlotManager
import app.slot.PillView
import app.slot.ReferenceViewSet
import app.slotlog.SlotLogger
import app.slots.GroupKeyIndex
import app.slots.SlotData
import profile.suggest.ProfileSuggestionHelper as ListHost
import app.contact.ContactViewHolder
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.android.material.appbar.model.AppBarModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import java.util.UUID
import kotlin.jvm.internal.Ref

// Actions of MultiActionTask that nothing constructs (0-2, 5-11, the WorkManager default) and the compose-slot
// constructor (action 7), which nothing calls; moved unchanged.
internal class MultiActionTaskLegacyKinds(
    val receiver: Any?, val argument: Any?,
    val extra: Any?, val action: Int
) {
    /**
     * Builds action 7, keeping the host, slot data and scope as receiver, argument and extra.
     */
    constructor(
        composeHost: ComposeHost,
        slotData: SlotData,
        scope: ScopeRecord?,
        anchor: ScopeAnchor?
    ) : this(composeHost, slotData, scope, 7)

    @Suppress("UNCHECKED_CAST")
    fun invoke(): Any? {
        return when (action) {
            0 -> {
                val fragment = receiver as ContactDetailFragment
                val activity = argument as AppCompatActivity
                val resultRef = extra as Ref.ObjectRef<*> // kotlin.jvm.internal.w
                // Returns false when the fragment has no launcher holder, the holder has no
                // launcher or the screen is pinned; otherwise the value is whatever
                // AppLauncher.launch returns.
                val launcherHolder = fragment.launcherHolder
                if (launcherHolder != null) {
                    val launcher = launcherHolder.launcher as ResultLauncher?
                    if (launcher != null) {
                        val callback = LauncherCallback(19, resultRef)
                        // Nothing can be launched while the screen is pinned
                        if (LockTaskUtil.getLockTaskMode() == 2) {
                            Toast.makeText(activity, R.string.unpin_app_message, Toast.LENGTH_LONG).show()
                            false
                        } else {
                            AppLauncher.launch(activity, true, launcher, callback)
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            1 -> {
                (receiver as ExpandListItemStrategy).bindPhoto(argument as ContactListItem, (extra as ContactViewHolder).photoImage)
            }
            2 -> {
                // Acts only while the drawable cache still maps this photo view to the very same
                // drawable object (identity, not equals), so a call for a drawable since replaced
                // leaves the views alone; when a next view is given, the current one is made
                // invisible and the next one shown.
                val photoView = receiver as ContactListPhotoView
                val nextPhotoView = extra as ContactListPhotoView?
                if (WeakCaches.drawableCache.get(photoView) === argument) {
                    com.google.android.gms.common.api.internal.a_2.m(photoView)
                    if (nextPhotoView != null) {
                        photoView.visibility = View.INVISIBLE
                        ViewAnimations.show(nextPhotoView, 0L, null, ListItemAction(8), 7)
                    }
                }
                Unit
            }
            5 -> {
                (receiver as FloatingSlotManager).updateReferences(argument as String, extra as ReferenceViewSet)
                Unit
            }
            6 -> {
                val viewSet = receiver as ReferenceViewSet
                val pillView = argument as PillView
                val manager = extra as FloatingSlotManager
                // Each reference view follows the pill's alpha on every call; once the pill is
                // fully opaque the views are logged, the list is emptied and the pill's alpha
                // listener removed, so later alpha changes no longer reach these views.
                val views = viewSet.views as Iterable<View>
                for (view in views) {
                    view.alpha = pillView.alpha
                }
                if (pillView.alpha >= 1.0f) {
                    val category = LogCategory.FLOATING_SLOT
                    if (com.google.protobuf.b2_2.y(category)) {
                        val builder = StringBuilder("[")
                        val message = LogText.begin(category, builder, "] ", "referenceViewsAppearWithPill done id=")
                            .append(viewSet.id).append(" views=")
                        val descriptions = views.map { FloatingSlotManager.describe(it) }
                        SlotLogger.log(manager, builder.append(message.append(descriptions).toString()).toString())
                    }
                    viewSet.views = emptyList<View>()
                    pillView.alphaUpdateListener = null
                }
                Unit
            }
            7 -> {
                val host = receiver as ComposeHost
                val slotData = argument as SlotData
                val scope = extra as ScopeRecord?
                val writerState = host.writerState
                // Writer and host fields are swapped in and restored by nested finally blocks in
                // reverse order, so the writer's table, the host's scope, pending indices and
                // pending map, and the writer's active flag all return to their previous values
                // even when the body throws.
                val previousTable = writerState.table
                try {
                    writerState.table = slotData
                    val previousScope = host.currentScope
                    val previousIndices = host.pendingIndices
                    val previousMap = host.pendingMap
                    host.pendingIndices = null
                    host.pendingMap = null
                    try {
                        host.currentScope = scope
                        val previousActive = writerState.active
                        try {
                            writerState.active = false
                            throw NullPointerException()
                        } finally {
                            writerState.active = previousActive
                        }
                    } finally {
                        host.currentScope = previousScope
                        host.pendingIndices = previousIndices
                        host.pendingMap = previousMap
                    }
                } finally {
                    writerState.table = previousTable
                }
            }
            8 -> {
                val anchor = receiver as GroupAnchor?
                val cursor = argument as GroupCursor
                val keyIndex = extra as GroupKeyIndex
                // With an anchor, the cursor moves by the anchor's index minus its current group,
                // landing on the anchor's group; without one it stays where it is.
                if (anchor != null) {
                    cursor.advanceBy(cursor.indexOf(anchor) - cursor.currentGroup)
                }
                val path: List<Any?> = GroupPaths.collect(cursor, null, cursor.currentGroup, null)
                val lastEntry = path.lastOrNull() as GroupKeyEntry?
                val key: Int? = lastEntry?.key
                var entries: List<Any?> = keyIndex.entriesFor(key)
                // When the last path entry has a key and the index holds entries for it, the first
                // entry is dropped and an entry built from null and that key is appended: entries
                // [A, B] for key 5 become [B, (null, 5)]. The result is those entries followed by
                // the path.
                if (key != null && entries.isNotEmpty()) {
                    entries.first() as GroupKeyEntry
                    val rest = entries.drop(1)
                    entries = rest + listOf(GroupKeyEntry(null, key))
                }
                entries + path
            }
            9 -> {
                val viewBinder = receiver as ViewBinder
                val group = argument as ViewGroup
                val item = extra as BindingItem
                // With no onBind set, the safe call skips its arguments too, so the factory
                // creates no view and nothing is bound.
                viewBinder.onBind?.invoke(viewBinder.factory.create(group), item)
                Unit
            }
            10 -> {
                val source = receiver as MemoSearchSource
                val selection = argument as StringBuilder
                val selectionArgs = extra as ArrayList<String>
                // Returns the resolver's cursor over the memo content URI with the built selection
                // and its arguments, highest _id first.
                source.contentResolver.query(
                    MemoUris.contentUri, null, selection.toString(),
                    selectionArgs.toTypedArray(), "_id DESC"
                )
            }
            11 -> {
                val source = receiver as MemoSearchSource
                val fallback = argument as MultiActionTask
                val query = extra as String
                // Any exception while building the search URI or querying becomes null, and a null
                // cursor from either source falls back to the fallback task's result; the query is
                // appended already encoded, so it must be URI-safe as given.
                val cursor = runCatching {
                    val uri = MemoProvider.baseUri.buildUpon().appendPath("secmemo").appendPath("search")
                        .appendEncodedPath(query).build()
                    source.contentResolver.query(uri, null, null, null, "_id DESC")
                }.getOrNull()
                cursor ?: fallback.invoke() as Cursor?
            }
            else -> {
                val updater = receiver as WorkProgressUpdater
                val id = argument as UUID
                val data = extra as Data
                val workSpecId = id.toString()
                val logger = Logger.get()
                val tag = Logger.tagWithPrefix("WorkProgressUpdater")
                logger.debug(tag, "Updating progress for $id ($data)")
                val workDatabase: WorkDatabase = updater.workDatabase
                // Reading the spec and inserting progress share one transaction;
                // setTransactionSuccessful is reached only when nothing throws, so a missing spec
                // or a failing insert is logged, rethrown and rolled back by endTransaction.
                workDatabase.beginTransaction()
                try {
                    val spec: WorkSpec? = workDatabase.workSpecDao().getWorkSpec(workSpecId)
                    if (spec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is stored only for RUNNING work; in any other state a warning is
                    // logged and the transaction still commits with nothing written.
                    if (spec.state == WorkInfo.State.RUNNING) {
                        val entry = WorkProgress(workSpecId, data)
                        // The dao's insert runs in its own nested transaction of workDatabase.
                        workDatabase.workProgressDao().insert(entry)
                    } else {
                        Logger.get().warning(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state."
                        )
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Logger.get().error(tag, "Error updating Worker progress", e)
                    throw e
                } finally {
                    workDatabase.endTransaction()
                }
                null
            }
        }
    }
}
