package adapter

import android.graphics.Rect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a Rect as {"left":..,"top":..,"right":..,"bottom":..} and reads it back (the profile
 * card's crop rectangles in its stored JSON). Gson does not reflect into framework classes, so
 * Rect needs its own adapter. A JSON null stays null; unknown names are skipped.
 * [kind] is the slot the registering builder gives it; every slot reads and writes the same form.
 */
class RectAdapter(val kind: Int = 0) : TypeAdapter<Rect>() {

    override fun write(out: JsonWriter, value: Rect?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("left").value(value.left.toLong())
        out.name("top").value(value.top.toLong())
        out.name("right").value(value.right.toLong())
        out.name("bottom").value(value.bottom.toLong())
        out.endObject()
    }

    override fun read(reader: JsonReader): Rect? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val rect = Rect()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "left" -> rect.left = reader.nextInt()
                "top" -> rect.top = reader.nextInt()
                "right" -> rect.right = reader.nextInt()
                "bottom" -> rect.bottom = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return rect
    }
}
