/*
 * Builds a holder for two values, a and b, and two cc.f_2 objects. When an n7.o_2 instance already
 * exists, a and b are taken from it; otherwise they are built from the application context. f is a
 * nullable, volatile shared slot for an instance.
 */
package androidx.work.multiprocess

import android.content.Context

class n_2(context: Context) {
    @JvmField
    val a: m7.b_2

    @JvmField
    val b: y7.a_2

    @JvmField
    val c: cc.f_2

    @JvmField
    val d: cc.f_2

    companion object {
        @JvmField
        val e = Any()

        @JvmField
        @Volatile
        var f: n_2? = null
    }

    /**
     * Takes the configuration and task executor of an existing instance,
     * or builds them from the application context when there is none.
     */
    init {
        val instance: n7.o_2?
        synchronized(n7.o_2.p) {
            instance = (n7.o_2.n ?: n7.o_2.o)
        }
        if (instance != null) {
            this.a = instance.c
            this.b = instance.e
        } else {
            val appContext = context.applicationContext
            // An application context of type m7.a_2 gets an f10.b_2 with b set to 1000; any other
            // context gets one whose a is the package name.
            val appName = if (appContext is m7.a_2) {
                val resultCode = f10.b_2()
                resultCode.b = 1000
                resultCode
            } else {
                val resultCode2 = f10.b_2()
                val packageName = appContext.getPackageName()
                resultCode2.a = packageName
                resultCode2
            }
            this.a = m7.b_2(appName)
            this.b = v7.j_2(this.a.c)
        }
        this.c = cc.f_2(10)
        this.d = cc.f_2(9)
    }
}
