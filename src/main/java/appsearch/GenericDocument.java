package appsearch;

import android.util.Log;

import config.DocumentKey;

import dialpad.cmctoggle.IllegalDocumentException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import record.PropertyValue;

/**
 * A document of some schema type: a key (namespace and id), timing, score and named property
 * values (strings, longs, doubles, booleans, bytes or nested documents). Built with
 * {@link builder.GenericDocumentBuilder}; converted to and from data classes through their
 * {@link DocumentConverter}.
 *
 * <p>Property paths may name nested properties with dots: {@code "address.city"} collects the
 * city of every document held by {@code address}.
 */
public class GenericDocument {
  private static final String TAG = "GenericDocument";
  private static final String CONVERTER_PREFIX = "$$__AppSearch__";
  private static final Map<Class<?>, DocumentConverter> CONVERTERS = new ConcurrentHashMap<>();

  /** The stored form of this document. */
  public final DocumentKey key;

  public GenericDocument(DocumentKey key) {
    this.key = key;
  }

  /**
   * A document with no namespace, id, schema type or properties: what a function result that carries
   * nothing holds (appfunctions.FunctionResultParams.EMPTY).
   */
  public static final GenericDocument EMPTY = new builder.GenericDocumentBuilder("", "", "").build();

  public String getNamespace() {
    return key.namespace;
  }

  public String getId() {
    return key.id;
  }

  public String getSchemaType() {
    return key.schemaType;
  }

  public long getCreationTimestampMillis() {
    return key.creationTimestampMillis;
  }

  public long getTtlMillis() {
    return key.ttlMillis;
  }

  public int getScore() {
    return key.score;
  }

  public List<String> getParentTypes() {
    return key.parentTypes == null ? null : Collections.unmodifiableList(key.parentTypes);
  }

  public Set<String> getPropertyNames() {
    return Collections.unmodifiableSet(key.getPropertyMap().keySet());
  }

  /**
   * The values at {@code path} as an array (String[], long[], double[], boolean[], byte[][] or
   * GenericDocument[]), or null when nothing is stored there. The array is a copy.
   */
  public Object getProperty(String path) {
    int dot = path.indexOf('.');
    if (dot < 0) {
      PropertyValue property = key.getProperty(path);
      if (property == null) {
        return null;
      }
      if (property.documents != null) {
        GenericDocument[] documents = new GenericDocument[property.documents.length];
        for (int i = 0; i < documents.length; i++) {
          documents[i] = new GenericDocument(property.documents[i]);
        }
        return documents;
      }
      Object values = property.getValues();
      if (values == null) {
        return null;
      }
      int length = Array.getLength(values);
      Object copy = Array.newInstance(values.getClass().getComponentType(), length);
      System.arraycopy(values, 0, copy, 0, length);
      return copy;
    }
    // Nested path: gather the rest of the path from every document held by the first segment.
    Object head = getProperty(path.substring(0, dot));
    if (!(head instanceof GenericDocument[])) {
      return null;
    }
    String rest = path.substring(dot + 1);
    List<Object> parts = new ArrayList<>();
    int total = 0;
    Class<?> componentType = null;
    for (GenericDocument document : (GenericDocument[]) head) {
      Object values = document.getProperty(rest);
      if (values != null) {
        parts.add(values);
        total += Array.getLength(values);
        componentType = values.getClass().getComponentType();
      }
    }
    if (componentType == null) {
      return null;
    }
    Object result = Array.newInstance(componentType, total);
    int offset = 0;
    for (Object part : parts) {
      int length = Array.getLength(part);
      System.arraycopy(part, 0, result, offset, length);
      offset += length;
    }
    return result;
  }

  public String getPropertyString(String path) {
    String[] values = getPropertyStringArray(path);
    return values == null || values.length == 0 ? null : values[0];
  }

  /** The first long at {@code path}, or 0 when there is none. */
  public long getPropertyLong(String path) {
    long[] values = getPropertyLongArray(path);
    return values == null || values.length == 0 ? 0L : values[0];
  }

  /** The first double at {@code path}, or 0.0 when there is none. */
  public double getPropertyDouble(String path) {
    double[] values = getPropertyDoubleArray(path);
    return values == null || values.length == 0 ? 0.0 : values[0];
  }

  /** The first boolean at {@code path}, or false when there is none. */
  public boolean getPropertyBoolean(String path) {
    boolean[] values = getPropertyBooleanArray(path);
    return values != null && values.length != 0 && values[0];
  }

  public byte[] getPropertyBytes(String path) {
    byte[][] values = getPropertyBytesArray(path);
    return values == null || values.length == 0 ? null : values[0];
  }

  public GenericDocument getPropertyDocument(String path) {
    GenericDocument[] values = getPropertyDocumentArray(path);
    return values == null || values.length == 0 ? null : values[0];
  }

  public String[] getPropertyStringArray(String path) {
    return typed(path, String[].class);
  }

  public long[] getPropertyLongArray(String path) {
    return typed(path, long[].class);
  }

  public double[] getPropertyDoubleArray(String path) {
    return typed(path, double[].class);
  }

  public boolean[] getPropertyBooleanArray(String path) {
    return typed(path, boolean[].class);
  }

  public byte[][] getPropertyBytesArray(String path) {
    return typed(path, byte[][].class);
  }

  public GenericDocument[] getPropertyDocumentArray(String path) {
    return typed(path, GenericDocument[].class);
  }

  private <A> A typed(String path, Class<A> arrayType) {
    return castProperty(path, getProperty(path), arrayType);
  }

  /**
   * {@code values} (read from {@code path}) as {@code arrayType}; values stored under another
   * type read as absent (null).
   */
  public static <A> A castProperty(String path, Object values, Class<A> arrayType) {
    if (values == null) {
      return null;
    }
    try {
      return arrayType.cast(values);
    } catch (ClassCastException e) {
      Log.w(TAG, "Wrong type of property " + path + ": " + values.getClass().getSimpleName()
          + " is not " + arrayType.getSimpleName());
      return null;
    }
  }

  /** Converts this document into an instance of {@code documentClass}. */
  public <T> T toDocumentClass(Class<T> documentClass) throws IllegalDocumentException {
    return toDocumentClass(documentClass, Collections.emptyMap());
  }

  /**
   * Converts this document into an instance of {@code documentClass}. When
   * {@code documentClassMap} lists, for this document's schema type, a class that can be assigned
   * to {@code documentClass}, that more specific class is built instead.
   */
  public <T> T toDocumentClass(Class<T> documentClass, Map<String, List<String>> documentClassMap)
      throws IllegalDocumentException {
    Class<? extends T> target = documentClass;
    if (documentClassMap != null) {
      List<String> candidates = documentClassMap.get(getSchemaType());
      if (candidates != null) {
        for (String name : candidates) {
          try {
            Class<?> candidate = Class.forName(name, true, documentClass.getClassLoader());
            if (documentClass.isAssignableFrom(candidate)) {
              target = candidate.asSubclass(documentClass);
              break;
            }
          } catch (ClassNotFoundException e) {
            // Not part of this program; try the next one.
          }
        }
      }
    }
    return documentClass.cast(converterFor(target).fromGenericDocument(this, documentClassMap));
  }

  /** Converts an instance of a document class into its generic document. */
  public static GenericDocument fromDocumentClass(Object document)
      throws IllegalDocumentException {
    return converterFor(document.getClass()).toGenericDocument(document);
  }

  /**
   * The converter generated for {@code documentClass}: the class named
   * {@code $$__AppSearch__<SimpleName>} in the same package, created once and then reused.
   */
  public static DocumentConverter converterFor(Class<?> documentClass)
      throws IllegalDocumentException {
    DocumentConverter cached = CONVERTERS.get(documentClass);
    if (cached != null) {
      return cached;
    }
    String className = documentClass.getName();
    int lastDot = className.lastIndexOf('.');
    String packagePrefix = lastDot < 0 ? "" : className.substring(0, lastDot + 1);
    String simpleName = className.substring(lastDot + 1).replace("$", "$$__");
    String converterName = packagePrefix + CONVERTER_PREFIX + simpleName;
    try {
      Class<?> converterClass =
          Class.forName(converterName, true, documentClass.getClassLoader());
      DocumentConverter converter =
          (DocumentConverter) converterClass.getDeclaredConstructor().newInstance();
      CONVERTERS.put(documentClass, converter);
      return converter;
    } catch (ReflectiveOperationException | ClassCastException e) {
      throw new IllegalDocumentException(
          "Failed to find the document converter " + converterName + " for "
              + documentClass.getName() + ". Is it a document class?", e);
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof GenericDocument)) {
      return false;
    }
    return key.equals(((GenericDocument) other).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("{ namespace: \"").append(key.namespace)
        .append("\", id: \"").append(key.id)
        .append("\", schemaType: \"").append(key.schemaType)
        .append("\", score: ").append(key.score)
        .append(", creationTimestampMillis: ").append(key.creationTimestampMillis)
        .append(", ttlMillis: ").append(key.ttlMillis)
        .append(", properties: {");
    boolean first = true;
    for (PropertyValue property : key.properties) {
      if (!first) {
        builder.append(',');
      }
      first = false;
      builder.append(" \"").append(property.name).append("\": ");
      Object values = getProperty(property.name);
      if (values instanceof Object[]) {
        builder.append(Arrays.deepToString((Object[]) values));
      } else if (values instanceof long[]) {
        builder.append(Arrays.toString((long[]) values));
      } else if (values instanceof double[]) {
        builder.append(Arrays.toString((double[]) values));
      } else if (values instanceof boolean[]) {
        builder.append(Arrays.toString((boolean[]) values));
      } else {
        builder.append(values);
      }
    }
    return builder.append(" } }").toString();
  }
}
