/*
 * Two helpers work on the t_2 held in primary. startRequest builds an fn.a_2 request, labels it
 * only when a label is given, and passes it to i0. getLinkCount runs a link-count query
 * synchronously and logs how long it took, using secondary as the log tag.
 */
package app.delegate

import android.view.View
import io.reactivex.rxjava3.core.Single

// Members of TaggedDelegate that nothing in this tree calls; moved unchanged.
internal class TaggedDelegateUncalledMembers(@JvmField var primary: Any?, @JvmField var secondary: Any?) {

    fun startRequest(view: View, activity: h.k_2, callee: tk.c_2, label: String?) {
        val request = fn.a_2(view, activity, callee)
        if (label != null) {
            request.d = label
        }
        request.p = -1
        request.q = -1
        ((primary as t_2).t() as dn.d_2).i0(request)
    }

    fun getLinkCount(id: Long): Int {
        val startMillis = System.currentTimeMillis()
        val repository: qq.u_2 = (primary as t_2).o()
        val query = qq.f_2(repository, id, 0)
        // blockingGet holds the calling thread until the query's callable returns or fails.
        val count = Single.fromCallable(query).blockingGet() as Int?
        uz.o_2.p(secondary as String, "getLinkCount took " + (System.currentTimeMillis() - startMillis) + "ms")
        // Throws NullPointerException if the query produced no count.
        return count!!
    }
}
