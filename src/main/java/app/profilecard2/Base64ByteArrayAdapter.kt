package app.profilecard2

import android.util.Base64
import json.h0_2
import java.io.IOException

class Base64ByteArrayAdapter : h0_2<Any>() {
    override fun b(input: vc.a_2): Any? {
        val encoded = input.W()
        if (encoded != null) {
            // Flag 0 is Base64.DEFAULT, the same flag the encoder uses below.
            return Base64.decode(encoded, 0)
        }
        return null
    }

    @Throws(IOException::class)
    override fun c(out: vc.b_2, value: Any?) {
        out.Q(if (value as ByteArray? != null) Base64.encodeToString(value, 0) else null)
    }
}
