/*
 * Does three jobs with one set of constructor fields, whose types depend on the member called.
 * accept registers a content observer on the resolver of a ResourceDisposableSource. apply runs a
 * HistoryItemCollector over a list of history items and returns an e-mail history row. subscribe
 * applies a preferred SIM to contact ids in batches and reports progress downstream.
 */
package contactlist.presenter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.FlowableEmitter
import com.google.common.collect.Sets
import android.database.ContentObserver
import android.content.Context
import android.net.Uri
import android.util.Pair
import android.view.View
import app.listener2.ValueListener
import app.Logger2 as AppLog
import app.contactdata.ContactListDataSource
import app.calllog5.HistoryItemCollector
import app.places.ContentResolverHolder
import app.preferredphone.PreferredSimUpdate
import app.calldata.BaseEmail
import app.calldata.HistoryItem
import app.calldata.ShareTarget
import app.voicemail.ResourceDisposableSource
import java.util.Collections

// Members of SwitchingCallback that no live construction uses: accept for kinds other than 3 (the
// voicemail observer registration), apply (the e-mail history row) and subscribe (the preferred-SIM batches).
internal class SwitchingCallbackLegacyMembers(
  @JvmField val source: Any?,
  @JvmField val target: Any?,
  @JvmField val extra: Any?,
  @JvmField val kind: Int,
) : FlowableOnSubscribe<Any>, Function<Any, Any> {

  fun accept(o: Any) {
    when (kind) {
      else -> {
        // These casts need target to be a Uri, extra a ContentObserver and source a
        // ResourceDisposableSource; any other type throws ClassCastException before registering.
        val uri = target as Uri
        val observer = extra as ContentObserver
        val dataSource = source as ResourceDisposableSource
        try {
          // notifyForDescendants is false, so only changes to this exact uri are reported.
          dataSource.resolver.registerContentObserver(uri, false, observer)
        } catch (exception: SecurityException) {
          // The SecurityException is logged and swallowed, so accept returns normally with no
          // observer registered.
          AppLog.warn("VisualVoiceMailDataSource", "failed to register content observer (because of UI Test)")
        }
      }
    }
  }

  override fun apply(item: Any): Any {
    val baseEmail = item as BaseEmail

    // A null array becomes an empty one, so the address and uid sets come out empty instead of
    // failing; duplicate strings collapse in the HashSets.
    val addresses = baseEmail.addresses ?: arrayOfNulls<String>(0)
    val stringSet: HashSet<String?> = Sets.newHashSetWithExpectedSize(addresses.size)
    Collections.addAll(stringSet, *addresses)
    val uids = baseEmail.uids ?: arrayOfNulls<String>(0)
    val uIds: HashSet<String?> = Sets.newHashSetWithExpectedSize(uids.size)
    Collections.addAll(uIds, *uids)

    // target and extra must be maps; the collector is applied to every HistoryItem in the source
    // list.
    val historyItemCollector = HistoryItemCollector(
      baseEmail, stringSet, uIds, target as Map<*, *>, extra as Map<*, *>
    )

    (source as List<HistoryItem>).forEach(historyItemCollector)

    // The returned row is built from baseEmail and its id only.
    return HistoryItem(ShareTarget.EMAIL, baseEmail.id, null, baseEmail, null)
  }

  // Sets the preferred SIM in batches of 50 contacts, emitting (updated, processed) counts after each batch.
  override fun subscribe(emitter: FlowableEmitter<Any>) {
    val dataSource = source as ContactListDataSource

    // A null or empty id list skips the loop, so only onComplete is sent.
    val list = target as ArrayList<Long>?
    if (list != null && list.size > 0) {
      val total = list.size
      val subSimId = extra as Int?
      AppLog.info("ContactListModel", "setPreferredSim : $subSimId, $total")
      var progress = 0
      var offset = 0

      // Example: 120 ids give starts 0, 50 and 100, with batch sizes 50, 50 and 20.
      for (start in 0 until total step 50) {
        // Cancellation is checked only between batches, so a running batch finishes.
        if (emitter.isCancelled) {
          AppLog.info("ContactListModel", "setPreferredSim is cancelled.")
          break
        }
        val emitCount = Math.min(50, total - start)
        val sub = list.subList(start, start + emitCount)
        val model = dataSource.preferredPhoneModel
        val single: Single<out Any>
        if (sub.isEmpty()) {
          AppLog.error("PreferredPhoneModel", "contactIds empty")
          single = Single.just(0)
        } else {
          val accountStore = model.accountStore
          val dataStore = model.dataStore
          val contactStore = model.contactStore
          val simStore = model.simStore
          val update = PreferredSimUpdate(sub, contactStore, simStore, accountStore, dataStore)
          val action = Dd.a_2(update, 8, subSimId)
          single = Single.fromCallable(action)
        }
        // blockingGet waits on this thread for the batch's Int, which is added to progress.
        progress += single.blockingGet() as Int
        offset += emitCount

        AppLog.info("ContactListModel", "setPreferredSim onNext : $progress, $offset")
        // For 120 ids, offset goes 50, 100, 120 beside the running progress total.
        emitter.onNext(Pair(progress, offset))
      }
    }

    AppLog.info("ContactListModel", "setPreferredSim onComplete")
    // Completion is sent after a cancelled break as well.
    emitter.onComplete()
  }
}
