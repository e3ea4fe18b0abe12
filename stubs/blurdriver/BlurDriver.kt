// Stands in for the vendor (SESL) blur driver base that ProjectionLayout builds one of per blur mode
// (not served): n(view) applies the blur to the view and says whether it took, p(view) takes it off.
package blurdriver

import android.view.View

abstract class BlurDriver {

    /** Applies this driver's blur to [view]; false when it could not be applied (the caller then keeps none). */
    abstract fun n(view: View?): Boolean

    /** Removes what [n] applied from [view]. */
    abstract fun p(view: View?)
}
