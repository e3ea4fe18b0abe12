/*
 * Converts SetByteArrayNullableField, which holds one optional byte array, to and from a
 * GenericDocument and describes its schema. A non-null array is stored as the only entry of a
 * byte[][] under "value", and a null array stores nothing. On reading, the property is cast to
 * byte[][] and its first entry, if any, becomes the field, while the document key supplies
 * namespace and id. The schema has one bytes property and no dependency classes.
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

public final class $$__AppSearch__SetByteArrayNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // ClassCastException results if the argument is not a SetByteArrayNullableField.
    return toGenericDocument((SetByteArrayNullableField) dataClass);
  }

  public GenericDocument toGenericDocument(SetByteArrayNullableField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // Leaving the property out for null is what lets the reader below restore null.
    if (dataClass.value != null) {
      byte[] v = dataClass.value;
      builder.putBytesArray("value", new byte[][]{v});
    }
    return builder.build();
  }

  @Override
  public SetByteArrayNullableField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    byte[] value_;
    // The stored property is untyped, so castProperty narrows it to byte[][] for "value" before it
    // is inspected.
    byte[][] v = GenericDocument.castProperty("value", doc.getProperty("value"), byte[][].class);
    // A missing or zero-length outer array gives null; with entries {a, b}, only a is kept.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    return new SetByteArrayNullableField(namespace, doc.key.id, value_);
  }

  /**
   * Returns an empty list because bytes need no nested document class.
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
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 5, 2, null, null, null, null, null);
    // Stops a second "value" property from being declared, throwing IllegalSchemaException.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // No parent types are ever added, so an empty list is passed.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}
