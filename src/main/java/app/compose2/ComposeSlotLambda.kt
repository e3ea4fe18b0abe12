/*
 * Runs one of five composable bodies, chosen by caseId, with first and second as the values each
 * body casts to its own types. Cases 1, 2 and 3 first test the changed bits and the composer's
 * skipping state, and skip to the group end when both allow it. Cases 0 and else skip nothing and
 * pass updateChangedFlags(1) on to the callee.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.calllog.history2.ButtonsLayout
import app.compose.ui.ProgressWatcher
import app.ui.content.ContentWrapper2
import items.ItemContentLambda
import items.ItemSpec
import kotlin.jvm.internal.Lambda
import lambdas.LambdaFactory
import lambdas.TrackedLambda
import layout.ComposableBox
import modifiers.ModifierElement
import androidx.compose.ui.Modifier

class ComposeSlotLambda(
    val caseId: Int,
    val first: Any?,
    val second: Any?
): Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Builds the same instance as the primary constructor, with content stored as second.
     */
    constructor(
        first: Any?,
        content: Function2<*, *, *>,
        flags: Int,
        caseId: Int
    ) : this(caseId, first, content)

    override operator fun invoke(composer: Composer, changed: Int) {
        when (caseId) {
            0 -> {
                (first as CallLogItemBinder)
                    .Content(second as Function2<Composer, Int, Unit>, composer, updateChangedFlags(1))
            }

            1 -> {
                // Skips only when the low two bits of changed equal 2 and the composer reports
                // skipping. For example, changed 6 gives 2 and may skip, while changed 3 gives 3
                // and always renders.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = com.bumptech.glide.c_2.l(Modifier.Companion)
                    val extra = first as ModifierElement?
                    ComposableBox.render(
                        if (extra != null) modifier.then(extra) else modifier,
                        null,
                        LambdaFactory.remembered(
                            691738336,
                            ContentWrapper2(second as TrackedLambda, 2),
                            composer
                        ),
                        composer,
                        384,
                        2
                    )
                }
            }

            2 -> {
                // The mask 0xb keeps bits 0, 1 and 3. So changed 2 or 6 gives 2 and may skip, and
                // changed 3 gives 3 and renders.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spec = second as ItemSpec?
                    (first as ArrayList<*>)
                        .forEachIndexed { index, element ->
                            val item = element as Pair<*, *>
                            // Each element must be a Pair of a nullable Long id and a
                            // three-argument content lambda. Any other shape fails its cast here.
                            val itemId = item.first as Long?
                            val itemContent = item.second as Function3<*, *, *, *>
                            // Items without an explicit id take one from a reserved range, counting down by index
                            val id = itemId
                                .let {
                                    // An explicit Long.MIN_VALUE is treated like a missing id. Any
                                    // other explicit id is kept as given. A missing id at index 3
                                    // becomes -4611686018427387904 - 3 = -4611686018427387907.
                                    if (it == null || it == Long.MIN_VALUE) {
                                        null
                                    } else {
                                        it
                                    }
                                }
                                ?: (-4611686018427387904L - index)
                            check(id != Long.MIN_VALUE) { "Implicit list item ids exhausted." }
                            // Each pair becomes one item, and every item in the list shares the
                            // same spec.
                            ButtonsLayout.Item(
                                id,
                                spec,
                                LambdaFactory.create(composer, -163738694, ItemContentLambda(1, itemContent)),
                                composer,
                                384
                            )
                        }
                }
            }

            3 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (first as CallLogItemBinder)
                        .Content(second as Function2<Composer, Int, Unit>, composer, 0)
                }
            }

            else -> {
                // Every caseId other than 0 to 3 takes this branch.
                AndroidCompositionLocals_androidKt.a(
                    first as ProgressWatcher,
                    second as Function2<Composer, Int, Unit>,
                    composer,
                    updateChangedFlags(1)
                )
            }
        }
    }
}
