package app.dialog

import G.m_2
import G2.B_2
import L2.a_2
import Y1.n_2
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import app.dialog.AlertController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import client.u
import g.f_2
import g.g_2
import java.io.ByteArrayOutputStream
import java.util.AbstractMap
import java.util.Arrays
import java.util.Objects
import k4.S_2
import k4.U_2
import k4.o_2
import app.selection2.C_2
import app.selection2.G0_2
import app.selection2.H0_2
import x2.i_2
import app.accessibility2.r_2
import z2.A_2

/**
 * Shared holder whose role depends on the constructor used: alert dialog builder,
 * map entry builder, bitmap compressor, view type storage or bottom sheet state command.
 */
open class DialogBuilder : a_2, r_2<Bitmap, ByteArray>, H0_2 {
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

  constructor(source: b3.a_2, mode: Int) {
    u.d(source)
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

  constructor(node: m_2, mode: Int) {
    this.target = node
    this.mode = mode
  }

  constructor(mode: Int, element: F4.c_2) {
    this.mode = mode
    this.target = arrayOf(element)
  }

  /**
   * Uses the theme that g_2.h resolves for 0.
   */
  constructor(context: Context) : this(context, g_2.h(context, 0))

  /**
   * mode keeps the theme id as passed; build hands it to g_2 while the params context wraps the
   * resolved theme.
   */
  constructor(context: Context, mode: Int) {
    this.target = g.d(ContextThemeWrapper(context, g_2.h(context, mode)))
    this.mode = mode
  }

  constructor()

  /**
   * Throws IllegalArgumentException when no wrapper is stored for the view type; never returns
   * null.
   */
  override fun a(globalViewType: Int): C_2 {
    val result = (target as SparseArray<*>).get(globalViewType) as C_2?
    if (result == null) {
      throw IllegalArgumentException(Uf.b_2.p(globalViewType, "Cannot find the wrapper for global view type "))
    }
    return result
  }

  /**
   * Passes the stored mode to D as the state and always returns true.
   */
  override fun b(view: View): Boolean {
    (target as BottomSheetBehavior<*>).D(mode)
    return true
  }

  /**
   * mode counts the entries put so far: 0 gives the shared S_2.t, 1 a single-entry U_2, anything
   * more goes to S_2.h with that count.
   */
  fun toImmutableMap(): o_2<*, *> {
    return when (mode) {
      0 -> S_2.t
      1 -> {
        val entry = (target as Array<Map.Entry<Any?, Any?>?>)[0]
        // With one entry put, slot 0 is filled, so this throws only if the array was built with a
        // null there.
        Objects.requireNonNull(entry)
        U_2(entry!!.key, entry.value)
      }
      else -> S_2.h(mode, target as Array<Map.Entry<Any?, Any?>?>)
    }
  }

  override fun d(resource: A_2<Bitmap>, options: i_2): A_2<ByteArray> {
    val arrayOutputStream = ByteArrayOutputStream()
    // Format comes from target and quality from mode, e.g. JPEG at 100 from the single-argument
    // constructor.
    resource.get().compress(target as Bitmap.CompressFormat, mode, arrayOutputStream)
    // Runs only after compress returns; the bitmap is not read again.
    resource.e()
    return B_2(arrayOutputStream.toByteArray())
  }

  /**
   * Each wrapper gets its own lookup, with both sparse arrays starting at capacity 1.
   */
  override fun e(wrapper: C_2): G0_2 {
    val lookup = n_2()
    lookup.p = this
    lookup.m = SparseIntArray(1)
    lookup.n_3 = SparseIntArray(1)
    lookup.o = wrapper
    return lookup
  }

  fun build(): g_2 {
    val params = this.target as g.d
    val dialog = g_2(params.a, this.mode)
    val controller: f_2 = dialog.r

    // A custom title view replaces the title text and icon, which are then never applied.
    val view = params.e
    if (view != null) {
      controller.C = view
    } else {
      val title = params.d
      if (title != null) {
        controller.e_3 = title

        val titleView = controller.A
        if (titleView != null) {
          titleView.setText(title)
        }
      }

      val icon = params.c
      if (icon != null) {
        controller.y = icon
        // A drawable icon clears x.
        controller.x = 0

        val iconView = controller.z
        if (iconView != null) {
          iconView.setVisibility(View.VISIBLE)
          controller.z.setImageDrawable(icon)
        }
      }
    }

    val message = params.f
    if (message != null) {
      controller.f = message

      val messageView = controller.B
      if (messageView != null) {
        messageView.setText(message)
      }
    }
    val positiveText = params.g
    if (positiveText != null) {
      // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
      controller.d(-1, positiveText, params.h)
    }
    val negativeText = params.i
    if (negativeText != null) {
      controller.d(-2, negativeText, params.j)
    }
    val neutralText = params.k
    if (neutralText != null) {
      controller.d(-3, neutralText, params.l)
    }

    // A list is built only when items or an adapter were given; an adapter takes precedence over
    // items.
    if (params.p != null || params.q != null) {
      val listView = params.b.inflate(controller.G, null) as AlertController.RecycleListView
      // Single-choice mode (t) picks layout H, otherwise I.
      val layout = if (params.t) controller.H else controller.I
      var adapter = params.q
      if (adapter == null) {
        adapter = g.e_2(params.a, layout, android.R.id.text1, params.p)
      }
      controller.D = adapter
      controller.E = params.u

      if (params.r != null) {
        // Without a click listener, list taps get no item handler.
        listView.setOnItemClickListener(g.c_2(params, controller))
      }

      if (params.t) {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
      }

      controller.g = listView
    }
    val customView = params.s
    if (customView != null) {
      controller.h = customView
      controller.i = 0
      controller.j = false
    }

    // A cancelable dialog also cancels on outside touch; otherwise that setting is left untouched.
    dialog.setCancelable(params.m)
    if (params.m) {
      dialog.setCanceledOnTouchOutside(true)
    }

    dialog.setOnCancelListener(params.n)

    // Any earlier dismiss listener on the dialog is always cleared.
    dialog.setOnDismissListener(null)
    val onKeyListener = params.o
    if (onKeyListener != null) {
      dialog.setOnKeyListener(onKeyListener)
    }

    return dialog
  }

  fun getContext(): Context {
    return (this.target as g.d).a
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
      this.target = Arrays.copyOf(entries, Nh.c_2.h(entries.size, index))
    }
    // Keys are not checked for duplicates here; each put adds a new entry.
    val entry = AbstractMap.SimpleImmutableEntry(key, value)
    (this.target as Array<Map.Entry<Any?, Any?>?>)[this.mode++] = entry
  }

  /**
   * Leaves any adapter in place, which build prefers over these items.
   */
  fun setItems(items: Array<CharSequence>?, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.p = items
    params.r = onClickListener
  }

  /**
   * Resolves the text now from the params context.
   */
  fun setMessageResId(messageId: Int) {
    val params = this.target as g.d
    params.f = params.a.getText(messageId)
  }

  fun setMessageText(messageText: CharSequence?) {
    (this.target as g.d).f = messageText
  }

  fun setNegativeButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.i = params.a.getText(textId)
    params.j = onClickListener
  }

  fun setNegativeButtonText(textNegativeButton: String?, onNegativeClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.i = textNegativeButton
    params.j = onNegativeClickListener
  }

  fun setNeutralButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.k = params.a.getText(textId)
    params.l = onClickListener
  }

  fun setNeutralButtonText(textNeutralButtonText: String?, onNeutralClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.k = textNeutralButtonText
    params.l = onNeutralClickListener
  }

  fun setPositiveButtonRes(textId: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.g = params.a.getText(textId)
    params.h = onClickListener
  }

  fun setPositiveButtonText(textPositiveButtonText: String?, onPositiveClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.g = textPositiveButtonText
    params.h = onPositiveClickListener
  }

  fun setAdapter(adapter: ListAdapter?, checkedItem: Int, onClickListener: DialogInterface.OnClickListener?) {
    val params = this.target as g.d
    params.q = adapter
    params.r = onClickListener
    params.u = checkedItem
    // Switches build to single-choice mode, checking checkedItem.
    params.t = true
  }

  fun setTitleRes(titleTextID: Int) {
    val params = this.target as g.d
    params.d = params.a.getText(titleTextID)
  }

  fun setTitleText(titleText: String?) {
    (this.target as g.d).d = titleText
  }

  fun setCustomView(view: View?) {
    (this.target as g.d).s = view
  }
}
