/*
 * Maps an integer index to one of three call UI classes and builds a new instance on each get
 * call, passing along the stored context and IMS dependency. The index is fixed at construction,
 * so one factory always yields the same class, and callers receive Any and must cast it
 * themselves. Indices without a branch fall through to ImsUiCallStyle with argument 6.
 */
package app.ims.factory

import android.content.Context
import app.ims.uistyle.ImsUiCallStyle
import app.ims.uistyle.RcsUiCallAlternate
import app.ims.uistyle.RcsUiCallCommon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.function.Supplier

/** Supplies the call UI implementation chosen by [index]. */
class ContextServiceFactory(val applicationContext: Context, val imsManagerDependency: ImsManagerDependency, val index : Int) : Supplier<Any> {

    /**
     * The branch constants never repeat, so their order does not change the result, and each call
     * constructs a fresh object rather than reusing one.
     */
    override fun get(): Any {
        return when (index) {
            11 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 4)
            }
            13 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 5)
            }
            10 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 3)
            }
            14 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 7)
            }
            15 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 6)
            }
            9 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 2)
            }
            26 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 9)
            }
            1 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 0)
            }
            3 -> {
                // Several indices share a third argument: 3, 7 and 13 all pass 5, so editing one
                // branch leaves the others unchanged.
                ImsUiCallStyle(applicationContext, imsManagerDependency, 5)
            }
            5 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 1)
            }
            7 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 5)
            }
            19 -> {
                ImsUiCallStyle(applicationContext, imsManagerDependency, 8)
            }
            // Only 12 and 21 select RcsUiCallAlternate.
            12 -> { RcsUiCallAlternate(applicationContext, imsManagerDependency) }
            21 -> { RcsUiCallAlternate(applicationContext, imsManagerDependency) }
            // Fourteen indices (0, 2, 4, 6, 8, 16 to 18, 20, 22 to 25, 27) build RcsUiCallCommon
            // with the same two arguments.
            0 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            2 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            4 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            6 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            8 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            20 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            16 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            17 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            18 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            22 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            23 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            24 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            25 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            27 -> { RcsUiCallCommon(applicationContext, imsManagerDependency) }
            else -> {
                // Reached for any unlisted index, such as 28 or -1; it matches the branch for 15,
                // so both produce ImsUiCallStyle with 6.
                ImsUiCallStyle(applicationContext, imsManagerDependency, 6)
            }
        }
    }
}
