/*
 * Maps a loaded ContactData to a stream that adds the extra detail held in its misc data. Kind 0
 * produces a Single and every other kind a Flowable. When CallLogRepository.getMiscData returns
 * null, the contact is wrapped unchanged. For kind 0, a game-metadata lookup and a character-key
 * query run on the io scheduler, each with its own error fallback, and are combined with the
 * contact. For other kinds, a stream of the plain contact is built next to the stream from
 * loadMiscDetail.
 */
package app.data

import app.pair.TaggedCallback
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import io.reactivex.rxjava3.internal.operators.single.SingleMap
import io.reactivex.rxjava3.internal.operators.single.SingleOnErrorReturn
import app.flow.support.SwitchLambda
import app.filter.ContactData2 as ContactData
import app.blur2.CallbackDispatcher
import contact.GameCharacterKeyQuery
import contact.GameMetadataLoader
import app.dispatch2.b0_2
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import w50.d_2

class ContactDetailLoader(private val model: CallLogRepository, private val kind: Int) : (ContactData) -> Any {
    override fun invoke(contactDetail: ContactData): Any {
        return when (kind) {
            0 -> {
                val miscData = CallLogRepository.getMiscData(contactDetail)
                val gameContext = model.deleteContactsContext
                if (miscData == null) {
                    Single<*>.g(contactDetail)
                } else {
                    val io = io.reactivex.rxjava3.schedulers.Schedulers.io()
                    // If the metadata load throws, ContactLoadHandler(0) logs the error and
                    // substitutes an empty GameMetadata. One failed lookup therefore does not fail
                    // the combined Single.
                    val metadata = SingleOnErrorReturn(
                        SingleFromCallable(GameMetadataLoader(gameContext, miscData.gameId, miscData.characterId)).subscribeOn(io),
                        ContactLoadHandler(0),
                        null
                    )
                    // In the same way, a failed key query becomes an empty string through
                    // ContactLoadHandler(1).
                    val characterKey = SingleOnErrorReturn(
                        Single.fromCallable(GameCharacterKeyQuery(gameContext, miscData.gameId, miscData.characterId)).subscribeOn(io),
                        ContactLoadHandler(1),
                        null
                    )
                    Single<*>.q(metadata, characterKey, TaggedCallback(27, SwitchLambda(contactDetail, model)))
                }
            }
            else -> {
                val miscData = CallLogRepository.getMiscData(contactDetail)
                if (miscData == null) {
                    Flowable<*>.o(contactDetail)
                } else {
                    val local = Flowable<*>.o(contactDetail)
                    val detail = model.loadMiscDetail(contactDetail, miscData)
                    val merged = SingleMap(detail, TaggedCallback(28, b0_2(12, contactDetail))).toFlowable()
                    val observed = merged.k(TaggedCallback(29, CallbackDispatcher(10)))
                    // Errors from the misc-detail stream go to ContactLoadHandler(2). The fallback
                    // stream it returns decides whether the failure reaches subscribers.
                    Flowable<*>.d(local, d_2(observed, ContactLoadHandler(2), 4))
                }
            }
        }
    }
}
