/*
 * Hosts the configuration screen for a recent-calls home screen widget. It loads the widget's
 * stored settings, lets the user pick background colour, opacity and, for size type 8, a shape,
 * and renders a live Compose preview from composables that draw the title and call rows. onCreate
 * starts the load on a background scheduler, and onSettingsLoaded then binds the views and starts
 * the preview. Every edit goes into currentSettingsValue, which the preview composables read;
 * onSettingChanged re-syncs the controls and toggles refreshState so the preview recomposes. Done
 * saves the working copy and returns the widget id, while cancel and a missing widget id finish
 * without saving.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.samsung.android.dialer.widget.settings

import adapters.ErrorLogLambda
import adapters.LambdaAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.RenderNode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.util.Xml
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.LocalImageVectorCache
import androidx.compose.ui.platform.LocalResourceIdCache
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backpress.BackPressCallback
import blur.BlurEffectHelper
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerFrameLayout
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import com.samsung.android.view.SemWindowManager
import androidx.compose.runtime.internal.composableLambdaInstance
import composeutil.ComposeUtil
import androidx.compose.ui.unit.sp
import decoder.HeaderDecodedListener
import kotlin.Function2
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.actualTintColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.core.view.WindowInsetsControllerCompat
import java.lang.ref.WeakReference
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import com.samsung.android.dialer.widget.settings.LayoutPolicies as BoxPolicies
import com.samsung.android.dialer.widget.settings.LayoutPolicies as ColumnPolicies
import com.samsung.android.dialer.widget.settings.LayoutPolicies as RowPolicies
import app.recents.widget.ServiceLazyInit
import app.callhistory.ClickDispatcher2 as ClickListener
import listeners.MenuClickListener
import app.callhistory.DelegatingHolder as SeekBarListener
import listeners.TouchListener
import app.calllog.TaskDispatcher as ViewRunnable
import logging.LogFormat
import logging.LogHelper
import material.Texts
import widgetsettings.RecentCallsWidgetSettingsModel
import androidx.compose.ui.node.ComposeUiNode
import org.xmlpull.v1.XmlPullParserException
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import app.widget.recent2.RecentCallItemData
import observer.CallbackObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch.Schedulers as SchedulerProvider
import androidx.compose.ui.res.ImageVectorCache
import androidx.compose.ui.res.ImageVectorCache.ImageVectorEntry
import androidx.compose.ui.res.ResourceIdCache
import androidx.core.content.res.TypedArrayUtils
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composer
import app.ui2.DialerUiUtils as ScreenUtil
import text.FontWeights
import text.TextAlignment
import welnetix.search.setTextSizeWithMaxScale
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.Logger2
import app.common.DeviceSpec as DeviceFeatures
import vector.GroupBuilder
import androidx.compose.ui.graphics.vector.GroupComponent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.createGroupComponent
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.VectorPath
import vectorxml.VectorStyleables
import vectorxml.XmlAttributeParser
import widgetcommon.WidgetShape
import widgetcommon.WidgetUtils
import widgetpreview.WidgetPreview
import widgetsettings.ActivityCallback
import widgetsettings.ActivityLambda
import recentcalls.widget.settings.ShapeAdapter as BackgroundShapeAdapter
import app.calllog8.InsetsListener
import widgetsettings.ItemLambda
import widgetsettings.PreviewLambda
import widgetsettings.RecentCallsSettingsHost
import recentcalls.widget.settings.RecentCallsWidgetSettingsBase
import widgetsettings.SettingType
import recentcalls.widget.settings.SettingsDataSupplier

/**
 * Serves as the settings host: the composable functions below read currentSettingsValue and
 * widgetSizeType, and the listeners and lazies built with `this` reach back into this instance.
 */
class RecentCallsWidgetSettingsActivity : RecentCallsWidgetSettingsBase(), RecentCallsSettingsHost {
    /**
     * Holds the settings as read from storage. It is null until onSettingsLoaded runs and, unlike
     * currentSettingsValue, it is not replaced by restored instance state.
     */
    var initialSettingsValue: RecentCallsWidgetSettingsData? = null
    /**
     * The working copy that every control edits and every preview composable reads. onCreate sets
     * it from saved instance state, or else onSettingsLoaded sets it from the loaded data. Reading
     * it before either has happened throws, which is why onSaveInstanceState checks isInitialized
     * first.
     */
    lateinit var currentSettingsValue: RecentCallsWidgetSettingsData
    /**
     * Assigned only when the widget size type is 8, the one case where the shape row is shown;
     * otherwise it stays null.
     */
    var bgShapeRecyclerView: RecyclerView? = null
    /**
     * Assigned in onSettingsLoaded. updateBackgroundColorViews writes to it, so that method cannot
     * run before loading has finished.
     */
    lateinit var spinner: AppCompatSpinner
    /**
     * Nullable because the view lookup may find nothing; updateBackgroundColorViews then skips the
     * text and still moves the spinner.
     */
    var bgColorSubText: TextView? = null
    /** The background colour spinner's choice (match phone 0, light 1, dark 2) stored as bgColor 2, 1 or 0. */
    val activityHelper = object : android.widget.AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            // copy() keeps every other field, so only the colour changes. onSettingChanged then
            // re-syncs the sub-text and spinner and flips the preview state.
            currentSettingsValue = currentSettingsValue.copy(bgColor = 2 - position)
            onSettingChanged(this@RecentCallsWidgetSettingsActivity, SettingType.BG_COLOR)
        }

        // Nothing to do here: the last chosen colour stays in currentSettingsValue.
        override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
    }
    /**
     * Bound in onSettingsLoaded when the layout has the view. Both onSettingChanged and
     * onSettingsLoaded write its progress from bgOpacity. The preview maps bgOpacity 0 to fully
     * transparent, 2 to opaque and any other value to half.
     */
    lateinit var bgOpacitySeekBar: SeslSeekBar
    /**
     * Supplies the loadSettings and saveSettings Singles. onCreate uses it before any load result
     * exists, so it has to be set by then.
     */
    lateinit var recentCallsWidgetSettingsModel: RecentCallsWidgetSettingsModel
    val settingsDataLazy = lazy(SettingsDataSupplier(this, 0))
    // Read as a Boolean by isLargeLayout(): the large-screen check the Glance widget uses (ValueInitializer kind 7), not
    // ServiceLazyInit kind 19 (the app locale).
    val largeLayoutLazy = lazy(valueinit.ValueInitializer(7))
    val auxServiceLazy = lazy(ServiceLazyInit(20))
    val extraServiceLazy = lazy(ServiceLazyInit(21))
    val schedulerProviderLazy = lazy(ServiceLazyInit(22))
    /**
     * Each ServiceLazyInit lazy resolves its object on the first read of .value. disposablesLazy
     * is cast to CompositeDisposable: onCreate and saveSettings add their observers to it, and
     * onDestroy disposes it.
     */
    val disposablesLazy = lazy(ServiceLazyInit(23))
    /**
     * Cast to BackgroundShapeAdapter wherever it is read. It is read only inside the size-type-8
     * branches of onSettingsLoaded, so for other sizes the adapter is not created.
     */
    val shapeAdapterLazy = lazy(SettingsDataSupplier(this, 1))
    /**
     * Size type of the widget being configured, which is 8 until onSettingsLoaded reads the real
     * options. recentCallItem shows the time cell only for 16, callerName picks its width from it,
     * and the shape row appears only for 8.
     */
    var widgetSizeType = 8
    /**
     * Options bundle of the widget from AppWidgetManager. It stays empty until the load, so any
     * size or radius lookup made earlier sees only defaults.
     */
    var widgetOptions: Bundle = Bundle.EMPTY
    /**
     * The value itself carries no meaning; only the flip matters. widgetPreview reads it and uses
     * it as its group key, so each toggle rebuilds the preview with the new settings.
     */
    val refreshState = androidx.compose.runtime.mutableStateOf(false)

    companion object {
        /**
         * Read by the screen's listeners (WidgetSaveClickListener, SettingsDataSupplier,
         * TaskRunnable 20) before they act, which makes sure this class is initialised.
         */
        @JvmField
        val zeroValue: Int = 0

        @JvmStatic
        fun onSettingChanged(activity: RecentCallsWidgetSettingsActivity, type: SettingType) {
            val refreshState = activity.refreshState
            when (type) {
                SettingType.BG_COLOR -> activity.updateBackgroundColorViews()
                SettingType.BG_OPACITY -> activity.bgOpacitySeekBar.progress = activity.currentSettingsValue.bgOpacity
            }
            // Toggling the state forces the preview to recompose
            refreshState.value = !refreshState.value
        }

        @JvmStatic
        fun isCoverScreen(): Boolean {
            return DeviceFeatures.getInstance().isFlip && SemWindowManager.getInstance().isFolded
        }
    }

    /**
     * Composable for one preview call row. It emits a column padded 16dp horizontally on large
     * layouts and 15dp otherwise. Inside is a 32dp-high centred row holding an inner row with the
     * icon and name, plus the time for size type 16 only. A 1dp full-width divider follows the
     * row.
     */
    fun recentCallItem(item: RecentCallItemData, composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(1702350575)
        // Bit field of what changed. In the low bits, 4 means item changed and 2 means it did not;
        // in the next bits, 32 means this instance changed and 16 means it did not. The caller's
        // flags are merged in. When the masked value is 18, meaning neither changed, and the
        // composer may skip, the whole row is reused.
        val dirty = (if (composer.changed(item)) 4 else 2) or changedFlags or (if (composer.changedInstance(this)) 32 else 16)
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Column holding the call row and a divider line below it
            val columnModifier = Modifier.padding(horizontal = (if (isLargeLayout()) 16f else 15f).dp)
            // Every layout node here follows the same order. First its measure policy, key hash,
            // locals and materialized modifier are computed. Then a reusable node is started,
            // created on first insertion or reused otherwise, and given its policy, locals, key
            // hash and modifier before its children are emitted.
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(composer)
            val columnKeyHash = composer.compoundKeyHash.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val materializedColumn = composer.materialize(columnModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            // createNode runs only while inserting. On recomposition, useNode keeps the existing
            // node in place.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocalMap)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value, so an unchanged node skips this update.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(materializedColumn, setModifier)

            val fillWidth = Modifier.fillMaxWidth()
            val rowModifier = fillWidth.height(32.dp)
            val centerVertically = Alignment.CenterVertically
            // The outer row centres its children both horizontally and vertically within the 32dp
            // height.
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.Center, centerVertically, composer, 54)
            val rowKeyHash = composer.compoundKeyHash.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val materializedRow = composer.materialize(rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                composer.updateRememberedValue(rowKeyHash)
                composer.apply(rowKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedRow, setModifier)

            // Start arrangement with top alignment keeps icon and name packed together, so the
            // outer row centres them as one unit.
            val innerRowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val innerRowKeyHash = composer.compoundKeyHash.hashCode()
            val innerRowLocals = composer.currentCompositionLocalMap
            val emptyModifier: Modifier = Modifier
            val materializedInnerRow = composer.materialize(emptyModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(innerRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(innerRowLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != innerRowKeyHash) {
                composer.updateRememberedValue(innerRowKeyHash)
                composer.apply(innerRowKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedInnerRow, setModifier)
            // Mask 0x7e keeps only the item and instance change bits for the children, which take
            // the same two parameters.
            val itemFlags = dirty and 0x7e
            callTypeIcon(item, composer, itemFlags)
            callerName(item, composer, itemFlags)
            // Closes the inner row, so the time cell, when present, becomes its sibling inside the
            // outer row.
            composer.endNode()
            // The conditional time cell gets its own replace group. Adding or removing it when
            // widgetSizeType changes therefore leaves the groups after it aligned.
            composer.startReplaceGroup(1255553368)
            if (widgetSizeType == 16) {
                callTime(item, composer, itemFlags)
            }
            composer.endReplaceGroup()
            // Closes the outer row; the divider below is the column's second child.
            composer.endNode()

            // The divider is 1dp tall, fills the width and is painted a fixed colour. It uses the
            // default box policy because it has no children.
            val dividerModifier = emptyModifier.height(1.dp).then(fillWidth).background(
                Color(637534208L)
            )
            val dividerKeyHash = composer.compoundKeyHash.hashCode()
            val materializedDivider = composer.materialize(dividerModifier)
            val dividerLocals = composer.currentCompositionLocalMap
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(BoxPolicies.DEFAULT, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(dividerLocals, setLocalMap)
            Updater<ComposeUiNode>(composer).set(materializedDivider, setModifier)
            if (composer.inserting || composer.rememberedValue() != dividerKeyHash) {
                composer.updateRememberedValue(dividerKeyHash)
                composer.apply(dividerKeyHash, setCompositeKeyHash)
            }
            composer.endNode()
            // Closes the column opened at the top.
            composer.endNode()
        }
        // endRestartGroup returns null when nothing read here can invalidate the group. Otherwise
        // updateScope stores how to rerun it: an ItemLambda with this, item, the caller's flags
        // and kind 0, where the sibling item functions pass kinds 2, 1 and 3.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ItemLambda(this, item, changedFlags, 0))
        }
    }

    /**
     * Draws the call type icon of item as a 15dp image after 7dp of start padding. The resource is
     * resolved through the resource id cache. A value whose path ends in .xml is parsed as a
     * vector drawable and cached per theme and id; any other value must load as a BitmapDrawable.
     */
    fun callTypeIcon(item: RecentCallItemData, composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(1363224713)
        // item is the only parameter, so the low two bits decide skipping; 2 means unchanged.
        if (((changedFlags or (if (composer.changed(item)) 4 else 2)) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val resId = item.typeIcon
            val context = composer.consume(LocalContext)
            // Consumed so that a configuration change recomposes the icon, even though the value
            // itself is not used.
            composer.consume(LocalConfiguration)
            val resources = context.resources
            val idCache = composer.consume(LocalResourceIdCache)
            // Resolve the resource value once and cache it by id
            val value = idCache.resolveResourcePath(resources, resId)
            val string = value.string
            val painter: Painter
            // A null path also takes the bitmap branch.
            if (string != null && string.endsWith(".xml")) {
                composer.startReplaceGroup(-803040357)
                val theme = context.theme
                val changingConfigurations = value.changingConfigurations
                val vectorCache = composer.consume(LocalImageVectorCache)
                // The key pairs theme and resource id, so the same id under another theme is
                // parsed again.
                val key = ImageVectorCache.Key(theme, resId)
                val reference: ImageVectorEntry? = vectorCache.get(key)
                var entry = reference
                if (entry == null) {
                    // Parse the vector drawable XML into an image vector
                    val xml = resources.getXml(resId)
                    // Advance to the first START_TAG (2) or END_DOCUMENT (1). A document with no
                    // start tag at all is rejected just below.
                    var next = xml.next()
                    while (next != 2 && next != 1) {
                        next = xml.next()
                    }
                    if (next != 2) {
                        throw XmlPullParserException("No start tag found")
                    }
                    // Only a vector root is accepted; any other XML drawable throws here.
                    if (xml.name != "vector") {
                        throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                    }
                    val attrs = Xml.asAttributeSet(xml)
                    val attrParser = XmlAttributeParser(xml)
                    val array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, VectorStyleables.VECTOR)
                    attrParser.updateConfig(array.changingConfigurations)
                    // autoMirrored is read only when the attribute is present, and is false
                    // otherwise.
                    val autoMirrored = if (!TypedArrayUtils.hasAttribute(xml, "autoMirrored")) false else array.getBoolean(5, false)
                    attrParser.updateConfig(array.changingConfigurations)
                    val viewportWidth = attrParser.getNamedFloat(array, "viewportWidth", 7, 0f)
                    val viewportHeight = attrParser.getNamedFloat(array, "viewportHeight", 8, 0f)
                    // A missing viewport attribute reads as 0, so it fails these checks too.
                    if (viewportWidth <= 0f) {
                        val message = array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0"
                        throw XmlPullParserException(message)
                    }
                    if (viewportHeight <= 0f) {
                        val message = array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0"
                        throw XmlPullParserException(message)
                    }
                    // Width and height are read in pixels and divided by density further down. For
                    // example, 72px at density 3 gives a default size of 24dp.
                    val width = array.getDimension(3, 0f)
                    attrParser.updateConfig(array.changingConfigurations)
                    val height = array.getDimension(2, 0f)
                    attrParser.updateConfig(array.changingConfigurations)
                    val tint: Color
                    if (array.hasValue(1)) {
                        val tintValue = TypedValue()
                        array.getValue(1, tintValue)
                        // TypedValue type 2 is TYPE_ATTRIBUTE, an unresolved theme reference, and
                        // such a tint is treated as no tint.
                        if (tintValue.type == 2) {
                            tint = Color.Unspecified
                        } else {
                            val list = TypedArrayUtils.getNamedColorStateList(array, xml, theme, "tint", 1)
                            attrParser.updateConfig(array.changingConfigurations)
                            // Only the colour list's default colour is kept, so a state-dependent
                            // tint collapses to a single colour.
                            tint = if (list != null) Color(list.defaultColor) else Color.Unspecified
                        }
                    } else {
                        tint = Color.Unspecified
                    }
                    // The tintMode attribute is mapped to a blend mode code. A missing attribute
                    // (-1) and any value not listed both give 5.
                    val tintModeAttr = array.getInt(6, -1)
                    attrParser.updateConfig(array.changingConfigurations)
                    val blendMode = when (tintModeAttr) {
                        -1 -> 5
                        3 -> 3
                        5 -> 5
                        9 -> 9
                        14 -> 13
                        15 -> 14
                        16 -> 12
                        else -> 5
                    }
                    val defaultWidth = width / resources.displayMetrics.density
                    val defaultHeight = height / resources.displayMetrics.density
                    // All root attributes have been read by now, so the array is released before
                    // the body is walked.
                    array.recycle()
                    val groupStack = ArrayList<GroupBuilder>()
                    // The root builder always stays at the bottom of groupStack. Paths go into
                    // whichever builder is on top, and each closed group is folded into the
                    // builder below it.
                    val root = GroupBuilder(null, 0f, 0f, 0f, 0f, 0f, 0f, 0f, null, 1023)
                    groupStack.add(root)
                    // Number of clip-path builders pushed since the last group end tag; that end
                    // tag pops them together with the group.
                    var clipDepth = 0
                    // The loop runs until END_DOCUMENT (1), or until an END_TAG (3) is seen at
                    // depth below 1.
                    while (xml.eventType != 1 && (xml.depth >= 1 || xml.eventType != 3)) {
                        // Reset for every event, so a group, or a clip-path without data, gets an
                        // empty list.
                        var pathData: List<*> = emptyList<Any>()
                        val parser = attrParser.parser
                        val pathParser = attrParser.pathParser
                        val eventType = parser.eventType
                        if (eventType != 2) {
                            // Only END_TAGs of group elements matter here; the ends of path,
                            // clip-path and vector elements are ignored.
                            if (eventType == 3 && "group" == parser.name) {
                                // Close the group together with the clip paths opened inside it
                                repeat(clipDepth + 1) {
                                    // Example: a group holding one clip-path has clipDepth 1, so
                                    // two builders are popped. First the clip builder is folded
                                    // into the group, then the group into its parent.
                                    val finished = groupStack.removeAt(groupStack.size - 1)
                                    val parentChildren = groupStack.last().children
                                    parentChildren.add(
                                        VectorGroup(
                                            finished.name, finished.rotation, finished.pivotX, finished.pivotY,
                                            finished.scaleX, finished.scaleY, finished.translateX, finished.translateY,
                                            finished.clipPathData, finished.children
                                        )
                                    )
                                }
                                clipDepth = 0
                            }
                        } else {
                            val name = parser.name
                            if (name != null) {
                                when (name) {
                                    "group" -> {
                                        // Attributes missing from the group tag fall back to
                                        // identity values: rotation, pivots and translation 0, and
                                        // scales 1.
                                        val groupArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, VectorStyleables.GROUP)
                                        attrParser.updateConfig(groupArray.changingConfigurations)
                                        val rotation = attrParser.getNamedFloat(groupArray, "rotation", 5, 0f)
                                        val pivotX = groupArray.getFloat(1, 0f)
                                        attrParser.updateConfig(groupArray.changingConfigurations)
                                        val pivotY = groupArray.getFloat(2, 0f)
                                        attrParser.updateConfig(groupArray.changingConfigurations)
                                        val scaleX = attrParser.getNamedFloat(groupArray, "scaleX", 3, 1f)
                                        val scaleY = attrParser.getNamedFloat(groupArray, "scaleY", 4, 1f)
                                        val translateX = attrParser.getNamedFloat(groupArray, "translateX", 6, 0f)
                                        val translateY = attrParser.getNamedFloat(groupArray, "translateY", 7, 0f)
                                        val groupName = groupArray.getString(0)
                                        attrParser.updateConfig(groupArray.changingConfigurations)
                                        val groupLabel = groupName ?: ""
                                        groupArray.recycle()
                                        // The group is pushed with pathData, still the empty list
                                        // from this iteration, as its clip data.
                                        groupStack.add(
                                            GroupBuilder(groupLabel, rotation, pivotX, pivotY, scaleX, scaleY, translateX, translateY, pathData, 512)
                                        )
                                    }
                                    "path" -> {
                                        val pathArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, VectorStyleables.PATH)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        // The raw android:pathData attribute must be present or
                                        // the path is rejected. The string read from the array is
                                        // then parsed into path nodes.
                                        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") == null) {
                                            throw IllegalArgumentException("No path data available")
                                        }
                                        val pathName = pathArray.getString(0)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        val pathLabel = pathName ?: ""
                                        val pathString = pathArray.getString(2)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        if (pathString != null) {
                                            pathData = pathParser.pathStringToNodes(pathString)
                                        }
                                        val fillColor = TypedArrayUtils.getNamedComplexColor(pathArray, attrParser.parser, theme, "fillColor", 1, 0)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        val fillAlpha = attrParser.getNamedFloat(pathArray, "fillAlpha", 12, 1f)
                                        // Line cap and join are read only when the attribute is
                                        // present. A missing or unknown value maps to cap code 0
                                        // and join code 2.
                                        val lineCapAttr = if (!TypedArrayUtils.hasAttribute(attrParser.parser, "strokeLineCap")) -1 else pathArray.getInt(8, -1)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        val strokeLineCap = when (lineCapAttr) {
                                            1 -> 1
                                            2 -> 2
                                            else -> 0
                                        }
                                        val lineJoinAttr = if (!TypedArrayUtils.hasAttribute(attrParser.parser, "strokeLineJoin")) -1 else pathArray.getInt(9, -1)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        val strokeLineJoin = when (lineJoinAttr) {
                                            0 -> 0
                                            1 -> 1
                                            else -> 2
                                        }
                                        val strokeMiterLimit = attrParser.getNamedFloat(pathArray, "strokeMiterLimit", 10, 1f)
                                        val strokeColor = TypedArrayUtils.getNamedComplexColor(pathArray, attrParser.parser, theme, "strokeColor", 3, 0)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        val strokeAlpha = attrParser.getNamedFloat(pathArray, "strokeAlpha", 11, 1f)
                                        val strokeWidth = attrParser.getNamedFloat(pathArray, "strokeWidth", 4, 1f)
                                        val trimPathEnd = attrParser.getNamedFloat(pathArray, "trimPathEnd", 6, 1f)
                                        val trimPathOffset = attrParser.getNamedFloat(pathArray, "trimPathOffset", 7, 0f)
                                        val trimPathStart = attrParser.getNamedFloat(pathArray, "trimPathStart", 5, 0f)
                                        // The path fill type is 0 only when fillType is 0 or
                                        // absent; any other value gives 1.
                                        val fillType = if (!TypedArrayUtils.hasAttribute(attrParser.parser, "fillType")) 0 else pathArray.getInt(13, 0)
                                        attrParser.updateConfig(pathArray.changingConfigurations)
                                        pathArray.recycle()
                                        val fillShader = fillColor.shader
                                        // A colour with neither a shader nor a non-zero colour
                                        // value gives no brush, so that fill is not drawn. When a
                                        // shader exists it wins over the plain colour.
                                        val fillBrush: Brush? = if (fillShader != null || fillColor.color != 0) {
                                            if (fillShader != null) ShaderBrush(fillShader) else SolidColor(Color(fillColor.color))
                                        } else {
                                            null
                                        }
                                        val strokeShader = strokeColor.shader
                                        val strokeBrush: Brush? = if (strokeShader != null || strokeColor.color != 0) {
                                            if (strokeShader != null) ShaderBrush(strokeShader) else SolidColor(Color(strokeColor.color))
                                        } else {
                                            null
                                        }
                                        val pathFillType = if (fillType == 0) 0 else 1
                                        // The path lands in whichever builder is on top: the
                                        // current group or an open clip-path builder.
                                        groupStack.last().children.add(
                                            VectorPath(
                                                pathLabel, pathData, pathFillType, fillBrush, fillAlpha, strokeBrush, strokeAlpha,
                                                strokeWidth, strokeLineCap, strokeLineJoin, strokeMiterLimit, trimPathStart,
                                                trimPathEnd, trimPathOffset
                                            )
                                        )
                                    }
                                    "clip-path" -> {
                                        val clipArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, VectorStyleables.CLIP_PATH)
                                        attrParser.updateConfig(clipArray.changingConfigurations)
                                        val clipName = clipArray.getString(0)
                                        attrParser.updateConfig(clipArray.changingConfigurations)
                                        val clipLabel = clipName ?: ""
                                        val clipString = clipArray.getString(1)
                                        attrParser.updateConfig(clipArray.changingConfigurations)
                                        if (clipString != null) {
                                            pathData = pathParser.pathStringToNodes(clipString)
                                        }
                                        clipArray.recycle()
                                        // A clip-path is modelled as an identity group carrying
                                        // the clip data. Later siblings are added inside it until
                                        // the enclosing group's end tag pops it.
                                        groupStack.add(GroupBuilder(clipLabel, 0f, 0f, 0f, 1f, 1f, 0f, 0f, pathData, 512))
                                        clipDepth++
                                    }
                                }
                            }
                        }
                        xml.next()
                    }
                    // Builders still open when the walk ends are folded into their parents,
                    // leaving only the root.
                    while (groupStack.size > 1) {
                        val finished = groupStack.removeAt(groupStack.size - 1)
                        val parentChildren = groupStack.last().children
                        parentChildren.add(
                            VectorGroup(
                                finished.name, finished.rotation, finished.pivotX, finished.pivotY,
                                finished.scaleX, finished.scaleY, finished.translateX, finished.translateY,
                                finished.clipPathData, finished.children
                            )
                        )
                    }
                    val rootGroup = VectorGroup(
                        root.name, root.rotation, root.pivotX, root.pivotY, root.scaleX, root.scaleY,
                        root.translateX, root.translateY, root.clipPathData, root.children
                    )
                    // The vector gets an empty name, the dp default size computed above and the
                    // declared viewport.
                    val parsedVector = ImageVector("", defaultWidth, defaultHeight, viewportWidth, viewportHeight, rootGroup, tint, blendMode, autoMirrored)
                    entry = ImageVectorEntry(parsedVector, changingConfigurations)
                    // Stored so that later compositions with the same theme and id skip the
                    // parsing above.
                    vectorCache.set(key, entry)
                }
                val imageVector = entry.imageVector
                val density = composer.consume(LocalDensity)
                val genId = imageVector.genId
                val densityValue = density.density
                val genIdBits = genId.toLong()
                // The remember key packs the density's float bits into the low 32 bits and the
                // vector's genId into the high 32. For example, density 2.0 (bits 0x40000000) with
                // genId 3 gives 0x340000000. A change in either value rebuilds the painter.
                val painterChanged = composer.changed((densityValue.toRawBits().toLong() and 0xffffffffL) or (genIdBits shl 32))
                var remembered = composer.rememberedValue()
                if (painterChanged || remembered === Composer.Empty) {
                    val group = GroupComponent()
                    group.createGroupComponent(imageVector.root)
                    val defaultWidth = imageVector.defaultWidth
                    val defaultHeight = imageVector.defaultHeight
                    // The intrinsic size converts the dp defaults to pixels; for example, 24dp at
                    // density 3 gives 72px.
                    val intrinsicSize = Size(with(density) { defaultWidth.toPx() }, with(density) { defaultHeight.toPx() }).packedValue
                    val viewportWidth = imageVector.viewportWidth
                    val viewportHeight = imageVector.viewportHeight
                    // A NaN viewport side falls back to the intrinsic size in pixels.
                    val viewportSize = Size(
                        if (viewportWidth.isNaN()) Size(intrinsicSize).width else viewportWidth,
                        if (viewportHeight.isNaN()) Size(intrinsicSize).height else viewportHeight
                    ).packedValue
                    val vectorPainter = VectorPainter(group)
                    val vectorName = imageVector.name
                    val tintColor = imageVector.tintColor
                    val tintBlendMode = imageVector.tintBlendMode
                    val tintFilter: BlendModeColorFilter?
                    if (tintColor != Color.Unspecified) {
                        val filter = actualTintColorFilter(tintColor, tintBlendMode)
                        tintFilter = BlendModeColorFilter(tintColor, tintBlendMode, filter)
                    } else {
                        tintFilter = null
                    }
                    val autoMirror = imageVector.autoMirror
                    vectorPainter.size = Size(intrinsicSize)
                    vectorPainter.autoMirror = autoMirror
                    val component = vectorPainter.vector
                    component.intrinsicColorFilter = tintFilter
                    component.viewportSize = Size(viewportSize)
                    component.name = vectorName
                    composer.updateRememberedValue(vectorPainter)
                    remembered = vectorPainter
                }
                painter = remembered as VectorPainter
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-802884675)
                val theme = context.theme
                // The bitmap branch reloads when the path, the id or the theme changed; otherwise
                // the remembered bitmap is reused.
                val sourceChanged = composer.changed(string) or composer.changed(resId)
                val themeChanged = composer.changed(theme) or sourceChanged
                var remembered = composer.rememberedValue()
                if (themeChanged || remembered === Composer.Empty) {
                    try {
                        // Any failure here, including a drawable that is not a BitmapDrawable, is
                        // rethrown as ResourceResolutionException naming the path.
                        val drawable = resources.getDrawable(resId, null)
                        val bitmap = (drawable as BitmapDrawable).bitmap
                        remembered = AndroidImageBitmap(bitmap)
                    } catch (e: Exception) {
                        val message = "Error attempting to load resource: $string"
                        throw androidx.compose.ui.res.ResourceResolutionException(message, e)
                    }
                    composer.updateRememberedValue(remembered)
                }
                val image = remembered as AndroidImageBitmap
                painter = BitmapPainter(image)
                composer.endReplaceGroup()
            }
            ComposeUtil.image(
                painter,
                Modifier.padding(start = 7f.dp).size(15.dp),
                null, null, 0f, composer, 432
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ItemLambda(this, item, changedFlags, 2))
        }
    }

    /**
     * Draws the caller's name on one line at 12sp, using an empty string when text is null.
     * Emergency numbers take the themed R.color.call_history_emergency_number_icon_color. Other
     * names take the first fixed colour when bgColor is 0, or is 2 while night mode is on, and the
     * second colour otherwise.
     */
    fun callerName(item: RecentCallItemData, composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(1847419020)
        if (((changedFlags or (if (composer.changed(item)) 4 else 2) or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            var name = item.text
            if (name == null) {
                name = ""
            }
            val fontSize = 12.sp
            composer.startReplaceGroup(1548190703)
            val color: Color
            if (!item.isEmergencyNumber) {
                val bgColor = currentSettingsValue.bgColor
                color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638330L else 4278255874L)
            } else {
                val context = composer.consume(LocalContext)
                color = Color(context.resources.getColor(R.color.call_history_emergency_number_icon_color, context.theme))
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(847515364)
            // The width depends on the size type: 16 gives 198dp, 8 gives 95dp (94dp on large
            // layouts), and any other type gives 0dp.
            val sizeType = widgetSizeType
            val width: Float = if (sizeType == 16) {
                198f
            } else if (sizeType != 8) {
                0f
            } else {
                if (isLargeLayout()) 94f else 95f
            }
            composer.endReplaceGroup()
            val nameModifier = Modifier.width(width.dp).padding(start = 2.dp)
            composer.startReplaceGroup(-1755255272)
            // End padding applies only to size type 8: 7.96dp on large layouts and 7dp otherwise.
            val endPadding = if (widgetSizeType == 8) (if (isLargeLayout()) 7.96f else 7f) else 0f
            composer.endReplaceGroup()
            Texts.text(
                name, nameModifier.padding(end = endPadding.dp), color, fontSize,
                null, 0L, null, 0L, 0, false, 1, null, null, composer, 3072, 57328
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ItemLambda(this, item, changedFlags, 1))
        }
    }

    /**
     * Shows the call time upper-cased with Locale.ROOT, so the result does not depend on the
     * device locale; a null time becomes empty. On large layouts the cell is 60dp wide with 5dp
     * start padding, otherwise 55dp and 4dp, plus 7dp end padding in both cases. Text is 11sp with
     * TextAlignment(6), coloured by the same bgColor rule as callerName.
     */
    fun callTime(item: RecentCallItemData, composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(-202122248)
        val itemChanged = composer.changed(item)
        if (((changedFlags or (if (itemChanged) 4 else 2) or (if (composer.changedInstance(this)) 32 else 16)) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val width: Float = if (isLargeLayout()) 60f else 55f
            val startPadding: Float = if (isLargeLayout()) 5f else 4f
            val label = item.time.orEmpty().uppercase(Locale.ROOT)
            val bgColor = currentSettingsValue.bgColor
            val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638335L else 4283256146L)
            val fontSize = 11.sp
            Texts.text(
                label,
                Modifier.width(width.dp).padding(start = startPadding.dp).padding(end = 7.dp),
                color, fontSize, null, 0L, TextAlignment(6), 0L, 0, false, 1, null, null, composer, 3072, 56816
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ItemLambda(this, item, changedFlags, 3))
        }
    }

    /**
     * Draws the app name at 16sp with the title font weight, padded 16dp (15dp on small layouts)
     * horizontally and 6dp vertically. Its colour follows the same bgColor and night-mode rule as
     * the call rows, and the string is looked up on every composition.
     */
    fun appTitle(composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(1301864575)
        if (((changedFlags or (if (composer.changedInstance(this)) 4 else 2)) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-607638831)
            val appName = applicationContext.getString(R.string.dialer_app_name)
            composer.endReplaceGroup()
            val bgColor = currentSettingsValue.bgColor
            val color = Color(if (bgColor == 2 && WidgetUtils.isNightMode() || bgColor == 0) 4294638330L else 4280624421L)
            val fontWeight = FontWeights.TITLE
            Texts.text(appName, Modifier.padding(horizontal = (if (isLargeLayout()) 16f else 15f).dp, vertical = 6.dp), color, 16.sp, fontWeight, 0L, null, 0L, 0, false, 1, null, null, composer, 199680, 57296)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ActivityLambda(this, changedFlags, 2))
        }
    }

    /**
     * Composes the widget preview from currentSettingsValue. It picks a themed context for the
     * colour choice, a scale from the size type and cover state, an opacity from bgOpacity and
     * four corner radii from the shape. It then passes these and a remembered content lambda to
     * WidgetPreview.render.
     */
    fun widgetPreview(composer: Composer, changedFlags: Int) {
        composer.startRestartGroup(-876766976)
        if ((((if (composer.changedInstance(this)) 4 else 2) or changedFlags) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val refresh = refreshState.value
            // refreshState.value is the group key, so each toggle made by onSettingChanged gives
            // the preview a new group and rebuilds its content.
            composer.startMovableGroup(-759468889, refresh)
            val bgColor = currentSettingsValue.bgColor
            var hostType = 32
            val themedContext: Context
            // bgColor 0 forces a night configuration (uiMode night bits 0x20) and 1 forces day
            // (0x10). Any other value keeps this activity's own configuration, which follows the
            // system setting.
            if (bgColor != 0) {
                if (bgColor != 1) {
                    themedContext = this
                } else {
                    val configuration = Configuration(resources.configuration)
                    configuration.uiMode = configuration.uiMode and 0x30.inv() or 0x10
                    themedContext = createConfigurationContext(configuration)
                }
            } else {
                val configuration = Configuration(resources.configuration)
                configuration.uiMode = configuration.uiMode and 0x30.inv() or 0x20
                themedContext = createConfigurationContext(configuration)
            }
            // Size types 8 and 16 are scaled to 0.8, dropped to 0.7 on the cover screen; any other
            // type is drawn at 1.0.
            val sizeType = WidgetUtils.getWidgetSizeType(this, widgetOptions)
            var opacity = 1f
            var scale = 0.8f
            if (sizeType == 16) {
                if (isCoverScreen()) {
                    scale = 0.7f
                }
            } else if (sizeType != 8) {
                scale = 1f
            } else if (isCoverScreen()) {
                scale = 0.7f
            }
            // bgOpacity 0 makes the background fully transparent and 2 keeps it opaque; any other
            // value gives 0.5.
            val bgOpacity = currentSettingsValue.bgOpacity
            if (bgOpacity != 0) {
                if (bgOpacity != 2) {
                    opacity = 0.5f
                }
            } else {
                opacity = 0f
            }
            val options = widgetOptions
            val bgShape = currentSettingsValue.bgShape
            // bgShape values 1 to 4 select fixed leaf shapes whose corner radii come from
            // dimension resources; 0 or any unknown value selects the default shape.
            val shape = when (bgShape) {
                1 -> WidgetShape.LeafBud2
                2 -> WidgetShape.LeafBud1
                3 -> WidgetShape.LeafSprout1
                4 -> WidgetShape.LeafSprout2
                else -> WidgetShape.Default
            }
            val optionsSizeType = WidgetUtils.getWidgetSizeType(this, options)
            val corners: Array<Dp>
            if (shape == WidgetShape.Default) {
                // For the default shape a non-zero semShapeRadius option wins; otherwise the host
                // type decides. Host type 1 gives half the widget height for size types below 8 (a
                // 40dp-tall widget gets 20dp) and 24dp for other types. Type 2 gives 18dp. Every
                // other type, including a missing option, uses the system widget radius converted
                // from pixels to dp.
                var radius = options.getFloat("semShapeRadius", 0f)
                if (radius == 0f) {
                    val rawHostType = options.getInt("semHostType", 0)
                    hostType = when (rawHostType) {
                        1 -> 1
                        2 -> 2
                        4 -> 4
                        16 -> 16
                        32 -> hostType
                        else -> 0
                    }
                    val heightDp = WidgetUtils.getWidgetSize(this, options).height.value
                    if (hostType == 1) {
                        radius = if (optionsSizeType <= 8 && optionsSizeType < 8) heightDp / 2f else 24f
                    } else if (hostType != 2) {
                        radius = resources.getDimension(android.R.dimen.system_app_widget_background_radius) / resources.displayMetrics.density
                    } else {
                        radius = 18f
                    }
                }
                corners = arrayOf(Dp(radius), Dp(radius), Dp(radius), Dp(radius))
            } else {
                // Shaped corners are listed in the order top start, top end, bottom end, bottom
                // start.
                val topStart = Dp(WidgetUtils.getDimensionDp(this, shape.topStartRadius))
                val topEnd = Dp(WidgetUtils.getDimensionDp(this, shape.topEndRadius))
                val bottomEnd = Dp(WidgetUtils.getDimensionDp(this, shape.bottomEndRadius))
                val bottomStart = Dp(WidgetUtils.getDimensionDp(this, shape.bottomStartRadius))
                corners = arrayOf(topStart, topEnd, bottomEnd, bottomStart).toList().toTypedArray()
            }
            composer.startReplaceGroup(5004770)
            // The content lambda is remembered and rebuilt only when this activity instance
            // changes.
            val instanceChanged = composer.changedInstance(this)
            var remembered = composer.rememberedValue()
            if (instanceChanged || remembered === Composer.Empty) {
                remembered = ActivityLambda(this)
                composer.updateRememberedValue(remembered)
            }
            val content = remembered as Function2<*, *, *>
            composer.endReplaceGroup()
            WidgetPreview.render(themedContext, scale, opacity, corners, content, null, composer, 3072)
            composer.endReplaceGroup()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ActivityLambda(this, changedFlags, 1))
        }
    }

    /**
     * Syncs the sub-text and spinner with bgColor. 0 shows the dark label and selects position 2,
     * 1 shows the light label and position 1, and any other value shows the match-phone label and
     * position 0. The animate flag is false, so the spinner jumps straight to the item.
     */
    fun updateBackgroundColorViews() {
        val view = bgColorSubText
        var selection = 1
        if (view != null) {
            val bgColor = currentSettingsValue.bgColor
            view.text = if (bgColor != 0) {
                if (bgColor != 1) {
                    getString(R.string.frame_background_match_phone_setting)
                } else {
                    getString(R.string.frame_background_color_light)
                }
            } else {
                getString(R.string.frame_background_color_dark)
            }
        }
        val bgColor = currentSettingsValue.bgColor
        if (bgColor != 0) {
            if (bgColor != 1) {
                selection = 0
            }
        } else {
            selection = 2
        }
        spinner.setSelection(selection, false)
    }

    /**
     * Returns 0 when the launching intent has no appWidgetId extra, which is AppWidgetManager's
     * invalid id; onCreate finishes in that case.
     */
    fun getWidgetId(): Int {
        return intent.getIntExtra("appWidgetId", 0)
    }

    /**
     * Done starts the save, returns RESULT_OK (-1) with the widget id as a configuration result,
     * and finishes. Cancel returns RESULT_CANCELED (0). Any other item returns false so that other
     * handlers may take it. The save runs on a background scheduler, so finish() is called without
     * waiting for it.
     */
    fun onMenuItemClicked(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId != R.id.menu_cancel) {
            if (itemId != R.id.menu_done) {
                return false
            }
            saveSettings()
            setResult(-1, Intent().putExtra("appWidgetId", getWidgetId()))
            finish()
            return true
        }
        setResult(0)
        finish()
        return true
    }

    /**
     * The lazy value is cast to Boolean on every call; a value of any other type would throw
     * ClassCastException.
     */
    fun isLargeLayout(): Boolean {
        return largeLayoutLazy.value as Boolean
    }

    /**
     * Handles the settings read from storage. It records them, keeps any restored working copy,
     * reads the widget's current options and size type, binds each settings control and starts the
     * preview. currentSettingsValue is set first because the views and composables set up
     * afterwards read it.
     */
    fun onSettingsLoaded(data: RecentCallsWidgetSettingsData) {
        initialSettingsValue = data
        if (!this::currentSettingsValue.isInitialized) {
            currentSettingsValue = data
        }
        // The options come from AppWidgetManager at load time, and the size type derived from them
        // replaces the default 8.
        val appWidgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(getWidgetId())
        widgetOptions = appWidgetOptions
        widgetSizeType = WidgetUtils.getWidgetSizeType(this, appWidgetOptions)
        // Insets listener kind 0 is used on the cover screen and kind 1 otherwise.
        if (isCoverScreen()) {
            findViewById<ViewGroup>(R.id.main_setting)!!.setOnApplyWindowInsetsListener(InsetsListener(this, 0))
        } else {
            findViewById<ViewGroup>(R.id.main_setting)!!.setOnApplyWindowInsetsListener(InsetsListener(this, 1))
        }
        val sizeType = widgetSizeType
        val adapterLazy = shapeAdapterLazy
        // The shape picker exists only for size type 8. Its container is shown, the recycler is
        // laid out horizontally with the shape adapter, and a runnable is posted to the frame so
        // it runs after the next layout pass.
        if (sizeType == 8) {
            findViewById<ViewGroup>(R.id.bg_shape_container)!!.visibility = View.VISIBLE
            val recyclerView = findViewById<RecyclerView>(R.id.bg_shape_recycler_view)!!
            recyclerView.layoutManager = LinearLayoutManager(this, 0, false)
            recyclerView.adapter = adapterLazy.value as BackgroundShapeAdapter
            bgShapeRecyclerView = recyclerView
            val frameLayout: View = findViewById<ViewGroup>(R.id.bg_shape_frame_layout)!!
            frameLayout.post(ViewRunnable(24, frameLayout, this))
        }
        bgColorSubText = findViewById(R.id.background_color_subtext)
        spinner = findViewById<AppCompatSpinner>(R.id.spinner)!!
        val colorLayout: View? = findViewById<LinearLayout>(R.id.background_color_layout)
        if (colorLayout != null) {
            colorLayout.setOnClickListener(ClickListener(29, this))
        }
        val seekBar: SeslSeekBar? = findViewById(R.id.backgroundAlphaSeekbar)
        if (seekBar != null) {
            bgOpacitySeekBar = seekBar
            seekBar.setMode(8)
            seekBar.setOnSeekBarChangeListener(SeekBarListener(18, this))
        }
        // Pushes the current colour and opacity into the controls before the preview is shown.
        updateBackgroundColorViews()
        bgOpacitySeekBar.progress = currentSettingsValue.bgOpacity
        // After loading, the colour row and the seek bar area are made fully opaque, and the
        // colour row and seek bar are made clickable.
        val colorLayoutGroup: View? = findViewById<ViewGroup>(R.id.background_color_layout)
        if (colorLayoutGroup != null) {
            colorLayoutGroup.alpha = 1f
            colorLayoutGroup.isClickable = true
        }
        val seekBarLayout: View? = findViewById<ViewGroup>(R.id.setting_preference_background_seekbar_layout)
        if (seekBarLayout != null) {
            seekBarLayout.alpha = 1f
        }
        val seekBarView: View? = findViewById<SeslSeekBar>(R.id.backgroundAlphaSeekbar)
        if (seekBarView != null) {
            seekBarView.isClickable = true
            seekBarView.isFocusable = true
            seekBarView.setOnTouchListener(TouchListener(3))
        }
        if (widgetSizeType == 8) {
            val shapeContainer: View? = findViewById<ViewGroup>(R.id.bg_shape_container)
            if (shapeContainer != null) {
                shapeContainer.alpha = 1f
            }
            // Enables shape clicks and marks the stored bgShape as selected, calling
            // notifyDataSetChanged after each change so the list redraws.
            val adapter = adapterLazy.value as BackgroundShapeAdapter
            adapter.clickable = true
            adapter.notifyDataSetChanged()
            adapter.selectedPosition = currentSettingsValue.bgShape
            adapter.notifyDataSetChanged()
        }
        Logger2.log("RecentCallsWidgetSettingsActivity", "showPreview()")
        // The preview background is a blank screen-sized bitmap, replaced by a blurred
        // cover-screen wallpaper when one can be decoded and blurred.
        val previewContainer: RoundedCornerFrameLayout? = findViewById(R.id.preview_layout_container)
        if (previewContainer != null) {
            previewContainer.setRoundedCorners(15)
            val blurHelper = BlurEffectHelper()
            val blurTarget = blurHelper.target
            blurHelper.setBlurRadius(500f)
            // An ARGB_8888 bitmap sized to the display in pixels, used unchanged if any step below
            // fails.
            var bitmap = Bitmap.createBitmap(
                Logger2.getContext().resources.displayMetrics.widthPixels,
                Logger2.getContext().resources.displayMetrics.heightPixels,
                Bitmap.Config.ARGB_8888
            )
            // Use the blurred cover screen wallpaper as the preview background when available
            try {
                val source = ImageDecoder.createSource(
                    Logger2.getContext().contentResolver,
                    Uri.parse("content://com.android.systemui.keyguard.image/portrait?type=cover_wallpaper")
                )
                // A decode failure is logged and yields null. The !! that follows then throws, the
                // outer catch logs that too, and the blank bitmap stays.
                val wallpaper: Bitmap? = try {
                    ImageDecoder.decodeBitmap(source, HeaderDecodedListener())
                } catch (e: Exception) {
                    LogHelper.logError("exception occurred while getting coverScreenWallpaper, ", e.message, "WidgetCommonUtil")
                    null
                }
                val coverWallpaper = wallpaper!!
                // Blurring goes through the helper's blurMethod when it has one. A missing method,
                // a thrown error or a result that is not a RenderNode leaves renderNode null.
                val renderNode = runCatching {
                    val blurMethod = blurHelper.blurMethod
                    val result = if (blurMethod != null) blurMethod.invoke(blurTarget, coverWallpaper) else null
                    result as? RenderNode
                }.onFailure { it.printStackTrace() }.getOrNull()
                // The blank bitmap is replaced only when a RenderNode was obtained.
                if (renderNode != null) {
                    val blurred = com.bumptech.glide.e_2.d(renderNode)!!
                    bitmap = blurred
                }
            } catch (e: Exception) {
                LogHelper.logError("exception occurred while applying blur effect, ", e.message, "WidgetCommonUtil")
            }
            // The release method is attempted whether or not blurring worked; its failures are
            // printed and otherwise ignored.
            runCatching {
                val releaseMethod = blurHelper.releaseMethod
                if (releaseMethod != null) releaseMethod.invoke(blurTarget) else null
            }.onFailure { it.printStackTrace() }
            val resources = applicationContext.resources
            previewContainer.background = BitmapDrawable(resources, bitmap)
            // The render effect is cleared, so only the bitmap background is drawn.
            previewContainer.setRenderEffect(null)
        }
        // The preview composition is set last, after currentSettingsValue, the widget options and
        // the size type are known.
        val previewView = findViewById<ComposeView>(R.id.preview_layout)!!
        val previewContent = PreviewLambda(1, this)
        ComposeContent.setContent(previewView, composableLambdaInstance(-230716431, true, previewContent))
    }

    /**
     * Starts saving currentSettingsValue on the background scheduler. Success goes to
     * ActivityCallback kind 2 and errors to ErrorLogLambda kind 10. The observer is kept in the
     * composite disposable, so onDestroy disposes it along with the rest.
     */
    fun saveSettings() {
        val saveSingle = recentCallsWidgetSettingsModel.saveSettings(currentSettingsValue)
        val subscribed = saveSingle.subscribeOn(SchedulerProvider.background())
        val onSaved = ActivityCallback(this, 2)
        val successConsumer = LambdaAdapter(23, onSaved)
        val onError = ErrorLogLambda(10)
        val errorConsumer = LambdaAdapter(24, onError)
        val observer = CallbackObserver(6, successConsumer, errorConsumer)
        subscribed.subscribe(observer)
        (disposablesLazy.value as CompositeDisposable).add(observer)
    }

    /**
     * Sets up the screen. It exits early for a missing widget id, inflates the cover or normal
     * layout, restores the working copy from saved state and starts loading the stored settings.
     * It then configures the system bars and title and wires up menu and back handling. The load
     * runs on the background scheduler and delivers its result on the main thread, where views may
     * be changed.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The widget id is logged before super.onCreate, so even the early-exit path leaves a log
        // line.
        LogFormat.logWithValue("onCreate(), widgetId: ", getWidgetId(), "RecentCallsWidgetSettingsActivity")
        super.onCreate(savedInstanceState)
        // Id 0 means no widget was given. The activity closes without calling setResult, so the
        // caller receives the default RESULT_CANCELED.
        if (getWidgetId() == 0) {
            finish()
            return
        }
        if (isCoverScreen()) {
            setContentView(R.layout.recent_calls_widget_settings_cover)
        } else {
            setContentView(R.layout.recent_calls_widget_settings)
        }
        val currentWindow: Window? = window
        if (currentWindow != null) {
            currentWindow.isNavigationBarContrastEnforced = false
        }
        // A working copy saved by onSaveInstanceState is restored before the load starts.
        // onSettingsLoaded then keeps these unsaved edits instead of overwriting them with the
        // stored values.
        if (savedInstanceState != null) {
            val saved = savedInstanceState.getParcelable("widgetData", RecentCallsWidgetSettingsData::class.java)
            if (saved != null) {
                currentSettingsValue = saved
            }
        }
        // The stored settings are requested with the widget id widened to Long.
        val loadSingle = recentCallsWidgetSettingsModel.loadSettings(getWidgetId().toLong())
        val schedulerProvider = schedulerProviderLazy
        val subscribed = loadSingle.subscribeOn(SchedulerProvider.background())
        val observed = subscribed.observeOn(SchedulerProvider.mainThread())
        val onLoaded = ActivityCallback(this, 3)
        val successConsumer = LambdaAdapter(25, onLoaded)
        val onError = ActivityCallback(this, 1)
        val errorConsumer = LambdaAdapter(21, onError)
        val observer = CallbackObserver(6, successConsumer, errorConsumer)
        observed.subscribe(observer)
        (disposablesLazy.value as CompositeDisposable).add(observer)
        // The navigation and status bars take the app background colour.
        window.navigationBarColor = getColor(R.color.dialtacts_background_color)
        window.statusBarColor = getColor(R.color.dialtacts_background_color)
        // In landscape on a non-foldable device, or on a foldable while folded, the window draws
        // edge to edge. It hides the status bars (type 1), and behaviour 2 lets a swipe show them
        // transiently. Every other case fits the system windows and shows the bars again.
        if (ScreenUtil.isLandscape(this) && (!DeviceFeatures.getInstance().isFoldDevice || SemWindowManager.getInstance().isFolded)) {
            window.setDecorFitsSystemWindows(false)
            val targetWindow = window
            val decorView = window.decorView
            // The compat controller drives the window's own insets controller on API 30 and up.
            val insetsController = WindowInsetsControllerCompat(targetWindow, decorView)
            insetsController.hide(1)
            insetsController.setSystemBarsBehavior(2)
        } else {
            window.setDecorFitsSystemWindows(true)
            val targetWindow = window
            val decorView = window.decorView
            val insetsController = WindowInsetsControllerCompat(targetWindow, decorView)
            insetsController.show(519)
        }
        // The title size is set from R.dimen.appwidget_title with a 1.15 limit, and only outside
        // the cover screen, whose layout is left as is.
        if (!isCoverScreen()) {
            val titleView = findViewById<TextView>(R.id.widget_title_text)
            setTextSizeWithMaxScale(this, titleView!!, R.dimen.appwidget_title, 1.15f)
        }
        // The cover screen and landscape both put the bottom menu in the toolbar, while portrait
        // puts it in the divider button layout. In each case the clicks go to a listener built
        // with this activity.
        if (isCoverScreen()) {
            val toolbar: Toolbar? = findViewById(R.id.toolbar)
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.recent_widget_bottom_menu)
            }
            if (toolbar != null) {
                toolbar.setOnMenuItemClickListener(LambdaAdapter(22, this))
            }
        } else if (ScreenUtil.isLandscape(this)) {
            val toolbar: Toolbar? = findViewById(R.id.toolbar)
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.recent_widget_bottom_menu)
            }
            if (toolbar != null) {
                toolbar.setOnMenuItemClickListener(LambdaAdapter(22, this))
            }
        } else {
            val buttonLayout: DividerButtonLayout? = findViewById(R.id.bottom_button_layout)
            if (buttonLayout != null) {
                buttonLayout.c(R.menu.recent_widget_bottom_menu)
            }
            if (buttonLayout != null) {
                buttonLayout.setOnMenuItemClickListener(MenuClickListener(14, this))
            }
        }
        // Registering with this activity as lifecycle owner removes the back callback
        // automatically when the activity is destroyed.
        val dispatcher = onBackPressedDispatcher
        val onBack = ActivityCallback(this, 0)
        dispatcher.addCallback(this, BackPressCallback(1, onBack))
    }

    /**
     * Disposes every load and save subscription added to the composite. Reading
     * disposablesLazy.value here creates it if it was never used before.
     */
    public override fun onDestroy() {
        super.onDestroy()
        Logger2.log("RecentCallsWidgetSettingsActivity", "onDestroy()")
        (disposablesLazy.value as CompositeDisposable).dispose()
    }

    /**
     * The working copy is written only once it exists. If the activity is recreated before the
     * first load or restore, nothing was saved and onCreate simply loads the stored settings
     * again.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        if (this::currentSettingsValue.isInitialized) {
            outState.putParcelable("widgetData", currentSettingsValue)
        }
        super.onSaveInstanceState(outState)
        Logger2.log("RecentCallsWidgetSettingsActivity", "onSaveInstanceState()")
    }
}
