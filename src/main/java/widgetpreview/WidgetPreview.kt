@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widgetpreview

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.samsung.android.dialer.widget.settings.LayoutPolicies

/**
 * The frame of the recent calls widget preview on the widget settings screen, written in the form the
 * Compose compiler gives a composable (composer and changed bits after the arguments), as the
 * settings activity emits its own nodes. One Box node: the widget's background (white, or black in
 * night mode of the given context, at the chosen opacity) clipped to the widget's corners and scaled
 * by the preview scale; inside it the content runs with LocalContext set to the given (night/day
 * themed) context, so the content reads its resources in the chosen mode.
 */
object WidgetPreview {

    @JvmStatic
    fun render(
        context: Context,
        scale: Float,
        opacity: Float,
        corners: Array<Dp>,
        content: Function2<*, *, *>,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(-1370954287)
        val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val background = (if (night) Color.Black else Color.White).copy(alpha = opacity)
        val shape = RoundedCornerShape(corners[0], corners[1], corners[2], corners[3])
        val boxModifier = (modifier ?: Modifier).scale(scale).clip(shape).background(background, shape)

        val boxPolicy = LayoutPolicies.DEFAULT
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentCompositionLocalMap
        val materialized = composer.materialize(boxModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

        // CompositionLocalProvider(LocalContext provides context) { content() }, as the runtime does it
        composer.startProviders(arrayOf(LocalContext provides context))
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
        composer.endProviders()

        composer.endNode()
        composer.endRestartGroup()?.updateScope { c: Composer, _: Int ->
            render(context, scale, opacity, corners, content, modifier, c, changed or 1)
        }
    }

    /**
     * A Column node (default arrangement and alignment) filling the preview's width, whose children
     * are what [children] emits; the compiled form of Column(Modifier.fillMaxWidth()) { ... }.
     */
    @JvmStatic
    fun column(composer: Composer, children: (Composer) -> Unit) {
        composer.startReplaceGroup(-483455358)
        val policy = LayoutPolicies.columnMeasurePolicy(composer)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentCompositionLocalMap
        val materialized = composer.materialize(Modifier.fillMaxWidth())
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        children(composer)
        composer.endNode()
        composer.endReplaceGroup()
    }
}
