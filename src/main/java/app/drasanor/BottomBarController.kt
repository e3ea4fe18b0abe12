/*
 * Resolves the tag screen's bottom views through three lazy lookups and connects the floating
 * bottom layout to the list. Construction assigns view and context first, then builds the lookups.
 * It resolves the recycler and the bottom layout at once, so the layout receives the RecyclerView
 * and a floating-aware helper. The navigation view resolves on first access.
 */
package app.drasanor

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DataUsageUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout

internal class BottomBarController  constructor(context: Context, view: View)  {
  @JvmField
  val view : View
  @JvmField
  val context : Context
  private val bottomLayout : Lazy<*>
  private val bottomNavigationView : Lazy<*>
  /**
   * Each getter casts the lazily resolved value, so a lookup that yields another type fails with
   * ClassCastException here rather than at construction.
   */
  public fun getBottomNavigationView(): BottomNavigationView {
    val value = this.bottomNavigationView.value
    return value as BottomNavigationView
  }

  public fun getBottomLayout(): FloatingBottomLayout {
    val value = this.bottomLayout.value
    return value as FloatingBottomLayout
  }

  public fun hideBottomNavigation() {
    this.getBottomNavigationView().setVisibility(View.GONE)
    this.getBottomLayout().y(false, true, true)

    // The second layout call is posted to the layout's queue 150 ms later, so it runs after the
    // immediate visibility change and the first layout call.
    this.getBottomLayout().postDelayed(
        { this.getBottomLayout().l(false, true) }, 150L)
  }

  init {
    this.view = view
    this.context = context
    val recyclerView = DataUsageUtils.createLazy(ViewLookup(this, 0))
    this.bottomLayout = DataUsageUtils.createLazy(ViewLookup(this, 1))
    this.bottomNavigationView = DataUsageUtils.createLazy(ViewLookup(this, 2))
    // Reading recyclerView.value forces lookup 0 during construction, so the layout has its
    // RecyclerView before the helper is attached.
    this.getBottomLayout().setRecyclerView(recyclerView.value as RecyclerView)
    this.getBottomLayout().setFloatingAware(BottomLayoutHelperImpl(this, this.getBottomLayout()))
  }
}
