/*
 * Lets Gson store byte arrays as Base64 strings. A JSON null reads as null, and a null array
 * writes a JSON null.
 */
package app.profilecard2

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class Base64ByteArrayAdapter : TypeAdapter<Any>() {
    override fun read(input: JsonReader): Any? {
        // A null token is consumed with nextNull so the reader moves past it.
        val encoded = if (input.peek() == JsonToken.NULL) input.nextNull().let { null } else input.nextString()
        if (encoded != null) {
            return Base64.decode(encoded, 0)
        }
        return null
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Any?) {
        out.value(if (value as ByteArray? != null) Base64.encodeToString(value, 0) else null)
    }
}
