package record;

import config.DocumentKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable state of a document under construction: its key, timing and score, and its properties
 * by name. A creation time of -1 means "not stamped yet"; the first build stamps the current time.
 */
public final class RecordBuilder {
  public String namespace;
  public String id;
  public String schemaType;
  public long creationTimestampMillis = -1L;
  public long ttlMillis;
  public int score;
  public Map<String, PropertyValue> properties = new LinkedHashMap<>();
  /** Parent schema types of the document, or null when it has none. */
  public List<String> extras;

  public RecordBuilder(String namespace, String id, String schemaType) {
    this.namespace = namespace;
    this.id = id;
    this.schemaType = schemaType;
  }

  /** Freezes the current state into a document key; later changes don't reach it. */
  public DocumentKey build() {
    if (creationTimestampMillis == -1L) {
      creationTimestampMillis = System.currentTimeMillis();
    }
    return new DocumentKey(namespace, id, schemaType, creationTimestampMillis, ttlMillis, score,
        new ArrayList<>(properties.values()), extras == null ? null : new ArrayList<>(extras));
  }
}
