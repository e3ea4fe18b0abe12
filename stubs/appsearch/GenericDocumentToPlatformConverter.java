/*
 * Two static methods copy a document in either direction between the platform's GenericDocument
 * and the app's one, with no state. Each first copies namespace, id, schema type, score, creation
 * time and time to live into a new builder. It then sets each property by the type of its value
 * array, calling itself on nested document arrays.
 */
package appsearch;

import builder.GenericDocumentBuilder;

/**
 * Stands in for the AppSearch platform-storage library's GenericDocumentToPlatformConverter
 * (androidx.appsearch.platformstorage.converter, which no registry here serves): copies a document
 * between the platform's android.app.appsearch.GenericDocument, which app function calls carry, and
 * the app's appsearch.GenericDocument (key, score, timing and every property, nested documents too).
 * The callers (appfunctions.ExecuteRequestMapper and ExecuteResponseBuilder) name the two directions
 * toFunctionDocument and toPlatformDocument.
 */
public final class GenericDocumentToPlatformConverter {
  private GenericDocumentToPlatformConverter() {
  }

  public static GenericDocument toFunctionDocument(android.app.appsearch.GenericDocument document) {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(document.getNamespace(), document.getId(), document.getSchemaType())
            .setScore(document.getScore())
            .setCreationTimestampMillis(document.getCreationTimestampMillis())
            .setTtlMillis(document.getTtlMillis());
    for (String name : document.getPropertyNames()) {
      Object values = document.getProperty(name);
      if (values instanceof String[]) {
        builder.putStringArray(name, (String[]) values);
      } else if (values instanceof long[]) {
        builder.putLongArray(name, (long[]) values);
      } else if (values instanceof double[]) {
        builder.putDoubleArray(name, (double[]) values);
      } else if (values instanceof boolean[]) {
        builder.putBooleanArray(name, (boolean[]) values);
      } else if (values instanceof byte[][]) {
        builder.putBytesArray(name, (byte[][]) values);
      } else if (values instanceof android.app.appsearch.GenericDocument[]) {
        android.app.appsearch.GenericDocument[] documents = (android.app.appsearch.GenericDocument[]) values;
        GenericDocument[] converted = new GenericDocument[documents.length];
        for (int i = 0; i < documents.length; i++) {
          converted[i] = toFunctionDocument(documents[i]);
        }
        builder.putDocuments(name, converted);
      }
    }
    return builder.build();
  }

  public static android.app.appsearch.GenericDocument toPlatformDocument(GenericDocument document) {
    android.app.appsearch.GenericDocument.Builder<?> builder =
        new android.app.appsearch.GenericDocument.Builder<>(
                document.getNamespace(), document.getId(), document.getSchemaType())
            .setScore(document.getScore())
            .setCreationTimestampMillis(document.getCreationTimestampMillis())
            .setTtlMillis(document.getTtlMillis());
    for (String name : document.getPropertyNames()) {
      Object values = document.getProperty(name);
      if (values instanceof String[]) {
        builder.setPropertyString(name, (String[]) values);
      } else if (values instanceof long[]) {
        builder.setPropertyLong(name, (long[]) values);
      } else if (values instanceof double[]) {
        builder.setPropertyDouble(name, (double[]) values);
      } else if (values instanceof boolean[]) {
        builder.setPropertyBoolean(name, (boolean[]) values);
      } else if (values instanceof byte[][]) {
        builder.setPropertyBytes(name, (byte[][]) values);
      } else if (values instanceof GenericDocument[]) {
        GenericDocument[] documents = (GenericDocument[]) values;
        android.app.appsearch.GenericDocument[] converted =
            new android.app.appsearch.GenericDocument[documents.length];
        for (int i = 0; i < documents.length; i++) {
          converted[i] = toPlatformDocument(documents[i]);
        }
        builder.setPropertyDocument(name, converted);
      }
    }
    return builder.build();
  }
}
