/*
 * Maps a SetByteArrayField to and from an AppSearch GenericDocument and supplies its schema. On
 * the way out, a non-null byte[] is wrapped as the single entry of a byte[][] under "value". On
 * the way back, the raw property is cast to byte[][] and its first entry becomes the field.
 * Namespace and id travel in the document key, and the schema declares one bytes property with no
 * dependency classes.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.PropertyConfig;

public final class $$__AppSearch__SetByteArrayField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Casts the untyped argument, so passing any other class throws ClassCastException before a
    // builder is made.
    return toGenericDocument((SetByteArrayField) dataClass);
  }

  public GenericDocument toGenericDocument(SetByteArrayField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // Skipping a null array leaves "value" unset instead of storing a null entry.
    if (dataClass.value != null) {
      byte[] v = dataClass.value;
      builder.putBytesArray("value", new byte[][]{v});
    }
    return builder.build();
  }

  @Override
  public SetByteArrayField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
        byte[] value_;
    // castProperty narrows the untyped property stored under "value" to byte[][]; the null check
    // below covers the case where nothing comes back.
    byte[][] v = GenericDocument.castProperty("value", doc.getProperty("value"), byte[][].class);
    // If two arrays are stored, only the first is returned; a null or empty outer array gives a
    // null field.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    // The id is read directly from the document key and paired with the namespace captured above.
    return new SetByteArrayField(namespace, doc.key.id, value_);
  }

  /**
   * No nested document classes are involved, since the value is raw bytes.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 5, 3, null, null, null, null, null);
    // Rejects a second "value" declaration with IllegalSchemaException.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}
