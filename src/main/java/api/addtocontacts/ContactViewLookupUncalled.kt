/*
 * Finds a layout's child views by comparing their start and end edges with a range through one
 * ViewBoundsHelper, which is created in the constructor and reused by every method.
 * LayoutManagerHelper supplies the range ends, the children and their edges. Each method
 * overwrites all of the helper's fields before every boundsMatch call, so nothing carries over
 * from one call to the next, but one call must finish before another starts on the same instance.
 */
package api.addtocontacts

import android.view.View
import app.bounds.ViewBoundsHelper
import app.layout.LayoutManagerHelper

// ContactViewLookup's layout-bounds members, moved here unchanged: nothing constructs ContactViewLookup with a LayoutManagerHelper or calls these scans.
internal class ContactViewLookupUncalled {
    val source: Any
    val target: Any

    constructor(helper: LayoutManagerHelper) {
        source = helper
        val bounds = ViewBoundsHelper()
        // Starts at 0; every method sets its own flags before each test.
        bounds.boundFlags = 0
        target = bounds
    }

    /**
     * Walks from from toward to, excluding to, one step at a time. A child that matches flag1 is
     * returned at once; otherwise the last child that matched flag2 is kept. From 0 to 3 checks
     * children 0, 1 and 2; from 3 to 0 checks 3, 2 and 1. A zero flag skips its test, and equal
     * from and to return null.
     */
    fun findViewInRange(from: Int, to: Int, flag1: Int, flag2: Int): View? {
        var result: View? = null
        val bounds = target as ViewBoundsHelper
        val helper = source as LayoutManagerHelper
        val rangeStart = helper.rangeStart()
        val rangeEnd = helper.rangeEnd()
        val step = if (to > from) 1 else -1
        var i = from
        while (i != to) {
            val view = helper.childAt(i)
            if (view != null) {
                val childStart = helper.childStart(view)
                val childEnd = helper.childEnd(view)
                bounds.boundStart = rangeStart
                bounds.boundEnd = rangeEnd
                bounds.childStart = childStart
                bounds.childEnd = childEnd
                
                // The flags are set again before each test because the previous child's test left
                // its own value behind.
                if (flag1 != 0) {
                    bounds.boundFlags = flag1
                    if (bounds.boundsMatch()) return view
                }
                if (flag2 != 0) {
                    bounds.boundFlags = flag2
                    if (bounds.boundsMatch()) result = view
                }
            }
            i += step
        }
        return result
    }

    /**
     * The same scan as findViewInRange, but against parentStart and parentEnd; the direction still
     * comes only from from and to.
     */
    fun findViewInReverseRange(from: Int, to: Int, flag1: Int, flag2: Int): View? {
        var result: View? = null
        val bounds = target as ViewBoundsHelper
        val helper = source as LayoutManagerHelper
        val parentStart = helper.parentStart()
        val parentEnd = helper.parentEnd()
        val step = if (to > from) 1 else -1
        var i = from
        while (i != to) {
            val view = helper.childAt(i)
            if (view != null) {
                val childStart = helper.childStart(view)
                val childEnd = helper.childEnd(view)
                bounds.boundStart = parentStart
                bounds.boundEnd = parentEnd
                bounds.childStart = childStart
                bounds.childEnd = childEnd
                
                if (flag1 != 0) {
                    bounds.boundFlags = flag1
                    if (bounds.boundsMatch()) return view
                }
                if (flag2 != 0) {
                    bounds.boundFlags = flag2
                    if (bounds.boundsMatch()) result = view
                }
            }
            i += step
        }
        return result
    }

    /**
     * A single check of one view against the parent's range, with a fixed flag set instead of the
     * caller's.
     */
    fun checkViewBounds(view: View): Boolean {
        val bounds = target as ViewBoundsHelper
        val helper = source as LayoutManagerHelper
        val parentStart = helper.parentStart()
        val parentEnd = helper.parentEnd()
        val childStart = helper.childStart(view)
        val childEnd = helper.childEnd(view)
        bounds.boundStart = parentStart
        bounds.boundEnd = parentEnd
        bounds.childStart = childStart
        bounds.childEnd = childEnd
        bounds.boundFlags = 24579
        return bounds.boundsMatch()
    }
}
