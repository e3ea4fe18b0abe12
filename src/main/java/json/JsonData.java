package json;

import com.google.gson.JsonObject;

/**
 * A JSON object filled one string property at a time (a row read from a cursor, for example),
 * kept as Gson's JsonObject so the readers can parse it into their own types.
 */
public final class JsonData {
    private final JsonObject jsonObject = new JsonObject();

    /** Sets the property; a null value is kept as JSON null. */
    public void put(String name, String value) {
        jsonObject.addProperty(name, value);
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
