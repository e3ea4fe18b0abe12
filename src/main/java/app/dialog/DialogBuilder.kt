package app.dialog

import com.bumptech.glide.load.resource.bytes.BytesResource
import androidx.core.view.accessibility.AccessibilityViewCommand
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.appcompat.app.AlertDialog
import java.io.ByteArrayOutputStream
import java.util.AbstractMap
import java.util.Arrays
import java.util.Objects
import com.google.common.collect.ImmutableMap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

/**
 * Shared holder whose role depends on the constructor used: alert dialog builder,
 * map entry builder, bitmap compressor, view type storage or bottom sheet state command.
 */
open class DialogBuilder : AccessibilityViewCommand, ResourceTranscoder<Bitmap, ByteArray> {
  /**
   * Holds a different object per constructor: dialog params, entry array, compress format,
   * view-type storage or bottom sheet behavior.
   */
  @JvmField
  var target: Any? = null

  /**
   * Theme id, entry count, JPEG quality or bottom sheet state, matching whatever target holds.
   */
  @JvmField
  var mode: Int = 0

  constructor(kind: Int, o: Any?) {
    this.target = o
    this.mode = kind
  }

  constructor(kind: Int, entries: Array<Any?>) {
    this.mode = kind
    this.target = entries
  }

  // Bitmap compressor with a given format (target) and quality (mode), as transcode reads them.
  constructor(source: Bitmap.CompressFormat, mode: Int) {
    Objects.requireNonNull(source)
    this.target = source
    this.mode = mode
  }

  // Kind 10 starts an empty map entry builder; any other kind compresses bitmaps as JPEG at quality 100.
  constructor(kind: Int) {
    when (kind) {
      10 -> {
        this.mode = 0
        this.target = arrayOfNulls<Map.Entry<Any?, Any?>>(4)
      }
      else -> {
        this.mode = 100
        this.target = Bitmap.CompressFormat.JPEG
      }
    }
  }

  // Bottom sheet state command: perform sets this state on the behavior.
  constructor(node: BottomSheetBehavior<*>, mode: Int) {
    this.target = node
    this.mode = mode
  }

  constructor(mode: Int, element: Map.Entry<Any?, Any?>) {
    this.mode = mode
    this.target = arrayOf(element)
  }

  /**
   * Uses the default alert dialog theme (theme 0 resolves to it).
   */
  constructor(context: Context) : this(context, 0)

  /**
   * mode keeps the theme id as passed; build hands it to AlertDialog.Builder while the params context wraps the
   * resolved theme.
   */
  constructor(context: Context, mode: Int) {
    this.target = AlertDialogParams(AlertDialog.Builder(context, mode).context)
    this.mode = mode
  }

  constructor()

  /**
   * Throws IllegalArgumentException when no wrapper is stored for the view type; never returns
   * null.
   */
  fun a(globalViewType: Int): Any {
    val result = (target as SparseArray<*>).get(globalViewType)
    if (result == null) {
      throw IllegalArgumentException("Cannot find the wrapper for global view type $globalViewType")
    }
    return result
  }

  /**
   * Passes the stored mode to the bottom sheet as its state and always returns true.
   */
  override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
    (target as BottomSheetBehavior<*>).setState(mode)
    return true
  }

  /**
   * mode counts the entries put so far: 0 gives the shared empty map, 1 a single-entry map, anything
   * more a map of the first mode entries (a duplicate key throws, as in ImmutableMap).
   */
  fun toImmutableMap(): ImmutableMap<*, *> {
    return when (mode) {
      0 -> ImmutableMap.of<Any?, Any?>()
      1 -> {
        val entry = (target as Array<Map.Entry<Any?, Any?>?>)[0]
        // With one entry put, slot 0 is filled, so this throws only if the array was built with a
        // null there.
        Objects.requireNonNull(entry)
        ImmutableMap.of(entry!!.key, entry.value)
      }
      else -> ImmutableMap.copyOf((target as Array<Map.Entry<Any?, Any?>?>).take(mode).map { it!! })
    }
  }

  override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray>? {
    val arrayOutputStream = ByteArrayOutputStream()
    // Format comes from target and quality from mode, e.g. JPEG at 100 from the single-argument
    // constructor.
    resource.get().compress(target as Bitmap.CompressFormat, mode, arrayOutputStream)
    // Runs only after compress returns; the bitmap is not read again.
    resource.recycle()
    return BytesResource(arrayOutputStream.toByteArray())
  }

  /**
   * Each wrapper gets its own lookup, with both sparse arrays starting at capacity 1.
   */
  fun e(wrapper: Any): ViewTypeLookup {
    val lookup = ViewTypeLookup(this, wrapper)
    lookup.localToGlobal = SparseIntArray(1)
    lookup.globalToLocal = SparseIntArray(1)
    return lookup
  }

  fun build(): AlertDialog {
    val params = this.target as AlertDialogParams
    val builder = AlertDialog.Builder(params.context, this.mode)

    // A custom title view replaces the title text and icon, which are then never applied.
    val view = params.customTitleView
    if (view != null) {
      builder.setCustomTitle(view)
    } else {
      val title = params.title
      if (title != null) {
        builder.setTitle(title)
      }
      val icon = params.icon
      if (icon != null) {
        builder.setIcon(icon)
      }
    }

    val message = params.message
    if (message != null) {
      builder.setMessage(message)
    }
    // The three buttons are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL
    // (-1, -2 and -3).
    val positiveText = params.positiveButtonText
    if (positiveText != null) {
      builder.setPositiveButton(positiveText, params.positiveButtonListener)
    }
    val negativeText = params.negativeButtonText
    if (negativeText != null) {
      builder.setNegativeButton(negativeText, params.negativeButtonListener)
    }
    val neutralText = params.neutralButtonText
    if (neutralText != null) {
      builder.setNeutralButton(neutralText, params.neutralButtonListener)
    }

    // A list is built only when items or an adapter were given; an adapter takes precedence over
    // items. Without a click listener, list taps get no item handler.
    val adapter = params.adapter
    val items = params.items
    if (params.isSingleChoice) {
      // Single-choice mode checks checkedItem.
      if (adapter != null) {
        builder.setSingleChoiceItems(adapter, params.checkedItem, params.onClickListener)
      } else if (items != null) {
        builder.setSingleChoiceItems(items, params.checkedItem, params.onClickListener)
      }
    } else if (adapter != null) {
      builder.setAdapter(adapter, params.onClickListener)
    } else if (items != null) {
      builder.setItems(items, params.onClickListener)
    }
    val customView = params.view
    if (customView != null) {
      builder.setView(customView)
    }

    // A cancelable dialog also cancels on outside touch (create() applies that); the dismiss
    // listener is always cleared.
    builder.setCancelable(params.cancelable)
    builder.setOnCancelListener(params.onCancelListener)
    builder.setOnDismissListener(null)
    val onKeyListener = params.onKeyListener
    if (onKeyListener != null) {
      builder.setOnKeyListener(onKeyListener)
    }

    return builder.create()
  }

  fun getContext(): Context {
    return (this.target as AlertDialogParams).context
  }

  companion object {
    /**
     * idx is returned unchanged. pos is passed to map.put as given, even when it is null. Moved
     * here from ModelNameUtils.
     */
    @JvmStatic
    fun putPair(key: String, value: Any?, map: DialogBuilder, pos: Int?, idx: Int): Int {
      map.put(pos, android.util.Pair(key, value))
      return idx
    }
  }

  fun put(key: Any?, value: Any?) {
    // Slots are filled in order, so the next entry needs length mode + 1.
    val index = this.mode + 1
    val entries = this.target as Array<Map.Entry<Any?, Any?>?>
    // Example: with the initial 4 slots, the fifth put needs 5, so the array is copied to a longer
    // one.
    if (index > entries.size) {
      this.target = Arrays.copyOf(entries, expandedCapacity(entries.size, index))
    }
    // Keys are not checked for duplicates here; each put adds a new entry.
    val entry = AbstractMap.SimpleImmutableEntry(key, value)
    (this.target as Array<Map.Entry<Any?, Any?>?>)[this.mode++] = entry
  }

  /**
   * Grows by half plus one; when that is still short, to the next power of two at or above the
   * needed size (an overflow gives Int.MAX_VALUE).
   */
  private fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
    var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
    if (newCapacity < minCapacity) {
      newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
    }
    if (newCapacity < 0) {
      newCapacity = Int.MAX_VALUE
    }
    return newCapacity
  }

  /**
   * Leaves any adapter in place, which build prefers over these items.
   */
  fun setItems(items: Array<CharSequence>?, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.items = items
    params.onClickListener = onClickListener
  }

  /**
   * Resolves the text now from the params context.
   */
  fun setMessageResId(messageId: Int) {
    val params = this.target as AlertDialogParams
    params.message = params.context.getText(messageId)
  }

  fun setMessageText(messageText: CharSequence?) {
    (this.target as AlertDialogParams).message = messageText
  }

  fun setNegativeButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.negativeButtonText = params.context.getText(textId)
    params.negativeButtonListener = onClickListener
  }

  fun setNegativeButtonText(textNegativeButton: String?, onNegativeClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.negativeButtonText = textNegativeButton
    params.negativeButtonListener = onNegativeClickListener
  }

  fun setNeutralButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.neutralButtonText = params.context.getText(textId)
    params.neutralButtonListener = onClickListener
  }

  fun setNeutralButtonText(textNeutralButtonText: String?, onNeutralClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.neutralButtonText = textNeutralButtonText
    params.neutralButtonListener = onNeutralClickListener
  }

  fun setPositiveButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.positiveButtonText = params.context.getText(textId)
    params.positiveButtonListener = onClickListener
  }

  fun setPositiveButtonText(textPositiveButtonText: String?, onPositiveClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.positiveButtonText = textPositiveButtonText
    params.positiveButtonListener = onPositiveClickListener
  }

  fun setAdapter(adapter: ListAdapter?, checkedItem: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as AlertDialogParams
    params.adapter = adapter
    params.onClickListener = onClickListener
    params.checkedItem = checkedItem
    // Switches build to single-choice mode, checking checkedItem.
    params.isSingleChoice = true
  }

  fun setTitleRes(titleTextID: Int) {
    val params = this.target as AlertDialogParams
    params.title = params.context.getText(titleTextID)
  }

  fun setTitleText(titleText: String?) {
    (this.target as AlertDialogParams).title = titleText
  }

  fun setCustomView(view: View?) {
    (this.target as AlertDialogParams).view = view
  }
}
