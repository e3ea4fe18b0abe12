/*
 * Acts as a one-argument function over stored values. When invoked, it casts owner, callback and
 * the argument to the model, data item and cache key types, builds a profile card for requestId,
 * and hands it to updateProfileCardImpl.
 */
package com.samsung.android.stella.sdk

import app.contact.data.LongDataItem
import app.dialer.support2.MobileServiceModel
import app.factory.CacheKey
import com.samsung.android.dialtacts.model.data.ProfileCardFactory

internal class StellaSdkDispatcher(
    val owner: Any,
    val callback: Any,
    val requestId: Long,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Every kind takes the else branch. Any mismatched runtime type fails with ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kind 0 (StellaSdkClient's game-launch callback) is built by nothing (MobileServiceModel
        // builds kind 1 only): it stands in StellaSdkDispatcherUnconstructedKinds.kt.
        else -> {
            val store = owner as MobileServiceModel
            val dataItem = callback as LongDataItem
            val sessionContainer = value as CacheKey
            val snapshot = store.getProfileCard(
                ProfileCardFactory.fromDataItem(dataItem, true)!!,
                requestId,
            )
            store.updateProfileCardImpl(sessionContainer, snapshot)
        }
    }
}
