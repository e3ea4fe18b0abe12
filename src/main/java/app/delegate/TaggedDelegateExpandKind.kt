/*
 * Holds, for kind 20, a new t_2 in primary and the log tag "ExpandUiModel" in secondary. Every
 * method casts primary back to t_2 and reaches collaborators that t_2 keeps behind Lazy fields, so
 * kind 20 is the only kind these methods can run on. getPreferredSim also reads secondary as its
 * log tag and reuses isCallSupported.
 */
package app.delegate

import java.util.concurrent.TimeUnit
import app.dispatch2.b0_2

// TaggedDelegate kind 20 (the expand row's "ExpandUiModel") and its members: constructed by nothing here since
// BelveRoBrowserPresenter builds app.dialer.ContextHolder(5) instead; moved unchanged.
internal class TaggedDelegateExpandKind(@JvmField val kind: Int) {

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    init {
        when (kind) {
            20 -> {
                primary = t_2()
                secondary = "ExpandUiModel"
            }
        }
    }

    /**
     * Blocks the calling thread until a result arrives. The 1000 and TimeUnit.MILLISECONDS
     * arguments give a one-second span, "" is passed as the fallback value, and the final result
     * is cast to String?.
     */
    fun blockingFetchString(index: Long): String? {
        val source: b60.c_2 = (primary as t_2).o().o(index)
        val withTimeout: b60.r_2 = qf.a_2.a(a00.h_2.a, source).o(1000L, TimeUnit.MILLISECONDS).i("")
        val mapper = pl.m_2(3, b0_2(17, this))
        return b60.i(withTimeout, mapper, 0).d() as String?
    }

    fun isFeatureEnabled(): Boolean {
        return (((primary as t_2).y as Lazy<*>).value as wx.a_2).h()
    }

    fun isCallSupported(): Boolean {
        return (((primary as t_2).b as Lazy<*>).value as bz.c_2).X()
    }

    /**
     * Starts from the value k() of the collaborator in o. Only when the setting in d reports true
     * and calls are supported is it replaced by the value stored for id. A stored -1 falls back to
     * c() of the collaborator in b, so stored -1 with c() == 0 returns 0. The elapsed time is
     * logged either way.
     */
    fun getPreferredSim(id: Long): Int {
        val logTag = secondary as String
        val startMillis = System.currentTimeMillis()
        val element = primary as t_2
        var preferredSim = ((element.o as Lazy<*>).value as kz.c_2).k()
        val contactsSetting = (element.d as Lazy<*>).value
        if ((contactsSetting as vr.a_2).d() && isCallSupported()) {
            val storedSim = element.o().e(id).d()
            preferredSim = (storedSim as Number).toInt()
            h4.a_2.w("CallData mContactListModel.getPreferredSim : ", preferredSim, logTag)
            if (preferredSim == -1) {
                preferredSim = ((element.b as Lazy<*>).value as bz.c_2).c()
                h4.a_2.w("CallData mSimModel.getPreferredVoiceSimSlot() : ", preferredSim, logTag)
            }
        }
        uz.o_2.p(logTag, "getPreferredSim took " + (System.currentTimeMillis() - startMillis) + "ms")
        return preferredSim
    }
}
