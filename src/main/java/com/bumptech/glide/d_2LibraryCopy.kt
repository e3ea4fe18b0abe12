/*
 * Builds animatable values from keyframe JSON, runs one composable node and makes class ids. S, T,
 * U, V and W each hand a reader and a Composition to KeyframesParser.parse with a value parser, a
 * scale and a flag, then wrap the keyframe list with a numeric tag. U also gives each gradient
 * keyframe one shared position set. X passes content to the receiver found in the calling
 * coroutine's context. c emits a node carrying a Modifier and can skip that work when nothing
 * changed, and e and i build ClassId values from a short name.
 */
package com.bumptech.glide

// Library copies (Lottie keyframe parsers, a Compose node, the Glance content call, kotlin-reflect class ids) that nothing on the start path calls; this file stays out of the build.

import animatable.AnimatableFloatValue
import animatable.AnimatableValue
import composition.Composition
import content.PersistentContent
import app.embedding.AppBarState
import app.glance.ReceiverLookup
import app.glance.WidgetStateCollector
import json.JsonReader
import json.Utf8JsonReader
import keyframe.KeyframesParser
import keyframe.ValueParsers
import layout.ModifierSetters
import layout.NodeFactory
import layout.RestartLambda
import model.GradientColor
import androidx.compose.ui.Modifier
import modifier.NodeApplier
import runtime.ComposeHelpers
import runtime.ComposerImpl
import app.animation.Keyframe
import kotlin.coroutines.coroutineContext
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.StandardClassIds
import app.ui2.DisplayUtils

internal object d_2LibraryCopy {

        /**
         * Color keyframes at scale 1.0, wrapped with tag 0.
         */
        @JvmStatic
        fun S(
            params: JsonReader, boundedPaddingValues: Composition
        ): AnimatableValue {
            return AnimatableValue(
                0,
                KeyframesParser.parse(
                    params,
                    boundedPaddingValues,
                    1.0f,
                    ValueParsers.COLOR,
                    false
                )
            )
        }

        /**
         * Float keyframes are multiplied by DisplayUtils.dpScale() only when useMinMagFil is true.
         * Otherwise the scale is 1.0.
         */
        @JvmStatic
        fun T(
            params: Utf8JsonReader, boundedPaddingValues: Composition, useMinMagFil: Boolean
        ): AnimatableFloatValue {
            return AnimatableFloatValue(
                3,
                KeyframesParser.parse(
                    params,
                    boundedPaddingValues,
                    if (useMinMagFil) DisplayUtils.dpScale() else 1.0f,
                    ValueParsers.FLOAT,
                    false
                )
            )
        }

        /**
         * Gradient keyframes are parsed by an AppBarState whose pointCount is renderType. Its
         * result is cast to a list so the loop below can replace entries in place.
         */
        @JvmStatic
        fun U(
            params: JsonReader, boundedPaddingValues: Composition, renderType: Int
        ): AnimatableValue {
            val parser = AppBarState(0, 0)
            parser.pointCount = renderType
            @Suppress("UNCHECKED_CAST")
            val list = KeyframesParser.parse(
                params,
                boundedPaddingValues,
                1.0f,
                parser,
                false
            ) as ArrayList<Keyframe<*>>
            for (i in 0 until list.size) {
                var aVar: Keyframe<*> = list[i]
                val stateList1 =
                    aVar.startValue as GradientColor?
                val stateList2 =
                    aVar.endValue as GradientColor?
                if (stateList1 != null && stateList2 != null) {
                    val fArr: FloatArray = stateList1.positions
                    val fArr2: FloatArray = stateList2.positions
                    // Only arrays of unequal length are merged, so equal-length arrays stay as
                    // they are even if their values differ. Example: [0, 0.5, 1] and [0, 1] sort
                    // to [0, 0, 0.5, 1, 1], which reduces to [0, 0.5, 1] with i2 = 3.
                    if (fArr.size != fArr2.size) {
                        // Merge both position arrays, sorted and without duplicates.
                        val floatArray = FloatArray(fArr.size + fArr2.size)
                        System.arraycopy(fArr, 0, floatArray, 0, fArr.size)
                        System.arraycopy(fArr2, 0, floatArray, fArr.size, fArr2.size)
                        floatArray.sort()
                        var i2 = 0
                        // NaN equals nothing, so the first element is always kept.
                        var fFloatValue = Float.NaN
                        for (element in floatArray) {
                            // Compacts the sorted array in place; the write index i2 never passes
                            // the read position.
                            if (element != fFloatValue) {
                                floatArray[i2] = element
                                i2++
                                fFloatValue = element
                            }
                        }
                        val fArrCopyOfRange: FloatArray =
                            floatArray.copyOfRange(0, i2)
                        // Both colors are copied onto the merged positions, so start and end can
                        // be matched entry by entry.
                        aVar = Keyframe(
                            stateList1.copyWithPositions(fArrCopyOfRange),
                            stateList2.copyWithPositions(fArrCopyOfRange)
                        )
                    }
                }
                // Every slot is written back, including keyframes that were left unchanged.
                list[i] = aVar
            }
            return AnimatableValue(1, list)
        }

        /**
         * Integer keyframes at scale 1.0, wrapped with tag 2.
         */
        @JvmStatic
        fun V(
            params: Utf8JsonReader, boundedPaddingValues: Composition
        ): AnimatableValue {
            return AnimatableValue(
                2,
                KeyframesParser.parse(
                    params,
                    boundedPaddingValues,
                    1.0f,
                    ValueParsers.INTEGER,
                    false
                )
            )
        }

        /**
         * Point keyframes are scaled by dpScale() and are the only ones passed true as the last
         * parse argument.
         */
        @JvmStatic
        fun W(
            params: JsonReader, boundedPaddingValues: Composition
        ): AnimatableValue {
            return AnimatableValue(
                3,
                KeyframesParser.parse(
                    params,
                    boundedPaddingValues,
                    DisplayUtils.dpScale(),
                    ValueParsers.POINT,
                    true
                )
            )
        }

        @JvmStatic
        suspend fun X(content: PersistentContent): Nothing {
            // Without a receiver under ReceiverLookup.KEY in the coroutine context, the call fails
            // at once.
            val receiver = coroutineContext[ReceiverLookup.KEY] as WidgetStateCollector?
                ?: throw IllegalStateException("provideContent requires a ContentReceiver and should only be called from GlanceAppWidget.provideGlance")
            // The return type is Nothing, so this call must not return normally either.
            receiver.provideContent(content)
        }

        @JvmStatic
        fun c(
            modifier: Modifier, composer: ComposerImpl, changed: Int
        ) {
            composer.startRestartGroup(1380468206)
            // Example: with changed = 0 and the modifier unchanged, (2 or 0) and 0xb is 2, so a
            // skipping composer skips. With changed = 1 the value is 3, and the body runs.
            if (((((if (composer.changed(modifier)) 4 else 2) or changed) and 0xb) == 2) && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val factory = NodeFactory.INSTANCE
                composer.startReplaceableGroup(-1115894518)
                // Any applier other than a NodeApplier ends here with an exception.
                if (composer.applier !is NodeApplier) {
                    ComposeHelpers.invalidApplier()
                    throw NullPointerException()
                }
                composer.startNode()
                // A composer that is inserting builds a fresh node from the factory. Otherwise it
                // reuses the node already in place.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // Writes the modifier onto the current node.
                ComposeHelpers.updaterSet(
                    ModifierSetters.SET_MODIFIER, modifier, composer
                )
                // Closes the node first and then the replaceable group, the reverse of the order
                // in which they were opened.
                composer.end(true)
                composer.end(false)
            }
            val scope = composer.endRestartGroup()
            // A non-null scope gets a RestartLambda holding changed and modifier, so it can run
            // again with the same inputs.
            if (scope != null) {
                scope.block = RestartLambda(changed, 0, modifier)
            }
        }

        /**
         * The result is a ClassId under StandardClassIds.CATEGORY_PACKAGE.
         */
        @JvmStatic
        fun e(shortName: String): ClassId {
            return ClassId(
                StandardClassIds.CATEGORY_PACKAGE,
                Name.identifier(shortName)
            )
        }

        /**
         * Same as e, but the ClassId is under StandardClassIds.BASE_PACKAGE.
         */
        @JvmStatic
        fun i(shortClassName: String): ClassId {
            return ClassId(
                StandardClassIds.BASE_PACKAGE, Name.identifier(shortClassName)
            )
        }

}
