/*
 * Provides widget sizing values to a content lambda. Any caseId other than 0 reads the options
 * bundle, context, widget id and packed size from composition locals. From them it derives a
 * SizeType, a ScaledSize and a nullable SizeAttributes, each remembered in its own pair of
 * replaceable groups and rebuilt only when its inputs change. The three values are then provided
 * around a case-0 instance, which just invokes the content.
 */
package app.compose2

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import app.AccountNames
import androidx.glance.appwidget.AppWidgetId
import app.contacts.account.AccountUtils
import glance.sizing.ScaledSize
import glance.sizing.SizeAttributes
import glance.sizing.SizeCalculator
import glance.sizing.SizeType
import glance.sizing.SizingLocals
import glance.sizing.UNSET_ID
import glance.sizing.getAppWidgetSize
import glance.sizing.getAppWidgetSizeAttributes
import kotlin.jvm.internal.Lambda
import lambdas.LambdaFactory
import units.PackedSize
import widget.CallHistoryActionMode

/**
 * caseId 0 is the inner step that only calls content, and any other value is the outer step that
 * computes and provides the locals.
 */
@OptIn(InternalComposeApi::class)
class FontScaleLambda(
    val content: Function2<*, *, *>,
    val caseId: Int
): Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, changed: Int) {
        when (caseId) {
            0 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (content as Function2<Composer, Int, Any?>)
                        .invoke(composer, 0)
                }
            }

            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each start here is closed by an end below in reverse order. Adding a start
                    // without its end would misalign the composer's groups.
                    composer.startReplaceableGroup(1817011432)
                    // These casts throw if a local holds a value of another type.
                    val bundle = composer.consume(AccountNames.localOptions) as Bundle
                    val context = composer.consume(CallHistoryActionMode.localContext) as Context
                    val keyHolder = composer.consume(CallHistoryActionMode.localId) as AppWidgetId
                    val size = (composer.consume(CallHistoryActionMode.localSize) as PackedSize).value
                    composer.startReplaceableGroup(1763099184)
                    // Using or rather than || makes all four changed calls run on every
                    // composition. This keeps the number of slots the composer consumes the same
                    // each time.
                    val sizeTypeChanged = composer.changed(bundle) or composer.changed(context) or
                            composer.changed(keyHolder) or composer.changed(size)
                    var rememberedSizeType = composer.rememberedValue()
                    // Composer.Empty means nothing has been stored yet, as on the first
                    // composition, so the value is computed then too.
                    if (sizeTypeChanged || rememberedSizeType === Composer.Empty) {
                        rememberedSizeType = SizeType(
                            bundle.getAppWidgetSize(
                                context = context,
                                id = keyHolder,
                                appWidgetSize = size
                            )
                        )
                        composer.updateRememberedValue(rememberedSizeType)
                    }
                    val sizeTypeValue = (rememberedSizeType as SizeType).value
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    // The pair is only built here and is applied later in the
                    // CompositionLocalProvider call.
                    val providedSizeType = AccountUtils.localSizeType provides SizeType(sizeTypeValue)

                    composer.startReplaceableGroup(-990999882)
                    val scaledContext = composer.consume(CallHistoryActionMode.localContext) as Context
                    val scaledKeyHolder = composer.consume(CallHistoryActionMode.localId) as AppWidgetId
                    val scaledSize = (composer.consume(CallHistoryActionMode.localSize) as PackedSize).value
                    val scaledBundle = composer.consume(AccountNames.localOptions) as Bundle
                    val attributes = scaledBundle.getAppWidgetSizeAttributes(
                        appWidgetSize = scaledSize
                    )
                    // Falls back to the bundle's semFontScale, or to 1.0 if that key is absent,
                    // when there are no attributes or their fontScale is not above zero. A
                    // fontScale of 0 or NaN therefore takes the fallback.
                    val fontScale: Float = if ((attributes == null) || !(attributes.fontScale > 0.0f)) {
                        scaledBundle.getFloat(
                            "semFontScale",
                            1.0f
                        )
                    } else {
                        attributes.fontScale
                    }
                    composer.startReplaceableGroup(1763099184)
                    val scaledInputsChanged = composer.changed(scaledContext) or
                            composer.changed(scaledKeyHolder) or composer.changed(scaledSize)
                    // A change in fontScale alone also rebuilds the ScaledSize, even though
                    // fontScale is not passed to its constructor.
                    val scaledChanged = composer.changed(fontScale) or scaledInputsChanged
                    var rememberedScaled = composer.rememberedValue()
                    if (scaledChanged || rememberedScaled === Composer.Empty) {
                        rememberedScaled = ScaledSize(
                            context = scaledContext,
                            resetId = scaledKeyHolder,
                            resource = scaledSize
                        )
                        composer.updateRememberedValue(rememberedScaled)
                    }
                    val scaled = rememberedScaled as ScaledSize
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    val providedScaled = SizingLocals.scaled provides scaled

                    composer.startReplaceableGroup(638746646)
                    val attrContext = composer.consume(CallHistoryActionMode.localContext) as Context
                    val attrKeyHolder = composer.consume(CallHistoryActionMode.localId) as AppWidgetId
                    val attrBundle = composer.consume(AccountNames.localOptions) as Bundle
                    val attrSize = (composer.consume(CallHistoryActionMode.localSize) as PackedSize).value
                    composer.startReplaceableGroup(1763099184)
                    val attrChanged = composer.changed(attrContext) or composer.changed(attrKeyHolder) or
                            composer.changed(attrBundle) or composer.changed(attrSize)
                    var rememberedAttributes = composer.rememberedValue()
                    // Without the bundle's attributes, a replacement is built only when the widget
                    // id equals UNSET_ID. Any other id remembers null.
                    if (attrChanged || rememberedAttributes === Composer.Empty) {
                        var computed = attrBundle.getAppWidgetSizeAttributes(
                            appWidgetSize = attrSize
                        )
                        if (computed == null) {
                            computed = if (attrKeyHolder == UNSET_ID) {
                                val sizeClass = SizeCalculator(context = attrContext)
                                    .sizeFor(resource = attrSize)
                                // Span belonging to each size class
                                val span = when (sizeClass) {
                                    1 -> Pair(1, 1)
                                    2 -> Pair(2, 1)
                                    4 -> Pair(4, 1)
                                    8 -> Pair(2, 2)
                                    16 -> Pair(4, 2)
                                    32 -> Pair(4, 4)
                                    // The largest listed class, 64, gives a span of 4 by 6.
                                    64 -> Pair(4, 6)
                                    else -> Pair(0, 0)
                                }

                                // cols comes from span.first and rows from span.second. Size class
                                // 16 gives cols 4 and rows 2, and an unknown class gives 0 by 0.
                                // fontScale is fixed at 1.0.
                                SizeAttributes(
                                    size = attrSize,
                                    type = sizeClass,
                                    unitHeight = SizeCalculator.defaultMode,
                                    columnSpan = span.first,
                                    rowSpan = span.second,
                                    displayDensity = attrContext.resources.displayMetrics.density,
                                    fontScale = 1.0f,
                                    isWallpaperBlurSupported = false,
                                    isWallpaperLight = null
                                )
                            } else {
                                null
                            }
                        }
                        // A null result is stored too, so it is not recomputed until one of the
                        // four inputs changes.
                        composer.updateRememberedValue(computed)
                        rememberedAttributes = computed
                    }
                    // This may be null, and the provider below passes that null on as the
                    // sizeAttributes value.
                    val sizeAttributes = rememberedAttributes as SizeAttributes?
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    // Provides the size type, the scaled size and the attributes together. Content
                    // runs inside through a remembered case-0 instance under key 954820006.
                    CompositionLocalProvider(
                        arrayOf(
                            providedSizeType,
                            providedScaled,
                            SizingLocals.sizeAttributes provides sizeAttributes
                        ),
                        LambdaFactory.remembered(954820006, FontScaleLambda(content, 0), composer),
                        composer,
                        56
                    )
                }
            }
        }
    }
}
