package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import java.lang.reflect.Type;

/**
 * Converts an object to its Json representation.
 *
 * @see JsonElement
 */
public interface JsonSerializer2 {

  /**
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the type of src.
   * @param context the context of the serialization.
   * @return the Json representation of the src object.
   */
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context);
}
